/*
 * Supplies a gallery with one image per resource id in the array given to the constructor;
 * position n shows the id at index n, and the count is the array length.
 */
package caltetec.android.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

public class HelpViewImageAdapter extends BaseAdapter {
	@Override
	public int getCount() {
		return mImageIds.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new ImageView is built on every call, so convertView is never reused.
		ImageView imageView = new ImageView(mContext);

		imageView.setImageResource(mImageIds[position]);
		// -1 for both sizes fills the parent, and FIT_XY stretches the image to that size.
		imageView.setLayoutParams(new Gallery.LayoutParams(-1, -1));
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);

		return imageView;
	}

	public HelpViewImageAdapter(Context c, int[] ids) {
		mContext = c;
		mImageIds = ids;
	}

	private Context mContext;

	private int[] mImageIds = null;

}
