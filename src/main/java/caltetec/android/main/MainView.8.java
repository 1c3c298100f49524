/*
 * Runs the game's world screen on a SurfaceView. doWorld dispatches three phases: setup, per-tick
 * logic, and painting. Setup builds the main layout, swaps player sprites for the spring event and
 * either opens the arena view or shows the guide tips. handlePlayerKey turns a pending touch point
 * into a path search, takes one queued direction from World.moveVector, and then issues a turn or
 * a move control. It can also stop to open an NPC event, request NPC details or show a building
 * menu. Most state is static and shared with World, Event and Control, such as the touch point,
 * loadingConnState and the move queue.
 */
package caltetec.android.main;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.alteto.quick.R;
import java.util.Enumeration;
import java.util.Vector;

import caltetec.android.aniObject.GameSprite;
import caltetec.android.map.Building;
import caltetec.android.map.Map;
import caltetec.android.view.LayoutListener;
import caltetec.android.view.MainLayout;
import caltetec.android.view.MessageTableMix;
import caltetec.android.view.SocialView;
import caltetec.android.view.TableView;

/**
 * 游戏视图
 */
public class MainView extends SurfaceView implements SurfaceHolder.Callback, LayoutListener {

	/**
	 * Created by doWorld mode 1 and set back to null by doLogout, so it is non-null only between
	 * world setup and logout.
	 */
	public static MainLayout mainLayout = null;			//视图对象
	
	public static Context mainContext = null;								//上下文对象
	/**
	 * Indexed by model.race - 1, so races 1 to 4 map to entries 0 to 3. doWorld skips any model
	 * outside that range.
	 */
	public static final String[] SPRING_SPRITE_MAN_PATH = {					//春节活动男玩家资源
		"npc_9013.spr","npc_9015.spr","npc_9017.spr","npc_9019.spr"
	};
	/**
	 * Uses the same race indexing as the male list and is chosen when model.sex is non-zero.
	 */
	public static final String[] SPRING_SPRITE_WOMAN_PATH = {				//春节活动女玩家资源
		"npc_9014.spr","npc_9016.spr","npc_9018.spr","npc_9020.spr"
	};
	
	public static StringBuilder sbWorld;
	
	public static boolean ismoreMenu = false;
		//点击npc
	public static short pressNPCgx = 0;
	/**
	 * Holds the pressed NPC's pixel position (npc.px/py), not its grid cell, even though
	 * setNpcPressable finds the NPC by grid.
	 */
	public static short pressNPCgy = 0;
	/**
	 * Set to true by setNpcPressable only when the touched cell holds an NPC. It is cleared when
	 * the player reaches an NPC.
	 */
	public static boolean isPress = false;
	/**
	 * Replaces NPC.BLOCK_NPC as the NPC whose details are requested, in both isMonstorforNpc and
	 * handlePlayerInSearch.
	 */
	public static NPC tempNPC = null;
	
	/**
	 * A value of -1 means there is no pending touch. pointerMoveHandler returns early only when
	 * both coordinates are -1.
	 */
	public static float point_x = -1;
	public static float point_y = -1;
	
	Canvas canvas;
	Paint mPaint = null;
	/**
	 * Set when the player walks into or searches to an NPC. While it is non-null, handlePlayerKey
	 * does not show the arrival toast.
	 */
	NPC currentNPC = null;										//npc对象
	
	public static boolean isFirstLogin = true;
	/**
	 * 世界通信等待
	 */
	public static int loadingConnState = 0;
	
	/**
	 * In initBuildingMenu this holds the building id. initFarmBuildingMenu overwrites it with an
	 * NPC id derived from the building.
	 */
	static int touchBuildingID;											//建筑物id
	/**
	 * These two flags make each building menu open only once. They are set when the table is
	 * posted, and this class never clears them.
	 */
	boolean isBuildingMenuView = false;
	boolean isFarmBuildingMenuView = false;
	
