/*
 * Models a map NPC (non-player character) and its menu branches. loadNPC builds each NPC from a
 * byte stream with fromBytes: bit 0x01 covers map-resource fields, bit 0x02 covers server
 * missions. It calls init when map fields were read, to set the sprite, position and wander
 * origin. logic runs once per frame: it plays a reappear countdown, then runs the queued Control
 * commands in controlList, and otherwise plans a random walk. Menu code uses the static branch
 * helpers and getMissionSign. The static fields isTriggerBattle and hide_npcid are shared by every
 * NPC.
 */
package caltetec.android.main;

import com.alteto.quick.MainActivity;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import caltetec.android.aniObject.GameSprite;
import caltetec.android.map.Map;
import caltetec.android.view.MainLayout;

public class NPC extends Model
{
    /**
     * Single shared instance made with the default constructor, so its type is 0 and all lists are
     * null.
     */
    public static final NPC BLOCK_NPC    = new NPC();
    public static final int MOVE_MIN_INTERVAL = 2;  // 单位：秒
    public static final int MOVE_MAX_INTERVAL = 5;  // 单位：秒
    /**
     * Shared by all NPCs through setTriggerBattle; when false, checkAroundEvent starts no contact
     * event.
     */
    private static boolean isTriggerBattle = true; //判断是否可以触发战斗

    public static final byte TRIGGER_TYPE_FIRE = 1;
    public static final byte TRIGGER_TYPE_CONTACT = 2;
    public static final byte TRIGGER_TYPE_AROUND = 3;
    public static final byte TRIGGER_TYPE_NO_CHANGE = 4;

    public static final byte MOVE_TYPE_STAND  = 0;
    public static final byte MOVE_TYPE_MOVE   = 1;
    public static final byte MOVE_TYPE_NOCHANGE  = 2;

    // getLocationOnScreen 的位置类型
    public static final int NPC_S_GRID = 0;
    public static final int NPC_S_GRID_CENTER = 1;
    public static final int NPC_S_GRID_TOP = 2;
    public static final int NPC_S_GRID_TOP_CENTER = 3;
    
    public static int PLAYER_INITIAL_STATE_MAN = 8183;
    public static int hide_npcid = 0;
    public static int PLAYER_INITIAL_STATE_WOMAN = 8182;
    
    /**
     * Starts at -1, which matches none of the TRIGGER_TYPE constants, until fromBytes reads a
     * value.
     */
    public byte trigger   = -1;

    /**
     * FIFO queue of head-turn and move commands; executeControl runs only element 0 and removes it
     * once it reports success.
     */
    private Vector controlList = new Vector();   // 命令列表

    public short[] missionIDList; // 任务列表
    /**
     * jumpMap*, battle* and shop* arrays are parallel: fromBytes sizes each family from one count
     * byte, and the has*Branch helpers index them together.
     */
    public short[] jumpMapIDList;
    public short[] battleIDList;
    public short[] shopIDList;
    
    public byte[] battleReqMissionStateList;
    public byte[] jumpMapReqMissionStateList;
    public byte[] shopReqMissionStateList;
    
    public short[] battleReqMissionIDList;
    public short[] jumpMapReqMissionIDList;
    public short[] shopReqMissionIDList;
    
    public short[] jumpMapGxList;
    public short[] jumpMapGyList;

    public boolean isPenetrable = false;
    public boolean isValidble = true;
    
    /**
     * Holds only non-null missions parsed from server data; needGetExtra compares its size with
     * missionIDList.
     */
    public Vector missionList = new Vector(); // 从服务器数据中取得的任务
    public Vector checkMissionList = new Vector(); 
    public String menuMission = "";
    public String menuTalk = "";
    public String dialogTalk = "";
    public String dialogWelcome = ""; 
    public String[] menuJumpMapList;
    public String[] menuBattleList;
    public String[] menuShopList;
    public boolean isHasJump = false;
    
    public byte   moveType = MOVE_TYPE_STAND;
    public short  rangeX   = 0;    // 单位：横向格子数
    public short  rangeY   = 0;    // 单位：纵向格子数
    /**
     * Wander origin set by init; setRandomMovePath keeps every step within rangeX/rangeY grids of
     * it.
     */
    public int  sourceGx = 0;    // 单位：源gx
    public int  sourceGy = 0;    // 单位：源gy

