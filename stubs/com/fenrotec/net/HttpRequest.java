/*
 * Stand-in for the QuickGame SDK's HttpRequest. DataManager answers every request with
 * onFailed, so what the caller sets here goes nowhere.
 */
package com.fenrotec.net;

public abstract class HttpRequest<T> {
    public abstract void onSuccess(T response);

    public abstract void onFailed(int code, String message);

    public HttpRequest<T> addParameter(String parameter) {
        return this;
    }

    public HttpRequest<T> post() {
        return this;
    }

    public HttpRequest<T> setUrl(String url) {
        return this;
    }
}
