/*
 * Reports a completed payment to each configured SDK: ByteDance gets a checkout and a purchase
 * event, GDT a PURCHASE action, and Kuaishou a pay amount. Arguments are args[0] the Activity,
 * args[2] an optional QGOrderInfo, args[3] the payment code and args[4] the price as a decimal
 * string.
 */
package com.fenrotec.plugin.bytedance;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.bytedance.applog.game.GameReportHelper;
import com.kwai.monitor.log.TurboAgent;
import com.qq.gdt.action.GDTAction;
import com.fenrotec.QGConfig;
import com.fenrotec.entity.QGOrderInfo;
import com.fenrotec.plugin.IPlugin;

import org.json.JSONObject;

public class OnPayPlugin implements IPlugin {


    /**
     * Holds the Activity from the latest call, and each call overwrites it.
     */
    public Activity mActivity = null;

    Handler handelHandler;

    @Override
    public void callPlugin(Object... args) {
        Log.d("com.quickgame.plugin", "call tt OnPayPlugin");
        try {
            mActivity = (Activity) args[0];

            QGOrderInfo qgOrderInfo = (QGOrderInfo) args[2];
            String paymentCode = (String) args[3];
            String price = (String) args[4];
            // Only the ByteDance reports are gated by isLimit; the GDT and Kuaishou reports below
            // check just their keys.
            if (!QGConfig.getMetaData(mActivity, "tt_appid").equals("0") && !PluginUtiles.isLimit()) {
                GameReportHelper.onEventCheckOut("", "", "", 0, true, "", "", true, 0);
                Log.d("com.quickgame.plugin", "post pay  result");
                // Without order info, the payment code fills the name, type and id, with a count
                // of 1. The price is truncated by intValue, so "6.99" is reported as 6.
                if (qgOrderInfo != null)
                    GameReportHelper.onEventPurchase(paymentCode, qgOrderInfo.getOrderSubject(), qgOrderInfo.getProductOrderId(), qgOrderInfo.getCount(), "channel_pay", "¥", true, Double.valueOf(price).intValue());
                else
                    GameReportHelper.onEventPurchase(paymentCode, paymentCode, paymentCode, 1, "channel_pay", "¥", true, Double.valueOf(price).intValue());
            }
            if (!QGConfig.getMetaData(mActivity, "gdt_userActionSetId").equals("0")) {
                JSONObject jsonObject = new JSONObject();
                // GDT gets the truncated amount times 100, so "6.99" is sent as 600, not 699.
                jsonObject.put("value", Double.valueOf(price).intValue() * 100);
                jsonObject.put("name", paymentCode);
                GDTAction.logAction("PURCHASE", jsonObject);
            }
            if (!QGConfig.getMetaData(mActivity, "ks_appId").equals("0"))
                TurboAgent.onPay(Double.valueOf(price).intValue());
        } catch (Exception e) {
            // A price that is not a number throws NumberFormatException at its first parse. That
            // skips every report after that point, and the error is only logged.
            Log.d("com.quickgame.plugin", "post pay  result ex");
            e.printStackTrace();
        }
    }
}
