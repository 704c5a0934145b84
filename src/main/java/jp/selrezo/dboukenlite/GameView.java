package jp.selrezo.dboukenlite;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.util.Random;

/**
 * The game surface: owns the state, runs the game thread (one mode handler per frame, then a draw),
 * takes the button input and plays the sound.
 */
public class GameView extends SurfaceView implements SurfaceHolder.Callback, Runnable, View.OnTouchListener {

	// Infrastructure
	public DBoukenLA activity;
	public SurfaceHolder holder;
	public ScreenRenderer renderer, screen;
	public Bitmap[] bitmaps = new Bitmap[ImageLoader.SPRITES.length], images = bitmaps;
	public Bitmap frameBitmap = null;

	// Game data
	public GD gameState;
	public PD[] players = new PD[54], characters = players;
	public boolean[] savedSlots = new boolean[4];

	// Mode, input, flow
	public volatile int inputState = 0;
	public boolean waitingInput = false;
	public volatile boolean cancelPending = false;
	public int selectedIndex = 0;
	public int pageIndex = 0;
	public int pageCount = 0;
	public int stepCount = 0;
	public int menuColumn = 0;
	public int menuRow = 0;
	public int delayMs = 0;
	public int waitFrames = 0;
	public int sameCount = 0;
	public volatile boolean flagP = false;
	public boolean menuPending = false;
	public volatile boolean exitPending = false;
	public volatile boolean rankingOpen = false;
	public boolean rewardPending = false;
	public boolean sceneChanged = false;
	public boolean redrawOnce = false;

	// Text
	public String message = "";
	public String title = "";

	// Counters and animation
	public int actionCount = 0;
	public int dayCount = 0;
	public int frameCount = 0;
	public int bonusTimer = 0;
	public int hikeYPos = 0;
	public int direction = 0;
	public int eventTimer = -1;
	public int flagValue = 255;
	public float timeFraction = 0f;
	public int loadProgress = 0;
	public int animFrame = 0;
	public int[] results = new int[3];

	// Settings and audio state
	public int speed = 4;
	public int volume = 5;
	public int fontSize = 1;
	public boolean bitmapFilter = false;
	public int markStyle = 0;
	public int bgmId = -1;
	public boolean bgmRentChanged = false;

	// Battle
	public int itemTarget = -1;
	public int eventA = 0;
	public int eventB = 0;
	public int eventC = 0;
	public int eventD = 0;
	public int markIndex = 0;
	public int gradeLevel = 0;
	public int slotA = 0;
	public int slotB = 0;
	public int commandCount = 0;
	public int scrollOffset = -1;
	public int cycleCount = 0;
	public boolean pendingRoll = false;
	public int gearSlot = -1;
	public int droppedItemId = -1;
	public int xPos = 0;

	// Selection and transaction temporaries
	public int selectedId = -1;
	public int itemId = 0;
	public int jumpCount = 0;
	public int amount = 0;
	public int stepSize = 1;
	public int hitCount = 0;
	public int weekCount = 0;
	public int debtAmount = 0;
	public int moneyAmount = 0;
	public int zoneIndex = 0;
	public int cursorRow = 0;
	public int cursorCol = 0;
	public int[] candidateIds = new int[54];
	public boolean pauseFlag = false;
	public int bonusA = -1;
	public boolean flagN = false;
	public boolean flagO = false;
	public int chestIndex = 0;
	public int talkTarget = -1;
	public int mapSpriteId = 0;
	public int goldCounter = 0;

	// Level-up and rank box
	public int mapIndex = -1;
	public int ownerIndex = -1;
	public int pendingKind = -1;
	public int padCount = -1;
	public int chapterNo = -1;

	// Screens driven only by GameView
	public int percentDone = 0;
	public int chosenTile = 0;
	public String[] parsedFields = new String[8];
	public boolean rankingDone = false;

	/** BGM index to raw resource; 5 and 9 are never used. */
	private static final int[] BGM = { R.raw.town, R.raw.field, R.raw.dangion, R.raw.shiro, R.raw.sento, 0,
			R.raw.ending, R.raw.lasbos, R.raw.kekkon, 0, R.raw.skifactory };
	/** Sound effect index (1 level up, 2 magic, 3 hit) to raw resource. */
	private static final int[] SOUNDS = { 0, R.raw.lup, R.raw.maho, R.raw.hit };
	/** Seeds the plant button tries, in this order (the ids ShopEvents.useItem plants). */
	private static final int[] SEEDS = { 101, 102, 138, 139, 140, 141 };
	private static final int TITLE_BGM = 0;
	private static final long FRAME_MS = 25;

