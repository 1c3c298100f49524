package com.alteto.quick;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (mvn test -Pstart; the normal test run leaves it out): the game server stand-in on 127.0.0.1:9090
 * (-Dstart.port=0 takes a free port), then the app from its launcher under Robolectric with native graphics, on a
 * 480x800 screen, as its user goes: the splash, the privacy consent (accepted), the title screen (agree box, login,
 * an account name), the region login, the character list, the create-role screen (a name too long, refused, then
 * one that fits), the game login, the map and the world with its HUD. It prints each stage it reaches ([start]
 * lines) and saves a PNG of each screen under target/screens/; -Dstart.seconds=N follows the world N seconds more.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class StartRun {
	@Test
	public void start() throws Exception {
		StartDriver app = new StartDriver(Integer.getInteger("start.port", 9090),
				new File(System.getProperty("screens.dir", "target/screens")));
		try {
			app.launch();
			app.acceptConsent();
			app.login("player1");
			app.newCharacter();
			app.nameCharacter("Adventurer");
			app.screen("name-too-long");
			app.closeAlert();
			app.nameCharacter("Hero");
			app.enterWorld();
			app.followGuide();
			app.run(Long.getLong("start.seconds", 2) * 1000);
			app.screen("world-guided");
		} finally {
			app.stop();
		}
	}
}
