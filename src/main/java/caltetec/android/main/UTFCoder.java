/*
 * Converts lists of strings to and from a run of modified UTF-8 records, each prefixed by its
 * 2-byte length, which are read back until no bytes remain.
 */
package caltetec.android.main;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 描述： UTF 文本上/下倒箱实现
 */
public class UTFCoder extends ASCIICoder {

	@Override
    public List<String> fromByte(byte[] data) {
		List<String> rc = new ArrayList<String>();
		ByteArrayInputStream in = new ByteArrayInputStream(data);
		DataInputStream di = new DataInputStream(in);

		try {
			while (di.available() > 0) {
				String t = di.readUTF();

				rc.add(t);
			}
		} catch (IOException e) {
			e.printStackTrace();
			// A truncated or malformed record discards all strings read so far and returns null.
			return null;
		} finally {
			try {
				di.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return rc;
	}

	@Override
    public byte[] toByte(List<String> data) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(out);

		try {
			Iterator<String> iter = data.iterator();

			while (iter.hasNext()) {
				String t = iter.next();

				// writeUTF throws for strings longer than 65,535 encoded bytes, which makes toByte
				// return null; an empty list gives an empty array.
				dos.writeUTF(t);
			}
			
			return  out.toByteArray();

		} catch (IOException e) {
		
		} finally {
			try {
				dos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return null;
	}
}
