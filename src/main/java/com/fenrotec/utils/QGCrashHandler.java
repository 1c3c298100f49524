/*
 * Installs itself as the process-wide default handler for uncaught exceptions and remembers the
 * handler it replaced. On a crash it starts a new thread that uploads a report with device, user
 * and stack-trace details, then passes the exception on to the previous handler. getInstance
 * lazily creates one shared instance, and initCrashHandler must run before any crash so that
 * mContext and mDefaultHandler are set. postCrash builds the trace text with getCrashString, caps
 * its length and queues the upload through DataManager.
 */
package com.fenrotec.utils;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.fenrotec.QGManager;
import com.fenrotec.constant.Constant;
import com.fenrotec.manager.DataManager;
import com.fenrotec.net.HttpRequest;
import com.fenrotec.net.QGParameter;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

public class QGCrashHandler implements Thread.UncaughtExceptionHandler {
    //系统默认的UncaughtException处理类
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private static QGCrashHandler INSTANCE;
    private Context mContext;
    private Map<String, String> infos = new HashMap<String, String>();

    /**
     * 保证只有一个CrashHandler实例
     */

    private QGCrashHandler() {

    }

    public static final String TAG = "quickgame_crash";
    /**
     * 获取CrashHandler实例
     */
    public static QGCrashHandler getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new QGCrashHandler();
        }
        return INSTANCE;
    }


    /**
     * 初始化
     */
    public void initCrashHandler(Context context) {
        mContext = context;
        // The previous handler is saved before being replaced so that uncaughtException can chain
        // to it afterwards; without it, whatever behaviour was installed before this class would
        // never run.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(final Thread t, final Throwable ex) {
        Log.e(TAG, "uncaughtException ex :" + ex.getMessage());
        if (ex != null) {
            // The upload and the chaining run in order on one new thread, so postCrash returns
            // first (it catches every Exception) and the previous handler always gets the
            // exception afterwards.
            Runnable run = new Runnable() {
                @Override
                public void run() {
                    postCrash(mContext, ex);
                    mDefaultHandler.uncaughtException(t, ex);
                }
            };
            new Thread(run).start();
        }
    }

    /**
     * 获取错误的信息
     */
    public String getCrashString(Throwable tr) throws IOException {
        // Prints the full trace of tr, then walks the cause chain and prints each cause's trace
        // after it, all into one in-memory writer.
        StringBuilder sb = new StringBuilder();
        StringWriter wr = new StringWriter();
        PrintWriter pr = new PrintWriter(wr);
        tr.printStackTrace(pr);
        Throwable cause = tr.getCause();
        // 循环着把所有的异常信息写入writer中
        while (cause != null) {
            cause.printStackTrace(pr);
            cause = cause.getCause();
        }
        pr.close();// 记得关闭
        String result = wr.toString();
        sb.append(result);
        return sb.toString();
    }

    private void postCrash(Context context, Throwable ex) {
        try {
            Log.e(TAG, "start post ex ");
            String crashT = "";
            // Long traces are cut to their first 2998 characters: a 5000-character trace is sent
            // as 2998 characters, while one of exactly 3000 is sent whole.
            if (getCrashString(ex).length() > 3000) {   //太长的崩溃信息是要截断的
                crashT = getCrashString(ex).substring(0, 2998);
            } else {
                crashT = getCrashString(ex);
            }
            String parameter = new QGParameter(context)
                    .addParameter("sdkVersion", 586)
                    .addParameter("gameVersion", Constant.VERSION_CODE)
                    .addParameter("uid", QGManager.getUID())
                    .addParameter("netType", QGSdkUtils.getNetworkType(mContext))
                    .addParameter("device_id", QGSdkUtils.getDeviceID(mContext))
                    .addParameter("deviceName", Build.MODEL)
                    .addParameter("osVersion", Build.VERSION.SDK_INT)
                    .addParameter("crashName", ex.getMessage())
                    .addParameter("crashTarce", crashT)
                    .create();
            HttpRequest payRequest = new HttpRequest<String>() {
                @Override
                public void onSuccess(String response) {
                    Log.d(TAG, " post cancle status: " + response);
                }

                @Override
                public void onFailed(int code, String message) {
                    Log.e(TAG, "post failed message: " + message);
                }
            }.addParameter(parameter).post()
                    .setUrl(Constant.HOST + "/v1/system/crashReport");

            // Any exception while building or queuing the report is caught below and only logged,
            // so the crashing path still goes on to the default handler.
            DataManager.getInstance().requestHttp(payRequest);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, " post exed: " + e.toString());
        }
    }
}
