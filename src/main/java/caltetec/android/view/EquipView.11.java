package caltetec.android.view;

import android.content.Context;
import android.os.Message;
import android.view.GestureDetector;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.EditText;

import com.alteto.quick.MainActivity;
import com.alteto.quick.R;
import java.util.Vector;
import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.Control;
import caltetec.android.main.Item;
import caltetec.android.main.MainView;
import caltetec.android.main.Player;
import caltetec.android.main.PlayerBag;
import caltetec.android.main.World;

public class EquipView extends MMO2LayOut implements View.OnTouchListener, GestureDetector.OnGestureListener, LayoutListener{

    public AbsoluteLayout[] layout;
    public static int[] pylon_item4bag;
    private static int[][] viewPosition;
    public static boolean isUseNumIetm;
    
    Control c;
    IconImageView_MMO2[] iconView;
    Item selectItem;
    IconImageView_MMO2 selectView;
    int selePanelIndex;
    int selectPosition;
    AbsoluteLayout currentLayout;
    Player model;
    EquipView equipView;
    Context context;

    boolean[] isHasView;

    private Vector<Item> bagtobatchItems;//批量放入仓库物品列表
    private Vector<IconImageView_MMO2> garbageViews;//批量放入仓库视图列

    public static Vector<Item> pylon_itemlist;
    
