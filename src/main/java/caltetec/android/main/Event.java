/*
 * Builds and plays NPC interaction scripts as trees of Event nodes. A node's type picks its
 * action, and the generic int, short, byte and text fields hold that action's arguments.
 * createMissionEvent turns an NPC's missions, battles, shops, map jumps and talk into a tree under
 * a ROOT_EVENT, and logic() then plays whatever tree is in currentEvent. Each execute() call
 * advances one node a little: currentCount is its stage counter, subEventIndex steps through its
 * children one at a time, and executeResult is its done flag. Dialogs are posted to MainView's
 * handlers with the node as listener, and processLayoutAction feeds the player's response back by
 * finishing the node, picking a menu branch or clearing currentEvent. Effects on the game world
 * are queued as Control objects or sent through World.
 */
package caltetec.android.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;

import com.alteto.quick.MainActivity;
import com.alteto.quick.R;
import com.lantenor.empire.utility.RClassReader;

import java.util.Vector;

import caltetec.android.aniObject.GameSprite;
import caltetec.android.view.EventMissionView;
import caltetec.android.view.LayoutListener;
import caltetec.android.view.MMO2LayOut;
import caltetec.android.view.MessageView;
import caltetec.android.view.SettingView;
import caltetec.android.view.TableView;

/**
 * 本类实现处理游戏中的事件
 *
 */

/**
 事件播放逻辑：
 当NPC发生事件时，根据NPC的各条分支，生成对应的事件节点，事件节点构成一颗树。
 某个NPC发生事件以后，该NPC的播放时间版节点就是树的根节点，执行逻辑是从根节点开始，从左向右，自顶向下，依次播放事件节点
 根的子叶分为两种：播放型叶子和跳转型叶子。
 播放型叶子：根据自身不同，有不同的表现；
 当播放完以后，逻辑回溯到父节点，父节点也分为两种：本身是播放型叶子节点，或跳转型节点；
 如果是播放型叶子节点：则下一次播放下一个叶子节点；
 如果是跳转型分支，则跳转到指定的下一个播放型结点，直到该分支播放完成后，逻辑回溯到更上一层的父亲节点。
 当所有的组播放完后，逻辑就回溯到了根节点，播放完成。
 */

public class Event implements LayoutListener{

	/**
	 * Node type codes read by execute(); each create_ factory fixes the value for the node it
	 * builds. Types without a case in execute(), such as CHOICE_RESULT, are never run directly; a
	 * CHOICE_RESULT only supplies its label and its children when its menu row is picked.
	 */
	public static final int SHOW_TEXT = 1;
	public static final int MULTIPLE_CHOICE = 2;
	public static final int CHOICE_RESULT = 3;
	public static final int ROOT_EVENT = 4;
	public static final int JUMP_MAP = 9;
	public static final int SET_MISSION = 12;
	public static final int CHANGE_PLAYER_PROPERTY = 15;
	public static final int CASE_NODE = 16;
	public static final int CHANNEL_PARALLEL = 17;
	public static final int CHANNEL = 18;
	public static final int CHANNEL_TRUE = 19;
	public static final int CHANNEL_FALSE = 20;
	public static final int END = 24;
	public static final int CHANNEL_EVENTPOINT = 25;
	public static final int SYSTEM_MESSAGE = 26;
	public static final int IF_NODE = 27;	//作用是对于condition，当执行了break命令时，跳出本if
	public static final int BREAK_NODE = 28;
	public static final int TO_BATTLE = 31;
	
	public static final int BAG_OP = 36; //给背包加物品
	public static final int CALL_EVENT = 37;
	public static final int SHOP = 40;
	public static final int IS_BAG_OP_SUCCESS = 43; //物品存入背包是否可行
	public static final int TOAST_ALERT = 44; //用这个事件的话，提示信息会在屏幕底部浮现
	
	public static final int SEARCH_PATH = 45; //执行自动寻路
	public static final int MAP_SEARCH_PAHT = 46; //跨地图自动寻路
	
	/**
	 * Return codes of logic(), which reports RESULT_DONE while the current tree is still running
	 * and RESULT_NOT once it has finished. The same values are stored in executeResult, where
	 * RESULT_DONE marks a finished node.
	 */
	public static final int RESULT_DONE = 1;
	public static final int RESULT_NOT = 2;
	
	/**
	 * Root of the tree being played; logic() does nothing while it is null. End, battle, map jump
	 * and path search nodes finish it to cut the whole script short, and several layout actions
	 * set it back to null.
	 */
	public static Event currentEvent = null;
	
	static Event windowEvent;
	
	/**父事件*/
	public Event parent = null;
	
	public int type = -1; //类型，见上面定义的type
	
	//动作对象参数
	public int int0 = -1;	//根节点NPCID, 如果有
	public int int1 = -1;
	public int int2 = -1;
	public short short0 = -1;
	public short short1 = -1;
	public short short2 = -1;
	public short short3 = -1;
	
	public byte byte0 = -1;
	public byte byte1 = -1;
	public byte byte2 = -1;
	public byte byte3 = -1;
	public byte byte4 = -1;
	public byte byte5 = -1;
	
	
	/**对话的显示的文本*/
	public String text0 = null;
	
	/**对话的显示的标题*/
	public String text1 = null;
	
	/**子事件*/
	public Vector children = null;
	
	/**根节点的NPC*/
	public NPC eventNPC = null;
	
	/**
	 * Player acting in the script, filled lazily from World.myPlayer by the bag and property
	 * nodes.
	 */
	private Player actor = null;
	/**
	 * Pet that gets experience alongside the player in executeChangePlayerProperty, taken from the
	 * player's pet the first time that node runs.
	 */
	private Model actor_pet = null;
	
	/**用来计数事件执行的阶段*/
	private int currentCount = 0;
	/**
	 * Index of the child being stepped by executeAllSubEvents; it only moves forward, so a node
	 * runs through its children at most once.
	 */
	private int subEventIndex = 0;
	/**
	 * Starts as RESULT_NOT; finish() and the break and end nodes set it to RESULT_DONE, after
	 * which execute() returns at once.
	 */
	private int executeResult = RESULT_NOT;
	/**
	 * Menu or dialog this node posted; handleMultipWinSelected reads the chosen row from it.
	 */
	TableView choiceTableView;
	
	/**
	 * Private, so nodes are only made through the create_ factories, which fill the argument
	 * fields for each type.
	 */
	private Event(int type){
		this.type = type;
	}
	
	/**
	 * Returns 0 when no script is playing. Otherwise it runs one step of the root and returns
	 * RESULT_DONE while the root is still running, or RESULT_NOT once it has finished. A finished
	 * root stays in currentEvent until something clears it.
	 */
	public static int logic(){
		if(Event.currentEvent == null) {
			return 0;
		}
		else {
			Event.currentEvent.execute();
			if (Event.currentEvent.isFinish()){
				return RESULT_NOT;
			}
			else {
				return RESULT_DONE;
			}
		}
	}
	
	/**
	 * Runs one step of this node. A finished node returns straight away, so a parent can call
	 * execute() on a child every step and watch isFinish() alone to decide when to move on.
	 */
	public void execute(){
		if(executeResult == RESULT_DONE){
			return;
		}
		 switch (type){
		 case SHOW_TEXT:
			 executeShowText();
			 break;
		 case MULTIPLE_CHOICE:
			 executeMultipChoice();
			 break;
		 case ROOT_EVENT:
			 executeChannel();
			 break;
		 case JUMP_MAP:
			 executeJumpMap();
			 break;
		 case SEARCH_PATH://自动寻路
			 executeSearchPath();
			 break;
		 case MAP_SEARCH_PAHT://自动寻路
			 executeMapSearchPath();
			 break;
		 case SET_MISSION:
			 executeSetMission();
			 break;
		 case CHANGE_PLAYER_PROPERTY:
			 executeChangePlayerProperty();
			 break;
		 case CASE_NODE:
			 executeCase();
			 break;
		 case CHANNEL_PARALLEL:
			 executeParallelChannel();
			 break;
		 case CHANNEL:
		 case CHANNEL_TRUE:
		 case CHANNEL_FALSE:
			 executeChannel();
			 break;
		 case END:
			 executeEndEvent();
			 break;		 
		 case SYSTEM_MESSAGE:
			 executeSystemMessage();
			 break;
		 case TOAST_ALERT:
			 executeToast();
			 break;
		 case IF_NODE:
			 executeIf();
			 break;
		 // The break first ends this node, its parent and its grandparent. It then reads the icon
		 // of the NPC at the root of the tree; a few specific icon values also start an
		 // ACTION_VIEW intent for a web address, send an SNS share request with a channel code,
		 // post a chat command or open a settings view.
		 case BREAK_NODE:
			 executeBreak();
			 NPC npc = getEventNPC();
			 if(npc!=null)
			 	switch(npc.icon){
					case 8123:
						{
							Uri uri = Uri.parse("http://www.tapjoy.com");
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							MainActivity.mainActivity.startActivity(intent);
						}
						break;
						
				case 8275:
					{
						Uri uri = Uri.parse("http://www.game-portal.example/");
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						MainActivity.mainActivity.startActivity(intent);
					}
					break;
					
				//SNS分享
				case 8270:
					{
						World.doSend(World.requestSNSShare(0));
					}
					break;
				
				case 8271:
					{
						World.doSend(World.requestSNSShare(1));
					}
					break;
				case 8272:
					{
						World.doSend(World.requestSNSShare(4));
					}
					break;
			
				case 8273:
					{
						World.doSend(World.requestSNSShare(3));
					}
					break;
				case 8142:
					{
						R.string stringRes = RClassReader.string;
						MainView.chatSendMessage(Common.getText(R.string.CMD_PK_SERVER_APPLY));
					}
					break;
					
				case 8274:
					{
						SettingView importView = new SettingView(MainActivity.mainContext, (short)123, 6);
						importView.setListener(MainActivity.mainView);
						MainActivity.mainView.setLayout(importView);
					}
					break;
				}
			 break;
		 case TO_BATTLE:
			 executeBattle();
			 break;
		 case  BAG_OP:
			 executeBagOp();
			 break;
		 case SHOP:
			 executeShop();
			 break;
		 case IS_BAG_OP_SUCCESS:
			 executeIsBagOpSuccess();
			 break;
		 }
	 }
	 
	 /**
	  * Used by IS_BAG_OP_SUCCESS to run one of two branches. With exactly two children it finds
	  * the CHANNEL_TRUE or CHANNEL_FALSE child that matches the flag, runs one step of it and
	  * reports whether that child has finished. Any other child count, or no matching child,
	  * returns true, so the caller finishes at once.
	  */
	 private boolean findAndExecuteChannel(boolean trueChannel){
		 if(children==null || children.size()!=2) return true;
		 for(int i=0;i<children.size();i++){
			 Event e = (Event)children.elementAt(i);
			 if(e==null) continue;
			 if(e.type==CHANNEL_TRUE && trueChannel){
				 e.execute();
				 return e.isFinish();
			 }
			 if(e.type==CHANNEL_FALSE && trueChannel == false){
				 e.execute();
				 return e.isFinish();
			 }
		 }
		 return true;
	 }
	 
	 /**
	  * Steps the children in order, one child per call. It runs one step of the child at
	  * subEventIndex, moves to the next child in the same call once that child reports finished,
	  * and skips null entries. It returns true once the index passes the last child, or at once
	  * when there are no children. Example: with three children that each finish on their first
	  * step, three calls return false, false, true.
	  */
	 private boolean executeAllSubEvents(){
		 if(children==null) return true;
		 if(subEventIndex<0 || subEventIndex>=children.size()) return true;
		 Event e = (Event)children.elementAt(subEventIndex);
		 if(e==null) {
			 subEventIndex++;
			 if(subEventIndex>=children.size()) return true;
			 return false;
		 }
		 
		 e.execute();
		 if(e.isFinish()==true) {
			 subEventIndex++;
			 if(subEventIndex>=children.size()) return true;
			 return false;
		 }
		 return false;
	 }
	 