    /**
     * Time stamp written by updateNextMoveTime; setRandomMovePath waits a random interval measured
     * from it.
     */
    private long nextMoveTime = 0;
    protected boolean isVisible = true;
    public boolean isShowWelcomeDialog = false;
    
    public static final byte MAX_STATUC_ICON = 4;
    public static final byte STATUS_ICON_NONE = 0;
    public static final byte STATUS_ICON_WEAPON = 1;
    public static final byte STATUS_ICON_ARMOR  = 2;
    public static final byte STATUS_ICON_TOOL   = 3;
    public static final byte STATUS_ICON_PET   = 4;
    public static final byte STATUS_ICON_FINGER = 5;
    public byte statusIcon = NPC.STATUS_ICON_NONE;
    /**
     * -1 means no countdown; hide sets 1000, and logic counts it down one per frame before the NPC
     * reappears.
     */
    public short comeOutCounter = -1;

    public NPC()
    {	
    	this.type = 0;
    }

    /**
     * Returns 1 when a started mission can be completed, 3 when a started one cannot, 0 when an
     * unstarted mission is open, else 2. Started missions return at once, while an unstarted one
     * only sets 0 and the loop goes on. For example, with [B unstarted, C started but not
     * completable], B sets 0 and then C returns 3.
     */
    public int getMissionSign(){
    	int sign = 2;
    	if(this.missionIDList != null && this.missionIDList.length>0){
    		for(int i=0,length=this.missionIDList.length; i<length; i++){
		    	short missionID = missionIDList[i];
		    	Mission bindingMission = Mission.getMyMission(missionID);
		    	// Skips missions that isTriggerCondition4MissionBingding1 or 2 match for this NPC;
		    	// both accept a null mission and return false.
		    	if(isTriggerCondition4MissionBingding1(bindingMission, this) || isTriggerCondition4MissionBingding2(bindingMission, this)){
					continue;
				}
		    	
    			// checkMissionList is filled in the same order as missionIDList, so index i pairs
    			// the ID with its prerequisite record; only the first prerequisite is tested here.
    			if(i<this.checkMissionList.size()){
    				Mission mission = (Mission)this.checkMissionList.elementAt(i); 
	    			if(mission==null || isTriggerCondition4MissionBingding1(mission, this)){
	    				continue;
	    			}
	    			
	    			if(!Event.checkOneCase(
							mission.prereqType1, 
							mission.prereqOp1, 
							mission.prereqValue1, 
							mission.prereqID1)){
	    				continue;
	    			}
	    		}
	    		
	    		boolean isMissionStart = Mission.isMissionStart(missionID);
	    		boolean isMissionComplete = Mission.isMissionComplete(missionID);
	    		if(isMissionStart){
	    			if(isMissionComplete){
	    				// 该任务已完成
	    			}else{
	    				if(Mission.isMissionCanComplete(bindingMission, World.myPlayer)){
	    					return 1;
	    				}else{
	    					return 3;
	    				}
	    			}
	    		}else{
	    			if(isMissionComplete){
	    				// 该任务已完成
	    			}else{
	    				// Does not return, so a later started mission can still override this
	    				// value with 1 or 3.
	    				sign = 0;
	    			}
	    		}
	    	}
    	}
    	return sign;
    }
    
    // 判断是否有新任务
    public boolean isHasNewMission(){
    	if(this.missionIDList != null && this.missionIDList.length>0){
    		for(int i=0,length=this.missionIDList.length; i<length; i++){
		    	short missionID = missionIDList[i];
		    	Mission bindingMission = Mission.getMyMission(missionID);
		    	if(isTriggerCondition4MissionBingding1(bindingMission, this) || isTriggerCondition4MissionBingding2(bindingMission, this)){
					continue;
				}
		    	
    			if(i<this.checkMissionList.size()){
    				Mission mission = (Mission)this.checkMissionList.elementAt(i); 
	    			if(mission==null || isTriggerCondition4MissionBingding1(mission, this)){
	    				continue;
	    			}
	    			
	    			if(!Event.checkOneCase(
							mission.prereqType1, 
							mission.prereqOp1, 
							mission.prereqValue1, 
							mission.prereqID1)){
	    				continue;
	    			}
	    			
    				if(!Event.checkOneCase(
		        		mission.prereqType2, 
		        		mission.prereqOp2, 
		        		mission.prereqValue2, 
		        		mission.prereqID2)){
    					continue;
		    		}
    				
    				if(!Event.checkOneCase(
    					mission.prereqType3, 
    					mission.prereqOp3, 
    					mission.prereqValue3, 
    					mission.prereqID3)){
						continue;
		    		}
	    		}
	    		
	    		boolean isMissionStart = Mission.isMissionStart(missionID);
	    		boolean isMissionComplete = Mission.isMissionComplete(missionID);
	    		if(isMissionStart){
	    			if(isMissionComplete){
	    				
	    			}else{
	    				return false;
	    			}
	    		}else{
	    			if(isMissionComplete){
	    				
	    			}else{
	    				return true;
	    			}
	    		}
	    	}
    	}
    	return false;
    }
    
