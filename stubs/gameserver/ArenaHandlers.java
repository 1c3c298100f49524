/*
 * Part of the game server stand-in (see GameServer): the arena (reply 118: joining, the ranks to
 * challenge, challenges settled at once by level and rank, the fights, the top ranks, buying
 * challenges, a player's info), matches (47, 48: the draw starts its pairs' fights; chat command
 * xapplymatch; the cross-server PK's sign-up, xpkserverapply) and mercenaries (45, 46: a player's other
 * characters are rented out with xrentplayer,
 * hired with xbuysoldier, taken back with xrecyclesoldier, dismissed with xremovesoldier / xsoldierkick;
 * the hired ones are asked for with the EXT control op 45), and mixing pets (44: what a mix gives;
 * xcombinepet, xdeletecombinepet).
 */
package gameserver;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class ArenaHandlers {
	/** A challenge bought costs ADD_MONEY2; clearing the cool-down, CLEAR_MONEY2 a minute of it left (begun). */
	static final int CHALLENGES = 5, WIN_EXP = 10, COOL_DOWN_MS = 10 * 60 * 1000, ADD_MONEY2 = 10, CLEAR_MONEY2 = 1,
			LIST = 20;
	/**
	 * The arena's shop, whose id its page sends to ArenaView's shop button: a compose shop (ShopHandlers), since
	 * AlchemistView's close is the one that leads back to the arena; its goods are made for money2, as the arena's prices.
	 */
	static final int SHOP = 64;
	static final byte JOINED = 1, PAGE = 0, INFO = 9, CHALLENGE_LIST = 2, FIGHTS = 3, TOP = 4, SKILLS = 5;
	/** The matches: id, type, money2 to apply, level from, level to, name of the reward. */
	static final Object[][] MATCHES = { { 1, 1, 10, 1, 30, "Potion" }, { 2, 2, 20, 10, 60, "Ether" } };
	static final int MERCENARY_TAX = 10, RENT_MINUTES = 24 * 60, MERCENARY_INFO_OP = 45;

	static final class Fighter {
		int challenges = CHALLENGES, winStreak, exp;
		/** The skills set for arena fights (op 5: skill b in slot k; the player's 0-3, the pet's 4-7). */
		final int[] skills = new int[8];
		long coolDownEnd;
		/** The ranks last listed to challenge (op 2), by the list's index. */
		final List<Integer> offered = new ArrayList<Integer>();
		/** Fights: {record id, opponent id, time, won (1/0)}. */
		final List<long[]> fights = new ArrayList<long[]>();
	}

	static final class Rent {
		int id, chara, hiredBy, money1, money2, money3;
		String intro;
	}

	/** Character ids by arena rank (index 0 = rank 1). */
	static final List<Integer> ranks = new ArrayList<Integer>();
	static final Map<Integer, Fighter> fighters = new HashMap<Integer, Fighter>();
	static final Map<Integer, List<Integer>> applicants = new HashMap<Integer, List<Integer>>();
	/** The applicants of each match whose fight has started. */
	static final Map<Integer, List<Integer>> started = new HashMap<Integer, List<Integer>>();
	static final List<Rent> rents = new ArrayList<Rent>();
	private static int nextFight = 1, nextRent = 1;

	static void register() {
		// a server starts with no arena ranks, match applicants or mercenaries (these lists outlive a stopped one)
		ranks.clear();
		fighters.clear();
		applicants.clear();
		started.clear();
		rents.clear();
		GameServer.on("Arena", q -> {
			State.Chara c = q.player();
			if (c == null) {
				return Reply.error(118, -1, "Not in the game.");
			}
			int op = q.num("o"), a = q.num("a"), b = q.num("b"), k = q.num("k");
			synchronized (ranks) {
				Fighter f = fighters.get(c.id);
				if (op == 1) {
					if (f == null) {
						ranks.add(c.id);
						fighters.put(c.id, new Fighter());
					}
					return new Reply(118, JOINED).bytes();
				}
				if (op == 9) {
					int id = a == 1 && f != null && b >= 0 && b < f.offered.size() ? ranks.get(f.offered.get(b) - 1) : b;
					State.Chara o = q.state.charas.get(id);
					if (o == null) {
						return Reply.error(118, -2, "No such player.");
					}
					Reply r = new Reply(118, INFO);
					SessionHandlers.writeModel(r, o);
					r.writeShort(0);
					return r.bytes();
				}
				if (f == null && op != 99 && op != 4) {
					return Reply.error(118, -3, "Join the arena first.");
				}
				byte list = f == null ? TOP : CHALLENGE_LIST;
				int exp = 0, changed = 0;
				if (op >= 2 && op <= 5) {
					list = (byte) op;
					if (op == SKILLS && k >= 0 && k < f.skills.length) {
						f.skills[k] = Math.max(b, 0);
					}
				} else if (op == 6) {
					if (f.challenges <= 0 || f.coolDownEnd > System.currentTimeMillis() || a < 0 || a >= f.offered.size()) {
						return Reply.error(118, -4, "You cannot challenge now.");
					}
					exp = fight(q, c, f, f.offered.get(a));
					list = FIGHTS;
				} else if (op == 8) {
					return Reply.error(118, -5, "Fights are not kept to be watched.");
				} else if (op == 10) {
					long minutes = (Math.max(0, f.coolDownEnd - System.currentTimeMillis()) + 59999) / 60000;
					if (!ShopHandlers.pay(c, 0, k == 1 ? ADD_MONEY2 : (int) minutes * CLEAR_MONEY2, 0, 0)) {
						return Reply.error(118, -6, "You do not have the money.");
					}
					if (k == 1) {
						f.challenges++;
					} else {
						f.coolDownEnd = 0;
					}
					changed = MapHandlers.PLAYER;
				}
				return page(q, c, f, list, exp, changed);
			}
		});

		GameServer.on("BrowseMatchInfo", q -> {
			Reply r = new Reply(47);
			r.writeShort(MATCHES.length);
			long tonight = System.currentTimeMillis() + 6L * 3600 * 1000;
			for (Object[] m : MATCHES) {
				int id = (Integer) m[0];
				r.writeInt(id);
				r.writeByte((Integer) m[1]);
				r.writeInt(0);
				r.writeInt((Integer) m[2]);
				r.writeInt(0);
				r.writeShort((Integer) m[3]);
				r.writeShort((Integer) m[4]);
				r.writeUTF(String.format("%tF 18:00", tonight));
				r.writeInt(of(applicants, id).size());
				r.writeLong(tonight);
				r.writeUTF(String.format("%tF 20:00", tonight));
				r.writeShort(2);
				r.writeShort(64);
				r.writeInt(46001);
				r.writeShort(5);
				r.writeInt(0);
				r.writeShort(0);
				r.writeInt(0);
				r.writeShort(0);
				r.writeShort(60);
				r.writeShort(40);
				r.writeByte(1);
				r.writeUTF((String) m[5]);
				r.writeUTF("");
				r.writeUTF("");
			}
			return r.bytes();
		});
		GameServer.on("BrowseMatchReport", q -> {
			int id = q.num("id");
			List<Integer> in = new ArrayList<Integer>(of(applicants, id));
			// the match starts with its draw: each pair fights (as a PK fight), once
			for (int i = 0; i + 1 < in.size(); i += 2) {
				State.Chara a = q.state.charas.get(in.get(i)), b = q.state.charas.get(in.get(i + 1));
				if (a != null && b != null && !of(started, id).contains(a.id) && BattleHandlers.start(a, b) != null) {
					of(started, id).add(a.id);
					of(started, id).add(b.id);
				}
			}
			Reply r = new Reply(48);
			r.writeInt(id);
			r.writeShort(in.size() / 2);
			for (int i = 0; i + 1 < in.size(); i += 2) {
				for (int side = 0; side < 2; side++) {
					State.Chara p = q.state.charas.get(in.get(i + side));
					r.writeInt(in.get(i + side));
					r.writeUTF(p == null ? "" : p.name);
				}
			}
			return r.bytes();
		});
		ChatHandlers.command("xapplymatch", (q, c, args, text) -> {
			int id = Integer.parseInt(args[1]);
			for (Object[] m : MATCHES) {
				if ((Integer) m[0] == id && c.level >= (Integer) m[3] && c.level <= (Integer) m[4]
						&& !of(applicants, id).contains(c.id) && ShopHandlers.pay(c, 0, (Integer) m[2], 0, 0)) {
					of(applicants, id).add(c.id);
					text.append("You applied for the match.");
					return MapHandlers.PLAYER;
				}
			}
			text.append("You cannot apply for that match.");
			return 0;
		});
		// the cross-server PK's sign-up (the match screen's, CMD_PK_SERVER_APPLY): noted, once
		ChatHandlers.command("xpkserverapply", (q, c, args, text) -> {
			text.append(c.pkServer ? "You have signed up already." : "You signed up for the cross-server PK.");
			c.pkServer = true;
			return 0;
		});

		GameServer.on("BrowseMercenary", q -> mercenaries(q, 1, r -> r.hiredBy == 0 && !mine(q, r)));
		GameServer.on("BrowseMercenaryCancel", q -> mercenaries(q, 2, r -> mine(q, r)));
		GameServer.onControl(81 * 1000 + MERCENARY_INFO_OP,
				q -> mercenaries(q, 3, r -> q.player() != null && r.hiredBy == q.player().id));
		GameServer.on("BrowseMercenaryRoleInfo", q -> {
			State.Chara c = q.player();
			if (c == null) {
				return Reply.error(46, -1, "Not in the game.");
			}
			List<State.Chara> free = new ArrayList<State.Chara>();
			for (State.Chara o : q.session.account.chars) {
				if (o != c && rentOf(o.id) == null) {
					free.add(o);
				}
			}
			Reply r = new Reply(46, 1);
			r.writeShort(free.size());
			for (State.Chara o : free) {
				SessionHandlers.writeModel(r, o);
			}
			return r.bytes();
		});
		GameServer.on("BrowseMercenaryDetailInfo", q -> {
			State.Chara o = q.state.charas.get(q.num("id"));
			if (o == null || q.session == null || !q.session.account.chars.contains(o)) {
				return Reply.error(46, -2, "That is not your character.");
			}
			Reply r = new Reply(46, 2);
			r.writeByte(o.skills.size());
			for (State.Skill s : o.skills) {
				PlayerHandlers.writeSkill(r, s);
			}
			// least rent money1-3, tax %, rent minutes, deposit; weapon type, durability
			for (int v : new int[] { 0, 10, 0, MERCENARY_TAX, RENT_MINUTES, 0, 0 }) {
				r.writeInt(v);
			}
			r.writeByte(0);
			return r.bytes();
		});
		ChatHandlers.command("xrentplayer", (q, c, args, text) -> {
			// id, skill1 id and level, skill2 id and level, money1-3, the introduction (hex of writeUTF)
			State.Chara o = q.state.charas.get(Integer.parseInt(args[1]));
			if (o == null || o == c || !q.session.account.chars.contains(o) || rentOf(o.id) != null) {
				text.append("That character cannot be rented out.");
				return 0;
			}
			Rent r = new Rent();
			synchronized (rents) {
				r.id = nextRent++;
				rents.add(r);
			}
			r.chara = o.id;
			r.money1 = Integer.parseInt(args[6]);
			r.money2 = Integer.parseInt(args[7]);
			r.money3 = Integer.parseInt(args[8]);
			r.intro = args.length > 9 ? new DataInputStream(new ByteArrayInputStream(Req.hex(args[9]))).readUTF() : "";
			text.append(o.name).append(" is for hire.");
			return 0;
		});
		ChatHandlers.command("xbuysoldier", (q, c, args, text) -> {
			Rent r = rent(Integer.parseInt(args[1]));
			State.Chara owner = r == null ? null : q.state.charas.get(r.chara);
			if (r == null || r.hiredBy != 0 || mine(q, r) || !ShopHandlers.pay(c, r.money1, r.money2, r.money3, 0)) {
				text.append("That mercenary cannot be hired.");
				return 0;
			}
			r.hiredBy = c.id;
			owner.money2 += r.money2 * (100 - MERCENARY_TAX) / 100;
			owner.money1 += r.money1;
			owner.money3 += r.money3;
			text.append(owner.name).append(" is hired.");
			return MapHandlers.PLAYER;
		});
		ChatHandlers.command("xrecyclesoldier", (q, c, args, text) -> {
			Rent r = rent(Integer.parseInt(args[1]));
			if (r == null || !mine(q, r)) {
				text.append("That is not your character.");
				return 0;
			}
			rents.remove(r);
			return 0;
		});
		ChatHandlers.Command dismiss = (q, c, args, text) -> {
			Rent r = rentOf(Integer.parseInt(args[1]));
			if (r == null || r.hiredBy != c.id) {
				text.append("That is not your mercenary.");
				return 0;
			}
			r.hiredBy = 0;
			return 0;
		};
		ChatHandlers.command("xremovesoldier", dismiss);
		ChatHandlers.command("xsoldierkick", dismiss);

		GameServer.on("BrowseCombineInfo", q -> {
			// the pet just chosen (mode 1 the main one, 0 the one mixed into it), and what the mix gives the main one
			State.Chara c = q.player();
			State.Pet p = c == null ? null : petOf(c, q.num(q.num("mode") == 1 ? "main" : "sub"));
			State.Pet sub = c == null ? null : petOf(c, q.num("sub"));
			if (p == null) {
				return Reply.error(44, -1, "Those pets cannot be mixed.");
			}
			Reply r = new Reply(44);
			r.writeInt(q.num("mode"));
			for (short v : new short[] { p.str, p.con, p.dex, p.agi, p.wil, p.ilt }) {
				r.writeInt(v);
			}
			for (int gift : gifts(sub)) {
				r.writeInt(gift);
			}
			r.writeInt(100);
			r.writeInt(p.atkType);
			for (int i = 0; i < 3; i++) {
				r.writeUTF(sub != null && i < sub.skills.size() ? sub.skills.get(i).name : "");
			}
			return r.bytes();
		});
		ChatHandlers.command("xcombinepet", (q, c, args, text) -> {
			// main place, main pet, sub place, sub pet: the sub pet's item goes; the main pet takes its best gift
			// and its first skill into its first free mix
			State.Item main = ShopHandlers.at(c, Short.parseShort(args[1]));
			State.Item sub = ShopHandlers.at(c, Short.parseShort(args[3]));
			State.Pet p = main == null ? null : main.pet;
			if (p == null || sub == null || sub == main || sub.pet == null || p.id != Integer.parseInt(args[2])
					|| sub.pet.id != Integer.parseInt(args[4]) || p.attachAttr3 != 0 || p.attachSkill3 != 0) {
				text.append("Those pets cannot be mixed.");
				return 0;
			}
			int gift = gifts(sub.pet)[0], skill = 0;
			if (!sub.pet.skills.isEmpty()) {
				State.Skill s = sub.pet.skills.get(0);
				skill = s.id * 100 + s.level;
				p.skills.add(s);
			}
			if (p.attachAttr1 == 0 && p.attachSkill1 == 0) {
				p.attachAttr1 = gift;
				p.attachSkill1 = skill;
			} else if (p.attachAttr2 == 0 && p.attachSkill2 == 0) {
				p.attachAttr2 = gift;
				p.attachSkill2 = skill;
			} else {
				p.attachAttr3 = gift;
				p.attachSkill3 = skill;
			}
			c.bag.remove(sub);
			text.append(p.name).append(" is mixed with ").append(sub.pet.name).append('.');
			return MapHandlers.PLAYER | MapHandlers.BAG;
		});
		ChatHandlers.command("xdeletecombinepet", (q, c, args, text) -> {
			// pet, mix 1-3: that mix given up, with its skill
			State.Pet p = petOf(c, Integer.parseInt(args[1]));
			int n = Integer.parseInt(args[2]);
			if (p == null || n < 1 || n > 3) {
				text.append("That pet has no such mix.");
				return 0;
			}
			int skill = n == 1 ? p.attachSkill1 : n == 2 ? p.attachSkill2 : p.attachSkill3;
			p.skills.removeIf(s -> skill != 0 && s.id * 100 + s.level == skill);
			if (n == 1) {
				p.attachAttr1 = p.attachSkill1 = 0;
			} else if (n == 2) {
				p.attachAttr2 = p.attachSkill2 = 0;
			} else {
				p.attachAttr3 = p.attachSkill3 = 0;
			}
			return MapHandlers.PLAYER;
		});
	}

	/** The pet of c's pet item that holds the pet id (null if none). */
	static State.Pet petOf(State.Chara c, int id) {
		for (State.Item i : c.bag) {
			if (i.pet != null && i.pet.id == id) {
				return i.pet;
			}
		}
		return null;
	}

	/**
	 * What mixing pet into another gives (Player.getPetAttachAttr's layout, value * 100 + attribute): a fifth of
	 * each of its three best attributes (Common.getAttrStr's ids), the best first; none without a pet.
	 */
	static int[] gifts(State.Pet pet) {
		int[] gifts = new int[3];
		if (pet == null) {
			return gifts;
		}
		short[] values = { pet.str, pet.con, pet.dex, pet.agi, pet.wil, pet.ilt };
		int[] ids = { 4, 5, 9, 8, 7, 6 };
		List<Integer> order = new ArrayList<Integer>();
		for (int i = 0; i < values.length; i++) {
			order.add(i);
		}
		order.sort((a, b) -> values[b] - values[a]);
		for (int i = 0; i < 3; i++) {
			gifts[i] = Math.max(1, values[order.get(i)] / 5) * 100 + ids[order.get(i)];
		}
		return gifts;
	}

	interface Which {
		boolean is(Rent r);
	}

	/** Reply 45 with result kind: the rents that are which (World's MERCENARY layout). */
	static byte[] mercenaries(Req q, int kind, Which which) throws IOException {
		if (q.player() == null) {
			return Reply.error(45, -1, "Not in the game.");
		}
		List<Rent> list = new ArrayList<Rent>();
		synchronized (rents) {
			for (Rent r : rents) {
				if (which.is(r) && q.state.charas.containsKey(r.chara)) {
					list.add(r);
				}
			}
		}
		if (kind == 1) {
			list = ShopHandlers.page(list, q.num("p"), q.num("n", LIST));
		}
		Reply reply = new Reply(45, kind);
		reply.writeShort(list.size());
		for (Rent r : list) {
			State.Chara o = q.state.charas.get(r.chara);
			SessionHandlers.writeModel(reply, o);
			reply.writeInt(r.id);
			reply.writeInt(r.money1);
			reply.writeInt(r.money2);
			reply.writeInt(r.money3);
			reply.writeUTF(r.intro);
			reply.writeInt(o.hp);
			reply.writeInt(o.hp);
			reply.writeShort(o.mp);
			reply.writeShort(o.mp);
			for (short v : new short[] { o.str, o.con, o.dex, o.agi, o.wil, o.ilt }) {
				reply.writeShort(v);
			}
			reply.writeInt(RENT_MINUTES);
			reply.writeByte(o.skills.size());
			for (State.Skill s : o.skills) {
				PlayerHandlers.writeSkill(reply, s);
			}
		}
		return reply.bytes();
	}

	/** Whether the rented character is one of the asking player's account. */
	static boolean mine(Req q, Rent r) {
		for (State.Chara o : q.session == null ? new ArrayList<State.Chara>() : q.session.account.chars) {
			if (o.id == r.chara) {
				return true;
			}
		}
		return false;
	}

	static synchronized Rent rent(int id) {
		for (Rent r : rents) {
			if (r.id == id) {
				return r;
			}
		}
		return null;
	}

	static synchronized Rent rentOf(int chara) {
		for (Rent r : rents) {
			if (r.chara == chara) {
				return r;
			}
		}
		return null;
	}

	static synchronized List<Integer> of(Map<Integer, List<Integer>> lists, int id) {
		return lists.computeIfAbsent(id, k -> new ArrayList<Integer>());
	}

	/**
	 * c challenges the one at rank: the higher level wins (the lower rank on a tie goes to the
	 * challenger); a winner above takes the rank. Returns the exp c won.
	 */
	static int fight(Req q, State.Chara c, Fighter f, int rank) {
		int mine = ranks.indexOf(c.id) + 1;
		int otherId = ranks.get(rank - 1);
		State.Chara o = q.state.charas.get(otherId);
		boolean won = o == null || c.level >= o.level;
		if (won && rank < mine) {
			ranks.set(rank - 1, c.id);
			ranks.set(mine - 1, otherId);
		}
		f.challenges--;
		f.coolDownEnd = System.currentTimeMillis() + COOL_DOWN_MS;
		f.winStreak = won ? f.winStreak + 1 : 0;
		// as ArenaView reads it: 1 won, 2 (the challenged side won) lost
		f.fights.add(0, new long[] { nextFight++, otherId, System.currentTimeMillis(), won ? 1 : 2 });
		int exp = won ? WIN_EXP : WIN_EXP / 2;
		c.exp += exp;
		return exp;
	}

	/** Reply 118 result 0: the player's arena page with the list of this kind, then the player's blocks changed. */
	static byte[] page(Req q, State.Chara c, Fighter f, byte kind, int exp, int changed) throws IOException {
		List<long[]> rows = new ArrayList<long[]>();
		if (kind == FIGHTS && f != null) {
			rows.addAll(f.fights);
		} else if (kind == CHALLENGE_LIST && f != null) {
			// the five ranks above the player's (or below, at the top)
			int mine = ranks.indexOf(c.id) + 1;
			int from = Math.max(1, Math.min(mine - 5, ranks.size() - 5));
			f.offered.clear();
			for (int rank = from; rank <= ranks.size() && f.offered.size() < 5; rank++) {
				if (rank != mine) {
					f.offered.add(rank);
					rows.add(new long[] { 0, ranks.get(rank - 1) });
				}
			}
		} else if (kind == TOP) {
			for (int rank = 1; rank <= ranks.size() && rank <= LIST; rank++) {
				rows.add(new long[] { 0, ranks.get(rank - 1) });
			}
		}
		// (a character deleted since is left out)
		rows.removeIf(row -> kind != FIGHTS && !q.state.charas.containsKey((int) row[1]));
		Reply r = new Reply(118, PAGE);
		r.writeBoolean(f != null);
		r.writeByte(kind);
		r.writeUTF("22:00");
		r.writeInt(exp);
		r.writeInt(SHOP);
		r.writeBoolean(f != null);
		if (f != null) {
			writeFighter(q, r, c, f, null);
		}
		r.writeShort(rows.size());
		for (long[] row : rows) {
			State.Chara o = kind == FIGHTS ? c : q.state.charas.get((int) row[1]);
			writeFighter(q, r, o, fighters.get(o.id), kind == FIGHTS ? row : null);
		}
		for (int i = 0; kind == SKILLS && i < 8; i++) {
			r.writeInt(f == null ? 0 : f.skills[i]);
		}
		ShopHandlers.writeChanges(r, c, changed);
		return r.bytes();
	}

	/** ARENA_PLAYER (World.readArenaPlayer): c in the arena; with a fight row, that fight of the player's. */
	static void writeFighter(Req q, Reply r, State.Chara c, Fighter f, long[] fight) throws IOException {
		State.Chara opponent = fight == null ? null : q.state.charas.get((int) fight[1]);
		r.writeInt(c.id);
		r.writeUTF(c.name);
		r.writeByte(c.sex);
		r.writeByte(c.job);
		r.writeByte(c.race);
		r.writeInt(0);
		r.writeInt(0);
		r.writeInt(0);
		r.writeShort(c.level);
		r.writeByte(fight == null ? 0 : (int) fight[3]);
		r.writeInt(c.hp);
		r.writeShort(c.mp);
		for (short v : new short[] { c.str, c.dex, c.agi, c.con, c.ilt, c.wil }) {
			r.writeShort(v);
		}
		r.writeByte(f == null ? 0 : f.challenges);
		r.writeLong(f == null ? 0 : Math.max(0, f.coolDownEnd - System.currentTimeMillis()));
		r.writeInt(ranks.indexOf(c.id) + 1);
		r.writeInt(f == null ? 0 : f.winStreak);
		r.writeLong(fight == null ? 0 : fight[2]);
		r.writeUTF(opponent == null ? "" : opponent.name);
		r.writeByte(CHALLENGES);
		r.writeInt(fight == null ? 0 : (int) fight[0]);
		// the prices of a challenge and of a minute of cool-down, in money2
		r.writeInt(ADD_MONEY2);
		r.writeByte(2);
		r.writeInt(CLEAR_MONEY2);
		r.writeByte(2);
		r.writeByte(0);
		r.writeBoolean(false);
	}
}
