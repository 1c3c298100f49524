/*
 * Hosts the game's drawing surface and keeps a stack of layouts, drawing all of them from bottom
 * to top and sending logic, pointer and key input only to the top one. Opening or closing layouts
 * posts the new top layout's type to setViewHandler and toggles isWorldPaint; an emptied stack
 * falls back to battleLayout during a battle, otherwise to mainLayout. Payment follow-ups read and
 * clear the shared static FastPay fields, then queue Control objects into Control.eventResult and
 * call World.controlUpdate. Dialogs and views created here get this object as their listener, so
 * the user's choices come back through the process methods.
 */
package caltetec.android.main;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.alteto.quick.MainActivity;
import com.alteto.quick.R;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import caltetec.android.battle.BattleAniEngine;
import caltetec.android.view.BattleLayout;
import caltetec.android.view.ExchangeView;
import caltetec.android.view.LayoutListener;
import caltetec.android.view.MMO2LayOut;
import caltetec.android.view.MainLayout;
import caltetec.android.view.MessageTableMix;
import caltetec.android.view.MessageView;
import caltetec.android.view.MonsterAlmanacView;
import caltetec.android.view.PlayerInfoView;
import caltetec.android.view.PointerData;
import caltetec.android.view.ShopView;
import caltetec.android.view.SkillLayout;
import caltetec.android.view.TableView;

public class MainView extends SurfaceView implements SurfaceHolder.Callback, LayoutListener{
	
	public static Context mainContext;
		

	public static MainLayout mainLayout;
	/**
	 * The top layout is the last element: getFirstLayout returns it, and paintAllLayout draws it
	 * last so it covers the rest.
	 */
	private Vector layerStack = new Vector();
	public static BattleLayout battleLayout;
	
	/**
	 * Joins the two texts into one message. If getConfirmMessage returns null, nothing is shown.
	 * Otherwise the view is posted to addHandler with what 27, and processPayConfirm later removes
	 * it with the same code.
	 */
	public void payWinConfirm()
	{
		String info = "";
		info = Common.getText(R.string.NOT_ENOUGH_MONEY);
		info += Common.getText(R.string.NEED_PAY_NOW);
		
		MessageView mes = MessageView.getConfirmMessage(MainView.mainContext, (short) 28,
				AndroidText.TEXT_PLEASE_CHOICE, info, true, null, 0);
		if (mes == null) return;
		mes.setListener(this);
		Message message = addHandler.obtainMessage(27,
				mes);
		addHandler.sendMessage(message);
	}
	
	/**
	 * paytype 0 finishes an item purchase, 1 learns a skill, 2 drops a skill and 3 composes; any
	 * other value does nothing.
	 */
	public void payAftercost(byte paytype)
	{
		switch(paytype)
		{
		case 0:
			String info = "";

			int money = 0;
			int remain = 0;
			// If both amounts are positive, paymoney2 wins because it is checked second. Example:
			// paymoney2 = 500, Itemmoney = 100, ItemCount = 3 gives money 500 and remain 200. If
			// both amounts are zero, both values stay 0.
			if (FastPay.paymoney1 > 0)
			{
				money = FastPay.paymoney1;
				remain = money - FastPay.Itemmoney * FastPay.ItemCount;
			}
			if (FastPay.paymoney2 > 0)
			{
				money = FastPay.paymoney2;
				remain = money - FastPay.Itemmoney * FastPay.ItemCount;
			}
			info = Common.getText(R.string.BUY_PAY_SUCCESS, FastPay.ItemName, Integer.valueOf(money), Integer.valueOf(remain));
			alertLayer(Common.getText(R.string.TIPS), info, false);
			// The pending control runs locally first, then is queued in eventResult and flushed
			// with update type 6.
			FastPay.paylistcontrol.execute();
			Control.eventResult.addElement(FastPay.paylistcontrol);
			World.controlUpdate(true, (byte) 6); // shop
			break;
		case 3:
			doPayCompose();
			break;
		case 1:
			doPayLearnSkill();
			break;
		case 2:
			doPayDropSkill();
			break;
		}
	}
	
