/*
 * Part of the game server stand-in (see GameServer): regions, login, characters (replies 60, 54,
 * 63, 64, 65, 66, 68, 28, 58, 115, 124 and the region list), and the model layout they share.
 */
package gameserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class SessionHandlers {
	/** The protection lock's password of each account (by user name). */
	static final Map<String, String> subPasswords = new HashMap<String, String>();
	/** The region's zones (key, name); an account keeps its characters per zone. */
	static final String[][] ZONES = { { "1", "Zone 1" }, { "2", "Zone 2" } };
	/** Where a phone's bind SMS goes (the text names the account). */
	static final String BIND_SMS_ADDRESS = "sms://10690001";
	private static final Random RANDOM = new Random();

	static void register() {
		GameServer.on("GetRegionInfo", q -> {
			// one region: this server, as the client reached it
			Reply r = new Reply(0);
			r.writeShort(1);
			r.writeUTF("Local");
			r.writeUTF(q.hostPort + "/m/h?");
			return r.bytes();
		});
		GameServer.on("GetNewPassword", q -> {
			// a known account gets a new password, named in the reply (no mail is sent here); it fits the register's
			// rules (MainView.processRegisterLayout: 6 to 20 characters, not a run): letters and digits in turn
			State.Account a = q.state.accounts.get(q.text("u"));
			if (a == null) {
				return Reply.error(0, -1, "There is no account " + q.text("u") + ".");
			}
			StringBuilder password = new StringBuilder();
			for (int i = 0; i < 4; i++) {
				password.append((char) ('a' + RANDOM.nextInt(26))).append((char) ('0' + RANDOM.nextInt(10)));
			}
			a.password = password.toString();
			Reply r = new Reply(0);
			r.writeUTF("The new password of " + a.user + " is " + a.password + ".");
			return r.bytes();
		});
		GameServer.on("RegionLogin", q -> login(q, 60, false));
		GameServer.on("Register", q -> login(q, 66, true));
		GameServer.on("GetCharList", q -> {
			if (q.session == null) {
				return Reply.error(54, -1, "Not logged in.");
			}
			// the characters of the zone asked (z), where the account now is
			String zone = q.text("z");
			if (zone != null && !isZone(zone)) {
				return Reply.error(54, -2, "No such zone.");
			}
			q.session.account.lastZone = zone == null ? q.session.account.lastZone : zone;
			Reply r = new Reply(54);
			r.writeUTF(q.session.account.lastZone);
			writeCharList(r, q.session.account);
			return r.bytes();
		});
		GameServer.on("CreateChar", q -> {
			String name = q.text("n");
			if (q.session == null) {
				return Reply.error(63, -1, "Not logged in.");
			}
			if (name == null || name.trim().isEmpty()) {
				return Reply.error(63, -2, "Please enter a name.");
			}
			if (q.state.chara(name) != null) {
				return Reply.error(63, -3, "The name " + name + " is taken.");
			}
			State.Chara c = q.state.newChara(q.session.account, name, (byte) q.num("race"), (byte) q.num("sex"),
					(byte) q.num("hair"), (byte) q.num("job"));
			Reply r = new Reply(63);
			writeModel(r, c);
			return r.bytes();
		});
		GameServer.on("DeleteChar", q -> {
			State.Chara c = q.session == null ? null : find(q.session.account, q.num("id"));
			if (c == null) {
				return Reply.error(64, -1, "No such character.");
			}
			q.session.account.chars.remove(c);
			q.state.charas.remove(c.id);
			Reply r = new Reply(64);
			r.writeInt(c.id);
			return r.bytes();
		});
		GameServer.on("GameLogin", q -> {
			State.Chara c = q.session == null ? null : find(q.session.account, q.num("id"));
			if (c == null) {
				return Reply.error(65, -1, "No such character.");
			}
			q.session.player = c;
			c.online = true;
			c.synced = q.state.now();
			Reply r = new Reply(65);
			String[][] config = { { "revive_money", "10" }, { "Pylonmax", "1000" }, { "Arenacanjoinlv", "10" },
					{ "Countryshowlevel", "10" }, { "activated_item_types", "12,13,14" }, { "daily_reward", "false" },
					{ "auto_equip", "false" }, { "pylon_auto_bind", "false" }, { "pylon_charge_cost", "m2,10" },
					{ "pylon_lock_cost", "m2,10" }, { "pylon_cost_junior", "3,10" }, { "pylon_cost_senior", "2,20" },
					{ "pylon_cost_perfect", "1,40" }, { "shop_types", ShopHandlers.SHOP_TYPES }, { "daily_mission", "1" },
					{ "daily_mission_refresh_time", String.valueOf(ActivityHandlers.FREE_DRAWS) },
					{ "daily_mission_refresh_max_time", String.valueOf(ActivityHandlers.DRAWS_A_DAY) },
					{ "daily_mission_refresh_moneyNum", String.valueOf(ActivityHandlers.DRAW_MONEY2) },
					{ "daily_mission_refresh_moneyType", "m2" },
					{ "homeID", String.valueOf(FarmHandlers.homeOf(c)) } };
			r.writeShort(config.length);
			for (String[] kv : config) {
				r.writeUTF(kv[0]);
				r.writeUTF(kv[1]);
			}
			r.writeLong(System.currentTimeMillis());
			r.writeLong(c.seed);
			r.writeInt(1);
			ActivityHandlers.writeLoginRewards(r, c);
			MapHandlers.writeWorld(q, r, 0x1F, null);
			return r.bytes();
		});
		GameServer.on("CreateUpgradeAccount", q -> {
			// the player's new name (if given) and look
			State.Chara c = q.player();
			if (c == null) {
				return Reply.error(68, -1, "Not in the game.");
			}
			String name = q.text("n");
			if (name != null && !name.isEmpty() && !name.equals(c.name) && q.state.chara(name) != null) {
				return Reply.error(68, -2, "That name is taken.");
			}
			c.name = name == null || name.isEmpty() ? c.name : name;
			c.sex = (byte) q.num("sex");
			c.hair = (byte) q.num("hair");
			return new Reply(68).bytes();
		});
		GameServer.on("SubPassword", q -> {
			// o: 1 set the lock's password p, 2 open the lock with p, 3 turn the lock on, 4 off
			int o = q.num("o");
			String kept = q.session == null ? null : subPasswords.get(q.session.account.user);
			if (q.session == null || o != 1 && kept == null) {
				return Reply.error(28, -1, "No protection lock is set.");
			}
			if (o == 1 && (q.text("p") == null || q.text("p").isEmpty()) || o == 2 && !kept.equals(q.text("p"))) {
				return Reply.error(28, -2, "That is not the lock's password.");
			}
			if (o == 1) {
				subPasswords.put(q.session.account.user, q.text("p"));
			}
			Reply r = new Reply(28, o);
			r.writeUTF(o == 1 ? "The protection lock is set." : o == 2 ? "The lock is open." : "Done.");
			return r.bytes();
		});
		GameServer.on("GetLantenorBindInfo", q -> {
			// the phone bound (its number), or the address and text of the SMS that binds it; no mail is bound here
			if (q.session == null) {
				return Reply.error(58, -1, "Not logged in.");
			}
			State.Account a = q.session.account;
			Reply r = new Reply(58);
			r.writeBoolean(a.mobile != null);
			r.writeBoolean(false);
			r.writeUTF(a.mobile != null ? a.mobile : BIND_SMS_ADDRESS);
			r.writeUTF(a.mobile != null ? "" : "BIND " + a.user);
			return r.bytes();
		});
		GameServer.Handler bindMail = q -> {
			// the account's bind keeps the mail it names; the device's bind and unbind go to that mail only
			if (q.session == null) {
				return Reply.error(115, -1, "Not logged in.");
			}
			if (q.name.equals("SendBindMail")) {
				q.session.account.mail = q.text("e");
			} else if (!q.text("e").equals(q.session.account.mail)) {
				return Reply.error(115, -2, q.text("e") + " is not the account's mail.");
			}
			Reply r = new Reply(115);
			r.writeUTF("A mail was sent to " + q.text("e") + ".");
			return r.bytes();
		};
		GameServer.on("SendBindMail", bindMail);
		GameServer.on("SendBindImeiMail", bindMail);
		GameServer.on("SendUnBindImeiMail", bindMail);
		ChatHandlers.command("xalter_verify2", (q, c, args, text) -> {
			// the answer to the anti-bot question (State.Chara.askVerify): its id, then the answer chosen
			boolean right = c.verifyAnswer != null && args.length > 2 && args[1].equals(String.valueOf(c.verifyId))
					&& args[2].equals(c.verifyAnswer);
			if (right) {
				c.verifyAnswer = null;
			}
			text.append(right ? "Thank you." : "That is not the answer.");
			return 0;
		});
		GameServer.on("ChartBoostStatus", q -> new Reply(124, 0).bytes());
	}

	/**
	 * Region login (60) or register (66): the account is made at its first login, or at its register (refused for a
	 * name taken). A QuickSDK login (its user id, digits, with a fresh token of 32 hex digits) is taken as it is; a
	 * password login keeps the first password (or the one a reset gave) and refuses another.
	 */
	private static byte[] login(Req q, int type, boolean register) throws IOException {
		String user = q.text("u");
		String password = q.text("p");
		if (user == null || user.isEmpty()) {
			return Reply.error(type, -1, "No account.");
		}
		boolean isNew = !q.state.accounts.containsKey(user);
		if (register && !isNew) {
			return Reply.error(type, -3, "The account name " + user + " is taken.");
		}
		State.Account a = q.state.account(user);
		boolean token = user.matches("\\d+") && password != null && password.matches("[0-9a-f]{32}");
		if (!token && a.password != null && !a.password.equals(password)) {
			return Reply.error(type, -3, "Wrong account or password.");
		}
		a.password = token ? a.password : password;
		for (State.Chara c : a.chars) {
			c.online = false; // the account's character left in the game by its last session
			c.synced = 0;
		}
		State.Session s = q.state.newSession(a);
		Reply r = new Reply(type, isNew ? 2 : 0);
		r.writeUTF(s.key);
		r.writeUTF(ZONES[0][0]);
		r.writeUTF(a.lastZone);
		r.writeShort(ZONES.length);
		for (String[] zone : ZONES) {
			r.writeUTF(zone[0]);
			r.writeUTF(zone[1]);
		}
		r.writeShort(1);
		r.writeByte(1);
		r.writeUTF("Local server");
		r.writeUTF("http://" + q.hostPort + "/m/h?");
		r.writeUTF("");
		r.writeByte(10);
		writeCharList(r, a);
		return r.bytes();
	}

	private static State.Chara find(State.Account a, int id) {
		for (State.Chara c : a.chars) {
			if (c.id == id) {
				return c;
			}
		}
		return null;
	}

	private static boolean isZone(String key) {
		for (String[] zone : ZONES) {
			if (zone[0].equals(key)) {
				return true;
			}
		}
		return false;
	}

	/** The account's characters in the zone it is in. */
	static void writeCharList(Reply r, State.Account a) throws IOException {
		List<State.Chara> here = new ArrayList<State.Chara>();
		for (State.Chara c : a.chars) {
			if (c.zone.equals(a.lastZone)) {
				here.add(c);
			}
		}
		r.writeShort(here.size());
		for (State.Chara c : here) {
			writeModel(r, c);
		}
	}

	/** A character in Model.fromStream's layout, stack 3 (position and looks, then name and rank). */
	static void writeModel(Reply r, State.Chara c) throws IOException {
		// mode 3: at an open stall; 1: in a fight
		writeModel(r, c.id, c.gx, c.gy, (c.hair & 3) << 30, (c.sex << 7) | (c.race << 4) | c.job,
				ShopHandlers.stalls.containsKey(c.id) ? 3 : BattleHandlers.fight(c.id) != null ? 1 : 0, c.setting, 1,
				c.name, SocialHandlers.titleOf(c.id), c.level, c.countryId, c.countryName, c.countryRank, c.dir, c.pylon);
	}

	/** A character's or a pet's model in Model.fromStream's layout, stack 3 (position and looks, name and rank). */
	static void writeModel(Reply r, int id, byte gx, byte gy, int icon, int sexRaceJob, int mode, int setting,
			int teamStatus, String name, String title, byte level, int countryId, String countryName, byte countryRank,
			byte dir, int pylon) throws IOException {
		r.writeInt(id);
		r.writeInt(0);
		r.writeByte(gx);
		r.writeByte(gy);
		r.writeInt(icon);
		r.writeInt(0);
		r.writeInt(0);
		r.writeByte(sexRaceJob);
		r.writeByte(mode);
		r.writeInt(setting);
		r.writeByte(0);
		r.writeByte(0);
		r.writeByte(teamStatus);
		r.writeUTF(name);
		r.writeUTF(title);
		r.writeByte(level);
		r.writeInt(countryId);
		r.writeUTF(countryName);
		r.writeByte(countryRank);
		r.writeByte(dir);
		r.writeInt(0);
		r.writeInt(0);
		r.writeInt(pylon);
	}
}