	// 死亡提示：0忽略，1显示
	public static int DEAD_TIP = 0;
	public static SocialView socialView = null;
	/**
	 * 手指引导
	 */
	public static boolean isguildfingershow = false;
	/**
	 * doWorld has a parameter with the same name, so its switch reads the parameter and not this
	 * field.
	 */
	public static byte mode = 0;
	/**
	 * 战斗记录
	 */
	public static String arenabattlelog = "";
	/**
	 * Passed as the first argument of the second arena request in doWorld.
	 */
	public static byte fromwhat_tab = 0;
	/**
	 * When false, doWorld mode 4 skips drawing the world.
	 */
	public static boolean isWorldPaint = true;
	
	/**
	 * 世界流程：1 初始化，2 逻辑，4 绘制
	 */
	private int doWorld(int mode, int flag) {
		// Mode 1 sets up, mode 4 paints and mode 2 returns doWorldLogic's result. Any other mode
		// falls through and returns 0.
		switch(mode) {
		case 1:
			//初始化游戏界面
			mainLayout = new MainLayout(mainContext, (short) -1);
			mainLayout.setListener(this);
			setLayout(mainLayout);
			
			updateMainLayoutHandler.sendEmptyMessage(10);
			
			World.targetPKModelID = -1;
			ViewDraw.activePlayer = World.myPlayer;
			//初始化世界图片
			ViewDraw.initWorldImg(mainContext);
			
			sbWorld = new StringBuilder();
			// During spring every non-NPC model wears a spring sprite. Outside spring the saved
			// sprites are put back.
			if(World.isInSpring()) {
				//加载初春模型资源
				Enumeration e = World.getAllModel();
				while (e.hasMoreElements()) {
					Model model = (Model) e.nextElement();
					if(model instanceof NPC) {
						continue;
					}
					// Example: race 3 with sex 1 uses SPRING_SPRITE_WOMAN_PATH[2]. A race of 0 or
					// 5 is skipped.
					int index = model.race - 1;
					if(index < 0 || model.race > 4) {
						continue;
					}
					
					// The spring sprite is created once per model and reused on later setups.
					if(model.hotSprite == null) {
						if(model.sex == 0) {
							model.hotSprite = GameSprite.createSprite("ani/spr/", SPRING_SPRITE_MAN_PATH[index], model);
						} else {
							model.hotSprite = GameSprite.createSprite("ani/spr/", SPRING_SPRITE_WOMAN_PATH[index], model);
						}
					}
						
					// The original sprite is saved only when nothing is saved yet. This keeps a
					// repeated spring setup from saving the spring sprite over it.
					if(model.tempSprite == null) {
						model.tempSprite = model.playerSprite;
					}
					model.playerSprite = model.hotSprite;
				}
			} else {
				//恢复初春资源
				Enumeration e = World.getAllModel();
				while (e.hasMoreElements()) {
					Model model = (Model) e.nextElement();
					// Clearing tempSprite after restoring lets the next spring setup save the
					// current sprite again.
					if(model.tempSprite != null) {
						model.playerSprite = model.tempSprite;
						model.tempSprite = null;
					}
				}
			}
			
			// The arena path returns early, so the guide tips below are skipped. Clearing isturn
			// sends the next setup down the normal path.
			if(World.isturn){
				arenabattlelog = "";
				World.doSend(World.requestArena((byte) 99,0,-1,-1));
				SocialView.isArena = true;
				Common.breakAni = false;
				socialView = new SocialView(mainContext, (short) 142);
				socialView.setListener(this);
				setLayout(socialView);
				// 战斗记录
				World.doSend(World.requestArena(fromwhat_tab, 0, -1, -1));
				MainView.setLoadingConnState(118);
				World.isturn = false;
				return 0;
			}
			
			
			// 引导手指初始化
			if(World.isShowContextTips){//进入游戏提示
				// 新游戏建议
				if (World.is_open_new_pictures.equals("true")
						|| World.is_open_new_pictures.equals("")){
					World.setGuildtips();
				}else {
					isguildfingershow = true;
					updateMainLayoutHandler
							.sendEmptyMessage(14);
				}
				// Cleared so the tips appear only on the first setup that sees the flag.
				World.isShowContextTips = false;
			}
			break;

		case 4: {
			if (isWorldPaint){
				ViewDraw.drawWorld(canvas, mPaint);
			}
			break;
		}
		case 2:
			return doWorldLogic(flag);
		}
		
		return 0;
	}
	
	
	/**
	 * Each row of infos is read as [first constructor value, third constructor value]. A zero
	 * first byte marks an empty slot. A null row or a row shorter than two bytes is skipped. The
	 * row index i, together with the map's zone, picks the building position.
	 */
	public static void addBuilding(Map map, byte type, byte[][] infos) {
		if (map == null)
			return;

		if (infos == null)
			return;

		byte zoneID = Map.getZoneIDFromMapID(map.mapID);
		for (int i = 0; i < infos.length; i++) {
			if (infos[i] == null || infos[i].length < 2 || infos[i][0] == 0)
				continue;

			byte pos = Map.getCountryPos(zoneID, (byte)i);
			
			map.addBuilding(new Building(infos[i][0], type, infos[i][1], pos));
		}
	}
	