    public boolean isVisible(){
    	return this.isVisible;
    }
    
    public void setVisible(boolean isVisible){
    	this.isVisible = isVisible;
		// Keeps the sprite's visibility in step with the flag when a sprite exists.
		if(this.playerSprite != null){
			this.playerSprite.setSpriteVisible(isVisible);
		}
    }

    /**
     * True only when missions are listed and fewer or more mission objects were parsed. For
     * example, 3 IDs with one null parse leaves 2 objects, so it returns true.
     */
    public boolean needGetExtra(){
    	if(missionIDList == null){
    		return false;
    	}else if(missionIDList.length <= 0){
    		return false;
    	}else{
    		return missionList.size() != missionIDList.length;
    	}
    }
    
    /**
     * 将NPC数据复制到自己的对象上.
     * @param dis DataInputStream 读数据流
     * @param fromDataBitStatus byte 表示那些数据是有效的 0x00表示全部是无效的
     * @param isSkipCheckMission boolean 是否跳过任务检查数据
     */
    public void fromBytes(DataInputStream dis, byte fromDataBitStatus, boolean isSkipCheckMission){
    	// Reads must follow the stream layout exactly, since each field is read in sequence. The
    	// id short is read whatever the bits. An IOException is swallowed, so fields read before
    	// the failure keep their new values.
    	try {
    		this.id = dis.readShort();
        	if((fromDataBitStatus & 0x01) != 0){ // 从地图资源数据中取以下数据    	
	            this.name   = dis.readUTF();
	            this.type   = dis.readByte();
	            this.gx     = dis.readByte();
	            this.gy     = dis.readByte();
	            // One byte packs two nibbles: the low nibble is dir and the high nibble is
	            // statusIcon. For example, 0x31 gives dir 1 and statusIcon 3.
	            byte oneByte = dis.readByte();
	            this.dir   = (byte)(oneByte&0x0f);
	            this.statusIcon  = (byte)((oneByte>>4)&0x0f);
	            this.icon   = dis.readShort();
	            this.trigger = dis.readByte();
	            this.isVisible = (dis.readByte()==1);
	            this.isPenetrable = (dis.readByte()==1);
	            this.isValidble = (dis.readByte()==1);
	            this.isShowWelcomeDialog = dis.readBoolean();
	            this.moveType = dis.readByte();
	            this.rangeX = dis.readByte();
	            this.rangeY = dis.readByte();
	            this.menuMission    = dis.readUTF();
	            
	            {
		            // Count bytes are signed, so each list in the stream holds at most 127
		            // entries; a negative count throws when the array is allocated, and that
		            // exception is not caught here.
		            byte length = dis.readByte();
		            this.jumpMapIDList        = new short[length];
		            this.menuJumpMapList    = new String[length];
		            this.jumpMapGxList        = new short[length];
		            this.jumpMapGyList        = new short[length];
		            this.jumpMapReqMissionIDList = new short[length];
		            this.jumpMapReqMissionStateList = new byte[length];
		            for(byte i=0; i<length; i++){
		            	jumpMapIDList[i] = dis.readShort();
		            	menuJumpMapList[i] = dis.readUTF();
		                jumpMapGxList[i] = dis.readShort();
		                jumpMapGyList[i] = dis.readShort();
		                jumpMapReqMissionIDList[i] = dis.readShort();
		                jumpMapReqMissionStateList[i] = dis.readByte();
		            }
	            }
	            
	            byte value1 = dis.readByte();
	            this.battleIDList = new short[value1];
	            this.menuBattleList = new String[value1];
	            this.battleReqMissionIDList = new short[value1];
		        this.battleReqMissionStateList = new byte[value1];
	            for(byte i=0; i<value1; i++){
	            	battleIDList[i] = dis.readShort();
	            	menuBattleList[i] = dis.readUTF();
	                battleReqMissionIDList[i] = dis.readShort();
	                battleReqMissionStateList[i] = dis.readByte();
	            }
	            
	            value1 = dis.readByte();
		        this.shopIDList = new short[value1];
		        this.menuShopList = new String[value1];
		        this.shopReqMissionIDList = new short[value1];
	        	this.shopReqMissionStateList = new byte[value1];
	        	for(byte i=0; i<value1; i++){
		            shopIDList[i] = dis.readShort();
		            menuShopList[i] = dis.readUTF();
		            shopReqMissionIDList[i] = dis.readShort();
		            shopReqMissionStateList[i] = dis.readByte();
		        }
	            this.menuTalk       = dis.readUTF();
	            this.dialogTalk     = dis.readUTF();
	            this.dialogWelcome  = dis.readUTF();

	            // Each record is a short ID, three prerequisite groups (type byte, op byte, int
	            // ID, short value), then the binding map and NPC ints. Records are appended to
	            // checkMissionList in missionIDList order.
	            if(!isSkipCheckMission){
		            // 加载对应的任务
		            byte value = dis.readByte();
		            this.missionIDList = new short[value];
		            for(byte i=0; i<value; i++){
		            	this.missionIDList[i] = dis.readShort();
		            	Mission mission = new Mission();
		            	mission.id = this.missionIDList[i];
		            	mission.prereqType1 = dis.readByte();
		                mission.prereqOp1 = dis.readByte();
		            	mission.prereqID1 = dis.readInt();
		            	mission.prereqValue1 = (short)dis.readShort();
		            	
		                mission.prereqType2 = dis.readByte();
		                mission.prereqOp2 = dis.readByte();
		            	mission.prereqID2 = dis.readInt();
		            	mission.prereqValue2 = (short)dis.readShort();
		            	
		                mission.prereqType3 = dis.readByte();
		                mission.prereqOp3 = dis.readByte();
		            	mission.prereqID3 = dis.readInt();
		            	mission.prereqValue3 = (short)dis.readShort();
		            	
		                mission.missionBindingMapID = dis.readInt();
		                mission.missionBindingNpcID = dis.readInt();
		            	
		            	this.checkMissionList.addElement(mission);
		        	}
	            }
        	}
           	// When both bits are set, this replaces the missionIDList read above. A null parse
           	// leaves a 0 slot in missionIDList and adds nothing to missionList.
           	if((fromDataBitStatus & 0x02)!=0){ // 从服务器数据中取以下数据
	            // 加载对应的任务
	            byte value = dis.readByte();
	            this.missionIDList = new short[value];
	            for(byte i=0; i<value; i++){
	            	Mission mission = World.parseMission(dis);
	            	if(mission != null){
	            		this.missionIDList[i] = mission.id;
		            	World.addMission(mission);
		            	this.missionList.addElement(mission);
		            }
	        	}
           	}
    	}catch(IOException ioException){
    		
    	}

    }

