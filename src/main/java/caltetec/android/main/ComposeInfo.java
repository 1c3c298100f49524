/*
 * Holds a recipe's requirements, read from a binary stream by fromByte, and checks them against
 * the current player in World.myPlayer. There are up to three item slots (id, name, count) and
 * three money amounts. canCompose, canComposeItem and canComposenew test the player's bag and
 * currency values against these requirements. getComposeDesc renders the same requirements as
 * HTML-coloured text. fromByte has to run first, because until then every requirement number is
 * zero and every name is null.
 */
package caltetec.android.main;

import com.lantenor.empire.utility.RClassReader;

import java.io.DataInputStream;
import java.io.IOException;

public class ComposeInfo extends Item {
	/**
	 * An item slot is active only when its id is above zero; the count is a signed byte, so it can
	 * only range from -128 to 127.
	 */
	int reqItemID1;// 需求物品1
	byte reqItemCount1;// 物品1数量
	int reqItemID2;// 需求物品2
	byte reqItemCount2;// 物品2数量
	int reqItemID3;// 需求物品3
	byte reqItemCount3;// 物品3数量
	public int reqMoney1;// 需求货币1
	public int reqMoney2;// 需求货币2
	public int reqMoney3;// 需求货币3
	
	/**
	 * Names come straight from the stream and are used only for display in getComposeDesc.
	 */
	String reqItemName1;
	String reqItemName2;
	String reqItemName3;
	
	
	/**
	 * Reads three slots, each as a short id, a UTF name and a byte count, then three int money
	 * amounts, in exactly that order, so the stream layout must match field for field; a null
	 * stream leaves every field untouched.
	 */
	public void fromByte(DataInputStream dis) throws IOException {
		if(dis==null){
			return ;
		}
		reqItemID1 = Common.short2int(dis.readShort());
		reqItemName1 = dis.readUTF();
		reqItemCount1 = dis.readByte();

		reqItemID2 = Common.short2int(dis.readShort());
		reqItemName2 = dis.readUTF();
		reqItemCount2 = dis.readByte();

		reqItemID3 = Common.short2int(dis.readShort());
		reqItemName3 = dis.readUTF();
		reqItemCount3 = dis.readByte();
		
		// Money amounts follow only after all three item slots have been read.
		reqMoney1 = dis.readInt();
		reqMoney2 = dis.readInt();
		reqMoney3 = dis.readInt();
	}

