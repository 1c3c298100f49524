/*
 * Builds the full-screen panel for a target player: portrait, equipped items and profile text,
 * plus a repair variant that sends equipment repair requests paid from the local player's money3.
 * The constructor lays out fixed background strips. initUI then adds the sprite, and initequip
 * adds clickable item icons. The layout type chooses between the repair controls (205) and the
 * profile text, with an action-icon grid for type 54. The target id is kept in the static
 * MainView.gTarget, which initUI and pressIconAction both read. pressIconAction either acts
 * directly or hands an action code to the main view's doControl.
 */
package caltetec.android.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Message;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alteto.quick.MainActivity;
import com.alteto.quick.R;
import com.lantenor.empire.utility.RClassReader;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.Control;
import caltetec.android.main.Item;
import caltetec.android.main.Mail;
import caltetec.android.main.MainView;
import caltetec.android.main.Model;
import caltetec.android.main.Player;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

public class NearbyPlayerInfoView extends MMO2LayOut implements LayoutListener {
	/**
	 * Indices 0 to 13 pick a row in iconPos, iconRid and iconString. They are also set as the view
	 * id of each icon, so click handlers map a view back to its action through getId.
	 */
	private static final int PRCHAT = 0;
	private static final int BEFRE = 1;
	private static final int SENDMAIL = 2;
	private static final int CHECKPET = 3;
	private static final int FARM = 4;
	private static final int LIST = 5;
	private static final int TRAN = 6;
	private static final int OB = 7;
	private static final int PK = 8;
	private static final int EMPIRE = 9;
	private static final int INVI = 10;
	private static final int JOIN = 11;
	private static final int GO_AWAY = 12;
	private static final int KICKOUT = 13;
	/**
	 * Equals the row count of iconRid and iconString; the action-grid loop in initUI runs over
	 * indices 0 to 13.
	 */
	private static final int ICON_NUM = 14;
	private static final int EQUIP_NUM = 19;

	/**
	 * Top-left corner of each action cell, given for a 320-pixel-wide design and scaled by
	 * SCREEN_WIDTH / 320. Multiplying before dividing keeps integer precision, so at a width of
	 * 480 the pair {100, 31} becomes {150, 46}. Cells are 100 wide and 31 high, three to a row.
	 */
	private static final int iconPos[][] = {
			{ ViewDraw.SCREEN_WIDTH * 0 / 320, ViewDraw.SCREEN_WIDTH * 0 / 320 },
			{ ViewDraw.SCREEN_WIDTH * 100 / 320, ViewDraw.SCREEN_WIDTH * 0 / 320 },
			{ ViewDraw.SCREEN_WIDTH * 200 / 320, ViewDraw.SCREEN_WIDTH * 0 / 320 },
			{ ViewDraw.SCREEN_WIDTH * 0 / 320, ViewDraw.SCREEN_WIDTH * 31 / 320 },
			{ ViewDraw.SCREEN_WIDTH * 100 / 320, ViewDraw.SCREEN_WIDTH * 31 / 320 },
			{ ViewDraw.SCREEN_WIDTH * 200 / 320, ViewDraw.SCREEN_WIDTH * 31 / 320 },
			{ ViewDraw.SCREEN_WIDTH * 0 / 320, ViewDraw.SCREEN_WIDTH * 62 / 320 },
			{ ViewDraw.SCREEN_WIDTH * 100 / 320, ViewDraw.SCREEN_WIDTH * 62 / 320 },
			{ ViewDraw.SCREEN_WIDTH * 200 / 320, ViewDraw.SCREEN_WIDTH * 62 / 320 },
			{ ViewDraw.SCREEN_WIDTH * 0 / 320, ViewDraw.SCREEN_WIDTH * 93 / 320 },
			{ ViewDraw.SCREEN_WIDTH * 100 / 320, ViewDraw.SCREEN_WIDTH * 93 / 320 },
			// Slots below reuse positions of icons that are never shown
			{ ViewDraw.SCREEN_WIDTH * 0 / 320, ViewDraw.SCREEN_WIDTH * 93 / 320 },
			{ ViewDraw.SCREEN_WIDTH * 0 / 320, ViewDraw.SCREEN_WIDTH * 31 / 320 },
			{ ViewDraw.SCREEN_WIDTH * 200 / 320, ViewDraw.SCREEN_WIDTH * 31 / 320 },
			{ ViewDraw.SCREEN_WIDTH * 200 / 320, ViewDraw.SCREEN_WIDTH * 124 / 320 },
	};
	/**
	 * Each row holds three drawables as addIcon reads them: column 0 for a disabled icon, column 1
	 * for the normal enabled state and column 2 for the pressed state.
	 */
	private static final int[][] iconRid = {
			{ R.drawable.icon_prchat1, R.drawable.icon_prchat1,
					R.drawable.icon_prchat2 },
			{ R.drawable.icon_befre1, R.drawable.icon_befre1,
					R.drawable.icon_befre2 },
			{ R.drawable.icon_sendmail1, R.drawable.icon_sendmail1,
					R.drawable.icon_sendmail2 },
			{ R.drawable.icon_checkpet0, R.drawable.icon_checkpet1,
					R.drawable.icon_checkpet2 },
			{ R.drawable.icon_farm0, R.drawable.icon_farm1,
					R.drawable.icon_farm2 },
			{ R.drawable.icon_list1, R.drawable.icon_list1,
					R.drawable.icon_list2 },
			{ R.drawable.icon_tran0, R.drawable.icon_tran1,
					R.drawable.icon_tran2 },
			{ R.drawable.icon_watchingbat0, R.drawable.icon_watchingbat1,
					R.drawable.icon_watchingbat2 },
			{ R.drawable.icon_pk0, R.drawable.icon_pk1, R.drawable.icon_pk2 },
			{ R.drawable.icon_empire0, R.drawable.icon_empire1,
					R.drawable.icon_empire2 },
			{ R.drawable.icon_invi0, R.drawable.icon_invi1,
					R.drawable.icon_invi2 },
			{ R.drawable.icon_join0, R.drawable.icon_join1,
					R.drawable.icon_join2 },
			{ R.drawable.icon_leave0, R.drawable.icon_leave1,
					R.drawable.icon_leave2 },
			{ R.drawable.icon_getout0, R.drawable.icon_getout1,
					R.drawable.icon_getout2 }
	};

