package caltetec.android.view;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.os.Message;
import android.view.GestureDetector;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TabHost;

import com.alteto.quick.MainActivity;
import com.alteto.quick.R;

import java.util.Hashtable;
import java.util.Vector;

import caltetec.android.aniObject.GameSprite;
import caltetec.android.main.Common;
import caltetec.android.main.Item;
import caltetec.android.main.MainView;
import caltetec.android.main.Model;
import caltetec.android.main.Player;
import caltetec.android.main.PlayerBag;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

public class EquipView extends MMO2LayOut implements View.OnTouchListener,GestureDetector.OnGestureListener,LayoutListener
{
	//装备栏位 0~18
	//包裹栏位 19~48
	//垃圾栏位 49
	Context context;
	Player model;
	public GameSprite equipPlayerSprite;
	IconImageView_MMO2[] iconView;
	public static IconImageView_MMO2[] pylon_iconView;
	private static int[][] viewPosition;
	private static int[][] pylonviewPosition;

	public static final int COLOR_ITEM_SET[];
	private static final int[][] equipPosition;
	private static final int GARBAGE_X;
	private static final int GARBAGE_Y;
	boolean[] isHasView;
	int currentIndex;
	public boolean[] storeLoaded;
	private Vector<IconImageView_MMO2> garbageViews;
	int bagStartPos;
	AbsoluteLayout currentLayout;
	private AbsoluteLayout.LayoutParams params;
	EquipViewOnClickListener equipViewOnClickListener;
	
