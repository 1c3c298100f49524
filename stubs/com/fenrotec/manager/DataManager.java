/*
 * Stand-in for the QuickGame SDK's DataManager. It makes no request: each one fails at once,
 * answered on the main thread, so nothing is ever cached.
 */
package com.fenrotec.manager;

import android.os.Handler;
import android.os.Looper;

import com.fenrotec.net.HttpRequest;

public class DataManager {
    private static final DataManager instance = new DataManager();

    public static DataManager getInstance() {
        return instance;
    }

    public Object getData(String key) {
        return null;
    }

    public void requestHttp(HttpRequest request) {
        requestHttp(request, null);
    }

    public void requestHttp(final HttpRequest request, String cacheKey) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                request.onFailed(-1, "offline");
            }
        });
    }
}
