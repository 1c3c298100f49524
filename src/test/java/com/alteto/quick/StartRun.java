package com.alteto.quick;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

/**
 * The start command (mvn test -Pstart; the normal test run leaves it out): the app from its launcher, as a device
 * starts it, under Robolectric with native graphics. It prints each stage it reaches and saves a PNG of each screen
 * under target/screens/. It goes as far as the start path is built.
 * Still to add as the pieces land: the game server stand-in (gameserver.GameServer in stubs/) started before the
 * launch, the user's actions where a screen asks for them (privacy consent, the agree box, login), and a screen for
 * each stage of MainView.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRun {
	private static final int STEP_MS = 100;

	private final File screens = new File(System.getProperty("screens.dir", "target/screens"));
	private int shots;

	@Test
	public void start() throws IOException, ClassNotFoundException {
		Application app = RuntimeEnvironment.getApplication();
		stage("application " + app.getClass().getName());

		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		long seconds = Long.getLong("start.seconds", 30);
		for (long ms = 0; intent != null || ms < seconds * 1000; ms += STEP_MS) {
			if (intent != null) {
				Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
						.asSubclass(Activity.class), intent).setup().get();
				stage("activity " + activity.getClass().getName());
				screen(activity.getClass().getSimpleName(), activity);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
			intent = shadowOf(app).getNextStartedActivity();
		}
	}

	private static void stage(String text) {
		System.out.println("[start] " + text);
	}

	private void screen(String name, Activity activity) throws IOException {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		screens.mkdirs();
		File file = new File(screens, String.format("%02d-%s.png", ++shots, name));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		stage("screen " + file);
	}
}