	public int doLogout(int mode, int flag) {
		// Only mode 2 logs out, and it returns 1. Every other mode is a no-op that returns 0.
		if(mode != 2) {
			return 0;
		}
		
		World.clientlogin = false;

		World.logout();
		//退出游戏保存系统信息
		Common.saveSystem();
		mainLayout = null;
		ismoreMenu = false;
		return 1;
	}
	
	/**
	 * 设置世界通信标识
	 */
	public static void setLoadingConnState(int state) {
		loadingConnState = state;
		// Every state change also calls startWaiting(false).
		startWaiting(false);
	}
	
	/**
	 * 用户界面上，点击NPC时触发
	 */
	public void setNpcPressable(float pointerX, float pointerY) {
		// Both axes are divided by WIDTH_RATIO to undo screen scaling, then converted to 24-pixel
		// grid cells.
		byte gx = (byte)MainView.getGxByPointerX(pointerX/ViewDraw.WIDTH_RATIO);
		byte gy = (byte)MainView.getGxByPointerY(pointerY/ViewDraw.WIDTH_RATIO);
		NPC npc = World.map.getNPC(gx, gy);
		
		if(npc != null) {
			isPress = true;
			pressNPCgx = (short)npc.px;
			pressNPCgy = (short)npc.py;
		} else {
			isPress = false;
		}
	}
	
