/*
 * Runs the game's per-tick client logic on a SurfaceView and reports what state the game should
 * move to next. The login-side steps take a pGState value: 1 sets up a screen or request, 2 polls
 * the server, 3 tears the screen down and 4 clears the canvas. doWorldLogic drives play in a fixed
 * order: music, mission checks, auto-movement, map, event, keys, controls, sync, and then the
 * server response. It returns 0 to stay in the current state, or another code to move on. A shared
 * set of static flags ties the steps together: startWaiting and stopWaiting set isWaiting,
 * waitTime and loadingConnState, and the other steps read them.
 */
package caltetec.android.main;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.alteto.quick.MainActivity;
import com.alteto.quick.R;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import caltetec.android.map.Map;
import caltetec.android.view.CharListView;
import caltetec.android.view.ChatMessageView;
import caltetec.android.view.CreateRoleView;
import caltetec.android.view.LayoutListener;
import caltetec.android.view.MainLayout;
import caltetec.android.view.MessageTableMix;
import caltetec.android.view.PlayerInfoView;

/*
 * 界面绘制与逻辑的类
 */
public class MainView extends SurfaceView implements SurfaceHolder.Callback, LayoutListener{
	/**
	 * doWorldLogic stops this player and starts the new music whenever the current map's music
	 * type differs from World.musicType.
	 */
	public static MMO2Player musicPlayer; //声音播放
	Canvas canvas;
	Paint mPaint = null;
	
	public static Context mainContext; //上下文
	
	/**
	 * startWaiting posts loading message 0 only while this is false; stopWaiting posts message 1
	 * and resets it only while it is true.
	 */
	public static boolean isLoadingBar = false; //是否加载时显示线条
	public static boolean isminitap = false;
	public static boolean isSubMission = false;
	public static boolean ishaveequip = false;
	
	public static boolean iscompletemission;
	
	/* 是否是地区登陆 */
	public static boolean isRegionLogin;
	public static boolean isgamelogin;
	/**
	 * Zeroed right after a control is queued on Control.singleList or an event ends.
	 */
	public static long nextSyncTime = 0; //下一次同步的时间
	
	/**
	 * While true, doMapLogic skips map logic and checkCountryPKLogic starts no battle.
	 */
	public static boolean isWaiting; //是否连接服务器
	public static boolean isFullScreenWaiting = false; //是否全屏显示等待
	/**
	 * startWaiting sets this 60000 ms ahead of the current time; stopWaiting resets it to 0.
	 */
	public static long waitTime = 0;  //设置超时的时间，到达这个时间则表示超时
	public static int loadingCounter = -1;
	/**
	 * stopWaiting resets this to 0. While it is 129, doWorldLogic shows no arrival toast.
	 */
	public static int loadingConnState = 0;
	
	/* 选择人物 */
	NPC currentNPC = null; //是否选择中NPC
	
	public static String createCharName = "";

	/**
	 * updateCharMessage reads this index only when it is below the list size; it must not be
	 * negative.
	 */
	public static int charListIndex; //选择当前角色使用的
	public static Vector playerCharaList = new Vector(); //人物列表
	public static String battleRewardMessage = null; //战斗结束显示的消息
	
	public static MainLayout mainLayout;
	public static PlayerInfoView playerInfoLayout = null; //人物详细信息
	
	Model charSelectModel;
	/**
	 * Read by doWorldLogic. When the event logic returns 2, a nonzero value is taken and cleared;
	 * 11 turns into a return of 0 with isConnWorldReady set to false. A value of 27 is also
	 * returned once no event is current.
	 */
	public static int eventNextStage = 0; //未处理事件的下一阶段
	
	private static int gPressingKey; //按钮
	
	/**
	 * doWorldLogic runs its main branch only while both this and isResetPosReady are true.
	 * Otherwise it waits on the connection and returns 11.
	 */
	public boolean isConnWorldReady = true; //是否向服务器可以连接
	
	public boolean isResetPosReady = true; //是否重新计算人物位置
	
	boolean isMapSearch = false; //是否地图查找
	
