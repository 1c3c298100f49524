/*
 * Initialises up to three ad-attribution SDKs from the manifest meta-data read through QGConfig:
 * the ByteDance AppLog tracker, the GDT action tracker and the Kuaishou TurboAgent. A key whose
 * value is "0" switches that SDK off. The other plugins in this package check the same keys before
 * they report, so the SDKs they call are the ones this init set up.
 */
package com.fenrotec.plugin.bytedance;

import android.app.Activity;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.InitConfig;
import com.kwai.monitor.log.OAIDProxy;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;
import com.qq.gdt.action.ChannelType;
import com.qq.gdt.action.GDTAction;
import com.fenrotec.QGConfig;
import com.fenrotec.QGManager;
import com.fenrotec.constant.Constant;
import com.fenrotec.plugin.IPlugin;
import com.fenrotec.plugin.PluginStatus;

public class AfterInitPlugin implements IPlugin {
    @Override
    public void callPlugin(Object... args) {
        Log.d("com.quickgame.plugin", "call AfterInitPlugin");
        // args[0] must be the Activity and args[1] a PluginStatus. These casts run outside any
        // try, so a wrong argument layout throws straight to the caller.
        Activity activity = (Activity) args[0];
        Log.d("com.quickgame.plugin", "call AfterInitPlugin, activity = " + activity);
        PluginStatus pluginStatus = (PluginStatus) args[1];
        // AppLog is set up only when both the app id and the channel name differ from "0". Either
        // one at "0" skips ByteDance entirely, and the login and register plugins use the same
        // pair of checks.
        if (!QGConfig.getMetaData(activity, "tt_appid").equals("0") && !QGConfig.getMetaData(activity, "channelName").equals("0")) {
            /**配置字段**/
            InitConfig initConfig = new InitConfig(QGConfig.getMetaData(activity, "tt_appid"), QGConfig.getMetaData(activity, "channelName"));
            initConfig.setUriConfig(0);//url的运营环境
            initConfig.setEnablePlay(true);
            initConfig.setAbEnable(true);
            initConfig.setAutoStart(true);
            initConfig.setLogEnable(true);
            // Sends AppLog's own log output to Logcat at error level. Only the message is kept and
            // the Throwable is dropped.
            initConfig.setLogger(new ILogger() {
                @Override
                public void log(String msg, Throwable t) {
                    Log.e("plugin_toutiao", msg);
                }
            });

            AppLog.init(activity, initConfig, activity);
        }
        //广点通初始化代码
        if (!QGConfig.getMetaData(activity, "gdt_userActionSetId").equals("0") && !QGConfig.getMetaData(activity, "gdt_userActionSetId").contains("{"))
            GDTAction.init(activity, QGConfig.getMetaData(activity, "gdt_userActionSetId"),
                    QGConfig.getMetaData(activity, "gdt_appSecretKey"), ChannelType.CHANNEL_TENCENT,
                    Constant.CHANNEL_ID);

        //磁力初始化
        if (!QGConfig.getMetaData(activity, "ks_appId").equals("0") && !QGConfig.getMetaData(activity, "ks_appId").startsWith("QK{{$ks_a")) {
            // Kuaishou starts only when ks_appId is neither "0" nor begins with the "QK{{$ks_a"
            // prefix, and GDT above likewise skips ids containing "{". The app name and channel
            // keys are passed to the builder without any check.
            TurboAgent.init(TurboConfig.TurboConfigBuilder.create(activity)
                    .setAppId(QGConfig.getMetaData(activity, "ks_appId")) //设置应用的appId
                    .setAppName(QGConfig.getMetaData(activity, "ks_appName")) //设置应用的名字
                    .setAppChannel(QGConfig.getMetaData(activity, "ks_channel")) //设置应用渠道信息
                    .setEnableDebug(true) //设置调试模式
                    .setOAIDProxy(new OAIDProxy() {
                        @Override
                        public String getOAID() {
                            // The OAID is fetched from QGManager each time the SDK asks for it
                            // rather than once at init, so the SDK sees whatever QGManager holds
                            // at that moment.
                            return QGManager.getOaid();
                        }
                    })
                    .build());
            // Reports app activation right after init, so each call of this plugin with Kuaishou
            // set up counts as an active event.
            TurboAgent.onAppActive();
        }
    }
}
