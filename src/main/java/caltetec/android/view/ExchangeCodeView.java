/*
 * Builds a gift-exchange screen with a single-line code field, an OK button, a title and a tip.
 * All of them sit in an absolute layout whose coordinates are scaled from a 320-pixel-wide design
 * by ViewDraw.SCREEN_WIDTH. The field is held statically so GetPromoCode can read the typed code
 * without a view reference. Pressing OK with a non-empty code reports ACTION_EXCHANGE through
 * notifyLayoutAction, while the logic, drawing, key and clean hooks do nothing.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.TextView;

import com.alteto.quick.R;

import caltetec.android.main.Common;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

public class ExchangeCodeView extends MMO2LayOut {

	/**
	 * Action code passed to notifyLayoutAction when OK is pressed with a non-empty code.
	 */
	public static final int ACTION_EXCHANGE = 42;

	private StateListDrawable buttonOKbg = null;
	private Button_MMO2 btnOK = null;

	private TextView tipText = null;
	private TextView titleText = null;

	
	private AbsoluteLayout currentLayout = null;
	public MMO2LayOut  currentLayoutchild = null ;
	private AbsoluteLayout.LayoutParams params = null;
	private Context context = null;

	/**
	 * Static, so each new ExchangeCodeView replaces it and GetPromoCode reads the field of the
	 * most recently built view.
	 */
	private static EditText etPromotion_code = null;
	
	/**
	 * Returns an empty string before any view is built, which the OK handler treats the same as no
	 * input.
	 */
	public static String GetPromoCode(){
		if(null == etPromotion_code) {
			return "";
		}
		return etPromotion_code.getText().toString();
	}

	
	public ExchangeCodeView(Context c, short nTileID) {
		super(c, nTileID);
		
		ViewDraw.initBG(c, this, false);
		
		currentLayout = new AbsoluteLayout(c);

		// Width and height of -1 fill the parent, so child positions below are relative to this
		// view's top-left.
		params = new AbsoluteLayout.LayoutParams(-1, -1, 0, 0);
		this.addView(currentLayout, params);
		
		onClickListener = new ExchangeCodeViewOnClickListener();
		Paint p = new Paint();
		
		// promotion code input field
		etPromotion_code = new EditText(c);
    	etPromotion_code.setBackgroundResource(R.drawable.input_pw);
    	etPromotion_code.setPadding(ViewDraw.SCREEN_WIDTH*5/320,
    			ViewDraw.SCREEN_WIDTH*6/320, 
    			ViewDraw.SCREEN_WIDTH*8/320, 
    			ViewDraw.SCREEN_WIDTH*8/320);
    	etPromotion_code.setSingleLine();
    	etPromotion_code.setHint(Common.getText(R.string.EXCHANGE_GIFT_HINT));
    	etPromotion_code.setGravity(Gravity.LEFT);
    	etPromotion_code.setTextSize(TypedValue.COMPLEX_UNIT_PX,Common.TEXT_SIZE_14);
    	
    	// Sizes use SCREEN_WIDTH/320 units: on a 640-pixel-wide screen the field is 400 by 70 at x
    	// 120, y 260.
    	params = new AbsoluteLayout.LayoutParams(
    			ViewDraw.SCREEN_WIDTH*200/320, 
    			ViewDraw.SCREEN_WIDTH*35/320, 
    			ViewDraw.SCREEN_WIDTH*60/320, 
    			ViewDraw.SCREEN_WIDTH*130/320);
    	currentLayout.addView(etPromotion_code, params);
		
		buttonOKbg = new StateListDrawable();
		btnOK = new Button_MMO2(c);

		p.setTextSize(Common.PAINT_TEXT_SIZE_18);
		// Measured at text size 18, the size later passed to addViewText, so the centering below
		// matches the drawn label.
		int sw = ViewDraw.getTextWidth(Common.getText(R.string.CMD_OK), p);
		int sh = ViewDraw.getTextHeight(Common.getText(R.string.CMD_OK), p);
		Bitmap bmpButton = BitmapFactory.decodeResource(
				this.getResources(), R.drawable.button_02);
		int bmpW = bmpButton.getWidth();
		int bmpH = bmpButton.getHeight();
		// Centers the label in the 108-by-32 unit button: x is half the spare width, and y is half
		// of button height plus text height, minus 2.
		btnOK.addViewText((ViewDraw.SCREEN_WIDTH * 108/320 - sw)/2, 
				(ViewDraw.SCREEN_WIDTH * 32/320 + sh)/2 - 2, 
				Common.getText(R.string.CMD_OK), 1, 2, 0,
				0xffffff, Common.PAINT_TEXT_SIZE_18, true);
		btnOK.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// An empty field sends no action.
				if( GetPromoCode().equals("") ){
					return;
				}	
				notifyLayoutAction(ACTION_EXCHANGE);
			}
		});
		// The pressed state is added first because StateListDrawable uses the first matching
		// entry, and a pressed button also matches ENABLED_STATE_SET.
		buttonOKbg.addState(View.PRESSED_ENABLED_STATE_SET, this.getResources()
				.getDrawable(R.drawable.button_02_2));
		buttonOKbg.addState(View.ENABLED_STATE_SET, this.getResources()
				.getDrawable(R.drawable.button_02));
		btnOK.setBackgroundDrawable(buttonOKbg);
		// The x value centers the button: with SCREEN_WIDTH 320 it is (320 - 108)/2 = 106.
		currentLayout.addView(btnOK, params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 108/320, 
				ViewDraw.SCREEN_WIDTH * 32/320, 
				(ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH * 108/320)/2, 
				ViewDraw.SCREEN_WIDTH * 180/320));

		
		titleText = new TextView(c);
		titleText.setTextColor(0xff000000);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_16);
		titleText.setText(Common.getText(R.string.EXCHANGE_GIFT_TITLE));
		currentLayout.addView(titleText, 
				params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 208/320, 
				ViewDraw.SCREEN_WIDTH * 32/320, 
				ViewDraw.SCREEN_WIDTH * 30/320, 
				ViewDraw.SCREEN_WIDTH * 70/320));
		

		tipText = new TextView(c);
		tipText.setTextColor(0xff000000);
		tipText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_17);
		tipText.setText(Common.getText(R.string.EXCHANGE_GIFT_TIPS));
		// Height wraps the text, so a long tip grows downward from y 260 units.
		currentLayout.addView(tipText, 
				params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 290/320, 
				LayoutParams.WRAP_CONTENT, 
				ViewDraw.SCREEN_WIDTH * 30/320, 
				ViewDraw.SCREEN_WIDTH * 260/320));
	}

	ExchangeCodeViewOnClickListener onClickListener;

	class ExchangeCodeViewOnClickListener implements OnClickListener {
		public void onClick(View v) {
			int id = v.getId();

			// Stops handling the click when World.isCanGuideDoNext returns false for this view.
			if (!World.isCanGuideDoNext(v, null)) {
				return;
			}

			switch (id) {
			
			}
		}

	};

	@Override
	public void clean() {

	}

	public String getActionText() {
		// Returns null, so this view supplies no action text.
		return null;
	}

	public void handleKey(int keyCode, int keyEvent) {

	}

	public void drawLayout(Canvas c, int offsetX, int offsetY, Paint p) {
	}

	@Override
	public void logic() {
	}
}
