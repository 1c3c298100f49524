/*
 * Builds the login title screen. The constructor places a logo, a version label, the agreement and
 * privacy links, a consent checkbox and a tips icon as child views, with absolute positions scaled
 * from a 320-pixel-wide design, and then init() decodes the background, the login button and two
 * animation frame sequences. Each frame, drawLayout paints the background and the login prompt and
 * registers the LOGIN_BUTTON touch area through addPointerData; depending on the login flags it
 * also calls drawLoginMovie, which cycles the frame arrays on timers. handlePointerKey resolves a
 * touch to that key and calls quickLogin, which starts the SDK login only when the shared
 * Common.isAgreePrivate flag is set.
 */
package caltetec.android.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.alteto.quick.MainActivity;
import com.alteto.quick.R;
import com.lantenor.empire.utility.RClassReader;
import com.quicksdk.Extend;
import com.quicksdk.User;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.ViewDraw;

import org.json.JSONException;
import org.json.JSONObject;

public class MainMenuView extends MMO2LayOut implements LayoutListener  {
	/**
	 * Action ids. SET_BUTTON and HELP_BUTTON are sent to listeners through notifyLayoutAction.
	 * LOGIN_BUTTON is the pointer-data key that drawLayout registers and handlePointerKey checks;
	 * the other ids are not referenced in this class.
	 */
	public static final int INDEX_FAST_LOGIN = 0;
	public static final int LOGIN_BUTTON = 1;
	public static final int REGISTER_BUTTON = 2;
	public static final int SET_BUTTON = 3;			//设置按钮索引
	public static final int OFFICE_BUTTON = 4;			//官网按钮索引
	public static final int HELP_BUTTON = 5;			//帮助按钮索引
	public static final int BBS_BUTTON = 6;			//论坛按钮索引
	public static final int NEW_LOGIN = 7;
	public static final int FAST_PWD_LOGIN = 8;
	ImageView logoImgView;
	Button_MMO2 setButton;
	Button_MMO2 helpButton;
	Bitmap backGroundSky;
	/** 背景图*/
	Bitmap backGroundTop;
	Bitmap backGroundChar;
	Bitmap loginButton;
	
	Paint paint;
	Button_MMO2 registerButton;
	Button_MMO2 officeButton;
	