	CharListView charlistView = null; //人物列表的VIEW
	
	private CreateRoleView createRoleView;
	
	public boolean isGameHelpRevive = false;
	
	/**
	 * Runs only when a check was requested and no tutorial or review tap blocks it. It offers the
	 * complete-mission UI for the first completable mission that has not yet shown it. The request
	 * flag is always reset afterwards, so one request gives one scan.
	 */
	public void checkIsShowMissionCompleteUi() {
		if (Mission.isCheckMissionComplete
				&& (!World.isHasSubTriggerType() || World.tutoStep <= 0)
				&& !World.isTutorialDoing() && !World.isReviewTap) {
			// Requires Mission.myMissionList to hold at least 20 slots. While ishaveequip is true
			// the loop skips every slot, but the flag below is still reset.
			for (int i = 0; i < 20; i++) {
				if (!ishaveequip) {
					Mission mission = Mission.myMissionList[i];
					if (mission != null && !mission.isHasShowCompleteUi) {
						if (Mission.isMissionCanComplete(mission,
								World.myPlayer)) {
							if (Mission.showMissionCompleteUi(mission)) {
								break;
							}
						}
					}
				}
			}

			Mission.resetCheckMissionComplete();
		}
	}
	
	/**
	 * Clears isSubMission before any early return. With an NPC that has a new mission, it closes
	 * layouts and starts that NPC's event. Otherwise it asks for a mission-complete check on a
	 * later tick.
	 */
	public void continueNewMission() {
		isSubMission = false;
		if (World.isHasSubTriggerType() || World.isInTutorialing()
				|| currentNPC == null) {
			return;
		}

		if (currentNPC.isHasNewMission()) {
			closeAllLayout();
			Event.currentEvent = Event.genEvent(currentNPC);
			// If mission 97 or 98 is complete, the event just generated is thrown away.
			if (Mission.isMissionComplete(97) || Mission.isMissionComplete(98)) {
				Event.currentEvent = null;
			}
		} else {
			Mission.isCheckMissionComplete = true;
		}
	}
	
	/**
	 * Always returns 0. A pending target starts one battle and the target is reset to -1, so the
	 * same target is not sent twice. lastCountryPKTime is set 15 s ahead.
	 */
	public int checkCountryPKLogic() {
		if (isWaiting)
			return 0;
		if (World.targetPKModelID > 0) {
			World.lastCountryPKTime = System.currentTimeMillis() + 15000L;
			World.lastPKModelID = World.targetPKModelID;
			connBattleStart(0, World.targetPKModelID, (short) -3);
			World.targetPKModelID = -1;
		}
		return 0;
	}
	
	/**
	 * Turns a request from another player into its reply and queues it on singleList, or sends it
	 * as chat. The control is always removed from reqList, even when ctype matches no case.
	 * Example: ctype 38 with int0 = 7 and int1 = 3 queues create_INVITE(3, 7).
	 */
	public void acceptReqControl(Control control){
		if(control == null){
			return;
		}
		int modelID = control.int0;
		int subValue = control.int1;
		byte aValue = control.byte0;
		byte aA = control.byte1;
		
		switch(control.ctype){
		case 38:
			Control c = Control.create_INVITE(subValue, modelID);
			Control.singleList.addElement(c);
			nextSyncTime = 0;
			break;
		case 37:
			c = Control.create_JOIN(subValue, modelID);
			Control.singleList.addElement(c);
			nextSyncTime = 0;
			break;
		case 40:
			connBattleStart(0,modelID,(short)-3);
			break;
		case 41:
			chatSendMessage("xcountryacceptinvite "+modelID);
			break;
		}
		Control.reqList.removeElement(control);
	}
	
	/**
	 * Sends nothing when either argument is null. The text is the private-chat prefix, then the
	 * name, a space and the value.
	 */
	private static void privateChatSend(String name, String value) {
		if (name != null && value != null) {
			chatSendMessage(Common.getText(R.string.CHAT_PRIVATE) + name + " "
					+ value);
		}
	}
	
