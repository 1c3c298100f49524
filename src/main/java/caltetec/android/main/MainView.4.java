/*
 * Runs the game's client startup and screen flow on a SurfaceView, and offers static helpers for
 * showing toasts from anywhere in the game. Each private do* method is a stage handler driven by a
 * step number. Step 1 sets the stage up, step 2 runs once per tick, step 3 tears it down and step
 * 4 draws. Step 2 returns 0 to stay in the stage, or another code for the caller to act on. The
 * stages share state through static fields here and in World, Common and ViewDraw. Any code that
 * posts text from a worker thread goes through the toastHandler or addHandler messages rather than
 * building toasts directly.
 */
package caltetec.android.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;
import android.widget.Toast;
import com.alteto.quick.MainActivity;
import com.alteto.quick.R;
import com.quicksdk.Extend;
import java.util.HashMap;
import java.util.Vector;
import caltetec.android.map.Map;
import caltetec.android.view.LayoutListener;
import caltetec.android.view.LoginView;
import caltetec.android.view.MainLayout;
import caltetec.android.view.MainMenuSettingView;
import caltetec.android.view.MainMenuView;
import caltetec.android.view.TextView_MMO2;
import caltetec.android.view.WaitingView;

public class MainView extends SurfaceView implements SurfaceHolder.Callback, LayoutListener {

	/**
	 * Must be set before any toast helper or loading step runs, because every Toast and TextView
	 * built here is created from it.
	 */
	public static Context mainContext;

	/**
	 * Frame counter advanced by doLogo step 2 and reset to 0 by doLogo step 3.
	 */
	public static int gAction = 0;
	long ltime = 0;