	Tab_MMO2 tab;
	ImageView selfsell, BatchtoStore,Batchtobag;
	Hashtable<Integer, Integer> itemSetColor;
	public static final byte MAX_TAB_NUM;
	
	
	public void intiBag(){
		tab = new Tab_MMO2(context);
		tab.setTabs(Common.BAG_INFO_TAB, -1);
		currentIndex = tab.getCurrentTab();

		params = new AbsoluteLayout.LayoutParams(200*ViewDraw.SCREEN_WIDTH/320,37*ViewDraw.SCREEN_WIDTH/320,
				11*ViewDraw.SCREEN_WIDTH/320,250*ViewDraw.SCREEN_WIDTH/320);
		addView(tab, params);

		tab.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				
				if(!World.isCanGuideDoNext(tab, null)){//判断矫正引导不允许点击按钮
					tab.setCurrentTab(currentIndex);
					return;
				}
				
				tab.setCurrentTab(currentIndex);
				removeSelectbg();
				int index = Integer.parseInt(tabId);
				if (index > 0) {
					toStore(model.bag, index - 1);
				} else {
					PlayerBag.currentStoreID = -1;
					browse(-1);
					BatchtoStore.setVisibility(View.VISIBLE);
					selfsell.setVisibility(View.VISIBLE);
					Batchtobag.setVisibility(View.INVISIBLE);
					Batchtobag.setSelected(false);
				}
			}
		});
		if (PlayerBag.currentStoreID == 3) {
			PlayerBag.currentStoreID = -1;
		}
		bagStartPos = 0;
		initPanel();
	}
	
	public void toStore(PlayerBag bag, int index) {
		if (index >= 0 && index < 3) {
			if (bag.numStore < index + 1) {
				initOpenStoreLayer(index, bag.numStore);
				return;
			}
			PlayerBag.currentStoreID = (byte) index;
			if (storeLoaded[PlayerBag.currentStoreID]) {
				browse(PlayerBag.currentStoreID);

				BatchtoStore.setVisibility(View.INVISIBLE);
				BatchtoStore.setSelected(false);
				selfsell.setVisibility(View.INVISIBLE);
				selfsell.setSelected(false);
				Batchtobag.setVisibility(View.VISIBLE);
				Batchtobag.setSelected(false);
			} else {
				World.doSend(World.requestBrowsePlayerStore(PlayerBag.currentStoreID));
				MainView.setLoadingConnState(42);
				BatchtoStore.setVisibility(View.INVISIBLE);
				BatchtoStore.setSelected(false);
				selfsell.setVisibility(View.INVISIBLE);
				selfsell.setSelected(false);
				Batchtobag.setVisibility(View.VISIBLE);
				Batchtobag.setSelected(false);
			}
		}
		
	}
	
	public void initData(){
		equipPlayerSprite = Model.getPreviewSprite(model);
		iconView = new IconImageView_MMO2[49+1];
		pylon_iconView = new IconImageView_MMO2[30];
		viewPosition = new int[49+1][2];
		pylonviewPosition = new int[30][2];
		isHasView = new boolean[49+1];
		if(equipPlayerSprite==null)return;
		equipPlayerSprite.setUpVipData(model.userLevel);
		
		for(int i=0;i<19;i++){//0~18
			viewPosition[i][0] = equipPosition[i][0];
			viewPosition[i][1] = equipPosition[i][1];
		}
		int posY1 = 297;
		int posY2 = 50;
		for(int j=0;j<4;j++){
			int posX1 = 11;
			for(int k=0;k<8;k++){
				if(19+j*8+k>=49)break;
				pylonviewPosition[j*8+k][0] = posX1*ViewDraw.SCREEN_WIDTH/320;
				pylonviewPosition[j*8+k][1] = posY2*ViewDraw.SCREEN_WIDTH/320;
				viewPosition[19+j*8+k][0] = posX1*ViewDraw.SCREEN_WIDTH/320;
				viewPosition[19+j*8+k][1] = posY1*ViewDraw.SCREEN_WIDTH/320;
				posX1 = posX1 + 38;
			}
			posY1 += 38;
			posY2 += 38;
		}
		viewPosition[49][0] = GARBAGE_X; //垃圾桶放这了
		viewPosition[49][1] = GARBAGE_Y;
		//放置格子ICON
		for(int i=0;i<30;i++){
			addPositionData((Integer)i, pylonviewPosition[i][0], pylonviewPosition[i][1], 32*ViewDraw.SCREEN_WIDTH/320, 32*ViewDraw.SCREEN_WIDTH/320);
		}
		for(int i=0;i<49+1;i++){
			isHasView[i] = false;
			if(i==49)addPositionData((Integer)i, viewPosition[i][0], viewPosition[i][1], 59*ViewDraw.SCREEN_WIDTH/320, 43*ViewDraw.SCREEN_WIDTH/320);
			else addPositionData((Integer)i, viewPosition[i][0], viewPosition[i][1], 32*ViewDraw.SCREEN_WIDTH/320, 32*ViewDraw.SCREEN_WIDTH/320);
		}
	}
	
	public void initequip(){
		itemSetColor.clear();
		for(short i = 0;i<17;i++){//0~16共计17个装备栏位
			Item item = model.bag.getItem((short)i);
			if(item!=null){
				//放置对应装备
				isHasView[i] = true;
				if (item.isItemSetReady()) {
					int color = getItemSetColor(item.itemSet);
					iconView[i] = new IconImageView_MMO2(context, color,
							IconImageView_MMO2.STATUS_ITEMSET);
				} else {
					iconView[i] = new IconImageView_MMO2(context, item.quantity, false, true);
				}//放入icon
				int icon = Common.returnItemIamgeID(item.bagIcon, item.grade);
				iconView[i].setImageResource(icon);// 这里根据icon放入对应的icon
				
				iconView[i].setId(i);//id是装备栏位id,不是放置顺序
				iconView[i].setOnTouchListener(this);
				iconView[i].setLongClickable(true);
				
				//显示位置冲icontview[i]的位置数据从获取出来 对应初始化接口出的数据
				params = new AbsoluteLayout.LayoutParams(32*ViewDraw.SCREEN_WIDTH/320, 32*ViewDraw.SCREEN_WIDTH/320, viewPosition[i][0], viewPosition[i][1]);
				AbsoluteLayout.LayoutParams params2 = new AbsoluteLayout.LayoutParams(32*ViewDraw.SCREEN_WIDTH/320, 32*ViewDraw.SCREEN_WIDTH/320, viewPosition[i][0], viewPosition[i][1]); 
				iconView[i].setLayoutParams(params2);
				addView(iconView[i], params); 
			}
		}
		
		if(model.userLevel<=0)return;//检测等级
		
		Item item = model.bag.getItem((short)18);
		isHasView[18] = true;
		
		int icon = 0;
		if(item!=null)icon = Common.returnItemIamgeID(item.bagIcon, item.grade);
		
		if(icon == 0)return;
		
		iconView[18] = new IconImageView_MMO2(context);
		iconView[18].setImageResource(icon);//这里根据icon放入对应的icon
		iconView[18].setId(18);//id是装备栏位id,不是放置顺序
		iconView[18].setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				Item item = model.bag.getItem((short)18);
				if(item!=null)MainView.alertLayer(Common.getItemNameString(item), item.getDesc(), false);
			}
		});
		
		params = new AbsoluteLayout.LayoutParams(32*ViewDraw.SCREEN_WIDTH/320, 32*ViewDraw.SCREEN_WIDTH/320, viewPosition[18][0], viewPosition[18][1]);
		addView(iconView[18], params);
	}
	
	public void initpethunger() {
		ImageView itemview = new ImageView(context);
		itemview.setBackgroundResource(R.drawable.icon_pet_hunger);
		params = new AbsoluteLayout.LayoutParams(25*ViewDraw.SCREEN_WIDTH/320, 25*ViewDraw.SCREEN_WIDTH/320,280*ViewDraw.SCREEN_WIDTH/320,100*ViewDraw.SCREEN_WIDTH/320);
		Player pet1 = ((Player) ((Player) World.myPlayer).pet);
		if (pet1 != null) {
			if (pet1.hunger == 0) {
				addView(itemview, params);
			}
		}
	}
	
	public void initRepair(){//修复
		int x_1 = 25*ViewDraw.SCREEN_WIDTH/320;
		int y_1 = 25*ViewDraw.SCREEN_WIDTH/320;
		int left = 10*ViewDraw.SCREEN_WIDTH/320;
		int top = 55*ViewDraw.SCREEN_WIDTH/320;
		ImageView batchImageView = new ImageView(context);
		StateListDrawable states = new StateListDrawable();
		states.addState(View.PRESSED_ENABLED_STATE_SET,getResources().getDrawable(R.drawable.battle_icon_33_2));		
		states.addState(View.ENABLED_STATE_SET,getResources().getDrawable(R.drawable.battle_icon_33_1));
		batchImageView.setBackgroundDrawable(states);
		batchImageView.setId(20024);
		batchImageView.setOnClickListener(equipViewOnClickListener);	
		params = new AbsoluteLayout.LayoutParams(x_1, y_1, left, top);
		addView(batchImageView, params);
	}
	
	public void initBatchtoStore() {//设置背景
		int x_1 = 40 * ViewDraw.SCREEN_WIDTH / 320;
		int y_1 = 36 * ViewDraw.SCREEN_WIDTH / 320;
		int left = GARBAGE_X ;
		int top = 250*ViewDraw.SCREEN_WIDTH/320;
		
		BatchtoStore = new ImageView(context);
		StateListDrawable states = new StateListDrawable();
		states.addState(PRESSED_ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.icon_bg_23_1));
		states.addState(ENABLED_SELECTED_STATE_SET,
				getResources().getDrawable(R.drawable.icon_bg_23_1));
		states.addState(ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.icon_bg_23_2));
		BatchtoStore.setBackgroundDrawable(states);
		BatchtoStore.setId(20025);
		BatchtoStore.setOnClickListener(equipViewOnClickListener);
		params = new AbsoluteLayout.LayoutParams(x_1, y_1, left, top);
		addView(BatchtoStore, params);
	}

	public void initBatchtobag() {
		int x_1 = 40 * ViewDraw.SCREEN_WIDTH / 320;
		int y_1 = 36 * ViewDraw.SCREEN_WIDTH / 320;
		int left = GARBAGE_X + (40*ViewDraw.SCREEN_WIDTH/320);
		int top = GARBAGE_Y ;
		
		Batchtobag = new ImageView(context);
		StateListDrawable states = new StateListDrawable();
		states.addState(PRESSED_ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.icon_bg_23_1));
		states.addState(ENABLED_SELECTED_STATE_SET,
				getResources().getDrawable(R.drawable.icon_bg_23_1));
		states.addState(ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.icon_bg_23_2));    
		Batchtobag.setBackgroundDrawable(states);
		Batchtobag.setId(20027);
		Batchtobag.setOnClickListener(equipViewOnClickListener);
		params = new AbsoluteLayout.LayoutParams(x_1, y_1, left, top);
		Batchtobag.setVisibility(View.INVISIBLE);
		addView(Batchtobag, params);
	}


	
	public void initsell() {
		int x_1 = 40 * ViewDraw.SCREEN_WIDTH / 320;
		int y_1 = 43 * ViewDraw.SCREEN_WIDTH / 320;
		int left = GARBAGE_X + (40*ViewDraw.SCREEN_WIDTH/320);
		int top =GARBAGE_Y ;
		selfsell = new ImageView(context);
		StateListDrawable states = new StateListDrawable();
		states.addState(PRESSED_ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.but_bag_1_2));
		states.addState(ENABLED_SELECTED_STATE_SET,
				getResources().getDrawable(R.drawable.but_bag_1_2));
		states.addState(ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.but_bag_1)); 
		selfsell.setBackgroundDrawable(states);
		selfsell.setId(20026);
		selfsell.setOnClickListener(equipViewOnClickListener);
		params = new AbsoluteLayout.LayoutParams(x_1, y_1, left, top);
		addView(selfsell, params);
	}
	
	public void initConvenient(){
		int x_1 = 28*ViewDraw.SCREEN_WIDTH/320;
		int y_1 = 28*ViewDraw.SCREEN_WIDTH/320;
		int left = 169;
		int top = 205*ViewDraw.SCREEN_WIDTH/320;
		int cuWidth = 38*ViewDraw.SCREEN_WIDTH/320;
		for(int i=4;i<8;i++){
			Item item = null;
			if(World.convenientID[i]==0){
				item = null;
			}else{
				item = World.myPlayer.bag.getItemByID(World.convenientID[i]); 
			}
			IconImageView_MMO2 iconView = new IconImageView_MMO2(context);
			if(item == null){
				if(World.convenientID[i] != 0)World.convenientID[i] = 0;
				iconView.setImageResource(R.drawable.battle_icon_13_1);
			}else{
				iconView = new IconImageView_MMO2(context, item.quantity, false, true);
				int icon = Common.returnItemIamgeID(item.bagIcon,item.grade);
				if(icon<0)iconView.setImageResource(R.drawable.battle_icon_13_2);
				else iconView.setImageResource(icon);
			}
			iconView.setId(10000+i);
			final String itemName;
			if(item == null)itemName = Common.getText(R.string.BATTLE_ITEM_LIST);
			else itemName = item.name;
			iconView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(!World.isTutorialDoing()){//判断引导中不允许点击
						initItemMenu(v.getId(),itemName);
					}
				}
			});
			
			// left is in 320-wide design units and is scaled to the screen here
			params = new AbsoluteLayout.LayoutParams(x_1, y_1, left*ViewDraw.SCREEN_WIDTH/320, top);
			addView(iconView, params);
			
			if(i==5)left = left + 37;
			else left = left + 36;
		}
	}
	
	public void initItemMenu(int objid,String name){
		int[] array = World.getMyPlayerCanUseItemList();
		if(array==null){
			MainView.alertLayer(Common.getText(R. string.ERROR), Common.getText(R. string.NO_ITEM_USE), false);
			return;
		}
		int pos = 0;
		String[] itemString = new String[array.length+1];
		
		for(int i=0;i<array.length;i++){
			pos = array[i];
			Item item = World.myPlayer.bag.getItem((short)pos);
			itemString[i] = item.name + (item.isStackable()? " x "+item.quantity : "");
		}
		itemString[itemString.length-1] = Common.getText(R. string.WU_1);
		TableView tv = TableView.createTable(context,
				(short) 555,
				itemString, true,name,null);
		if (tv != null) {
			tv.setListener(MainActivity.mainView);
			Message message = MainView.addHandler.obtainMessage(
	                50, tv);
	        MainView.addHandler.sendMessage(message);
		} 
		tv.skillOrItemPosList = array;
		tv.setObj(objid);
		
	}
	
	public int getItemSetColor(int itemSetId) {
		if(itemSetColor == null){
			return 0;
		}
		Integer key = new Integer(itemSetId);
		Integer value = itemSetColor.get(key);
		if (value != null)
			return value;
		else {
			int i = itemSetColor == null ? 0 : itemSetColor.size();
			if((i < 0) || (i >= COLOR_ITEM_SET.length)){
				i = 0;
			}else{
				i = COLOR_ITEM_SET[i];
			}
			itemSetColor.put(key, new Integer(i));
			return i;
		}
	}
	
	public void browse(int n) {
		if(n>=0)n+=1;
		else n=0;
		if (n >= 0 && n < MAX_TAB_NUM) {
			setBagStartPos(n * 30);
			for (int i = 19; i < 49; i++) {
				isHasView[i] = false;
			}
			currentIndex = n;
			tab.setCurrentTab(n);
			initPanel();
		}
	}
	
	public void initPanel() {
		if (currentLayout.getChildCount() > 0) {
			currentLayout.removeAllViews();
		}
		initItemIcon();
	}
	
	public void refreshicon() {
		if (garbageViews != null) {
			for (int i = 0; i < garbageViews.size(); i++) {
				((IconImageView_MMO2) garbageViews.get(i)).setSelected(false);
				((IconImageView_MMO2) garbageViews.get(i)).invalidate();
			}
		}

		for (int i = 19; i < 49; i++) {
			if(model != null && model.bag.getItem((short)(i+1)) != null){
				if(iconView != null){
					iconView[i].setSelect(false);
					iconView[i].invalidate();
				}	
			}
		}
	}
}
