/*
 * Base layout for help screens. Subclasses call addKuangKuang to build a framed page on a beige
 * background: a top bar, three frame strips, a filler strip below, a back button and a centred
 * outlined title. Positions and sizes scale with SCREEN_HEIGHT / 480. clean drops the references
 * so the views can be released.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.alteto.quick.R;

import caltetec.android.main.AndroidText;
import caltetec.android.main.ViewDraw;

public class HelpLayout extends MMO2LayOut {
	protected AbsoluteLayout.LayoutParams params = null;
	protected ImageView imvHelpBbg = null;
	protected ImageView imvHelpKuangkuang = null;
	protected BorderTextView tvTitle = null;
	protected StateListDrawable backDrawable;
	protected ImageView imvBack = null;
	protected Paint paint = null;

	public HelpLayout(Context context, short layoutId) {
		super(context, layoutId);
		// Used only to measure the title width so the title can be centred.
		paint = new Paint();
	}

	@Override
	public void drawLayout(Canvas canvas, int w, int h, Paint p) {

	}

	@Override
	public void handleKey(int keyValue, int keyType) {
	}

	@Override
	public void logic() {
	}

	@Override
	public void clean() {
		// Leaves backDrawable and imvBack set; only these fields are cleared.
		params = null;
		imvHelpBbg = null;
		imvHelpKuangkuang = null;
		tvTitle = null;
		paint = null;
	}

	@Override
	public String getActionText() {
		return null;
	}

	/**
	 * Needs paint, so call it before clean. The back button reports action code 2 through
	 * notifyLayoutAction.
	 */
	protected void addKuangKuang(Context context) {
		String title = AndroidText.TEXT_MAIN_MENU_HELP;
		this.setBackgroundColor(Color.rgb(214, 198, 165));

		// On a 480 px high screen the bands run 0-48 (bar), 48-60 (frame top), 60-441 (content)
		// and 441-480 (frame bottom).
		ImageView kuangTop = new ImageView(context);
		kuangTop.setBackgroundResource(R.drawable.bg_bar);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH,
				ViewDraw.SCREEN_HEIGHT * 48 / 480, 0, 0);
		this.addView(kuangTop, params);

		ImageView kuangTop2 = new ImageView(context);
		kuangTop2.setBackgroundResource(R.drawable.kuangkuang_top);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH,
				ViewDraw.SCREEN_HEIGHT * 12 / 480, 0,
				ViewDraw.SCREEN_HEIGHT * 48 / 480);
		this.addView(kuangTop2, params);

		ImageView kuangContent = new ImageView(context);
		kuangContent.setBackgroundResource(R.drawable.kuangkuang_content);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH,
				ViewDraw.SCREEN_HEIGHT * 381 / 480, 0,
				ViewDraw.SCREEN_HEIGHT * 60 / 480);
		this.addView(kuangContent, params);

		ImageView kuangBottom = new ImageView(context);
		kuangBottom.setBackgroundResource(R.drawable.kuangkuang_bottom);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH,
				ViewDraw.SCREEN_HEIGHT * 39 / 480, 0,
				ViewDraw.SCREEN_HEIGHT * 441 / 480);
		this.addView(kuangBottom, params);

		ImageView black = new ImageView(context);
		black.setBackgroundResource(R.drawable.bottom);
		// Placed at y equal to SCREEN_HEIGHT; on a 480 px high screen its height works out to 0.
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH,
				(ViewDraw.SCREEN_HEIGHT - 480) * ViewDraw.SCREEN_HEIGHT / 480,
				0, ViewDraw.SCREEN_HEIGHT * 480 / 480);
		this.addView(black, params);

		// The pressed state comes before the enabled state so that the pressed image is chosen
		// while the button is held.
		backDrawable = new StateListDrawable();
		backDrawable.addState(View.PRESSED_ENABLED_STATE_SET, context
				.getResources().getDrawable(R.drawable.but_8_2));
		backDrawable.addState(View.ENABLED_STATE_SET, context.getResources()
				.getDrawable(R.drawable.but_8_1));

		imvBack = new ImageView(context);
		imvBack.setImageDrawable(backDrawable);
		imvBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View forClickSet) {
				notifyLayoutAction(2);
			}
		});
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_HEIGHT * 44
				/ 480, ViewDraw.SCREEN_HEIGHT * 44 / 480, 0,
				ViewDraw.SCREEN_HEIGHT * 3 / 480);
		this.addView(imvBack, params);

		paint.setTextSize(ViewDraw.SCREEN_HEIGHT * 20 / 480);
		// Measured at the title's own text size, so an x of half the width minus half the text
		// width centres it: on a 320 px wide screen an 80 px title starts at x 120.
		int textLen = ViewDraw.getTextWidth(title, paint);

		tvTitle = new BorderTextView(context, 4, 0x000000, 0xffffff);
		tvTitle.setText(title);
		tvTitle.setTextSize(ViewDraw.SCREEN_HEIGHT * 20 / 480);
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_HALF_WIDTH
						- textLen / 2, ViewDraw.SCREEN_HEIGHT * 15 / 480);
		this.addView(tvTitle, params);
	}

}
