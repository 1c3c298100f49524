/*
 * Drives the game's main SurfaceView: a MainThread runs stage setup and then a frame loop of about
 * 30 ms that calls logic() and paint() while holding the SurfaceHolder lock, until gStage becomes
 * 99. Player actions such as team, kick, PK and map jumps are turned into Control objects that are
 * appended to Control.singleList, usually with nextSyncTime reset to 0. Dialogs are built as
 * MessageTableMix or TableView objects and passed to addHandler as messages 38 or 50, with this
 * view as their listener. Flags, stages and static fields are shared with World, Worker and the
 * layout classes.
 */
package caltetec.android.main;

import android.content.Context;
import android.graphics.Canvas;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.alteto.quick.MainActivity;
import com.alteto.quick.R;
import java.util.UUID;
import java.util.Vector;
import caltetec.android.view.ChatMessageView;
import caltetec.android.view.LayoutListener;
import caltetec.android.view.MMO2LayOut;
import caltetec.android.view.MessageTableMix;
import caltetec.android.view.PlayerInfoView;
import caltetec.android.view.TableView;

public class MainView extends SurfaceView implements SurfaceHolder.Callback,LayoutListener{
	Canvas canvas;
	/**
	 * run and isRunning are separate from MainThread.running, which is what the frame loop checks.
	 */
	boolean run = false;
	boolean isRunning = false;
	
	public static MMO2Player musicPlayer;
	
	/**
	 * Current game stage, starting at 2. MainThread's loop exits only when this becomes 99, and
	 * GameLogout reads it to choose the next stage.
	 */
	public static int gStage = 2;
	//是否从支付宝跳回游戏
	public static boolean isAlipay = false;
	/**
	 * Set to 3 by gotoAlipay together with gotoUrl.
	 */
	public static byte doRequestType = 0;
	public static String gotoUrl="";
	/**
	 * Reset to 0 each time doControl, jumpToMatch or the join-country path queues a control.
	 */
	public static long nextSyncTime = 0;
	/**
	 * Death-guidance flags; deathPrompts reads them in a fixed order to pick its tip text and
	 * extra option.
	 */
	boolean isWeaponBroken = false;
	boolean isHasCp = false;
	boolean isHasNoPet = false;
	boolean isPetHp = false;
	boolean isPetHungry = false;
	boolean isPetOld = false;
	boolean isLevelLow = false;
	boolean isHasSp = false;
	boolean isNotFullHp = false;
	boolean isNoMoreAttack = false;
	boolean isNoTeam = false;
	boolean isNoAttache = false;
	
	/**
	 * Next stage requested by this view: 11 after a home jump, 1035 for an arena death, and 1 or
	 * 100 on logout.
	 */
	public int layoutNextStage = 0;
	public static int eventNextStage;
	 public static PlayerInfoView playerInfoLayout = null;
	 public static String[] helpermenu;

	 public static Context mainContext;
	 SurfaceHolder surfaceHolder;
    
    protected void pointerDragged(float x, float y) {

    }

	public void initAutoTips() {
		
	}
	
	/**
	 * Render thread: prepares a Looper, runs the start-up stage, then loops logic and paint until
	 * gStage is 99. After that it stops the HTTP connection and Worker threads.
	 */
	public class MainThread extends Thread {
	    private boolean running = true;
	    public SurfaceHolder surfaceHolder;
	    
	    public MainThread(SurfaceHolder surfaceHolder) {
	    
	        this.surfaceHolder = surfaceHolder;
	    }
	    
	    public void setRunning(boolean bool) {
	        running = bool;
	    }
	    