	private final Random rand = new Random();
	private Thread thread = null;
	private MediaPlayer bgmPlayer = null;
	private SoundPool soundPool = null;
	private int[] soundIds = new int[SOUNDS.length];
	/** Arrow held down (0 none), and an arrow released that the next frame must clear. */
	private volatile int heldKey = 0;
	private volatile int releasedKey = 0;
	private volatile boolean plantPressed = false;

	public GameView(DBoukenLA activity) {
		super(activity);
		this.activity = activity;
		holder = getHolder();
		holder.addCallback(this);
		renderer = new ScreenRenderer(activity);
		screen = renderer;
		// Loading screen until startUp has the bitmaps; drawScene needs a GD from the first frame.
		gameState = new GD();
		gameState.vars[0] = 6;

		SharedPreferences pref = activity.getSharedPreferences("game_data", Context.MODE_PRIVATE);
		speed = pref.getInt("s_speed", 4);
		volume = pref.getInt("s_volume", 5);
		fontSize = pref.getInt("s_fontsize", 1);
		bitmapFilter = pref.getBoolean("s_bmpfilter", false);
		markStyle = pref.getInt("s_mark", 0);
		for (int i = 0; i < savedSlots.length; i++)
			savedSlots[i] = pref.getBoolean("data_ari_" + i, false);
		renderer.canvas.bitmapPaint.setFilterBitmap(bitmapFilter);
		GameGraphics.fontSize = fontSize == 1 ? 12 : 10;
		renderer.canvas.textPaint.setTextSize(GameGraphics.fontSize * 2);
	}

	/** Start-up sequence: loading screen, bitmaps and sounds, then the title (mode 1). */
	public void startUp() {
		setMode(6);
		drawFrame();
		ImageLoader.loadSprites(this);
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		for (int i = 1; i < SOUNDS.length; i++)
			soundIds[i] = soundPool.load(activity, SOUNDS[i], 1);
		GameUtils.reloadImage(this, ImageLoader.TITLE_PICTURE, 0);
		selectedIndex = 0;
		inputState = 0;
		playBgm(TITLE_BGM);
		setMode(1);
	}

	public void setMode(int n) {
		gameState.vars[0] = n;
	}

	/** Relabels soft key i: 0 is the back button, 1 the plant button (null restores its label). */
	public void showMessage(int i, String s) {
		if (i == 0)
			activity.setButtonText(104, s == null ? "" : s);
		else
			activity.setButtonText(106, s == null ? "苗植" : s);
	}

	/** Draws one frame now, in the same way as GameUtils.fadeScreen. */
	public void drawFrame() {
		GameGraphics g = renderer.canvas;
		g.canvas = holder.lockCanvas();
		if (g.canvas == null)
			return;
		try {
			synchronized (holder) {
				g.canvas.scale(g.scaleBase / GameGraphics.REF_WIDTH, g.scaleBase / GameGraphics.REF_HEIGHT);
				ScreenRenderer.drawScene(this);
			}
		} finally {
			if (g.canvas != null)
				holder.unlockCanvasAndPost(g.canvas);
		}
	}

	/** 0..n-1, or 0 when n <= 0. */
	public int randomInt(int n) {
		if (n <= 0)
			return 0;
		return rand.nextInt(n);
	}

	/** Starts BGM id looping (stopping the current one). MediaPlayer.create may return null. */
	public synchronized void playBgm(int id) {
		stopBgm();
		if (id < 0 || id >= BGM.length || BGM[id] == 0)
			return;
		bgmId = id;
		bgmPlayer = MediaPlayer.create(activity, BGM[id]);
		if (bgmPlayer == null)
			return;
		bgmPlayer.setLooping(true);
		bgmPlayer.setVolume(volume / 10f, volume / 10f);
		bgmPlayer.start();
	}

	public synchronized void stopBgm() {
		bgmId = -1;
		if (bgmPlayer != null) {
			try {
				bgmPlayer.stop();
			} catch (IllegalStateException e) {
			}
			bgmPlayer.release();
			bgmPlayer = null;
		}
	}