	public void doPayCompose()
	{
		// Composing needs at least one free bag slot; with none, the alert asks for exactly one.
		int pos = ((Player) World.myPlayer).bag.countFreePos();
		if (pos > 0)//to compose
		{
            FastPay.paylistcontrol.execute();
            Control.eventResult.addElement(FastPay.paylistcontrol);
            World.controlUpdate(true, (byte) 6); // shop
			setLoadingConnState(15);
		}
		else{
			String needfreepos = "1";
			alertLayer(Common.getText(R.string.TIPS), Common
					.getText(R.string.STORE_NOT_ENGOUTH_INFO_START) + needfreepos + Common
					.getText(R.string.STORE_NOT_ENGOUTH_INFO_END), false);
		}
	}
	
	public void doPayLearnSkill()
	{
		int shoplevel = FastPay.PaySkill.id;
		// The sub-password check takes priority; when it is needed, the skill is not learned in
		// this call.
		if (Common.needCheckSubPassword()) {
			MainActivity.mainView.doSubPasswordCheck();
			return;
		}
		World.getMaxLevelSkillByID(World.shopSkillList, shoplevel);
		// A level of zero or below ends the call without a message.
		byte nextlevel = FastPay.PaySkill.level;
		if (nextlevel <= 0)
			return;

		Player player = (Player) World.myPlayer;
		int canlearnerr = World.canLearnSkill(player, FastPay.PaySkill);
		// canLearnSkill reports a refusal as a negative code, which getSkillErrorMsg turns into
		// the alert text.
		if (canlearnerr < 0)
		{
			String msg = World.getSkillErrorMsg(canlearnerr, player);
			alertLayer(Common.getText(R.string.LEARN_SKILL_FAIN), msg, false);
			return;
		}

		Control control = Control.create_SHOP((byte) 3,
				nextlevel, World.countryTax, (short) World.shopID, (short) shoplevel,
				((Player) World.myPlayer).id);
		// When execute returns a negative value, the control is neither queued nor sent.
		if (control.execute() < 0)
		{
			return;
		}
		Control.eventResult.addElement(control);
        World.controlUpdate(true, (byte) 3); // shop
		setLoadingConnState(15);
	}
	
	public void doPayDropSkill()
	{
		// Type 19 refuses attached player skills, and type 21 refuses pet auto skills or attached
		// skills. skillID stays -1 when PaySkill is null.
		if(FastPay.Paylistlayout.type == 19 && Model.isPlayerAttachSkill(FastPay.PaySkill))
		{
			alertLayer(Common.getText(R.string.TIPS), AndroidText.TEXT_ATTACHE_SKILL_NOT_DROP, false);
			return;
		}
		if (FastPay.Paylistlayout.type == 21) 
		{
			int skillID = -1;
			if (FastPay.PaySkill != null)
				skillID = FastPay.PaySkill.id;
			
			if(Model.isPetAutoSkill(FastPay.PaySkill)|| World.myPlayer.isAttachSkill(skillID))
			{
				alertLayer(Common.getText(R.string.TIPS), Common.getText(R.string.TALENT_SKILL_CANNOT_DROP), false);
				return;
			}
		}
		// clear the dropped skill from the shortcut slots
		for (int i = 0; i < 4; i++)
		{
			// Slots whose ID resolves to no skill are skipped. Every matching slot is zeroed and
			// the shortcuts are saved at once, so a skill held in two slots saves twice.
			Skill skill = (Skill) World.myPlayer.getSkillByID(World.convenientID[i]);
			if (skill == null)
				continue;
			if (FastPay.PaySkill.id == skill.id)
			{
				World.convenientID[i] = 0;
				saveConvenientInfo();
			}
		}
		// Both branches differ only in the second argument, 1 for type 21 and 0 otherwise. Unlike
		// the learn path, the execute result is not checked here.
		if (FastPay.Paylistlayout.type == 21)
		{
			Control control = Control.create_SHOP((byte) 4, (byte)1,
					(byte) 0, (short) -1, (short) FastPay.PaySkill.id,
					((Player) World.myPlayer).id);
			control.execute();
			Control.eventResult.addElement(control);
			World.controlUpdate(true, (byte) 3); // shop
		}
		else
		{
			Control control = Control.create_SHOP((byte) 4, (byte)0,
					(byte) 0, (short) -1, (short) FastPay.PaySkill.id,
					((Player) World.myPlayer).id);
			control.execute();
			Control.eventResult.addElement(control);
			World.controlUpdate(true, (byte) 3); // shop
		}
	}
	
