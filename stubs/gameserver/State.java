/*
 * Part of the game server stand-in (see GameServer): the in-memory state. Accounts (made at their
 * first login), their characters, the sessions, and the one world map with its NPC and monsters.
 */
package gameserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class State {
	/** The map new characters start on (assets m/1.m, m/1.n), where they stand, and the Guard, its NPC with a battle. */
	public static final int START_MAP = 1;
	public static final byte START_GX = 5, START_GY = 5;
	public static final short NPC_ID = 1;
	/** The monster group the NPC's battle branch names, and its monsters. */
	public static final short MONSTER_GROUP = 101;
	/** An item's setting that it takes gems (Item.SETTING_ATTACHABLE). */
	public static final byte SOCKETED = 2;
	/** How long a character stays online once its client's syncs (every 5 s) stop: six of them missed. */
	public static final long OFFLINE_MS = 30000;
	/** A skill's area on one enemy (Battle.getRangePosBySkillArea: tens 1 the enemy's side, units 1 one). */
	public static final byte ONE_ENEMY = 11;
	/** An item's power that gives HP +value (Skill.processBattlePower, processWorldPower), and the Potion's value. */
	public static final byte HP_POWER = 42;
	public static final short POTION_HP = 30;

	public static final class Account {
		public final String user;
		public final List<Chara> chars = new ArrayList<Chara>();
		public String lastZone = "1";
		/** The password kept from its register, first password login or reset (a QuickSDK login brings a token). */
		public String password;
		/** The phone number bound to it (its bind SMS reached the server), or null. */
		public String mobile;
		/** The mail bound to it (its last SendBindMail), or null. */
		public String mail;

		Account(String user) {
			this.user = user;
		}
	}

	public static final class Session {
		public final String key;
		public final Account account;
		public Chara player;

		Session(String key, Account account) {
			this.key = key;
			this.account = account;
		}
	}

	/** An item a character has: its template fields and where it lies. */
	public static final class Item {
		public int id, icon, price;
		public String name, info;
		public byte type, color, grade, reqLv, setting, power1, power2, atkType = 1, durMax, round, area, status,
				durability;
		public short bagIcon, powerValue1, powerValue2, atkMin, atkMax, def, slot, quantity;
		/** The pet a pet item (type 27) holds. */
		public Pet pet;
		/** The gems set in it (Item.attachDone, attachPower, attachValue); a monster card's attachValue: its monster. */
		public byte attachDone, attachPower;
		public short attachValue;
		/** The skill put on it (0 none). */
		public short skillId;
		public byte skillLevel;
		public String skillName = "";
		/** Its pylon powers, and those its last remould offers: {power, grade, value, min, max} each. */
		public int[][] pylons = {}, coming = {};
	}

	/** A skill in Skill.fromByte's fields. */
	public static final class Skill {
		public int id;
		public byte level = 1, type = 3, reqJob, reqLevel = 1, anime1, anime2, anime3, atkType = 1, area, round,
				power1, status1, power2, status2, color;
		public String name, info;
		public short useMP, value1, value2, icon;
	}

	/** The pet a character has out (its pet item worn in equipment slot 13). */
	public static final class Pet {
		public int id, icon, hp = 60, exp, expMax = 100, attachAttr1, attachAttr2, attachAttr3, attachSkill1,
				attachSkill2, attachSkill3;
		public String name;
		public byte level = 1, hunger = 50, hungerMax = 100, grade, atkType = 1;
		public short mp = 10, str = 5, con = 5, dex = 5, agi = 5, wil = 5, ilt = 5, age;
		public final List<Skill> skills = new ArrayList<Skill>();
	}

	public static final class Chara {
		public final int id;
		public String name;
		public final byte race, job;
		public byte sex, hair;
		public byte level = 1, dir = 2, numBag = 1, numStore = 1;
		public int mapId = START_MAP, exp, expMax = 100, money1, money2 = 100, money3, money4, hp = 100;
		public byte gx = START_GX, gy = START_GY;
		public int countryId;
		public String countryName = "";
		public byte countryRank;
		public short str = 5, con = 5, dex = 5, agi = 5, wil = 5, ilt = 5, mp = 20, sp, cp;
		public long seed;
		public final List<Item> bag = new ArrayList<Item>();
		public final List<Skill> skills = new ArrayList<Skill>();
		public Pet pet;
		/** The pylon energy (Player.pylon). */
		public int pylon;
		/** Lines to deliver with the next soft sync: {sender name, sender id, channel, text}. */
		public final List<Object[]> pushed = new ArrayList<Object[]>();
		/** Controls to deliver with the next soft sync (Control.toByte's bytes), e.g. another player's team request. */
		public final List<byte[]> controls = new ArrayList<byte[]>();
		/** The monster group of the battle its client runs (0 none): from the BATTLE control of it to its reward. */
		public short battle;
		public boolean online;
		/** When its client last synced, from its game login on (0: no game login, or its account logged in anew). */
		public long synced;
		/** The player's settings word (MODEL's setting, as the settings screen's ALTER 32 control leaves it). */
		public int setting;
		/** The anti-bot question last asked (MainView's xalter_verify2 command): its id, and its answer until answered. */
		public int verifyId;
		public String verifyAnswer;
		/** The leader of its team (its own id when it leads one), 0 for none, as the team controls leave it. */
		public int team;
		/** The ids of the others on its map its client was last sent (the world update's models). */
		public Set<Integer> around = new HashSet<Integer>();
		/** The monsters it has beaten, and when it first did. */
		public final Map<Integer, Long> firstKills = new HashMap<Integer, Long>();
		/** Its mails, in all its mailboxes, oldest first. */
		final List<MailHandlers.Letter> mails = new ArrayList<MailHandlers.Letter>();
		/** The zone of the account it was made in, and the shares it has made. */
		public String zone;
		public int shares;
		/** The map it rises on when revived in town (ALTER 22, Model.REBORN_MAP: an NPC's "rise here"), 0 the start map. */
		public int rebornMap;
		/** Whether it signed up for the cross-server PK (the match screen's sign-up, CMD_PK_SERVER_APPLY). */
		public boolean pkServer;

		Chara(int id, String name, byte race, byte sex, byte hair, byte job) {
			this.id = id;
			this.name = name;
			this.race = race;
			this.sex = sex;
			this.hair = hair;
			this.job = job;
			this.seed = id * 7919L;
		}

		/** A line to go; a full update already to go brings what a second one would (the client would ask twice). */
		public synchronized void push(String sender, int senderId, byte channel, String text) {
			if (!text.startsWith("xfullupdate") || pushed.stream().noneMatch(l -> text.equals(l[3]))) {
				pushed.add(new Object[] { sender, senderId, channel, text });
			}
		}

		/** The lines that go now, out of those to deliver: a full update waits while its client runs a battle. */
		public synchronized List<Object[]> take() {
			List<Object[]> lines = new ArrayList<Object[]>(pushed);
			lines.removeIf(l -> battle != 0 && ((String) l[3]).startsWith("xfullupdate"));
			pushed.removeAll(lines);
			return lines;
		}

		/** Asks the anti-bot question "a+b=?" (pushed with the next soft sync), with three answers to choose from. */
		public synchronized void askVerify(int a, int b) {
			verifyAnswer = String.valueOf(a + b);
			push("", 0, (byte) 0, "xalter_verify2 " + ++verifyId + " " + a + "+" + b + "=? " + (a + b + 1) + " " + (a + b) + " "
					+ (a + b - 1));
		}
	}

	public final Map<String, Account> accounts = new HashMap<String, Account>();
	/** Time moved on at the stand-in beyond the clock (a setting: a test lets the limit pass without waiting). */
	public long ahead;
	public final Map<Integer, Chara> charas = new HashMap<Integer, Chara>();
	public final Map<String, Session> sessions = new HashMap<String, Session>();
	/**
	 * Character ids go on from one server to the next: the areas' own maps (by character id) outlive a server. They
	 * start above the NPCs' ids (a country building's NPC, Building.getNPCID, goes up to 1010), since the client keeps
	 * both among its models by id (World.allModel).
	 */
	private static int nextId = 10001;

	/** The account of this user, made at its first login. */
	public synchronized Account account(String user) {
		Account a = accounts.get(user);
		if (a == null) {
			a = new Account(user);
			accounts.put(user, a);
		}
		return a;
	}

	/** The stand-in's clock: the real one, with the time moved on. */
	public long now() {
		return System.currentTimeMillis() + ahead;
	}

	/** Those whose client's syncs stopped OFFLINE_MS ago go offline (those in with no client's game login stay). */
	public synchronized void dropSilent() {
		for (Chara c : charas.values()) {
			c.online &= c.synced == 0 || now() - c.synced <= OFFLINE_MS;
		}
	}

	public synchronized Session newSession(Account a) {
		Session s = new Session(Long.toHexString(System.nanoTime()) + a.chars.size(), a);
		sessions.put(s.key, s);
		return s;
	}

	public synchronized Chara chara(String name) {
		for (Chara c : charas.values()) {
			if (c.name.equals(name)) {
				return c;
			}
		}
		return null;
	}

	/** A new character with the starting bag (potions that heal, a sword) and one skill (on one enemy). */
	public synchronized Chara newChara(Account a, String name, byte race, byte sex, byte hair, byte job) {
		Chara c = new Chara(nextId++, name, race, sex, hair, job);
		c.zone = a.lastZone;
		Item potion = item(46001, "Potion", (byte) 29, (short) 20, (short) 5);
		potion.power1 = HP_POWER;
		potion.powerValue1 = POTION_HP;
		c.bag.add(potion);
		Item sword = item(12001, "Wooden sword", (byte) 12, (short) 21, (short) 1);
		sword.icon = 751; // a one-handed blade's look (weapon icons from 750)
		sword.atkMin = 3;
		sword.atkMax = 6;
		sword.durMax = 50;
		sword.durability = 50;
		sword.setting = SOCKETED;
		c.bag.add(sword);
		Skill strike = new Skill();
		strike.id = 1;
		strike.name = "Strike";
		strike.info = "A hard blow.";
		strike.reqJob = job;
		strike.useMP = 5;
		strike.area = ONE_ENEMY;
		strike.power1 = 49;
		strike.value1 = 10;
		strike.icon = 1;
		c.skills.add(strike);
		charas.put(c.id, c);
		a.chars.add(c);
		return c;
	}

	private static Item item(int id, String name, byte type, short slot, short quantity) {
		Item i = new Item();
		i.id = id;
		i.name = name;
		i.info = name;
		i.type = type;
		i.icon = id;
		i.bagIcon = (short) (id % 1000);
		i.price = 10;
		i.slot = slot;
		i.quantity = quantity;
		return i;
	}
}
