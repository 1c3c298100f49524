/*
 * Help screen that pages through pylon tutorial images in a Gallery and shows a centered "n/total"
 * counter below it. The pylonType picks the image set: 0 shows five images, 1 shows the last three
 * of them. Drawing, key handling and per-frame logic all pass straight to HelpLayout. clean drops
 * the two views before the parent cleans up.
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

import caltetec.android.main.Common;
import caltetec.android.main.ViewDraw;

public class PylonHelpView extends HelpLayout {

	private int[] imageIds = {
			R.drawable.iphone_pylon1,
			R.drawable.iphone_pylon2,
			R.drawable.iphone_pylon3,
			R.drawable.iphone_pylon4,
			R.drawable.iphone_pylon5,
			};
	private int[] imageIds2 = {
			R.drawable.iphone_pylon3,
			R.drawable.iphone_pylon4,
			R.drawable.iphone_pylon5,
			};
	private Gallery gallery = null;
	private TextView textView = null;
	
	public PylonHelpView(Context context,short layID,int pylonType) {
		super(context, layID);
		
		// The local copy hides the field; an unmatched pylonType leaves it null.
		int[] imageIds=null;
		switch (pylonType) {
		case 0:
			imageIds=this.imageIds;
			break;
		case 1:
			imageIds=this.imageIds2;
			break;
		default:
			break;
		}
		
		gallery=new Gallery(context);
		gallery.setAdapter(new HelpViewImageAdapter(context, imageIds));
		gallery.setSpacing(0);
		// A final copy is needed for the anonymous listener to capture the chosen array.
		final int[] finalImages=imageIds;
		
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				// Position is zero-based, so selecting the third of five images shows "3/5".
				String info = (position+1) + "/" + finalImages.length;
				textView.setText(info);
			}

			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*306/320, ViewDraw.SCREEN_HEIGHT*411/480, ViewDraw.SCREEN_WIDTH*7/320, ViewDraw.SCREEN_HEIGHT*60/480);
		addView(gallery, params);
		
		textView = new TextView(context);
		textView.setText("1/2");
		textView.setTextColor(Color.BLACK);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_16);
		// The paint is sized to the counter's text size so that measuring "0/0" gives its width,
		// and subtracting half of it from the half screen width centers the counter.
		paint.setTextSize(ViewDraw.SCREEN_WIDTH * 16/320);
		int txtWidth = ViewDraw.getTextWidth("0/0", paint);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_HALF_WIDTH-txtWidth/2, ViewDraw.SCREEN_HEIGHT*440/480);
		addView(textView, params);
		
		addKuangKuang(context);
	}

	@Override
	public void drawLayout(Canvas canvas,int offsetX,int offsetY, Paint paint) {
		super.drawLayout(canvas,offsetX,offsetY, paint);
	}

	/* (non-Javadoc)
	 * @see caltetec.android.view.HelpLayout#handleKey(int, int)
	 */
	@Override
	public void handleKey(int keyCode, int state) {
		super.handleKey(keyCode, state);
	}
	

	/* (non-Javadoc)
	 * @see caltetec.android.view.HelpLayout#logic()
	 */
	@Override
	public void logic() {
		super.logic();
	}

	/* (non-Javadoc)
	 * @see caltetec.android.view.HelpLayout#getActionText()
	 */
	@Override
	public String getActionText() {
		// This screen supplies no action text.
		return null;
	}

	/* (non-Javadoc)
	 * @see caltetec.android.view.HelpLayout#clean()
	 */
	@Override
	public void clean() {
		// The views are dropped before super.clean() runs so they are not held after cleanup.
		gallery = null;
		textView = null;
		super.clean();
	}

}