	/**
	 * 角色键盘事件
	 */
	public int handlePlayerKey(int keyCode) {
		/*
		 * 如果弹出菜单或对话框时,人物不响应点击行走事件
		 */
		if(getFirstLayout() != null && getFirstLayout().type != -1) {
			// An open popup layout swallows walking input.
			return 0;
		}
		
		//手指点击时调用方法
		if(MainView.point_x > -1 || MainView.point_y > -1 ){
		   	// A coordinate above -1 means a touch is pending.
		   	setNpcPressable(MainView.point_x, MainView.point_y);
		}
		
		if(!World.isAutoSearchPath) {
			// Touches start a new path only when no auto search is running.
			pointerMoveHandler(World.myPlayer, MainView.point_x, MainView.point_y, true);
		}
		
		isFirstLogin = false;
		
		// The value 99 means no direction was chosen this tick, and the method then returns 0.
		byte nextDir = 99;
		
		// A new step is chosen only after the player's queued controls have finished.
		if(Control.queueIsEmpty(World.myPlayer)) {
			if(World.moveVector.size() > 0) {//如果moveStack不空，就移动
				byte b = ((Byte)World.moveVector.firstElement()).byteValue();
				// The head direction is removed only when the player already faces it. After a
				// turn, the same step is read again on the next call and consumed as a move.
				if(World.myPlayer.dir == b)
					World.moveVector.removeElementAt(0);
				
				 nextDir = b;
			} else {
				if(World.isAutoSearchPath) {
					World.isAutoSearchPath = false;	
					
					//如果自动寻路的路径为零,则做npc判断
					if(World.myPlayer.autoMoveStep == 0) {
						//如果前方碰到怪，则不执行npc事件
						int result = isMonstorforNpc((short)World.myPlayer.gx, (short)World.myPlayer.gy, World.mapSearchNpcId);
						// A result of 0 shows the arrival toast and 2 means an NPC details request
						// is pending. Any other result makes an event from the NPC on the player's
						// own cell.
						World.mapSearchNpcId = -1;
						if(result == 0) {
							// 等待通信、引导或事件进行中时不提示已到达
							if (loadingConnState != 129 && !World.isTutorialDoing() && Event.currentEvent == null && currentNPC == null){
								sendToastHandler(Common.getText(R.string.REACH_TIPS));
							}
							return 0;
						}
						
						if (result == 2){
							return 0;
						}
						
						Event.currentEvent = Event.genEvent(World.map.getNPC(World.myPlayer.gx, World.myPlayer.gy));
					} 
				}
			}
		}
		
		if(nextDir == 99) {
			return 0;
		}
		
		byte gx = World.myPlayer.gx;
		byte gy = World.myPlayer.gy;
		
		// A wrong facing produces only a head-move control. The step stays in moveVector for the
		// next call.
		if(World.myPlayer.dir != nextDir) {
			//朝向不正确
			Control ctrl = Control.create_HEAD_MOVE(nextDir, ((Player)World.myPlayer).id);
			Control.hashAdd(ctrl);
			
			// Team members get the control in the hash but not in singleList.
			if (!World.myPlayer.isMember()) {
				Control.singleList.addElement(ctrl);
	        }
			
			//这里返回了
			return 0;
		}
		if(World.myPlayer.mode == 3) {
			return 0;
		}
		
		//此处出现死亡界面
		MessageTableMix view = null;
		// The death dialog is built only above level 10 while DEAD_TIP is 1. For example, a level
		// 20 player gets three options and a level 40 player gets two.
		if(((Player)World.myPlayer).level > 10 && DEAD_TIP == 1) {
			Vector vs = new Vector();
			vs.addElement(Common.getText(R.string.REVIVE_HERE));
			vs.addElement(Common.getText(R.string.REVIVE_CITY));
			if(((Player)World.myPlayer).level < 30) {
				vs.addElement(Common.getText(R.string.REVIVE_GAME_HELP));
			}
			
			String[] ss = new String[vs.size()];
			vs.copyInto(ss);
					
			view = MessageTableMix.getNormalView(mainContext, (short) 201, 
					Common.getText(R.string.TIPS), 
					AndroidText.TEXT_GUIDANCE_DEAD, 
					0, ss);
		}
		if(World.myPlayer.isDead()) {
			if (view != null && DEAD_TIP == 1) {
				Message message = addHandler.obtainMessage(38, view);
				view.setListener(this);
				addHandler.sendMessage(message);
				// Resetting DEAD_TIP makes the dialog post only once per death.
				DEAD_TIP = 0;
			}
			
			return 0;
		}
		if (World.isWorldWarOrCountryWarLose && World.isInCountryWarMap()){
			return 0;
		} else if (World.isWorldWarOrCountryWarLose && World.isInWorldWarMap){
			return 0;
		}
		if(World.myPlayer.isMember()) {
			return 0;
		}
		
		NPC npc = null;
		// Only manual moves trigger battles.
		if(!World.isAutoSearchPath) {
			//触发战斗
			NPC.setTriggerBattle(true);
		}
		//主角本次移动的绝对坐标(目标)
		byte tgx = gx, tgy = gy;
		// Direction 3 decreases gy, 2 increases gy, 1 decreases gx and 0 increases gx. The byte
		// casts wrap on overflow.
		switch(nextDir) {
		case 3:
			tgx = gx;
			tgy = (byte)(gy - 1);
			break;
		case 2:
			tgx = gx;
			tgy = (byte)(gy + 1);
			break;
		case 1:
			tgx = (byte)(gx - 1);
			tgy = gy;
			break;
		case 0:
			tgx = (byte)(gx + 1);
			tgy = gy;
			break;
		}

		// NPC talk and building menus are checked only while no event is active, and always
		// against the target cell.
		if(Event.currentEvent == null) {
			if (World.isEventable()) {
				//检查npc，然后对话
				npc = World.map.getNPC(tgx, tgy);
				if(npc != null) {
					currentNPC = npc;
					
					// 如果引导正在进行，并且没到进入城主对话的步骤，点击npc无效
					if (World.isTutorialDoing() && (World.currentTurorial != 99 || World.tutoStep < 7)){
							return 0;
					}
					
					isPress = false;
					// An NPC without its details sends a request, marks the wait state and drops
					// the rest of the path.
					if(npc.needGetExtra()) {
						World.doSend(World.requestWorldUpdateNPC(new short[]{(short)npc.id}, 0x4000));
						MainView.setLoadingConnState(129);
						World.moveVector.removeAllElements();
						return 0;
					}
					// 这里是点击NPC的事件
					Event.currentEvent = World.getEventByNPC(npc, World.myPlayer.dir);
				}
			}
			
			if(Event.currentEvent != null) {
				World.moveVector.removeAllElements();
				return 0;
			}
			
			//在世界初始化完成后，主角移动到农场建筑物前则可触发农场建筑物事件
			boolean result = initBuildingMenu(tgx, tgy);
			if(!result) {
				//初始化农场建筑物菜单
				result = initFarmBuildingMenu(tgx, tgy, npc);
				if(result) {
					World.moveVector.removeAllElements();
					return 0;
				}
			} else {
				World.moveVector.removeAllElements();
				return 0;
			}
		}
		
		// The grid bounds check always applies. The cross check is bypassed by super walk unless
		// the no-check flag is set.
		boolean movable = World.isMovable(World.map.mapColumns, World.map.mapRows, gx, gy, nextDir);
		if(!movable) {
			World.moveVector.removeAllElements();
			return 0;
		}
		boolean canCross = World.map.canGridCross(tgx, tgy);
		if (World.transportSuperWalk && !World.isTransportSuperWalkNoCheck){
			canCross = true;
		}
		if(!canCross) {
			World.moveVector.removeAllElements();
			return 0;
		}

		/* 走完当前这格 */
		Control ctrl = Control.create_MOVE(nextDir, ((Player)World.myPlayer).id);
		ctrl.short0 = (short)tgx;
		ctrl.short1 = (short)tgy;
		// A slow transport sets byte1 to 4 and a fast one sets it to 8. Otherwise byte1 keeps its
		// value from create_MOVE.
		if (World.transportMovSlow){
			ctrl.byte1 = 4;
		} else if (World.transportMovFast){
			ctrl.byte1 = 8;
		}
		Control.hashAdd(ctrl);
		//如果是队员，那麽他只计算移动，不检测对话之类的
        if (!World.myPlayer.isMember()) {
            Control.singleList.addElement(ctrl);
        }
		
		return 0;
	}
	/**
	 * Returns false after sending an NPC details request, and true when the NPC's details are
	 * already present.
	 */
	public static boolean iscanshowmission(int x,int y){
		NPC npc = null;
		npc = World.map.getNPC(x, y);
		boolean result =  npc.needGetExtra();
		if(result) {
			World.doSend(World.requestWorldUpdateNPC(new short[] { (short) npc.id },0x4000));
			MainView.setLoadingConnState(129);
			World.moveVector.removeAllElements();
			return false;
		}
		
		return true;
	}
	