	 /**
	  * Decides once, on the first step, whether adding or removing short0 items of id int0 would
	  * work. The answer is kept in int1 as 1 or 0, so later steps follow the same branch even if
	  * the bag changes. Without a player or a bag it returns before counting, so the check is
	  * retried on the next step. The chosen channel is then stepped until it finishes.
	  */
	 private void executeIsBagOpSuccess(){
		 int id = int0;
		 short count = short0;
		 if(currentCount==0) {
			 actor = World.myPlayer;
			 if(actor==null) return;
			 if(((Player)actor).bag==null) return;
			 int1 = isBagOpSuccess(id, count)? 1 : 0;
			 currentCount++;
		 }
		 boolean r = findAndExecuteChannel(int1==1);
		 if(r==true) finish();
	 }
	 
	 /**检测一个用物品ID,和数量来检测是否成功*/
	 private boolean isBagOpSuccess(int id , int num){
		 // A positive num needs only one free bag slot, whatever its size; zero or a negative num
		 // needs at least -num of the item. Example: num -3 with 2 held gives 2 < 3, so false; num
		 // 0 always passes.
		 if(World.myPlayer==null) return false;
		 if(World.myPlayer.bag==null) return false;
		 PlayerBag bag = World.myPlayer.bag;
		 if(num>0){
			 int c = bag.countFreePos();
			 if(c<1) return false;
		 }
		 else{
			 int count = bag.getBagItemSize(id);
			 if(count<-num){
				 return false;
			 }
		 }
		 return true;
	 }
	 
	 /**
	  * Finishes first, so the node completes in one step even when it returns early. For
	  * BAG_OP_CHANGE a negative short0 removes that many items of id int0 from the local bag, and
	  * a BAG control carrying the count is queued whatever its sign. The count is cast to byte, so
	  * values outside -128..127 wrap; for example 200 becomes -56.
	  */
	 private void executeBagOp(){
		 finish();
		 int id = int0;
		 byte opType = byte0;
		 short count = short0;
		 actor = World.myPlayer;
		 if(actor==null) return;
		 PlayerBag bag = ((Player)actor).bag;
		 if(bag==null) return;
		 if(opType==Event.BAG_OP_CHANGE){
			 if(count<0){
				 bag.removeBagItemByID(id, -count);
			 }
			 Control c = Control.create_BAG((byte)1
					 , (byte)count
					 , (byte)-1
					 , ((Player)actor).id, id);
			 Control.eventResult.addElement(c);
		 }
	 }
	 
	 /**
	  * Finishes first, so currentCount only guards the alert within this single run. Shop id 21
	  * queues an ALTER control with code 22 for the current map and shows a system alert. Id 22
	  * queues an ALTER control with code 101. Every other id opens that shop through the main
	  * view.
	  */
	 private void executeShop() {
		 finish();
		 if(short0==21) {
			Control c = Control.create_ALTER((byte)22, (short)0, ((Player)World.myPlayer).id, World.map.mapID);
			Control.eventResult.addElement(c);
			if(currentCount == 0) {
				R.string stringRes = RClassReader.string;
				MainView.alertLayer(Common.getText(R.string.SYSTEM), Common.getText(R.string.REBORN_MAP), false);
				currentCount++;				
			}
		 }
		 else if (short0==22) {
			 	Control c = Control.create_ALTER((byte)101, (short)0, ((Player)World.myPlayer).id, 1);
				Control.eventResult.addElement(c);
				if(currentCount == 0) {
					currentCount++;
				}
		 } else {
			 MainActivity.mainView.browseShop(short0);	
		 }
		
	 }
	 
	 /**
	  * Ends this node and the whole playing script before World.toBattle starts the fight. When
	  * toBattle returns 0, the main view's next stage is set to 27.
	  */
	 private void executeBattle(){
		 finish();
		 /**执行了战斗就终止当前事件*/
		 if(Event.currentEvent != null) Event.currentEvent.finish();
		 if(World.toBattle(short0)==0){
			 //战斗检测无误，直接跳转到战斗结束处
			 Event.setNextStage(27);
		 }
	 }
	 
	 /**
	  * Stores the stage the main view moves to next; the callers here pass 11 after a map jump and
	  * 27 after a battle starts.
	  */
	 public static void setNextStage(int nextStage){
		 MainView.eventNextStage = nextStage;
	 }

	 /**
	  * Ends the enclosing block two levels up. In trees built here a break sits either in a
	  * CASE_NODE under an IF_NODE, so the IF stops trying later cases, or under a CHOICE_RESULT,
	  * whose parent MULTIPLE_CHOICE then ends. It relies on the parent links set by add(), so a
	  * break needs both a parent and a grandparent.
	  */
	 private void executeBreak(){
		 this.executeResult = RESULT_DONE;
		 this.parent.finish();
		 this.parent.parent.finish();
	 }
	 
	 /**
	  * Steps its children like a channel. A break inside a matching case finishes this node from
	  * below, so only the first case that reaches its break runs.
	  */
	 private void executeIf(){
		 boolean r = executeAllSubEvents();
		 if(r==true) finish();
	 }
	 
	 /**
	  * Shows text0 in a message dialog once. When views cannot be shown yet it returns without
	  * counting, so the dialog is tried again next step. The node does not finish here; it stays
	  * pending until processLayoutAction gets the dialog's response.
	  */
	 private void executeSystemMessage(){
		 if(this.currentCount==0){
			 if(Common.isCanShowView()==false) return ;
			 MessageView view = MessageView.TalktoNPCView(MainView.mainContext, (short)9, this.text0);
			 if(view!=null) {
				 view.setListener(this);
				 Message msg = MainView.addHandler.obtainMessage(12, view);
				 MainView.addHandler.sendMessage(msg);
			 }
			 currentCount++;
		 }
	 }
	 
	 /**
	  * Finishes this node and the root being played, so the whole script stops after this step
	  * even if siblings remain.
	  */
	 private void executeEndEvent(){
		 this.executeResult = RESULT_DONE;
		 if(Event.currentEvent!=null) Event.currentEvent.finish();
	 }
	 
	 /**
	  * Steps every child on each call until all of them report finished, then finishes; a missing
	  * or empty child list finishes at once. currentCount only becomes 1 at the end, so the loop
	  * keeps running while any child is pending.
	  */
	 private void executeParallelChannel(){
		 if(currentCount==0){
			 if(children==null || children.size()==0){
				 this.executeResult = RESULT_DONE;
				 return;
			 }
			 for(int i=0;i<children.size();i++){
				 Event e = (Event)children.elementAt(i);
				 e.execute();
			 }
			 
			 boolean allFinish = true;
			 for(int i=0;i<children.size();i++){
				 Event e = (Event)children.elementAt(i);
				 if(e.isFinish()==false) {
					 allFinish = false;
					 break;
				 }
			 }

			 if(allFinish){
				 finish();
				 currentCount++;
			 }
		 }
	 }

	 /**
	  * All three conditions are checked on one step, and any failing one finishes the node, so its
	  * children are skipped and the parent moves on. Only when all pass do the children start,
	  * from the next step. Unused slots carry type -1 and always pass.
	  */
	 private void executeCase(){
		 byte type1 = byte0;
		 byte op1 = byte1;
		 byte type2 = byte2;
		 byte op2 = byte3;
		 byte type3 = byte4;
		 byte op3 = byte5;
		 short value1 = short0;
		 short value2 = short1;
		 short value3 = short2;
		 int id1 = int0;
		 int id2 = int1;
		 int id3 = int2;
		 switch(currentCount){
		 case 0: //依次检查三个条件，任一不满足则结束
			 boolean b;
			 b = checkOneCase(type1, op1, value1, id1);
			 if(b==false) {finish();return;}
			 b = checkOneCase(type2, op2, value2, id2);
			 if(b==false) {finish();return;}
			 b = checkOneCase(type3, op3, value3, id3);
			 if(b==false) {finish();return;}
			 currentCount = 1;
			 break;
		 case 1: //条件满足，执行子节点
			 boolean finish = executeAllSubEvents();
			 if(finish==true) {
				 finish();
			 }
			 break;
		 }
	 }
	 
	 /**
	  * 通过type值，op值，value值，和相关id值，查看参数值是否满足要求。
	  */
	 public static boolean checkOneCase(byte type, byte op, short value, int id){
		 // A type of zero or below marks an empty slot and passes. Otherwise condition1 is read
		 // from the game state for that type, condition2 is value, and checkValue compares them
		 // with op. Target types 84 to 86 skip the comparison and return the mission's target
		 // result directly. Example: type 83, op OP_BIGGER_OR_EQUAL, value 5 and 3 of item id in
		 // the bag gives 3 >= 5, so false.
		 if(type <= 0) return true;
		 int condition1, condition2;
		 Player player = World.myPlayer;
		 switch(type){
		 // Any type not listed reads a player property through getProperty and fails when there is
		 // no player; types 13 and 14 with value 0 pass without reading it.
		 default:
			 if(player==null){
				 return false;
			 }
			 //主角玩家属性
			 if((type == 14 || type == 13) && value == 0){
				 return true;
			 }
			 condition1 = getProperty(player, type);
			 condition2 = value;		 
			 break;
		 case 82:
			 //任务接取状态
			 condition1 = Mission.getMyMissionState(id);	//得到任务状态
			 condition2 = value;	//任务状态
			 break;
		 case 87://是否接取该任务
			 condition1 = Mission.isMissionStart(id) ? 1 : 0;
			 condition2 = value;
			 break;
		 case 88://是否完成该任务
			 condition1 = Mission.isMissionComplete(id) ? 1 : 0;
			 condition2 = value;
			 break;
		 case 83://背包中物品数量
			 if(player == null) return false;
			 if(((Player)player).bag == null) return false;
			 condition1 = ((Player)player).bag.getBagItemSize(id);
			 condition2 = value;
			 break;
		 case 89://背包空位数量
			 if(player == null) return false;
			 if(((Player)player).bag == null) return false;
			 condition1 = ((Player)player).bag.countFreePos();
			 condition2 = value;
			 break;
		 case 84:
		 case 85:
		 case 86://任务目标是否完成
			 Mission mission = Mission.getMyMission(id);
			 if(mission == null) return false;
			 // type-84+1 maps 84, 85 and 86 to target numbers 1, 2 and 3.
			 return mission.isTargetDone(type-84+1 ,World.myPlayer);
		 case 111:
			 condition1 = World.isCouple() ? 1 : 0;
			 condition2 = value;
			 break;
		 case 110:
			 condition1 = World.isMyFarm() ? 1 : 0;
			 condition2 = value;
			 break;
		 case 108:
			 condition1 = World.isInOwnMap() ? 1 : 0;
			 condition2 = value;
			 break;
			 
		 }
		 // Type 94 is read as a player property above. Inside a country map it only passes when
		 // the map is the player's own country's.
		 boolean result = Event.checkValue(condition1, op,condition2);
		 if(type == 94 && World.isInCountryMap() == true) {
			 if(World.isInMyCountryMap())
				 return result;
			 else
				 return false;
		 } else  {
			 return result;
		 }
	 }