    public void processBtachItemtoStoreConfirmAction(MessageTableMix message,int index)
    {
        MainActivity.mainLayout.removeView(message);
        if(index==1)
        {
            String text=message.getActionText();
            if(Common.getText(R.string.BATCH_TO_STORE1).equals(text))
            {
                boolean IsVas=false;
                if(World.myPlayer.getVASFlag(2))
                {
                    IsVas=true;
                }
                if(World.isInCity||IsVas)
                {
                    IconImageView_MMO2 icon=null;
                    for(int i=garbageViews.size()-1;i>=0;i--)
                    {
                        icon=garbageViews.remove(i);
                        currentLayout.removeView(icon);
                        //清空视图标志
                        int vindex=icon.getId();
                        isHasView[vindex]=false;
                        if(getView(vindex)>-1&&getView(vindex)<50)
                        {
                            iconView[getView(vindex)]=null;
                        }
                        Item item=bagtobatchItems.remove(i);
                        getBagSlotPos(vindex);
                        putInStore(item,model.bag,0);
                    }
                }
                else
                {
                    MainActivity.mainLayout.removeView(message);
                    initBuyRemoteStoreLayer();
                    IconImageView_MMO2 icon=null;
                    for(int i=garbageViews.size()-1;i>=0;i--)
                    {
                        icon=garbageViews.remove(i);
                        icon.setSelect(false);
                        int vindex=icon.getId();
                        AbsoluteLayout.LayoutParams params = ((AbsoluteLayout.LayoutParams) icon.getLayoutParams());
                        params.x=viewPosition[vindex][0];
                        params.y=viewPosition[vindex][1];
                        icon.setLayoutParams(params);
                        icon.invalidate();
                    }
                }
            }
            else
            {
                if(Common.getText(R.string.BATCH_TO_STORE2).equals(text))
                {
                    int num=model.bag.numStore;
                    if(num<2)
                    {
                        MainActivity.mainLayout.removeView(message);
                        initOpenStoreLayer(1, num);
                        return;
                    }
                    boolean IsVas=false;
                    if(World.myPlayer.getVASFlag(2))
                    {
                        IsVas=true;
                    }
                    if(World.isInCity||IsVas)
                    {
                        IconImageView_MMO2 icon=null;
                        for(int i=garbageViews.size()-1;i>=0;i--)
                        {
                            icon=garbageViews.remove(i);
                            currentLayout.removeView(icon);
                            //清空视图标志
                            int vindex=icon.getId();
                            isHasView[vindex]=false;
                            if(getView(vindex)>-1&&getView(vindex)<50)
                            {
                                iconView[getView(vindex)]=null;
                            }
                            Item item=bagtobatchItems.remove(i);
                            getBagSlotPos(vindex);

                            putInStore(item,model.bag,1);
                        }
                    }
                    else
                    {
                        MainActivity.mainLayout.removeView(message);
                        initBuyRemoteStoreLayer();
                        IconImageView_MMO2 icon=null;
                        for(int i=garbageViews.size()-1;i>=0;i--)
                        {
                            icon=garbageViews.remove(i);
                            icon.setSelect(false);
                            int vindex=icon.getId();
                            AbsoluteLayout.LayoutParams params = ((AbsoluteLayout.LayoutParams) icon.getLayoutParams());
                            params.x=viewPosition[vindex][0];
                            params.y=viewPosition[vindex][1];
                            icon.setLayoutParams(params);
                            icon.invalidate();
                        }
                    }
                }
                else
                {
                    if(Common.getText(R.string.BATCH_TO_STORE3).equals(text))
                    {
                        int num=model.bag.numStore;
                        if(num<3)
                        {
                            MainActivity.mainLayout.removeView(message);
                            initOpenStoreLayer(2, num);
                            return;
                        }
                        boolean IsVas=false;
                        if(World.myPlayer.getVASFlag(2))
                        {
                            IsVas=true;
                        }
                        if(World.isInCity||IsVas)
                        {
                            IconImageView_MMO2 icon=null;
                            for(int i=garbageViews.size()-1;i>=0;i--)
                            {
                                icon=garbageViews.remove(i);
                                currentLayout.removeView(icon);
                                //清空视图标志
                                int vindex=icon.getId();
                                isHasView[vindex]=false;
                                if(getView(vindex)>-1&&getView(vindex)<50)
                                {
                                    iconView[getView(vindex)]=null;
                                }
                                Item item=bagtobatchItems.remove(i);
                                getBagSlotPos(vindex);

                                putInStore(item,model.bag,2);
                            }
                        }
                        else
                        {
                            MainActivity.mainLayout.removeView(message);
                            initBuyRemoteStoreLayer();
                            IconImageView_MMO2 icon=null;
                            for(int i=garbageViews.size()-1;i>=0;i--)
                            {
                                icon=garbageViews.remove(i);
                                icon.setSelect(false);
                                int vindex=icon.getId();
                                AbsoluteLayout.LayoutParams params = ((AbsoluteLayout.LayoutParams) icon.getLayoutParams());
                                params.x=viewPosition[vindex][0];
                                params.y=viewPosition[vindex][1];
                                icon.setLayoutParams(params);
                                icon.invalidate();
                            }
                        }
                    }
                }
            }

        }
        else if(index==2)
        {
            //还原
            IconImageView_MMO2 icon=null;
            for(int i=garbageViews.size()-1;i>=0;i--)
            {
                icon=garbageViews.remove(i);
                icon.setSelect(false);
                int vindex=icon.getId();
                AbsoluteLayout.LayoutParams params = ((AbsoluteLayout.LayoutParams) icon.getLayoutParams());
                params.x=viewPosition[vindex][0];
                params.y=viewPosition[vindex][1];
                icon.setLayoutParams(params);
                icon.invalidate();
            }
        }
    }
    
    public void processItemInfoLayoutAction(MessageTableMix message,int index)
    {
        Message msg=MainView.decHandler.obtainMessage(38, message);
        MainView.decHandler.sendMessage(msg);
    }

