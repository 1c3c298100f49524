/*
 * Part of the game server stand-in (see GameServer): the monster group of the NPC's battle, the
 * reward for a battle the client ran against it (reply 33), and the server-run battles it has none
 * of (30, 35).
 */
package gameserver;

import java.io.IOException;

final class BattleHandlers {
	static final int WIN_EXP = 20, WIN_MONEY2 = 5;

	static void register() {
		GameServer.on("BattleReward", q -> {
			State.Chara c = q.player();
			if (c == null) {
				return Reply.error(33, -1, "Not in the game.");
			}
			c.seed = nextSeed(c.seed);
			boolean won = q.flag("win") && q.num("g") == State.MONSTER_GROUP;
			String text = "";
			if (won) {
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
		GameServer.on("BattleObPoll", q -> Reply.error(36, -1, "No battle is running here."));
		// watching other players' battles: there are none; leaving (-1) is answered with no battle
		GameServer.on("BattleObUpdate", q -> q.num("id") > 0 ? Reply.error(35, -1, "That player is not in a battle.")
				: new Reply(35, 1).bytes());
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
