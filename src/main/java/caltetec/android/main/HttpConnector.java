/*
 * Runs a background thread that posts queued URLs over HTTP and collects each response body for
 * polling. doSend appends a URL and wakes the thread; run sends the head of requestQueue, stores
 * the bytes in result, removes the request and then sleeps; callers take the bytes one at a time
 * with getResponse. Any &d= control field is moved from the URL into the POST body, and failures
 * come back as short byte arrays instead of exceptions.
 */
package caltetec.android.main;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HttpConnector implements Runnable
{
    public static boolean firstSend = true;

    public static final int BUFFER_SIZE = 256;
    public static byte[] BUFFER = new byte[BUFFER_SIZE];

    public static String lastError = "OK";

    private static final Pattern controlPattern = Pattern.compile("&d=(\\w+)");

    public Vector result = new Vector();

    private boolean sleeping = false;

    public boolean isRunning = true;

    public Vector requestQueue = new Vector();

    public static String referer = "";

    public static int sendCounter = 0;

    /**
     * Counts consecutive failures and redirects across all instances; run scales its pause from it
     * and a successful read resets it to 0.
     */
    public static byte errorCounter = 0;

    public void doSend(String s)
    {
        requestQueue.addElement(s);
        notifyMe();
    }

    /**
     * Takes the oldest entry off result, or returns null when it is empty; an entry that is not a
     * byte array is removed and also yields null.
     */
    public byte[] getResponse()
    {
        synchronized (result)
        {
            if (!result.isEmpty())
            {
                Object o = result.firstElement();
                result.removeElementAt(0);
                if(o instanceof byte[])
                    return (byte[])o;
            }
            return null;
        }
    }

    public synchronized void notifyMe()
    {
        //wake me up (:
        if (sleeping)
            notify();
    }

    /**
     * Stays true while a request is in flight, because run removes a request only after it has
     * been sent.
     */
    public boolean isBusy()
    {
        return (!requestQueue.isEmpty()) || !(result.isEmpty());
    }

    public void run()
    {
        while (isRunning)
        {
            synchronized (this)
            {
                while (requestQueue.size() == 0)
                {
                    try
                    {
                        sleeping = true;
                        //sleep cause no data need to be sent
                        wait();
                        sleeping = false;
                    }
                    catch (Exception e)
                    {
                        //should not come here
                    }

                    // Checked after each wake-up, so clearing isRunning and calling notifyMe ends
                    // an idle thread.
                    if (!isRunning)
                    {
                        //program finish mission
                        return;
                    }
                }
            }

            if (requestQueue.size() == 0)
            {
                continue;
            }
            // send
            byte[] resp = sendHttpRequest((String) requestQueue.elementAt(0), false);
            if (resp != null)
            {
                synchronized (result)
                {
                    result.addElement(resp);
                }
            }
            // drop the sent request from the queue
            try
            {
                // The pause doubles with each consecutive error and stops growing at five: 200 ms
                // with no errors, 800 ms after two, 6400 ms from five on.
                requestQueue.removeElementAt(0);
                //prevent frequent connection errors
                Thread.sleep(200 << Math.min(errorCounter, 5));
            }
            catch (Exception e)
            {
                //should not come here
            }
        }
    }

    public HttpConnector()
    {
        errorCounter = 0;
        new Thread(this).start();
    }

    /**
     * Returns the body on success, a two-byte status code for any code other than 200 or 302, or
     * the single byte 99 on an exception, an exhausted redirect or a rejected retry. isRedirected
     * marks a call following a Location header and skips the content-type check.
     */
    public static byte[] sendHttpRequest(String urL, boolean isRedirected)
    {
        byte[] response = new byte[1];
        response[0] = (byte) 99;
        HttpURLConnection c = null;
        InputStream is = null;

        try
        {
            String address = urL;
            if (address.startsWith("http://"))
            {
                address = address.substring(7);
            }
            String fullURL;
            int pos;
            // With a proxy, pos marks the end of the host, so the path goes to the proxy on port
            // 80 and the real host travels in X-Online-Host.
            if (Common.proxy)
            {
                //use proxy
                pos = address.indexOf('/');
                String addr = Common.getText(com.alteto.quick.R.string.PROXY_HOST);
                fullURL = "http://" + addr + ":" + "80" + address.substring(pos);
            }
            else
            {
                fullURL = "http://" + address;
                pos = 0;
            }

            String control = getControl(fullURL);
            String realURL = removeControl(fullURL);
            URL url = new URL(realURL);
            c = (HttpURLConnection) url.openConnection();

            c.setDoOutput(true);
            c.setDoInput(true);
            c.setRequestProperty("Charset", "UTF-8");
            c.setRequestMethod("POST");
            if (Common.proxy)
                c.setRequestProperty("X-Online-Host", address.substring(0, pos));
            if (referer != null && !"".equals(referer))
            {
                c.setRequestProperty("Referer", referer);
                // The referer is sent with one request only.
                referer = "";
            }
            c.setRequestProperty("Connection", "close");
            c.getOutputStream().write(control.getBytes());
            c.getOutputStream().flush();
            c.getOutputStream().close();
            //激活，真正发出请求
            int responseCode = c.getResponseCode();
            Thread.yield();
            if (responseCode != HttpURLConnection.HTTP_OK && responseCode != HttpURLConnection.HTTP_MOVED_TEMP)
            {
                //show an error instead of data
                errorCounter++;
                c.disconnect();
                c = null;
                response = new byte[2];
                // The status code is stored low byte first: 404 gives 0x94, 0x01.
                response[0] = (byte) (responseCode & 0xFF);
                response[1] = (byte) (responseCode >> 8);
                return response;
            }

            if (responseCode == HttpURLConnection.HTTP_MOVED_TEMP)
            {
                String temp = c.getHeaderField("Location");
                errorCounter++;
                // Stops following once errorCounter passes 2, which also counts earlier failures,
                // and returns the byte 99.
                if(errorCounter > 2)
                    return response;
                return sendHttpRequest(temp, true);
            }

            //判断返回文件是游戏资源还是文本数据
            String contentType = c.getContentType();

            // A missing content type is accepted. Any type other than audio/midi triggers one
            // resend of the same URL; if the resend fails the check too, sendCounter is reset and
            // 99 is returned.
            if (contentType != null && !contentType.startsWith("audio/midi") && !isRedirected)
            {
                if(sendCounter >= 1)
                {//之前发送出去，反回的文件也不是应用程序文件，重发都不行
                    sendCounter = 0;
                    return response;
                }
                else
                {//发送出去，返回的文件类型是text，则再尝试重发一次
                    sendCounter += 1;
                    return sendHttpRequest(urL, false);
                }
            }

            errorCounter = 0;  //成功，则将错误重置为0

            is = c.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            int p = 0;

            for (; ; )
            {
                // Reads into BUFFER from offset p and copies each chunk to bos; p wraps to 0 once
                // the buffer is full, while bos gathers the whole body.
                int next = is.read(BUFFER, p, BUFFER_SIZE - p);

                if (next < 0)
                    break;

                bos.write(BUFFER, p, next);

                p += next;

                if (p >= BUFFER_SIZE) p = 0;

                Thread.yield();
            }

            byte[] buf2 = bos.toByteArray();
            bos.close();

            sendCounter = 0;
            return buf2;
        }
        catch (Exception e)
        {
            //something wrong :)
        	errorCounter++;
            response = new byte[1];
            response[0] = (byte) 99;
        }
        finally
        {
            Common.safeClose(is);

            if (c != null)
            {
                try
                {
                    c.disconnect();
                }
                catch (Exception ex)
                {

                }
            }
        }

        sendCounter = 0;
        return response;
    }

    /**
     * Turns the first control field into a POST body: a link ending in ?a=1&d=abc gives d=abc, and
     * a link without one gives an empty body.
     */
    private static String getControl(String link) //获取发送时候的控制域
    {
        Matcher m = controlPattern.matcher(link);
        if (m.find())
        {
            return "d=" + m.group(1);
        }
        return "";
    }

    /**
     * Splitting on the pattern and joining the pieces drops one control field: ?a=1&d=abc&b=2
     * becomes ?a=1&b=2, and ?a=1&d=abc becomes ?a=1 since split discards the trailing empty piece.
     * Two control fields give three pieces, so the link comes back unchanged.
     */
    private static String removeControl(String link) //去掉链接中的控制域
    {
        String[] result = link.split(controlPattern.toString());
        if (result.length == 2)
        {
            return result[0] + result[1];
        }
        else if (result.length == 1)
        {
            return result[0];
        }
        return link;
    }
}
