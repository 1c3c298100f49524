/*
 * Forwards an Activity resume to each configured SDK: AppLog.onResume, a GDT START_APP action and
 * a Kuaishou page resume, so GDT logs a start on every resume. Only args[0] is read, and nothing
 * here catches exceptions.
 */
package com.fenrotec.plugin.bytedance;

import android.app.Activity;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.kwai.monitor.log.TurboAgent;
import com.qq.gdt.action.GDTAction;
import com.fenrotec.QGConfig;
import com.fenrotec.plugin.IPlugin;

public class OnResumePlugin implements IPlugin {
    @Override
    public void callPlugin(Object... args) {
        Activity activity = (Activity) args[0];

        Log.d("qk.", "call tt onResumePlugin");

        if (!QGConfig.getMetaData(activity, "tt_appid").equals("0"))
            AppLog.onResume(activity);
        if (!QGConfig.getMetaData(activity, "gdt_userActionSetId").equals("0"))
            GDTAction.logAction("START_APP");
        if (!QGConfig.getMetaData(activity, "ks_appId").equals("0"))
            TurboAgent.onPageResume();
    }
}
