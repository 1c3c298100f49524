/*
 * Part of the game server stand-in (see GameServer): the world update (reply 13) with its blocks,
 * the soft sync (12) that takes the player's moves and jumps (to the maps, farms, countries and the match
 * area) and hands out pushed lines and controls (and a full update when players came onto the player's map or
 * left it, held while its client runs a battle), revivals, the summons of friends (xinvitee_summon_req) and the
 * path search across maps (123).
 */
package gameserver;

import java.io.DataInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

final class MapHandlers {
	static final int PLAYER = 0x10, MAP = 0x1, MODEL = 0x4, BAG = 0x8, SKILL = 0x2, NPC = 0x4000, MONSTER = 0x8000,
			MAP_RESOURCES = 0x1c0000, MISSION = 0x20000000;
	/** The second map (the Guard's jump and the world map lead there), full health, revive_money (SessionHandlers). */
	static final int FOREST_MAP = 1001, FULL_HP = 100, REVIVE_MONEY = 10;
	/** The home's map (Map.HomeMapID), the same for every home; the match area (MainView.jumpToMatch). */
	static final int HOME_MAP = 121, MATCH_MAP = 3064;
	/** The ways between maps: from, to, the cell of the first map that leads to the second (its jump point). */
	static final int[][] WAYS = { { State.START_MAP, FOREST_MAP, 8, 4 }, { FOREST_MAP, State.START_MAP, 12, 12 } };

	static void register() {
		GameServer.on("WorldUpdate", q -> {
			State.Chara c = q.player();
			if (c == null) {
				return Reply.error(13, -1, "Not in the game.");
			}
			c.battle = 0; // its client is in the world: a battle it ran ended, were it with no reward
			int changed = applyControls(q, c, q.data);
			if (q.flag("r") && (q.num("b") & BAG) == 0 && c.hp <= 0) {
				// revive in the city (the client's world update after death with r=1 and the base blocks only; a
				// refresh or full update asks the bag too): the spawn of its rebirth map (the start map unless an
				// NPC's "rise here" set another), with full health
				c.hp = FULL_HP;
				jump(c, c.rebornMap == 0 ? State.START_MAP : c.rebornMap, 0, 0);
				changed |= PLAYER;
			}
			Reply r = new Reply(13);
			writeWorld(q, r, q.num("b") | changed, q.str("npc"));
			FarmHandlers.askVows(q, c);
			return r.bytes();
		});
		GameServer.on("SoftSync", q -> {
			State.Chara c = q.player();
			if (c == null) {
				return Reply.error(12, -1, "Not in the game.");
			}
			if (c.synced > 0) {
				c.synced = q.state.now(); // its client's sync keeps it online (or brings it back, were it late)
				c.online = true;
			}
			boolean moved = (applyControls(q, c, q.data) & MAP) != 0;
			Set<Integer> around = around(q.state, c);
			if (moved || !around.equals(c.around)) {
				// a jump sent with the sync (a friend's summons, an activity's "go to") moved the player, or players
				// came onto its map (a login, a jump) or left it: the client's full update brings it there, and them
				c.around = around;
				c.push("", 0, (byte) 0, "xfullupdate 1");
			}
			String said = q.text("m");
			if (said != null) {
				ChatHandlers.said(q, c, said);
			}
			byte[] fight = BattleHandlers.enter(c);
			if (fight != null) {
				return fight; // a fight the player is in and has not entered: its battle (32)
			}
			Reply r = new Reply(12);
			r.writeLong(System.currentTimeMillis());
			synchronized (c) {
				List<Object[]> lines = c.take();
				r.writeShort(lines.size());
				for (Object[] line : lines) {
					r.writeUTF((String) line[0]);
					r.writeInt((Integer) line[1]);
					r.writeByte((Byte) line[2]);
					r.writeUTF((String) line[3]);
				}
				r.writeShort(c.controls.size());
				for (byte[] b : c.controls) {
					r.writeShort(b.length);
					r.write(b);
				}
				c.controls.clear();
			}
			return r.bytes();
		});
		ChatHandlers.command("xinvitee_summon_req", (q, c, args, text) -> {
			// the player's online friends are asked to come (MainView takes the line: id, name, map, gx, gy)
			for (int id : SocialHandlers.of(SocialHandlers.friends, c.id)) {
				State.Chara f = q.state.charas.get(id);
				if (f != null && f.online) {
					f.push("", 0, (byte) 0, "xalter_invitee_summon_req " + c.id + " " + c.name + " " + c.mapId + " "
							+ c.gx + " " + c.gy);
				}
			}
			return 0;
		});
		GameServer.on("AutoSearchMapPath", q -> {
			// the target's cell on the player's map, else the jump point of his map toward the target's
			State.Chara c = q.player();
			int[] way = null;
			for (int[] w : WAYS) {
				way = c != null && w[0] == c.mapId && w[1] == q.num("to") ? w : way;
			}
			if (c == null || q.num("to") != c.mapId && way == null) {
				return Reply.error(123, -1, "No way to that map from here.");
			}
			Reply r = new Reply(123);
			r.writeByte(way == null ? q.num("x") : way[2]);
			r.writeByte(way == null ? q.num("y") : way[3]);
			return r.bytes();
		});
	}

