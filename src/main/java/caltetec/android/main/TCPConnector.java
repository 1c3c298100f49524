/*
 * Keeps one TCP socket per instance. open connects, send and doSend write requests, and run, on
 * its own thread, reads the stream, cuts it into length-framed messages with parseDataBlock and
 * queues them in result for getResponse. pendingCount rises with each successful send and falls
 * with each message taken, under this object's lock, while result is locked on itself. open must
 * succeed before run starts, since run returns at once while the input stream is null.
 */
package caltetec.android.main;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Enumeration;
import java.util.Vector;

/**
 * 描述： TCP通讯
 */
public class TCPConnector implements Runnable
{
    private static final int           BUFFER_SIZE = 2048;
    private static final String        TCP_SEND_ENG_TAG = "\nEND\n";

    /**
     * Each frame starts with these tag bytes, followed by a 4-byte big-endian payload length; the
     * tag bytes themselves are not compared.
     */
    public static final byte[]          HEADER_TAG         = "MMO2".getBytes();
    public static final int             HEADER_LEN          = HEADER_TAG.length + 4;
    public static int                  maxOffsetSize       = 0;

    // *****************************************************************************
    private InputStream                 is                 = null;
    private OutputStream                os                 = null;
    private boolean                     isRunning          = false;
    public  Vector                      result             = new Vector();
    // *****************************************************************************
    public String                       socketURL          = "";
    public Socket                       sock               = null;
    public int                          responseOffset     = 0;
    private static final int            RESP_BUFFER_SIZE   = 1024 * 100;
    public byte[]                       responseBuffer     = new byte[RESP_BUFFER_SIZE];
    
    /* 进入此时期待返回数量  */
    private int                        pendingCount        = 0;

    public TCPConnector(final String url)
    {
        super();
        this.socketURL = url;
    }

    public int open()
    {
        int nPortBeginPos = -1;
        int i = -1;
        int nRet = -1;
        
        try
        {
            // The port is the text after the last ':', so a URL ending ":8080" gives 8080; the
            // host runs from index 9 up to that colon.
            nPortBeginPos = this.socketURL.lastIndexOf(':');
            String port = this.socketURL.substring(nPortBeginPos + 1);
            
            i = Integer.parseInt(port);
            // 跳过 URL 前缀的 9 个字符
            String ip = this.socketURL.substring(9, nPortBeginPos);
            
            InetAddress addr = InetAddress.getByName(ip);
            this.sock = new Socket(addr,i);
            this.os = this.sock.getOutputStream();
            this.is = this.sock.getInputStream();
        }
        catch (Exception e)
        {
            // Any parse, lookup or connect failure returns -1; a null stream gives -3, and success
            // gives 0.
            return -1;
        }
        
        if (this.os == null)
        {
            nRet = -3;
        }
        else
        {
            if (this.is == null)
            {
                nRet = -3;
            }
            else
            {
                nRet = 0;
            }
        }
        return nRet;
    }
    
    public boolean isOpened()
    {
        //true TCP是开着的
        if(sock != null)
            return true;
        else 
            return false;
    }

    
    public int getPendingCount()
    {
    	// Passing 0 reads the count through the synchronized method without changing it.
    	return addPendingCount(0);
    }
    
    public synchronized int addPendingCount(int num)
    {
    	if( num == 0 )
    	{
    		return pendingCount;
    	}
    	pendingCount += num;
    	return pendingCount;
    }
    
    public int send(byte[] data, int nLength)
    {
        // Returns -3 without a socket, -2 for a non-positive length, -1 if the write throws, and 0
        // on success; only a success counts as pending.
        if (this.sock == null)
        {
            return -3;
        }
        if (nLength <= 0)
        {
            return -2;
        }
        try
        {
            this.os.write(data, 0, nLength);
            addPendingCount(1);
            return 0;
        }
        catch (Exception e)
        {
            return -1;
        }
    }
    
    public int doSend(String str)
    {
        // The end tag is appended to every text request before it is turned into bytes with the
        // platform default charset.
        byte[] sendData = (str + TCP_SEND_ENG_TAG).getBytes();
        final int nRet = send(sendData, sendData.length);
        if (nRet < 0)
        {
            return nRet;
        }
        
        return 0;
    }

    
    public int getResponseCount()
    {
        synchronized (result)
        {
            if (result == null)
            {
                return -3;
            }
            return result.size();
        }
    }
    
    public byte[] getResponse()
    {
        byte[] strbuff = null;
        synchronized (result)
        {
            Object o;
            if (!result.isEmpty())
            {
                o = result.firstElement();
                result.removeElementAt(0);
                
                // Each message taken cancels one pending send; nothing is decremented when the
                // queue is empty.
                addPendingCount(-1);
                
                if (o instanceof byte[])
                {
                    strbuff = (byte[])o;
                }
            }
        }
        return strbuff;
    }

