/*
 * Wraps an Android Bitmap and records its width and height once, at construction, so the getters
 * return those stored values; transBuffer starts as null.
 */
package caltetec.android.main;

import android.graphics.Bitmap;

import java.util.HashMap;

public class Image
{
	private Bitmap bitmap;
	private int bitmapW;
	private int bitmapH;
	public HashMap transBuffer = null;
	
	public Image(Bitmap map)
	{
		bitmap = map;
		bitmapW = bitmap.getWidth();
		bitmapH = bitmap.getHeight();
	}
	
	public Bitmap getBitmap()
	{
		return bitmap;
	}
	
	public int getWidth()
	{
		return bitmapW;
	}
	
	public int getHeight()
	{
		return bitmapH;
	}
}