	 /**
	  * Finishes first. Before changing anything it copies the player's level, skill points,
	  * learned skill count and property 79 into World. Only type1 0 is acted on: property byte0
	  * grows by short1 locally and an ALTER control reports the change. For property 11 the pet
	  * grows by the same amount and is reported with ALTER_PET.
	  */
	 private void executeChangePlayerProperty(){
		 finish();
		 if(actor==null) {
			 actor = World.myPlayer;
			 if(actor==null) return;
		 }
		 
		 World.myPlayeroldlevel = ((Player)World.myPlayer).level;
		 World.myPlayeroldskillpoint = World.myPlayer.sp;
		 World.myPlayeroldlearncount = (World.myPlayer.getMaxSkillCount()- Player.getFreeSkillCount(Player.skillList));
		 World.myPlayeroldvalue = World.myPlayer.get((byte)79);
		 if(actor_pet==null) {
			 actor_pet = ((Player)World.myPlayer).pet;	
		 }
		 int id = ((Player)actor).id;
		 byte type1 = byte1;
		 byte type = byte0;
		 short value1 = short1;
		 if(type1==0){
			 // Property 11 is what the reward builder fills from rewardExp. A gain at least as
			 // large as property 80 minus the current value sets the level-up flag and submits
			 // role info. Example: a current value of 900 and property 80 at 1000 leave a gap of
			 // 100, so a gain of 150 counts as a level-up.
			 if(type == 11 && value1>0) {
				 int myPlayerOldExp = actor.get((byte)11);
				 int myNeexExp = actor.get((byte)80) - myPlayerOldExp;
				
				 if(value1 >= myNeexExp) {
					 World.isLevelUp = true;
					 World.myPlayer.submitRoleInfo(false, (short)1);
					 if(((Player)World.myPlayer).level == 20) {
						 Common.isSkipAni = true;
						 Common.saveSystem();
					 }
				 }
			 }

			 actor.addValue(type, value1);
			 Control c = Control.create_ALTER(type, (short)-1, id, value1);
			 Control.eventResult.addElement(c);
			 if(actor_pet != null && type == 11) {
				 actor_pet.addValue(type, value1);
				 int id2  = ((Model)actor_pet).id;
				 c = Control.create_ALTER_PET(type, value1, ((Player)actor).id, id2);
				 Control.eventResult.addElement(c);
			 }
		 }
		 
	 }
	 
	 /**
	  * 得到玩家某个属性的值,如果值是逻辑型的，则0为false ，大于0则为true
	  * @param prop 玩家
	  * @param type 属性类型
	  * @return 属性值，玩家为空时返回-1
	  */
	 public static int getProperty(Player prop, byte type){
		 if(null == prop) return -1;
		 return prop.get(type);
	 }

	 /**
	  * Compares with one of the three OP_ codes; any other op yields false.
	  */
	 public static boolean checkValue(int condition1, byte op, int condition2){
		 boolean b = false;
		 switch(op){
		 case OP_BIGGER_OR_EQUAL: b = condition1 >= condition2; break;
		 case OP_SMALLER_OR_EQUAL: b= condition1 <= condition2; break;
		 case OP_EQUAL: b= condition1 == condition2; break;
		 }
		 return b;
	 }
	 
	 /**
	  * Comparison codes stored in CASE_NODE op slots and in mission prerequisites.
	  */
	 public static final byte OP_BIGGER_OR_EQUAL = 0;
	 public static final byte OP_EQUAL = 1;
	 public static final byte OP_SMALLER_OR_EQUAL = 2;
	 
	 /**
	  * Finishes first. When kind has bit 2 set (MISSION_START_NOTFINISH, 6, does), it first checks
	  * that fewer than 20 missions are held. At 20 or more it shows an alert, ends the whole
	  * script and leaves the mission unchanged. Otherwise the new state is written locally and
	  * reported with an ALTER control of code 82.
	  */
	 private void executeSetMission(){
		 finish();
		 short id = short0;
		 byte kind = byte0;
		 if((kind & 2) == 2) {
			 int count = Mission.getMissionCount();
			 if(count>=20) {
				 R.string stringRes = RClassReader.string;
				 MainView.alertLayer(Common.getText(R.string.TIPS), Common.getText(R.string.MISSION_FULL), false);
				 if(Event.currentEvent!=null) Event.currentEvent.finish();
				 return;
			 }
		}
		 //任务更新到本地
		 Mission.updatePlayerMissionState(kind, id);
		 //任务更新到显示层
		 if(World.myPlayer==null) return;
		 
		 Control c = Control.create_ALTER((byte)82, id, World.myPlayer.id, kind);
		 Control.eventResult.addElement(c);
	 }
	 

	 
	 /**
	  * Ends this node and the whole script. It then queues a JUMP control moving the player to map
	  * short0 at cell (short1, short2) and sends the main view to stage 11. The coordinates are
	  * cast to byte, so only values in -128..127 survive unchanged.
	  */
	 private void executeJumpMap(){
		 finish();
		 /**执行了传送就终止当前事件*/
		 if(Event.currentEvent!=null) Event.currentEvent.finish();
		 if(World.myPlayer==null) return;
		 short mapID = short0;
		 byte gx = (byte)short1;
		 byte gy = (byte)short2;
		 int id = World.myPlayer.id;
		 Control c = Control.create_JUMP(gx, gy, id, mapID);
		 Control.singleList.addElement(c);
		 setNextStage(11);
	 }
	 
	 /**
	  * Ends the script and starts path-finding from the player's cell to (short0, short1) on the
	  * current map, then sets World.isAutoSearchPath. createMissionEvent refuses to build battle
	  * NPC scripts while that flag is set.
	  */
	 private void executeSearchPath() {
		 finish();
		 /**执行了寻路就终止当前事件*/
		 if(Event.currentEvent!=null) Event.currentEvent.finish();
		 if(World.myPlayer==null) return;
		 int gx = (int)short0;
		 int gy = (int)short1;
		 World.searchPath(World.myPlayer.gx, World.myPlayer.gy, (byte)gx, (byte)gy, true);
		 World.isAutoSearchPath = true;
	 }
	 
	 /**
	  * Ends the script and sends a route request from the current map to cell (short1, short2) on
	  * map short0. It stores mission short3 and NPC int0 in World before sending.
	  */
	 private void executeMapSearchPath() {
		 finish();
		 /**执行了寻路就终止当前事件*/
		 if(Event.currentEvent!=null) Event.currentEvent.finish();
		 if(World.myPlayer==null) return;
		 short mapId = short0;
		 short gx = short1;
		 short gy = short2;
		 short missionId = short3;
		 int npcId = int0;
		 String msg = World.requestAutoSearchMapPath(World.map.mapID, mapId, gx, gy);
		 World.mapSearchMissId = missionId;
		 World.mapSearchNpcId = npcId;
		 World.doSend(msg);
	 }
	 
	 /**
	  * Serves ROOT_EVENT and the three CHANNEL types: steps the children in order and is done once
	  * the last one has finished.
	  */
	 private void executeChannel(){
		 boolean finish = executeAllSubEvents();
		 if(finish) this.executeResult = RESULT_DONE;

	 }
	 
	 /**
	  * A positive short0 is a mission id set by the mission builders and selects the reward-aware
	  * accept dialog. Plain menus made by create_MULTIPLE_CHOICE keep short0 at -1 and use the NPC
	  * talk menu.
	  */
	 private void executeMultipChoice(){
		 if(short0>0){
			 executeMultipChoice4AcceptMission();
		 }
		 else{
			 executeMultipChoice4NpcTalk();
		 }
	 }
	 /**
	  * Stages: 0 requests info for the mission's reward items, 1 waits for it and shows the
	  * dialog, 2 waits for the player, and 3 steps the chosen option's children and then finishes.
	  * Stage 2 has no case; handleMultipWinSelected moves it to 3, so nothing runs while the
	  * dialog is open.
	  */
	 private void executeMultipChoice4AcceptMission(){
		 switch(currentCount){
		 case 0: //根据任务的ID来获得任务的奖励物品，请求物品信息。
			 if(children==null || children.size()<=0) {
				 this.executeResult = RESULT_DONE;
				 return;
			 }
			 Mission mission = World.getMission(short0);
			 if(mission==null){
				 this.executeResult = RESULT_DONE;
				 return;
			 }
			 // A mission without reward items skips the request and goes straight to stage 1.
			 int itemIDList[][] = getRewardItemList(mission);
				if(itemIDList==null || itemIDList.length==0) {	
					currentCount++;
					break;
				}
				int ids[] = new int[itemIDList.length];
				for(int i=0;i<itemIDList.length;i++){
					ids[i] = itemIDList[i][0];
				}
				EventMissionView.setParameter(543, true);
				MainActivity.mainView.getItemInfo(ids);
				currentCount++;
				break;
		 case 1:
			 // Waits while the item info is still needed and the item list is empty.
			 boolean b = EventMissionView.isNeedLoadItemInfo() && EventMissionView.isItemListEmpty() ;
			 if(b) return;
			 
			 mission = World.getMission(short0);
			 // Prefers the player's own copy of the mission from myMissionList, matched by id, so
			 // its progress is what gets checked.
			 for(int i=0;i<Mission.myMissionList.length;i++){
				 Mission te = Mission.myMissionList[i];
				 if(te==null) continue;
				 if(te.id==mission.id){
					 mission = te;
					 break;
				 }
			 }
			 b = false;
			 if(mission!=null && Mission.isMissionStart(mission.id)){
				 b = Mission.isMissionCanComplete(mission, World.myPlayer);
			 }
			// A started mission that can be completed gets a type 9 dialog showing text0. Anything
			// else gets a type 543 dialog with the mission's not-started-ready text. Either way
			// stage 2 is only left through the player's choice.
			if(b){
				if(Common.isCanShowView()==false) return ;

				TableView etv = new EventMissionView(MainView.mainContext,this,(short)9,short0,short1,text0);
				choiceTableView = etv;
				if(etv!=null){
					etv.setListener(this);
					Message msg = MainView.addHandler.obtainMessage(50, choiceTableView);
					MainView.addHandler.sendMessage(msg);
				}
				currentCount++;
				return;
			}

			if(Common.isCanShowView()==false) return ;

			TableView etv2 = new EventMissionView(MainView.mainContext,this,(short)543,short0,short1,mission.dialogNotStartReady);
			choiceTableView = etv2;
			if(etv2!=null){
				etv2.setListener(this);
				Message msg = MainView.addHandler.obtainMessage(50, choiceTableView);
				MainView.addHandler.sendMessage(msg);
			}
			currentCount++;
			break;
		 case 3:	//等到选择结果以后，才进行分支操作
			 boolean finish = executeAllSubEvents();
			 if(finish!=true) return;
			 this.finish();
			 currentCount++;
			 break;
		 default:
		 }
	 }
	 
