/*
 * Builds the forgot-password screen from absolutely positioned children. It adds a full-screen
 * background that hides the keyboard when tapped, a centred title, a close button, and account and
 * e-mail input boxes with overlaid labels. It also adds two chain images and a submit button. Both
 * axes are scaled from a 320-wide reference using SCREEN_WIDTH, so proportions stay fixed whatever
 * the screen height. Submitting copies both inputs into MainActivity.mainView. It then shows an
 * error alert if either is empty, or calls resetPassword otherwise. The lifecycle overrides do
 * nothing and do not call super.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alteto.quick.MainActivity;
import com.alteto.quick.R;
import com.lantenor.empire.utility.RClassReader;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

public class ForgetPassword extends MMO2LayOut{
	/**
	 * A single params object is replaced before each addView, so each child gets the values built
	 * just above it.
	 */
	private AbsoluteLayout.LayoutParams params = null;
	private EditText etLantenorID = null;
	private EditText etE_mail = null;

	/**
	 * Inside the anonymous listeners "this" is the listener itself, so this field is how the close
	 * button passes the layout to deleteLayout.
	 */
	ForgetPassword forgetPassword = this;
	public ForgetPassword(Context context, short layoutID) {
		super(context, layoutID);

		ImageView imageView = new ImageView(context);
		imageView.setImageResource(R.drawable.login_bg);
		imageView.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				Common.hideKeyboard();
			}
		});
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_HEIGHT, 
				0, 0);
		addView(imageView, params);

		ViewDraw.initBG(context, this, true);
		
		BorderTextView textView = new BorderTextView(context, 4, 0, 0xffffff);
		textView.setText(AndroidText.TEXT_LOGIN_FROGET_PASSWORD);
		Paint paint = new Paint();
		paint.setTextSize(Common.PAINT_TEXT_SIZE_20);
		// The title is measured at the same size, 20, that the view is given, so SCREEN_HALF_WIDTH
		// minus half the width centres it. Its y of 13/320 of the screen width is 19 pixels on a
		// 480-wide screen.
		int width = ViewDraw.getTextWidth(AndroidText.TEXT_LOGIN_FROGET_PASSWORD, paint);
		textView.setTextSize(Common.PAINT_TEXT_SIZE_20);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 
				ViewDraw.SCREEN_HALF_WIDTH-width/2, ViewDraw.SCREEN_WIDTH*13/320);
		addView(textView, params);
		
		ImageView closeImageView = new ImageView(context);
		closeImageView.setImageResource(R.drawable.but_8_1);
		closeImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				// The keyboard is hidden before the layout is removed, so it is not left open over
				// the next screen.
				Common.hideKeyboard();
				MainActivity.mainView.deleteLayout(forgetPassword);
			}
		});
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*44/320, ViewDraw.SCREEN_WIDTH*44/320, 
				0, ViewDraw.SCREEN_WIDTH*3/320);
		addView(closeImageView, params);
		
		// Caps the account box at 20 characters. The e-mail box gets no filter and no length
		// limit.
		InputFilter[] filters = {new InputFilter.LengthFilter(20)};
		etLantenorID = new EditText(context);
		etLantenorID.setSingleLine();
		etLantenorID.setBackgroundResource(R.drawable.inputbox_02);
		// The 95/320 left padding puts the typed text to the right of the label placed at x
		// 66/320, which is 20 units inside the box's left edge at 46.
		etLantenorID.setPadding(ViewDraw.SCREEN_WIDTH*95/320, ViewDraw.SCREEN_WIDTH*6/320, ViewDraw.SCREEN_WIDTH*8/320, ViewDraw.SCREEN_WIDTH*8/320);
		etLantenorID.setFilters(filters);
		etLantenorID.setHint(Common.getText(R.string.ZHANG_HAO));
		// Prefills the account box with the stored username.
		etLantenorID.setText(World.username);
		// Each box is 230x45 on the 320 reference. The second box starts at y 127, which is 51
		// units below the first at y 76.
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*230/320, ViewDraw.SCREEN_WIDTH*45/320, 
				ViewDraw.SCREEN_WIDTH*46/320, ViewDraw.SCREEN_WIDTH*76/320);
		addView(etLantenorID, params);
		
		BorderTextView lantenorIDLabelTV = new BorderTextView(context, 3, 0, 0xffffff);
		lantenorIDLabelTV.setText(Common.getText(R.string.ZHANG_HAO));
		lantenorIDLabelTV.setTextSize(Common.PAINT_TEXT_SIZE_16);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 
				ViewDraw.SCREEN_WIDTH*66/320, ViewDraw.SCREEN_WIDTH*88/320);
		addView(lantenorIDLabelTV, params);
		
		
		etE_mail = new EditText(context);
		etE_mail.setBackgroundResource(R.drawable.inputbox_02);
		etE_mail.setPadding(ViewDraw.SCREEN_WIDTH*95/320, ViewDraw.SCREEN_WIDTH*6/320, ViewDraw.SCREEN_WIDTH*8/320, ViewDraw.SCREEN_WIDTH*8/320);
		etE_mail.setSingleLine();
		etE_mail.setHint(AndroidText.TEXT_E_MAIL);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*230/320, ViewDraw.SCREEN_WIDTH*45/320, 
				ViewDraw.SCREEN_WIDTH*46/320, ViewDraw.SCREEN_WIDTH*127/320);
		addView(etE_mail, params);
		
		BorderTextView e_mailLabelTV = new BorderTextView(context, 3, 0, 0xffffff);
		e_mailLabelTV.setText(AndroidText.TEXT_E_MAIL);
		e_mailLabelTV.setTextSize(Common.PAINT_TEXT_SIZE_16);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 
				ViewDraw.SCREEN_WIDTH*66/320, ViewDraw.SCREEN_WIDTH*139/320);
		addView(e_mailLabelTV, params);
		

		ImageView lImageView = new ImageView(context);
		lImageView.setImageResource(R.drawable.chain_1);
		// Both chains are at y 113, at x 50 and x 266. That puts them near the left and right ends
		// of the boxes, in the gap between the two boxes.
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*7/320, ViewDraw.SCREEN_WIDTH*20/320, 
				ViewDraw.SCREEN_WIDTH*50/320, ViewDraw.SCREEN_WIDTH*113/320);
		addView(lImageView, params);
		
		ImageView rImageView = new ImageView(context);
		rImageView.setImageResource(R.drawable.chain_1);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*7/320, ViewDraw.SCREEN_WIDTH*20/320, 
				ViewDraw.SCREEN_WIDTH*266/320, ViewDraw.SCREEN_WIDTH*113/320);
		addView(rImageView, params);
		
		TextView tv = new TextView(context);
		tv.setTextColor(Color.rgb(0, 0, 0));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_16);
		tv.setText(AndroidText.TEXT_GET_NEW_PASSWORD);
		tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
		
		// The pressed state must be added first, because StateListDrawable uses the first matching
		// entry. ENABLED_STATE_SET also matches a pressed, enabled button, so the reverse order
		// would never show the pressed image.
		StateListDrawable stateListDrawable = new StateListDrawable();
		stateListDrawable.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_03_1_2));
		stateListDrawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_03_1));
		tv.setBackgroundDrawable(stateListDrawable);
		
		tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Common.play(1, 0);
				Common.hideKeyboard();
				// The values are written to mainView before the emptiness check, so they are
				// overwritten even when the error alert is shown.
				MainActivity.mainView.tempLantenorId = getLantenorID();
				MainActivity.mainView.tempe_mail = getPlayerE_mail();
				// Only exactly empty strings are rejected. A value of spaces such as "  " passes
				// and goes on to resetPassword.
				if(MainActivity.mainView.tempLantenorId.equals("") ||
						MainActivity.mainView.tempe_mail.equals("")){
					MainView.alertLayer(Common.getText(R.string.ERROR), AndroidText.TEXT_FORGET_PASSWORD_ERROR, false);
				}else{
					MainActivity.mainView.resetPassword();
				}
			}
		});
		
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*218/320, ViewDraw.SCREEN_WIDTH*32/320, 
				ViewDraw.SCREEN_WIDTH*55/320, ViewDraw.SCREEN_WIDTH*200/320);
		addView(tv, params);
	}
	
	/**
	 * Returns "" rather than null when the box is absent, so the caller's equals("") check cannot
	 * throw.
	 */
	public String getLantenorID(){
		if(etLantenorID != null){
			return etLantenorID.getText().toString();
		}
		return "";
	}
	
	public String getPlayerE_mail(){
		if(etE_mail != null){
			return etE_mail.getText().toString();
		}
		return "";
	}

	@Override
	public String getActionText() {
		return null;
	}

	@Override
	public void clean() {
		
	}

	@Override
	public void drawLayout(Canvas c, int width, int height, Paint paint) {
		
	}

	@Override
	public void handleKey(int keyCode, int keyAction) {
		
	}

	@Override
	public void logic() {
		
	}
}