    public void close()
    {
        // Clearing the flag first lets run's loop stop. Each stream and the socket are closed in
        // separate try blocks, so one failure does not skip the rest.
        isRunning = false;
        try
        {
            if (this.is != null)
            {
                this.is.close();
            }
        }
        catch (IOException e1)
        {
            e1.printStackTrace();
        }
        try
        {
            if (this.os != null)
            {
                this.os.close();
            }
        }
        catch (IOException e1)
        {
            e1.printStackTrace();
        }
        
        try
        {
            if(this.sock != null)
                this.sock.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        // Nulling the fields makes isOpened false and makes send return -3 until open is called
        // again.
        this.is = null;
        this.os = null;
        this.sock = null;
    }
    public void run()
    {
        if (this.is == null)
        {
            return;
        }
        int len;
        byte[] buf = new byte[BUFFER_SIZE];
        // The socket is captured so the end of the loop can tell whether open replaced it in the
        // meantime.
        final Socket runSock = this.sock;
        this.isRunning = true;
        
        while (this.isRunning)
        {
            try
            {
                len = this.is.read(buf);
                if (len < 0)
                {
                    this.isRunning = false;
                    break;
                }
                
                // A null result means the reassembly buffer would overflow, which ends the loop.
                Vector tmp = parseDataBlock(buf, len);
                if (tmp == null)
                {
                    this.isRunning = false;
                }
                else
                {
                    Enumeration e = tmp.elements();
                    while (e.hasMoreElements())
                    {
                        byte[] mes = (byte[])e.nextElement();
                        if (mes == null)
                        {
                            continue;
                        }
                        synchronized (result)
                        {
                            result.addElement(mes);
                        }
                    }
                }
            }
            catch (Exception e)
            {
                this.isRunning = false;
                break;
            }
        }
        // Closes only the connection this loop read from, so a newer socket opened on this object,
        // or one already closed, is left alone.
        if (this.sock == runSock)
        {
            close();
        }
    }
    
    /**
     * 按包头中的长度，将缓冲中已收全的消息拆分为数组，未收全的数据留在缓冲中
     */
    public Vector parseDataBlock(byte[] data,int len)
    {
        final Vector vRet = new Vector();

        // Returns null when the new bytes would push the buffer past 102,400 bytes.
        if (len > RESP_BUFFER_SIZE - responseOffset)
        {
            return null;
        }
        System.arraycopy(data, 0, responseBuffer, responseOffset, len);//复制数据
        responseOffset = responseOffset + len;//实际长度
        
        maxOffsetSize = responseOffset > maxOffsetSize ? responseOffset : maxOffsetSize;
        
        //读包头 偏移量0，长度HEADER_LEN
        
        int off = 0;
        while( off < responseOffset && responseOffset - off >= HEADER_LEN )
        {
        	int tag = off+ HEADER_TAG.length;
        	// The four bytes after the tag form a big-endian length; each byte is masked so that
        	// sign extension of negative bytes does not leak into the other positions.
        	int dlen = (int) (((responseBuffer[tag]<<24)& 0xff000000) | ((responseBuffer[tag+1]<<16)& 0x00ff0000) | ((responseBuffer[tag+2]<<8)& 0x0000ff00) | ((responseBuffer[tag+3]<<0)& 0x000000ff));

        	// Example: 8 header bytes, 10 payload bytes and 5 bytes of the next frame give one
        	// 10-byte message, after which the 5-byte remainder is too short for a header. A
        	// negative length also stops parsing.
        	if( responseOffset - off >= HEADER_LEN + dlen
        			&& dlen >=0)
            {
                byte[] tmpResult = new byte[dlen];//一条完整消息的字节数组，不含包头
                System.arraycopy(responseBuffer, off + HEADER_LEN, tmpResult, 0, dlen);//截取返回消息
                vRet.addElement(tmpResult);
            }
            else
            {
            	break;
            }
        	off += HEADER_LEN+dlen;
            
        }
        // Unconsumed bytes move to the start of a fresh buffer, so the 5-byte remainder above
        // leaves responseOffset at 5 for the next read.
        byte[] tmpBuffer = new byte[RESP_BUFFER_SIZE];
		int _size = responseOffset - off;
        System.arraycopy(responseBuffer, off, tmpBuffer, 0, _size);//保留未收全的数据
        
        responseBuffer = tmpBuffer;
        responseOffset = _size;

        return vRet;
    }
}
