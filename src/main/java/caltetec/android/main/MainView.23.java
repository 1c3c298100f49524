/*
 * Routes button presses from the game's dialogs and panels to server commands for the mail,
 * social, empire, farm, pet-rename and top-list screens. Each handler receives the pressed button
 * id and branches on it. A typical branch builds a command string with a World.requestXxx method,
 * sends it with World.doSend and then calls setLoadingConnState with a state number. Paging
 * counters and list modes are static fields that later presses read back, such as a next-page
 * press that reuses the current page and sort. Panels are mostly created on first use and kept for
 * reuse. The selections stored in mailSelected, countrySelected and playerSelected must be set
 * before the confirm handlers that read them run.
 */
package caltetec.android.main;

import android.content.Context;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.alteto.quick.MainActivity;
import com.alteto.quick.R;
import java.util.Vector;
import caltetec.android.view.EmpireBuildingView;
import caltetec.android.view.EmpireContributionView;
import caltetec.android.view.EmpireMemberListView;
import caltetec.android.view.EmpireOverviewView;
import caltetec.android.view.ExchangeCodeView;
import caltetec.android.view.FarmBuildingView;
import caltetec.android.view.LayoutListener;
import caltetec.android.view.MailContactPlayerView;
import caltetec.android.view.MailReadView;
import caltetec.android.view.MainLayout;
import caltetec.android.view.MessageView;
import caltetec.android.view.PromotionView;
import caltetec.android.view.SocialView;
import caltetec.android.view.TableView;
import caltetec.android.view.WorldWarView;

public class MainView extends SurfaceView implements SurfaceHolder.Callback,LayoutListener{

    

    public static Context mainContext;  //主context
    
    public static MainLayout mainLayout; //主layout布局
    
    /**
     * -1 until a player list is requested. Buttons 12 and 26 set it to 1 and buttons 13 and 27 set
     * it to 2, matching the first argument sent to requestBrowsePlayer.
     */
    public static int friendListType = -1;
    
    public static SocialView socialView=null;
    
    //-----------------以下为社交相关------------
    public static int countryListPage=1;
    
    /**
     * Passed as the list type to requestBrowseCountryList. When it is 2, the next-page press also
     * sends buildingChoice, and when it is 5 it sends searchCountryByNameKeyString instead.
     */
    public static int countryListType=1;
    
    public static int buildingChoice=0;
    
    /**
     * Zero-based page for the player lists. Requests cast it to byte, so after 127 next-page
     * presses it wraps to a negative value.
     */
    public static int browsePlayerListPage=0;
    
    public static int countryMemberListPage=0;
    
    public static int topListPage=0;
    
    public static int topListType=1;
    
    /**
     * Sort mode for the top lists. Button 44 always resets it to 0, and button 42 resets it unless
     * the previous list was 2 or 4.
     */
    public static int sort=0;
    
    public static String sortChoose=null;
    
    /**
     * Which top list was last requested: 1 to 4 after buttons 42, 43, 44 and 51, and -1 before any
     * of them.
     */
    public static short chooseWhichToplist = -1;
    
    //以下为邮件相关
    public MailContactPlayerView mailContactPlayerView = null;
    
    /**
     * Mail whose id the mail-accept paths send to requestUseMail, and whose sender name appears in
     * the accept-and-delete prompt. It must be set before those paths run.
     */
    private Mail mailSelected = null;
    
    /**
     * Its monsterName values become the buttons of the menus built by buttons 45, 500 and 600, in
     * list order.
     */
    public Vector<MonsterOnTopList> firstKillChooseList = new Vector<MonsterOnTopList>();
    
    //帝国总览界面
    private EmpireOverviewView  empireOverviewView = null;
   
    /**
     * Set from the social view before the country-info request or the enter-country prompt, so
     * later steps can read the chosen country.
     */
    private Country countrySelected = null;  
    
    
    //过滤帝国样式界面
    private TableView tbvFilterCountryMenu = null;   
    
    private EmpireMemberListView empireMemberListView = null;
    
    private EmpireBuildingView empireBuildingView = null;
    
    private WorldWarView worldWarView = null;
    
    private EmpireContributionView empireContributionView = null;
    
    private FarmBuildingView farmBuildingView = null;
    
    private TableView tbvFilterFirstKillView = null;
    
    private Model playerSelected = null;
    