    public void putInStore(Item item, PlayerBag bagModel,int storeindex)
    {
        if(bagModel == null || item == null || storeindex<0 || storeindex>3)
        {
            return;
        }

        if(storeindex==3)
        {
            if(!item.isFarmItem())
            {
                MainView.alertLayer(Common.getText(R.string.INFO), Common.getText(R.string.ONLY_FARM_ITEM), false);
                return;
            }

            //判断存储位置是否足够
            int pos = bagModel.nextFreeStorePos(item, (byte)storeindex,item.quantity);
            if(pos <= 0)
            {
                MainView.alertLayer(Common.getText(R.string.TIPS), AndroidText.TEXT_HOME_STORE_FULL, false);
                return;
            }

            c = Control.create_STORE((byte)5,(byte)3,item.slotPos,item.quantity,((Player)World.myPlayer).id);
            c.execute();
            if(c != null)
            {
                Control.eventResult.addElement(c);
                World.controlUpdate(false, (byte)5);
                MainView.setLoadingConnState(15);
            }
        }

        int num=bagModel.numStore;
        if(storeindex!=3&&num<storeindex+1)
        {
            initOpenStoreLayer(storeindex, num);
            return;
        }
        if(item==null)
            return;

        boolean IsVas=false;
        if(World.myPlayer.getVASFlag(2))
        {
            IsVas=true;
        }
        if(World.isInCity||IsVas)
        {

        }
        else
        {
            initBuyRemoteStoreLayer();
            return;
        }
        
        MainView.saveConvenientInfo();
        dropSelectItemUI();
        //放入仓库
        if(storeindex!=3)
        {
            final Control control=Control.create_STORE((byte)1,(byte) storeindex, item.slotPos,item.quantity,((Player)World.myPlayer).id);
            Control.eventResult.addElement(control);
            World.controlUpdate(false, (byte)5);
            MainView.setLoadingConnState(15);
        }

    }

    public void initOpenStoreLayer(int index,int num)
    {
        int needmoney=0;
        String cost="";
        String shopName="";
        int messageid=0;
        if(num==1)
        {
            needmoney=Common.COST_STORE1;
            cost=Common.getCostText(needmoney);
            shopName=Common.getText(R.string.STORAGE)+(index+1)+Common.getText(R.string.NOT_OPEN)+"<br>"+Common.getText(R.string.OPEN_STORE)+cost;
            messageid=135;
        }
        else
        {
            if(num==2)
            {
                needmoney=Common.COST_STORE2;
                cost=Common.getCostText(needmoney);
                shopName=Common.getText(R.string.STORAGE)+(index+1)+Common.getText(R.string.NOT_OPEN)+"<br>"+Common.getText(R.string.OPEN_STORE)+cost;
                messageid=136;
            }
            else
            {
                return;
            }
        }

        Context c = MainView.mainContext;
        MessageView message = MessageView.getConfirmMessage(c, (short)messageid, AndroidText.TEXT_PLEASE_CHOICE, shopName, true, null, 0) ;
        if(message != null)
        {
            message.setListener(this);
            Message msg = MainView.addHandler.obtainMessage(27, message);
            MainView.addHandler.sendMessage(msg);
        }

        removeSelectbg();
    }

