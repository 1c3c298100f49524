/*
 * Shows a single decoded bitmap centred on a cleared screen. The image is decoded in the
 * constructor, decoded again on every logic call, released by clean, and drawing is skipped while
 * it is null.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.alteto.quick.MainActivity;

import caltetec.android.main.ViewDraw;

public class LogoView extends MMO2LayOut
{
	
	public int viewType=0;
	private Bitmap gImg = null;
	private Paint paint = null;
	
	public LogoView(Context context, short type)
	{
		super(context, type);
		this.viewType = type;
		this.init(context);
	}
	
	private void init(Context context)
	{
		gImg = BitmapFactory.decodeResource(MainActivity.res, androidx.core.R.dimen.notification_right_side_padding_top);	
	}
	
	public void clean()
	{
		gImg = null;
		paint = null;
	}
	
	/**
	 * The bitmap is decoded again on each logic call, so after clean it is restored by the next
	 * tick.
	 */
	public void logic()
	{
		gImg = null;
		gImg = BitmapFactory.decodeResource(MainActivity.res, androidx.core.R.dimen.notification_right_side_padding_top);
	}
	
	public void drawLayout(Canvas canvas, int x, int y, Paint paint)
	{
		if(gImg == null) return;
		
		ViewDraw.clearScreen(canvas, this.paint);
		// The passed x and y are replaced by centring offsets; for example, a 480-wide screen and
		// a 200-wide image give x = 140.
		x = (ViewDraw.SCREEN_WIDTH-gImg.getWidth())/2;
		y = (ViewDraw.SCREEN_HEIGHT-gImg.getHeight())/2;
		canvas.drawBitmap(gImg, x, y, this.paint);
		
	}

	@Override
	public void handleKey(int button, int keyType)
	{
	}

	@Override
	public String getActionText()
	{
		return null;
	}
}