    /**
     * Shares, rather than copies, the other NPC's mission arrays and list references, so later
     * changes on either side show on both.
     */
    public void updateExtraData(NPC npc){
    	if(npc == null){
    		return;
    	}
    	this.missionIDList = npc.missionIDList;
    	this.missionList = npc.missionList;
    }

    public void init() {

    	// Any shop ID of 21 sets World.isInCity to true; nothing here sets it back to false.
    	short length = (short)(this.shopIDList==null?0:this.shopIDList.length);
		if(length > 0){
			for(int i=0; i<length; i++){
				if(this.shopIDList[i] == 21){
					World.isInCity = true;
				}
			}
		}
		
		// Caches whether at least one jump-map entry passes hasJumpMapBranch.
		this.isHasJump = NPC.countJumpMapBranch(this)>0;

    	// In local mode the sprite is created at once. Otherwise icon ranges below 8000, from 8000
    	// to 8999, and 9000 and above select loading types 3, 2 and 5.
    	if(this.icon > 0){
			if(Common.localMode){
				this.playerSprite = GameSprite.createSprite(this.icon, false);
			}else {
				if(icon < 8000){
					this.setSpriteLoadingType((byte)3);					
				}
				else if(icon < 9000){
					this.setSpriteLoadingType((byte)2);
				}
				else{
					this.setSpriteLoadingType((byte)5);
				}
			}
		}
    	this.setPosition(this.gx, this.gy);
		this.setDir(this.dir);
		this.setVisible(this.isVisible);
		// The wander origin is taken after positioning, so the range is measured from the loaded
		// grid.
		this.sourceGx = this.gx;
		this.sourceGy = this.gy;
		
		if(this.isShowWelcomeDialog){
			if(dialogWelcome!=null && !"".equals(dialogWelcome)){
				short widthOfFirstText = ViewDraw.SCREEN_WIDTH;
			}
		}
    }