	    @Override
	    public void run() {
	    	// If setRunning(false) was called before start, the thread ends without preparing a
	    	// Looper or touching the stage.
	    	if(!running) {
	    		 return;
	    	}
	        Looper.prepare(); 
	        // The first layout is fetched before doStage runs. It is installed only if the stage
	        // afterwards is 10 and the layout's type is not -1.
	        MMO2LayOut layOut = getFirstLayout();
	        doStage(gStage, 1, 0);
	        if ((gStage == 10) && (layOut != null) && (layOut.type != -1)) {
	        	layOut.setListener(MainActivity.mainView);
	        	setLayout(layOut);
	        }
	        long startTime = System.currentTimeMillis();

            // The holder's monitor is held for the whole frame loop, not for each frame.
            synchronized (surfaceHolder) {
               while (gStage != 99) {
	                try {
	                    if (running) {
	                        MainView.this.logic();
	                        canvas = surfaceHolder.lockCanvas();
	                        // startTime is taken after logic() and lockCanvas(), so only paint()
	                        // counts against the frame budget.
	                        startTime = System.currentTimeMillis();	                        
	                        MainView.this.paint();
	                        // 每帧约 30 毫秒
	                        int time = 30 - (int) (System.currentTimeMillis() - startTime) ;
	                        if(time<  0)
	                            time = 0;
	                        sleep(time);
	                    }
	                } catch (Exception e){
	                    e.printStackTrace();
	                } finally {
	                    // The canvas is posted even when logic or paint threw an exception, so a
	                    // locked canvas is still released.
	                    if (canvas != null) {              
	                        try {
	                           surfaceHolder.unlockCanvasAndPost(canvas);
	                        } catch (Exception e2) {
	                           e2.printStackTrace();
	                        }   
	                    }
	                }
	            }
            }       
            // Looper.loop() returns only after this thread's looper quits, so the shutdown steps
            // below wait for that.
            Looper.loop();
            // Each background worker is stopped by clearing its flag and then waking it with
            // notifyMe, so a waiting thread sees the cleared flag.
            if(World.httpConn!=null){
            	World.httpConn.isRunning=false;
            	World.httpConn.notifyMe();
            }
            if(Worker.worker!=null){
            	Worker.worker.isRunning=false;
            	Worker.worker.notifyMe();
            }
	        try {
				sleep(1000);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
	    }
	}
	
