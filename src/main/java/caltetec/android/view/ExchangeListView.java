/*
 * Shows a paged, scrollable list of buy orders for an exchange screen, with a fixed header row and
 * a "more" footer that asks the server for the next page. The constructor builds the header, the
 * list and the footer, then loads the orders held in World.buyOrderList. Later pages arrive
 * through addItemsToList. Each change to buyOrderList ends in setList, which gives a new adapter a
 * copy of the list and restores the saved scroll position on the UI thread. The view type chooses
 * the first column label, the page request type and what tapping a row does.
 */
package caltetec.android.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.os.Message;
import android.text.Html;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsoluteLayout;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alteto.quick.MainActivity;
import com.alteto.quick.R;
import com.lantenor.empire.utility.RClassReader;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import caltetec.android.main.AndroidText;
import caltetec.android.main.BuyOrder;
import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.PlayerBag;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

public class ExchangeListView extends MMO2LayOut {
	Context context;
	private AbsoluteLayout.LayoutParams params = null;
	public int itemID = 0;
	/**
	 * Bag slot of the item to supply. While it is -1, row taps in type 64 do nothing.
	 */
	public short buyOrderPos = -1;
	/**
	 * Amount that refreshItemFromList subtracts from an order's remaining count; it is reset to 0
	 * once that order is found in the list.
	 */
	public int supplyValue = 0;
	private buyOrderListAdapter eAdapter = null;
	private View buyOrderFooterView = null;
	private ListView lvBuyOrder = null;
	/**
	 * True when the last page delivered held a full 15 orders; it decides whether setFooter shows
	 * the "more" footer.
	 */
	private boolean hasMore = false;
	/**
	 * First visible row, recorded on every scroll, so setList can reselect it after swapping
	 * adapters instead of jumping back to the top.
	 */
	private int empireTopBuyOrder = 0;
	private ArrayList<BuyOrder> buyOrderList = new ArrayList<BuyOrder>();
	public BuyOrder selectBuyOrder;
	ExchangeListView exchangeListView;