    /**
     * Opens asset "m/<id>.n" and reads both data groups with the mission check skipped. Any
     * exception gives an empty array, and both streams are closed in finally.
     */
    public static NPC[] loadNPCLocal(int id){
    	InputStream is = null;
		DataInputStream dis = null;
		String path = "m/" + id + ".n";
			try{
				is = MainActivity.mainActivity.getAssets().open(path);
				if(is == null){
					return new NPC[0];
				}
				dis = new DataInputStream(is);
				 
				return NPC.loadNPC(dis, (byte)3, true);
			}catch (Exception e) {
				
			}finally{
				Common.safeClose(dis);
				Common.safeClose(is);
			}
			return new NPC[0];
    }
    
    /**
     * Slots of dropped NPCs stay null, so callers must handle null entries in the returned array.
     */
    public static NPC[] loadNPC(DataInputStream in, byte fromDataBitStatus, boolean isSkipCheckMission) throws Exception {
        short count = in.readShort();
        NPC[] npcArray = new NPC[count];
        for(int i=0; i<count; i++){
            final NPC npc = new NPC();
            npc.fromBytes(in, fromDataBitStatus, isSkipCheckMission);
            if(World.myPlayer != null){ // 隐藏相反的npc形象
                // When sex is 1, NPCs with the MAN icon are dropped and the id of a WOMAN-icon NPC
                // goes to hide_npcid; the reverse applies for sex 0. The last match wins.
                if( ((Player)World.myPlayer).sex == 1 && npc.icon == PLAYER_INITIAL_STATE_MAN ||
                    ((Player)World.myPlayer).sex == 0 && npc.icon == PLAYER_INITIAL_STATE_WOMAN  ){  
                    continue;
                }
                if( ((Player)World.myPlayer).sex == 1 && npc.icon == PLAYER_INITIAL_STATE_WOMAN ){
                    hide_npcid = npc.id;
                }
                if( ((Player)World.myPlayer).sex == 0 && npc.icon == PLAYER_INITIAL_STATE_MAN ){
                    hide_npcid = npc.id;
                }
            }
            // init needs the map fields, so it runs only when bit 0x01 was read.
            if((fromDataBitStatus & 0x01) != 0){ // 从地图资源数据中取以下数据  
                npc.init();
            }
            npcArray[i] = npc;
        }
        return npcArray;
    }

    /**
     * Also makes the NPC invalid, so logic and isBlock treat it as gone until comeOutCounter runs
     * out.
     */
    public void hide(){
    	this.setVisible(false);
    	this.isValidble = false;
    	this.comeOutCounter = 1000;
    }
    
    /**
     * Order matters. The sprite must finish loading, the reappear countdown takes a whole frame,
     * and invalid NPCs, active events or the tutorial stop all motion. A pending command is then
     * run before any new path is planned.
     */
    public void logic(){
    	if(this.getSpriteLoadingType() != 0){ // 资源还没加载完
    		return;
    	}
		
		if(this.comeOutCounter > 0){
			this.comeOutCounter --;
			if(this.comeOutCounter <= 0){
				this.setVisible(true);
				this.isValidble = true;
			}
			return;
		}

    	if(!isValidble){ // 如果在无效区则不动了
    		return;
    	}
    	
    	if(Event.currentEvent != null){ // 当前有事件发生则不动了
    		return;
    	}

    	// 新手引导中不移动
    	if(World.isTutorialDoing()){
    		return;
    	}

    	// 执行行动命令
    	if(this.executeControl()){
    		return;
    	}
    	
    	this.setRandomMovePath();
    }

