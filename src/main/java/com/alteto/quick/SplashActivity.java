/*
 * Runs once the QuickSdk splash phase stops. It shows a splash image, waits 2 s, fades it out over
 * 1 s after a further 2 s offset, then opens MainActivity. On the first launch, tracked by an
 * isFirstStart flag in the MyPrefs shared preferences, the SDK privacy dialog comes first.
 * Accepting starts the game and clears the flag; declining finishes the activity and ends the
 * process.
 */
package com.alteto.quick;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.quicksdk.BaseCallBack;
import com.quicksdk.QuickSdkSplashActivity;
import com.quicksdk.Sdk;

/**
 * @ClassName SplashActivity
 * @Description 闪屏Activity
 */
public class SplashActivity extends QuickSdkSplashActivity {
    @Override
    public int getBackgroundColor() {
        // Opaque white in ARGB form.
        return 0xFFFFFFFF;
    }

    @Override
    public void onSplashStop() {
        setContentView(R.layout.activity_health_advice_splash);
        final ImageView splashImage = (ImageView) findViewById(R.id.splash_image);
        // CENTER_CROP fills the view while keeping the aspect ratio, cropping whatever overflows.
        splashImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // 去掉下面的操作就会一直显示闪屏页
        Handler handler = new Handler();
        // The no-argument Handler posts to the looper of the calling thread. The timing adds up to
        // a 2 s post delay, a 2 s start offset and a 1 s fade, so MainActivity opens about 5 s
        // after onSplashStop.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f); // 设置动画放式为逐渐消失
                alphaAnimation.setStartOffset(2000); // 延迟2s后开始动画
                alphaAnimation.setDuration(1000); // 动画持续时间1s
                alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    /**
                     * 动画播放结束之后，跳转到游戏MainActivity
                     * @param animation 动画实例对象
                     */
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // An AlphaAnimation without fillAfter restores full opacity when it ends,
                        // so the image is hidden explicitly to keep it from flashing back.
                        splashImage.setVisibility(View.INVISIBLE);
                        final Intent intent = new Intent(SplashActivity.this, MainActivity.class);

                        // The missing key defaults to true, so a fresh install counts as a first
                        // start.
                        SharedPreferences prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                        if (prefs.getBoolean("isFirstStart", true)) {
                            // 第一次启动游戏，显示隐私条款
                            Sdk.getInstance().showPrivace(SplashActivity.this, new BaseCallBack() {
                                @Override
                                public void onSuccess(Object... objs) {
                                    // 进入游戏，游戏Activity是MainActivity
                                    startActivity(intent);
                                    // 销毁SplashAC
                                    finish();
                                    // 加锁, 下次不显示隐私政策
                                    SharedPreferences.Editor editor = prefs.edit();
                                    // The flag is cleared only after the user accepts, so
                                    // declining shows the dialog again on the next launch.
                                    editor.putBoolean("isFirstStart", false);
                                    // apply writes the preference asynchronously, so the activity
                                    // can finish without waiting for it.
                                    editor.apply();
                                }

                                @Override
                                public void onFailed(Object... objs) {
                                    // 同意 游戏隐私政策 按钮未点击,直接退出游戏
                                    finish();
                                    // System.exit ends the whole process, not just this activity.
                                    System.exit(0);
                                }
                            });
                        } else {
                            // 非第一次启动
                            startActivity(intent);
                            // Finishing removes the splash from the back stack, so pressing Back
                            // in the game does not return to it.
                            finish();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                // 开始动画
                splashImage.startAnimation(alphaAnimation);
            }
        }, 2000);  // 延迟2s后执行
    }
}
