/* Part of the game server stand-in (see GameServer): builds a reply (type byte, int result, fields). */
package gameserver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class Reply extends DataOutputStream {
	/** A reply of this type with result 0. */
	public Reply(int type) throws IOException {
		this(type, 0);
	}

	public Reply(int type, int result) throws IOException {
		super(new ByteArrayOutputStream());
		writeByte(type);
		writeInt(result);
	}

	public byte[] bytes() throws IOException {
		flush();
		return ((ByteArrayOutputStream) out).toByteArray();
	}

	/** A failed reply: the negative code and the text the client shows. */
	public static byte[] error(int type, int code, String message) throws IOException {
		Reply r = new Reply(type, code);
		r.writeUTF(message);
		return r.bytes();
	}

	/** A byte block with its length (int len, bytes). */
	public void writeBlock(byte[] b) throws IOException {
		writeInt(b.length);
		write(b);
	}
}
