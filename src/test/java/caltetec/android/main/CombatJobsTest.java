package caltetec.android.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.Button;

import com.alteto.quick.R;
import com.alteto.quick.StartDriver;

import caltetec.android.map.Map;
import caltetec.android.view.BattleLayout;
import caltetec.android.view.NearbyPlayerInfoView;
import caltetec.android.view.OBLayout;
import caltetec.android.view.TableView;
import gameserver.State;

/**
 * The combat jobs in the world, as the user does them: a battle against the Guard's slime fought with the battle
 * screen's controls and paid by the server; a challenge to PK sent to another player nearby, taken up, and its
 * rounds fought to the win; another player's fight watched and left.
 */
@RunWith(RobolectricTestRunner.class)
public class CombatJobsTest extends InTheWorld {
	@Test
	public void aBattleIsFoughtWithTheBattleControlsAndItsWinPaid() throws Exception {
		State.Chara hero = enterWorld("fighter", "Hero");
		hero.exp = hero.expMax - 1;
		// the battles' chances follow the seed given at login, the character's, whose id depends on how many
		// characters this JVM's servers made before: both sides take that of the first one
		hero.seed = World.battleSeed = 1001 * 7919L;
		fightTheSlime();
		assertEquals("the client's battle seed is the server's", hero.seed, World.battleSeed);
		// a player comes onto the map meanwhile: the battle goes on (the full update that brings him waits for its end)
		OtherPlayer pal = new OtherPlayer(app.server, "Pal", 1);
		sync("the newcomer around the hero at the server", () -> hero.around.contains(pal.chara.id));

		// skipping the animations is for level 20 and above
		app.tap(button(BattleLayout.VIEW_ID_BTNSKIP));
		assertNotNull(text("20"));
		assertFalse(Common.isSkipAni);
		app.closeAlert();
		// a quick phrase goes out as chat and comes back in the battle's chat line (on the map's channel, as a
		// new game has it: another test in this JVM may leave another)
		MainView.chatChannelType = ChatMsg.MSG_TYPE_MAP;
		app.tap(button(BattleLayout.VIEW_ID_BTNDEFAULTCHAT));
		app.tap(app.find(Button.class, v -> v.getId() == 0 && v.getText().toString().equals(AndroidText.DEFAULTWORD[0])));
		until("the quick phrase back in the battle's chat line",
				() -> BattleLayout.chatMessageView.getText().toString().contains(AndroidText.DEFAULTWORD[0]));

		// the status button, then a tap on the slime: the battle's line names it and its status
		app.tap(button(BattleLayout.VIEW_ID_AFFICHAGE));
		target(slime());
		until("the slime's status", () -> BattleLayout.battleMessageView.getText().toString()
				.startsWith("Slime " + app.activity.getString(R.string.STATUS) + ": "));
		// round 1: a potion on the player heals him
		int hp = World.myPlayer.hp;
		app.tap(button(BattleLayout.VIEW_ID_PLAN_ITEM));
		app.tap(text("Potion x 5"));
		target(World.myPlayer.position);
		nextRound();
		assertEquals(4, World.myPlayer.bag.getItem((short) 20).quantity);
		assertTrue(World.myPlayer.hp > hp);
		// round 2: defend
		app.tap(button(BattleLayout.VIEW_ID_PLAN_DEFEND));
		nextRound();
		// round 3: the skill on the slime goes at the slime (this seed's first blow misses, as a level 1's may)
		app.tap(button(BattleLayout.VIEW_ID_PLAN_SKILL));
		app.tap(text("Strike"));
		target(slime());
		nextRound();
		assertEquals(20 - 5, World.myPlayer.mp);
		assertTrue(MainView.battle.getAllLocalPlan().stream().anyMatch(p -> p != null
				&& ((Control) p).ctype == Control.BATTLE_USE_SKILL && ((Control) p).byte1 == slime()));
		// round 4: auto battle fights it to the end
		app.tap(button(BattleLayout.VIEW_ID_AUTO_BATTLE));
		assertTrue(Common.isAutoBattle);

		// the win is paid (the level it brings too) and both sides' seeds move on alike
		app.expect("the world, paid", () -> MainView.gStage == MainView.STAGE_WORLD && World.myPlayer.level == 2, 30000);
		assertEquals(2, hero.level);
		assertEquals(hero.exp, World.myPlayer.exp);
		assertEquals(hero.money2, World.myPlayer.money2);
		assertFalse("the level-up played", World.isLevelUp);
		assertEquals(hero.seed, World.battleSeed);
		// the server keeps the battle's outcome: the potion used, the MP (and HP) the battle left
		assertEquals(4, hero.bag.stream().filter(i -> i.id == 46001).findFirst().get().quantity);
		assertEquals(20 - 5, hero.mp);
		sync("the newcomer on the map", () -> World.getModel(pal.chara.id) != null);

		// with its MP spent and its potions gone (the server's full update brings them), the next battle
		// refuses the skill and the item; the player attacks once and flees: no pay
		hero.mp = 0;
		hero.bag.removeIf(i -> i.id == 46001);
		update(() -> World.myPlayer.mp == 0 && World.getMyPlayerCanUseItemList() == null);
		fightTheSlime();
		app.tap(button(BattleLayout.VIEW_ID_AUTO_BATTLE));
		assertFalse(Common.isAutoBattle);
		app.tap(button(BattleLayout.VIEW_ID_PLAN_SKILL));
		assertNotNull(text("Strike(" + app.activity.getString(R.string.ERROR_SKILL_NOT_ENOUGH)));
		app.tap(app.find(View.class, v -> v.isClickable() && StartDriver.shows(v, R.drawable.but_del_10_1)));
		app.tap(button(BattleLayout.VIEW_ID_PLAN_ITEM));
		assertNotNull(text(app.activity.getString(R.string.NO_ITEM_USE)));
		app.closeAlert();
		app.tap(button(BattleLayout.VIEW_ID_PLAN_ATTACK));
		app.tap(button(BattleLayout.VIEW_ID_PLAN_ATTACK));
		nextRound();
		int exp = hero.exp, money2 = hero.money2;
		// fleeing succeeds by the battle's chance (its seed is the character's): the player tries each round
		for (int i = 0; i < 10 && MainView.gStage == MainView.STAGE_BATTLE_LOCAL_PLAN; i++) {
			app.tap(button(BattleLayout.VIEW_ID_PLAN_ESCAPE));
			app.expect("the round played", () -> MainView.gStage != MainView.STAGE_BATTLE_LOCAL_PLAN, 3000);
			app.expect("fled, or the next round", () -> MainView.gStage == MainView.STAGE_WORLD || MainView.gStage == MainView.STAGE_BATTLE_LOCAL_PLAN, 10000);
			app.run(500);
		}
		app.expect("the world", () -> MainView.gStage == MainView.STAGE_WORLD, 1000);
		app.run(1000);
		assertEquals(exp, hero.exp);
		assertEquals(money2, hero.money2);
		assertEquals(hero.seed, World.battleSeed);
	}

