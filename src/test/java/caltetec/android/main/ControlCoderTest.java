package caltetec.android.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.res.Resources;

import com.alteto.quick.R;

/**
 * The coders that Control packs its integer and text lists with, and resources read back through aapt's R.
 */
@RunWith(RobolectricTestRunner.class)
public class ControlCoderTest {

	@Test
	public void integerListsSurviveTheRoundTrip() {
		// negative, zero, one-byte and several-byte values (7 bits a byte, the sign in the lowest bit)
		List<Integer> signed = Arrays.asList(0, 1, -1, 63, -64, 64, -65, 8191, -8192, 2000000, -(1 << 29));
		assertEquals(signed, new SignedIntegerCoder().fromByte(new SignedIntegerCoder().toByte(signed)));

		List<Integer> positive = Arrays.asList(0, 127, 128, 16384, 1 << 30);
		byte[] packed = new PositiveIntegerCoder().toByte(positive);
		assertEquals(1 + 1 + 2 + 3 + 5, packed.length);
		assertEquals(positive, new PositiveIntegerCoder().fromByte(packed));
	}

	@Test
	public void textListsSurviveTheRoundTrip() {
		List<String> ascii = Arrays.asList("", "k=v&d=00ff");
		assertEquals(ascii, new ASCIICoder().fromByte(new ASCIICoder().toByte(ascii)));

		List<String> utf = Arrays.asList("勇者", "", "Security");
		assertEquals(utf, new UTFCoder().fromByte(new UTFCoder().toByte(utf)));
	}

	@Test
	public void resourcesReadBackThroughAaptsRWithTheGivenIds() {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		// public.xml keeps the given id, in aapt's R and in the packed resources
		assertEquals(0x7f090472, R.string.Game_Version);
		assertEquals("Game_Version", res.getResourceEntryName(0x7f090472));
		// the server address setting points at this machine
		assertArrayEquals(new String[] {"http://127.0.0.1:9090/m/h?"}, res.getStringArray(R.array.REGION_IP_DEFAULT));
	}
}
