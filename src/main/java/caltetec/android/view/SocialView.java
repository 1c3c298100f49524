/*
 * Builds a social screen: a top bar with a back button, a scrollable tab strip and a scroll arrow,
 * above a container that shows one sub-view at a time. Choosing a tab calls setCurContent, which
 * builds that tab's sub-view on first use, caches it, and puts it alone in the container; the tab
 * listener then sends a request code to this view's own listener. Sub-views report clicks back
 * through processLayoutAction, which dispatches on the sub-view's type code, copies any selection
 * into fields the listener reads through the getters, and sends an ACTION_ code onward. Replies
 * arrive later through the add and set methods, which forward data only to sub-views that already
 * exist. Static flags set before construction pick the first tab.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TabHost;

import com.alteto.quick.MainActivity;
import com.alteto.quick.R;

import java.util.Vector;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.Country;
import caltetec.android.main.Farm;
import caltetec.android.main.MainView;
import caltetec.android.main.Model;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

public class SocialView extends MMO2LayOut implements LayoutListener {

	/**
	 * The tab strip built in init lists empire, arena, farm, friend, top list and exchange gift in
	 * that order, so positions 0 to 5 line up with TITLE_EMPIRE through TITLE_EXCHANGE_CODE; the
	 * tab listener parses each tab id as one of these values.
	 */
	public static final int TITLE_PK_LIST = 0;
	public static final int TITLE_EMPIRE = 0;
	public static final int TITLE_ARENA = 1;
	public static final int TITLE_FARM = 2;
	public static final int TITLE_FRIEND = 3;
	public static final int TITLE_TOP_LIST = 4;
	public static final int TITLE_EXCHANGE_CODE = 5;
	public static final int TITLE_HF_TAP = 6;
	public static final int TITLE_PROMOTION = 7;
	public static final int TITLE_BLACK_LIST = 8;
	public static final int TITLE_SEARCH = 9;

	/**
	 * These codes go out through notifyLayoutAction to this view's listener; they are a separate
	 * set from the raw action numbers that sub-views send into processLayoutAction.
	 */
	public static final int ACTION_GET_COUNTRIES = 11;
	public static final int ACTION_GET_FRIENDS = 12;
	public static final int ACTION_GET_BLACK_FRIEND = 13;
	public static final int ACTION_GET_COUNTRY_INFO = 14;
	public static final int ACTION_ENTER_COUNTRY = 15;
	public static final int ACTION_ENTER_MY_COUNTRY = 16;
	public static final int ACTION_GET_MORE_EMPIRE = 17;
	public static final int ACTION_FILTER_EMPIRE = 18;
	public static final int ACTION_COUNTRY_LEAVE = 19;
	public static final int ACTION_COUNTRY_DISMISS = 20;
	public static final int ACTION_COUNTRY_MEMBER = 21;
	public static final int ACTION_COUNTRY_BUILDING = 22;
	public static final int ACTION_COUNTRY_CONTRIBUTION = 23;
	public static final int ACTION_COUNTRY_CREATE = 24;
	public static final int ACTION_COUNTRY_DECLARATION = 25;
	public static final int ACTION_MORE_FRIEND = 26;
	public static final int ACTION_MORE_BLACK_FRIEND = 27;
	public static final int ACTION_SELECTED_FRIEND = 28;
	public static final int ACTION_COUNTRY_WAR_LIST = 29;
	public static final int ACTION_WORLD_WAR_LIST = 30;
	public static final int ACTION_ADD_FRIEND = 31;
	public static final int ACTION_GET_FARM_PRODUCE_INFO = 32;
	public static final int ACTION_FARM_CREATE = 33;
	public static final int ACTION_FARM_DELETE = 34;
	public static final int ACTION_FARM_ENTER = 35;
	public static final int ACTION_FARM_BUILDING_MANAGE = 36;
	public static final int ACTION_SELECTED_BLACK = 37;
	public static final int ACTION_BACK_HOME = 38;
	public static final int ACTION_PROMOTION_GET = 39;
	public static final int ACTION_PROMOTION = 40;
	public static final int ACTION_PROMOTION_SEND = 41;
	public static final int ACTION_GET_ORDINARY_TOP_LIST = 42;
	public static final int ACTION_GET_FIRSTKILL_TOP_LIST = 43;
	public static final int ACTION_GET_PET_TOP_LIST = 44;
	public static final int ACTION_FILTER_FIRSTKILL = 45;
	public static final int ACTION_GET_MORE_TOPLIST = 46;
	public static final int ACTION_GET_PLAYER_INFO = 47;
	public static final int ACTION_ARENA = 48;
	public static final int ACTION_EXCHANGE_CODE = 49;
	public static final int ACTION_HF_TAP = 50;
	public static final int ACTION_GET_PERSON_LIST = 51;

	/**
	 * 600 and 500 carry the same value as the raw top-list actions they are forwarded from in
	 * processTopListViewAction.
	 */
	public static final int ACTION_PET_PERSON = 600;

	public static final int ACTION_FILTER_PERSON = 500;

	// 各主界面sub View
	private EmpireHomePageView ehpv = null;
	/**
	 * Sub-views are created on first selection by setCurContent and then reused; clean drops
	 * several of these references, so the next selection of those tabs builds fresh views.
	 */
	public ArenaView aren = null;
	private OnlineCustomserviceView online_customservice = null;
	private ExchangeCodeView exchange_code = null;
	private PromotionView prom = null;
	private PlayerListView plvFriend = null;
	private PlayerSearchView psv = null;
	/**
	 * Built only by initTopListMenu, never by setCurContent.
	 */
	private ListView_MMO2 ptlv = null;
	private PlayerListView plvBlack = null;
	private FarmHomePageView fhpv = null;
	private TopListView tlv = null;//峰值排行榜

	private ImageView imvScroll = null;
	/**
	 * Holds the single child on show, either content or the list from initTopListMenu; every swap
	 * removes all children first.
	 */
	private AbsoluteLayout layoutContainer = null;
	/**
	 * What drawLayout draws on top of the cleared background; null while no tab with a view is
	 * chosen.
	 */
	private MMO2LayOut content = null;
	/**
	 * True after the tab strip has been scrolled to its right end; it also picks the arrow, so a
	 * left arrow shows while at the right end.
	 */
	public boolean isRight = false ;
	
	public ImageView scrollButton = null;
	public StateListDrawable  scrollButtonRightbg;
	public StateListDrawable  scrollButtonLeftbg;

	private Context context;

	private Tab_MMO2 tabTitle = null;
	/**
	 * Starts at -1 so the first setCurContent call never matches the early-return check.
	 */
	private int curTitle = -1;

	private StateListDrawable sltLeft = null;
	private StateListDrawable sltRight = null;

	// 存储选择的数据项
	private Country countrySelected = null;
	/**
	 * The selection fields are written just before notifyLayoutAction, so the listener must read
	 * them through the getters during that call.
	 */
	private String countryName = "";
	private Model playerSelected = null;
	private String newFriendName = "";
	public int newFarmType = 0 ;
	// 存储选择的数据项 end
	
	// 判断是否从竞技场进的
	public static boolean isArena = false ;
	
	// 兑换码兑换
	public static boolean isExchange_code = false ;
	
	// 判断进江湖的
	public static boolean isFarm = false;
	
	public static boolean isTop_List = false;
	
	public static boolean isSendPromo = false ;
	/**
	 * init checks isPromo first, so it outranks every other flag, and clears it once used.
	 */
	public static boolean isPromo = false;
	
	/**
	 * When this flag is set, init selects no content, so curTitle stays -1 and the container stays
	 * empty until a tab is picked.
	 */
	public static boolean isHF_tap = false ;

	/**
	 * 构造方法
	 */
	public SocialView(Context context, short type) {
		// The parent constructor runs first; context is stored before init because setCurContent
		// passes it to every sub-view it builds.
		super(context, type);
		this.context = context;
		init(context, type);
	}

	public Country getCountrySelected() {
		return countrySelected;
	}

	public String getCountryName() {
		return countryName;
	}

	public Model getPlayerSelected() {
		return playerSelected;
	}

	public String getNewFriendName() {
		return newFriendName;
	}
	

	/**
	 * Order matters: setCurContent runs before tabTitle exists, so it must not touch the tab
	 * strip, and setCurrentTab later marks whatever curTitle it chose.
	 */
	private void init(Context context, short type) {
		String tabNames[];
		// In spanned-arena mode only the top-list tab exists; the tab listener then returns
		// without switching, and setCurContent always shows the top list.
		if (World.isSpannedArena) {
			tabNames = new String[] { AndroidText.TEXT_TOP_LIST };
		} else {
			tabNames = new String[] { AndroidText.TEXT_EMPIRE,
					Common.getText(R.string.ARENA),AndroidText.TEXT_FARM, AndroidText.TEXT_FRIEND,
					AndroidText.TEXT_TOP_LIST , 
					Common.getText(R.string.EXCHANGE_GIFT) };
		}
		
		if (World.isSpannedArena) {
			tabNames = new String[] { AndroidText.TEXT_TOP_LIST };
		}
		// 加入背景底图
		ImageView background = new ImageView(context);
		background.setBackgroundResource(R.drawable.bg_bar);
		// Sizes scale from a 320-wide layout: on a 480-pixel-wide screen the bar is 480 * 48 / 320
		// = 72 pixels tall.
		addView(background, new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH,

		ViewDraw.SCREEN_WIDTH * 48 / 320, 0, 0));

		// 加上返回按钮
		StateListDrawable addButton = new StateListDrawable();
		addButton.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_8_2));
		addButton.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_8_1));
		ImageView back = new ImageView(context);
		back.setImageDrawable(addButton);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Common.hideKeyboard();
				// Sends the plain value 2 to the listener, not one of the ACTION_ codes; the
				// keyboard is hidden first.
				notifyLayoutAction(2);
			}
		});
		addView(back, new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 44 / 320, ViewDraw.SCREEN_WIDTH * 44 / 320,
				0, ViewDraw.SCREEN_WIDTH * 3 / 320));
		

		// Added after the background and back button so it draws above them; the scroll button and
		// tab strip are added later and draw above it.
		layoutContainer = new AbsoluteLayout(context);

		addView(layoutContainer, new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, 0, 0));

		// The flags are tested in this fixed order and the first one set wins; most are cleared
		// after use so the next construction falls back to the empire tab.
		if ( isPromo ) {
			setCurContent(TITLE_PROMOTION);
			isPromo = false;
		} 
		else if ( isHF_tap){
			
		}
		// 兑换码兑换：默认打开就是兑换码兑换界面
		else if ( isExchange_code ) {
			setCurContent(TITLE_EXCHANGE_CODE);
			isExchange_code = false;
		} else if ( isArena ) {// 判断是不是从竞技场进的
			setCurContent(TITLE_ARENA);
			isArena = false;
		}else if ( isSendPromo ) {
			setCurContent(TITLE_ARENA);
			isSendPromo = false;
		} 
		
		// 峰值排行榜
		else if (isTop_List){
			setCurContent(TITLE_TOP_LIST);
			isTop_List = false;
		}
		else if (isFarm ) {
			setCurContent(TITLE_FARM);
		} else {// 默认进入选项
			setCurContent(TITLE_EMPIRE);
		}

		// 加入左右移动的按钮
		// init scroll button
		scrollButton = new ImageView(context);
		
		scrollButtonRightbg = new StateListDrawable ();
		scrollButtonLeftbg = new StateListDrawable ();
		
		scrollButtonRightbg.addState(View.PRESSED_ENABLED_STATE_SET,getResources().getDrawable (R.drawable.but_right_4));
		scrollButtonRightbg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_right_3));
		
		scrollButtonLeftbg.addState(View.PRESSED_ENABLED_STATE_SET,getResources().getDrawable (R.drawable.but_left_4));
		scrollButtonLeftbg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_left_3));
		
		// On a new view isRight is still false at this point, so the right arrow is shown first.
		if(isRight){
			scrollButton.setBackgroundDrawable(scrollButtonLeftbg);
		}else{
			scrollButton.setBackgroundDrawable(scrollButtonRightbg);
		}
		
		scrollButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				Common.play(1, 0);
				// Each click flips isRight and then scrolls fully to the matching end, so clicks
				// alternate between the far right and the far left.
				isRight = !isRight;
				
				ImageView  imv =  (ImageView)v;
				
				if(isRight){
					tabTitle.fullScroll(View.FOCUS_RIGHT);
					imv.setBackgroundDrawable(scrollButtonLeftbg);
				}else{ 
					tabTitle.fullScroll(View.FOCUS_LEFT); //向左边滑动
					imv.setBackgroundDrawable(scrollButtonRightbg);
				}
			}
		});

		 // On a 320-pixel-wide screen this places a 38 by 33 button at x 235, y 6, just right of
		 // the tab strip, which spans x 50 to 234.
		 addView(scrollButton,new AbsoluteLayout.LayoutParams(
		 ViewDraw.SCREEN_WIDTH * 38/ 320,
					ViewDraw.SCREEN_WIDTH * 33 / 320, ViewDraw.SCREEN_WIDTH
							* 235 / 320, ViewDraw.SCREEN_WIDTH * 6 / 320));
		 

		// init tab title
		tabTitle = new Tab_MMO2(context);
		tabTitle.setTabs(tabNames, -1);
		// Marks the tab chosen by the flags above; with no content chosen this is -1.
		tabTitle.setCurrentTab(curTitle);
		tabTitle.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			public void onTabChanged(String tabId) {
				Common.hideKeyboard();
				int index = 0;
				if (World.isSpannedArena) {
					return;
				}
				// The view is swapped before the request goes out, so the new sub-view is in place
				// and listening when the reply reaches the add methods.
				index = Integer.parseInt(tabId);
				setCurContent(index);
				switch (index) {

				case TITLE_BLACK_LIST:
					// 黑名单界面
					notifyLayoutAction(ACTION_GET_BLACK_FRIEND);
					break;
				case TITLE_PROMOTION:
					notifyLayoutAction(ACTION_GET_ORDINARY_TOP_LIST);
					break;
				case TITLE_TOP_LIST:
					// 峰值排行榜
					switch (MainView.chooseWhichToplist) {
					case 1: {
						notifyLayoutAction(ACTION_GET_ORDINARY_TOP_LIST);
					}
						break;
					case 2: {
						notifyLayoutAction(ACTION_GET_FIRSTKILL_TOP_LIST);
					}
						break;
					case 3: {
						notifyLayoutAction(ACTION_GET_PET_TOP_LIST);
					}
						break;
					case 4: {
						notifyLayoutAction(ACTION_GET_PERSON_LIST);
					}
						break;
					default: {
						notifyLayoutAction(ACTION_GET_ORDINARY_TOP_LIST);
					}
						break;
					}

					break;
				case TITLE_ARENA:// 竞技场
					notifyLayoutAction(ACTION_ARENA);
					break;
				case TITLE_FARM:
					notifyLayoutAction(ACTION_GET_FARM_PRODUCE_INFO);
					break;
				case TITLE_EMPIRE:
					if (World.isSpannedArena) {
						notifyLayoutAction(ACTION_GET_ORDINARY_TOP_LIST );
					} else {
						notifyLayoutAction(ACTION_GET_COUNTRIES);
					}

					break;
				case TITLE_FRIEND:
					// 好友列表
					notifyLayoutAction(ACTION_GET_FRIENDS);
					break;
				case TITLE_SEARCH:
					break;
				}
			}
		});
		addView(tabTitle, new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 184 / 320, ViewDraw.SCREEN_WIDTH * 37 / 320,
				ViewDraw.SCREEN_WIDTH * 50 / 320, ViewDraw.SCREEN_WIDTH * 11 / 320));
	}

	/**
	 * Returns at once when the title is unchanged, so re-selecting a tab neither rebuilds nor
	 * re-adds its view. Example: moving from friend (3) to farm (2) builds fhpv if it is null,
	 * hides it, and makes it the container's only child.
	 */
	protected void setCurContent(int title) {
		if (curTitle == title) {
			return;
		}
		curTitle = title;
		// For a title with no case below, content stays null, the container is not cleared, and
		// drawLayout draws only the background.
		content = null;
		if (World.isSpannedArena) {
			if (tlv == null) {
				// The short passed to each constructor is the type code that processLayoutAction
				// switches on, so 273 routes this view's actions to processTopListViewAction.
				tlv = new TopListView(context, (short) 273);
			}
			content = tlv;
			if (content != null) {
				content.setListener(this);
				layoutContainer.removeAllViews();
				layoutContainer.addView(content);
			}
			return;
		} else {
			switch (curTitle) {

			case TITLE_PROMOTION:

				if (prom == null) {
					prom = new PromotionView(context, (short) 541);
				}
				content = prom;
				break;
			case TITLE_BLACK_LIST:
				if (plvBlack == null) {
					plvBlack = new PlayerListView(context, (short) 173, 1);
				}
				content = plvBlack;
				break;
			case TITLE_SEARCH:
				if (psv == null) {
					psv = new PlayerSearchView(context, (short) 149);
				}
				content = psv;
				break;
			case TITLE_TOP_LIST:
				if (tlv == null) {
					tlv = new TopListView(context, (short) 273);
				}
				content = tlv;
				break;
			case TITLE_ARENA:
				if (aren == null) {
					// 竞技场界面
					aren = new ArenaView(context, (short) 562);
				}
				content = aren;
				break;
			case TITLE_EMPIRE:
				if (ehpv == null) {
					ehpv = new EmpireHomePageView(context, (short) 147);
				}
				content = ehpv;
				break;
			case TITLE_HF_TAP:

				// 在线客服
				if (online_customservice == null) {
					online_customservice = new OnlineCustomserviceView(context, (short) 580);
				}
				content = online_customservice;
				break;
			case TITLE_EXCHANGE_CODE:
				// 兑换码兑换
				if (exchange_code == null) {
					exchange_code = new ExchangeCodeView(context, (short) 578);
				}
				content = exchange_code;
				break;
			case TITLE_FRIEND:
				if (plvFriend == null) {
					plvFriend = new PlayerListView(context, (short) 148, 0);
				}
				content = plvFriend;
				break;
			case TITLE_FARM:
				if (fhpv == null) {
					fhpv = new FarmHomePageView(context, (short) 151);
				}
				// Stays hidden until setFarmInfo delivers data and makes it visible.
				fhpv.setVisibility(View.INVISIBLE);
				content = fhpv;
				break;
			default:
				break;
			}
		}

		// 加入主画面
		if (content != null) {
			content.setListener(this);
			layoutContainer.removeAllViews();
			layoutContainer.addView(content);
		}
	}

	/**
	 * strActionText and nArrAction must be parallel arrays; row i shows label i, and choosing it
	 * later sends nArrAction[i] through processSocialTopListAction. Example: labels {A, B} with
	 * codes {1, 3} give two rows, and picking B requests list 3. The list replaces the container's
	 * child without changing content, so drawLayout still draws content.
	 */
	public void initTopListMenu(String[] strActionText, int[] nArrAction) {
		int size = strActionText.length;
		String[][] tmpList = new String[size][1];
		for (int i = 0; i < strActionText.length; i++) {
			tmpList[i][0] = strActionText[i];
		}
		ptlv = ListView_MMO2.returnPartList(context, (short) 190, null, null, null, tmpList, ViewDraw.SCREEN_HEIGHT-60);
		ptlv.setObj(nArrAction);
		
		if (ptlv != null) {
			ptlv.setListener(this);
			layoutContainer.removeAllViews();
			layoutContainer.addView(ptlv);
		}
	}

	/**
	 * Data is dropped if the top-list view was never built; the title text is set only outside
	 * spanned-arena mode, and the list type is stored on the view for later requests.
	 */
	public void addTopList(Vector vTopLsit, int topListType,int TopListTitleIdx,String TopListTitleString, boolean bFirstPage) {
		if (tlv != null) {
			tlv.addTopList(vTopLsit, topListType, bFirstPage);
			if (!World.isSpannedArena ) {
				tlv.setTextViewText(topListType, TopListTitleIdx, TopListTitleString);
			}
			tlv.topListType = topListType;// 排行榜的类型
		}
	}

	public void addArenaList(Vector vArenaList, boolean bFirstPage, int nCurFilterIdx, boolean bMoreArea) {
		if (aren != null) {
			aren.addArenaList(vArenaList, bFirstPage, nCurFilterIdx, bMoreArea);
		}

	}

	public void addCountry(Vector<Country> ArrCountriesInfo, int[] restArrCountriesInfo, boolean bFirstPage) {
		if (ehpv != null) {
			ehpv.addCountriesToList(ArrCountriesInfo, bFirstPage);
			ehpv.setValueName(restArrCountriesInfo);
		}
	}

	public void addPromotion(Vector NoticeList) {
		if (prom != null) {
			prom.addPromotionToList(NoticeList);
		}
	}

	/**
	 * Routes by the current tab, not by the list's source; the arena tab feeds the friend list
	 * too.
	 */
	public void addPlayer(Vector<Model> ArrFriendList, boolean bFirstPage) {
		switch (curTitle) {
		case TITLE_ARENA:
		case TITLE_FRIEND:
			if (plvFriend != null) {
				plvFriend.addPlayersToList(ArrFriendList, bFirstPage);
			}
			break;
		case TITLE_BLACK_LIST:
			if (plvBlack != null) {
				plvBlack.addPlayersToList(ArrFriendList, bFirstPage);
			}
			break;
		case TITLE_SEARCH:
			// 处理玩家搜索的结果
			if (bFirstPage) {
				// 新建玩家搜索列表
				playerList = new PlayerListView(context, (short) 202, AndroidText.TEXT_PLAYER_LIST);
				playerList.setListener(MainActivity.mainView);
				MainActivity.mainView.addLayout(playerList);
			}

			playerList.addPlayersToList(ArrFriendList, bFirstPage);
			break;

		}

	}

	PlayerListView playerList;

	public void deleteFriend(Model friend) {
		if (plvFriend != null) {
			plvFriend.deleteFriend(friend);
		}
	}

	/**
	 * A negative result index sets the farm view with mode 0 and any other value with mode 1, so
	 * -1 gives 0 and 3 gives 1; the view is then shown.
	 */
	public void setFarmInfo(int resultIdx, Farm farm) {
		if (fhpv != null) {
			if (resultIdx < 0) {
				fhpv.setFarmInfo(0, farm);
			} else {
				fhpv.setFarmInfo(1, farm);
			}
			fhpv.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Only references are dropped; content and the container keep the view now on show until the
	 * next tab switch.
	 */
	public void clean() {
		// 各个界面重置为空
		aren = null;
		ehpv = null;
		plvFriend = null;
		prom = null;
		psv = null;
		ptlv = null;
	}

	/**
	 * The background is cleared first so the sub-view draws over a fresh frame each call.
	 */
	public void drawLayout(Canvas c, int w, int h, Paint p) {
		// 清屏绘制背景
		ViewDraw.clearScreen(c, p, 52, 35, 80);
		if (content != null) {
			content.drawLayout(c, w, h, p);
		}
	}

	public void handleKey(int keyCode, int keyAction) {

	}

	public void logic() {

	}

	public String getActionText() {
		return null;
	}

	public void processLayoutClose(MMO2LayOut view) {

	}

	/**
	 * The type codes match those given to the sub-views in setCurContent, plus 190 for the list
	 * from initTopListMenu; views of any other type, such as the arena or search views, are
	 * ignored here.
	 */
	public void processLayoutAction(MMO2LayOut view, int action) {
		// 预防万一内容为空的情况下为空指针的异常
		if (view == null)
			return;

		switch (view.type) {
		case 147:
			provessEmpireHomepageLayoutAction((EmpireHomePageView) view, action);
			break;
		case 148:
			processFriendLayoutAction((PlayerListView) view, action);
			break;
		case 173:
			processBlackFriendLayout((PlayerListView) view, action);
			break;
		case 151:
			processFarmHomePageLayout((FarmHomePageView) view, action);
			break;
			case 578 :
				processExchangeCodeAction( (ExchangeCodeView)view , action );
				break;
			case 541:
				processPromotionAction((PromotionView) view, action);
				break;
			case 273:
				processTopListViewAction((TopListView) view, action);
				break;
			case 190:
				processSocialTopListAction((ListView_MMO2) view, action);
				break;
			
		}

	}

	private void processSocialTopListAction(ListView_MMO2 view, int action) {
		// Action 1 means a row was chosen; its index picks the stored code, which is cast to a
		// byte and sent with the other arguments fixed at 0, 0, 20 and 0, then the loading state
		// is set.
		if (action == 1) {
			int curIdx = view.getCurrentIndex();
			int[] arr = ((int[]) view.getObj());
			World.doSend(World.requestBrowseTopList((byte) arr[curIdx], (byte) 0, (byte) 0, (byte) 20, 0));
			MainView.setLoadingConnState(73);
		}
	}

	/**
	 * For actions 11, 12 and 13 the chosen country is copied before notifying, and 21 copies the
	 * typed name, so the listener reads them through getCountrySelected and getCountryName.
	 */
	private void provessEmpireHomepageLayoutAction(EmpireHomePageView ehpv, int action) {
		if (action == 11) {
			countrySelected = ehpv.getCountrySelected();
			notifyLayoutAction(ACTION_GET_COUNTRY_INFO);
		} else if (action == 12) {
			countrySelected = ehpv.getCountrySelected();
			notifyLayoutAction(ACTION_ENTER_COUNTRY);
		} else if (action == 13) {
			countrySelected = ehpv.getCountrySelected();
			notifyLayoutAction(ACTION_ENTER_MY_COUNTRY);
		} else if (action == 14) {
			notifyLayoutAction(ACTION_GET_MORE_EMPIRE);
		} else if (action == 15) {
			notifyLayoutAction(ACTION_FILTER_EMPIRE);
		} else if (action == 29) {
			// 获取国家之间的战争列表
			notifyLayoutAction(ACTION_COUNTRY_WAR_LIST);
		} else if (action == 30) {
			notifyLayoutAction(ACTION_WORLD_WAR_LIST);
		}else if (action == 16) {
			notifyLayoutAction(ACTION_COUNTRY_LEAVE);
		}else if (action == 17) {
			notifyLayoutAction(ACTION_COUNTRY_DISMISS);
		}else if (action == 18) {
			notifyLayoutAction(ACTION_COUNTRY_MEMBER);
		}else if (action == 19) {
			notifyLayoutAction(ACTION_COUNTRY_BUILDING);
		}else if (action == 20) {
			notifyLayoutAction(ACTION_COUNTRY_CONTRIBUTION);
		}else if (action == 21) {
			countryName = ehpv.getCountryName();
			notifyLayoutAction(ACTION_COUNTRY_CREATE);
		}else if (action == 22) {
			notifyLayoutAction(ACTION_COUNTRY_DECLARATION);
		}
	}

	/**
	 * Action 12 copies the selected player and 13 the typed name before notifying, for
	 * getPlayerSelected and getNewFriendName.
	 */
	private void processFriendLayoutAction(PlayerListView plv, int action) {
		if (action == 11) {
			notifyLayoutAction(ACTION_MORE_FRIEND);
		} else if (action == 12) {
			playerSelected = plv.getSelectedPlayer();
			notifyLayoutAction(ACTION_SELECTED_FRIEND);
		} else if (action == 13) {
			newFriendName = plv.getNewFriendName();
			notifyLayoutAction(ACTION_ADD_FRIEND);
		}
	}

	private void processBlackFriendLayout(PlayerListView plv, int action) {
		if (action == 11) {
			notifyLayoutAction(ACTION_MORE_BLACK_FRIEND);
		} else if (action == 12) {
			playerSelected = plv.getSelectedPlayer();
			notifyLayoutAction(ACTION_SELECTED_BLACK);
		}
	}
	
	/**
	 * Only action 21 copies data first, the farm type read by the listener through newFarmType.
	 */
	private void processFarmHomePageLayout(FarmHomePageView fhpv, int action) {
		if (action == 21) {
			newFarmType = fhpv.getNewFarmType();
			notifyLayoutAction(ACTION_FARM_CREATE);
		} else if (action == 22) {
			notifyLayoutAction(ACTION_FARM_DELETE);
		} else if (action == 23) {
			notifyLayoutAction(ACTION_FARM_ENTER);
		} else if (action == 24) {
			notifyLayoutAction(ACTION_FARM_BUILDING_MANAGE);
		} else if (action == 25) {
			notifyLayoutAction(ACTION_BACK_HOME);
		}
	}
	private void processExchangeCodeAction(ExchangeCodeView ecv , int action ) {
		if ( action == 42) {
			notifyLayoutAction(ACTION_EXCHANGE_CODE);
		}
	}
	
	/**
	 * The two checks use different values, so at most one fires per call.
	 */
	private void processPromotionAction(PromotionView prom ,int action) {
		if ( action == 39 ) {
			notifyLayoutAction( ACTION_PROMOTION_GET );
		} 
		
		if ( action == 41 ) {
			notifyLayoutAction( ACTION_PROMOTION_SEND );
		}
		
		
	}
	
	/**
	 * Raw codes 42 to 45, 500 and 600 pass through as the same values; 46 and 47 both ask for more
	 * of the list, and 48 becomes ACTION_GET_PERSON_LIST.
	 */
	private void processTopListViewAction( TopListView tlv , int action ) {
		if (action == 42) {
			notifyLayoutAction(ACTION_GET_ORDINARY_TOP_LIST);
		} else if ( action == 43 ) {
			notifyLayoutAction(ACTION_GET_FIRSTKILL_TOP_LIST);
		} else if ( action == 44 ) {
			notifyLayoutAction(ACTION_GET_PET_TOP_LIST);
		} else if ( action == 45 ) {
			notifyLayoutAction(ACTION_FILTER_FIRSTKILL);
		} else if (action == 500) {
			notifyLayoutAction(ACTION_FILTER_PERSON);
		} else if (action == 600) {
			notifyLayoutAction(ACTION_PET_PERSON);
		} else if (action == 46) {
			notifyLayoutAction(ACTION_GET_MORE_TOPLIST);
		}  else if (action == 47) {
			notifyLayoutAction(ACTION_GET_MORE_TOPLIST);
		}else if (action == 48) {
			notifyLayoutAction(ACTION_GET_PERSON_LIST);
		}
	}
}
