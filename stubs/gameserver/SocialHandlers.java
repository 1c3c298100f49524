/*
 * Part of the game server stand-in (see GameServer): friends, blacklist and player search (reply
 * 40; the chat commands xrelationadd_friend/_enemy and xrelationdel change them), teams (their controls go
 * to the players they concern; the teams they make are kept, for the team's chat), another player's
 * and a pet's details (41, 43), the top lists (73), promotion codes (38), sharing and the login
 * reward (122), the game help (96), the monster almanac and its battles (53), and achievements
 * with their rewards and titles (107; commands xachievereward, xsettitle).
 */
package gameserver;

import caltetec.android.main.PositiveIntegerCoder;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

final class SocialHandlers {
	static final Map<Integer, List<Integer>> friends = new HashMap<Integer, List<Integer>>();
	static final Map<Integer, List<Integer>> enemies = new HashMap<Integer, List<Integer>>();
	/** Who used whose promotion code (invitee id to inviter id). */
	static final Map<Integer, Integer> invitedBy = new HashMap<Integer, Integer>();
	/** Login-reward days taken, almanac battles fought today, achievements rewarded, titles worn. */
	static final Map<Integer, Set<Integer>> rewardDays = new HashMap<Integer, Set<Integer>>();
	static final Map<Integer, Integer> challenges = new HashMap<Integer, Integer>();
	static final Map<Integer, Set<Integer>> rewarded = new HashMap<Integer, Set<Integer>>();
	static final Map<Integer, Integer> titles = new HashMap<Integer, Integer>();
	static final int LOGIN_REWARD_MONEY2 = 10, CHALLENGES_A_DAY = 5, ALMANAC_MONSTER = 900001, ALMANAC_CARD = 48000;
	/** The jobs (1-6) the players' top list is filtered by, and the attributes (1-6) the pets' is ranked by. */
	static final String[] JOBS = { "Warrior", "Ranger", "Wizard", "Hunter", "Shaman", "Artificer" },
			PET_SORTS = { "Strength", "Constitution", "Dexterity", "Agility", "Will", "Intellect" };
	/** Achievements: id, name, what it asks, reward money2, reward title. */
	static final String[][] ACHIEVEMENTS = { { "1", "Grown up", "Reach level 2.", "20", "Grown-up" },
			{ "2", "Friendly", "Have a friend.", "10", "Friend" }, { "3", "Letter writer", "Send a mail.", "10", "Writer" } };
	/**
	 * The monster almanac: id, name, level, kind (0 monster, 1 elite, 2 boss), map (the lands by thousands:
	 * 1 east, 2 nordic, 3 maya, 4 atlantis), map name, zone, battle (its monster group, 0 none), level to wear its
	 * card, what the player has of it (bits: 2 met, 1 its card), the card's two powers and values, hp. The slime
	 * is the monster of the map's battle.
	 */
	static final Object[][] ALMANAC = {
			{ 1, "Slime", 1, 0, State.START_MAP, "Meadow", "Zone 1", (int) State.MONSTER_GROUP, 1, 3, 1, 2, 2, 1, 40 },
			{ 2, "Wolf", 5, 1, 1001, "East wood", "Zone 2", 0, 5, 2, 3, 2, 0, 0, 120 },
			{ 3, "Frost giant", 20, 2, 2001, "North pass", "Zone 3", 0, 20, 0, 2, 10, 0, 0, 900 } };
	static final int ALMANAC_PAGE = 20;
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
		GameServer.on("BrowsePetInfo", q -> {
			State.Chara o = q.state.charas.get(q.num("o"));
			State.Pet p = o == null ? null : ArenaHandlers.petOf(o, q.num("id"));
			if (q.player() == null || p == null) {
				return Reply.error(43, -1, "That pet is not to be found.");
			}
			Reply r = new Reply(43);
			PlayerHandlers.writePet(r, o, p);
			return r.bytes();
		});
		GameServer.on("BrowseTopList", q -> {
			State.Chara c = q.player();
			if (c == null) {
				return Reply.error(73, -1, "Not in the game.");
			}
			int type = q.num("t"), filter = q.num("o");
			// the rows: {character, its pet (the pet list), the total shown, the first kill's time, the score ranked by}
			List<Object[]> all = new ArrayList<Object[]>();
			// 1 players by level and experience; 2 first kills, of monster o (by time) or of all (by how many); 3 pets
			// by level or by attribute o; 4 players by money, of job o
			Map<Integer, String> filters = new TreeMap<Integer, String>();
			for (int i = 0; type == 3 && i < PET_SORTS.length; i++) {
				filters.put(i + 1, PET_SORTS[i]);
			}
			for (State.Chara o : q.state.charas.values()) {
				if (type == 2) {
					for (int monster : o.firstKills.keySet()) {
						filters.put(monster, monster == ALMANAC_MONSTER ? "Slime" : "Monster " + monster);
					}
					Long at = o.firstKills.get(filter);
					if (filter == 0 ? !o.firstKills.isEmpty() : at != null) {
						all.add(new Object[] { o, null, filter == 0 ? o.firstKills.size() : 1, at,
								filter == 0 ? o.firstKills.size() : -at });
					}
				} else if (type == 3) {
					for (State.Item i : o.bag) {
						State.Pet p = i.pet;
						if (p != null) {
							int[] stats = { p.level, p.str, p.con, p.dex, p.agi, p.wil, p.ilt };
							int total = stats[filter > 0 && filter < stats.length ? filter : 0];
							all.add(new Object[] { o, p, total, null, total * 100000L + (filter == 0 ? p.exp : 0) });
						}
					}
				} else {
					if (type == 4 && o.job > 0 && o.job <= JOBS.length) {
						filters.put((int) o.job, JOBS[o.job - 1]);
					}
					if (type != 4 || filter == 0 || o.job == filter) {
						all.add(new Object[] { o, null, type == 4 ? o.money2 : o.level, null,
								type == 4 ? o.money2 : o.level * 100000L + o.exp });
					}
				}
			}
			all.sort(Comparator.comparingLong((Object[] row) -> -((Number) row[4]).longValue()));
			int mine = 0;
			for (int i = 0; i < all.size() && mine == 0; i++) {
				mine = all.get(i)[0] == c && (type != 3 || all.get(i)[1] == c.pet) ? i + 1 : 0;
			}
			Reply r = new Reply(73, type);
			r.writeInt(type == 3 && c.pet == null ? -1 : mine);
			List<Object[]> rows = ShopHandlers.page(all, q.num("p"), q.num("n", 20));
			r.writeShort(rows.size());
			for (Object[] row : rows) {
				State.Chara o = (State.Chara) row[0];
				State.Pet p = (State.Pet) row[1];
				r.writeInt(all.indexOf(row) + 1);
				r.writeInt(o.id);
				r.writeUTF(o.name);
				r.writeInt(p == null ? 0 : p.id);
				r.writeUTF(p == null ? "" : p.name);
				r.writeByte(p == null ? o.level : p.level);
				r.writeByte(o.job);
				r.writeInt((Integer) row[2]);
				r.writeUTF(row[3] == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date((Long) row[3])));
			}
			r.writeShort(filters.size());
			for (Map.Entry<Integer, String> f : filters.entrySet()) {
				r.writeInt(f.getKey());
				r.writeUTF(f.getValue());
			}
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
			int done = challenges.getOrDefault(c.id, 0), filter = q.num("f");
			List<Object[]> found = new ArrayList<Object[]>();
			for (Object[] m : ALMANAC) {
				int map = (Integer) m[4], status = (Integer) m[9], type = (Integer) m[3];
				// the filter menu's choices: all, the cards held, the four lands, the normal and the shining (a boss's)
				// cards
				boolean held = (status & 1) != 0;
				if (filter == 0 || filter == 1 && held || filter >= 2 && filter <= 5 && map / 1000 == filter - 1
						|| filter == 6 && held && type < 2 || filter == 7 && held && type >= 2) {
					found.add(m);
				}
			}
			found = ShopHandlers.page(found, q.num("p"), ALMANAC_PAGE);
			Reply r = new Reply(53);
			r.writeInt(done);
			r.writeInt(CHALLENGES_A_DAY);
			r.writeShort(found.size());
			for (Object[] m : found) {
				State.Chara model = new State.Chara(ALMANAC_MONSTER - 1 + (Integer) m[0], (String) m[1], (byte) 0, (byte) 0,
						(byte) 0, (byte) 0);
				model.level = (byte) (int) (Integer) m[2];
				r.writeShort((Integer) m[0]);
				SessionHandlers.writeModel(r, model);
				r.writeInt((Integer) m[14]);
				r.writeShort(0);
				r.writeByte((Integer) m[3]);
				r.writeUTF(m[1] + " of the " + m[5] + ".");
				r.writeInt((Integer) m[4]);
				r.writeUTF((String) m[5]);
				r.writeUTF((String) m[6]);
				r.writeInt((Integer) m[7]);
				r.writeInt(46001);
				r.writeUTF("Potion");
				r.writeByte(CHALLENGES_A_DAY);
				r.writeByte(done);
				r.writeByte((Integer) m[8]);
				r.writeByte((Integer) m[9]);
				r.writeByte((Integer) m[10]);
				r.writeInt((Integer) m[11]);
				r.writeByte((Integer) m[12]);
				r.writeInt((Integer) m[13]);
				r.writeByte(0);
			}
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

	/** The card of almanac monster id (a worn item, Item.attachValue its monster), or null for a card not held. */
	static State.Item card(int id) {
		for (Object[] m : ALMANAC) {
			if ((Integer) m[0] == id && ((Integer) m[9] & 1) != 0) {
				State.Item card = ShopHandlers.item(ALMANAC_CARD + id, m[1] + " card", (byte) 37, 0);
				card.attachValue = (short) id;
				card.reqLv = (byte) (int) (Integer) m[8];
				card.power1 = (byte) (int) (Integer) m[10];
				card.powerValue1 = (short) (int) (Integer) m[11];
				card.power2 = (byte) (int) (Integer) m[12];
				card.powerValue2 = (short) (int) (Integer) m[13];
				return card;
			}
		}
		return null;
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
			synchronized (c.mails) {
				for (MailHandlers.Letter l : c.mails) {
					if (l.box == MailHandlers.SENT) {
						return 100;
					}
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
		State.Chara other = state.charas.get(target);
		if (other != null && control[0] <= 0x24) {
			keepTeam(state, c, other, control);
		}
		for (State.Chara o : state.charas.values()) {
			boolean told = control[0] >= 0x25 ? o.id == target : o.online && o.mapId == c.mapId && (o != c || control[0] != 0x23);
			if (told) {
				synchronized (o) {
					o.controls.add(control);
				}
			}
		}
	}

	/**
	 * The teams (Chara.team) as c's team control leaves them: 0x21 c takes other into its team, 0x22 c joins
	 * other's, 0x23 c puts other out of its team or (byte 9 is 1) hands other the lead, 0x24 c leaves its team.
	 */
	private static synchronized void keepTeam(State state, State.Chara c, State.Chara other, byte[] control) {
		State.Chara leader = control[0] == 0x21 ? c : other, member = control[0] == 0x21 ? other : c;
		int lead = leader.team != 0 ? leader.team : leader.id;
		if (control[0] <= 0x22 && member.team == 0) {
			leader.team = lead;
			member.team = lead;
		} else if (control[0] == 0x23 && control[9] == 1 && c.team == c.id) {
			for (State.Chara o : state.charas.values()) {
				o.team = o.team == c.id ? other.id : o.team;
			}
		} else if (control[0] >= 0x23) {
			// the leaver is out (a leader leaving ends the team); a leader left alone has no team
			State.Chara leaver = control[0] == 0x23 ? other : c;
			int team = leaver.team, members = 0;
			for (State.Chara o : state.charas.values()) {
				if (team != 0 && o.team == team && (o == leaver || team == leaver.id)) {
					o.team = 0;
				}
				members += team != 0 && o.team == team ? 1 : 0;
			}
			State.Chara head = state.charas.get(team);
			if (members == 1 && head != null) {
				head.team = 0;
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