	public void playSound(int id) {
		if (soundPool == null || id <= 0 || id >= SOUNDS.length)
			return;
		soundPool.play(soundIds[id], volume / 10f, volume / 10f, 1, 0, 1f);
	}

	/** Channel 0 is the BGM; sound effects are one-shot. */
	public void stopSound(int ch) {
		if (ch == 0)
			stopBgm();
	}

	public synchronized void updateVolumes() {
		if (bgmPlayer != null)
			bgmPlayer.setVolume(volume / 10f, volume / 10f);
	}

	/**
	 * Buttons 100..106. Arrows stay in inputState while held; confirm is 5 until a handler takes it;
	 * back sets cancelPending; plant is handled by the game thread. Returns false so the button still
	 * shows its pressed state.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent e) {
		int action = e.getAction() & MotionEvent.ACTION_MASK;
		int key = 0;
		switch (v.getId()) {
		case 100: key = 1; break;
		case 101: key = 2; break;
		case 102: key = 4; break;
		case 103: key = 3; break;
		}
		if (action == MotionEvent.ACTION_DOWN) {
			if (key != 0) {
				heldKey = key;
				inputState = key;
			} else if (v.getId() == 105) {
				inputState = 5;
			} else if (v.getId() == 104) {
				cancelPending = true;
			} else if (v.getId() == 106) {
				plantPressed = true;
			}
		} else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && key != 0) {
			if (heldKey == key)
				heldKey = 0;
			releasedKey = key;
		}
		return false;
	}

	@Override
	public void surfaceCreated(SurfaceHolder h) {
		if (thread == null) {
			thread = new Thread(this);
			thread.start();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder h, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder h) {
	}

	@Override
	public void run() {
		startUp();
		while (!exitPending) {
			long start = System.currentTimeMillis();
			if (flagP) {
				sleep(30);
				continue;
			}
			step();
			sleep(FRAME_MS - (System.currentTimeMillis() - start));
		}
		stopBgm();
		if (soundPool != null)
			soundPool.release();
		activity.finish();
	}

	/** One frame: input timers, the handler of the mode the frame starts in, counters, draw. */
	public void step() {
		if (waitFrames > 0) {
			// Input is ignored for a while after a resume.
			waitFrames--;
			inputState = 0;
			cancelPending = false;
			plantPressed = false;
		}
		if (delayMs > 0) {
			// A new message stays on screen delayMs before input counts.
			drawFrame();
			GameUtils.sleepAdjusted(this, delayMs);
			delayMs = 0;
			inputState = 0;
			cancelPending = false;
		}
		// A held arrow repeats after 12 frames, every 4 frames, once a handler has used it.
		if (heldKey != 0) {
			if (++sameCount > 12 && sameCount % 4 == 0 && inputState == 0)
				inputState = heldKey;
		} else {
			sameCount = 0;
		}
		waitingInput = false;
		update(gameState.vars[0]);
		if (releasedKey != 0) {
			if (heldKey == 0 && inputState == releasedKey)
				inputState = 0;
			releasedKey = 0;
		}
		plantPressed = false;
		frameCount++;
		dayCount++;
		drawFrame();
	}

	private void update(int mode) {
		switch (mode) {
		case 1: case 2: case 3: case 7: case 108:
			GameRules.updateScene(this);
			break;
		case 9:
			if (GameRules.consumePending(this) || inputState == 5) {
				setMode(10);
				GameRules.playLocationBgm(this);
			}
			inputState = 0;
			break;
		case 10:
			updateWalking();
			break;
		case 11:
			ShopEvents.processShopEvent(this);
			break;
		case 14:
			ShopEvents.processInput(this);
			break;
		case 17:
			requestMenu();
			break;
		case 20:
			DungeonEvents.advanceTurn(this);
			if (gameState.vars[0] == 20) {
				GameRules.advanceTime(this);
				GameRules.finishBuilding(this);
			}
			break;
		case 25: case 26: case 27: case 28: case 29: case 30: case 31: case 32: case 320:
			GameEventHandler.handleShopInput(this);
			break;
		case 33: case 34: case 35: case 36: case 37: case 38: case 39: case 330: case 360: case 361:
			GameEventHandler.handleBuyMenu(this);
			break;
		case 40: case 41: case 42: case 44: case 46: case 47:
			GameEventHandler.handleHouseBuild(this);
			break;
		case 48: case 49: case 50: case 53: case 54: case 59:
			customerResult();
			break;
		case 55: case 56: case 57: case 58:
			if (plantPressed && (mode == 56 || mode == 58)) {
				// The plant button changes the amount step.
				stepSize = stepSize >= 1000 ? 1 : stepSize * 10;
				showMessage(1, String.valueOf(stepSize));
			}
			ShopEvents.handleShopDialog(this);
			break;
		case 64: case 65: case 67: case 68: case 69: case 70: case 71: case 72: case 81:
			Battle.stepBattle(this);
			break;
		case 85: case 87: case 90: case 92: case 93: case 94: case 95: case 96:
		case 100: case 101: case 127: case 132: case 355:
			messageWindow(10);
			break;
		case 97: case 98: case 99:
			messageWindow(20);
			break;
		case 126:
			birth();
			break;
		case 134:
			stairs();
			break;
		default:
			// 4, 5, 45, 125, 399, 430..435 run in their setters' own loops; the rest is not handled yet.
			break;
		}
	}