    public void initBuyRemoteStoreLayer()
    {
        String alertStr=Common.getText(R.string.REMOTE_STORE_NOT_OPEN)+Common.getText(R.string.BUY_REMOTE_STORE)+Common.getCostText(Common.COST_REMOTE_STORE);
        Context c = MainView.mainContext;
        MessageView message = MessageView.getConfirmMessage(c, (short)137, AndroidText.TEXT_PLEASE_CHOICE, alertStr, true, null, 0) ;
        if(message != null)
        {
            message.setListener(this);
            Message msg = MainView.addHandler.obtainMessage(27, message);
            MainView.addHandler.sendMessage(msg);
        }
        removeSelectbg();

    }
    /** 鉴别按钮响应 */
    private void onClick4IdentifyBtn(View v) {
        if(v != null)
        {
            if (model.mode == 3) {
                MainView.alertLayer(Common.getText(R.string.TIPS), AndroidText.TEXT_VIEW_EQUIP_FAIL1, false);
                return;
            }

            if(World.isInSpring()){
                MainView.alertLayer(Common.getText(R.string.TIPS), AndroidText.TEXT_HOME_NO_EQUIP, false);
                return;
            }

            final PlayerBag bag = model.bag;
            if(bag == null)
                return;

            if(selectItem == null)
            {
                return;
            }

            boolean isHasScroll = false;
            for(int i=20;i<=49;i++)
            {
                Item it = bag.getItem((short)i);
                if(it == null)
                {
                    continue;
                }
                if(it.isSmithScrollItem())
                {
                    isHasScroll = true;
                    break;
                }
            }

            if(!isHasScroll)
            {
                String info=Common.getText(R.string.GOTO_BUY_IDENTIFY_SCROLL_CONTENT);

                Context context = this.context;
                MessageTableMix alert = MessageTableMix.getNormalView(context, (short)207, Common.getText(R.string.TIPS), info, 0,Common.getText(R.string.GOTO_BUY_IDENTIFY_SCROLL));
                if(alert != null)
                {
                    alert.setListener(MainActivity.mainView);
                    MainActivity.mainLayout.addView(alert, MainActivity.mainLP);
                }
                return;
            }

            Context context = this.context;
            MessageView errorMsg = MessageView.getConfirmMessage(context, (short)208,
                    Common.getText(R.string.TIPS), Common.getText(R.string.IDENTIFY_CONFIRM_CONTENT), true,null,0);
            if(errorMsg != null)
            {
                errorMsg.setObj(selectItem);
                errorMsg.setListener(MainActivity.mainView);
                MainActivity.mainLayout.addView(errorMsg, MainActivity.mainLP);
            }
        }
        else
        {
            MainView.alertLayer(Common.getText(R.string.TIPS), Common.getText(R.string.EQUIP_UNABLE_IDENTIFY), false);
        }
    }

    /** 丢弃物品按钮响应 */
    private void onClick4DiscardBtn(View v) {
        Common.play(1, 0);
        if (selectItem == null) {
            return;
        }
        isUseNumIetm=false;
        String msg = AndroidText.TEXT_VIEW_EQUIP_DISCARD
                + Common.htmlColorString(selectItem.name,"#ff0000")
                + AndroidText.TEXT_VIEW_MA;
        MessageView confirmMessage = MessageView.getConfirmMessage(MainView.mainContext, (short) 40,
                AndroidText.TEXT_PLEASE_CHOICE, msg, true, null, 0);

        if (confirmMessage != null)
        {
            confirmMessage.setListener(equipView);
            Message messageBox = MainView.addHandler.obtainMessage(
                    27, confirmMessage);
            MainView.addHandler.sendMessage(messageBox);
        }
    }

    /** 镶嵌灵性石按钮响应 */
    private void onClick4InlayBtn(View v) {
        if (model.mode == 3) {
            MainView.alertLayer(Common.getText(R.string.TIPS), AndroidText.TEXT_VIEW_EQUIP_FAIL1, false);
            return;
        }

        if(World.isInSpring()){
            MainView.alertLayer(Common.getText(R.string.TIPS), AndroidText.TEXT_HOME_NO_EQUIP, false);
            return;
        }

        showInplyItemLayout();
        MainView.alertLayer(Common.getText(R.string.TIPS), Common.getText(R.string.GEM_INFO), false);

    }

    /** 绑定物品按钮响应 */
    private void onClick4BindBtn(View v) {		
        String msg = AndroidText.TEXT_VIEW_EQUIP_BIND
                + Common.htmlColorString(selectItem.name,"#ff0000")
                + AndroidText.TEXT_VIEW_MA;

        MessageView confirmMessage = MessageView.getConfirmMessage(MainView.mainContext, (short) 561,
                AndroidText.TEXT_PLEASE_CHOICE, msg, true, null, 0);

        if (confirmMessage != null)
        {
            confirmMessage.setListener(equipView);
            Message messageBox = MainView.addHandler.obtainMessage(
                    27, confirmMessage);
            MainView.addHandler.sendMessage(messageBox);
        }
    }

