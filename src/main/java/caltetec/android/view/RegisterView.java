/*
 * Builds a fixed-position registration screen inside an MMO2LayOut. init, run once from the
 * constructor, places each child with AbsoluteLayout coordinates written for a 320-unit-wide
 * design and scaled by ViewDraw.SCREEN_WIDTH/320. The account and password fields are prefilled
 * from World's temporary registration values, and the getters read the typed text back. Clicks on
 * the back and register buttons are forwarded through notifyLayoutAction, while the bind toggle
 * only flips isBind, which getisBind reports.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alteto.quick.R;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

public class RegisterView extends MMO2LayOut{
	/**
	 * Reused as scratch for each child's layout parameters; each addView call takes whatever value
	 * it holds at that moment.
	 */
	private AbsoluteLayout.LayoutParams params = null;
	private ImageView backGroundView = null;
	private ImageView back = null;
	private BorderTextView titleView = null;
	private EditText etLantenorID = null;
	private EditText etPwd = null;
	private EditText etEmail =null;
	private BorderTextView tvLantenorID = null;
	private BorderTextView tvPwd = null;
	private BorderTextView tvEmail = null;
	private ImageView imgvChain = null;
	private TextView tvBackTips = null;
	private Button_MMO2 btnRegister = null;
	private Bitmap bmTipsBack = null;
	private ImageView imvTipBAck = null;
	private TextView tvRegisterTips = null;
	private StateListDrawable buttonCheckdbg = null,buttonRegisterbg = null;
	/**
	 * Starts true, so the bind toggle is first shown in its selected state; each toggle click
	 * inverts it.
	 */
	private boolean isBind = true;
	/**
	 * Action code sent by the register button; the back button sends 2 instead, so the two can be
	 * told apart.
	 */
	public final static int INDEX_REGISTER_ACTION = 0;
	public boolean getisBind(){
		return isBind;
		
	}
	/**
	 * Returns an empty string instead of failing once clean() has nulled the field; the password
	 * and e-mail getters behave the same way.
	 */
	public String getUserName(){
		if(etLantenorID == null)
			return "";
		return etLantenorID.getText().toString();
	}
	
	public String getPassWorld(){
		if(etPwd == null)
			return "";
		return etPwd.getText().toString();
	}
	public String getE_Mail(){
		if(etEmail == null)
			return "";
		return etEmail.getText().toString();
	}
	public RegisterView(Context context, short kind) {
		super(context, kind);
		init(context);
	}

	/**
	 * Children are added in stacking order, and later addView calls land on top, so the
	 * full-screen click catcher added first sits beneath everything else. Sizes multiply before
	 * dividing by 320 so integer truncation happens only once: on a 480-pixel-wide screen,
	 * 47*480/320 gives 70.
	 */
	public void init(Context context){
		Paint paint = new Paint();
		this.buttonCheckdbg = new StateListDrawable();
		this.buttonRegisterbg = new StateListDrawable();
		//------------------------------容错层------------------------------
		backGroundView = new ImageView(context);
		backGroundView.setImageResource(R.drawable.umeng_socialize_action_back);
		// A tap on any empty area falls through to this full-screen view and dismisses the soft
		// keyboard.
		backGroundView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Common.hideKeyboard();
				
			}
		});
		
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_HEIGHT, 0, 0);
		addView(backGroundView, params);
		
		//------------------------------背景层------------------------------
		ViewDraw.initBG(context, this);
		
		//------------------------------BACK按钮------------------------------
		back = new ImageView(context);
		back.setImageResource(R.drawable.but_8_1);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				notifyLayoutAction(2);
				
			}
		});
		
		// A 44-unit square at the left edge, 3 units down; on a 640-pixel-wide screen that is an
		// 88-pixel square at y 6.
		params = new AbsoluteLayout.LayoutParams(44*ViewDraw.SCREEN_WIDTH/320, 44*ViewDraw.SCREEN_WIDTH/320, 0, 3*ViewDraw.SCREEN_WIDTH/320);
		addView(back, params);
		
		paint.setTextSize(Common.PAINT_TEXT_SIZE_20);
		//------------------------------标题------------------------------
		int titleTextWidth =  ViewDraw.getTextWidth(AndroidText.TEXT_REGISTER, paint);
		ViewDraw.getTextHeight(AndroidText.TEXT_REGISTER, paint);
		titleView = new BorderTextView(context, 4, 0, 0xFFFFFF);
		titleView.setText(AndroidText.TEXT_REGISTER);
		titleView.setTextSize(Common.PAINT_TEXT_SIZE_20);
		
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_HALF_WIDTH-titleTextWidth/2, 15*ViewDraw.SCREEN_WIDTH/320);
		addView(titleView, params);
		
		//------------------------------帐号输入框------------------------------
		etLantenorID = new EditText(context);
		etLantenorID.setBackgroundResource(R.drawable.inputbox_02);
		// The 95-unit left padding keeps typed text clear of the label placed over the box's left
		// part at x 66.
		etLantenorID.setPadding(95*ViewDraw.SCREEN_WIDTH/320, 6*ViewDraw.SCREEN_WIDTH/320, 8*ViewDraw.SCREEN_WIDTH/320, 8*ViewDraw.SCREEN_WIDTH/320);
		etLantenorID.setSingleLine();
		// Restores a stored user name when one exists; otherwise the field shows the account hint.
		if (World.tempRegisterUserName != null && !World.tempRegisterUserName.equals("")) {
			etLantenorID.setText(World.tempRegisterUserName);
		} else {
			etLantenorID.setHint(Common.getText(R.string.ZHANG_HAO));
		}
		// Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the size is in raw pixels rather than scaled
		// sp.
		etLantenorID.setTextSize(0, Common.TEXT_SIZE_14);
		params = new AbsoluteLayout.LayoutParams(230*ViewDraw.SCREEN_WIDTH/320, 45*ViewDraw.SCREEN_WIDTH/320, 47*ViewDraw.SCREEN_WIDTH/320, 91*ViewDraw.SCREEN_WIDTH/320);
		addView(etLantenorID, params);
		
		//------------------------------密码输入框------------------------------
		etPwd = new EditText(context);
		etPwd.setBackgroundResource(R.drawable.inputbox_02);
		etPwd.setPadding(95*ViewDraw.SCREEN_WIDTH/320, 6*ViewDraw.SCREEN_WIDTH/320, 8*ViewDraw.SCREEN_WIDTH/320, 8*ViewDraw.SCREEN_WIDTH/320);
		etPwd.setSingleLine();
		if (World.tempRegisterPassword != null && !World.tempRegisterPassword.equals("")) {
			etPwd.setText(World.tempRegisterPassword);
		} else {
			etPwd.setHint(AndroidText.TEXT_PASSWORD_HINT);
		}
		
		etPwd.setTextSize(0, Common.TEXT_SIZE_14);
		
		// Masks only the displayed characters; getPassWorld still returns the plain text.
		etPwd.setTransformationMethod(new PasswordTransformationMethod());
		params = new AbsoluteLayout.LayoutParams(230*ViewDraw.SCREEN_WIDTH/320, 45*ViewDraw.SCREEN_WIDTH/320, 47*ViewDraw.SCREEN_WIDTH/320, 137*ViewDraw.SCREEN_WIDTH/320);
		addView(etPwd, params);
		
		//------------------------------E-mail输入框------------------------------
		etEmail = new EditText(context);
		etEmail.setBackgroundResource(R.drawable.inputbox_02);
		etEmail.setTextSize(0, Common.TEXT_SIZE_14);
		etEmail.setPadding(95*ViewDraw.SCREEN_WIDTH/320, 6*ViewDraw.SCREEN_WIDTH/320, 8*ViewDraw.SCREEN_WIDTH/320, 8*ViewDraw.SCREEN_WIDTH/320);
		etEmail.setSingleLine();
		
		// The hint is always set but shows only while the field is empty, so a stored e-mail
		// simply hides it.
		etEmail.setHint(AndroidText.TEXT_REGISTER_EMAIL);
		if (!World.tempRegisterE_mail.equals("")) {
			etEmail.setText(World.tempRegisterE_mail);
		}
		
		params = new AbsoluteLayout.LayoutParams(230*ViewDraw.SCREEN_WIDTH/320, 45*ViewDraw.SCREEN_WIDTH/320, 47*ViewDraw.SCREEN_WIDTH/320, 153*ViewDraw.SCREEN_WIDTH/320);
		
		//------------------------------账号提示文字------------------------------
		tvLantenorID = new BorderTextView(context, 3, 0, 0xFFFFFF);
		tvLantenorID.setText(Common.getText(R.string.ZHANG_HAO));
		tvLantenorID.setTextSize(Common.PAINT_TEXT_SIZE_16);
		
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 66*ViewDraw.SCREEN_WIDTH/320, 102*ViewDraw.SCREEN_WIDTH/320);
		addView(tvLantenorID, params);
		
		//------------------------------密码提示文字------------------------------
		tvPwd = new BorderTextView(context, 3, 0, 0xFFFFFF);
		tvPwd.setText(AndroidText.TEXT_PASSWORD);
		tvPwd.setTextSize(Common.PAINT_TEXT_SIZE_16);
		
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT,  66*ViewDraw.SCREEN_WIDTH/320, 150*ViewDraw.SCREEN_WIDTH/320);
		addView(tvPwd, params);
		
		//------------------------------E-mail提示文字------------------------------
		tvEmail = new BorderTextView(context, 3, 0, 0xFFFFFF);
		tvEmail.setText(AndroidText.TEXT_REGISTER_EMAIL);
		tvEmail.setTextSize(Common.PAINT_TEXT_SIZE_16);
		
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 66*ViewDraw.SCREEN_WIDTH/320, 165*ViewDraw.SCREEN_WIDTH/320);
		
		//----------链接--------------
		imgvChain = new ImageView(context);
		imgvChain.setImageResource(R.drawable.chain_1);
		// Two chain images, 7 by 20 units at y 125, one at x 50 and one at x 268, span the point
		// where the account box (y 91, 45 high) ends and the password box (y 137) begins.
		params = new AbsoluteLayout.LayoutParams(7*ViewDraw.SCREEN_WIDTH/320, 20*ViewDraw.SCREEN_WIDTH/320, 50*ViewDraw.SCREEN_WIDTH/320, 125*ViewDraw.SCREEN_WIDTH/320);
		addView(imgvChain, params);
		
		// Reassigning the field leaves it pointing only at the right-hand chain; the left one
		// stays in the layout through its parent.
		imgvChain = new ImageView(context);
		imgvChain.setImageResource(R.drawable.chain_1);
		
		params = new AbsoluteLayout.LayoutParams(7*ViewDraw.SCREEN_WIDTH/320, 20*ViewDraw.SCREEN_WIDTH/320, 268*ViewDraw.SCREEN_WIDTH/320, 125*ViewDraw.SCREEN_WIDTH/320);
		addView(imgvChain, params);
		
		//----------是否绑定到邮箱---------------
		Button btnIsBind = new Button(context);
		btnIsBind.setSelected(isBind);
		// Order matters because StateListDrawable uses the first matching state set. The selected
		// image must come before the plain enabled one, which a selected, enabled button also
		// matches.
		buttonCheckdbg.addState(View.SELECTED_STATE_SET, getResources().getDrawable(R.drawable.ok_su));
		buttonCheckdbg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.ok_su_2));
		btnIsBind.setBackgroundDrawable(buttonCheckdbg);
		
		btnIsBind.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Mirroring the flag in the view's selected state swaps its background image.
				isBind = !isBind;
				arg0.setSelected(isBind);				
			}
		});
		
		params = new AbsoluteLayout.LayoutParams(32*ViewDraw.SCREEN_WIDTH/320, 32*ViewDraw.SCREEN_WIDTH/320, 52*ViewDraw.SCREEN_WIDTH/320, 202*ViewDraw.SCREEN_WIDTH/320);
		
		TextView tvIsBind = new TextView(context);
		tvIsBind.setText(AndroidText.TEXT_REGISTER_BACKUPTIPS);
		tvIsBind.setTextColor(Color.rgb(55, 37, 75));
		paint.setTextSize(Common.TEXT_SIZE_14);
		// The y position is 208 units minus half the text height measured at size 14, which
		// centers the text on that row.
		int bindTextHeight = ViewDraw.getTextHeight(AndroidText.TEXT_REGISTER_BACKUPTIPS, paint)/2;
		tvIsBind.setTextSize(0, Common.TEXT_SIZE_14);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, (90)*ViewDraw.SCREEN_WIDTH/320, (208)*ViewDraw.SCREEN_WIDTH/320-bindTextHeight);
		
		//----------注册按钮---------------
		btnRegister = new Button_MMO2(context);
		paint.setTextSize(Common.PAINT_TEXT_SIZE_18);
		// Measured at size 18 to center the label inside the 98 by 32 unit button: x is half the
		// leftover width and y is half of the button height plus the text height. On a 320-wide
		// screen, text 36 wide and 18 high gives x 31 and y 25, passed as 23 after the 2-pixel
		// lift.
		int btnRegisterTextWidth = ViewDraw.getTextWidth(AndroidText.TEXT_REGISTER, paint);
		int btnRegisterTextHeight = ViewDraw.getTextHeight(AndroidText.TEXT_REGISTER, paint);
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.button_02);
		int btnWidth = ViewDraw.SCREEN_WIDTH*bmp.getWidth()/320;
		int btnHeight = ViewDraw.SCREEN_WIDTH*bmp.getHeight()/320;
		int btnTextX = (98*ViewDraw.SCREEN_WIDTH/320-btnRegisterTextWidth)/2;
		int btnTextY = (32*ViewDraw.SCREEN_WIDTH/320+btnRegisterTextHeight)/2;
		
		btnRegister.addViewText(btnTextX, btnTextY-2, AndroidText.TEXT_REGISTER, 1, 2, 0, 0xFF0000, ViewDraw.SCREEN_WIDTH*18/320, true);
		btnRegister.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				notifyLayoutAction(INDEX_REGISTER_ACTION);				
			}
		});
		
		// The pressed image goes first, for the same first-match reason as the bind toggle.
		buttonRegisterbg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_02_2));
		buttonRegisterbg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_02));
		btnRegister.setBackgroundDrawable(buttonRegisterbg);
		params = new AbsoluteLayout.LayoutParams(98*ViewDraw.SCREEN_WIDTH/320, 32*ViewDraw.SCREEN_WIDTH/320, 114*ViewDraw.SCREEN_WIDTH/320, 260*ViewDraw.SCREEN_WIDTH/320);
		addView(btnRegister, params);
		
		//----------半透明背景----------------
		int[] alphaPic = new int[320*64];
		for (int i = 0; i < alphaPic.length; i++) {
			alphaPic[i] = Color.argb(128, 235, 225, 200); 
		}
		
		bmTipsBack = Bitmap.createBitmap(alphaPic, 320, 64, Bitmap.Config.ARGB_8888);
		imvTipBAck = new ImageView(context);
		imvTipBAck.setImageBitmap(bmTipsBack);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*320/320, 64*ViewDraw.SCREEN_WIDTH/320, 0, 319*ViewDraw.SCREEN_WIDTH/320);
		addView(imvTipBAck, params);
		
		tvRegisterTips = new TextView(context);
		tvRegisterTips.setGravity(android.view.Gravity.CENTER);
		tvRegisterTips.setText(AndroidText.TEXT_REGISTER_REGISTERTIPS);
		tvRegisterTips.setTextColor(Color.rgb(53, 35, 73));
		tvRegisterTips.setTextSize(0, Common.TEXT_SIZE_15);
		
		// Screen width less 20 units on each side, starting 20 units in, so centered gravity
		// centers the tips on the screen.
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH-40*ViewDraw.SCREEN_WIDTH/320, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 20*ViewDraw.SCREEN_WIDTH/320, 320*ViewDraw.SCREEN_WIDTH/320);
		addView(tvRegisterTips, params);
		
		tvBackTips = new TextView(context);
		tvBackTips.setText(AndroidText.TEXT_REGISTER_BACKUPTIPS);
		tvBackTips.setTextColor(Color.rgb(55, 37, 75));
		
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 60*ViewDraw.SCREEN_WIDTH/320, 369*ViewDraw.SCREEN_WIDTH/320);
	}
	
	@Override
	public void clean() {
		params = null;
		backGroundView = null;
		back = null;
		titleView = null;
		etLantenorID = null;
		etPwd = null;
		etEmail = null;
		tvLantenorID = null;
		tvPwd = null;
		tvEmail = null;
		imgvChain = null;
		tvBackTips = null;
		btnRegister = null;
		bmTipsBack = null;
		imvTipBAck = null;
		tvRegisterTips = null;
		buttonCheckdbg = null;
		buttonRegisterbg = null;
	}

	/**
	 * The drawing, key and per-frame logic hooks do nothing here because the screen consists only
	 * of child views; getActionText returns null.
	 */
	@Override
	public void drawLayout(Canvas canvas, int mapLeftTopX, int mapLeftTopY,
			Paint paint) {}

	@Override
	public String getActionText() {return null;}

	@Override
	public void handleKey(int keyCode, int action) {}

	@Override
	public void logic() {}
	
}
