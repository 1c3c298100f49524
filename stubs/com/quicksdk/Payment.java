/*
 * Stand-in for QuickSDK's Payment. It never takes a payment: every order is answered as failed
 * through the pay callback registered with Sdk. Goods only ever come from the game server.
 */
package com.quicksdk;

import android.app.Activity;

public class Payment {
    private static final Payment instance = new Payment();

    public static Payment getInstance() {
        return instance;
    }

    public void pay(Activity activity, String cpOrderID, String goodsName, double amount) {
        Sdk.answer(Sdk.getInstance().payCallBack, false, cpOrderID, "支付未开通，未扣款");
    }
}