	@Test
	public void aPlayerNearbyIsChallengedToPkFromLevel10AndAFightWatched() throws Exception {
		launch("duelist");
		OtherPlayer rival = new OtherPlayer(app.server, "Rival", 16);
		State.Chara hero = app.enterAsNewPlayer("duelist", "Hero");
		openNearbyPlayer();
		// watching is offered only for a player in a battle the server runs
		assertFalse(text("Watch").isClickable());
		// below level 10 a challenge is refused
		app.tap(text("PK"));
		assertNotNull(text("10" + app.activity.getString(R.string.LEVEL_LIMIT_INFO)));
		app.closeAlert();
		back();
		back();

		// at level 10 it goes out: the rival, 5 levels or more above, is asked (REQ_PK)
		hero.level = 10;
		State.Item ether = item(46002, "Ether", 29, 22, 1);
		ether.power1 = 44;
		ether.powerValue1 = 25;
		hero.bag.add(ether);
		update(() -> World.myPlayer.level == 10 && World.myPlayer.bag.getItem((short) 22) != null);
		hero.mp = (short) (World.myPlayer.get(Model.MPMAX) - 9);
		update(() -> World.myPlayer.mp == hero.mp);
		openNearbyPlayer();
		app.tap(text("PK"));
		app.expect("the challenge at the rival", () -> {
			synchronized (rival.chara) {
				return rival.chara.controls.stream().anyMatch(b -> b[0] == 0x28 && intAt(b, 1) == hero.id
						&& intAt(b, 5) == rival.chara.id);
			}
		}, 10000);

		// the rival takes it up (the control his client sends): the hero's next sync brings him into the fight,
		// on his side of the screen as in a battle of his own, the rival (worn out) facing him
		rival.chara.hp = 30;
		hero.hp = World.myPlayer.get(Model.HPMAX) - 10;
		accept(rival, hero.id);
		app.expect("the fight", () -> MainView.gStage == MainView.STAGE_BATTLE_PLAN && app.front() instanceof BattleLayout, 10000);
		assertEquals(15, World.myPlayer.position);
		assertEquals("Rival", World.battleModelList[5].name);
		// each round is played from both fighters' plans (the rival's by his client's request): the hero, 10 HP
		// and 9 MP short of his most, drinks a potion, then an ether, while the rival defends: he gains 10 HP,
		// then 9 MP, up to his most on both sides
		drink(rival, 0, "Potion x 5", 10);
		assertEquals(World.myPlayer.get(Model.HPMAX), World.myPlayer.hp);
		assertEquals(hero.hp, World.myPlayer.hp);
		drink(rival, 1, "Ether x 1", 9);
		assertEquals(World.myPlayer.get(Model.MPMAX), World.myPlayer.mp);
		assertEquals(hero.mp, World.myPlayer.mp);
		// then his Strike and attack (each hurts the rival) fell him in two
		for (int round = 2; round < 4; round++) {
			rival.send("c=BattlePlan&round=" + round + "&d=" + Control.battleControlListToHex(
					new Vector<Control>(List.of(Control.create_BATTLE_ATTACK((byte) 15, (byte) 5)))));
			app.run(500);
			app.tap(button(round == 2 ? BattleLayout.VIEW_ID_PLAN_SKILL : BattleLayout.VIEW_ID_PLAN_ATTACK));
			if (round == 2) {
				app.tap(text("Strike"));
			}
			target((byte) 5);
			app.expect("the round's animation", () -> MainView.gStage == MainView.STAGE_BATTLE_ANIM, 8000);
			assertTrue(World.battleModelList[5].hp < 30);
			app.expect("the next round, or the world", () -> MainView.gStage == MainView.STAGE_BATTLE_PLAN || MainView.gStage == MainView.STAGE_WORLD, 10000);
		}
		// the winner paid; both keep the HP the fight left them
		app.expect("the world, paid", () -> MainView.gStage == MainView.STAGE_WORLD && World.myPlayer.exp == 20, 10000);
		assertEquals(20, hero.exp);
		assertEquals(0, rival.chara.hp);
		assertTrue(hero.hp < World.myPlayer.get(Model.HPMAX));
		assertEquals(hero.hp, World.myPlayer.hp);
		assertEquals(hero.mp, World.myPlayer.mp);
		rival.send("c=BattleReward&g=-1");
		rival.chara.hp = 100;

		// the rival takes up another player's challenge: the players around see him fighting; the hero
		// watches the fight from his info, then leaves it for the world
		OtherPlayer second = new OtherPlayer(app.server, "Second", 16);
		accept(rival, second.chara.id);
		app.expect("the rival fighting", () -> World.getModel(rival.chara.id).mode == 1, 10000);
		openNearbyPlayer();
		app.tap(text("Watch"));
		app.expect("the fight watched", () -> MainView.gStage == MainView.STAGE_BATTLE_POLL && app.front() instanceof OBLayout, 5000);
		assertEquals("Rival", World.battleModelList[15].name);
		assertEquals("Second", World.battleModelList[5].name);
		back();
		app.expect("the world", () -> MainView.gStage == MainView.STAGE_WORLD && !World.isBattleOb(), 10000);
	}