	/**
	 * Turns a menu action on another model into a Control and queues it on Control.singleList. It
	 * always returns 0, and refusals are shown as alerts or system chat instead. The action codes
	 * used are 41, 33, 34, 35, 36, 73 and 50.
	 */
	public int doControl(int action, int targetId) {
		Model tmpPlayer = World.getModel(targetId);
		if (tmpPlayer == null)
			return 0;
		Control c = null;
		// Action 41 is queued before the mode-3 and battle checks, so it is sent whatever state
		// either player is in.
		if(action == 41){	
			 c = Control.create_REQ_JOIN_COUNTRY(((Player)(World.myPlayer)).id,tmpPlayer.id);
			 Control.singleList.addElement(c);
	         nextSyncTime = 0;
			return 0;
		}
		// A mode of 3 on either side blocks every action below.
		if (World.myPlayer.mode == 3) {
			alertLayer(Common.getText(R.string.TIPS), Common.getText(R.string.YOU_ARE_SELLING), false);
			return 0;
		}
		if (tmpPlayer.mode == 3) {
			alertLayer(Common.getText(R.string.TIPS), Common.getText(R.string.TARGET_IS_SELLING),
					false);
			return 0;
		}
		if (tmpPlayer.isBattleMode()) {
			alertLayer(Common.getText(R.string.TIPS), Common.getText(R.string.TARGET_IS_IN_BATTLE),
					false);
			return 0;
		}
		//是否是国战地图
				boolean isCountryMap = false;
				// Both the country-war map and the world-war map count as a country map for the
				// team and PK checks.
				if (World.isInCountryWarMap()||World.isInWorldWarMap)
				isCountryMap = true;

		switch (action) {
		case 33:
			if (World.myPlayer.isMember()) {
				alertLayer(Common.getText(R.string.TIPS),
						Common.getText(R.string.YOU_ARE_NOT_SOLO), false);
				return 0;
			}
			if (tmpPlayer.leader != null) {
				alertLayer(Common.getText(R.string.TIPS),
						Common.getText(R.string.TARGET_IS_NOT_SOLO), false);
				return 0;
			}
			if (isCountryMap&&!World.isMyCountryModel(tmpPlayer)) {
				alertLayer(Common.getText(R.string.TIPS), Common.getText(R.string.CANNOT_TEAM_WITH_ENEMY),
						false);
				return 0;
			}
			// If setting 16384 is on, a direct INVITE is sent. If setting 32768 is on, the
			// auto-reject chat line is posted and nothing is sent. Otherwise a REQ_INVITE is sent.
			if (tmpPlayer.getSetting(16384)) {
				c = Control.create_INVITE(((Player)(World.myPlayer)).id, tmpPlayer.id);
			} else if (tmpPlayer.getSetting(32768)) {
				ChatMessageView
						.addSystemChat(Common.getText(R.string.TARGET_AUTO_REJECT));
				return 0;
			} else {
				c = Control.create_REQ_INVITE(((Player)(World.myPlayer)).id, tmpPlayer.id);
			}
			break;
		case 34:
			if (World.myPlayer.isSolo()) {
				if (isCountryMap&&!World.isMyCountryModel(tmpPlayer)) {
					alertLayer(Common.getText(R.string.TIPS), Common.getText(R.string.CANNOT_TEAM_WITH_ENEMY),
							false);
					return 0;
				}
				// The request is redirected to the target's leader when it has one, so the join
				// goes to the team, not to the member that was tapped.
				Model leader = tmpPlayer.leader;
				if (leader != null) {
					tmpPlayer = leader;
				}
				targetId = tmpPlayer.id;
				if (tmpPlayer.getSetting(2048)) {
					c = Control.create_JOIN(((Player)(World.myPlayer)).id, targetId);
				} else if (tmpPlayer.getSetting(4096)) {
					ChatMessageView
							.addSystemChat(Common.getText(R.string.TARGET_AUTO_REJECT));
					return 0;
				} else {
					c = Control.create_REQ_JOIN(((Player)(World.myPlayer)).id, targetId);
				}
			} else {
				return 0;
			}
			break;
		case 35:
			if (World.myPlayer.isLeader()) {
				c = Control.create_KICK(((Player)(World.myPlayer)).id, targetId);
				// KICK and TRANSFER are also passed to Control.hashAdd, besides being queued at
				// the end of the method.
				Control.hashAdd(c);
				ChatMessageView.addSystemChat(Common
						.getText(R.string.YOU_AND)
						+ "[" + tmpPlayer.name + "]"
						+ Common.getText(R.string.DISMISS));
			} else {
				if (World.myPlayer.leader == null) {
					ChatMessageView
							.addSystemChat(Common.getText(R.string.NOT_IN_TEAM));
					return 0;
				}
				c = Control.create_LEAVE((byte) 0, (byte) 0,
								((Player)(World.myPlayer)).id,
										((Model)(World.myPlayer.leader))
										.id);
			}
			break;
		case 36:
			// A solo player leaves c null, so nothing is queued.
			if (!World.myPlayer.isSolo()) {
				if (World.myPlayer.leader == null) {
					return 0;
				}
				c = Control.create_LEAVE((byte) 0, (byte) 0,
								((Player)(World.myPlayer)).id,
										((Model)(World.myPlayer.leader))
										.id);
			}
			break;
		case 73:
			if (World.myPlayer.isLeader()) {
				c = Control.create_TRANSFER(((Player)(World.myPlayer)).id, targetId);
				Control.hashAdd(c);
			}
			break;
		// 战斗域
		case 50:
			if (tmpPlayer.level < 10) {
				ChatMessageView.addSystemChat("10" + Common.getText(R.string.LEVEL_LIMIT_INFO));
				return 0;
				}
			if (isCountryMap) { //友军不可PK
					if (World.isMyCountryModel(tmpPlayer)) {
						ChatMessageView.addSystemChat(Common.getText(R.string.CANNOT_PK_WITH_COUNTRY_MEMBER));
						return 0;
					}
				}
			int levelDelta = Math.abs(((Player)(World.myPlayer)).level - tmpPlayer.level);
			
			if (World.isInCity || levelDelta >= 5) {					
				c = Control.create_REQ_PK(((Player)(World.myPlayer)).id, targetId);
			} else{
							// The direct path opens the battle through connBattleStart and leaves
							// c null, so no Control is queued.
							connBattleStart(0, targetId, (short)0xfffd);
			}			
			break;
		}
		if (c != null) {
			Control.singleList.addElement(c);
            nextSyncTime = 0;
		}
		return 0;
	}
	public static void gotoAlipay(String url){//支付宝支付
		isAlipay = true;
		gotoUrl = url;
		doRequestType = 3;
	}
	