	// canComposenew 的返回值
	public final int TYPE_NO_ENOUGH_MONEY1=1,TYPE_NO_ENOUGH_MONEY2=2,
	TYPE_NO_ENOUGH_MONEY3=3,TYPE_ELSE=4,TYPE_CAN_DO=5;
	/**
	 * Returns one of the TYPE_ codes: TYPE_ELSE when the player or bag is missing or the items
	 * fall short, otherwise the first money shortfall in order 1, 2, 3, else TYPE_CAN_DO.
	 */
	public int canComposenew(){
		Player player = World.myPlayer;
		if(player==null){
			return TYPE_ELSE;
		}
		PlayerBag bag = player.bag;
		if(bag==null){
			return TYPE_ELSE;
		}
		// canComposeItem also checks the third money amount, so a shortfall there returns
		// TYPE_ELSE here and never reaches TYPE_NO_ENOUGH_MONEY3.
		if(!canComposeItem()){
			return TYPE_ELSE;
		}
		
		// Money is read through player.get with a byte code per currency; whichever check fails
		// first decides the returned code.
		if(player.get((byte) 15)<reqMoney1){
			return TYPE_NO_ENOUGH_MONEY1;
		}
		if(player.get((byte) 16)<reqMoney2){
			return TYPE_NO_ENOUGH_MONEY2;
		}
		if(player.get((byte) 17)<reqMoney3){
			return TYPE_NO_ENOUGH_MONEY3;
		}
		return TYPE_CAN_DO; 
	}
	/**
	 * True only when the player and bag exist, all three money amounts are met and every active
	 * item slot has enough in the bag; returns false at the first failure.
	 */
	public boolean canCompose() {
		Player player = World.myPlayer;
		if(player==null){
			return false;
		}
		PlayerBag bag = player.bag;
		if(bag==null){
			return false;
		}
		
		
		
		if(player.get((byte) 15)<reqMoney1){
			return false;
		}
		if(player.get((byte) 16)<reqMoney2){
			return false;
		}
		if(player.get((byte) 17)<reqMoney3){
			return false;
		}
		
		
		
		
		// Slots with id zero or below are skipped, so an empty slot never blocks the check.
		if(reqItemID1>0){
			if(bag.getBagItemSize(reqItemID1)<reqItemCount1){
				return false;
			}
		}
		
		if(reqItemID2>0){
			if(bag.getBagItemSize(reqItemID2)<reqItemCount2){
				return false;
			}
		}
		
		if(reqItemID3>0){
			if(bag.getBagItemSize(reqItemID3)<reqItemCount3){
				return false;
			}
		}
		
		return true;
	}
	/**
	 * Checks only the third money amount plus the active item slots, using the same bag counts as
	 * canCompose.
	 */
	public boolean canComposeItem() {
		Player player = World.myPlayer;
		if(player==null){
			return false;
		}
		PlayerBag bag = player.bag;
		if(bag==null){
			return false;
		}
	
		if(player.get((byte) 17)<reqMoney3){
			return false;
		}
		
		
		
		if(reqItemID1>0){
			if(bag.getBagItemSize(reqItemID1)<reqItemCount1){
				return false;
			}
		}
		
		if(reqItemID2>0){
			if(bag.getBagItemSize(reqItemID2)<reqItemCount2){
				return false;
			}
		}
		
		if(reqItemID3>0){
			if(bag.getBagItemSize(reqItemID3)<reqItemCount3){
				return false;
			}
		}
		
		return true;
	}
	
	public String getReqMoneyText(){
		return null;
	}
	
	public String getSmithDesc() {
		return getComposeDesc(true);
	}
	public String getComposeDesc() {
		return getComposeDesc(false);
	}

