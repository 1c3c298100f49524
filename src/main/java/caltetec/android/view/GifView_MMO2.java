/*
 * Shows a frame animation as a View's background. Each constructor builds an AnimationDrawable
 * through one of the static makeAnimation overloads, installs it, and starts it from a one-shot
 * timer about a second later. Frames without an explicit duration last 20 ms, and a false isCycle
 * plays the sequence once. startAnimation restarts the animation from its first frame.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

public class GifView_MMO2 extends View {

	// / <summary>
	// / 保存动画列表
	// / </summary>
	private AnimationDrawable animDrawable;

	/**
	 * Loops, and every frame lasts 20 ms.
	 */
	public GifView_MMO2(Context context, int[] bitmapid) {
		super(context);
		animDrawable = makeAnimation(context, bitmapid, null, true);
		setAnimationDrawable(animDrawable);
	}

	public GifView_MMO2(Context context, int[] bitmapid, boolean isCycle) {
		super(context);
		animDrawable = makeAnimation(context, bitmapid, null, isCycle);
		setAnimationDrawable(animDrawable);
	}

	/**
	 * Loops; timeSpan gives per-frame durations by index.
	 */
	public GifView_MMO2(Context context, int[] bitmapid, int[] timeSpan) {
		super(context);
		animDrawable = makeAnimation(context, bitmapid, timeSpan, true);
		setAnimationDrawable(animDrawable);
	}

	public GifView_MMO2(Context context, int[] bitmapid, int[] timeSpan,
			boolean isCycle) {
		super(context);
		animDrawable = makeAnimation(context, bitmapid, timeSpan, isCycle);
		setAnimationDrawable(animDrawable);
	}

	public GifView_MMO2(Context context, Drawable[] mDrawable, int[] timeSpan) {
		super(context);
		animDrawable = makeAnimation(context, mDrawable, timeSpan, true);
		setAnimationDrawable(animDrawable);
	}

	public GifView_MMO2(Context context, Drawable[] mDrawable, int[] timeSpan,
			boolean isCycle) {
		super(context);
		animDrawable = makeAnimation(context, mDrawable, timeSpan, isCycle);
		setAnimationDrawable(animDrawable);
	}

	// / <summary>
	// / 将一系列的资源图片生成动画，按指定的间隔时间播放，isCycle为true时循环
	// / </summary>
	// / <param name="bitmapId">所有图片资源数组</param>
	// / <param name="millionSecondSpan">每帧间隔的毫秒，缺省为20</param>
	// / <returns>返回作为背景的Drawable</returns>
	public static AnimationDrawable makeAnimation(Context context,
			int[] bitmapId, int[] millionSecondSpan, boolean isCycle) {
		AnimationDrawable animDrawable = new AnimationDrawable();
		// One-shot is the opposite of isCycle, so a false isCycle stops on the last frame.
		animDrawable.setOneShot(!isCycle);
		// A null or empty array yields an animation with no frames.
		if (bitmapId != null) {
			if (bitmapId.length > 0) {
				for (int i = 0; i < bitmapId.length; i++) {
					// Missing durations fall back to 20 ms: three frames with spans {100, 50} play
					// for 100, 50 and 20 ms.
					int span = 20;
					if ((millionSecondSpan != null)
							&& (i < millionSecondSpan.length)) {
						span = millionSecondSpan[i];
					}
					animDrawable.addFrame(context.getResources().getDrawable(
							bitmapId[i]), span);
				}
			}
		}
		return animDrawable;
	}

	// / <summary>
	// / 将一系列的Bitmap图片生成动画，按指定的间隔时间播放，isCycle为true时循环
	// / </summary>
	// / <param name="bitmap">所有Bitmap图片数组</param>
	// / <param name="millionSecondSpan">每帧间隔的毫秒，缺省为20</param>
	// / <returns>返回作为背景的Drawable</returns>
	public static AnimationDrawable makeAnimation(Context context,
			Bitmap[] bitmap, int[] millionSecondSpan, boolean isCycle) {
		AnimationDrawable animDrawable = new AnimationDrawable();
		animDrawable.setOneShot(!isCycle);
		if (bitmap != null) {
			if (bitmap.length > 0) {
				for (int i = 0; i < bitmap.length; i++) {
					int span = 20;
					if ((millionSecondSpan != null)
							&& (i < millionSecondSpan.length)) {
						span = millionSecondSpan[i];
					}
					animDrawable.addFrame(new BitmapDrawable(bitmap[i]), span);
				}
			}
		}
		return animDrawable;
	}

	// / <summary>
	// / 将一系列的Drawable图片生成动画，按指定的间隔时间播放，isCycle为true时循环
	// / </summary>
	// / <param name="drawable">所有Drawable图片数组</param>
	// / <param name="millionSecondSpan">每帧间隔的毫秒，缺省为20</param>
	// / <returns>返回作为背景的Drawable</returns>
	public static AnimationDrawable makeAnimation(Context context,
			Drawable[] drawable, int[] millionSecondSpan, boolean isCycle) {
		AnimationDrawable animDrawable = new AnimationDrawable();
		animDrawable.setOneShot(!isCycle);
		if (drawable != null) {
			if (drawable.length > 0) {
				for (int i = 0; i < drawable.length; i++) {
					int span = 20;
					if ((millionSecondSpan != null)
							&& (i < millionSecondSpan.length)) {
						span = millionSecondSpan[i];
					}
					animDrawable.addFrame(drawable[i], span);
				}
			}
		}
		return animDrawable;
	}

	// / <summary>
	// / 为当前View设置播放动画，1秒后开始播放
	// / </summary>
	// / <param name="drawable">实现AnimationDrawable的指定Drawable</param>
	private void setAnimationDrawable(AnimationDrawable drawable) {
		// The minimum size follows the animation's intrinsic size, so the view does not lay out
		// smaller than the frames it shows.
		setBackgroundDrawable(animDrawable);
		setMinimumWidth(animDrawable.getIntrinsicWidth());
		setMinimumHeight(animDrawable.getIntrinsicHeight());
		// Timer runs its task on a background thread, so start is posted to the view's UI thread;
		// the timer cancels itself after firing once.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				timer.cancel();
				post(new Runnable() {
					public void run() {
						animDrawable.start();
					}
				});

			}
		}, 1000);
	}

	// / <summary>
	// / 播放动画
	// / </summary>
	public void startAnimation() {
		post(new Runnable() {
			public void run() {
				// Stopping first matters because AnimationDrawable.start does nothing while the
				// animation is already running, so without it no restart would happen.
				animDrawable.stop();
				animDrawable.start();
			}
		});
	}
}
