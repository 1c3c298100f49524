/*
 * Hosts the game in one full-screen portrait activity. onCreate records the display metrics and
 * static references, then init builds an AbsoluteLayout root holding the MainView, and
 * setCurrentLayout stacks further screens above it. Many fields are static, so game code elsewhere
 * reaches the activity, context, resources, window size and current layout through this class, and
 * they hold the most recently created instance. Touch and most keys are forwarded to MainView.
 * Volume keys go to the platform, and the back key either closes the top game layout or calls
 * toExitGame.
 */
package com.lannerio.soc.hk;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsoluteLayout;
import android.widget.ArrayAdapter;

import com.lantenor.empire.utility.AppInfo;
import com.lantenor.empire.utility.BtteryInfo;
import com.lantenor.empire.utility.RClassReader;

import java.util.List;
import java.util.Set;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.Player;
import caltetec.android.main.World;
import caltetec.android.view.InfoBase;
import caltetec.android.view.MMO2LayOut;
import caltetec.android.view.MainMenuSettingView;
import caltetec.android.view.MessageView;
import caltetec.android.view.PlayerInfoView;
import caltetec.android.view.SettingView;

public class MainActivity extends Activity {
	/**
	 * The extra layout shown above MainView in mainLayout, swapped by setCurrentLayout.
	 */
	public static MMO2LayOut currentLayout;
	public static MessageView mActionMessage;
	public static Thread uiThread;
	public static MainView mainView;
	public static MainActivity mainActivity;
	public static Context mainContext;
	public static Resources res;
	public static final String TAG = "MMO2Empire";
	public static InputMethodManager imm;
	public static boolean isCreate;
	public static boolean islayoutDraw;
	public static boolean ANDROID_IAP_SUPPORT = false;
	public static PackageInfo activityPackageInfo;
	public static AppInfo info;
	public static BtteryInfo bttInfo;
	public static AbsoluteLayout mainLayout;
	public static AbsoluteLayout.LayoutParams mainLP;
	public static int windowWidth;
	public static int windowHeight;
	public static int windowDPI;
	public static DisplayMetrics dm;
	/**
	 * Default height in pixels; nothing in this class updates it.
	 */
	public static int statusBarHeight = 25;
	/**
	 * Stage value passed to the MainView constructor in init.
	 */
	public static int logic_stage = 2;
	/**
	 * Static, so only the first onResume in the process is skipped, even if the activity is
	 * created again.
	 */
	public static boolean firstResume = true;
	/**
	 * Several of these ids share the value 0, and onCreateDialog tells ids apart only by value.
	 */
	public static final int DIALOG_QUIT = 0;
	public static final int DIALOG_PAUSE = 1;
	public static final int DIALOG_RESET = 2;
	public static final int LOADING_CONNECT = 0;
	public static final int ADD_LOADING_DIALOG = 0;
	public static final int REMOVE_LOADING_DIALOG = 1;
	public static String waittingMessage = "Please wait while loading...";
	boolean screenChanged;
	private String currentUser;
	
	public static void initHttpServer()
	{
		// Stays 0 unless a saved region name is found, so the fallback branch below uses the first
		// region address.
		byte regionCode = 0;
		
		if(Common.regionName != null && !Common.regionName.equals(""))
		{
			// An index outside REGION_IP, such as a negative result, skips the whole block and
			// leaves HTTP_SERVER as it was. For example, index 2 with three entries selects
			// REGION_IP[2].
			regionCode = Common.getRegionIndexByName(Common.REGION_NAME,Common.regionName);
			if(regionCode>=0 && regionCode<Common.REGION_IP.length)
			{
				
					MainView.isUseLastLoginStage = true;
 
						
					Common.connMode = 2;
					// Persists connMode 2 with the user info before the server address is
					// switched.
					Common.saveShareUserInfo();
				
				
				
				MainView.HTTP_SERVER = "http://"+Common.REGION_IP[regionCode];
				
				
			
				MainView.serverType=1;
			}
		}	
		else if(Common.REGION_IP!=null )
			MainView.HTTP_SERVER = "http://"+Common.REGION_IP[0];
	}
      public ProgressDialog loading_dialog;

