package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TextView;

import com.alteto.quick.MainActivity;
import com.alteto.quick.R;
import com.drabelio.pay.OrderStatus;
import com.quicksdk.Payment;

import java.util.Vector;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.Control;
import caltetec.android.main.Item;
import caltetec.android.main.MainView;
import caltetec.android.main.Player;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

/**
 * The shop MainView opens for every shop: 41 an NPC's, 42 another player's stall, 44 the city mall,
 * 153 the farm shop, 244 the VIP mall. It lists the shop's items, shows the one picked with a count
 * and buys it with the SHOP control (reply 15 brings the bag and the money). The malls have a tab
 * for each of their child types; the mall opened without items is the pay page, whose choices come
 * with reply 87 (initPay) and whose order goes to the pay SDK (reply 127, doQuickPay).
 */
public class ShopView extends MMO2LayOut implements LayoutListener {
	/** Child types 0 to 8: 0 the pay page, 1 and 2 opened from elsewhere, 3 to 8 the mall's shops. */
	private static final int CHILD_TYPES = 9;

	public Vector itemList;
	public int selectItem = -1;
	public int count = 1;
	public ImageView[] itemView;

	public boolean isRight = false;
	public Tab_MMO2 tab;
	public ImageView scrollButton;
	public StateListDrawable scrollButtonLeftbg, scrollButtonRightbg;

	private Context context;
	/** the item list, or the pay choices */
	private AbsoluteLayout contentLayout;
	/** the picked item, its price, count and buy button */
	private AbsoluteLayout infoLayout;
	private TextView moneyText;
	private String shownMoney;

	public ShopView(Context context, short type, Vector itemShop, String title) {
		super(context, type);
		this.context = context;
		itemList = itemShop == null ? new Vector() : itemShop;
		setBackgroundColor(Color.rgb(52, 35, 80));

		ImageView bar = new ImageView(context);
		bar.setBackgroundResource(R.drawable.bg_bar);
		addView(bar, new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH, scale(48), 0, 0));

