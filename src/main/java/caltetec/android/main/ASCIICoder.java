/*
 * Packs a list of strings into length-prefixed binary records and unpacks them again. Each record
 * is a two-byte big-endian length followed by one byte per character, so ["ab"] becomes 00 02 61
 * 62. toByte writes only the low byte of each char, and fromByte rebuilds each string from its
 * bytes with the platform default charset. Both methods report an I/O failure by returning null.
 */
package caltetec.android.main;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ASCIICoder implements IControlCoder<String>
{

    /**
     * Reads records until the stream has no bytes left, so an empty array yields an empty list.
     */
    public List<String> fromByte(byte[] data)
    {
        List<String> list = new ArrayList<String>();
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data);
        DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
        try
        {
            while (dataInputStream.available() > 0)
            {
                int iLen = dataInputStream.readShort();
                byte[] bItem = new byte[iLen];
                dataInputStream.read(bItem);
                list.add(new String(bItem));
            }
        } catch (IOException e)
        {
            e.printStackTrace();
            return null;
        } finally
        {
            try
            {
                dataInputStream.close();
            } catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        return list;
    }

    public byte[] toByte(List<String> list)
    {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
        try
        {
            // Caps the number of strings at Short.MAX_VALUE; this checks the list size, not the
            // length of any string.
            if (list.size() > Short.MAX_VALUE) return null;
            for (String sData : list)
            {
                dataOutputStream.writeShort(sData.length());
                dataOutputStream.writeBytes(sData);
            }
            return byteArrayOutputStream.toByteArray();
        } catch (IOException e)
        {
            return null;
        } finally
        {
            try
            {
                dataOutputStream.close();
            } catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }
}