	public void onCreate(Bundle bundle) {

		super.onCreate(bundle);

		// Set first so that any sorting done later by game code sees this JDK property.
		System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
		info = new AppInfo(MainActivity.this);
		bttInfo = new BtteryInfo(MainActivity.this);
		mainActivity = this;
		mainContext = this;
		// The Android constants used here are portrait orientation (1), no title bar (2), the
		// fullscreen window flag (1024) and adjust-pan soft input (32). The window feature has to
		// be requested before setContentView below.
		setRequestedOrientation(1);
		uiThread = Thread.currentThread();
		dm = new DisplayMetrics();
		// The metrics must be read before init(), because init sizes mainLP from windowWidth and
		// windowHeight.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		windowWidth = dm.widthPixels;
		windowHeight = dm.heightPixels;
		windowDPI = dm.densityDpi;
		requestWindowFeature(1);
		getWindow().setFlags(1024, 1024);
		getWindow().setSoftInputMode(32);
		try {
			activityPackageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e1) {
			// On failure activityPackageInfo stays null (or keeps a value from an earlier
			// creation).
			e1.printStackTrace();
		}

		init();
		setContentView(mainLayout);

	};

	private void restoreDatabase() {
		SharedPreferences prefs = getPreferences(MODE_PRIVATE);
		boolean initialized = prefs.getBoolean(DB_INITIALIZED, false);
	}

	/**
	 * One purchasable item: its SKU, a string resource id for its display name, and whether it is
	 * managed.
	 */
	private static class CatalogEntry {
		public String sku;
		public int nameId;
		public Managed managed;

		public CatalogEntry(String sku, int nameId, Managed managed) {
			this.sku = sku;
			this.nameId = nameId;
			this.managed = managed;
		}
	}

	private enum Managed {
		MANAGED, UNMANAGED;
	}

	private String mItemName;
	private String mSku;
	private String mPayloadContents = null;
	private static final int DIALOG_CANNOT_CONNECT_ID = 1;
	private static final int DIALOG_BILLING_NOT_SUPPORTED_ID = 2;
	private static final String LOG_TEXT_KEY = "INAPP_BILLING";
	private CatalogAdapter mCatalogAdapter;
	private static class CatalogAdapter extends ArrayAdapter<String> {
		private CatalogEntry[] mCatalog;

		/**
		 * Adds one display string per entry in catalog order, so adapter position i matches
		 * mCatalog[i].
		 */
		public CatalogAdapter(Context context, CatalogEntry[] catalog) {

			super(context, android.R.layout.simple_spinner_item);
			mCatalog = catalog;
			for (CatalogEntry element : catalog) {
				add(context.getString(element.nameId));
			}
			setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		}

		public void setOwnedItems(Set<String> ownedItems) {
			notifyDataSetChanged();
		}

