/*
 * Hosts the game screen: it reads the saved orientation choice and builds one of two layouts, then
 * adds it to the inflated layout's waku container. In landscape, a square GameView sits between an
 * arrow column and an action column; in portrait, the square view sits above three rows of
 * buttons. Every button sends its touches to the GameView and carries an id from 100 to 106, and
 * the ids are the same in both layouts. The lifecycle callbacks pause and resume the game and its
 * music, and each pause can trigger an autosave to slot 3. The helper methods at the end can be
 * called from any thread: they show dialogs, relabel buttons or toggle the ad by posting work
 * through uiHandler.
 */
package jp.selrezo.dboukenlite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.co.imobile.android.AdView;

public class DBoukenLA extends Activity {
	/**
	 * Pixel margin on every side of each button; the portrait sizes subtract 8 to leave room for
	 * two of these margins.
	 */
	public static final int margin = 4;
	private static final int wrapSize = LinearLayout.LayoutParams.WRAP_CONTENT;
	/**
	 * Height in dp kept free below the portrait rows; buildPortraitLayout converts it to pixels
	 * with the display density.
	 */
	public static int bottomBarDp = 50;
	protected LinearLayout root;
	protected RelativeLayout middleRow;
	protected LinearLayout arrowColumn;
	protected LinearLayout actionColumn;
	protected Button upButton;
	protected Button downButton;
	protected Button leftButton;
	protected Button rightButton;
	protected Button backButton;
	protected Button plantButton;
	protected Button confirmButton;
	protected Button portraitBackButton;
	protected Button portraitPlantButton;
	protected TextView statusText;
	/**
	 * 1 means portrait and 0 landscape, read from the s_gamendir preference; it selects both the
	 * inflated layout and the builder method.
	 */
	public int screenDirection;
	protected GameView gameView=null;
	/**
	 * Created while the activity is constructed on the main thread, so it is bound to the main
	 * looper; the helper methods post to it so that views are only touched on the UI thread.
	 */
	public Handler uiHandler=new Handler();
	public EditText nameInput;
	/**
	 * Filled only by buildPortraitLayout, in this order: back/up/plant, then left/confirm/right,
	 * then down alone.
	 */
	protected LinearLayout[] rowLayouts=new LinearLayout[3];
	/**
	 * Music index captured in onPause and replayed in onResume; -1 means nothing has been captured
	 * yet in this instance.
	 */
	protected int savedIndex;
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Defaults to portrait when no orientation has ever been saved.
		SharedPreferences pref=getSharedPreferences("game_data",Context.MODE_PRIVATE);
		screenDirection=pref.getInt("s_gamendir",1);
		applyOrientation();
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature must be called before setContentView, otherwise Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		savedIndex=-1;
		if(screenDirection==1) setContentView(R.layout.main);
		else setContentView(R.layout.main_l);
		// The view must exist before either builder runs, because every button registers it as its
		// touch listener.
		if(gameView==null){
			gameView=new GameView(this);
			gameView.setId(99);
		}
		if(screenDirection==0) buildLandscapeLayout(this);
		else buildPortraitLayout(this);
		LinearLayout main=(LinearLayout)findViewById(R.id.waku);
		main.addView(root);
		// The flag is cleared before the dialog is shown, so each autosave is announced only once,
		// on the next launch.
		if(pref.getBoolean("s_autosave",false)){
			SharedPreferences.Editor editor=pref.edit();
			editor.putBoolean("s_autosave",false);
			editor.commit();
			new AlertDialog.Builder(this).setIcon(R.drawable.icon)
			.setTitle("オートセーブ")
			.setMessage("前回の終了時にオートセーブしました。「つづきから」の4番目のデータで再開できます。")
			.setPositiveButton("OK",new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int whichButton){
				}
			}).show();
		}
	}
	public void applyOrientation(){
		// Configuration.ORIENTATION_PORTRAIT=1, ORIENTATION_LANDSCAPE=2
		Configuration config=getResources().getConfiguration();
		// Requests a change only when the current configuration differs from the saved choice.
		if(screenDirection==0&&config.orientation==Configuration.ORIENTATION_PORTRAIT){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}else if(screenDirection==1&&config.orientation==Configuration.ORIENTATION_LANDSCAPE){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}
	public void buildLandscapeLayout(Activity context){
		WindowManager wm=getWindowManager();
		DisplayMetrics dMetrics=new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dMetrics);
		int winWidth=wm.getDefaultDisplay().getWidth();
		int winHeight=wm.getDefaultDisplay().getHeight();
		LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(wrapSize,wrapSize);
		layoutParams.setMargins(margin,margin,margin,margin);
		// The two side columns share the width that the square game view leaves. Example on an
		// 800×480 screen: (800-480)/2 = 160 per column, heightQuarter = (int)(480/4.5) = 106, and
		// the action buttons get 480/4 = 120.
		int halfLayoutWidth=(winWidth-winHeight)/2;
		int heightQuarter=(int)(winHeight/4.5f);
		upButton=new Button(context);
		upButton.setText("↑");
		upButton.setHeight(heightQuarter);
		upButton.setWidth(halfLayoutWidth);
		// The ids 100 to 106 are reused in the portrait layout, so a findViewById lookup in
		// setButtonText finds the same control in either orientation.
		upButton.setOnTouchListener(gameView);
		upButton.setFocusable(false);
		upButton.setFocusableInTouchMode(false);
		upButton.setId(100);
		upButton.setBackgroundResource(R.drawable.color_stateful);
		upButton.setLayoutParams(layoutParams);
		downButton=new Button(context);
		downButton.setText("↓");
		downButton.setHeight(heightQuarter);
		downButton.setOnTouchListener(gameView);
		downButton.setFocusable(false);
		downButton.setFocusableInTouchMode(false);
		downButton.setId(101);
		downButton.setBackgroundResource(R.drawable.color_stateful);
		downButton.setLayoutParams(layoutParams);
		leftButton=new Button(context);
		leftButton.setText(" ←　 ");
		leftButton.setHeight(heightQuarter);
		// Left and right share one column row, so each gets half of it (80 in the example above),
		// below the theme's minimum button width.
		leftButton.setWidth(halfLayoutWidth/2);
		leftButton.setMinimumWidth(0);
		leftButton.setGravity(Gravity.LEFT);
		leftButton.setOnTouchListener(gameView);
		leftButton.setFocusable(false);
		leftButton.setFocusableInTouchMode(false);
		leftButton.setId(102);
		leftButton.setBackgroundResource(R.drawable.color_stateful);
		leftButton.setLayoutParams(layoutParams);
		rightButton=new Button(context);
		rightButton.setText(" 　→ ");
		rightButton.setHeight(heightQuarter);
		rightButton.setWidth(halfLayoutWidth/2);
		rightButton.setMinimumWidth(0);
		rightButton.setGravity(Gravity.RIGHT);
		rightButton.setOnTouchListener(gameView);
		rightButton.setFocusable(false);
		rightButton.setFocusableInTouchMode(false);
		rightButton.setId(103);
		rightButton.setBackgroundResource(R.drawable.color_stateful);
		rightButton.setLayoutParams(layoutParams);
		plantButton=new Button(context);
		plantButton.setText("苗植");
		plantButton.setHeight(winHeight/4);
		plantButton.setWidth(halfLayoutWidth);
		plantButton.setOnTouchListener(gameView);
		plantButton.setFocusable(false);
		plantButton.setFocusableInTouchMode(false);
		plantButton.setId(106);
		plantButton.setBackgroundResource(R.drawable.color_stateful);
		plantButton.setLayoutParams(layoutParams);
		backButton=new Button(context);
		backButton.setText("戻る");
		backButton.setHeight(winHeight/4);
		backButton.setWidth(halfLayoutWidth);
		backButton.setOnTouchListener(gameView);
		backButton.setFocusable(false);
		backButton.setFocusableInTouchMode(false);
		backButton.setId(104);
		backButton.setBackgroundResource(R.drawable.color_stateful);
		backButton.setLayoutParams(layoutParams);
		confirmButton=new Button(context);
		confirmButton.setText("決定");
		confirmButton.setHeight(winHeight/4);
		confirmButton.setWidth(halfLayoutWidth);
		confirmButton.setOnTouchListener(gameView);
		confirmButton.setFocusable(false);
		confirmButton.setFocusableInTouchMode(false);
		confirmButton.setId(105);
		confirmButton.setBackgroundResource(R.drawable.color_stateful);
		confirmButton.setLayoutParams(layoutParams);
		middleRow=new RelativeLayout(context);
		// Invisible spacer with id 1 and the full column width; it gives the row its width and is
		// the anchor for the right arrow.
		TextView blank=new TextView(context);
		blank.setId(1);
		blank.setWidth(halfLayoutWidth);
		downButton.setWidth(halfLayoutWidth);
		middleRow.addView(blank);
		middleRow.addView(leftButton);
		middleRow.setGravity(Gravity.CENTER_HORIZONTAL);
		RelativeLayout.LayoutParams rLayoutParams=new RelativeLayout.LayoutParams(wrapSize,wrapSize);
		// Pins the right arrow's right edge to the spacer's right edge, while the left arrow stays
		// at the default top-left, so the two arrows sit at opposite ends of the column.
		rLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT,1);
		middleRow.addView(rightButton,rLayoutParams);
		arrowColumn=new LinearLayout(context);
		arrowColumn.setOrientation(LinearLayout.VERTICAL);
		TextView blank2=new TextView(context);
		blank2.setText(" ");
		// Top padding of winHeight/6 (80 on a 480-pixel height) pushes the arrows down; the action
		// column uses winHeight/5 (96) instead.
		blank2.setHeight(winHeight/6);
		arrowColumn.addView(blank2);
		arrowColumn.addView(upButton);
		arrowColumn.addView(middleRow);
		arrowColumn.addView(downButton);
		arrowColumn.setGravity(Gravity.TOP);
		actionColumn=new LinearLayout(context);
		actionColumn.setOrientation(LinearLayout.VERTICAL);
		TextView blank3=new TextView(context);
		blank3.setText(" ");
		blank3.setHeight(winHeight/5);
		actionColumn.addView(blank3);
		actionColumn.addView(plantButton);
		actionColumn.addView(backButton);
		actionColumn.addView(confirmButton);
		actionColumn.setGravity(Gravity.TOP);
		root=new LinearLayout(context);
		root.setOrientation(LinearLayout.HORIZONTAL);
		root.addView(arrowColumn);
		// The game view is forced to a winHeight square, which is why the side columns split
		// winWidth-winHeight between them.
		root.addView(gameView,new LinearLayout.LayoutParams(winHeight,winHeight));
		root.addView(actionColumn);
		root.setGravity(Gravity.CENTER);
	}
	public void buildPortraitLayout(Activity context){
		WindowManager wm=getWindowManager();
		DisplayMetrics dMetrics=new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dMetrics);
		int winWidth=wm.getDefaultDisplay().getWidth();
		int winHeight=wm.getDefaultDisplay().getHeight();
		float dpi=dMetrics.density;
		LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(wrapSize,wrapSize);
		layoutParams.setMargins(margin,margin,margin,margin);
		// The height left after the winWidth-square view and the dp bar is split into three rows,
		// minus 8 for two 4-pixel margins. Example: 480×800 at density 1.5 gives (800-480-75)/3-8
		// = 73, and the width is 480/3-8 = 152.
		int rowHeight=(winHeight-winWidth-(int)(dpi*bottomBarDp))/3-8;
		int rowOthers=winWidth/3-8;
		upButton=new Button(context);
		upButton.setText("↑");
		upButton.setHeight(rowHeight);
		upButton.setWidth(rowOthers);
		upButton.setOnTouchListener(gameView);
		upButton.setFocusable(false);
		upButton.setFocusableInTouchMode(false);
		upButton.setId(100);
		upButton.setBackgroundResource(R.drawable.color_stateful);
		upButton.setLayoutParams(layoutParams);
		downButton=new Button(context);
		downButton.setText("↓");
		downButton.setHeight(rowHeight);
		downButton.setWidth(rowOthers);
		downButton.setOnTouchListener(gameView);
		downButton.setFocusable(false);
		downButton.setFocusableInTouchMode(false);
		downButton.setId(101);
		downButton.setBackgroundResource(R.drawable.color_stateful);
		downButton.setLayoutParams(layoutParams);
		leftButton=new Button(context);
		leftButton.setText(" ←　 ");
		leftButton.setHeight(rowHeight);
		leftButton.setWidth(rowOthers);
		leftButton.setOnTouchListener(gameView);
		leftButton.setFocusable(false);
		leftButton.setFocusableInTouchMode(false);
		leftButton.setId(102);
		leftButton.setBackgroundResource(R.drawable.color_stateful);
		leftButton.setLayoutParams(layoutParams);
		rightButton=new Button(context);
		rightButton.setText(" 　→ ");
		rightButton.setHeight(rowHeight);
		rightButton.setWidth(rowOthers);
		rightButton.setOnTouchListener(gameView);
		rightButton.setFocusable(false);
		rightButton.setFocusableInTouchMode(false);
		rightButton.setId(103);
		rightButton.setBackgroundResource(R.drawable.color_stateful);
		rightButton.setLayoutParams(layoutParams);
		// These are separate instances from backButton and plantButton but reuse ids 104 and 106,
		// so code that addresses controls by id works in both layouts.
		portraitBackButton=new Button(context);
		portraitBackButton.setText("戻る");
		portraitBackButton.setHeight(rowHeight);
		portraitBackButton.setWidth(rowOthers);
		portraitBackButton.setOnTouchListener(gameView);
		portraitBackButton.setFocusable(false);
		portraitBackButton.setFocusableInTouchMode(false);
		portraitBackButton.setId(104);
		portraitBackButton.setBackgroundResource(R.drawable.color_stateful);
		portraitBackButton.setLayoutParams(layoutParams);
		portraitPlantButton=new Button(context);
		portraitPlantButton.setText("苗植");
		portraitPlantButton.setHeight(rowHeight);
		portraitPlantButton.setWidth(rowOthers);
		portraitPlantButton.setOnTouchListener(gameView);
		portraitPlantButton.setFocusable(false);
		portraitPlantButton.setFocusableInTouchMode(false);
		portraitPlantButton.setId(106);
		portraitPlantButton.setBackgroundResource(R.drawable.color_stateful);
		portraitPlantButton.setLayoutParams(layoutParams);
		confirmButton=new Button(context);
		confirmButton.setText("決定");
		confirmButton.setHeight(rowHeight);
		confirmButton.setWidth(rowOthers);
		confirmButton.setOnTouchListener(gameView);
		confirmButton.setFocusable(false);
		confirmButton.setFocusableInTouchMode(false);
		confirmButton.setId(105);
		confirmButton.setBackgroundResource(R.drawable.color_stateful);
		confirmButton.setLayoutParams(layoutParams);
		rowLayouts[0]=new LinearLayout(context);
		rowLayouts[0].setOrientation(LinearLayout.HORIZONTAL);
		rowLayouts[0].addView(portraitBackButton);
		rowLayouts[0].addView(upButton);
		rowLayouts[0].addView(portraitPlantButton);
		rowLayouts[1]=new LinearLayout(context);
		rowLayouts[1].setOrientation(LinearLayout.HORIZONTAL);
		rowLayouts[1].addView(leftButton);
		rowLayouts[1].addView(confirmButton);
		rowLayouts[1].addView(rightButton);
		rowLayouts[2]=new LinearLayout(context);
		rowLayouts[2].setOrientation(LinearLayout.HORIZONTAL);
		rowLayouts[2].addView(downButton);
		// Centres the lone down button under the confirm button instead of leaving it
		// left-aligned.
		rowLayouts[2].setGravity(Gravity.CENTER_HORIZONTAL);
		root=new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		// A square of the full screen width at the top; the rows below use the height computed
		// into rowHeight.
		root.addView(gameView,new LinearLayout.LayoutParams(winWidth,winWidth));
		for(int i=0;i<rowLayouts.length;i++){
			root.addView(rowLayouts[i]);
		}
		root.setGravity(Gravity.CENTER);
	}
	@Override
	protected void onResume(){
		super.onResume();
		// Resumes only a game that onPause actually paused and whose state is loaded.
		if(gameView!=null&&gameView.paused&&gameView.gameState!=null&&gameView.gameState.vars!=null){
			// When vars[0] is 3, the game stays paused after resume.
			if(gameView.gameState.vars[0]!=3){
				gameView.paused=false;
				// Skips restarting the music when onPause has not run since the activity was
				// created.
				if(savedIndex!=-1) gameView.playBgm(savedIndex);
				// Sets GameView's wait counter to 32 frames on each resume that unpauses the game.
				gameView.waitFrames=32;
			}
		}
	}
	@Override
	protected void onPause(){
		super.onPause();
		if(gameView!=null){
			// Read before stopBgm so that onResume can restart the same track.
			savedIndex=gameView.bgmId;
			gameView.stopBgm();
			gameView.paused=true;
			if(gameView.gameState!=null&&gameView.gameState.vars!=null){
				// Marks a pending menu when the pause happens while vars[0] is 10.
				if(gameView.gameState.vars[0]==10) gameView.menuPending=true;
			}
			// Runs on every pause; saveGameState itself decides from the game state whether
			// anything is written.
			saveGameState();
		}
	}
	private void saveGameState(){
		// If any of these pieces is missing, the autosave is skipped silently.
		if(gameView==null||gameView.gameState==null||gameView.players==null) return;
		// Only states from 10 through 998 are saved, except 108. Example: vars[0] of 10 or 500
		// saves, while 3, 108 or 999 do not.
		if(gameView.gameState.vars[0]<10
			||gameView.gameState.vars[0]>=999
			||gameView.gameState.vars[0]==108) return;

		// Slot 3 is the autosave slot; saveGameSlot also sets s_autosave for it, so the next
		// onCreate shows the notice.
		saveGameSlot(3);
	}
	/** Writes the game to slot s (0..3): GD at s*1000, the packed players at s*1000+100. */
	public void saveGameSlot(int s){
		// For slot 3, this writes key 3000 here and key 3100 below.
		GameUtils.saveGameData(this,gameView.gameState,s*1000);
		// The players are wrapped in a fixed 54-entry Serializable array; any entries beyond
		// players.length stay null.
		PACK_PD pbox=new PACK_PD();
		pbox.entries=new PD[54];
		for(int i=0;i<gameView.players.length;i++){
			pbox.entries[i]=gameView.players[i];
		}
		GameUtils.saveGameData(this,pbox,s*1000+100);
		SharedPreferences pref=getSharedPreferences("game_data",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=pref.edit();
		// Slot index 3 is the one the startup dialog calls the 4th save. data_ari_s,
		// hiku_ypos_s and savedSlots[s] must stay in step with keys s*1000 and s*1000+100.
		editor.putBoolean("data_ari_"+s,true);
		// Only the autosave slot raises the flag that onCreate turns into the startup notice.
		if(s==3) editor.putBoolean("s_autosave",true);
		editor.putInt("hiku_ypos_"+s,gameView.hikeYPos);
		editor.commit();
		// Keeps GameView's in-memory slot table in step with the data_ari flag just committed.
		gameView.savedSlots[s]=true;
	}
	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Only sets a flag on GameView; nothing here stops the view directly.
		if(gameView!=null) gameView.exitPending=true;
	}
	public void showNameDialog(){
		// Captured into locals so that the nested listeners can reach them.
		final GameView game=this.gameView;
		DBoukenLA context=this;
		// The game is paused before the dialog appears; only the dialog's OK button clears the
		// pause.
		gameView.paused=true;
		// The worker thread only posts to uiHandler, so the dialog is built on the UI thread no
		// matter which thread called this method.
		new Thread(new Runnable(){public void run(){uiHandler.post(new Runnable(){
			@Override
			public void run(){
				// Stored in the public field rather than a local, so the typed text stays
				// reachable after OK is pressed.
				nameInput=new EditText(context);
				// Because the dialog is not cancelable, OK is the only way to close it, so
				// nameEntered is set before the game continues.
				new AlertDialog.Builder(context).setIcon(R.drawable.icon)
				.setTitle("名前入力（４文字まで）")
				.setView(nameInput)
				.setCancelable(false)
				.setPositiveButton("OK",new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int whichButton){
						game.nameEntered=true;
						game.paused=false;
					}
				}).show();
			}
		});}}).start();
	}
	public void setButtonText(final int i,final String s){
		new Thread(new Runnable(){public void run(){uiHandler.post(new Runnable(){
			@Override
			public void run(){
				// i must be the id of a view in the current layout, such as 100 to 106 from the
				// builders, and the cast requires that view to be a Button.
				Button button=(Button)findViewById(i);
				button.setText(s);
			}
		});}}).start();
	}
	public void setAdVisible(final boolean visible){
		// Returns at once when screenDirection is 1, so the ad is only toggled in landscape.
		if(screenDirection==1) return;
		new Thread(new Runnable(){public void run(){uiHandler.post(new Runnable(){
			@Override
			public void run(){
				// Null-checked because the current layout may not contain an ad view.
				AdView adView=(AdView)findViewById(R.id.ad);
				if(visible){
					if(adView!=null) adView.setVisibility(View.VISIBLE);
				}else{
					// GONE also frees the space the ad occupied, unlike INVISIBLE.
					if(adView!=null) adView.setVisibility(View.GONE);
				}
			}
		});}}).start();
	}
	public void showLoadError(){
		DBoukenLA context=this;
		new Thread(new Runnable(){public void run(){uiHandler.post(new Runnable(){
			@Override
			public void run(){
				// Built on the UI thread through uiHandler; OK only dismisses the dialog.
				new AlertDialog.Builder(context).setIcon(R.drawable.icon)
				.setTitle("ロード失敗")
				.setMessage("一時データが壊れています。すみませんが、このデータは利用できません。アプリが中断された時の端末の状態に問題があったと考えられます。")
				.setPositiveButton("OK",new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int whichButton){
					}
				}).show();
			}
		});}}).start();
	}
}
