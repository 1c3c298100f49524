/*
 * Stand-in for QuickSDK's Sdk: the privacy consent dialog, the exit request, and the place where
 * the game registers the callbacks that answer login, logout, pay and exit. Every answer comes
 * on the main thread, after the call returns.
 */
package com.quicksdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

public class Sdk {
    private static final Sdk instance = new Sdk();

    BaseCallBack loginCallBack;
    BaseCallBack logoutCallBack;
    BaseCallBack payCallBack;
    BaseCallBack exitCallBack;

    public static Sdk getInstance() {
        return instance;
    }

    /** Answered by onSuccess(uid, accountName, token), or onFailed(reason) when the user cancels. */
    public void setLoginCallBack(BaseCallBack callBack) {
        loginCallBack = callBack;
    }

    /** Answered by onSuccess() once the SDK account is logged out. */
    public void setLogoutCallBack(BaseCallBack callBack) {
        logoutCallBack = callBack;
    }

    /** Answered by onFailed(cpOrderID, message): the stand-in never takes a payment. */
    public void setPayCallBack(BaseCallBack callBack) {
        payCallBack = callBack;
    }

    /** Answered by onSuccess() when the game should ask the player itself whether to exit. */
    public void setExitCallBack(BaseCallBack callBack) {
        exitCallBack = callBack;
    }

    /** The user accepts (onSuccess) or declines (onFailed); nothing is answered before that. */
    public void showPrivace(Activity activity, final BaseCallBack callBack) {
        new AlertDialog.Builder(activity)
                .setTitle("用户协议与隐私政策")
                .setMessage("请阅读《用户协议》和《隐私政策》。同意后进入游戏，不同意将退出游戏。")
                .setCancelable(false)
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.onSuccess();
                    }
                })
                .setNegativeButton("不同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.onFailed();
                    }
                })
                .show();
    }

    /** The stand-in channel has no exit screen of its own, so it leaves the question to the game. */
    public void exit(Activity activity) {
        answer(exitCallBack, true);
    }

    static void answer(final BaseCallBack callBack, final boolean success, final Object... objs) {
        if (callBack == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    callBack.onSuccess(objs);
                } else {
                    callBack.onFailed(objs);
                }
            }
        });
    }
}