		ImageView back = new ImageView(context);
		back.setImageDrawable(pressable(R.drawable.but_8_1, R.drawable.but_8_2));
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				notifyLayoutAction(2);
			}
		});
		addView(back, new AbsoluteLayout.LayoutParams(scale(44), scale(44), 0, scale(3)));

		if (isMall()) {
			initTab();
		} else {
			BorderTextView titleText = new BorderTextView(context, 4, 0, 0xffffff);
			titleText.setText(title);
			titleText.setTextSize(20);
			addView(titleText, new AbsoluteLayout.LayoutParams(scale(220), scale(30), scale(60), scale(9)));
		}

		int infoY = ViewDraw.SCREEN_HEIGHT - scale(26) - scale(150);
		contentLayout = new AbsoluteLayout(context);
		ScrollView scroll = new ScrollView(context);
		scroll.setVerticalScrollBarEnabled(false);
		scroll.addView(contentLayout);
		addView(scroll, new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH, infoY - scale(50), 0, scale(50)));

		infoLayout = new AbsoluteLayout(context);
		infoLayout.setBackgroundResource(R.drawable.bg_buy_detailsbg2);
		addView(infoLayout, new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH, scale(150), 0, infoY));

		ImageView moneyBar = new ImageView(context);
		moneyBar.setBackgroundResource(R.drawable.bar_money);
		addView(moneyBar, new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH, scale(26), 0, ViewDraw.SCREEN_HEIGHT - scale(26)));
		moneyText = new TextView(context);
		moneyText.setTextSize(13);
		moneyText.setTextColor(Color.WHITE);
		moneyText.setGravity(Gravity.CENTER);
		shownMoney = moneyString();
		moneyText.setText(shownMoney);
		addView(moneyText, new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH, scale(26), 0, ViewDraw.SCREEN_HEIGHT - scale(26)));

		if (isMall() && itemShop == null) {
			World.doSend("c=GetPayInfo");
			MainView.setLoadingConnState(87);
		} else {
			initItemList();
		}
		initItemInfo();
	}

	private static int scale(int px) {
		return ViewDraw.SCREEN_WIDTH * px / 320;
	}

	private StateListDrawable pressable(int normal, int pressed) {
		StateListDrawable states = new StateListDrawable();
		states.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(pressed));
		states.addState(View.ENABLED_STATE_SET, getResources().getDrawable(normal));
		return states;
	}

	private boolean isMall() {
		return type == 44 || type == 244;
	}

	/**
	 * The mall's tab strip, a tab per child type; picking one opens that child's shop. Child 1 is
	 * the pay page again and child 2 the VIP shop: with the VIP title Tab_MMO2 leaves them out.
	 */
	private void initTab() {
		String[] tabNames = new String[CHILD_TYPES];
		tabNames[0] = AndroidText.TEXT_CHARGE;
		tabNames[1] = AndroidText.TEXT_VIP_SHOP;
		tabNames[2] = AndroidText.TEXT_VIP_SHOP;
		for (int i = 3; i < CHILD_TYPES; i++) {
			tabNames[i] = AndroidText.TEXT_SHOP + " " + (i - 2);
		}
		tab = new Tab_MMO2(context);
		tab.setTabs(tabNames, -1);
		tab.setCurrentTabByTag("" + (type == 244 ? MainActivity.mainView.shopCityVIPChildType
				: MainActivity.mainView.shopCityChildType));
		tab.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			public void onTabChanged(String tabId) {
				Common.play(1, 0);
				int child = Integer.parseInt(tabId);
				if (type == 244) {
					MainActivity.mainView.shopCityVIPChildType = child;
				} else {
					MainActivity.mainView.shopCityChildType = child;
				}
				MainActivity.mainView.browseShop((short) Common.getShopIDByMenuIndex(type == 244, child));
			}
		});
		addView(tab, new AbsoluteLayout.LayoutParams(scale(184), scale(37), scale(50), scale(11)));

		scrollButton = new ImageView(context);
		scrollButtonRightbg = pressable(R.drawable.but_right_3, R.drawable.but_right_4);
		scrollButtonLeftbg = pressable(R.drawable.but_left_3, R.drawable.but_left_4);
		scrollButton.setBackgroundDrawable(isRight ? scrollButtonLeftbg : scrollButtonRightbg);
		scrollButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Common.play(1, 0);
				isRight = !isRight;
				tab.fullScroll(isRight ? View.FOCUS_RIGHT : View.FOCUS_LEFT);
				v.setBackgroundDrawable(isRight ? scrollButtonLeftbg : scrollButtonRightbg);
			}
		});
		addView(scrollButton, new AbsoluteLayout.LayoutParams(scale(38), scale(33), scale(235), scale(6)));
	}

	/** A row per item: its icon, name and unit price; picking a row shows the item below. */
	private void initItemList() {
		itemView = new ImageView[itemList.size()];
		for (int i = 0; i < itemList.size(); i++) {
			Item item = (Item) itemList.elementAt(i);
			int y = i * scale(46);
			StateListDrawable rowbg = new StateListDrawable();
			rowbg.addState(View.ENABLED_SELECTED_STATE_SET, getResources().getDrawable(R.drawable.bg_shop_prodbar_2));
			rowbg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.bg_shop_prodbar_1));
			itemView[i] = new ImageView(context);
			itemView[i].setBackgroundDrawable(rowbg);
			itemView[i].setId(i);
			itemView[i].setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Common.play(1, 0);
					selectItem = v.getId();
					Common.setOnlySelect(selectItem, itemView);
					count = 1;
					initItemInfo();
				}
			});
			contentLayout.addView(itemView[i], new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH, scale(44), 0, y));

			ImageView icon = new ImageView(context);
			icon.setBackgroundResource(Common.returnItemIamgeID(item.bagIcon, item.grade));
			contentLayout.addView(icon, new AbsoluteLayout.LayoutParams(scale(32), scale(32), scale(12), y + scale(6)));
			TextView name = new TextView(context);
			name.setTextSize(14);
			name.setTextColor(Color.WHITE);
			name.setText(type == 42 ? item.name + "X" + item.quantity : item.name);
			contentLayout.addView(name, new AbsoluteLayout.LayoutParams(scale(250), scale(20), scale(56), y + scale(3)));
			TextView price = new TextView(context);
			price.setTextSize(12);
			price.setTextColor(Color.WHITE);
			price.setText(priceText(item, 1));
			contentLayout.addView(price, new AbsoluteLayout.LayoutParams(scale(250), scale(20), scale(56), y + scale(22)));
		}
	}

	/** The picked item (itemList[selectItem], count of it) or, with none picked, the welcome. */
	public void initItemInfo() {
		infoLayout.removeAllViews();
		if (selectItem < 0 || selectItem >= itemList.size()) {
			TextView welcome = new TextView(context);
			welcome.setTextSize(14);
			welcome.setTextColor(Color.WHITE);
			welcome.setText(AndroidText.HTML_TEXT_SHOP_WELCOME);
			infoLayout.addView(welcome, new AbsoluteLayout.LayoutParams(scale(300), scale(40), scale(10), scale(10)));
			return;
		}
		final Item item = (Item) itemList.elementAt(selectItem);
		ImageView icon = new ImageView(context);
		icon.setBackgroundResource(Common.returnItemIamgeID(item.bagIcon, item.grade));
		infoLayout.addView(icon, new AbsoluteLayout.LayoutParams(scale(40), scale(40), scale(10), scale(10)));
		TextView name = new TextView(context);
		name.setTextSize(14);
		name.setTextColor(Color.WHITE);
		name.setText(item.name);
		infoLayout.addView(name, new AbsoluteLayout.LayoutParams(scale(250), scale(20), scale(58), scale(8)));
		ScrollView descScroll = new ScrollView(context);
		descScroll.setVerticalScrollBarEnabled(false);
		TextView desc = new TextView(context);
		desc.setTextSize(12);
		desc.setTextColor(Color.WHITE);
		desc.setText(Html.fromHtml(Common.returnColorString(item.getDesc())));
		descScroll.addView(desc);
		infoLayout.addView(descScroll, new AbsoluteLayout.LayoutParams(scale(252), scale(62), scale(58), scale(28)));

		TextView price = new TextView(context);
		price.setTextSize(13);
		price.setTextColor(Color.WHITE);
		price.setText(Common.getText(R.string.TOTAL_PRICE) + ":" + priceText(item, count));
		infoLayout.addView(price, new AbsoluteLayout.LayoutParams(scale(300), scale(20), scale(10), scale(94)));

		View.OnClickListener countListener = new View.OnClickListener() {
			public void onClick(View v) {
				Common.play(1, 0);
				int next = count + (v.getId() == 1 ? 1 : -1);
				// a stall sells no more than it holds; the SHOP control carries the count in a byte
				if (next >= 1 && next <= (type == 42 ? item.quantity : 99)) {
					count = next;
					initItemInfo();
				}
			}
		};
		for (int i = 0; i < 2; i++) {
			Button_MMO2 step = new Button_MMO2(context);
			step.setId(i);
			step.setBackgroundDrawable(i == 0 ? pressable(R.drawable.dec_1_1, R.drawable.dec_1_2)
					: pressable(R.drawable.add_1_1, R.drawable.add_1_2));
			step.setOnClickListener(countListener);
			infoLayout.addView(step, new AbsoluteLayout.LayoutParams(scale(24), scale(24), scale(10 + 72 * i), scale(118)));
		}
		TextView countText = new TextView(context);
		countText.setBackgroundResource(R.drawable.but_bg_17);
		countText.setGravity(Gravity.CENTER);
		countText.setTextColor(Color.WHITE);
		countText.setText("" + count);
		infoLayout.addView(countText, new AbsoluteLayout.LayoutParams(scale(40), scale(24), scale(38), scale(118)));

		TextView buy = new TextView(context);
		buy.setBackgroundDrawable(pressable(R.drawable.but_buy_1, R.drawable.but_buy_2));
		buy.setGravity(Gravity.CENTER);
		buy.setTextColor(Color.BLACK);
		buy.setTextSize(16);
		buy.setText(AndroidText.TEXT_BUY);
		buy.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Common.play(1, 0);
				String info = AndroidText.TEXT_BUY_CONFIRM1 + item.name + "X" + count + AndroidText.TEXT_BUY_CONFIRM3
						+ priceText(item, count) + AndroidText.TEXT_BUY_CONFIRM2;
				MessageView confirm = MessageView.getConfirmMessage(context, TYPE_BUY_CONFIRM,
						AndroidText.TEXT_PLEASE_CHOICE, info, true, null, 0);
				if (confirm != null) {
					confirm.setListener(ShopView.this);
					Message msg = MainView.addHandler.obtainMessage(27, confirm);
					MainView.addHandler.sendMessage(msg);
				}
			}
		});
		infoLayout.addView(buy, new AbsoluteLayout.LayoutParams(scale(96), scale(32), scale(214), scale(112)));
	}

	/** The price of n of item: farm coins at the farm shop, else the three moneys. */
	private String priceText(Item item, int n) {
		if (item.money4 > 0) {
			return AndroidText.TEXT_FARM_MONEY + ":" + item.money4 * n;
		}
		return Common.getMoneyText(item.money1 * n, item.money2 * n, item.money3 * n, ":", " ", false);
	}

	private String moneyString() {
		Player p = World.myPlayer;
		if (p == null) {
			return "";
		}
		if (type == 153) {
			return AndroidText.TEXT_FARM_MONEY + ":" + p.money4;
		}
		return Common.getMoneyText(p.money1, p.money2, p.money3, ":", "  ", false);
	}

	/**
	 * Buys count of the picked item at the shop World.shopID (an NPC's shop, or the stall's owner).
	 * Short of the moneys that can be paid for, the player is asked to pay.
	 */
	private void buy() {
		if (selectItem < 0 || selectItem >= itemList.size()) {
			return;
		}
		Item item = (Item) itemList.elementAt(selectItem);
		Control control = Control.create_SHOP(Control.SHOP_OP_BUY, (byte) count, World.countryTax,
				(short) World.shopID, (short) item.id, World.myPlayer.id);
		if (control.execute() == 0) {
			if (World.myPlayer.money1 < item.money1 * count || World.myPlayer.money2 < item.money2 * count) {
				MainActivity.mainView.payWinConfirm();
			} else {
				MainView.alertLayer(Common.getText(R.string.TIPS), Common.getText(R.string.NOT_ENOUGH_MONEY), false);
			}
			return;
		}
		Control.eventResult.addElement(control);
		World.controlUpdate(true, (byte) 6);
		MainView.setLoadingConnState(15);
		if (type == 42) { // the stall, browsed again, lists what is left of it
			World.doSend(World.requestBrowseShop(World.shopID, 0));
		}
	}

	/** Reply 87: the pay choices; picking one orders it (reply 127). */
	public void initPay(String[] names, int[] values) {
		contentLayout.removeAllViews();
		contentLayout.setBackgroundResource(R.drawable.bg_charge_00);
		for (int i = 0; i < names.length; i++) {
			TextView choice = new TextView(context);
			choice.setBackgroundDrawable(pressable(R.drawable.but_charge1, R.drawable.but_charge2));
			choice.setGravity(Gravity.CENTER);
			choice.setTextColor(Color.BLACK);
			choice.setTextSize(16);
			choice.setText(names[i] + " (" + values[i] + ")");
			choice.setId(i);
			choice.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Common.play(1, 0);
					Common.currentOP = v.getId();
					World.doSend("c=DdlePay&o=" + Common.currentOP);
					MainView.setLoadingConnState(127);
				}
			});
			contentLayout.addView(choice, new AbsoluteLayout.LayoutParams(scale(260), scale(40), scale(30), scale(10) + i * scale(50)));
		}
	}

	/** Reply 111: the store's in-app billing of pay choice op, which this build has not. */
	public static void doInappBilling(int op) {
		MainView.alertLayer(Common.getText(R.string.ERROR), AndroidText.TEXT_ANDROID_IAP_NOT_SUPPORT, false);
		Common.currentOP = -1;
	}

	/** Reply 127: the order goes to the pay SDK, whose answer MainActivity's pay callback shows. */
	public static void doQuickPay(final OrderStatus os) {
		MainActivity.mainActivity.runOnUiThread(new Runnable() {
			public void run() {
				Payment.getInstance().pay(MainActivity.mainActivity, os.orderNo, os.goodsName, os.amount);
			}
		});
	}

	public void processLayoutAction(MMO2LayOut layout, int action) {
		Message msg = MainView.decHandler.obtainMessage(27, layout);
		MainView.decHandler.sendMessage(msg);
		if (layout.type == TYPE_BUY_CONFIRM && action == 1) {
			buy();
		}
	}

	public void processLayoutClose(MMO2LayOut layout) {
	}

	@Override
	public void clean() {
	}

	@Override
	public void drawLayout(Canvas canvas, int width, int height, Paint paint) {
	}

	@Override
	public String getActionText() {
		return null;
	}

	@Override
	public void handleKey(int keyCode, int who) {
	}

	/** The money bar follows the player's money (a purchase's reply 15 changes it). */
	@Override
	public void logic() {
		final String money = moneyString();
		if (!money.equals(shownMoney)) {
			shownMoney = money;
			post(new Runnable() {
				public void run() {
					moneyText.setText(money);
				}
			});
		}
	}
}