	  public void doSubPasswordCheck() {//子密码相关
			doSubPasswordCheck((short) 57);
		}
	 
	@Override
	public void processLayoutClose(MMO2LayOut MMO2LayOut) {
	}
	public void doSubPasswordCheck(short doType) {
		// Builds an edit-box dialog whose type is doType (57 in the no-argument overload) and
		// hands it to addHandler as message 38. If no dialog is returned, nothing happens.
		MessageTableMix messageTableMix = MessageTableMix.getHasEditView(mainContext,doType,AndroidText.TEXT_PROTECTION_LOCK_OPEN, AndroidText.TEXT_PROTECTION_LOCK_INPUT + "："
				, AndroidText.TEXT_PROTECTION_LOCK_OPEN_INFO);
			   if(messageTableMix!=null){
	        	   Message msg = addHandler.obtainMessage(38,messageTableMix);
	        	   messageTableMix.setListener(MainView.this);
			       addHandler.sendMessage(msg);
	           }
		
	}
	
	/**
	 * Returns true as soon as any non-null soldier has hp above 0. A null or empty
	 * World.soldierList gives false.
	 */
	public static boolean hasBattleSoldier() {

		if (World.soldierList == null) {
			return false;
			
		}
		for (int i = 0; i < World.soldierList.size(); i++) {
			Player solider = (Player)World.soldierList.elementAt(i);
			if(solider!=null&&solider.hp>0)
				return true;
		}
		return false;
	}
	 public void jumpToHomeMap(int mapId) {
		// Team members only get an alert. Everyone else queues a jump to map 121 and sets
		// layoutNextStage to 11.
		if(World.myPlayer.isMember()){
			 //如果是队员 , 要限制
			alertLayer(Common.getText(R.string.INFO), AndroidText.TEXT_MEMBER_CAN_NOT_JUMP_HOME, false);
		}else{
			
			Control c = Control.create_JUMP((byte) 10,//anim 动画时间
		                (byte) 10, //load 切换地图时的loading时间
		                ((Player)(World.myPlayer)).id, // Player id
		                121); // map id 场景地图nid
		                Control.singleList.addElement(c);
		                layoutNextStage = 11;
			
		}	
		
	}
	 
	public void jumpToMatch() {//自动匹配
		// Open layouts are closed before the jump to map 3064 is queued. eventNextStage is set to
		// 11, not layoutNextStage.
		closeAllLayout();
		Control c = Control.create_JUMP((byte)12, (byte)19, ((Player)(World.myPlayer)).id, 3064);
		Control.singleList.addElement(c);
		eventNextStage = 11;
		nextSyncTime = 0;
	}

	/**
	 * Copies hp and mp from each incoming soldier onto the soldier with the same id in World.
	 * Entries that are null, are not soldiers, or have no match are skipped.
	 */
	public void updateSoldierHPMP(Model[] soldierList){
		if(soldierList==null){
			return;
		}
		int count = soldierList.length;
		for (int i = 0; i < count; i++) {
			Player solider = (Player)soldierList[i];
			if(solider!=null&&solider.isSoldier()){
				Player old = (Player)World.getSoldier(solider.id);
				if(old!=null){
					old.hp=solider.hp;
					old.mp=solider.mp;
				}
			}
		}
	}
	