    /** 检测地图周边是否有触发事件 */
    private void checkAroundEvent() {
    	if(!MainView.checkPKprotected() || !World.isSpannedArena){
    		if(!isTriggerBattle()){
    			return;
    		}
    		
    		if(World.isAutoSearchPath || World.isInWindows){
    			return;
    		}
    		
	        if(Event.currentEvent != null){ // 当前有事件发生则不进行触发了
	        	return;
	        }
	        
	        if(World.myPlayer.isMember()){
	        	return;
	        }
	
			if(World.myPlayer.mode != 0){
				return;
			}
			
			if(World.myPlayer.isDead()){
				return;
			}
			
			if(World.isWorldWarOrCountryWarLose && World.isInCountryWarMap()){
				return;
			}

			if(World.isWorldWarOrCountryWarLose && World.isInWorldWarMap){
				return;
			}
			
	    	if( this.trigger == TRIGGER_TYPE_AROUND ) { 
				// Both NPC and player must sit exactly on 24-pixel multiples, so the check happens
				// only between steps, not mid-walk.
				if( this.px % 24 != 0 || this.py % 24 != 0 || 
					World.myPlayer.px % 24 != 0 || World.myPlayer.py % 24 != 0 ) { return; }
				
				// 添加一些防错逻辑
				if( Math.abs(World.myPlayer.gx - this.gx) + Math.abs(World.myPlayer.gy - this.gy) > 1){
					return;
				}
				
	            Event.currentEvent = Event.genEvent(this);
	            if(Event.currentEvent != null){
	            	// 在本国地图里不会遇到NPC
	            	if(type == 1 && World.isInCountryWarMap() && World.isInMyCountryMap() ){
	            		Event.currentEvent = null;
	            		return;
	            	}
	            	// 遇敌后，怪消失
	    	    	if( this.trigger == TRIGGER_TYPE_AROUND ){
	    	    		this.hide();
	    	    	}
	            }
	        }
    	}
    }

    // NPC的自主寻路处理如下：
    // 1.找一条可行走的随机路径
    // 2.追加走此路径的命令
    // 3.Main函数会依次执行此命令列表
    // 4.随机时机尽量避免多个NPC在同一帧内发起AI动作
    private void setRandomMovePath() {
    	// Drawn anew on each call as 2 to 5 times 1000 ms, so the wait threshold changes from
    	// frame to frame.
    	int interval = Common.rand(NPC.MOVE_MIN_INTERVAL, NPC.MOVE_MAX_INTERVAL)*1000;
        if(!this.isVisible  || !this.isValidble ){
            return;
        }
        if(this.moveType != MOVE_TYPE_MOVE){ // 不是移动的 NPC 不进行走路处理
            return;
        }
        if(System.currentTimeMillis() - this.nextMoveTime < interval){
            return;
        }
        if(!Map.isNPCInScreen(this)){ // 不在屏幕内的 NPC 不进行走路处理
            return;
        }

    	Map map = World.map;
    	// Simulated grid position, so each planned step starts where the previous planned step
    	// ends.
    	byte[] npcPosition = new byte[]{this.gx, this.gy};
    	
        // Skipped steps still use up an iteration, so a path can hold fewer moves than count, or
        // none.
        int count = Common.rand(2, 5); // 每次随机走x-y个格子
        for(int i=0; i<count; i++){
			int face = Common.rand(0, 3);
			byte[] nextXY = World.getFaceXY(npcPosition[0], npcPosition[1], (byte) face);
			if(nextXY[0] < 0 || nextXY[0] >= map.mapColumns || nextXY[1] < 0 || nextXY[1] >= map.mapRows){ // 如果越界了则跳过这一步
				continue;
			}else{
				if(!map.canGridCross(nextXY[0],nextXY[1])){ // 如果是无效区则跳过这一步
					continue;
				}
			}

			// For example, with sourceGx 10 and rangeX 2, only x from 8 to 12 is allowed; a range
			// of 0 blocks that axis.
			if(Math.abs(nextXY[0]-this.sourceGx)>this.rangeX || Math.abs(nextXY[1]-this.sourceGy)>this.rangeY){ // 如果超出移动范围则跳过这一步
				continue;
			}

			// 如果新的转向角不等于当前朝向则先追加转向命令
			if(face != this.dir){
				Control control = Control.create_HEAD_MOVE((byte)face, this.id);
				controlList.addElement(control);
			}
			
			// 追加移动命令
			Control control = Control.create_MOVE((byte)face, this.id);
			control.byte1 = 3; // 直接走到地图最小单位--点上
			controlList.addElement(control);

			npcPosition[0] = nextXY[0];
			npcPosition[1] = nextXY[1];
        }
        
        updateNextMoveTime();
    }