	/**
	 * Looks up the NPC by id first when npcID is positive, then by grid cell. It returns 1 for a
	 * type-1 NPC, 2 when a details request was sent, and 0 otherwise.
	 */
	public static int isMonstorforNpc(int tgx, int tgy, int npcID) {
		NPC npc = null;
		if(npcID > 0) {
			npc = World.map.getNpcByID(npcID);
		}
		
		if(npc == null) {
			npc = World.map.getNPC(tgx, tgy);
		}
		
		if(npc != null) {
			if(npc.type == 1){			/*遇到功能npc*/
				return 1;
			}
			boolean needExtra = npc.needGetExtra();
			boolean block = false;
			
			// Blocking NPCs are substituted only during manual movement.
			if(!World.isAutoSearchPath) {
				if (npc == NPC.BLOCK_NPC) {
					block = true;
				}
			}
			
			if(needExtra || block) {//并且该npc还没取过信息
				if(block) {
					npc = tempNPC;
				}
				
				World.doSend(World.requestWorldUpdateNPC(new short[] { (short) npc.id }, 0x4000));
				MainView.setLoadingConnState(129);
				World.moveVector.removeAllElements();
				return 2;
			}
		} else {
			// A positive id with no NPC on the map is requested by id.
			if(npcID > 0) {
				World.doSend(World.requestWorldUpdateNPC(new short[] { (short)npcID }, 0x4000));
				MainView.setLoadingConnState(129);
				World.moveVector.removeAllElements();
				return 2;
			}
		}
		
		return 0;
	}
	
