/*
 * Builds the market exchange screen. A four-tab strip (buy, supply, consignment, acquisition) sits
 * above contentLayout, where initUI rebuilds the current page, and a footer shows the player's
 * three balances. The buy page is a search form whose filter menus write Common.marketSearchIndex;
 * the search button and the list footer send sell-order requests, and initItemList and
 * addItemsToList gather World.itemShop entries into itemList for ItemListAdapter. The other pages
 * show bag cells 20 to 49; tapping one opens a detail panel and then a price form whose values
 * wait in shopValue until confirmed. Every menu and dialog reports to processLayoutAction, routed
 * by its type, and is dismissed through MainView.decHandler.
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
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsoluteLayout;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TextView;

import com.alteto.quick.MainActivity;
import com.alteto.quick.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.Item;
import caltetec.android.main.MainView;
import caltetec.android.main.Player;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

/**
 * Acts as its own LayoutListener, so the TableView menus and MessageView dialogs it opens call
 * processLayoutAction on this instance.
 */
public class ExchangeView extends MMO2LayOut implements LayoutListener{
	 Context context;
	 /**
	  * Shared scratch holder for layout parameters; each addView site assigns a fresh object just
	  * before use, so its value carries no meaning between calls.
	  */
	 private LayoutParams params=null;
	 /**
	  * Holds the page for the selected tab, placed below the tab strip; initUI and the tab
	  * listener empty it before a page is rebuilt.
	  */
	 public AbsoluteLayout contentLayout=null;
	 /**
	  * Created once by initBuy and reattached on later visits, so the typed name and filter labels
	  * survive tab switches.
	  */
	 AbsoluteLayout searchLayout=null;
	 /**
	  * Wraps the buy-page ListView; initItemList re-adds it to contentLayout whenever a page
	  * rebuild has detached it.
	  */
	 AbsoluteLayout resultsLayout=null;
	 public Tab_MMO2 tab;
	 /**
	  * Points at the most recently constructed instance; dialogs and the detail layer are given it
	  * as their listener.
	  */
	 public static ExchangeView exchangeView;
	 /**
	  * Tab indexes follow the order of EXCHANGE_TAB: 0 buy, 1 supply, 2 consignment, 3
	  * acquisition; currentIndex is compared against these.
	  */
	 public static final int SEARCHITEM=0;
	 public static final int SUPPLY_INDEX=1;
	 public static final int CONSIGNMENT_INDEX=2;
	 public static final int ACQUISITION_INDEX=3;
	 public static final int BUY_INDEX=0;
	 public static final int ORDER_INDEX=4;
	 public static final int REFRESH=4;
	 /**
	  * Action ids handed to notifyLayoutAction; the top-left button sends
	  * REVOCATION_CONSIGNMENT_ACTION.
	  */
	 public static final int REVOCATION_ACQUISITION_ACTION=1;
	 public static final int REVOCATION_CONSIGNMENT_ACTION=2;
	 public static final int BUY_ACTION=3;
	 
	 /**
	  * Each value is both the type given to a filter's TableView menu and that filter's slot in
	  * Common.marketSearchIndex, so processSearchMenu can store a choice by the menu's type.
	  */
	 private final short TYPE_ITEM_LIST=0;
	 private final short QUALITY_ITEM_LIST=1;
	 private final short LEVEL_ITEM_LIST=2;
	 private final short MONEY_TYPE_LIST=3;
	 
		/**
		 * Dialog types kept distinct from the menu types 0 to 3, letting processLayoutAction pick
		 * a handler from the type alone.
		 */
		private final short ACQUISITION_CONFIRM=4;
		private final short CONSIGNMENT_CONFIRM=5;
		private final short REVOCATION_CONSIGNMENT=6;
		private final short BUY_EXCHANGE=7;
		private final short BUY_EXCHANGE_CONFIRM=8;
	// 通货交易
	public static final String [] EXCHANGE_TAB={
			AndroidText.TEXT_BUY,		//购买	 
			AndroidText.TEXT_SUPPLY,	//补给	
			AndroidText.TEXT_CONSIGNMENT,//寄卖
			AndroidText.TEXT_ACQUISITION//自定
		};
	/**
	 * Index of the shown tab; the constructor sets it to 0 before initBG, and onTabChanged
	 * compares against it to ignore reselecting the same tab.
	 */
	public int currentIndex=-1;
	public boolean isRight=false;
	/**
	 * Created on first use by initBag and reused afterwards; it may move between contentLayout and
	 * a ScrollView, so its parent is checked before re-adding.
	 */
	AbsoluteLayout bagLayout;
	/**
	 * Price form values from getMyPlayerShopValue, written when OK is pressed and read again by
	 * processAcquisitionConfirm after the dialog returns; that method zeroes the first three slots
	 * when done.
	 */
	int [] shopValue;
	/**
	 * Buy-detail layer for the tapped row; its buttons dismiss it with handler code 38, the same
	 * code used to show it.
	 */
	MessageTableMix illustrateMixLayer;
	EditText_MMO2 itemNameEtv;
	TextView typeContentTev;
	TextView qualityContentTev;
	TextView levelContentTev;
	TextView moneyTypeContentTev;
	/**
	 * Stays null for non-stackable items, which makes getMyPlayerShopValue use a quantity of 1.
	 */
	EditText_MMO2 countEtv;
	EditText_MMO2 money1Etv;
	EditText_MMO2 money2Etv;
	EditText_MMO2 money3Etv;
	private TextView money1Tev;
	private TextView money2Tev;
	private TextView money3Tev;
	/**
	 * Bag item last tapped on a bag page; the detail panel, the price form and order creation all
	 * read it.
	 */
	public  Item selectItemFormMyBag;
	/**
	 * Market row last tapped; the buy and revoke handlers read its marketID and prices.
	 */
	public Item selectItemFromItemList;
	/**
	 * Upper panel of the bag pages, holding tutorial text, the item detail and the price form
	 * stacked as children; exit buttons remove its last child.
	 */
	public AbsoluteLayout itemInfoLayout;
	private ItemListAdapter eAdapter=null;
	private View itemFooterView=null;
	private ListView lvItem=null;
	/**
	 * Set by addItemsToList when a batch of 30 or more arrives, which decides whether the "more"
	 * footer is shown.
	 */
	private boolean hasMoreItem=false;
	/**
	 * First visible row, tracked by the scroll listener and restored by setItemList so replacing
	 * the adapter keeps the scroll position.
	 */
	private int empireTopItem=0;
	private ImageView scrollButton;

	/**
	 * Level-range labels read from a resource array; the stored LEVEL_ITEM_LIST search index
	 * selects an entry directly.
	 */
	private static final String[] LEVEL_RANGE_INDEX_LIST =
		Common.getTextArray(R.array.MARKET_BUY_OPTION_LEVEL);

	/**
	 * Sets currentIndex to 0 before initBG, because initBG selects that tab and finishes by
	 * building the buy page.
	 */
	public ExchangeView(Context argContext, short argType) {
		super(argContext,argType);
		context=argContext;
		exchangeView=this;
		currentIndex=0;
		initBG();
		
	}

