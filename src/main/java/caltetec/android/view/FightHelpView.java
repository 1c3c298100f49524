/*
 * Shows a two-page fight help screen: a gallery of two help images with a page counter text
 * centred below it. Sizes and positions are scaled from a 320x480 reference to the real screen
 * size. Selecting a gallery item rewrites the counter as the 1-based position over the image
 * count. The remaining overrides pass straight through to HelpLayout.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.TextView;

import com.alteto.quick.R;
import com.lantenor.empire.utility.RClassReader;

import caltetec.android.main.Common;
import caltetec.android.main.ViewDraw;

public class FightHelpView extends HelpLayout{
	private int [] imageIds = null;
	private Gallery gallery = null;
	private TextView textView = null;

	public FightHelpView(Context context, short layoutID) {
		super(context, layoutID);
		
		// The order of this array sets the page order, and its length is the total shown in the
		// counter.
		imageIds = new int[]{
				R.drawable.help_fight_sc,
				R.drawable.help_fight_sc2,
		};
		
		gallery = new Gallery(context);
		HelpViewImageAdapter adapter = new HelpViewImageAdapter(context, imageIds);
		gallery.setAdapter(adapter);
		gallery.setSpacing(0);
		gallery.setOnItemSelectedListener(new Gallery.OnItemSelectedListener() {
            // 当Gallery中的一个item被选择的时候的回调函数
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            	// Position is zero-based, so the first of the two images gives "1/2" and the
            	// second gives "2/2".
            	String str = (position+1)+ "/" + imageIds.length; 
            	textView.setText(str);
            }
            // 如果这个adpater关联的数据为空的话的回调函数
            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing.
            }
        });
		// On a 320x480 screen the gallery is 306x411 pixels at (7,60). On a 640x960 screen every
		// value doubles to 612x822 at (14,120).
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*306/320, ViewDraw.SCREEN_HEIGHT*411/480, 
				ViewDraw.SCREEN_WIDTH*7/320, ViewDraw.SCREEN_HEIGHT*60/480);
		addView(gallery, params);
		
		textView = new TextView(context);
		textView.setText("1/2");
		textView.setTextColor(Color.BLACK);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_16);
		// The inherited paint is sized to match the counter text (16/320 of the screen width), so
		// the measured width fits the text actually shown.
		paint.setTextSize(ViewDraw.SCREEN_WIDTH*16/320);
		int width = ViewDraw.getTextWidth("0/0", paint);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 
				ViewDraw.SCREEN_HALF_WIDTH-width/2, ViewDraw.SCREEN_HEIGHT*440/480);
		addView(textView, params);
		addKuangKuang(context);
	}

	@Override
	public String getActionText() {
		return null;
	}

	@Override
	public void clean() {
		// These references are dropped before super.clean() runs.
		gallery = null;
		textView = null;
		super.clean();
	}

	@Override
	public void drawLayout(Canvas c, int width, int height, Paint paint) {
		super.drawLayout(c, width, height, paint);
	}

	@Override
	public void handleKey(int keyCode, int keyAction) {
		super.handleKey(keyCode, keyAction);
	}

	@Override
	public void logic() {
		super.logic();
	}
}