	/**
	 * 自动寻路时遇到NPC或怪时，做相应处理
	 */
	public boolean handlePlayerInSearch(int tgx, int tgy, int npcID) {
		NPC npc = null;
		if(npcID > 0) {
			npc = World.map.getNpcByID(npcID);
		}
		
		if(npc == null) {
			npc = World.map.getNPC(tgx, tgy);
		}
		
		if(npc != null) {
			if(npc.type == 1){			/*遇到功能npc*/
				return true;
			}
			this.currentNPC = npc;
			isPress = false;
			boolean needExtra = npc.needGetExtra();
			boolean block = false;
			
			if(!World.isAutoSearchPath) {
				if (npc == NPC.BLOCK_NPC) {
					block = true;
				}
			}
			
			if(needExtra || block) {//并且该npc还没取过信息
				if(block) {
					npc = tempNPC;
				}
				
				World.doSend(World.requestWorldUpdateNPC(new short[] { (short) npc.id }, 0x4000));
				MainView.setLoadingConnState(129);
				World.moveVector.removeAllElements();
				return false;
			}
			Event.currentEvent = World.getEventByNPC(npc, World.myPlayer.dir);
		} else {
			if(npcID > 0) {
				World.doSend(World.requestWorldUpdateNPC(new short[] { (short)npcID }, 0x4000));
				MainView.setLoadingConnState(129);
				World.moveVector.removeAllElements();
			}
		}
		
		return false;
	}

	/**
	 * 初始化建筑物菜单
	 */
	public boolean initBuildingMenu(int tgx, int tgy) {
		if(World.myPlayer.isMember()) {
			return false;
		}
		
		Map map = World.map;
		if(map == null) {
			return false;
		}
		//判定选中建筑物
		Building building = map.getCountryBuildingByTouch(tgx, tgy);
		if(building == null) {
			return false;
		}
		touchBuildingID = building.id;
		byte b = building.level;
		// There is one entry per building level, so level 0 yields an empty list. A level whose
		// NPC is missing shows "--".
		String[] ss = new String[b];
		for(int i = 0; i < b; i++) {
			//根据名称组装字符
			NPC npc = map.getNpcByID(Building.getNPCID((byte)touchBuildingID, (byte)(i+1)), false);
			if(npc == null) {
				ss[i] = "--";
			} else {
				ss[i] = npc.name;
			}
		}
		
		TableView tableView = null;
		
		if(!isBuildingMenuView) {
			tableView = TableView.createTable(mainContext, (short) 59, ss, true, AndroidText.TEXT_COUNTRY_BUILDING_INFO, null);
			if(tableView != null) {
				isBuildingMenuView = true;
				tableView.setListener(this);
				
				Message message = addHandler.obtainMessage(50, tableView); 
				addHandler.sendMessage(message);
			}
		}

		return true;
	}
	
