package caltetec.android.view;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.view.GestureDetector;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import com.alteto.quick.R;
import caltetec.android.main.Common;
import caltetec.android.main.Item;
import caltetec.android.main.PlayerBag;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

public class EquipView extends MMO2LayOut implements View.OnTouchListener,GestureDetector.OnGestureListener,LayoutListener
{
    Item selectItem;
    public AbsoluteLayout []layout;
    int [] layoutHeight;
    int selectPosition;
    private AbsoluteLayout.LayoutParams params;
    int selePanelIndex;
    EquipViewOnClickListener equipViewOnClickListener;

    Context context;
    public void initMenu2(String itemBrief){

		int startY = ViewDraw.SCREEN_WIDTH * 38/320;
		int btnHeight = ViewDraw.SCREEN_WIDTH * 38/320;
		int startX = ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH * 90/320;
		if(this.selectItem.isFarmItem())
		{
			startX = (ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH * 175/320) / 2;
		}
		int rightX = ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH * 45/320;
		int btnYnum = btnHeight * 4;
		// 仓库按钮所在的行
		int rowY = startY + btnYnum;
		StateListDrawable sds;
		if(this.selectItem.isStackable() || this.selectItem.isIdentified() || this.selectItem.isEquip()){
			
		}else{
			final Button sellBtn = new Button(context);
			sds = new StateListDrawable();
			sds.addState(View.PRESSED_ENABLED_STATE_SET, this.getResources().getDrawable(R.drawable.icon_show2)); 
			sds.addState(View.ENABLED_STATE_SET, this.getResources().getDrawable( R.drawable.icon_show)); 
			sellBtn.setBackgroundDrawable(sds);
			sellBtn.setId(20012);
			sellBtn.setOnClickListener(equipViewOnClickListener);
			sellBtn.setPadding(0, 0, 0,0);
			this.params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 40/320, ViewDraw.SCREEN_WIDTH * 38/320, startX, startY);
			layout[selePanelIndex].addView(sellBtn, params);
			BorderTextView bt1 = new BorderTextView(context,3,0,0xffffff);
			bt1.setText(Common.getText(R.string.IDENTIFY)+"");
			bt1.setTextSize(Common.PAINT_TEXT_SIZE_10);
			this.params = new AbsoluteLayout.LayoutParams(-2, -2,
					startX + ViewDraw.SCREEN_WIDTH * 5/320 
					+ ViewDraw.SCREEN_WIDTH * 2/320 
					,startY + btnHeight - ViewDraw.SCREEN_WIDTH * 10/320);
			layout[selePanelIndex].addView(bt1, params);
		}
		final Button itemStoreBtn1 = new Button(context);
		sds = new StateListDrawable(); 
		sds.addState(View.PRESSED_ENABLED_STATE_SET,
				this.getResources().getDrawable(R.drawable.item_op_storehouse2)); 
		sds.addState(View.ENABLED_STATE_SET,
				this.getResources().getDrawable( R.drawable.item_op_storehouse)); 
		itemStoreBtn1.setBackgroundDrawable(sds);
		itemStoreBtn1.setId(20001);
		itemStoreBtn1.setOnClickListener(equipViewOnClickListener);
		startY = startY + btnHeight;
		itemStoreBtn1.setPadding(0, 0, 0,0);
		int storeX = startX - ViewDraw.SCREEN_WIDTH * 135/320;
		if(this.selectItem.isFarmItem())
				storeX = startX;
		params = new AbsoluteLayout.LayoutParams(	ViewDraw.SCREEN_WIDTH * 40/320, 
				ViewDraw.SCREEN_WIDTH * 38/320,
				storeX  ,
				rowY
				);
		layout[selePanelIndex].addView(itemStoreBtn1, params);
		BorderTextView bt2 = new BorderTextView(context,3,0,0xffffff);
		bt2.setText(Common.getText(R.string.STORE_1)+"");
		bt2.setTextSize(Common.PAINT_TEXT_SIZE_10);
		this.params = new AbsoluteLayout.LayoutParams(-2, -2,
				storeX + ViewDraw.SCREEN_WIDTH * 2/320 
				,rowY + btnHeight - ViewDraw.SCREEN_WIDTH * 10/320);
		layout[selePanelIndex].addView(bt2, params);
		final Button itemStoreBtn2 = new Button(context);
		sds = new StateListDrawable(); 
		sds.addState(View.PRESSED_ENABLED_STATE_SET,
				this.getResources().getDrawable(R.drawable.item_op_storehouse2)); 
		sds.addState(View.ENABLED_STATE_SET,
				this.getResources().getDrawable( R.drawable.item_op_storehouse)); 
		itemStoreBtn2.setBackgroundDrawable(sds);
		itemStoreBtn2.setId(20002);
		itemStoreBtn2.setOnClickListener(equipViewOnClickListener);
		startY = startY + btnHeight;
		itemStoreBtn2.setPadding(0, 0, 0,0);
		storeX = startX - ViewDraw.SCREEN_WIDTH * 90/320;
		if(this.selectItem.isFarmItem())
				storeX = startX + ViewDraw.SCREEN_WIDTH *45/320;
		params = new AbsoluteLayout.LayoutParams(	ViewDraw.SCREEN_WIDTH * 40/320, 
				ViewDraw.SCREEN_WIDTH * 38/320,
				storeX  ,
				rowY
				);
		layout[selePanelIndex].addView(itemStoreBtn2, params);
		BorderTextView bt3 = new BorderTextView(context,3,0,0xffffff);
		bt3.setText(Common.getText(R.string.STORE_2)+"");
		bt3.setTextSize(Common.PAINT_TEXT_SIZE_10);
		this.params = new AbsoluteLayout.LayoutParams(-2, -2,
				storeX + ViewDraw.SCREEN_WIDTH * 2/320 
				,rowY + btnHeight - ViewDraw.SCREEN_WIDTH * 10/320);
		layout[selePanelIndex].addView(bt3, params);
		final Button itemStoreBtn3 = new Button(context);
		sds = new StateListDrawable(); 
		sds.addState(View.PRESSED_ENABLED_STATE_SET,
				this.getResources().getDrawable(R.drawable.item_op_storehouse2)); 
		sds.addState(View.ENABLED_STATE_SET,
				this.getResources().getDrawable( R.drawable.item_op_storehouse)); 
		itemStoreBtn3.setBackgroundDrawable(sds);
		itemStoreBtn3.setId(20003);
		itemStoreBtn3.setOnClickListener(equipViewOnClickListener);
		startY = startY + btnHeight;
		itemStoreBtn3.setPadding(0, 0, 0,0);
		storeX = startX - ViewDraw.SCREEN_WIDTH * 45/320;
		if(this.selectItem.isFarmItem())
				storeX = startX + ViewDraw.SCREEN_WIDTH *90/320;
		params = new AbsoluteLayout.LayoutParams(	ViewDraw.SCREEN_WIDTH * 40/320, 
				ViewDraw.SCREEN_WIDTH * 38/320,
				storeX  ,
				rowY
				);
		layout[selePanelIndex].addView(itemStoreBtn3, params);
		BorderTextView bt4 = new BorderTextView(context,3,0,0xffffff);
		bt4.setText(Common.getText(R.string.STORE_3)+"");
		bt4.setTextSize(Common.PAINT_TEXT_SIZE_10);
		this.params = new AbsoluteLayout.LayoutParams(-2, -2,
				storeX + ViewDraw.SCREEN_WIDTH * 2/320
				,rowY + btnHeight - ViewDraw.SCREEN_WIDTH * 10/320);
		layout[selePanelIndex].addView(bt4, params);
		//增加一个存放农场
		if(this.selectItem.isFarmItem())
		{
			final Button itemStoreBtnTmp = new Button(context);
			sds = new StateListDrawable(); 
			sds.addState(View.PRESSED_ENABLED_STATE_SET,
					this.getResources().getDrawable(R.drawable.item_op_storehouse2)); 
			sds.addState(View.ENABLED_STATE_SET,
					this.getResources().getDrawable( R.drawable.item_op_storehouse)); 
			itemStoreBtnTmp.setBackgroundDrawable(sds);
			itemStoreBtnTmp.setId(22223);
			itemStoreBtnTmp.setOnClickListener(equipViewOnClickListener);
			startY = startY + btnHeight;
			itemStoreBtnTmp.setPadding(0, 0, 0,0);
			storeX = startX + ViewDraw.SCREEN_WIDTH * 135/320;
			params = new AbsoluteLayout.LayoutParams(	ViewDraw.SCREEN_WIDTH * 40/320, 
					ViewDraw.SCREEN_WIDTH * 38/320,
					storeX ,
					rowY
					);
			layout[selePanelIndex].addView(itemStoreBtnTmp, params);
			BorderTextView btTmp = new BorderTextView(context,3,0,0xffffff);
			btTmp.setText(Common.getText(R.string.FARM_STORE)+"");
			btTmp.setTextSize(Common.PAINT_TEXT_SIZE_10);
			this.params = new AbsoluteLayout.LayoutParams(-2, -2,
					storeX + ViewDraw.SCREEN_WIDTH * 2/320 ,
					rowY + btnHeight - ViewDraw.SCREEN_WIDTH * 10/320);
			layout[selePanelIndex].addView(btTmp, params);
		}
		final Button delBtn = new Button(context);
		sds = new StateListDrawable(); 
		sds.addState(View.PRESSED_ENABLED_STATE_SET,
				this.getResources().getDrawable(R.drawable.item_op_trash2)); 
		sds.addState(View.ENABLED_STATE_SET,
				this.getResources().getDrawable( R.drawable.item_op_trash)); 
		delBtn.setBackgroundDrawable(sds);
		delBtn.setId(20004);
		delBtn.setOnClickListener(equipViewOnClickListener);
		delBtn.setPadding(0, 0, 0,0);
		this.params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 40/320, ViewDraw.SCREEN_WIDTH * 38/320, rightX, startY);
		if(!(selectItem.isEquipItem() && !selectItem.isTimeItem()))
			layout[selePanelIndex].addView(delBtn, params);
		BorderTextView bt5 = new BorderTextView(context,3,0,0xffffff);
		bt5.setText(Common.getText(R.string.DROP)+"");
		bt5.setTextSize(Common.PAINT_TEXT_SIZE_10);
		this.params = new AbsoluteLayout.LayoutParams(-2, -2,
				rightX + ViewDraw.SCREEN_WIDTH * 8/320 
				,startY + btnHeight - ViewDraw.SCREEN_WIDTH * 10/320);
		if(!(selectItem.isEquipItem() && !selectItem.isTimeItem()))
			layout[selePanelIndex].addView(bt5, params);
		startY = ViewDraw.SCREEN_WIDTH * 38/320;
		
		if(this.selectItem.isAttachable()){
			final Button mountBtn = new Button(context);
			sds = new StateListDrawable(); 
			sds.addState(View.PRESSED_ENABLED_STATE_SET,
					this.getResources().getDrawable(R.drawable.item_op_mosaic2)); 
			sds.addState(View.ENABLED_STATE_SET, 
					this.getResources().getDrawable( R.drawable.item_op_mosaic)); 
			mountBtn.setBackgroundDrawable(sds);
			mountBtn.setId(20005);
			mountBtn.setOnClickListener(this.equipViewOnClickListener);
			mountBtn.setPadding(0, 0, 0,0);
			this.params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 40/320, ViewDraw.SCREEN_WIDTH * 38/320, rightX, startY);
			layout[selePanelIndex].addView(mountBtn, this.params);
			BorderTextView bt6 = new BorderTextView(context,3,0,0xffffff);
			bt6.setText(Common.getText(R.string.ATTACH)+"");
			bt6.setTextSize(Common.PAINT_TEXT_SIZE_10);
			this.params = new AbsoluteLayout.LayoutParams(-2, -2,
					rightX + ViewDraw.SCREEN_WIDTH * 9/320 
					,startY + btnHeight - ViewDraw.SCREEN_WIDTH * 10/320);
			layout[selePanelIndex].addView(bt6, this.params);
		}
		if(selectItem.isBindable() && !selectItem.isBinded()){
			//套装绑定
			final Button bindBtn = new Button(context);
			sds = new StateListDrawable(); 
			sds.addState(View.PRESSED_ENABLED_STATE_SET,
					this.getResources().getDrawable(R.drawable.item_op_binding2)); 
			sds.addState(View.ENABLED_STATE_SET, 
					this.getResources().getDrawable( R.drawable.item_op_binding)); 
			bindBtn.setBackgroundDrawable(sds);
			bindBtn.setId(20006);
			bindBtn.setOnClickListener(this.equipViewOnClickListener);
			startY += btnHeight;
			bindBtn.setPadding(0, 0, 0,0);
			this.params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 40/320, ViewDraw.SCREEN_WIDTH * 38/320, rightX, startY);
			layout[selePanelIndex].addView(bindBtn, this.params);
			BorderTextView bt6 = new BorderTextView(context,3,0,0xffffff);
			bt6.setText(Common.getText(R.string.BIND)+"");
			bt6.setTextSize(Common.PAINT_TEXT_SIZE_10);
			this.params = new AbsoluteLayout.LayoutParams(-2, -2,
					rightX + ViewDraw.SCREEN_WIDTH * 9/320 
					,startY + btnHeight - ViewDraw.SCREEN_WIDTH * 10/320);
			layout[selePanelIndex].addView(bt6, this.params);
		}
		if(selectItem.isEquipItem() || selectItem.isPetItem())
		{
			final Button equipBtn = new Button(context);
			sds = new StateListDrawable(); 
			sds.addState(View.PRESSED_ENABLED_STATE_SET,
					this.getResources().getDrawable(R.drawable.icon_equipment2)); 
			sds.addState(View.ENABLED_STATE_SET, 
					this.getResources().getDrawable( R.drawable.icon_equipment)); 
			equipBtn.setBackgroundDrawable(sds);
			equipBtn.setId(20007);
			equipBtn.setOnClickListener(equipViewOnClickListener);
			startY += btnHeight;
			equipBtn.setPadding(0, 0, 0,0);
			this.params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 40/320, ViewDraw.SCREEN_WIDTH * 38/320, rightX, startY);
			layout[selePanelIndex].addView(equipBtn, params);
				BorderTextView bt8 = new BorderTextView(context,3,0,0xffffff);
				bt8.setText(Common.getText(R.string.EQUIP_ITEM)+"");
				bt8.setTextSize(Common.PAINT_TEXT_SIZE_10);
				this.params = new AbsoluteLayout.LayoutParams(-2, -2,
						rightX + ViewDraw.SCREEN_WIDTH * 9/320 
						,startY + btnHeight - ViewDraw.SCREEN_WIDTH * 10/320);
				layout[selePanelIndex].addView(bt8, params);
		
		}
		if(selectItem.isWorldUsable()){
			final Button useBtn = new Button(context);
			sds = new StateListDrawable(); 
			sds.addState(View.PRESSED_ENABLED_STATE_SET,
					this.getResources().getDrawable(R.drawable.icon_use2)); 
			sds.addState(View.ENABLED_STATE_SET, 
					this.getResources().getDrawable( R.drawable.icon_use)); 
			useBtn.setBackgroundDrawable(sds);
			useBtn.setId(20008);
			useBtn.setOnClickListener(equipViewOnClickListener);
			startY += btnHeight;
			this.params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 40/320, ViewDraw.SCREEN_WIDTH * 38/320, rightX, startY);
			layout[selePanelIndex].addView(useBtn, params);
				BorderTextView bt7 = new BorderTextView(context,3,0,0xffffff);
				bt7.setText(Common.getText(R.string.USE)+"");
				bt7.setTextSize(Common.PAINT_TEXT_SIZE_10);
				this.params = new AbsoluteLayout.LayoutParams(-2, -2,
						rightX + ViewDraw.SCREEN_WIDTH * 10/320
						,startY + btnHeight - ViewDraw.SCREEN_WIDTH * 10/320);
				layout[selePanelIndex].addView(bt7, params);
		}
		if(selectItem.isEquipItem() && !selectItem.isTimeItem())
		if(selectItem.pylonValue > 0)
        {
			startY = ViewDraw.SCREEN_WIDTH * 38/320;
				final Button db = new Button(context);
				StateListDrawable ds = new StateListDrawable(); 
				ds.addState(View.PRESSED_ENABLED_STATE_SET,
						this.getResources().getDrawable(R.drawable.icon_zhuanhuayouneng2)); 
				ds.addState(View.ENABLED_STATE_SET, 
						this.getResources().getDrawable( R.drawable.icon_zhuanhuayouneng)); 
				db.setBackgroundDrawable(ds);
				db.setId(20015);
				db.setOnClickListener(equipViewOnClickListener);
				db.setPadding(0, 0, 0,0);
				this.params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 32/320, ViewDraw.SCREEN_WIDTH * 32/320, startX, 4 * btnHeight + startY);
				layout[selePanelIndex].addView(db, params);
				BorderTextView bt7 = new BorderTextView(context,3,0,0xffffff);
				bt7.setText(Common.getText(R.string.GET_PSI)+"");
				bt7.setTextSize(Common.PAINT_TEXT_SIZE_10);
				this.params = new AbsoluteLayout.LayoutParams(-2, -2, 
						startX - ViewDraw.SCREEN_WIDTH * 2/320
						,4 * btnHeight + startY + btnHeight - ViewDraw.SCREEN_WIDTH * 10/320);
				layout[selePanelIndex].addView(bt7, params);
				if(selectItem.isCanInjectItem())
		        {
					
					final Button injectPytonBtn = new Button(context);
					ds = new StateListDrawable(); 
					ds.addState(View.PRESSED_ENABLED_STATE_SET,
							this.getResources().getDrawable(R.drawable.icon_younengchongneng2)); 
					ds.addState(View.ENABLED_STATE_SET, 
							this.getResources().getDrawable( R.drawable.icon_younengchongneng)); 
					injectPytonBtn.setBackgroundDrawable(ds);
					injectPytonBtn.setId(20016);
					injectPytonBtn.setOnClickListener(equipViewOnClickListener);
					injectPytonBtn.setPadding(0, 0, 0,0);
					this.params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 31/320, ViewDraw.SCREEN_WIDTH * 41/320, rightX, 4 * btnHeight + startY);
					layout[selePanelIndex].addView(injectPytonBtn, params);
					bt7 = new BorderTextView(context,3,0,0xffffff);
					bt7.setText(Common.getText(R.string.GO_PSI)+"");
					bt7.setTextSize(Common.PAINT_TEXT_SIZE_10);
					this.params = new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.SCREEN_WIDTH- ViewDraw.SCREEN_WIDTH *45/320 +  ViewDraw.SCREEN_WIDTH * 2/320
							,4 * btnHeight + startY + btnHeight - ViewDraw.SCREEN_WIDTH * 10/320);
					layout[selePanelIndex].addView(bt7, params);
                }
        }
        short equipIdx = PlayerBag.getTargetEquipSlot((short)this.selectItem.type);
        if(equipIdx == -3)
            equipIdx = 3;
        else if(equipIdx == -11)
        	equipIdx = 11;
        
        Item st = null;
        if(equipIdx > -1 && equipIdx < World.getMyplayerBag().storage.length){
        	st = World.getMyplayerBag().storage[equipIdx];
            
        	if (st == null || selectPosition < 19) {
				st = null;
			} else {
					st = World.getBagItem(equipIdx);
			}
        }
        
        String[][] rs = Item.getDescCompareNew(selectItem, st);
        if(rs != null){
        	//进入比较视图
        	int sep1 = ViewDraw.SCREEN_WIDTH * 60/320;

        	initCompareItemInfoView(rs,ViewDraw.SCREEN_WIDTH, layoutHeight[selePanelIndex] - sep1);
        }else{
        	
        	int sep1 = ViewDraw.SCREEN_WIDTH * 60/320;
        	initItemInfoView(itemBrief,ViewDraw.SCREEN_WIDTH, layoutHeight[selePanelIndex] - sep1);
        }
		
	}
}