	/**
	 * Puts FastPay back to idle: zero amounts, null references, an empty name and pay type -1.
	 */
	public void resetpay()
	{
		FastPay.paymoney1 = 0;
		FastPay.paymoney2 = 0;
		FastPay.ispay = false;
		FastPay.paylistcontrol = null;
		FastPay.PAY_TYPE_NOW = -1;
		FastPay.PaySkill = null;
		FastPay.Paylistlayout = null;
		FastPay.ItemCount = 0;
		FastPay.Itemmoney = 0;
		FastPay.ItemName = "";
	}
	
	private void processPayConfirm(MessageView view, int type)
	{
		// The confirm view is removed whatever the choice; only choice 1 opens shop layout 44 with
		// shopPayType 38 after closing every layout.
		Message message = decHandler.obtainMessage(27, view);
		decHandler.sendMessage(message);
		if (type == 1)
		{
			closeAllLayout();
			shopPayType = 38;
			MainActivity.mainView.shopCityChildType = 0;
			ShopView shop = new ShopView(MainView.mainContext, (short) 44, null, null);
			shop.setListener(this);
			setLayout(shop);
			FastPay.needpaymoney1 = 0;
			FastPay.needpaymoney2 = 0;
		}
	}
	
	/**
	 * Starts at 39; processPayConfirm switches it to 38 before opening the pay shop.
	 */
	public int shopPayType = 39;
	
	public static BattleAniEngine battleAni;
	

	Paint mPaint = null;
	

	/**
	 * Maps a drawable object to its touch region; adding another region for the same key replaces
	 * the old one.
	 */
	public static Hashtable pointerHash = new Hashtable();
	
	public static float point_x = -1, point_y = -1;
	public static boolean isPointerPressed;
	public static boolean isPointerReleased = false;
	public static boolean isDoubleClick = false;
	public static boolean isOneClick =  false;
	public static int flingDir;
	


	public static void addPointerData(Object obj, int x, int y, int w, int h, int id) {
		PointerData pointer = new PointerData(x, y, w, h, id);
		pointerHash.put(obj, pointer);
	}

	public static void addPointerData(Object obj, PointerData data) {
		pointerHash.put(obj, data);
	}

	/**
	 * Returns the key of the first region that contains the point. Hashtable enumeration order is
	 * unspecified, so with overlapping regions either key may come back. During a guild battle
	 * skill attack the guide check is skipped. Otherwise a region the guide rejects returns null
	 * at once, without trying the remaining regions.
	 */
	public Object getPointerDataKey(float x, float y) {
		for (Enumeration it = pointerHash.keys(); it.hasMoreElements();) {
			Object key = it.nextElement();
			PointerData pd = (PointerData) pointerHash.get(key);
			if (pd != null && pd.isInPointerRegion(x, y))
			{
				if(World.isGuildBattleSkillAttack&&BattleLayout.doGuildSkillAttack){
					return key;
				}
				if (!World.isCanGuideDoNext(null, pd))
					return null;
				return key;	
			}
		}
		return null;
	}
	
	/**
	 * Resets every pointer flag, coordinate and fling direction, so the next frame sees no pending
	 * touch.
	 */
	public void clearPointerKey()
	{
		pointerStatus = 0;
		point_x = point_y = -1;
		isPointerReleased = false;
		isPointerPressed = false;
		flingDir = 0;
		isDoubleClick = false;
		isOneClick = false;
	}
	

	/**
	 * Draws from index 0 upward so later layouts paint over earlier ones; null entries are
	 * skipped.
	 */
	public void paintAllLayout(Canvas canvas){
		for(int i = 0; i < layerStack.size();i++)
		{
			MMO2LayOut l = (MMO2LayOut)layerStack.elementAt(i);
			if(l!=null){
				l.drawLayout(canvas, 0, 0, mPaint);
			}
		}
		
	}
	
