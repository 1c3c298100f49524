/*
 * Builds a screen of absolutely placed views for moving items between the player's bag and a
 * storage list, and for selling them. The constructor lays out the header, the storage list
 * (initFramStore), the bag grid (initBag) and the currency readouts, with a separate bottom layout
 * when the type is 154. Tapping a bag slot or a list row puts the Item in selectItem and opens a
 * popup from initItemAction. Its buttons either move the item, through Control store commands or,
 * for type 235, xhomestore text commands, or they call sell. itemList is the shared model: the
 * adapter reads rows from it by position, and updateFarmStroe rebuilds the adapter and the count
 * in the title after each change.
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
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsoluteLayout;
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
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

public class FarmStoreView extends MMO2LayOut implements LayoutListener{
	public static final int REFRESH=0;
	/**
	 * The two action codes are also set as the ids of the popup buttons. Click handlers read them
	 * back with getId, and sell receives them as its mode.
	 */
	private final short BAG_TO_STORE=0;
	private final short STORE_TO_BAG=1;
	/**
	 * Number of bag slots drawn. The bag is read from slot 20 up to slot 49.
	 */
	private final static int BAG_NUM = 30;
	public static final int EQUIP_NUM=19;
	public static final int VIEW_NUM=50;
	/**
	 * Capacity shown in the titles and checked before a type 235 put.
	 */
	int maxNum=0;
	String title=null;
	Context context;
	TextView money1Tev;
	TextView money2Tev;
	TextView money3Tev;
	TextView money4Tev;//農場幣
	AbsoluteLayout bagLayout;
	public Item selectItem;
	/**
	 * The popup that is currently open. Every button handler sends a close message for it and does
	 * nothing while it is null.
	 */
	MessageTableMix illustrateMixLayer;//物品讀說
	BorderTextView titleText;
	private AbsoluteLayout.LayoutParams params = null;
	private ItemListAdapter eAdapter = null;
	private ListView lvItem = null;
	public ArrayList<Item> itemList=new ArrayList<Item>();
	/**
	 * Source vector from the caller. initFramStore copies only its farm items into itemList.
	 */
	public Vector itemListV;
	public FarmStoreView(Context _context,short ptype,Vector pitemList,int maxNi) {
		super(_context,ptype);
		itemListV=pitemList;
		context=_context;
		maxNum=maxNi;
		this.setBackgroundColor(Color.rgb(52,35,80));
		ImageView barImage=new ImageView(context);
		barImage.setBackgroundResource(R.drawable.bg_bar);
		// The bar spans the screen less one WIDTH_RATIO margin on each side. With a 320 wide
		// screen and ratio 1 it is 318 wide, at x=1, y=2.
		int barW=ViewDraw.SCREEN_WIDTH-ViewDraw.WIDTH_RATIO*2;
		int barx=ViewDraw.WIDTH_RATIO;
		int bary=ViewDraw.WIDTH_RATIO*2;
		params = new AbsoluteLayout.LayoutParams(barW, 60, barx, bary);
		this.addView(barImage,params);
				
		// The pressed state is added before the plain enabled state because StateListDrawable uses
		// the first state set that matches. In the other order the pressed image would never show.
		StateListDrawable sd=new StateListDrawable();
		sd.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_8_2));		
		sd.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_8_1));			
		ImageView close= new ImageView(context);
		close.setImageDrawable(sd);
		close.setOnClickListener(new View.OnClickListener() {//點擊動作
			public void onClick(View v) {
				Common.play(1, 0);
				MainActivity.mainView.closeAllLayout();
			}//END ON_CLICK
		});
		int closex = ViewDraw.WIDTH_RATIO*4;
		int closey = ViewDraw.WIDTH_RATIO;
		params = new AbsoluteLayout.LayoutParams(60, 60, closex, closey);
		this.addView(close,params);
		
		title=Common.getText(R.string.FARM)+Common.getText(R.string.STORAGE);
		if(ptype==235){
			title=AndroidText.TEXT_HOME+Common.getText(R.string.STORAGE);
		}
		// The title is centred from its measured width at text size 20, then shifted left by 30
		// ratio units. With a half width of 160, a text width of 80 and ratio 1, titleX =
		// 160-40-30 = 90.
		titleText=new BorderTextView(this.context,4,0,16777215);
		titleText.setText(title);
		titleText.setTextSize(20);
		Paint paint=new Paint();	
		paint.setTextSize(20);
		int textW=ViewDraw.getTextWidth(title,paint);
		int titleW=ViewDraw.WIDTH_RATIO*150;
		int titleH=ViewDraw.WIDTH_RATIO*30;
		int titleX=(ViewDraw.SCREEN_HALF_WIDTH-textW/2)-ViewDraw.WIDTH_RATIO*30;
		int titleY = (60-titleH)/2;
		params = new AbsoluteLayout.LayoutParams(titleW, titleH, titleX, titleY);
		this.addView(titleText,params);
		
		// Must run after titleText exists, because initFramStore writes the item count into
		// titleText at its end.
		this.initFramStore();
		
		ImageView bag=new ImageView(context);
		bag.setBackgroundResource(R.drawable.bg_11_bag);
		// Centres the 320 wide bag background horizontally and places it 256 ratio units above the
		// bottom of the screen. The -2 size in the next params is WRAP_CONTENT.
		int bagx=(ViewDraw.SCREEN_WIDTH-320)/2;
		int bagy=ViewDraw.SCREEN_HEIGHT-ViewDraw.WIDTH_RATIO*256;
		params = new AbsoluteLayout.LayoutParams(-2, -2, bagx, bagy);
		this.addView(bag,params);
		// The bag grid is added after the bag background, so the AbsoluteLayout draws the item
		// icons on top of it.
		this.initBag();
		
		StateListDrawable sd8=new StateListDrawable();
		sd8.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_8_2));		
		sd8.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_8_1));	
		ImageView close8= new ImageView(context);	
		close8.setImageDrawable(sd8);
		close8.setOnClickListener(new View.OnClickListener() {//點擊動作
			public void onClick(View v) {
				Common.play(1, 0);
				MainActivity.mainView.closeAllLayout();
			}//END ON_CLICK
		});
		int close8w=ViewDraw.WIDTH_RATIO*32;
		// Puts the second close button in the top right corner of the bag image, 6 ratio units in
		// from its edges. With screen width 320 and ratio 1: bagx=0 and x = 320-32-6 = 282.
		int close8x=bagx+320-close8w-ViewDraw.WIDTH_RATIO*6;
		int close8y=bagy+163-close8w-ViewDraw.WIDTH_RATIO*6;
		params = new AbsoluteLayout.LayoutParams(close8w, close8w, close8x, close8y);
		this.addView(close8,params);
		
		// Type 154 puts a farm point bar at the very bottom with a money bar above it: three
		// currencies across thirds, and money4 inside the farm point bar. Other types use a single
		// 320x26 money bar with fixed pixel positions.
		if(ptype==154){
			TextView farmPtText = new TextView(context);
			farmPtText.setBackgroundResource(R.drawable.bar_farmpt);
			farmPtText.setTextColor(Color.rgb(48, 25, 25));
			farmPtText.setTextSize(14);
			farmPtText.setGravity(Gravity.LEFT);
			farmPtText.getPaint().setFakeBoldText(true);
			farmPtText.setText("      "+AndroidText.TEXT_FARM_MONEY+":");
			int ptTextw=ViewDraw.SCREEN_WIDTH-ViewDraw.WIDTH_RATIO*10;
			int ptTexth=ViewDraw.WIDTH_RATIO*30;
			int ptTextx=ViewDraw.WIDTH_RATIO*5;
			int ptTexty=ViewDraw.SCREEN_HEIGHT-ptTexth;
			params = new AbsoluteLayout.LayoutParams(ptTextw, ptTexth, ptTextx, ptTexty);
			this.addView(farmPtText, params);
			
			ImageView ptImg = new ImageView(context);
			ptImg.setBackgroundResource(R.drawable.bar_money);
			int ptImgw = ViewDraw.SCREEN_WIDTH;
			int ptImgh = ViewDraw.WIDTH_RATIO*30;
			int ptImgy = ptTexty-ptImgh;
			params = new AbsoluteLayout.LayoutParams(ptImgw, ptImgh, 0, ptImgy);
			this.addView(ptImg, params);	


			money3Tev=new TextView(context);
			money3Tev.setTextSize(13);
			money3Tev.setTextColor(Color.WHITE);
			money3Tev.setGravity(Gravity.CENTER);
			String money3=""+World.myPlayer.money3;
			// Values above 1,000,000 are shown divided by 1000 with a "k" suffix. The same rule is
			// repeated for every currency here and in refershMoney.
			if(World.myPlayer.money3>1000000){
				money3=""+World.myPlayer.money3/1000+"k";
			}
			money3Tev.setText(money3);
			int moneyw = ViewDraw.WIDTH_RATIO*70;
			int moneyh = ViewDraw.WIDTH_RATIO*20;
			int money3x= ViewDraw.WIDTH_RATIO*40;
			int moneyy= ptImgy+(ptImgh-moneyh)/2;
			params = new AbsoluteLayout.LayoutParams(moneyw, moneyh, money3x, moneyy);
			this.addView(money3Tev,params);
			
			money2Tev=new TextView(context);
			money2Tev.setTextSize(13);
			money2Tev.setTextColor(Color.WHITE);
			money2Tev.setGravity(Gravity.CENTER);
			String money2=""+World.myPlayer.money2;
			if(World.myPlayer.money2>1000000){
				money2=""+World.myPlayer.money2/1000+"k";
			}
			money2Tev.setText(money2);
			// Uses integer thirds of the screen. At width 320 and ratio 1, money3 sits at x=40,
			// money2 at 30+106=136 and money1 at 30+212=242.
			int money2x= ViewDraw.WIDTH_RATIO*30+ViewDraw.SCREEN_WIDTH/3;
			params = new AbsoluteLayout.LayoutParams(moneyw, moneyh, money2x, moneyy);
			this.addView(money2Tev,params);
			
			money1Tev=new TextView(context);
			money1Tev.setTextSize(13);
			money1Tev.setTextColor(Color.WHITE);
			money1Tev.setGravity(Gravity.CENTER);
			String money1=""+World.myPlayer.money1;
			if(World.myPlayer.money1>1000000){
				money1=""+World.myPlayer.money1/1000+"k";
			}
			money1Tev.setText(money1);
			int money1x= ViewDraw.WIDTH_RATIO*30+ViewDraw.SCREEN_WIDTH/3*2;
			params = new AbsoluteLayout.LayoutParams(moneyw, moneyh, money1x, moneyy);
			this.addView(money1Tev,params);
			
			money4Tev=new TextView(context);
			money4Tev.setTextSize(13);
			money4Tev.setTextColor(Color.WHITE);
			money4Tev.setGravity(Gravity.CENTER);
			money4Tev.setText(""+World.myPlayer.money4);
			int moneyTex4 = ViewDraw.SCREEN_WIDTH/3;
			// Centres money4 vertically inside the farm point bar, whereas the other three are
			// centred in the money bar above it.
			int moneyTex4y= ptTexty+(ptTexth-moneyh)/2;
			params = new AbsoluteLayout.LayoutParams(moneyw, moneyh, moneyTex4, moneyTex4y);
			this.addView(money4Tev, params);
		}else{
			ImageView money=new ImageView(context);
			money.setBackgroundResource(R.drawable.bar_money);
			params = new AbsoluteLayout.LayoutParams(320, 26, 0, ViewDraw.SCREEN_HEIGHT-26);
			this.addView(money,params);
			
			money3Tev=new TextView(context);
			money3Tev.setTextSize(13);
			money3Tev.setTextColor(Color.WHITE);
			money3Tev.setGravity(Gravity.CENTER);
			String money3=""+World.myPlayer.money3;
			if(World.myPlayer.money3>1000000){
				money3=""+World.myPlayer.money3/1000+"k";
			}
			money3Tev.setText(money3);
			// In the plain layout the three values sit just above the bag background, at bagy-2.
			int moneyy=bagy-2;
			params = new AbsoluteLayout.LayoutParams(71, 17, 20, moneyy);
			this.addView(money3Tev,params);
			
			money2Tev=new TextView(context);
			money2Tev.setTextSize(13);
			money2Tev.setTextColor(Color.WHITE);
			money2Tev.setGravity(Gravity.CENTER);
			String money2=""+World.myPlayer.money2;
			if(World.myPlayer.money2>1000000){
				money2=""+World.myPlayer.money2/1000+"k";
			}
			money2Tev.setText(money2);
			params = new AbsoluteLayout.LayoutParams(71, 17, 120, moneyy);
			this.addView(money2Tev,params);
			
			money1Tev=new TextView(context);
			money1Tev.setTextSize(13);
			money1Tev.setTextColor(Color.WHITE);
			money1Tev.setGravity(Gravity.CENTER);
			String money1=""+World.myPlayer.money1;
			if(World.myPlayer.money1>1000000){
				money1=""+World.myPlayer.money1/1000+"k";
			}
			money1Tev.setText(money1);
			params = new AbsoluteLayout.LayoutParams(71, 17, 225, moneyy);
			this.addView(money1Tev,params);
		}

	}

	/**
	 * Mirrors the constructor branches. Type 154 refreshes only money4, because money4Tev exists
	 * only in that layout; the other types reformat money1 to money3 with the same "k" rule.
	 */
	public void refershMoney(){
		if(type==154){
			money4Tev.setText(""+World.myPlayer.money4);
		}else{
			String money1=""+World.myPlayer.money1;
			if(World.myPlayer.money1>1000000){
				money1=""+World.myPlayer.money1/1000+"k";
			}
			money1Tev.setText(money1);
			
			String money2=""+World.myPlayer.money2;
			if(World.myPlayer.money2>1000000){
				money2=""+World.myPlayer.money2/1000+"k";
			}
			money2Tev.setText(money2);
			
			String money3=""+World.myPlayer.money3;
			if(World.myPlayer.money3>1000000){
				money3=""+World.myPlayer.money3/1000+"k";
			}
			money3Tev.setText(money3);
		}
	}
	/**
	 * The new adapter wraps itemList itself, so rows show its current contents. The title becomes,
	 * for example, "title(12/50)" for 12 items and maxNum 50.
	 */
	public void updateFarmStroe(){
		eAdapter=new ItemListAdapter(context,itemList);
		lvItem.setAdapter(eAdapter);
		titleText.setText(title+"("+itemList.size()+"/"+maxNum+")");
	}
	/**
	 * Clears itemList, builds the ListView and its panel, then refills itemList from itemListV.
	 * lvItem is created here, so this has to run before setItemList or updateFarmStroe are called.
	 */
	public void initFramStore(){
		itemList.clear();
		// Starts from a copy of the just cleared, empty list. addItemsToList later replaces this
		// adapter with one over itemList.
		eAdapter=new ItemListAdapter(context,(List)itemList.clone());
		lvItem = new ListView(context);
		lvItem.setDividerHeight(0);
		lvItem.setCacheColorHint(Color.GRAY);
		lvItem.setAdapter(eAdapter);
		
		lvItem.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
			}
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
		});
		
		AbsoluteLayout absLayout=new AbsoluteLayout(context);
		absLayout.setBackgroundResource(R.drawable.bg_exchange);
		int w=ViewDraw.SCREEN_WIDTH;
		// The panel fills the width and the height left after 315 ratio units, starting at y=61,
		// just under the 60 high header bar.
		int h=ViewDraw.SCREEN_HEIGHT-ViewDraw.WIDTH_RATIO*315;
		int firsty=61;
		params = new AbsoluteLayout.LayoutParams(w, h, 0, firsty);
		this.addView(absLayout, params);
		// The label inside the panel shows the title and the capacity, for example "title:50".
		BorderTextView cc=new BorderTextView(context,3,0,16777215);
		cc.setText(title+":"+maxNum);
		cc.setTextSize(15);
		Paint paint=new Paint();
		paint.setTextSize(11);
		ViewDraw.getTextWidth(title,paint);
		int titleW=ViewDraw.WIDTH_RATIO*80;
		int titleH=ViewDraw.WIDTH_RATIO*40;
		int titleX=(ViewDraw.SCREEN_WIDTH-titleW)/2;
		int y = ViewDraw.WIDTH_RATIO*12;
		params = new AbsoluteLayout.LayoutParams(titleW, titleH, titleX, y);
		absLayout.addView(cc,params);
		
		
		int lsW=ViewDraw.SCREEN_WIDTH;
		// The list gets the panel height less 55 ratio units, leaving room for the capacity label
		// above it.
		int lsH=h-ViewDraw.WIDTH_RATIO*55;
		int lsX=firsty-ViewDraw.WIDTH_RATIO*20;
		params = new AbsoluteLayout.LayoutParams(lsW, lsH, 0, lsX);
		absLayout.addView(lvItem, params);
		this.addItemsToList(itemListV);
		titleText.setText(title+"("+itemList.size()+"/"+maxNum+")");
	}
	
	/**
	 * Builds and shows the action popup for item. ID says which side the item came from and
	 * becomes the id of every button, so the handlers can tell the direction apart. A null item
	 * opens nothing.
	 */
	public void initItemAction(Item item,short ID){
		if(item==null){
			return;
		}
		TextView tv=new TextView(context);//使用
		tv.setTextSize(16);
		tv.setTextColor(Color.BLACK);
		tv.setGravity(Gravity.CENTER);
		tv.setId(ID);
		StateListDrawable sd=new StateListDrawable();
		 sd.addState(View.PRESSED_ENABLED_STATE_SET, this.getResources().getDrawable(R.drawable.nine_button_2_2));
		 sd.addState(View.ENABLED_STATE_SET, this.getResources().getDrawable(R.drawable.nine_button_2_1));
		tv.setBackgroundDrawable(sd);
		tv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Common.play(1, 0);
				if(illustrateMixLayer==null){
					return;
				}
				// Closes the popup before acting, so the tap dismisses it even when a check below
				// returns early.
				Message clos = MainView.decHandler.obtainMessage(38,illustrateMixLayer);	
				MainView.decHandler.sendMessage(clos);
				short tag=(short)v.getId();
				
				// Type 235 path: a sub password check comes first, then a space check, then a text
				// command plus a loading state. It always returns so it never reaches the Control
				// path below.
				if(type==235){
					if(tag==BAG_TO_STORE){
						if(Common.needCheckSubPassword()){
							MainActivity.mainView.doSubPasswordCheck();
							return;
						}
						if(itemList.size()>=maxNum){
							MainView.alertLayer(Common.getText(R.string.TIPS),AndroidText.TEXT_HOME_STORE_FULL,false);
							return;
						}
						// Records the stored quantity in MainView.homeStoreQuantity. getView uses
						// it when a stored row's item has quantity 0. This put does not add to
						// itemList locally.
						MainView.homeStoreQuantity=selectItem.quantity;
						World.controlUpdateCMD("xhomestore_put "+selectItem.slotPos+" "+selectItem.id);
						MainView.setLoadingConnState(15);
					}else if(tag==STORE_TO_BAG){
						if(Common.needCheckSubPassword()){
							MainActivity.mainView.doSubPasswordCheck();
							return;
						}
						// A non stackable item needs sellQuantity free bag slots, a stackable one
						// needs one. For example, a non stackable item with sellQuantity 3 and 2
						// free slots shows the full bag alert.
						if(World.myPlayer.bag.countFreePos()<((selectItem.isStackable()==false)?selectItem.sellQuantity:1)){
							MainView.alertLayer(Common.getText(R.string.TIPS),Common.getText(R.string.FULL_BAG),false);
							return;
						}
						World.controlUpdateCMD("xhomestore_get "+selectItem.storeID);
						MainView.setLoadingConnState(15);
						// The taken item is removed from the list at once, and the title count is
						// refreshed.
						itemList.remove(selectItem);
						updateFarmStroe();
					}
					return;
				}

				
				// Other types: only farm items may be stored. A store Control is built for the
				// item's slot and quantity, and itemList is updated locally before the command
				// runs.
				Control c=null;
				if(tag==BAG_TO_STORE){
					if(!selectItem.isFarmItem()){
						MainView.alertLayer(Common.getText(R.string.INFO),Common.getText(R.string.ONLY_FARM_ITEM),false);
						return;
					}
					c=Control.create_STORE((byte)5,
							(byte)3,
							selectItem.slotPos,
							selectItem.quantity,
							((Player)World.myPlayer).id); 
					itemList.add(selectItem);
				}else if(tag==STORE_TO_BAG){
					c=Control.create_STORE((byte)6,
							(byte)3,
							selectItem.slotPos,
							selectItem.quantity,
							((Player)World.myPlayer).id); 
					itemList.remove(selectItem);
				}
				// After running locally, the command is queued in Control.eventResult and pushed
				// by controlUpdate, then the list is rebuilt.
				c.execute();
				if(c!=null){
					Control.eventResult.addElement(c);
					World.controlUpdate(false,(byte)5);//同步到服務器
					MainView.setLoadingConnState(15);
					updateFarmStroe();
				}
			}
		});
		// The label depends on direction. The bag to store label appends the screen title.
		if(ID==BAG_TO_STORE){
			tv.setText(AndroidText.TEXT_FARM_BAG_TO_STORE+title);
		}else if(ID==STORE_TO_BAG){
			tv.setText(AndroidText.TEXT_FARM_STORE_TO_BAG);
		}
		// Buttons for the popup: type 235 shows only the move button. Other types add "sell one"
		// and "sell all" when quantity is above 1, or a single sell button otherwise.
		Vector<View> viewV=new Vector<View>();
		if(type==235){
			viewV.add(tv);
		}else{
			viewV.add(tv);
			if(item.quantity>1){
				TextView tv2=new TextView(context);
				tv2.setText(AndroidText.TEXT_SELL_ONE);
				tv2.setTextSize(16);
				tv2.setTextColor(Color.BLACK);
				tv2.setGravity(Gravity.CENTER);
				tv2.setId(ID);
				sd=new StateListDrawable();
				 sd.addState(View.PRESSED_ENABLED_STATE_SET, this.getResources().getDrawable(R.drawable.nine_button_2_2));
				 sd.addState(View.ENABLED_STATE_SET, this.getResources().getDrawable(R.drawable.nine_button_2_1));
				tv2.setBackgroundDrawable(sd);
				tv2.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						short mode=(short)v.getId();
						if(illustrateMixLayer==null){
							return;
						}
						Message clos = MainView.decHandler.obtainMessage(38,illustrateMixLayer);	
						MainView.decHandler.sendMessage(clos);
						// Sells a single unit. mode is the button id, which tells sell which side
						// to refresh.
						sell(false,mode);
					}
				});
				viewV.add(tv2);
				
				TextView tv3=new TextView(context);
				tv3.setText(AndroidText.TEXT_SELL_ALL);
				tv3.setTextSize(16);
				tv3.setTextColor(Color.BLACK);
				tv3.setGravity(Gravity.CENTER);
				tv3.setId(ID);
				sd=new StateListDrawable();
				 sd.addState(View.PRESSED_ENABLED_STATE_SET, this.getResources().getDrawable(R.drawable.nine_button_2_2));
				 sd.addState(View.ENABLED_STATE_SET, this.getResources().getDrawable(R.drawable.nine_button_2_1));
				tv3.setBackgroundDrawable(sd);
				tv3.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						short mode=(short)v.getId();
						if(illustrateMixLayer==null){
							return;
						}
						Message clos = MainView.decHandler.obtainMessage(38,illustrateMixLayer);	
						MainView.decHandler.sendMessage(clos);
						sell(true,mode);
					}
				});
				viewV.add(tv3);
			}else{
				
				TextView tv4=new TextView(context);
				tv4.setText(AndroidText.TEXT_SELL);
				tv4.setTextSize(16);
				tv4.setId(ID);
				tv4.setTextColor(Color.BLACK);
				tv4.setGravity(Gravity.CENTER);
				sd=new StateListDrawable();
				 sd.addState(View.PRESSED_ENABLED_STATE_SET, this.getResources().getDrawable(R.drawable.nine_button_2_2));
				 sd.addState(View.ENABLED_STATE_SET, this.getResources().getDrawable(R.drawable.nine_button_2_1));
				 tv4.setBackgroundDrawable(sd);
				 tv4.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							short mode=(short)v.getId();
							if(illustrateMixLayer==null){
								return;
							}
							Message clos = MainView.decHandler.obtainMessage(38,illustrateMixLayer);	
							MainView.decHandler.sendMessage(clos);
							sell(true,mode);
						}
					});
				 viewV.add(tv4);
			}
			
		}
		// The popup is built from the item's icon, name and description. When it is non-null, it
		// is registered with this view as listener and posted to addHandler to be shown.
		int iconID=Common.returnItemIamgeID(item.bagIcon,item.grade);
		illustrateMixLayer=MessageTableMix.getNormalView(context,ID,Common.getItemNameString(item),item.getDesc(),iconID,viewV);
		if(illustrateMixLayer!=null){
			illustrateMixLayer.setListener(this);
			Message s = MainView.addHandler.obtainMessage(38, illustrateMixLayer);	
			MainView.addHandler.sendMessage(s);
		}
	}
	/**
	 * Sells selectItem, one unit or the whole stack, through a shop Control. It then refreshes the
	 * side it came from, shows the points earned and queues the command for sync. Non farm items
	 * only get an alert.
	 */
	public void sell(boolean all,short fromBagOrFarm){
		if(selectItem==null){
			return;
		}
		if(!selectItem.isFarmItem()){
			MainView.alertLayer(Common.getText(R.string.INFO),Common.getText(R.string.ONLY_SELL_FARM_ITEM),false);
			return;
		}
		short q=1;
		if(all){
			q=selectItem.quantity;
		}
		Control c=Control.create_SHOP((byte)2,
				(byte)q,
				(byte)0,
				(short)3999,
				selectItem.slotPos,
				((Player)World.myPlayer).id);
		c.execute();
		// Bag items just redraw the bag grid. Stored items are removed from itemList only when the
		// whole stack is sold, then the list is rebuilt.
		if(fromBagOrFarm==BAG_TO_STORE){
			refreshBag();
		}else if(fromBagOrFarm==STORE_TO_BAG){
			if(all){
				itemList.remove(selectItem);
			}
			updateFarmStroe();
		}
		// The alert reports name, quantity and points as price times quantity. For example, price
		// 5 with q=4 reports 20.
		MainView.alertLayer(Common.getText(R.string.TIPS),
				Common.getText(R.string.SELLED)+selectItem.name+"x"+q+","+ 
				AndroidText.TEXT_GET_FARM_POINT+(selectItem.price*q),false);
		Control.eventResult.addElement(c);
		World.controlUpdate(true,(byte)6);
	}
	
	/**
	 * bagLayout is created once and reused. Screens at least 480 tall add it directly; shorter
	 * ones wrap it in a ScrollView with hidden bars so the 170 ratio units tall grid can scroll.
	 * refreshBag then fills it.
	 */
	public void initBag(){
		if(bagLayout==null){
			bagLayout=new AbsoluteLayout(context);
		}
		int w=ViewDraw.SCREEN_WIDTH;
		int h=ViewDraw.WIDTH_RATIO*170;
		int x=ViewDraw.SCREEN_HEIGHT-ViewDraw.WIDTH_RATIO*245;
		
		if(ViewDraw.SCREEN_HEIGHT>=480){
			params = new AbsoluteLayout.LayoutParams(w, h, 0, x);
			this.addView(bagLayout,params);
		}else{
			ScrollView sv=new ScrollView(context);
			sv.setHorizontalScrollBarEnabled(false);
			sv.setVerticalScrollBarEnabled(false);
			
			params = new AbsoluteLayout.LayoutParams(w, h, 0, x);
			this.addView(sv,params);
			sv.addView(bagLayout);
		}
		this.refreshBag();


	}

	/**
	 * Clears and rebuilds one icon per occupied bag slot. Empty slots are skipped and leave gaps
	 * in the grid. Does nothing before initBag has created bagLayout.
	 */
	public void refreshBag(){
		if(bagLayout==null){
			return;
		}
		if(bagLayout.getChildCount()>0){
			bagLayout.removeAllViews();
		}
		
		ImageView[] bagView=new ImageView[BAG_NUM];
		
		int w=ViewDraw.WIDTH_RATIO*32;
		int h=ViewDraw.WIDTH_RATIO*38;
		for(int i=0;i<BAG_NUM;i++){
			// bag slots start after the equipment slots
    		short bagslot=(short)(i+20);
    		Item item=World.myPlayer.bag.getItem(bagslot);
    		if(item==null){
        		continue;
    		}
            bagView[i]=new ImageView(context);
            int iconID=Common.returnItemIamgeID(item.bagIcon,item.grade);
            bagView[i].setImageResource(iconID);
            // The view id stores the slot number, so the click reads the item from the bag at tap
            // time rather than holding the Item from drawing time.
            bagView[i].setId(bagslot);
            bagView[i].setOnClickListener(new View.OnClickListener() {
    			public void onClick(View v) {
    				Common.play(1, 0);
    				short bag=(short)v.getId();
    				selectItem=World.myPlayer.bag.getItem(bag);
    				initItemAction(selectItem,BAG_TO_STORE);
    				
    			}
    		});
            // Eight icons per row, with a 38 ratio unit step both across and down, and 32 ratio
            // unit icons. With ratio 1 and width 320, i=9 is column 1, row 1: x=38+0+11=49,
            // y=38+1=39.
            int x=i%8*h+(ViewDraw.SCREEN_WIDTH-320)/2+ViewDraw.WIDTH_RATIO*11;
			int y=i/8*h+ViewDraw.WIDTH_RATIO*1;
            params = new AbsoluteLayout.LayoutParams(w, w, x, y);
            bagLayout.addView(bagView[i],params);
		}

	}
	/**
	 * Appends the farm items of the vector without clearing itemList first, so initFramStore
	 * clears it beforehand to avoid duplicates. Then points a new adapter at itemList.
	 */
	public void addItemsToList(Vector<Item> item){
		int size=item.size();
		for(int i=0;i<size;i++){
			if(item.get(i).isFarmItem()){
				itemList.add(item.get(i));
			}
		}
		setItemList(itemList);
	}	
	/**
	 * Replaces the adapter with one over the given list. This method makes no copy of the list.
	 */
	public void setItemList(List<Item> objects) {
		this.eAdapter = new ItemListAdapter(context,objects);
		lvItem.setAdapter(eAdapter);
	}

	/**
	 * These overrides have empty bodies. The screen works entirely through its Android child views
	 * and click handlers.
	 */
	@Override
	public void clean() {
		
	}

	@Override
	public void drawLayout(Canvas canvas, int type, int phase, Paint paint) {
		
	}

	@Override
	public String getActionText() {
		// Returns no action text.
		return null;
		
	}

	@Override
	public void handleKey(int keyAction, int keyCode) {
		
	}

	@Override
	public void logic() {
		
	}
	/**
	 * Closes the given popup through decHandler. The action value is ignored.
	 */
	public void processItemAction(MessageTableMix layout,int action){
		Message clos = MainView.decHandler.obtainMessage(38,layout);	
		MainView.decHandler.sendMessage(clos);
	}
	/**
	 * The local type is the closing layout's type, not this view's. Only 0 and 1 are handled,
	 * which are the values of the two action codes.
	 */
	public void processLayoutAction(MMO2LayOut layout, int msg) {
		short type=layout.type;
		if(type==0||type==1){
			this.processItemAction((MessageTableMix)layout,msg);
		}	
	}
	@Override
	public void processLayoutClose(MMO2LayOut layout) {
	}
	/**
	 * Adapter for the storage list. getView reads rows from itemList by position rather than from
	 * the list the adapter was built with. A position past its end shows a placeholder Item with
	 * only a name.
	 */
	private class ItemListAdapter extends ArrayAdapter<Item> {
		public ItemListAdapter(Context context, List<Item> objects) {
			super(context, 0, objects);
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			Item item = null;
			if(position>=itemList.size()){
				item = new Item();
				item.name=Common.getText(R.string.NOT_USE_ITME);
			}else{
				item=itemList.get(position);
			}
			ViewHolder holder = null;
			View view = convertView;
			// A row's child views are created only when there is no view to recycle. A recycled
			// row takes its holder from the tag, and the text, icon and price are rewritten below
			// on every call.
			if (view == null) {
				holder = new ViewHolder();
				AbsoluteLayout layout=new AbsoluteLayout(context);
				view = layout;
				
				holder.layout=layout;
				
				int i=Common.returnItemIamgeID(item.bagIcon,item.grade);
				
				int w=ViewDraw.WIDTH_RATIO*44;
				ImageView iconView =new ImageView(context);
				iconView.setBackgroundResource(i); 
				int x=ViewDraw.WIDTH_RATIO*80;
				int y=ViewDraw.WIDTH_RATIO*7;
				params = new AbsoluteLayout.LayoutParams(w, w, x,y);
				layout.addView(iconView,params);
				holder.itemIcon = iconView;

				int titleW=ViewDraw.WIDTH_RATIO*200;
				int titleH=ViewDraw.WIDTH_RATIO*20;
				int titleFrom=ViewDraw.WIDTH_RATIO*131;
				int frby=ViewDraw.WIDTH_RATIO*10;
				TextView tvFrom = new TextView(context);
				tvFrom.setTextSize(13);
				tvFrom.setTextColor(Color.WHITE);
				// A quantity of 0 is replaced on the Item itself with the last quantity recorded
				// by a type 235 put.
				if(item.quantity==0){
					item.quantity=MainView.homeStoreQuantity;
				}
				tvFrom.setText(item.name+"X"+item.quantity);
				params = new AbsoluteLayout.LayoutParams(titleW, titleH, titleFrom, frby);
				layout.addView(tvFrom,params);
				holder.tvName = tvFrom;
				
				// Only type 154 rows get a price label. tvMoney4 stays null otherwise, which the
				// checks below rely on.
				if(type==154){
						TextView tv4 = new TextView(context);
						tv4.setTextSize(12);
						tv4.setTextColor(Color.WHITE);
						tv4.setText(AndroidText.TEXT_FARM_MONEY+":"+item.price);
						tv4.setSingleLine();
						int money4_w=ViewDraw.WIDTH_RATIO*100;
						int money4_h=ViewDraw.WIDTH_RATIO*20;
						int money4_x=ViewDraw.WIDTH_RATIO*127;
						int money4_y=ViewDraw.WIDTH_RATIO*35;
						params = new AbsoluteLayout.LayoutParams(money4_w, money4_h, money4_x, money4_y);
						layout.addView(tv4,params);
						holder.tvMoney4 = tv4;
				}
				
				
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			StateListDrawable sd=new StateListDrawable();
			sd.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.bg_shop_prodbar_4));		
			sd.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.bg_shop_prodbar_3));
			holder.layout.setBackgroundDrawable(sd);
			
			// The name and quantity are rewritten in bold underline on each bind, replacing the
			// plain text set when the row was created.
			holder.tvName.setText(Html.fromHtml("<b><u>"+item.name+"X"+item.quantity+"</u></b>"));
			int i=Common.returnItemIamgeID(item.bagIcon,item.grade);
			holder.itemIcon.setBackgroundResource(i);
			
			if(type==154){
				// A price of 0 or less clears the label, so a recycled row never shows the price
				// of its previous item.
				if(item.price>0&&holder.tvMoney4!=null){
					holder.tvMoney4.setText(Html.fromHtml("<b><u>"+AndroidText.TEXT_FARM_MONEY+":"+item.price+"</u></b>"));
				}else if(holder.tvMoney4!=null){
					holder.tvMoney4.setText("");
				}
			}
			// A new listener carrying the current position is attached on each bind, because a
			// recycled row may now stand for a different position.
			holder.layout.setOnClickListener(new ListOnClickListener(position));
			return view;
		}//END GET_VIEW

		class ListOnClickListener implements android.view.View.OnClickListener {
			private int _position;
			ListOnClickListener(int p) {
				_position = p;
			}
			public void onClick(View view) {
				// Taps on placeholder rows past the end of itemList are ignored.
				if(_position>=itemList.size()){
					return;
				}
				selectItem=itemList.get(_position);
				initItemAction(selectItem,STORE_TO_BAG);
			}
		}

	}	
	/**
	 * Holds the child views of one list row in the row's tag, so binding updates them without
	 * searching the layout.
	 */
	static class ViewHolder {
		AbsoluteLayout layout;
		TextView tvName;
		TextView tvMoney4;
		ImageView itemIcon;
	}
}