	/* 响应其他玩家的控制 */
	public void handleReqControlList() {
		// Handles each raised flag once. Message 2 is posted to the layout handler even when the
		// list is empty.
		if (!World.hasNewReqControl) {
			return;
		}

		World.hasNewReqControl = false;
		boolean isMissionDoing = (Event.currentEvent != null);
		int reqCount = Control.reqList.size();
		updateMainLayoutHandler.sendEmptyMessage(2);
		if (reqCount == 0) {
			return;
		}

		Model m;
		Control control;
		int modelID;
		int ctype;

		// Walks from the end because acceptReqControl removes elements, and removing behind the
		// cursor does not shift the indices still to be visited. Requests whose model is not found
		// are skipped and stay in the list.
		for (int i = reqCount - 1; i >= 0; i--) {
			control = (Control) Control.reqList.elementAt(i);
			if (control == null) {
				continue;
			}
			modelID = control.int0;
			m = World.getModel(modelID);
			if (m == null) {
				continue;
			}
			ctype = control.ctype;
			switch (ctype) {
			case 37:
				if (World.getMyPlayerSetting(16384)) {
					acceptReqControl(control);
					ChatMessageView.addSystemChat(Common
							.getText(R.string.AUTO_ACCEPT_JOIN)
							+ m.name
							+ Common.getText(R.string.AUTO_ACCEPT_JOIN_END));
					// Returns at once after an auto-accepted ctype 37. Older requests and the
					// new-request notice wait for a later raised flag.
					return;
				} else {
					if (World
							.getMyPlayerSetting(32768)) {
						privateChatSend(m.name,
								Common.getText(R.string.AUTO_REJECT));
					} else if (isMissionDoing) {
						privateChatSend(m.name,
								Common.getText(R.string.DOING_MISSION));
					}
				}
				break;
			case 38:
				if (World.getMyPlayerSetting(2048)) {
					acceptReqControl(control);
					ChatMessageView.addSystemChat(Common
							.getText(R.string.AUTO_ACCEPT_INVITE)
							+ m.name
							+ Common.getText(R.string.AUTO_ACCEPT_INVITE_END));
					// Unlike ctype 37, an auto-accepted ctype 38 lets the loop go on.
					break;
				}
				if (World
						.getMyPlayerSetting(4096)) {
					privateChatSend(m.name,
							Common.getText(R.string.AUTO_REJECT));
				} else if (isMissionDoing) {
					privateChatSend(m.name,
							Common.getText(R.string.DOING_MISSION));
				}
				break;
			case 40:
			case 41:
				if (isMissionDoing) {
					privateChatSend(m.name,
							Common.getText(R.string.DOING_MISSION));
				}
				break;
			}
		}
		// Only acceptReqControl removes requests, so rejected and busy-mission requests stay
		// listed and trigger this notice.
		if (Control.reqList.size() == 0) {
			return;
		}
		ChatMessageView.addSystemChat(Common.getText(R.string.HAS_NEW_REQ));
	}
	
