/*
 * Builds the market-stall screen where the local player picks bag items, prices them in three
 * currencies and opens or withdraws a stall. The constructor draws the frame and currency bar,
 * then takes one of two paths. If the player's mode is 3, it asks the server for the player's own
 * shop. Otherwise it runs the sub-password and solo checks and shows the bag grid through
 * initStall, initBag and refreshBag. Tapping a slot leads to initItemInfo, then initStallEditUI,
 * and confirming a price rebuilds the pending-shop list with initMyTempShop. The shared fields
 * selectItemFromBag, selectItemFromItemList, itemList, itemInfoLayout and bagLayout carry state
 * between these steps, and list rows are drawn by ItemListAdapter.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.os.Message;
import android.text.Html;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alteto.quick.MainActivity;
import com.alteto.quick.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.Control;
import caltetec.android.main.Item;
import caltetec.android.main.MainView;
import caltetec.android.main.Player;
import caltetec.android.main.PlayerBag;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

/**
 * Acts as its own LayoutListener, so the withdraw dialogs opened from the shop list report back
 * through processLayoutAction.
 */
public class StallView extends MMO2LayOut implements LayoutListener{
	/**
	 * Type code given to the withdraw-item MessageView; processLayoutAction compares form.type
	 * against it to route the dialog's answer to processRevocationStall.
	 */
	public static final short TYPE_REVOCATION_STALL = 0;
	/** 宽度缩放值 */
	public final double WIDTH_RATIO = ViewDraw.SCREEN_WIDTH / 100.0;	
	/** 高度缩放值 */
	public final double HEIGHT_RATIO = ViewDraw.SCREEN_HEIGHT / 100.0;
	/**
	 * eAdapter and lvItem are replaced each time a shop list is built. setItemList needs lvItem to
	 * exist already, so it can only run after initMyTempShop or initMyShop has created the
	 * ListView.
	 */
	private ItemListAdapter eAdapter = null;
	private ListView lvItem = null;
	/** item info layout */
	public AbsoluteLayout itemInfoLayout;
	/** bag layout */
	AbsoluteLayout bagLayout;
	/** 主体布局 */
	public AbsoluteLayout conentLayout = null;
	/** 布置组件 */
	private AbsoluteLayout.LayoutParams params = null;
	/**
	 * Backing rows for the shop list. ItemListAdapter.getView reads rows from here, not from the
	 * cloned list it was built with, so this list and the adapter's copy must be kept the same
	 * size.
	 */
	private ArrayList<Item> itemList = new ArrayList<Item>();	
	/** main player */
	Player model;
	Context context;
	EditText_MMO2 countEtv;
	EditText_MMO2 money1Etv;
	EditText_MMO2 money2Etv;
	EditText_MMO2 money3Etv;
	TextView money3Tev;
	TextView money2Tev;
	TextView money1Tev;
	
