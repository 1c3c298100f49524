/*
 * Builds the game's account login screen as an absolute-layout view. init runs from the
 * constructor and places the background, title, account and password fields, a save-password
 * toggle, the last-login line, and the login, change-server and forget-password buttons. Every
 * size comes from a 320-unit-wide design scaled to ViewDraw.SCREEN_WIDTH. Clicks are forwarded
 * through notifyLayoutAction with the INDEX_ action codes, and the owner reads the entered text
 * back through getUserName and getPassword. Shared state sits in statics: isSave, seeded from
 * Common.isSave, and the name lists used to build an account picker that is posted to
 * MainView.addHandler.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.os.Message;
import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alteto.quick.MainActivity;
import com.alteto.quick.R;
import com.lantenor.empire.utility.BtteryInfo;

import java.util.Vector;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

/********************************
	游戏登录界面
********************************/
public class LoginView extends MMO2LayOut{
	
	/**
	 * The parent constructor runs first with the layout index; the static list sizes are then
	 * logged and init builds every widget, so all widget fields are set once construction returns.
	 */
	public LoginView(Context context,short index){
		super(context,index);
		Common.log3("ID", "nameList.size="+nameList.size());
		Common.log3("ID", "pwdList.size="+pwdList.size());
		init(context);
	}
	/**
	 * Replaced by each initChooseUserListTable or initChooseUserListTablenew call rather than
	 * reused.
	 */
	TableView IDTableView;
	/**
	 * Static, so these lists outlive any single LoginView; initChooseUserListTablenew builds its
	 * table from a snapshot of nameList taken at call time.
	 */
	public static Vector<String> nameList = new Vector<String>() ;
	public static Vector<String> pwdList = new Vector<String>() ;
	
	/**
	 * Scratch holder reused for every child in init; each addView gets a newly made instance.
	 */
	private AbsoluteLayout.LayoutParams params =null;
	private EditText etLantenorID = null;
	private EditText etPwd= null;
	private ImageView imgvChain = null;
	private TextView tvLastLogin = null;

	private Button_MMO2 btnLogin = null;
	private Button_MMO2 btnChangeServer = null;
	private Button_MMO2 btnForgetPwd= null;
	private BorderTextView titleView= null;
	private BorderTextView lantenorIDView= null;
	private BorderTextView passwordView= null;
	
	private ImageView LantenorIDListView = null;
	private ImageView back = null;
	private Button_MMO2 checkIsSave = null;
	private TextView tvSave = null;
	private ImageView bordure = null;
	public static String Account;
	public static String Password;
	public static int AccountSize;
	/**
	 * Shared save-password flag: init copies Common.isSave into it, the checkbox flips it, and
	 * getisSave reads it back.
	 */
	public static boolean isSave;
	/**
	 * Fallback shown after the last-login label when no region or server name is known.
	 */
	String lastLoginMsg = Common.getText(R.string.NONE);
	
	/**登陆按钮背景*/
	StateListDrawable buttonLoginbg ;
	/**修改按钮背景*/
	StateListDrawable buttonChangeServerbg ;
	/**忘记密码按钮背景*/
	StateListDrawable buttonForgetPwdbg ;
	/**保存密码背景*/
	StateListDrawable buttonCheckdbg ;
	
	/**
	 * Only valid between init and clean, because clean sets btnLogin to null.
	 */
	public void setLoginclickable(boolean clickable){
		btnLogin.setClickable(clickable);
	}
	
	public void setInputText(String str){
		etLantenorID.setText(str);
	}
	
	public void setPasswordText(String str){
		etPwd.setText(str);
	}

