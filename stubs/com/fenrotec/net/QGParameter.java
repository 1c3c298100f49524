/*
 * Stand-in for the QuickGame SDK's QGParameter: it joins the parameters into a form body
 * (k=v&k=v, URL-encoded).
 */
package com.fenrotec.net;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class QGParameter {
    private final StringBuilder body = new StringBuilder();

    public QGParameter(Context context) {
    }

    public QGParameter addParameter(String key, Object value) {
        if (body.length() > 0) {
            body.append('&');
        }
        try {
            body.append(key).append('=').append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return this;
    }

    public String create() {
        return body.toString();
    }
}
