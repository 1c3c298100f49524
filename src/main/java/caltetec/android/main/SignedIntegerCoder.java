/*
 * Packs signed integers into variable-length bytes: toByte maps each value to a non-negative code
 * with the sign in bit 0, and generateValue writes that code in 7-bit groups, low group first,
 * with 0x80 marking continuation.
 */
package caltetec.android.main;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述： 普通整型上/下倒箱实现
 */
public class SignedIntegerCoder implements IControlCoder<Integer> {

	@Override
    public List<Integer> fromByte(byte[] data) {
		List<Integer> rc = new ArrayList<Integer>();

		int datPos = 0;
		int seq = 0;
		int value = 0;
		boolean sign = false;

		while (datPos < data.length) {
			int t = 0;
			// Bit 0 of a value's first byte is the code's low bit, and so carries the sign.
			sign = (data[datPos] & 0x01) > 0;
			value = 0;
			seq = 0;

			do {
				t = 0xff & data[datPos++];
				t &= 0x7f;

				// Halving with round-up on the first group undoes the code: code 5 gives (1+5)>>1
				// = 3, which is negated to -3; code 6 gives 3.
				value += (1 + (t << (7 * seq++))) >> 1;
			} while ((0x80 & data[datPos - 1]) != 0);

			if (sign) {
				value = -value;
			}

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

				if (t < 0) {
					// For example, -3 becomes 5 and 3 becomes 6.
					t = ((Math.abs(t) - 1) << 1) + 1;
				} else {
					t = Math.abs(t) << 1;
				}

				generateValue(t, out);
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

	/**
	 * 将一个正整型数转为字节后，写入到 ByteArrayOutputStream 中去
	 * 
	 * @param t
	 *            正整型数
	 * @param out
	 *            ByteArrayOutputStream 目标
	 */
	protected void generateValue(int t, ByteArrayOutputStream out) {
		do {
			int value = 0x7f & t;
			t >>>= 7;

			if (t == 0) {
				out.write(value);
				break;
			}

			out.write(0x80 | value); // 最高有效位不为 0
		} while (true);
	}
}