	/**
	 * Does nothing only when PK protection is on and the arena flag is set. isFullScreenWaiting
	 * must be set after startWaiting, because startWaiting clears it. Only battleType 0 queues a
	 * control. Example: (0, 1234, -3) queues create_BATTLE(0, -3, myId, 1234); with targetID 0,
	 * battleType 0 is passed as the fourth argument instead.
	 */
	public static void connBattleStart(int battleType,int targetID,short monsterID){
		if(MainView.checkPKprotected()){
			if (World.isSpannedArena) {
				return;
			}
		}
		startWaiting(true);
		isFullScreenWaiting = true;
		int playerID = ((Player)World.myPlayer).id;
		Control control;
		if(battleType == 0){
			if(targetID <= 0){
				control = Control.create_BATTLE((byte)0, monsterID, playerID, battleType);
			}else{
				control = Control.create_BATTLE((byte)0, monsterID, playerID, targetID);
			}
			Control.singleList.addElement(control);
		}
		nextSyncTime = 0;
	}
	/**
	 * 人物逻辑 1.客户端检测人物是否移动到了目的地 2.每X秒检测玩家是否需要同步数据
	 */
	private int doWorldLogic(int pKeyState) {
		// Compares the stored music type with the one for the current map on every tick, so a map
		// change switches the music once.
		if(World.musicType != World.returnMusicType(World.mapID))//播放音乐
		{
			musicPlayer.stop();
			World.musicType=World.returnMusicType(World.mapID);
			playeGameMusic();
		}
		
		if (isResetPosReady && isConnWorldReady) { //是否连接服务器
			if (!World.isConnBusy()) {
				World.handleAsyncWorldUpdate(World.gBlockFlag); //检测网是否忙
			}

			// The game counts as in a window when the first layout has a type other than -1, or
			// when small-window mode is set.
			if ((MainActivity.mainView.getFirstLayout()!=null&&MainActivity.mainView.getFirstLayout().type != -1)||World.isSmallWindows) {
				World.isInWindows = true;
			} else {
				World.isInWindows = false; //WINDOWS RUN TIME的更新
			}
			// Each battle reward message is shown once, then cleared.
			if (battleRewardMessage != null) {
				sendToastHandler(battleRewardMessage);
				battleRewardMessage = null;
			}

			checkIsShowMissionCompleteUi();
			// Opens the player info view and the help browser, then ends this tick with 0 before
			// any other logic runs.
			if (isGameHelpRevive) {
				isGameHelpRevive = false;
				playerInfoLayout = new PlayerInfoView(MainView.mainContext,
						(short) 18, World.myPlayer, Player.skillList);
				playerInfoLayout.initLayout(-1);
				playerInfoLayout.setListener(this);
				setLayout(playerInfoLayout);
				browseGameHelpView(0, (byte) 0);
				return 0;
			}
			
			int countryPKResult = checkCountryPKLogic();
			if (countryPKResult != 0) {
				return countryPKResult;
			}
	
			// The guild compose sub-function runs once, when view 88888 exists and its flag is
			// set. The flag is cleared after setSub is called.
			if (MainActivity.mainLayout != null) {
				if (MainActivity.mainLayout
						.findViewById(88888) != null
						&& World.iscandocomposeguild == true) {
					World.isCanDoSubFunction = true;
					World.setSub(0, 2,
							77,
							World.compose_subvalue1, World.compose_subvalue2);
					World.iscandocomposeguild = false;
					World.doSubFunctionByType();
				}
			}

			// Ends the tick with 0, which skips payment, auto-move, events, controls, sync and
			// response handling.
			if (World.isHasStopAutoMove) { // 此标记为true时，说明玩家已经选择了取消自动移动
				return 0;
			}

			/* 充值 */
			if (FastPay.ispay) {
				// Pays once the player's money covers a pending positive amount. Each currency is
				// checked separately.
				if (World.myPlayer.money1 >= FastPay.paymoney1
						&& FastPay.paymoney1 > 0 && FastPay.paymoney1 > 0) {
					payAftercost(FastPay.PAY_TYPE_NOW);
					resetpay();
				}
				if (World.myPlayer.money2 >= FastPay.paymoney2
						&& FastPay.paymoney2 > 0 && FastPay.paymoney2 > 0) {
					payAftercost(FastPay.PAY_TYPE_NOW);
					resetpay();
				}
			}

			// The first auto-move event drives movement. autoMoveStep 0 means that event has not
			// started, so layouts are closed and it becomes the current event.
			if (Event.currentEvent == null && World.myPlayer != null) {
				if (!World.myPlayer.autoMoveEventList.isEmpty()) {
					if(World.myPlayer.isDead()){
						stopAutoSearchPath();
					}
					isMapSearch = true;
					Event aE = (Event) World.myPlayer.autoMoveEventList
							.elementAt(0);
					if (World.myPlayer.autoMoveStep == 0) {
						closeAllLayout();
						Event.currentEvent = aE;
						World.myPlayer.autoMoveStep++;
					}

					boolean isExitTargetPos = false;
					// The target counts as reached when a finished type-45 event is not under auto
					// path search, or a finished type-9 event's short0 equals the current map ID.
					if (aE.isFinish()) { // 判断是否已经到达指定目的地

						// 不是自动查找的路径,确实到达想去的地图
						if (aE.type == 45
								&& !World.isAutoSearchPath
								|| (aE.type == 9 & aE.short0 == World.mapID)) {
							isExitTargetPos = true;
						}
					}
					if (isExitTargetPos) {
						// The type-45 target tile is kept before the event is removed, so
						// handlePlayerInSearch can still use it.
						short tx = -1, ty = -1;
						if (aE.type == 45) {
							tx = aE.short0;
							ty = aE.short1;
						}
						World.myPlayer.autoMoveEventList.removeElementAt(0);
						if (World.myPlayer.autoMoveEventList.isEmpty()) {
							// When the list empties on the bound map, a search-path event toward
							// the NPC's tile is queued. The bound map ID is cleared, but
							// mapSearchNpcId is kept, so the next arrival goes to
							// handlePlayerInSearch.
							if (World.mapSearchBindMapId > 0
									&& World.mapSearchNpcId > 0) {
								if (World.mapSearchBindMapId == World.map.mapID) {
									NPC targetNpc = World.map
											.getNpcByID(World.mapSearchNpcId);
									// Returns 0 for this tick and leaves the search fields
									// unchanged.
									if (targetNpc == null) {
										// 目标NPC不存在地图中
										return 0;
									}
									Event.currentEvent = Event
											.create_SEARCH_PATH(
													(short) targetNpc.gx,
													(short) targetNpc.gy);
									World.myPlayer.autoMoveEventList
											.addElement(Event.currentEvent);
									World.mapSearchBindMapId = -1;
								}
							} else if ((tx != -1 && ty != -1)
									|| World.mapSearchNpcId > 0) {
								// Resets the step and clears the NPC ID after one search attempt.
								// When no search starts, an arrival toast is shown unless state
								// 129, a tutorial, an event or an NPC blocks it.
								World.myPlayer.autoMoveStep = 0;
								boolean isSearch = handlePlayerInSearch(
										tx, ty, World.mapSearchNpcId);
								World.mapSearchNpcId = -1;
								if (!isSearch) {
									if (loadingConnState != 129) {
										if(!World.isTutorialDoing()){
											if (Event.currentEvent == null
													&& currentNPC == null) {
												sendToastHandler(Common
														.getText(R.string.REACH_TIPS));
											}
										}
									}
									return 0;
								}
							}
						} else {
							// More events remain, so the next one becomes current and the step
							// count goes up.
							Event.currentEvent = (Event) World.myPlayer.autoMoveEventList
									.elementAt(0);
							World.myPlayer.autoMoveStep++;
						}
					}
				} else if (World.moveVector.isEmpty()) {
					// Map search ends only when there are no auto-move events and moveVector is
					// empty.
					isMapSearch = false;
				}
			}

			doMapLogic();

			// 1 clears key input. 0 continues a sub-mission when ishaveequip is false. 2 means the
			// event ended, so the client syncs, runs the end target and passes on any pending
			// stage.
			int eventResult = Event.logic();
			switch (eventResult) {
			case 1:
				pKeyState = 0;
				gPressingKey = 0;
				clearPointerKey();
				break;
			case 0:
				if (isSubMission && !ishaveequip) {
					continueNewMission();
				} else if (isSubMission && ishaveequip) {
				}
				break;
			case 2:
				nextSyncTime = 0;
				// Keeps the current event while an auto path search inside a map search is
				// running.
				if(!isMapSearch||!World.isAutoSearchPath){
					Event.currentEvent = null;
				}
				World.controlUpdate(true, (byte) 1);
				ishaveequip = true;
				handlerMissionEndTarget();
				gPressingKey = 0;
				clearPointerKey();
				pKeyState = 0;
				if (eventNextStage != 0) {
					int nextStage = eventNextStage;
					eventNextStage = 0;
					if (nextStage == 11) {
						isConnWorldReady = false;
						return 0;
					}
					return nextStage;
				}
				// A mission end that is still waiting moves the connection state to 15.
				if (World.isEndMissionWaiting) {
					World.isEndMissionWaiting = false;
					setLoadingConnState(15);
				}
				break;
			}

			// Sub-functions run only when no event is current. A stage of 27 set by them is
			// returned in the same tick.
			if (Event.currentEvent == null) {
				World.doSubFunctionByType();
				if (eventNextStage == 27) {
					eventNextStage = 0;
					return 27;
				}
			}

			int playerResult = handlePlayerKey(pKeyState);
			if (playerResult != 0) {
				return playerResult;
			}

			// ------------------------------------------------------------------------
			// 处理Model的命令,移动,技能，操作，状态等
			// ------------------------------------------------------------------------

			Control.petHashExecute();

			// The result is a bit set, and several bits can be set together. Example: 6 (bits 4
			// and 2) requests a battle start and then returns 11. Bit 8 returns 27 only when
			// toBattle returns 0.
			int controlResult = Control.hashExecute();
			if ((controlResult & 4) != 0) {
				connBattleStart(World.battleID, Common.pkTarget,
						(short) World.battleMonsterGroup);
			}
			if ((controlResult & 2) != 0) {
				return 11;
			}
			if ((controlResult & 8) != 0) {
				if (World.toBattle(World.battleMonsterGroup) == 0) {
					return 27;
				}
			}

			handleReqControlList();

			// ------------------------------------------------------------------------
			// 每隔X秒与服务器数据同步一次， Move除外
			// ------------------------------------------------------------------------
			int doSyncResult = 0;
			// Sync is skipped while an event is current. A negative sync result ends the tick with
			// 99.
			if (Event.currentEvent == null)
				doSyncResult = World.softSync();
			if (doSyncResult < 0) {
				return 99;
			}

			// A 0 result sends one update with block 536870912 when a mission was completed. -100
			// sends a login-block update and returns 0. Any other negative result stops waiting
			// and returns 0. A positive result is returned as the next stage.
			byte[] response = World.getResponse();
			if (response != null) {
				int handleResult = handleResponse(response);
				if (handleResult == 0) {
					if (iscompletemission) {
						byte[] souBuf = World.requestWorldUpdate(
								536870912, null, false, false);
						World.doSend(souBuf);
						iscompletemission = false;
					}
				}
				// ishaveequip is cleared after every response unless a sub-mission is pending.
				if (!isSubMission) {
					ishaveequip = false;
				}
				if (handleResult == -100) {
					byte[] souBuf = World.requestWorldUpdate(
							World.getLoginBlock(), null, false, false);
					World.doSend(souBuf);
					return 0;
				} else {
					if (handleResult < 0) {
						stopWaiting();
						return 0;
					}
					return handleResult;
				}
			}
			return 0;
		} else {
			// Polls without resending and marks connection state 13. 199 means no response yet, so
			// the tick returns 0. A status other than 0 or 10 stops waiting and is returned.
			if (World.isConnBusy()) {
				setLoadingConnState(13);
				int status = waitResponseNew(false);
				if (status == 199) {
					return 0;
				} else if (status != 10
						&& status != 0) {
					stopWaiting();
					return status;
				}
			}

			// Sets the flag first and queues one jump control to restore the player's position.
			// The tick then returns 11.
			if (!isResetPosReady) {
				isResetPosReady = true;
				/* 恢复位移 */
				Control control = Control.create_JUMP(
						(byte) 0,
						(byte) 0,
						((Player) World.myPlayer).id,
						1);
				Control.singleList.addElement(control);
			}

			return 11;
		}
	}
	/**
	 * Skips map logic when there is no map or while a server reply is awaited.
	 */
	private final void doMapLogic() {
		Map m = World.map;
		if (m == null) {
			return;
		}

		if (isWaiting) {
			return;
		}
		m.logic();
	}
	/**
	 * 开始等待
	 */
	public static void startWaiting(boolean showBar) {
		// Example: called at time 1,000,000 ms, it sets waitTime to 1,060,000. The loading message
		// is posted only if no bar is already shown.
		MainView.loadingCounter = -1;
		isWaiting = true;
		isFullScreenWaiting = false;
		waitTime = System.currentTimeMillis() + 60000l;
		if(!isLoadingBar){
			loadingHandler.sendEmptyMessage(0);
		}
	}
	
