/*
 * Stand-in for QuickSDK's BaseCallBack: the answer to an SDK call. The stand-ins call it on the
 * main thread, after the user's choice.
 */
package com.quicksdk;

public abstract class BaseCallBack {
    public abstract void onSuccess(Object... objs);

    public abstract void onFailed(Object... objs);
}