	 /**
     * 对小弟按 id 进行 从小到大排序，并返回一个排序后的 vector
     */
    public static Vector sortSoldierList(Vector solderList){
		 if(solderList==null)
			 return null;
		 if(solderList.size()==0)
			 return solderList;
    		// Exchange sort on a copied array, so the caller's Vector is not reordered. Example:
    		// ids [5,2,9] become [2,5,9] after one swap at i=0. A null at position i skips its
    		// inner loop and keeps its slot, and nulls met as j are passed over.
    		int count=solderList.size();
			  Player[] tmpList = new Player[count];
			  solderList.copyInto(tmpList);
			  for (int i=0;i<(count -1);i ++)
		        {
		            if(tmpList[i]!=null)
		              for(int j = i+1;j < count;j ++)
		            {
		                if(tmpList[j]==null)
		                { continue ; } ;
		                if (((Player)tmpList[i]).id >((Player)tmpList[j]).id)
		                {
		                    Player temp = tmpList[i];
		                    tmpList[i] = tmpList[j];
		                    tmpList[j] = temp;
		                }
		            }                                  
		        }
			 // The result is always a new Vector, except that an empty input is returned as the
			 // same instance.
			 Vector retV = new Vector();
			 for (int i=0;i<count ;i ++){
				 retV.addElement(tmpList[i]);
			 }
			 return retV;
    }

   public void showhelperMenu(){
              if(helpermenu!=null){
        	   // Table type 569 is built from helpermenu and sent to addHandler as message 50. Its
        	   // object list is set after the message is sent.
        	   TableView cTableView = TableView.createTable(mainContext, (short) 569, helpermenu,true,AndroidText.TEXT_PLEASE_CHOICE, null);
               if(cTableView!=null){
             	  cTableView.setListener(this);
  				  Message msg = addHandler.obtainMessage(50,cTableView);
  				  addHandler.sendMessage(msg);
  				  cTableView.setObjList(helpermenu);
            	}
              }  	 
    }
  
   public void processhelperMenu(TableView cTableView, int index){
	   
   }
    
   public String getLocalMacAddress() {
		// Reads the MAC address reported for the current Wi-Fi connection through WifiManager.
		WifiManager wifi = (WifiManager)mainContext.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		return info.getMacAddress();
   }
   
