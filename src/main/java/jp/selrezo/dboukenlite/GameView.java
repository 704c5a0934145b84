/*
 * Runs the whole game on one background thread. surfaceCreated starts run, which calls startUp
 * once and then step about every 25 ms until exitPending is set. Each step applies the input
 * timers, passes the frame to one handler chosen by gameState.vars[0] (the mode), clears released
 * keys and draws. onTouch runs on the UI thread and only writes the volatile input fields, which
 * step and the handlers read and reset. The private handlers here and the static helpers of
 * GameRules, ShopEvents, Battle and the others share this object's public fields, passing choices
 * through selectedIndex, selectedId, itemId, amount, message and the mode number.
 */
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
	/**
	 * Both names refer to the same ScreenRenderer, assigned together in the constructor.
	 */
	public ScreenRenderer renderer, screen;
	public Bitmap[] bitmaps = new Bitmap[ImageLoader.SPRITES.length];
	public Bitmap frameBitmap = null;

	// Game data
	public GD gameState;
	/**
	 * characters is the same array object as players, so a write through either name is seen
	 * through the other.
	 */
	public PD[] players = new PD[54], characters = players;
	/**
	 * One flag per save slot, read from the preferences in the constructor.
	 */
	public boolean[] savedSlots = new boolean[4];

	// Mode, input, flow
	public volatile int inputState = 0;
	/**
	 * step sets this to false at the start of every frame, and a handler sets it to true only on a
	 * frame that brought no input it acted on.
	 */
	public boolean waitingInput = false;
	/**
	 * Set by the back button on the UI thread. Handlers clear it once they act on it, and step
	 * also drops it during resume waits and message delays.
	 */
	public volatile boolean cancelPending = false;
	public int selectedIndex = 0;
	public int pageIndex = 0;
	public int pageCount = 0;
	public int stepCount = 0;
	public int menuColumn = 0;
	public int menuRow = 0;
	/**
	 * While positive, step draws the frame and sleeps this long before the handler runs, then
	 * discards any input pressed in the meantime.
	 */
	public int delayMs = 0;
	/**
	 * Frames left during which step throws away all input at the start of the frame.
	 */
	public int waitFrames = 0;
	/**
	 * Frames the current arrow has been held down, which drives the auto-repeat in step.
	 */
	public int sameCount = 0;
	public volatile boolean paused = false;
	public boolean menuPending = false;
	public volatile boolean exitPending = false;
	public volatile boolean nameEntered = false;
	/**
	 * Tells the naming mode 3 that the name being entered is the child's; birth sets it.
	 */
	public boolean namingChild = false;
	public boolean gameStarted = false;
	public boolean redrawOnce = false;

	// Text
	public String message = "";
	public String levelUpName = "";

	// Counters and animation
	public int actionCount = 0;
	public int dayCount = 0;
	public int frameCount = 0;
	public int bonusTimer = 0;
	/**
	 * Vertical offset of the airship while rising; takeOff counts it down to -40.
	 */
	public int hikeYPos = 0;
	public int direction = 0;
	public int fadingPersonId = -1;
	public int fadeAlpha = 255;
	public float timeFraction = 0f;
	public int loadProgress = 0;
	public int reelsStopped = 0;
	/**
	 * The three reel results of the slot machine, filled when a play is paid for and compared by
	 * slotResult.
	 */
	public int[] reelSymbols = new int[3];

	// Settings and audio state
	public int speed = 4;
	/**
	 * Volume from 0 to 10. Both the BGM and the effects play at volume / 10, so 5 gives 0.5.
	 */
	public int volume = 5;
	public int fontSize = 1;
	public boolean bitmapFilter = false;
	public int markStyle = 0;
	/**
	 * Stays -1 while no music plays, because stopBgm resets it before every start.
	 */
	public int bgmId = -1;
	public boolean bgmRentChanged = false;

	// Battle
	public int itemTarget = -1;
	public int eventA = 0;
	public int eventB = 0;
	public int eventC = 0;
	public int eventD = 0;
	public int attackBoostTurns = 0;
	public int gradeLevel = 0;
	public int slotA = 0;
	public int slotB = 0;
	public int commandCount = 0;
	public int newSpellLearner = -1;
	public int cycleCount = 0;
	public boolean robberyFight = false;
	public int gearSlot = -1;
	public int droppedItemId = -1;
	public int xPos = 0;

	// Selection and transaction temporaries
	public int selectedId = -1;
	public int itemId = 0;
	public int jumpCount = 0;
	public int amount = 0;
	/**
	 * Amount step of the number screens, which the plant button cycles through 1, 10, 100 and 1000
	 * and then back to 1.
	 */
	public int stepSize = 1;
	public int hitCount = 0;
	public int weekCount = 0;
	public int debtAmount = 0;
	public int moneyAmount = 0;
	public int returnedItemId = 0;
	/**
	 * Also reused as a count or a cap: the number of bride candidates in modes 397 and 398, the
	 * bodyguard's daily price, and the repayment limit in mode 62.
	 */
	public int cursorRow = 0;
	public int cursorCol = 0;
	/**
	 * Filled by introduce; only the first cursorRow entries are valid.
	 */
	public int[] candidateIds = new int[54];
	public boolean pauseFlag = false;
	public int bonusA = -1;
	public boolean entranceArmed = false;
	public boolean acrossCounter = false;
	public int chestIndex = 0;
	public int talkTarget = -1;
	public int portraitPictureId = 0;
	public int goldCounter = 0;

	// Level-up and rank box
	public int strengthGain = -1;
	public int speedGain = -1;
	public int maxHpGain = -1;
	public int newLevel = -1;
	public int newMerchantLevel = -1;

	// Screens driven only by GameView
	public int percentDone = 0;
	public int chosenTile = 0;
	public String[] rankingReply = new String[8];
	public boolean rankingError = false;

	/** BGM index to raw resource; 5 and 9 are never used. */
	private static final int[] BGM = { R.raw.town, R.raw.field, R.raw.dangion, R.raw.shiro, R.raw.sento, 0,
			R.raw.ending, R.raw.lasbos, R.raw.kekkon, 0, R.raw.skifactory };
	/** Sound effect index (1 level up, 2 magic, 3 hit) to raw resource. */
	private static final int[] SOUNDS = { 0, R.raw.lup, R.raw.maho, R.raw.hit };
	/** Seeds the plant button tries, in this order (the ids ShopEvents.useItem plants). */
	private static final int[] SEEDS = { 101, 102, 138, 139, 140, 141 };
	/**
	 * An index into BGM, so the title plays R.raw.town.
	 */
	private static final int TITLE_BGM = 0;
	/**
	 * Target length of a frame; run sleeps whatever is left of it after each step.
	 */
	private static final long FRAME_MS = 25;

	private final Random rand = new Random();
	private Thread thread = null;
	private MediaPlayer bgmPlayer = null;
	private SoundPool soundPool = null;
	/**
	 * Pool ids in the same order as SOUNDS. Slot 0 stays 0, and playSound never reaches it.
	 */
	private int[] soundIds = new int[SOUNDS.length];
	/** Arrow held down (0 none), and an arrow released that the next frame must clear. */
	private volatile int heldKey = 0;
	/**
	 * Lets step drop an arrow press that was released before any handler used it.
	 */
	private volatile int releasedKey = 0;
	/**
	 * Set by the plant button. step clears it after every handler, so a press counts for one frame
	 * only.
	 */
	private volatile boolean plantPressed = false;

	public GameView(DBoukenLA activity) {
		// Builds the renderer and reads the saved settings from the game_data preferences before
		// any frame is drawn. The slow loading is left to startUp on the game thread.
		super(activity);
		this.activity = activity;
		holder = getHolder();
		holder.addCallback(this);
		renderer = new ScreenRenderer(activity);
		screen = renderer;
		// Loading screen until startUp has the bitmaps; drawScene needs a GD from the first frame.
		gameState = new GD();
		// Mode 6 is the loading screen that startUp draws first.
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
		// A font setting of 1 selects 12, and any other value selects 10. The text paint then gets
		// twice that size, 24 or 20.
		GameGraphics.fontSize = fontSize == 1 ? 12 : 10;
		renderer.canvas.textPaint.setTextSize(GameGraphics.fontSize * 2);
	}

	/** Start-up sequence: loading screen, bitmaps and sounds, then the title (mode 1). */
	public void startUp() {
		// Runs on the game thread before the frame loop starts, so the loading screen has to be
		// drawn here by hand. The sprites and the three effect sounds load next. The title picture
		// and the title music are set up before mode 1 starts taking input.
		setMode(6);
		drawFrame();
		ImageLoader.loadSprites(this);
		// At most four effects can sound at once.
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		for (int i = 1; i < SOUNDS.length; i++)
			soundIds[i] = soundPool.load(activity, SOUNDS[i], 1);
		GameUtils.reloadImage(this, ImageLoader.TITLE_PICTURE, 0);
		selectedIndex = 0;
		inputState = 0;
		playBgm(TITLE_BGM);
		setMode(1);
	}

	/**
	 * The mode is stored in the game data itself, so a new or loaded GD brings its own mode.
	 * update reads the mode once per frame, so a change takes effect at the next frame's handler.
	 */
	public void setMode(int n) {
		gameState.vars[0] = n;
	}

	/** Relabels soft key i: 0 is the back button, 1 the plant button (null restores its label). */
	public void showMessage(int i, String s) {
		// 104 and 106 are the back and plant buttons in onTouch. A null label clears the back
		// button and restores the plant button's own label.
		if (i == 0)
			activity.setButtonText(104, s == null ? "" : s);
		else
			activity.setButtonText(106, s == null ? "苗植" : s);
	}

	/** Draws one frame now, in the same way as GameUtils.fadeScreen. */
	public void drawFrame() {
		// lockCanvas returns null while no surface is available, and then the frame is simply
		// skipped. The canvas is scaled from scaleBase down to the reference size so that
		// drawScene can draw in reference coordinates. The lock on holder keeps two draws from
		// interleaving, and the finally block posts the canvas even if drawing throws.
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
		// The guard keeps Random.nextInt from throwing on an empty range. For example,
		// randomInt(3) gives 0, 1 or 2, and randomInt(0) gives 0.
		if (n <= 0)
			return 0;
		return rand.nextInt(n);
	}

	/** Starts BGM id looping (stopping the current one). MediaPlayer.create may return null. */
	public synchronized void playBgm(int id) {
		// The old player is always stopped first, so an id out of range or one of the empty slots
		// 5 and 9 leaves silence with bgmId at -1. Synchronizing with stopBgm and updateVolumes
		// keeps calls from different threads from interleaving on bgmPlayer. A volume of 7 sets
		// both channels to 0.7.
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
		// stop can throw IllegalStateException when the player is in a state that does not allow
		// it. The exception is ignored, so release still runs and the field is cleared.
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
		// Only ids 1 to 3 play, and a call made before startUp has built the pool does nothing.
		if (soundPool == null || id <= 0 || id >= SOUNDS.length)
			return;
		soundPool.play(soundIds[id], volume / 10f, volume / 10f, 1, 0, 1f);
	}

	/** Channel 0 is the BGM; sound effects are one-shot. */
	public void stopSound(int ch) {
		// Any channel other than 0 is ignored, since effects cannot be stopped once started.
		if (ch == 0)
			stopBgm();
	}

	/**
	 * Applies the current volume to the running music. Effects pick up the new volume at their
	 * next play.
	 */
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
		// Runs on the UI thread and writes only volatile fields. Buttons 100 and 101 give 1 and 2,
		// which the menus treat as up and down. Buttons 102 and 103 give 4 and 3, which the number
		// screens treat as decrease and increase.
		int action = e.getAction() & MotionEvent.ACTION_MASK;
		int key = 0;
		switch (v.getId()) {
		case 100: key = 1; break;
		case 101: key = 2; break;
		case 102: key = 4; break;
		case 103: key = 3; break;
		}
		// A press puts the arrow into inputState at once, so a tap still counts even if it ends
		// before the next frame. heldKey then drives the auto-repeat in step.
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
		// Only the first creation starts the thread. Later surfaces are drawn by the same thread,
		// whose drawFrame skips frames while lockCanvas returns null.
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
		// startUp runs here rather than in the constructor, so that loading bitmaps and sounds
		// happens off the UI thread.
		startUp();
		while (!exitPending) {
			long start = System.currentTimeMillis();
			// While paused, no step runs and input stays as it is. The loop only checks again
			// every 30 ms.
			if (paused) {
				sleep(30);
				continue;
			}
			step();
			// A step that takes 10 ms sleeps for 15. A step over 25 ms skips the sleep, so slow
			// frames are not made up.
			sleep(FRAME_MS - (System.currentTimeMillis() - start));
		}
		// Once exitPending ends the loop, the music and the sound pool are released on this thread
		// before the activity closes.
		stopBgm();
		if (soundPool != null)
			soundPool.release();
		activity.finish();
	}

	/** One frame: input timers, the handler of the mode the frame starts in, counters, draw. */
	public void step() {
		// These timers come before the auto-repeat and the handler, so input that is discarded
		// never reaches a handler.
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
			// sameCount first passes both tests at 16, so the first repeat comes on the 16th frame
			// held, about 400 ms, and then every 4 frames, about 100 ms. The check on inputState
			// == 0 keeps a repeat from overwriting a press that has not been used yet.
			if (++sameCount > 12 && sameCount % 4 == 0 && inputState == 0)
				inputState = heldKey;
		} else {
			sameCount = 0;
		}
		// Reset before the handler runs, so the flag always describes this frame only.
		waitingInput = false;
		// The mode is read once here. A handler's setMode is handled on the next frame, but the
		// drawFrame below already shows the new mode.
		update(gameState.vars[0]);
		// A press that was released is cleared after the handler has had one frame to see it,
		// unless an arrow is held or the handler has already replaced inputState. This way a quick
		// tap acts once instead of staying set.
		if (releasedKey != 0) {
			if (heldKey == 0 && inputState == releasedKey)
				inputState = 0;
			releasedKey = 0;
		}
		// Cleared after every frame, whether or not a handler used it.
		plantPressed = false;
		frameCount++;
		// dayCount advances once per frame, exactly like frameCount.
		dayCount++;
		drawFrame();
	}

	private void update(int mode) {
		// A plain dispatch on the mode. Several modes share one handler, which then reads the mode
		// itself, and a mode without a case does nothing on that frame.
		switch (mode) {
		case 1: case 2: case 3: case 7: case 108:
			GameRules.updateScene(this);
			break;
		case 105:
			systemMenu();
			break;
		case 106:
			saveToSlot();
			break;
		case 107:
			saveSlotMenu();
			break;
		case 9:
			// Mode 9 waits for confirm or a pending back from consumePending, then starts walking
			// and the music of the location.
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
			// advanceTurn can change the mode, for instance by landing. Time and building work
			// advance only on frames that stay in mode 20.
			if (gameState.vars[0] == 20) {
				GameRules.advanceTime(this);
				GameRules.finishBuilding(this);
			}
			break;
		case 25: case 26: case 27: case 28: case 29: case 30: case 31: case 32: case 320:
			GameEventHandler.handleAlchemyOrder(this);
			break;
		case 33: case 34: case 35: case 36: case 37: case 38: case 39: case 330: case 360: case 361:
			GameEventHandler.handleSmithOrder(this);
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
		case 100: case 101: case 127: case 132:
			messageWindow(10);
			break;
		case 355:
			smallTalk();
			break;
		case 19:
			rentBuilding();
			break;
		case 60:
			wifeLoan();
			break;
		case 61: case 62:
			loanAmount(mode);
			break;
		case 84:
			hireGuard();
			break;
		case 86:
			fireGuard();
			break;
		case 392:
			firstGuard();
			break;
		case 416:
			renewGuard();
			break;
		case 131:
			divorce();
			break;
		case 358:
			babySex();
			break;
		case 396:
			coupon();
			break;
		case 397:
			introduce();
			break;
		case 398:
			chooseBride();
			break;
		case 410:
			broker();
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
		case 135:
			lockedChest();
			break;
		case 390:
			fightForItem();
			break;
		case 391:
			wheatOwner();
			break;
		case 411:
			nightIntruder();
			break;
		case 12:
			statusScreen();
			break;
		case 13:
			partyMenu();
			break;
		case 15:
			gameMenu();
			break;
		case 16:
			itemList();
			break;
		case 18:
			records();
			break;
		case 73:
			recoveryItems();
			break;
		case 393: case 394: case 395:
			sale(mode);
			break;
		case 500: case 501:
			encyclopedia(mode);
			break;
		case 9995:
			liteNotice();
			break;
		case 420: case 421: case 422: case 424:
			townShop(mode);
			break;
		case 423:
			furniture();
			break;
		case 133:
			coinExchange();
			break;
		case 425: case 426:
			slotMachine(mode);
			break;
		case 136:
			trophies();
			break;
		case 202:
			shutter();
			break;
		case 335:
			holyWater();
			break;
		case 140:
			paidService();
			break;
		default:
			// 4, 5, 45, 125, 399, 430..435 run in their setters' own loops; the rest is not handled yet.
			break;
		}
	}

	/** Mode 10, in the order the step events need. */
	private void updateWalking() {
		// Each stage may open another screen by changing the mode. The checks after each call then
		// end the walking frame, so one frame never starts two screens. Time and building work
		// always run first on every walking frame.
		GameRules.advanceTime(this);
		GameRules.finishBuilding(this);
		if (gameState.vars[0] != 10 || guardContractEnds())
			return;
		SyoniUpdater.updateSyonis(this);
		if (gameState.vars[0] != 10)
			return;
		// The tile event runs only on the frame when bonusTimer equals 1.
		if (bonusTimer == 1) {
			ShopEvents.handleTileEvent(this);
			if (gameState.vars[0] != 10)
				return;
		}
		DungeonEvents.onPlayerStep(this);
		// Enemies move only while vars[23] is 2 and the hero is still walking.
		if (gameState.vars[0] == 10 && gameState.vars[23] == 2)
			EnemyController.moveEnemies(this);
		// Confirm and plant act only once bonusTimer has run down. Confirm first tries the
		// airship, and interact runs only when takeOff refuses.
		if (gameState.vars[0] == 10 && bonusTimer <= 0) {
			if (inputState == 5) {
				inputState = 0;
				if (!takeOff())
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
		// SEEDS is tried in order, and the first kind the hero holds is planted, its id passed to
		// plantSeed through itemId. If none is held, a message is shown in mode 90.
		for (int i = 0; i < SEEDS.length; i++) {
			if (players[0].itemCounts[SEEDS[i]] > 0) {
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
		// consumePending is asked first, so a pending back also closes the window. inputState is
		// cleared every frame, so an unused arrow does not carry over.
		if (GameRules.consumePending(this) || inputState == 5)
			setMode(next);
		else
			waitingInput = true;
		inputState = 0;
	}

	/** Modes 48..59 (results at the counter): as message, and the customer goes home. */
	private void customerResult() {
		// Confirm and back both close the window. A stats[17] value below 3 is drawn again as 0, 1
		// or 2 before the customer is sent home, while values of 3 and above are kept.
		if (inputState == 5 || cancelPending) {
			cancelPending = false;
			setMode(10);
			if (players[selectedId].stats[17] < 3)
				players[selectedId].stats[17] = randomInt(3);
			GameRules.sendHome(this, selectedId);
		} else {
			waitingInput = true;
		}
		inputState = 0;
	}

	/** Mode 17: the request menu of seven rows; confirm runs the command. */
	private void requestMenu() {
		// Seven rows, 0 to 6, that wrap around: up from row 0 goes to row 6.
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
			// dispatchState reads the chosen row from selectedIndex.
			ShopEvents.dispatchState(this);
		} else {
			waitingInput = true;
		}
		inputState = 0;
	}

	/** Mode 126: on confirm the child is born and named (mode 3 with namingChild). */
	private void birth() {
		// vars[29] is set to 10000 and nameEntered is cleared before the dialog opens. namingChild
		// tells mode 3 that the name being entered is the child's.
		if (inputState == 5) {
			gameState.vars[29] = 10000;
			namingChild = true;
			nameEntered = false;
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
		// Left and right flip the cursor between 0 and 1.
		if (GameRules.consumePending(this))
			return;
		if (inputState == 3 || inputState == 4) {
			selectedIndex = 1 - selectedIndex;
		} else if (inputState == 5) {
			inputState = 0;
			if (selectedIndex == 0)
				DungeonEvents.descendFloor(this);
			// Staying, or a floor laid without a mode of its own (the boss floor, 15): the hero walks.
			if (gameState.vars[0] == 134)
				setMode(10);
		} else {
			waitingInput = true;
		}
		inputState = 0;
	}

	/**
	 * A non-positive time returns at once, which run depends on when a frame overruns. An
	 * interrupt only ends the sleep early.
	 */
	private static void sleep(long ms) {
		if (ms <= 0)
			return;
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
		}
	}

	// ---- The in-game menu and its screens ----

	/**
	 * Mode 15, the menu of confirm with nobody near: items, status, recover, promotion, records,
	 * encyclopedia, system. Back returns to walking.
	 */
	private void gameMenu() {
		// Seven wrapping rows, like requestMenu. Confirm acts by row, and each row checks its
		// condition first, showing a message in mode 90 instead of opening an empty screen.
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
			switch (selectedIndex) {
			case 0:
				if (GameRules.countItems(this, 0, true) == 0) {
					message = "アイテムを持っていません。";
					setMode(90);
				} else {
					GameRules.initPagedSelection(this, 0);
					setMode(16);
				}
				break;
			case 1:
				// Mode 13 lists the family and the bodyguard; the hero alone goes straight to 12.
				if (partyRows().length > 1) {
					pageIndex = 0;
					setMode(13);
				} else {
					showStatus(0);
				}
				break;
			case 2:
				// The field form of the battle's recovery (modes 70..72): item, then whom.
				if (BattleSkillLogic.countRecoveryItems(this, 0) == 0) {
					message = "回復アイテムが無い！";
					setMode(90);
				} else {
					selectedIndex = 0;
					setMode(73);
				}
				break;
			case 3:
				// vars[60] is -1 while no sale runs, so row 3 goes straight to choosing an item.
				// Otherwise mode 393 first asks whether to stop or change the sale.
				if (gameState.vars[60] != -1) {
					selectedIndex = 0;
					setMode(393);
				} else {
					chooseSaleItem();
				}
				break;
			case 4:
				pageIndex = 0;
				setMode(18);
				break;
			case 5:
				openEncyclopedia();
				break;
			case 6:
				selectedIndex = 0;
				setMode(105);
				break;
			}
		} else {
			waitingInput = true;
		}
		inputState = 0;
	}

	/** Mode 16: the hero's items; confirm uses or equips the one drawShopList put in itemId. */
	private void itemList() {
		// navigateSelection moves the cursor, and its result tells whether the frame is waiting
		// for input.
		if (GameRules.consumePending(this))
			return;
		if (inputState == 5) {
			inputState = 0;
			ShopEvents.useItem(this);
		} else {
			waitingInput = GameRules.navigateSelection(this, 0);
		}
		inputState = 0;
	}

	/** The rows of mode 13: the hero, then the bodyguard, the wife and the child that are there. */
	private int[] partyRows() {
		// The order is fixed: hero, bodyguard vars[20], wife vars[27], child vars[28], with absent
		// ones skipped. With only a wife present the result is {0, wife}. copyOf trims the unused
		// -1 slots, so the length is the number of rows.
		int[] rows = { 0, -1, -1, -1 };
		int n = 1;
		if (gameState.vars[20] != -1)
			rows[n++] = gameState.vars[20];
		if (gameState.vars[27] != -1)
			rows[n++] = gameState.vars[27];
		if (gameState.vars[28] != -1)
			rows[n++] = gameState.vars[28];
		return java.util.Arrays.copyOf(rows, n);
	}

	/** Opens the status screen (12) of person id with his portrait, as interact loads it. */
	private void showStatus(int id) {
		// vars[1] 1 is the first page of the status screen, which statusScreen then advances.
		selectedId = id;
		GameUtils.reloadImage(this, GameRules.mapSprite(this, GameData2.PersonPictures[id], id), 0);
		gameState.vars[1] = 1;
		setMode(12);
	}

	/**
	 * Mode 13, over menu 15: whom to look at (menu row 1) or to heal (row 2), cursor pageIndex.
	 * Back returns to the menu.
	 */
	private void partyMenu() {
		// The rows are rebuilt every frame. selectedIndex still holds the row of menu 15, so 2
		// means heal and any other value means show the status.
		int[] rows = partyRows();
		if (cancelPending) {
			cancelPending = false;
			setMode(15);
		} else if (inputState == 1) {
			if (--pageIndex < 0)
				pageIndex = rows.length - 1;
		} else if (inputState == 2) {
			if (++pageIndex >= rows.length)
				pageIndex = 0;
		} else if (inputState == 5) {
			inputState = 0;
			if (selectedIndex == 2)
				recover(rows[pageIndex]);
			else
				showStatus(rows[pageIndex]);
		} else {
			waitingInput = true;
		}
		inputState = 0;
	}

	/**
	 * Mode 12 (from menu 15/13 or the person menu 14): confirm adds the items (vars[1] 2), then
	 * the spells of a magic user (3), then closes; left/right page the items. Back: walking.
	 */
	private void statusScreen() {
		// vars[1] steps through the pages: 1, then 2 with the items, then 3 with the spells when
		// stats[32] or stats[33] is above 0, then back to walking. Someone with neither value goes
		// straight from page 2 to mode 10.
		if (GameRules.consumePending(this))
			return;
		if (inputState == 5) {
			if (gameState.vars[1] == 1) {
				GameRules.initPagedSelection(this, selectedId);
				gameState.vars[1] = 2;
			} else if (gameState.vars[1] == 2 && (players[selectedId].stats[32] > 0 || players[selectedId].stats[33] > 0)) {
				gameState.vars[1] = 3;
			} else {
				setMode(10);
			}
		} else if (gameState.vars[1] >= 2) {
			waitingInput = GameRules.navigateSelection(this, selectedId);
		} else {
			waitingInput = true;
		}
		inputState = 0;
	}

	/** Mode 73 (menu row 2): which recovery item (EventRenderer.drawRecoveryMenu); back: the menu. */
	private void recoveryItems() {
		// The wrap limit is the number of recovery items, counted again on every press. Back
		// returns to menu 15 with its cursor on row 2.
		if (cancelPending) {
			cancelPending = false;
			selectedIndex = 2;
			setMode(15);
		} else if (inputState == 1) {
			if (--selectedIndex < 0)
				selectedIndex = BattleSkillLogic.countRecoveryItems(this, 0) - 1;
		} else if (inputState == 2) {
			if (++selectedIndex >= BattleSkillLogic.countRecoveryItems(this, 0))
				selectedIndex = 0;
		} else if (inputState == 5) {
			inputState = 0;
			// selectRecoveryItem sets the item. selectedIndex 2 then tells partyMenu to heal
			// rather than show the status.
			BattleSkillLogic.selectRecoveryItem(this, 0);
			selectedIndex = 2;
			if (partyRows().length > 1) {
				pageIndex = 0;
				setMode(13);
			} else {
				recover(0);
			}
		} else {
			waitingInput = true;
		}
		inputState = 0;
	}

	/** Heals person id with recovery item itemId, as the battle's item command does. */
	private void recover(int id) {
		// gradeLevel carries the target to useItem, which writes the outcome into message for mode
		// 92.
		gradeLevel = id;
		message = "";
		BattleSkillLogic.useItem(this);
		setMode(92);
	}

	/** Mode 394 when the hero has something to put on sale. */
	private void chooseSaleItem() {
		// The item to sell is picked from the hero's own list, the same one that mode 16 pages
		// through.
		if (GameRules.countItems(this, 0, true) == 0) {
			message = "売るアイテムがありません。";
			setMode(90);
		} else {
			GameRules.initPagedSelection(this, 0);
			setMode(394);
		}
	}

	/**
	 * Promotion (menu row 3): 393 stop or change the running sale, 394 the item, 395 its price
	 * (1 to the list price). The sale is vars[60] (item) at vars[61] G, which customers buy.
	 */
	private void sale(int mode) {
		// The plant check comes before consumePending so that the step changes on the same frame.
		// Leaving mode 395 by back also restores the plant button's label.
		if (mode == 395 && plantPressed) {
			// The plant button changes the amount step, as in modes 56 and 58.
			stepSize = stepSize >= 1000 ? 1 : stepSize * 10;
			showMessage(1, String.valueOf(stepSize));
		}
		if (GameRules.consumePending(this)) {
			if (mode == 395)
				showMessage(1, null);
			return;
		}
		if (mode == 393) {
			if (inputState == 3 || inputState == 4) {
				selectedIndex = 1 - selectedIndex;
			} else if (inputState == 5) {
				inputState = 0;
				if (selectedIndex == 0) {
					gameState.vars[60] = -1;
					gameState.vars[61] = 0;
					message = "セールを止めました。";
					setMode(90);
				} else {
					chooseSaleItem();
				}
			} else {
				waitingInput = true;
			}
		} else if (mode == 394) {
			if (inputState == 5) {
				inputState = 0;
				// As in selling (mode 55): items 178 and above are never sold.
				if (itemId >= 178) {
					message = "それを売るなんてとんでもない！";
					setMode(90);
				} else {
					// The price starts at the list price, which is also the maximum, with a step
					// of 1.
					amount = ItemData.itemPrices[itemId];
					stepSize = 1;
					showMessage(1, "1");
					setMode(395);
				}
			} else {
				waitingInput = GameRules.navigateSelection(this, 0);
			}
		} else {
			// The price stays between 1 and the list price. Up jumps to 1, down jumps to the
			// maximum, and the steps wrap around: with a maximum of 120, a price of 5 and a step
			// of 10, decreasing gives -5, which is below 1, so the price becomes 120.
			int max = ItemData.itemPrices[itemId];
			if (inputState == 1) {
				amount = 1;
			} else if (inputState == 2) {
				amount = max;
			} else if (inputState == 4) {
				amount -= stepSize;
				if (amount < 1)
					amount = max;
			} else if (inputState == 3) {
				amount += stepSize;
				if (amount > max)
					amount = 1;
			} else if (inputState == 5) {
				inputState = 0;
				showMessage(1, null);
				gameState.vars[60] = itemId;
				gameState.vars[61] = amount;
				message = ItemData.itemNames[itemId] + "を" + amount + "Gでセールします。";
				setMode(90);
			} else {
				waitingInput = true;
			}
		}
		inputState = 0;
	}

	/** Mode 18: the records, two pages (left/right); confirm or back returns to walking. */
	private void records() {
		// Left and right switch between page 0 and page 1.
		if (GameRules.consumePending(this))
			return;
		if (inputState == 3 || inputState == 4)
			pageIndex = 1 - pageIndex;
		else if (inputState == 5)
			setMode(10);
		else
			waitingInput = true;
		inputState = 0;
	}

	/** Menu row 5: the encyclopedia of the 188 items, 20 a page, with the share of known ones. */
	private void openEncyclopedia() {
		// The share is rounded down, so 94 known items give 9400 / 188 = 50. (188 + 19) / 20 gives
		// 10 pages, and the last page holds only items 180 to 187.
		int known = 0;
		for (int i = 0; i < 188; i++) {
			if (gameState.knownItems[i] > 0)
				known++;
		}
		percentDone = known * 100 / 188;
		pageIndex = 0;
		pageCount = (188 + 19) / 20;
		cursorRow = 0;
		cursorCol = 0;
		setMode(500);
	}

	/**
	 * Mode 500: up/down the row (cursorCol), left/right the column (cursorRow) and past the edge
	 * the page; confirm on a known item shows it (501, closed by confirm or back). Back: walking.
	 */
	private void encyclopedia(int mode) {
		// Mode 501 is the detail view. It closes back to the grid on confirm or back and takes no
		// other input.
		if (mode == 501) {
			if (inputState == 5 || cancelPending) {
				cancelPending = false;
				setMode(500);
			} else {
				waitingInput = true;
			}
			inputState = 0;
			return;
		}
		if (GameRules.consumePending(this))
			return;
		// The item is pageIndex * 20 + cursorRow * 10 + cursorCol, so page 2, cursorRow 1 and
		// cursorCol 3 give item 53.
		if (inputState == 1) {
			if (--cursorCol < 0)
				cursorCol = 9;
		} else if (inputState == 2) {
			if (++cursorCol > 9)
				cursorCol = 0;
		} else if (inputState == 3) {
			// Flipping cursorRow back to 0 moves to the next page, so repeated presses sweep both
			// halves of every page and wrap from page 9 to page 0. Decreasing mirrors this.
			cursorRow = 1 - cursorRow;
			if (cursorRow == 0)
				pageIndex = (pageIndex + 1) % pageCount;
		} else if (inputState == 4) {
			cursorRow = 1 - cursorRow;
			if (cursorRow == 1)
				pageIndex = (pageIndex + pageCount - 1) % pageCount;
		} else if (inputState == 5) {
			int i = pageIndex * 20 + cursorRow * 10 + cursorCol;
			// Confirm does nothing on an unknown item or on a cell past 187 of the last page.
			if (i < 188 && gameState.knownItems[i] > 0) {
				chosenTile = i;
				setMode(501);
			}
		} else {
			waitingInput = true;
		}
		inputState = 0;
	}

	/** Mode 9995, the Lite notice of system menu row 5 (no ranking registration): confirm or back returns to that row. */
	private void liteNotice() {
		// Confirm and back both return to row 5 of the system menu.
		if (inputState == 5 || cancelPending) {
			cancelPending = false;
			selectedIndex = 5;
			setMode(105);
		} else {
			waitingInput = true;
		}
		inputState = 0;
	}

	// ---- Title, options, new game, saving and loading, autosave ----

	/** The page of system menu row 6 (the item shop's free novel), on the site of the title's how-to-play page. */
	private static final String NOVEL_URL = "http://games.example/android/dbouken/novel.php";
	/** Row 1 of the system menu (save and quit) rather than row 0: the game ends after the save. */
	private boolean quitAfterSave = false;

	/**
	 * Mode 105, the system menu: 0 save and continue, 1 save and quit, 2 quit without
	 * saving, 3 debt/arrears marks ON/OFF, 4 sound volume, 5 net ranking (the Lite notice, 9995), 6 the item shop's free novel.
	 * Back returns to the map.
	 */
	private void systemMenu() {
		// Row 3 toggles on left, right or confirm. Row 4 reacts to left and right only and keeps
		// the volume between 0 and 10, and confirm on row 4 matches no case, so it does nothing.
		if (GameRules.consumePending(this))
			return;
		if (inputState == 1) {
			if (--selectedIndex < 0)
				selectedIndex = 6;
		} else if (inputState == 2) {
			if (++selectedIndex > 6)
				selectedIndex = 0;
		} else if (selectedIndex == 3 && (inputState == 3 || inputState == 4 || inputState == 5)) {
			markStyle = 1 - markStyle;
			// The two settings calls differ only in their second argument, true where the volume
			// changed.
			GameRules.saveSettings(this, false);
		} else if (selectedIndex == 4 && (inputState == 3 || inputState == 4)) {
			if (inputState == 3 && volume < 10)
				volume++;
			else if (inputState == 4 && volume > 0)
				volume--;
			GameRules.saveSettings(this, true);
		} else if (inputState == 5) {
			switch (selectedIndex) {
			case 0: case 1:
				// Remembers which row led here, so that saveToSlot and the back button of mode 107
				// can act on it.
				quitAfterSave = selectedIndex == 1;
				// message holds the slot list that mode 107 shows.
				message = GameRules.buildSaveSlotList(this);
				selectedIndex = 0;
				setMode(107);
				break;
			case 2:
				quitGame();
				break;
			case 5:
				setMode(9995);
				break;
			case 6:
				activity.startActivity(new android.content.Intent(android.content.Intent.ACTION_VIEW,
						android.net.Uri.parse(NOVEL_URL)));
				break;
			}
		} else {
			waitingInput = true;
		}
		inputState = 0;
	}

	/** Mode 107: the slot to save to (0..2); confirm shows the saving text (106), back the menu again. */
	private void saveSlotMenu() {
		// Three slots that wrap around. Back returns to the row the menu came from.
		if (cancelPending) {
			cancelPending = false;
			selectedIndex = quitAfterSave ? 1 : 0;
			setMode(105);
		} else if (inputState == 1) {
			if (--selectedIndex < 0)
				selectedIndex = 2;
		} else if (inputState == 2) {
			if (++selectedIndex > 2)
				selectedIndex = 0;
		} else if (inputState == 5) {
			// Only the mode changes here. The frame drawn after this handler shows the saving text
			// of mode 106, and the write happens on the next frame, so the text is on screen
			// during the save.
			setMode(106);
		} else {
			waitingInput = true;
		}
		inputState = 0;
	}

	/** Mode 106, drawn once with the saving text: writes slot selectedIndex, then the map or the end. */
	private void saveToSlot() {
		// Writes the slot chosen in mode 107. Input from the frame of the save is then dropped.
		activity.saveGameSlot(selectedIndex);
		inputState = 0;
		cancelPending = false;
		if (quitAfterSave)
			quitGame();
		else
			setMode(10);
	}

	/** Ends the game as the title's exit does; at the title (mode 1) the pause that follows does not autosave. */
	private void quitGame() {
		// exitPending ends the loop in run after this frame. The title picture and mode 1 are set
		// first, so the last frame drawn is the title.
		GameUtils.reloadImage(this, ImageLoader.TITLE_PICTURE, 0);
		setMode(1);
		exitPending = true;
	}

	// ---- Town shops, slots, trophies, story scenes and the ending ----

	/** Goods of the town shops 420 (person 31), 421 (person 34) and 424 (the bookshop), in the rows their screens list. */
	private static final int[][] SHOP_GOODS = { { 160, 161, 162, 125 }, { 131, 132, 133 }, null, null, { 169, 170, 171, 172, 173 } };
	/** One play of the slot machine (mode 425). */
	private static final int SLOT_PRICE = 50;
	/** Frames between two reels stopping in mode 426. */
	private static final int REEL_FRAMES = 16;
	/**
	 * Counts the frames since the last reel stopped.
	 */
	private int reelTimer = 0;

	/** Up/down over rows 0..rows-1 with wrap-around, as the menus of GameEventHandler. */
	private void moveRow(int rows) {
		// Other inputs leave the cursor where it is; the callers clear inputState.
		if (inputState == 1) {
			if (--selectedIndex < 0)
				selectedIndex = rows - 1;
		} else if (inputState == 2) {
			if (++selectedIndex >= rows)
				selectedIndex = 0;
		}
	}

	/** Pays price from the hero (to person id unless -1); false (and the not-enough message, mode 90) when the gold is short. */
	private boolean pay(int price, int id) {
		// Gold is checked before anything is taken, so a shortfall changes nothing. With id -1 the
		// gold goes to nobody, as in the slot machine.
		if (players[0].money[0] < price) {
			message = "お金が足りません。";
			setMode(90);
			return false;
		}
		GameRules.addGold(this, -price);
		if (id != -1)
			players[id].money[0] += price;
		return true;
	}

	/** Modes 420, 421, 422 and 424: confirm buys one of the row at its list price (422: four times, as its screen shows). */
	private void townShop(int mode) {
		if (GameRules.consumePending(this))
			return;
		// The row is found by mode - 420: 420 uses row 0, 421 row 1 and 424 row 4. Mode 422 takes
		// FoodIds instead, and mode 423 has its own handler, so the null entries are never read
		// here.
		int[] goods = mode == 422 ? GameData2.FoodIds : SHOP_GOODS[mode - 420];
		if (inputState == 1 || inputState == 2) {
			moveRow(goods.length);
		} else if (inputState == 5) {
			int item = goods[selectedIndex];
			// Food costs four times its list price, so an item listed at 30 costs 120.
			if (pay(ItemData.itemPrices[item] * (mode == 422 ? 4 : 1), selectedId)) {
				GameRules.addItem(this, 0, item, 1);
				message = GameData2.PersonNames[selectedId] + "「毎度ありがとうございます！」\n" + ItemData.itemNames[item] + "を１つ買った。";
				setMode(96);
			}
		} else {
			waitingInput = true;
		}
		inputState = 0;
	}

	/**
	 * Mode 423: the furniture workshop makes item 112+row from stone (80) and wood (104) of
	 * ItemData.itemCosts for half the list price; vars[84] is the piece and vars[85] the minutes
	 * left, which ShopEvents.interact reads when the hero comes back.
	 */
	private void furniture() {
		// The twelve rows make items 112 to 123, and row i costs itemCosts[i].
		if (GameRules.consumePending(this))
			return;
		if (inputState == 1 || inputState == 2) {
			moveRow(12);
		} else if (inputState == 5) {
			int item = 112 + selectedIndex;
			int[] cost = ItemData.itemCosts[selectedIndex];
			// All three checks come before anything is taken, so a shortfall leaves stone, wood
			// and gold unchanged. The fee is half the list price rounded down, for example 75 for
			// a list price of 151.
			if (players[0].itemCounts[80] < cost[0]) {
				message = "石材が足りません。";
				setMode(90);
			} else if (players[0].itemCounts[104] < cost[1]) {
				message = "材木が足りません。";
				setMode(90);
			} else if (players[0].money[0] < ItemData.itemPrices[item] / 2) {
				message = "料金が足りません。";
				setMode(90);
			} else {
				pay(ItemData.itemPrices[item] / 2, selectedId);
				GameRules.addItem(this, 0, 80, -cost[0]);
				GameRules.addItem(this, 0, 104, -cost[1]);
				gameState.vars[84] = item;
				// The piece takes between 360 and 419 minutes.
				gameState.vars[85] = randomInt(60) + 360;
				message = GameData2.PersonNames[selectedId] + "「かしこまりました。\n" + ItemData.itemNames[item] + "の製作には\n６時間ほどかかります。\nまたお越しください」";
				setMode(96);
			}
		} else {
			waitingInput = true;
		}
		inputState = 0;
	}

	/** Mode 133: person 19 gives the RewardTable row's item for its price in small coins (item 177). */
	private void coinExchange() {
		// row[0] is the item and row[1] its price in coins. Both outcomes show in mode 96, and a
		// short count takes nothing.
		if (GameRules.consumePending(this))
			return;
		if (inputState == 1 || inputState == 2) {
			moveRow(GameData2.RewardTable.length);
		} else if (inputState == 5) {
			int[] row = GameData2.RewardTable[selectedIndex];
			if (players[0].itemCounts[177] < row[1]) {
				message = GameData2.PersonNames[selectedId] + "「硬貨が足りませんね。\nもっと集めてきてください」";
			} else {
				GameRules.addItem(this, 0, 177, -row[1]);
				GameRules.addItem(this, 0, row[0], 1);
				message = GameData2.PersonNames[selectedId] + "「ありがとうございます！\nお礼にこれをどうぞ」\n" + ItemData.itemNames[row[0]] + "を手に入れた。";
			}
			setMode(96);
		} else {
			waitingInput = true;
		}
		inputState = 0;
	}

	/**
	 * Mode 425: play (0) pays SLOT_PRICE and rolls the three reels with GameRules.rollLevel; mode
	 * 426 stops them one by one (reelsStopped of them shown), then three equal symbols win the prize
	 * GameData2.SlotPrizes[symbol] and count in records[14]. Confirm plays again (425), back
	 * leaves.
	 */
	private void slotMachine(int mode) {
		// In mode 426 one reel stops every 16 frames while input is ignored. The third stop comes
		// at frame 48, about 1.2 s, and works out the result. After that, mode 426 takes confirm
		// and back like mode 425.
		if (mode == 426 && reelsStopped < reelSymbols.length) {
			if (++reelTimer >= REEL_FRAMES) {
				reelTimer = 0;
				if (++reelsStopped == reelSymbols.length)
					slotResult();
			}
			inputState = 0;
			cancelPending = false;
			return;
		}
		if (GameRules.consumePending(this))
			return;
		if (mode == 425 && (inputState == 3 || inputState == 4)) {
			selectedIndex = 1 - selectedIndex;
		} else if (inputState == 5) {
			if (mode == 426) {
				setMode(425);
			} else if (selectedIndex == 1) {
				setMode(10);
			} else if (pay(SLOT_PRICE, -1)) {
				for (int i = 0; i < reelSymbols.length; i++)
					reelSymbols[i] = GameRules.rollLevel(this);
				reelsStopped = 0;
				reelTimer = 0;
				message = "";
				setMode(426);
			}
		} else {
			waitingInput = true;
		}
		inputState = 0;
	}

	private void slotResult() {
		// Only three equal symbols win, and the prize is looked up by that symbol.
		if (reelSymbols[0] == reelSymbols[1] && reelSymbols[1] == reelSymbols[2]) {
			int prize = GameData2.SlotPrizes[reelSymbols[0]];
			GameRules.addItem(this, 0, prize, 1);
			gameState.records[14]++;
			message = "大当たり！\n" + ItemData.itemNames[prize] + "を手に入れた。";
		} else {
			message = "はずれ…";
		}
	}

	/**
	 * Mode 136: person 40's trophies, two pages of ten (left/right). Confirm gives the row's trophy
	 * (achieved[i]) when ShopEvents.meetsRequirement says its target is reached; the last of the
	 * twenty starts the credits (NpcDialogue.playCreditsRoll, which ends in mode 10).
	 */
	private void trophies() {
		if (GameRules.consumePending(this))
			return;
		if (inputState == 3 || inputState == 4) {
			pageIndex = 1 - pageIndex;
		} else if (inputState == 1 || inputState == 2) {
			moveRow(10);
		} else if (inputState == 5) {
			// The trophy is pageIndex * 10 + selectedIndex, so page 1, row 3 is trophy 13.
			int idx = pageIndex * 10 + selectedIndex;
			String name = GameData2.PersonNames[selectedId];
			if (gameState.achieved[idx] != 0) {
				message = name + "「そのトロフィーは、\nもうお渡ししましたよ」";
			} else if (!ShopEvents.meetsRequirement(this, idx)) {
				message = name + "「まだ目標値に\n届いていませんね。\n達成したら、またお越しください」";
			} else {
				gameState.achieved[idx] = 1;
				message = name + "「おめでとうございます！\nこのトロフィーを差し上げます」\nトロフィーを手に入れた。";
				// Counted after this trophy is marked, so handing out the last one starts the
				// credits.
				int got = 0;
				for (int i = 0; i < gameState.achieved.length; i++)
					if (gameState.achieved[i] != 0)
						got++;
				if (got == gameState.achieved.length) {
					// The thank-you text is drawn and held until waitForSignal returns. The
					// credits then set their own mode, so this path returns without the
					// setMode(96) below.
					setMode(96);
					drawFrame();
					GameUtils.waitForSignal(this);
					NpcDialogue.playCreditsRoll(this);
					inputState = 0;
					cancelPending = false;
					return;
				}
			}
			setMode(96);
		} else {
			waitingInput = true;
		}
		inputState = 0;
	}

	/** Horizontal yes (0) / no (1) prompt: true on confirm of yes; no and back go to mode 10. */
	private boolean yes() {
		// Callers act only on true. False covers no input, a cursor move, back and no, and no also
		// returns to walking.
		if (GameRules.consumePending(this))
			return false;
		boolean yes = false;
		if (inputState == 3 || inputState == 4) {
			selectedIndex = 1 - selectedIndex;
		} else if (inputState == 5) {
			if (selectedIndex == 0)
				yes = true;
			else
				setMode(10);
		} else {
			waitingInput = true;
		}
		inputState = 0;
		return yes;
	}

	/** Mode 202: the shutter at the counter closes the shop for a while (vars[26] 1) or opens it again (0). */
	private void shutter() {
		if (yes()) {
			// Each yes flips vars[26] between 0 and 1.
			gameState.vars[26] = gameState.vars[26] == 0 ? 1 : 0;
			setMode(10);
		}
	}

	/**
	 * Mode 335: the church tenant purifies all the cooling water (item 99) held, 5 G each; vars[39]
	 * is the count and vars[40] the minutes, after which NpcDialogue.onTalk gives 2 holy water each.
	 */
	private void holyWater() {
		if (yes()) {
			// All the cooling water held is taken, so 12 units cost 60 G.
			int n = players[0].itemCounts[99];
			if (pay(5 * n, selectedId)) {
				GameRules.addItem(this, 0, 99, -n);
				gameState.vars[39] = n;
				// The order takes between 360 and 419 minutes.
				gameState.vars[40] = randomInt(60) + 360;
				message = GameData2.PersonNames[selectedId] + "「お預かりしました。\n神のお力で邪気を祓いますので、\nしばらくお待ちください」";
				setMode(96);
			}
		}
	}

	/** Mode 140: person 52's service, 500 G; records[11] counts it, vars[83] is its hours of effect in battle. */
	private void paidService() {
		// Because of &&, pay runs only after a yes, and the effect applies only when it was paid
		// for.
		if (yes() && pay(500, selectedId)) {
			gameState.records[11]++;
			gameState.vars[83] = 24;
			message = GameData2.PersonNames[selectedId] + "「ぱふぱふ…ぱふぱふ…」\n" + gameState.playerName + "「おお…！\n体中に力がみなぎってきた！」";
			setMode(96);
		}
	}

	/**
	 * Mode 10 on the field, confirm while standing on the parked airship (vars[47], vars[48]): it
	 * rises (the reverse of the landing in DungeonEvents.advanceTurn) and flies in mode 20.
	 */
	private boolean takeOff() {
		// Works only on the field (vars[23] 1), with an airship parked (vars[47] not -1) and the
		// hero standing on its tile.
		if (gameState.vars[23] != 1 || gameState.vars[47] == -1 || players[0].status[0] != gameState.vars[47]
				|| players[0].status[1] != gameState.vars[48])
			return false;
		setMode(20);
		// The rise is drawn in a blocking loop. From 0 it takes 40 frames with 15 ms sleeps, about
		// 600 ms, and no input is processed meanwhile.
		while (hikeYPos > -40) {
			hikeYPos--;
			drawFrame();
			GameUtils.sleepAdjusted(this, 15);
		}
		bonusTimer = 0;
		// BGM 10 is the music of the flight in mode 20.
		playBgm(10);
		return true;
	}

	// ---- Persons: talking, the person menu, requests, family and bodyguard ----

	/** The women with a married line in showNpcLine (status[35] % 10 >= 5): the brides to introduce. */
	private static final int[] BRIDES = { 9, 10, 20, 27, 28, 32, 49, 50, 51 };

	/**
	 * A two-choice prompt (labels at x 72 and 168): left/right move the cursor; returns
	 * selectedIndex on confirm (0 the left label), otherwise -1.
	 */
	private int personChoice() {
		// -1 means no answer on this frame, and callers simply wait.
		int r = -1;
		if (inputState == 3 || inputState == 4)
			selectedIndex = 1 - selectedIndex;
		else if (inputState == 5)
			r = selectedIndex;
		else
			waitingInput = true;
		inputState = 0;
		return r;
	}

	/**
	 * Mode 355, small talk (showNpcLine). A bachelor met in his town, whose line asks for a bride
	 * (2, 3, 5 or 19, the grooms of EventRenderer.drawWeddingCeremony, not married yet), is then
	 * offered an introduction (397).
	 */
	private void smallTalk() {
		// Only while vars[23] is not 0. status[35] % 10 below 4 is the same unmarried test that
		// introduce uses.
		if (inputState == 5 && gameState.vars[23] != 0 && players[selectedId].status[35] % 10 < 4
				&& (selectedId == 2 || selectedId == 3 || selectedId == 5 || selectedId == 19)) {
			inputState = 0;
			// The offer's cursor starts on the right-hand label, 1.
			selectedIndex = 1;
			setMode(397);
			showMessage(0, "戻る");
			return;
		}
		messageWindow(10);
	}

	/** True when there is a church and every church has its priest (the wedding scenes draw him). */
	private boolean churchReady() {
		// found stays false when there is no church, so a map without one is not ready either. A
		// single empty church also makes the result false.
		boolean found = false;
		for (int i = 0; i < gameState.areaTypes.length; i++) {
			if (gameState.areaTypes[i] == 4) {
				if (gameState.residents[i] == -1)
					return false;
				found = true;
			}
		}
		return found;
	}

	/**
	 * Mode 397: introduce a bride to selectedId? It needs the church and a ring (item 135), which
	 * runMatchmakingWedding hands to her; the unmarried brides become candidateIds (cursorRow of them), 398.
	 */
	private void introduce() {
		if (GameRules.consumePending(this))
			return;
		int c = personChoice();
		if (c == 1) {
			setMode(10);
		} else if (c == 0) {
			if (!churchReady() || players[0].itemCounts[135] <= 0) {
				message = "教会と神父と" + ItemData.itemNames[135] + "が必要です。";
				setMode(90);
				return;
			}
			int n = 0;
			for (int i = 0; i < BRIDES.length; i++) {
				// The hero's wife is never a candidate.
				if (BRIDES[i] != gameState.vars[27] && players[BRIDES[i]].status[35] % 10 < 4)
					candidateIds[n++] = BRIDES[i];
			}
			if (n == 0) {
				message = "紹介できる女性がいません。";
				setMode(90);
				return;
			}
			// cursorRow holds the candidate count, which chooseBride uses as its wrap limit.
			cursorRow = n;
			selectedIndex = 0;
			setMode(398);
		}
	}

	/** Mode 398: up/down over the candidates; confirm holds their wedding (runMatchmakingWedding: 399, then 10). */
	private void chooseBride() {
		// The introduction message and mode 92 are set before runMatchmakingWedding, which then
		// takes over the flow.
		if (GameRules.consumePending(this))
			return;
		if (inputState == 1) {
			if (--selectedIndex < 0)
				selectedIndex = cursorRow - 1;
		} else if (inputState == 2) {
			if (++selectedIndex >= cursorRow)
				selectedIndex = 0;
		} else if (inputState == 5) {
			inputState = 0;
			message = GameData2.PersonNames[candidateIds[selectedIndex]] + "を" + GameData2.PersonNames[selectedId]
					+ "に紹介しました。";
			setMode(92);
			NpcDialogue.runMatchmakingWedding(this);
		} else {
			waitingInput = true;
		}
		inputState = 0;
	}

	/** Mode 19: which building to let to selectedId, on the town grid of drawMessageWindow. */
	private void rentBuilding() {
		// When navigateMenu uses the input to move the cursor, this frame only clears inputState.
		if (GameRules.consumePending(this))
			return;
		if (!GameRules.navigateMenu(this)) {
			// areaTypes -1 is an empty plot and residents -1 an empty building. Confirm on
			// anything else only waits.
			int area = GameRules.getMenuSelection(this);
			// Only a building with nobody in it; the window tells what stands on the plot.
			if (inputState == 5 && gameState.areaTypes[area] != -1 && gameState.residents[area] == -1) {
				inputState = 0;
				// The church is for the priest (30) or the would-be sister (20), as finishBuilding
				// says and the wedding scenes assume.
				if (gameState.areaTypes[area] == 4 && selectedId != 20 && selectedId != 30) {
					message = "教会は神父かシスターにしか貸せません。";
					setMode(90);
					return;
				}
				// The reverse of GameRules.dismissUnit; the new tenant walks to his room.
				gameState.residents[area] = selectedId;
				// status[22] stores the area plus 3, so plot 0 is stored as 3. vars[15] goes up by
				// one with each letting.
				players[selectedId].status[22] = area + 3;
				gameState.vars[15]++;
				GameRules.sendHome(this, selectedId);
				message = GameData2.PersonNames[selectedId] + "に" + GameData2.BuildingNames[gameState.areaTypes[area]]
						+ "を貸しました。";
				setMode(90);
			} else {
				waitingInput = true;
			}
		}
		inputState = 0;
	}

	/** Mode 60 (talking to the wife): borrow from her (61) or repay the loan totals[1] (62). */
	private void wifeLoan() {
		if (GameRules.consumePending(this))
			return;
		// The amount restarts at 0 with a step of 1 in both directions.
		int c = personChoice();
		if (c == -1)
			return;
		amount = 0;
		stepSize = 1;
		showMessage(1, "1");
		if (c == 0) {
			setMode(61);
		} else {
			// The repayment limit is the smaller of the debt and the hero's gold, and never below
			// 0: a debt of 300 with 200 G gives 200.
			cursorRow = Math.max(0, Math.min(gameState.totals[1], players[0].money[0]));
			setMode(62);
		}
	}

	/**
	 * Modes 61 and 62: the amount to borrow (up to the wife's gold) or to repay (up to cursorRow),
	 * as the amounts of modes 56 and 58; confirm moves the gold and shows the loan again (60).
	 */
	private void loanAmount(int mode) {
		// The limit is worked out again each frame, so for borrowing it follows the wife's current
		// gold.
		int wife = gameState.vars[27];
		int max = mode == 61 ? players[wife].money[0] : cursorRow;
		if (plantPressed) {
			stepSize = stepSize >= 1000 ? 1 : stepSize * 10;
			showMessage(1, String.valueOf(stepSize));
		}
		if (GameRules.consumePending(this)) {
			showMessage(1, null);
			return;
		}
		if (inputState == 1) {
			amount = 0;
		} else if (inputState == 2) {
			amount = max;
		} else if (inputState == 4) {
			amount -= stepSize;
			if (amount < 0)
				amount = max;
		} else if (inputState == 3) {
			amount += stepSize;
			if (amount > max)
				amount = 0;
		} else if (inputState == 5) {
			// One signed amount moves gold both ways. Borrowing 50 adds 50 to the debt totals[1]
			// and to the hero, and takes 50 from the wife; repaying 50 reverses all three.
			int a = mode == 61 ? amount : -amount;
			gameState.totals[1] += a;
			players[wife].money[0] -= a;
			players[0].money[0] += a;
			showMessage(1, null);
			setMode(60);
		} else {
			waitingInput = true;
		}
		inputState = 0;
	}

	/** Mode 84: hire selectedId for cursorRow G a day, ten days; resetPosition walks him to the shop. */
	private void hireGuard() {
		// The daily price in cursorRow was set before this mode. resetPosition then carries out
		// the hiring.
		if (GameRules.consumePending(this))
			return;
		int c = personChoice();
		if (c == 0) {
			message = GameData2.PersonNames[selectedId] + "を用心棒に雇いました。";
			ShopEvents.resetPosition(this);
		} else if (c == 1) {
			setMode(10);
		}
	}

	/**
	 * Mode 392 (story stage 1, person 39 at the counter): the first contract, free this once; it
	 * moves the story on. Refused, he goes home and comes back with the offer.
	 */
	private void firstGuard() {
		int c;
		// Back counts as a refusal here.
		if (cancelPending) {
			cancelPending = false;
			inputState = 0;
			c = 1;
		} else {
			c = personChoice();
		}
		if (c == 0) {
			// A price of 0 in cursorRow makes this first contract free.
			cursorRow = 0;
			message = GameData2.PersonNames[selectedId] + "を用心棒に雇いました。";
			ShopEvents.resetPosition(this);
			EventScript.advanceEvent(this);
		} else if (c == 1) {
			GameRules.sendHome(this, selectedId);
			setMode(10);
		}
	}

	/** Called in mode 10: when the bodyguard's days (vars[68]) have run out, he asks for a renewal (416). */
	private boolean guardContractEnds() {
		// Fires only with a bodyguard present (vars[20]), his days at 0 or below, and bonusTimer
		// run down. The renewal price is worked out into cursorRow, and his picture is loaded for
		// mode 416.
		if (gameState.vars[20] == -1 || gameState.vars[68] > 0 || bonusTimer > 0)
			return false;
		selectedId = gameState.vars[20];
		cursorRow = GameRules.calcPrice(this);
		selectedIndex = 0;
		GameUtils.reloadImage(this, GameRules.mapSprite(this, GameData2.PersonPictures[selectedId], selectedId), 0);
		setMode(416);
		return true;
	}

	/** Mode 416: renew for ten days at cursorRow G a day, or the bodyguard leaves; back is no answer. */
	private void renewGuard() {
		// Back is dropped at once, so only left, right and confirm count.
		cancelPending = false;
		int c = personChoice();
		if (c == 0) {
			// Ten more days at the newly worked-out daily price.
			gameState.vars[68] = 10;
			gameState.vars[69] = cursorRow;
			setMode(10);
		} else if (c == 1) {
			dismissGuard();
			setMode(10);
		}
	}

	/** The bodyguard leaves the hero, as resetPosition sends off the one before. */
	private void dismissGuard() {
		// vars[20] is cleared, and status[3] 0 with position -1, -1 takes him off the map.
		int g = gameState.vars[20];
		gameState.vars[20] = -1;
		players[g].status[3] = 0;
		players[g].status[0] = -1;
		players[g].status[1] = -1;
	}

	/** Mode 86: the hero asked the bodyguard to quit and he agreed; he leaves on confirm or back. */
	private void fireGuard() {
		// Confirm and back both end the contract.
		if (inputState == 5 || cancelPending) {
			cancelPending = false;
			dismissGuard();
			setMode(10);
		} else {
			waitingInput = true;
		}
		inputState = 0;
	}

	/**
	 * Mode 131: divorce the wife (selectedId) for debtAmount G. She becomes an ex-wife (status[23],
	 * which a new proposal reads), the hero's divorce count (status[23]) rises, a child misses her
	 * (vars[30]), and she leaves: her farewell is 132.
	 */
	private void divorce() {
		// Gold is checked before anything changes, and the settlement debtAmount goes to her.
		if (GameRules.consumePending(this))
			return;
		int c = personChoice();
		if (c == 1) {
			setMode(10);
		} else if (c == 0) {
			if (players[0].money[0] < debtAmount) {
				message = "ゴールドが足りません。";
				setMode(90);
				return;
			}
			GameRules.addGold(this, -debtAmount);
			players[selectedId].money[0] += debtAmount;
			gameState.vars[27] = -1;
			players[selectedId].status[23]++;
			players[0].status[23]++;
			// vars[30] is set only when there is a child (vars[28]).
			if (gameState.vars[28] != -1)
				gameState.vars[30] = 1;
			players[selectedId].status[3] = 0;
			players[selectedId].status[0] = -1;
			players[selectedId].status[1] = -1;
			setMode(132);
		}
	}

	/** Mode 358: the wife asks boy (0) or girl (1); vars[41] is read at the birth (126, then 3). */
	private void babySex() {
		// The left label gives 0 and the right label gives 1.
		if (GameRules.consumePending(this))
			return;
		int c = personChoice();
		if (c != -1) {
			gameState.vars[41] = c;
			setMode(10);
		}
	}

	/**
	 * Mode 396: give a discount coupon (item 174), which is selling it for 0 G (mode 56 gives it,
	 * with the friendship and the story step), or open the person menu (14).
	 */
	private void coupon() {
		if (GameRules.consumePending(this))
			return;
		// Imitates a confirm in mode 56: the item 174, an amount of one at 0 G, the mode and
		// inputState 5 are all set, and the shop dialog runs in this same frame.
		int c = personChoice();
		if (c == 0) {
			itemId = 174;
			jumpCount = 1;
			amount = 0;
			setMode(56);
			inputState = 5;
			ShopEvents.handleShopDialog(this);
		} else if (c == 1) {
			selectedIndex = 0;
			setMode(14);
			showMessage(0, "戻る");
		}
	}

	/**
	 * Mode 410: the broker's pine, bamboo and plum courses. Only the bamboo one (500 G) has a
	 * treasure in the code: item vars[65] hidden west of his town at vars[66], vars[67], where
	 * DungeonEvents.onPlayerStep finds it and which interact then recalls.
	 */
	private void broker() {
		// Three wrapping rows. Confirm acts only on row 1, and confirm on row 0 or 2 counts as no
		// input.
		if (GameRules.consumePending(this))
			return;
		if (inputState == 1) {
			if (--selectedIndex < 0)
				selectedIndex = 2;
		} else if (inputState == 2) {
			if (++selectedIndex > 2)
				selectedIndex = 0;
		} else if (inputState == 5 && selectedIndex == 1) {
			inputState = 0;
			// The treasure is hidden before the message is built, and building the message calls
			// describeDirection.
			if (players[0].money[0] < 500) {
				message = "ゴールドが足りません。";
				setMode(90);
			} else {
				GameRules.addGold(this, -500);
				hideTreasure();
				message = GameData2.PersonNames[41] + "「宝の場所は、\n" + GameRules.describeDirection(this) + "だ。\n忘れんなよ」";
				setMode(92);
			}
		} else {
			waitingInput = true;
		}
		inputState = 0;
	}

	/** A field, forest or hill tile of the world map west of the broker's town (describeDirection says west). */
	private void hideTreasure() {
		// x is drawn between 3 and 22 tiles west of MapLinks[5], and y within 10 tiles north or
		// south. Draws repeat until the tile is 214, 216 or 219, and only that accepted spot is
		// stored.
		int tx = GameData2.MapLinks[5][0];
		int ty = GameData2.MapLinks[5][1];
		while (true) {
			int x = tx - 3 - randomInt(20);
			int y = ty - 10 + randomInt(21);
			int t = GameRules.getOutsideTile(this, x, y);
			if (t == 214 || t == 216 || t == 219) {
				gameState.vars[66] = x;
				gameState.vars[67] = y;
				return;
			}
		}
	}

	// ---- The dungeon and battles ----

	/**
	 * Mode 135: a locked chest, open (0) or leave (1). Opening spends a key (176). On the boss floor
	 * (vars[70] 3) the chest is the fixed one in row chestIndex; a maze chest opens as openChest does.
	 */
	private void lockedChest() {
		// Left and right flip between open (0) and leave (1).
		if (GameRules.consumePending(this))
			return;
		if (inputState == 3 || inputState == 4) {
			selectedIndex = 1 - selectedIndex;
		} else if (inputState == 5) {
			inputState = 0;
			if (selectedIndex == 1) {
				setMode(10);
			} else if (gameState.vars[70] == 3) {
				GameRules.addItem(this, 0, 176, -1);
				// The chest is row chestIndex of the current map vars[23]. chest[0] -1 marks it
				// open, chest[2] is its item, and records[4] counts the chests opened.
				int[] chest = gameState.treasureChests[gameState.vars[23]][chestIndex];
				chest[0] = -1;
				GameRules.addItem(this, 0, chest[2], 1);
				gameState.records[4]++;
				message = "宝箱を開けた！なんと、\n" + ItemData.itemNames[chest[2]] + "を1個手に入れた！";
				setMode(92);
			} else {
				// The key is spent before openChest runs.
				GameRules.addItem(this, 0, 176, -1);
				DungeonEvents.openChest(this, true);
			}
		} else {
			waitingInput = true;
		}
		inputState = 0;
	}

	/** Mode 390: fight the person to take the item of the offer (itemId x jumpCount) for free (0), or not (1). */
	private void fightForItem() {
		// robberyFight marks the coming battle as the fight for the item. itemTarget is reset
		// before battle mode 64.
		if (GameRules.consumePending(this))
			return;
		if (inputState == 3 || inputState == 4) {
			selectedIndex = 1 - selectedIndex;
		} else if (inputState == 5) {
			if (selectedIndex == 0) {
				robberyFight = true;
				itemTarget = -1;
				setMode(64);
			} else {
				setMode(10);
			}
		} else {
			waitingInput = true;
		}
		inputState = 0;
	}

	/** Mode 391: the farmer gearSlot caught the hero taking wheat: fight (0), or apologise (1, or back), give it back and reap his wheat for 10 G from then on. */
	private void wheatOwner() {
		// There is no consumePending here, because back means the apology, just like confirm on
		// row 1.
		if (inputState == 3 || inputState == 4) {
			selectedIndex = 1 - selectedIndex;
		} else if (inputState == 5 && selectedIndex == 0) {
			itemTarget = -1;
			setMode(64);
		} else if (inputState == 5 || cancelPending) {
			cancelPending = false;
			GameRules.addItem(this, 0, 147, -1);
			// gearSlot 2 selects vars[58], and any other value vars[59]; either is set to 2.
			gameState.vars[gearSlot == 2 ? 58 : 59] = 2;
			gearSlot = -1;
			setMode(10);
		} else {
			waitingInput = true;
		}
		inputState = 0;
	}

	/** Mode 411: person 1 caught the hero in his shop at night; confirm starts the fight. */
	private void nightIntruder() {
		// Back is dropped on every frame, and only confirm moves on, always to a fight with person
		// 1.
		if (inputState == 5) {
			itemTarget = -1;
			selectedId = 1;
			setMode(64);
		} else {
			waitingInput = true;
		}
		cancelPending = false;
		inputState = 0;
	}
}