	/** In that round, while the rival defends, the hero (at place 15) drinks the item so named: the round reports what he gained. */
	private void drink(OtherPlayer rival, int round, String item, int gained) throws Exception {
		rival.send("c=BattlePlan&round=" + round + "&d=" + Control.battleControlListToHex(
				new Vector<Control>(List.of(Control.create_BATTLE_DEFEND((byte) 15)))));
		until("the round's menu", () -> button(BattleLayout.VIEW_ID_PLAN_ITEM) != null);
		app.tap(button(BattleLayout.VIEW_ID_PLAN_ITEM));
		app.tap(text(item));
		target(World.myPlayer.position);
		until("the drink's round", () -> MainView.gStage == MainView.STAGE_BATTLE_ANIM);
		assertTrue(World.battleResultList.stream().anyMatch(c -> ((Control) c).ctype == Control.BATTLE_AFFECT
				&& ((Control) c).byte0 == 15 && ((Control) c).short0 == gained));
		until("the next round", () -> MainView.gStage == MainView.STAGE_BATTLE_PLAN);
	}

	/** The player takes up the challenge of the one of that id (the BATTLE control his client sends). */
	private static void accept(OtherPlayer player, int challenger) throws Exception {
		byte[] accept = Control.create_BATTLE((byte) 0, (short) -3, player.chara.id, challenger).toByte();
		player.send("c=SoftSync&t=0&d=" + Common.byteToHex(new byte[] { 0, (byte) accept.length }) + Common.byteToHex(accept));
	}