	/**
	 * Resets all waiting state, including the connection state. It hides the loading bar only if
	 * one was shown.
	 */
	public static void stopWaiting() {
		isWaiting = false;
		isFullScreenWaiting = false;
		MainView.loadingConnState = 0;
		waitTime = 0;
		if(isLoadingBar){
			loadingHandler.sendEmptyMessage(1);
			isLoadingBar = false;
		}
	}

	/**链接地区完成登陆
	 * 
	 * 第一步，连接服务器，显示屏蔽层 第二步，接收服务器消息
	 */
	private int doConnRegionLogin(int pGState,int pkeyCode) {
		// State 1 stores the login request in World.toSendRequest instead of sending it.
		// waitResponseNew() in state 2 sends it while the connection is idle.
		switch (pGState) {
		case 1:
			startWaiting(false);
			isFullScreenWaiting = false;
			isRegionLogin = false;
			byte[] souBuf = World.requestRegionLogin(27);
			World.toSendRequest = souBuf;
			break;
		case 4:
			ViewDraw.clearScreen(canvas, mPaint);
			break;
		case 2:
			int status = waitResponseNew();
			if (status == 199) {
				return 0;
			}

			// A negative status becomes 255. Statuses other than 0 and 10 stop waiting, and every
			// status except 199 is returned.
			if (status < 0) {
				return 255;
			}

			if (status != 10 && status != 0) {
				stopWaiting();
			}
			return status;
		}
		return 0;
	}
	