	/** Mode 10, in the order the step events need (modes.md 5.2). */
	private void updateWalking() {
		GameRules.advanceTime(this);
		GameRules.finishBuilding(this);
		if (gameState.vars[0] != 10)
			return;
		SyoniUpdater.updateSyonis(this);
		if (gameState.vars[0] != 10)
			return;
		if (bonusTimer == 1) {
			ShopEvents.handleTileEvent(this);
			if (gameState.vars[0] != 10)
				return;
		}
		DungeonEvents.onPlayerStep(this);
		if (gameState.vars[0] == 10 && gameState.vars[23] == 2)
			EnemyController.moveEnemies(this);
		if (gameState.vars[0] == 10 && bonusTimer <= 0) {
			if (inputState == 5) {
				inputState = 0;
				ShopEvents.interact(this);
			} else if (plantPressed) {
				plant();
			}
		}
		// Back does nothing while walking.
		cancelPending = false;
	}

	/** Plant button in mode 10: plants the first seed held. */
	private void plant() {
		for (int i = 0; i < SEEDS.length; i++) {
			if (players[0].inventory[SEEDS[i]] > 0) {
				itemId = SEEDS[i];
				ShopEvents.plantSeed(this);
				return;
			}
		}
		message = "苗を持っていません。";
		setMode(90);
	}

	/** Message windows: confirm or back goes on to mode next. */
	private void messageWindow(int next) {
		if (GameRules.consumePending(this) || inputState == 5)
			setMode(next);
		else
			waitingInput = true;
		inputState = 0;
	}

	/** Modes 48..59 (results at the counter): as message, and the customer goes home. */
	private void customerResult() {
		if (inputState == 5 || cancelPending) {
			cancelPending = false;
			setMode(10);
			if (players[selectedId].stats[17] < 3)
				players[selectedId].stats[17] = randomInt(3);
			GameRules.assignSprite(this, selectedId);
		} else {
			waitingInput = true;
		}
		inputState = 0;
	}

	/** Mode 17: the request menu of seven rows; confirm runs the command. */
	private void requestMenu() {
		if (GameRules.consumePending(this))
			return;
		if (inputState == 1) {
			if (--selectedIndex < 0)
				selectedIndex = 6;
		} else if (inputState == 2) {
			if (++selectedIndex > 6)
				selectedIndex = 0;
		} else if (inputState == 5) {
			inputState = 0;
			ShopEvents.dispatchState(this);
		} else {
			waitingInput = true;
		}
		inputState = 0;
	}

	/** Mode 126: on confirm the child is born and named (mode 3 with rewardPending). */
	private void birth() {
		if (inputState == 5) {
			gameState.vars[29] = 10000;
			rewardPending = true;
			rankingOpen = false;
			cancelPending = false;
			setMode(3);
			activity.showNameDialog();
		} else {
			waitingInput = true;
		}
		inputState = 0;
	}

	/** Mode 134: go down the hole (0) or stay (1). */
	private void stairs() {
		if (GameRules.consumePending(this))
			return;
		if (inputState == 3 || inputState == 4) {
			selectedIndex = 1 - selectedIndex;
		} else if (inputState == 5) {
			inputState = 0;
			if (selectedIndex == 0)
				DungeonEvents.descendFloor(this);
			else
				setMode(10);
		} else {
			waitingInput = true;
		}
		inputState = 0;
	}

	private static void sleep(long ms) {
		if (ms <= 0)
			return;
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
		}
	}
}