	/**
	 * Moves (one cell each), jumps (JUMP: int1 a map at (byte0, byte1), or a player's id | 0x40000000 to where
	 * that player stands), the closing of its stall (a SHOP control, op 5), the settings word (ALTER 32), and revivals of a dead player: here
	 * for the revive_money in money2 (EXT op 3), with an item of power 92 (BAG op 5, use, byte 11 its slot); its
	 * team controls go to the players they concern (SocialHandlers.team). Returns the blocks changed beside the moves (MAP for a jump
	 * taken, PLAYER, BAG).
	 */
	static int applyControls(Req q, State.Chara c, byte[] list) throws IOException {
		int changed = 0;
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(list));
		while (in.available() >= 2) {
			byte[] b = new byte[in.readUnsignedShort()];
			in.readFully(b);
			if (b.length > 0 && b[0] == 81 && SocialHandlers.positiveIntegers(b)[0] == 3 && c.hp <= 0
					&& c.money2 >= REVIVE_MONEY) {
				c.money2 -= REVIVE_MONEY;
				c.hp = FULL_HP;
				changed |= PLAYER;
			}
			if (b.length < 12 || intAt(b, 1) != c.id) {
				continue;
			}
			if (b[0] == 1) {
				byte dir = b[5];
				c.dir = dir;
				c.gx += dir == 0 ? 1 : dir == 1 ? -1 : 0;
				c.gy += dir == 2 ? 1 : dir == 3 ? -1 : 0;
			} else if (b[0] == 15 && b[5] == 5) {
				ShopHandlers.stalls.remove(c.id);
			} else if (b[0] == 4 && (intAt(b, 5) & 0x40000000) != 0) {
				State.Chara to = q.state.charas.get(intAt(b, 5) & 0x3FFFFFFF);
				if (to != null && to.online && jump(c, to.mapId, to.gx, to.gy)) {
					changed |= MAP;
				}
			} else if (b[0] == 4 && jump(c, intAt(b, 5), b[9], b[10])) {
				changed |= MAP;
			} else if (b[0] == 0xC && b[9] == 32) {
				c.setting = intAt(b, 5);
			} else if (b[0] >= 0x21 && b[0] <= 0x29) {
				SocialHandlers.team(q.state, c, b);
			} else if (b[0] == 50 && b[9] == 0 && (short) ((b[10] & 0xFF) << 8 | b[11] & 0xFF) == -3) {
				BattleHandlers.startPk(q.state, c, b);
			} else if (b[0] == 14 && b[9] == 5 && c.hp <= 0) {
				State.Item item = ShopHandlers.at(c, (short) (b[11] & 0xFF));
				if (item != null && item.power1 == 92 && item.quantity > 0) {
					if (--item.quantity == 0) {
						c.bag.remove(item);
					}
					c.hp = FULL_HP;
					changed |= PLAYER | BAG;
				}
			}
		}
		return changed;
	}

	/**
	 * The stand-in's maps (their assets ship with the client, a farm's and a country's those of its template map):
	 * the start map, the forest, the home (for one who has a home), the match area, a farm that is there and a
	 * country (EmpireHandlers.enter), each with a wall around: a country's 40 x 29 cells, the match area's 16 x 24,
	 * the others' 16 x 16. A jump to one of them puts the player at the cell asked for, or at the map's spawn when
	 * the cell is not inside (return to city asks (0, 0)); a jump to another map is not taken. Returns whether the
	 * jump was taken.
	 */
	static boolean jump(State.Chara c, int map, int gx, int gy) {
		int type = map >> 28 & 7;
		if (map != State.START_MAP && map != FOREST_MAP && map != MATCH_MAP
				&& (map != HOME_MAP || FarmHandlers.home(c) == null)
				&& (type != 2 || !FarmHandlers.farms.containsKey(map & 0x7ffffff))
				&& (type != 1 || !EmpireHandlers.enter(c, map & 0xffffff))) {
			return false;
		}
		int cols = type == 1 ? 40 : 16, rows = type == 1 ? 29 : map == MATCH_MAP ? 24 : 16;
		boolean inside = gx > 0 && gx < cols - 1 && gy > 0 && gy < rows - 1;
		c.mapId = map;
		c.gx = (byte) (inside ? gx : map == State.START_MAP ? State.START_GX : 3);
		c.gy = (byte) (inside ? gy : map == State.START_MAP ? State.START_GY : 3);
		return true;
	}

	/** The ids of the others online on c's map (those whose client's syncs stopped gone offline). */
	static Set<Integer> around(State state, State.Chara c) {
		state.dropSilent();
		Set<Integer> ids = new TreeSet<Integer>();
		for (State.Chara o : state.charas.values()) {
			if (o != c && o.online && o.mapId == c.mapId) {
				ids.add(o.id);
			}
		}
		return ids;
	}

	static int intAt(byte[] b, int i) {
		return (b[i] & 0xFF) << 24 | (b[i + 1] & 0xFF) << 16 | (b[i + 2] & 0xFF) << 8 | b[i + 3] & 0xFF;
	}

	/**
	 * A world update's body: the mask of the blocks that follow, the clock, then the blocks in
	 * World's order (player, map, models, bag, skills, NPCs, monsters, map resources, missions) and
	 * the controls (the models' pets).
	 */
	static void writeWorld(Req q, Reply r, int asked, String npcIds) throws IOException {
		State.Chara c = q.player();
		int mask = asked & (PLAYER | MAP | MODEL | BAG | SKILL | NPC | MAP_RESOURCES | MISSION);
		boolean npcHere = (mask & NPC) != 0 && npcIds != null && c.mapId == State.START_MAP
				&& ("," + npcIds + ",").contains("," + State.NPC_ID + ",");
		if (npcHere || (mask & MAP) != 0 && c.mapId == State.START_MAP) {
			mask |= MONSTER; // the groups of the map's NPC battles, which the client runs itself
		}
		r.writeInt(mask);
		r.writeLong(System.currentTimeMillis());
		if ((mask & PLAYER) != 0) {
			SessionHandlers.writeModel(r, c);
			PlayerHandlers.writeDetail(r, c);
		}
		if ((mask & MAP) != 0) {
			r.writeInt(c.mapId);
			r.writeByte(c.gx);
			r.writeByte(c.gy);
			r.writeByte(c.dir);
			if ((c.mapId >> 28 & 7) == 2) {
				FarmHandlers.writeMapBuildings(r, c.mapId & 0x7ffffff);
			} else if ((c.mapId >> 28 & 7) == 1) {
				EmpireHandlers.writeMapBuildings(r, c.mapId);
			}
		}
		if ((mask & MODEL) != 0) {
			c.around = around(q.state, c);
			r.writeShort(c.around.size());
			for (int id : c.around) {
				SessionHandlers.writeModel(r, q.state.charas.get(id));
			}
		}
		if ((mask & BAG) != 0) {
			r.writeShort(c.bag.size());
			for (State.Item i : c.bag) {
				PlayerHandlers.writeItem(r, i);
			}
		}
		if ((mask & SKILL) != 0) {
			r.writeByte(c.skills.size());
			for (State.Skill s : c.skills) {
				PlayerHandlers.writeSkill(r, s);
			}
		}
		if ((mask & NPC) != 0) {
			// the NPCs' own data is the map's asset (m/<map>.n), which the client asks about by id; the server adds
			// their missions: none
			String[] ids = npcIds == null || npcIds.isEmpty() ? new String[0] : npcIds.split(",");
			r.writeShort(ids.length);
			for (String id : ids) {
				r.writeShort(Short.parseShort(id));
				r.writeByte(0);
			}
		}
		if ((mask & MONSTER) != 0) {
			BattleHandlers.writeMonsterGroup(r);
		}
		for (int flag = 0x40000; flag <= 0x100000; flag <<= 1) {
			if ((mask & flag) != 0) {
				r.writeInt(0); // no newer map resource than the client's assets
			}
		}
		if ((mask & MISSION) != 0) {
			r.writeShort(0);
		}
		// with the models, each one's pet out or none (ALTER_PET 0x5a: the master, the pet's id or -1, its icon),
		// which the client keeps on the model (Control.exec_ALTER_PET) for its sprite and the nearby info's pet
		Set<Integer> models = (mask & MODEL) != 0 ? c.around : new TreeSet<Integer>();
		r.writeShort(models.size());
		for (int id : models) {
			byte[] b = alterPet(q.state.charas.get(id));
			r.writeShort(b.length);
			r.write(b);
		}
	}

	/** The ALTER_PET control (0x13, 0x5a) of o's pet out or none: the master, the pet's id or -1, its icon. */
	static byte[] alterPet(State.Chara o) {
		State.Pet p = o.pet;
		return ByteBuffer.allocate(12).put((byte) 0x13).putInt(o.id).putInt(p == null ? -1 : p.id).put((byte) 0x5a)
				.putShort((short) (p == null ? 0 : p.icon)).array();
	}
}