	/**显示创建角色页面*/
	private int doCreateRole(int pGState,int pCharacId) {
		// Always returns 0. State 1 shows the create-role view, and state 3 removes it.
		switch (pGState) {
		case 1:
			createRoleView = new CreateRoleView(MainView.mainContext, (short)121);
			createRoleView.setListener(this);
			setLayout(createRoleView);
			// The first-time tips are posted once through addHandler with message 38. The flag is
			// cleared, saved and read back. Button size example: on a 640-wide screen it is 286 by
			// 72.
			if (Common.isFristCreate) {
				String tipsText = Common.getText(R.string.FRIST_CREATE_TIPS);
				MessageTableMix msgView = MessageTableMix
						.getSecretaryView(
								MainView.mainContext,
								(short) 280,
								Common.getText(R.string.SECRETARY),
								tipsText,
								0,
								null,
								R.drawable.but_xzs_1,
								R.drawable.but_xzs_2,
								ViewDraw.SCREEN_WIDTH
										* 143
										/ 320,
								ViewDraw.SCREEN_WIDTH
										* 36
										/ 320);
				if (msgView != null) {
					Message m = addHandler.obtainMessage(38, msgView);
					msgView.setListener(MainActivity.mainView);
					addHandler.sendMessage(m);
				}
				Common.isFristCreate = false;
				Common.saveSystem();
				Common.readSystem();
			}
			break;
		case 3:
			deleteLayout(createRoleView);
			break;
		}
		return 0;
	}
	
