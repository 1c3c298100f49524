/*
 * Part of the game server stand-in (see GameServer): countries. The country list (reply 84), a
 * country's overview, buildings and notices (83), its members (85), wars between countries:
 * declaring (88), accepting (89) and their list (25), the world wars (26, 27) and the world map
 * (90). The chat commands xcountrycreate, xcountryjoin, xcountryacceptinvite, xcountryleave,
 * xcountrydismiss, xcountrybuild, xcountryupgrade, xcountrybuildingremove, xcountryupgraderank,
 * xcountrydegraderank, xcountrykick, xthrone, xcountrynotice, xcountrytaxrate, xcountryenterfee,
 * xcontribute, xopencountry (the declaration that ends a country's peace) and xjoinworldwar change them; a
 * country's map (its entrance, its buildings).
 */
package gameserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class EmpireHandlers {
	/** Country ranks (Model.countryRank): 2 citizen, 4 king. */
	static final byte CITIZEN = 2, KING = 4;
	/** money2 the player pays to build or upgrade at once (Common.COST_QUICK_BUILD). */
	static final int QUICK_MONEY2 = 50;
	static final int PAGE = 20, WAR_MINUTES = 30, WAR_MIN_MONEY1 = 10, WAR_MIN_MONEY2 = 100, TREASURY_MONEY2 = 1000;
	/** A new country's peace (Country.protectEndTime); money1 its king pays to end it (Common.COST_OPEN_COUNTRY). */
	static final long PEACE_MS = 3 * 24 * 3600 * 1000L;
	static final int OPEN_MONEY1 = 100000;
	/** A country map's building places per zone (MainView.addBuilding: Map.getCountryPos). */
	static final int ZONE_PLACES = 5;
	/** The country buildings (BuildingPanel.BUILDING_ID; 51 the palace), each of levels 1-3 (BuildingPanel's BUILD_INFO_* columns). */
	static final int[] BUILDINGS = { 51, 52, 53, 54, 55, 56, 57, 58, 59, 60, 62, 64, 65, 66, 68, 70, 72 };
	/** The world war map, its day (ms) and the countries that joined it; its nodes. */
	static final int WORLD_WAR_MAP = 5001;
	static final List<Integer> worldWarCountries = new ArrayList<Integer>();
	static final String[][] NODES = { { "North fort", "12,8" }, { "South fort", "12,30" } };

	static final class Country {
		int id, kingId, money1, money2 = TREASURY_MONEY2, money3, rock, iron, wood, taxRate, fee1, fee2, fee3, wins, losses;
		byte race;
		short power = 10;
		long peaceUntil = System.currentTimeMillis() + PEACE_MS;
		String name, king, creator;
		final String[] notices = { "", "", "", "", "" };
		/** pos → {building id, level}. */
		final Map<Integer, int[]> buildings = new LinkedHashMap<Integer, int[]>();

		/** The country's level: its palace's (0 without one). */
		byte level() {
			return (byte) buildings.values().stream().filter(b -> b[0] == BUILDINGS[0]).mapToInt(b -> b[1]).max().orElse(0);
		}
	}

	static final class War {
		int id, attacker, defender, money1, money2;
		boolean accepted;
		long declared, starts;
	}

	static final Map<Integer, Country> countries = new LinkedHashMap<Integer, Country>();
	static final List<War> wars = new ArrayList<War>();
	private static int nextId = 1, nextWar = 1;

	static void register() {
		// a server starts with no countries or wars (these lists outlive a stopped one)
		countries.clear();
		wars.clear();
		worldWarCountries.clear();
		GameServer.on("BrowseCountryList", q -> {
			// t: 1 by power, 2 those with building ch, 3 newest first, 4 by wars won, 5 named like n, 6 by level
			int type = q.num("t"), building = q.num("ch");
			String name = q.text("n");
			List<Country> list = new ArrayList<Country>();
			synchronized (countries) {
				for (Country k : countries.values()) {
					if ((type != 5 || name != null && k.name.contains(name))
							&& (type != 2 || k.buildings.values().stream().anyMatch(b -> b[0] == building))) {
						list.add(k);
					}
				}
			}
			list.sort(Comparator.comparingInt(
					(Country k) -> type == 3 ? -k.id : type == 4 ? -k.wins : type == 6 ? -k.level() : -k.power));
			Reply r = new Reply(84, type);
			list = ShopHandlers.page(list, q.num("p") - 1, PAGE);
			r.writeShort(list.size());
			for (Country k : list) {
				r.writeInt(k.id);
				r.writeUTF(k.name);
				r.writeByte(k.level());
				r.writeShort(k.power);
				r.writeInt(members(q, k.id).size());
				r.writeByte(k.race);
				r.writeUTF(k.king);
				for (int v : new int[] { k.fee1, k.fee2, k.fee3 }) {
					r.writeInt(v);
				}
			}
			return r.bytes();
		});
		GameServer.on("GetCountryInfo", q -> {
			Country k = countries.get(q.num("id"));
			int type = q.num("t");
			if (k == null) {
				return Reply.error(83, -1, "No such country.");
			}
			Reply r = new Reply(83, type);
			r.writeInt(k.id);
			if (type == 1) {
				writeCountry(q, r, k);
			} else if (type == 2) {
				r.writeByte(k.buildings.size());
				for (Map.Entry<Integer, int[]> b : k.buildings.entrySet()) {
					r.writeByte(b.getKey());
					r.writeInt(b.getValue()[0]);
					r.writeByte(b.getValue()[1]);
					r.writeInt(0);
				}
				r.writeShort(BUILDINGS.length * 3);
				for (int id : BUILDINGS) {
					for (int level = 1; level <= 3; level++) {
						// id, level, money1-3, iron, wood, rock, minutes, needed building id and level
						for (int v : new int[] { id, level, 0, cost(level), 0, 0, 0, 0, 0, 0, 0 }) {
							r.writeInt(v);
						}
					}
				}
			} else {
				for (String n : k.notices) {
					r.writeUTF(n);
				}
			}
			return r.bytes();
		});
		GameServer.on("BrowseCountryMember", q -> {
			List<State.Chara> list = members(q, q.num("id"));
			// of rank r only (0: all); level choice l: 1 by level, highest first, 3 those online, 4 all
			list.removeIf(m -> q.num("r") != 0 && m.countryRank != q.num("r") || q.num("l") == 3 && !m.online);
			if (q.num("l") == 1) {
				list.sort(Comparator.comparingInt((State.Chara m) -> -m.level));
			}
			list = ShopHandlers.page(list, q.num("p") - 1, PAGE);
			Reply r = new Reply(85);
			r.writeShort(list.size());
			for (State.Chara m : list) {
				SessionHandlers.writeModel(r, m);
				r.writeByte(m.online ? 1 : 0);
			}
			return r.bytes();
		});
		GameServer.on("DeclareWar", q -> {
			State.Chara c = q.player();
			Country mine = c == null ? null : countries.get(c.countryId);
			Country enemy = countries.get(q.num("id"));
			int m1 = q.num("m1"), m2 = q.num("m2");
			if (mine == null || mine.kingId != c.id) {
				return Reply.error(88, -1, "Only a king declares war.");
			}
			if (enemy == null || enemy == mine) {
				return Reply.error(88, -2, "No such country to fight.");
			}
			if (war(mine.id) != null || war(enemy.id) != null) {
				return Reply.error(88, -3, "One of the countries is at war already.");
			}
			if (m1 > mine.money1 || m2 > mine.money2 || m1 < WAR_MIN_MONEY1 && m2 < WAR_MIN_MONEY2) {
				return Reply.error(88, -4, "The war funds are not right.");
			}
			War w = new War();
			synchronized (wars) {
				w.id = nextWar++;
				wars.add(w);
			}
			w.attacker = mine.id;
			w.defender = enemy.id;
			w.money1 = m1;
			w.money2 = m2;
			w.declared = System.currentTimeMillis();
			mine.money1 -= m1;
			mine.money2 -= m2;
			Reply r = new Reply(88);
			r.writeUTF(mine.name + " declared war on " + enemy.name + ".");
			return r.bytes();
		});
		GameServer.on("AcceptWar", q -> {
			State.Chara c = q.player();
			War w = null;
			for (War o : wars) {
				w = o.id == q.num("w") ? o : w;
			}
			Country mine = c == null ? null : countries.get(c.countryId);
			if (w == null || mine == null || w.defender != mine.id || mine.kingId != c.id) {
				return Reply.error(89, -1, "Only the king of the country attacked accepts a war.");
			}
			if (mine.money1 < w.money1 || mine.money2 < w.money2) {
				return Reply.error(89, -2, "The treasury cannot match the war funds.");
			}
			mine.money1 -= w.money1;
			mine.money2 -= w.money2;
			w.accepted = true;
			w.starts = System.currentTimeMillis();
			Reply r = new Reply(89);
			r.writeUTF(mine.name + " accepted the war with " + countries.get(w.attacker).name + ".");
			return r.bytes();
		});
		GameServer.on("BrowseCountryWarList", q -> {
			Reply r = new Reply(25);
			r.writeShort(wars.size());
			for (War w : wars) {
				Country a = countries.get(w.attacker), d = countries.get(w.defender);
				writeWar(r, w.id, "", w.declared, String.format("%tF %<tR", w.starts > 0 ? w.starts : w.declared),
						d == null ? "" : d.name, a == null ? "" : a.name, w.money1, w.money2, w.attacker, w.defender, 0);
				r.writeByte(w.accepted ? 1 : 0);
			}
			return r.bytes();
		});
		GameServer.on("BrowseWorldWarList", q -> {
			State.Chara c = q.player();
			long day = System.currentTimeMillis() + 24L * 3600 * 1000;
			Reply r = new Reply(26);
			r.writeInt(c != null && worldWarCountries.contains(c.countryId) ? WORLD_WAR_MAP : 0);
			r.writeShort(1);
			writeWar(r, WORLD_WAR_MAP, "Frontier", day, "20:00", "19:00", "--", 0, 500, 0, 0, 0);
			return r.bytes();
		});
		GameServer.on("BrowseWorldWarInfo", q -> {
			int type = q.num("t");
			Reply r = new Reply(27, type);
			if (type == 1) {
				r.writeShort(worldWarCountries.size());
				for (int id : worldWarCountries) {
					r.writeInt(id);
					r.writeUTF(countries.containsKey(id) ? countries.get(id).name : "");
					r.writeByte(1);
				}
			} else if (type == 2) {
				// no world war has been fought yet
				r.writeShort(0);
			} else {
				r.writeShort(NODES.length);
				for (String[] n : NODES) {
					r.writeUTF(n[0]);
					r.writeUTF("--");
					r.writeUTF(n[1]);
				}
			}
			return r.bytes();
		});
		GameServer.on("WorldMap", q -> {
			// one zone; its maps (the start map and the forest, from level 20) and no roads; a map's info
			int map = q.num("map");
			if (map == MapHandlers.FOREST_MAP) {
				Reply r = new Reply(90, map);
				r.writeUTF("A quiet forest north of the meadow.");
				return r.bytes();
			} else if (map > 10) {
				return Reply.error(90, -1, "That map is not on the world map.");
			}
			Reply r = new Reply(90, 1);
			r.writeShort(2);
			r.writeShort(State.START_MAP);
			r.writeUTF("Village");
			r.writeShort(160);
			r.writeShort(240);
			r.writeByte(State.START_GX);
			r.writeByte(State.START_GY);
			r.writeByte(0);
			r.writeByte(0);
			r.writeShort(MapHandlers.FOREST_MAP);
			r.writeUTF("Forest");
			r.writeShort(160);
			r.writeShort(120);
			r.writeByte(3);
			r.writeByte(3);
			r.writeByte(20);
			r.writeByte(0);
			r.writeShort(0);
			return r.bytes();
		});

		ChatHandlers.command("xcountrycreate", (q, c, args, text) -> {
			if (countries.containsKey(c.countryId)) {
				text.append("You are in a country already.");
				return 0;
			}
			Country k = new Country();
			synchronized (countries) {
				k.id = nextId++;
				countries.put(k.id, k);
			}
			k.name = rest(args, 1);
			k.king = k.creator = c.name;
			k.kingId = c.id;
			k.race = c.race;
			k.buildings.put(0, new int[] { BUILDINGS[0], 1 });
			join(c, k, KING);
			text.append("The country ").append(k.name).append(" is founded.");
			return MapHandlers.PLAYER;
		});
		ChatHandlers.command("xcountryjoin",
				(q, c, args, text) -> joinAsCitizen(c, countries.get(Integer.parseInt(args[1])), text));
		ChatHandlers.command("xcountryleave", (q, c, args, text) -> {
			Country k = countries.get(c.countryId);
			if (k == null || k.kingId == c.id) {
				text.append(k == null ? "You are in no country." : "A king does not leave his country.");
				return 0;
			}
			join(c, null, (byte) 0);
			return MapHandlers.PLAYER;
		});
		ChatHandlers.command("xcountrydismiss", (q, c, args, text) -> {
			Country k = king(c);
			if (k == null) {
				text.append("Only a king dismisses his country.");
				return 0;
			}
			for (State.Chara m : members(q, k.id)) {
				join(m, null, (byte) 0);
				if (m != c) {
					m.push("", 0, (byte) 0, "xfullupdate 1");
				}
			}
			countries.remove(k.id);
			worldWarCountries.remove((Integer) k.id);
			return MapHandlers.PLAYER;
		});
		ChatHandlers.command("xcountrybuild", (q, c, args, text) -> {
			Country k = king(c);
			int pos = Integer.parseInt(args[1]), id = Integer.parseInt(args[2]);
			int[] b = k == null ? null : k.buildings.get(pos);
			int level = b == null ? 1 : b[1] + 1;
			// "xcountrybuild <pos> <id> [true]" (true: at once, for the player's QUICK_MONEY2)
			if (k == null || level > 3 || b != null && b[0] != id || k.money2 < cost(level)
					|| args.length > 3 && !ShopHandlers.pay(c, 0, QUICK_MONEY2, 0, 0)) {
				text.append(k == null ? "Only a king builds." : "That cannot be built.");
				return 0;
			}
			k.money2 -= cost(level);
			k.buildings.put(pos, new int[] { id, level });
			k.power += 5;
			text.append("Built.");
			return args.length > 3 ? MapHandlers.PLAYER : 0;
		});
		ChatHandlers.command("xcountryupgrade", (q, c, args, text) -> {
			// "xcountryupgrade <pos> [true]": the building there one level up (true: at once, for the player's QUICK_MONEY2;
			// buildings take no time here)
			Country k = king(c);
			int[] b = k == null ? null : k.buildings.get(Integer.parseInt(args[1]));
			if (b == null || b[1] >= 3 || k.money2 < cost(b[1] + 1) || args.length > 2 && !ShopHandlers.pay(c, 0, QUICK_MONEY2, 0, 0)) {
				text.append(k == null ? "Only a king builds." : "That cannot be upgraded.");
				return 0;
			}
			k.money2 -= cost(++b[1]);
			k.power += 5;
			return args.length > 2 ? MapHandlers.PLAYER : 0;
		});
		ChatHandlers.command("xcountrybuildingremove", (q, c, args, text) -> {
			Country k = king(c);
			if (k == null || k.buildings.remove(Integer.parseInt(args[1])) == null) {
				text.append(k == null ? "Only a king pulls down." : "Nothing stands there.");
			}
			return 0;
		});
		ChatHandlers.command("xcountryacceptinvite", (q, c, args, text) -> {
			// the invitation (a REQ_JOIN_COUNTRY control) of player <id> into his country, accepted
			State.Chara from = q.state.charas.get(Integer.parseInt(args[1]));
			return joinAsCitizen(c, from == null ? null : countries.get(from.countryId), text);
		});
		// a member's rank (Model.countryRank: 7 new citizen, 2 citizen, 3 knight, 4 king) up or down, as
		// Common.getUpperRank / getLowerRank give it; a kick; the throne handed on
		ChatHandlers.command("xcountryupgraderank", (q, c, args, text) -> rank(q, c, args, text, new byte[] { 7, 2, 2, 3 }));
		ChatHandlers.command("xcountrydegraderank", (q, c, args, text) -> rank(q, c, args, text, new byte[] { 3, 2, 2, 7 }));
		ChatHandlers.command("xcountrykick", (q, c, args, text) -> rank(q, c, args, text, new byte[] { 7, 0, 2, 0, 3, 0 }));
		ChatHandlers.command("xthrone", (q, c, args, text) -> {
			Country k = king(c);
			State.Chara m = q.state.charas.get(Integer.parseInt(args[1]));
			if (k == null || m == null || m.countryId != k.id || m == c) {
				text.append("Only a king hands on his throne, to one of his country.");
				return 0;
			}
			k.kingId = m.id;
			k.king = m.name;
			join(m, k, KING);
			join(c, k, CITIZEN);
			m.push("", 0, (byte) 0, "xfullupdate 1");
			return MapHandlers.PLAYER;
		});
		ChatHandlers.command("xcountrynotice", (q, c, args, text) -> {
			// "xcountrynotice <text>" the notice to all, "xcountrynotice <n> <text>" notice n (2-5) of Country.AFFICHE_*
			Country k = king(c);
			if (k == null) {
				text.append("Only a king writes the notices.");
				return 0;
			}
			int n = args.length > 1 && args[1].matches("[2-5]") ? Integer.parseInt(args[1]) : 1;
			k.notices[n - 1] = rest(args, n == 1 ? 1 : 2);
			return 0;
		});
		ChatHandlers.command("xcountrytaxrate", (q, c, args, text) -> {
			Country k = king(c);
			if (k != null) {
				k.taxRate = Math.max(0, Math.min(100, Integer.parseInt(args[1])));
			}
			return 0;
		});
		ChatHandlers.command("xcountryenterfee", (q, c, args, text) -> {
			Country k = king(c);
			if (k != null) {
				k.fee1 = Integer.parseInt(args[1]);
				k.fee2 = args.length > 2 ? Integer.parseInt(args[2]) : 0;
				k.fee3 = args.length > 3 ? Integer.parseInt(args[3]) : 0;
			}
			return 0;
		});
		ChatHandlers.command("xcontribute", (q, c, args, text) -> {
			// "xcontribute <money1|money2|money3> <n>" (MainView.CMD_COUNTRY_CONTRIBUTE)
			Country k = countries.get(c.countryId);
			int i = Arrays.asList("money1", "money2", "money3").indexOf(args[1]), n = Integer.parseInt(args[2]);
			if (k == null || i < 0 || !ShopHandlers.pay(c, i == 0 ? n : 0, i == 1 ? n : 0, i == 2 ? n : 0, 0)) {
				text.append(k == null ? "You are in no country." : "You do not have that much.");
				return 0;
			}
			k.money1 += i == 0 ? n : 0;
			k.money2 += i == 1 ? n : 0;
			k.money3 += i == 2 ? n : 0;
			return MapHandlers.PLAYER;
		});
		ChatHandlers.command("xopencountry", (q, c, args, text) -> {
			// the declaration (the empire page's, dialog 165): the king ends his country's peace, for OPEN_MONEY1
			Country k = king(c);
			if (k == null || k.peaceUntil == 0 || !ShopHandlers.pay(c, OPEN_MONEY1, 0, 0, 0)) {
				text.append(k == null ? "Only a king declares war."
						: k.peaceUntil == 0 ? "Your country is at peace no more." : "You do not have that much.");
				return 0;
			}
			k.peaceUntil = 0;
			text.append(k.name).append(" has declared war: its peace is over.");
			return MapHandlers.PLAYER;
		});
		ChatHandlers.command("xjoinworldwar", (q, c, args, text) -> {
			Country k = king(c);
			if (k == null || worldWarCountries.contains(k.id)) {
				text.append(k == null ? "Only a king joins a world war." : "Your country has joined it.");
				return 0;
			}
			worldWarCountries.add(k.id);
			text.append(k.name).append(" joined the world war.");
			return 0;
		});
	}

	/** The king's change of member args[1]'s rank: pairs {from, to} (to 0: out of the country). */
	private static int rank(Req q, State.Chara c, String[] args, StringBuilder text, byte[] change) {
		Country k = king(c);
		State.Chara m = q.state.charas.get(Integer.parseInt(args[1]));
		for (int i = 0; k != null && m != null && m.countryId == k.id && i < change.length; i += 2) {
			if (m.countryRank == change[i]) {
				join(m, change[i + 1] == 0 ? null : k, change[i + 1]);
				m.push("", 0, (byte) 0, "xfullupdate 1");
				return 0;
			}
		}
		text.append("That cannot be done.");
		return 0;
	}

	/**
	 * Whether c may enter the map of that country: one of his own, or another whose entrance fees (money1-3) he
	 * pays, as its confirmation asked.
	 */
	static boolean enter(State.Chara c, int countryId) {
		Country k = countries.get(countryId);
		return k != null && (k.id == c.countryId || ShopHandlers.pay(c, k.fee1, k.fee2, k.fee3, 0));
	}

	/**
	 * The buildings of a country map's zone in the world update's map block (World.readMapBuildings): byte the
	 * country's race (the places' type, Building.getGxGy), u8 n x (byte building id, byte level), a place each.
	 */
	static void writeMapBuildings(Reply r, int map) throws IOException {
		Country k = countries.get(map & 0xffffff);
		int zone = map >> 24 & 0xf;
		r.writeByte(k == null ? 0 : k.race);
		r.writeByte(k == null ? 0 : ZONE_PLACES);
		for (int i = 0; k != null && i < ZONE_PLACES; i++) {
			int[] b = k.buildings.get(zone * ZONE_PLACES + i);
			r.writeByte(b == null ? 0 : b[0]);
			r.writeByte(b == null ? 0 : b[1]);
		}
	}

	/** The words of a command from the i-th on. */
	static String rest(String[] args, int i) {
		return String.join(" ", Arrays.copyOfRange(args, Math.min(i, args.length), args.length));
	}

	/** Money2 a building of this level costs. */
	static int cost(int level) {
		return 100 * level;
	}

	/** c becomes a member of k with rank (null: of no country). */
	static void join(State.Chara c, Country k, byte rank) {
		c.countryId = k == null ? 0 : k.id;
		c.countryName = k == null ? "" : k.name;
		c.countryRank = rank;
	}

	/** c joins k as a citizen, unless there is no k or c is of a country already (the words into text). */
	private static int joinAsCitizen(State.Chara c, Country k, StringBuilder text) {
		if (k == null || countries.containsKey(c.countryId)) {
			text.append(k == null ? "No such country." : "You are in a country already.");
			return 0;
		}
		join(c, k, CITIZEN);
		text.append("You joined ").append(k.name).append('.');
		return MapHandlers.PLAYER;
	}

	/** The country c is king of, or null. */
	static Country king(State.Chara c) {
		Country k = countries.get(c.countryId);
		return k != null && k.kingId == c.id ? k : null;
	}

	static List<State.Chara> members(Req q, int countryId) {
		List<State.Chara> list = new ArrayList<State.Chara>();
		synchronized (q.state) {
			for (State.Chara m : q.state.charas.values()) {
				if (m.countryId == countryId && countryId > 0) {
					list.add(m);
				}
			}
		}
		return list;
	}

	/** The war country id is in (declared or fought), or null. */
	static War war(int countryId) {
		for (War w : wars) {
			if (w.attacker == countryId || w.defender == countryId) {
				return w;
			}
		}
		return null;
	}

	/** A war in WorldWar.fromByte's layout. */
	static void writeWar(Reply r, int mapId, String mapName, long date, String start, String endJoin, String owner,
			int money1, int money2, int wood, int iron, int rock) throws IOException {
		r.writeInt(mapId);
		r.writeUTF(mapName);
		r.writeLong(date);
		r.writeUTF(start);
		r.writeUTF(endJoin);
		r.writeByte(1);
		r.writeByte(100);
		r.writeUTF("1");
		r.writeUTF(owner);
		r.writeInt(money1);
		r.writeInt(money2);
		r.writeInt(0);
		r.writeInt(wood);
		r.writeInt(iron);
		r.writeInt(rock);
		r.writeShort(8);
		r.writeShort(mapId == WORLD_WAR_MAP ? worldWarCountries.size() : 2);
		r.writeByte(0);
	}

	/** A country's overview (World.readCountry's layout). */
	static void writeCountry(Req q, Reply r, Country k) throws IOException {
		War w = war(k.id);
		boolean attacker = w != null && w.attacker == k.id;
		Country enemy = w == null ? null : countries.get(attacker ? w.defender : w.attacker);
		r.writeUTF(k.name);
		r.writeUTF(k.king);
		r.writeByte(k.level());
		r.writeInt(members(q, k.id).size());
		r.writeByte(k.race);
		for (int v : new int[] { k.money1, k.money2, k.money3, k.rock, k.iron, k.wood }) {
			r.writeInt(v);
		}
		r.writeShort(k.power);
		for (int v : new int[] { k.taxRate, k.fee1, k.fee2, k.fee3 }) {
			r.writeInt(v);
		}
		r.writeInt(w == null ? -1 : w.id);
		r.writeByte(attacker ? 0 : 1);
		r.writeByte(w != null && w.accepted ? 1 : 0);
		r.writeInt(enemy == null ? -1 : enemy.id);
		r.writeUTF(enemy == null ? "" : enemy.name);
		r.writeUTF("1");
		r.writeInt(k.wins);
		r.writeInt(k.losses);
		r.writeInt(k.wins * 10);
		long left = w == null || !w.accepted ? 0 : w.starts + WAR_MINUTES * 60000L - System.currentTimeMillis();
		r.writeInt(w != null && w.accepted ? 0 : 60);
		r.writeInt(w == null ? 0 : w.money1);
		r.writeInt(w == null ? 0 : w.money2);
		r.writeInt((int) Math.max(0, left / 60000));
		for (int i = 0; i < 5; i++) {
			r.writeUTF("");
		}
		r.writeLong(k.peaceUntil);
		r.writeUTF(k.creator);
		r.writeUTF(k.notices[0]);
		r.writeInt(WAR_MIN_MONEY1);
		r.writeInt(WAR_MIN_MONEY2);
	}
}
