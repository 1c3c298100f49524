/*
 * Part of the game server stand-in (see GameServer): friends, blacklist and player search (reply
 * 40; the chat commands xrelationadd_friend/_enemy and xrelationdel change them), teams (their controls go
 * to the players they concern), another player's
 * and a pet's details (41, 43), the top lists (73), promotion codes (38), sharing and the login
 * reward (122), the game help (96), the monster almanac and its battles (53), and achievements
 * with their rewards and titles (107; commands xachievereward, xsettitle).
 */
package gameserver;

import caltetec.android.main.PositiveIntegerCoder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class SocialHandlers {
	static final Map<Integer, List<Integer>> friends = new HashMap<Integer, List<Integer>>();
	static final Map<Integer, List<Integer>> enemies = new HashMap<Integer, List<Integer>>();
	/** Who used whose promotion code (invitee id to inviter id). */
	static final Map<Integer, Integer> invitedBy = new HashMap<Integer, Integer>();
	/** Login-reward days taken, shares made, almanac battles fought today, achievements rewarded, titles worn. */
	static final Map<Integer, Set<Integer>> rewardDays = new HashMap<Integer, Set<Integer>>();
	static final Map<Integer, Integer> shares = new HashMap<Integer, Integer>();
	static final Map<Integer, Integer> challenges = new HashMap<Integer, Integer>();
	static final Map<Integer, Set<Integer>> rewarded = new HashMap<Integer, Set<Integer>>();
	static final Map<Integer, Integer> titles = new HashMap<Integer, Integer>();
	static final int LOGIN_REWARD_MONEY2 = 10, CHALLENGES_A_DAY = 5, ALMANAC_MONSTER = 900001;
	/** Achievements: id, name, what it asks, reward money2, reward title. */
	static final String[][] ACHIEVEMENTS = { { "1", "Grown up", "Reach level 2.", "20", "Grown-up" },
			{ "2", "Friendly", "Have a friend.", "10", "Friend" }, { "3", "Letter writer", "Send a mail.", "10", "Writer" } };
	/** Help entries: id, parent, type (0 menu, 1 text, 2 skill), title, text. */
	static final Object[][] HELP = { { 1, 0, 0, "Moving", "" }, { 11, 1, 1, "Walking", "Tap a place on the map to walk there." },
			{ 2, 0, 0, "Trading", "" }, { 21, 2, 1, "Shops", "Talk to a shopkeeper to buy and sell." },
			{ 22, 2, 1, "Market", "With a market licence you can sell to other players on the market." },
			{ 3, 0, 0, "Skills", "" }, { 31, 3, 2, "Strike", "A hard blow that costs mana." } };

	static void register() {
		GameServer.on("BrowsePlayer", q -> {
			State.Chara c = q.player();
			if (c == null) {
				return Reply.error(40, -1, "Not in the game.");
			}
			int type = q.num("t");
			List<State.Chara> list = new ArrayList<State.Chara>();
			if (type == 1 || type == 2) {
				for (int id : of(type == 1 ? friends : enemies, c.id)) {
					if (q.state.charas.containsKey(id)) {
						list.add(q.state.charas.get(id));
					}
				}
			} else {
				for (State.Chara o : q.state.charas.values()) {
					if (o != c && (type == 7 || o.online && o.mapId == c.mapId)) {
						list.add(o);
					}
				}
			}
			list = ShopHandlers.page(list, q.num("p"), q.num("n", 20));
			FarmHandlers.Wedding w = type == 16 ? FarmHandlers.booked(c) : null;
			Reply r = new Reply(40, type);
			r.writeShort(list.size());
			for (State.Chara o : list) {
				SessionHandlers.writeModel(r, o);
				// the players nearby (16, to invite to c's wedding): whether one is invited; else whether one is online
				r.writeByte(type == 16 ? (w != null && w.bride == o.id ? 1 : 0) : o.online ? 1 : 0);
			}
			return r.bytes();
		});
		GameServer.on("BrowsePlayerInfo", q -> {
			State.Chara o = q.state.charas.get(q.num("id"));
			if (q.player() == null || o == null) {
				return Reply.error(41, -1, "There is no such player.");
			}
			List<State.Item> worn = new ArrayList<State.Item>();
			for (State.Item i : o.bag) {
				if (i.slot < 20) {
					worn.add(i);
				}
			}
			Reply r = new Reply(41);
			SessionHandlers.writeModel(r, o);
			r.writeShort(worn.size());
			for (State.Item i : worn) {
				PlayerHandlers.writeItem(r, i);
			}
			return r.bytes();
		});
		// the stand-in's characters have no pets
		GameServer.on("BrowsePetInfo", q -> Reply.error(43, -1, "That pet is not to be found."));
		GameServer.on("BrowseTopList", q -> {
			State.Chara c = q.player();
			if (c == null) {
				return Reply.error(73, -1, "Not in the game.");
			}
			int type = q.num("t");
			List<State.Chara> all = new ArrayList<State.Chara>(q.state.charas.values());
			// 1 players by level and experience, 4 by money; 2 (first kills) and 3 (pets) have no rows here
			all.sort(type == 4 ? Comparator.comparingInt((State.Chara x) -> -x.money2)
					: Comparator.comparingInt((State.Chara x) -> -(x.level * 100000 + x.exp)));
			if (type == 2 || type == 3) {
				all.clear();
			}
			Reply r = new Reply(73, type);
			r.writeInt(all.indexOf(c) + 1);
			List<State.Chara> rows = ShopHandlers.page(all, q.num("p"), q.num("n", 20));
			r.writeShort(rows.size());
			for (State.Chara o : rows) {
				r.writeInt(all.indexOf(o) + 1);
				r.writeInt(o.id);
				r.writeUTF(o.name);
				r.writeInt(0);
				r.writeUTF("");
				r.writeByte(o.level);
				r.writeByte(o.job);
				r.writeInt(type == 4 ? o.money2 : o.level);
				r.writeUTF("");
			}
			r.writeShort(1);
			r.writeInt(ALMANAC_MONSTER);
			r.writeUTF("Slime");
			return r.bytes();
		});
		GameServer.on("Promotion", q -> {
			State.Chara c = q.player();
			if (c == null) {
				return Reply.error(38, -1, "Not in the game.");
			}
			int op = q.num("o");
			List<String> rows = new ArrayList<String>();
			String said = code(c);
			if (op == 2) {
				for (Map.Entry<Integer, Integer> e : invitedBy.entrySet()) {
					if (e.getValue() == c.id && q.state.charas.containsKey(e.getKey())) {
						rows.add(q.state.charas.get(e.getKey()).name);
					}
				}
			} else if (op == 3) {
				State.Chara inviter = null;
				for (State.Chara o : q.state.charas.values()) {
					inviter = code(o).equalsIgnoreCase(String.valueOf(q.text("code")).trim()) ? o : inviter;
				}
				if (inviter == null || inviter == c) {
					return Reply.error(38, -2, "That code is not valid.");
				}
				if (invitedBy.containsKey(c.id)) {
					return Reply.error(38, -3, "You have used a code already.");
				}
				invitedBy.put(c.id, inviter.id);
				MailHandlers.systemMail(inviter, "Invitation", c.name + " used your promotion code.", null);
				said = "You came on " + inviter.name + "'s invitation.";
			} else if (op != 1) {
				return Reply.error(38, -4, "No such promotion request.");
			}
			Reply r = new Reply(38, op);
			r.writeUTF(said);
			r.writeShort(rows.size());
			for (String row : rows) {
				r.writeUTF(row);
			}
			return r.bytes();
		});
		GameServer.on("SNSShare", q -> {
			State.Chara c = q.player();
			if (c == null) {
				return Reply.error(122, -1, "Not in the game.");
			}
			int type = q.num("t");
			if (type == 10) {
				if (!set(rewardDays, c.id).add(q.num("day"))) {
					return Reply.error(122, -2, "You have taken that day's reward.");
				}
				c.money2 += LOGIN_REWARD_MONEY2;
				c.push("", 0, (byte) 0, "xalter_money2 " + LOGIN_REWARD_MONEY2);
			} else {
				c.shares++;
			}
			return new Reply(122, type).bytes();
		});
		GameServer.on("BrowseGameHelp", q -> {
			int id = q.num("id"), type = q.num("t");
			List<Object[]> found = new ArrayList<Object[]>();
			for (Object[] h : HELP) {
				if (type == 0 ? (Integer) h[1] == id : (Integer) h[0] == id) {
					found.add(h);
				}
			}
			if (found.isEmpty()) {
				return Reply.error(96, -1, "There is no more help on that.");
			}
			Reply r = new Reply(96, type);
			r.writeShort(found.size());
			for (Object[] h : found) {
				r.writeInt((Integer) h[0]);
				r.writeUTF((String) h[3]);
				r.writeUTF((String) h[4]);
				r.writeByte((Integer) h[2]);
				r.writeInt((Integer) h[1]);
				r.writeShort(found.indexOf(h));
				r.writeInt(0);
				r.writeUTF("");
				r.writeByte(0);
				r.writeByte(0);
				r.writeUTF("");
				r.writeUTF("");
				r.writeInt((Integer) h[2] == 2 ? 1 : 0);
				r.writeBoolean((Integer) h[2] == 2);
				if ((Integer) h[2] == 2) {
					PlayerHandlers.writeSkill(r, ShopHandlers.skillsOf(1).get(0));
				}
			}
			return r.bytes();
		});
		GameServer.on("MonsterManual", q -> {
			State.Chara c = q.player();
			if (c == null) {
				return Reply.error(53, -1, "Not in the game.");
			}
			int done = challenges.getOrDefault(c.id, 0);
			Reply r = new Reply(53);
			r.writeInt(done);
			r.writeInt(CHALLENGES_A_DAY);
			r.writeShort(1);
			r.writeShort(1);
			SessionHandlers.writeModel(r, new State.Chara(ALMANAC_MONSTER, "Slime", (byte) 0, (byte) 0, (byte) 0, (byte) 0));
			r.writeInt(40);
			r.writeShort(0);
			r.writeByte(0);
			r.writeUTF("A soft green slime of the meadow.");
			r.writeInt(State.START_MAP);
			r.writeUTF("Meadow");
			r.writeUTF("Zone 1");
			r.writeInt(State.MONSTER_GROUP);
			r.writeInt(46001);
			r.writeUTF("Potion");
			r.writeByte(CHALLENGES_A_DAY);
			r.writeByte(done);
			r.writeByte(1);
			r.writeByte(0);
			r.writeByte(0);
			r.writeInt(0);
			r.writeByte(0);
			r.writeInt(0);
			r.writeByte(0);
			return r.bytes();
		});
		GameServer.on("MonsterBattleData", q -> {
			State.Chara c = q.player();
			if (c == null || q.num("id") != State.MONSTER_GROUP) {
				return Reply.error(53, -1, "There is no such battle.");
			}
			if (challenges.getOrDefault(c.id, 0) >= CHALLENGES_A_DAY) {
				return Reply.error(53, -2, "No more challenges today.");
			}
			challenges.merge(c.id, 1, Integer::sum);
			Reply r = new Reply(53);
			BattleHandlers.writeMonsterGroup(r);
			return r.bytes();
		});
		// the EXT control (Control.EXT 81) of operation 10: achievements (1) or titles (2), page of count
		GameServer.onControl(81 * 1000 + 10, q -> {
			State.Chara c = q.player();
			if (c == null) {
				return Reply.error(107, -1, "Not in the game.");
			}
			int[] args = positiveIntegers(q.data);
			int type = args.length > 1 ? args[1] : 1;
			List<String[]> list = new ArrayList<String[]>();
			for (String[] a : ACHIEVEMENTS) {
				if (type == 1 || set(rewarded, c.id).contains(Integer.parseInt(a[0]))) {
					list.add(a);
				}
			}
			list = ShopHandlers.page(list, args.length > 2 ? args[2] : 0, args.length > 3 ? args[3] : 10);
			Reply r = new Reply(107, type);
			r.writeShort(list.size());
			for (String[] a : list) {
				r.writeShort(Integer.parseInt(a[0]));
				r.writeByte(1);
				if (type == 1) {
					r.writeUTF(a[1]);
					r.writeUTF(a[2]);
					r.writeUTF(rate(q, c, a) + "%");
					r.writeByte(rate(q, c, a));
					r.writeInt(0);
					r.writeUTF("");
					r.writeByte(0);
					r.writeInt(0);
					r.writeInt(0);
					r.writeInt(Integer.parseInt(a[3]));
					r.writeInt(0);
				}
				r.writeUTF(a[4]);
				if (type == 1) {
					r.writeBoolean(set(rewarded, c.id).contains(Integer.parseInt(a[0])));
				}
			}
			return r.bytes();
		});
		ChatHandlers.command("xrelationadd_friend", (q, c, args, text) -> relation(q, c, args, friends, text));
		ChatHandlers.command("xrelationadd_enemy", (q, c, args, text) -> relation(q, c, args, enemies, text));
		ChatHandlers.command("xrelationdel", (q, c, args, text) -> {
			Integer id = args.length > 1 ? Integer.valueOf(args[1]) : null;
			boolean gone = of(friends, c.id).remove(id) | of(enemies, c.id).remove(id);
			text.append(gone ? "Removed from your list." : "That player is not on your lists.");
			return 0;
		});
		ChatHandlers.command("xachievereward", (q, c, args, text) -> {
			for (String[] a : ACHIEVEMENTS) {
				if (args.length > 1 && a[0].equals(args[1]) && rate(q, c, a) >= 100
						&& set(rewarded, c.id).add(Integer.parseInt(a[0]))) {
					c.money2 += Integer.parseInt(a[3]);
					text.append(a[1]).append(": +").append(a[3]).append(" money, title ").append(a[4]).append('.');
					return MapHandlers.PLAYER;
				}
			}
			text.append("There is no reward to take.");
			return 0;
		});
		ChatHandlers.command("xsettitle", (q, c, args, text) -> {
			int id = args.length > 1 ? Integer.parseInt(args[1]) : 0;
			if (id != 0 && !set(rewarded, c.id).contains(id)) {
				text.append("You have not earned that title.");
				return 0;
			}
			titles.put(c.id, id);
			return 0;
		});
	}

	/** The title character id wears (xsettitle), "" none. */
	static String titleOf(int id) {
		Integer worn = titles.get(id);
		for (String[] a : ACHIEVEMENTS) {
			if (worn != null && a[0].equals(worn.toString())) {
				return a[4];
			}
		}
		return "";
	}

	/** How far c is with achievement a, 0-100. */
	private static int rate(Req q, State.Chara c, String[] a) {
		switch (a[0]) {
		case "1":
			return Math.min(100, c.level * 50);
		case "2":
			return of(friends, c.id).isEmpty() ? 0 : 100;
		default:
			for (MailHandlers.Letter l : MailHandlers.mails) {
				if (l.owner == c.id && l.box == MailHandlers.SENT) {
					return 100;
				}
			}
			return 0;
		}
	}

	/** Puts the player named args[1] on one of c's lists. */
	private static int relation(Req q, State.Chara c, String[] args, Map<Integer, List<Integer>> lists, StringBuilder text) {
		State.Chara o = args.length > 1 ? q.state.chara(args[1]) : null;
		if (o == null || o == c) {
			text.append("There is no such player.");
		} else if (!of(lists, c.id).contains(o.id)) {
			of(lists, c.id).add(o.id);
			text.append(o.name).append(lists == friends ? " is your friend now." : " is on your blacklist now.");
		}
		return 0;
	}

	/**
	 * A team control of c (Control: 0x21 invite, 0x22 join, 0x23 kick or hand over, 0x24 leave; 0x25/0x26 asking to
	 * invite / to join, 0x28 to fight, 0x29 to join a country): a request goes to the one it asks (int1), a change of
	 * a team to everyone on c's map, c too (its client runs it then) but for a kick, which c's client has run.
	 */
	static void team(State state, State.Chara c, byte[] control) {
		int target = (control[5] & 0xFF) << 24 | (control[6] & 0xFF) << 16 | (control[7] & 0xFF) << 8 | control[8] & 0xFF;
		for (State.Chara o : state.charas.values()) {
			boolean told = control[0] >= 0x25 ? o.id == target : o.online && o.mapId == c.mapId && (o != c || control[0] != 0x23);
			if (told) {
				synchronized (o) {
					o.controls.add(control);
				}
			}
		}
	}

	/** c's promotion code. */
	static String code(State.Chara c) {
		return "P" + c.id;
	}

	static synchronized List<Integer> of(Map<Integer, List<Integer>> lists, int id) {
		return lists.computeIfAbsent(id, k -> new ArrayList<Integer>());
	}

	static synchronized Set<Integer> set(Map<Integer, Set<Integer>> sets, int id) {
		return sets.computeIfAbsent(id, k -> new HashSet<Integer>());
	}

	/** The positive integers of a new-format control (Control.generateBytes: type, then blocks u16 len<<3|kind). */
	static int[] positiveIntegers(byte[] control) {
		for (int at = 1; at + 2 <= control.length;) {
			int head = (control[at] & 0xFF) << 8 | control[at + 1] & 0xFF;
			at += 2;
			if ((head & 7) == 2) {
				List<Integer> values = new PositiveIntegerCoder().fromByte(Arrays.copyOfRange(control, at, at + (head >> 3)));
				int[] list = new int[values.size()];
				for (int i = 0; i < list.length; i++) {
					list[i] = values.get(i);
				}
				return list;
			}
			at += head >> 3;
		}
		return new int[0];
	}
}