	 /**
	  * Stages: 0 builds and shows the option menu, and 1 waits for the choice.
	  * handleMultipWinSelected turns the choice into stage 2 after swapping in the chosen option's
	  * children, and stage 2 steps them until done.
	  */
	 private void executeMultipChoice4NpcTalk(){
		 String npcName = this.text0;
		 boolean finish;
		 switch(currentCount){
		 case 0: //根据子选项算出所有选项的内容和图标，显示选择框。
			 
					if(children==null || children.size()<=0) {
						this.executeResult = RESULT_DONE;
						return;
					}
					
					int childrenSize = children.size();
					
					// The arrays run parallel to the children. A null or non-CHOICE_RESULT child
					// leaves a null label and a zero icon at its index, so indexes still match the
					// selected row.
					String[] optionList = new String[childrenSize];
					byte[] optionTypeList = new byte[childrenSize];
					int[] optionIconList = new int[childrenSize];
					int[] optionTarget = new int[childrenSize];
					boolean haveText = false;
					haveText = npcName!=null && "".equals(npcName)!=true;
					String[] optionTextList = haveText ?new String[childrenSize]:null;
					
					for(int i=0;i<childrenSize;i++){
						Event chil = (Event)children.elementAt(i);
				
						if(chil==null) continue;
						if(chil.type!=Event.CHOICE_RESULT) continue;
						optionList[i] = chil.text0;
						optionTypeList[i] = chil.byte0;
						// The option's byte0 picks its icon; options for missions ready to
						// complete also get the complete prefix added to their label.
						if(optionTypeList[i]==MC_TYPE_MISSION_START){
							R.drawable drawableRes = RClassReader.drawable;
							optionIconList[i] = R.drawable.ipad_e6;
						}else if(optionTypeList[i]==MC_TYPE_MISSION_NOTSTART){
							R.drawable drawableRes = RClassReader.drawable;
							optionIconList[i] = R.drawable.mission_1;
						}else if(optionTypeList[i]==MC_TYPE_MISSION_CAN_COMPLETE){
							R.drawable drawableRes = RClassReader.drawable;
							optionIconList[i] = R.drawable.mission_2;
							R.string stringRes = RClassReader.string;
							optionList[i] = Common.getText(R.string.COMPLETE) + " &lt;" + optionList[i] + ">";
						}else if(optionTypeList[i]==MC_TYPE_SURPRISE){
							R.drawable drawableRes = RClassReader.drawable;
							optionIconList[i] = R.drawable.mission_1;
						}else if(optionTypeList[i]==MC_TYPE_BATTLE){
							R.drawable drawableRes = RClassReader.drawable;
							optionIconList[i] = R.drawable.ipad_icon_battle3;
						}else if(optionTypeList[i]==MC_TYPE_SHOP){
							R.drawable drawableRes = RClassReader.drawable;
							optionIconList[i] = R.drawable.icon_bg_33_1;
						}
						
						if(haveText)
							optionTextList[i] = npcName;
						// Item options keep their item id in optionTarget; when the first option
						// has one, the untitled menu uses the price tips title.
						if(chil.byte0==MC_TYPE_ITEM) {
							optionTarget[i] = chil.int0;
						}
					}
					// short1 holds the NPC id set by createMissionEvent. The NPC's sprite is
					// cloned and rotated for the menu, and the menu shows no portrait when the NPC
					// is not on this map.
					short id = this.short1;
					NPC tec = World.map.getNpcByID(id);
					String tname = "";
					GameSprite sp = null;
					if(tec!=null) {
						tname = tec.name;
						sp = GameSprite.cloneSprite(tec.playerSprite);
						if (sp != null){
							sp.setRotate(true);
							if(sp.nameID == 5166){
								sp.spriteX -= 22;	 //战士吊钱重新定位
							}
						}
					}

					// A non-empty text1, which is the NPC's welcome text when it was set, becomes
					// the menu title.
					if(this.text1!=null && "".equals(this.text1)!=true) {
						if(Common.isCanShowView()==false) return ;
						choiceTableView = new TableView(MainView.mainContext,(short)11,text1,tname,optionList,null,sp,optionIconList);
					}else {
						MainActivity.mainView.getFirstLayout();
						if(Common.isCanShowView()==false) return ;
						String choiceTitle;
						if(optionTarget[0]!=0){
								R.string stringRes = RClassReader.string;
								choiceTitle =  Common.getText(R.string.GET_PRICE_TIPS);
						} else {
							choiceTitle = null;
						}
						choiceTableView = new TableView(MainView.mainContext,(short)11,choiceTitle,tname,optionList,null,sp,optionIconList);
					}
					if(choiceTableView!=null){
						choiceTableView.setListener(this);
						Message msg = MainView.addHandler.obtainMessage(50, choiceTableView);
						MainView.addHandler.sendMessage(msg);
					}
					currentCount++;
			 break;

		 case 2:	//等到选择结果以后，才进行分支操作
			 finish = executeAllSubEvents();
			 if(finish!=true) return;
			 this.finish();
			 currentCount++;
		 }
	 }
	 
	 /**
	  * Null or blank text finishes at once. Otherwise the dialog is shown once and the node stays
	  * pending until processLayoutAction reports the player's response. When views cannot be shown
	  * yet it returns without counting and tries again next step.
	  */
	 private void executeShowText(){
		 if(text0==null) {
			 finish();
			 return;
		 }
		 if("".equals(text0.trim())){
			 finish();
			 return;
		 }
		 switch(currentCount){
		 case 0: //显示对话框
					short id = this.short1;
					NPC tec = World.map.getNpcByID(id);
					GameSprite sp = null;
					if(tec!=null) {
						sp = GameSprite.cloneSprite(tec.playerSprite);
		
						if (sp != null){
							sp.setRotate(true);
							if(sp.nameID == 5166){
								sp.spriteX -= 22;	 //战士吊钱重新定位
							}
						}
					}
					byte box_type = byte2;
					// short0 holds the mission id. A negative value selects a plain message dialog
					// (the helpers store -2 when there is no mission); otherwise a mission dialog
					// is used.
					boolean isOK = short0 < 0;
					if(isOK){
						if(Common.isCanShowView()==false) return ;
						MessageView etv = MessageView.TalktoNPCView(MainView.mainContext, (short)9, this.text0);
						if(etv!=null){
							etv.setListener(this);
							Message msg = MainView.addHandler.obtainMessage(12, etv);
							MainView.addHandler.sendMessage(msg);
						}
						currentCount++;
						return;
					}
					 
					if(Common.isCanShowView()==false) return ;
					choiceTableView = new EventMissionView(MainView.mainContext,this,(short)9,short0,short1,text0);
					if(choiceTableView!=null){
						choiceTableView.setListener(this);
						Message msg = MainView.addHandler.obtainMessage(50, choiceTableView);
						MainView.addHandler.sendMessage(msg);
					}
					currentCount++;
		 }
	 }
	 
	 /**
	  * Null or blank text finishes at once. Otherwise the toast is sent and the node finishes on
	  * the same step, so the script does not wait for it.
	  */
	 private void executeToast(){
		 if(text0==null) {
			 finish();
			 return;
		 }
		 if("".equals(text0.trim())){
			 finish();
			 return;
		 }
		 if(currentCount==0){
			 MainView.sendToastHandler(this.text0);
			 currentCount++;
			 finish();
		 }
	 }
	 
	 public void finish(){
		 this.executeResult = RESULT_DONE;
	 }
	 
	 public boolean isFinish(){
		 return this.executeResult == RESULT_DONE;
	 }
	 
	 /**
	  * Applies the chosen row. The menu's children are replaced by the children of the chosen
	  * CHOICE_RESULT, and the stage advances so the execute method starts stepping them. An
	  * out-of-range row sets children to null, which executeAllSubEvents treats as done.
	  * subEventIndex is still 0 here, because the menu never steps children before the choice.
	  * Example: choosing refuse in an accept/refuse menu takes refuse's null children, so the menu
	  * finishes on its next step.
	  */
	 private void handleMultipWinSelected(){
		 if(choiceTableView==null) return;
		 int r = choiceTableView.getSelectChoice();
		 if(children==null || children.size()<=0) return;
		 if(r <0 || r>= children.size()) {
			 children = null;
			 return;
		 }

		 Event e = (Event)children.elementAt(r);
		 children = e.children;
		 currentCount++;
	 }
	 
	 ///*****************************************静态创建事件的函数即类定义******************************************///
	 public static Event create_SHOW_TEXT(byte imageID, byte imagePosition
			 , byte type, String text, String title, short missionID){
		 // short0 carries the mission id that executeShowText uses to choose between a plain
		 // dialog and a mission dialog; the addShowText helpers set short1 afterwards.
		 Event e = new Event(SHOW_TEXT);
		 e.byte0 = imageID;
		 e.byte1 = imagePosition;
		 e.byte2 = type;
		 e.text0 = text;
		 e.text1 = title;
		 e.short0 = missionID;
		 return e;
	 }
	 
	 public static Event create_MULTIPLE_CHOICE_WITH_MISSION(byte imageID, byte imagePosition
			 , byte type, String text, String title, short missionID){
		 // text0 and text1 keep their create_SHOW_TEXT roles, and a positive missionID sends the
		 // menu down the mission-accept path.
		 Event e = new Event(MULTIPLE_CHOICE);
		 e.byte0 = imageID;
		 e.byte1 = imagePosition;
		 e.byte2 = type;
		 e.text0 = text;
		 e.text1 = title;
		 e.short0 = missionID;
		 return e;
	 }

	 /**
	  * A Vector passed to a factory becomes the child list as given, and its nodes get no parent
	  * links, unlike nodes added with add(). getRootEvent, getEventNPC and break nodes follow
	  * those links.
	  */
	 public static Event create_MULTIPLE_CHOICE(String text,Vector childrens){
		 Event e = new Event(MULTIPLE_CHOICE);
		 e.text0 = text;
		 e.children = childrens;
		 return e;
	 }
	 
	 public static Event create_CHOICE_RESULT(String text, Vector childs){
		 Event e = new Event(CHOICE_RESULT);
		 e.text0 = text;
		 // MC_TYPE_DEFAULT matches none of the icon cases in the NPC talk menu, so such options
		 // get no icon.
		 e.byte0 = MC_TYPE_DEFAULT;
		 e.children = childs;
		 return e;
	 }
	 
	 public static Event create_CHOICE_RESULT(String text,byte woodType ,  Vector childs){
		 Event e = new Event(CHOICE_RESULT);
		 e.text0 = text;
		 e.byte0 = woodType;
		 e.children = childs;
		 return e;
	 }
	 
	 public static Event create_CHOICE_RESULT(String text,byte woodType, int targetID ,  Vector childs){
		 Event e = new Event(CHOICE_RESULT);
		 e.text0 = text;
		 e.byte0 = woodType;
		 e.int0 = targetID;
		 e.children = childs;
		 return e;
	 }

	 /**
	  * The NPC is read at once, so it must not be null; its id is also kept in int0.
	  */
	 public static Event create_ROOT_EVENT(NPC npc, Vector childs){
		 Event e = new Event(ROOT_EVENT);
		 e.eventNPC = npc;
		 e.int0 = npc.id;
		 e.children = childs;
		 return e;
	 }
	 
	 public static Event create_JUMP_MAP(short mapID, short gx, short gy){
		 Event e = new Event(Event.JUMP_MAP);
		 e.short0 = mapID;
		 e.short1 = gx;
		 e.short2 = gy;
		 return e;
	 }
	 
	 public static Event create_SEARCH_PATH(short gx, short gy){
		 Event e = new Event(Event.SEARCH_PATH);
		 e.short0 = gx;
		 e.short1 = gy;
		 return e;
	 }
	 
	 public static Event create_MAP_SEARCH_PATH(short missionId, short mapId, short gx, short gy, int npcId){
		 Event e = new Event(Event.MAP_SEARCH_PAHT);
		 e.short0 = mapId;
		 e.short1 = gx;
		 e.short2 = gy;
		 e.short3 = missionId;
		 e.int0 = npcId;
		 return e;
	 }

	 
	 public static Event create_SET_MISSION(byte kind, short missionID){
		 Event e = new Event(Event.SET_MISSION);
		 e.byte0 = kind;
		 e.short0 = missionID;
		 return e;
	 }
	 
	 public static Event create_CHANGE_PLAYER_PROPERTY(byte type, byte type1, short value,short value2){
		 Event e = new Event(Event.CHANGE_PLAYER_PROPERTY);
		 e.byte0 = type;
		 e.byte1 = type1;
		 e.short0 = value;
		 e.short1 = value2;
		 return e;
	 }
	 
	 /**
	  * 创建分支节点，三个条件都满足时才执行子节点
	  */
	 public static Event create_CASE_NODE(byte type1, byte op1, byte type2, byte op2,byte type3,byte op3,short value1, short value2, short value3, short childrenCount,int id1,int id2,int id3, Vector children){
		 // Each slot is a group of type, op, value and id read by executeCase. Slot 1 uses byte0,
		 // byte1, short0 and int0; slot 2 uses byte2, byte3, short1 and int1; slot 3 uses byte4,
		 // byte5, short2 and int2. childrenCount is stored in short3.
		 Event e = new Event(Event.CASE_NODE);
		 e.byte0 = type1;
		 e.byte1= op1;
		 e.byte2= type2;
		 e.byte3 = op2;
		 e.byte4 = type3;
		 e.byte5 = op3;
		 e.short0 = value1;
		 e.short1 = value2;
		 e.short2 = value3;
		 e.short3 = childrenCount;
		 e.int0 = id1;
		 e.int1 = id2;
		 e.int2 = id3;
		 e.children = children;
		 return e;
	 }
	 
	 public static Event create_CHANNEL_PARALLEL(Vector childs){
		 Event e = new Event(Event.CHANNEL_PARALLEL);
		 e.children = childs;
		 return e;
	 }

	 public static Event create_CHANNEL(Vector childs){
		 Event e = new Event(Event.CHANNEL);
		 e.children = childs;
		 return e;
	 }
	 
	 public static Event create_CHANNEL_TRUE(Vector childs){
		 Event e = new Event(CHANNEL_TRUE);
		 e.children = childs;
		 return e;
	 }
	 
