/*
 * Shared client state for the game lives here as static fields, and static Android Handlers apply
 * UI changes that other code requests by posting Message objects. Each handler switches on
 * msg.what. Depending on the handler it adds or removes overlay views on MainActivity.mainLayout,
 * shows or closes toasts, refreshes MainLayout buttons, toggles the loading dialog, or refreshes
 * the exchange, shop and farm-store screens. The static handlers are created when the class is
 * initialised, so they run on the Looper of the thread that first loads MainView. Callers must
 * fill fields such as toastpos, buyOrderPage, ad and mainContext before posting, because the
 * handlers read them only when the message is processed. setViewHandler is the one per-instance
 * handler; it reports the current top layout back to MainActivity.
 */
package caltetec.android.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.AbsoluteLayout;
import com.alteto.quick.MainActivity;
import com.lantenor.empire.utility.RClassReader;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;
import caltetec.android.view.AllMissionView;
import caltetec.android.view.ChatMessageView;
import caltetec.android.view.ChatView;
import caltetec.android.view.CreateRoleView;
import caltetec.android.view.ExchangeListView;
import caltetec.android.view.ExchangeView;
import caltetec.android.view.FarmStoreView;
import caltetec.android.view.LayoutListener;
import caltetec.android.view.LoginView;
import caltetec.android.view.MMO2LayOut;
import caltetec.android.view.MainLayout;
import caltetec.android.view.MainMenuHelpView;
import caltetec.android.view.MainMenuSettingView;
import caltetec.android.view.MainMenuView;
import caltetec.android.view.MatchView;
import caltetec.android.view.MercenaryListView;
import caltetec.android.view.MessageTableMix;
import caltetec.android.view.MessageView;
import caltetec.android.view.PlayerInfoView;
import caltetec.android.view.RegisterView;
import caltetec.android.view.ShopView;
import caltetec.android.view.SocialView;
import caltetec.android.view.TableView;
import caltetec.android.view.WaitingView;

/**
 * Besides the surface it draws on, this view is the LayoutListener handed to message layers built
 * in addMessageHandler, so layout callbacks come back to this instance.
 */
