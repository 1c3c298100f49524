/*
 * Part of the game server stand-in (see GameServer): chat and text commands. A chat line's first
 * character is its channel (ChatMsg: q world, t map, g country, d party (the sender's team), m private
 * "m<name> <text>", k service, l the loudspeaker's, which its use sends); a line starting with "x" is a command. Commands come as chat lines (soft sync, the
 * answer pushed back as an "x" line, and "xfullupdate" when it changed the player) or as ControlUpdateCMD
 * (reply 15, with what changed). Each area adds its commands
 * with command(word, ...); this file holds the general ones (xpackup, xshortcutkey_set, xinfo,
 * xcoupon).
 */
package gameserver;

import java.io.IOException;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

final class ChatHandlers {
	/** A text command: does it for c; returns the blocks it changed (MapHandlers.PLAYER, BAG, SKILL). */
	interface Command {
		int run(Req q, State.Chara c, String[] args, StringBuilder text) throws IOException;
	}

	static final char WORLD = 'q', MAP = 't', PARTY = 'd', PRIVATE = 'm', COMMAND = 'x', SPEAKER = 'l';
	private static final Map<String, Command> commands = new HashMap<String, Command>();
	/** Each character's shortcut keys (xshortcutkey_set), and the exchange codes taken. */
	static final Map<Integer, String> shortcuts = new HashMap<Integer, String>();
	static final Map<Integer, Set<String>> coupons = new HashMap<Integer, Set<String>>();
	/** Exchange codes (xcoupon) and the money2 each gives once. */
	static final Map<String, Integer> COUPONS = new HashMap<String, Integer>();

	static {
		COUPONS.put("WELCOME", 50);
	}

	static void command(String word, Command c) {
		commands.put(word, c);
	}

	static void register() {
		GameServer.on("ControlUpdateCMD", q -> {
			State.Chara c = q.player();
			if (c == null) {
				return Reply.error(15, -1, "Not in the game.");
			}
			StringBuilder text = new StringBuilder();
			int changed = run(q, c, String.valueOf(q.text("m")), text);
			if (changed < 0) {
				return Reply.error(15, -1, text.toString());
			}
			Reply r = new Reply(15);
			r.writeUTF(text.toString());
			ShopHandlers.writeChanges(r, c, changed);
			r.writeShort(0);
			return r.bytes();
		});
		command("xshortcutkey_set", (q, c, args, text) -> {
			shortcuts.put(c.id, String.join(" ", args).substring(args[0].length()).trim());
			return 0;
		});
		command("xpackup", (q, c, args, text) -> {
			// sorts the bag (0; the stores, 1-3, the stand-in does not keep): its items by id, stacks joined, from the first slot
			if (!"0".equals(args.length > 1 ? args[1] : "0")) {
				return 0;
			}
			java.util.List<State.Item> items = new java.util.ArrayList<State.Item>();
			for (State.Item i : c.bag) {
				if (i.slot >= 20 && i.slot < 50) {
					items.add(i);
				}
			}
			items.sort(Comparator.comparingInt((State.Item i) -> i.id));
			c.bag.removeAll(items);
			for (State.Item i : items) {
				ShopHandlers.give(c, i, i.quantity);
			}
			return MapHandlers.BAG;
		});
		command("xinfo", (q, c, args, text) -> {
			int id = args.length > 2 ? Integer.parseInt(args[2]) : 0;
			for (State.Item i : c.bag) {
				if (i.id == id) {
					text.append(i.name).append(": ").append(i.info);
					return 0;
				}
			}
			text.append("You have no such item.");
			return 0;
		});
		command("xcoupon", (q, c, args, text) -> {
			String code = args.length > 1 ? args[1].toUpperCase() : "";
			Integer money = COUPONS.get(code);
			if (money == null || !coupons.computeIfAbsent(c.id, k -> new HashSet<String>()).add(code)) {
				text.append(money == null ? "That code is not valid." : "You have used that code.");
				return 0;
			}
			c.money2 += money;
			text.append("The code gave you ").append(money).append(" money.");
			return MapHandlers.PLAYER;
		});
	}

	/** Runs the command line for c, its text into text; returns the blocks changed, or -1 for no such command. */
	static int run(Req q, State.Chara c, String line, StringBuilder text) throws IOException {
		String[] args = line.trim().split(" +");
		Command cmd = commands.get(args[0]);
		if (cmd == null) {
			text.append("Unknown command: ").append(args[0]);
			return -1;
		}
		try {
			return cmd.run(q, c, args, text);
		} catch (RuntimeException e) {
			text.setLength(0);
			text.append("Cannot do ").append(line.trim()).append('.');
			return -1;
		}
	}

	/** The lines c said (soft sync "m", one a line): commands are run, the rest go to their channel's hearers. */
	static void said(Req q, State.Chara c, String lines) throws IOException {
		for (String line : lines.split("\n")) {
			if (line.isEmpty()) {
				continue;
			}
			char channel = line.charAt(0);
			if (channel == COMMAND) {
				StringBuilder text = new StringBuilder();
				if (run(q, c, line, text) > 0) {
					// what changed comes with the full update the client then asks for
					c.push("", 0, (byte) 0, "xfullupdate 1");
				}
				if (text.length() > 0) {
					c.push("", 0, (byte) 0, COMMAND + text.toString());
				}
				continue;
			}
			byte sender = (byte) (c.sex == 0 ? 1 : 3);
			if (channel == PRIVATE) {
				int space = line.indexOf(' ');
				State.Chara to = space > 1 ? q.state.chara(line.substring(1, space)) : null;
				if (to == null || !to.online) {
					c.push("", 0, (byte) 0, COMMAND + (space > 1 ? line.substring(1, space) : "?") + " is not online.");
					continue;
				}
				String text = PRIVATE + line.substring(space + 1);
				to.push(c.name, c.id, sender, text);
				if (to != c) {
					c.push(c.name, c.id, sender, text);
				}
				continue;
			}
			if ("qtgdk".indexOf(channel) < 0) {
				continue;
			}
			for (State.Chara o : q.state.charas.values()) {
				// the stand-in keeps no countries: those lines (and the service's) reach the speaker only
				boolean hears = o == c || o.online && (channel == WORLD || channel == MAP && o.mapId == c.mapId
						|| channel == PARTY && c.team != 0 && o.team == c.team);
				if (hears) {
					o.push(c.name, c.id, sender, line);
				}
			}
		}
	}

	/** The words c said through the loudspeaker (its use): every player online hears them on its channel. */
	static void loudspeaker(Req q, State.Chara c, String words) {
		for (State.Chara o : q.state.charas.values()) {
			if (o.online || o == c) {
				o.push(c.name, c.id, (byte) (c.sex == 0 ? 1 : 3), SPEAKER + words);
			}
		}
	}
}