	public MMO2LayOut getFirstLayout() {
		if (layerStack.isEmpty())
			return null;
		if (layerStack.lastElement() == null) {
			return null;
		} else {
			return (MMO2LayOut) layerStack.lastElement();
		}
	}
	
	/**
	 * Reports 0 when the top entry is null, even if lower entries exist.
	 */
	public int getLayoutCount() {
		if (layerStack.isEmpty())
			return 0;
		if (layerStack.lastElement() == null) {
			return 0;
		} else {
			return layerStack.size();
		}
	}
	
	/**
	 * Matches the exact runtime class, so subclasses do not match. It searches from the bottom and
	 * returns the first hit.
	 */
	public MMO2LayOut getLayout(Class<? extends MMO2LayOut> type) {
		if (layerStack.isEmpty())
			return null;
		Iterator iter = layerStack.iterator();
		while(iter.hasNext()){
			Object obj = iter.next();			
			if (obj.getClass() == type) {
				return (MMO2LayOut)obj;
			}
		}
		return null;
	}

	/**
	 * After the removal, an active battle with a battleLayout replaces the whole stack with that
	 * layout. Otherwise the new top's type goes to setViewHandler, and type -1 turns world
	 * painting back on. An empty stack is refilled with mainLayout, and updateMainLayoutHandler
	 * gets 10.
	 */
	public void deleteLayout(MMO2LayOut lay){
		if (lay != null){
			layerStack.removeElement(lay);
		}		
		if (MainView.battleAni != null &&MainView.battleLayout!=null)
		{
			MainView.battleLayout.setListener(this);
			setLayout(MainView.battleLayout);
			return;
		}
		MMO2LayOut last = getFirstLayout();
		if (last != null) {
			setViewHandler.sendEmptyMessage(last.type);
			if(last.type == -1) {
				isWorldPaint = true;
			}
		} else {
			if(MainView.mainLayout!=null){
				layerStack.addElement(MainView.mainLayout);
				setViewHandler.sendEmptyMessage(-1);
				updateMainLayoutHandler.sendEmptyMessage(10);
			}

			World.targetCountry = null;
			isWorldPaint = true;
		}
	}
	
	/**
	 * A layout of type -1 turns world painting on and any other type turns it off; null is
	 * ignored.
	 */
	public void addLayout(MMO2LayOut lay) {
		if (lay != null)
		{
			layerStack.addElement(lay);
			if(lay.type != -1)
				isWorldPaint = false;
			else
				isWorldPaint = true;
			setViewHandler.sendEmptyMessage(lay.type);
		}
	}
	
	/**
	 * Pops every layout without cleaning it, then pushes the new one through addLayout.
	 */
	public void setLayout(MMO2LayOut lay) {
		while (!layerStack.isEmpty())
			closeLayout(false);
		addLayout(lay);
	}
	
	/**
	 * Empties the stack the same way, but pushes the layout directly. It therefore neither changes
	 * isWorldPaint nor posts to setViewHandler, and a null argument is stored.
	 */
	public void updateLayout(MMO2LayOut lay) {
		while (!layerStack.isEmpty())
			closeLayout(false);
		layerStack.add(lay);
	}
	
	/**
	 * Runs on the handler's thread; it keeps the first two child views of the activity layout and
	 * removes every later one.
	 */
	public Handler closeAllHandler = new Handler()
	{
		@Override
		public void handleMessage(Message message)
		{
			int size = MainActivity.mainLayout.getChildCount();
			// keep the first two child views, remove the rest
			if (size > 2)
			{
				MainActivity.mainLayout.removeViews(2, size - 2);
			}
		}
	};
	