    /** 装备物品按钮响应 */
    private void onClick4EquipBtn(View v) {
        if( null == World.myPlayer || null == model){
            return;
        }

        //类型11的物品不能与这些武器类型同时装备
        if( selectItem.type == 11 && (World.myPlayer.getWeaponItemType2() == 13
                || World.myPlayer.getWeaponItemType2() == 14 || World.myPlayer.getWeaponItemType2() == 17
                || World.myPlayer.getWeaponItemType2() == 20 || World.myPlayer.getWeaponItemType2() == 19
                || World.myPlayer.getWeaponItemType2() == 21 || World.myPlayer.getWeaponItemType2() == 22 ||
                World.myPlayer.getWeaponItemType2() == 23 || World.myPlayer.getWeaponItemType2() == 36 || World.myPlayer.getWeaponItemType2() == 25 )
                )
        {
            MainView.alertLayer(Common.getText(R.string.TIPS), AndroidText.TEXT_SHIELD_ALERT, false);
            return;
        }

        if (model.mode == 3) {
            MainView.alertLayer(Common.getText(R.string.TIPS), AndroidText.TEXT_VIEW_EQUIP_FAIL1, false);
            return;
        }

        if(World.isInSpring()){
            MainView.alertLayer(Common.getText(R.string.TIPS), AndroidText.TEXT_HOME_NO_EQUIP, false);
            return;
        }

        if (!canEquip()) {
            AbsoluteLayout.LayoutParams params = ((AbsoluteLayout.LayoutParams) selectView.getLayoutParams());
            params.x=viewPosition[selectPosition][0];
            params.y=viewPosition[selectPosition][1];
            selectView.setLayoutParams(params);
        } else {
            Common.play(51, 0);
        }

    }

    /**使用物品按钮响应 */
    private void onClick4UseBtn(View v) {
        if (model.mode == 3) {
            MainView.alertLayer(Common.getText(R.string.TIPS), AndroidText.TEXT_VIEW_EQUIP_FAIL1, false);
            return;
        }

        if(World.isInSpring()){
            MainView.alertLayer(Common.getText(R.string.TIPS), AndroidText.TEXT_HOME_NO_EQUIP, false);
            return;
        }

        if(selectItem.id ==46577){

            Context context = MainView.mainContext;
            MessageView errorMsg = MessageView.getConfirmMessage(context, (short)581,
                    AndroidText.TEXT_PLEASE_CHOICE, Common.getText(R.string.REINCARNATION_TIPS), true,null,0);
            if(errorMsg != null)
            {
                errorMsg.setListener(equipView);
                Message msg = MainView.addHandler.obtainMessage(27,errorMsg);
                MainView.addHandler.sendMessage(msg);
            }
            return;
        }

        if(selectItem.quantity>1 && selectItem.isWorldUsable())
        {
            isUseNumIetm=true;
        }
        else
        {
            isUseNumIetm=false;
        }
		
		int maxUseNum=0;

		PlayerBag bag=World.myPlayer.bag;
		// 部分物品的可用数量受背包中对应材料数量限制
		switch (selectItem.power1)
		{
			case 109:
			case 111:
			case 85:
				maxUseNum=selectItem.quantity;
				break;
			case 86:
				maxUseNum=bag.getBagItemSize(47001)>=selectItem.quantity?selectItem.quantity:bag.getBagItemSize(47001);
				break;
			case 87:
				maxUseNum=bag.getBagItemSize(47002)>=selectItem.quantity?selectItem.quantity:bag.getBagItemSize(47002);
				break;
			case 88:
				maxUseNum=bag.getBagItemSize(47003)>=selectItem.quantity?selectItem.quantity:bag.getBagItemSize(47003);
				break;
			case 89:
				maxUseNum=bag.getBagItemSize(47004)>=selectItem.quantity?selectItem.quantity:bag.getBagItemSize(47004);
				break;
			default:
				maxUseNum=0;
		}

        int maxuse;//最多选择
        if(maxUseNum>15)
        {
            maxuse=15;
        }
        else
        {
            maxuse=maxUseNum;
        }
        if(maxuse>=2)
        {
            ViewFactory.showBatchUse(getContext(), this, selectItem.name, maxUseNum, maxuse, new ViewFactory.ViewCallback() {
                @Override
                public void viewCall(Object... paramArgs) {
                    EditText num = (EditText) paramArgs[0];
                    float f = 0;
                    if (num.getText().toString().trim().equals("")) {
                        f = 0;
                    } else
                        f = Integer.parseInt(num.getText().toString().trim());
                    World.myPlayer.isBatchUse = true;
                    World.myPlayer.batchUseCount = (int)f + 1;
                    for (int i = 0; i < (int)f; i++) {
                        if (World.myPlayer.isBatchUse)
                        MainActivity.mainView.worldUseItem(selectItem, false);
                    }
                }
            });
        }
        else
        {
            MainActivity.mainView.worldUseItem(selectItem, false);
        }
        
    }