	public void init(Context context){
		
		// The last-login text is built only when both region and server names are non-empty. Only
		// the server text before the first '(' is kept, so "S1(hot)" gives index 2 and name "S1".
		// A '(' at index 0 fails index>0, so the whole name is kept.
		if(Common.regionName!=null&&!Common.regionName.equals("")&&Common.serverName!=null&&!Common.serverName.equals("")){
			int index = Common.serverName.indexOf('(');
			String name = Common.serverName;
			if(index>0&&index<Common.serverName.length()){
				name = Common.serverName.substring(0,Common.serverName.indexOf('('));
			}
			
			lastLoginMsg =Common.regionName+name;
		}
		// Must be copied before the password field below checks isSave.
		isSave = Common.isSave;
		String lastLogin = AndroidText.TEXT_LOGIN_LASTLOGIN+lastLoginMsg;
		
		Paint paint = new Paint();
		buttonLoginbg = new StateListDrawable();
		buttonChangeServerbg = new StateListDrawable();
		buttonForgetPwdbg = new StateListDrawable();
		buttonCheckdbg = new StateListDrawable();
				
		//背景
		ImageView bgiv = new ImageView(context);
		bgiv.setImageResource(androidx.core.R.dimen.notification_right_side_padding_top);
		// Tapping the background hides the soft keyboard.
		bgiv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Common.hideKeyboard();
			}
		});
		// Added first so every later child is stacked above the full-screen background.
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_HEIGHT, 0, 0);
		this.addView(bgiv, params);
		
		ViewDraw.initBG(context, this,true);
		
		back = new ImageView(context);
		back.setImageResource(R.drawable.but_8_1);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				notifyLayoutAction(INDEX_LOGIN_BACK_ACTION);
			}
		});
		// Each size and position is a 320-unit design value times SCREEN_WIDTH/320; with
		// SCREEN_WIDTH 640 the back button is 88 by 88 at x 0, y 6. Integer division truncates, so
		// small values round down on narrow screens.
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*44/320, ViewDraw.SCREEN_WIDTH*44/320, 0, ViewDraw.SCREEN_WIDTH*3/320);
		this.addView(back , params);
		
		//标题
		paint.setTextSize(Common.PAINT_TEXT_SIZE_20);
		int titleWidth = ViewDraw.getTextWidth(Common.getText(R.string.ACCOUNT_LOGIN_BUTTON), paint);
		int titleHeight = ViewDraw.getTextHeight(Common.getText(R.string.ACCOUNT_LOGIN_BUTTON), paint);
		titleView = new BorderTextView(context, 4, 0, 16777215);
		titleView.setText(Common.getText(R.string.ACCOUNT_LOGIN_BUTTON));
		titleView.setTextSize(Common.PAINT_TEXT_SIZE_20);
		// Centred by subtracting half the title width, measured at text size 20, from the screen
		// midpoint.
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_HALF_WIDTH-titleWidth/2, ViewDraw.SCREEN_WIDTH*13/320);
		this.addView(titleView, params);
		
		//LantenorID输入框
		InputFilter [] fiters = {new InputFilter.LengthFilter(20)};
		etLantenorID = new EditText(context);
		etLantenorID.setSingleLine();
		etLantenorID.setBackgroundResource(R.drawable.inputbox_02_1);
		// The 95-unit left padding keeps typed text clear of the label view placed over the box at
		// x 66.
		etLantenorID.setPadding(ViewDraw.SCREEN_WIDTH*95/320,ViewDraw.SCREEN_WIDTH*6/320, ViewDraw.SCREEN_WIDTH*25/320, ViewDraw.SCREEN_WIDTH*8/320);
		etLantenorID.setHint(Common.getText(R.string.ZHANG_HAO));
		// Starts with the name currently held in World.username.
		etLantenorID.setText(World.username);
		etLantenorID.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*230/320,ViewDraw.SCREEN_WIDTH*45/320, ViewDraw.SCREEN_WIDTH*46/320, ViewDraw.SCREEN_WIDTH*76/320);
		this.addView(etLantenorID, params);
		lantenorIDView = new BorderTextView(context, 3, 0, 16777215);
		lantenorIDView.setText(Common.getText(R.string.ZHANG_HAO));
		lantenorIDView.setTextSize(Common.PAINT_TEXT_SIZE_16);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH*66/320, ViewDraw.SCREEN_WIDTH*88/320);
		this.addView(lantenorIDView, params);
		
		//密码输入框
		etPwd = new EditText(context);
		etPwd.setBackgroundResource(R.drawable.inputbox_02);
		etPwd.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		etPwd.setPadding(ViewDraw.SCREEN_WIDTH*95/320,ViewDraw.SCREEN_WIDTH*6/320, ViewDraw.SCREEN_WIDTH*8/320, ViewDraw.SCREEN_WIDTH*8/320);
		etPwd.setSingleLine();
		etPwd.setTransformationMethod(new PasswordTransformationMethod());
		etPwd.setHint(AndroidText.TEXT_PASSWORD);
		// The stored password is filled in only when the save option is on.
		if(isSave==true){
			etPwd.setText(World.password);
		}
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*230/320, ViewDraw.SCREEN_WIDTH*45/320, ViewDraw.SCREEN_WIDTH*46/320, ViewDraw.SCREEN_WIDTH*127/320);
		this.addView(etPwd, params);
		
		
		passwordView = new BorderTextView(context, 3, 0, 16777215);
		passwordView.setText(AndroidText.TEXT_PASSWORD);
		passwordView.setTextSize(Common.PAINT_TEXT_SIZE_16);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH*66/320, ViewDraw.SCREEN_WIDTH*139/320);
		this.addView(passwordView, params);
		//账号列表按钮
		LantenorIDListView = new ImageView(context);
		LantenorIDListView.setImageResource(R.drawable.map_down_1);
		LantenorIDListView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Common.readSystem runs before the choose-username action is signalled.
				Common.readSystem();
				notifyLayoutAction(INDEX_CHOOSE_USERNAME);
			}
		});
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH*250/320, ViewDraw.SCREEN_WIDTH*83/320);
		// The account-list arrow is added only when AccountSize is at least 1 and
		// BtteryInfo.batTemp is above 10. Otherwise the view is created but never attached, so its
		// listener cannot fire.
		if(AccountSize>=1 && BtteryInfo.batTemp > 10)
		{
			this.addView(LantenorIDListView, params);
		}
		
		//分隔符1
		imgvChain = new ImageView(context);
		imgvChain.setImageResource(R.drawable.chain_1);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*7/320 , ViewDraw.SCREEN_WIDTH*20/320, ViewDraw.SCREEN_WIDTH*50/320, ViewDraw.SCREEN_WIDTH*113/320);
		this.addView(imgvChain, params);
		//分隔符2
		imgvChain = new ImageView(context);
		imgvChain.setImageResource(R.drawable.chain_1);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*7/320 , ViewDraw.SCREEN_WIDTH*20/320, ViewDraw.SCREEN_WIDTH*266/320, ViewDraw.SCREEN_WIDTH*113/320);
		this.addView(imgvChain, params);
		//保存CheckBoxd
		checkIsSave = new Button_MMO2(context);
		// The starting selection mirrors isSave, so the drawable shows the matching image.
		checkIsSave.setSelected(isSave);
		// The selected entry is added before the plain enabled entry because a StateListDrawable
		// uses the first matching entry. Swapped, the unchecked image would always win.
		buttonCheckdbg.addState(View.ENABLED_SELECTED_STATE_SET, 
				   getResources().getDrawable(R.drawable.choice_s_1));
		buttonCheckdbg.addState(View.ENABLED_STATE_SET, 
				   getResources().getDrawable(R.drawable.choice_s_2));
		checkIsSave.setBackgroundDrawable(buttonCheckdbg);
		checkIsSave.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) { 
				Common.play(1,0);
				// Flips the shared static flag first, then syncs the view's selected state to it.
				isSave = !isSave;
				view.setSelected(isSave);
			}
		});
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*26/320 , ViewDraw.SCREEN_WIDTH*24/320, ViewDraw.SCREEN_WIDTH*48/320, ViewDraw.SCREEN_WIDTH*185/320);
		this.addView(checkIsSave, params);
		//保存字样
		tvSave = new TextView(context);
		tvSave.setTextColor(Color.rgb(52, 30, 40));
		tvSave.setText(AndroidText.TEXT_LOGIN_SAVE);
		tvSave.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_15);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH*79/320, ViewDraw.SCREEN_WIDTH*188/320);
		this.addView(tvSave, params);
		//上次登录
		tvLastLogin = new TextView(context);
		tvLastLogin.setText(lastLogin);
		tvLastLogin.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_15);
		paint.setTextSize(Common.PAINT_TEXT_SIZE_15);
		int tvLastloginWidth = ViewDraw.getTextWidth(lastLogin, paint);
		tvLastLogin.setTextColor(Color.rgb(52, 30, 40));
		tvLastLogin.setSingleLine();
		// Centred like the title, measured at text size 15; the y of 320 units places it one
		// screen width down.
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_HALF_WIDTH-tvLastloginWidth/2, ViewDraw.SCREEN_WIDTH*320/320);
		this.addView(tvLastLogin, params);
		//底部描边
		bordure = new ImageView(context);
		bordure.setImageResource(R.drawable.bg_d);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*216/320 , ViewDraw.SCREEN_WIDTH*18/320, ViewDraw.SCREEN_WIDTH*58/320, ViewDraw.SCREEN_WIDTH*342/320);
		this.addView(bordure, params);
		

		//登陆按钮
		btnLogin = new Button_MMO2(context);
		paint.setTextSize(Common.PAINT_TEXT_SIZE_18);
		int loginWidth = ViewDraw.getTextWidth(AndroidText.TEXT_LOGIN_BUTTON, paint);
		int loginHeight = ViewDraw.getTextHeight(AndroidText.TEXT_LOGIN_BUTTON, paint);
		Bitmap loginButton =  BitmapFactory.decodeResource(getResources(),R.drawable.button_03_1);
		int loginButtonWidth = loginButton.getWidth()*ViewDraw.SCREEN_WIDTH/320;
		int loginButtonHeight = loginButton.getHeight()*ViewDraw.SCREEN_WIDTH/320;
		// Centres the label in the 218-unit button. With SCREEN_WIDTH 320 and a text width of 60,
		// loginX is (218-60)/2 = 79. loginY is half of button height plus text height, so
		// (32+18)/2 = 25, passed as 23 after the 2-pixel lift.
		int loginX = (ViewDraw.SCREEN_WIDTH*218/320 -loginWidth)/2;
		int loginY = (ViewDraw.SCREEN_WIDTH*32/320+loginHeight)/2;
		btnLogin.addViewText(loginX, loginY-2, AndroidText.TEXT_LOGIN_BUTTON, 1, 3, 0, 16777215,Common.PAINT_TEXT_SIZE_18,true);
		buttonLoginbg.addState(View.PRESSED_ENABLED_STATE_SET, 
				   getResources().getDrawable(R.drawable.button_03_1_2));
		buttonLoginbg.addState(View.ENABLED_STATE_SET, 
				   getResources().getDrawable(R.drawable.button_03_1));
		btnLogin.setBackgroundDrawable(buttonLoginbg);
		btnLogin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) { 
				notifyLayoutAction(INDEX_LOGIN_ACTION);
			}
		});
		// Enabled explicitly here; the owner can later block repeat taps through
		// setLoginclickable.
		setLoginclickable(true);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*218/320, ViewDraw.SCREEN_WIDTH*32/320, ViewDraw.SCREEN_WIDTH*55/320, ViewDraw.SCREEN_WIDTH*219/320);
		this.addView(btnLogin, params);
		//修改服务器按钮
		btnChangeServer = new Button_MMO2(context);
		paint.setTextSize(Common.PAINT_TEXT_SIZE_16);
		int changeServerwidth = ViewDraw.getTextWidth(AndroidText.TEXT_LOGIN_CHANGE_SERVER, paint);
		int changeServerheight = ViewDraw.getTextHeight(AndroidText.TEXT_LOGIN_CHANGE_SERVER, paint);
		Bitmap changeServerButton =  BitmapFactory.decodeResource(getResources(),R.drawable.button_02);
		int changeServerButtonWidth = changeServerButton.getWidth()*ViewDraw.SCREEN_WIDTH/320;
		int changeServerButtonHeight = changeServerButton.getHeight()*ViewDraw.SCREEN_WIDTH/320;
		int changeServerX = (ViewDraw.SCREEN_WIDTH*98/320-changeServerwidth)/2;
		int changeServerY =(ViewDraw.SCREEN_WIDTH*32/320+changeServerheight)/2;
		btnChangeServer.addViewText(changeServerX, changeServerY-2, AndroidText.TEXT_LOGIN_CHANGE_SERVER, 1, 3, 0, 16777215,Common.PAINT_TEXT_SIZE_16,true);
		btnChangeServer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tests World.username and World.password, not the text in the edit boxes. Until
				// both hold non-empty values, an alert is shown and no action is sent.
				if(World.username==null||World.username.equals("")||World.password==null||World.password.equals("")){
					MainView.alertLayer(Common.getText(R.string.TIPS), Common.getText(R.string.NO_PASSWORD_CHOOSE_SERVER), false);
				}else{
					notifyLayoutAction(INDEX_CHANGE_SERVER_ACTION);
				}
				
			}
		});
		
		buttonChangeServerbg.addState(View.PRESSED_ENABLED_STATE_SET, 
				   getResources().getDrawable(R.drawable.button_02_2));
		buttonChangeServerbg.addState(View.ENABLED_STATE_SET, 
				   getResources().getDrawable(R.drawable.button_02));
		btnChangeServer.setBackgroundDrawable(buttonChangeServerbg);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*98/320, ViewDraw.SCREEN_WIDTH*32/320, ViewDraw.SCREEN_WIDTH*55/320, ViewDraw.SCREEN_WIDTH*257/320);
		this.addView(btnChangeServer, params);
		//忘记密码按钮
		btnForgetPwd = new Button_MMO2(context);
		paint.setTextSize(Common.PAINT_TEXT_SIZE_16);
		int forgetPwdwidth = ViewDraw.getTextWidth(AndroidText.TEXT_LOGIN_FROGET_PASSWORD, paint);
		int forgetPwdheight = ViewDraw.getTextHeight(AndroidText.TEXT_LOGIN_FROGET_PASSWORD, paint);
		Bitmap forgetPwdButton =  BitmapFactory.decodeResource(getResources(),R.drawable.button_02);
		int forgetPwdButtonWidth = forgetPwdButton.getWidth()*ViewDraw.SCREEN_WIDTH/320;
		int forgetPwdButtonHeight = forgetPwdButton.getHeight()*ViewDraw.SCREEN_WIDTH/320;
		// Same centring as the login label, but within the 98-unit width of the smaller button.
		int forgetPwdX = (ViewDraw.SCREEN_WIDTH*98/320-forgetPwdwidth)/2;
		int forgetPwdY =(ViewDraw.SCREEN_WIDTH*32/320+forgetPwdheight)/2;
		btnForgetPwd.addViewText(forgetPwdX, forgetPwdY-2, AndroidText.TEXT_LOGIN_FROGET_PASSWORD, 1, 3, 0, 16777215,Common.PAINT_TEXT_SIZE_16,true);
		btnForgetPwd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				notifyLayoutAction(INDEX_FORGET_PASSWORD_ACTION);
			}
		});
		buttonForgetPwdbg.addState(View.PRESSED_ENABLED_STATE_SET, 
				   getResources().getDrawable(R.drawable.button_02_2));
		buttonForgetPwdbg.addState(View.ENABLED_STATE_SET, 
				   getResources().getDrawable(R.drawable.button_02));
		btnForgetPwd.setBackgroundDrawable(buttonForgetPwdbg);
		// Both 98-unit buttons sit at y 257 and split the row at x 55 and x 174.
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*98/320, ViewDraw.SCREEN_WIDTH*32/320, ViewDraw.SCREEN_WIDTH*174/320, ViewDraw.SCREEN_WIDTH*257/320);
		this.addView(btnForgetPwd, params);
	}
	
	public static final String[] LEGITIMATE_USERNAME = {"test6","test7","test8"}; 
	/**
	 * Returns an empty string only once clean has nulled the field; otherwise returns the live
	 * text.
	 */
	public String getUserName(){
		if(etLantenorID==null){
			return "";
		}else{
			return etLantenorID.getText().toString();
		}
			
	}
	/**
	 * Exact, case-sensitive match against each entry; a null argument throws NullPointerException.
	 */
	public boolean isLegitimateUserName(String userName){
		for(int i =0;i<LEGITIMATE_USERNAME.length;i++){
			if(userName.equals(LEGITIMATE_USERNAME[i])){
				return true;
			}
		}
		return false;
	}
	/**
	 * Mirrors getUserName: returns an empty string after clean, otherwise the unmasked text.
	 */
	public String getPassword(){
		if(etPwd==null){
			return "";
		}else{
			return etPwd.getText().toString();
		}
	}
	public static boolean getisSave(){
		return isSave;
	}
	
	/**
	 * Drops references only; the child views stay attached to the layout. back, checkIsSave,
	 * tvSave, bordure, LantenorIDListView and IDTableView are left set. Afterwards
	 * setLoginclickable, setInputText and setPasswordText throw NullPointerException.
	 */
	public void clean(){
		params = null;
		etLantenorID = null;
		etPwd= null;
		imgvChain = null;
		tvLastLogin = null;
		btnLogin = null;
		btnChangeServer = null;
		btnForgetPwd= null;
		titleView= null;
		lantenorIDView= null;
		passwordView= null;
		buttonLoginbg = null;
		buttonChangeServerbg = null;
		buttonForgetPwdbg = null;
		buttonCheckdbg = null;
		
	}
	//游戏登录第一个界面切换用户信息
	public final static int INDEX_CHOOSE_USERNAME = 4;
	public final static int INDEX_GET_USERNAME = 5;
	/**
	 * Codes sent through notifyLayoutAction: 0 from the login button, 1 from change server, 2 from
	 * forget password, 3 from back, and 4 from the account-list arrow.
	 */
	public final static int INDEX_LOGIN_ACTION = 0;
	public final static int INDEX_CHANGE_SERVER_ACTION = 1;
	public final static int INDEX_FORGET_PASSWORD_ACTION = 2;
	public final static int INDEX_LOGIN_BACK_ACTION = 3;
	
	/**
	 * Builds the picker from a snapshot of nameList, with MainActivity.mainView as listener. The
	 * table is posted to MainView.addHandler as message 50 with the table as its object, and it
	 * then receives the same array through setObjList.
	 */
	public void initChooseUserListTablenew(Context context){

		String [] s = new String[nameList.size()];
		nameList.copyInto(s);
		{		
			IDTableView = TableView.createTable(context,(short) 11,s,true,Common.getText(R.string.ZHANG_HAO),null); 
		}
	
		if(IDTableView!=null){
			IDTableView.setListener(MainActivity.mainView);
			Message msg = MainView.addHandler.obtainMessage(50, IDTableView);
			MainView.addHandler.sendMessage(msg);
			IDTableView.setObjList(s);
		}
		
	}
	
	public void initChooseUserListTable(Context context){
		Vector<String>rtlist = new Vector<String>();
			// The count comes from Common.LantenorIdSize. A negative count returns before
			// IDTableView is touched, and zero builds an empty table. REGION_LantenorIDArray must
			// hold at least that many entries, or the loop throws ArrayIndexOutOfBoundsException.
			int accountNum = Common.LantenorIdSize;
			if(accountNum<0){
				return;
			}
		
			String[] accountName = new String[accountNum];
			for (int i = 0; i < accountNum;i++) {
				accountName[i] = Common.REGION_LantenorIDArray[i]; 
				rtlist.addElement(accountName[i]);
			}
			
			String [] s = new String[rtlist.size()];
			rtlist.copyInto(s);
			
			// Assigned even when createTable returns null, so any earlier table reference is lost
			// and nothing is posted.
			IDTableView = TableView.createTable(context,(short) 11,s,true,Common.getText(R.string.ZHANG_HAO),null); 
			
			if(IDTableView!=null){
				

				IDTableView.setListener(MainActivity.mainView);
				Message msg = MainView.addHandler.obtainMessage(50, IDTableView);
				MainView.addHandler.sendMessage(msg);
				IDTableView.setObjList(s);
			}

		
	}

	/**
	 * Left empty because input, per-frame work and drawing are all handled by the child views
	 * added in init.
	 */
	@Override
	public void handleKey(int keyCode, int keyState) {
	}

	@Override
	public void logic() {
	}
	@Override
	public void drawLayout(Canvas canvas, int w, int h, Paint paint) {
	}
	@Override
	public String getActionText() {
		return null;
	}
}
