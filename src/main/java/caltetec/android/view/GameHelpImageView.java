/*
 * Shows one help image, given by resource id, scaled to fit and centred in a fixed box, with
 * addKuangKuang applied afterwards. The box is 306x393 pixels at (7,60), in raw pixels that are
 * not scaled by the screen size. The remaining overrides only pass through to HelpLayout.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

public class GameHelpImageView extends HelpLayout{
	int id = 0;
	private ImageView imageView = null;
	
	public GameHelpImageView(Context context, short layoutID, int imageResId) {
		super(context, layoutID);
		
		imageView = new ImageView(context);
		imageView.setImageResource(imageResId);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// These are raw pixel values, so the image keeps the same pixel size and place on every
		// screen.
		params = new AbsoluteLayout.LayoutParams(306, 393, 7, 60);
		addView(imageView, params);
		
		addKuangKuang(context);
	}

	@Override
	public String getActionText() {
		return null;
	}

	@Override
	public void clean() {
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
