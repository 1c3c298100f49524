package caltetec.android.main;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import gameserver.GameServer;
import gameserver.State;

/**
 * For the job tests that need a second player: a character of another account, in the game on the stand-in's
 * start map, who does what it does through plain requests to the stand-in (no second client).
 */
final class OtherPlayer {
	final State.Chara chara;
	private final String session;
	private final int port;

	OtherPlayer(GameServer server, String name, int level) {
		State.Account account = server.state.account(name.toLowerCase());
		chara = server.state.newChara(account, name, (byte) 1, (byte) 1, (byte) 0, (byte) 1);
		chara.level = (byte) level;
		chara.online = true;
		State.Session s = server.state.newSession(account);
		s.player = chara;
		session = s.key;
		port = server.port();
	}

	/** A request ("c=Name&k=v...") as this player; the reply's bytes. */
	byte[] send(String request) throws IOException {
		try (InputStream in = new URL("http://127.0.0.1:" + port + "/m/h?" + request + "&s=" + session).openStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in.transferTo(out);
			return out.toByteArray();
		}
	}

	/** A text command (as the chat line's command) as this player. */
	byte[] command(String cmd) throws IOException {
		return send("c=ControlUpdateCMD&m=" + Common.byteToHex(cmd.getBytes(StandardCharsets.UTF_16BE)));
	}
}