	private AbsoluteLayout.LayoutParams params = null;
	/**
	 * These are computed once, when the class is initialized, from ViewDraw.SCREEN_WIDTH and
	 * SCREEN_HEIGHT, so the screen size must already be set by then. For a 640x1136 screen:
	 * MOVIE_X = 640*119/320 = 238 and MOVIE_Y = 1136 - 640*259/320 = 618.
	 */
	public static final int MOVIE_X = (ViewDraw.SCREEN_WIDTH * 119 / 320);
	public static final int LOGIN_WIDTH = (ViewDraw.SCREEN_WIDTH * 80 / 320);
	public static final int MOVIE_Y = (ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 259 / 320);
	/**
	 * Used as the modulus for the frame counter in drawLoginMovie; LOGIN_TOTAL_COUNT_DOWN_FRAME
	 * works out to 2*24 = 48 frames.
	 */
	private final int EXPECTED_FPS = 24;
	private final int LOGIN_TOTAL_COUNT_DOWN_FRAME = 2 * EXPECTED_FPS;
	StateListDrawable setButtonState;
	StateListDrawable officeButtonState;
	StateListDrawable helpButtonState;
	StateListDrawable serviceButtonState;
	StateListDrawable changeButtonState;
	StateListDrawable registerButtonState;
	Button_MMO2 serviceButton;
	Button_MMO2 changeButton;
	/** 同意用户协议 **/
	private StateListDrawable privateState = null;
	private long loginButtonPressed = 0;
	public Context _context = null;
	String[] loginCountDownStrings = Common.getTextArray(RClassReader.array.NO_ID_LOGIN_COUNTDOWN);
	int smokeX = 0;
	int smoke_moveWidth = 4;
	int action = 0;
	/**
	 * eImg holds 8 frames and shineImg holds 26. eaction and saction count the frames drawn from
	 * each, and gtime and gtime2 are wall-clock times in milliseconds before which the matching
	 * sequence is not drawn.
	 */
	Bitmap[] eImg;
	Bitmap[] shineImg;
	Bitmap[] riseImg;
	int eaction = 0;
	int saction = 0;
	long gtime = 0;
	long gtime2= 0;
	int stopFrameNum = 40;
	int tempNum = 0;
	private final short LAYOUT_TYPE_NEXON_ARGEEMENT_ONE = 1;
	private final short LAYOUT_TYPE_NEXON_ARGEEMENT_TWO = 2;
	/**
	 * Fixes the whole layout once at construction; later screen-size changes do not move these
	 * views.
	 */
	public MainMenuView(Context context, short layoutType) {
		super(context, layoutType);
		_context = context;
		// A color of 0 is fully transparent, so what drawLayout paints on the canvas shows behind
		// the child views.
		setBackgroundColor(0);
		setButtonState = new StateListDrawable();
		officeButtonState = new StateListDrawable();
		helpButtonState = new StateListDrawable();
		serviceButtonState = new StateListDrawable();
		logoImgView = new ImageView(context);
		// The logo is 190x110 design units, centered horizontally. On a 640-wide screen it is
		// 380x220 at x = (640-380)/2 = 130, and its top is at SCREEN_HEIGHT*30/480.
		int imgWidth = ViewDraw.SCREEN_WIDTH * 190 / 320;  
		int imgHeight = ViewDraw.SCREEN_WIDTH * 110 / 320;
		logoImgView.setBackgroundResource(RClassReader.drawable.logo);
		params = new AbsoluteLayout.LayoutParams(imgWidth, imgHeight, (ViewDraw.SCREEN_WIDTH - imgWidth) / 2 , (ViewDraw.SCREEN_HEIGHT * 30 / 480));
		addView(logoImgView, params);
		
		int w = ViewDraw.SCREEN_WIDTH * 103 / 320;
		int h = ViewDraw.SCREEN_WIDTH * 37 / 320;
		// The settings button is 103x37 design units, placed 5 units from the left and 95 units
		// above the bottom edge.
		params = new AbsoluteLayout.LayoutParams(w, h, (ViewDraw.SCREEN_WIDTH * 5 / 320),
				ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 95 / 320);
		setButton = new Button_MMO2(context);
		setButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The view does not handle this itself; whoever listens on this layout gets
				// SET_BUTTON.
				notifyLayoutAction(SET_BUTTON);
			}
		});
		
		w = ViewDraw.SCREEN_WIDTH * 40 / 320;
		h = ViewDraw.SCREEN_WIDTH * 46 / 320;
		int x = ViewDraw.SCREEN_WIDTH * 42 / 320;
		int y = ViewDraw.SCREEN_WIDTH * 10 / 320;
		params = new AbsoluteLayout.LayoutParams(w, h, x, y);
		boolean isShowHelp = Common.IS_USING_NO_ID_LOGIN;
		
		helpButton = new Button_MMO2(context);
		helpButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				notifyLayoutAction(HELP_BUTTON);
			}
		});
		w = ViewDraw.SCREEN_WIDTH * 40 / 320;
		h = ViewDraw.SCREEN_WIDTH * 46 / 320;
		x = ViewDraw.SCREEN_WIDTH * 42 / 320;
		y = ViewDraw.SCREEN_WIDTH * 70 / 320;
		params = new AbsoluteLayout.LayoutParams(w, h, x, y);
		boolean isShowOfficeBtn = Common.IS_USING_NO_ID_LOGIN;
		// The version label is anchored 150 design units from the right edge and 10 units from the
		// top.
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 180 / 320, ViewDraw.SCREEN_WIDTH * 20 / 320, ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH * 150 / 320, ViewDraw.SCREEN_WIDTH * 10 / 320);
		BorderTextView versionTExt = new BorderTextView(context, 3, 0, 0xffffff);
		versionTExt.setTextSize(15 * ViewDraw.WIDTH_RATIO);
		versionTExt.setText("" + Common.VERSION_CODE);
		addView(versionTExt, params);
		Resources res = context.getResources();
		
		BorderTextView agree = new BorderTextView(context, 3, 0, 0xffffff);
		agree.setTextSize(15 * ViewDraw.WIDTH_RATIO);
		agree.setText("我已同意");
		// Every item in the consent row shares y = SCREEN_HEIGHT - width*160/320. Their x
		// positions are measured back from the right edge: the checkbox at 290 units, this text at
		// 240, the agreement link at 190, "和" at 140 and the privacy link at 125.
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 60 / 320, ViewDraw.SCREEN_WIDTH * 20 / 320, ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH * 240 / 320, ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 160 / 320);
		addView(agree, params);
		
		BorderTextView userAgreement = new BorderTextView(context, 3, 0, 0xffffff);
		userAgreement.setTextSize(15 * ViewDraw.WIDTH_RATIO);
		userAgreement.setText("用户协议");
		// Paint.setFlags replaces all of the paint's flags rather than adding to them, so only the
		// underline flag stays set.
		userAgreement.mPaint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 60 / 320, ViewDraw.SCREEN_WIDTH * 20 / 320, ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH * 190 / 320, ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 160 / 320);
		userAgreement.setOnClickListener( new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the agreement page through the SDK plugin call, passing the activity, the
				// plugin code, the page title and the address.
				Extend.getInstance().callPlugin(MainActivity.mainActivity, 7003, "用户协议", "http://agreement.example/index.html", true);
			}
		});

		addView(userAgreement, params);
		
		BorderTextView and = new BorderTextView(context, 3, 0, 0xffffff);
		and.setTextSize(15 * ViewDraw.WIDTH_RATIO);
		and.setText("和");
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 20 / 320, ViewDraw.SCREEN_WIDTH * 20 / 320, ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH * 140 / 320, ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 160 / 320);
		addView(and, params);
		
		BorderTextView privacy = new BorderTextView(context, 3, 0, 0xffffff);
		privacy.setTextSize(15 * ViewDraw.WIDTH_RATIO);
		privacy.setText("隐私政策");
		privacy.mPaint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 60 / 320, ViewDraw.SCREEN_WIDTH * 20 / 320, ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH * 125 / 320, ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 160 / 320);
		privacy.setOnClickListener( new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The plugin call is posted to the activity's UI thread rather than run inline in
				// the click handler.
				MainActivity.mainActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Extend.getInstance().callPlugin(MainActivity.mainActivity, 7003, "隐私政策", "http://privacy.example/index.html", true);
					}
				});
			}
		});
		addView(privacy, params);
		
		BorderTextView icp = new BorderTextView(context, 3, 0, 0xffffff);
		icp.setTextSize(15 * ViewDraw.WIDTH_RATIO);
		icp.setText("");
		icp.mPaint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 160 / 320, ViewDraw.SCREEN_WIDTH * 20 / 320, ViewDraw.SCREEN_WIDTH * 5 / 320, ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 80 / 320);
		icp.setOnClickListener( new OnClickListener() {
			@Override
			public void onClick(View v) {
				MainActivity.mainActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Extend.getInstance().callPlugin(MainActivity.mainActivity, 7003, "ICP备案", "https://beian.miit.gov.cn", true);
					}
				});
			}
		});
		addView(icp, params);
		
		privateState =  new StateListDrawable();
		// StateListDrawable picks the first entry whose state set matches. The selected entry must
		// therefore come before the broader enabled-only entry, or the checked image would never
		// show.
		privateState.addState(View.ENABLED_SELECTED_STATE_SET,
				res.getDrawable(RClassReader.drawable.ipad_icon_bg_31_3));
		privateState.addState(View.ENABLED_STATE_SET,
				res.getDrawable(RClassReader.drawable.ipad_icon_bg_31_1));
		final ImageView parivateImg = new ImageView(context);
		parivateImg.setImageDrawable(privateState);
		// The checkbox starts from the stored consent flag, so a previous answer is shown on
		// entry.
		parivateImg.setSelected(Common.isAgreePrivate);
		parivateImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This flips the shared flag that quickLogin reads at login time and then calls
				// Common.saveSystem, so the new answer is kept along with the other system
				// settings.
				Common.isAgreePrivate = !Common.isAgreePrivate;
				parivateImg.setSelected(Common.isAgreePrivate);
				Common.saveSystem();
			}
		});
		
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 65 / 320, ViewDraw.SCREEN_WIDTH * 20 / 320, ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH * 290 / 320, ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 160 / 320);
		addView(parivateImg, params);
		
		ImageView sltsImg = new ImageView(context);
		sltsImg.setImageResource(RClassReader.drawable._ui_dl_slts);
		sltsImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping the tips icon shows an alert titled with the TIPS string and the
				// SLTS_TIPS text.
				MainView.alertLayer(Common.getText(RClassReader.string.TIPS),
						Common.getText(RClassReader.string.SLTS_TIPS), false);
			}
		});
		// The tips icon is 45x60 design units, 20 units from the left and 230 units above the
		// bottom.
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 45 / 320, ViewDraw.SCREEN_WIDTH * 60 / 320, ViewDraw.SCREEN_WIDTH * 20 / 320, ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 230 / 320);
		addView(sltsImg, params);
		// warn when the default server is not the live one
		if (!"http://gameserver.example:9090/m/h?".equals(Common.REGION_IP_DEFAULT[0])) {
			MainView.alertLayer(Common.getText(RClassReader.string.TIPS), "测试服地址", false);
		}
		// init() runs last, so the bitmaps exist before the first drawLayout call.
		init();
	}
	
	/**
	 * Resets the frame counter and decodes every bitmap up front. The e frames are requested with
	 * indexes 0-7, and the shine frames with 1-26 to match the cases in getshineImg.
	 */
	public void init(){
		action = 0;
		paint = new Paint();		 
		backGroundSky = BitmapFactory.decodeResource(MainActivity.res,
				RClassReader.drawable.bg_title_sky_match);
		ViewDraw.readBitMap(MainView.mainContext, RClassReader.drawable.bg_title_sky_match);
		loginButton = BitmapFactory.decodeResource(MainActivity.res, RClassReader.drawable.bg_91title_button3);
		eImg = new Bitmap[8];
		shineImg = new Bitmap[26];
		for(int i = 0;i < 8;i++){
			eImg[i] = geteImg(i);
		}
		for(int i = 0;i < 26;i++){
			shineImg[i] = getshineImg(i+1);
		}
	}

	
	/**
	 * 屏幕需要重绘，应该在layer中调用该函数
	 * 
	 * @param canvas
	 */
	public void drawLayout(Canvas canvas, int screenX, int screenY, Paint p) {
		// The sky bitmap is stretched to the full screen through a destination Rect, whatever its
		// own size.
		if(backGroundSky != null){
			canvas.drawBitmap(backGroundSky, null, new Rect(0, 0,
					ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_HEIGHT), paint);
		}
		if (backGroundChar != null) {
			canvas.drawBitmap(backGroundChar, screenX, ViewDraw.SCREEN_HEIGHT - 480, paint);
		}
		
		
		String text = AndroidText.TEXT_MAIN_MENU_LOGIN;
		int fontSize = 18 * ViewDraw.SCREEN_WIDTH / 320;
		
		// Only when no-ID login is off is the login button image drawn and LOGIN_BUTTON registered
		// from (MOVIE_X, MOVIE_Y). On a 640x1136 screen the image spans y from 1136-1170 = -34 to
		// 1136-230 = 906.
		if (!Common.IS_USING_NO_ID_LOGIN) {
			if (loginButton != null) {
				canvas.drawBitmap(
						loginButton,
						null,
						new Rect(0, ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 585 / 320, ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 115 / 320), paint);
				addPointerData(LOGIN_BUTTON, MOVIE_X, MOVIE_Y, ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_HEIGHT);
			}
		}
		
		paint.setTextSize(fontSize);
		// The login text is centered horizontally and starts 250 design units above the bottom
		// edge.
		int x = (ViewDraw.SCREEN_WIDTH - ViewDraw.getTextWidth(text, paint)) / 2 ;
		int y = ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 250 / 320;
		int height = ViewDraw.getTextHeight(text, paint);

		// In any mode other than ORIGINAL, the text moves down 20 px and the touch area is
		// registered from the text's top edge. In ORIGINAL mode the movie is drawn here instead.
		if (Common.CURRENT_NO_ID_LOGIN_MODE != Common.NO_ID_LOGIN_MODE.ORIGINAL) {
			y += 20;
			addPointerData(LOGIN_BUTTON, x, y - height, ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_HEIGHT);			
		} else {
			drawLoginMovie(canvas, paint);
		}
		
		// The net shift is -10 + 35 = +25 design units, so +50 px on a 640-wide screen. The second
		// line is drawn 22 units below the first.
		y = y - 10 * ViewDraw.SCREEN_WIDTH / 320;
		y += 35 * ViewDraw.SCREEN_WIDTH / 320;	
		ViewDraw.drawBorderedString(canvas, 0, 0xff, 0xffffffff, 0xff, text, x, y, paint);
		ViewDraw.drawBorderedString(canvas, 0, 0xff, 0xffffffff, 0xff, Common.getText(RClassReader.string.MAIN_MENU_LOGIN_1), x, y + 22 * ViewDraw.SCREEN_WIDTH / 320, paint);
		
		if (!Common.IS_USING_NO_ID_LOGIN) {
			// In this branch the movie is painted after the text, so it layers over it.
			drawLoginMovie(canvas, paint);
		}

	}
	
	public void drawLoginMovie(Canvas canvas, Paint paint) {
		int frame = (++action) % EXPECTED_FPS;
		long currentTime = System.currentTimeMillis();
		// eaction modulo 8 maps 1-7 to frames 1-7, and a remainder of 0 becomes frame 8. For
		// example, eaction = 16 draws eImg[7] and pushes gtime one second ahead, so no e frame is
		// drawn during that second.
		if(eImg != null && currentTime > gtime){
			eaction++;
			int f = eaction%8;
			if(f==0){
				f = 8;
			}
			canvas.drawBitmap(eImg[f-1], null, new Rect(MOVIE_X, MOVIE_Y, MOVIE_X + 80 * ViewDraw.SCREEN_WIDTH / 320, MOVIE_Y + 80 * ViewDraw.SCREEN_WIDTH / 320), paint);
			if(f == 8){
				gtime = System.currentTimeMillis() + 1000;
			}
		}
		// Works the same way over 26 frames: when saction reaches a multiple of 26 it draws
		// shineImg[25], then pauses the sequence for two seconds.
		if(shineImg != null && currentTime > gtime2){
			saction++;
			int m = saction%26;
			if(m==0){
				m=26;
			}
			canvas.drawBitmap(shineImg[m-1], null, new Rect(MOVIE_X, MOVIE_Y, MOVIE_X + 80 * ViewDraw.SCREEN_WIDTH / 320, MOVIE_Y + 80 * ViewDraw.SCREEN_WIDTH / 320), paint);
			if(m == 26){
				gtime2 = System.currentTimeMillis() + 2000;
			}
		}
	}
	
	/**
	 * Maps indexes 0-7 to the eight e frame resources; other indexes have no case and leave resId
	 * at -1.
	 */
	public Bitmap geteImg(int index){
		int resId =-1;
		switch (index) {
		case 0:
			resId = RClassReader.drawable.e10001;
			break;
		case 1:
			resId = RClassReader.drawable.e10002;
			break;
		case 2:
			resId = RClassReader.drawable.e10003;
			break;
		case 3:
			resId = RClassReader.drawable.e10004;
			break;
		case 4:
			resId = RClassReader.drawable.e10005;
			break;
		case 5:
			resId = RClassReader.drawable.e10006;
			break;
		case 6:
			resId = RClassReader.drawable.e10007;
			break;
		case 7:
			resId = RClassReader.drawable.e10008;
			break;
		}
		return BitmapFactory.decodeResource(MainActivity.res, resId);
	}
	
	/**
	 * Unlike geteImg this mapping is 1-based: indexes 1-26 map to shine frames 1-26, which is why
	 * init passes i+1.
	 */
	public Bitmap getshineImg(int index){
		int resId =-1;
		switch (index) {
		case 1:
			resId = RClassReader.drawable.shine10001;
			break;
		case 2:
			resId = RClassReader.drawable.shine10002;
			break;
		case 3:
			resId = RClassReader.drawable.shine10003;
			break;
		case 4:
			resId = RClassReader.drawable.shine10004;
			break;
		case 5:
			resId = RClassReader.drawable.shine10005;
			break;
		case 6:
			resId = RClassReader.drawable.shine10006;
			break;
		case 7:
			resId = RClassReader.drawable.shine10007;
			break;
		case 8:
			resId = RClassReader.drawable.shine10008;
			break;
		case 9:
			resId = RClassReader.drawable.shine10009;
			break;
		case 10:
			resId = RClassReader.drawable.shine10010;
			break;
		case 11:
			resId = RClassReader.drawable.shine10011;
			break;
		case 12:
			resId = RClassReader.drawable.shine10012;
			break;
		case 13:
			resId = RClassReader.drawable.shine10013;
			break;
		case 14:
			resId = RClassReader.drawable.shine10014;
			break;
		case 15:
			resId = RClassReader.drawable.shine10015;
			break;
		case 16:
			resId = RClassReader.drawable.shine10016;
			break;
		case 17:
			resId = RClassReader.drawable.shine10017;
			break;
		case 18:
			resId = RClassReader.drawable.shine10018;
			break;
		case 19:
			resId = RClassReader.drawable.shine10019;
			break;
		case 20:
			resId = RClassReader.drawable.shine10020;
			break;
		case 21:
			resId = RClassReader.drawable.shine10021;
			break;
		case 22:
			resId = RClassReader.drawable.shine10022;
			break;
		case 23:
			resId = RClassReader.drawable.shine10023;
			break;
		case 24:
			resId = RClassReader.drawable.shine10024;
			break;
		case 25:
			resId = RClassReader.drawable.shine10025;
			break;
		case 26:
			resId = RClassReader.drawable.shine10026;
			break;
		}
		return BitmapFactory.decodeResource(MainActivity.res, resId);
	}
	
	
	
	/**
	 * 程序清理时需要调
	 * 
	 * 接口图片清理
	 */
	public void clean() {
		// Dropping the frame arrays makes drawLoginMovie skip both sequences, because it checks
		// each array for null before drawing.
		logoImgView = null;
		eImg = null;
		shineImg = null;
	}
	
	/**
	 * 处理按键，在引擎中调
	 * 
	 * @param keyCode
	 * @param keyState
	 */
	public void handleKey(int keyCode, int keyState) {
	}

	/**
	 * 处理触屏事件
	 * 
	 * @param x
	 * @param y
	 * @param event
	 */
	public void handlePointerKey(float x, float y, byte event) {
		// Only nonzero events with non-negative coordinates are looked up. key stays -1 when no
		// registered area matches, and login fires only for event code 3 on LOGIN_BUTTON.
		if (event != 0 && x >= 0 && y >= 0) {
			Object obj = this.getPointerDataKey(x, y);
			int key = -1;
			if (obj != null) {
				// The cast relies on every key registered through addPointerData in this class
				// being an int id.
				key = ((Integer) obj).intValue();
			}
			
			if (event == 3 && key == LOGIN_BUTTON) {
				quickLogin();
			}
		}
	}
	public void downjoyLogin(){
		JSONObject jb = new JSONObject();
		try {
			jb.put("showDownjoyIcon", true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	public void ddleLogin(){
	}
	
	public void quickLogin() {
		try {
			// Posted to the UI thread. Consent is checked when the runnable runs, not when it is
			// posted; without consent a toast is shown at position 250 instead of starting the
			// login.
			MainActivity.mainActivity.runOnUiThread(new Runnable(){
				public void run() {
					if (Common.isAgreePrivate) {
						User.getInstance().login(MainActivity.mainActivity);
					} else {
						MainView.showToastwithpos("请先同意用户协议和隐私政策", 250);
					}
				}});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 处理layout动作 来自其他layout
	 * 
	 * @param view
	 * @param actionId
	 */
	public void processLayoutAction(MMO2LayOut view, int actionId) {
	}

	/**
	 * 关闭layout的时候调用 来自其他layout
	 * 
	 * @param view
	 */
	public void processLayoutClose(MMO2LayOut view) {
 
	}
	
	@Override
	public void logic() {}

	@Override
	public String getActionText() {
		// This layout provides no action text, so it returns null.
		return null;
	}
	
}
