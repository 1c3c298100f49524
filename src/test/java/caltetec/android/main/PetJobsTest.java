package caltetec.android.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alteto.quick.MainActivity;
import com.alteto.quick.R;
import com.alteto.quick.StartDriver;

import caltetec.android.view.EquipView;
import caltetec.android.view.IconImageView_MMO2;
import caltetec.android.view.InfoBase;
import caltetec.android.view.MainLayout;
import caltetec.android.view.MessageView;
import caltetec.android.view.MixPetView;
import caltetec.android.view.PetMixAtrr;
import caltetec.android.view.PlayerInfoView;
import caltetec.android.view.TableView;
import gameserver.State;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AndroidTabHost.class)
public class PetJobsTest extends InTheWorld {
	@Test
	public void thePetIsFedMadeYoungAndRenamedOnItsSheet() throws Exception {
		State.Chara hero = enterWorld("pets", "Tamer");
		// no pet out: the sheet is refused (processMainLayout's item 15; the HUD shows its button only with a pet)
		app.activity.runOnUiThread(() -> MainActivity.mainView.processMainLayout(app.find(MainLayout.class, v -> true), 15));
		alertCloses(Common.getText(R.string.NO_EQUIP_PET));

		State.Pet puff = pet(hero, 22, 70001, "Puff");
		State.Skill bite = new State.Skill();
		bite.id = 301;
		bite.name = "Bite";
		bite.info = "A pet's bite.";
		puff.skills.add(bite);
		wear(hero, 22, puff);
		app.tap(hudButton(MainLayout.VIEW_ID_PETPROVIEW));
		app.expect("the pet sheet", () -> text(app.find(InfoBase.class, v -> true), "Puff") != null, 3000);
		assertNotNull(text(app.find(InfoBase.class, v -> true), "50/100"));
		app.screen("pet-sheet");

		// feeding costs money3 5000
		app.tap(care(false));
		app.tap(dialogButton(300, true));
		alertCloses(Common.getText(R.string.FUNCTION_REMIND_PET_HUNGER_TIPS));
		hero.money3 = 6000;
		update(() -> World.myPlayer.money3 == 6000);
		app.tap(care(false));
		app.tap(dialogButton(300, true));
		app.expect("the pet fed on the server", () -> puff.hunger == 100, 3000);
		assertEquals(1000, hero.money3);
		app.expect("the pet fed", () -> ((Player) World.myPlayer.pet).hunger == 100, 8000);
		sheet();
		app.tap(care(false));
		alertCloses(Common.getText(R.string.HUNGER_FULL_TIPS));

		// a young pet needs no making young; an old one is made young for money1 150
		app.tap(care(true));
		alertCloses(Common.getText(R.string.AGE_FULL_TIPS));
		puff.age = 80;
		update(() -> ((Player) World.myPlayer.pet).age == 80);
		sheet();
		app.tap(care(true));
		app.tap(dialogButton(301, true));
		app.expect("the pay prompt", () -> app.find(MessageView.class, v -> v.type == 28) != null, 3000);
		assertEquals(80, puff.age);
		app.tap(dialogButton(28, false));
		hero.money1 = 200;
		update(() -> World.myPlayer.money1 == 200);
		sheet();
		app.tap(care(true));
		app.tap(dialogButton(301, true));
		app.expect("the pet made young on the server", () -> puff.age == 0, 3000);
		assertEquals(50, hero.money1);
		app.expect("the pet made young", () -> ((Player) World.myPlayer.pet).age == 0, 8000);

		// its skills and advanced pages
		sheet();
		tab(2);
		app.expect("the pet's skill", () -> text(app.find(PlayerInfoView.class, v -> true), "Bite") != null, 2000);
		tab(3);
		app.screen("pet-advanced");

		// renaming: letters and digits only, for money2 50
		tab(0);
		rename("Fl uff");
		alertCloses(Common.getText(R.string.ERROR_ILLEGAL_PLAYER_NAME));
		sheet();
		rename("Fluff");
		app.expect("the pet renamed on the server", () -> "Fluff".equals(puff.name), 8000);
		assertEquals(50, hero.money2);
		app.expect("the pet renamed", () -> "Fluff".equals(World.myPlayer.pet.name), 8000);
	}