	 public static Event create_CHANNEL_FALSE(Vector childs){
		 Event e = new Event(CHANNEL_FALSE);
		 e.children = childs;
		 return e;
	 }
	 
	 public static Event create_END(){
		 Event e = new Event(Event.END);
		 return e;
	 }
	 
	 public static Event create_CHANNEL_EVENTPOINT(byte imageID, Vector childs){
		 Event e = new Event(Event.CHANNEL_EVENTPOINT);
		 e.byte0 = imageID;
		 e.children = childs;
		 return e;
	 }
	 
	 public static Event create_SYSTEM_MESSAGE(byte imageID, String text){
		 Event e = new Event(Event.SYSTEM_MESSAGE);
		 e.byte0 = imageID;
		 e.text0 = text;
		 return e;
	 }
	 
	 public static Event create_TOAST_MESSAGE(byte imageID, String text) {
		 Event e =  new Event(Event.TOAST_ALERT);
		 e.byte0 = imageID;
		 e.text0 = text;
		 return e;
	 }
	 
	 public static Event create_IF_NODE(Vector children){
		 Event e = new Event(Event.IF_NODE);
		 e.children = children;
		 return e;
	 }
	 
	 public static Event create_BREAK_NODE(){
		 Event e = new Event(Event.BREAK_NODE);
		 return e;
	 }
	 
	 public static Event create_TO_BATTLE(short battlePVEID, Vector children){
		 Event e = new Event(Event.TO_BATTLE);
		 e.short0 = battlePVEID;
		 e.children = children;
		 return e;
	 }
	 
	 /**
	  * Bag operation kinds stored in byte0; executeBagOp acts on BAG_OP_CHANGE.
	  */
	 public static final byte BAG_OP_CHANGE = 0;
	 public static final byte BAG_OP_SET = 1;
	 public static Event create_BAG_OP(byte type, short count,int id){
		 Event e = new Event(Event.BAG_OP);
		 e.byte0 = type;
		 e.short0 = count;
		 e.int0 = id;
		 return e;
	 }
	 
	 public static Event create_SHOP(short shopID){
		 Event e = new Event(Event.SHOP);
		 e.short0 = shopID;
		 return e;
	 }
	 
	 /**
	  * short0 is the count checked by isBagOpSuccess and int0 the item id. findAndExecuteChannel
	  * only branches when the children are exactly two, a CHANNEL_TRUE and a CHANNEL_FALSE.
	  */
	 public static Event create_IS_BAG_OP_SUCCESS(short size,int id, Vector childs){
		 Event e = new Event(Event.IS_BAG_OP_SUCCESS);
		 e.short0 = size;
		 e.int0 = id;
		 e.children = childs;
		 
		 return e;
	 }
	 
	 /**
	  * Creates the child list on first use and sets the child's parent link, which break nodes and
	  * getRootEvent depend on. A node added to a second parent has its link moved to the new one.
	  */
	 public void add(Event e){
		 if(this.children==null) this.children = new Vector();
		 this.children.addElement(e);
		 e.parent = this;
	 }

	 /**
	  * Option kinds kept in a CHOICE_RESULT's byte0; they pick the menu icon in
	  * executeMultipChoice4NpcTalk, and addMissionBranch uses them for mission options.
	  */
	 public static final byte MC_TYPE_DEFAULT = 0;
	 public static final byte MC_TYPE_SURPRISE = 1;
	 public static final byte MC_TYPE_MISSION_CAN_COMPLETE = 2;
	 public static final byte MC_TYPE_MISSION_NOTSTART = 3;
	 public static final byte MC_TYPE_MISSION_START = 4;
	 public static final byte MC_TYPE_ITEM = 5;
	 public static final byte MC_TYPE_BATTLE = 6;
	 public static final byte MC_TYPE_SHOP = 7;
	 /**
	  * Mission state flags: 1 not started, 2 started, 4 not finished, 8 finished. The combined
	  * values below are sums of two flags; for example 6 is 2+4 and 9 is 1+8. executeSetMission
	  * tests bit 2 of these values.
	  */
	 public static byte MISSION_NOTSTART = 1;
	 public static byte MISSION_START = 2;
	 public static byte MISSION_FINISH = 8;
	public static byte MISSION_NOTFINISH = 4;
	 
	public static byte MISSION_NOTSTART_NOTFINISH = 5;
	public static byte MISSION_NOTSTART_FINISH = 9;
	public static byte MISSION_START_NOTFINISH = 6;
	public static byte MISSION_START_FINISH = 10;
	 
	 /**
	  * When missions cannot be used yet, it sets Common.missionUpdateVersion and builds nothing.
	  * Otherwise it defers to createMissionEvent. A null result means no script for this NPC.
	  */
	 public static Event genEvent(NPC npc){
		 if(Common.canNotMission()) {
			 Common.missionUpdateVersion = true;
			 return null;
		 }
		 if(npc==null) return null;
		 Event event = createMissionEvent(npc);
		 return event;
	 }
	 /**
	  * 通过NPC，生成一个任务事件，或者普通的播放型事件
	  * @param npc
	  * @return
	  */
	public static Event createMissionEvent(NPC npc){
		// Menu order is: missions ready to complete, started missions, battles, new missions,
		// shops, map jumps, plain talk, then an exit option. A BLOCK_NPC gets a root with no
		// children, and a type 1 NPC skips the menu and goes straight to its first battle.
		if(npc==null) return null;
		if(npc==NPC.BLOCK_NPC){
			Event event = Event.create_ROOT_EVENT(npc, null);
			return event;
		}
		Event root = create_ROOT_EVENT(npc, null);
		byte missionState = -1;
		byte npcType = npc.type;
		Mission targetAcceptMission = null;
		if (npcType == 1) { //战斗型NPC，直接进入战斗
			// Returns null, so no script starts, while PK protection is on in the spanned arena,
			// during auto path-finding, or when the first battle id is missing or 0.
			if(MainView.checkPKprotected() && World.isSpannedArena==true) return null;
			if(World.isAutoSearchPath==true) return null;
			if (npc.battleIDList != null
					&& npc.battleIDList.length > 0) {
				short id = npc.battleIDList[0];
				if (id == 0) {
					return null;
				}
				addToBattle(root, id);
				addEnd(root);
				return root;
			} else {
				return null;
			}
		}
		// An NPC with blank welcome text and no talk, mission, jump, battle or shop branch gets no
		// script. npc.dialogWelcome must not be null here.
		boolean notNPCInfo = "".equals(npc.dialogWelcome.trim())
				&& NPC.hasTalk(npc) == false
				&& NPC.hasMissionBranch(npc) == false
				&& NPC.countJumpMapBranch(npc) <= 0
				&& NPC.countToBattleBranch(npc) <= 0
				&& NPC.countToShopBranch(npc) <= 0;
		if (notNPCInfo) {
			return null;
		}

		// Stays true only while the menu has no battle, shop, jump or talk option. Together with
		// the mission counts, it decides whether the menu can be skipped.
		boolean isOtherBranch  = true;

		//创建多选分支
		Event multipChoice = addMultipleChoice(root);
		multipChoice.short1 =(short)npc.id;
		// The welcome text becomes the menu title only when isShowWelcomeDialog is false.
		if(!npc.isShowWelcomeDialog){
			multipChoice.text1 = npc.dialogWelcome;
		}
		
		//检查任务
		int countNotReady = 0;
		int countReady = 0;
		// First pass: started missions that can now be completed. Missions are skipped if they are
		// completed and not repeatable, if their prerequisite fails, or if either binding trigger
		// check holds. Each match counts as ready.
		if (NPC.hasMissionBranch(npc)) {
			for (int i = 0; i < npc.missionList.size(); i++) {
				Mission mission = (Mission) npc.missionList.elementAt(i);
				if (mission == null)	continue;
				if (mission.isRepeatable || !Mission.isMissionComplete(mission.id)) {
					if (checkOneCase(mission.prereqType1, mission.prereqOp1,
							mission.prereqValue1, mission.prereqID1) == false) 
						continue;
					
					if (NPC.isTriggerCondition4MissionBingding1(mission, npc) == true) 
						continue;
					if (NPC.isTriggerCondition4MissionBingding2(mission, npc) == true) 
						continue;
					boolean activeMission = Mission.isMissionStart(mission.id);
					boolean activeComplete = Mission.isMissionComplete(mission.id);
					if(activeMission){
						if(activeComplete) continue;
						boolean b = Mission.isMissionCanComplete(Mission.getMyMission(mission.id), World.myPlayer);
						if(b==true){
							addMissionBranch(multipChoice, npc, mission , MC_TYPE_MISSION_CAN_COMPLETE);
							countReady++;
						}				
					}
				}
			}
			// Second pass, with the same filters: started, uncompleted missions that cannot be
			// completed yet. Each counts as not ready and is remembered as the single-mission
			// candidate.
			for (int i = 0; i < npc.missionList.size(); i++) {
				Mission mission = (Mission) npc.missionList.elementAt(i);
				if (mission == null)	continue;
				if (mission.isRepeatable || !Mission.isMissionComplete(mission.id)) {
					if (checkOneCase(mission.prereqType1, mission.prereqOp1,
							mission.prereqValue1, mission.prereqID1) == false) 
						continue;
					if (NPC.isTriggerCondition4MissionBingding1(mission, npc) == true) 
						continue;
					if (NPC.isTriggerCondition4MissionBingding2(mission, npc) == true) 
						continue;
					boolean activeMission = Mission.isMissionStart(mission.id);
					boolean activeComplete = Mission.isMissionComplete(mission.id);
					if(activeMission && !activeComplete){
						boolean b = Mission.isMissionCanComplete(Mission.getMyMission(mission.id), World.myPlayer);
						if(b) continue;
					}
					if(activeMission){
						missionState = MC_TYPE_MISSION_START;
						addMissionBranch(multipChoice, npc, mission , MC_TYPE_MISSION_START);
						countNotReady++;
						targetAcceptMission = mission;
					}
				}
			}
		}
		
		//检查可战pve
		if (NPC.countToBattleBranch(npc) > 0) {
			for (int i = 0; i < npc.battleIDList.length; i++) {
				if (NPC.hasToBattleBranch(npc, i) == false)
					continue;
				// Each battle, shop and jump option can require a mission in a given state; a
				// required mission id of 0 means no requirement.
				if (checkMissionState(npc.battleReqMissionIDList[i],
						npc.battleReqMissionStateList[i]) == false) 
					continue;
				String name = npc.menuBattleList[i];
				short missionID = npc.battleIDList[i];
				Event e = addChoice(multipChoice, name, MC_TYPE_BATTLE);
				addToBattle(e, missionID);
				addBreak(e);
				isOtherBranch = false;
			}
		}
		
		//检查新的任务
		if(NPC.hasMissionBranch(npc)) {
			for(int i=0;i<npc.missionList.size();i++){
				Mission mission = (Mission)npc.missionList.elementAt(i);
				if(mission==null) continue;
				if (mission.isRepeatable == false && Mission.isMissionComplete(mission.id)) continue;
				if(checkOneCase(mission.prereqType1,mission.prereqOp1,mission.prereqValue1,mission.prereqID1)==false) continue;
				if(NPC.isTriggerCondition4MissionBingding1(mission, npc)==true) continue;
				if(NPC.isTriggerCondition4MissionBingding2(mission, npc)==true) continue;
				boolean activeMission = Mission.isMissionStart(mission.id);
				boolean activeComplete = Mission.isMissionComplete(mission.id);
				if(activeMission){
					if(activeComplete) continue;
					boolean b = Mission.isMissionCanComplete(Mission.getMyMission(mission.id), World.myPlayer);
					if(b) continue;
				}
				if(activeMission) continue;
				missionState = MC_TYPE_MISSION_NOTSTART;
				addMissionBranch(multipChoice, npc, mission, MC_TYPE_MISSION_NOTSTART);
				countNotReady++;
				targetAcceptMission = mission;
			}
		}
		//检查商店
		if (NPC.countToShopBranch(npc) > 0 && World.isCanShowSkillShop()) {
			for (int i = 0; i < npc.shopIDList.length; i++) {
				if (NPC.hasToShopBranch(npc, i) == false)
					continue;
				if (checkMissionState(npc.shopReqMissionIDList[i],
						npc.shopReqMissionStateList[i]) == false)
					continue;
				String name = npc.menuShopList[i];
				short missionID = npc.shopIDList[i];
				
				Event e = addChoice(multipChoice, name, MC_TYPE_SHOP);
				addToShop(e, missionID);
				addBreak(e);
				isOtherBranch = false;
			}
		}
		
		// 检查传送,如果有传送，命名不变
		if (NPC.countJumpMapBranch(npc) > 0) {
			for (int i = 0; i < npc.jumpMapIDList.length; i++) {
				if (NPC.hasJumpMapBranch(npc, i) == false)
					continue;
				if (checkMissionState(npc.jumpMapReqMissionIDList[i],
						npc.jumpMapReqMissionStateList[i]) == false)
					continue;
				String name = npc.menuJumpMapList[i];
				short mapID = npc.jumpMapIDList[i];
				short gx = npc.jumpMapGxList[i];
				short gy = npc.jumpMapGyList[i];
				Event e = addChoice(multipChoice, name);
				addJumpMap(e, mapID, gx, gy);
				addBreak(e);
				isOtherBranch = false;
			}
		}
		// 检查普通文本对话
		if (NPC.hasTalk(npc)) {
			Event e = addChoice(multipChoice, npc.menuTalk);
			addShowText(e, npc.name, (byte) npc.icon, npc.dialogTalk, (short)npc.id);
			addBreak(e);
			isOtherBranch = false;
		}	

		/***
		 * 只有一个进行中的任务时直接进入判断
		 */
		if(isOtherBranch && countReady == 0 && countNotReady == 1) {
			Vector temp = multipChoice.children;
			if(!(temp == null || temp.size() <= 0))
			{
				root.children.removeElement(multipChoice);
			}
			
			
			addSingleMission(root, npc, targetAcceptMission, missionState);
			return root;
		}
		
		
		// With no options at all the menu is dropped, leaving a root with no children that
		// finishes on its first step. Otherwise an exit option is appended last.
		Vector children = multipChoice.children;
		if (children == null || children.size() <= 0) {
			// 无任何任务，购买，普通话的分支
			{
				root.children.removeElement(multipChoice);
			}
			return root;
		} else {
			// 有其他分支，退出
			{
				addQuitBranch(multipChoice);
			}
			return root;
		}
	}
	 
