/*
 * Reports a successful login with the user id to ByteDance and GDT. Each SDK reports only when its
 * key is configured and PluginUtiles.isLimit() finds the user still inside the reporting window.
 * Arguments are args[0] the Activity, args[1] a PluginStatus and args[2] the uid string.
 */
package com.fenrotec.plugin.bytedance;

import android.app.Activity;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.game.GameReportHelper;
import com.qq.gdt.action.GDTAction;
import com.fenrotec.QGConfig;
import com.fenrotec.plugin.IPlugin;
import com.fenrotec.plugin.PluginStatus;

import org.json.JSONObject;

public class AfterLoginPlugin implements IPlugin {


    @Override
    public void callPlugin(Object... args) {
        Log.d("com.quickgame.plugin", "call tt AfterLoginPlugin");
        PluginStatus pluginStatus = (PluginStatus) args[1];

        PluginUtiles.isLimit();

        Activity activity = (Activity) args[0];
        String uid = (String) args[2];
        try {
            // isLimit is evaluated again for each SDK. Once the user is past the window, the login
            // event and setUserUniqueID are skipped together.
            if (!QGConfig.getMetaData(activity, "tt_appid").equals("0") && !QGConfig.getMetaData(activity, "channelName").equals("0") && !PluginUtiles.isLimit()) {
                GameReportHelper.onEventLogin(uid, true);
                AppLog.setUserUniqueID(uid);
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("uid", uid);
            if (!QGConfig.getMetaData(activity, "gdt_userActionSetId").equals("0") && !PluginUtiles.isLimit()) {
                // GDT gets the payload {"uid": uid}. The same uid is then bound as the user id for
                // later actions.
                GDTAction.logAction("ACTION_LOGIN_SUCCESS", jsonObject);

                GDTAction.setUserUniqueId(uid);
            }
        } catch (Exception e) {
            // Any failure is logged and swallowed, so a reporting error never reaches the login
            // flow.
            e.printStackTrace();
            Log.e("quickgame", "AfterLoginPlugin ex");
        }
    }
}