	private int doConnCreateChar(int pGState,int pCharacId) {
		// Only state 2 acts. The create-character request is sent only while the connection is
		// idle, then polled without resending.
		switch (pGState) {
		case 2:
			if (!World.isConnBusy()) {
				byte[] souBuf = World.requestCreateChar();
				World.doSend(souBuf);
				isgamelogin = true;
			}

			int status = waitResponseNew(false);
			// Any status other than 199 turns on the context tips and the mini tap, and is
			// returned.
			if (status != 199) {
				World.isShowContextTips = true;
				isminitap = true;
				return status;
			}
		}
		return 0;
	}
	
	
	
	/**
	 * Builds sprites only for listed models that have none, with a garbage collection before each
	 * one. Null entries are skipped.
	 */
	private final void initCharaListSprite() {
		if (playerCharaList == null) {
			return;
		}
		Model m;
		for (int i = 0; i < playerCharaList.size(); i++) {
			m = (Model) playerCharaList.elementAt(i);
			if (m == null) {
				continue;
			}
			if (m.playerSprite == null) {
				System.gc();
				m.playerSprite = m.createSprite(false);
			}
		}
	}
	
	/**
	 * Selects nothing when the index is at or past the list size.
	 */
	public void updateCharMessage() {
		if (playerCharaList == null) {
			return;
		}
		charSelectModel = null;
		if (charListIndex < playerCharaList.size()) {
			charSelectModel = (Model) playerCharaList.elementAt(charListIndex);
		}
	}
	