	/**
	 * Label shown beside each icon, in the same index order as the constants above.
	 */
	private static final String iconString[] = { AndroidText.TEXT_PRCHAT,
			AndroidText.TEXT_BEFRE, AndroidText.TEXT_SENDMAIL,
			AndroidText.TEXT_CHECKPET, AndroidText.TEXT_ENTER_FARM,
			AndroidText.TEXT_LIST, AndroidText.TEXT_TRADE, AndroidText.TEXT_OB,
			AndroidText.TEXT_PK, AndroidText.TEXT_EMPIRE_INVI,
			AndroidText.TEXT_INVI, AndroidText.TEXT_JOIN,
			AndroidText.TEXT_GO_AWAY, AndroidText.TEXT_KICKOUT };
	/**
	 * Top-left corners of equipment icons, indexed by bag slot and scaled from the 320-pixel
	 * design like iconPos; initequip reads the entries for slots 0 to 16.
	 */
	private static final int equipPosition[][] = {
			{ ViewDraw.SCREEN_WIDTH * 23 / 320, ViewDraw.SCREEN_WIDTH * 69 / 320 },
			{ ViewDraw.SCREEN_WIDTH * 69 / 320, ViewDraw.SCREEN_WIDTH * 58 / 320 },
			{ ViewDraw.SCREEN_WIDTH * 114 / 320, ViewDraw.SCREEN_WIDTH * 69 / 320 },
			{ ViewDraw.SCREEN_WIDTH * 14 / 320, ViewDraw.SCREEN_WIDTH * 112 / 320 },
			{ ViewDraw.SCREEN_WIDTH * 125 / 320, ViewDraw.SCREEN_WIDTH * 112 / 320 },
			{ ViewDraw.SCREEN_WIDTH * 23 / 320, ViewDraw.SCREEN_WIDTH * 155 / 320 },
			{ ViewDraw.SCREEN_WIDTH * 69 / 320, ViewDraw.SCREEN_WIDTH * 165 / 320 },
			{ ViewDraw.SCREEN_WIDTH * 14 / 320, ViewDraw.SCREEN_WIDTH * 205 / 320 },
			{ ViewDraw.SCREEN_WIDTH * 52 / 320, ViewDraw.SCREEN_WIDTH * 205 / 320 },
			{ ViewDraw.SCREEN_WIDTH * 14 / 320, ViewDraw.SCREEN_WIDTH * 241 / 320 },
			{ ViewDraw.SCREEN_WIDTH * 52 / 320, ViewDraw.SCREEN_WIDTH * 241 / 320 },
			{ ViewDraw.SCREEN_WIDTH * 14 / 320, ViewDraw.SCREEN_WIDTH * 277 / 320 },
			{ ViewDraw.SCREEN_WIDTH * 52 / 320, ViewDraw.SCREEN_WIDTH * 277 / 320 },
			{ ViewDraw.SCREEN_WIDTH * 125 / 320, ViewDraw.SCREEN_WIDTH * 205 / 320 },
			{ ViewDraw.SCREEN_WIDTH * 125 / 320, ViewDraw.SCREEN_WIDTH * 241 / 320 },
			{ ViewDraw.SCREEN_WIDTH * 89 / 320, ViewDraw.SCREEN_WIDTH * 205 / 320 },
			{ ViewDraw.SCREEN_WIDTH * 115 / 320, ViewDraw.SCREEN_WIDTH * 155 / 320 },
			{ ViewDraw.SCREEN_WIDTH * 89 / 320, ViewDraw.SCREEN_WIDTH * 241 / 320 },
			{ ViewDraw.SCREEN_WIDTH * 89 / 320, ViewDraw.SCREEN_WIDTH * 241 / 320 }, };
	/**
	 * Created only for layout type 54; addIcon writes into it and depends on it existing first.
	 */
	AbsoluteLayout iconLayout;
	/**
	 * Balance labels for money1, money2 and money3. They exist only in repair mode (type 205) and
	 * are rewritten after each repair.
	 */
	TextView money1Tev, money2Tev, money3Tev;
	Context context;
	Player gTarget;
	/**
	 * Alias of this view, used inside anonymous listeners where this would refer to the listener
	 * object.
	 */
	NearbyPlayerInfoView nearbyPlayerInfoView;
	/**
	 * Item most recently clicked in the equipment grid; repairEquip acts on it and does nothing
	 * while it is null.
	 */
	Item seleceItem;
	/**
	 * Repair-mode widgets: durability text, scrolling item description, and the hammer button with
	 * its label. The hammer and label stay invisible until initRepairUI sees an item that needs
	 * repair.
	 */
	TextView repairInfoTev = null;
	TextView selectItemtextTev = null;
	ImageView repairImg = null;
	BorderTextView repairtText = null;
	Item seleItem = null;
	/**
	 * Pet id taken from a pet item clicked in the equipment grid. It is static, so all instances
	 * share it, and the CHECKPET branch reads it when MainView.isnearinfo is false.
	 */
	public static int petid = 0;
	/**
	 * Reassigned before every addView call, so it only holds the parameters of the view added
	 * last.
	 */
	private AbsoluteLayout.LayoutParams params = null;

	/**
	 * Returns straight after super when gTarget is null, leaving a panel with no children and
	 * MainView.gTarget unchanged.
	 */
	public NearbyPlayerInfoView(Context context, short type, Player gTarget) {
		super(context, type);
		this.context = context;
		this.gTarget = gTarget;
		if (gTarget == null)
			return;
		// Stored before initUI runs, because initUI and pressIconAction look the target up through
		// this static id rather than through gTarget.
		MainView.gTarget = gTarget.id;
		nearbyPlayerInfoView = this;

		// Strips stack vertically in 320-based units: header bar 0 to 48, background 48 to 324,
		// top strip 324 to 345, content from 345 to 19 above the bottom, then the bottom strip. At
		// a width of 480 the header is 480 * 48 / 320 = 72 pixels high.
		setBackgroundColor(Color.rgb(52, 35, 80));
		ImageView bar = new ImageView(this.context);
		bar.setBackgroundResource(R.drawable.bg_bar);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_WIDTH
				* 48 / 320, 0, 0);
		this.addView(bar, params);

