/*
 * Stand-in for the game's server (not the real one, which cannot be had): a small HTTP server on
 * 127.0.0.1 (JDK com.sun.net.httpserver, path /m/h) that answers the client's World requests from
 * an in-memory State, in the layouts World decodes (request "c=<Name>&k=v...", POST body
 * "d=<hex>"; reply Content-Type audio/midi, first byte the reply type, then an int result and
 * big-endian fields). Run it alone with main(port), or in-process with start(port).
 */
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

public final class GameServer {
	/** Answers one request with the reply's bytes. */
	public interface Handler {
		byte[] handle(Req q) throws IOException;
	}

	private static final Map<String, Handler> handlers = new HashMap<String, Handler>();
	private static final Map<Integer, Handler> controlHandlers = new HashMap<Integer, Handler>();

	{
		// each area registers its handlers at each server's start, which also clears what the areas kept of a
		// server stopped before (their lists are static)
		SessionHandlers.register();
		MapHandlers.register();
		PlayerHandlers.register();
		BattleHandlers.register();
		ShopHandlers.register();
		MailHandlers.register();
		SocialHandlers.register();
		EmpireHandlers.register();
		FarmHandlers.register();
		ArenaHandlers.register();
		ActivityHandlers.register();
		ChatHandlers.register();
	}

	/** Registers the handler of request Name. */
	public static void on(String name, Handler h) {
		handlers.put(name, h);
	}

	/**
	 * Registers the handler of "c=Control" requests: for a control of type byte t < 80 the key is t,
	 * for a new-format one t * 1000 + its first positive integer (its operation).
	 */
	public static void onControl(int type, Handler h) {
		controlHandlers.put(type, h);
	}

	public final State state = new State();
	private final HttpServer server;

	private GameServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/m/h", this::serve);
		server.start();
	}

	/** Starts a server in this process; port 0 takes a free one. */
	public static GameServer start(int port) throws IOException {
		return new GameServer(port);
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void serve(HttpExchange ex) throws IOException {
		try {
			String body = new String(readAll(ex.getRequestBody()), "ISO-8859-1");
			String host = ex.getRequestHeaders().getFirst("Host");
			Req q = new Req(state, ex.getRequestURI().getRawQuery(), body, host);
			Handler h = handlers.get(q.name);
			if ("Control".equals(q.name) && q.data.length > 0) {
				// a new-format control (type >= 80) by its type and operation (its first positive integer)
				int key = q.data[0];
				int[] ints = key >= 80 ? SocialHandlers.positiveIntegers(q.data) : null;
				h = controlHandlers.get(ints == null ? key : ints.length > 0 ? key * 1000 + ints[0] : -1);
			}
			byte[] reply = h == null ? null : h.handle(q);
			if (reply == null) {
				ex.sendResponseHeaders(404, -1);
				return;
			}
			ex.getResponseHeaders().set("Content-Type", "audio/midi");
			ex.sendResponseHeaders(200, reply.length);
			OutputStream os = ex.getResponseBody();
			os.write(reply);
			os.close();
		} catch (RuntimeException e) {
			e.printStackTrace();
			ex.sendResponseHeaders(500, -1);
		} finally {
			ex.close();
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			bos.write(buf, 0, n);
		}
		return bos.toByteArray();
	}

	/** java gameserver.GameServer [port]: serves until killed (port 9090 by default). */
	public static void main(String[] args) throws IOException {
		GameServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 9090);
		System.out.println("game server stand-in on 127.0.0.1:" + s.port() + "/m/h");
	}
}