   public void deathPrompts()
   {
    // A lost war on a country-war or world-war map only shows the matching alert and returns
    // before the revive menu.
    if (World.isWorldWarOrCountryWarLose && World.isInCountryWarMap()) {
    alertLayer(Common.getText(R.string.INFO), Common.getText(R.string.WAR_DEAD_INFO), false);
    return;
    }
    else if (World.isWorldWarOrCountryWarLose && World.isInWorldWarMap) {
	
    alertLayer(Common.getText(R.string.INFO), Common.getText(R.string.WORLD_WAR_DIE_INFO), false);
	
	return;
	}
if (World.myPlayer.isDead()) {
	// Soldiers are cleared from World as soon as the player is found dead.
	if (World.soldierList != null&&World.soldierList.size()>0) {
		 World.soldierList.removeAllElements();
	}
	
	 Vector v = new Vector();
	 // The first three options are always present, so a check for size 4 only removes an option
	 // that an earlier flag added. This keeps at most one extra entry.
	 v.addElement(Common.getText(R.string.REVIVE_HERE));
	 v.addElement(Common.getText(R.string.REVIVE_CITY));
	 v.addElement(Common.getText(R.string.REVIVE_GAME_HELP));
	 String strTips=AndroidText.TEXT_GUIDANCE_DEAD;
	 boolean hasGuidance=false;
	 // The flags are checked in a fixed order, and each one overwrites strTips, so the last true
	 // flag wins, with isWeaponBroken last. Example: if isLevelLow and isPetOld are both set, the
	 // level entry is removed again and the pet-age entry stays.
	 if(isNoAttache)
	 {
		 strTips=AndroidText.TEXT_GUIDANCE_DEAD+AndroidText.TEXT_NO_ATTACHEDONE;
		 if(v.size()==4)
			 v.removeElementAt(3);
		 hasGuidance=true;
	 }
	 
	 if(isNoTeam)
	 {
		 strTips=AndroidText.TEXT_GUIDANCE_DEAD+AndroidText.TEXT_GUIDANCE_NO_TEAM;
		 if(v.size()==4)
			 v.removeElementAt(3);
		 hasGuidance=true;
	 }
	 if(isNoMoreAttack)
	 {
		 strTips=AndroidText.TEXT_GUIDANCE_DEAD+AndroidText.TEXT_GUIDANCE_NO_FULLATTACK;
		 if(v.size()==4)
			 v.removeElementAt(3);
		 hasGuidance=true;
	 }
	 if(isNotFullHp)
	 {
		 strTips=AndroidText.TEXT_GUIDANCE_DEAD+AndroidText.TEXT_GUIDANCE_NO_MAXHP;
		 if(v.size()==4)
			 v.removeElementAt(3);
		 hasGuidance=true;
	 }
	 
	 if(isHasSp)
	 {
		 strTips=AndroidText.TEXT_GUIDANCE_DEAD+AndroidText.TEXT_GUIDANCE_ASSORT_SP;
		 if(v.size()==4)
			 v.removeElementAt(3);
		 hasGuidance=true;
	 }
	 if(isLevelLow)
	 {
		 strTips=AndroidText.TEXT_GUIDANCE_DEAD+AndroidText.TEXT_GUIDANCE_LEVEL_LOW;
		 if(v.size()==4)
			 v.removeElementAt(3);
		 v.addElement(AndroidText.TEXT_GUIDANCE_EXP_ITEM);
		 hasGuidance=true;
	 }
	 if(isPetOld)
	 {
		 strTips=AndroidText.TEXT_GUIDANCE_DEAD+AndroidText.TEXT_GUIDANCE_PET_AGE;
		 if(v.size()==4)
			 v.removeElementAt(3);
		 v.addElement(AndroidText.TEXT_GUIDANCE_PET_TOYOUNG);
		 hasGuidance=true;
	 }
	 if(isPetHungry)
	 {
		 strTips=AndroidText.TEXT_GUIDANCE_DEAD+AndroidText.TEXT_GUIDANCE_PET_HUNGER;
		 if(v.size()==4)
			 v.removeElementAt(3);
		 v.addElement(AndroidText.TEXT_GUIDANCE_PET_REBACK);
		 hasGuidance=true;
	 }
	 if(isPetHp)
	 {
		 strTips=AndroidText.TEXT_GUIDANCE_DEAD+AndroidText.TEXT_GUIDANCE_PET_HP;
		 if(v.size()==4)
			 v.removeElementAt(3);
		 v.addElement(AndroidText.TEXT_GUIDANCE_PET_RECOVER);
		 hasGuidance=true;
	 }
	 // Unlike the others, isHasNoPet changes only the tip text; it neither removes nor adds an
	 // option.
	 if(isHasNoPet)
	 {
		 strTips=AndroidText.TEXT_GUIDANCE_DEAD+AndroidText.TEXT_GUIDANCE_PET;
		 hasGuidance=true;
	 }
	 if(isHasCp)
	 {
		 strTips=AndroidText.TEXT_GUIDANCE_DEAD+AndroidText.TEXT_GUIDANCE_ASSORT_CP;
		 if(v.size()==4)
			 v.removeElementAt(3);
		 v.addElement(AndroidText.TEXT_GUIDANCE_CP);
		 hasGuidance=true;
	 }
	 if(isWeaponBroken)
	 {
		 strTips=AndroidText.TEXT_GUIDANCE_DEAD+AndroidText.TEXT_GUIDANCE_WEAPONBROKEN;
		 if(v.size()==4)
			 v.removeElementAt(3);
		 v.addElement(AndroidText.TEXT_GUIDANCE_REPAIR);
		 hasGuidance=true;
	 }
	 if(!hasGuidance)
		 strTips=AndroidText.TEXT_DEFAULT_GUIDANCE;
	 String[] arr = new String[v.size()];
	 v.copyInto(arr);

	 // In a spanned arena, the option list is replaced by deadBackOptionView with layoutNextStage
	 // set to 1035.
	 if (World.isSpannedArena) {
		layoutNextStage = 1035;
		deadBackOptionView();
		return;
	 }

    // The dialog (type 201) gets only the first two entries, the two revive choices, and is sent
    // as message 38.
    String[] ss = new String[2];
    ss[0] = arr[0];
  	ss[1] = arr[1];
	MessageTableMix messageTableMix = MessageTableMix.getNormalView(mainContext, (short) 201, Common.getText(R.string.DEAD_BACK_TYPE), getResources().getString(R.string.DEAD_BACK_MSG), 0, ss);
 	if(messageTableMix!=null){
   	   Message msg = addHandler.obtainMessage(38,messageTableMix);
   	messageTableMix.setListener(MainView.this);
       addHandler.sendMessage(msg);
      }	
}
}