	/**
	 * Adds an IF with not-started, started and completed cases to the root, then an END. When
	 * isStartToFinish is set, the started and completed cases go into a second IF after the first.
	 * After the accept branch breaks out of the first IF, the second one is then checked in the
	 * same script, so play can go straight on to handing in.
	 */
	private static Event addSingleMission(Event parent, NPC npc, Mission mission, byte missionState) {
		Event branch = addIf(parent);
		
			if(mission.isStartToFinish==false)
			{
				Event branch1 = addMissionNotStart(branch, npc, mission);
				
				Event branch2 = addMissionStart(branch, npc, mission);
				Event branch3 = addMissionComplete(branch, npc, mission);
			}
			else
			{
				Event branch1 = addMissionNotStart(branch, npc, mission);
				Event branch2 = addIf(parent);
				Event branch3 = addMissionStart(branch2, npc, mission);
				Event branch4 = addMissionComplete(branch2, npc, mission);
			}	
		addEnd(parent);
		return branch;
	}
	
	/**
	 * Uses the same case layout as addSingleMission, but under a menu option labelled with the
	 * mission title and kind. The option ends with END, so finishing the mission flow ends the
	 * whole script.
	 */
	private static Event addMissionBranch(Event parent, NPC npc, Mission mission, byte missionState) {
		Event branch = addChoice(parent, mission.title, missionState);

			Event branch2 = addIf(branch);
			if(mission.isStartToFinish==false)
			{
				Event branch3 = addMissionNotStart(branch2, npc, mission);
				Event branch7 = addMissionStart(branch2, npc, mission);
				Event branch8 = addMissionComplete(branch2, npc, mission);
				
				addEnd(branch);
			}
			else
			{
				Event branch4 = addMissionNotStart(branch2, npc, mission);
				Event branch5 = addIf(branch);
				Event branch9 = addMissionStart(branch5, npc, mission);
				Event branch10 = addMissionComplete(branch5, npc, mission);
				
				addEnd(branch);
			}

		return branch;
	}
	
	/**
	 * Matches when the mission is not started and, for a non-repeatable mission, not completed
	 * either. Inside, an IF tries the ready branch (prerequisites met) before the not-ready
	 * fallback. A trailing break then ends the enclosing IF, so the started and completed cases
	 * are skipped.
	 */
	private static Event addMissionNotStart(Event parent, NPC npc, Mission mission)
	{
		short prereq0ID = mission.id;
		Event branch;
		Event branch2;
		if(mission.isRepeatable==false)
		{
			
			branch = create_CASE_NODE(
					(byte)87, Event.OP_EQUAL
					, (byte)88, Event.OP_EQUAL
					,(byte)-1,(byte)-1
					, (short)0,(short)0,(short)-1
					, (short)2
					,prereq0ID, prereq0ID,-1, null);
			parent.add(branch);
			
			branch2 = addIf(branch);
			addMissionNotStartReady(branch2, npc, mission);
			addMissionNotStartNotReady(branch2, npc, mission);
			addBreak(branch);
		}
		else {
			branch = create_CASE_NODE(
					(byte)87, Event.OP_EQUAL
					, (byte)-1, (byte)-1
					,(byte)-1,(byte)-1
					, (short)0,(short)-1,(short)-1
					, (short)1
					,prereq0ID, -1,-1, null);
			parent.add(branch);
			
			branch2 = addIf(branch);
			addMissionNotStartReady(branch2, npc, mission);
			addMissionNotStartNotReady(branch2, npc, mission);
			addBreak(branch);
		}
		
		return branch;
	}

	/**
	 * All its slots are empty, so this case always matches. It sits after the ready case in the
	 * same IF, so it only runs when the ready case did not break out first.
	 */
	private static Event addMissionNotStartNotReady(Event parent, NPC npc, Mission mission)
	{
		Event branch3 = create_CASE_NODE(
				(byte)-1, (byte)-1
				, (byte)-1, (byte)-1
				,(byte)-1,(byte)-1
				, (short)-1,(short)-1,(short)-1
				, (short)0
				, -1, -1,-1, null);
		parent.add(branch3);
		
		addShowText(branch3, npc.name, (byte)npc.icon, (byte)0, mission.dialogNotStartNotReady, (short)npc.id, mission.id);
		
		addBreak(branch3);
		
		return branch3;
	}
	
	/**
	 * Packs the mission's up to three prerequisites into the case slots in order, skipping any
	 * with a type of 0 or less; empty slots stay -1 and pass. Example: with only prereqType2 set,
	 * it goes into the first slot and count is 1.
	 */
	private static Event addMissionNotStartReady(Event parent, NPC npc, Mission mission)
	{
		short count = 0;
		byte prereqType0 = -1;
		short prereqValue0 = -1;
		int prereq0ID = -1;
		byte prereqOp0 = -1;
		
		byte prereqType1 = -1;
		short prereqValue1 = -1;
		int prereq1ID = -1;
		byte prereqOp1 = -1;
		
		byte prereqType2 = -1;
		short prereqValue2 = -1;
		int prereq2ID = -1;
		byte prereqOp2 = -1;
		
		if(mission.prereqType1 > 0) {
			prereqType0 = mission.prereqType1;
			prereqValue0 = mission.prereqValue1;
			prereq0ID = mission.prereqID1;
			prereqOp0 = mission.prereqOp1;
			count++;
		}
		
		if(mission.prereqType2 > 0) {
			prereqType1 = mission.prereqType2;
			prereqValue1 = mission.prereqValue2;
			prereq1ID = mission.prereqID2;
			prereqOp1 = mission.prereqOp2;
			count++;
		}
		
		if(mission.prereqType3 > 0) {
			prereqType2 = mission.prereqType3;
			prereqValue2 = mission.prereqValue3;
			prereq2ID = mission.prereqID3;
			prereqOp2 = mission.prereqOp3;
			count++;
		}
		
		Event branch4 = create_CASE_NODE(
				prereqType0, prereqOp0, prereqType1, prereqOp1,prereqType2,prereqOp2
				, prereqValue0,prereqValue1,prereqValue2
				, count
				, prereq0ID, prereq1ID,prereq2ID, null);
		parent.add(branch4);
		
		if(mission.hasTargetRewardText == true && !mission.hasAcceptMenu){
			getCompleteCondText(mission);
			getRewardText(mission);
		}
		
		// A single SET_MISSION node marks the mission started and not finished. In the accept-menu
		// form the same node is added under every accept option, and each add moves its parent
		// link to the latest option.
		Event e0 = create_SET_MISSION(MISSION_START_NOTFINISH, mission.id);
		
		// With an accept menu the player can pick accept, accept with a route when the target has
		// coordinates, or refuse, which has no children and ends the menu. Without a menu the
		// mission is accepted directly, followed by a toast and any route.
		if(mission.hasAcceptMenu) {			
			Event e  = addMultipleChoice(branch4);
			e.short0 = mission.id;
			e.short1 = (short)npc.id;
			// A kind of 1 adds a path search on the current map; a kind of 2 adds a cross-map
			// route request plus a separate transfer option that jumps maps.
			if(mission.targetMapGx != -1 && mission.targetMapGy != -1) {
				int kind = Mission.checekMissionSearchPathOrTransfer(mission);
				if(kind == 1) {
					Event e1 = addChoice(e, EventMissionView.MENU_OPTION_ACCEPT_SEARCH_PATH);
					e1.add(e0);
					if(mission.isStartToFinish==false)
					{
						R.string stringRes = RClassReader.string;
						String tip =  Common.getText(R.string.YOU_HAS_ACCEPT) 
								+ "《" + mission.title + "》";
						addToastMsg(e1, tip);
					}
					addSearchPath(e1, (short)mission.targetMapGx, (short)mission.targetMapGy);
				} else if(kind == 2) {
					Event e1 = addChoice(e, EventMissionView.MENU_OPTION_ACCEPT_SEARCH_PATH);
					e1.add(e0);
					if(mission.isStartToFinish==false)
					{
						R.string stringRes = RClassReader.string;
						String tip =  Common.getText(R.string.YOU_HAS_ACCEPT) 
								+ "《" + mission.title + "》";
						addToastMsg(e1, tip);
					}
					addMapSearchPath(e1, mission.id,(short)mission.targetMapID,(short)mission.targetMapGx, (short)mission.targetMapGy,mission.missionBindingNpcID);
					
					e1 = addChoice(e, EventMissionView.MENU_OPTION_ACCEPT_TRANSFER);
					e1.add(e0);
					if(mission.isStartToFinish==false)
					{
						R.string stringRes = RClassReader.string;
						String tip =  Common.getText(R.string.YOU_HAS_ACCEPT) 
								+ "《" + mission.title + "》";
						addToastMsg(e1, tip);
					}
					addJumpMap(e1, (short)mission.targetMapID, (short)mission.targetMapGx, (short)mission.targetMapGy);
				}
				
			}
			
			Event e1 = addChoice(e, EventMissionView.MENU_OPTION_ACCEPT);
			e1.add(e0);
			// The acceptance toast is only added when isStartToFinish is false.
			if(mission.isStartToFinish==false)
			{
				R.string stringRes = RClassReader.string;
				String tip =  Common.getText(R.string.YOU_HAS_ACCEPT) 
						+ "《" + mission.title + "》";
				addToastMsg(e1, tip);
			}
			addChoice(e, EventMissionView.MENU_OPTION_REFUSE);
		}
		else {
			branch4.add(e0);
			if(mission.isStartToFinish==false)
			{
				R.string stringRes = RClassReader.string;
				String tip =  Common.getText(R.string.YOU_HAS_ACCEPT) 
						+ "《" + mission.title + "》";
				addToastMsg(branch4, tip);
			}
			int kind = Mission.checekMissionSearchPathOrTransfer(mission);
			if(kind == 1){
				addSearchPath(branch4, (short)mission.targetMapGx, (short)mission.targetMapGy);
			}
			else if(kind == 2) {
				addMapSearchPath(branch4, mission.id,(short)mission.targetMapID,(short)mission.targetMapGx, (short)mission.targetMapGy,mission.missionBindingNpcID);
			}
		}
		
		// Ends the IF around the ready and not-ready cases once the mission has been accepted.
		addBreak(branch4);
		
		return branch4;
	}
	/**
	 * Matches a started, uncompleted mission. Its first child is the hand-in case, which needs all
	 * three targets done. If that case fails it finishes, and the not-finished text and break
	 * follow; a successful hand-in ends the script with END before reaching them.
	 */
	private static Event addMissionStart(Event parent, NPC npc, Mission mission)
	{
		Event branch5 = create_CASE_NODE(
				(byte)87, Event.OP_EQUAL
				, (byte)88, Event.OP_EQUAL
				,(byte)-1,(byte)-1
				, (short)1,(short)0,(short)-1
				, (short)2
				,mission.id, mission.id, -1, null);
		parent.add(branch5);
		
		//三个任务目标都完成
		Event branch6 = create_CASE_NODE(
				(byte)84, Event.OP_EQUAL
				, (byte)85, Event.OP_EQUAL
				,(byte)86,Event.OP_EQUAL
				, (short)1,(short)1,(short)1
				, (short)3
				,mission.id, mission.id, mission.id, null);
		
		addMissionStartFinish(branch6, npc, mission);
		
		addEnd(branch6);
		branch5.add(branch6);

		
		addMissionStartNotFinish(branch5, npc, mission);

		return branch5;
	}
	
