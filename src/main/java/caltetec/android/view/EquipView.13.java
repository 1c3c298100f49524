package caltetec.android.view;

import android.content.Context;
import android.os.Message;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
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
import caltetec.android.main.Pylon;
import caltetec.android.main.Skill;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

public class EquipView extends MMO2LayOut implements View.OnTouchListener, GestureDetector.OnGestureListener,LayoutListener{
	public static List<Pylon> comingPylonDetails = new ArrayList<Pylon>();
	public static List<Pylon> pylonDetails = new ArrayList<Pylon>();
	public static boolean isReShowInject = false;
	public static boolean isReShowpylonize = false;
	
    class EquipViewOnClickListener implements android.view.View.OnClickListener {

        public void onClick(final View v) {
            String s = "";
            String s1 = "";
            if (v == null)
            {
                return;
            }
            int i = v.getId();
            if (!World.isCanGuideDoNext(v, null))
            {
                return;
            }
            
            
            switch (i) {
			case 20009:
			case 20010:
				EquipView.this.onClick4CloseIgv(v);
				break;
			case 20011:
				EquipView.this.onClick4SortBag(v);
				break;
			case 20012:
				EquipView.this.onClick4IdentifyBtn(v);
				break;
			case 20013:
				EquipView.this.onClick4IdentifyBtn(null);
				break;
			case 20014:
				processUnequipBtn();
				break;
			case 20022:
				EquipView.this.onClick4BtnHelp(v, 0);
				break;
			case 20023:
				EquipView.this.onClick4BtnHelp(v, 1);
				break;
			case 20024: {//一键修理
				int cost = World.myPlayer.bag.repairAllItemMoney();
				int yourMoney = World.myPlayer.money3;
				if(World.myPlayer.bag.countNeedRepairInEquip(World.myPlayer)>0)
				{
				s = Common.getText(R.string.REPAIR_ALL_NEED) + cost + Common.getText(R.string.MONEY3);
				if (yourMoney < cost) {
					s1 = Common.getText(R.string.TIPS);
					s+="," + Common.getText(R.string.YOUR_MOENY_3) + "(" + World.myPlayer.money3
					+ ")" + Common.getText(R.string.NOT_ENOUGTH);
					MainView.alertLayer(s1, s, false);
					return;
				}
				else
				{
				Common.play(1, 0);
				MessageView message = MessageView.getConfirmMessage(MainView.mainContext,(short) 206, AndroidText.TEXT_PLEASE_CHOICE, s, true, null, 0);
				if (message != null)
				{
					message.setListener(equipView);
					Message msg = MainView.addHandler.obtainMessage(27, message);
					MainView.addHandler.sendMessage(msg);
				}
				}
				}
				
				else
				{
					s1 = Common.getText(R.string.TIPS);
					s=Common.getText(R.string.EQUIP_HAS_NO_REPAIR);
					MainView.alertLayer(s1, s, false);
				}
				
			}
				break;
			case 20019: {
				if(World.pylon_charge_cost.length<2)
				{
					return;
				}
				if(World.myPlayer.pylon==World.Pylonmax)
				{
					s1 = Common.getText(R.string.TIPS);
					s = Common.getText(R.string.PYLON_FULL);
					MainView.alertLayer(s1, s, false);
					return;
				}				
				
				int money = Integer.parseInt(World.pylon_charge_cost[1]);
				if(World.pylon_charge_cost[0].equals("m1"))
				{
					if(World.myPlayer.money1>=money)
					{				

						addPylonview(money,Common.getText(R.string.MONEY1));
						EquipView.isReShowpylonize = true;
					}
					else
					{
						s1 = Common.getText(R.string.TIPS);
						s = Common.getText(R.string.NOT_ENOUGH_MONEY);
						MainView.alertLayer(s1, s, false);
						return;
					}
				}
				else if(World.pylon_charge_cost[0].equals("m2"))
				{
					if(World.myPlayer.money2>=money)
					{				

						addPylonview(money,Common.getText(R.string.MONEY2));
						EquipView.isReShowpylonize = true;
					}
					else
					{
						s1 = Common.getText(R.string.TIPS);
						s = Common.getText(R.string.NOT_ENOUGH_MONEY);
						MainView.alertLayer(s1, s, false);
						return;
					}
				}
				else if(World.pylon_charge_cost[0].equals("m3"))
				{
					if(World.myPlayer.money3>=money)
					{

						addPylonview(money,Common.getText(R.string.MONEY3));
						EquipView.isReShowpylonize = true;					}
					else
					{
						s1 = Common.getText(R.string.TIPS);
						s = Common.getText(R.string.NOT_ENOUGH_MONEY);
						MainView.alertLayer(s1, s, false);
						return;
					}
				}
				
			}
				break;
			case 20020: {

				if(World.pylon_charge_cost.length<2)
				{
					return;
				}
				if(World.myPlayer.pylon==World.Pylonmax)
				{
					s1 = Common.getText(R.string.TIPS);
					s = Common.getText(R.string.PYLON_FULL);
					MainView.alertLayer(s1, s, false);
					return;
				}				
				
				int money = Integer.parseInt(World.pylon_charge_cost[1]);
				if(World.pylon_charge_cost[0].equals("m1"))
				{
					if(World.myPlayer.money1>=money)
					{				
						addPylonview(money, Common.getText(R.string.MONEY1));
						EquipView.isReShowInject = true;
					}
					else
					{
						s1 = Common.getText(R.string.TIPS);
						s = Common.getText(R.string.NOT_ENOUGH_MONEY);
						MainView.alertLayer(s1, s, false);
						return;
					}
				}
				else if(World.pylon_charge_cost[0].equals("m2"))
				{
					if(World.myPlayer.money2>=money)
					{				
						addPylonview(money,Common.getText(R.string.MONEY2));
						EquipView.isReShowInject = true;
					}
					else
					{
						s1 = Common.getText(R.string.TIPS);
						s = Common.getText(R.string.NOT_ENOUGH_MONEY);
						MainView.alertLayer(s1, s, false);
						return;
					}
				}
				else if(World.pylon_charge_cost[0].equals("m3"))
				{
					if(World.myPlayer.money3>=money)
					{	
						addPylonview(money,Common.getText(R.string.MONEY3));
						EquipView.isReShowInject = true;	
					}
					else
					{
						s1 = Common.getText(R.string.TIPS);
						s = Common.getText(R.string.NOT_ENOUGH_MONEY);
						MainView.alertLayer(s1, s, false);
						return;
					}
				}
				}
				break;
			case 20018: //重铸确定
			{
				isReShowInject = true;
				byte mode=0;
				for(int i4=0;i4<3;i4++)
				{
					if(imvSet[0][i4].isSelected())
					{
						mode = (byte)i4;
						selectpylontype=mode;
					}
				}
				
				
				selectlock=new boolean[3];
				byte locked=0;				

				if(lock[0].isSelected())
				{
					locked=1;
					selectlock[0]=true;
				}
				else{
					selectlock[0]=false;
				}
				if(lock[1].isSelected())
				{
					locked=(byte)(locked|2);
					selectlock[1]=true;					
				}
				else{
					selectlock[1]=false;
				}
				if(lock[2].isSelected())
				{
					locked=(byte)(locked|4);
					selectlock[2]=true;					
				}
				else{
					selectlock[2]=false;
				}

				if(selectlock[0]&&selectlock[1]&&selectlock[2])
				{
					s1 = Common.getText(R.string.TIPS);
					s = Common.getText(R.string.PYLON_ALL_LOCK);
					MainView.alertLayer(s1, s, false);					
					isReShowInject = false;
					return ;
				}

				if((selectpylontype==0&&(World.myPlayer.money3<money3 || World.myPlayer.pylon<pylon3+totallock(lock_cost)))||
					(selectpylontype==1&&(World.myPlayer.money2<money2 || World.myPlayer.pylon<pylon2+totallock(lock_cost)))||
					(selectpylontype==2&&(World.myPlayer.money1<money1 || World.myPlayer.pylon<pylon1+totallock(lock_cost))))
				{
					s1 = Common.getText(R.string.TIPS);
					s = Common.getText(R.string.PYLON_COST_NOT_ENOUGH);
					MainView.alertLayer(s1, s, false);					
					isReShowInject = false;
					return ;
				}
				
				
				if(EquipView.comingPylonDetails.size()>0)
					{					
					boolean prompted = false;
					// 有未锁定且品级大于2的属性时先提示确认
					for (int i1 = 0; i1 < EquipView.comingPylonDetails.size(); i1++) {
					if(EquipView.comingPylonDetails.get(i1).getGrade()>2&&!selectlock[i1])
					{
					String s3 = AndroidText.TEXT_OK;
					String s4 = AndroidText.TEXT_PLEASE_CHOICE;	
					String s5 = Common.getText(R.string.PYLON_ROLL_WHEN_4);					
					if(selectPosition>=19)
					{					
					MainView.selectplace = (byte)(selectPosition+1);
					}
					else
					{
						MainView.selectplace = (byte)selectPosition;
					}

						MainView.selectid = selectItem.id;
						MainView.mode = mode;
						MainView.locked = locked;	
					
						MessageTableMix message = MessageTableMix.getNormalView(
								EquipView.this.context,
								(short) 573, s4, s5,0,
								s3);
						if (message != null)
						{
							message.setListener(MainActivity.mainView);
							MainActivity.mainLayout.addView(message,
									MainActivity.mainLP);
						}												
						prompted = true;
						break;
						
					}					
					}
					if(!prompted)
					{
						Remouldpylon(mode,locked);
					}
					}
					else
					{
						Remouldpylon(mode,locked);
						break;
					}					
				}				
				break;
			case 20021: {
				
				if(EquipView.comingPylonDetails.size()<1)
				{
					s1 = Common.getText(R.string.TIPS);
					s = Common.getText(R.string.PYLON_ITEM_INJECT_NO_TIP);
					MainView.alertLayer(s1, s, false);
					return;
				}
				String s3 = AndroidText.TEXT_OK;
				String s5 = Common.getText(R.string.PYLON_ITEM_INJECT_PYLON_AUTO_BIND);
				if(World.pylon_auto_bind.equals("true"))
				{
					s5 =s5+Common.getText(R.string.PYLON_ITEM_INJECT_PYLON_AUTO_BIND_1);
				}
				s5 =s5+Common.getText(R.string.PYLON_ITEM_INJECT_REMIND);
				if(selectlock==null)
				{
					selectlock=new boolean[3];					
				}
				String remind=s5;
				for ( int i1 = 0; i1 < EquipView.pylonDetails.size(); i1++) {
					Pylon p=EquipView.pylonDetails.get(i1);
					Pylon pc=EquipView.comingPylonDetails.get(i1);
				// 列出未锁定且品级大于2的属性
					if(p.getGrade()>2&&!selectlock[i1])
					{						
						s5 = s5
								+ "\n/cff0000/i"				
								+ Skill.getPowerDesc((byte) p.getPower(), p
										.getValue()) + "/c"+"\n/cff0000/i";
						s5 = s5
								+ getstar(p.getGrade())
								+ "/c";
										
					}
				}
				if(!s5.equals(remind))
				{
					s5 = s5+Common.getText(R.string.PYLON_UNLOCK_WHEN_4);
				}
					
				MainView.selectid = selectItem.id;
				if(selectPosition>=19)
				{					
				MainView.selectplace = (byte)(selectPosition+1);
				}
				else
				{
					MainView.selectplace = (byte)selectPosition;
			
				}
				MessageTableMix message = MessageTableMix
							.getNormalView(
									EquipView.this.context,
									(short) 571, AndroidText.TEXT_PLEASE_CHOICE,  s5,0,s3);
					if (message != null) 
					{
							message.setListener(MainActivity.mainView);
							MainActivity.mainLayout.addView(message, MainActivity.mainLP);
					}					
			}
				break;	


			case 20001:
			{
				Common.play(1, 0);
				putInStore(EquipView.this.selectItem, EquipView.this.model.bag, 0);
			}
				break;
			case 20002:
				Common.play(1, 0);
				putInStore(EquipView.this.selectItem, EquipView.this.model.bag, 1);
				break;
			case 20003:
				Common.play(1, 0);
				putInStore(EquipView.this.selectItem, EquipView.this.model.bag, 2);
				break;
			case 22223:
				Common.play(1, 0);
				putInStore(EquipView.this.selectItem, EquipView.this.model.bag, 3);
				break;
			case 20004:
				EquipView.this.onClick4DiscardBtn(v);
				break;
			case 20005:
				EquipView.this.onClick4InlayBtn(v);
				break;
			case 20006:
				EquipView.this.onClick4BindBtn(v);
				break;
			case 20007:
				EquipView.this.onClick4EquipBtn(v);
				break;
			case 20008:
				EquipView.this.onClick4UseBtn(v);
				break;
			case 20015:
				EquipView.this.onClick4Getpylon(v);
				break;
			case 20016:
				EquipView.this.onClick4Openpylon(v);
				break;
			case 20025: {// 批量存入仓库
				if (World.isTutorialDoing())
				{
					return;
				}
				if (BatchtoStore.isSelected())
				{
					BatchtoStore.setSelected(false);
					if (!bagtobatchItems.isEmpty())
					{
						Common.play(1, 0);
						for (int k = 0; k < bagtobatchItems.size(); k++)
						{
							Item item = bagtobatchItems.get(k);
							s = s + Common.htmlColorString(item.name + " X " + item.quantity, "#ff0000") + "\n";
						}
						String text = Common.getText(R.string.CONFIRM_BATCH_TO_STORE, s);
						String[] buttons = new String[3];
						buttons[0] = Common.getText(R.string.BATCH_TO_STORE1);
						buttons[1] = Common.getText(R.string.BATCH_TO_STORE2);
						buttons[2] = Common.getText(R.string.BATCH_TO_STORE3);
						MessageTableMix message = MessageTableMix.getNormalView(MainView.mainContext,
								(short) 283, AndroidText.TEXT_PLEASE_CHOICE, text, 0, buttons);
						if (message != null)
						{
							Message msg = MainView.addHandler.obtainMessage(38, message);
							message.setListener(equipView);
							MainView.addHandler.sendMessage(msg);
						}
					}
					removeSelectbg();
					break;
				}
				BatchtoStore.setSelected(true);
				iconView[49].setSelected(false);
				selfsell.setSelected(false);
				garbageViews.clear();
				bagtobatchItems.clear();
				if (selectView != null && selectView.isSelect())
				{
					selectView.setSelect(false);
					selectView.invalidate();
					selectView = null;
					layout[0].removeAllViews();
				}
				refreshicon();
				initSelectbg(20025);
			}
				break;
			case 20026: {// 批量出售
				if (World.isTutorialDoing())
				{
					return;
				}
				if (selfsell.isSelected())
				{
					selfsell.setSelected(false);
					if (!sellItems.isEmpty())
					{
						int total = 0;
						for (int k = 0; k < sellItems.size(); k++)
						{
							Item item = sellItems.get(k);
							int itemPrice = item.price * item.quantity;
							s = s + Common.htmlColorString(item.name + " X " + item.quantity + "   " + itemPrice
									+ Common.getText(R.string.MONEY3), "#ff0000") + "\n";
							total += item.price * item.quantity;
						}
						Common.play(1, 0);
						String text = Common.getText(R.string.CONFIRM_SELF_SELL_1) + "\n"
								+ Common.getText(R.string.CONFIRM_SELF_SELL, Integer.valueOf(total), s);
						MessageView message = MessageView.getConfirmMessage(MainView.mainContext,
								(short) 285, AndroidText.TEXT_PLEASE_CHOICE, text, true, null, 0);
						if (message != null)
						{
							message.setListener(equipView);
							Message msg = MainView.addHandler.obtainMessage(27, message);
							MainView.addHandler.sendMessage(msg);
						}
					}
					removeSelectbg();
					break;
				}
				selfsell.setSelected(true);
				iconView[49].setSelected(false);
				BatchtoStore.setSelected(false);
				garbageViews.clear();
				sellItems.clear();
				if (selectView != null && selectView.isSelect())
				{
					selectView.setSelect(false);
					selectView.invalidate();
					selectView = null;
					layout[0].removeAllViews();
				}
				refreshicon();
				initSelectbg(20026);
			}
				break;
			case 20027: {// 批量取回背包
				if (World.isTutorialDoing())
				{
					return;
				}
				if (Batchtobag.isSelected())
				{
					Batchtobag.setSelected(false);
					if (!batchtobagItems.isEmpty())
					{
						for (int k = 0; k < batchtobagItems.size(); k++)
						{
							Item item = batchtobagItems.get(k);
							s = s + Common.htmlColorString(item.name + " X " + item.quantity, "#ff0000") + "\n";
						}
						Common.play(1, 0);
						String text = Common.getText(R.string.CONFIRM_BATCH_TO_BAG, s);
						MessageView message = MessageView.getConfirmMessage(MainView.mainContext,
								(short) 284, AndroidText.TEXT_PLEASE_CHOICE, text, true, null, 0);
						if (message != null)
						{
							message.setListener(equipView);
							Message msg = MainView.addHandler.obtainMessage(27, message);
							MainView.addHandler.sendMessage(msg);
						}
					}
					removeSelectbg();
					break;
				}
				Batchtobag.setSelected(true);
				iconView[49].setSelected(false);
				selfsell.setSelected(false);
				garbageViews.clear();
				batchtobagItems.clear();
				if (selectView != null && selectView.isSelect())
				{
					selectView.setSelect(false);
					selectView.invalidate();
					selectView = null;
					layout[0].removeAllViews();
				}
				initSelectbg(20027);
			}
				break;
			case 20030: {// 确认当前的批量操作
				if (selfsell.isSelected())
				{
					selfsell.setSelected(false);
					if (!sellItems.isEmpty())
					{
						String list = "";
						int total = 0;
						for (int k = 0; k < sellItems.size(); k++)
						{
							Item item = sellItems.get(k);
							int itemPrice = item.price * item.quantity;
							list = list + Common.htmlColorString(item.name + " X " + item.quantity + "   " + itemPrice
									+ Common.getText(R.string.MONEY3), "#ff0000") + "\n";
							total += item.price * item.quantity;
						}
						Common.play(1, 0);
						String text = Common.getText(R.string.CONFIRM_SELF_SELL_1) + "\n"
								+ Common.getText(R.string.CONFIRM_SELF_SELL, Integer.valueOf(total), list);
						MessageView message = MessageView.getConfirmMessage(MainView.mainContext, (short) 285,
								AndroidText.TEXT_PLEASE_CHOICE, text, true, null, 0);
						if (message != null)
						{
							message.setListener(equipView);
							Message msg = MainView.addHandler.obtainMessage(27, message);
							MainView.addHandler.sendMessage(msg);
						}
					}
				}
				if (iconView[49].isSelected())
				{
					iconView[49].setSelected(false);
					if (!garbageItems.isEmpty())
					{
						Common.play(1, 0);
						String list = "";
						int pylonTotal = 0;
						for (int k = 0; k < garbageItems.size(); k++)
						{
							Item item = garbageItems.get(k);
							String pylonText;
							if (item.pylonValue > 0)
							{
								pylonText = Common.getText(R.string.MATCH_GET) + item.pylonValue
										+ Common.getText(R.string.PYLON_POINT);
								pylonTotal += item.pylonValue;
							}
							else
							{
								pylonText = "";
							}
							list = list + Common.htmlColorString(item.name + " X " + item.quantity + pylonText, "#ff0000")
									+ "\n";
						}
						String discard = AndroidText.TEXT_VIEW_EQUIP_DISCARD;
						String text;
						if (pylonTotal != 0)
						{
							text = discard + Common.getText(R.string.DELETE_GET_PYLON_TIPS, "" + pylonTotal) + "\n" + list;
						}
						else
						{
							text = discard + "\n" + list + AndroidText.TEXT_VIEW_MA + "\n";
						}
						MessageView message = MessageView.getConfirmMessage(MainView.mainContext, (short) 265,
								AndroidText.TEXT_PLEASE_CHOICE, text, true, null, 0);
						if (message != null)
						{
							message.setListener(equipView);
							Message msg = MainView.addHandler.obtainMessage(27, message);
							MainView.addHandler.sendMessage(msg);
						}
					}
				}
				if (BatchtoStore.isSelected())
				{
					BatchtoStore.setSelected(false);
					if (!bagtobatchItems.isEmpty())
					{
						Common.play(1, 0);
						String list = "";
						for (int k = 0; k < bagtobatchItems.size(); k++)
						{
							Item item = bagtobatchItems.get(k);
							list = list + Common.htmlColorString(item.name + " X " + item.quantity, "#ff0000") + "\n";
						}
						String text = Common.getText(R.string.CONFIRM_BATCH_TO_STORE, list);
						String[] buttons = new String[3];
						buttons[0] = Common.getText(R.string.BATCH_TO_STORE1);
						buttons[1] = Common.getText(R.string.BATCH_TO_STORE2);
						buttons[2] = Common.getText(R.string.BATCH_TO_STORE3);
						MessageTableMix message = MessageTableMix.getNormalView(MainView.mainContext, (short) 283,
								AndroidText.TEXT_PLEASE_CHOICE, text, 0, buttons);
						if (message != null)
						{
							Message msg = MainView.addHandler.obtainMessage(38, message);
							message.setListener(equipView);
							MainView.addHandler.sendMessage(msg);
						}
					}
				}
				if (Batchtobag.isSelected())
				{
					Batchtobag.setSelected(false);
					if (!batchtobagItems.isEmpty())
					{
						for (int k = 0; k < batchtobagItems.size(); k++)
						{
							Item item = batchtobagItems.get(k);
							s = s + Common.htmlColorString(item.name + " X " + item.quantity, "#ff0000") + "\n";
						}
						Common.play(1, 0);
						String text = Common.getText(R.string.CONFIRM_BATCH_TO_BAG, s);
						MessageView message = MessageView.getConfirmMessage(MainView.mainContext, (short) 284,
								AndroidText.TEXT_PLEASE_CHOICE, text, true, null, 0);
						if (message != null)
						{
							message.setListener(equipView);
							Message msg = MainView.addHandler.obtainMessage(27, message);
							MainView.addHandler.sendMessage(msg);
						}
					}
				}
				removeSelectbg();
			}
				break;
			case 20031: {// 取消批量操作,图标放回原位
				if (selfsell.isSelected())
				{
					selfsell.setSelected(false);
				}
				if (iconView[49].isSelected())
				{
					iconView[49].setSelected(false);
				}
				if (BatchtoStore.isSelected())
				{
					BatchtoStore.setSelected(false);
				}
				if (Batchtobag.isSelected())
				{
					Batchtobag.setSelected(false);
				}
				for (int k = garbageViews.size() - 1; k >= 0; k--)
				{
					IconImageView_MMO2 icon = garbageViews.remove(k);
					icon.setSelect(false);
					int iconId = icon.getId();
					AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) icon.getLayoutParams();
					lp.x = viewPosition[iconId][0];
					lp.y = viewPosition[iconId][1];
					icon.setLayoutParams(lp);
					icon.invalidate();
				}
				removeSelectbg();
			}
				break;
	case 20017: {
		int value=0;
		for(int d = 0; d < pylon_itemlist.size(); d++)
		{
			if(pylon_iconView[d].isSelect())
			{
				value+=pylon_itemlist.get(d).pylonValue;
			}
		}
		if(value==0)
		{
		s1 = Common.getText(R.string.TIPS);
		s = Common.getText(R.string.PYLON_ITEM_CHARGE_TIP);
		MainView.alertLayer(s1, s, false);
		}
		else{
		String s3 = AndroidText.TEXT_OK;
		String s4 = AndroidText.TEXT_PLEASE_CHOICE;
		String s5 = Common.getText(R.string.PYLON_ITEM_CHARGE_REMIND);
		
		int p = World.myPlayer.pylon;
		int messagetype = 0;
		if(value+p>World.Pylonmax)
		{
			s5 = s5+Common.getText(R.string.PYLON_CHARGE_OVER);
		}
						
			MessageTableMix message = MessageTableMix
					.getNormalView(
							EquipView.this.context,
							(short) 572, s4, s5, messagetype,
							s3);
			if (message != null) {
					message.setListener(EquipView.this.equipView);
					MainActivity.mainLayout.addView(message,
							MainActivity.mainLP);
			}
		}				
}
	default:
					break;
			}
        }
    }

    public class GemListAdapter extends ArrayAdapter<Item>
    {
    	private Item[] gemInplys;

    	public GemListAdapter(Context context, Item[] gemInplys)
    	{
    		super(context, 0, gemInplys);
    		this.gemInplys = gemInplys;
    	}

    	@Override
    	public View getView(int position, View convertView, ViewGroup parent)
    	{
    		Item item = gemInplys[position];
    		ViewHolder holder;
    		View row;
    		if (convertView == null)
    		{
    			holder = new ViewHolder();
    			AbsoluteLayout layout = new AbsoluteLayout(EquipView.this.context);
    			row = layout;
    			holder.layout = layout;
    			ImageView imvGem = new ImageView(EquipView.this.context);
    			layout.addView(imvGem, new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 32 / 320,
    					ViewDraw.SCREEN_WIDTH * 32 / 320, ViewDraw.SCREEN_WIDTH * 3 / 320,
    					ViewDraw.SCREEN_WIDTH * 5 / 320));
    			holder.imvGem = imvGem;
    			TextView tvInfo = new TextView(EquipView.this.context);
    			tvInfo.setTextSize(0, Common.TEXT_SIZE_15);
    			tvInfo.setSingleLine();
    			tvInfo.setTextColor(0xff000000);
    			layout.addView(tvInfo, new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
    					AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 45 / 320,
    					ViewDraw.SCREEN_WIDTH * 10 / 320));
    			holder.tvInfo = tvInfo;
    			row.setTag(holder);
    		}
    		else
    		{
    			holder = (ViewHolder) convertView.getTag();
    			row = convertView;
    		}
    		holder.imvGem.setBackgroundResource(Common.returnItemIamgeID(item.bagIcon, item.grade));
    		holder.tvInfo.setText(item.name + (item.isStackable() ? " x " + item.quantity : ""));
    		return row;
    	}
    }

    static class ViewHolder
    {
    	ImageView imvGem;
    	AbsoluteLayout layout;
    	TextView tvInfo;
    }

    private ImageView[][] imvSet = null;
	
    boolean[] 	selectlock;
    public AbsoluteLayout[] layout;
	IconImageView_MMO2[] iconView;
	public ImageView[] lock;
	
	public static IconImageView_MMO2[] pylon_iconView;
	public static Vector<Item> pylon_itemlist;
	
	
	
	int selectpylontype;
	int selectPosition;
	Item selectItem;
	IconImageView_MMO2 selectView;
	Player model;
	Context context;
	EquipView equipView;
	public final int money1;
	public final int money2;
	public final int money3;
	public final int pylon3;
	public final int pylon2;
	public final int pylon1;
	public final int lock_cost;
	ImageView selfsell,BatchtoStore,Batchtobag;
	private Vector<Item> sellItems;
	private Vector<Item> garbageItems;
	private Vector<IconImageView_MMO2> garbageViews;
	private Vector<Item> batchtobagItems;
	private Vector<Item> bagtobatchItems;
	private static int[][] viewPosition;
	
}