    private String searchCountryByNameKeyString = "";
    
    private static int countryMemberList_countryID = 0;
    
    
    /**
     * The dialog is removed first for every button. Only button 1 acts: an empty name returns
     * silently, a name that fails Common.checkName shows an alert and leaves the other layouts
     * open, and a valid name closes all layouts and sends the rename command as chat text in the
     * form command, space, name.
     */
    public void processchangeNameLayout(MessageView mv, int id)
	{
		MainActivity.mainLayout.removeView(mv);
		if(id == 1)
		{
			
			String name = mv.getInputText();
			if(name == null || "".equals(name)){
				return;
			}
			else if (!Common.checkName(name)) {
				String tipsString = Common.getText(R.string.TIPS);
				String content = Common.getText(R.string.ERROR_ILLEGAL_PLAYER_NAME);
				
				alertLayer(tipsString, content, false);
				
				return;
			}
			else {
				closeAllLayout();
				
				String promotionCMD = Common.getText(R.string.CMD_XPET_NAME)+" "+name;	
				chatSendMessage(promotionCMD);
				return;
			}
		}
	}
    
    /**
     * Checks the rename cost before asking for a name. If the player cannot pay, the payment
     * confirm opens and no input dialog appears. Otherwise the input dialog is posted through
     * addHandler with what 27 rather than added to the layout directly.
     */
    public void processchangeNameConfirmLayout(MessageView mv, int id)
	{
		MainActivity.mainLayout.removeView(mv);
		if(id == 1)
		{
			if(!World.checkEnoughCost(Common.COST_CHANGE_PET_NAME))
			{
				MainActivity.mainView.payWinConfirm();
				return;
			}
			MessageView ac = MessageView.getInputDialogMessage(MainView.mainContext,  
						(short) 254,
						AndroidText.TEXT_PET_CHANGE_NAME,  
						"", 
						Common.getText(R.string.CMD_OK),  
						Common.getText(R.string.INPUT)+AndroidText.TEXT_PET_NAME);
			if (ac != null)
			{
				ac.setListener(MainActivity.mainView);
				Message msga = addHandler.obtainMessage(27, ac);
				addHandler.sendMessage(msga);
			}		
		}
		
	}
    
    
    /**
     * Button 1 first defers to the sub-password check when one is needed, without sending.
     * Otherwise it sends the type-2 use request for mailSelected. A pending
     * acceptAndDeleteWithExpense flag, set by mail button 23, becomes acceptAndDelete. Button 2
     * only clears the pending flag.
     */
    public void processAcceptMailConfirmLayout(MessageView mv, int id)
	{
		MainActivity.mainLayout.removeView(mv);
		if(id == 1)
		{
			if (Common.needCheckSubPassword()) {
				doSubPasswordCheck();
				return;
			}
			String Cmd = World.requestUseMail((byte)2, mailSelected.id);
			setLoadingConnState(22);
			World.doSend(Cmd);
			if (World.acceptAndDeleteWithExpense) {
				World.acceptAndDelete = true;
				World.acceptAndDeleteWithExpense = false;
			} 
		}else if(id==2){
			World.acceptAndDeleteWithExpense = false;
		}
		
	}
	