    /**
     * Returns true whenever the queue was non-empty on entry, even if the command has not
     * finished, so logic plans nothing new while a command runs. A failed command stays at the
     * head and is retried next frame. After each finished step, checkAroundEvent may trigger a
     * contact event.
     */
    private boolean executeControl() {
        boolean ret = false;
        if(!controlList.isEmpty()){
            Control control = (Control) controlList.elementAt(0);
            if(control.execute() == 1){ // 命令执行成功，移去此元素
                controlList.removeElementAt(0);
                checkAroundEvent();
            }
            ret = true;
        }
        if(controlList.isEmpty()){
            updateNextMoveTime();
        }
        return ret;
    }

    private void updateNextMoveTime() {
        this.nextMoveTime = System.currentTimeMillis();
    }
    
    /**
     * True only when both menuTalk and dialogTalk hold non-blank text.
     */
    public static boolean hasTalk(NPC npc){
    	return !(npc.menuTalk == null || "".equals(npc.menuTalk.trim())||
				npc.dialogTalk == null || "".equals(npc.dialogTalk.trim()));
    }
    
    public static boolean hasMissionBranch(NPC npc){
    	if(npc == null){
    		return false;
    	}
    	if(npc.missionList != null && npc.missionList.size() != 0){
    		return true;
    	}
    	return false;
    }
    
    public static int countJumpMapBranch(NPC npc){
    	if(npc == null){
    		return 0;
    	}
    	int count = 0;
    	if(npc.jumpMapIDList != null){
    		for(int i=0; i<npc.jumpMapIDList.length; i++){
    			if(hasJumpMapBranch(npc, i)){
    				count++;
    			}
    		}
    	}
    	return count;
    }
    
    /**
     * An entry counts only with a positive map ID, non-negative target gx and gy, and a non-blank
     * label. Out-of-range indices give false.
     */
    public static boolean hasJumpMapBranch(NPC npc, int index){
    	if(npc == null){
    		return false;
    	}
    	
    	short[] jumpMapIDList = npc.jumpMapIDList;
		if(jumpMapIDList != null){
			if(index >= 0 && index < jumpMapIDList.length){
				String menuJumpMap = npc.menuJumpMapList[index];
				short jumpMapID = jumpMapIDList[index];
				short gx = npc.jumpMapGxList[index];
				short gy = npc.jumpMapGyList[index];
				if(jumpMapID<=0||gx<0||gy<0||menuJumpMap==null||"".equals(menuJumpMap.trim())){
				}else{
					return true;
				}
			}
		}
		return false;
    }
    
    public static int countToBattleBranch(NPC npc){
    	if(npc == null){
    		return 0;
    	}
    	int count = 0;
    	if(npc.battleIDList != null){
    		for(int i=0; i<npc.battleIDList.length; i++){
    			if(hasToBattleBranch(npc, i)){
    				count++;
    			}
    		}
    	}
    	return count;
    }
    
    /**
     * An entry counts when its battle ID is positive and its label non-blank.
     */
    public static boolean hasToBattleBranch(NPC npc, int index){
    	if(npc == null){
    		return false;
    	}
    	
    	short[] battleIDList = npc.battleIDList;
		if(battleIDList != null){
			if(index >= 0 && index < battleIDList.length){
				String menuBattle = npc.menuBattleList[index];
				short battleID = battleIDList[index];
				if(battleID<=0||menuBattle==null||"".equals(menuBattle.trim())){
				}else{
					return true;
				}
			}
		}
		return false;
    }
    
    public static int countToShopBranch(NPC npc){
    	if(npc == null){
    		return 0;
    	}
    	int count = 0;
    	if(npc.shopIDList != null){
    		for(int i=0; i<npc.shopIDList.length; i++){
    			if(hasToShopBranch(npc, i)){
    				count++;
    			}
    		}
    	}
    	return count;
    }
    
