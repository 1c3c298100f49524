/*
 * Part of the game server stand-in (see GameServer): the monster group of the NPC's battle, the
 * outcome of a battle the client ran against it (reply 33: its win paid; the HP and MP it ended
 * with kept, the items it used taken), and the fights between players (PK, a match's pairs): each
 * fighter enters with his next sync (32), the rounds are played here from both fighters' plans
 * (30; watchers poll them, 35, 36), and each is paid or beaten at the end (33).
 */
package gameserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class BattleHandlers {
	static final int WIN_EXP = 20, WIN_MONEY2 = 5;
	/** World.battleState of a fight going on (MainView's case 35 then starts the battle screen). */
	static final byte RUNNING = 5;
	/** Battle's end states: the left side (positions 0-9) won, the right one, both fell, the rounds ran out. */
	static final byte LEFT_WIN = 1, RIGHT_WIN = 2, BOTH_LOSE = 3, TIME_OVER = 4, MAX_ROUND = 30;
	/** The stage a played round takes the client to (MainView's battle animation). */
	static final int ROUND_PLAYED = 24;
	/** The fighters' places, as watchers see them (each fighter sees himself at 15, as in a battle of his own). */
	static final byte[] PLACES = { 5, 15 };
	/** The battle controls (Control's ctype). */
	static final byte ATTACK = 51, DEFEND = 53, ESCAPE = 54, SKILL = 55, ITEM = 56, AFFECT = 60;
	/** A round's plan time (Battle.FIRST_ROUND_PLAN_TIME, NORMAL_ROUND_PLAN_TIME): past it, a missing plan attacks. */
	static final long FIRST_PLAN_MS = 60000, PLAN_MS = 40000;

	/** A fight between two players. */
	static final class Fight {
		final int id;
		final long seed;
		final Random random;
		/** The fighters: [0] at place 5 (the challenger, a match pair's first), [1] at 15 (the one who took it up). */
		final State.Chara[] sides;
		/** Their HP as the fight began: a battle screen starts from it and plays the rounds. */
		final int[] startHp;
		final boolean[] entered = new boolean[2], fled = new boolean[2];
		/** This round's plans (Control.battleControlListToHex's 4 bytes), as watchers see them. */
		final byte[][] plans = new byte[2][];
		/** The rounds played: each one's result controls (12 bytes each), as watchers see them. */
		final List<List<byte[]>> rounds = new ArrayList<List<byte[]>>();
		long roundStart = System.currentTimeMillis();
		byte state = RUNNING;

		Fight(int id, long seed, State.Chara challenger, State.Chara other) {
			this.id = id;
			this.seed = seed;
			random = new Random(seed);
			sides = new State.Chara[] { challenger, other };
			startHp = new int[] { challenger.hp, other.hp };
		}

		int side(State.Chara c) {
			return sides[1] == c ? 1 : 0;
		}

		boolean standing(int side) {
			return sides[side].hp > 0 && !fled[side];
		}
	}

	/** The fights going on, by each fighter's id (until he is paid or beaten). */
	static final Map<Integer, Fight> fights = new HashMap<Integer, Fight>();

	static void register() {
		// a server starts with no fights (the map outlives a stopped one)
		fights.clear();
		GameServer.on("BattleReward", q -> {
			State.Chara c = q.player();
			if (c == null) {
				return Reply.error(33, -1, "Not in the game.");
			}
			c.battle = 0;
			Fight f = fight(c.id);
			if (f != null && f.state != RUNNING) {
				return pkOutcome(c, f);
			}
			c.seed = nextSeed(c.seed);
			// the battle the client ran: the HP and MP it ended with, the items its plans used
			c.hp = q.num("hp", c.hp);
			c.mp = (short) q.num("mp", c.mp);
			for (int i = 0; i + 3 < q.data.length; i += 4) {
				State.Item item = q.data[i] == ITEM ? ShopHandlers.at(c, (short) (q.data[i + 3] & 0xFF)) : null;
				if (item != null && (item.type == 29 || item.type == 30)) {
					ShopHandlers.take(c, item.slot, 1);
				}
			}
			boolean won = q.flag("win") && q.num("g") == State.MONSTER_GROUP;
			if (won) {
				c.firstKills.putIfAbsent(SocialHandlers.ALMANAC_MONSTER, System.currentTimeMillis()); // the group's monster
			}
			Reply r = new Reply(33);
			r.writeUTF(won ? pay(c) : "");
			r.writeBoolean(true);
			SessionHandlers.writeModel(r, c);
			PlayerHandlers.writeDetail(r, c);
			r.writeBoolean(false);
			return r.bytes();
		});
		GameServer.on("BattlePlan", q -> {
			State.Chara c = q.player();
			Fight f = c == null ? null : fight(c.id);
			if (f == null) {
				return Reply.error(30, -1, "No battle is running here.");
			}
			synchronized (f) {
				int side = f.side(c), round = q.num("round");
				if (round == f.rounds.size() && f.state == RUNNING) {
					// the fighter's plan for the round: its own action (a pet's is not in the fight)
					for (int i = 0; i + 3 < q.data.length; i += 4) {
						byte[] plan = seen(new byte[] { q.data[i], q.data[i + 1], q.data[i + 2], q.data[i + 3] }, side == 0);
						if (plan[1] == PLACES[side]) {
							f.plans[side] = plan;
						}
					}
					due(f);
				}
				return round(30, f, round, side == 0);
			}
		});
		GameServer.on("BattleObPoll", q -> {
			Fight f = fight(q.num("id"));
			if (f == null) {
				return Reply.error(36, -1, "No battle is running here.");
			}
			synchronized (f) {
				due(f);
				return round(36, f, q.num("round"), false);
			}
		});
		GameServer.on("BattleObUpdate", q -> {
			State.Chara c = q.player();
			if (c == null) {
				return Reply.error(35, -1, "Not in the game.");
			}
			MapHandlers.applyControls(q, c, q.data);
			if (q.num("id") <= 0) {
				// the watcher leaves: the world update takes the client back to the world (MainView's stage 45
				// waits for a reply that gives the next stage; case 35 gives none)
				Reply r = new Reply(13);
				MapHandlers.writeWorld(q, r, MapHandlers.PLAYER | MapHandlers.MAP | MapHandlers.MODEL, null);
				return r.bytes();
			}
			Fight f = fight(q.num("id"));
			if (f == null || f.state != RUNNING) {
				return Reply.error(35, -1, "That player is not in a battle.");
			}
			return battle(35, f, false);
		});
	}

	/**
	 * A player takes up a PK challenge (the BATTLE control MainView.connBattleStart sends: op 0, monster -3,
	 * its id, the challenger's), or attacks at once (the same control, from the one who attacks): the fight
	 * starts, if the other is online on its map and neither fights. The players around are told (the control,
	 * for each fighter, marks that model as in a battle); the fighters enter it with their next sync.
	 */
	static void startPk(State state, State.Chara c, byte[] b) {
		State.Chara other = state.charas.get((b[5] & 0xFF) << 24 | (b[6] & 0xFF) << 16 | (b[7] & 0xFF) << 8 | b[8] & 0xFF);
		if (other == null || other.mapId != c.mapId || start(other, c) == null) {
			return;
		}
		byte[] challenger = b.clone();
		System.arraycopy(b, 5, challenger, 1, 4);
		System.arraycopy(b, 1, challenger, 5, 4);
		for (State.Chara o : state.charas.values()) {
			if (o != c && o != other && o.online && o.mapId == c.mapId) {
				synchronized (o) {
					o.controls.add(b);
					o.controls.add(challenger);
				}
			}
		}
	}

	/** A fight between the two (challenger at place 5), if both are online and neither fights; else null. */
	static Fight start(State.Chara challenger, State.Chara other) {
		synchronized (fights) {
			if (other == challenger || !challenger.online || !other.online || fights.containsKey(challenger.id)
					|| fights.containsKey(other.id)) {
				return null;
			}
			Fight f = new Fight(other.id, other.seed, challenger, other);
			fights.put(challenger.id, f);
			fights.put(other.id, f);
			return f;
		}
	}

	/** With a fighter's sync, the fight he has not yet entered (reply 32: MainView goes to its battle); else null. */
	static byte[] enter(State.Chara c) throws IOException {
		Fight f = fight(c.id);
		if (f == null || f.state != RUNNING || f.entered[f.side(c)]) {
			return null;
		}
		f.entered[f.side(c)] = true;
		return battle(32, f, f.side(c) == 0);
	}

	/** The fight as a battle screen starts it (World.responseBattleUpdate): both fighters in their places. */
	static byte[] battle(int type, Fight f, boolean mirror) throws IOException {
		Reply r = new Reply(type);
		r.writeByte(RUNNING);
		r.writeInt(f.id);
		r.writeLong(f.seed);
		r.writeByte(20);
		for (int i = 0; i < 20; i++) {
			int side = i == PLACES[0] ? 0 : i == PLACES[1] ? 1 : -1;
			if (side >= 0 && mirror) {
				side = 1 - side;
			}
			r.writeBoolean(side >= 0);
			if (side >= 0) {
				SessionHandlers.writeModel(r, f.sides[side]);
				r.writeInt(f.startHp[side]);
			}
		}
		return r.bytes();
	}

	/**
	 * Reply to a poll for a round (World.responseBattlePoll): a round played gives its result controls and the
	 * state after it (stage 24, the animation); one still planned gives nothing yet.
	 */
	static byte[] round(int type, Fight f, int round, boolean mirror) throws IOException {
		boolean played = round >= 0 && round < f.rounds.size();
		Reply r = new Reply(type, played ? ROUND_PLAYED : 0);
		byte state = played && round == f.rounds.size() - 1 ? f.state : RUNNING;
		r.writeByte(mirror && (state == LEFT_WIN || state == RIGHT_WIN) ? LEFT_WIN + RIGHT_WIN - state : state);
		r.writeUTF("");
		List<byte[]> results = played ? f.rounds.get(round) : new ArrayList<byte[]>();
		r.writeShort(results.size());
		for (byte[] b : results) {
			r.writeShort(b.length);
			r.write(seen(b, mirror));
		}
		return r.bytes();
	}

	/** Plays the round once both plans are in, or its plan time is past (a missing plan attacks). */
	static void due(Fight f) {
		long limit = f.rounds.isEmpty() ? FIRST_PLAN_MS : PLAN_MS;
		if (f.state != RUNNING || (f.plans[0] == null || f.plans[1] == null)
				&& System.currentTimeMillis() - f.roundStart < limit) {
			return;
		}
		List<byte[]> results = new ArrayList<byte[]>();
		boolean[] defends = { isDefend(f.plans[0]), isDefend(f.plans[1]) };
		// the quicker acts first
		int first = f.sides[1].agi > f.sides[0].agi ? 1 : 0;
		for (int k = 0; k < 2; k++) {
			int side = (first + k) % 2;
			if (f.standing(0) && f.standing(1)) {
				act(f, side, defends, results);
			}
		}
		f.rounds.add(results);
		f.plans[0] = f.plans[1] = null;
		f.roundStart = System.currentTimeMillis();
		boolean leftDown = !f.standing(0), rightDown = !f.standing(1);
		f.state = leftDown && rightDown ? BOTH_LOSE : leftDown ? RIGHT_WIN : rightDown ? LEFT_WIN
				: f.rounds.size() >= MAX_ROUND ? TIME_OVER : RUNNING;
	}

	private static boolean isDefend(byte[] plan) {
		return plan != null && plan[0] == DEFEND;
	}

	/**
	 * One fighter's action (his plan: 4 bytes, the action, his place, the target, the skill's or item's slot),
	 * by plain rules: an attack hurts by the attacker's attack less half the other's defence (halved when he
	 * defends), a skill adds its value for its MP, an item gives its HP / MP, a flight succeeds by the levels'
	 * chance (Battle's escape rates).
	 */
	static void act(Fight f, int side, boolean[] defends, List<byte[]> results) {
		State.Chara c = f.sides[side], o = f.sides[1 - side];
		byte me = PLACES[side], him = PLACES[1 - side];
		byte[] plan = f.plans[side] == null ? new byte[] { ATTACK, me, him, 0 } : f.plans[side];
		if (plan[0] == DEFEND) {
			results.add(control(DEFEND, me, 0, 0, 0, 0, 0));
		} else if (plan[0] == ESCAPE) {
			int rate = c.level - o.level <= -7 ? 40 : c.level - o.level >= 7 ? 95 : 75;
			f.fled[side] = f.random.nextInt(100) <= rate;
			results.add(control(ESCAPE, me, f.fled[side] ? 0 : -1, 0, 0, 0, 0));
			results.add(affect(me, f.fled[side] ? 27 : 0, f.fled[side] ? 1 : 0, 0));
		} else if (plan[0] == ITEM) {
			int on = covers(plan[2], him) ? 1 - side : side;
			results.add(control(ITEM, me, PLACES[on], plan[3], 0, 0, 0));
			State.Item item = ShopHandlers.at(c, (short) (plan[3] & 0xFF));
			if (item != null && (item.type == 29 || item.type == 30)) {
				ShopHandlers.take(c, item.slot, 1);
				for (int[] power : new int[][] { { item.power1, item.powerValue1 }, { item.power2, item.powerValue2 } }) {
					State.Chara t = f.sides[on];
					if (power[0] == 42) {
						// up to his most HP / MP, as the client works it out; what was gained is reported
						int hp = t.hp;
						t.hp = Math.max(0, Math.min(PlayerHandlers.mostHp(t.str, t.con, t.level), t.hp + power[1]));
						results.add(affect(PLACES[on], 0, t.hp - hp, 14 << 8));
					} else if (power[0] == 44) {
						int mp = t.mp;
						t.mp = (short) Math.max(0, Math.min(PlayerHandlers.mostMp(t.wil, t.ilt, t.level), t.mp + power[1]));
						results.add(affect(PLACES[on], 1, t.mp - mp, 14 << 8));
					}
				}
			}
		} else {
			int extra = 0, on = 1 - side;
			if (plan[0] == SKILL) {
				State.Skill s = plan[3] >= 0 && plan[3] < c.skills.size() ? c.skills.get(plan[3]) : null;
				results.add(control(SKILL, me, plan[2], plan[3], s == null ? 0 : s.anime1, s == null ? 0 : s.anime2,
						s == null ? 0 : s.anime3));
				if (s == null || c.mp < s.useMP) {
					return; // too little MP: nothing happens
				}
				c.mp -= s.useMP;
				results.add(affect(me, 1, -s.useMP, 0));
				if (!covers(plan[2], him)) {
					return; // the other is not in its area
				}
				extra = s.value1;
			} else {
				results.add(control(ATTACK, me, him, 0, 0, 0, 0));
			}
			State.Chara t = f.sides[on];
			int damage = Math.max(1, (attack(c) + extra - defence(t) / 2) * (95 + f.random.nextInt(11)) / 100);
			if (defends[on]) {
				damage = Math.max(1, damage / 2);
			}
			t.hp = Math.max(0, t.hp - damage);
			// the look of the hit (Battle.getAnimeTypeByDamageData): 10 a hit, 2 defended
			results.add(affect(PLACES[on], 0, -damage, (defends[on] ? 2 : 10) << 8));
		}
	}

	/** The attack of a player: its strength and agility, and its weapon's (equipment slot 3). */
	static int attack(State.Chara c) {
		State.Item weapon = ShopHandlers.at(c, (short) 3);
		return c.str * 2 + c.agi + (weapon == null ? 0 : (weapon.atkMin + weapon.atkMax) / 2);
	}

	/** The defence of a player: its constitution and what it wears (equipment slots 0-19). */
	static int defence(State.Chara c) {
		int def = c.con;
		for (State.Item i : c.bag) {
			def += i.slot < 20 ? i.def : 0;
		}
		return def;
	}

	/** Whether a plan's target (Battle.posToTarget's codes: a place, a row, column or cross, a side) takes that place. */
	static boolean covers(byte code, int place) {
		if (code >= 0 && code < 20) {
			return code == place;
		}
		if (code >= 20 && code < 80) {
			return code % 20 / 10 == place / 10;
		}
		return code == 120 || code == 121 && place >= 10 || code == 122 && place < 10;
	}

	/** A battle control in Control.toByte's layout (12 bytes): its bytes, then three shorts from byte 4. */
	static byte[] control(byte type, int b0, int b1, int b2, int s0, int s1, int s2) {
		return new byte[] { type, (byte) b0, (byte) b1, (byte) b2, (byte) (s0 >> 8), (byte) s0, (byte) (s1 >> 8),
				(byte) s1, (byte) (s2 >> 8), (byte) s2, 0, 0 };
	}

	/** A BATTLE_AFFECT (Control.create_BATTLE_AFFECT): at the place, the unit (0 HP, 1 MP, 27 a status) changed by value. */
	static byte[] affect(int place, int unit, int value, int anime) {
		return new byte[] { AFFECT, (byte) place, 0, (byte) unit, 0, (byte) (value >> 8), (byte) value, 0, 0,
				(byte) (anime >> 8), (byte) anime, 0 };
	}

	/**
	 * A control as a fighter at place 5 sees it (mirror: the sides swapped, so that he is at 15), or as watchers
	 * do: the places it names (a target code's side too).
	 */
	static byte[] seen(byte[] b, boolean mirror) {
		b = b.clone();
		if (mirror) {
			b[1] = mirror(b[1]);
			if (b[0] == ATTACK || b[0] == SKILL || b[0] == ITEM) {
				b[2] = mirror(b[2]);
			}
		}
		return b;
	}

	private static byte mirror(byte code) {
		if (code >= 0 && code < 80) {
			return (byte) (code / 20 * 20 + (code % 20 + 10) % 20);
		}
		return code == 121 ? 122 : code == 122 ? 121 : code;
	}

	/** The end of a fight for one of its fighters (reply 33, stage 10: the world): the winner paid, the HP kept. */
	static byte[] pkOutcome(State.Chara c, Fight f) throws IOException {
		int side = f.side(c);
		synchronized (fights) {
			fights.remove(c.id);
		}
		State.Chara o = f.sides[1 - side];
		boolean won = f.state == (side == 0 ? LEFT_WIN : RIGHT_WIN);
		Reply r = new Reply(33, 10);
		r.writeUTF(won ? "You beat " + o.name + ": " + pay(c) : f.fled[side] ? "You fled from " + o.name + "."
				: "You lost the fight against " + o.name + ".");
		r.writeBoolean(true);
		SessionHandlers.writeModel(r, c);
		PlayerHandlers.writeDetail(r, c);
		// the bag: the items used in the fight are gone
		r.writeBoolean(true);
		r.writeShort(c.bag.size());
		for (State.Item i : c.bag) {
			PlayerHandlers.writeItem(r, i);
		}
		return r.bytes();
	}

	/** A won battle's pay (exp, silver (money2), the level it brings); the text that says it. */
	static String pay(State.Chara c) {
		c.exp += WIN_EXP;
		c.money2 += WIN_MONEY2;
		if (c.exp >= c.expMax) {
			c.exp -= c.expMax;
			c.level++;
			c.expMax += 100;
		}
		return "+" + WIN_EXP + " exp, +" + WIN_MONEY2 + " silver";
	}

	/** The fight of a fighter, or null. */
	static Fight fight(int id) {
		synchronized (fights) {
			return fights.get(id);
		}
	}

	/** The battle seed's step, the same as the client's Common.nextSeed. */
	static long nextSeed(long seed) {
		return (seed * 0x5DEECE66DL + 0xBL) & ((1L << 48) - 1);
	}

	/** The NPC's monster group: u16 groups, group id, u8 monsters, each monster's look and battle values. */
	static void writeMonsterGroup(Reply r) throws IOException {
		r.writeShort(1);
		r.writeShort(State.MONSTER_GROUP);
		r.writeByte(1);
		r.writeInt(SocialHandlers.ALMANAC_MONSTER);
		r.writeByte(1); // looks like the map's sprite of its icon (the map's asset mr.1.262144)
		r.writeUTF("Slime");
		r.writeByte(1);
		r.writeInt(5001);
		r.writeByte(5);
		r.writeByte(1);
		r.writeInt(10);
		r.writeShort(0);
		r.writeInt(5);
		r.writeInt(6);
		r.writeInt(2);
		r.writeInt(80);
		r.writeInt(5);
		r.writeInt(5);
	}
}