    /**
     * The keyboard is hidden on every press. Branches that open another view or send a request
     * leave the mail panel in place, except button 15, which closes all layouts first. Button 2
     * removes only this panel.
     */
    private void processMailReadLayout(MailReadView mrv, int id){
        	
        Common.hideKeyboard();
     
        if (id == 2) {
            deleteLayout(mrv);
            return;
        }
          
        else if (id == 11) {
            processViewOtherPlayerInfo(mrv.mailRead.senderID, (byte)0);
            return;
        }
        
        else if (id == 21) {
            // Pet items go to a pet-info request (-1 and the pet serial id) with isShowSkill set
            // first. Any other item shows its description in an alert, and a missing item shows
            // the no-item alert. The pet test checks for null first, so a null item always reaches
            // the alert.
            Item ii = mrv.mailRead.newItem;
            if(ii != null && ii.isPetItem()){
            	int petSerialID = ii.getPetID();
            	MainActivity.mainView.isShowSkill = true;;
            	  World.doSend(World.requestBrowsePetInfo(-1, petSerialID));
              	  setLoadingConnState(43);
            	  
            	  return;
            }
            else{
            if (ii == null) {
                String tipsString = Common.getText(R.string.TIPS);
                    String content = Common.getText(R.string.NO_ITEM);
                    
                    alertLayer(tipsString, content, false);
                return;
            }
            String tipsString = Common.getText(R.string.ITEM_INFO);
            String content = ii.getDesc();
                    
                    alertLayer(tipsString, content, false);
            return;
            }
        } 
        else if (id == 14) {
            showDeleteMailConfirmVeiw();
            return;
        }
        else if (id == 13) {
            // Same accept path as the accept confirm dialog: sub-password check, then a type-2 use
            // request for mailSelected, but with no flag handling.
            if (Common.needCheckSubPassword()) {
				doSubPasswordCheck();
				return;
			}
			String Cmd = World.requestUseMail((byte)2, mailSelected.id);
			setLoadingConnState(22);
			World.doSend(Cmd);
        }
        else if (id == 15) {
        	closeAllLayout();			
			// Type 3 is sent here, while accept sends type 2. Both show loading state 22.
			String Cmd = World.requestUseMail((byte)3, mailSelected.id);
			setLoadingConnState(22);
			World.doSend(Cmd);
        }
        else if (id == 19) {
        	addFriend(mrv.mailRead.senderName);
            return;
        } 
        else if (id == 20) {
            addBlackList(mrv.mailRead.senderName);
            return;
        } 
        else if (id == 17) {
        	showAcceptAndDeleteMailConfirmVeiw();
        	return;
        }
        else if (id == 22) {
        	// Buttons 22 and 23 open the same confirm dialog with the mail attached as its object.
        	// Only button 23 also sets acceptAndDeleteWithExpense, which the accept confirm later
        	// turns into acceptAndDelete or clears.
        	MessageView ar = MessageView.getConfirmMessage(mainContext, 
    				(short) 243, 
    				AndroidText.TEXT_PLEASE_CHOICE,   
    				mrv.getConfirmInfo(), 
    				true, 
    				null,
    				0);
        	
    		if (ar != null) {
    			ar.setListener(MainActivity.mainView);
    			ar.setObj(mrv.mailRead);
    			MainActivity.mainLayout.addView(ar, MainActivity.mainLP); 
    		}
        }
        else if (id == 23) {
        	MessageView ar = MessageView.getConfirmMessage(mainContext, 
    				(short) 243, 
    				AndroidText.TEXT_PLEASE_CHOICE,   
    				mrv.getConfirmInfo(), 
    				true, 
    				null,
    				0);
        	
    		if (ar != null) {
    			ar.setListener(MainActivity.mainView);
    			ar.setObj(mrv.mailRead);
    			MainActivity.mainLayout.addView(ar, MainActivity.mainLP); 
    		}
          	World.acceptAndDeleteWithExpense = true;
        }
        else if (id == 16) {
        	// The contact panel is created once and shared with button 18. It is added to the
        	// layout before the receiver is filled in.
        	if (mailContactPlayerView == null) {
                mailContactPlayerView = new MailContactPlayerView(mainContext, (short)129);
                mailContactPlayerView.setListener(this);
        	}
        	addLayout(mailContactPlayerView);
			mailContactPlayerView.setReceiverName(mrv.mailRead.senderName);
			return;
        }
        else if (id == 18)	{
        	// Same shared contact panel as button 16, but prefilled with the mail body instead of
        	// the receiver.
        	if (mailContactPlayerView == null) {
                mailContactPlayerView = new MailContactPlayerView(mainContext, (short)129);
                mailContactPlayerView.setListener(this);
            }
            addLayout(mailContactPlayerView);
            mailContactPlayerView.setMailContent(mrv.mailRead.message);
            
            return;
        }
    }
    
    private void showAcceptAndDeleteMailConfirmVeiw(){
		// The prompt is HTML, with the sender name wrapped in a red font tag. It needs
		// mailSelected to be set.
		String info = AndroidText.TEXT_SURE_DELETE_AND_RECIVE + 
			      "<font color='red'>"+ mailSelected.senderName + "</font>" + AndroidText.TEXT_MAIL_1;
		
		MessageView ar = MessageView.getConfirmMessage(mainContext, 
				(short) 223, 
				AndroidText.TEXT_PLEASE_CHOICE,   
				info, 
				true, 
				null,
				0);
		if (ar != null) {
			ar.setListener(this);
			Message msg = addHandler.obtainMessage(27, ar);
			addHandler.sendMessage(msg);
		}
	}
    
