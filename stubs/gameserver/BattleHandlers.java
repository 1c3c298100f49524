/*
 * Part of the game server stand-in (see GameServer): the monster group of the NPC's battle, the
 * reward for a battle the client ran against it (reply 33), and the PK fights players start, which
 * others watch (35, 36) but whose rounds are not played here (30).
 */
package gameserver;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

final class BattleHandlers {
	static final int WIN_EXP = 20, WIN_MONEY2 = 5;
	/** World.battleState of a fight going on (MainView's case 35 then starts the battle screen). */
	static final byte RUNNING = 5;

	/** A PK fight: the one who took up the challenge and the challenger. */
	static final class Fight {
		final int id;
		final long seed;
		final State.Chara accepter, challenger;

		Fight(int id, long seed, State.Chara accepter, State.Chara challenger) {
			this.id = id;
			this.seed = seed;
			this.accepter = accepter;
			this.challenger = challenger;
		}
	}

	/** The fights going on, by each fighter's id. */
	static final Map<Integer, Fight> fights = new HashMap<Integer, Fight>();

	static void register() {
		// a server starts with no fights (the map outlives a stopped one)
		fights.clear();
		GameServer.on("BattleReward", q -> {
			State.Chara c = q.player();
			if (c == null) {
				return Reply.error(33, -1, "Not in the game.");
			}
			c.seed = nextSeed(c.seed);
			boolean won = q.flag("win") && q.num("g") == State.MONSTER_GROUP;
			String text = "";
			if (won) {
				c.firstKills.putIfAbsent(SocialHandlers.ALMANAC_MONSTER, System.currentTimeMillis()); // the group's monster
				c.exp += WIN_EXP;
				c.money2 += WIN_MONEY2;
				if (c.exp >= c.expMax) {
					c.exp -= c.expMax;
					c.level++;
					c.expMax += 100;
				}
				text = "+" + WIN_EXP + " exp, +" + WIN_MONEY2 + " gold";
			}
			Reply r = new Reply(33);
			r.writeUTF(text);
			r.writeBoolean(true);
			SessionHandlers.writeModel(r, c);
			PlayerHandlers.writeDetail(r, c);
			r.writeBoolean(false);
			return r.bytes();
		});
		GameServer.on("BattlePlan", q -> Reply.error(30, -1, "No battle is running here."));
		GameServer.on("BattleObPoll", q -> {
			if (fight(q.num("id")) == null) {
				return Reply.error(36, -1, "No battle is running here.");
			}
			// the fight goes on, no round played: nothing to show yet
			Reply r = new Reply(36);
			r.writeByte(RUNNING);
			r.writeUTF("");
			r.writeShort(0);
			return r.bytes();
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
			if (f == null) {
				return Reply.error(35, -1, "That player is not in a battle.");
			}
			// the fighters as a battle shows them: the challenger on one side (5), the other on the other (15)
			Reply r = new Reply(35);
			r.writeByte(RUNNING);
			r.writeInt(f.id);
			r.writeLong(f.seed);
			r.writeByte(20);
			for (int i = 0; i < 20; i++) {
				State.Chara in = i == 5 ? f.challenger : i == 15 ? f.accepter : null;
				r.writeBoolean(in != null);
				if (in != null) {
					SessionHandlers.writeModel(r, in);
					r.writeInt(in.hp);
				}
			}
			return r.bytes();
		});
	}

	/**
	 * A player takes up a PK challenge (the BATTLE control MainView.connBattleStart sends: op 0, monster -3,
	 * its id, the challenger's): the fight starts, if the challenger is online on its map and neither fights.
	 * The players around are told (the control, for each fighter, marks that model as in a battle).
	 */
	static void startPk(State state, State.Chara c, byte[] b) {
		State.Chara other = state.charas.get((b[5] & 0xFF) << 24 | (b[6] & 0xFF) << 16 | (b[7] & 0xFF) << 8 | b[8] & 0xFF);
		synchronized (fights) {
			if (other == null || other == c || !other.online || other.mapId != c.mapId || fights.containsKey(c.id)
					|| fights.containsKey(other.id)) {
				return;
			}
			Fight f = new Fight(c.id, c.seed, c, other);
			fights.put(c.id, f);
			fights.put(other.id, f);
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
		r.writeInt(900001);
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