    /**
     * An entry counts when its shop ID is positive and its label non-blank.
     */
    public static boolean hasToShopBranch(NPC npc, int index){
    	if(npc == null){
    		return false;
    	}
    	
    	short[] shopIDList = npc.shopIDList;
		if(shopIDList != null){
			if(index >= 0 && index < shopIDList.length){
				String shopBranch = npc.menuShopList[index];
				short shopID = shopIDList[index];
				if(shopID<=0||shopBranch==null||"".equals(shopBranch.trim())){
				}else{
					return true;
				}
			}
		}
		return false;
    }

    /**
     * With the flag set, an invisible NPC never blocks. Otherwise it blocks when any of the four
     * texts is not exactly "", including null, or when it has missions or a valid jump, shop or
     * battle entry.
     */
    public boolean isBlock(boolean isValidVisiableTrue){
    	if(isValidVisiableTrue){
    		if(!isVisible){
    			return false;
    		}
    	}
    	
    	if("".equals(menuTalk)&&"".equals(dialogTalk)&&"".equals(this.dialogWelcome)&&"".equals(this.menuMission)){
    		if(missionIDList == null || missionIDList.length<=0){
        		
        	}else{
        		return true;
        	}
        	if(NPC.countJumpMapBranch(this)>0) return true;
        	if(NPC.countToShopBranch(this)>0) return true;
        	if(NPC.countToBattleBranch(this)>0) return true;
        }else{
        	return true;
        }
        return false;
    }

    /**
     * Returns 0 for a null or empty list and for any out-of-range index.
     */
    public short getBattleID(int index){
    	if(this.battleIDList != null && this.battleIDList.length > 0 && index>=0 && index < this.battleIDList.length){
    		return this.battleIDList[index];
    	}else{
    		return 0;
    	}
    }

    /** 判断某任务是否属于当前的NPC触发.即该NPC是要接该任务的首save. */
    public static boolean isTriggerCondition4MissionBingding1(Mission mission, NPC npc){
    	// True when the mission has not started and is bound to this NPC's id on the current map;
    	// every null input gives false.
    	return World.map != null && mission != null && npc != null && 
    		!Mission.isMissionStart(mission.id) && 
    		mission.missionBindingMapID == World.map.mapID && 
    		mission.missionBindingNpcID == npc.id;
    	
    }

    /** 判断某任务是否不属于当前的NPC触发. 即该NPC不是要接该任务的首save. */
    public static boolean isTriggerCondition4MissionBingding2(Mission mission, NPC npc){
    	// True when the mission is started, not complete and bound by isHasBinding, but bound to
    	// another map and NPC pair.
    	return World.map != null && mission != null && npc != null && 
    		Mission.isMissionStart(mission.id) && 
    		!Mission.isMissionComplete(mission.id) && 
    		mission.isHasBinding() && 
    		!(mission.missionBindingMapID == World.map.mapID && mission.missionBindingNpcID == npc.id);
    	
    }

    public static void setTriggerBattle(boolean isTriggerBattle) {
    	NPC.isTriggerBattle = isTriggerBattle;
    }
    
    public static boolean isTriggerBattle() {
		return isTriggerBattle;
	}
    
    /**
     * Writes screen pixels into location[0] and location[1], adding the map offset and the top bar
     * height to y. The center variants add 12 pixels and the top variants move up 24 or 12. For
     * example, px 48 with Map.offsetX -10 gives x 38 for NPC_S_GRID. An unknown place leaves the
     * array unchanged.
     */
    public void getLocationOnScreen(int[] location, int place){
    	if(location == null || location.length < 2){
    		return;
    	}
    	switch(place){
		case NPC_S_GRID :
			location[0] = this.px + Map.offsetX;
			location[1] = this.py + MainLayout.TOP_BAR_VIEW_HEIGHT + Map.offsetY;
			break;
		case NPC_S_GRID_CENTER :
			location[0] = this.px + 12 + Map.offsetX;
			location[1] = this.py + MainLayout.TOP_BAR_VIEW_HEIGHT + 12 + Map.offsetY;
			break;
		case NPC_S_GRID_TOP :
			location[0] = this.px + Map.offsetX;
			location[1] = this.py + MainLayout.TOP_BAR_VIEW_HEIGHT - 24 + Map.offsetY;
			break;
		case NPC_S_GRID_TOP_CENTER :
			location[0] = this.px + 12 + Map.offsetX;
			location[1] = this.py + MainLayout.TOP_BAR_VIEW_HEIGHT - 12 + Map.offsetY;
			break;
		default :
			break;
    	}
    }
}