	/**
	 * Builds one string of lines: the item name, an item header when any slot is active, one line
	 * per active slot, a money header and one line per positive amount, then a closing tip that
	 * depends on isSmith; returns "-" without a player or bag.
	 */
	public String getComposeDesc(boolean isSmith) {
		
		Player player = World.myPlayer;
		if(player==null){
			return "-";
		}
		PlayerBag bag = player.bag;
		if(bag==null){
			return "-";
		}
		
		
		
		StringBuffer sb = new StringBuffer();
		sb.append(name);
		sb.append("\n");
		
		String title = Common.getText(RClassReader.string.COMPOSE_PRICE);
		if(isSmith){
			title = Common.getText(RClassReader.string.SMITH_PRICE);
		}
		
		// The item header appears only if at least one slot is active.
		if(reqItemID1>0 || reqItemID2>0 || reqItemID3>0){
			int title2 = isSmith?RClassReader.string.SMITH_REQ : RClassReader.string.COMPOSE_REQ;
			sb.append(""+Common.getText(title2)+Common.getText(RClassReader.string.ITEM)+":");
			sb.append("\n");
			
		}
		
		
		
		// Red marks a shortfall; each check below switches the colour to blue "#3366FF" when the
		// bag holds enough.
		String c = "#ff0000";

		if(reqItemID1>0){
			int haveNum = bag.getBagItemSize(reqItemID1);
			// For example, with reqItemCount1 = 3 and 1 in the bag, enough is false, so "(1)"
			// stays red and the NOT_ENOUGTH suffix is added.
			boolean enough = haveNum >= reqItemCount1;
			c = enough ? "#3366FF" : c;
			
			if(isSmith){
				sb.append(Common.htmlColorString(Common.getText(RClassReader.string.SMITH_REQ_ITEM1)+":", "#FF7200"));
			}
			
			sb.append(reqItemName1 + " x " +
				reqItemCount1+" "+Common.htmlColorString("(" + haveNum+")",c) +" " +
				  (enough ? "("+Common.getText(RClassReader.string.MATCH_CONDITION)+")"
					   : "("+Common.getText(RClassReader.string.ITEM)+Common.getText(RClassReader.string.NOT_ENOUGTH)+")"));
			sb.append("\n");
			
		}
		if(reqItemID2>0){
			
			// Reset needed because c can still be blue from slot 1; without it, a short slot 2
			// would be painted blue.
			c = "#ff0000";
			if(isSmith){
				sb.append(Common.htmlColorString(Common.getText(RClassReader.string.SMITH_REQ_MATERIAL)+":", "#FF7200"));
			}
			
			int haveNum = bag.getBagItemSize(reqItemID2);
			boolean enough = haveNum >= reqItemCount2;
			c = enough ? "#3366FF" : c;

			sb.append(reqItemName2 + " x " +
					reqItemCount2+" "+ Common.htmlColorString("(" + haveNum+")",c) +" " +
					(enough ? ("("+Common.getText(RClassReader.string.MATCH_CONDITION)+")")
							: ("("+Common.getText(RClassReader.string.ITEM)+Common.getText(RClassReader.string.NOT_ENOUGTH)+")")));
			
			
			sb.append("\n");
			
		
		}
		
		if(reqItemID3>0){
			
			c = "#ff0000";
			if(isSmith){
				sb.append(Common.htmlColorString(Common.getText(RClassReader.string.SMITH_REQ_MATERIAL)+":", "#FF7200"));
			}
			
			int haveNum = bag.getBagItemSize(reqItemID3);
			boolean enough = haveNum >= reqItemCount3;
			c = enough ? "#3366FF" : c;

			sb.append(reqItemName3 + " x " +
					reqItemCount3+" "+ Common.htmlColorString("(" + haveNum+")",c) +" " +
					(enough ? ("("+Common.getText(RClassReader.string.MATCH_CONDITION)+")")
							: ("("+Common.getText(RClassReader.string.ITEM)+Common.getText(RClassReader.string.NOT_ENOUGTH)+")")));
			
			
			sb.append("\n");
			
		
		}
		
		
		
		// The price header uses title, which is SMITH_PRICE or COMPOSE_PRICE, and appears only if
		// some amount is positive.
		if(reqMoney1>0 || reqMoney2>0 || reqMoney3>0){
			sb.append(title+":"); 
			sb.append("\n");
		}
		
		
		
		if(reqMoney1>0){
			
			// Money lines compare against player.money1..3 fields directly, not player.get as the
			// can-checks do.
			boolean enough = player.money1 >= reqMoney1;
			c = enough ? "#3366FF" : "#ff0000";
			
			sb.append(""+Common.getText(RClassReader.string.MONEY1)+":" + reqMoney1 + " / " +Common.htmlColorString(player.money1+"",c)  +" " +
					(enough ? "" : "("+ Common.getText(RClassReader.string.NOT_ENOUGTH)+")"));

			sb.append("\n");
			
		
			
		}
		if(reqMoney2>0){
			
			boolean enough = player.money2 >= reqMoney2;
			c = enough ? "#3366FF" : "#ff0000";
			
			sb.append(""+Common.getText(RClassReader.string.MONEY2)+":" + reqMoney2 + " / " +Common.htmlColorString(player.money2+"",c)  +" " +
					(enough ? "" : "("+ Common.getText(RClassReader.string.NOT_ENOUGTH)+")"));

			sb.append("\n");
			
		
			
		}
		if(reqMoney3>0){
			
			boolean enough = player.money3>= reqMoney3;
			c = enough ? "#3366FF" : "#ff0000";
			
			sb.append(""+Common.getText(RClassReader.string.MONEY3)+":" + reqMoney3 + " / " +Common.htmlColorString(player.money3+"",c)  +" " +
					(enough ? "" : "("+ Common.getText(RClassReader.string.NOT_ENOUGTH)+")"));

			sb.append("\n");
			
		
			
		}
		
		
			// Smith text ends with SMITH_TIP, compose text with COMPOSE_INFO2.
			if(isSmith){
				sb.append(Common.getText(RClassReader.string.SMITH_TIP));
				
				
			}else{
				sb.append(Common.getText(RClassReader.string.COMPOSE_INFO2));
			}
			
			
		return sb.toString();
	}
	
	


	
	
}