	/**
	 * The HUD's nearby players, the other players' page, the first one's info. The page shows a player once the
	 * game's worker has made his figure (Worker's WORK_CREATE_PLAYER_SPRITE, queued as he comes onto the map).
	 */
	private void openNearbyPlayer() {
		until("the players around drawn", () -> ((java.util.Collection<?>) World.allModel.values()).stream()
				.allMatch(m -> m instanceof NPC || ((Model) m).playerSprite != null));
		app.tap(button(17));
		app.tap(app.find(View.class, v -> v.isClickable() && StartDriver.shows(v, R.drawable.but_31_1)));
		app.tap(app.find(ImageView.class, v -> v.isClickable() && v.getId() == 0 && v.getDrawable() instanceof BitmapDrawable));
		app.expect("the player's info", () -> app.front() instanceof NearbyPlayerInfoView && text("PK") != null, 3000);
	}

	private static int intAt(byte[] b, int i) {
		return (b[i] & 0xFF) << 24 | (b[i + 1] & 0xFF) << 16 | (b[i + 2] & 0xFF) << 8 | b[i + 3] & 0xFF;
	}

	/** A finger on the Guard (map cell 8, 4) walks the player to him; his menu's battle starts. */
	private void fightTheSlime() {
		hold((Map.offsetX + 8 * 24 + 12) * ViewDraw.WIDTH_RATIO,
				(Map.offsetY + 4 * 24 + 12) * ViewDraw.WIDTH_RATIO + ViewDraw.SCREEN_OFFSET_Y, 2500);
		app.expect("the Guard's menu", () -> app.find(TableView.class, v -> true) != null, 3000);
		app.tap(text("Fight the slime"));
		app.expect("the battle", () -> MainView.gStage == MainView.STAGE_BATTLE_LOCAL_PLAN && app.front() instanceof BattleLayout, 3000);
		app.run(500);
	}

	/** The battle position of the slime. */
	private static byte slime() {
		for (byte i = 0; i < World.battleModelList.length; i++) {
			if (World.battleModelList[i] != null && "Slime".equals(World.battleModelList[i].name)) {
				return i;
			}
		}
		throw new AssertionError("no slime");
	}

	/** A tap on a battle position (the target of the chosen action). */
	private void target(byte position) {
		hold(MainView.battleAni.getPosition(position, 0), MainView.battleAni.getPosition(position, 1), 90);
	}

	/** The round plays; the next one's plan begins (its menu shown). */
	private void nextRound() {
		app.expect("the round's animation", () -> MainView.gStage == MainView.STAGE_BATTLE_ANIM, 3000);
		app.expect("the next round", () -> MainView.gStage == MainView.STAGE_BATTLE_LOCAL_PLAN, 10000);
		app.run(500);
	}

	/** A finger held on the screen for a while, then lifted (the game reads a touch while it is held). */
	private void hold(float x, float y, long ms) {
		long down = SystemClock.uptimeMillis();
		app.root().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		app.run(ms);
		app.root().dispatchTouchEvent(MotionEvent.obtain(down, down + ms, MotionEvent.ACTION_UP, x, y, 0));
		app.step();
	}
}