	/**
	 * Unlike deleteLayout, this clears the stack first and strips the extra child views before
	 * falling back to the battle or main layout.
	 */
	public void closeAllLayout() 
	{
		while (!layerStack.isEmpty())
			closeLayout(false);
		World.targetCountry = null;
		closeAllHandler.sendEmptyMessage(0);
		if (MainView.battleAni != null&&MainView.battleLayout!=null)
		{
			MainView.battleLayout.setListener(this);
			setLayout(MainView.battleLayout);
			return;
		}
		if(MainView.mainLayout!=null)
		{
			layerStack.addElement(MainView.mainLayout);
			setViewHandler.sendEmptyMessage(-1);
			updateMainLayoutHandler.sendEmptyMessage(10);

		}

		World.targetCountry = null;
		isWorldPaint = true;
	}
	
	/**
	 * Only the top layout is removed; clean runs on it first when isClean is true, and a null top
	 * entry is left in place.
	 */
	public void closeLayout(boolean isClean) {
		if (layerStack.isEmpty())
			return;
		MMO2LayOut lay = (MMO2LayOut) layerStack.lastElement();
		if (lay == null) {
			return;
		} else {
			if (isClean)
				lay.clean();
			layerStack.removeElement(lay);
		}
	}
	
	public void closeLayout() {
		closeLayout(false);
	}
	
	public byte pointerStatus = 0;
	

	public static boolean isWorldPaint = true;

	/**
	 * Passes -1, -1 as the coordinates for callers without a pointer position.
	 */
	public int layerLogic(MMO2LayOut lay, int key, int type) {
		return layerLogic(lay, key, type,-1,-1);
	}
	

	/**
	 * Runs the given layout's logic, then reads the top again because that logic may change the
	 * stack. Pointer handling comes before keys, and a released pointer skips key handling for
	 * this pass. The return value is whatever setLayoutNextStage last stored, or 0 when lay is
	 * null.
	 */
	public int layerLogic(MMO2LayOut lay, int key, int type, float x, float y) { 
		if (lay == null)
			return 0;
		lay.logic();
		lay = getFirstLayout();
		if (lay == null)
			return layoutNextStage;
		lay.handlePointerKey(x, y, pointerStatus);
		if (isPointerReleased) return layoutNextStage;
		lay.handleKey(key, type);
		
		return layoutNextStage;
	}
	
	public int layoutNextStage = 0;
	
	public void setLayoutNextStage(int laystage) {
		layoutNextStage = laystage;
	}
	

	public static String chatPrivateUser = "";

	
	/**
	 * Wraps the sender and text in a ChatMsg with the constants 10 and 0, then hands it to
	 * chatAdd.
	 */
	public static void chatAddMessage(String from_name, String text_info)
	{
		ChatMsg chat = new ChatMsg(from_name, 10, text_info, (byte) 0);
		chatAdd(chat);
	}
	
	/**
	 * The table is removed before anything else. Only item position 1 acts, and it picks the
	 * action by comparing the table's action text with the localized labels.
	 */
	public void processSearchPlayerMenuAction(TableView table, int itemPos)
	{
		Common.hideKeyboard();
		MainActivity.mainLayout.removeView(table);		
		Model player = (Model) table.getObj();
		int pos = itemPos;
		if (pos == 1)
		{
			String act = table.getActionText();
			if (act.equals(Common.getText(R.string.PRIVATE_CHAT)))
			{
				// Private chat is refused for an offline target, and the alert ends the handling.
				if (!player.isOnline()) {
					alertLayer(Common.getText(R.string.TIPS), Common
							.getText(R.string.TARGET_IS_OFFLINE), false);
					return;
				}
				 chatPrivateUser = ((Model) playerSelected).name;
				 initPrivateChat(false);
			}
			else if (act.equals(Common.getText(R.string.FARM_ENTER)))
			{
				jumpToFarmMap(player.id);
			}
			else if (act.equals(Common.getText(R.string.VIEW_INFO)))
			{
				processViewOtherPlayerInfo(player.id, (byte) 0);		
			}
			else if (Common.getText(R.string.INFO_VIEW_PHOTO).equals(act))
			{
				
			}
            else if (act.equals(Common.getText(R.string.ADD_FRIEND))) {
            	addFriend(player.name);
            } else if (act.equals(Common.getText(R.string.ADD_TO_BLACK_LIST))) {
            	addBlackList(player.name);
            } 
		}
	}
	
	
	public static boolean ispetskillshop = false;