	@Test
	public void aPetIsMixedIntoTheOneOutAndTheMixGivenUp() throws Exception {
		State.Chara hero = enterWorld("pets", "Tamer");
		State.Pet puff = pet(hero, 23, 70001, "Puff"), bubbles = pet(hero, 22, 70002, "Bubbles");
		bubbles.str = 20;
		bubbles.dex = 15;
		bubbles.con = 10;
		wear(hero, 23, puff);

		// the sheet's mix page, its mix button: the mixing screen (shop 37)
		app.tap(hudButton(MainLayout.VIEW_ID_PETPROVIEW));
		sheet();
		tab(1);
		app.tap(app.find(View.class, v -> v.getId() == PetMixAtrr.VIEW_ID_GUILD_PET_MIX));
		app.expect("the mixing screen", () -> app.find(MixPetView.class, v -> true) != null, 2000);
		app.tap(app.find(View.class, v -> v.getId() == MixPetView.VIEW_ID_GUILD_MAIN_PET));
		chooseRowShowing("Puff");
		app.expect("the main pet's attributes", () -> text(app.find(MixPetView.class, v -> true), "Puff") != null, 3000);
		app.tap(app.find(View.class, v -> v.getId() == MixPetView.VIEW_ID_GUILD_SUB_PET));
		chooseRowShowing("Bubbles");
		// what the mix gives: a fifth of Bubbles' best attributes
		String gift = PetMixAtrr.getMixAttrText(4 * 100 + 4, true);
		app.expect("what the mix gives", () -> text(app.find(MixPetView.class, v -> true), gift) != null, 3000);
		app.screen("mix");
		app.tap(app.find(View.class, v -> v.getId() == MixPetView.VIEW_ID_GUILD_OK_MIX));
		app.tap(dialogButton(2, true));
		app.expect("the pets mixed on the server", () -> puff.attachAttr1 == 404, 3000);
		assertEquals(1, hero.bag.stream().filter(i -> i.pet != null).count());
		app.expect("the mix on the pet", () -> ((Player) World.myPlayer.pet).attachAttr1 == 404, 8000);
		app.expect("Bubbles gone from the bag", () -> World.myPlayer.bag.getItem((short) 22) == null, 8000);

		// the mix page shows it; giving it up
		sheet();
		tab(1);
		assertNotNull(text(app.find(PetMixAtrr.class, v -> true), gift));
		app.tap(StartDriver.find(app.find(PetMixAtrr.class, v -> true), ImageView.class, v -> v.getId() == 1));
		app.tap(dialogButton(53, true));
		app.expect("the mix given up on the server", () -> puff.attachAttr1 == 0, 3000);
		assertEquals(0, ((Player) World.myPlayer.pet).attachAttr1);
	}

	/** A pet item (type 27) in slot of the hero's bag, holding a new pet; slot 13 is the pet out. */
	static State.Pet pet(State.Chara hero, int slot, int id, String name) {
		State.Pet pet = new State.Pet();
		pet.id = id;
		pet.name = name;
		State.Item item = new State.Item();
		item.id = 27000 + slot;
		item.name = name;
		item.info = "A young pet.";
		item.type = 27;
		item.slot = (short) slot;
		item.quantity = 1;
		item.pet = pet;
		hero.bag.add(item);
		if (slot == 13) {
			hero.pet = pet;
		}
		return pet;
	}

	/**
	 * The pet item at that slot of the bag worn there (the HUD's bag, the item, its equip button): the pet out on the
	 * server, and on the HUD once the bag screen is closed (the HUD in front again is rebuilt, MainView.setViewHandler).
	 */
	private void wear(State.Chara hero, int slot, State.Pet pet) {
		update(() -> World.myPlayer.bag.getItem((short) slot) != null);
		app.tap(hudButton(3));
		app.tap(app.find(IconImageView_MMO2.class, v -> v.getId() == slot - 1));
		app.tap(app.find(View.class, v -> v.getId() == EquipView.VIEW_ID_EQUIPBTN));
		app.expect("the pet out on the server", () -> hero.pet == pet, 3000);
		app.tap(app.find(View.class, v -> v.getId() == PlayerInfoView.VIEW_ID_IMVBACK));
		app.expect("the HUD's pet button", () -> hudButton(MainLayout.VIEW_ID_PETPROVIEW) != null, 3000);
	}

	/** The pet sheet's base page, opened again from the HUD if it closed. */
	private void sheet() {
		app.run(300);
		if (app.find(InfoBase.class, v -> true) == null) {
			app.tap(hudButton(MainLayout.VIEW_ID_PETPROVIEW));
		}
		app.expect("the pet sheet", () -> app.find(InfoBase.class, v -> true) != null, 3000);
	}

	/** The sheet's food (false) or age (true) button over its amount. */
	private View care(boolean age) {
		InfoBase base = app.find(InfoBase.class, v -> true);
		return StartDriver.find(base, ImageView.class, v -> StartDriver.shows(v, R.drawable.but_2w_1)
				&& (v.getLeft() > base.getWidth() / 4) == age);
	}

	/** Taps the row with these words in the game's choice list in front. */
	private void chooseRowShowing(String words) {
		app.expect("the choice " + words, () -> text(app.find(TableView.class, v -> true), words) != null, 3000);
		app.tap(text(app.find(TableView.class, v -> true), words));
		app.run(300);
	}

	/** The sheet's name tapped, its prompt's OK; the name typed and sent. */
	private void rename(String name) {
		app.tap(app.find(TextView.class, v -> v.getId() == InfoBase.VIEW_ID_NAMETEXTVIEW));
		app.tap(dialogButton(255, true));
		app.type(app.find(EditText.class, v -> true), name);
		app.tap(StartDriver.find(app.find(MessageView.class, v -> v.type == 254), android.widget.Button.class,
				v -> Common.getText(R.string.CMD_OK).equals(v.getText().toString())));
	}
}