	/** 
	  * 初始化背景相关效果 
	  */  
	private void initBG(){
			// All positions scale from a 320-unit design width by multiplying before dividing; on
			// a 480 px wide screen the 48-unit header is 480*48/320 = 72 px.
			setBackgroundColor(Color.rgb(52, 35, 80));
			ImageView bar=new ImageView(context);
			bar.setBackgroundResource(R.drawable.bg_bar);
			params=new LayoutParams(ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_WIDTH*48/320, 0, 0);
			addView(bar, params);
			ImageView tOP=new ImageView(context);
			tOP.setBackgroundResource(R.drawable.bg_26_4_top);
			params=new LayoutParams(ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_WIDTH*401/320, 0, ViewDraw.SCREEN_WIDTH*48/320);
			
			addView(tOP, params);
			ImageView bottom=new ImageView(context);
			bottom.setBackgroundResource(R.drawable.bottom);
			// The bottom strip starts at 450 design units and takes the height left after 480
			// units; on 480x800 that is 800-720 = 80 px tall at y 675.
			params=new LayoutParams(ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_HEIGHT-ViewDraw.SCREEN_WIDTH*480/320, 0, ViewDraw.SCREEN_WIDTH*450/320);
			addView(bottom, params);
			tab=new Tab_MMO2(context);
			tab.setTabs(EXCHANGE_TAB, -1);
			// Selecting tab 0 here matches currentIndex, so onTabChanged returns early for it and
			// initBG builds the buy page itself at the end.
			tab.setCurrentTab(currentIndex);
			params=new LayoutParams(ViewDraw.SCREEN_WIDTH*184/320,ViewDraw.SCREEN_WIDTH * 37/320,ViewDraw.SCREEN_WIDTH*44/320,ViewDraw.SCREEN_WIDTH * 7/320);
			addView(tab, params);
			tab.setOnTabChangedListener(new TabHost.OnTabChangeListener(){
				 
				
				@Override
				public void onTabChanged(String tabId) {
					// Tab ids arrive as strings holding the tab position and are parsed to ints;
					// reselecting the current tab leaves the page as it is.
					if(currentIndex==Integer.parseInt(tabId))return;
				
					currentIndex=Integer.parseInt(tabId);
					if(contentLayout.getChildCount()>0){
						contentLayout.removeAllViews();
					}
				initUI();
				}});
			ImageView btnAttack=new ImageView(context);
			StateListDrawable sld=new StateListDrawable();
			sld.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_8_2));
			sld.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_8_1));
			btnAttack.setBackgroundDrawable(sld);
			// The top-left button does not act itself; it passes REVOCATION_CONSIGNMENT_ACTION to
			// notifyLayoutAction for whatever listener is attached to this layout.
			btnAttack.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					notifyLayoutAction(REVOCATION_CONSIGNMENT_ACTION);
				}
			});
			params=new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*44/320,ViewDraw.SCREEN_WIDTH*44/320, 0, ViewDraw.SCREEN_WIDTH*3/320);
			this.addView(btnAttack, params);
			
			ImageView moneyBar=new ImageView(context);
			moneyBar.setBackgroundResource(R.drawable.bar_money);
			params=new LayoutParams(ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_WIDTH*26/320, 0, ViewDraw.SCREEN_HEIGHT-ViewDraw.SCREEN_WIDTH*26/320);
			addView(moneyBar, params );
			
			money3Tev=new TextView(context);
			money3Tev.setTextSize(0,Common.TEXT_SIZE_13);
			money3Tev.setTextColor(Color.WHITE);
			money3Tev.setGravity(Gravity.CENTER);
			String strMoney3Range="";
			// Balances above one million are shown in thousands with integer division, so
			// 1,234,567 reads "1234k"; exactly 1,000,000 is still shown in full.
			if(World.myPlayer.money3 > 1000000){
				strMoney3Range=World.myPlayer.money3/1000 + "k";
			}else{
				strMoney3Range=World.myPlayer.money3+"";
			}
			money3Tev.setText(strMoney3Range);
			// The three balance labels share a row and width, at x 20, 120 and 225 design units:
			// money3 on the left, money2 in the middle, money1 on the right.
			params=new LayoutParams(ViewDraw.SCREEN_WIDTH*71/320,ViewDraw.SCREEN_WIDTH*17/320, ViewDraw.SCREEN_WIDTH*20/320, ViewDraw.SCREEN_HEIGHT- ViewDraw.SCREEN_WIDTH*21/320);
			addView(money3Tev,params);
			
			money2Tev=new TextView(context);
			money2Tev.setTextSize(0,Common.TEXT_SIZE_13);
			money2Tev.setTextColor(Color.WHITE);
			money2Tev.setGravity(Gravity.CENTER);
			String strMoney2Range="";
			if(World.myPlayer.money2 > 1000000){
				strMoney2Range=World.myPlayer.money2/1000 + "k";
			}else{
				strMoney2Range=World.myPlayer.money2+"";
			}
			money2Tev.setText(strMoney2Range);
			params=new LayoutParams(ViewDraw.SCREEN_WIDTH*71/320,ViewDraw.SCREEN_WIDTH*17/320, ViewDraw.SCREEN_WIDTH*120/320, ViewDraw.SCREEN_HEIGHT- ViewDraw.SCREEN_WIDTH*21/320);
			addView(money2Tev,params);
			
			money1Tev=new TextView(context);
			money1Tev.setTextSize(0,Common.TEXT_SIZE_13);
			money1Tev.setTextColor(Color.WHITE);
			money1Tev.setGravity(Gravity.CENTER);
			String strMoney1Range="";
			if(World.myPlayer.money1 > 1000000){
				strMoney1Range=World.myPlayer.money1/1000 + "k";
			}else{
				strMoney1Range=World.myPlayer.money1+"";
			}
			money1Tev.setText(strMoney1Range);
			params=new LayoutParams(ViewDraw.SCREEN_WIDTH*71/320,ViewDraw.SCREEN_WIDTH*17/320, ViewDraw.SCREEN_WIDTH*225/320, ViewDraw.SCREEN_HEIGHT- ViewDraw.SCREEN_WIDTH*21/320);
			addView(money1Tev,params);
			
			contentLayout=new AbsoluteLayout(context);
			// The page area starts 44 design units down, just under the tab strip, and runs to the
			// bottom of the screen.
			params=new LayoutParams(ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_HEIGHT-ViewDraw.SCREEN_WIDTH*44/320, 0, ViewDraw.SCREEN_WIDTH*44/320);
			addView(contentLayout, params);
			
			

			// Built directly because the listener ignores a change to the already current tab 0.
			initBuy();
	}
	
	/**
	 * Rebuilds the page for currentIndex, so callers set that field first. Supply and the extra
	 * ORDER_INDEX case both ask for buy orders of request type 3, first page, 15 per page, and
	 * show loading state 95; supply then builds the bag page too. Consignment and acquisition
	 * first check the market certificate.
	 */
	public void initUI(){
		if(contentLayout.getChildCount()>0){
			contentLayout.removeAllViews();
		}
		switch(currentIndex){
		case BUY_INDEX:
			initBuy();
			break;
		case ORDER_INDEX:
			MainView.buyOrderPage = 0;
			World.doSend(World.requestBrowseBuyOrder(3, 0, MainView.buyOrderPage, 15));
			MainView.setLoadingConnState(95);
			break;
		case SUPPLY_INDEX:
			MainView.buyOrderPage = 0;
			World.doSend(World.requestBrowseBuyOrder(3, 0, MainView.buyOrderPage, 15));
			MainView.setLoadingConnState(95);
			initSupply();
			break;
		case CONSIGNMENT_INDEX:
			initConsingnmengt();
			break;
		case ACQUISITION_INDEX:
			initAcquisition();
			break;
			default:break;
		}
	
	}
	/**
	 * 初始化补给界面
	 **/
	public void initSupply(){
		// The supply page is the plain bag page; initBag chooses its tutorial text and server
		// request from currentIndex.
		initBag();
	}
	/**
	 * 初始化背包界面
	 **/
	public void initBag(){
		// The page has two parts: itemInfoLayout, 247 design units tall at the top, and the bag
		// grid starting at 255 units below it.
		itemInfoLayout=new AbsoluteLayout(context);
		params=new LayoutParams(ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_WIDTH*247/320, 0, 0);
		contentLayout.addView(itemInfoLayout, params);
		ScrollView scrollInfo=new ScrollView(context);
		scrollInfo.setHorizontalScrollBarEnabled(false);
		scrollInfo.setVerticalScrollBarEnabled(false);
		params=new LayoutParams(ViewDraw.SCREEN_WIDTH*245/320, ViewDraw.SCREEN_WIDTH*60/320, ViewDraw.SCREEN_WIDTH*40/320, ViewDraw.SCREEN_WIDTH*95/320);
		itemInfoLayout.addView(scrollInfo, params);
		
		// Stays empty for tab indexes without a tutorial text.
		String strItemInfo="";
		switch(currentIndex){
		case CONSIGNMENT_INDEX:
			strItemInfo=AndroidText.TEXT_CONSIGNMENT_TUTORIAL_EXCHANGE;
			break;
		case SUPPLY_INDEX:
			strItemInfo=AndroidText.TEXT_SUPPLY_TUTORIAL_EXCHANGE;
			break;
		case ACQUISITION_INDEX:
			strItemInfo=AndroidText.TEXT_ACQUISITION_TUTORIAL_EXCHANGE;
			break;
		}
		TextView tvInfo=new TextView(context);
		tvInfo.setTextColor(Color.GRAY);
		tvInfo.setTextSize(0,Common.TEXT_SIZE_14);
		tvInfo.setText(strItemInfo);
		scrollInfo.addView(tvInfo);
		
		if(bagLayout==null)
			bagLayout=new AbsoluteLayout(context);
	
		// Screens 480 px or taller show the 185-unit grid directly; shorter ones wrap it in a
		// ScrollView filling the rest of the screen, e.g. 240x320 gives 320-240*295/320 = 99 px.
		if(ViewDraw.SCREEN_HEIGHT>=480){
			params=new LayoutParams(ViewDraw.SCREEN_WIDTH*309/320,ViewDraw.SCREEN_WIDTH*185/320,ViewDraw.SCREEN_WIDTH*11/320, ViewDraw.SCREEN_WIDTH*255/320);
			contentLayout.addView(bagLayout, params);
		}else{
			ScrollView scroll=new ScrollView(context);
			scroll.setHorizontalScrollBarEnabled(false);
			scroll.setVerticalScrollBarEnabled(false);
			params=new LayoutParams(ViewDraw.SCREEN_WIDTH*309/320, ViewDraw.SCREEN_HEIGHT-ViewDraw.SCREEN_WIDTH*295/320,ViewDraw.SCREEN_WIDTH*11/320, ViewDraw.SCREEN_WIDTH*255/320);
			contentLayout.addView(scroll, params);
			// A view may have only one parent, and Android throws if it is added while still
			// attached, so bagLayout is detached from an older ScrollView first.
			if(bagLayout.getParent()!=null){
				((ViewGroup)bagLayout.getParent()).removeView(bagLayout);
			}
			scroll.addView(bagLayout);
		}
		refreshBag();
		//从服务器请求数据
		switch(currentIndex){
		case SUPPLY_INDEX:
			break;
		case CONSIGNMENT_INDEX:
		//请求所有金钱卖单列表
			MainView.marketPage = 0;
			World.doSend(World.requestBrowseSellOrder(1, 0 , null, 0, 30));
			MainView.setLoadingConnState(93);
			//清空当前所有物品列表
			itemList.clear();
			break;
		case ACQUISITION_INDEX:
			MainView.buyOrderPage = 0;
			World.doSend(World.requestBrowseBuyOrder(1, 0, MainView.buyOrderPage, 15));
			MainView.setLoadingConnState(95);
			break;
		}
		
	}
	/**
	 * 刷新背包
	 **/
	public void refreshBag(){
		// Does nothing until initBag has created the grid.
		if(bagLayout==null) return;
		if(bagLayout.getChildCount()>0){
			bagLayout.removeAllViews();
		}
		// Thirty slots map to bag cells 20 to 49; grid position comes from the slot number, so an
		// empty cell leaves a gap rather than shifting later icons.
		ImageView []itemIcon=new ImageView[30];
		for(int i=0;i<itemIcon.length;i++){
			// 背包格子从第20格开始
			int cellIndex=i+20;				
			Item item= World.myPlayer.bag.getItem((short)cellIndex);
			if(item==null)continue;
			itemIcon[i]=new ImageView(context);
			 int iconID=Common.returnItemIamgeID(item.bagIcon, item.grade);
			 itemIcon[i].setImageResource(iconID);
			// The view id carries the bag cell, so one listener shape can look the item up again
			// at click time; if the cell has emptied since, the lookup gives null and initItemInfo
			// returns.
			itemIcon[i].setId(cellIndex);
			itemIcon[i].setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View view) {
					Common.play(1, 0);
					int cellIndex=view.getId();
					
					selectItemFormMyBag= World.myPlayer.bag.getItem((short)cellIndex);
					
					initItemInfo();
				}
			});
			// Eight icons per row on a 38-unit pitch with 32-unit icons; slot 10 lands in column
			// 2, row 1, at 76 by 38 design units.
			params=new LayoutParams(ViewDraw.SCREEN_WIDTH*32/320, ViewDraw.SCREEN_WIDTH*32/320, i%8*38*ViewDraw.SCREEN_WIDTH/320, i/8*38*ViewDraw.SCREEN_WIDTH/320);
			bagLayout.addView(itemIcon[i], params);
		}
	}
	/**
	 * 更新金钱
	 **/
	public void refershMoney(){
		// Uses the same one-million threshold and "k" form as initBG; the labels are created
		// there, so this only works after construction.
		String strMoney1Range="";
		if(World.myPlayer.money1 > 1000000){
			strMoney1Range=World.myPlayer.money1/1000 + "k";
		}else{
			strMoney1Range=World.myPlayer.money1+"";
		}
		money1Tev.setText(strMoney1Range);
		
		String strMoney2Range="";
		if(World.myPlayer.money2 > 1000000){
			strMoney2Range=World.myPlayer.money2/1000 + "k";
		}else{
			strMoney2Range=World.myPlayer.money2+"";
		}
		money2Tev.setText(strMoney2Range);
		
		String strMoney3Range="";
		if(World.myPlayer.money3 > 1000000){
			strMoney3Range=World.myPlayer.money3/1000 + "k";
		}else{
			strMoney3Range=World.myPlayer.money3+"";
		}
		money3Tev.setText(strMoney3Range);
	}
	/**
	 * 初始化物品详细信息
	 **/
	public void initItemInfo(){
		// Needs both a selected bag item and the panel; anything already in the panel, tutorial
		// text or an older detail, is cleared before the new detail goes in.
		if(selectItemFormMyBag==null) return;
		if(itemInfoLayout==null) return;
		if(itemInfoLayout.getChildCount()>0){
			itemInfoLayout.removeAllViews();
		}
			AbsoluteLayout mianLayout = new AbsoluteLayout(context);
			mianLayout.setBackgroundResource(R.drawable.bg_buy_detailsbg);
			// 拦截点击，避免穿透到下层
			mianLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View view) {
					
				}
			});
			params = new LayoutParams(ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_WIDTH*204/320, 0, ViewDraw.SCREEN_WIDTH*44/320);
			itemInfoLayout.addView(mianLayout,params);
			
			// The description passes through Common.returnColorString and is rendered as HTML, so
			// its markup shows as formatting.
			String strDesc = Common.returnColorString(selectItemFormMyBag.getDesc());
			int resIconID=Common.returnItemIamgeID(selectItemFormMyBag.bagIcon,selectItemFormMyBag.grade);
			 ScrollView scrollView = new ScrollView(context);
			 scrollView.setHorizontalScrollBarEnabled(false);
			 scrollView.setVerticalScrollBarEnabled(false);
			 
			 mianLayout.addView(scrollView, new LayoutParams(ViewDraw.SCREEN_WIDTH-ViewDraw.SCREEN_WIDTH*165/320, ViewDraw.SCREEN_WIDTH*130/320, ViewDraw.SCREEN_WIDTH*15/320, ViewDraw.SCREEN_WIDTH*52/320));
			
			 TextView tevDesc = new  TextView(context);
			 tevDesc.setTextColor(Color.BLACK);
			 tevDesc.setTextSize(0,Common.TEXT_SIZE_14);
			 tevDesc.setText(Html.fromHtml(strDesc));
			 scrollView.addView(tevDesc);
			 
			 ImageView  ivItemIcon = new ImageView(context);
			 ivItemIcon.setBackgroundResource(resIconID);
			 mianLayout.addView(ivItemIcon, new LayoutParams(ViewDraw.SCREEN_WIDTH*27/320, ViewDraw.SCREEN_WIDTH*27/320, ViewDraw.SCREEN_WIDTH*14/320, ViewDraw.SCREEN_WIDTH*10/320));
			 
			 ScrollForeverTextView tvItemName = new ScrollForeverTextView(context);
			 tvItemName.setTextSize(0,Common.TEXT_SIZE_16);
			 tvItemName.setTextColor(Color.rgb(45, 28, 29));
			 tvItemName.getPaint().setFakeBoldText(true); //设置加粗
			 tvItemName.setText(selectItemFormMyBag.name);
			 tvItemName.setSingleLine(true); //设置单行
			 tvItemName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			 tvItemName.setMarqueeRepeatLimit(-1); //marquee_forever
			 mianLayout.addView(tvItemName, new LayoutParams(ViewDraw.SCREEN_WIDTH*220/320, LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH*50/320, ViewDraw.SCREEN_WIDTH*15/320));
			 
			 TextView tvRegister = new  TextView(context);
			 tvRegister.setTextColor(Color.rgb(45, 28, 29));
			 tvRegister.setTextSize(0,Common.TEXT_SIZE_14);
			 tvRegister.setGravity(Gravity.CENTER);
			 String strRegister = null;
			 // The buy tab has no case, leaving the button text null.
			 switch(currentIndex){
			 case SUPPLY_INDEX:
				 strRegister = AndroidText.TEXT_SEARCH_ORDERS_EXCHANGE;
				 break;
			 case CONSIGNMENT_INDEX:
				 strRegister = AndroidText.TEXT_CONSIGNMENT;
				 break;
			 case ACQUISITION_INDEX:
				 strRegister = AndroidText.TEXT_ACQUISITION;
			 }
			 tvRegister.setText(strRegister);
			 
			 StateListDrawable sl=new StateListDrawable();
			 sl.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_f_2));
			 sl.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_f_1));
			 tvRegister.setBackgroundDrawable(sl);
			 
			 // Supply refuses bound items and otherwise asks for buy orders of type 2 matching
			 // this item's id; consignment and acquisition open the price form on top of this
			 // panel.
			 tvRegister.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View view) {
					Common.play(1, 0);
					switch(currentIndex){
					case SUPPLY_INDEX: // 补给
						if(selectItemFormMyBag.isBinded()){
							MainView.alertLayer(Common.getText(R.string.TIPS),Common.getText(R.string.CAN_NOT_TRADE_BINDED_ITEM), false);
							return;
						}
						// 请求服务器订单数据
						MainView.buyOrderPage = 0;
						World.doSend(World.requestBrowseBuyOrder(2, selectItemFormMyBag.id, MainView.buyOrderPage, 15));
						MainView.setLoadingConnState(95);
						break;
					case CONSIGNMENT_INDEX: // 寄卖
					case ACQUISITION_INDEX: // 收购
						initConsignmentAndAcquisitionUI();
						break;
					}
					
				}
			});
			 tvRegister.setPadding(ViewDraw.SCREEN_WIDTH*5/320, ViewDraw.SCREEN_WIDTH*5/320, ViewDraw.SCREEN_WIDTH*5/320, ViewDraw.SCREEN_WIDTH*5/320);
			 mianLayout.addView(tvRegister, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH-ViewDraw.SCREEN_WIDTH*130/320, ViewDraw.SCREEN_WIDTH*150/320));
			 
			 ImageView exitButton = new ImageView(context);
			 StateListDrawable exitButton_Select=new StateListDrawable();
			 exitButton_Select.addState(View.PRESSED_ENABLED_STATE_SET,getResources().getDrawable(R.drawable.but_detail_close_2));
			 exitButton_Select.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_detail_close_1));
			 exitButton.setBackgroundDrawable(exitButton_Select);
			 exitButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View view) {
					Common.play(1, 0);
					// The literals 3, 2 and 1 equal ACQUISITION_INDEX, CONSIGNMENT_INDEX and
					// SUPPLY_INDEX. The first two only re-request their first page of orders;
					// supply removes the topmost child of itemInfoLayout, which is this detail
					// panel.
					if(currentIndex==3){
						MainView.buyOrderPage = 0;
						World.doSend(World.requestBrowseBuyOrder(1, 0, MainView.buyOrderPage, 15));
						MainView.setLoadingConnState(95);
					}else if(currentIndex==2){
						MainView.marketPage = 0;
						World.doSend(World.requestBrowseSellOrder(1, 0 , null, 0, 30));
						MainView.setLoadingConnState(93);
						//清空当前所有物品列表
						itemList.clear();
				
					}else if(currentIndex==1){
						// 删除当前信息界面
						int viewCount = itemInfoLayout.getChildCount();
						itemInfoLayout.removeViewAt(viewCount-1);
					}
					
				}
			});
			
			 mianLayout.addView(exitButton, new LayoutParams(ViewDraw.SCREEN_WIDTH*41/320, ViewDraw.SCREEN_WIDTH*31/320, ViewDraw.SCREEN_WIDTH-ViewDraw.SCREEN_WIDTH*45/320, ViewDraw.SCREEN_WIDTH*4/320));	
			
	}
	
	/**
	 * 初始化物品信息和金钱填写界面
	 **/
	public void initConsignmentAndAcquisitionUI(){
		if(selectItemFormMyBag==null) return;
         // Cleared first so a non-stackable item cannot reuse a count field left from an earlier
         // form; getMyPlayerShopValue then uses quantity 1.
         countEtv = null;
         AbsoluteLayout mianLayout = new AbsoluteLayout(context);
         mianLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View view) {
					Common.hideKeyboard();
				}
			});
          // This form checks isAutoBind, whereas the supply button checks isBinded.
          if(selectItemFormMyBag.isAutoBind()){
        	  	MainView.alertLayer(Common.getText(R.string.TIPS),Common.getText(R.string.CAN_NOT_TRADE_BINDED_ITEM), false);
        	  	return;
          }
          // 检测副密码
          if(Common.needCheckSubPassword()){
        	  	MainActivity.mainView.doSubPasswordCheck();
        	  	return;
          }
          params = new LayoutParams(ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_WIDTH*242/320, 0, 0);
          // Added after the detail panel, so it is the last child and its exit button removes
          // exactly this form.
          itemInfoLayout.addView(mianLayout,params);
          // Every numeric field takes at most 6 characters and a DigitsKeyListener with no sign or
          // decimal point, so typed values run from 0 to 999999.
          InputFilter[] filters = new InputFilter[] { new InputFilter.LengthFilter(6) };
          int top = 0;
          String strItemName = selectItemFormMyBag.name;
          // Stackable items get a count row and push the money rows down by top = 30 design units;
          // other items show a fixed count of 1 after their name.
          if(selectItemFormMyBag.isStackable()){
        	  	BorderTextView tvItemCount = new BorderTextView(context, 3, 0x463322, 0xD2BE8B);
        	  	tvItemCount.setText(AndroidText.TEXT_COUNT);
        	  	tvItemCount.setTextSize(Common.PAINT_TEXT_SIZE_15);
        	  	mianLayout.addView(tvItemCount, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH*55/320, ViewDraw.SCREEN_WIDTH*72/320));
        	  	mianLayout.setBackgroundResource(R.drawable.bg_exchange1_2);
        	  	countEtv = new EditText_MMO2(context);
        	  	countEtv.setBackgroundColor(Color.TRANSPARENT);
        	  	countEtv.setPadding(ViewDraw.SCREEN_WIDTH*2/320, ViewDraw.SCREEN_WIDTH*2/320, ViewDraw.SCREEN_WIDTH*2/320, ViewDraw.SCREEN_WIDTH*2/320);
        	  	countEtv.setSingleLine();
        	  	countEtv.setFilters(filters);
        	  	countEtv.setKeyListener(new DigitsKeyListener(false, false));
        	  	countEtv.setHint("1");
        	  	mianLayout.addView(countEtv, new LayoutParams(ViewDraw.SCREEN_WIDTH*105/320, ViewDraw.SCREEN_WIDTH*25/320, ViewDraw.SCREEN_WIDTH*116/320, ViewDraw.SCREEN_WIDTH*70/320));
        	  	top = 30;
          }else{
        	  	mianLayout.setBackgroundResource(R.drawable.bg_exchange1_1);
        	  	strItemName += "("+AndroidText.TEXT_COUNT+"1)";
        	  	top = 0;
          }
          
          BorderTextView tvItemConsignment = new BorderTextView(context, 3, 0x463322, 0xD2BE8B);
          if(currentIndex==CONSIGNMENT_INDEX){
        	  tvItemConsignment.setText(AndroidText.TEXT_CONSIGNMENT);
          }else{
        	  tvItemConsignment.setText(AndroidText.TEXT_ACQUISITION);
          }
          tvItemConsignment.setTextSize(Common.PAINT_TEXT_SIZE_15);
          mianLayout.addView(tvItemConsignment, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH*120/320, ViewDraw.SCREEN_WIDTH*15/320));
          
          ImageView questionMark = new ImageView(context);
          StateListDrawable questionMarkSl = new StateListDrawable();
          questionMarkSl.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_i_2));
          questionMarkSl.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_i_1));
          questionMark.setBackgroundDrawable(questionMarkSl);
          questionMark.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				String alertMessage = AndroidText.TEXT_TIPS_EXCHANGE;
				MainView.alertLayer(Common.getText(R.string.TIPS),alertMessage, false);
			}
		});
          mianLayout.addView(questionMark, new LayoutParams(ViewDraw.SCREEN_WIDTH*36/320, ViewDraw.SCREEN_WIDTH*35/320, ViewDraw.SCREEN_WIDTH*5/320, ViewDraw.SCREEN_WIDTH*5/320));

          BorderTextView tvItemName = new BorderTextView(context, 3, 0x463322, 0xD2BE8B);
          tvItemName.setText(strItemName);
          tvItemName.setTextSize(Common.PAINT_TEXT_SIZE_15);
          mianLayout.addView(tvItemName, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH*55/320, ViewDraw.SCREEN_WIDTH*43/320));
          
          BorderTextView tvItemMoney1 = new BorderTextView(context, 3, 0x463322, 0xD2BE8B);
          tvItemMoney1.setText(AndroidText.TEXT_MONEY1);
          tvItemMoney1.setTextSize(Common.PAINT_TEXT_SIZE_15);
          // Money rows sit at 78 and 110 design units plus top, so with a count row they move to
          // 108 and 140.
          mianLayout.addView(tvItemMoney1, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH*55/320, ViewDraw.SCREEN_WIDTH*(78+top)/320));
          money1Etv = new EditText_MMO2(context);
          money1Etv.setBackgroundColor(Color.TRANSPARENT);
          money1Etv.setPadding(ViewDraw.SCREEN_WIDTH*2/320, ViewDraw.SCREEN_WIDTH*2/320, ViewDraw.SCREEN_WIDTH*2/320, ViewDraw.SCREEN_WIDTH*2/320);
          money1Etv.setSingleLine();
          money1Etv.setFilters(filters);
          money1Etv.setKeyListener(new DigitsKeyListener(false, false));
          mianLayout.addView(money1Etv, new LayoutParams(ViewDraw.SCREEN_WIDTH*105/320, ViewDraw.SCREEN_WIDTH*25/320, ViewDraw.SCREEN_WIDTH*116/320, ViewDraw.SCREEN_WIDTH*(74+top)/320));
          
          BorderTextView tvItemMoney3 = new BorderTextView(context, 3, 0x463322, 0xD2BE8B);
          tvItemMoney3.setText(AndroidText.TEXT_MONEY3);
          tvItemMoney3.setTextSize(Common.PAINT_TEXT_SIZE_15);
          mianLayout.addView(tvItemMoney3, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH*55/320, ViewDraw.SCREEN_WIDTH*(110+top)/320));
          money3Etv = new EditText_MMO2(context);
          money3Etv.setBackgroundColor(Color.TRANSPARENT);
          money3Etv.setPadding(ViewDraw.SCREEN_WIDTH*2/320, ViewDraw.SCREEN_WIDTH*2/320, ViewDraw.SCREEN_WIDTH*2/320, ViewDraw.SCREEN_WIDTH*2/320);
          money3Etv.setSingleLine();
          money3Etv.setFilters(filters);
          money3Etv.setKeyListener(new DigitsKeyListener(false, false));
          mianLayout.addView(money3Etv, new LayoutParams(ViewDraw.SCREEN_WIDTH*105/320, ViewDraw.SCREEN_WIDTH*25/320, ViewDraw.SCREEN_WIDTH*116/320, ViewDraw.SCREEN_WIDTH*(110+top)/320));
          
          
          TextView btvDetermine = new TextView(context);
          StateListDrawable sl=new StateListDrawable();
          sl.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_22_2));
          sl.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_22_1));
          btvDetermine.setBackgroundDrawable(sl);
          btvDetermine.setText(AndroidText.TEXT_OK);
          btvDetermine.setTextColor(Color.BLACK);
          btvDetermine.setTextSize(0, Common.TEXT_SIZE_16);
          btvDetermine.setGravity(Gravity.CENTER);
          // Reads the form into shopValue with a quantity cap of 999 for acquisition or 99 for
          // consignment, checks limits, builds a fee summary and opens a MessageView of type 4 or
          // 5, which equal ACQUISITION_CONFIRM and CONSIGNMENT_CONFIRM, so processLayoutAction
          // sends the answer to processAcquisitionConfirm.
          btvDetermine.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
				Common.play(1, 0);
				Common.hideKeyboard();
				if(selectItemFormMyBag==null) return;
				if(currentIndex==ACQUISITION_INDEX){
					// 创建自定义订单
					shopValue=getMyPlayerShopValue(999);
				}else if(currentIndex==CONSIGNMENT_INDEX){
					// 寄卖
					shopValue=getMyPlayerShopValue(99);
				}
				int count1=0;
				if(shopValue!=null){
					count1=shopValue.length;
				}
				int quantity = shopValue[0];
				int money1=shopValue[1];
				int money3=shopValue[2];
				// A consignment cannot offer more than the selected bag stack holds; acquisition
				// has no such limit because the items are being bought.
				if(currentIndex==CONSIGNMENT_INDEX && quantity > selectItemFormMyBag.quantity){
						MainView.alertLayer(Common.getText(R.string.ERROR),Common.getText(R.string.ITEM_OUT_COUNT)+selectItemFormMyBag.quantity, false);
						return;
				}
				if(money1 > 500000){
					MainView.alertLayer(Common.getText(R.string.ERROR),Common.getText(R.string.MONEY1)+Common.getText(R.string.ERROR_OUT_OF_BOUND)+500000, false);
					return;
				}
				if(money3 > 1000000){
					MainView.alertLayer(Common.getText(R.string.ERROR),Common.getText(R.string.MONEY3)+Common.getText(R.string.ERROR_OUT_OF_BOUND)+1000000, false);
					return;
				}
				// Called with money2 as 0; fees1[0] is then added to money2 totals and fees1[1] to
				// money3 totals, both here and in processAcquisitionConfirm.
				int[] fees1 = Common.getMarketFee(money1, 0, money3); // 计算手续费
				String info="";
				int type=4;
				if(currentIndex == ACQUISITION_INDEX){
					type=4;
					// 创建自定义订单信息
					String str_acquisition_money1 = Common.getMoneyText(money1,0,money3, "", " ", true);
					String str_total_acquisition_money1 = Common.getMoneyText(money1*quantity,0,money3*quantity, "", " ", true);
					// The money2 fee is charged per unit, but the money3 fee only once when the
					// unit money3 price is under 100; with 5 units at 50 the money3 fee counts
					// once, at 200 it counts five times.
					String str_fee = Common.getMoneyText(0, fees1[0]*quantity, fees1[1]*(money3 < 100 ? 1 : quantity), "", " ", true);
					String str_total_fee = Common.getMoneyText((money1*quantity), fees1[0]*quantity, (money3*quantity)+fees1[1]*quantity, "", " ", true);
					if(money3 < 100) 
						str_total_fee = Common.getMoneyText((money1*quantity),fees1[0]*quantity,(money3*quantity)+fees1[1],"", " ", true);
					info = Common.getText(R.string.BUY_ORDER_INFO,quantity+"",str_acquisition_money1,str_total_acquisition_money1,str_fee,str_total_fee);
				}else if(currentIndex == CONSIGNMENT_INDEX){
					type=5;
					
					String str_acquisition_money1 = Common.getMoneyText(money1, 0, money3, "", " ", true);
					String str_fee = Common.getMoneyText(0, fees1[0], fees1[1], "", " ", true);
					String str_total_fee = Common.getMoneyText(money1, fees1[0], money3+fees1[1], "", " ", true);
					info = Common.getText(R.string.SELL_ORDER_INFO,str_total_fee,str_fee,str_total_fee,str_acquisition_money1);
				}
				String title;
				if(currentIndex == CONSIGNMENT_INDEX){
					title = AndroidText.TEXT_CONSIGNMENT;
				}else{
					title = AndroidText.TEXT_ACQUISITION;
				}
				MessageView dialog=MessageView.getDialogMessage(context,(short)type, title, info, AndroidText.TEXT_OK, true,true);
		          if(dialog != null){
		            	    dialog.setListener(exchangeView);
		     	        	// Code 12 on addHandler shows the dialog; the confirm handlers remove
		     	        	// it with the same code on decHandler.
		     	        	Message message = MainView.addHandler.obtainMessage(12,dialog);
		     	        	MainView.addHandler.sendMessage(message);
		           }
					
				}
			});
          mianLayout.addView(btvDetermine, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH*130/320, ViewDraw.SCREEN_WIDTH*(200)/320));
          
          ImageView exitButton = new ImageView(context);
          StateListDrawable exitButton_Select=new StateListDrawable();
          exitButton_Select.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_detail_close_2));
          exitButton_Select.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_detail_close_1));
          exitButton.setBackgroundDrawable(exitButton_Select);
          // Removes the topmost child of itemInfoLayout, which is this form, uncovering the detail
          // panel beneath.
          exitButton.setOnClickListener(new OnClickListener() {
  			
  			@Override
  			public void onClick(View view) {
  				Common.play(1, 0);
  				int viewCount = itemInfoLayout.getChildCount();
  				itemInfoLayout.removeViewAt(viewCount-1);
  			}
  		});
         
          mianLayout.addView(exitButton, new LayoutParams(ViewDraw.SCREEN_WIDTH*41/320, ViewDraw.SCREEN_WIDTH*31/320, ViewDraw.SCREEN_WIDTH-ViewDraw.SCREEN_WIDTH*45/320, ViewDraw.SCREEN_WIDTH*4/320));	
          
	}
	
	/**
	 * Reads the price form into a four-slot array: [0] quantity, [1] money1, [2] money3, with [3]
	 * left at 0. Common.parseInt gets 1 as its second argument for quantity and 0 for the money
	 * fields. A quantity above max is clamped to max and one below 1 keeps 1, so with max 999
	 * "1500" gives 999 and "0" gives 1. money1Etv and money3Etv must already exist, so it is
	 * called only after initConsignmentAndAcquisitionUI.
	 */
	public int[] getMyPlayerShopValue(int max){
		/*
		第一个 总数量 int
		第二个 总金钱1 int
		第三个 总金钱3 int
		*/
		int []shopValue=new int[4];
		shopValue[0]=1;
		if(countEtv!=null){
			String count = countEtv.getText().toString();
		
			int quantity=Common.parseInt(count, 1);
			if(quantity>=1&&quantity<=max){
				 shopValue[0]=quantity;
			 }else if(quantity>max){ 
				 shopValue[0]=max;
			 }
		}
		String money1 = money1Etv.getText().toString();
		String money3 = money3Etv.getText().toString();
		shopValue[1]=Common.parseInt(money1, 0);
		shopValue[2]=Common.parseInt(money3, 0);
		return shopValue;
	}
	
	public void initConsingnmengt(){
		// Without the market certificate the page gets an alert and only the tutorial panel, the
		// same layout as the top of initBag, with no bag grid and no server request; otherwise the
		// full bag page is built.
		if(!World.hasMarketCert(World.myPlayer)){
			MainView.alertLayer(Common.getText(R.string.TIPS),Common.getText(R.string.MARKET_SELL)+Common.getText(R.string.NEED_MARKET_CERT), false);
			itemInfoLayout=new AbsoluteLayout(context);
			params=new LayoutParams(ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_WIDTH*247/320, 0, 0);
			contentLayout.addView(itemInfoLayout, params);
			ScrollView scrollInfo=new ScrollView(context);
			scrollInfo.setHorizontalScrollBarEnabled(false);
			scrollInfo.setVerticalScrollBarEnabled(false);
			params=new LayoutParams(ViewDraw.SCREEN_WIDTH*245/320, ViewDraw.SCREEN_WIDTH*60/320, ViewDraw.SCREEN_WIDTH*40/320, ViewDraw.SCREEN_WIDTH*95/320);
			itemInfoLayout.addView(scrollInfo, params);
			
			String strItemInfo=AndroidText.TEXT_CONSIGNMENT_TUTORIAL_EXCHANGE;
			
			TextView tvInfo=new TextView(context);
			tvInfo.setTextColor(Color.GRAY);
			tvInfo.setTextSize(0,Common.TEXT_SIZE_14);
			tvInfo.setText(strItemInfo);
			scrollInfo.addView(tvInfo);
		}else{
			initBag();
		}
	}
	public void initAcquisition(){
		// Same certificate gate as initConsingnmengt, differing only in the alert wording and the
		// tutorial text.
		if(!World.hasMarketCert(World.myPlayer)){
			MainView.alertLayer(Common.getText(R.string.TIPS),Common.getText(R.string.MARKET_REQUIRE)+Common.getText(R.string.NEED_MARKET_CERT), false);
			itemInfoLayout=new AbsoluteLayout(context);
			params=new LayoutParams(ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_WIDTH*247/320, 0, 0);
			contentLayout.addView(itemInfoLayout, params);
			ScrollView scrollInfo=new ScrollView(context);
			scrollInfo.setHorizontalScrollBarEnabled(false);
			scrollInfo.setVerticalScrollBarEnabled(false);
			params=new LayoutParams(ViewDraw.SCREEN_WIDTH*245/320, ViewDraw.SCREEN_WIDTH*60/320, ViewDraw.SCREEN_WIDTH*40/320, ViewDraw.SCREEN_WIDTH*95/320);
			itemInfoLayout.addView(scrollInfo, params);
			
			String strItemInfo=AndroidText.TEXT_ACQUISITION_TUTORIAL_EXCHANGE;
			
			TextView tvInfo=new TextView(context);
			tvInfo.setTextColor(Color.GRAY);
			tvInfo.setTextSize(0,Common.TEXT_SIZE_14);
			tvInfo.setText(strItemInfo);
			scrollInfo.addView(tvInfo);
		}else{
			initBag();
		}
	}
	/**
	 * 初始化购买搜索界面
	 **/
	public void initBuy(){
		// The form is built once; later calls clear contentLayout and reattach the same
		// searchLayout. The results list is not added here; initItemList re-adds resultsLayout
		// when it finds it detached.
		if(searchLayout==null){
			searchLayout=new AbsoluteLayout(context);
			searchLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View view) {
					Common.hideKeyboard();
				}
			});
			params=new LayoutParams(ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_HEIGHT-ViewDraw.SCREEN_WIDTH*44/320, 0, 0);
			contentLayout.addView(searchLayout, params);
			ImageView bg1=new ImageView(context);
			bg1.setBackgroundResource(R.drawable.bg_exchange1_3);
			params=new LayoutParams(ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_WIDTH*151/320, 0, 0);
			searchLayout.addView(bg1,params);
			ImageView bg2=new ImageView(context);
			bg2.setBackgroundResource(R.drawable.bg_exchange1_4);
			// The lower background fills the screen height after 225 design units, starting 151
			// units down below the filter area.
			params=new LayoutParams(ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_HEIGHT-ViewDraw.SCREEN_WIDTH*225/320	, 0, ViewDraw.SCREEN_WIDTH*151/320);
			searchLayout.addView(bg2, params);
			//类型标签
			TextView tvType=new TextView(context);
			tvType.setText(AndroidText.TEXT_TYPE_ITEM);
			tvType.setTextColor(Color.WHITE);
			tvType.setTextSize(0,Common.TEXT_SIZE_13);
			params=new LayoutParams(ViewDraw.SCREEN_WIDTH*100/320,LayoutParams.WRAP_CONTENT,ViewDraw.SCREEN_WIDTH*15/320, ViewDraw.SCREEN_WIDTH*20/320);
			searchLayout.addView(tvType, params);
			
			TextView tvQuality=new TextView(context);
			tvQuality.setText(AndroidText.TEXT_QUALITY_ITEM);
			tvQuality.setTextColor(Color.WHITE);
			tvQuality.setTextSize(0,Common.TEXT_SIZE_13);
			params=new LayoutParams(ViewDraw.SCREEN_WIDTH*100/320,LayoutParams.WRAP_CONTENT,ViewDraw.SCREEN_WIDTH*160/320, ViewDraw.SCREEN_WIDTH*20/320);
			searchLayout.addView(tvQuality,params);
			
			TextView tvlevelRange=new TextView(context);
			tvlevelRange.setText(AndroidText.TEXT_LEVEL_ITEM);
			tvlevelRange.setTextColor(Color.WHITE);
			tvlevelRange.setTextSize(0,Common.TEXT_SIZE_13);
			params=new LayoutParams(ViewDraw.SCREEN_WIDTH*100/320,LayoutParams.WRAP_CONTENT,ViewDraw.SCREEN_WIDTH*15/320, ViewDraw.SCREEN_WIDTH*52/320);
			searchLayout.addView(tvlevelRange,params);
			
			TextView tvmoneyType=new TextView(context);
			tvmoneyType.setText(AndroidText.TEXT_MONEY_TYPE_ITEM);
			tvmoneyType.setTextColor(Color.WHITE);
			tvmoneyType.setTextSize(0,Common.TEXT_SIZE_13);
			params=new LayoutParams(ViewDraw.SCREEN_WIDTH*100/320,LayoutParams.WRAP_CONTENT,ViewDraw.SCREEN_WIDTH*160/320, ViewDraw.SCREEN_WIDTH*52/320);
			searchLayout.addView(tvmoneyType,params);
			
			TextView tvNameLabel = new TextView(context);
			tvNameLabel.setText(AndroidText.TEXT_SEARCH_BY_NAME);
			tvNameLabel.setTextColor(Color.WHITE);
			tvNameLabel.setSingleLine();
			tvNameLabel.setTextSize(0,Common.TEXT_SIZE_13);
			params=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH*15/320, ViewDraw.SCREEN_WIDTH*86/320);
			searchLayout.addView(tvNameLabel, params);
			
			TextView tvButtonLabel=new TextView(context);
			tvButtonLabel.setText(AndroidText.TEXT_SEARCH);
			tvButtonLabel.setTextColor(Color.WHITE);
			tvButtonLabel.setTextSize(0,Common.TEXT_SIZE_13);
			params=new LayoutParams(ViewDraw.SCREEN_WIDTH*100/320,LayoutParams.WRAP_CONTENT,ViewDraw.SCREEN_WIDTH*220/320, ViewDraw.SCREEN_WIDTH*118/320);
			searchLayout.addView(tvButtonLabel, params);
			
			ImageView searchButton=new ImageView(context);
			StateListDrawable sl=new StateListDrawable();
			sl.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.icon_exchangesearch_2));
			sl.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.icon_exchangesearch_1));
			searchButton.setBackgroundDrawable(sl);
			
			// A non-empty name searches by name with request type 2; otherwise type 3 sends the
			// four filter indexes packed into one int by Common.byteArray2Int. Both reset
			// marketPage and clear itemList so the new results replace the old rows.
			searchButton.setOnClickListener(new OnClickListener() {
								
				@Override
				public void onClick(View v) {
					Common.play(1, 0);
					MainView.marketPage = 0;
					World.marketSearchName = itemNameEtv.getText().toString();
					int Type= 2;
					boolean isEmptySearch=true;
					if(World.marketSearchName!=null && !"".equals(World.marketSearchName)){ // 按名称搜索
						isEmptySearch=false;
					}
					if(isEmptySearch==false){
						Type = 2;
					}else{
						Type = 3;
					}
					String data = null;
					switch(Type){
					case 2:
						data = World.requestBrowseSellOrder(Type, 0, World.marketSearchName, MainView.marketPage, 30);
						break;
					case 3:
						data = World.requestBrowseSellOrder(Type, Common.byteArray2Int(Common.marketSearchIndex), null, MainView.marketPage, 30);
						break;
					}
					
					World.doSend(data);
					MainView.setLoadingConnState(93);
					
					//清空当前所有物品列表
					itemList.clear();
					
				}
			});
			params=new LayoutParams(ViewDraw.SCREEN_WIDTH*46/320,ViewDraw.SCREEN_WIDTH*40/320, ViewDraw.SCREEN_WIDTH*255/320, ViewDraw.SCREEN_WIDTH*109/320);
			searchLayout.addView(searchButton, params);
			
			InputFilter[] filters = new InputFilter[] { new InputFilter.LengthFilter(20) };
			itemNameEtv=new EditText_MMO2(context);
			itemNameEtv.setBackgroundColor(Color.TRANSPARENT);
			itemNameEtv.setPadding(ViewDraw.SCREEN_WIDTH*2/320, ViewDraw.SCREEN_WIDTH*2/320, ViewDraw.SCREEN_WIDTH*2/320, ViewDraw.SCREEN_WIDTH*2/320);
			itemNameEtv.setSingleLine();
			itemNameEtv.setFilters(filters);
			params=new LayoutParams(ViewDraw.SCREEN_WIDTH*110/320, ViewDraw.SCREEN_WIDTH*25/320, ViewDraw.SCREEN_WIDTH*135/320, ViewDraw.SCREEN_WIDTH*83/320);
			searchLayout.addView(itemNameEtv, params);
			

			typeContentTev = new TextView(context);
			// 搜索索引值转换为菜单下标
			int currType = Common.marketSearchIndex[TYPE_ITEM_LIST];
			if(currType==36){
				currType=35;
			}else if(currType==38){
				currType=36;
			}
			typeContentTev.setText(Common.getText(Common.TYPE_NAME_INDEX_LIST[currType]));
			typeContentTev.setTextColor(Color.WHITE);
			typeContentTev.setTextSize(0,Common.TEXT_SIZE_13);
			typeContentTev.setGravity(Gravity.RIGHT);
			typeContentTev.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Common.play(1, 0);
					initMenu(AndroidText.TEXT_TYPE_ITEM, Common.TYPE_NAME_INDEX_LIST,
							TYPE_ITEM_LIST);
				}
			});
			params=new LayoutParams(ViewDraw.SCREEN_WIDTH*80/320,LayoutParams.WRAP_CONTENT,ViewDraw.SCREEN_WIDTH*40/320, ViewDraw.SCREEN_WIDTH*20/320);
			searchLayout.addView(typeContentTev,params);
			
			ImageView typeMore = new ImageView(context);
			StateListDrawable typeMoreSl = new StateListDrawable();
			typeMoreSl.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.search_more2));
			typeMoreSl.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.search_more1));
			typeMore.setBackgroundDrawable(typeMoreSl);
			typeMore.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Common.play(1, 0);
					initMenu(AndroidText.TEXT_TYPE_ITEM, Common.TYPE_NAME_INDEX_LIST,
							TYPE_ITEM_LIST);	
				}
			});
			params = new LayoutParams(ViewDraw.SCREEN_WIDTH*23/320, ViewDraw.SCREEN_WIDTH*23/320, ViewDraw.SCREEN_WIDTH*125/320, ViewDraw.SCREEN_WIDTH*20/320);
			searchLayout.addView(typeMore, params);
			
			qualityContentTev = new TextView(context);
			// Quality, level and money type use their stored index directly as the menu position,
			// with no remapping.
			qualityContentTev.setText(Common.getText(Common.ITEM_GRADE_INDEX_LIST[Common.marketSearchIndex[QUALITY_ITEM_LIST]]));
			qualityContentTev.setTextColor(Color.WHITE);
			qualityContentTev.setTextSize(0,Common.TEXT_SIZE_13);
			qualityContentTev.setGravity(Gravity.RIGHT);
			qualityContentTev.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Common.play(1, 0);
					initMenu(AndroidText.TEXT_QUALITY_ITEM, Common.ITEM_GRADE_INDEX_LIST, QUALITY_ITEM_LIST);
					
				}
			});
			params=new LayoutParams(ViewDraw.SCREEN_WIDTH*60/320,LayoutParams.WRAP_CONTENT,ViewDraw.SCREEN_WIDTH*200/320, ViewDraw.SCREEN_WIDTH*20/320);
			searchLayout.addView(qualityContentTev,params);
			
			ImageView qualityMore = new ImageView(context);
			StateListDrawable qualityMoreSl = new StateListDrawable();
			qualityMoreSl.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.search_more2));
			qualityMoreSl.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.search_more1));
			qualityMore.setBackgroundDrawable(qualityMoreSl);
			qualityMore.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Common.play(1, 0);
					initMenu(AndroidText.TEXT_QUALITY_ITEM, Common.ITEM_GRADE_INDEX_LIST, QUALITY_ITEM_LIST);	
				}
			});
			params = new LayoutParams(ViewDraw.SCREEN_WIDTH*23/320, ViewDraw.SCREEN_WIDTH*23/320, ViewDraw.SCREEN_WIDTH*275/320, ViewDraw.SCREEN_WIDTH*20/320);
			searchLayout.addView(qualityMore, params);
			
			levelContentTev = new TextView(context);
			String currLevelRange = LEVEL_RANGE_INDEX_LIST[Common.marketSearchIndex[LEVEL_ITEM_LIST]];

			levelContentTev.setText(currLevelRange);
			levelContentTev.setTextColor(Color.WHITE);
			levelContentTev.setTextSize(0,Common.TEXT_SIZE_13);
			levelContentTev.setGravity(Gravity.RIGHT);
			levelContentTev.setOnClickListener(new OnClickListener() {
			
				@Override
				public void onClick(View arg0) {
					Common.play(1, 0);
					initMenu(AndroidText.TEXT_LEVEL_ITEM, LEVEL_RANGE_INDEX_LIST, LEVEL_ITEM_LIST);
					
				}
			});
			params=new LayoutParams(ViewDraw.SCREEN_WIDTH*80/320,LayoutParams.WRAP_CONTENT,ViewDraw.SCREEN_WIDTH*40/320, ViewDraw.SCREEN_WIDTH*52/320);
			searchLayout.addView(levelContentTev,params);
			
			ImageView levelMore = new ImageView(context);
			StateListDrawable levelMoreSl = new StateListDrawable();
			levelMoreSl.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.search_more2));
			levelMoreSl.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.search_more1));
			levelMore.setBackgroundDrawable(levelMoreSl);
			levelMore.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Common.play(1, 0);
					initMenu(AndroidText.TEXT_LEVEL_ITEM, LEVEL_RANGE_INDEX_LIST, LEVEL_ITEM_LIST);	
				}
			});
			params = new LayoutParams(ViewDraw.SCREEN_WIDTH*23/320, ViewDraw.SCREEN_WIDTH*23/320, ViewDraw.SCREEN_WIDTH*125/320, ViewDraw.SCREEN_WIDTH*52/320);
			searchLayout.addView(levelMore, params);
			
			moneyTypeContentTev = new TextView(context);
			moneyTypeContentTev.setText(Common.getText(Common.MONEY_INDEX_LIST[Common.marketSearchIndex[MONEY_TYPE_LIST]]));
			moneyTypeContentTev.setTextColor(Color.WHITE);
			moneyTypeContentTev.setTextSize(0,Common.TEXT_SIZE_13);
			moneyTypeContentTev.setGravity(Gravity.RIGHT);
			moneyTypeContentTev.setOnClickListener(new OnClickListener() {
			
				@Override
				public void onClick(View arg0) {
					Common.play(1, 0);
					initMenu(AndroidText.TEXT_MONEY_TYPE_ITEM, Common.MONEY_INDEX_LIST, MONEY_TYPE_LIST);
					
				}
			});
			params=new LayoutParams(ViewDraw.SCREEN_WIDTH*30/320,LayoutParams.WRAP_CONTENT,ViewDraw.SCREEN_WIDTH*230/320, ViewDraw.SCREEN_WIDTH*52/320);
			searchLayout.addView(moneyTypeContentTev, params);
			
			ImageView moneyTypeMore = new ImageView(context);
			StateListDrawable moneyTypeMoreSl = new StateListDrawable();
			moneyTypeMoreSl.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.search_more2));
			moneyTypeMoreSl.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.search_more1));
			moneyTypeMore.setBackgroundDrawable(moneyTypeMoreSl);
			moneyTypeMore.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Common.play(1, 0);
					initMenu(AndroidText.TEXT_MONEY_TYPE_ITEM, Common.MONEY_INDEX_LIST, MONEY_TYPE_LIST);	
				}
			});
			params = new LayoutParams(ViewDraw.SCREEN_WIDTH*23/320, ViewDraw.SCREEN_WIDTH*23/320, ViewDraw.SCREEN_WIDTH*275/320, ViewDraw.SCREEN_WIDTH*52/320);
			searchLayout.addView(moneyTypeMore, params);

		}else{
			if(contentLayout.getChildCount()>0){
				contentLayout.removeAllViews();
			}
			params=new LayoutParams(ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_HEIGHT-ViewDraw.SCREEN_WIDTH*44/320	, 0, 0);
			contentLayout.addView(searchLayout, params);
		}
		
	}
	/**
	 * The menu's type is the filter slot, so the reply can be stored in Common.marketSearchIndex
	 * by type; code 50 on addHandler shows it, and processSearchMenu removes it with the same
	 * code.
	 */
	public void initMenu(String title,String []itemList,short type){
        if(title==null||itemList==null) return;
        TableView uiMainMenuLayer = TableView.createTable(context, type, itemList, true, title, null);
				if(uiMainMenuLayer!=null){
					uiMainMenuLayer.setListener(this);
					Message message = MainView.addHandler.obtainMessage(50,uiMainMenuLayer);
					MainView.addHandler.sendMessage(message);
				}
	}
	
	/**
	 * Resolves each resource id to text with Common.getText and hands the strings to the String
	 * version.
	 */
	public void initMenu(String title,int []itemList,short type){
        if(title==null||itemList==null) return;
		String [] strItemList=new String[itemList.length];
		for(int i=0;i<itemList.length;i++){
			strItemList[i]=Common.getText(itemList[i]);
		}
		initMenu(title,strItemList,type);
	}
	
	@Override
	public void processLayoutClose(MMO2LayOut argMmo2layOut) {
		
		
	}
	 /**
	  * Routes replies by the reporting layout's type: 0 to 3 are filter menus, 4 and 5 order
	  * confirmations, 6 revoking a consignment, 7 the buy detail and 8 the buy confirmation. Each
	  * cast relies on the type having been created with the matching class; null layouts and other
	  * types are ignored.
	  */
	 @Override
	 public void processLayoutAction(MMO2LayOut argMmo2layOut, int argActionID) {
		 if(argMmo2layOut==null) return;
		switch(argMmo2layOut.type){
		case TYPE_ITEM_LIST: //类型
		case QUALITY_ITEM_LIST: //品质
		case LEVEL_ITEM_LIST: //品级
		case MONEY_TYPE_LIST: //**游戏通货种类
			processSearchMenu(argMmo2layOut,argActionID);
			break;
		case ACQUISITION_CONFIRM:	//自定义收购的物品信息
		case CONSIGNMENT_CONFIRM:			//寄卖物品信息
			processAcquisitionConfirm((MessageView)argMmo2layOut,argActionID);
			break;
			
		case REVOCATION_CONSIGNMENT:
			processRevocationConsignment((MessageView)argMmo2layOut,argActionID);
			break;
		case BUY_EXCHANGE:
			processBuyExchange((MessageTableMix)argMmo2layOut,argActionID);
			break;
		case BUY_EXCHANGE_CONFIRM:
			processBuyExchangeConfirm((MessageView)argMmo2layOut,argActionID);
			break;
			
		}
		
	 }
	 public void processBuyExchangeConfirm(MessageView itemControlMixView,int argActionID){
		    // The dialog is removed before checking the action, so it closes for any answer; only
		    // action id 1 goes on to buy.
		    Message hmsg = MainView.decHandler.obtainMessage(12,itemControlMixView);
		    MainView.decHandler.sendMessage(hmsg);
		    if(argActionID==1){
		    	// 购买物品
		    	if(selectItemFromItemList == null) return;
		    	// 检测副密码
		    	boolean needCheckSubPswd = selectItemFromItemList.sellMoney1 > 0 || selectItemFromItemList.sellMoney2 > 0;
		    	if(needCheckSubPswd && Common.needCheckSubPassword()){
	        	  	MainActivity.mainView.doSubPasswordCheck();
	        	  	return;
		    	}
		    	// 检测包裹情况
		    	int freePos = World.getMyplayerBag().countFreePos();
		    	// A stackable purchase needs one free bag cell, otherwise one cell per unit;
		    	// buying 3 non-stackable units needs 3 free cells.
		    	short emptyGridCount = selectItemFromItemList.isStackable()?1:selectItemFromItemList.sellQuantity;
		    	if(freePos < emptyGridCount){
		    		MainView.alertLayer(Common.getText(R.string.TIPS), Common.getText(R.string.FULL_BAG), false);
		    		return;
		    	}
		    	// 检测金币足够？
		    	int [] buyFees = Common.getMarketFee(this.selectItemFromItemList.sellMoney1, this.selectItemFromItemList.sellMoney2, this.selectItemFromItemList.sellMoney3);
		    	if(this.selectItemFromItemList.sellMoney1>World.myPlayer.money1 || this.selectItemFromItemList.sellMoney2+buyFees[0]>World.myPlayer.money2 || this.selectItemFromItemList.sellMoney3+buyFees[1]>World.myPlayer.money3){
		    		MainView.alertLayer(Common.getText(R.string.TIPS), Common.getText(R.string.NOT_ENOUGH_MONEY), false);
		    		return;
		    	}
		    	
	    		// 请求服务器购买数据
				String msg=World.requestUseMarket((byte)1,this.selectItemFromItemList.marketID,-1);
				World.doSend(msg);
				MainView.setLoadingConnState(94);
		    }
	 }
	 public void processBuyExchange(MessageTableMix argItemMixControlView,int argActionID){
		 	// Only dismisses the detail layer with code 38; the buy and detail buttons inside it
		 	// do the real work.
		 	Message hmsg = MainView.decHandler.obtainMessage(38,argItemMixControlView);
		    MainView.decHandler.sendMessage(hmsg);
	 }
	 public void processRevocationConsignment(MessageView itemControlMixView,int argActionID){
		    // Removes the dialog on any answer; action id 1 sends market action 2 for the tapped
		    // row's marketID.
		    Message hmsg = MainView.decHandler.obtainMessage(12,itemControlMixView);
		    MainView.decHandler.sendMessage(hmsg);
		    if(argActionID==1){
		    	// 撤销订单
		    	if(selectItemFromItemList == null) return;
		    	// 向服务器请求撤销订单
				String msg=World.requestUseMarket((byte)2,this.selectItemFromItemList.marketID,-1);
				World.doSend(msg);
				MainView.setLoadingConnState(94);
		    }
	 }
	 public void processAcquisitionConfirm(MessageView itemControlMixView,int argActionID){
		    // Uses shopValue saved by the form's OK button. On action id 1 the price is written
		    // onto the bag item with setShopItem and requestCreateSellOrder is sent with type 2
		    // for acquisition or 1 for consignment; consignment also appends the item to
		    // World.itemShop.
		    Message hmsg = MainView.decHandler.obtainMessage(12,itemControlMixView);
		    MainView.decHandler.sendMessage(hmsg);
		    if(argActionID==1){
		    	if(shopValue!=null){
					int count=shopValue.length;
				}
		    	int quantity = shopValue[0];
		    	int money1=shopValue[1];
				int money3=shopValue[2];
		    	int sendData_Type; // 2 收购  1 寄卖
		    	int [] fees1 = Common.getMarketFee(money1, 0, money3);
		    	if(itemControlMixView.type==ACQUISITION_CONFIRM){
					// 获取手续费，检测
					int allMoney1 = money1 * quantity;
					int allMoney2 = 0 * quantity;
					int allMoney3 = money3 * quantity;
					if(World.myPlayer.money1 < allMoney1 || World.myPlayer.money2 < allMoney2 + fees1[0]*quantity || World.myPlayer.money3 < allMoney3 + fees1[1]*(money3 < 100 ? 1 : quantity)){
						MainView.alertLayer(Common.getText(R.string.TIPS), Common.getText(R.string.NOT_ENOUGH_MONEY), false);
						shopValue[0]=0;
						shopValue[1]=0;
						shopValue[2]=0;
						return;
					}
					// Checked after affordability; the minimum text shows
					// MIN_MARKET_BUY_ORDER_MONEY3 alongside that value divided by 100.
					if(!Common.checkBuyOrderMoney(allMoney1,0,allMoney3+fees1[1])){
						MainView.alertLayer(Common.getText(R.string.TIPS),Common.getText(R.string.BUY_ORDER_MIN_MONEY,Common.MIN_MARKET_BUY_ORDER_MONEY3,Common.MIN_MARKET_BUY_ORDER_MONEY3/100), false);
						shopValue[0]=0;
						shopValue[1]=0;
						shopValue[2]=0;
						return;
					}else{
						selectItemFormMyBag.setShopItem(money1, 0, money3,(short)quantity);
					}
					 sendData_Type = 2;
				}else if(itemControlMixView.type==CONSIGNMENT_CONFIRM){
					selectItemFormMyBag.setShopItem(money1, 0, money3,(short)quantity);
					World.itemShop.addElement(selectItemFormMyBag);
					sendData_Type = 1;
				}else{
					sendData_Type = 2;
				}
		    	// The order is built from the bag item's slot and sell fields just set by
		    	// setShopItem, so setShopItem must run before this line.
		    	String sendMessage = World.requestCreateSellOrder(World.getMarketSellData((byte)selectItemFormMyBag.slotPos,
		    			selectItemFormMyBag.sellQuantity, selectItemFormMyBag.sellMoney1, selectItemFormMyBag.sellMoney2,
		    			selectItemFormMyBag.sellMoney3, selectItemFormMyBag.id), (byte)sendData_Type);
				// The loading state passed is the order type itself, 1 or 2.
				MainView.setLoadingConnState(sendData_Type);
				World.doSend(sendMessage);
				// Zeroed after sending, as on the failure paths, so a later confirmation without a
				// new OK press sends zeros.
				shopValue[0]=0;
				shopValue[1]=0;
				shopValue[2]=0;
		    }
	 }
	public void processSearchMenu(MMO2LayOut argLayer,int argAction){
		// The menu is dismissed whatever the answer; only action id 1 changes the label and the
		// stored index.
		Message hmsg = MainView.decHandler.obtainMessage(50,argLayer);
	    MainView.decHandler.sendMessage(hmsg);
		 if(argAction==1){
			 TableView selectMenu=(TableView)argLayer;
			 switch(selectMenu.type){
			 case TYPE_ITEM_LIST: //类型
			 typeContentTev.setText(Common.getText(Common.TYPE_NAME_INDEX_LIST[selectMenu.selectedChoice]));
			 break;
			 case QUALITY_ITEM_LIST: //品质
			 qualityContentTev.setText(Common.getText(Common.ITEM_GRADE_INDEX_LIST[selectMenu.selectedChoice]));
			 break;
			 case LEVEL_ITEM_LIST: //品级
			 String levelRange = LEVEL_RANGE_INDEX_LIST[selectMenu.selectedChoice];
			 levelContentTev.setText(levelRange);
			 break;
			 case MONEY_TYPE_LIST: //**游戏通货种类
			 moneyTypeContentTev.setText(Common.getText(Common.MONEY_INDEX_LIST[selectMenu.selectedChoice]));
			 break;
			 }
			 
			// 战场
			 if(selectMenu.selectedChoice == 35){
				 selectMenu.selectedChoice = 36;
			 }else if(selectMenu.selectedChoice == 36){
				 selectMenu.selectedChoice = 38;
			 }
			 // Stored as a byte in the slot named by the menu type, which the search button and
			 // the list footer later pack with Common.byteArray2Int.
			 Common.marketSearchIndex[selectMenu.type]= (byte)selectMenu.selectedChoice;
		 }
	}
	  
	/**
	 * Remembers the row position it was made for; getView makes a new one on every bind, so a
	 * recycled row always points at the item it shows. Rows past the end of itemList are ignored.
	 */
	class ItemOnClickListener implements OnClickListener{
		private int _position=0;
		
		ItemOnClickListener(int param){
			_position = param;
		}
		@Override
		public void onClick(View v) {
			if(currentIndex==BUY_INDEX){
				if(_position >= itemList.size()) return;
				selectItemFromItemList = itemList.get(_position);
				
				Vector<View> vector = new Vector<View>();
				
				// Pet items get a detail button added before the buy button, so it comes first in
				// the layer's button list.
				if(selectItemFromItemList.isPetItem()){
					TextView tvItemExchange = new TextView(context);
					tvItemExchange.setText(AndroidText.TEXT_SETTING_SETAIL);
					tvItemExchange.setTextSize(0,Common.TEXT_SIZE_16);
					tvItemExchange.setTextColor(Color.BLACK);
					tvItemExchange.setGravity(Gravity.CENTER);
					
					StateListDrawable sl=new StateListDrawable();
					sl.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_2));
					sl.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_1));
					tvItemExchange.setBackgroundDrawable(sl);
					
					tvItemExchange.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							Common.play(1, 0);
							if(illustrateMixLayer!= null ){
								Message message = MainView.decHandler.obtainMessage(38, illustrateMixLayer);
								MainView.decHandler.sendMessage(message);
								if(selectItemFromItemList == null) return;
								if(!selectItemFromItemList.isPetItem()) return;
               	        	 	int tpPetID = selectItemFromItemList.getPetID();
	        	 	                 World.targetName=" --";
	        	 	                 // The cached pet detail is shown only when World.targetPet
	        	 	                 // and World.targetSkillList are set and the pet id matches;
	        	 	                 // otherwise the details are requested from the server with -1
	        	 	                 // and the pet id.
	        	 	                 boolean isShowDetailLayer = World.targetPet != null && World.targetSkillList != null && tpPetID == ((Player)World.targetPet).id;
	        	 	               
		        	 	            if(isShowDetailLayer){
			        	 	        	PlayerInfoView scoreLayer = new PlayerInfoView(context ,(short)48,World.targetPet,World.targetSkillList);
			        	 	        	scoreLayer.setShowPetSkill(true);
			        	 	        	scoreLayer.initLayout(0);
			       	                	scoreLayer.setListener(MainActivity.mainView);
			       	                	MainActivity.mainView.addLayout(scoreLayer);
		        	 	            }else{
		        	 	            	// 网络请求宠物详细信息
			        	 	            MainActivity.mainView.isShowSkill = true;	// 设置主界面宠物详情展示技能
			        	 	            World.doSend(World.requestBrowsePetInfo(-1, tpPetID));
			        	 	            MainView.setLoadingConnState(43);
		        	 	            }
							}
						}
					});
					
					vector.add(tvItemExchange);
				}
					TextView tvItemExchange = new TextView(context);
					tvItemExchange.setText(AndroidText.TEXT_BUY);
					tvItemExchange.setTextSize(0,Common.TEXT_SIZE_16);
					tvItemExchange.setTextColor(Color.BLACK);
					tvItemExchange.setGravity(Gravity.CENTER);
					
					StateListDrawable sl=new StateListDrawable();
					sl.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_2));
					sl.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_1));
					tvItemExchange.setBackgroundDrawable(sl);
					
					tvItemExchange.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							// Closes the detail layer, then opens a confirmation of type
							// BUY_EXCHANGE_CONFIRM whose text comes from getConfirmInfo, so the
							// answer reaches processBuyExchangeConfirm.
							if(illustrateMixLayer!= null ){
								Common.play(1, 0);
								Message message = MainView.decHandler.obtainMessage(38, illustrateMixLayer);
								MainView.decHandler.sendMessage(message);
								
								MessageView msg=MessageView.getDialogMessage(context,(short)BUY_EXCHANGE_CONFIRM, AndroidText.TEXT_ITEM_EXCHANGE, getConfirmInfo(selectItemFromItemList), AndroidText.TEXT_OK, true,true);
					    		if(msg != null){
					    			msg.setListener(exchangeView);
				 	        		Message message1 = MainView.addHandler.obtainMessage(12, msg);
				 	        		MainView.addHandler.sendMessage(message1);
				 	        	}
							}
						}
					});
					
					vector.add(tvItemExchange);
				int imageGroupID=Common.returnItemIamgeID(selectItemFromItemList.bagIcon,selectItemFromItemList.grade);
				// Type BUY_EXCHANGE routes this layer's own close reports to processBuyExchange.
				illustrateMixLayer = MessageTableMix.getHasShowView(context,(short)BUY_EXCHANGE,AndroidText.TEXT_BUY
						, selectItemFromItemList.getDesc(), imageGroupID, selectItemFromItemList, vector);
				
				if(illustrateMixLayer!= null ){
					illustrateMixLayer.setListener(exchangeView);
					Message message = MainView.addHandler.obtainMessage(38, illustrateMixLayer);
					MainView.addHandler.sendMessage(message);
				}
			}else if(currentIndex==CONSIGNMENT_INDEX){
				if(_position >= itemList.size()) return;
				selectItemFromItemList = itemList.get(_position);
				// On the consignment tab a row opens a dialog of type REVOCATION_CONSIGNMENT,
				// answered in processRevocationConsignment.
				MessageView msg=MessageView.getDialogMessage(context,(short)REVOCATION_CONSIGNMENT, AndroidText.TEXT_ITEM_EXCHANGE, selectItemFromItemList.getDesc(), AndroidText.TEXT_REVOCATION_EXCHANGE, true,true);
	    		if(msg != null){
	    			msg.setListener(exchangeView);
 	        		Message message = MainView.addHandler.obtainMessage(12, msg);
 	        		MainView.addHandler.sendMessage(message);
 	        	}
			}
		}
	}
	
	/**
	 * Accumulates rows across pages and is cleared when a search or first page is requested;
	 * adapters get clones, so later appends do not change a list already bound.
	 */
	private ArrayList<Item> itemList=new ArrayList<Item>();
	
	/**
	 * Makes an adapter from a snapshot of itemList, places the list for the current tab, then
	 * appends World.itemShop, which also refreshes the adapter and footer.
	 */
	public void initItemList(){
		eAdapter = new ItemListAdapter(context, (List<Item>)itemList.clone());
		if(currentIndex == BUY_INDEX){
			// 购买列表
			if(lvItem == null || MainView.marketPage == 0){
				itemFooterView = buildItemListFooter();
				lvItem = new ListView(context);
				lvItem.setDividerHeight(0);
				lvItem.setCacheColorHint(Color.GRAY);
				lvItem.addFooterView(itemFooterView);
				if(!hasMoreItem){
					itemFooterView.setVisibility(View.INVISIBLE);
				}
				lvItem.setAdapter(eAdapter);
				lvItem.setOnScrollListener(new AbsListView.OnScrollListener() {
					@Override
					public void onScrollStateChanged(AbsListView view, int scrollState) {}
					
					@Override
					public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
						empireTopItem = firstVisibleItem;
					}
				});
		   	}
			
			if(resultsLayout==null){
				resultsLayout = new AbsoluteLayout(context);
			}
			// Re-added only when detached, which happens after initBuy or initUI cleared
			// contentLayout.
			if(resultsLayout.getParent() == null){
				params = new LayoutParams(ViewDraw.SCREEN_WIDTH-ViewDraw.SCREEN_WIDTH*16/320,ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH*225/320, ViewDraw.SCREEN_WIDTH*8/320,ViewDraw.SCREEN_WIDTH*146/320);
				contentLayout.addView(resultsLayout, params);
			}
			if(resultsLayout.getChildCount() > 0){
				resultsLayout.removeAllViews();
			}
			params = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT,0,0);
			resultsLayout.addView(lvItem,params);
			
		}else if(currentIndex == CONSIGNMENT_INDEX){
			// 寄卖列表
			itemFooterView = buildItemListFooter();
			lvItem = new ListView(context);
			lvItem.setDividerHeight(0);
			lvItem.setCacheColorHint(Color.GRAY);
			lvItem.addFooterView(itemFooterView);
			if(!hasMoreItem){
				itemFooterView.setVisibility(View.INVISIBLE);
			}
			lvItem.setAdapter(eAdapter);
			
			// Without itemInfoLayout the method returns here, so the list is never shown and
			// World.itemShop is not appended.
			if(itemInfoLayout == null) return;
			AbsoluteLayout mianLayout = new AbsoluteLayout(context);
			mianLayout.setBackgroundResource(R.drawable.bg_exchange);
			params = new LayoutParams(ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_WIDTH*247/320, 0, 0);
			itemInfoLayout.addView(mianLayout,params);
			
			BorderTextView mySupply = new BorderTextView(context, 3, 0x0, 0xFFFFFF);
			mySupply.setText(AndroidText.TEXT_MY_SELL_EXCHANGE);
			mySupply.setTextSize(Common.TEXT_SIZE_15);
			mianLayout.addView(mySupply, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH*116/320, ViewDraw.SCREEN_WIDTH*3/320));
			
			params = new LayoutParams(ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_WIDTH*217/320, 0, ViewDraw.SCREEN_WIDTH*25/320);
			mianLayout.addView(lvItem,params);
		}
		
		addItemsToList(World.itemShop);
	}
	
	/**
	 * Replaces the adapter instead of updating it, then scrolls back to empireTopItem; lvItem must
	 * already exist.
	 */
	public void setItemList(List<Item> itemList){
		eAdapter = new ItemListAdapter(context, itemList);
		lvItem.setAdapter(eAdapter);
		lvItem.setSelection(empireTopItem);
	}
	
	/**
	 * Removes the first entry equal to item, then rebuilds the footer and the adapter from a fresh
	 * snapshot.
	 */
	public void deleteItemFromList(Item item){
		if(itemList == null || item == null) return;
		itemList.remove(item);
		setItemFooter(hasMoreItem);
		setItemList((List<Item>)itemList.clone());
	}
	/**
	 * Appends the whole batch; a batch of 30 or more, the page size used by the sell-order
	 * requests, shows the "more" footer, so 30 shows it and 12 hides it.
	 */
	public void addItemsToList(Vector<Item> itemList02){
		int size = itemList02.size();
		for(int i = 0; i < size; i++)
			itemList.add(itemList02.get(i));	
		if(size >= 30){
			hasMoreItem = true;
		}else{
			hasMoreItem = false;
		}
		setItemFooter(hasMoreItem);
		setItemList((List<Item>)itemList.clone());
	}
	/**
	 * Caches one row's child views in the row's tag so a recycled row is filled without building
	 * its views again.
	 */
	static class ViewHolder{
		AbsoluteLayout layout;
		TextView tvName;
		TextView tvMoney1;
		TextView tvMoney2;
		TextView tvMoney3;
		ImageView itemIcon;
	}
	
	public class ItemListAdapter extends ArrayAdapter<Item>{
		
		public ItemListAdapter(Context context,List<Item> itemList){
			super(context,0,itemList);
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent){
			int currentPosition = position;
			Item currentItem;
			if(currentPosition >= itemList.size()){
				currentItem = new Item();
				currentItem.name = Common.getText(R.string.NOT_USE_ITME);
			}else{
				currentItem = itemList.get(currentPosition);
			}
			ViewHolder holder;
				if(convertView == null){
					holder = new ViewHolder();
					convertView = holder.layout = new AbsoluteLayout(context);
					
					holder.tvName = new ScrollForeverTextView(context);
					holder.tvName.setTextSize(0,Common.TEXT_SIZE_13);
					holder.tvName.setTextColor(Color.WHITE);
					holder.tvName.setText(currentItem.name + "X" + currentItem.sellQuantity);
					
					holder.tvName.setSingleLine(true); //设置单行
					
					holder.tvName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
					holder.tvName.setMarqueeRepeatLimit(-1);
					holder.layout.addView(holder.tvName, new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*230/320,LayoutParams.WRAP_CONTENT,ViewDraw.SCREEN_WIDTH*56/320, ViewDraw.SCREEN_WIDTH*10/320));
					
					holder.tvMoney3 = new TextView(context);
					holder.tvMoney3.setTextSize(0,Common.TEXT_SIZE_10);
					holder.tvMoney3.setTextColor(Color.WHITE);
					holder.tvMoney3.setText(""+currentItem.sellMoney3);
					
					holder.layout.addView(holder.tvMoney3, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,ViewDraw.SCREEN_WIDTH*78/320, ViewDraw.SCREEN_WIDTH*34/320));
										
					holder.tvMoney2 = new TextView(context);
					holder.tvMoney2.setTextSize(0,Common.TEXT_SIZE_10);
					holder.tvMoney2.setTextColor(Color.WHITE);
					holder.tvMoney2.setText(""+currentItem.sellMoney2);
					holder.layout.addView(holder.tvMoney2,new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,ViewDraw.SCREEN_WIDTH*158/320, ViewDraw.SCREEN_WIDTH*34/320));
					
					holder.tvMoney1 = new TextView(context);
					holder.tvMoney1.setTextSize(0,Common.TEXT_SIZE_10);
					holder.tvMoney1.setTextColor(Color.WHITE);
					holder.tvMoney1.setText(""+currentItem.sellMoney1);
					holder.layout.addView(holder.tvMoney1, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,ViewDraw.SCREEN_WIDTH*242/320, ViewDraw.SCREEN_WIDTH*34/320));
					
					int iconID = Common.returnItemIamgeID(currentItem.bagIcon,currentItem.grade);
					
					holder.itemIcon = new ImageView(context);
				
					holder.itemIcon.setBackgroundResource(iconID);
					holder.layout.addView(holder.itemIcon, new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*32/320, ViewDraw.SCREEN_WIDTH*32/320,ViewDraw.SCREEN_WIDTH*12/320, ViewDraw.SCREEN_WIDTH*15/320));
					
					holder.layout.setPadding(0, 0, 0, ViewDraw.SCREEN_WIDTH*10/320);
					convertView.setTag(holder);
				}else{
					holder = (ViewHolder)convertView.getTag();
				}
				
				StateListDrawable sl=new StateListDrawable();
				sl.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.bg_shop_prodbar_2));
				sl.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.bg_shop_prodbar_1));
				holder.layout.setBackgroundDrawable(sl);
				
				holder.tvName.setText(Html.fromHtml("<b><u>"+currentItem.name + "X" + currentItem.sellQuantity+ "</u></b>"));
				
				// Prices include market fees: money3 adds fees[1], money2 adds fees[0] except on
				// the consignment tab, where money2 is shown as stored, and money1 never has a
				// fee.
				int [] fees = Common.getMarketFee(currentItem.sellMoney1, currentItem.sellMoney2, currentItem.sellMoney3);
				int iconID = Common.returnItemIamgeID(currentItem.bagIcon,currentItem.grade);
				 
				holder.itemIcon.setBackgroundResource(iconID);
				holder.tvMoney3.setText(Html.fromHtml("<b><u>"+(currentItem.sellMoney3 + fees[1])+ "</u></b>"));
				if(currentIndex == CONSIGNMENT_INDEX){ // 寄卖
					holder.tvMoney2.setText(Html.fromHtml("<b><u>"+(currentItem.sellMoney2)+ "</u></b>"));
				}else{
					holder.tvMoney2.setText(Html.fromHtml("<b><u>"+(currentItem.sellMoney2 + fees[0])+ "</u></b>"));
				}
				holder.tvMoney1.setText(Html.fromHtml("<b><u>"+(currentItem.sellMoney1)+ "</u></b>"));
				
				holder.layout.setOnClickListener(new ItemOnClickListener(position));
			return convertView;
		}
	}
	
	/**
	 * Posted to the list's queue so the footer swap runs on the UI thread after pending work; the
	 * old footer is always removed, and a new one is added only when more rows exist.
	 */
	private void setItemFooter(final boolean hasMoreItem){
		lvItem.post(new Runnable(){
			public void run(){
				lvItem.removeFooterView(itemFooterView);
				if(hasMoreItem){
					itemFooterView = buildItemListFooter();
					lvItem.addFooterView(itemFooterView);
				}
			}
		});
	}
	/**
	 * The footer advances marketPage, then picks the request the same way the search button does:
	 * type 1 on the consignment tab, type 2 when a search name is set, otherwise type 3 with the
	 * packed filter indexes.
	 */
	private View buildItemListFooter(){
		StateListDrawable sl=new StateListDrawable();
		sl.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_2_3));
		sl.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_2_2));
		TextView tvNext=new TextView(context);
		tvNext.setBackgroundDrawable(sl);
		tvNext.setText(AndroidText.TEXT_MORE);
		tvNext.setTextColor(Color.BLACK);
		tvNext.setTextSize(0,Common.TEXT_SIZE_16);
		tvNext.setGravity(Gravity.CENTER);
		
		tvNext.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				MainView.marketPage++;
				// 向服务器请求下一页数据
				String sendMsg = World.requestBrowseSellOrder(3, Common.byteArray2Int(Common.marketSearchIndex), null, MainView.marketPage, 30); 
				if(currentIndex==CONSIGNMENT_INDEX){
					sendMsg = World.requestBrowseSellOrder(1, 0, null, MainView.marketPage, 30);
				}else if(World.marketSearchName!=null && !"".equals(World.marketSearchName)){
					sendMsg = World.requestBrowseSellOrder(2, 0, World.marketSearchName, MainView.marketPage, 30);
				}
				World.doSend(sendMsg);
				MainView.setLoadingConnState(93);
				
			}});
		return tvNext;
	}

	/**
	 * Builds the buy confirmation text. Each price includes its fee and turns red when the player
	 * cannot pay it; with money2 95, a fee of 5 and a balance of 80, the text shows 100 in red.
	 * Current balances follow, always in red, then the confirm question.
	 */
	public String getConfirmInfo(Item item){
		StringBuffer sb = new StringBuffer();
		sb.append(AndroidText.TEXT_BUY_MESSAGE).append("\n");
		sb.append(AndroidText.TEXT_TO_BUY+item.name).append("\n");
		sb.append(AndroidText.TEXT_SPEND); //出售价格
		int money1=item.sellMoney1;
		int money2=item.sellMoney2;
		int money3=item.sellMoney3;
		int [] fees = Common.getMarketFee(money1, money2, money3);
		money2+=fees[0];
		money3+=fees[1];
		String money1Color = "#000000";
		String money2Color = "#000000";
		String money3Color = "#000000";
		if(money1 > 0){
			int countMoney1 = money1 * 1;
			if(World.myPlayer.money1 < countMoney1)	money1Color = "#ff0000";
			sb.append(" ").append(Common.htmlColorString(countMoney1+"", money1Color)).append(AndroidText.TEXT_GOLD);
		}
		if(money2 > 0){
			int countMoney2 = money2 * 1;
			
			if(World.myPlayer.money2 < countMoney2)	money2Color = "#ff0000";
			sb.append(" ").append(Common.htmlColorString(countMoney2+"", money2Color)).append(AndroidText.TEXT_SILVER);
		}
		if(money3 > 0){
			int countMoney3 = money3 * 1;
			if(World.myPlayer.money3 < countMoney3)	money3Color = "#ff0000";
			sb.append(" ").append(Common.htmlColorString(countMoney3+"", money3Color)).append(AndroidText.TEXT_COPPER);
		}
		sb.append("\n").append(" "+AndroidText.TEXT_NOW_HAVE+":")
		.append(Common.htmlColorString(World.myPlayer.money1+"", "#FF0000")+AndroidText.TEXT_GOLD)
		.append(Common.htmlColorString(World.myPlayer.money2+"", "#FF0000")+AndroidText.TEXT_SILVER)
		.append(Common.htmlColorString(World.myPlayer.money3+"", "#FF0000")+AndroidText.TEXT_COPPER).append("\n")
		.append(Common.getText(R.string.CONFIRM)+Common.getText(R.string.BUY)+"?");
		return sb.toString();
	}

	/**
	 * The remaining layout callbacks are empty; this screen draws and responds through its child
	 * views.
	 */
	@Override
	public void handleKey(int key, int action) {
	}
	@Override
	public void drawLayout(Canvas canvas, int tx, int ty, Paint paint) {}
	@Override
	public String getActionText() {
		return null;
	}
	@Override
	public void clean() {
		
	}
	@Override
	public void logic() {
		
	}
	
}