	public static boolean isplayerskillshop = false;
	
	public static PlayerInfoView playerInfoLayout = null;
	
	Model selectDeleteModel = null;
	
	private Model playerSelected = null;
	
	public void processMonsterAlmanacViewAction(MonsterAlmanacView view, int type)
	{
		if (type == 0)
		{
			view.processEquipBtnAction();
		}
		else if (type == 7)
		{
			processShowAlmanacFilterMenu();
		}
		else if (type == 9)
		{
			processMoreMonsterAction();
		}
		else if (type == 8)
		{
			
		}
		else if (type == 1)
		{
			
		}
		else if (type == 2)
		{
			
		}
		else if (type == 3)
		{
			processCardSlotSelected();
		}
		else if (type == 4)
		{
			
		}
		else if (type == 5)
		{
			
		}
	}

	/**
	 * Choice 2 only closes the menu. Choice 1 stores the selected filter, rewinds to the first
	 * page and top item, then requests the manual again.
	 */
	private void processFilterAlmanacMenuLayout(TableView table, int type)
	{
		if (type == 2)
		{
			MainActivity.mainLayout.removeView(table);
		}
		else if (type == 1)
		{
			MainActivity.mainLayout.removeView(table);
			
			MonsterAlmanacView.filterType  = table.getSelectChoice();
			MonsterAlmanacView.almanacTopItem = 0;
			
			MonsterAlmanacView.isFirst = true;
			MonsterAlmanacView.page = 0;
			World.doSend(World.requestMonsterManual());
			//waiting
			setLoadingConnState(53);
		}
	}

	private void processShowAlmanacFilterMenu()
	{
		String[] choice = new String[] { AndroidText.TEXT_FILTER_ALL, AndroidText.TEXT_FILTER_USED, AndroidText.TEXT_RACE_EAST, AndroidText.TEXT_RACE_NORDIC, AndroidText.TEXT_RACE_MAYA, AndroidText.TEXT_RACE_ATLANTIS, Common.getText(R.string.NORMAL_CARD), Common.getText(R.string.SHINING_CARD) };
		TableView view = TableView.createTable(MainView.mainContext, (short) 272, choice, true, 
				AndroidText.TEXT_ALMANAC_FILTER, null);
		MainActivity.mainLayout.addView(view, MainActivity.mainLP);
		view.setListener(this);
		
	}
	
	/**
	 * Moves to the next page with isFirst cleared, so the current filter and list position are
	 * kept.
	 */
	private void processMoreMonsterAction()
	{
		MonsterAlmanacView.isFirst = false;
		MonsterAlmanacView.page++;
		// MonsterManual
		World.doSend(World.requestMonsterManual());
		//waiting
		setLoadingConnState(53);
	}
	
	/**
	 * Selecting a card slot forces filter 1 and restarts the listing from page 0.
	 */
	private void processCardSlotSelected()
	{
		MonsterAlmanacView.filterType  = 1;
		MonsterAlmanacView.isFirst = true;
		MonsterAlmanacView.page = 0;
		MonsterAlmanacView.almanacTopItem = 0;
		World.doSend(World.requestMonsterManual());
		//waiting
		setLoadingConnState(53);
	}
	
	/**
	 * Only choice 1 sends anything. Empty input shows an error and returns before the dialog is
	 * removed, so the user can retype. Layout type 200 sends a character deletion request; any
	 * other type sends request type 2 with the password. Every path that passes the checks removes
	 * the dialog through decHandler with what 38.
	 */
	public void processSubPasswordCheck(MessageTableMix layout, int type) {
		if (type == 1) {
			if (layout.editInfo == null)
				return;
			String subPassword = layout.editInfo.getText().toString();
			if (subPassword == null || subPassword.equals("")) {
				alertLayer(Common.getText(R.string.ERROR), AndroidText.TEXT_PROTECTION_LOCK_INPUT, false);
				return;
			}
			if (layout.type == 200) // delete character
			{
				World.tempRegisterPassword = subPassword;
				if (selectDeleteModel == null) {
					alertLayer(Common.getText(R.string.ERROR), AndroidText.TEXT_DELECT_CHAR_ERROR, false);
					return;
				}
				String pass = World.requestDeleteChar(selectDeleteModel.id, World.tempRegisterPassword);
				setLoadingConnState(64);
				World.doSend(pass);
			} else {
				World.doSend(World.requestSubPassword((byte) 2, subPassword));
				setLoadingConnState(28);
			}
		}
		Message message = decHandler.obtainMessage(38, layout);
		decHandler.sendMessage(message);
	}
	
