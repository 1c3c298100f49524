package caltetec.android.main;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.alteto.quick.MainActivity;
import com.alteto.quick.R;
import caltetec.android.view.ForgetPassword;
import caltetec.android.view.GameHelpImageView;
import caltetec.android.view.LayoutListener;
import caltetec.android.view.LoginView;
import caltetec.android.view.MainMenuHelpView;
import caltetec.android.view.MainMenuView;
import caltetec.android.view.MessageTableMix;
import caltetec.android.view.MessageView;
import caltetec.android.view.PlayerInfoView;

public class MainView extends SurfaceView implements
		SurfaceHolder.Callback, LayoutListener{
	public static Battle battle = null;
	public static int gStage = 2;
	private static int gKey;
	private static int gPressingKey;
	private MainMenuHelpView mainMenuHelpView;
	public static float point_x = -1f, point_y = -1f;
	boolean isRunning = false;
	public static boolean isLoadingBar = false;
	public static boolean isWaiting = false;
	public static boolean isRegionListLoadInLogin = false;
	public static int serverType = 1;
	public static boolean isfastpwdlogin = false;
	public static boolean isUseLastLoginStage = false;
	public static String HTTP_SERVER = "http://203.0.113.10:9090/m/h?";
	public static boolean isRegister = false;

	public static PlayerInfoView playerInfoLayout = null;
	public static boolean isplayerskillshop = false;
	public static boolean isRegionQuest = false;

	public static Context mainContext;
	
	public static boolean isPointerReleased = false;

	public byte pointerStatus = 0;

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		gPressingKey = 0;
		return false;
	}

	protected void pointerReleased(float x, float y) {
		this.pointerStatus = 3;
		isPointerReleased = true;
		point_x = x;
		point_y = y;
		gPressingKey = 0;

		if (getFirstLayout() != null) {
			if (gStage == 10) {
				if (getFirstLayout().type == -1) {
					point_y -= ViewDraw.SCREEN_OFFSET_Y;
					// the effect is drawn at the raw touch position
					ViewDraw.setPointerEffect(1, x, y);

					if (point_x > -1 || point_y > -1) {
						if (!World.isHasStopAutoMove && World.isAutoSearchPath) {
							stopAutoSearchPath();
						}
					}
				}
			}
		}
	}

	public void logic() {
		int oldGameStage = gStage;
		int key = gKey;
		gKey = 0;
		
		// mode 2: per-frame processing of the current stage
		int gameStatus = doStage(oldGameStage, 2, key);
		if ((isWaiting && !World.isConnBusy()) || isLoadingBar
				&& !World.isConnBusy()) {
			if(!isRegionQuest){
				stopWaiting();
			}
		}

		// low byte: next stage, next byte: argument passed when entering it
		if (gameStatus != 0) {
			if (gameStatus != gStage) {
				doStage(gStage, 3, 0);
				gStage = gameStatus&0xFF;
				doStage(gStage, 1, gameStatus>>8&0xFF );
			}
		}

	}

	
	public void start() {
		isRunning = true;
	}

	public void pause() {
		isRunning = false;
	}
	

	public int layoutNextStage = 0;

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
	
	public void checkDeadReason() {
		Player player = World.myPlayer;
		Player mount = (Player) player.pet;
		if ((World.playerStatusFlag & 2) != 0
				&& player.level >= 1) {
			this.isWeaponBroken = true;
		} else {
			this.isWeaponBroken = false;
		}

		if (player.get((byte) 79) > 0 && player.level >= 1) {
			this.isHasCp = true;
		} else {
			this.isHasCp = false;
		}

		if (mount == null && player.level >= 10) {
			this.isHasNoPet = true;
		} else {
			this.isHasNoPet = false;
		}

		if (mount != null) {
			if (mount.get((byte) 0) <= 0 && player.level >= 10) {
				this.isPetHp = true;
			} else {
				this.isPetHp = false;
			}

			if (mount.hunger <= 0 && player.level >= 10) {
				this.isPetHungry = true;
			} else {
				this.isPetHungry = false;
			}

			if (mount.age > Player.getMaxAge(mount.grade) && player.level >= 10) {
				this.isPetOld = true;
			} else {
				this.isPetOld = false;
			}
		}
		int enemyNum = 0;
		if (battle != null) {
			int maxLevel = 0;
			int grade = player.level;
			for (int i = 0; i < battle.modelList.length; i++) {
				Player enemy = battle.modelList[i];
				if ((enemy != null && enemy.type == 1)) {
					enemyNum++;
					if ((enemy).level > maxLevel) {
						maxLevel = (enemy).level;
					}
				}
			}
			if ((maxLevel > grade) && player.level >= 20) {
				this.isLevelLow = true;
			} else {
				this.isLevelLow = false;
			}
		}
		if (player.get((byte) 78) > 10 && player.level >= 10) {
			this.isHasSp = true;
		} else {
			this.isHasSp = false;
		}

		if (player.get((byte) 0) < player.get((byte) 2)) {
			this.isNotFullHp = true;
		} else {
			this.isNotFullHp = false;
		}
		if (enemyNum > 5) {
			if (Player.skillList != null) {
				for (int i = 0; i < Player.skillList.length; i++) {
					Skill skill = Player.skillList[i];
					if (skill!=null&&skill.type != 1 ) {
						if(skill.area!=15
								&&skill.area!=14
								&&skill.area!=12){
							if(player.level >= 20){
								this.isNoMoreAttack = true;
							}
						}else{
							this.isNoMoreAttack = false;
						}						
					} 
				}
			}else{
				this.isNoMoreAttack = true;
			}

		}
		if (player.isSolo()&&player.level>=15) {
			this.isNoTeam = true;
		} else {
			this.isNoTeam = false;
		}
		
		PlayerBag bag = World.getMyplayerBag();
		
		// bag slots 0..19 hold the equipped items
		int attacheCount = 0;
		for (short i = 0; i <= 19; i++) {
			Item item = bag.getItem(i);
			if(item != null){
				attacheCount+=item.attachDone;
			}
		}
		if(attacheCount<=0&&player.level >= 20){
			this.isNoAttache=true;
		}else{
			this.isNoAttache=false;
		}
	}
	
	public void deadUseItem(Item item) {
		
		String tip = item.getPowerDesc();
		if (tip.length() > 0) {
			alertLayer(Common.getText(R.string.TIPS), tip,
					false);
		}
		
		Control control = Control.create_BAG((byte) 5, (byte) 0,
				(byte) item.slotPos, ((Player) World.myPlayer).id, item.id);
		Control.eventResult.addElement(control);
		World.controlUpdate(item.power1==83, (byte) 4);
		setLoadingConnState(15);
	}

	String[] options;

	public void processDeadBackConfirm(MessageTableMix mmo2layout, int index) {
		if (options==null) {
			 options = getResources().getStringArray(R.array.TIP_MSGS);			
		} 
	
		if (index == 1) {
			String currentSel = "";
			currentSel = mmo2layout.getActionText();

			PlayerBag bag = World.getMyplayerBag();

			Item repairItem = null;
			short repairPos = -1;

			Item recoverItem = null;
			short recoverPos = -1;

			Item rebackItem = null;
			short rebackPos = -1;

			Item rebackToYoungItem = null;
			short rebackToYoungPos = -1;

			Item angryItem = null;
			short angryPos = -1;

			// bag slots 20..49 hold the usable items
			for (short i = 20; i <= 49; i++) {
				Item item = bag.getItem(i);
				if (item != null) {
					if (item.isWorldUsable()) {
						if (repairPos == -1) {
							if (item.id == 46503
									||item.id==47084) {
								repairItem = item;
								repairPos = i;
							}
						}
						
						if (recoverPos == -1) {
							if (item.id == 46245 || item.id == 46246 || item.id == 46247
									|| item.id == 57720 || item.id == 46498) {
								recoverItem = item;
								recoverPos = i;
							}
						}
						
						if (rebackPos == -1) {
							if(item.id == 46248){
								rebackItem = item;
								rebackPos = i;
							}
						}
						
						if(rebackToYoungPos == -1){
							if(item.id == 46576||item.id==57745){
								rebackToYoungItem = item;
								rebackToYoungPos = i;
							}
						}
						
						if(angryPos == -1){
							if(item.id == 46524 || item.id == 46525 || item.id == 57723
									|| item.id == 57724 || item.id == 46546 || item.id == 57724){
								angryItem = item;
								angryPos = i;
							}
						}
					}
				}
			}
			
			if (Common.getText(R.string.REVIVE_CITY).equals(currentSel))
			{
				layoutNextStage = 1035;
				deadBackOptionView();
			} else if (options[0].equals(currentSel))
			{
				if (World.isTutorialDoing()) {
					World.closeGuildDialogLayer();
				}
				isplayerskillshop = true;
				browseShopforskill(((Player) World.myPlayer).job);
			} else if (options[1].equals(currentSel))
			{
				parterView();
			} else if(options[2].equals(currentSel))
			{
				openHelper();
			} else if (options[3].equals(currentSel))
			{
				playerInfoLayout = new PlayerInfoView(mainContext,
						(short) 18, World.myPlayer,
						Player.skillList);
				playerInfoLayout.initLayout(-1);
				playerInfoLayout.setListener(this);
				MainView.this.setLayout(playerInfoLayout);

				browseGameHelpView(0, (byte)0);

			} else if (Common.getText(R.string.REVIVE_HERE).equals(currentSel))
			{
				
				String msg = Common.getText(R.string.REVIVE_HERE_TEXT, World.revive_money) + "\n" + Common.getText(R.string.REVIVE_HERE)+Common.getText(
						R.string.TEXT_INDEX_ATTRIBUTE,
						Common.htmlColorString(""+World.revive_money, "#3366FF")+AndroidText.TEXT_MONEY2,
						Common.htmlColorString((""+World.myPlayer.money1), World.myPlayer.money1==0?"#FF0000":"#3366FF"),
						Common.htmlColorString((""+World.myPlayer.money2), World.myPlayer.money2==0?"#FF0000":"#3366FF"),
						Common.htmlColorString((""+World.myPlayer.money3), World.myPlayer.money3==0?"#FF0000":"#3366FF"));
				MessageView message = MessageView.getConfirmMessage(mainContext, (short) 574, AndroidText.TEXT_PLEASE_CHOICE, msg, true, null, 0);
				if (message != null) {
					message.setListener(this);
					Message m = MainView.addHandler.obtainMessage(
							27, message);
					MainView.addHandler.sendMessage(m);
				}
			} else if (Common.getText(R.string.REVIVE_ITEM).equals(currentSel))
			{
				short relivePos;
				if(bag != null)
					relivePos = (short)bag.findItemPosByPowerInBag((byte) 92);
				else
					relivePos = -1;
				
				if(relivePos < 0)
				{
					alertLayer(Common.getText(R.string.TIPS), Common
							.getText(R.string.NO_RELIVE_ITEM), false);
				
					return;
				}
				
				Item item = bag.getItem(relivePos);
				if(item == null)
					return;
				
				Control control = Control.create_BAG(
						(byte) 5, (byte) 0, (byte) relivePos, ((Player) World.myPlayer).id, item.id);
				
				Control.singleList.removeAllElements();
				Control.singleList.addElement(control);
				layoutNextStage = 11;
			} else if (AndroidText.TEXT_GUIDANCE_REPAIR.equals(currentSel)) {
				if (repairPos < 0 || repairItem == null) {
					alertLayer(Common.getText(R.string.TIPS), AndroidText.TEXT_NO_REPAIR_ITEM, false);
					return;
				}else{
					deadUseItem(repairItem);
				}
			} else if (AndroidText.TEXT_GUIDANCE_CP.equals(currentSel))
			{
				playerInfoLayout = new PlayerInfoView(mainContext,
						(short) 18, World.myPlayer,
						Player.skillList);
				playerInfoLayout.initLayout(0);
				playerInfoLayout.setListener(this);
				MainView.this.setLayout(playerInfoLayout);
				if (World.myPlayer.get((byte) 79) > 0) {
					alertLayer(Common.getText(R.string.TIPS), Common
							.getText(R.string.PLAYER_PRO_INFO),false);
				}
			} else if (AndroidText.TEXT_GUIDANCE_PET_RECOVER.equals(currentSel)) {
				
				if(recoverPos < 0 || recoverItem == null){
					alertLayer(Common.getText(R.string.TIPS), AndroidText.TEXT_NO_PET_RECOVER_ITEM, false);
					return;
				}else{
					deadUseItem(recoverItem);
				}
				
			} else if (AndroidText.TEXT_GUIDANCE_PET_REBACK.equals(currentSel)) {
				
				if(rebackPos < 0 || rebackItem == null){
					alertLayer(Common.getText(R.string.TIPS), AndroidText.TEXT_NO_PET_REBACK_ITEM, false);
					return;
				}else{
					deadUseItem(rebackItem);
				}
			} else if (AndroidText.TEXT_GUIDANCE_PET_TOYOUNG.equals(currentSel)) {
				if(rebackToYoungPos < 0 || rebackToYoungItem == null){
					alertLayer(Common.getText(R.string.TIPS), AndroidText.TEXT_NO_PET_YOUNG_ITEM, false);
					return;
				}else{
					deadUseItem(rebackToYoungItem);
				}
			} else if (AndroidText.TEXT_GUIDANCE_EXP_ITEM.equals(currentSel)) {
				if(angryPos < 0 || angryItem == null){
					alertLayer(Common.getText(R.string.TIPS), AndroidText.TEXT_NO_EXP_ITEM, false);
					return;
				}else{
					deadUseItem(angryItem);
				}
			}

		}

		MainActivity.mainLayout.removeView(mmo2layout);
	}


	private void deadBackOptionView() {
		clearPointerKey();
		String options[] = getResources().getStringArray(R.array.TIP_MSGS);
		MessageTableMix messageTable = MessageTableMix.getNormalView(mainContext, (short) 201, Common.getText(R.string.BATTLE_TIP), getResources().getString(R.string.TIP_MSG), 0, options);
		if (messageTable != null) {
			Message m = MainView.addHandler.obtainMessage(
					38, messageTable);
			messageTable.setListener(this);
			MainView.addHandler.sendMessage(m);
		}
	}

	public void processMainMenuLayout(MainMenuView mmu, int index) {

		if (index == 0) {
			Common.hideKeyboard();
			byte idx = Common.getRegionIndexByName(Common.REGION_NAME,
					Common.regionName);
			
			isUseLastLoginStage = true;
			Common.connMode = 2;
			if (!World.isSpannedArena) {
				Common.saveSystem();
			}
			if (Common.regionName.equals("跨服PK战"))
				idx = 0;
			Common.saveShareUserInfo();
			
			HTTP_SERVER = "http://" + Common.REGION_IP[idx];
			serverType = 1;
			layoutNextStage = 7;
		}
		else if (index == 7) {
			byte idx = Common.getRegionIndexByName(Common.REGION_NAME,
					Common.regionName);
			
			Common.connMode = 2;
			isUseLastLoginStage = false;
			if (!World.isSpannedArena) {
				Common.saveSystem();
			}
			if (Common.regionName.equals("跨服PK战"))
				idx = 0;
			HTTP_SERVER = "http://" + Common.REGION_IP[idx];
			layoutNextStage = 7;
		}
		else if (index == 1) {
			layoutNextStage = 6;
		} else if (index == 2) {
			if (Common.isOldVersion()&&(Common.REGION_IP == null || Common.REGION_IP.length <= 0)) {
				isRegister = true;
				getRegion(false);
			}
			layoutNextStage = 34;
		} else if (index == 3) {
			layoutNextStage = 46;
		} else if (index == 6) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri
					.parse("http://csg.3g.qq.com/g/s?aid=g_netSubject&cpId=YOUR_CP_ID&gameId=YOUR_GAME_ID&g_f=261&cid=3g"));
			getContext().startActivity(intent);
		} else if (index == 4) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri
					.parse("http://studio.example/rpg/empire/"));
			getContext().startActivity(intent);
		} else if (index == 5) {
			mainMenuHelpView = new MainMenuHelpView(mainContext,
					(short) 115);
			mainMenuHelpView.setListener(this);
			MainView.this.addLayout(mainMenuHelpView);
		}
		else if(index == 8){
			if (Common.regionName==null||Common.regionName.equals("")) 
				return;
			byte idx = Common.getRegionIndexByName(Common.REGION_NAME,
					Common.regionName);
			if (idx < 0 || idx >= Common.REGION_IP.length) {
				return;
			} 
			isUseLastLoginStage = true;
			Common.connMode = 2;
			Common.saveShareUserInfo();
			HTTP_SERVER = "http://" + Common.REGION_IP[idx];
			serverType = 1;
			Common.LantenorIdSize = -1;
			layoutNextStage = 7;
			isfastpwdlogin = true;
			World.ischooseID = false;
		}
	}

	public void processMainMenuHelpLayout(MainMenuHelpView view, int menuID) {
		switch (menuID) {
		case 2:
			deleteLayout(view);
			break;
		}
	}

	public void processGameHelpImageLayout(GameHelpImageView layout, int index) {
		switch (index) {
		case 2:
			if (layout != null)
				this.deleteLayout(layout);
			break;
		default:
			break;
		}
	}

	public void processLoginLayout(LoginView layout, int id) {
		Common.hideKeyboard();
		if (id == 4) {
			layout.initChooseUserListTablenew(mainContext);
		} else if (id == 2) {
			ForgetPassword panel = new ForgetPassword(mainContext,
					(short) 76);
			panel.setListener(this);
			addLayout(panel);
		} else if (id == 3) {
			layoutNextStage = 1;
		}
		else if (id == 0 || id == 1) {
			Common.TYPE_LOGIN_FAST_OR_INPUT = Common.TYPE_SDK_PASSWORD_LOGIN;
			World.username = layout.getUserName();
			World.password = layout.getPassword();
			Common.log3("ID","id="+World.username);
			Common.isSave = LoginView.getisSave();
			Common.LantenorIdSize = -1;
			if ("".equals(World.username) || "".equals(World.password)) {
				alertLayer(Common.getText(R.string.ERROR), AndroidText.TEXT_LOGIN_ERROR,false);
				layoutNextStage = 1;
				World.ischooseID = false;
				return;
			}
			if (id == 0 && Common.regionName!=null&&!Common.regionName.equals("")) {
				
				byte idx = Common.getRegionIndexByName(Common.REGION_NAME,
						Common.regionName);
				if(idx >= 0 && idx < Common.REGION_IP.length)
				{
					isUseLastLoginStage = true;
					Common.connMode = 2;
					Common.saveShareUserInfo();
					HTTP_SERVER = "http://" + Common.REGION_IP[idx];
					serverType = 1;
					Common.LantenorIdSize = -1;
					layoutNextStage = 7;
					World.ischooseID = false;
					return;
				}
			}
			
			if (!isRegionListLoadInLogin) {
				getRegion(false);
			}
		}
	}

}
