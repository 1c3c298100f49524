/*
 * A SeekBar whose 0–100 progress maps to a float value in one of two modes. In the plain mode the
 * range is 0..norMax; in the centered mode progress 50 is zero, lower progress scales toward
 * -maxDec and higher toward +maxAdd. progressChanged turns progress into value and setValue does
 * the reverse; both then pick the middle, left or right thumb by the sign of value.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.SeekBar;

public class SeekBar_MMO2 extends SeekBar{
	/**
	 * 0:正常的滚动条
	 * 1:可动态调整操作值
	 */
	public int type = 0;
	public static final int TYPE_NORMAL =0,TYPE_MMO2 =1;
	private Drawable backIamge = null;
	private Drawable middleThumb = null,leftThumb = null,rightThumb = null;
	/**
	 * Both constructors overwrite these defaults and set value to 0.
	 */
	private float norMax = 100,mmo2MaxAdd = 50,mmo2MaxDec = 50,value =50;
	/**
	 * 
	 * @param context
	 * @param max:最大值
	 */
	public SeekBar_MMO2(Context context,int max) {
		super(context);
		type = TYPE_NORMAL;
		norMax = max;
		value = 0;
		// Progress always spans 0..100 and norMax only scales value, so progress 30 with norMax
		// 200 means value 60.
		setMax(100);
		setProgress(0);
		setPadding(10, 0, 10, 0);
	}
	/**
	 * 
	 * @param context
	 * @param maxAdd:正值的最大值（默认为50%）
	 * @param maxDec:负值的最大值（默认为50%）
	 */
	public SeekBar_MMO2(Context context,int maxAdd,int maxDec) {
		super(context);
		type = TYPE_MMO2;
		mmo2MaxAdd = maxAdd;
		mmo2MaxDec = maxDec;
		value = 0;
		setMax(100);
		setProgress(50);
		setPadding(10, 0, 10, 0);
	}
	/**
	 * 设置显示背景
	 * @param background
	 */
	public void setBackIamge(Drawable background){
		if(background == null)
			return;
		backIamge = background;	
		Rect newRect = getProgressDrawable().getBounds();
		int viewW = backIamge.getIntrinsicWidth();
		int viewH = backIamge.getIntrinsicHeight();
		//设置滚动条长宽居中
		int left = (newRect.left + newRect.right - viewW)/2;
		int top = (newRect.top + newRect.bottom - viewH)/2;
		Rect bounds = new Rect(left, top, left + viewW, top + viewH);
		
		backIamge.setBounds(bounds);
		setProgressDrawable(backIamge);
		// Sizes the view to the image plus padding, 10 on each side from the constructors.
		setLayoutParams(new ViewGroup.LayoutParams(viewW + getPaddingLeft() + getPaddingRight(),viewH + getPaddingTop() + getPaddingBottom()));
		
	}
	/**
	 * 中间位置(归零)的滚动追踪小球
	 * @param image
	 */
	public void setMiddleThumb(Drawable image){
		middleThumb = image;
		setShowThumb(image);
	}
	/**
	 * 中间往左(负数)滚动追踪小球
	 * @param image
	 */
	public void setLeftThumb(Drawable image){
		// Only stored here; it is shown on the next progressChanged or setValue that lands below
		// zero.
		leftThumb = image;
	}
	/**
	 * 中间往右(正数)滚动追踪小球
	 * @param image
	 */
	public void setRightThumb(Drawable image){
		rightThumb = image;
	}
	private void setShowThumb(Drawable image){
		if(image == null)
			return;
		Rect newRect = getProgressDrawable().getBounds();
		int viewW = newRect.width();
		int viewH = newRect.height();
		int thumbW = image.getIntrinsicWidth();
		int thumbH = image.getIntrinsicHeight();
		// The thumb's left edge tracks progress across the progress drawable: width 200 at
		// progress 75 gives 150. A null image returns early and leaves the current thumb in place.
		int left = viewW*getProgress()/100;
		int top = (viewH - thumbH)/2;
		Rect bounds = new Rect(left, top, left + thumbW, top + thumbH);
		image.setBounds(bounds);
		setThumb(image);
	}
	
	/**
	 * Shaped like a change-listener callback but ignores seekBar and fromUser; value follows a
	 * drag only when this method is called.
	 */
	public void progressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		if(type == TYPE_NORMAL){
			value = progress*norMax/100;
			setShowThumb(middleThumb);
		}else if(type == TYPE_MMO2){
			if(progress == 50){
				value =0;
			}else{
				if(progress < 50){
					// E.g. maxDec 20 and progress 25 give -10; maxAdd 50 and progress 75 give 25.
					value = (progress-50)*mmo2MaxDec/50;
				}else if(progress > 50){
					value = (progress-50)*mmo2MaxAdd/50;
				}
			}
			if(value == 0)
				setShowThumb(middleThumb);
			else if(value < 0)
				setShowThumb(leftThumb);
			else if(value > 0)
				setShowThumb(rightThumb);
		}
			
	}
	
	/**
	 * 返回实际数值
	 * @return
	 */
	public int getValue(){
		// Math.rint rounds halves to even, so 2.5 reads as 2.
		return (int) Math.rint(value);
	}
	public void setValue(int v){
		if(type == TYPE_NORMAL){
			if(v < 0 || v > norMax)
				return;
			else{
				value = v;
				setProgress((int) Math.rint(value*100/norMax));
				setShowThumb(middleThumb);
			}
		}
		if(type == TYPE_MMO2){
			if(v<-mmo2MaxDec || v>mmo2MaxAdd)//越界不处理
				return;
			else{
				int temp = 0;
				value = v;
				// The inverse of progressChanged: -10 with maxDec 20 gives progress 25, and 25
				// with maxAdd 50 gives 75.
				if(value != 0){
					if(value < 0)
						temp = (int) Math.rint((value+mmo2MaxDec)*50/mmo2MaxDec);
					else if(value > 0)
						temp = (int) Math.rint(50+value*50/mmo2MaxAdd);
				}else{
					temp = 50;
				}
				setProgress(temp);
				if(value == 0)
					setShowThumb(middleThumb);
				else if(value < 0)
					setShowThumb(leftThumb);
				else if(value > 0)
					setShowThumb(rightThumb);
			}
		}
	}
	public int getNorMax(){
		return (int) Math.rint(norMax);
	}
	public int getMaxAdd(){
		return (int) Math.rint(mmo2MaxAdd);
	}
	public int getMaxDec(){
		return (int) Math.rint(mmo2MaxDec);
	}
	/**
	 * Progress stays put and value is rescaled from it under the new limit.
	 */
	public void setNorMax(int max){
		norMax = max;
		value = norMax*getProgress()/100;
	}
	public void setMaxAdd(int max){
		mmo2MaxAdd = max;
		// Value is recomputed only when progress lies on the side this limit governs; setMaxDec
		// does the same for progress below 50.
		if(getProgress()>50)
			value = mmo2MaxAdd*(getProgress()-50)/50;
	}
	public void setMaxDec(int max){
		mmo2MaxDec = max;
		if(getProgress()<50)
			value = mmo2MaxDec*(getProgress()-50)/50;
	}
}
