package com.alteto.quick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import android.widget.TextView;

import caltetec.android.main.MainView;
import caltetec.android.main.World;
import caltetec.android.view.MessageView;
import gameserver.State;

/**
 * The start as the start command goes it: from the launcher through the splash, the privacy consent, the title screen
 * (agree box, login), the region login, the character list and the create-role screen, where a name too long is
 * refused with the game's alert and one that fits makes the character, then the game login, the map and the world,
 * with the player on its map.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class StartTest {
	@Test
	public void theStartGoesFromTheLauncherToThePlayerOnItsMap() throws Exception {
		StartDriver app = new StartDriver(0, null);
		try {
			app.launch();
			app.acceptConsent();
			app.login("tester");
			app.newCharacter();

			app.nameCharacter("Adventurer");
			MessageView alert = app.find(MessageView.class, v -> true);
			assertNotNull("the too-long name's alert", alert);
			String refusal = app.activity.getString(R.string.CHAR_NAME_FAIL_8);
			assertNotNull(refusal, StartDriver.find(alert, TextView.class,
					v -> v.getText().toString().contains(refusal)));
			assertEquals(MainView.STAGE_CREATE_CHAR_UI, MainView.gStage);
			State.Account account = app.server.state.accounts.get(World.username);
			assertTrue(account.chars.isEmpty());
			app.closeAlert();

			app.nameCharacter("Hero");
			app.enterWorld();
			List<Integer> path = Arrays.asList(2, 3, 1, 7, 15, 16, 17, 19, 37, 10);
			assertEquals(path, app.stages);
			assertEquals(1, account.chars.size());
			State.Chara hero = account.chars.get(0);
			assertEquals("Hero", World.myPlayer.name);
			assertEquals(hero.id, World.myPlayer.id);
			assertEquals(hero.mapId, World.map.mapID);
			assertEquals(hero.gx, World.myPlayer.gx);
			assertEquals(hero.gy, World.myPlayer.gy);
			assertSame(World.myPlayer, World.getModel(hero.id));
		} finally {
			app.stop();
		}
	}
}