		/**
		 * Returning false makes list widgets ask isEnabled for each position rather than treating
		 * every row as enabled.
		 */
		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			CatalogEntry entry = mCatalog[position];
			return true;
		}

		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			View view = super.getDropDownView(position, convertView, parent);
			// Applies the isEnabled result to each dropdown row view, so the row's look follows
			// the same rule.
			view.setEnabled(isEnabled(position));
			return view;
		}
	}

	private boolean isAppForeground = true;

	/**
	 * Each call starts a new background thread, so the work must not touch views directly.
	 */
	protected void initializeOwnedItems() {
		new Thread(new Runnable() {
			public void run() {
				doInitializeOwnedItems();
			}
		}).start();
	}

	private void doInitializeOwnedItems() {
	}

	private void toExitGame() {
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The flag is cleared only when no process of this package is at foreground importance at
		// stop time.
		if (!isAppOnForeground())
			isAppForeground = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	protected void initChannel() {
	}

	public void init() {


	

		res = getResources();

		// The root is an AbsoluteLayout, and every child is placed with mainLP: full window size
		// at (0,0).
		mainLayout = new AbsoluteLayout(this);
		mainLP = new AbsoluteLayout.LayoutParams(windowWidth, windowHeight, 0, 0);
// Runs before MainView is constructed, so channel setup is in place when the view starts.
initChannel();
		mainView = new MainView(this, logic_stage);
		// MainView is the first child (index 0), and setCurrentLayout relies on that.
		mainLayout.addView(mainView, mainLP);


		isCreate = true;

	}
	public void setCurrentLayout(MMO2LayOut layout){
		// Index 1 places the layout directly above MainView.
		setCurrentLayout(layout,1);
	}
	public void setCurrentLayout(MMO2LayOut layout,int index) {
		// Any child beyond MainView is taken to be the previous currentLayout, which is removed.
		// For example, with children [MainView, A], setCurrentLayout(B) removes A and inserts B at
		// 1.
		if (mainLayout.getChildCount() > 1) {
			mainLayout.removeView(currentLayout);
		}
		currentLayout = layout;
		if (layout != null) {
			// Removes the new layout if it is already a child, so adding it again does not fail
			// for having a parent. Passing null just clears currentLayout after the old one is
			// removed.
			mainLayout.removeView(currentLayout);
			// An index of -1 appends the layout on top of all children; any other index inserts it
			// at that position.
			if(index==-1){
				mainLayout.addView(currentLayout, mainLP);
			}else{
				mainLayout.addView(currentLayout, index, mainLP);
			}
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (scicle != null)
			scicle.putBoolean(HAS_START, false);
	}

	private static String HAS_START = "HasStart";
	private Bundle scicle;

	@Override
	protected void onResume() {
		super.onResume();
		// Skips the resume that follows onCreate. After that, a resume with music enabled restarts
		// the game music from a stopped player.
		if (firstResume) {
			firstResume = false;
			return;
		}

		if (World.musicType > 0) {
			if (MainView.musicPlayer != null) {
				MainView.musicPlayer.stop();
				MainView.playeGameMusic();
			}
		}


	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The event reaches MainView first, and the activity's default handling still decides the
		// return value.
		if (MainActivity.mainView != null) {
			MainActivity.mainView.onTouchEvent(event);
		}
		return super.onTouchEvent(event);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {

		

		// With no MainView there is nothing to route keys to, so toExitGame is called and the key
		// is consumed.
		if (mainView == null) {
			toExitGame();
			return true;
		}
		// Volume keys go to the platform so that system volume control keeps working.
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			return super.onKeyDown(keyCode, event);
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			return super.onKeyDown(keyCode, event);
		} else if (mainView.getFirstLayout() != null
				&& (mainView.getFirstLayout().type == 122
						|| mainView.getFirstLayout().type == 123)) {
			// Reached for non-volume keys while a settings layout of type 122 or 123 is on top.
			// The key still falls through to the checks below.
			if (mainView.getFirstLayout() instanceof SettingView) {
				((SettingView) (mainView.getFirstLayout())).setVolumeProgress(MainView.soundEffectPercent);
			} else if (mainView.getFirstLayout() instanceof MainMenuSettingView) {
				((MainMenuSettingView) (mainView.getFirstLayout())).setVolumeProgress(MainView.soundEffectPercent);
			}
		}
		// Saves the player's isminitap value under the player's id as a string, then saves the
		// system settings. HOME is not the back key, so the final else also forwards it to
		// MainView.
		if (keyCode == KeyEvent.KEYCODE_HOME) {

			if (World.myPlayer != null) {
				if (!MainView.minitap.containsKey(((Player) World.myPlayer).id + ""))
					MainView.minitap.put(((Player) World.myPlayer).id + "", MainView.isminitap);
				else {
					MainView.minitap.remove(((Player) World.myPlayer).id + "");
					MainView.minitap.put(((Player) World.myPlayer).id + "", MainView.isminitap);
				}
			}

			Common.saveSystem();
		}

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// During a tutorial, back never closes layouts.
			if (World.isTutorialDoing()) {
				toExitGame();
				return true;
			}


			// Because && binds tighter than ||, this reads (top layout exists and has type -1) or
			// gStage is not 10.
			if (mainView.getFirstLayout() != null && mainView.getFirstLayout().type == -1 || MainView.gStage != 10) {
				toExitGame();
				if (World.myPlayer != null) {
					if (!MainView.minitap.containsKey(((Player) World.myPlayer).id + "")) {
						MainView.minitap.put(((Player) World.myPlayer).id + "", MainView.isminitap);
						Common.log3("tapstatus",
								"put playerid=" + ((Player) World.myPlayer).id + ",istap=" + MainView.isminitap);
					} else {
						MainView.minitap.remove(((Player) World.myPlayer).id + "");
						MainView.minitap.put(((Player) World.myPlayer).id + "", MainView.isminitap);
						Common.log3("tapstatus",
								"remove playerid=" + ((Player) World.myPlayer).id + ",istap=" + MainView.isminitap);
					}
				}
				Common.saveSystem();
			} else {
				if (mainView.getFirstLayout() != null) {
					// While a tutorial step is locked (see isCanClosLayout), back is consumed
					// without closing anything.
					if (!isCanClosLayout()) {
						return true;
					}
					mainView.getFirstLayout().clean();
					// With several layouts stacked, only the top one is removed. With one left,
					// special types get extra handling before every layout closes.
					if (mainView.getLayoutCount() > 1)
						mainView.deleteLayout(mainView.getFirstLayout());
					else {
						if (mainView.getFirstLayout().type == 209) {
							MainView.updateMainLayoutHandler.sendEmptyMessage(7);
						}
						if (mainView.getFirstLayout().type == 18) {
							PlayerInfoView pla = (PlayerInfoView) mainView.getFirstLayout();
							// Assumes the player-info view always has a current child.
							if (pla.currentLayoutchild.type == 29) {
								((InfoBase) (pla.currentLayoutchild)).clean();
							}
						}
						mainView.closeAllLayout();
					}
				}
			}
		} else {
			mainView.onKeyDown(keyCode, event);
		}
		// Every key apart from the volume keys is consumed, so the default back behaviour of
		// finishing the activity never runs.
		return true;
	}

	
	 public  void showProgressBar() {  
	    	// Builds a new dialog on each call and replaces the loading_dialog reference, through
	    	// the static mainActivity.
	    	loading_dialog = new ProgressDialog(mainActivity);
	    	loading_dialog.setMessage("加载中...");
	    	loading_dialog.setIndeterminate(false);
	    	loading_dialog.setCancelable(true);
	        loading_dialog.show();   
	        
	    }  
		@Override
    protected Dialog onCreateDialog(int id) {   
	    // Only id 0 builds a dialog; every other id returns null.
	    switch (id) {   
	    case LOADING_CONNECT:   
	    	loading_dialog = new ProgressDialog(this);
	    	loading_dialog.setMessage("正在加载请稍等...");
	    	loading_dialog.setIndeterminate(false);
	    	loading_dialog.setCancelable(true);
	    	return loading_dialog;   
	    }   
	    return null;
	    }    
    
     @Override
     public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
    	int i = getResources().getConfiguration().orientation;
    	screenChanged=true;
     }
     public void refreshScreen(){
     }

	public void setCurrentUser(String user) {
		currentUser = user;
	}

	public String getCurrentUser() {
		return currentUser;
	}

	/**
	 * 12 * 1024 * 1024 = 12,582,912 bytes.
	 */
	private static final int CWJ_HEAP_SIZE = 12 * 1024 * 1024;
	private static final float TARGET_HEAP_UTILIZATION = 0.75f;
	private static final String DB_INITIALIZED = "db_initialized";

	protected void showExitGameDialog() {
		AlertDialog.Builder b = new AlertDialog.Builder(this);
		b.setTitle(Common.getText(RClassReader.string.TIPS));
		String msg = Common.getText(RClassReader.string.IS_OUT_GAME);
		try {
			 // The default message is used unless there are logins, mail data and a level of at
			 // least 8. Then the mail for the latest login is checked, for example loginTimes 3
			 // reads tempMail[2]. Status 1 or 0 picks a logout tip, and any other status keeps the
			 // default.
			 if (World.loginTimes > 0&&World.tempMail!=null&&((Player) World.myPlayer).level >= 8) {
				if (World.tempMail[World.loginTimes - 1].status == 1) {
					msg = Common.getText(RClassReader.string.LOGOUT_TIPS_1);
				} else if (World.tempMail[World.loginTimes - 1].status == 0) {
					msg = Common.getText(RClassReader.string.LOGOUT_TIPS_2);
				}
			} else
				msg = Common.getText(RClassReader.string.IS_OUT_GAME);	
		} catch (Exception e) {
		}
		 
		
		b.setMessage(msg);
		b.setPositiveButton(Common.getText(RClassReader.string.OK), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton){
				// finish() is followed by killing the process, so the app ends at once instead of
				// returning to an earlier screen.
				MainView.gStage = 99;
				finish();
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});
		b.setNegativeButton(Common.getText(RClassReader.string.CMD_CANCEL), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton){
				dialog.dismiss();
				// Unlike the message choice above, this checks myPlayer for null itself. The
				// reward popup needs no tutorial, no battle, level 8 or more, latest mail status
				// 1, and no earlier showing.
				if (World.myPlayer != null && World.tempMail != null && World.loginTimes >= 1&&!World.isTutorialDoing()&&MainView.battle==null&& ((Player) World.myPlayer).level>=8&&World.tempMail[World.loginTimes - 1].status == 1&&!World.isDailyRewardShow) {
					// Set before posting, so the popup is offered at most once until
					// isDailyRewardShow is reset.
					World.isDailyRewardShow=true;
					MessageView actionMessage = MessageView.actionMessage(MainView.mainContext, (short) 37, Common.getText(RClassReader.string.SYSTEM_INFO), "", AndroidText.TEXT_VIEW_LATEST_ACTION, 1, 5002, false, World.loginTimes, false, true);
					actionMessage.setListener(MainActivity.mainView);
					// The view is handed to MainView.addHandler as message 12 rather than added
					// here directly.
					Message msg = MainView.addHandler.obtainMessage(12, actionMessage);
					MainView.addHandler.sendMessage(msg);
					World.isSmallWindows = true;
				}
			}
		});
		b.create().show();
	}


	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	public class MyPhoneStateListener extends PhoneStateListener {
		
		Context context;
	
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			
		
		}
	
	}

	private boolean isCanClosLayout() {
		// Blocks closing during listed tutorials once their step is reached: tutorial 4 from step
		// 3, the rest from step 2. For example, tutorial 4 at step 2 returns true, and at step 3
		// it returns false.
		if (World.currentTurorial == 4 && World.tutoStep >= 3)
			return false;
		if (World.currentTurorial == 88 && World.tutoStep >= 2)
			return false;
		if (World.currentTurorial == 29 && World.tutoStep >= 2)
			return false;
		if (World.currentTurorial == 19 && World.tutoStep >= 2)
			return false;
		if (World.currentTurorial == 12 && World.tutoStep >= 2)
			return false;
		if (World.currentTurorial == 1 && World.tutoStep >= 2)
			return false;
		if (World.currentTurorial == 6 && World.tutoStep >= 2)
			return false;
		if (World.currentTurorial == 10 && World.tutoStep >= 2)
			return false;
		if (World.currentTurorial == 3 && World.tutoStep >= 2)
			return false;
		if (World.currentTurorial == 13 && World.tutoStep >= 2)
			return false;
		if (World.currentTurorial == 5 && World.tutoStep >= 2)
			return false;
		if (World.currentTurorial == 14 && World.tutoStep >= 2)
			return false;
		if (World.currentTurorial == 15 && World.tutoStep >= 2)
			return false;
		return true;
	}

	public boolean isAppOnForeground() {

		ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(ACTIVITY_SERVICE);
		String packageName = getApplicationContext().getPackageName();

		// A null process list counts as not in the foreground.
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		if (appProcesses == null)
			return false;

		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			// Matches only the process whose name equals the package name exactly, so processes
			// named with a suffix are not counted.
			if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}

	
}
