/* Part of the game server stand-in (see GameServer): one request, its parameters and its session. */
package gameserver;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class Req {
	public final String name;
	/** The "d" parameter (POST body), decoded from hex; empty when absent. */
	public final byte[] data;
	/** host:port the request came to. */
	public final String hostPort;
	public final State state;
	public final State.Session session;
	private final Map<String, String> params = new HashMap<String, String>();

	Req(State state, String query, String body, String host) {
		this.state = state;
		this.hostPort = host;
		parse(query);
		parse(body);
		name = str("c");
		data = hex(str("d"));
		session = state.sessions.get(str("s"));
	}

	private void parse(String s) {
		if (s == null) {
			return;
		}
		for (String kv : s.split("&")) {
			int eq = kv.indexOf('=');
			if (eq > 0) {
				params.put(kv.substring(0, eq), kv.substring(eq + 1));
			}
		}
	}

	public String str(String key) {
		return params.get(key);
	}

	public int num(String key) {
		return num(key, 0);
	}

	public int num(String key, int def) {
		String v = params.get(key);
		return v == null || v.isEmpty() ? def : Integer.parseInt(v);
	}

	public boolean flag(String key) {
		return num(key) != 0;
	}

	/** A text parameter (hex of UTF-16BE), or null. */
	public String text(String key) {
		String v = params.get(key);
		return v == null ? null : new String(hex(v), StandardCharsets.UTF_16BE);
	}

	/** The character the session plays, or null before game login. */
	public State.Chara player() {
		return session == null ? null : session.player;
	}

	static byte[] hex(String s) {
		if (s == null) {
			return new byte[0];
		}
		byte[] b = new byte[s.length() / 2];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
		}
		return b;
	}
}