		ImageView layoutbg = new ImageView(this.context);
		layoutbg.setBackgroundResource(R.drawable.bg_17_eq);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_WIDTH
				* 276 / 320, 0, ViewDraw.SCREEN_WIDTH * 48 / 320);
		this.addView(layoutbg, params);

		ImageView top = new ImageView(this.context);
		top.setBackgroundResource(R.drawable.bg_17_2_top);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH,
				ViewDraw.SCREEN_WIDTH * 21 / 320, 0, ViewDraw.SCREEN_WIDTH * 324 / 320);
		this.addView(top, params);

		ImageView content = new ImageView(this.context);
		content.setBackgroundResource(R.drawable.bg_17_2_butbg_content);
		// The height subtracts 345 for the content's start and 19 for the bottom strip, 364 in
		// all, so the content fills the gap on any screen height.
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_HEIGHT
				- ViewDraw.SCREEN_WIDTH * 364 / 320, 0, ViewDraw.SCREEN_WIDTH * 345 / 320);
		this.addView(content, params);

		ImageView bottom = new ImageView(this.context);
		bottom.setBackgroundResource(R.drawable.bg_17_2_bottom);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH,
				ViewDraw.SCREEN_WIDTH * 19 / 320, 0, ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 19
						/ 320);
		this.addView(bottom, params);

		Paint paint = new Paint();
		paint.setTextSize(Common.PAINT_TEXT_SIZE_20);

		String title = null;
		title = gTarget.name;
		// Repair mode shows a fixed title instead of the target's name.
		if (type == 205)
			title = AndroidText.TEXT_REPAIR_EQUIP;
		int page_title_text_width = ViewDraw.getTextWidth(title, paint);
		ViewDraw.getTextHeight(title, paint);
		BorderTextView tv = new BorderTextView(context, 4, 0,
				0xFFFFFF);
		tv.setText(title);
		tv.setTextSize(Common.PAINT_TEXT_SIZE_20);
		// Centres the title. At a half width of 240 and a text width of 100, the label starts at x
		// = 190. The width is measured with a Paint set to the same size as the label's text.
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				ViewDraw.SCREEN_HALF_WIDTH - page_title_text_width / 2, ViewDraw.SCREEN_WIDTH
						* 13 / 320);
		addView(tv, params);

		ImageView v = new ImageView(context);
		StateListDrawable sd = new StateListDrawable();
		sd.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(
				R.drawable.but_8_2));
		sd.addState(View.ENABLED_STATE_SET, getResources().getDrawable(
				R.drawable.but_8_1));
		v.setBackgroundDrawable(sd);
		// The top-left button reports action 2 to this layout's listener, which decides what that
		// action does.
		v.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				notifyLayoutAction(2);
			}
		});
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 44 / 320,
				ViewDraw.SCREEN_WIDTH * 44 / 320, 0, ViewDraw.SCREEN_WIDTH * 3 / 320);
		addView(v, params);
		initUI();
	}

	public void initUI() {
		// With no preview bitmap, the method returns before adding equipment, profile text or
		// controls, so the panel keeps only its background and title.
		Bitmap bmp = ViewDraw.createSpriteBitmap(Model.getPreviewSprite(gTarget));
		if (bmp == null) return;
		ImageView iv = new ImageView(context);
		iv.setImageDrawable(new BitmapDrawable(bmp));
		params = new AbsoluteLayout.LayoutParams(bmp.getWidth(), bmp.getHeight(),
				ViewDraw.SCREEN_WIDTH * 45 / 320, ViewDraw.SCREEN_WIDTH * 70 / 320);
		addView(iv, params);

		// Equipment icons are added in both modes; the branch below adds only the mode-specific
		// controls.
		initequip();

		if (type == 205) {// equipment repair mode
			repairInfoTev = new TextView(context);
			repairInfoTev.setTextColor(Color.BLACK);
			repairInfoTev.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					Common.TEXT_SIZE_14);
			repairInfoTev.setText(Html
					.fromHtml(AndroidText.TEXT_REPAIR_EQUIP_INFO));
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_HALF_WIDTH - ViewDraw.SCREEN_WIDTH
					* 25 / 320,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					ViewDraw.SCREEN_HALF_WIDTH + ViewDraw.SCREEN_WIDTH * 20 / 320,
					ViewDraw.SCREEN_WIDTH * 60 / 320);
			addView(repairInfoTev, params);

			ScrollView sc = new ScrollView(context);
			sc.setHorizontalScrollBarEnabled(false);
			sc.setVerticalScrollBarEnabled(false);
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_HALF_WIDTH - ViewDraw.SCREEN_WIDTH
					* 20 / 320, ViewDraw.SCREEN_WIDTH * 140 / 320,
					ViewDraw.SCREEN_HALF_WIDTH + ViewDraw.SCREEN_WIDTH * 20 / 320,
					ViewDraw.SCREEN_WIDTH * 135 / 320);
			addView(sc, params);

			selectItemtextTev = new TextView(context);
			selectItemtextTev.setTextColor(Color.BLACK);
			selectItemtextTev.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					Common.TEXT_SIZE_14);
			sc.addView(selectItemtextTev);
			AbsoluteLayout rl = new AbsoluteLayout(context);
			// The whole area, hammer and label included, is the click target for repairing the
			// selected item.
			rl.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Common.play(1, 0);
					repairEquip();
				}
			});
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_HALF_WIDTH - ViewDraw.SCREEN_WIDTH
					* 20 / 320, ViewDraw.SCREEN_WIDTH * 28 / 320, ViewDraw.SCREEN_WIDTH
					- ViewDraw.SCREEN_WIDTH * 125 / 320, ViewDraw.SCREEN_WIDTH * 280 / 320);
			addView(rl, params);
			repairImg = new ImageView(context);
			repairImg.setBackgroundResource(R.drawable.icon_hammer);
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 47 / 320,
					ViewDraw.SCREEN_WIDTH * 28 / 320, ViewDraw.SCREEN_WIDTH * 65 / 320, 0);
			rl.addView(repairImg, params);
			repairtText = new BorderTextView(context, Gravity.LEFT, 0,
					0xFFFFFF);
			repairtText.setText(AndroidText.TEXT_REPAIR_EQUIP_ONE);
			repairtText.setTextSize(Common.PAINT_TEXT_SIZE_14);
			params = new AbsoluteLayout.LayoutParams(
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT, 0,
					ViewDraw.SCREEN_WIDTH * 8 / 320);
			rl.addView(repairtText, params);
			// Hidden until initRepairUI picks an item whose needRepair is true.
			repairImg.setVisibility(View.INVISIBLE);
			repairtText.setVisibility(View.INVISIBLE);
			ImageView liudu = new ImageView(context);
			liudu.setBackgroundResource(R.drawable.bg_fix);
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 310 / 320,
					ViewDraw.SCREEN_WIDTH * 103 / 320, ViewDraw.SCREEN_WIDTH * 5 / 320,
					ViewDraw.SCREEN_WIDTH * 345 / 320);
			addView(liudu, params);

			ImageView buttom_bg = new ImageView(context);
			buttom_bg.setBackgroundResource(R.drawable.bg_i_bar);
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 314 / 320,
					ViewDraw.SCREEN_WIDTH * 28 / 320, ViewDraw.SCREEN_WIDTH * 3 / 320,
					ViewDraw.SCREEN_WIDTH * 319 / 320);
			addView(buttom_bg, params);

			ImageView money = new ImageView(context);
			money.setBackgroundResource(R.drawable.bar_money);
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 320 / 320,
					ViewDraw.SCREEN_WIDTH * 26 / 320, 0, ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH
							* 26 / 320);
			addView(money, params);

			// Amounts above one million are shown in thousands
			money3Tev = new TextView(context);
			money3Tev.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_13);
			money3Tev.setTextColor(Color.WHITE);
			money3Tev.setGravity(Gravity.CENTER);
			// Example: a balance of 2,345,678 shows as "2345k". Exactly 1,000,000 stays "1000000"
			// because the test is strictly greater.
			String money3 = "" + World.myPlayer.money3;
			if (World.myPlayer.money3 > 1000 * 1000)
				money3 = (World.myPlayer.money3 / 1000) + "k";
			money3Tev.setText(money3);
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 71 / 320,
					ViewDraw.SCREEN_WIDTH * 17 / 320, ViewDraw.SCREEN_WIDTH * 20 / 320,
					ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 21 / 320);
			addView(money3Tev, params);

			money2Tev = new TextView(context);
			money2Tev.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_13);
			money2Tev.setTextColor(Color.WHITE);
			money2Tev.setGravity(Gravity.CENTER);
			String money2 = "" + World.myPlayer.money2;
			if (World.myPlayer.money2 > 1000 * 1000)
				money2 = (World.myPlayer.money2 / 1000) + "k";
			money2Tev.setText(money2);
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 71 / 320,
					ViewDraw.SCREEN_WIDTH * 17 / 320, ViewDraw.SCREEN_WIDTH * 120 / 320,
					ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 21 / 320);
			addView(money2Tev, params);

			money1Tev = new TextView(context);
			money1Tev.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_13);
			money1Tev.setTextColor(Color.WHITE);
			money1Tev.setGravity(Gravity.CENTER);
			String money1 = "" + World.myPlayer.money1;
			if (World.myPlayer.money1 > 1000 * 1000)
				money1 = (World.myPlayer.money1 / 1000) + "k";
			money1Tev.setText(money1);
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 71 / 320,
					ViewDraw.SCREEN_WIDTH * 17 / 320, ViewDraw.SCREEN_WIDTH * 225 / 320,
					ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 21 / 320);
			addView(money1Tev, params);

			// repair-all button
			ImageView button = new ImageView(context);
			StateListDrawable drawable = new StateListDrawable();
			drawable.addState(View.PRESSED_ENABLED_STATE_SET, getResources()
					.getDrawable(R.drawable.button_03_1_2));
			drawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(
					R.drawable.button_03_1));
			button.setBackgroundDrawable(drawable);

			// Repair-all first counts the equipment that needs repair, then checks money3 against
			// the total cost. Only when both pass does it open a confirmation dialog of type 206.
			// Example: with a cost of 500 and a balance of 300, the alert reports the balance as
			// not enough and no dialog opens.
			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int needmoney = World.myPlayer.bag.repairAllItemMoney();
					int currentmoney = World.myPlayer.money3;
					int needRepairNumber = World.myPlayer.bag.countNeedRepairInEquip(World.myPlayer);
					if (needRepairNumber <= 0) {
						MainView.alertLayer(Common.getText(R.string.TIPS),
								Common.getText(R.string.EQUIP_HAS_NO_REPAIR), false);
						return;
					}
					String text = Common.getText(R.string.REPAIR_ALL_NEED)
							+ needmoney + Common.getText(R.string.MONEY3);

					if (currentmoney < needmoney) {
						text += ","
								+ Common.getText(R.string.YOUR_MOENY_3)
								+ "("
								+ World.myPlayer.money3
								+ ")"
								+ Common.getText(R.string.NOT_ENOUGTH);
						MainView.alertLayer(Common.getText(R.string.TIPS),
								text, false);
						return;
					}

					Common.play(1, 0);

					// The dialog's listener is this panel, so its result comes back through
					// processLayoutAction to processRepairAllAction. Message 27 on addHandler
					// shows it, and message 27 on decHandler removes it.
					MessageView mv = MessageView.getConfirmMessage(
							MainView.mainContext, (short) 206,
							AndroidText.TEXT_PLEASE_CHOICE, text, true, null, 0);
					if (mv != null) {
						mv.setListener(nearbyPlayerInfoView);
						Message msg = MainView.addHandler.obtainMessage(
								27, mv);
						MainView.addHandler.sendMessage(msg);
					}
				}
			});
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 218 / 320,
					ViewDraw.SCREEN_WIDTH * 32 / 320, ViewDraw.SCREEN_HALF_WIDTH - ViewDraw.SCREEN_WIDTH
							* 109 / 320, ViewDraw.SCREEN_WIDTH * 385 / 320);
			addView(button, params);

			BorderTextView word = new BorderTextView(context, Gravity.LEFT, 0,
					0xFFFFFF);
			word.setText(Common.getText(R.string.REPAIR_ALL));
			word.setTextSize(Common.PAINT_TEXT_SIZE_14);
			params = new AbsoluteLayout.LayoutParams(
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_HALF_WIDTH - ViewDraw.SCREEN_WIDTH
							* 59 / 320, ViewDraw.SCREEN_WIDTH * 390 / 320);
			this.addView(word, params);

			ImageView hammer = new ImageView(context);
			hammer.setBackgroundResource(R.drawable.icon_hammer);
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 47 / 320,
					ViewDraw.SCREEN_WIDTH * 28 / 320,
					ViewDraw.SCREEN_HALF_WIDTH - ViewDraw.SCREEN_WIDTH * 109 / 320,
					ViewDraw.SCREEN_WIDTH * 387 / 320);
			addView(hammer, params);

		} else {

			ScrollView anotherSc = new ScrollView(context);
			anotherSc.setHorizontalScrollBarEnabled(false);
			anotherSc.setVerticalScrollBarEnabled(false);
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_HALF_WIDTH - ViewDraw.SCREEN_WIDTH
					* 20 / 320, ViewDraw.SCREEN_WIDTH * 295 / 320,
					ViewDraw.SCREEN_HALF_WIDTH + ViewDraw.SCREEN_WIDTH * 20 / 320,
					ViewDraw.SCREEN_WIDTH * 56 / 320);
			addView(anotherSc, params);

			TextView anotherInfo = new TextView(context);
			anotherInfo.setTextColor(Color.BLACK);
			anotherInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					Common.TEXT_SIZE_14);
			// The profile is HTML joined with <br>, so it is parsed here rather than set as plain
			// text.
			anotherInfo.setText(Html.fromHtml(getPlayerInfo()));
			anotherSc.addView(anotherInfo);

			// Only layout type 54 gets the action-icon grid; other non-repair types show the
			// profile text alone.
			if (type == 54) {
				ScrollView sv = new ScrollView(context);
				sv.setHorizontalScrollBarEnabled(false);
				sv.setVerticalScrollBarEnabled(false);
				params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 300 / 320,
						ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 364 / 320,
						ViewDraw.SCREEN_WIDTH * 10 / 320, ViewDraw.SCREEN_WIDTH * 345 / 320);
				addView(sv, params);

				iconLayout = new AbsoluteLayout(context);
				params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
						AbsoluteLayout.LayoutParams.WRAP_CONTENT, 0, 0);
				sv.addView(iconLayout, params);

				// The model is looked up by the stored target id; if it is absent, no icons are
				// added and the method ends.
				Model p = World.getModel(MainView.gTarget);
				if (p == null)
					return;
				boolean showicon = false;
				// enable is not reset per icon; it keeps the previous icon's value unless set
				boolean enable = false;
				// Only icons whose case sets showicon are added. CHECKPET, LIST and EMPIRE compute
				// enable but never set showicon, so they are not drawn.
				for (int i = 0; i < ICON_NUM; i++) {
					showicon = false;
					switch (i) {
					case CHECKPET:
						enable = p.hasPet();
						break;
					case EMPIRE:
						enable = World.myPlayer.countryRank == 4
								|| World.myPlayer.countryRank == 3;
						break;
					case LIST:
						enable = true;
						break;
					case PRCHAT:
					case FARM:
						showicon = true;
						enable = true;
						break;
					// PK starts disabled. It becomes enabled only when the local player's
					// isMember() is false, the target is not a teammate and neither war map is
					// active; a spanned arena disables it regardless. Example: a player with no
					// membership, on an ordinary map, targeting a non-teammate gets an enabled PK
					// icon.
					case PK:
						enable = false;
						if (!World.myPlayer.isMember()
								&& !Model.isTeammate(World.myPlayer, p))
							enable = !World.isInCountryWarMap() && !World.isInWorldWarMap;
						if (World.isSpannedArena)
							enable = false;

						showicon = true;
						break;
					case INVI:
						if (!World.myPlayer.isMember())
							p.isSolo();
						enable = !World.isSpannedArena;
						showicon = true;
						break;
					case JOIN:
						World.myPlayer.isSolo();
						enable = !World.isSpannedArena;
						showicon = true;
						break;
					case KICKOUT:
						// Kicking out needs the local player to be leader and the target a
						// teammate; GO_AWAY only needs isMember().
						enable = World.myPlayer.isLeader()
								&& Model.isTeammate(World.myPlayer, p);
						showicon = true;
						break;
					case GO_AWAY:
						enable = World.myPlayer.isMember();
						showicon = true;
						break;
					case BEFRE:
					case SENDMAIL:
						enable = !World.isSpannedArena;
						showicon = true;
						break;
					// Watching needs the target in mode 1 and the local player not in mode 3. TRAN
					// needs the target in mode 3, the same test pressIconAction repeats before
					// browsing the shop.
					case OB:
						enable = p.mode == 1
								&& World.myPlayer.mode != 3;
						showicon = true;
						break;
					case TRAN:
						enable = p.mode == 3;
						showicon = true;
						break;
					}
					if (showicon) {
						addIcon(i, enable);
					}
				}

			}
		}
	}

	/**
	 * Draws one 100-by-31 cell at iconPos[iconIndex]. Enabled icons get a pressed-state drawable,
	 * and both the icon and the label call pressIconAction with the index stored as their view id.
	 * Disabled ones get the column-0 drawable, a gray label and no click handler. The icon sits 4
	 * units down, the label 30 right and 6 down.
	 */
	public void addIcon(int iconIndex, boolean enale) {
		ImageView bg = new ImageView(context);
		bg.setBackgroundResource(R.drawable.but_bg_17);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 100 / 320,
				ViewDraw.SCREEN_WIDTH * 31 / 320, iconPos[iconIndex][0],
				iconPos[iconIndex][1]);
		iconLayout.addView(bg, params);

		if (enale) {
			ImageView icon = new ImageView(context);
			StateListDrawable imageView = new StateListDrawable();
			imageView.addState(View.PRESSED_ENABLED_STATE_SET, getResources()
					.getDrawable(iconRid[iconIndex][2]));
			imageView.addState(View.ENABLED_STATE_SET, getResources()
					.getDrawable(iconRid[iconIndex][1]));
			icon.setBackgroundDrawable(imageView);
			// The id carries the action index, so one listener shape serves every icon.
			icon.setId(iconIndex);
			icon.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Common.play(1, 0);
					pressIconAction(v.getId());
				}
			});
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 36 / 320,
					ViewDraw.SCREEN_WIDTH * 23 / 320, iconPos[iconIndex][0],
					iconPos[iconIndex][1] + 4 * ViewDraw.SCREEN_WIDTH / 320);
			iconLayout.addView(icon, params);

			// 字
			TextView word = new TextView(context);
			word.setText(iconString[iconIndex]);
			word.setTextColor(Color.WHITE);
			word.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
			word.setId(iconIndex);
			word.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Common.play(1, 0);
					pressIconAction(v.getId());
				}
			});

			params = new AbsoluteLayout.LayoutParams(
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT, iconPos[iconIndex][0]
							+ 30 * ViewDraw.SCREEN_WIDTH / 320, iconPos[iconIndex][1]
							+ 6 * ViewDraw.SCREEN_WIDTH / 320);
			iconLayout.addView(word, params);

		} else {
			ImageView icon = new ImageView(context);
			icon.setBackgroundResource(iconRid[iconIndex][0]);
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 36 / 320,
					ViewDraw.SCREEN_WIDTH * 23 / 320, iconPos[iconIndex][0],
					iconPos[iconIndex][1] + 4 * ViewDraw.SCREEN_WIDTH / 320);
			iconLayout.addView(icon, params);

			// 字
			TextView word = new TextView(context);
			word.setText(iconString[iconIndex]);
			word.setTextColor(Color.GRAY);
			word.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
			word.setId(iconIndex);

			params = new AbsoluteLayout.LayoutParams(
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT, iconPos[iconIndex][0]
							+ 30 * ViewDraw.SCREEN_WIDTH / 320, iconPos[iconIndex][1]
							+ 6 * ViewDraw.SCREEN_WIDTH / 320);
			iconLayout.addView(word, params);
		}
	}

	/**
	 * Acts on an icon index. Branches that act directly return early, while branches that set a
	 * non-zero action fall through to a common tail. The tail either dispatches the action through
	 * the main view for the stored target or, with no stored id, parks it in MainView.gAction. An
	 * action of 0 only clears World.targetPlayer.
	 */
	public void pressIconAction(int iconId) {
		// Null when the target is not in the loaded world; several branches then show the not-here
		// alert.
		Model targetModel = World.getModel(MainView.gTarget);
		int action = 0;
		Model pet = null;
		switch (iconId) {
		case PRCHAT:
			if (targetModel == null) {
				MainView.alertLayer(Common.getText(R.string.TIPS),
						Common.getText(R.string.TARGET_IS_NOT_HERE), false);
				return;
			}
			MainView.chatPrivateUser = targetModel.name;
			MainView.initPrivateChat(false);
			return;
		case BEFRE:
			if (gTarget == null || targetModel == null) {
				MainView.alertLayer(Common.getText(R.string.TIPS),
						Common.getText(R.string.TARGET_IS_NOT_HERE), false);
				return;
			}
			MainActivity.mainView.addFriend(targetModel.name);
			return;
		case SENDMAIL:
			// Mailing oneself is refused by comparing player ids.
			if (((Player) gTarget).id == ((Player) World.myPlayer).id) {
				MainView.alertLayer(Common.getText(R.string.TIPS),
						AndroidText.TEXT_E_MAIL_MYSELF, false);
				return;
			}
			// Opens the mail compose view for the target and fills in the receiver. action stays
			// 0, so the tail only clears World.targetPlayer.
			MainActivity.mainView.mailContactPlayerView = new MailContactPlayerView(
					context, (short) 129, ((Player) gTarget).name);
			MainActivity.mainView.mailContactPlayerView.setListener(MainActivity.mainView);
			MainActivity.mainView.setLayout(MainActivity.mainView.mailContactPlayerView);
			Mail mail = MainActivity.mainView.mailContactPlayerView.getMail();
			if (mail == null)
				return;
			mail.receiverName = ((Player) gTarget).name;
			action = 0;
			break;
		case CHECKPET:
			// When isnearinfo is false, the pet is requested by the static petid set from the
			// equipment grid, not by the target model's own pet.
			if (MainView.isnearinfo == false) {
				String st = World.requestBrowsePetInfo(MainView.gTarget, petid);
				World.doSend(st);
				MainView.setLoadingConnState(43);
				return;
			}

			if (targetModel != null)
				pet = targetModel.pet;

			if (targetModel == null || pet == null) {
				MainView.alertLayer(Common.getText(R.string.TIPS),
						Common.getText(R.string.TARGET_IS_NOT_HERE), false);
				return;
			}

			World.targetName = targetModel.name;
			boolean isnear = false;
			// Cached pet data is reused only if both the pet and its skill list are present and
			// the pet id matches. Otherwise a fresh request is sent with isShowSkill set and the
			// loading state shown.
			if (World.targetPet != null && World.targetSkillList != null
					&& pet.id == World.targetPet.id) {
				isnear = true;
			}

			if (isnear == false) {
				MainActivity.mainView.isShowSkill = true;
				World.doSend(World.requestBrowsePetInfo(targetModel.id, pet.id));
				MainView.setLoadingConnState(43);
				return;
			}

			// Opens PlayerInfoView type 48 with pet skills shown, built from the cached pet and
			// skill list.
			MainView.playerInfoLayout = new PlayerInfoView(context,
					(short) 48, World.targetPet,
					World.targetSkillList);
			MainView.playerInfoLayout.setShowPetSkill(true);
			MainView.playerInfoLayout.initLayout(11);
			MainView.playerInfoLayout.setListener(MainActivity.mainView);
			MainActivity.mainView.setLayout(MainView.playerInfoLayout);
			return;

		case TRAN:
			if (targetModel == null)
				return;
			if (targetModel.mode == 3) {
				String cmd = World.requestBrowseShop(MainView.gTarget, 0);
				// World.shopID takes the target id in the same step as sending the shop request,
				// with loading state 80 shown while waiting.
				World.shopID = MainView.gTarget;
				World.doSend(cmd);
				MainView.setLoadingConnState(80);
				return;
			}
			MainView.alertLayer(Common.getText(R.string.TIPS),
					Common.getText(R.string.TARGET_NOT_SELLING), false);
			return;
		case OB:
			if (targetModel == null) {
				MainView.alertLayer(Common.getText(R.string.TIPS),
						Common.getText(R.string.TARGET_IS_NOT_HERE), false);
				return;
			}

			// The observation request carries the list from Control.getSingleListHex(false)
			// together with the target id.
			String playerlist = Control.getSingleListHex(false);
			World.doSend(World.requestBattleObUpdate(MainView.gTarget,
					playerlist));
			MainView.setLoadingConnState(35);
			return;

		case LIST:
			if (gTarget == null || targetModel == null) {
				MainView.alertLayer(Common.getText(R.string.TIPS),
						Common.getText(R.string.TARGET_IS_NOT_HERE), false);
				return;
			}
			MainActivity.mainView.addBlackList(targetModel.name);
			return;

		case PK:
			// Bit 8 of the map status blocks PK. With status 12, 12 & 8 == 8 so PK is refused, and
			// 12 & 4 == 4 would also block the team actions below.
			if ((World.map.status & 8) == 8) {
				MainView.alertLayer(Common.getText(R.string.TIPS),
						AndroidText.TEXT_STATUS_LIMIT_PK, false);
				return;
			}
			// Local players below level 10 are refused before any action code is set.
			if (((Player) World.myPlayer).level < 10) {
				MainView.alertLayer(Common.getText(R.string.TIPS),
						"10"
						+ Common.getText(R.string.LEVEL_LIMIT_INFO),
						false);
				return;
			}

			action = 50;
			break;
		case EMPIRE:
			// The empire invite is refused only when the target model exists and already has a
			// country; a missing model still falls through with action 41.
			if (targetModel != null && targetModel.isHasCountry()) {
				MainView.alertLayer(Common.getText(R.string.TIPS),
						Common.getText(R.string.ALREADY_HAS_COUNTRY), false);
				return;
			}
			action = 41;
			break;

		case INVI:
			if ((World.map.status & 4) == 4) {
				MainView.alertLayer(Common.getText(R.string.TIPS),
						AndroidText.TEXT_STATUS_LIMIT_TEAM, false);
				return;
			}
			action = 33;

			// The tip reads World.targetPlayer's name, so World.targetPlayer must still be set
			// here. The tail clears it only after this message is queued.
			MainView.chatAddMessage(
					Common.getText(R.string.TIPS),
					Common.getText(R.string.ALREADY_INVITE_TIPS,
							((Player) World.targetPlayer).name));
			break;
		case JOIN:
			if ((World.map.status & 4) == 4) {
				MainView.alertLayer(Common.getText(R.string.TIPS),
						AndroidText.TEXT_STATUS_LIMIT_TEAM, false);
				return;
			}
			action = 34;

			MainView.chatAddMessage(
					Common.getText(R.string.TIPS),
					Common.getText(R.string.ALREADY_JOIN_TIPS,
							((Player) World.targetPlayer).name));
			break;
		case GO_AWAY:
			action = 36;
			break;
		case KICKOUT:
			action = 35;
			break;

		// Jumps to the target's farm directly; action stays 0, so the tail only clears
		// World.targetPlayer.
		case FARM:
			action = 0;
			MainActivity.mainView.closeAllLayout();
			MainActivity.mainView.jumpToFarmMap(MainView.gTarget);
			break;

		}

		if (action == 0) {
			World.targetPlayer = null;
			return;
		}

		// With a stored target id of 0, the action is saved in MainView.gAction and only this
		// layout closes.
		if (MainView.gTarget == 0) {
			MainView.gAction = action;
			World.targetPlayer = null;
			MainActivity.mainView.closeLayout();
			return;
		}
		// Clears the target reference, dispatches the action, closes every layout and resets the
		// stored id to 0, so a later panel starts without this target.
		World.targetPlayer = null;
		MainActivity.mainView.doControl(action, MainView.gTarget);
		MainActivity.mainView.closeAllLayout();
		MainView.gTarget = 0;
	}

	/**
	 * Walks bag slots 0 to 16 and adds one clickable icon per occupied slot at
	 * equipPosition[slot]. When the bag is null, every iteration skips and no icons appear.
	 */
	public void initequip() {
		short i = 0;
		for (i = 0; i < 17; i++) {
			if (gTarget.bag == null)
				continue;
			Item equip = gTarget.bag.getItem(i);
			if (equip == null)
				continue;
			int id = Common.returnItemIamgeID(equip.bagIcon, equip.grade);
			ImageView it = new ImageView(context);
			it.setImageResource(id);
			// The slot number is the view id. The click handler reads the item again from the bag
			// by that slot, so a slot emptied after layout makes the click do nothing.
			it.setId(i);
			it.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Common.play(1, 0);
					short i = (short) v.getId();
					Item equip = gTarget.bag.getItem(i);
					if (equip == null)
						return;
					seleceItem = equip;
					// In repair mode a click only selects the item and refreshes the repair panel.
					if (nearbyPlayerInfoView.type == 205) {
						initRepairUI(equip);
					} else {
						// Pet items go to the CHECKPET branch with petid set, except while arena
						// info is shown, where the click is ignored.
						if(equip.isPetItem()){
							if(!MainView.isArenainfo){
								petid = equip.getPetID();
								pressIconAction(3);
							}
							return;
						}
						
						String detail = Common.returnColorString(equip.getDesc());
						int imageid = Common.returnItemIamgeID(equip.bagIcon,
								equip.grade);
						// Other items open a detail dialog of type 39, whose result comes back
						// through processLayoutAction to processItemInfoView.
						MessageTableMix m = MessageTableMix.getNormalView(
								context, (short) 39, equip.getName(),
								detail, imageid);
						if (m != null) {
							Message msg = MainView.addHandler.obtainMessage(
									38, m);
							m.setListener(nearbyPlayerInfoView);
							MainView.addHandler.sendMessage(msg);
						}
					}
				}
			});
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 32 / 320,
					ViewDraw.SCREEN_WIDTH * 32 / 320, equipPosition[i][0],
					equipPosition[i][1]);
			addView(it, params);
		}
	}
	
	/**
	 * Refreshes the repair panel for one item. It uses selectItemtextTev, repairImg and
	 * repairtText without null checks. These exist only for layout type 205, the only case in
	 * which this class calls it.
	 */
	public void initRepairUI(Item equip) {
		if (equip == null)
			return;

		if (repairInfoTev != null)
			repairInfoTev.setText(Html.fromHtml(getItemDurabilityString(equip)));
		selectItemtextTev.setText(Html.fromHtml(Common.returnColorString(equip
				.getDesc())));

		if (equip.needRepair()) {
			repairImg.setVisibility(View.VISIBLE);
			repairtText.setVisibility(View.VISIBLE);
		} else {
			repairImg.setVisibility(View.INVISIBLE);
			repairtText.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Builds a plain display name. Pet items append their required level, and stackable items
	 * append a separator character and the quantity. A null item yields an empty string.
	 */
	public static String getItemNameString(Item item) {
		String s = "";
		if (item != null) {
			s = item.getName();
			if (item.isPetItem()) {
				s += " " + item.reqLv + Common.getText(R.string.LEVEL);
			} else if (item.isStackable()) {
				s += "\uff58" + item.quantity;
			}
		}
		return s;
	}
	
	/**
	 * Builds HTML lines for the repair panel. Example: equipment at 35 of 100 durability that
	 * needs repair yields its name, "35/100" after the durability label, and the cost from
	 * getRepairCost. Non-equipment gets a parenthesised cannot-repair line, and a null item gives
	 * an empty string.
	 */
	public static String getItemDurabilityString(Item item) {
		if (item == null)
			return "";
		StringBuffer buffer = new StringBuffer();
		buffer.append(getItemNameString(item) + "<br>");
		if (item.isEquipItem()) {
			buffer.append(Common.getText(R.string.NAIJIU) + item.durability
					+ "/" + item.durMax + "<br>");
			if (item.needRepair()) {
				buffer.append(Common.getText(R.string.REPAIR_MONEY3_COST)
						+ item.getRepairCost() + "<br>");
			} else {
				buffer.append(Common.getText(R.string.NONEED_TO_REPAIR)
						+ "<br>");
			}

		} else {
			buffer.append("(" + Common.getText(R.string.CANNOT_REPAIR)
					+ ")<br>");
		}
		return buffer.toString();
	}

	/**
	 * Builds the profile as HTML lines separated by <br>. Arena info shows a shortened id and only
	 * the basic attributes; otherwise title, credit, country and combat counts follow. The pk
	 * fraction is added last, without a trailing break, only in a spanned arena.
	 */
	public String getPlayerInfo() {
		if (gTarget == null)
			return null;
		String title = gTarget.name;
		StringBuffer buffer = new StringBuffer();
		if (MainView.isArenainfo) {
			// Drops the first two characters of the decimal id; for example, id 1234567 is shown
			// as 34567.
			buffer.append(
					"ID：" + (("" + ((Player) gTarget).id).substring(2)) + "<br>");
		} else {
			buffer.append("ID：" + ((Player) gTarget).id + "<br>");
		}
		buffer.append(Common.getAttrStr(12)
				+ "："
				+ Common.TEXT_MODEL_SEX[gTarget.get(((byte) (12)))]
						+ "<br>");

		buffer.append(Common.getAttrStr(10)
				+ "：" + gTarget.get((byte) (10)) + "<br>");
		buffer.append(Common.getAttrStr(14)
				+ "："
				+ Common.TEXT_MODEL_RACE[((Player) gTarget).race]
						+ "<br>");

		buffer.append(
				Common.getAttrStr(13)
						+ "："
						+ Common.getText(Common.TEXT_MODEL_JOB_INDEX_LIST[((Player) gTarget).job])
						+ "<br>");
		if (MainView.isArenainfo == false) {
			buffer.append(Common.getText(R.string.PLAYER_TITLE)
					+ "："
					+ gTarget.title + "<br>");
			buffer.append(Common.getText(R.string.CREDIT)
					+ "："
					+ gTarget.get((byte) (96)) + "<br>");

			buffer.append(
					Common.getText(R.string.COUNTRY_BELONG)
							+ "："
							+ gTarget.getText((byte) (93))
							+ "<br>");

			buffer.append(
					Common.getText(R.string.COUNTRY_RANK)
							+ "："
							+ gTarget.getText((byte) (94))
							+ "<br>");
			buffer.append(
					Common.getText(R.string.COUNTRY_CONTRIBUTE)
							+ "："
							+ gTarget.get((byte) (95))
							+ "<br>");
			buffer.append(
					Common.getText(R.string.MARROW)
							+ "："
							+ gTarget.getText((byte) (97))
							+ "<br>");
			buffer.append(
					Common.getText(R.string.WIN_COUNT)
							+ "："
							+ gTarget.get((byte) (98))
							+ "<br>");
			buffer.append(
					Common.getText(R.string.KILL_COUNT)
							+ "："
							+ gTarget.get((byte) (99))
							+ "<br>");
		}
		if (World.isSpannedArena) {
			buffer.append(Common.getText(R.string.PKFRACTION)
					+ "："
					+ gTarget.pkFraction);
		}

		return buffer.toString();
	}

	/**
	 * The panel is built entirely from child views, so these layout hooks do nothing and
	 * drawLayout paints nothing itself.
	 */
	@Override
	public void clean() {
	}

	@Override
	public void handleKey(int keyCode, int keyAction) {
	}

	@Override
	public void logic() {
	}

	@Override
	public void drawLayout(Canvas c, int CanvasWidth, int CanvasHeight,
			Paint paint) {
	}

	@Override
	public String getActionText() {
		return null;
	}

	@Override
	public void processLayoutAction(MMO2LayOut view, int type) {
		// Dispatches on the type of the layout that reported, not on the action: 39 is the item
		// detail dialog and 206 the repair-all confirmation. Any other type is ignored.
		switch (view.type) {
		case 39:
			processItemInfoView((MessageTableMix) view, type);
			break;
		case 206:
			processRepairAllAction((MessageView) view, type);
			break;
		}
	}

	@Override
	public void processLayoutClose(MMO2LayOut layout) {
	}
	
	/**
	 * Removes the dialog first, whatever was chosen. Only action 1 sends the repair command, with
	 * slot -1 and item id -1 where repairEquip passes the selected item's slot and id. It then
	 * refreshes the three balance labels.
	 */
	public void processRepairAllAction(MessageView layout, int action) {
		Message msg = MainView.decHandler.obtainMessage(27, layout);
		MainView.decHandler.sendMessage(msg);
		if (action == 1) {
			Control c = Control.create_BAG((byte) 7, (byte) 0, (byte) -1, ((Player) World.myPlayer).id, -1);
			c.execute();
			Control.eventResult.addElement(c);

			World.controlUpdate(true, (byte) 4);

			String money1 = "" + World.myPlayer.money1;
			if (World.myPlayer.money1 > 1000 * 1000)
				money1 = (World.myPlayer.money1 / 1000) + "k";
			money1Tev.setText(money1);

			String money2 = "" + World.myPlayer.money2;
			if (World.myPlayer.money2 > 1000 * 1000)
				money2 = (World.myPlayer.money2 / 1000) + "k";
			money2Tev.setText(money2);

			String money3 = "" + World.myPlayer.money3;
			if (World.myPlayer.money3 > 1000 * 1000)
				money3 = (World.myPlayer.money3 / 1000) + "k";
			money3Tev.setText(money3);
		}
	}
	
	/**
	 * Repairs the selected item after checking that one is selected, that it is equipment and that
	 * money3 covers getRepairCost. Example: a cost of 120 with a balance of 100 shows the
	 * not-enough alert and sends nothing.
	 */
	public void repairEquip() {
		if (seleceItem == null)
			return;
		if (!seleceItem.isEquipItem()) {
			MainView.alertLayer(Common.getText(R.string.TIPS),
					Common.getText(R.string.ISNOT_REPAIR_ITEM), false);
			return;
		}
		if (World.myPlayer.money3 < seleceItem.getRepairCost()) {
			MainView.alertLayer(Common.getText(R.string.TIPS),
					Common.getText(R.string.NOT_ENOUGH_MONEY3), false);
			return;
		}

		// The control carries the selected item's slot and id, so only that piece is addressed.
		Control c = Control.create_BAG((byte) 7, (byte) 0,
				(byte) seleceItem.slotPos, ((Player) World.myPlayer).id,
				seleceItem.id);
		c.execute();
		Control.eventResult.addElement(c);

		World.controlUpdate(true, (byte) 4);
		// Called after the update so the durability text and the hammer's visibility follow the
		// item's new state.
		initRepairUI(seleceItem);

		String money1 = "" + World.myPlayer.money1;
		if (World.myPlayer.money1 > 1000 * 1000)
			money1 = (World.myPlayer.money1 / 1000) + "k";
		money1Tev.setText(money1);

		String money2 = "" + World.myPlayer.money2;
		if (World.myPlayer.money2 > 1000 * 1000)
			money2 = (World.myPlayer.money2 / 1000) + "k";
		money2Tev.setText(money2);

		String money3 = "" + World.myPlayer.money3;
		if (World.myPlayer.money3 > 1000 * 1000)
			money3 = (World.myPlayer.money3 / 1000) + "k";
		money3Tev.setText(money3);
	}

	/**
	 * Only removes the detail dialog; the action value is not used.
	 */
	public void processItemInfoView(MessageTableMix layout, int action) {
		Message msg = MainView.decHandler.obtainMessage(38, layout);
		MainView.decHandler.sendMessage(msg);
	}
}
