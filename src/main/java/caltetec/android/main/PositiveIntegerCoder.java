/*
 * Encodes non-negative integers as 7-bit groups, low group first, with bit 0x80 marking that
 * another byte follows; toByte uses the inherited generateValue, and fromByte reverses it.
 */
package caltetec.android.main;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述： 正整型上/下倒箱实现
 */
public class PositiveIntegerCoder extends SignedIntegerCoder {

	@Override
    public List<Integer>fromByte(byte[] data) {
		List<Integer> rc = new ArrayList<Integer>();

		int datPos = 0;
		int seq = 0;
		int value = 0;

		while (datPos < data.length) {
			value = 0;
			seq = 0;

			do {
				int t = 0xff & data[datPos++];
				t &= 0x7f;

				// Example: bytes 0x90 0x03 give 16 + (3 << 7) = 400.
				value += t << (7 * seq++);
			} while ((0x80 & data[datPos - 1]) != 0);

			rc.add(value);
		}

		return rc;
	}

	@Override
    public byte[] toByte(List<Integer> data) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();

		try {
			int size = data.size();

			for (int i = 0; i < size; i++) {
				int t = data.get(i);

				// Negatives are written as their absolute value, so -5 decodes back as 5.
				generateValue(Math.abs(t), out);
			}

			return out.toByteArray();
		} finally {
			try {
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
