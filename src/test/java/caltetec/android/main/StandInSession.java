package caltetec.android.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Vector;

import org.robolectric.RuntimeEnvironment;

import gameserver.GameServer;

/** For the tests of World against the game server stand-in: one server, logins, requests and their replies. */
final class StandInSession {
	private static GameServer server;

	/** Points World at the stand-in (started once). */
	static void connect() throws Exception {
		if (server == null) {
			server = GameServer.start(0);
		}
		MainView.HTTP_SERVER = "http://127.0.0.1:" + server.port() + "/m/h?";
		MainView.mainContext = RuntimeEnvironment.getApplication();
		World.pv = World.DDEL15;
	}

	/**
	 * Region login as user (the account is made at its first login), the character name (made if new), and the
	 * game login, which makes the session play it; its world body is the map screen's and is left undecoded here.
	 */
	static void login(String user, String name) throws Exception {
		World.logout();
		World.username = user;
		World.password = "token";
		assertTrue(World.responseConnRegionLogin(send(World.requestRegionLogin(0))) >= 0);
		World.playerID = 0;
		for (Object m : MainView.playerCharaList) {
			World.playerID = name.equals(((Model) m).name) ? ((Model) m).id : World.playerID;
		}
		if (World.playerID == 0) {
			MainView.createCharName = name;
			MainView.createCharSubIndex = new int[] { 1, 0, 0, 1, 0, 0 };
			assertEquals(19, World.responseConnCreateChar(send(World.requestCreateChar()), new Vector()));
		}
		assertEquals(65, send(World.requestGameLogin())[0]);
	}

	/** A text command (reply 15), whose changes World takes in. */
	static void command(String cmd) throws Exception {
		World.controlUpdateCMD(cmd);
		StringBuffer text = new StringBuffer();
		assertTrue(text.toString(), World.responseControlUpdate(reply(), new Vector(), text) >= 0);
	}

	static byte[] send(Object request) throws Exception {
		World.doSend(request);
		return reply();
	}

	static byte[] reply() throws Exception {
		for (int i = 0; i < 200; i++) {
			byte[] r = World.getResponse();
			if (r != null) {
				return r;
			}
			Thread.sleep(25);
		}
		fail("no reply");
		return null;
	}
}