	/**
	 * Removes the dialog with the same what 38 message, then returns to the main or battle layout.
	 */
	public void processSubPasswordSuccess(MessageTableMix layout, int type) 
	{
		Message message = decHandler.obtainMessage(38, layout);
		decHandler.sendMessage(message);
		closeAllLayout();
	}

	public void processExchangeView(ExchangeView view, int type) {
		if (type == 2) {
			closeAllLayout();
		}
	}
	
	public void processShopView(ShopView view, int type)
	{
		if (type == 2) {
			closeAllLayout();
		}
	}
	public int skillLayoutScollY = 0;

	/**
	 * The scroll offset is reset on every call. Back (type 2) returns to player info 18 for the
	 * player skill shop, or 48 for the pet shop, and clears that flag and shopID. Otherwise it
	 * returns to the main layout and resumes a pending new mission.
	 */
	public void processSkillLayer(SkillLayout view, int type) {
		skillLayoutScollY = 0;
		if (type == 2) {
			if (isplayerskillshop) {
				playerInfoLayout = new PlayerInfoView(MainView.mainContext,
						(short) 18, World.myPlayer,
						Player.skillList);
				playerInfoLayout.initLayout(2);
				playerInfoLayout.setListener(this);
				setLayout(playerInfoLayout);
				World.shopID = -1;
				view.clean();
				isplayerskillshop = false;
			} else if (ispetskillshop) {
				Player myPet = (Player) ((Player) World.myPlayer).pet;
				playerInfoLayout = new PlayerInfoView(MainView.mainContext,
						(short) 48, myPet, Player.petSkillList);
				playerInfoLayout.initLayout(2);
				playerInfoLayout.setListener(this);
				setLayout(playerInfoLayout);
				World.shopID = -1;
				view.clean();
				ispetskillshop = false;
			} else // back to main layer
			{
				closeAllLayout();
				view.clean();
				if(World.isCanContinueNewMission){
					World.isCanContinueNewMission = false;
					continueNewMission();
				}
			}
		}
	}

	/**
	 * The table is removed first; only choice 1 continues. Either object may be null, but any
	 * non-Item object ends the call.
	 */
	public void processFilterItemWin(TableView table, int type)
	{
		MainActivity.mainLayout.removeView(table);
		if (type == 2)
		{
			return;
		}
		if (type != 1) {
			return;
		}

		Object other = table.getObj();
		if (other != null) {
			if (!(other instanceof Item)) 
			{
				return;
			}
		}
		Item before = (Item) other;

		Object choice = table.getSelectObject();
		if (choice != null) {
			if (!(choice instanceof Item)) {
				return;
			}
		}
		
		Control control = null;
		int controlType = 0;
		// Table 139 builds a skill control and sends it as update type 3. Table 140 builds a bag
		// control and sends it as type 4. Any other table type leaves control null and stops.
		if (table.type == 139)
		{
			Item after = (Item)choice;
			control = Control
			.create_SKILL((byte) 5, (byte) after.slotPos, (byte) before.slotPos,
					(short) after.id, (short) before.id, ((Player) World.myPlayer).id);
			controlType = 3;
		}
		else if (table.type == 140)
		{
			Item after = (Item)choice;
			control = Control.create_BAG((byte) 16, (byte) 0, 
					(byte) after.slotPos, ((Player) World.myPlayer).id, after.id);
			controlType = 4;
		}
		if (control == null) return;
		
		World.shopID = -1;
		
		Control.eventResult.addElement(control);
		World.controlUpdate(false, (byte) controlType);
		setLoadingConnState(15);
	}

}