	/**
	 * Created with the no-argument Handler constructor, so it is bound to the Looper of the thread
	 * that first loads this class. Only what 577 is acted on; other codes are ignored.
	 */
	public static Handler toastHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 577:
				if (msg.obj != null) {
					showBottomviewToast((String) msg.obj);
				}
				break;
			}
		}
	};
	
	/**
	 * Null or empty text is dropped. Otherwise the text is posted to addHandler with code 542, so
	 * the call is not restricted to the UI thread.
	 */
	public static void sendToastHandler(String text){
		if (text != null && !"".equals(text)) {
			Message message = addHandler.obtainMessage(542, text);
			addHandler.sendMessage(message);
		}
	}
	
	public static void sendUseBoxToastHandler(String text){
		if (text != null && !"".equals(text)) {
			Message message = addHandler.obtainMessage(2003, text);
			addHandler.sendMessage(message);
		}
	}
	
	public static void sendToastCenterHandler(String text){
		if (text != null && !"".equals(text)) {
			Message message = addHandler.obtainMessage(2000, text);
			addHandler.sendMessage(message);
		}
	}
	
	/**
	 * Posts only while World.isInArenaBattle is true; outside an arena battle the text is silently
	 * discarded.
	 */
	public static void sendbattleToastHandler(String text){
		if (World.isInArenaBattle) {
			if (text != null && !"".equals(text)) {
				Message message = addHandler.obtainMessage(567, text);
				addHandler.sendMessage(message);
			}
		}
	}

	/**
	 * Unlike the other senders, this one goes through toastHandler, whose code 577 ends in
	 * showBottomviewToast.
	 */
	public static void sendbottomviewToastHandler(String text) {
		if (text != null && !"".equals(text)) {
			Message message = toastHandler.obtainMessage(577, text);
			toastHandler.sendMessage(message);
		}
	}
	
	/**
	 * The position travels in the shared static toastpos rather than in the message. A second call
	 * made before the first message is handled replaces it for both messages.
	 */
	public static void sendToastwithPosHandler(String text,int pos){
		if (text != null && !"".equals(text)) {
			toastpos = pos;
			Message message = addHandler.obtainMessage(2002, text);
			addHandler.sendMessage(message);
		}
	}
	
	/**
	 * Only toast instance used by baseShowToast; each new text cancels the one on screen instead
	 * of queuing behind it.
	 */
	public static Toast toast_only;
	public static void showToast4UseBox(String text){
		baseShowToast(text, true);
	}
	/**
	 * The text must not be null. One trailing newline is removed: for "a\nb\n", lastIndexOf gives
	 * 3 and substring(3) is "\n", so the text becomes "a\nb". For "a\n\n", only the last newline
	 * goes, leaving "a\n".
	 */
	public static void baseShowToast(String text,boolean ifUseBox) {
		int startIndex=0;
		int endIndex=0;
		startIndex = Common.getNum(text, "\n");
		endIndex = text.lastIndexOf("\n");
		if (-1 != endIndex) {
			 String lastChar=text.substring(endIndex);
			 if (lastChar!=null&&"\n".equals(lastChar)) {
				 text=text.substring(0, endIndex);
			 }
		}
		
		if (toast_only==null) {
			toast_only=new Toast(mainContext);
		}else {
			toast_only.cancel();
			toast_only=null;
			toast_only=new Toast(mainContext);
		}
		
		TextView mtextview = new TextView_MMO2(MainView.mainContext);
		if (ifUseBox) {
			mtextview.setBackgroundResource(R.drawable.toast_bg);
			mtextview.setTextColor(Color.BLACK);
		}else {
			mtextview.setBackgroundResource(R.drawable.nine_toast_bg_1);
			mtextview.setTextColor(Color.WHITE);
		}
		mtextview.setTextSize(Common.TEXT_SIZE_16);
		// Caps wrapping at four fifths of the screen width, for example 640 pixels on an 800-wide
		// screen.
		mtextview.setMaxWidth(ViewDraw.SCREEN_WIDTH*4/5);
		mtextview.setText(TextView_MMO2.returnColorString(text));
		
		// Offsets are scaled from a 320-wide layout. On an 800-wide screen, the box toast sits
		// 800*50/320 = 125 pixels below the top. The plain toast sits 800*75/320 = 187 pixels
		// above the bottom-left (integer division).
		if (ifUseBox) {
			toast_only.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL,0, ViewDraw.SCREEN_WIDTH*50/320);
		}else {
			toast_only.setGravity(Gravity.LEFT|Gravity.BOTTOM,0, ViewDraw.SCREEN_WIDTH*75/320);
		}
		toast_only.setDuration(Toast.LENGTH_SHORT);
		toast_only.setView(mtextview);
		toast_only.show();
	}
	
	public static void showToast(String text) {
		baseShowToast(text, false);
	}

	public static int toastpos = 0;
	public static boolean ismoreMenu = false;

	public static MMO2Player musicPlayer;

	/**
	 * Text must not be null. The whole string gets black text on a yellow span over the toast_bg
	 * drawable, and any earlier bottom toast is cancelled first, so only one is shown.
	 */
	public static void showBottomviewToast(String text) {
		int endIndex=text.lastIndexOf("\n");
		if (-1 != endIndex) {
			 String lastChar=text.substring(endIndex);
			 if (lastChar!=null&&"\n".equals(lastChar)) {
				 text=text.substring(0, endIndex);
			 }
		}
		
		if (eventMisstionBottomToast != null) {
			eventMisstionBottomToast.cancel();
		}
		
		eventMisstionBottomToast = new Toast(mainContext);
		TextView mtextview = new TextView(MainView.mainContext);
		mtextview.setBackgroundResource(R.drawable.toast_bg);
		SpannableString sp = new SpannableString(text);
		ForegroundColorSpan textColor = new ForegroundColorSpan(Color.BLACK);
		BackgroundColorSpan bgColor = new BackgroundColorSpan(Color.YELLOW);
		sp.setSpan(textColor, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		sp.setSpan(bgColor, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		mtextview.setTextSize(Common.TEXT_SIZE_18);
		mtextview.setMaxWidth(280*ViewDraw.SCREEN_WIDTH/320);
		mtextview.setText(sp);
		// Placed left-aligned and vertically centred, shifted by 55/320 and 140/320 of the screen
		// width.
		eventMisstionBottomToast.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL,	55*ViewDraw.SCREEN_WIDTH/320, 140*ViewDraw.SCREEN_WIDTH/320);
		eventMisstionBottomToast.setDuration(Toast.LENGTH_SHORT);
		eventMisstionBottomToast.setView(mtextview);
		eventMisstionBottomToast.show();
		
	}
	
	/**
	 * Nulling the field after cancelling keeps the next showBottomviewToast from cancelling an
	 * already-finished toast.
	 */
	public static void closeBottomviewToast() {
		if (eventMisstionBottomToast != null) {
			eventMisstionBottomToast.cancel();
			eventMisstionBottomToast = null;
		}
	}

	private static Toast eventMisstionBottomToast;

	/**
	 * The SCREEN_HEIGHT argument is used as a y offset in 320-wide layout units. For example, 100
	 * on an 800-wide screen gives 250 pixels from the top. Each call builds a fresh Toast, so
	 * these are not cancelled by later calls.
	 */
	public static void showToastwithpos(String text, int SCREEN_HEIGHT) {
		int endIndex=0;
 		endIndex = text.lastIndexOf("\n");
		if (-1 != endIndex) {
			 String lastChar=text.substring(endIndex);
			 if (lastChar!=null&&"\n".equals(lastChar)) {
				 text=text.substring(0, endIndex);
			 }
		}
		
		Toast mtoast = new Toast(mainContext);
		TextView mtextview = new TextView(mainContext);
		mtextview.setBackgroundResource(R.drawable.nine_toast_bg_1);
		mtextview.setTextColor(Color.WHITE);
		mtextview.setTextSize(18);
		mtextview.setText(text);
		mtoast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, SCREEN_HEIGHT
						* ViewDraw.SCREEN_WIDTH / 320);
		mtoast.setDuration(Toast.LENGTH_SHORT);
		mtoast.setView(mtextview);
		mtoast.show();
	}

	public static boolean isFirstLogin = true;
	public static boolean isGameLogin = false;
	public static boolean isFullScreenWaiting = false;


	/**
	 * While it is -1, doMapImage is still waiting for the server. Once it is positive, it mirrors
	 * Worker.mapImageLoadingCount, and a value above 100 ends the map stage.
	 */
	public static int loadingCounter = -1;
	/**
	 * Divided by 10 with integer division before being passed to Common.setGameVolume: 10 gives 1
	 * and 5 gives 0.
	 */
	public static int soundEffectPercent = 10;
	Paint mPaint = null;
	Canvas canvas;

	boolean initOver;

	WaitingView waitingView;
	MainMenuView mainMenuView;

	private LoginView loginView;
	private MainMenuSettingView mainMenuSettingView = null;

	/**
	 * Step 1 loads the logo into gImg and logoimg and sets a deadline two seconds ahead. Step 2
	 * waits for that deadline, then pushes gAction past frameNum and drops gImg. On the following
	 * tick it returns 3. Step 4 draws while gImg is still loaded.
	 */
	private int doLogo(int step, int maxStep) {
		switch (step) {
			case 1:
				gImg = ViewDraw.readBitMap(mainContext, R.drawable.haodong);
				logoimg = ViewDraw.readBitMap(mainContext, R.drawable.haodong);
				gTime = System.currentTimeMillis() + 2000L;
				break;
			case 2:
				if (System.currentTimeMillis() > gTime) {
					// With frameNum 50, gAction reaches 51 in the loop below, so the next call
					// takes this branch.
					if (gAction > frameNum) {
						return 3;
					}
					// runs through all remaining frames in a single step
					while (gAction <= frameNum) {
						gAction++;
						int idx = gAction / skipframe;
						// Clearing gImg here stops step 4 from drawing the logo from the moment
						// the delay ends.
						gImg = null;
					}
				}
				break;
			case 3:
				gImg = null;
				moveimg = null;
				logoimg = null;
				moImg = null;
				gAction = 0;
				System.gc();
				break;
			case 4:
				if (gImg != null) {
					mPaint.setColor(Color.WHITE);
					mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
					int posX=(ViewDraw.SCREEN_WIDTH-gImg.getWidth())/2;
					int posY=(ViewDraw.SCREEN_HEIGHT-gImg.getHeight())/2;
					// A null source rect draws the whole bitmap stretched over the full screen,
					// whatever its size.
					canvas.drawBitmap(gImg, null, new Rect(0, 0, ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_HEIGHT), mPaint);
					
					mPaint.setTextSize(Common.PAINT_TEXT_SIZE_25);
					String loadstring =  "加载中..." ;//Loading
					int tWidth = ViewDraw.getTextWidth(loadstring, mPaint);
					// Centres the loading text: an 800-wide screen and 150-pixel text give x =
					// 325, with the baseline 100 pixels above the bottom edge.
					int x = (ViewDraw.SCREEN_WIDTH - tWidth) / 2;
					int y =ViewDraw.SCREEN_HEIGHT - 100;
					ViewDraw.drawBorderedString(canvas, 0x00, 0x00ff, 0xFD6D20, 0x00ff, loadstring, x, y, mPaint);
					
				}
				break;
			}
		return 0;
	}
	
	/**
	 * World.Mac is refreshed on every call, before the step is checked. Step 1 does all
	 * initialisation synchronously and sets initOver at the end. Step 2 then returns 1.
	 */
	private int doGameLoading(int step, int maxStep) {
		World.Mac = getLocalMacAddress();
		switch (step) {
			case 1:
				ViewDraw.initImage(mainContext);
				musicPlayer = new MMO2Player("mmo2");
				Common.mAudioManager = (AudioManager) mainContext.getSystemService(Context.AUDIO_SERVICE);
				// The pool allows up to 100 simultaneous streams on the music stream type.
				Common.soundPool = new SoundPool(100, AudioManager.STREAM_MUSIC, 100);
				Common.soundPoolMap = new HashMap();
				Common.initMusic();
				Common.aniSpriteMap = new HashMap();
				// 读取参数
				Common.readSystem();
				Common.setGameVolume(soundEffectPercent / 10);
				// LANTENOR ID
				Common.logicGetLantenorID(new String[] { AndroidText.TEXT_LANTENOR },
							new String[] { AndroidText.TEXT_LANTENOR_TONG });
				// 服务端区分标识
				World.pv = World.PK_SERVER;
				// Each assignment replaces the previous one, so World.pv is left holding
				// World.DDEL15.
				World.pv = World.PYLON;
				World.pv = World.THREE_POINT_SEVEN_VERSION;
				World.pv = World.MAP_IMAGE_CACHE_VERSION;
				World.pv = World.BATCH_USE;
				World.pv = World.EXERCISE;
				World.pv = World.DDEL14;
				World.pv = World.DDEL15;
				
				// VERSION_CODE holds the versionName string, while VERSION holds the numeric
				// versionCode.
				Common.VERSION_CODE = MainActivity.activityPackageInfo == null ? null : MainActivity.activityPackageInfo.versionName;
				Common.VERSION = MainActivity.activityPackageInfo.versionCode;
				Common.log("version:" + Common.VERSION_CODE);
				World.cp = "quick_"+ Extend.getInstance().getChannelType();
				Common.log("cp:" + World.cp);
				String version = null;
				version = MainActivity.mainActivity.getString(R.string.Game_Version);
		        // Each string resource is applied trimmed and only when non-empty; otherwise the
		        // World field keeps its earlier value.
		        if (version != null && !version.equals("")){
		        	version = version.trim();
		        	World.version = version;
		        }
		        String asno = null;
		        asno = MainActivity.mainActivity.getString(R.string.asno);
		        if (asno != null && !asno.equals("")){
		        	asno = asno.trim();
		        	World.asno = asno;
		        }
		        String handset = null;
		        handset = MainActivity.mainActivity.getString(R.string.handset);
		        if (handset != null && !handset.equals("")){
		        	handset = handset.trim();
		        	World.handset = handset;
		        }
		        String smsc = null;
		        smsc = MainActivity.mainActivity.getString(R.string.wireless_messaging_sms_smsc);
		        if (smsc != null && !smsc.equals("")){
		        	smsc = smsc.trim();
		        	World.smsc = smsc;
		        }
		        // Every identifier is read in its own try block. A failure, including the
		        // NullPointerException thrown when tm is null, leaves only that field unset and
		        // the remaining reads still run.
		        TelephonyManager tm =null;
		        try {
		        	tm = (TelephonyManager) MainActivity.mainActivity.getSystemService(Context.TELEPHONY_SERVICE); 
				} catch (Exception e) {
					 e.printStackTrace();
				}
		        try {
		        	 // The raw value is passed through Common.stringToUTF and then stored as a hex
		        	 // string by Common.byteToHex.
		        	 World.androidiccid = Common.byteToHex(Common.stringToUTF(tm.getSimSerialNumber(),true));
				} catch (Exception e) {
					e.printStackTrace();
				}
		        try {
		        	 World.androidimsi = Common.byteToHex(Common.stringToUTF(tm.getSubscriberId(),true));
				} catch (Exception e) {
					e.printStackTrace();
				}
		        try {
		        	World.androidimei = Common.byteToHex(Common.stringToUTF(tm.getDeviceId(), true));
				} catch (Exception e) {
					e.printStackTrace();
				}
		        try {
		        	World.androidua = Common.byteToHex(Common.stringToUTF(android.os.Build.MODEL,true));
				} catch (Exception e) {
					e.printStackTrace();
				}
		        try {
		        	World.androidid = Secure.getString(getContext().getContentResolver(),Secure.ANDROID_ID);
				} catch (Exception e) {
					e.printStackTrace();
				}
		        try {
		        	World.Mac = getLocalMacAddress();
				} catch (Exception e) {
					e.printStackTrace();
				}
		        Common.log("VERSION:" + Common.VERSION);
				
				World.aniFrPakNameIDList = World.loadPackageName("ani/", 1);
				World.aniFrPakDataList = World.loadPackageData("ani/", 2);
				 World.loadCachePakList();
				 Map.mapPackageNameIDList = World.loadPackageName("m/", 5);
				 World.loadAniIndexOffetList("ani/");
			// The three name lists share one try block. A failure in an earlier read leaves the
			// later lists unread, and the exception is swallowed without a trace.
			try {
				 World.lastname_textList = Common.readTextAll("last_name_cn.dat");
				 World.boy_name_textList = Common.readTextAll("boy_names_cn.dat");
				 World.girl_name_textList = Common.readTextAll("girl_names_cn.dat");
			} catch (Exception e) {}
				ViewDraw.initAllFace();
				// Set only after every load above completes, which is what lets step 2 return 1.
				initOver = true;
				return 0;
			case 2:
				if (initOver) {
					return 1;
				}
				break;
		}
		return 0;
	}

	public void getTimer() {
		// The static threadFlag limits this to one TimerThread per process once it has been set.
		if (!threadFlag) {
			TimerThread timerThread = new TimerThread();
			timerThread.start();
			threadFlag = true;
		}
	}

	public static boolean threadFlag = false;

	public static boolean isRegionQuest = false;
	
	/**
	 * With useCache true and at least one cached entry in Common.REGION_IP, the call returns at
	 * once. Otherwise it shows a non-full-screen wait and fetches regions on RegionThread.
	 */
	public void getRegion(boolean useCache) {
		if (useCache&&Common.REGION_IP!=null&&Common.REGION_IP.length>0) {return;}
		startWaiting(false);
		isRegionQuest = true;
		RegionThread rt = new RegionThread();
		rt.start();
	}
	
	/**
	 * Sets the same isRegionQuest flag as getRegion while ResetPasswordThread runs.
	 */
	public void resetPassword() {
		startWaiting(false);
		isRegionQuest = true;
		ResetPasswordThread rpt = new ResetPasswordThread();
		rpt.start();
	}

	
	public void getshowtoast() {
		if (isfastpwdlogin) {
			showtoastThread st = new showtoastThread();
			st.start();
		}
	}
	
	/**
	 * Looper.prepare lets showArenaToast build UI objects on this background thread. Looper.loop
	 * does not return until the looper is quit, so the thread stays alive after the toast.
	 */
	class showtoastThread extends Thread {
		public showtoastThread() {}
		public void run() {
			Looper.prepare();
				MainView.showArenaToast(Common.getText(R.string.WELCOME_TOAST)
							+ World.username);
			// Cleared so getshowtoast does nothing until isfastpwdlogin is set again.
			isfastpwdlogin = false;
			Looper.loop();
		}
	}
	
	public static boolean isfastpwdlogin = false;

	/**
	 * Step 1 builds the character-list request for selectZoneKey and sets loading state 54. Step 2
	 * sends it when the connection is free and polls. A result of 199 keeps the step going;
	 * anything else is returned. Step 3 clears the zone key.
	 */
	private int doConnGetChatList(int step, int maxStep) {
		switch (step) {
			case 1:
				World.toSendRequest = World.requestGetCharList(selectZoneKey);
				setLoadingConnState(54);
				break;
			case 2:
				if (!World.isConnBusy()) {
					World.doSend(World.toSendRequest);
				}
				int ret = waitResponseNew(false);
				if (ret != 199) {
					return ret;
				}
				break;
			case 3:
				selectZoneKey = null;
				break;
		}
		return 0;
	}
	public static boolean isUseLastLoginStage = false;
	String selectZoneKey = null;
	
	/**
	 * Step 1 refreshes regions without the cache, clears the previous session and shows a reused
	 * MainMenuView. Music type 13 is only started when not already current, so the tune does not
	 * restart. Step 3 drops the view, so the next step 1 builds a new one.
	 */
	private int doMainMenu(int step, int maxStep) {
		switch (step) {
		case 1:
			Common.isfastlogin = true;
			getRegion(false);
			World.closeGuildDialogLayer();
			World.setTutorialFinish(true);
			
			if (World.musicType != 13) {
				World.musicType = 13;
				playeGameMusic();
			}
			ismoreMenu = false;
			
			cleanLastLogindata();

			if (mainMenuView == null) {
				mainMenuView = new MainMenuView(mainContext, (short) 5);
				mainMenuView.setListener(this);
			}
			setLayout(mainMenuView);
			// A pending session error is shown once as an alert and then cleared, so it does not
			// reappear on later visits.
			if (World.sessionError != null) {
				alertLayer(Common.getText(R.string.SYSTEM_INFO), World.sessionError, false);
				World.sessionError = null;
			}
			break;
		case 2:
			int s3 = 0;
			s3 = waitResponseNew(false);

			break;
		case 3:
			mainMenuView.clean();
			mainMenuView = null;
			System.gc();
			break;
		case 4:
			ViewDraw.clearScreen(canvas, mPaint);
			break;
		}
		return 0;
	}
	
	/**
	 * Resets battle, world, model, event, NPC and control state. It reaches the current NPC
	 * through MainActivity.mainView rather than this instance, and replaces the skill list with 28
	 * empty slots.
	 */
	public void cleanLastLogindata(){
		clearBattleData();
		World.clearAllData();
		ViewDraw.clearRowModel();
		Model.skillList = new Skill[28];
		Event.currentEvent = null;
		MainActivity.mainView.currentNPC = null;
		World.fingerNpc = null;
		Control.allClear();
		System.gc();
	}

	/**
	 * Step 3 dereferences mainMenuSettingView, so it needs step 1 to have run first.
	 */
	public int doMainMenuSetting(int step, int maxStep) {
		switch (step) {
			case 1:
				mainMenuSettingView = new MainMenuSettingView(mainContext, (short) 122);
				mainMenuSettingView.setListener(this);
				setLayout(mainMenuSettingView);
				break;
			case 3:
				mainMenuSettingView.clean();
				mainMenuSettingView = null;
				System.gc();
				break;
		}
		return 0;
	}

	/**
	 * The last region and server names are blanked before Common.readSystem runs, so they end up
	 * holding whatever readSystem loads.
	 */
	private int doLogin(int step, int maxStep) {
		switch (step) {
			case 1:
				NPC.setTriggerBattle(true);
				World.setTutorialFinish(true);
				isUseLastLoginStage = false;
				Common.lastRegionName = "";
				Common.lastServerName = "";
				Common.readSystem();
				World.loadSharedPreferences4Tutorial();//加载教程信息
				loginView = new LoginView(mainContext, (short) 2);
				loginView.setListener(this);
				setLayout(loginView);
				break;
			case 3:
				loginView.clean();
				loginView = null;
				System.gc();
				break;
		}
		return 0;
	}
	
	/**
	 * Step 1 resets per-session state, starts a full-screen wait and builds the game-login
	 * request. In step 2, 199 keeps polling and 0 also keeps polling without stopping the wait. A
	 * result of 10 stops the wait, clears character-creation data and returns 37. Any other result
	 * stops the wait and is returned.
	 */
	private int doConnGameLogin(int step, int maxStep) {
		switch (step) {
			case 1:
				isFirstLogin = true;
				// Seven market tips, all marked unopened for the new session.
				Common.marketTipsOpened = new boolean[] { false, false, false, false, false, false, false };
				Control.singleList = new Vector();
				World.timestamp = 0;
				startWaiting(true);
				isFullScreenWaiting = true;
				World.toSendRequest = World.requestGameLogin();
				isGameLogin = true;
				break;
			case 2:
				int ret = 0;
				ret = waitResponseNew();
				if (ret != 199) {
					if (ret == 10 || ret == 0) {
						if (ret == 10) {
							stopWaiting();
							clearCreateCharData();
							return 37;
						}
						break;
					}
					stopWaiting();
					return ret;
				}
				break;
		}
		return 0;
	}

	/* 显示下载地图图片界面 */
	private int doMapImage(int step, int maxStep) {
		// Step 1 stops music, shows a WaitingView with a random tip and requests a world update.
		// Step 2 first waits for the server, then tracks map-image loading until the count passes
		// 100. Step 3 removes the view and step 4 clears the screen.
		switch (step) {
			case 1:
				musicPlayer.stop();
				World.musicType = 0;
				MainLayout.isCompleteTeleport = false;
				 ltime = 0;
				
				String[] gameTiptxt = Common.getTextArray(R.array.GAME_TIPS);//Game Tips
				int index = Common.rand(gameTiptxt.length);
				
				waitingView = new WaitingView(mainContext,gameTiptxt[index], (short) 6);
				waitingView.setListener(this);
				setLayout(waitingView);
				loadingCounter = -1;
				// 1048576 equals 0x100000. The flag is set before the request is built so that
				// requestWorldUpdate can clear it.
				World.asyncNeedBlockFlag = 1048576;
				World.toSendRequest = World.requestWorldUpdate(0x20100000, null, false, false);
				// A flag cleared to 0 means no server wait is needed. The map work is queued at
				// once and loadingCounter jumps straight to 1.
				if (World.asyncNeedBlockFlag == 0) {
					Worker.addWork(2, null);
					World.gBlockFlag =1048576;
					loadingCounter = 1;
				}
				break;
			case 2:
				if (waitingView != null) {
					waitingView.logic();
				}

				if (loadingCounter > 0) {
					// For example, a count of 101 makes the stage return 10 on this tick.
					loadingCounter = (Worker.mapImageLoadingCount);
										
					if (loadingCounter > 100) {
						return 10;
					}
				} else {
						int ret = 0;
						ret = waitResponseNew();
						if (ret == 199) {
							break;
						}
						// A negative poll result keeps the stage waiting rather than leaving it.
						if (ret < 0) {
							return 0;
						}
						if (ret == 10 || ret == 0) {
							// Loading starts only when the 0x100000 bit is set after a result of
							// 10 or 0; without it, polling continues on the next tick.
							if ((World.gBlockFlag & 0x100000) == 1048576) {
								loadingCounter = 1;
							} else {
								break;
							}
						} else {
							return ret;
						}
				 }

				break;
			case 3:
				if(waitingView != null){
					deleteLayout(waitingView);
					waitingView.clean();
				}
				break;
			case 4:
				ViewDraw.clearScreen(canvas, mPaint);
				// While images load, the full-screen wait flag stays set and the thread yields,
				// leaving time for the worker.
				if (loadingCounter > 0) {
					isFullScreenWaiting = true;
					Thread.yield();
				}
				break;
		}
		return 0;
	}

	/**
	 * Deadline in milliseconds that doLogo step 2 compares against System.currentTimeMillis.
	 */
	public static long gTime;
	private Bitmap gImg = null;

	/**
	 * doLogo divides gAction by skipframe and runs gAction up to frameNum.
	 */
	int skipframe = 3;
	Bitmap moveimg = null;
	Bitmap logoimg = null;
	Bitmap[] moImg;
	int frameNum = 50;

}