	public String getMyUUID(){
	    final TelephonyManager tm = (TelephonyManager) MainActivity.mainActivity.getSystemService(Context.TELEPHONY_SERVICE);
	    final String tmDevice, tmSerial, androidId;
	    // Concatenating with "" turns a null identifier into the text "null" before hashing. The
	    // UUID uses the Android ID hash as its high 64 bits, and the device-id and SIM-serial
	    // hashes for its low 64 bits.
	    tmDevice = "" + tm.getDeviceId();
	    tmSerial = "" + tm.getSimSerialNumber();
	    androidId = "" + Settings.Secure.getString(getContext().getContentResolver(),
	              Settings.Secure.ANDROID_ID);
	    UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());
	    String uniqueId = deviceUuid.toString();
	    return uniqueId;
	}

public int GetpayMoneylist(int money,int payMoney){
	int ret=0;
	return ret;
		
}
 /**
	 * 判断是否处于保护期
	 */
	public static boolean checkPKprotected() {
		// A protectedtime of 0 means there is no protection. Otherwise the player is protected for
		// 10 000 ms after that moment. Example: 4 000 ms later gives true, and 12 000 ms later
		// gives false.
		if (World.protectedtime == 0) {// 等于零时说明没有保护时间直接返回false
			return false;
		} else {
			long protectedtime2 = System.currentTimeMillis() - World.protectedtime;
			if (protectedtime2 < 1000 * 10) {// protectedtime2 小于设定的时间 说明还处于保护期中了返回 true 不能
												// pk
				return true;
			} else {
				return false;
			}
		}
	}
	public void autoOpenGameHelpView(){	
		// Opens the player-info layout (type 18) and requests help entry 0 only when the current
		// level equals one of the listed prompt levels. It stops at the first match.
		for(int i=0;i<ViewDraw.GAME_HELP_PROMPT_LEVLE.length;i++){
			if(((Player)World.myPlayer).level==ViewDraw.GAME_HELP_PROMPT_LEVLE[i]){
			        playerInfoLayout = new PlayerInfoView(mainContext, (short) 18,World.myPlayer, Player.skillList);
					if (playerInfoLayout != null) {
						playerInfoLayout.initLayout(-1);
						playerInfoLayout.setListener(MainActivity.mainView);
						setLayout(playerInfoLayout);
						browseGameHelpView(0,(byte)0);
						break;
					}
			}	
		}
	}
	
	public static void browseGameHelpView(int nid,byte type){
		// The help request is sent first, and the loading state is then set to 96.
		World.doSend(World.requestBrowseGameHelp(nid,type));
		setLoadingConnState(96);
	}
	/**
	 * Stops the music and resets MMO2Player.playState. It moves to stage 1 from stages 15 or 16,
	 * and to stage 100 from any other stage.
	 */
	public void GameLogout() {
		World.isTipsShow = false;
		musicPlayer.stop();
		MMO2Player.playState = 0;
			if (gStage == 15 || gStage == 16) {
				layoutNextStage = 1;
			} else {
				layoutNextStage = 100;
			}
	}
	
}