	/**
	 * Builds the hand-in sequence in this order: a bag space check, then the finish dialog, which
	 * is a reward choice menu when some rewards have negative counts. Next come removal of
	 * collected target items, the experience, money, honor and contribution changes, item rewards
	 * with a summary toast, and finally marking the mission finished.
	 */
	private static Event addMissionStartFinish(Event parent, NPC npc, Mission mission)
	{
		int addCount = 0;
		int miusCount = 0;

			int[][] rewards = getRewardItemList(mission);
			int mius = 0;
			if(rewards!=null && rewards.length>0) {
				for(int i=0;i<rewards.length;i++) {
					if(rewards[i][1]>0){
						addCount++;
					}else if(rewards[i][1]<0){
						miusCount++;
					}
				}
			}
			
		// All the negative-count rewards together need one slot, since only one of them is chosen.
		mius = miusCount>0?1:0;
		
		// Needs addCount + mius free slots, so the case matches when free slots are at most one
		// fewer. Example: two fixed items plus a choice need 3 slots; with 2 free, 2 <= 2 matches,
		// a system message shows and the script ends before any reward is given.
		if(addCount + mius > 0) {
			//背包空位不足时提示并结束
			Event branch0 = create_CASE_NODE(
					(byte)89, Event.OP_SMALLER_OR_EQUAL
					, (byte)-1, (byte)-1
					,(byte)-1,(byte)-1
					, (short)(addCount + mius - 1),(short)-1,(short)-1
					, (short)1
					,-1, -1, -1, null);
			parent.add(branch0);
			
			R.string stringRes = RClassReader.string;
			String text = Common.getText(R.string.STORE_NOT_ENGOUTH_INFO_START)
			    + (addCount+mius) + Common.getText(R.string.STORE_NOT_ENGOUTH_INFO_END);
			
			addSysMsg(branch0, text);
			
			addEnd(branch0);
		}

		if(miusCount>0) {
			
			// Each negative-count reward becomes a menu option that adds the positive count of
			// that item.
			Event branch = addMultipleChoicewithMission(parent, npc.name, (byte)npc.icon, (byte)0, mission.dialogStartFinish, (short)npc.id, mission.id);
			if(rewards!=null && rewards.length>0) {
				for(int i=0;i<rewards.length;i++) {
					int id = rewards[i][0];
					final int countForMius = -rewards[i][1];
					if(rewards[i][1]<0){
						addItemChoice(branch, id, countForMius, mission);
					}
				}
			}
			
		}
		else{
			
		addShowText(parent, npc.name , (byte)npc.icon, (byte)0, mission.dialogStartFinish, (short)npc.id, mission.id);
		 
		}
		// Targets with ids from 10000 to 59999 are items, and their required counts are taken out
		// of the bag on hand-in.
		if(mission.targetID1>9999 && mission.targetID1 <= 59999){
			Event e = create_BAG_OP(BAG_OP_CHANGE, (short)-mission.targetCount1, mission.targetID1);
			parent.add(e);
		}
		if(mission.targetID2>9999 && mission.targetID2 <= 59999){
			Event e = create_BAG_OP(BAG_OP_CHANGE, (short)-mission.targetCount2, mission.targetID2);
			parent.add(e);
		}
		if(mission.targetID3>9999 && mission.targetID3 <= 59999){
			Event e = create_BAG_OP(BAG_OP_CHANGE, (short)-mission.targetCount3, mission.targetID3);
			parent.add(e);
		}
		
		StringBuffer sb = new StringBuffer();
		
		// The reward amount goes into short1 through the last argument of
		// create_CHANGE_PLAYER_PROPERTY, which is the field executeChangePlayerProperty applies.
		// sb collects the text for the summary toast.
		if(mission.rewardExp > 0) {
			Event e = create_CHANGE_PLAYER_PROPERTY((byte)11,(byte)0,(short)0, (short)mission.rewardExp);

			parent.add(e);
			
			R.string stringRes = RClassReader.string;
			sb.append(Common.getText(R.string.EXP_ADD) + mission.rewardExp + Common.getText(R.string.POINT));
		}
		if(mission.rewardMoney2 > 0 || mission.rewardMoney3 > 0) {
			if(sb.length() != 0)
				sb.append("\n");
			
			if(mission.rewardMoney2 > 0) {
				Event e = create_CHANGE_PLAYER_PROPERTY((byte)16,(byte)0,(short)0, mission.rewardMoney2);
				parent.add(e);
				R.string stringRes = RClassReader.string;
				sb.append(Common.getText(R.string.ADD) + Common.getText(R.string.MONEY2) + mission.rewardMoney2 + "\n");
			}
			if(mission.rewardMoney3 > 0) {
				Event e = create_CHANGE_PLAYER_PROPERTY((byte)17,(byte)0,(short)0, mission.rewardMoney3);
				parent.add(e);

				R.string stringRes = RClassReader.string;
				sb.append(Common.getText(R.string.ADD) + Common.getText(R.string.MONEY3) + mission.rewardMoney3 + "\n");
			}
		}
		if (mission.rewardHonor != 0) {
			Event e = create_CHANGE_PLAYER_PROPERTY((byte)96,(byte)0,(short)0, mission.rewardHonor);
			parent.add(e);
			R.string stringRes = RClassReader.string;
			sb.append(Common.getText(R.string.CREDIT) + (mission.rewardHonor>0?"+":"") + mission.rewardHonor + "\n");
		}
		if (mission.rewardContribute != 0) {
			Event e = create_CHANGE_PLAYER_PROPERTY((byte)95,(byte)0,(short)0, mission.rewardContribute);
			parent.add(e);
			R.string stringRes = RClassReader.string;
			sb.append(Common.getText(R.string.COUNTRY_CONTRIBUTE) + (mission.rewardContribute>0?"+":"") + mission.rewardContribute);
		}
		
		
		// Fixed item rewards are added to the bag and listed under the item heading after the
		// other rewards. The toast is only added when the combined text is not empty.
		if(addCount > 0) {
			if(rewards!=null && rewards.length>0) {
				String itemName = "";
				for(int i=0;i<rewards.length;i++) {
					int id = rewards[i][0];
					final int countForAdd = rewards[i][1];
					if(rewards[i][1] > 0){
						itemName += Mission.getRewardName(mission, id) + " x " + countForAdd + '\n';
						Event e = create_BAG_OP(BAG_OP_CHANGE, (short)countForAdd, id);
						parent.add(e);
					}
				}
				String s = "";
				if(sb.length()>0)
					s = sb.toString();
				if("".equals(itemName)!=true){
					R.string stringRes = RClassReader.string;
					s+=Common.getText(R.string.FAST_AWARD_ITEM)+":\n"+itemName;
				}
				if("".equals(s)!=true)
					addToastMsg(parent, s);
			}
			else {
				if("".equals(sb.toString())!=true)
					addToastMsg(parent, sb.toString());
			}
		}
		else {
			if("".equals(sb.toString())!=true)
				addToastMsg(parent, sb.toString());
		}
		
		// Marks the mission not started and finished; the completed case tests this with its
		// mission-complete check.
		Event e = Event.create_SET_MISSION(MISSION_NOTSTART_FINISH, mission.id);
		parent.add(e);
		
		return parent;
	}
	
	/**
	 * The label shows " x count" only when more than one item is given.
	 */
	private static Event addItemChoice(Event parent, int id, int count, Mission mission) {
		String itemName = Mission.getRewardName(mission, id);
		String text = count>1?itemName+" x "+count:itemName;	
		Event c = addChoice(parent, text, MC_TYPE_ITEM, id);
		Event e = create_BAG_OP(BAG_OP_CHANGE, (short)count, id);
		c.add(e);
		
		return c;
		
	}
	
	/**
	 * Shows the not-finished dialog, then breaks out so the later cases of the IF are skipped.
	 */
	private static void addMissionStartNotFinish(Event parent, NPC npc, Mission mission)
	{
		addShowText(parent, npc.name, (byte)npc.icon, (byte)0, mission.dialogStartNotFinish, (short)npc.id, mission.id);
		
		addBreak(parent);
	}
	/**
	 * Matches a completed mission, shows its completed dialog and breaks out.
	 */
	private static Event addMissionComplete(Event parent, NPC npc, Mission mission)
	{
		Event branch11;
		branch11 = create_CASE_NODE(
				(byte)88, Event.OP_EQUAL
				, (byte)-1, (byte)-1
				,(byte)-1,(byte)-1
				, (short)1,(short)-1,(short)-1
				, (short)1
				, mission.id, -1,-1, null);
		parent.add(branch11);
		
		addShowText(branch11, npc.name, (byte)npc.icon, (byte)0, mission.dialogComplete, (short)npc.id, mission.id);
		addBreak(branch11);
		
		return branch11;
	}
	private static Event addIf(Event parent)
	{
		Event branch1 = create_IF_NODE(null);
		
		parent.add(branch1);
		
		return branch1;
	}
	
	private static Event addBreak(Event parent)
	{
		Event e = create_BREAK_NODE();
		parent.add(e);
		return e;	
	}
	/**
	 * The exit option holds only an END, so choosing it ends the whole script.
	 */
	private static Event addQuitBranch(Event parent)
	{
		R.string stringRes = RClassReader.string;
		String text = Common.getText(R.string.EXIT);
		
		
		Event e = addChoice(parent, text);
		addEnd(e);
		return e;
	}
	private static Event addEnd(Event parent)
	{
		Event e = create_END();
		parent.add(e);
		return e;	
	}
	private static Event addChoice(Event parent, String text)
	{
		Event e = create_CHOICE_RESULT(text, null);
		parent.add(e);
		return e;
	}
	private static Event addChoice(Event parent, String text , byte type)
	{
		Event e = create_CHOICE_RESULT(text,type, null);
		parent.add(e);
		return e;
	}
	
	private static Event addChoice(Event event, String name, byte imageID, int targetID) {
		Event e = create_CHOICE_RESULT(name, imageID, targetID,  null);
		event.add(e);
		return e;
	}
	