	/**
	 * Both buttons remove the dialog through decHandler with what 27. Only button 1 sends the
	 * type-2 use request for mailSelected and sets acceptAndDelete directly.
	 */
	private void processAcceptAndDeleteMailConfirmLayout(MessageView mv, int id){
		
		if (id == 2) {
			Message msg = decHandler.obtainMessage(27, mv);
			decHandler.sendMessage(msg);
		} 
		else if (id == 1) {
			Message msg = decHandler.obtainMessage(27, mv);
			decHandler.sendMessage(msg);
			
			String Cmd = World.requestUseMail((byte)2, mailSelected.id);
    		setLoadingConnState(22);
    		World.doSend(Cmd);
    		World.acceptAndDelete = true;
        }
	}
    
    private void processSocialLayout(SocialView sv, int id)
	{
		Common.hideKeyboard();

		// Closes everything and resets the social view. A level-up that was deferred while it was
		// open is played once, and the flag is cleared first so it does not replay.
		if (id == 2) {
			closeAllLayout();	
			socialView.clean();
			if(World.isLevelUp){
				World.isLevelUp = false;
				ViewDraw.startLevelUpAni();
			}
			return;
		}
		else if(id == 49){
			String code = ExchangeCodeView.GetPromoCode();
			
			// A null or empty code sends nothing; otherwise the code goes out as the text command
			// xcoupon plus the code.
			if(code!=null && !code.equals(""))				
				chatSendMessage("xcoupon "+code);
			
		}
		else if (id == 39) {
			World.doSend(World.requestPromotion((byte)1, null));
			setLoadingConnState(38);
		}
		else if (id == 48) {
			World.doSend(World.requestArena((byte)99, 0, -1, -1));
			setLoadingConnState(118);
			return;
		}	
		else if (id == 40) {
			World.doSend(World.requestPromotion((byte)2, null));
			setLoadingConnState(38);
		}
		else if (id == 41) {
			// The promo code is turned into UTF-16 bytes and then hex text before it is sent as
			// the type-3 promotion argument.
			World.doSend(World.requestPromotion((byte)3,
					Common.byteToHex(Common.stringToUTF16(PromotionView.GetPromoCode()))));
			setLoadingConnState(38);
		}
		else if (id == 12) {
			friendListType = 1;
			browsePlayerListPage = 0;
			// Resets to the first page and asks for 20 entries. Button 26 keeps the same type and
			// only moves the page forward, so for example page 0 becomes 1 and the next 20 are
			// requested.
			World.doSend(World.requestBrowsePlayer((byte)1, (byte)0,
					(byte)browsePlayerListPage, (byte)20, 0));
			setLoadingConnState(40);
		}
		else if(id == 26){
			browsePlayerListPage++;
			friendListType = 1;
			
			World.doSend(World.requestBrowsePlayer((byte)1, (byte)0,
					(byte)browsePlayerListPage, (byte)20, 0));
			setLoadingConnState(40);
		}
		else if (id == 13) {
			browsePlayerListPage = 0;
			friendListType = 2;
			
			World.doSend(World.requestBrowsePlayer((byte)2, (byte)0,
					(byte)browsePlayerListPage, (byte)20, 0));
			setLoadingConnState(40);
		}
		else if(id == 27){
			browsePlayerListPage++;
			friendListType = 2;
			
			World.doSend(World.requestBrowsePlayer((byte)2, (byte)0,
					(byte)browsePlayerListPage, (byte)20, 0));
			setLoadingConnState(40);
		}
		else if (id == 14) {
        	if (empireOverviewView == null) {
                empireOverviewView = new EmpireOverviewView(mainContext, (short)146);
                empireOverviewView.setListener(this);
            }
			addLayout(empireOverviewView);	
			
			// The selection is stored before its id is read, so a null selection from the view
			// would stop this branch after the panel was added.
			countrySelected = sv.getCountrySelected();
			
			int countryID = countrySelected.countryId;
			
			World.doSend(World.requestGetCountryInfo(1, countryID));
		
        	setLoadingConnState(83);
        }
		else if (id == 15) {
			countrySelected = sv.getCountrySelected();
			showEnterCountryConfirmVeiw();
        }
		else if (id == 16) {
			// Does nothing if the player has no country.
			if (World.myPlayer.isHasCountry()) {
				closeAllLayout();
				jumpToCountryMap(World.myPlayer.countryId);
			}
        }
		else if (id == 11) {
			countryListPage = 1;
			World.doSend(World.requestBrowseCountryList(
					countryListPage, countryListType,
					0, null));
			setLoadingConnState(84);
		}
		else if(id==17){
			// Increments the page and then rebuilds the current query. For example, type 2 on page
			// 1 sends page 2 with buildingChoice, type 5 sends page 2 with choice 0 and the stored
			// search text, and any other type sends choice 0 with no text.
			countryListPage++;
					
			int choose = 0;
			
			if(countryListType == 2){
				choose=buildingChoice;					
			}
			
			String Cmd;
			
			Cmd = World.requestBrowseCountryList(countryListPage, countryListType,choose, null);
			
			if(countryListType==5){
				Cmd = World.requestBrowseCountryList(countryListPage, countryListType,0, searchCountryByNameKeyString);
			}
			
			World.doSend(Cmd);
			setLoadingConnState(84);
			
		}
		
		else if(id == 18){
			
				if (tbvFilterCountryMenu == null) {
		            String message = AndroidText.TEXT_FILTER_OR_SORT;
		                    
			        String[] buttons = new String[]{
			        		AndroidText.TEXT_SORT_BY_POWER,	
			        		AndroidText.TEXT_FILTER_BY_BUILDING,			        		
			        		AndroidText.TEXT_SORT_BY_NEWEST,			        		
			        		AndroidText.TEXT_FILTER_BY_NAME,
			        		AndroidText.TEXT_SORT_BY_EMPIRE_WAR_WIN,
			        		Common.getText(R.string.SORT_BY_EMPIRE_LEVEL)
            				};
			        
			        tbvFilterCountryMenu = TableView.createTable(mainContext, 
			        		(short) 160, 
			        		buttons, 
			        		true, 
		                    message, 
			        		null);
			        tbvFilterCountryMenu.setListener(this);
			    }
				
				if (tbvFilterCountryMenu != null) { 
		            MainActivity.mainLayout.addView(tbvFilterCountryMenu, MainActivity.mainLP); 
		        } 
		}
		
		else if (id == 19) {
			showLeaveCountryConfirmVeiw();
		}
		else if (id == 20) {
			showDismissCountryConfirmVeiw();
		}
		else if (id == 21) {
			
			if(empireMemberListView==null){
				empireMemberListView = new EmpireMemberListView(mainContext, (short)164);
				empireMemberListView.setListener(this);
			}
			addLayout(empireMemberListView);
			
			// Member paging starts at 1 here, while player paging starts at 0. The country id is
			// kept in the static field and the view tag so later pages target the same country,
			// and the search filters are reset before the first request.
			countryMemberListPage = 1;
			countryMemberList_countryID = World.myPlayer.countryId;
			empireMemberListView.setTag(World.myPlayer.countryId);
			Common.memberSearchRank = 0;
			Common.meberSearchLevel = 0;
			Common.meberSearchLevel = 4; 
			
			World.doSend(World.requestBrowseCountryMember(
				countryMemberList_countryID, countryMemberListPage,
				Common.memberSearchRank,Common.meberSearchLevel));
			
			setLoadingConnState(85);
		}		
		else if (id == 22) {
			if(empireBuildingView==null){
				empireBuildingView = new EmpireBuildingView(mainContext, (short)144);
				empireBuildingView.setListener(this);
			}
			
			// The building map is chosen from the player's race before the panel is shown and
			// before the type-2 country-info request fills it.
			empireBuildingView.setBuildingMap(((Player)World.myPlayer).race);
			
			addLayout(empireBuildingView);
			
			World.doSend(World.requestGetCountryInfo(2, World.myPlayer.countryId));
        	setLoadingConnState(83);
			
        }
		else if (id == 23) {
			if(empireContributionView ==null){
				empireContributionView =new EmpireContributionView(mainContext, (short)145);
				empireContributionView.setListener(this);
			}
			
			// Six values in the order the contribution view receives them: the three money fields,
			// then the bag counts of three item ids.
			int arr[] = new int[] {
					World.myPlayer.money1,
					World.myPlayer.money2,
					World.myPlayer.money3,
					World.myPlayer.bag.getBagItemSize(46060),
					World.myPlayer.bag.getBagItemSize(46062),
					World.myPlayer.bag.getBagItemSize(46061)
			};
			empireContributionView.setPlayerRes(arr);
			
			addLayout(empireContributionView);	
        }
		else if (id == 24) {
			String nationName = sv.getCountryName();
			
			// A blank name does nothing. Otherwise all layouts close, the create command goes out
			// as chat text and an alert repeats the name in red.
			if(nationName!=null && !nationName.equals("")){
				closeAllLayout();			
				String Cmd = Common.getText(R.string.CMD_COUNTRY_CREATE)+" "+nationName;	
				chatSendMessage(Cmd);
				
				String tipsString = Common.getText(R.string.TIPS);
				String content = AndroidText.TEXT_ALREADY_APPLY+Common.getText(R.string.CREATE_COUNTRY_MENU)
							+"<font color='red'>"+nationName+ "</font>"+AndroidText.TEXT_REQUEST_1;
				
				alertLayer(tipsString, content, false);
			}
        }
		else if(id == 25){
			showDealarationConfirmVeiw();
		}
		else if(id == 28){
			playerSelected = sv.getPlayerSelected();
			// Only the selected player's Player_Inviter value is passed on to the friend menu. The
			// selection itself stays in playerSelected.
			int userID = playerSelected.Player_Inviter;
		
			showSelectedFriendMenu(userID);
			
		}
		else if(id == 37){
			playerSelected= sv.getPlayerSelected();
			
			showSelectedBlackMenu();
			
		}
		else if(id == 29){
			World.doSend(World.requestBrowseCountryWarList());
			setLoadingConnState(25);
		}	
		else if(id == 30){
			// Unlike the other panels, a new war view is built on every press, replacing the
			// previous one.
			worldWarView = new WorldWarView(mainContext, (short)78);
			worldWarView.setListener(this);
			addLayout(worldWarView);
			World.doSend(World.requestBrowseWorldWarList());
			setLoadingConnState(26);
		}
		else if(id == 31){
			String userName = sv.getNewFriendName();
			// All layouts close before the friend request, so the name is read from the view
			// first.
			closeAllLayout();
			addFriend(userName);		
		}		
		
		else if(id==32){
			World.doSend(World.requestGetFarmInfo((byte)1, ((Player)(World.myPlayer)).id, -1));
			setLoadingConnState(105);
		}
		else if(id==33){
			closeAllLayout();
			
			// Farm creation goes through controlUpdateCMD with the farm type chosen in the social
			// view, not through doSend.
			World.controlUpdateCMD("xfarmcreate "+sv.newFarmType);
	 		setLoadingConnState(15);
	 		
		}
		else if(id==34){
			showDeleteFarmConfirmView();
		}
		else if(id==35){
			jumpToFarmMap(((Player)(World.myPlayer)).id);
			closeAllLayout();
		}
		else if (id == 36) {
			if(farmBuildingView==null){
				farmBuildingView = new FarmBuildingView(mainContext, (short)184);
				farmBuildingView.setListener(this);
			}		
			addLayout(farmBuildingView);
			World.doSend(World.requestGetFarmInfo((byte)2,((Player)(World.myPlayer)).id, -1));
			setLoadingConnState(105);
        }
		else if(id==38){
			// A negative homeID means the player has no home: an error alert is shown and nothing
			// closes.
			if (World.homeID < 0) {
				String content = AndroidText.TEXT_YOU_NOT_HAS_HOME;
          		String tipsString = Common.getText(R.string.ERROR);
          		alertLayer(tipsString, content, false);
          		return;
        	}
			closeAllLayout();
        	jumpToHomeMap(World.homeID);
		}
		
		else if (id == 42) {
			
			// Sort is kept only when coming from list 2 or 4. For example, list 4 with sort 3
			// keeps 3, while list 3 resets it to 0. The list type sent is 0 in spanned-arena mode
			// and 1 otherwise.
			if(chooseWhichToplist!= 4&&chooseWhichToplist!=2)
			{
				sort = 0;
			}
			topListPage=0;
			String cmd = "";
			if(World.isSpannedArena)	{
			
				cmd = World.requestBrowseTopList(0,sort, topListPage,20);
				
			}else{
				cmd =World.requestBrowseTopList(1,sort, topListPage,20);
			}
			chooseWhichToplist  = 1;
			World.doSend(cmd);
			setLoadingConnState(73);
		}
		else if (id == 43) {
			// A zero sort also drops the chosen sort label. The type sent is 1 in spanned-arena
			// mode and 2 otherwise, always from page 0.
			if(sort==0){
				sortChoose = null;
			}			
			topListPage=0;
			String cmd;			
			if(World.isSpannedArena){
				cmd = World.requestBrowseTopList(1,sort, topListPage,20);
			}

			else cmd   = World.requestBrowseTopList(2,sort, topListPage,20);
			chooseWhichToplist  = 2;
			
			World.doSend(cmd);
			setLoadingConnState(73);
		}
		else if (id == 44) {
			sort = 0;
			topListPage=0;
			String cmd = World.requestBrowseTopList(3,0, 0,20);			
			chooseWhichToplist  = 3;
			World.doSend(cmd);
			setLoadingConnState(73);
		}
		else if (id == 45) {
			Vector<String> temp = new Vector<String>();
			// The menu is rebuilt from firstKillChooseList on each press and replaces
			// tbvFilterFirstKillView. An empty list gives a menu with no buttons.
			for (int i = 0; i < firstKillChooseList.size(); i++) {
				temp.add(firstKillChooseList.get(i).monsterName);
			}
			String[] buttons = new String[temp.size()] ;
			temp.toArray(buttons);
			 String message = AndroidText.TEXT_FILTER_OR_SORT;
             tbvFilterFirstKillView = TableView.createTable(mainContext, 
			        		(short) 274, 
			        		buttons, 
			        		true, 
		                    message, 
			        		null);
			 tbvFilterFirstKillView.setListener(this);
			 MainActivity.mainLayout.addView(tbvFilterFirstKillView, MainActivity.mainLP); 
		}

		else if (id == 46) {
			
			// Reads topListType, not chooseWhichToplist, together with the current sort, so the
			// next 20 entries follow whatever list type that field holds.
			topListPage ++;
			String cmd  = World.requestBrowseTopList(topListType,sort, topListPage,20);		
			World.doSend(cmd);
			setLoadingConnState(73);
		}
		
		else if (id == 51) {
			if(sort==0){
				sortChoose = null;
			}
			// Unlike buttons 42 to 44, the current topListPage is kept rather than reset before
			// the type-4 personal list request.
			String cmd = World.requestPersonTopList(4, sort, topListPage, 20);
			chooseWhichToplist = 4;
			World.doSend(cmd);
			setLoadingConnState(73);
		}
		else if (id == 500) {
			// Same menu as button 45, built from firstKillChooseList, but created with table id
			// 350 so its selection returns under a different id.
			Vector<String> temp = new Vector<String>();
			for (int i = 0; i < firstKillChooseList.size(); i++) {
				temp.add(firstKillChooseList.get(i).monsterName);
			}
			String[] buttons = new String[temp.size()] ;
			temp.toArray(buttons);
			 String message = AndroidText.TEXT_FILTER_OR_SORT;
             tbvFilterFirstKillView = TableView.createTable(mainContext, 
			        		(short) 350, 
			        		buttons, 
			        		true, 
		                    message, 
			        		null);
			 tbvFilterFirstKillView.setListener(this);
			 MainActivity.mainLayout.addView(tbvFilterFirstKillView, MainActivity.mainLP); 
		}
		
		
		else if (id == 600) {
			// Same menu again with table id 360. All three branches share tbvFilterFirstKillView,
			// so only the most recently built menu stays referenced.
			Vector<String> temp = new Vector<String>();
			for (int i = 0; i < firstKillChooseList.size(); i++) {
				temp.add(firstKillChooseList.get(i).monsterName);
			}
			String[] buttons = new String[temp.size()] ;
			temp.toArray(buttons);
			
			
			 String message = AndroidText.TEXT_FILTER_OR_SORT;
             tbvFilterFirstKillView = TableView.createTable(mainContext, 
			        		(short) 360, 
			        		buttons, 
			        		true, 
		                    message, 
			        		null);
			 tbvFilterFirstKillView.setListener(this);
			 MainActivity.mainLayout.addView(tbvFilterFirstKillView, MainActivity.mainLP); 
		}
		
	}

}
