/*
 * Converts a list of T to bytes and back.
 */
package caltetec.android.main;

import java.util.List;

public interface IControlCoder<T>
{
    public byte[] toByte(List<T> list);
    public List<T> fromByte(byte[] buf);
}
