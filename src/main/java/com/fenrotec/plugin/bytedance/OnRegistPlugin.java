/*
 * Reports a new-user registration to each SDK whose meta-data key is not "0": ByteDance as a
 * register event tagged with Constant.CHANNEL_ID, GDT as a REGISTER action carrying the uid, and
 * Kuaishou through onRegister. Unlike the login and pay plugins, none of these checks isLimit.
 * Arguments are args[0] the Activity, args[1] a PluginStatus and args[2] the uid.
 */
package com.fenrotec.plugin.bytedance;

import android.app.Activity;
import android.util.Log;

import com.bytedance.applog.game.GameReportHelper;
import com.kwai.monitor.log.TurboAgent;
import com.qq.gdt.action.GDTAction;
import com.fenrotec.QGConfig;
import com.fenrotec.constant.Constant;
import com.fenrotec.plugin.IPlugin;
import com.fenrotec.plugin.PluginStatus;

import org.json.JSONObject;

public class OnRegistPlugin implements IPlugin {
    @Override
    public void callPlugin(Object... args) {
        Log.d("com.quickgame.plugin", "call tt RegistPlugin");
        PluginStatus pluginStatus = (PluginStatus) args[1];
        Activity activity = (Activity) args[0];
        String uid = (String) args[2];
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("uid", uid);
            // ByteDance needs both the app id and the channel name set, the same condition used at
            // init.
            if (!QGConfig.getMetaData(activity, "tt_appid").equals("0") && !QGConfig.getMetaData(activity, "channelName").equals("0"))

                GameReportHelper.onEventRegister(Constant.CHANNEL_ID, true);

            if (!QGConfig.getMetaData(activity, "gdt_userActionSetId").equals("0"))
                GDTAction.logAction("REGISTER", jsonObject);
            if (!QGConfig.getMetaData(activity, "ks_appId").equals("0"))
                TurboAgent.onRegister();
        } catch (Exception e) {
            // Any failure is logged and swallowed, so a later SDK is skipped only when an earlier
            // call throws.
            e.printStackTrace();
            Log.e("quickgame", "OnRegistPlugin ex");
        }
    }
}