    /** 关闭面板按钮响应 */
    private void onClick4CloseIgv(View v) {
        Common.play(1, 0);
        int panelId = v.getId() - 20009;
        if (panelId >= 0 && panelId <= 1) {
            layout[panelId].removeAllViews();
            selePanelIndex = 1 - panelId;
            if (null != selectView) {
                selectView.setSelect(false);
                selectView.invalidate();
            }
        }
    }

    /** 灵性石材料保护镶嵌 */
    private void onClick4GemProtecting(View v, int fatigue, String rate) {
        String confirm = AndroidText.TEXT_GEM_PROTECTION_CONFIRM;
        String cancel = AndroidText.TEXT_GEM_PROTECTION_ESC;
        String tips = AndroidText.TEXT_GEM_PROTECTION_TIPS1 + fatigue
                + AndroidText.TEXT_GEM_PROTECTION_TIPS2 + rate;
        MessageTableMix message = MessageTableMix.getNormalView(context,
                (short) 546, AndroidText.TEXT_PLEASE_CHOICE, tips, 0, new String[] { confirm,cancel });
        if (message != null) {
            message.setListener(MainActivity.mainView);
            MainActivity.mainLayout.addView(message, MainActivity.mainLP);
        }
    }

    /** 展开灵力注入菜单 */
    private void onClick4Getpylon(View v) {
        int cnt = 0;
        pylon_itemlist = new Vector<Item>();
        pylon_item4bag  = new int[30] ;
        for (int i = 1; i <= 30; i++) {
            int index = 19 + i;
            Item item = model.bag.getItem((short) index);
            if (null != item) {
                isHasView[index] = true;
                if (item.isEquipItem() && !item.isTimeItem() && item.pylonValue>=1) {
                    pylon_itemlist.add(item);
                    pylon_item4bag[cnt]=index;
                    cnt++;
                }
            }
        }
        int menuType = 0;
        int pylon_itemCnt = pylon_itemlist.size();
        if (pylon_itemCnt <= 16) {
            menuType = 2;
        } else if (pylon_itemCnt > 16 && pylon_itemCnt <= 24) {
            menuType = 3;
        } else if (pylon_itemCnt > 24) {
            menuType = 4;
        }
        initpylonmenu(menuType);
    }
    
    /** 开启灵力注入菜单 */
    private void onClick4Openpylon(View v) {
        initInjectmenu();
    }

    /** 灵力注入规则帮助 */
    private void onClick4BtnHelp(View v, int index) {
        Common.play(1, 0);
        PylonHelpView pylonHelp = new PylonHelpView(context, (short) 117,index);
        pylonHelp.setListener(equipView);
        addView(pylonHelp);
    }
}
