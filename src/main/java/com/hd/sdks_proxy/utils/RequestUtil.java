/*
 * Sends HTTP GET and POST requests through HttpURLConnection and returns the response body as a
 * UTF-8 string. Every overload passes its parameters to createParam2Ulr, which joins them as
 * key=value pairs separated by '&', with values optionally URL-encoded. GET appends that string to
 * the URL, and POST writes it as the request body. Map overloads convert to a JSONObject first,
 * and a null or empty map becomes an empty one. The GET path propagates IOException, while the
 * five-argument POST catches every exception and returns an empty string.
 */
package com.hd.sdks_proxy.utils;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestUtil {
    /**
     * Only CONTENT_TYPE_PARAMS is used as a default here; these fields are not final, so other
     * code can reassign them.
     */
    public static String CONTENT_TYPE_DEFAULT = "application/octet-stream; charset=UTF-8";

    public static String CONTENT_TYPE_JSON = "application/json; charset=UTF-8";

    public static String CONTENT_TYPE_XML = "application/xml; charset=UTF-8";

    public static String CONTENT_TYPE_TEXT = "text/html; charset=UTF-8";

    public static String CONTENT_TYPE_PARAMS = "application/x-www-form-urlencoded";

    /**
     * A key equal to this, ignoring case, adds only its value, without "key=". For example,
     * {CONST: "a b", x: "1"} encodes to "a+b&x=1", with pairs in the order keys() returns.
     */
    public static final String CONST_KEY = "CONST";

    public static String readContentFromGet(String url, Map<String, Object> paramsMap) throws IOException, JSONException {
        // Null and empty maps both become an empty JSONObject, which yields an empty parameter
        // string.
        if (paramsMap == null || paramsMap.isEmpty())
            return readContentFromGet(url, new JSONObject());

        return readContentFromGet(url, new JSONObject(paramsMap));
    }

    /**
     * @param urlString
     * @param params
     * @return
     * @throws IOException
     * @throws JSONException
     * @Description 发送get请求，返回响应数据, 默认UTF-8编码
     */
    public static String readContentFromGet(String urlString, JSONObject params) throws IOException, JSONException {
        String paramsString = createParam2Ulr(params);
        // 如果url已经有参数，则在后面补充参数
        urlString = createNewUrl(paramsString, urlString);

        URL url = new URL(urlString);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();// 返回一个URLConnection对象，它表示到URL所引用的远程对象的连接
        // An HTTP error status of 400 or above makes getInputStream throw IOException, which
        // reaches the caller.
        connection.connect();// 建立连接
        // StreamUtil closes the input stream after reading it; the connection object itself is
        // left as is.
        return StreamUtil.stringFromInputStream(connection.getInputStream());
    }

    public static String readContentFromPost(String urlString, Map<String, Object> paramsMap) throws IOException, JSONException {
        if (paramsMap == null || paramsMap.isEmpty())
            return readContentFromPost(urlString, new JSONObject());

        return readContentFromPost(urlString, new JSONObject(paramsMap));
    }

    /**
     * @param urlString
     * @param params
     * @return
     * @throws IOException
     * @throws JSONException
     * @Description 发送post请求，返回响应数据, 默认UTF-8编码
     */
    public static String readContentFromPost(String urlString, JSONObject params) throws IOException, JSONException {
        // Defaults to a form-urlencoded body with UTF-8 encoded values. The delegate catches
        // everything, so failures appear as "" and not as the declared exceptions.
        return readContentFromPost(urlString, params, CONTENT_TYPE_PARAMS, true, "utf-8");
    }

    /**
     * @param url
     * @param paramsMap
     * @param contentType
     * @param encode
     * @param codingType
     * @return
     * @Description 发送post请求，返回响应数据
     */
    public static String readContentFromPost(String url, Map<String, Object> paramsMap, String contentType, boolean encode, String codingType) {
        // Declares no checked exceptions; errors come back as an empty string.
        if (paramsMap == null || paramsMap.isEmpty())
            return readContentFromPost(url, new JSONObject(), contentType, encode, codingType);

        return readContentFromPost(url, new JSONObject(paramsMap), contentType, encode, codingType);
    }

    /**
     * @param url
     * @param params
     * @param contentType
     * @param encode
     * @param codingType
     * @return
     * @Description 发送post请求，返回响应数据
     */
    public static String readContentFromPost(String url, JSONObject params, String contentType, boolean encode, String codingType) {
        // Any exception, including a failed connection or an HTTP error status, is logged and
        // becomes "", so an empty result means either a failure or an empty body.
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();

            // 以这种POST连接方式, 发送数据
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setRequestMethod("POST");
            connection.setUseCaches(false);
            connection.setInstanceFollowRedirects(true);

            // With null params no body is sent, and "" is returned without connecting.
            if (params != null) {
                // contentType only labels the body; the body is always the key=value string, even
                // if CONTENT_TYPE_JSON is passed.
                connection.setRequestProperty("Content-Type", contentType);
                connection.connect();
                // 写参数
                DataOutputStream out = new DataOutputStream(connection.getOutputStream());
                String paramString = createParam2Ulr(params, encode, codingType);
                // writeBytes writes the low eight bits of each char; URL-encoded output is plain
                // ASCII, so it passes through unchanged.
                out.writeBytes(paramString);
                out.flush();
                // The body has to be fully written and the stream closed before getInputStream
                // reads the response.
                out.close();

                // The response is always decoded as UTF-8; codingType only affects how parameter
                // values are encoded.
                return StreamUtil.stringFromInputStream(connection.getInputStream());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * @param paramsString
     * @param urlString
     * @return
     * @Description 创建新的url
     */
    private static String createNewUrl(String paramsString, String urlString) {
        // A null URL is treated as empty, so the result is just "?" followed by the parameters.
        if (urlString == null) urlString = "";
        // 如果url待有参数，则在后面补充参数
        if (urlString.contains("?")) {
            // For example, "h/p?a=1" with "b=2" becomes "h/p?a=1&b=2".
            urlString += ("&" + paramsString);
        } else {
            urlString += ("?" + paramsString);
        }
        return urlString;
    }

    /**
     * @param params
     * @return
     * @throws JSONException
     * @Description 参数转化为url参数串
     */
    private static String createParam2Ulr(JSONObject params) throws JSONException {
        // Defaults to URL-encoding values as UTF-8.
        return createParam2Ulr(params, true, "utf-8");
    }

    /**
     * @param params
     * @param encode
     * @param charsetName
     * @return
     * @throws JSONException
     * @Description 参数转化为url参数串
     */
    private static String createParam2Ulr(JSONObject params, boolean encode, String charsetName) throws JSONException {

        StringBuilder strBuilder = new StringBuilder();

        // 参数为空时, 直接退出
        if (params == null) {
            // Null params give an empty string, which callers then append as-is.
            return strBuilder.toString();
        }

        Iterator<String> keys = params.keys();

        while (keys.hasNext()) {
            String key = keys.next();

            try {
                // Every value is read back as a string with default "", so JSON-null becomes ""
                // and a number such as 5 becomes "5".
                String value = com.hd.sdks_proxy.utils.JsonUtil.get(params, key, "");

                // 常量参数, 只追加值
                if (CONST_KEY.equalsIgnoreCase(key)) {
                    if (encode) {
                        strBuilder.append(URLEncoder.encode(value, charsetName));
                        // Every entry, CONST or not, ends with '&'; the trailing one is removed
                        // after the loop.
                        strBuilder.append("&");
                    } else {
                        strBuilder.append(value);
                        strBuilder.append("&");
                    }
                    continue;
                }

                // 常规值, 以key=value形式追加
                if (encode) {
                    // Keys are never encoded, only values.
                    strBuilder.append(key);
                    strBuilder.append("=");
                    // URLEncoder uses form encoding, so a space becomes '+' and '&' becomes "%26".
                    strBuilder.append(URLEncoder.encode(value, charsetName));
                    strBuilder.append("&");
                } else {
                    strBuilder.append(key);
                    strBuilder.append("=");
                    strBuilder.append(value);
                    strBuilder.append("&");
                }

            } catch (UnsupportedEncodingException e) {
                // An unsupported charset name is only logged, and the loop carries on with the
                // next key.
                e.printStackTrace();
            }
        }


        // 如果上面循环有执行, 则去掉尾部多余的'&'
        if (strBuilder.length() > 0) {
            // For example, "a=1&b=2&" becomes "a=1&b=2"; an empty object stays "".
            strBuilder.deleteCharAt(strBuilder.length() - 1);
        }

        return strBuilder.toString();
    }

    /**
     * @param originUrl
     * @param params
     * @return
     * @throws JSONException
     * @Description 创建新的url，添加新参数至现有url中
     */
    public static String createNewUrl(String originUrl, JSONObject params) throws JSONException {

        // Joins with '&' only, never '?'. For example, "h/p?x=1" plus {a: "b"} gives
        // "h/p?x=1&a=b", and a null or blank originUrl returns only "a=b".
        String cmbString = createParam2Ulr(params);

        if (originUrl != null && !"".equals(originUrl.trim())) {
            cmbString = originUrl + "&" + cmbString;
        }

        return cmbString;
    }
}