	 /**人物列表页面
	 */
	private int doCharListUI(int pGState,int pCharacId) {
		// State 1 needs non-null, non-empty region name and IP arrays. Otherwise it alerts and
		// returns 1. Pending error and session messages are each shown once and then cleared.
		switch (pGState) {
		case 1:
			boolean checkArray = true;

			if (Common.REGION_NAME == null || Common.REGION_IP == null
					|| Common.REGION_NAME.length == 0
					|| Common.REGION_IP.length == 0) {
				checkArray = false;
			}

			if (checkArray) {
				initCharaListSprite();
				charSelectModel = null;
				charListIndex = 0;
				updateCharMessage();
				charlistView = new CharListView(MainView.mainContext,
						(short) 4);
				charlistView.setListener(this);
				setLayout(charlistView);
				if (World.isShowError) {
					alertLayer(Common.getText(R.string.ERROR), Common.error,
							false);
					World.isShowError = false;
				}
				if (World.sessionError != null) {
					alertLayer(Common.getText(R.string.SYSTEM_INFO),
							World.sessionError, false);
					World.sessionError = null;
				}
			} else {
				alertLayer(Common.getText(R.string.TIPS),
						AndroidText.TEXT_LOGIN_ERROR1, false);
				return 1;
			}
			break;
		case 2:
			// 199 means no response yet, so the list view's logic runs. Any other status is
			// returned.
			int status = waitResponseNew(false);
			if (status != 199) {
				return status;
			}

			if (charlistView != null) {
				charlistView.logic();
			}
			break;
		case 3:
			charlistView = null;
			break;
		case 4:
			ViewDraw.clearScreen(canvas, mPaint);
			break;
		}
		return 0;
	}
	
	/**
	 * After this the character list is null, so initCharaListSprite and updateCharMessage return
	 * early.
	 */
	private final void clearCreateCharData() {
		playerCharaList = null;
		createCharName = "";
		charSelectModel = null;
		World.zoneList = null;
		World.lastZoneKey = null;
		World.mainZoneKey = null;
		System.gc();
	}

	/**
	 * Sends World.toSendRequest by default.
	 */
	public int waitResponseNew() {
		return waitResponseNew(true);
	}

	/**
	 * Returns 199 when no response is waiting; otherwise it returns the result of handleResponse.
	 */
	public int waitResponseNew(boolean isDoSend) {
		if (isDoSend && !World.isConnBusy()) {
			World.doSend(World.toSendRequest);
		}

		byte[] response = World.getResponse();
		if (response == null) {
			return 199;
		}

		return handleResponse(response);
	}

	/**
	 * Replaces the whole table instead of merging, and a null list leaves the old table in place.
	 * Skills are keyed by id and level, so for a duplicate key the last one wins.
	 */
	public static void updateMonsterSkillList(Vector skillList) {
		if (skillList == null) {
			return;
		}
		World.monsterSkillList = new Hashtable();
		for (Enumeration e = skillList.elements(); e.hasMoreElements();) {
			Skill skill = (Skill) e.nextElement();
			if (skill == null) {
				continue;
			}
			Integer key = null;
			key = Common.getSkillKey(skill.id, skill.level);
			World.monsterSkillList.put(key, skill);
		}
	}
}
