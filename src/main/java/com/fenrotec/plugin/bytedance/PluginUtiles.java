/*
 * Decides whether a user is past the ad-reporting window: isLimit returns true once the days since
 * registration exceed the adSdkTimes value in the cached init data.
 */
package com.fenrotec.plugin.bytedance;

import android.util.Log;

import com.fenrotec.entity.InitData;
import com.fenrotec.entity.QGUserInfo;
import com.fenrotec.manager.DataManager;

import java.math.BigDecimal;

public class PluginUtiles {


    public static boolean isLimit() {
        try {
            boolean isLimit = false;
            InitData initData = (InitData) DataManager.getInstance().getData("initData");
            QGUserInfo qgUserInfo = (QGUserInfo) DataManager.getInstance().getData("userInfo");
            // A value of -1 in either the limit or the registration time turns the limit off.
            if (initData.getAdSdkTimes() == -1 || qgUserInfo.getUserdata().getUserRegTime() == -1) {
                return false;
            }
            BigDecimal adSdkTimes = new BigDecimal(qgUserInfo.getUserdata().getUserRegTime());
            BigDecimal nowTime = new BigDecimal(System.currentTimeMillis() / 1000);
            BigDecimal times = new BigDecimal(86400);
            // divide(times, 4) uses rounding mode 4, ROUND_HALF_UP, at the numerator's scale of 0,
            // so days round to whole numbers. For example, 129600 seconds (1.5 days) becomes 2,
            // and with adSdkTimes 1 the user is limited.
            int days = Integer.valueOf(0 + nowTime.subtract(adSdkTimes).divide(times, 4).intValue());
            if (days > initData.getAdSdkTimes())
                isLimit = true;
            else
                isLimit = false;

            Log.d("com.quickgame.plugin", "islimit: " + isLimit);
            return isLimit;
        } catch (Exception ex) {
        }

        // Any exception while reading the data yields false, so reporting carries on.
        return false;
    }
}