	private static Event addMultipleChoice(Event parent)
	{
		Event e = create_MULTIPLE_CHOICE("", null);
		parent.add(e);
		return e;		
	}
	private static Event addMultipleChoice(Event parent, String title)
	{
		Event e = create_MULTIPLE_CHOICE(title, null);
		parent.add(e);
		return e;
	}
	/**
	 * text0 gets subTitle and text1 gets title, the same roles as in create_SHOW_TEXT. position is
	 * stored in byte2, and the type argument is not stored.
	 */
	private static Event addMultipleChoicewithMission(Event parent, String title, byte imageID, byte position, String subTitle, short type, short missionID)
	{
		Event e = create_MULTIPLE_CHOICE_WITH_MISSION(imageID, (byte)0, position, subTitle, title, missionID);
		parent.add(e);
		return e;
	}
	
	/**
	 * 往系统消息框里面输出一段话
	 * @param parent
	 * @param text
	 * @return
	 */
	public static Event addSysMsg(Event parent, String text){
		Event e = Event.create_SYSTEM_MESSAGE((byte)0, text);
		parent.add(e);
		return e;
	}
	
	/**
	 * Toasts finish on the step they are shown, so they never hold up the nodes after them.
	 */
	public static Event addToastMsg(Event parent, String text) {
		Event e = Event.create_TOAST_MESSAGE((byte)0, text);
		parent.add(e);
		return e;
	}
	
	/**
	 * The value passed as missionID is stored in short1, which the show-text step looks up as an
	 * NPC id; the callers here pass npc.id. nMissionId goes into short0 and gives a mission dialog
	 * when it is not negative.
	 */
	public static Event addShowText(Event parent, String title,byte imageID,byte type, String text,short missionID ,short nMissionId){
		Event e = Event.create_SHOW_TEXT(imageID, (byte)0,type, text, title, nMissionId);
		e.short1 = missionID;
		parent.add(e);
		return e;
	}
	
	/**
	 * Stores -2 as the mission id, so this dialog is always a plain message.
	 */
	public static Event addShowText(Event parent, String title,byte imageID,byte type, String text,short missionID){
		Event e = Event.create_SHOW_TEXT(imageID, (byte)0,type, text, title, (short)-2);
		e.short1 = missionID;
		parent.add(e);
		return e;
	}
	
	public static Event addShowText(Event parent, String title,byte imageID, String text,short missionID){
		return addShowText(parent, title, imageID, (byte)0, text, missionID);
	}
	
	public static Event addJumpMap(Event parent, short mapID, short gx, short gy){
		Event e = Event.create_JUMP_MAP(mapID, gx, gy);
		parent.add(e);
		return e;
	}
	
	public static Event addSearchPath(Event parent, short gx, short gy) {
		Event e = Event.create_SEARCH_PATH(gx, gy);
		parent.add(e);
		return e;
	}
	public static Event addMapSearchPath(Event parent,short missionId, short mapId, short gx, short gy, int npcId) {
		Event e = Event.create_MAP_SEARCH_PATH(missionId, mapId, gx, gy, npcId);
		parent.add(e);
		return e;
	}
	
	public static Event addToBattle(Event parent, short battlePVEID){
		Event e = create_TO_BATTLE(battlePVEID, null);
		parent.add(e);
		return e;
	}
	
	public static Event addToShop(Event parent, short shopID){
		Event e = create_SHOP(shopID);
		parent.add(e);
		return e;
	}
	
	/**
	 * Ids 4001 and 4002 have fixed labels, and 4002 shows the count times 100, so a count of 3
	 * displays 300. Other targets get the getTargetStr word, the name, and " x count" when the
	 * count is positive. Each line ends with a newline.
	 */
	public static String getTargetCountString(int targetID, int targetCount, String targetName){
		if(targetID == 4001) {
			R.string stringRes = RClassReader.string;
			return Common.getText(R.string.CREDIT)+">"+targetCount + '\n';
		} else if(targetID == 4002)  {
			R.string stringRes = RClassReader.string;
			return Common.getText(R.string.COUNTRY_CONTRIBUTE)+">"+ (100 * targetCount) + '\n';
		}
		return getTargetStr(targetID)+" "+targetName
				+( targetCount>0? (" x "+targetCount):"")
				+'\n';
	}
	
	/**
	 * Returns "--" for a null mission. The heading is only written when at least one target id is
	 * positive.
	 */
	public static String getCompleteCondText(Mission mission){
		if(mission==null) return "--";
		StringBuffer sb = new StringBuffer();
		
		if(mission.targetID1 > 0|| mission.targetID2>0 || mission.targetID3>0) {
			R.string stringRes = RClassReader.string;
			sb.append(Common.getText(R.string.TARGET));
			sb.append(":");
			sb.append('\n');
		}
		if(mission.targetID1 > 0) {
			sb.append(getTargetCountString(mission.targetID1, mission.targetCount1, mission.targetName1));
		}
		if(mission.targetID2>0){
			sb.append(getTargetCountString(mission.targetID2, mission.targetCount2, mission.targetName2));
		}
		if(mission.targetID3>0){
			sb.append(getTargetCountString(mission.targetID3, mission.targetCount3, mission.targetName3));
		}
		return sb.toString();
	}
	
	/**
	 * Lists experience, money and positive-count items, then, after a blank line, the
	 * negative-count items with their counts made positive.
	 */
	public static String getRewardText(Mission mission){
		if(mission==null) return "--";
		StringBuffer sb = new StringBuffer();
		
		if(mission.rewardExp>0){
			sb.append(Common.getAttrStr(11)+":"+mission.rewardExp);
			sb.append('\n');
		}
		if(mission.rewardMoney2>0){
			R.string stringRes = RClassReader.string;
			sb.append(Common.getText(R.string.MONEY2)+":"+mission.rewardMoney2);
			sb.append('\n');
		}
		if(mission.rewardMoney3>0){
			R.string stringRes = RClassReader.string;
			sb.append(Common.getText(R.string.MONEY3)+":"+mission.rewardMoney3);
			sb.append('\n');
		}
		
		int[][] rewards = getRewardItemList(mission);
		if(rewards!=null && rewards.length>0) {
			int offCount = 0;
			for(int i=0;i<rewards.length;i++) {
				int id = rewards[i][0];
				int count = rewards[i][1];
				if(id>0 && count>0) {
					sb.append(Mission.getRewardName(mission, id)+" x "+count + '\n');
				}
				if(id>0 && count<0) {
					offCount++;
				}
			}
			if(offCount>0) {
				sb.append('\n');
				for(int i=0;i<rewards.length;i++) {
					int id = rewards[i][0];
					int count = rewards[i][1];
					if(id>0 && count<0) {
						sb.append(Mission.getRewardName(mission, id)+" x "+(-count) + '\n');
					}
				}
			}
		}

		return sb.toString();
	}
	
	/**
	 * Compacts the four reward slots that have positive ids into {id, count} pairs, in slot order.
	 * It returns an empty array rather than null when there are no rewards. Example: with only
	 * slots 2 and 4 set, the result has length 2 and holds slot 2 first, then slot 4.
	 */
	public static int[][] getRewardItemList(Mission mission){
		if(mission==null) return null;
		int [][] temp = new int[4][];
		int count = 0;
		if(mission.rewardID1>0) {
			temp[count++] = new int[]{mission.rewardID1, mission.rewardCount1};
		}
		if(mission.rewardID2>0) {
			temp[count++] = new int[]{mission.rewardID2, mission.rewardCount2};
		}
		if(mission.rewardID3>0) {
			temp[count++] = new int[]{mission.rewardID3, mission.rewardCount3};
		}
		if(mission.rewardID4>0) {
			temp[count++] = new int[]{mission.rewardID4, mission.rewardCount4};
		}
		int[][] rewards = new int[count][];
		System.arraycopy(temp, 0, rewards, 0, count);
		return rewards;
	}
	
	/**
	 * Ids 1 to 3999, 5000 to 9999 and 10000 to 59999 each have their own word; any other id yields
	 * an error text with the id.
	 */
	public static String getTargetStr(int targetID) {
		if(targetID>=1 && targetID<= 3999){
			R.string stringRes = RClassReader.string;
			return Common.getText(R.string.MISSION_COMPLETE);
		}
		if(targetID>=5000 && targetID<= 9999) {
			R.string stringRes = RClassReader.string;
			return Common.getText(R.string.DESTROY);
		}
		if(targetID>=10000 && targetID<= 59999) {
			R.string stringRes = RClassReader.string;
			return Common.getText(R.string.GAIN);
		}
		R.string stringRes = RClassReader.string;
		return Common.getText(R.string.ERROR)+"--"+targetID;
	}
	
	/**
	 * Follows parent links upward and returns this node when there is no parent, so the result is
	 * never null.
	 */
	public Event getRootEvent(){
		Event e = this;
		while(e.parent != null){
			e = e.parent;
		}
		return e;
	}
	
	public NPC getEventNPC(){
		Event root = getRootEvent();
		if(root == null) return null;
		return root.eventNPC;
	}
	
	/**
	 * A mission id of 0 means no requirement; otherwise the player's state for that mission must
	 * equal state exactly.
	 */
	public static boolean checkMissionState(short missionID, byte state){
		if(missionID == 0) return true;
		
		return Mission.getMyMissionState(missionID)==state;
	}

	/**
	 * Callback from the dialogs this node posted. Each handled action removes the dialog through
	 * MainView.decHandler and then sends message 2001. Action 2 on a SHOW_TEXT node clears
	 * currentEvent and returns without finishing the node, which stops the whole script. Otherwise
	 * actions 1 and 2 finish a plain node or apply a menu choice, and action 2 also clears
	 * currentEvent. Actions 14 and 18 clear currentEvent, and 18 also requests PVP match info.
	 */
	@Override
	public void processLayoutAction(MMO2LayOut layout, int action) {

		if(action==2 && type==SHOW_TEXT)
		{
			Message msg=null;
			if(layout instanceof TableView)
			{
				msg=MainView.decHandler.obtainMessage(50, layout);
			} else if(layout instanceof MessageView) {
				msg=MainView.decHandler.obtainMessage(12, layout);
			}
			
			MainView.decHandler.sendMessage(msg);
			msg = MainView.decHandler.obtainMessage(2001);
			MainView.decHandler.sendMessage(msg);
			currentEvent = null;
			currentCount = 0;
			
			return;
		}
		else if(action == 1 || action == 2) {

			Message msg=null;
			if(layout instanceof TableView)
			{
				msg=MainView.decHandler.obtainMessage(50, layout);
			}
			else if(layout instanceof MessageView) {
				msg = MainView.decHandler.obtainMessage(12, layout);
			}
			if(action == 2)
			{
				currentEvent = null;
				currentCount = 0;

			}
			MainView.decHandler.sendMessage(msg);
			
			msg = MainView.decHandler.obtainMessage(2001);
			MainView.decHandler.sendMessage(msg);

			if(type != MULTIPLE_CHOICE)
			{
				finish();
			}
			else
			{
				handleMultipWinSelected();
			}
		}

		// A separate if, so it is checked even after the branch above has run.
		if(action==14)
		{
			Message msg=null;
			if(layout instanceof TableView)
			{
				msg=MainView.decHandler.obtainMessage(50, layout);
			} else if(layout instanceof MessageView) {
				msg=MainView.decHandler.obtainMessage(12, layout);
			}
			
			MainView.decHandler.sendMessage(msg);
			msg = MainView.decHandler.obtainMessage(2001);
			MainView.decHandler.sendMessage(msg);
			currentEvent = null;
			currentCount = 0;
		} 
		else if(action==18) {
			Message msg=null;
			if(layout instanceof TableView)
			{
				msg=MainView.decHandler.obtainMessage(50, layout);
			}

			MainView.decHandler.sendMessage(msg);
			
			msg = MainView.decHandler.obtainMessage(2001);
			MainView.decHandler.sendMessage(msg);
			currentEvent = null;
			currentCount = 0;
			
			/**PVP 匹配信息*/
			 World.doSend(World.requestBrowseMatchInfo());
			 MainView.setLoadingConnState(47);

		}
	}

	/**
	 * Advances this node's stage counter by one from outside the execute methods.
	 */
	public void nextCount() {
		currentCount++;
	}


	@Override
	public void processLayoutClose(MMO2LayOut layout) {
	}


	public void initMissionItemInfo(String text) {
	}

}