	/**
	 * 初始化农场建筑物菜单
	 */
	public boolean initFarmBuildingMenu(int tgx, int tgy, NPC npc) {
		if (npc==null) return false;
		if(World.myPlayer.isMember()) {
			return false;
		}
		
		Map map = World.map;
		if(map == null) {
			return false;
		}
		
		byte type = Map.getTypeFromMapID(map.mapID);
		//是否处于crop类型地图中
		if(type != 2) {
			 return false;
		}
		Building building = map.getBuildingByPos(npc.id);
		//找到建筑物
		if(building == null) {
			return false;
		}
		// Example: a building with id 5 and level 2 stores Building.getNPCID(85, 2).
		touchBuildingID = Building.getNPCID((byte)(building.id+80), building.level);
		Vector vs = new Vector();
		// The first entry is always the farm mission. The second is produce on the player's own
		// farm and steal on any other farm.
		vs.addElement(Common.getText(R.string.FARM)+Common.getText(R.string.MISSION));
		if(World.isMyFarm()) {
			vs.addElement(Common.getText(R.string.FARM_PRODUCE));
		} else {
			vs.addElement(Common.getText(R.string.FARM_STEAL));
		}
		
		String[] ss = new String[vs.size()];
		vs.copyInto(ss);
		
		TableView tableView = null;
		
		if(!isFarmBuildingMenuView) {
			tableView = TableView.createTable(mainContext, (short) 156, ss, true, 
					AndroidText.TEXT_FARM_BUILDING_INFO, null);
			
			tableView.setObj(building);
			
			if(tableView != null) {
				isFarmBuildingMenuView = true;
				tableView.setListener(this);
				
				Message message = addHandler.obtainMessage(50, tableView);
				addHandler.sendMessage(message);
			}
		}
		
		return true;
	}
	
	/**
	 * 坐标转换
	 */
	public static int getGxByPointerX(float px) {
		// Example: with px 288 and offsetX 12, (288-12)/24 gives column 11. The cast truncates
		// toward zero, so up to 23 pixels left of the offset still gives 0.
		return (int)(px - Map.offsetX)/24;
	}
	
	public static int getGxByPointerY(float py) {
		return (int)(py - Map.offsetY)/24;
	}
	
	/**
	 * 移动效果处理
	 */
	public static void pointerMoveHandler(Model obj, float pointerX, float pointerY, boolean isPlayerAutoPath) {
		if(pointerX == -1 && pointerY == -1) {
			return;
		}
		//屏幕还原缩放比例
		pointerX = pointerX / ViewDraw.WIDTH_RATIO;
		pointerY = pointerY / ViewDraw.WIDTH_RATIO;

		//点击地图坐标
		int tgx = MainView.getGxByPointerX(pointerX); 
		int tgy = MainView.getGxByPointerY(pointerY); 
		// Targets past the last column or row are clamped to the edge.
		if(tgx >= World.map.mapColumns) {
			tgx = (int)(World.map.mapColumns-1);
		}
		
		if(tgy >= World.map.mapRows) {
			tgy = (int)(World.map.mapRows-1);
		}
		
		int gx = obj.gx;
		int gy = obj.gy;
		
		//判断有无移动
		Control control = Control.getFirstControlByModelID(obj.id);
		// If the first queued control has ctype 1, the path starts from its short0/short1 cell
		// instead of the model's current cell.
		if(control != null) {
			if(control.ctype == 1) {
				gx = control.short0;
				gy = control.short1;
			}
		}
		
		World.searchPath((byte)gx, (byte)gy, (byte)tgx, (byte)tgy, isPlayerAutoPath);
	}
	
	/**
	 * 处理菜单点击功能
	 */
	public void pointerPlayerMenuHandler(float pointerX, float pointerY) {
		// Any queued walking steps are discarded.
		World.moveVector.removeAllElements();
		int xindex =(int)(pointerX - Map.offsetX) / 24;
		int yindex =(int)(pointerY - Map.offsetY) / 24;
	}
	
	/**
	 * Ids 1 to 13 map to music resources, and 7 and 8 share one track. Any other id returns -1.
	 */
	public static int getMusicRes(int id) {
		switch(id) {
		case 1:
			return R.raw.east_city_music;
		case 2:
			return R.raw.east_field_music;
		case 3:
			return R.raw.noreor_city_music;
		case 4:
			return R.raw.noreor_field_music;
		case 5:
			return R.raw.atlantis_city_music;
		case 6:
			return R.raw.atlantis_field_music;
		case 7:
			return R.raw.maya_field_music;
		case 8:
			return R.raw.maya_field_music;
		case 9:
			return R.raw.country_music;
		case 10:
			return R.raw.home_music;
		case 11:
			return R.raw.dangerous_music;
		case 12:
			return R.raw.battle_music;
		case 13:
			return R.raw.title_music;
		default:
			return -1;
		}
	}
}
