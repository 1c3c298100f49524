package caltetec.android.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.SingleLineTransformationMethod;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import com.alteto.quick.R;
import java.util.Vector;
import caltetec.android.main.Common;
import caltetec.android.main.Control;
import caltetec.android.main.Item;
import caltetec.android.main.MainView;
import caltetec.android.main.Player;
import caltetec.android.main.PlayerBag;
import caltetec.android.main.Skill;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

public class EquipView extends MMO2LayOut implements View.OnTouchListener,
        GestureDetector.OnGestureListener, LayoutListener {
    GestureDetector mGestureDetector;
    private Vector<IconImageView_MMO2> garbageViews;
    private Vector<Item> garbageItems;
    private Vector<Item> sellItems;
    /**用于动态添加层.*/
    private AbsoluteLayout.LayoutParams params;
    /**每一块区域的高度.*/
    int[] layoutHeight = null;
    /**当前选择的选项卡位置.*/
    int currentIndex = 0;
    /**动态改变选项层.*/
    public AbsoluteLayout[] layout;
    public AbsoluteLayout[] pylonlayout;

    /**当前显示到第几块区域.*/
    int selePanelIndex = 0;
    
    Player model;
    Context context;
    Control c;
     /**所有图标.*/
    IconImageView_MMO2[] iconView;
    
    IconImageView_MMO2 selectView;
    
    /**当前选中模型的位置.*/
    int selectPosition;
    
    Item selectItem;
    /**选中项的是否是宝石的列表.*/
    public ListView lvGem = null;
    private GemListAdapter gAdapter = null;
    /**是否保持记录.*/
    public static boolean isReShowRecord = false;
    
    /**批量存入仓库、批量取回背包按钮.*/
    ImageView BatchtoStore,Batchtobag;
    /**自由出售按钮.*/
    ImageView selfsell;
    /**放入仓库物品列表.*/
    private Vector<Item> bagtobatchItems;
    /**从仓库拿出到物品栏的物品列表.*/
    private Vector<Item> batchtobagItems;
    /**点击图标：批量模式下切换背包物品的选中状态，选中物品时显示物品信息.*/
    private boolean onClickItem(View v,MotionEvent event)
    {
    	if(event.getAction()==MotionEvent.ACTION_UP && 
    			!World.isCanGuideDoNext(v, null)) return false;
    	if(iconView[49].isSelected())
    	{
    	if(selectPosition<19) {
    		
    	} else
    	{
    		Item select=null;
    		
    		select = model.bag.getItem((short)getSelectPos());
    		if(garbageViews.contains(iconView[selectPosition]))
    		{
    			garbageViews.remove(iconView[selectPosition]);
    			garbageItems.remove(select);
    			iconView[selectPosition].setSelect(false);
    		}
    		else
    		{
    			garbageViews.addElement(iconView[selectPosition]);
    			garbageItems.addElement(select);
    			iconView[selectPosition].setSelect(true);
    		}
    		iconView[selectPosition].invalidate();
    	}
    	}
    	//批量存入仓库
    	if(BatchtoStore.isSelected()){
        	if(selectPosition<19) 
        	{
        		
        	} 
        	else{
        		Item select=null;
        		
        		select = model.bag.getItem((short)getSelectPos());
        		if(garbageViews.contains(iconView[selectPosition]))
        		{
        			garbageViews.remove(iconView[selectPosition]);
        			bagtobatchItems.remove(select);
        			iconView[selectPosition].setSelect(false);
        		}
        		else
        		{
        			garbageViews.addElement(iconView[selectPosition]);
        			bagtobatchItems.addElement(select);
        			iconView[selectPosition].setSelect(true);
        		}
        		iconView[selectPosition].invalidate();
        	}
    	}
        	//批量取回背包
        	if(Batchtobag.isSelected())
        	{
            	if(selectPosition<19) 
            	{
            		
            	} else
            	{
            		Item select=null;
            		
            		select = model.bag.getItem((short)getSelectPos());
            		if(garbageViews.contains(iconView[selectPosition]))
            		{
            			garbageViews.remove(iconView[selectPosition]);
            			batchtobagItems.remove(select);
            			iconView[selectPosition].setSelect(false);
            		}
            		else
            		{
            			garbageViews.addElement(iconView[selectPosition]);
            			batchtobagItems.addElement(select);
            			iconView[selectPosition].setSelect(true);
            		}
            		iconView[selectPosition].invalidate();
            	}
        	}
  			if(selfsell.isSelected()){
			if(selectPosition<19) 
			{
				
			} else
			{
				Item select=null;
				
				select = model.bag.getItem((short)getSelectPos());
				if(garbageViews.contains(iconView[selectPosition]))
				{
					garbageViews.remove(iconView[selectPosition]);
					sellItems.remove(select);
					iconView[selectPosition].setSelect(false);
				}
				else
				{
					garbageViews.addElement(iconView[selectPosition]);
					sellItems.addElement(select);
					iconView[selectPosition].setSelect(true);
				}
				iconView[selectPosition].invalidate();
			}
    	}
    	if(selectItem==null) 
    	{
    		return mGestureDetector.onTouchEvent(event);
    	}
    	if (selectPosition < 19) {
    		selePanelIndex = 1;
    	} else {
    		selePanelIndex = 0;
    	}
    	Common.addScaleAnimation2View(selectView);
        showItemLayout();
        return mGestureDetector.onTouchEvent(event);
    }
    /**
     * 点击宝石装备功能.
     */
    public void showInplyItemLayout() {
        Item[] gems = null;
        PlayerBag pb = World.getMyplayerBag();
        if (pb == null) {
            return;
        }
        // 收集背包中的宝石
        Vector<Item> vbagItems = new Vector<Item>();
        Vector<String> vstrings = new Vector<String>();
        for(int i = 20; i <= 49;i++){
            Item it = pb.getItem((short)i);
            if((it != null) && it.isGemItem()) { // 如果当前储藏格中有符文了
                vbagItems.addElement(it);
                vstrings.addElement(it.name + (it.isStackable() ? (" x " + it.quantity) : ""));
            }
        }
        int s = vstrings.size();
        if(s==0 && isReShowRecord==false){
        	isReShowRecord = false;
        	
        	String text = Common.getText( R.string.NO_GEM );
        	String[] buttons = {Common.getText(R.string.ENTER_TO_SHOP),Common.getText(R.string.ENTER_TO_EXCHANGE)};
        	MessageTableMix view = MessageTableMix.getNormalView(context,(short)286,  Common.getText(R.string.TIPS), text, 0, buttons);
        	if(view!=null)
	    	{
	    		Message m=MainView.addHandler.obtainMessage(38,view);
	    		view.setListener(this);
	    		MainView.addHandler.sendMessage(m);
	    	}

        	return;
        }
        isReShowRecord = false;
        gems = new Item[s];
        int index = 0;
        int index2 = gems.length - 1;
        for (int i = 0; i < s; i++) {
        	Item gem = (Item)vbagItems.elementAt(i);
        	String gemType = Skill.getPowerDesc(selectItem.attachPower, selectItem.attachValue);
        	if(gemType.length()>2){
        		gemType = gemType.substring(0,2);
        	}        	
        	if(gem.name.substring(2,4).equals(gemType)) {
        		gems[index] = gem;
        		index++;
        	}
        	else {
        		gems[index2] = gem;
        		index2--;
        	}
        }
        // 按宝石种类排序
        for (int j = index; j < s; j++) {
        	int count = 0;
        	for (int k = j + 1; k < s; k++) {
        		if(gems[j].name.substring(2,4).equals(gems[k].name.substring(2,4))) {
        			count++;
        			Item temp = gems[k];
        			gems[k] = gems[j + count];
        			gems[j + count] = temp;
        		}
        	}
        	j = j + count;
        }
        initBg(1 - selePanelIndex);
        gAdapter = new GemListAdapter(context, gems);
        lvGem = new ListView(context) {
			@Override
			public boolean dispatchTouchEvent(MotionEvent ev) {
				if(ev.getAction() == MotionEvent.ACTION_MOVE &&
						!World.isCanGuideDoNext(null, null)) return false;
				return super.dispatchTouchEvent(ev);
			}
        	
        };
        lvGem.setDividerHeight(0);
        lvGem.setCacheColorHint(0);
        lvGem.setAdapter(gAdapter);
        lvGem.setTag(gems);
        lvGem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
            	// 当前选择列表中的选中项.
            	int selectedItemIndex = arg2;
            	// 装备
            	Item weaponItem = selectItem;
            	Item[] gIt = (Item[])lvGem.getTag();
            	// 宝石
            	Item gemItem = gIt[selectedItemIndex];
            	MainView.weapon_slotPos = (byte)weaponItem.slotPos;
            	MainView.gem_slotPos = (byte)gemItem.slotPos;
            	MainView.gem_power2 = gemItem.power2;
            	MainView.gem_powerValue2 = gemItem.powerValue2;
                if(!World.isCanGuideDoNext(arg1, null)) return;
            	// 查找背包中与当前强化等级对应的保护道具.
            	short attid = 0;
            	String name = "";
            	if(weaponItem.attachDone < 6 && weaponItem.attachDone > 2) {
            		PlayerBag pb = World.getMyplayerBag();
            		for(int i = 20; i <= 49;i++) {
            			Item it = pb.getItem((short)i);
            			if(it != null){
            				if(it.id == 53182){
            					attid = it.quantity;
            					name = it.name;
            				}
            			}
            		}
            	}
            	if(weaponItem.attachDone > 5 && weaponItem.attachDone < 10) {
            		PlayerBag pb = World.getMyplayerBag();
            		for(int i = 20; i <= 49;i++) {
            			Item it = pb.getItem((short)i);
            			if(it != null){
            				if(it.id == 53183){
            					attid = it.quantity;
            					name = it.name;
            				}
            			}
            		}
            	}
            	if(weaponItem.attachDone > 9 && weaponItem.attachDone < 15) {
            		PlayerBag pb = World.getMyplayerBag();
            		for(int i = 20; i <= 49;i++) {
            			Item it = pb.getItem((short)i);
            			if(it != null){
            				if(it.id == 53184){
            					attid = it.quantity;
            					name = it.name;
            				}
            			}
            		}
            	}
            	if(weaponItem.attachDone > 14 && weaponItem.attachDone < 17) {
            		PlayerBag pb = World.getMyplayerBag();
            		for(int i = 20; i <= 49;i++) {
            			Item it = pb.getItem((short)i);
            			if(it != null){
            				if(it.id == 53994){
            					attid = it.quantity;
            					name = it.name;
            				}
            			}
            		}
            	}
            	if(weaponItem.attachDone > 15 && weaponItem.attachDone < 18) {
            		PlayerBag pb = World.getMyplayerBag();
            		for(int i = 20; i <= 49;i++) {
            			Item it = pb.getItem((short)i);
            			if(it != null){
            				if(it.id == 53995){
            					attid = it.quantity;
            					name = it.name;
            				}
            			}
            		}
            	}
            	if(weaponItem.attachDone > 16 && weaponItem.attachDone < 19) {
            		PlayerBag pb = World.getMyplayerBag();
            		for(int i = 20; i <= 49;i++) {
            			Item it = pb.getItem((short)i);
            			if(it != null){
            				if(it.id == 53996){
            					attid = it.quantity;
            					name = it.name;
            				}
            			}
            		}
            	}
            	if(weaponItem.attachDone > 17 && weaponItem.attachDone < 20) {
            		PlayerBag pb = World.getMyplayerBag();
            		for(int i = 20; i <= 49;i++) {
            			Item it = pb.getItem((short)i);
            			if(it != null){
            				if(it.id == 53997){
            					attid = it.quantity;
            					name = it.name;
            				}
            			}
            		}
            	}
            	if(weaponItem.attachDone > 18 && weaponItem.attachDone < 21) {
            		PlayerBag pb = World.getMyplayerBag();
            		for(int i = 20; i <= 49;i++) {
            			Item it = pb.getItem((short)i);
            			if(it != null){
            				if(it.id == 53998){
            					attid = it.quantity;
            					name = it.name;
            				}
            			}
            		}
            	}
            	if(attid!=0){
                	onClick4GemProtecting(arg1,attid,name);
            	}else {
            		c = Control.create_GEM((byte) 0,(byte)weaponItem.slotPos,(byte)gemItem.slotPos,gemItem.power2,gemItem.powerValue2, ((Player) World.myPlayer).id ,(byte) 0);
            		if(c == null) return;              
                    World.shopID = -1;
                    isReShowRecord = true;
                    Control.eventResult.addElement(c);
                    World.controlUpdate(false, (byte) 4);
                    MainView.setLoadingConnState(15);
            	}
            }
        });
        params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH - 30,
                layoutHeight[1 - selePanelIndex] - 70,
                15,
                50);
		layout[1 - selePanelIndex].addView(lvGem,params);
    }
    
    /**
     * 显示物品
     */
    public void showItemLayout() {
    	if(selePanelIndex < 0 || selePanelIndex > 2) return;
        short bagStatus=PlayerBag.getTargetEquipSlot((short)selectItem.type);
    	if(bagStatus==-3) bagStatus = 3; else if(bagStatus==-11) bagStatus = 11;
        //如果该装备部位已经有装备，显示对比信息
        if (bagStatus > -1 && bagStatus < World.getMyplayerBag().storage.length && World.getMyplayerBag().storage[bagStatus] != null && selectPosition>=19) {
        	Item dither = bagStatus == -1 ? null : World.getBagItem(bagStatus);
        	selectItem.getDescCompare(dither);
        }
		String desc = Common.returnColorString(selectItem.getDesc());
        initBg(selePanelIndex);
		if (selectPosition < 19) {
			initMenu1(desc);
		}else {
			if (currentIndex == 0) {
				initMenu2(desc);
			}else {
				initMenu3(desc);
			}
		}
    }
    
    /**
     * 初始化浮动的物品信息
     * @param item 要显示的物品
     * @param index 位置索引，决定纵向偏移
     */
    
    public void initItemInfofromPylon(Item item, int index) {
    	int offLine = 0;
    	if(index==3) offLine = 1;
    	else if(index==4) offLine = 2;
    	
       	int tranTag = offLine*38;
        int img_height = (202-tranTag)*ViewDraw.SCREEN_WIDTH/320;

        int resourceID = Common.returnItemIamgeID(item.bagIcon, item.grade);
        ImageView image = new ImageView(context);
        image.setBackgroundResource(resourceID);
        
        params = new AbsoluteLayout.LayoutParams(32 * ViewDraw.SCREEN_WIDTH/320,
                32 * ViewDraw.SCREEN_WIDTH/320,
                10 * ViewDraw.SCREEN_WIDTH/320,
                (10 +tranTag) * ViewDraw.SCREEN_WIDTH/320);
        pylonlayout[1].addView(image, params);
        
        MarqueeTextView label = new MarqueeTextView(context);
        label.setText(Html.fromHtml(Common.getItemNameString(item)));
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_16);
        label.setTextColor(Color.rgb(45, 28, 29));
        label.getPaint().setFakeBoldText(true);
        label.setSingleLine();
        label.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        label.setMarqueeRepeatLimit(-1);
        label.setFocusable(true);
        label.setTransformationMethod(SingleLineTransformationMethod.getInstance());
        params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH * 105/320,
                -2,
                50 * ViewDraw.SCREEN_WIDTH/320,
                (15 + tranTag)* ViewDraw.SCREEN_WIDTH/320);
        pylonlayout[1].addView(label, params);
        
        ScrollView sv = new ScrollView(context);
        sv.setHorizontalScrollBarEnabled(false);
        sv.setVerticalScrollBarEnabled(false);
        params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*206/320,
                img_height- 42 * ViewDraw.SCREEN_WIDTH/320,
                10 * ViewDraw.SCREEN_WIDTH/320,
                (50+ tranTag)* ViewDraw.SCREEN_WIDTH/320);
        pylonlayout[1].addView(sv, params);
        
        // 获取物品描述
        String rd = item.getDesc(); 
        if (rd == null) {
            rd = "";
        }

        TextView desc = new TextView(context);
        desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
        desc.setTextColor(Color.BLACK);
        desc.setText(Html.fromHtml(Common.returnColorString(rd)));
        sv.addView(desc);       
    }

    /**
     * 显示物品信息节目
     *
     * @param desc 物品描述
     */
    public void initItemInfoView(String desc, int uselessY, int img_height) {
        int resourceID = Common.returnItemIamgeID(selectItem.bagIcon, selectItem.grade);
        ImageView image = new ImageView(context);
        image.setBackgroundResource(resourceID);
        
        params = new AbsoluteLayout.LayoutParams(32 * ViewDraw.SCREEN_WIDTH/320,
                32 * ViewDraw.SCREEN_WIDTH/320,
                10 * ViewDraw.SCREEN_WIDTH/320,
                10 * ViewDraw.SCREEN_WIDTH/320);
        layout[selePanelIndex].addView(image, params);
        
        MarqueeTextView label = new MarqueeTextView(context);
        label.setText(Html.fromHtml(Common.getItemNameString(selectItem)));
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_16);
        label.setTextColor(Color.rgb(45, 28, 29));
        label.getPaint().setFakeBoldText(true);
        label.setSingleLine();
        label.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        label.setMarqueeRepeatLimit(-1);
        label.setFocusable(true);
        label.setTransformationMethod(SingleLineTransformationMethod.getInstance());
        params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH * 105/320,
                -2,
                50 * ViewDraw.SCREEN_WIDTH/320,
                15 * ViewDraw.SCREEN_WIDTH/320);
        layout[selePanelIndex].addView(label, params);
        
        ScrollView sv = new ScrollView(context);
        sv.setHorizontalScrollBarEnabled(false);
        sv.setVerticalScrollBarEnabled(false);
        params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*206/320,
                img_height- 42 * ViewDraw.SCREEN_WIDTH/320,
                10 * ViewDraw.SCREEN_WIDTH/320,
                50 * ViewDraw.SCREEN_WIDTH/320);
        layout[selePanelIndex].addView(sv, params);
        
        // 获取物品描述
        String rd = desc; 
        if (rd == null) {
            rd = "";
        }

        TextView ts = new TextView(context);
        ts.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
        ts.setTextColor(Color.BLACK);
        ts.setText(Html.fromHtml(Common.returnColorString(rd)));
        sv.addView(ts);    
    }
}