public class MainView extends SurfaceView 
						implements SurfaceHolder.Callback, LayoutListener{
	/**
	 * Read only by addMessageHandler for the layer's title and data, so it must be set before
	 * message 1 is posted there.
	 */
	static ActivityData ad;
	public static int buyOrderPage;
	public static ChatView chatView;
	public static Context mainContext;
	public static MainLayout mainLayout;
	/**
	 * Position argument for showToastwithpos when addHandler receives code 2002; it is read at
	 * handling time, so the value current when the message runs wins.
	 */
	public static int toastpos = 0;
	/**
	 * Shared buy-order list of the exchange screen, reached through MainActivity.mainView by the
	 * static exchangeViewHandler; it is kept and reused so later pages can be appended instead of
	 * rebuilding the list.
	 */
	ExchangeListView exchangeListAllView = null;
	
	/**
	 * 添加视图或显示 toast
	 */
	public static Handler addHandler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			int msgID = msg.what;
			switch(msgID){
			// Besides adding the view, code 12 records it in MainActivity.mActionMessage so it can
			// be reached later; 27 and 537 only add it.
			case 12:
				if(msg.obj != null){
					MessageView view = (MessageView)msg.obj;
					MainActivity.mActionMessage =view;
					// Android refuses to add a child that already has a parent, so the parent
					// check makes reposting the same view harmless instead of throwing.
					if(view.getParent() == null){
						MainActivity.mainLayout.addView(view, MainActivity.mainLP);
					}
				}
				break;
			case 27:
			case 537:
				if(msg.obj != null){
					MessageView view = (MessageView)msg.obj;
					if(view.getParent() ==null){
						MainActivity.mainLayout.addView(view,MainActivity.mainLP);
					}
				}
				break;
			case 38:
				if(msg.obj != null){
					MessageTableMix view = (MessageTableMix)msg.obj;
					if(view.getParent() == null){
						MainActivity.mainLayout.addView(view, MainActivity.mainLP);
					}
				}
				break;
			case 50:
				if(msg.obj != null){
					TableView view = (TableView)msg.obj;
					if(view.getParent() == null){
						MainActivity.mainLayout.addView(view, MainActivity.mainLP);
					}
				}		
				break;
			case 542:
				if(msg.obj != null){
					showToast((String)msg.obj);
				}
				break;
			case 567:
				if(msg.obj != null){
					showbattleToast((String)msg.obj);
				} 
				break;
			case 2000:
				if(msg.obj != null){
					showArenaToast((String)msg.obj);	
				}
				break;	
			case 2001:
				if(msg.obj != null){
					showBottomviewToast((String)msg.obj);	
				}
				break;
			case 2002:
				if(msg.obj != null){
					// toastpos is read now, not when the message was sent, so a later write before
					// handling changes where this toast appears.
					showToastwithpos((String)msg.obj, toastpos);
				}
				break;
			case 2003:
				if(msg.obj != null){
					showToast4UseBox((String)msg.obj);
				}
				break;	
			default:
				break;
			}
			
		}
	};
	
	/**
	 * 移除视图或关闭 toast
	 */
	public static Handler decHandler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			int msgID = msg.what;
			
			switch(msgID){
			case 12:
			case 27:
				if(msg.obj != null){
					MessageView messageView = (MessageView)msg.obj;
					if(messageView.getParent() != null){
						MainActivity.mainLayout.removeView(messageView);
					}
				}
				break;
			case 38:
				if(msg.obj != null){
					MessageTableMix view = (MessageTableMix)msg.obj;
					if(view.getParent()!=null){
						MainActivity.mainLayout.removeView(view);
					}
				}
				break;
			case 50:
				if(msg.obj != null){
					TableView view = (TableView)msg.obj;
					if(view.getParent()!=null){
						MainActivity.mainLayout.removeView(view);
					}
				}
				break;	
			// Closing the bottom toast needs no payload, so msg.obj is ignored for this code.
			case 2001:
			{
				closeBottomviewToast();
				break;
			}
			case 539:
				if(msg.obj != null){
					MessageView view = (MessageView)msg.obj;
					if(view.getParent()==null){
						MainActivity.mainLayout.addView(view);
					}
				}
				break;
			case 540:
				if(msg.obj!=null){
					MessageView view = (MessageView)msg.obj;
					MainActivity.mainLayout.removeView(view);
					// The flag is raised only when a view was supplied, so a 540 message with null
					// obj leaves it unchanged.
					World.isCandoGuildNextStep=true;
				}
				break;
			default:
				break;
			}
			// Runs after every message, including ignored codes and null payloads, so each post
			// triggers a redraw of the layout.
			MainActivity.mainLayout.invalidate();
		}
	};

	/**
	 * 刷新 mainLayout 按钮
	 */
	public static Handler updateMainLayoutHandler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			int id = msg.what;
			
			switch(id){
				case 0:
					if(mainLayout != null){
						mainLayout.refresh();
					}
					break;
				case 1:
					if(mainLayout != null){
						mainLayout.initMissionButton();
					}
					break;
				case 2:
					if(mainLayout != null){
						mainLayout.initInvButton();
					}
				case 3:
					if(mainLayout != null){
						mainLayout.initMailButton();
					}					
					break;
				case 4:
					if(mainLayout != null){
						mainLayout.refreshTeamBtn();
					}		
					break;
				case 6:
					if(mainLayout != null){
						mainLayout.refreshBagIcon();
					}
					break;
				case 7:
					// The mini-mission refresh is also skipped while World.isSpannedArena is true,
					// even when the layout exists.
					if(mainLayout != null && World.isSpannedArena == false){
						mainLayout.refreshminimission();
					}
					break;	
				case 8:
					if(mainLayout != null){
						mainLayout.initTeamBtn();
					}
					break;	
				case 9:
					if(mainLayout != null){
						mainLayout.refreshmailbtn();
					}
					break;	
				case 10:
					if(mainLayout != null){
						mainLayout.refreshchatbtn();
					}
					break;		
				case 11:
					if(mainLayout != null){
						mainLayout.refreshmarkingbtn();
					}
					break;
				case 12:
					if(mainLayout != null){
						mainLayout.initrepireButton();
					}
					break;
				case 13:
					if(mainLayout != null){
						mainLayout.refreshpethunger();
					}
					break;
				case 14:
					if(mainLayout != null){
						mainLayout.initGuildfingerview();
					}
					break;
				default:
					break;
					
			}
		}
	};
	
	/**
	 * Guards loadingHandler so that several "show" messages open the progress bar only once until
	 * a "hide" message clears it.
	 */
	public static boolean isLoadingBar = false;
	
	public static Handler loadingHandler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			int msgID = msg.what;
			switch(msgID){
				case 0://显示loading提示框
					if(!isLoadingBar){
						isLoadingBar = true;
						MainActivity.mainActivity.showProgressBar();
					}
					break;
				// Hiding always clears the flag, even if no dialog was created, so the next show
				// request opens a fresh one.
				case 1://释放loading提示框
					isLoadingBar = false;
					if(MainActivity.mainActivity.loading_dialog != null){
						MainActivity.mainActivity.loading_dialog.dismiss();
					}
					break;
				default :
					break;
			}
			// The screen is refreshed after every loading message, including unknown codes.
			MainActivity.mainActivity.refreshScreen();
		}
	};
	
	/**
	 * 刷新交易所界面，仅当最上层界面为交易所 (type 60) 时处理
	 */
	public static Handler exchangeViewHandler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			MMO2LayOut firstLayout = MainActivity.mainView.getFirstLayout();
			if(firstLayout.type != 60){
				return;
			}
			ExchangeView view = (ExchangeView)firstLayout;
			view.refershMoney();
			switch(msg.what){
			case 0:
				// The item list is rebuilt only when the screen is on tab 0; code 66 does the same
				// for tab 2.
				if(view.currentIndex == 0){
					view.initItemList();
				}
				break;
			case 1:
				// Codes 1 and 4 work on the shared buy-order list and stop early if it was never
				// built.
				if(MainActivity.mainView.exchangeListAllView == null){
					return;
				}
				MainActivity.mainView.exchangeListAllView.deleteItemFromList(MainActivity.mainView.exchangeListAllView.selectBuyOrder);
				break;
			case 2:
			case 3:
				// Codes 2 and 3 share this path: refresh the bag, then drop the selected entry
				// from the screen's own item list.
				view.refreshBag();
				view.deleteItemFromList(view.selectItemFromItemList);
				break;
			case 4:
				view.refreshBag();
				if(MainActivity.mainView.exchangeListAllView == null){
					return;
				}
				// The bag is refreshed on any tab, but the selected buy order is refreshed only
				// while tab 1 is shown.
				if(view.currentIndex == 1){
					MainActivity.mainView.exchangeListAllView.refreshItemFromList(MainActivity.mainView.exchangeListAllView.selectBuyOrder);
				}
				break;
			case 63:
			case 64:
			{
				// Order lists are only shown on tabs 1 and 3; on other tabs the message is
				// ignored.
				if(view.currentIndex != 1 && view.currentIndex != 3){
					break;
				}
				if(view.itemInfoLayout == null){
					return;
				}
				// The info area is emptied first so the order list is the only child, for example
				// when switching between code 63 and 64.
				if(view.itemInfoLayout.getChildCount() > 0){
					view.itemInfoLayout.removeAllViews();
				}
				// -1 marks "no bag slot"; it stays -1 for code 63 and is replaced by the selected
				// bag item's slotPos for code 64.
				short buyOrderPos = -1;
				int itemId;
				String title;
				if(msg.what == 63){
					title = AndroidText.TEXT_MY_ORDERS_EXCHANGE;
					itemId = 0;
				}else if(msg.what == 64){
					title = AndroidText.TEXT_ORDERS_EXCHANGE;
					// Code 64 lists orders for the item selected from the bag, so without a
					// selection there is nothing to query and the handler returns.
					if(view.selectItemFormMyBag == null){
						return;
					}
					itemId = view.selectItemFormMyBag.id;
					buyOrderPos = view.selectItemFormMyBag.slotPos;
				}else{
					title = "";
					itemId = 0;
				}
				// A nonzero buyOrderPage means a further page arrived: World.buyOrderList is
				// appended to the existing view. Page 0, or no view yet, builds a new
				// ExchangeListView with this code, title and item id.
				if(MainActivity.mainView.exchangeListAllView != null && buyOrderPage != 0){
					MainActivity.mainView.exchangeListAllView.addItemsToList(World.buyOrderList);
				}else{
					MainActivity.mainView.exchangeListAllView = new ExchangeListView(mainContext, (short)msg.what, title, itemId);
				}
				MainActivity.mainView.exchangeListAllView.buyOrderPos = buyOrderPos;
				// Height is scaled from screen width by 247/320 with integer division, for example
				// a width of 480 gives 480 * 247 / 320 = 370 pixels.
				AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_WIDTH * 247 / 320, 0, 0);
				view.itemInfoLayout.addView(MainActivity.mainView.exchangeListAllView, params);
				break;
			}
			case 65:
			{
				// Same paging rule as codes 63 and 64. When appending, the method breaks before
				// touching itemInfoLayout, because the list view is already attached.
				if(MainActivity.mainView.exchangeListAllView != null && buyOrderPage != 0){
					MainActivity.mainView.exchangeListAllView.addItemsToList(World.buyOrderList);
					break;
				}
				// A new all-orders list always uses item id 0. This branch neither checks
				// currentIndex nor clears itemInfoLayout before adding.
				MainActivity.mainView.exchangeListAllView = new ExchangeListView(mainContext, (short)msg.what, AndroidText.TEXT_ALL_ORDERS_EXCHANGE, 0);
				AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_WIDTH * 247 / 320, 0, 0);
				view.itemInfoLayout.addView(MainActivity.mainView.exchangeListAllView, params);
				break;
			}
			case 66:
				if(view.currentIndex == 2){
					view.initItemList();
				}
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Code 0 expects a ShopView in msg.obj and scrolls its tab strip before swapping the scroll
	 * button's background. Code 1 expects a Vector holding a String[] of names at index 0 and an
	 * int[] of values at index 1.
	 */
	public static Handler shopHandler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			switch(msg.what){
			case 0:
			{
				ShopView shopView = (ShopView)msg.obj;
				shopView.tab.fullScroll(66);
				shopView.scrollButton.setBackgroundDrawable(shopView.scrollButtonLeftbg);
				break;
			}
			case 1:
			{
				Vector data = (Vector)msg.obj;
				String[] names = (String[])data.elementAt(0);
				int[] values = (int[])data.elementAt(1);
				// Either array missing or empty shows the generic error built from error code -3
				// instead of the pay list.
				if(names == null || values == null || names.length == 0 || values.length == 0){
					alertLayer(Common.getText(RClassReader.string.ERROR), Common.getErrorText(-3), false);
					return;
				}
				MMO2LayOut firstLayout = MainActivity.mainView.getFirstLayout();
				// Payment options are applied only if the shop (type 44) is still the top layout;
				// otherwise the same error alert is shown.
				if(firstLayout.type == 44){
					((ShopView)firstLayout).initPay(names, values);
				}else{
					alertLayer(Common.getText(RClassReader.string.ERROR), Common.getErrorText(-3), false);
				}
				break;
			}
			default:
				break;
			}
		}
	};
	
	public static short homeStoreQuantity = -1;
	
	public static Handler FarmAndHomeStoreHandler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			// Only code 0 with a FarmStoreView payload is handled; the store contents, bag and
			// money are refreshed in that order.
			if(msg.what == 0 && msg.obj != null){
				FarmStoreView storeView = (FarmStoreView)msg.obj;
				storeView.updateFarmStroe();
				storeView.refreshBag();
				storeView.refershMoney();
			}
		}
	};
	
	static int myPlayerHP = 0;
	static int myPlayerMP = 0;
	static int myPlayerEXP = 0;
	static int myPetHP = 0;
	static int myPetMP = 0;
	static int myPetEXP = 0;
	
	public static boolean isGetPhoneWaiting=false;
	public static Vector battlePlan = new Vector<>();
	public static boolean iscost = false;
	public static byte player_skillarea = 0;
	public static byte pet_skillarea = 0;
	public static boolean isPlayBattleResultMusic = false;
	public static final String[] SPRING_SPRITE_MAN_PATH = {"npc_9013.spr","npc_9015.spr","npc_9017.spr","npc_9019.spr"};
	public static final String[] SPRING_SPRITE_WOMAN_PATH = {"npc_9014.spr","npc_9016.spr","npc_9018.spr","npc_9020.spr"};
	
	public static boolean ismoreMenu = false;
	//最小化按钮
	public static boolean isminitap = false;
	//最小化安排存储
	public static HashMap<String, Boolean> minitap = new HashMap<String, Boolean>();
	public static boolean isgwanSwitchAccount = false;
	
	public static short pressNPCgx = 0;
	public static short pressNPCgy = 0;
	public  static boolean isPress = false;
	
	public static NPC tempNPC = null;

	public static byte pointStyle = 3;
	
	//首次登录
	public static boolean isFirstLogin = true;
	public static boolean isGameLogin = false;
	public static boolean isSubMission = false;
	public static boolean ishaveequip = false;
	
	public static long nextSyncTime = 0;
	public static long nextPollTime = 0;
	
	public static boolean isFullScreenWaiting = false;
	public static long waitTime = 0;
	public static int loadingCounter = -1;
	public static int loadingConnState = 0;
	public static long lastConnectTime = 0;
	
	public static String createCharName = "";
	public static int	serverType = 1;
	public static boolean isfastpwdlogin = false;
	//角色列表
	public static Vector	playerCharaList = new Vector<>();
	//是否自动使用上次登录的关卡
	public static boolean isUseLastLoginStage = false;
	
	public static  String HTTP_SERVER = "http://203.0.113.10:9090/m/h?";
	public static  String TCP_SERVER = "socket://203.0.113.10:5070";
	
	//战斗后的系统消息
	public static String battleRewardMessage = null;
	public static Vector<Item> Getitemlist = new Vector<Item>();
	public static boolean is_browse_monster_almanac = false;
	
	public static int friendListType = -1;
	
	public static int gTarget = 0;
	
	public static boolean isnearinfo = true;
	
	public static boolean isRegister = false;
	
	public static SocialView socialView = null;
	
	public static String actionNoticeMessage = "";
	public static boolean isneedcleancache = false;
	public static MatchView matchView = null;
	
	/**
	 * For code 1 it builds the normal message layer (type 75) from the static ad and mainContext.
	 * It registers the main view as listener and attaches the layer if it is not already attached,
	 * so ad must be set beforehand.
	 */
	public static Handler addMessageHandler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			if(msg.what == 1){
				MessageTableMix normalView = MessageTableMix.getNormalView(mainContext, (short)75, ad.title, ad);
				normalView.setListener(MainActivity.mainView);
				if(normalView.getParent() == null){
					MainActivity.mainLayout.addView(normalView, MainActivity.mainLP);
				}
			}
		}
	};
	
	//公会界面显示
	public static boolean isguildfingershow = false;
	
	public static byte sendBindMailType = 0;	
	
	public static int selectMissionID = 0;
	public static int actionType = 0;
	public static byte weapon_slotPos = 0;
	public static byte gem_slotPos = 0;
	public static byte gem_power2 = 0;
	public static short gem_powerValue2=0;
	public static byte op = 0;
	public static short selectPos = 0;
	public static int selectid = 0;
	public static byte selectplace = 0;
	public static byte mode = 0;
	public static byte locked = 0;
	public static boolean needrefrsh = false;
	public static boolean needrefrshpetview = false;
	public static boolean isitemautoresume = false;
	public static String selectStr=null;
	
	public static int dailyMissionSelectId = -1;
	public static int dailyMissionActionType = 0;
	public static int dailyMissionRefreshTime = 0;
	public static Item selectItem = null;
	
	public static PlayerInfoView playerInfoLayout = null;
	public static CreateRoleView changedataLayout = null;
	public static boolean ispower_reset_mission = false;
	
	static TableView chatTable = null;
	
	public static byte viewType = 0;
	public static int mailboxPage = 0;
	public static byte mailType = 4;
	public static int chatOpType = -1;
	public static byte sendMailType = 1;
	
	//国家列表页码
	public static int countryListPage = 1;
	public static int countryListType = 1;
	public static int buildingChoice = 0;
	public static int browsePlayerListPage = 0;
	private static int countryMemberList_countryID = 0;
	public static int countryMemberListPage = 0;
	public static int topListPage = 0;
	//排行类型
	public static int topListType = 1;
	public static int myRank = 0;
	
	public static int sort = 0;
	public static String sortChoose = null;
	public static boolean istab = false;
	public static int arenaRequestType = 0;
	public static boolean startlog = false;
	public static boolean logthreadFlag = false;
	public static String arenabattlelog = "";
	public static boolean isAlreadyEnroll = false;
	public static Vector<ArenaPlayer> arenaMyTeamList = new Vector<>();
	/**
	 * Eight arena skill slots, all zero until filled.
	 */
	public static int[] skillListInArena = {0, 0, 0, 0, 0, 0, 0, 0};
	public static boolean isArenaView = false;
	public static byte fromwhat_tab = 0;
	public static boolean isArenainfo = false;
	public static int coldtime = -99;
	public static boolean istimeupdate = false;
	public static String coldtime_text = "";
	
	public static boolean threadFlag = false;

	public static String Battlelog = "";
	public static short chooseWhichToplist = -1;
	
	public static final String[] CMD_COUNTRY_CONTRIBUTE = {"money1","money2","money3","wood","iron","rock"};
	
	public static boolean ispetskillshop = false;
	public static boolean isplayerskillshop = false;
	
	public static boolean isWorldPaint = true;
	public static boolean isPointerReleased = false;
	public static Hashtable pointerHash = new Hashtable();
	
	////////////////////////////聊天系统////////////////////////////
	
	public static boolean isDoubleClick = false;
	public static boolean isOneClick = false;
	
	public static Vector allChatMsg = new Vector();
	public static Vector battleMsg = new Vector();
	public static int MAX_CHAT = 50;
	//聊天显示频道的类型
	public static short chatChannelType = 116;
	//选中的讯息
	public static short selectChannelType = 97;
	
	public static ChatMessageView chatMessageView = null;
	
	public static boolean ishavechat = false;
	public static int chatScrollY = 0;
	public static boolean isScroll = false;
	
	/**
	 * The refresh holds chatView's monitor so it cannot interleave with other code that locks the
	 * same ChatView instance.
	 */
	public static Handler chatRefreshHandler = new Handler(){
		@Override
		public void handleMessage(Message message){
			synchronized(chatView){
				refreshChatView();
			}
		}
		
	};
	
	public static boolean isLantenorPay = false;
	public static boolean isBokuPay = false;
	public static boolean isAlipay = false;
	public static byte doRequestType =0;
	public static int qid = 0;
	public static String answer = "";
	
	TableView AutoTipsTableView;
	MessageTableMix SubPasswordinfoLayer;
	MessageTableMix activityDetailLayout;
	public AllMissionView allMissionView;
	Canvas canvas;
	Model charSelectModel;
	private CreateRoleView createRoleView;
	MessageTableMix gameHelpSelectLayout;
	TableView itemUseTableView;
	private LoginView loginView;
	private MainMenuHelpView mainMenuHelpView;
	MainMenuView mainMenuView;
	public MercenaryListView mercenaryListView;
	Bitmap[] moImg;
	private boolean mousePressed;
	String[] options;
	WorldWar selectWar;
	private TableView tbvFilterEmpireMemberMenu;
	private TableView tbvSelectEmpireMemberRankMenu;
	private TableView tbvSelectedFriendMenu;
	private TableView tbvSelectedMailReceiverMenu;
	WaitingView waitingView;
	MessageTableMix worldWarDeatil;
	public MainThread mainThread = null;
	public boolean isShowSkill = false;
	boolean run = false;
	Paint mPaint = null;
	private Bitmap gImg = null;
	boolean islogo1 = false;
	private RegisterView registerView = null;
	public int cursor = 0;
	public int counter = -1;
	boolean isRunning = false;
	int skipframe = 3;
	Bitmap moveimg = null;
	Bitmap logoimg = null;
	int frameNum = 50;
	boolean initOver = false;
	public boolean sdkInitOver = false;
	public String tempLantenorId = "";
	public String tempe_mail = "";
	String selectZoneKey = null;
	private MainMenuSettingView mainMenuSettingView = null;
	long ltime = 0;
	
	/**
	 * Reports the top layout to MainActivity; a layout of type -1 is treated as the MainLayout and
	 * also refreshed, and a null top layout is ignored.
	 */
	public Handler setViewHandler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			MMO2LayOut currentLayout = getFirstLayout();
			if(null != currentLayout){
				MainActivity.mainActivity.setCurrentLayout(currentLayout);
				if(currentLayout.type == -1){
					 ((MainLayout)currentLayout).refresh();
				}
			}
			
		}
	};
}
