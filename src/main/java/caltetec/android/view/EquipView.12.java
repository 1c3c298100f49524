package caltetec.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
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
import caltetec.android.main.Pylon;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

public class EquipView extends MMO2LayOut implements
		View.OnTouchListener, GestureDetector.OnGestureListener, LayoutListener {
	
	IconImageView_MMO2 iconView[];
			
	Player model;
	private static int[][] viewPosition;
	boolean[] isHasView;
	int currentIndex;
	int selectPosition;
	Control c;
	Item selectItem;
	Context context;
	int selePanelIndex;	
	private AbsoluteLayout.LayoutParams params;
	private Vector<IconImageView_MMO2> garbageViews;
	private Vector<Item> garbageItems;
	private Vector<Item> batchtobagItems;
	private Vector<Item> bagtobatchItems;
	private Vector<Item> sellItems;
	public static boolean isNeedShowItem = false;
	Button allselect;
	BorderTextView allselectText;
	Button confirm;
	BorderTextView confirmText;
	ImageView background;
	ImageView background3;
	ImageView confirmbg;
	ImageView selectallbg;
	ImageView backgroundtext;
	TextView bgtext;
	ImageView selfsell;
	ImageView Batchtobag;
	ImageView BatchtoStore;
	public static List<Pylon> comingPylonDetails = new ArrayList<Pylon>();
	public static int[] pylon_item4bag;
	public static Vector<Item> pylon_itemlist;
	public static IconImageView_MMO2[] pylon_iconView;
	public ImageView[] lock;
	boolean istapallselect;
	EquipView equipView;
	EquipViewOnClickListener equipViewOnClickListener;
	public static boolean issort;
	
	private void onClick4SortBag(View v)
	{		
		Common.play(1, 0);
		String sortCmd = "";
		switch(currentIndex)
		{
		case 0:
			sortCmd ="xpackup 0";
			break;	
		case 1:
			sortCmd = "xpackup 1";
			break;
		case 2:
			sortCmd = "xpackup 2";
			break;
		case 3:
			sortCmd = "xpackup 3";
			break;
		}
		if ("".equals(sortCmd)) {
			return;
		}
		World.controlUpdateCMD(sortCmd);
		MainView.setLoadingConnState(15);	
		issort=true;
		BatchtoStore.setSelected(false);
		selfsell.setSelected(false);
		Batchtobag.setSelected(false);
	}
	
	private void processUnequipBtn() {
		// first free bag slot; 0 means the bag is full
		int pos = 0;
		for (int i = 20; i < 49; i++) {
			if (!isHasView[i]) {
				pos = (short) i;
				break;
			}
		}

		if (pos == 0) {
			MainView.showToast(Common.getText(R.string.BAG_FULL_TIPS));
		} else {
			if (PlayerBag.currentStoreID != -1) {
				return;
			}
			processUnequip(getBagSlotPos(pos));
		}
	}
	
	private void processUnequip(short pos) 
	{
		isHasView[pos] = true;
		isHasView[selectPosition] = false;
		short lpos=(short) selectPosition;
		short bagPos = (short) model.bag.unequipItem(lpos);
		c = Control.create_BAG((byte) 3,
				(byte) 0, (byte) lpos, ((Player) model).id, selectItem.id);
		World.shopID = -1;
		Control.eventResult.addElement(c);
		World.controlUpdate(true, (byte) 4);
		// the unequipped item landed elsewhere: move it to the chosen slot
		if (bagPos != pos) {
			model.bag.moveBagItem(bagPos, pos);
			c = Control.create_BAG((byte) 4,
					(byte) bagPos, (byte) pos, ((Player) model).id,
					selectItem.id);
			Control.eventResult.addElement(c);
			World.controlUpdate(true, (byte) 4);
		}
		if (selectItem.isPetItem()) {
			if (((Player)World.myPlayer).pet == null) {
				MainView.alertLayer(Common.getText(R.string.ERROR), AndroidText.TEXT_VIEW_EQUIP_INVALID, false);	
				return;
			}
			Control.petHashCleanByKey(((Player)World.myPlayer).id);
			((Player)model).pet = null;
		}
		
		World.playerStatusUpdate();
		updateEquipSprite();
		World.updateMyPlayerTransportValue();
	}

	public void selectallItem(int xvalue)
	{
		int selecti=(PlayerBag.currentStoreID+1)*30 + 20;
		int selectmax=(PlayerBag.currentStoreID+1)*30 + 49;
		Item item;
		int poss;
		if(model==null){
			return;
		}
		while(selecti<=selectmax)
		{
			item = model.bag.getItem((short)selecti);
			if(item!=null)
			{
				poss=selecti-(PlayerBag.currentStoreID+1)*30;
				garbageViews.add(iconView[poss-1]);
				iconView[poss-1].setSelect(true);
				// the batch action decides which list the item goes to
				switch (xvalue) {
				case 20025:
					bagtobatchItems.add(item);
					break;
				case 20026:
					sellItems.add(item);
					break;
				case 20027:
					batchtobagItems.add(item);
					break;
				case 20028:
					garbageItems.add(item);
					break;		
				default:
					break;
				}
				iconView[poss-1].invalidate();
			}
			selecti++;
		}
	}
	
	public void unselectallItem(int xvalue)
	{
		int selecti=(PlayerBag.currentStoreID+1)*30 + 20;
		int selectmax=(PlayerBag.currentStoreID+1)*30 + 49;
		Item item;
		int poss;
		while(selecti<=selectmax)
		{
			item = model.bag.getItem((short)selecti);
			if(item!=null)
			{
				poss=selecti-(PlayerBag.currentStoreID+1)*30;
				if(garbageViews.contains(iconView[poss-1]))
				{
					garbageViews.remove(iconView[poss-1]);
					switch (xvalue) {
					case 20025:
						bagtobatchItems.remove(item);
						break;
					case 20026:
						sellItems.remove(item);
						break;
					case 20027:
						batchtobagItems.remove(item);
						break;
					case 20028:
						garbageItems.remove(item);
						break;		
					default:
						break;
					}
					iconView[poss-1].setSelect(false);
				}
				iconView[poss-1].invalidate();
			}
			selecti++;
		}
	}
	
	/**
	 * Asks the player to confirm charging the pylon.
	 */
	public void addPylonview(int itemLevel, String itemName)
	{
		String leftbutton=AndroidText.TEXT_OK;
		String contentString = Common.getText(
				R.string.PYLON_MONEY_CHARGE_REMIND, "10000", itemLevel+" "+itemName);
		if(World.myPlayer.pylon+10000>World.Pylonmax)
		{
			contentString+=Common.getText(R.string.PYLON_CHARGE_OVER);
		}
		MessageTableMix normalView=MessageTableMix.getNormalView(context, (short)570, AndroidText.TEXT_PLEASE_CHOICE, contentString, 0, leftbutton);
		if(normalView !=null)
		{
			normalView.setListener(MainActivity.mainView);
			MainActivity.mainLayout.addView(normalView, MainActivity.mainLP);
		}
	}
	
	public void Remouldpylon(byte nowlevel,byte nowleveladd)
	{
		int btpos=selectPosition;
		// positions from 19 upward are sent shifted by one
		if(btpos>=19)
		{
			btpos=btpos+1;
		}
		Control pyloncontrol =Control.create_PYLON((byte) 3,
				btpos, selectItem.id,nowlevel,nowleveladd);
		Control.eventResult.addElement(pyloncontrol);
		World.controlUpdate(false, (byte) 10);
		MainView.setLoadingConnState(15);
		comingPylonDetails.clear();
	}
	
	public int[] getCanEquiptViewByItem(short item) {
		int[] position = { 0, 0, 0, 0 };
		short touchPos = PlayerBag.getTargetEquipSlot(item);
		if (touchPos == -3) {
			touchPos = 3;
		} else if(touchPos == -11) {
			touchPos = 11;
		}
		if (touchPos <= 50 && touchPos >= 0) {
			position[0] = viewPosition[touchPos][0];
			position[1] = viewPosition[touchPos][1];
			position[2] = position[0] + 32;
			position[3] = position[1] + 32;
		} else {
			return null;
		}
		return position;
	}
	
	public String getstar( int a ){
		String[] star={
				"\u2605 \u2605 ",
				"\u2605 \u2605 \u2605 ",
				"\u2605 \u2605 \u2605 \u2605",
				"\u2605 \u2605 \u2605 \u2605 \u2605"
				};
		if(a>4){
			a=3;
		}
		return star[a];
	}
	
	public int getTextColor(int star){
		int color[]={
				Color.rgb(33, 204, 0),   //1
				Color.rgb(33, 0, 255),   //2
				Color.rgb(204, 0, 255),  //3
				Color.rgb(255, 102, 0),  //4
				Color.rgb(255, 0, 0)     //5
				};
		if(star>5){
			star=4;
		}
		return color[star];
	}
	
	public int totallock(int alllock){
		int locknum=0;
		for(int i=0;i<3;i++){
			if(lock[i].isSelected()){
				locknum+=alllock;
			}
		}
		return locknum;
	}
	
	public void processPylonHelpView(MMO2LayOut view, int result) {
		switch (result) {
		case 2:
			removeView(view);
			break;
		}
	}
	
	public void processChoosefromnoGem(MessageTableMix view, int result) {
		switch (result) {
		case 1:
			MainActivity.mainLayout.removeView(view);
			String btext=view.getActionText();
			if(btext.equals(Common.getText(R.string.ENTER_TO_SHOP))){
				int shopid=Common.getShopIDByMenuIndex(false, MainActivity.mainView.shopCityChildType);
				MainActivity.mainView.browseShop((short)shopid);
			}else if(btext.equals(Common.getText(R.string.ENTER_TO_EXCHANGE))){
				MainActivity.mainView.browseShop((short)23);
			}
			break;
		}
		switch (result) {
		case 2:
			MainActivity.mainLayout.removeView(view);
			break;
		}
	}

	public void processChargePylonSecondConfirm(MessageTableMix view, int result) {
		switch (result) {
		case 1:
			for(int i=0;i<pylon_itemlist.size();i++)
			{
				if(pylon_iconView[i].isSelect()){
					Item item=pylon_itemlist.get(i);
					Control pyloncontrol = Control.create_PYLON((byte) 1,pylon_item4bag[i],item.id);
					Control.eventResult.addElement(pyloncontrol);
					World.myPlayer.bag.removeBagItemByID(item.id, 1);
					iconView[pylon_item4bag[i]-1]=null;
				}
			}
			World.controlUpdate(false, (byte) 10);
			MainView.setLoadingConnState(15);						
			World.doSend(World.requestWorldUpdate(16,
					null, false, false));
			MainView.setLoadingConnState(13);
			initItemIcon();
			MainActivity.mainLayout.removeView(view);
			break;
		}
		switch (result) {
		case 2:
			MainActivity.mainLayout.removeView(view);
			break;
		}
	}
	
	public void initpylonbar(int level)
	{
		int xp=0;
		for(int i=0;i<pylon_itemlist.size();i++)
		{
			if(pylon_iconView[i].isSelect()){
				Item item=pylon_itemlist.get(i);
				xp=xp+item.pylonValue;
			}
		}
		initpylonexpbar(context, level, xp);
	}
	
	public void removeSelectbg() {
		if (background != null) {
			equipView.removeView(background);
			background = null;
		}
		if (background3 != null) {
			equipView.removeView(background3);
			background3 = null;
		}
		if (confirmbg != null) {
			equipView.removeView(confirmbg);
			confirmbg = null;
		}
		if (selectallbg != null) {
			equipView.removeView(selectallbg);
			selectallbg = null;
		}
		if (allselectText != null) {
			equipView.removeView(allselectText);
			allselectText = null;
		}
		if (confirmText != null) {
			equipView.removeView(confirmText);
			confirmText = null;
		}
		if (backgroundtext != null) {
			equipView.removeView(backgroundtext);
			backgroundtext = null;
		}
		if (bgtext != null) {
			equipView.removeView(bgtext);
			bgtext = null;
		}
		if (allselect != null) {
			equipView.removeView(allselect);
			allselect = null;
		}
		if (confirm != null) {
			equipView.removeView(confirm);
			confirm = null;
		}
	}
	
	public void initSelectbg(final int xvalue)	
	{
		removeSelectbg();
		istapallselect=false;
		Bitmap bitmap = Common.RotareBitmap(ViewDraw.readBitMap(context,
				androidx.core.R.dimen.notification_right_side_padding_top));
		BitmapDrawable image = new BitmapDrawable(bitmap);
		background = new ImageView(context);
		background.setBackgroundDrawable(image);		
		background.setAlpha(0);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 380
				/ 320, ViewDraw.SCREEN_WIDTH * 200 / 320, 0,
				ViewDraw.SCREEN_WIDTH * 50 / 320);
		// swallows taps so they do not reach the views below
		background.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			}
		});
		addView(background, params);
		
		background3 = new ImageView(context);
		background3.setBackgroundDrawable(image);		
		background3.setAlpha(0);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 380
				/ 320, ViewDraw.SCREEN_WIDTH * 200 / 320, 0,
				ViewDraw.SCREEN_WIDTH * 50 / 320);
		background3.setId(20031);
		background3.setOnClickListener(equipViewOnClickListener);
		addView(background3, params);
		
		backgroundtext = new ImageView(context);
		backgroundtext.setBackgroundResource(R.drawable.toast_bg);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 100
				/ 320, ViewDraw.SCREEN_WIDTH * 32 / 320, ViewDraw.SCREEN_WIDTH
				* 70 / 320, ViewDraw.SCREEN_WIDTH * 218 / 320);
		addView(backgroundtext, params);
		
		bgtext = new TextView(context);
		bgtext.setText(Common.getText(R.string.PLEASE_CHOOSE));
		bgtext.setTextColor(Color.BLACK);
		bgtext.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_17);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 120
				/ 320, ViewDraw.SCREEN_WIDTH * 27 / 320, ViewDraw.SCREEN_WIDTH
				* 78 / 320, ViewDraw.SCREEN_WIDTH * 221 / 320);
		addView(bgtext, params);
		
		confirmbg = new ImageView(context);			
		confirmbg.setBackgroundResource(R.drawable.toast_bg);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 55
				/ 320, ViewDraw.SCREEN_WIDTH * 30 / 320, ViewDraw.SCREEN_WIDTH
				* 245 / 320, ViewDraw.SCREEN_WIDTH * 220 / 320);
		addView(confirmbg, params);
		
		confirm = new Button(context);			
		StateListDrawable bg = new StateListDrawable();
		bg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.ipad_but_sort2));
		bg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.ipad_but_sort1));
		confirm.setBackgroundDrawable(bg);
		confirm.setId(20030);
		confirm.setOnClickListener(equipViewOnClickListener);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 55
				/ 320, ViewDraw.SCREEN_WIDTH * 30 / 320, ViewDraw.SCREEN_WIDTH
				* 245 / 320, ViewDraw.SCREEN_WIDTH * 220 / 320);
		addView(confirm, params);
		
		confirmText = new BorderTextView(context, 2,
				0x000000, 0xFFFFFF);
		confirmText.setText(Common.getText(R.string.CMD_OK));
		confirmText.setTextSize(Common.PAINT_TEXT_SIZE_13);
		params = new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH
						* 260 / 320, ViewDraw.SCREEN_WIDTH * 225 / 320);
		addView(confirmText, params);
		
		selectallbg = new ImageView(context);			
		selectallbg.setBackgroundResource(R.drawable.toast_bg);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 55
				/ 320, ViewDraw.SCREEN_WIDTH * 30 / 320, ViewDraw.SCREEN_WIDTH
				* 175 / 320, ViewDraw.SCREEN_WIDTH * 220 / 320);
		addView(selectallbg, params);
		
		allselect = new Button(context);			
		StateListDrawable bg2 = new StateListDrawable();
		bg2.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.ipad_but_sort2));
		bg2.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.ipad_but_sort1));
		allselect.setBackgroundDrawable(bg2);
		allselect.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!istapallselect) {
					allselectText.setText(Common.getText(R.string.ALL_UNSELECT));
					allselectText.invalidate();
					selectallItem(xvalue);
				} else {
					allselectText.setText(Common.getText(R.string.ALL_SELECT));
					allselectText.invalidate();
					unselectallItem(xvalue);
				}
				istapallselect = !istapallselect;
			}
		});
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 55
				/ 320, ViewDraw.SCREEN_WIDTH * 30 / 320, ViewDraw.SCREEN_WIDTH
				* 175 / 320, ViewDraw.SCREEN_WIDTH * 220 / 320);
		addView(allselect, params);
		
		allselectText = new BorderTextView(context,
				2, 0x000000, 0xFFFFFF);
		allselectText.setText(Common.getText(R.string.ALL_SELECT));
		allselectText.setTextSize(Common.PAINT_TEXT_SIZE_13);
		params = new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH
						* 190 / 320, ViewDraw.SCREEN_WIDTH * 225 / 320);
		addView(allselectText, params);
	}
	
	@Override
	public void logic() {
		
	}

	@Override
	public String getActionText() {
		return null;
	}

	@Override
	public void handleKey(int key, int type) {
	}

	@Override
	public void processLayoutClose(MMO2LayOut mmo2layout) {
		
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	
	public void ShowopenLevelOptionsItem() {
		if (isNeedShowItem) {
			isNeedShowItem = false;
			int count = 0;
			Item item = null;
			for (int i = 19; i < 49; i++) {
				item =  equipView.getItemByPanelPos( i);
				if(item!=null){
					for (int j = 0; j < Common.openItem.length; j++) {
						if (Common.openItem[j] == item.id) {
							selectItem = item;
							selectPosition = i;
							++count;
						}
					}
				}
			}
			// only open the item layout when exactly one matching item was found
			if (count == 1) {
				selePanelIndex=0;
				showItemLayout();
			}
		}		
	}
}