	/**
	 * Bag item last tapped in the grid. initItemInfo, initStallEditUI and the OK handler all act
	 * on it.
	 */
	Item selectItemFromBag;
	/**
	 * Shop-list row last tapped. It is the item that processRevocationStall withdraws when the
	 * dialog returns action 1.
	 */
	Item selectItemFromItemList;
	/**
	 * Builds the frame (background, money bar, three currency counters, bottom strip) before the
	 * mode-specific content. An early return still leaves that frame in place with an empty
	 * conentLayout.
	 */
	public StallView(Context context,short type,Player player)
	{
		super(context, type);
		model = player;
		this.context = context;
		//创建界面
		ImageView backgroung = new ImageView(this.context);
		backgroung.setBackgroundResource(R.drawable.bg_26_4_top);
		//moneybar
		ImageView moneybar = new ImageView(context);
		moneybar.setBackgroundResource(R.drawable.bar_money);
		AbsoluteLayout.LayoutParams moneybarParams = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH, 30*ViewDraw.WIDTH_RATIO, 0, ViewDraw.SCREEN_HEIGHT- 30*ViewDraw.WIDTH_RATIO);
		// Background rectangle, used again to place the bottom strip. With HEIGHT_RATIO 8.0,
		// backgroundY = 80-1 = 79 and backgroundHeight = 644+1 = 645.
		int backgroundY = (int)(10*HEIGHT_RATIO)-1;
		int backgroundHeight = (int)(80.5*HEIGHT_RATIO)+1;
		AbsoluteLayout.LayoutParams backgroungParams = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH, backgroundHeight, 0, backgroundY);
		this.addView(backgroung, params = backgroungParams);
		this.addView(moneybar, params = moneybarParams);
		//money3
		money3Tev = new TextView(this.context);
		money3Tev.setTextSize(13);
		money3Tev.setTextColor(Color.WHITE);
		money3Tev.setGravity(Gravity.CENTER);
		// Amounts above one million are shown in thousands using integer division. For example,
		// 2,345,678 becomes "2345k", while exactly 1,000,000 stays in full.
		String money3String = model.money3+"";
		if (model.money3 > 1000000){
			money3String = model.money3 /1000 +"k";
		}
		money3Tev.setText(money3String);
		AbsoluteLayout.LayoutParams money3evParams = new AbsoluteLayout.LayoutParams(71*ViewDraw.WIDTH_RATIO, 17*ViewDraw.WIDTH_RATIO, 25*ViewDraw.WIDTH_RATIO , ViewDraw.SCREEN_HEIGHT- 25*ViewDraw.WIDTH_RATIO);
		this.addView(money3Tev,params = money3evParams);
		//money2
		money2Tev = new TextView(this.context);
		money2Tev.setTextSize(13);
		money2Tev.setTextColor(Color.WHITE);
		money2Tev.setGravity(Gravity.CENTER);
		String money2String = model.money2+"";
		if (model.money2 > 1000000){
			money2String = model.money2 /1000 +"k";
		}
		money2Tev.setText(money2String);
		// The three counters share a y position and are spaced by SCREEN_WIDTH/3: money3 in the
		// first third, money2 in the second, money1 in the last.
		AbsoluteLayout.LayoutParams money2evParams = new AbsoluteLayout.LayoutParams(71*ViewDraw.WIDTH_RATIO, 17*ViewDraw.WIDTH_RATIO, 25*ViewDraw.WIDTH_RATIO+ViewDraw.SCREEN_WIDTH/3 , ViewDraw.SCREEN_HEIGHT- 25*ViewDraw.WIDTH_RATIO);
		this.addView(money2Tev,params = money2evParams);
		//money1
		money1Tev = new TextView(this.context);
		money1Tev.setTextSize(13);
		money1Tev.setTextColor(Color.WHITE);
		money1Tev.setGravity(Gravity.CENTER);
		String money1String = model.money1+"";
		if (model.money1 > 1000000){
			money1String = model.money1 /1000 +"k";
		}
		money1Tev.setText(money1String);
		AbsoluteLayout.LayoutParams money1evParams = new AbsoluteLayout.LayoutParams(71*ViewDraw.WIDTH_RATIO, 17*ViewDraw.WIDTH_RATIO, 25*ViewDraw.WIDTH_RATIO+(ViewDraw.SCREEN_WIDTH/3)*2 , ViewDraw.SCREEN_HEIGHT- 25*ViewDraw.WIDTH_RATIO);
		this.addView(money1Tev,params = money1evParams);
		ImageView bottom = new ImageView(this.context);
		bottom.setBackgroundResource(R.drawable.bottom);	
		// The bottom strip fills whatever is left between the end of the background and the top of
		// the 30-unit money bar.
		int height=ViewDraw.SCREEN_HEIGHT-backgroundY-backgroundHeight-30*ViewDraw.WIDTH_RATIO;
		AbsoluteLayout.LayoutParams bottomParams = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH, height, 0, backgroundY+backgroundHeight);
		this.addView(bottom, params = bottomParams);
		
		conentLayout =  new AbsoluteLayout(this.context);
		// conentLayout starts just below the top 10% of the screen and hosts every later panel:
		// the item info panel, the bag grid and the shop lists.
		AbsoluteLayout.LayoutParams contentParams = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH,ViewDraw.SCREEN_HEIGHT - (int)(10*HEIGHT_RATIO)-1,
				0, (int)(10*HEIGHT_RATIO)+1);
		addView(conentLayout, params = contentParams);
		// Mode 3 only requests the player's own shop and shows the loading state. The list itself
		// is built later from the server reply, not here.
		if (model.mode==3)//摆摊
			{
				//去服务器获取摊位信息
				conentLayout.setBackgroundResource(R.drawable.bg_supply_list2);
				String command =  World.requestBrowseShop(((Player) World.myPlayer).id, 0);
				World.doSend(command);
				// World.shopID is set to the player's own id so the shop reply can be matched to
				// this request.
				World.shopID = ((Player) World.myPlayer).id;
				MainView.setLoadingConnState(80);
			}
		else
		{
			// Both checks below end construction early. The sub-password path also closes every
			// open layout before prompting.
			if( Common.needCheckSubPassword())
			{
				MainActivity.mainView.closeAllLayout();
				MainActivity.mainView.doSubPasswordCheck();
				return;
			}
			// Trading is refused while the player is not solo, and an error alert is shown
			// instead.
			if(!World.myPlayer.isSolo())
			{
				MainView.alertLayer(Common.getText(R.string.ERROR), Common.getText(R.string.IN_TEAM_CANNOT_TRADE),false);
				return;
			}
			PlayerBag myPlayerBag = World.getMyplayerBag();
			if (myPlayerBag == null)return;
			// Any earlier stall selection in the bag is cleared before the grid is built, so the
			// grid starts from the bag's unstalled state.
			myPlayerBag.cleanStall();
			initStall();
		}
	}
	/**
	 * The remaining overrides of MMO2LayOut do nothing. This view works entirely through child
	 * Android views and their listeners, not through drawLayout, logic or handleKey.
	 */
	@Override
	public void clean() {
		
	}

	@Override
	public void drawLayout(Canvas canvas, int x, int y, Paint paint) {

	}

	@Override
	public String getActionText() {
		return null;
	}

	@Override
	public void handleKey(int keyCode, int keyEventType) {

	}

	@Override
	public void logic() {

	}
	
	/** 初始化自己的详细临时摊位 */
	public void initMyTempShop() {
		// Builds the pending shop inside itemInfoLayout: a panel with a title, the list of items
		// already priced (read from World.itemShop) and a button that sends the open-shop request.
		// Callers empty itemInfoLayout before calling this.
		AbsoluteLayout contentBg = new AbsoluteLayout(context);
		contentBg.setBackgroundResource(R.drawable.bg_exchange);
		int roomHeight = (int)(48*HEIGHT_RATIO)+1;
		AbsoluteLayout.LayoutParams contentBgParams = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH,
				roomHeight, 0,
				(int)(2*HEIGHT_RATIO)+1);
		itemInfoLayout.addView(contentBg, params = contentBgParams);

		BorderTextView title = new BorderTextView(context, 3, 0, 16777215);
		title.setText(AndroidText.TEXT_MY_SHOP);
		title.setTextSize(15*ViewDraw.WIDTH_RATIO);

		int x = (ViewDraw.SCREEN_WIDTH-70*ViewDraw.WIDTH_RATIO)/2;
		AbsoluteLayout.LayoutParams titleParams = new AbsoluteLayout.LayoutParams(
				-2,
				ViewGroup.LayoutParams.WRAP_CONTENT, x,
				6*ViewDraw.WIDTH_RATIO);

		contentBg.addView(title, params = titleParams);

		// list layer
		itemList.clear();
		// itemList is emptied first so addItemsToList below does not append World.itemShop a
		// second time. The adapter starts on an empty clone and is replaced once the items are
		// added.
		List<Item> item = (List<Item>) itemList.clone();

		eAdapter = new ItemListAdapter(context, item);
		lvItem = new ListView(context);
		lvItem.setDividerHeight(0);
		//设置列表的缓存背景色
		lvItem.setCacheColorHint(Color.GRAY);
		lvItem.setAdapter(eAdapter);
		// Tapping a row opens a MessageView of type TYPE_REVOCATION_STALL with this view as its
		// listener. The dialog is shown by posting message 12 to MainView.addHandler, and the
		// answer comes back through processLayoutAction.
		lvItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {				
				// Positions past the end of itemList are ignored, because the adapter can render
				// placeholder rows for them.
				if (position >= itemList.size())
					return;
				selectItemFromItemList = itemList.get(position);
				MessageView view = null;
				Message msg = null;
				view = MessageView.getDialogMessage(
						context, TYPE_REVOCATION_STALL,
						AndroidText.TEXT_ITEM_EXCHANGE,
						selectItemFromItemList.getDesc(),
						AndroidText.TEXT_REVOCATION_EXCHANGE, true, true);
				if (view != null) {
					view.setListener(StallView.this);
					msg = MainView.addHandler.obtainMessage(
							12, view);
					MainView.addHandler.sendMessage(msg);
				}
			}
		});
		lvItem.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {

			}
			@Override
			public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {

			}
		});
		int layerWidth = ViewDraw.SCREEN_WIDTH; 
		// The list sits between the title and the button bar: the 58-unit bar height and a 5%
		// margin are taken from the panel height.
		int layerHeight = roomHeight- 58*ViewDraw.WIDTH_RATIO - (int)(5*HEIGHT_RATIO);               
		int layerX = 0 ;
		int layerY = 16*ViewDraw.WIDTH_RATIO + (int)(2*HEIGHT_RATIO)+1;

		// 坐标设置
		AbsoluteLayout.LayoutParams LayerParams = new AbsoluteLayout.LayoutParams(layerWidth, layerHeight, layerX, layerY);
		contentBg.addView(lvItem, params = LayerParams);

		// Must run after lvItem is created and added, because addItemsToList finishes with
		// setItemList, which sets the adapter on lvItem.
		addItemsToList( World.itemShop);

		//addBar
		int barWidth = ViewDraw.SCREEN_WIDTH;
		int barHeight = 58*ViewDraw.WIDTH_RATIO;
		int barX = 0 ;
		// Puts the bar at the bottom of the panel. The panel's own top offset (2%) is added and a
		// 3% margin is subtracted.
		int barY = roomHeight - barHeight + (int)(2*HEIGHT_RATIO)+1 - (int)(3*HEIGHT_RATIO);               

		ImageView barImageView = new ImageView(context);
		barImageView.setBackgroundResource(R.drawable.bar_myshop);
		AbsoluteLayout.LayoutParams barImageViewParams = new AbsoluteLayout.LayoutParams(barWidth, barHeight, barX, barY);
		contentBg.addView(barImageView, params = barImageViewParams);

		//摆摊button
		TextView button =  new TextView(context);
		button.setTextColor(Color.rgb(45, 28, 29));
		button.setTextSize(14);
		button.setGravity(Gravity.CENTER);
		button.setText(AndroidText.TEXT_BUILD_MY_SHOP);
		StateListDrawable buttonSelector = new StateListDrawable();  
		buttonSelector.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_f_2));  
		buttonSelector.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_f_1));       

		button.setBackgroundDrawable(buttonSelector);  
		// Sends every priced item in one open-shop request. Each item's getShopSellData string is
		// concatenated and passed to requestOpenShop. Loading state 77 is shown while waiting.
		button.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) 
			{	
				MainActivity.mainView.closeAllLayout();
				PlayerBag pb = World.getMyplayerBag();
				// World.itemShop is refreshed from the bag before it is counted, so the count and
				// the loop below see the current selection.
				pb.updateShopItemList(World.itemShop);
				int shopItemCount = World.itemShop.size();
				// With no priced items, only a tip is shown and nothing is sent. The layouts have
				// already been closed by then.
				if( shopItemCount == 0 )
				{
					MainView.alertLayer(Common.getText(R.string.TIPS), Common.getText(R.string.NO_SHOP_ITEM),false);
					return;
				}
				String shopItemString=""; 
				for(int i=0;i<shopItemCount;i++)
				{
					Item shopItem = (Item)World.itemShop.elementAt(i);
					// Null entries are skipped. Slot, quantity and the three prices go into each
					// item's record, with slot and quantity narrowed to byte.
					if( shopItem == null )continue;
					shopItemString += World.getShopSellData((byte)shopItem.slotPos, (byte)shopItem.sellQuantity, shopItem.sellMoney1, shopItem.sellMoney2,shopItem.sellMoney3, shopItem.id);
				}

				String cmd =World.requestOpenShop(shopItemString);
				MainView.setLoadingConnState(77);
				World.doSend(cmd);
			}
		});

		int width = 92*ViewDraw.WIDTH_RATIO;
		int height = 36*ViewDraw.WIDTH_RATIO;
		int buttonX = (ViewDraw.SCREEN_WIDTH-92*ViewDraw.WIDTH_RATIO)/2 ;
		int offset = (barHeight - 36*ViewDraw.WIDTH_RATIO)/2;
		int buttonY = barY + offset;
		AbsoluteLayout.LayoutParams buttonParams = new AbsoluteLayout.LayoutParams(width, height, buttonX, buttonY);

		contentBg.addView(button, params = buttonParams);
	}

	/** 初始化自己的摊位 */
	public void initMyShop()
	{
		// Builds the list of the player's open shop directly in conentLayout, with a button that
		// closes the shop through a Control command.
		BorderTextView title = new BorderTextView(context, 3, 0, 16777215);
		title.setText(AndroidText.TEXT_MY_SHOP);
		title.setTextSize(15);
		
		int x = (ViewDraw.SCREEN_WIDTH-70*ViewDraw.WIDTH_RATIO)/2;
		AbsoluteLayout.LayoutParams titleParams = new AbsoluteLayout.LayoutParams(
				-2, 
				ViewGroup.LayoutParams.WRAP_CONTENT, x
				,6*ViewDraw.WIDTH_RATIO);
		conentLayout.addView(title, params = titleParams);
		
		// list layer
		itemList.clear();
		// As in initMyTempShop, itemList is cleared so addItemsToList fills it exactly once from
		// World.itemShop.
		List<Item> item = (List<Item>) itemList.clone();

		eAdapter = new ItemListAdapter(context, item);
		lvItem = new ListView(context);
		lvItem.setDividerHeight(0);
		//设置列表的缓存背景色
		lvItem.setCacheColorHint(Color.GRAY);
		lvItem.setAdapter(eAdapter);
		// Rows here only show the item description in an alert. No withdraw dialog is offered from
		// an open shop.
		lvItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {				
				if (position >= itemList.size())
					return;
				selectItemFromItemList = itemList.get(position);
				MainView.alertLayer(AndroidText.TEXT_ITEM_EXCHANGE, selectItemFromItemList.getDesc(), false);
			}
		});
		lvItem.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {
				
			}
			
			@Override
			public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
				
			}
		});
		
		//addBar
		int barWidth = ViewDraw.SCREEN_WIDTH;
		int barHeight = 58*ViewDraw.WIDTH_RATIO;
		// The bar's y comes from conentLayout.getHeight() at the time of the call, so where the
		// bar lands depends on that layout's current measured height.
		int barY = conentLayout.getHeight()-barHeight;
		
		int buttonWidth = 92*ViewDraw.WIDTH_RATIO;
		int buttonHeight = 36*ViewDraw.WIDTH_RATIO;
		int buttonX = (ViewDraw.SCREEN_WIDTH-92*ViewDraw.WIDTH_RATIO)/2;
		int offset = (barHeight - 36*ViewDraw.WIDTH_RATIO)/2;
		int buttonY = barY+offset;
		
		int layerWidth = ViewDraw.SCREEN_WIDTH; 
		int layerY = 34*ViewDraw.WIDTH_RATIO;
		// The list fills the screen height below its top offset, minus the bar and the 10% header
		// strip above conentLayout.
		int layerHeight = ViewDraw.SCREEN_HEIGHT-layerY-barHeight-(int)(10*HEIGHT_RATIO);
		               
		int layerX = 0 ;


		// 坐标设置
		AbsoluteLayout.LayoutParams LayerParams = new AbsoluteLayout.LayoutParams(layerWidth, layerHeight, layerX, layerY);
		conentLayout.addView(lvItem, params = LayerParams);
		
		addItemsToList( World.itemShop);
               
		              
		ImageView barImageView = new ImageView(context);
		barImageView.setBackgroundResource(R.drawable.bar_myshop);
		AbsoluteLayout.LayoutParams barImageViewParams = new AbsoluteLayout.LayoutParams(barWidth, barHeight, 0, barY);
		conentLayout.addView(barImageView, params = barImageViewParams);
		
		//摆摊button
		TextView button =  new TextView(context);
		button.setTextColor(Color.rgb(45, 28, 29));
		button.setTextSize(14);
		button.setGravity(Gravity.CENTER);
		button.setText(AndroidText.TEXT_SETTING_NONE+Common.getText(R.string.SHOP));
		StateListDrawable buttonSelector = new StateListDrawable();  
		buttonSelector.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_f_2));  
		buttonSelector.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_f_1));       

		button.setBackgroundDrawable(buttonSelector);  
		// Closes all layouts first, then acts only if the player is still in mode 3. It runs a
		// local shop Control, queues it on Control.singleList, sends world update 18 carrying the
		// list's hex and shows loading state 13.
		button.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				MainActivity.mainView.closeAllLayout();
				if(World.myPlayer.mode!=3)return;
			Control control = Control.create_SHOP((byte)5, (byte)0, (byte)0, (short)0,(short)0, ((Player) World.myPlayer).id);
			control.execute();
			Control.singleList.addElement(control);
			String command = World.requestWorldUpdate(18, Control.getSingleListHex(false),false,false);
			World.doSend(command);
			MainView.setLoadingConnState(13);
			}

		});
		
		AbsoluteLayout.LayoutParams buttonParams = new AbsoluteLayout.LayoutParams(buttonWidth, buttonHeight, buttonX, buttonY);
		conentLayout.addView(button, params = buttonParams);
	}

	/**
	 * Replaces the adapter rather than notifying the old one. Callers pass a clone of itemList, so
	 * the adapter's count is fixed at the size at the time of the call.
	 */
	public void setItemList(List<Item> newitem)
	{
		
		eAdapter = new ItemListAdapter(context, newitem);
		lvItem.setAdapter(eAdapter);
	}
	
	/**
	 * Does nothing for a null item. remove drops the first entry equal to item, and the list is
	 * then redrawn from a fresh clone.
	 */
	public void deleteItemFromList(Item item)
	{
		if(itemList==null)
			return;
		if(item==null)
			return;
		itemList.remove(item);
		setItemList((List<Item>) itemList.clone());
	}
	
	/**
	 * Appends without clearing or checking for duplicates, so a second call without
	 * itemList.clear() shows the same items twice.
	 */
	public void  addItemsToList(Vector<Item> items)
	{
		int size = items.size(); 
		for (int i=0;i<size;++i)
		{
			itemList.add(items.get(i));
		}
		setItemList((List<Item>) itemList.clone());
	}
	// -----------------------------------------------------------------------
	//定持摊位显示
	public void initStall()
	{
		// The bag-based stall flow: the item info area on top and the bag grid below.
		initBag();
	}	
	/** init bag view */
	public void initBag()
	{
		// itemInfoLayout covers the top 49% of conentLayout. Item details, the price editor and
		// the pending shop are swapped in and out of it.
		itemInfoLayout =  new AbsoluteLayout(this.context);
		int y = 0;
		int height = (int)(49*HEIGHT_RATIO)+1;
		AbsoluteLayout.LayoutParams itemInfoLayoutParams = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH,height,
				0, y);
		conentLayout.addView(itemInfoLayout, params = itemInfoLayoutParams);
		// bagLayout is created only once and then reused. refreshBag empties it before
		// repopulating.
		if (bagLayout == null)
			bagLayout = new AbsoluteLayout(this.context);

		int width =ViewDraw.SCREEN_WIDTH;
		height = (int)(50*HEIGHT_RATIO)+1;
		int x = (int)(5*WIDTH_RATIO)-1;
		y = (int)(50*HEIGHT_RATIO)+1;
		// Screens at least 480 pixels tall show the grid directly. Shorter screens wrap it in a
		// ScrollView 40% high, with scroll bars hidden.
		if(ViewDraw.SCREEN_HEIGHT>=480)
		{
			AbsoluteLayout.LayoutParams bagLayoutParams = new AbsoluteLayout.LayoutParams(width, height, x, y);
			conentLayout.addView(bagLayout, params = bagLayoutParams);
		}
		else
		{
			ScrollView bagScorllView = new ScrollView(context);
			bagScorllView.setHorizontalScrollBarEnabled(false);
			bagScorllView.setVerticalScrollBarEnabled(false);
			height =  (int)(40*HEIGHT_RATIO)+1;
			AbsoluteLayout.LayoutParams bagScorllViewParams = new AbsoluteLayout.LayoutParams(width, height, x, y);
			conentLayout.addView(bagScorllView, params = bagScorllViewParams);
			bagScorllView.addView(bagLayout);
		}
		refreshBag();
	}

	/** 刷新包裹显示 */
	public void refreshBag() {
	
		// Rebuilds the bag grid from bag slots 20 to 49 in 8 columns, giving 4 rows with 6 slots
		// on the last. Empty slots and items marked isSelling get no icon.
		if (bagLayout==null)
			return;
		if (bagLayout.getChildCount() > 0)
			bagLayout.removeAllViews();
		ImageView[] itemImageViews = new ImageView[30];
		int x;
		int y;
		int slotWidth = 0;
		int slotHeight = 0;
		// spaceX and spaceY start as gaps. Both branches below turn them into strides, meaning gap
		// plus slot size, which the placement formula multiplies by column and row.
		int spaceX = (int)(2*WIDTH_RATIO)+1;
		int spaceY = (int)HEIGHT_RATIO-1;
		short slotPos;
		
		int randomItemImageID = 0;
		Item item = null;
		// (int)WIDTH_RATIO truncates first. With a 480-pixel width, WIDTH_RATIO is 4.8, so the
		// slot is 13*4+1 = 53.
		slotWidth = 13*(int)WIDTH_RATIO+1;
		slotHeight = 13*(int)WIDTH_RATIO+1;
	
		// If 8 slots plus gaps would not fit, the slot size is recalculated from the width. With a
		// 480-pixel width, 80+424+19 = 523 is at least 480. Then w = 480-72-24+1 = 385, the slot
		// is 385/8-1 = 47 wide and 48 high, and the stride is 9+47 = 56.
		if(ViewDraw.SCREEN_WIDTH<=(spaceX*8+slotWidth*8)+(5*(int)WIDTH_RATIO)-1)
		{
			spaceX = (int)(2*WIDTH_RATIO);
			spaceY = (int)HEIGHT_RATIO+4;
			int w = ViewDraw.SCREEN_WIDTH -spaceX*8-(int)(5*WIDTH_RATIO)+1;
			slotWidth = w/8-1;
			slotHeight = slotWidth+1;
			spaceX = spaceX + slotWidth;
			spaceY = spaceY + slotWidth;
		}
		else 
		{
			spaceX = spaceX + slotWidth;
			spaceY = spaceY + slotHeight;	
		}
	
		// 显示包裹第20格起的30个格子
		for (int i = 0; i < 30; ++i) {

			// Grid index i maps to bag slot i+20. For example, index 0 is slot 20 and index 29 is
			// slot 49, shown at column 5, row 3.
			slotPos = (short)(i + 20);
			item = World.myPlayer.bag.getItem(slotPos);

			if( item == null )
				continue;

			if( item.isSelling )
				continue;
				
			itemImageViews[i] = new ImageView(context);
			randomItemImageID = Common.returnItemIamgeID(item.bagIcon, item.grade);
			itemImageViews[i].setImageResource(randomItemImageID);
			// The view id stores the slot number, so the shared click handler can look the item up
			// again when tapped instead of holding the Item from this pass.
			itemImageViews[i].setId(slotPos);
			itemImageViews[i]
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							
							short slotPos = (short)v.getId();
							selectItemFromBag = World.myPlayer.bag.getItem(slotPos);
							initItemInfo();
						
						}
					});

			x = (i % 8) * (spaceX);
	
			y = (i / 8) *(spaceY);
				
			AbsoluteLayout.LayoutParams itemImageViewsParams = new AbsoluteLayout.LayoutParams(
					slotWidth, slotHeight, x, y);
			bagLayout.addView(itemImageViews[i], params = itemImageViewsParams);
		}
	}
	
	
	/** 显示物品详细信息 */
	public void initItemInfo() {

		// Shows the selected bag item's icon, name and coloured description. The stall button
		// appears only for items not already selling, and a close button returns to the pending
		// shop.
		if(selectItemFromBag==null)return;
		if (itemInfoLayout == null )
			return;
		
		//如果已经有了item detail info ，在切换成新的item info
		if (itemInfoLayout.getChildCount() > 0) {
			// Any earlier panel (details, editor or pending shop) is removed so only one occupies
			// itemInfoLayout.
			itemInfoLayout.removeAllViews();
		}

		AbsoluteLayout contentBg = new AbsoluteLayout(context);
		contentBg.setBackgroundResource(R.drawable.bg_buy_detailsbg);
		// The empty listener makes the panel clickable, so taps on it stop here instead of
		// reaching views underneath.
		contentBg.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) {
			}
		});
		int roomHeight = (int)(40 * HEIGHT_RATIO) +1;
		AbsoluteLayout.LayoutParams contentBgParams = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH,
				roomHeight, 0,
				(int)(2 * HEIGHT_RATIO)+1);
		itemInfoLayout.addView(contentBg, params = contentBgParams);
		
		String description = selectItemFromBag.getDesc();
		// The description is passed through Common.returnColorString and then rendered as HTML by
		// the TextView below.
		description = Common.returnColorString(description);
		int icon = Common.returnItemIamgeID(selectItemFromBag.bagIcon, selectItemFromBag.grade);
		// desc layer
		ScrollView SV = new ScrollView(context);
		SV.setHorizontalScrollBarEnabled(false);
		SV.setVerticalScrollBarEnabled(false);

		AbsoluteLayout.LayoutParams SVParams = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH - 165 * ViewDraw.HEIGHT_RATIO ,
				130 * ViewDraw.HEIGHT_RATIO, 15 * ViewDraw.HEIGHT_RATIO,
				52 * ViewDraw.HEIGHT_RATIO);
		contentBg.addView(SV, params = SVParams);

		TextView content = new TextView(context);
		content.setTextColor(Color.BLACK);
		content.setTextSize(14);
		content.setText(Html.fromHtml(description));
	
		SV.addView(content);

		// icon layer
		ImageView icnImage = new ImageView(context);
		icnImage.setBackgroundResource(icon);

		AbsoluteLayout.LayoutParams icnParams = new AbsoluteLayout.LayoutParams(
				27 * ViewDraw.HEIGHT_RATIO, 27 * ViewDraw.HEIGHT_RATIO,
				14 * ViewDraw.HEIGHT_RATIO, 10 * ViewDraw.HEIGHT_RATIO);

		contentBg.addView(icnImage, params = icnParams);

		// name
		TextView name = new TextView(context);
		name.setTextSize(16);
		name.setTextColor(Color.rgb(45, 28, 29));
		name.getPaint().setFakeBoldText(true);
		name.setText(selectItemFromBag.name);
		AbsoluteLayout.LayoutParams nameParams = new AbsoluteLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, 50 * ViewDraw.HEIGHT_RATIO,
				15 * ViewDraw.HEIGHT_RATIO);
		contentBg.addView(name, params = nameParams);

		StateListDrawable buttonSelector = new StateListDrawable(); 
		// The same StateListDrawable instance is reused for the close button only after being
		// replaced with a new one below, so each view gets its own selector.
		if(!selectItemFromBag.isSelling)
		{
		// use layer
		TextView button =  new TextView(context);
		button.setTextColor(Color.rgb(45, 28, 29));
		button.setTextSize(14);
		button.setGravity(Gravity.CENTER);
		button.setText(Common.getText(R.string.MYSHOP));
		buttonSelector.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_f_2));  
		buttonSelector.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_f_1)); 
	
		button.setBackgroundDrawable(buttonSelector);  
		button.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				if(selectItemFromBag==null)return;
				// Bound items are refused with a tip before the price editor opens.
				if (selectItemFromBag.isBinded())
				{
					MainView.alertLayer(Common.getText(R.string.TIPS), Common.getText(R.string.CAN_NOT_TRADE_BINDED_ITEM),false);
					return;
				}
					initStallEditUI();
				}

		});
		int buttonX = ViewDraw.SCREEN_WIDTH - 120*ViewDraw.WIDTH_RATIO;
		int buttonY = 150*ViewDraw.WIDTH_RATIO;
		AbsoluteLayout.LayoutParams buttonParams = new AbsoluteLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
				, buttonX, buttonY);
		contentBg.addView(button, params = buttonParams);
		}

		// close layer
		ImageView closeImageView = new ImageView(context);
		buttonSelector = new StateListDrawable();  
		buttonSelector.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_detail_close_2));  
		buttonSelector.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_detail_close_1));       
		closeImageView.setBackgroundDrawable(buttonSelector);  
		
		closeImageView.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0) {
				
				// Closing the details shows the pending shop again only if World.itemShop still
				// holds items after the refresh. Otherwise the info area is left empty.
				if (itemInfoLayout.getChildCount() > 0) {
					itemInfoLayout.removeAllViews();
				}
				//返回摊位商品详细信息界面
				PlayerBag pb = World.getMyplayerBag();
				pb.updateShopItemList(World.itemShop);

				if( World.itemShop.size()>0)
					 initMyTempShop();
			}

		});
		int closeWidth = 41*ViewDraw.WIDTH_RATIO;
		int closeHeight = 31*ViewDraw.WIDTH_RATIO;
		AbsoluteLayout.LayoutParams closeImageViewParams = new AbsoluteLayout.LayoutParams(closeWidth,
				closeHeight,ViewDraw.SCREEN_WIDTH-45*ViewDraw.WIDTH_RATIO, 4*ViewDraw.WIDTH_RATIO);
		contentBg.addView(closeImageView, params = closeImageViewParams);
	}

	/** 初始化摆摊编辑详细信息UI*/
	public void initStallEditUI()
	{
		// Shows the price editor for the selected bag item: an optional count field for stackable
		// items and price fields. OK validates the input, stores it on the item and returns to the
		// pending shop.
		if(selectItemFromBag==null)return;
		// countEtv is reset so a non-stackable item never reads a count field left from an earlier
		// item. getMyPlayerShopValue then uses a quantity of 1.
		countEtv = null;
		if (itemInfoLayout.getChildCount() > 0) {
			itemInfoLayout.removeAllViews();
		}
		
		AbsoluteLayout contentBg = new AbsoluteLayout(context);
		contentBg.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) {
				Common.hideKeyboard();
			}
		});
		
		
		int roomHeight = (int)(45*HEIGHT_RATIO)+1;
		AbsoluteLayout.LayoutParams contentBgParams = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH, roomHeight, 0, 0);
		itemInfoLayout.addView(contentBg, params = contentBgParams);

		// An auto-bind item only gets a tip. The empty panel added above stays in itemInfoLayout.
		if (selectItemFromBag.isAutoBind()) 
		{
			MainView.alertLayer(Common.getText(R.string.TIPS),Common.getText(R.string.CAN_NOT_TRADE_BINDED_ITEM), false);
		}	
		else
		{
			// A required sub-password check stops the editor here, after the old panel has been
			// cleared.
			if( Common.needCheckSubPassword())
			{
				MainActivity.mainView.doSubPasswordCheck();
				return;
			}

			// Each numeric field accepts at most 5 characters, and DigitsKeyListener(false,false)
			// allows neither sign nor decimal point. Entries therefore range from 0 to 99999, and
			// the OK handler narrows prices to 50000.
			InputFilter[] filters = {new InputFilter.LengthFilter(5)};    
			
			int width = 60*ViewDraw.WIDTH_RATIO;
			int x = (ViewDraw.SCREEN_WIDTH -width)/2;
			int titleY = 18*ViewDraw.WIDTH_RATIO;
			int y = titleY-2+(int)(5.5*HEIGHT_RATIO)+1;
			int em1X = 55;
			int em1Y = y-2+(int)(6*HEIGHT_RATIO)+1;
			
			int em2X = ViewDraw.SCREEN_WIDTH /2 - 52*ViewDraw.WIDTH_RATIO;
			int em2Y = em1Y - 2*ViewDraw.WIDTH_RATIO;
			
			int em3Y = em1Y-2+(int)(7*HEIGHT_RATIO)+1;
			int em4Y = em3Y - 2*ViewDraw.WIDTH_RATIO;
			
			String title1 = selectItemFromBag.name;
			
			int itemCount =0;
			int width1;
			int height1;
			int money2Offset;
			// Stackable items get a count row with the current quantity as hint, which moves the
			// price rows down one line. Other items have their count fixed at 1 in the title.
			if (selectItemFromBag.isStackable()) 
			{
				itemCount = selectItemFromBag.quantity;
				BorderTextView countTextView = new BorderTextView(context, 3, 4600610, 13811339);
				countTextView.setText(AndroidText.TEXT_COUNT);
				countTextView.setTextSize(15*ViewDraw.WIDTH_RATIO);
				
				AbsoluteLayout.LayoutParams countTextViewParams = new AbsoluteLayout.LayoutParams(
						-2, ViewGroup.LayoutParams.WRAP_CONTENT, em1X, em1Y);
				contentBg.addView(countTextView, params = countTextViewParams);
				
				contentBg
						.setBackgroundResource(R.drawable.bg_exchange1_2);

				countEtv = new EditText_MMO2(context);
				countEtv.setBackgroundColor(Color.TRANSPARENT);
				countEtv.setPadding(2, 2, 2, 2);
				countEtv.setSingleLine();
				countEtv.setFilters(filters);      
				countEtv.setKeyListener(new DigitsKeyListener(false,false));
				countEtv.setHint(itemCount+"");

				width1 =105*ViewDraw.WIDTH_RATIO;
				height1 = 25*ViewDraw.WIDTH_RATIO;

				AbsoluteLayout.LayoutParams countEtvParams = new AbsoluteLayout.LayoutParams(width1, height1, em2X, em2Y);              
				contentBg.addView(countEtv, params = countEtvParams);
				
				//数量选择占一行，后面的行下移
				em1Y = em1Y-2+(int)(7*HEIGHT_RATIO)+1;
				em2Y = em1Y - 2*ViewDraw.WIDTH_RATIO;
				em3Y = em1Y-2+(int)(7*HEIGHT_RATIO)+1;
				em4Y = em3Y - 2*ViewDraw.WIDTH_RATIO;
				money2Offset = 28;
			}
			else
			{
				contentBg
						.setBackgroundResource(R.drawable.bg_exchange1_1);
				title1 = title1 + "(" + AndroidText.TEXT_COUNT+"1" + ")";
				money2Offset = 0;
				// In this branch the price fields use fixed 105×25 pixel sizes, while the
				// stackable branch scales them by ViewDraw.WIDTH_RATIO.
				width1 = 105;
				height1 = 25;
			}

			BorderTextView textView = new BorderTextView(context, 3, 4600610, 13811339);
			
			textView.setText(Common.getText(R.string.MYSHOP));
			textView.setTextSize(15*ViewDraw.WIDTH_RATIO);
			
			AbsoluteLayout.LayoutParams textViewParams = new AbsoluteLayout.LayoutParams(
					-2, ViewGroup.LayoutParams.WRAP_CONTENT, x, titleY);
			contentBg.addView(textView, params = textViewParams);
			
			
			BorderTextView TextView1 = new BorderTextView(context, 3, 4600610, 13811339);
			TextView1.setText(title1);
			TextView1.setTextSize(15*ViewDraw.WIDTH_RATIO);
			
			AbsoluteLayout.LayoutParams TextViewParams1 = new AbsoluteLayout.LayoutParams(
					-2, ViewGroup.LayoutParams.WRAP_CONTENT, em1X, y);
			contentBg.addView(TextView1, params = TextViewParams1);

			
			BorderTextView TextView2 = new BorderTextView(context, 3, 4600610, 13811339);
			TextView2.setText(AndroidText.TEXT_MONEY1);
			TextView2.setTextSize(15*ViewDraw.WIDTH_RATIO);
			
			AbsoluteLayout.LayoutParams TextViewParams2 = new AbsoluteLayout.LayoutParams(
					-2, ViewGroup.LayoutParams.WRAP_CONTENT, em1X, em1Y);
			contentBg.addView(TextView2, params = TextViewParams2);
			
			money1Etv = new EditText_MMO2(context);
			money1Etv.setBackgroundColor(Color.TRANSPARENT);
			money1Etv.setPadding(2, 2, 2, 2);
			money1Etv.setSingleLine();
			money1Etv.setFilters(filters);               
			
		
			money1Etv.setKeyListener(new DigitsKeyListener(false,false));

			AbsoluteLayout.LayoutParams params1 = new AbsoluteLayout.LayoutParams(width1, height1, em2X, em2Y);
			
			contentBg.addView(money1Etv, params = params1);
			
			// money2 的标签和输入框只创建，不加入界面
			BorderTextView TextView3 = new BorderTextView(context, 3, 4600610, 13811339);
			TextView3.setText(AndroidText.TEXT_MONEY2);
			TextView3.setTextSize(15*ViewDraw.WIDTH_RATIO);
			// money2Offset is used only for these money2 LayoutParams.
			params = new AbsoluteLayout.LayoutParams(
					-2, ViewGroup.LayoutParams.WRAP_CONTENT, em1X, money2Offset+107);
			
			money2Etv = new EditText_MMO2(context);
			money2Etv.setBackgroundColor(Color.TRANSPARENT);
			money2Etv.setPadding(2, 2, 2, 2);
			money2Etv.setSingleLine();
			money2Etv.setFilters(filters);               
			
		
			money2Etv.setKeyListener(new DigitsKeyListener(false,false));
		
			params = new AbsoluteLayout.LayoutParams(108, 25,
														116,money2Offset+110);

			
			BorderTextView TextView4 = new BorderTextView(context, 3, 4600610, 13811339);
			
			TextView4.setText(AndroidText.TEXT_MONEY3);
			TextView4.setTextSize(15*ViewDraw.WIDTH_RATIO);
			
			AbsoluteLayout.LayoutParams TextViewParams4 = new AbsoluteLayout.LayoutParams(
					-2, ViewGroup.LayoutParams.WRAP_CONTENT,
					em1X, em3Y);
			contentBg.addView(TextView4, params = TextViewParams4);

			money3Etv = new EditText_MMO2(context);
			money3Etv.setBackgroundColor(Color.TRANSPARENT);
			money3Etv.setPadding(2, 2, 2, 2);
			money3Etv.setSingleLine();
			money3Etv.setFilters(filters);               
			
		
			money3Etv.setKeyListener(new DigitsKeyListener(false,false));

			AbsoluteLayout.LayoutParams params3 = new AbsoluteLayout.LayoutParams(width1, height1, em2X, em4Y);
			
			contentBg.addView(money3Etv, params = params3);
			
			
			//确认按钮
			TextView okButton =  new TextView(context);
			
			StateListDrawable buttonSelector = new StateListDrawable();  
			buttonSelector.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_22_2));  
			buttonSelector.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_22_1));       
			okButton.setBackgroundDrawable(buttonSelector);  
			okButton.setText(AndroidText.TEXT_OK);
			okButton.setTextColor(Color.BLACK);
			okButton.setTextSize(16);
			okButton.setGravity(Gravity.CENTER);
			
			okButton.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View arg0) {
					// Hides the keyboard, then validates in order: quantity first, then money1,
					// money2 and money3 against 50000. The first failure shows an alert and stops.
					// For example, 60000 typed for money1 reports money1 out of bound with 50000.
					Common.hideKeyboard();
					
					if (selectItemFromBag == null)
						return;
					int value[] = getMyPlayerShopValue(selectItemFromBag.quantity);
					if (value!=null){
						int l = value.length;
					}
					
					if( value[0] > selectItemFromBag.quantity  )
					{
						MainView.alertLayer(Common.getText(R.string.ERROR), Common.getText(R.string.WRONG_ITEM_NUM)+(int)selectItemFromBag.quantity,false);
						return;
					}
					if( value[1] > 50000 )
					{
						MainView.alertLayer(Common.getText(R.string.ERROR), Common.getText(R.string.MONEY1)+Common.getText(R.string.ERROR_OUT_OF_BOUND)+"50000",false);
						return;
					}
					if( value[2] > 50000 )
					{
						MainView.alertLayer(Common.getText(R.string.ERROR), Common.getText(R.string.MONEY2)+Common.getText(R.string.ERROR_OUT_OF_BOUND)+"50000",false);
						return;
					}
					if( value[3] > 50000 )
					{
						MainView.alertLayer(Common.getText(R.string.ERROR), Common.getText(R.string.MONEY3)+Common.getText(R.string.ERROR_OUT_OF_BOUND)+"50000",false);
						return;
					}
					
					// Stores the prices and quantity on the bag item. The quantity is narrowed to
					// short, and the 5-digit count field keeps it within range.
					selectItemFromBag.setShopItem(value[1], value[2], value[3], (short)value[0]);
					
					//让itemInfoLayer显示INIT Shop
					World.getMyplayerBag().updateShopItemList(World.itemShop);
					if (itemInfoLayout.getChildCount() > 0) 
					{
							itemInfoLayout.removeAllViews();
					}
					if(World.itemShop.size()>0)
						 initMyTempShop();
					refreshBag();
				}
			});

			int okWidth = 66*ViewDraw.WIDTH_RATIO;
			int okheight =65*ViewDraw.WIDTH_RATIO;
			int okX = (ViewDraw.SCREEN_WIDTH -okWidth)/2;
			// OK sits at the bottom of the panel. With its 65-unit height it ends exactly at
			// roomHeight.
			int okY = 0+roomHeight-okheight;
			AbsoluteLayout.LayoutParams okButtonParams = new AbsoluteLayout.LayoutParams(
					-2, ViewGroup.LayoutParams.WRAP_CONTENT,
					okX, okY);
			contentBg.addView(okButton, params = okButtonParams);

			ImageView closeImageView = new ImageView(context);
			
			buttonSelector = new StateListDrawable();  
			buttonSelector.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_detail_close_2));  
			buttonSelector.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_detail_close_1));       
			closeImageView.setBackgroundDrawable(buttonSelector);  
			
			closeImageView.setOnClickListener(new OnClickListener()
					{
				  
						@Override
						public void onClick(View arg0) {
							
							if (itemInfoLayout.getChildCount() > 0) {
								itemInfoLayout.removeAllViews();
							}
							//返回摊位商品详细信息界面
							PlayerBag pb = World.getMyplayerBag();
							pb.updateShopItemList(World.itemShop);

							if( World.itemShop.size()>0)
								 initMyTempShop();
						}
					
					});
			int closeWidth = 48*ViewDraw.WIDTH_RATIO;
			int closeHeight = 36*ViewDraw.WIDTH_RATIO;
			int closeX = ViewDraw.SCREEN_WIDTH - closeWidth-5*ViewDraw.WIDTH_RATIO;
			// A negative y places the close button partly above the panel's top edge.
			int closeY = 0 -5 * ViewDraw.WIDTH_RATIO;
			AbsoluteLayout.LayoutParams closeImageViewParams = new AbsoluteLayout.LayoutParams(closeWidth, closeHeight, closeX, closeY);
			contentBg.addView(closeImageView, params =closeImageViewParams);
		}
	}

	/**
	 * Returns {quantity, money1, money2, money3} from the editor fields. Prices come from
	 * Common.parseInt with 0 as the second argument.
	 */
	public int[] getMyPlayerShopValue(int originalItemCount) {
		int [] value = new int [4];
		// The quantity defaults to 1 and stays 1 when there is no count field.
		value [0] = 1;
		//数量
		if( countEtv != null )
		{
			int itemCount = Common.parseInt(countEtv.getText().toString(),1);
			// A count below zero or above originalItemCount becomes originalItemCount, a positive
			// count in range is kept, and zero leaves 1. For example, with 20 in the bag, 25 gives
			// 20, 7 gives 7 and 0 gives 1.
			if( itemCount<0 || itemCount>originalItemCount ) value[0] = originalItemCount;
			else if( itemCount>0 ) value[0] = itemCount;
		}
		value [1] = Common.parseInt(money1Etv.getText().toString(),0);
		value [2] = Common.parseInt(money2Etv.getText().toString(),0);
		value [3] = Common.parseInt(money3Etv.getText().toString(),0);

		return value;
	}

	/**
	 * Only dialogs of type TYPE_REVOCATION_STALL are handled, and they are cast to MessageView.
	 * Any other form type is ignored.
	 */
	@Override
	public void processLayoutAction(MMO2LayOut form, int actionKey) {
		if (form==null)
			return;
		if (form.type==TYPE_REVOCATION_STALL)
		{
			processRevocationStall((MessageView)form, actionKey);
		}
	}

	@Override
	public void processLayoutClose(MMO2LayOut form) {

	}
	
	public void processRevocationStall(MessageView  view, int actionKey )
	{
		// The dialog is dismissed via message 12 on MainView.decHandler before the answer is
		// checked, so it closes for every action key.
		Message msg = MainView.decHandler.obtainMessage(
				12, view);
		MainView.decHandler.sendMessage(msg);
		// Action 1 withdraws the item: its shop data is cleared, it leaves the list,
		// World.itemShop is refreshed and the bag grid is redrawn.
		if (actionKey==1)
		{
			if (selectItemFromItemList==null)
				return;
			selectItemFromItemList.unsetShopItem();
		 	deleteItemFromList(selectItemFromItemList);
			World.getMyplayerBag().updateShopItemList(World.itemShop);
			refreshBag();
		}
	}
	/**
	 * Caches a row's views in its tag. Money views are null when the row was built for an item
	 * without that price.
	 */
	static class ViewHolder { 
		AbsoluteLayout layout; 
		TextView    tvName;
		TextView	tvMoney1;
		TextView	tvMoney2;
		TextView	tvMoney3;
		ImageView	itemIcon;
		} 
	
	/**
	 * Renders shop rows with name and quantity, icon and up to three prices at fixed offsets:
	 * money3 first, then money2 and money1 each 100 units further right.
	 */
	public class ItemListAdapter extends ArrayAdapter<Item> {

		public ItemListAdapter(Context context, List<Item> objects) {
			
			// Resource id 0 is never inflated, because getView builds every row itself.
			super(context, 0, objects);
		}

		public View getView(int position, View convertView, ViewGroup parent) { 
			Item selectItem= null;
			// Reads from the outer itemList. A position past its end gets a placeholder Item whose
			// name is NOT_USE_ITME.
			if (position >= itemList.size()) {
				selectItem = new Item();
				selectItem.name = Common.getText(R.string.NOT_USE_ITME);
			}
			else
			{
				selectItem = itemList.get(position);
			}

			ViewHolder holder = null; 
			View v; 
			ViewHolder recycled = convertView == null ? null : (ViewHolder)convertView.getTag();
			// A recycled row is reused only if it has a view for every price this item shows.
			// Otherwise a new row is built, because the missing money views cannot be added to the
			// recycled one.
			if (recycled == null || (selectItem.sellMoney3>0 && recycled.tvMoney3==null) || (selectItem.sellMoney2>0 && recycled.tvMoney2==null) || (selectItem.sellMoney1>0 && recycled.tvMoney1==null)) { 
				holder = new ViewHolder(); 
				AbsoluteLayout rl = new AbsoluteLayout(context); 
				v = rl; 
				holder.layout = rl;

				
				TextView nameTV = new TextView(context); 
				nameTV.setTextSize(10); 
				nameTV.setTextColor(Color.WHITE); 
				nameTV.setText(selectItem.name+"X"+(int)selectItem.sellQuantity); 
				int width = 236*ViewDraw.WIDTH_RATIO;
				int x = 64*ViewDraw.WIDTH_RATIO;
				int y = 10*ViewDraw.WIDTH_RATIO;
				AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(width, 
						ViewGroup.LayoutParams.WRAP_CONTENT, x, y); 
				rl.addView(nameTV,lp); 
				holder.tvName = nameTV;

				//显示摆摊价格
				int shopX = 100*ViewDraw.WIDTH_RATIO;
				int shopY = 34*ViewDraw.WIDTH_RATIO;
				int shopGap = 100*ViewDraw.WIDTH_RATIO;
				if(selectItem.sellMoney3>0)
				{
					TextView money3TV = new TextView(context); 
					money3TV.setTextSize(10); 
					money3TV.setTextColor(Color.WHITE); 
					money3TV.setText(selectItem.sellMoney3+""); 
					AbsoluteLayout.LayoutParams money3LP = new AbsoluteLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT, shopX, shopY); 
					rl.addView(money3TV,money3LP); 
					holder.tvMoney3 = money3TV;
				}
				
				if(selectItem.sellMoney2>0)
				{
					TextView money2TV = new TextView(context); 
					money2TV.setTextSize(10); 
					money2TV.setTextColor(Color.WHITE); 
					money2TV.setText(selectItem.sellMoney2+""); 
					AbsoluteLayout.LayoutParams money2LP = new AbsoluteLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT, shopX+shopGap, shopY); 
					rl.addView(money2TV,money2LP); 
					holder.tvMoney2 = money2TV;
				}
				
				if(selectItem.sellMoney1>0)
				{
					TextView money1TV = new TextView(context); 
					money1TV.setTextSize(10); 
					money1TV.setTextColor(Color.WHITE); 
					money1TV.setText(selectItem.sellMoney1+""); 
					AbsoluteLayout.LayoutParams money1LP = new AbsoluteLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT, 
							ViewGroup.LayoutParams.WRAP_CONTENT, shopX+2*shopGap, shopY); 
					rl.addView(money1TV,money1LP); 
					holder.tvMoney1 = money1TV;
				}

				int icon = Common.returnItemIamgeID(selectItem.bagIcon,
						selectItem.grade);
				ImageView itemIcon = new ImageView(context); 
				itemIcon.setBackgroundResource(icon); 
				width = 32*ViewDraw.WIDTH_RATIO;
				AbsoluteLayout.LayoutParams iconLP = new AbsoluteLayout.LayoutParams( width, width, 
						12*ViewDraw.WIDTH_RATIO, 
						15*ViewDraw.WIDTH_RATIO);
				rl.addView(itemIcon,iconLP);
				holder.itemIcon = itemIcon;

				// The holder is saved on the row so later getView calls can reuse it through
				// convertView.
				v.setTag(holder);
			} 
			else { 
				holder = (ViewHolder)convertView.getTag(); 
				v = convertView; 
			} 
			
			 // The background and every text are reapplied on both paths, so reused rows show the
			 // current item.
			 StateListDrawable buttonSelector = new StateListDrawable();  
		        buttonSelector.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.bg_shop_prodbar_2));  
		        buttonSelector.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.bg_shop_prodbar_1));
			    holder.layout.setBackgroundDrawable(buttonSelector);
			
				//设置当前列表的名称内容 
			
			holder.tvName.setText(Html.fromHtml("<b><u>"+selectItem.name+"X"+(int)selectItem.sellQuantity+"</u></b>"));
		
			int icon = Common.returnItemIamgeID(selectItem.bagIcon,
					selectItem.grade);
			
			holder.itemIcon.setBackgroundResource(icon);
			
			// Price views that exist but have no price for this item are cleared, so a reused row
			// does not show a previous item's amount.
			if (selectItem.sellMoney3>0)
				{
				if (holder.tvMoney3!=null)
					holder.tvMoney3.setText(Html.fromHtml("<b><u>"+selectItem.sellMoney3+"</u></b>"));
				}
			else if (holder.tvMoney3!=null)
				holder.tvMoney3.setText("");
			
			if (selectItem.sellMoney2>0)
			{
			if (holder.tvMoney2!=null)
				holder.tvMoney2.setText(Html.fromHtml("<b><u>"+selectItem.sellMoney2+"</u></b>"));
			}
			else if (holder.tvMoney2!=null)
				holder.tvMoney2.setText("");
			
			if (selectItem.sellMoney1>0)
			{
				if (holder.tvMoney1!=null)
					holder.tvMoney1.setText(Html.fromHtml("<b><u>"+selectItem.sellMoney1+"</u></b>"));
			}
			else if (holder.tvMoney1!=null)
				holder.tvMoney1.setText("");
			
			return v; 
		} 
	  }
}