	public ExchangeListView(Context context, short viewType, String title,
			int itemid) {
		super(context, viewType);
		this.context = context;
		// Must be set before initTitle, which reads exchangeListView.type to pick the first column
		// label.
		this.exchangeListView = this;
		this.itemID = itemid;
		if (title == null)
			title = "";
		initTitle(title);
		// Starts from an empty copy; addItemsToList replaces this adapter through setList at the
		// end of the constructor.
		eAdapter = new buyOrderListAdapter(this.context,
				(List<BuyOrder>) this.buyOrderList.clone());
		buyOrderFooterView = buildItemListFooter();
		lvBuyOrder = new ListView(this.context);
		lvBuyOrder.setDividerHeight(0);
		lvBuyOrder.setCacheColorHint(Color.GRAY);
		// The footer is added before setAdapter; older Android versions reject addFooterView once
		// an adapter is set.
		lvBuyOrder.addFooterView(buyOrderFooterView);
		// hasMore is still false here, so the footer starts hidden until setFooter rebuilds it.
		if(!hasMore){
			buyOrderFooterView.setVisibility(View.INVISIBLE);
		}
		lvBuyOrder.setAdapter(eAdapter);
		lvBuyOrder.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				empireTopBuyOrder = firstVisibleItem;
			}
		});
		// Sizes are scaled from a 320-pixel design width. For example, SCREEN_WIDTH 640 gives
		// width 624, height 362, x 8 and y 122.
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH
				- (ViewDraw.SCREEN_WIDTH * 8 / 320), ViewDraw.SCREEN_WIDTH
				* (181) / 320, ViewDraw.SCREEN_WIDTH * 4 / 320,
				ViewDraw.SCREEN_WIDTH * (61) / 320);
		this.addView(lvBuyOrder, params);
		// Loads the first page, which also sets hasMore and the footer.
		addItemsToList(World.buyOrderList);
	}

	public void initTitle(String title) {
		ImageView bg = new ImageView(context);
		bg.setBackgroundResource(RClassReader.drawable.bg_exchange_list);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH,
				ViewDraw.SCREEN_WIDTH * (247) / 320, 0, 0);
		this.addView(bg, params);

		BorderTextView tevTitle = new BorderTextView(context,
				3, 0, 0xffffff);
		tevTitle.setText(title);
		tevTitle.setTextSize(Common.PAINT_TEXT_SIZE_15);
		params = new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				ViewDraw.SCREEN_WIDTH * 116 / 320, ViewDraw.SCREEN_WIDTH * 3
						/ 320);
		this.addView(tevTitle, params);
		ImageView line2_1 = new ImageView(context);
		line2_1.setBackgroundResource(RClassReader.drawable.list_2_1);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH
				- (ViewDraw.SCREEN_WIDTH * 8 / 320), ViewDraw.SCREEN_WIDTH
				* (36) / 320, ViewDraw.SCREEN_WIDTH * 4 / 320,
				ViewDraw.SCREEN_WIDTH * (25) / 320);
		this.addView(line2_1, params);
		TextView tevName = new TextView(context);
		tevName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_13);
		tevName.setTextColor(Color.rgb(45,39,15));
		tevName.setGravity(Gravity.LEFT);
		// Type 64 lists orders by buyer name, so the heading says buyer; every other type says
		// item.
		if(exchangeListView.type == 64){
			tevName.setText(AndroidText.TEXT_BUYER_EXCHANGE);
		}else{
			tevName.setText(AndroidText.TEXT_ITEM_EXCHANGE);
		}
		
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 120 / 320,
				ViewDraw.SCREEN_WIDTH * 36 / 320, ViewDraw.SCREEN_WIDTH
						* (5) / 320, ViewDraw.SCREEN_WIDTH * (35) / 320);
		this.addView(tevName, params);
		TextView tevNumbers = new TextView(context);
		tevNumbers.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_13);
		tevNumbers.setTextColor(Color.rgb(45,39,15));
		tevNumbers.setGravity(Gravity.CENTER);
		tevNumbers.setText(AndroidText.TEXT_REMAIN_COUNT_EXCHANGE);
		params = new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				ViewDraw.SCREEN_WIDTH * 36 / 320, ViewDraw.SCREEN_WIDTH
						* (130) / 320, ViewDraw.SCREEN_WIDTH * (25) / 320);
		this.addView(tevNumbers, params);
		TextView tevMoney = new TextView(context);
		tevMoney.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_13);
		tevMoney.setTextColor(Color.rgb(45,39,15));
		tevMoney.setGravity(Gravity.RIGHT);
		tevMoney.setText(AndroidText.TEXT_PRICE_EXCHANGE);
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 90 / 320, ViewDraw.SCREEN_WIDTH * 36
						/ 320, ViewDraw.SCREEN_WIDTH * (195) / 320,
				ViewDraw.SCREEN_WIDTH * (35) / 320);
		this.addView(tevMoney, params);

	}

	@Override
	public void clean() {

	}

	@Override
	public void handleKey(int keyCode, int count) {

	}

	@Override
	public void drawLayout(Canvas canvas, int width, int height, Paint p) {
	}

	@Override
	public String getActionText() {
		return null;
	}

	@Override
	public void logic() {
	}

	/**
	 * The footer's normal background depends on the parity of the current list size: an even size
	 * uses list_2_1 and an odd size uses list_2_2. For example, 15 orders give list_2_2. Both
	 * cases use list_2_3 when pressed.
	 */
	private View buildItemListFooter() {
		StateListDrawable drawables = new StateListDrawable();
		if (buyOrderList.size() % 2 == 0) {
			drawables.addState(PRESSED_ENABLED_STATE_SET, getResources()
					.getDrawable(R.drawable.list_2_3));
			drawables.addState(ENABLED_STATE_SET, getResources().getDrawable(
					R.drawable.list_2_1));
		} else {
			drawables.addState(PRESSED_ENABLED_STATE_SET, getResources()
					.getDrawable(R.drawable.list_2_3));
			drawables.addState(ENABLED_STATE_SET, getResources().getDrawable(
					R.drawable.list_2_2));
		}
		TextView tevMore = new TextView(context);
		tevMore.setBackgroundDrawable(drawables);
		tevMore.setText(AndroidText.TEXT_MORE);
		tevMore.setTextColor(Color.BLACK);
		tevMore.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_16);
		tevMore.setGravity(Gravity.CENTER);
		tevMore.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				// Maps the view type to a request type: 64 gives 2, 65 gives 3, and anything else
				// gives 1.
				int _type = 1;
				if (exchangeListView.type == 64) {
					_type = 2;
				} else if (exchangeListView.type == 65) {
					_type = 3;
				} else {
					_type = 1;
				}
				// The page counter is static in MainView and is raised before the request, so each
				// tap asks for the next page. The page size of 15 matches the full-page test in
				// addItemsToList.
				MainView.buyOrderPage++;
				World.doSend(World.requestBrowseBuyOrder(_type,
						exchangeListView.itemID, MainView.buyOrderPage,
						15));
				MainView.setLoadingConnState(95);
			}
		});
		return tevMore;
	}

	/**
	 * Caches a row's layout and its three cells so recycled rows are rebound rather than rebuilt.
	 */
	static class ViewHolder {
		TextView tvName;
		TextView remainCountTev;
		TextView tvMoney;
		AbsoluteLayout layout;

	}

	public class buyOrderListAdapter extends ArrayAdapter<BuyOrder> {
		public buyOrderListAdapter(Context context, List<BuyOrder> objects) {
			super(context, 0, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			BuyOrder buyOrder = buyOrderList.get(position);
			ViewHolder holder = null;
			View v = convertView;
			if (v == null) {
				holder = new ViewHolder();
				AbsoluteLayout layout = new AbsoluteLayout(context);
				holder.layout = layout;
				v = layout;
				TextView tevName = new TextView(context);
				tevName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_13);
				tevName.setTextColor(Color.rgb(45,39,15));
				tevName.setGravity(Gravity.LEFT);
				if (exchangeListView.type == 64) {
					tevName.setText(buyOrder.buyerName);
				} else {
					tevName.setText(buyOrder.itemName);
				}
				AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(
						ViewDraw.SCREEN_WIDTH * 120 / 320,
						AbsoluteLayout.LayoutParams.WRAP_CONTENT, 0,
						ViewDraw.SCREEN_WIDTH * (10) / 320);
				layout.addView(tevName, params);
				holder.tvName = tevName;
				TextView tevRemainCount = new TextView(context);
				tevRemainCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_13);
				tevRemainCount.setTextColor(Color.rgb(45,39,15));
				tevRemainCount.setGravity(Gravity.CENTER);
				tevRemainCount.setText(buyOrder.remainCount + "");
				params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH
						* 60 / 320, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
						ViewDraw.SCREEN_WIDTH * (125) / 320,
						ViewDraw.SCREEN_WIDTH * (10) / 320);
				layout.addView(tevRemainCount, params);
				holder.remainCountTev = tevRemainCount;
				TextView money = new TextView(context);
				money.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_13);
				money.setTextColor(Color.rgb(45,39,15));
				money.setGravity(Gravity.RIGHT);
				money.setText(buyOrder.getUnitPriceText());
				params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH
						* 120 / 320, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
						ViewDraw.SCREEN_WIDTH * (190) / 320,
						ViewDraw.SCREEN_WIDTH * (10) / 320);
				layout.addView(money, params);
				holder.tvMoney = money;
				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}
			StateListDrawable drawables = new StateListDrawable();
			// Rows alternate by position: even rows use list_2_2, odd rows use list_2_1, and every
			// row uses list_2_3 when pressed.
			if (position % 2 == 0) {
				drawables.addState(PRESSED_ENABLED_STATE_SET, getResources()
						.getDrawable(R.drawable.list_2_3));
				drawables.addState(ENABLED_STATE_SET, getResources()
						.getDrawable(R.drawable.list_2_2));
			} else {
				drawables.addState(PRESSED_ENABLED_STATE_SET, getResources()
						.getDrawable(R.drawable.list_2_3));
				drawables.addState(ENABLED_STATE_SET, getResources()
						.getDrawable(R.drawable.list_2_1));
			}
			holder.layout.setBackgroundDrawable(drawables);
			if (exchangeListView.type == 64) {
				holder.tvName.setText(Html.fromHtml("<b><u>"
						+ buyOrder.buyerName + "</u></b>"));
			} else {
				holder.tvName.setText(Html.fromHtml("<b><u>"
						+ buyOrder.itemName + "</u></b>"));
			}
			holder.remainCountTev.setText(Html.fromHtml("<b><u>"
					+ buyOrder.remainCount + "</u></b>"));
			holder.tvMoney.setText(Html.fromHtml("<b><u>"
					+ buyOrder.getUnitPriceText() + "</u></b>"));
			// A new listener is attached on each bind so it captures this row's current position.
			holder.layout
					.setOnClickListener(new ListOnClickListener(position));
			return v;
		}

		class ListOnClickListener implements View.OnClickListener {
			private int _position;

			ListOnClickListener(int position) {
				_position = position;
			}

			@Override
			public void onClick(View v) {
				MessageView message = null;
				selectBuyOrder = buyOrderList.get(_position);
				String title = AndroidText.TEXT_ORDER;
				if (exchangeListView.type == 63) {

					// Type 63 opens dialog 67, showing the order details with a revocation button.
					message = MessageView.getDialogMessage(context,
							(short) 67, title,
							selectBuyOrder.getDetailText(),
							AndroidText.TEXT_REVOCATION_EXCHANGE, true, true);
				} else if (exchangeListView.type == 64) {
					if (buyOrderPos == -1) {
						return;
					}
					int _r = selectBuyOrder.remainCount;
					// Refuses to open the supply dialog when the order has nothing left to fill,
					// and tells the player the remaining count is 0.
					if (_r <= 0) {
						MainView.alertLayer(
								Common.getText(R.string.INFO),
								Common.getText(R.string.REMAIN)
										+ Common.getText(R.string.NUM) + "0",
								false);
						return;
					}
					PlayerBag bag = World.getMyplayerBag();
					if (bag == null) {
						return;
					}
					// the supply count is capped by both the bag stack and the order's remaining count
					int _myRemain = bag.getBagItemSizeByPos(buyOrderPos);
					if (_myRemain > _r) {
						_myRemain = _r;
					}
					// The hint shows the allowed range. For example, a stack of 20 against 8
					// remaining gives "1-8".
					message = MessageView
							.getInputDialogMessage(context,
									(short) 68,
									AndroidText.TEXT_SUPPLY
											+ AndroidText.TEXT_COUNT, "",
									AndroidText.TEXT_SELL, "1-" + _myRemain,
									InputType.TYPE_CLASS_NUMBER);
				} else if (exchangeListView.type == 65) {
					MainView.alertLayer(title,
							selectBuyOrder.getDetailText(), false);
				}
				// Dialogs are not shown directly. They go to MainView.addHandler as message 12,
				// with MainView as listener and this view as the attached object.
				if (message != null) {
					message.setListener(MainActivity.mainView);
					message.setObj(exchangeListView);
					Message createMessage = MainView.addHandler.obtainMessage(
							12, message);
					MainView.addHandler.sendMessage(createMessage);
				}
			}
		}
	}

	/**
	 * Removes the order by equals, rebuilds the footer with the unchanged hasMore, then rebinds a
	 * copy of the list. A null order or list changes nothing.
	 */
	public void deleteItemFromList(BuyOrder buyOrder) {
		if (buyOrderList != null && buyOrder != null) {
			buyOrderList.remove(buyOrder);
			setFooter(hasMore);
			setList((List<BuyOrder>) buyOrderList.clone());
			return;
		}
	}

	/**
	 * Subtracts supplyValue from the order's remaining count, clamped at 0, and stores it as a
	 * short. For example, 5 remaining and 8 supplied gives 0. If the order is not in the list,
	 * nothing is updated, supplyValue is kept and only the footer is rebuilt.
	 */
	public void refreshItemFromList(BuyOrder buyOrder) {
		if (buyOrderList != null && buyOrder != null) {
			int _remain = buyOrder.remainCount - supplyValue;
			if (_remain < 0) {
				_remain = 0;
			}
			int index = buyOrderList.indexOf(buyOrder);
			if (index >= 0) {
				buyOrder.remainCount = (short) _remain;
				buyOrderList.set(index, buyOrder);
				supplyValue = 0;
				setList((List<BuyOrder>) buyOrderList.clone());
			}
			setFooter(hasMore);
			return;
		}
	}

	/**
	 * Appends a page of orders. A page with fewer than 15 orders is treated as the last one. A
	 * full page of exactly 15 keeps the footer, even when the server has nothing more to send.
	 */
	public void addItemsToList(Vector<BuyOrder> itemList) {
		int size = itemList.size();
		for (int i = 0; i < size; i++) {
			buyOrderList.add(itemList.get(i));
		}
		if (size < 15) {
			hasMore = false;
		} else {
			hasMore = true;
		}
		setFooter(hasMore);
		setList((List<BuyOrder>) buyOrderList.clone());
	}

	/**
	 * The adapter swap is posted to the list so it runs on the UI thread after earlier queued
	 * footer changes, and setSelection keeps the scroll position.
	 */
	public void setList(final List<BuyOrder> list) {
		eAdapter = new buyOrderListAdapter(context, list);
		lvBuyOrder.post(new Runnable() {
			public void run() {
				lvBuyOrder.setAdapter(eAdapter);
				lvBuyOrder.setSelection(empireTopBuyOrder);
			}
		});
	}

	/**
	 * The old footer is always removed and a new one is built, so its background parity matches
	 * the current list size. Posting keeps this ordered with the adapter swaps in setList.
	 */
	private void setFooter(final boolean hasFooter) {
		lvBuyOrder.post(new Runnable() {
			public void run() {
				lvBuyOrder.removeFooterView(buyOrderFooterView);
				if (hasFooter) {
					buyOrderFooterView = buildItemListFooter();
					lvBuyOrder.addFooterView(buyOrderFooterView);

				}
			}
		});
	}
}
