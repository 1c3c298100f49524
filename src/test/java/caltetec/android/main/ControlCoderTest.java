package caltetec.android.main;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import android.app.Application;

import com.alteto.quick.BuildConfig;
import com.alteto.quick.R;

/**
 * The coders that Control packs its integer and text lists with, and a string read back through aapt's R.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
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
	public void stringResourceReadsBackThroughAaptsR() {
		// the loading stage sends this value to the server as the client's version
		assertEquals(BuildConfig.VERSION_NAME, RuntimeEnvironment.getApplication().getString(R.string.Game_Version));
	}
}
