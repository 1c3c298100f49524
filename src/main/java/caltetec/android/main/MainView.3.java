/*
 * A SurfaceView that hosts the game screen: on the first surfaceCreated it starts a MainThread
 * drawing into its holder, and it keeps several Handlers that apply results to the front layout
 * returned by getFirstLayout(). Most handlers take a Vector in msg.obj and switch on msg.what or
 * on a layout type. They read static fields such as the page counters, sort, arena flags and
 * socialView, which other code sets before posting. The constructor fills the static ma,
 * mainContext and res references, so it must run before anything reads them.
 */
package caltetec.android.main;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.alteto.quick.MainActivity;
import java.util.Vector;
import caltetec.android.view.AlchemistView;
import caltetec.android.view.BattleLayout;
import caltetec.android.view.BuildingPanel;
import caltetec.android.view.CharListView;
import caltetec.android.view.EmpireBuildingView;
import caltetec.android.view.EmpireContributionView;
import caltetec.android.view.EmpireMemberListView;
import caltetec.android.view.EmpireOverviewView;
import caltetec.android.view.ExchangeListView;
import caltetec.android.view.FarmBuildingView;
import caltetec.android.view.FarmProduceDetailView;
import caltetec.android.view.LayoutListener;
import caltetec.android.view.MMO2LayOut;
import caltetec.android.view.MailContactGMView;
import caltetec.android.view.MailContactPlayerView;
import caltetec.android.view.MailListView;
import caltetec.android.view.MailReadView;
import caltetec.android.view.MercenaryListView;
import caltetec.android.view.MercenaryRentView;
import caltetec.android.view.MessageView;
import caltetec.android.view.MixPetView;
import caltetec.android.view.MonsterAlmanacView;
import caltetec.android.view.PageListView;
import caltetec.android.view.PlayerInfoView;
import caltetec.android.view.PlayerListView;
import caltetec.android.view.SettingView;
import caltetec.android.view.SocialView;
import caltetec.android.view.TableView;
import caltetec.android.view.WorldWarView;

public class MainView extends SurfaceView implements SurfaceHolder.Callback, LayoutListener {
	/**
	 * Casts the front layout to AlchemistView with no instanceof check, so it may only be posted
	 * while an AlchemistView is in front. Otherwise the cast throws ClassCastException. Money, bag
	 * and item info are refreshed before any success alert is shown.
	 */
	public Handler updateAlchemistLayoutHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (getFirstLayout() != null) {
				AlchemistView alchemistView = (AlchemistView) getFirstLayout();
				alchemistView.refreshMoney();
				alchemistView.refreshBag();
				alchemistView.doResetItemInfoView();

				// Type 197 shows TEXT_COMPOSE plus TEXT_SUCCESS, but not while a tutorial runs.
				// Type 198 always shows TEXT_SMITH plus TEXT_SUCCESS, and any other type shows
				// nothing.
				switch (alchemistView.type) {
				case 197:
					String forgeSuccess = AndroidText.TEXT_COMPOSE
							+ AndroidText.TEXT_SUCCESS;
					if (!World.isTutorialDoing()) {
						alertLayer("", forgeSuccess, false);
					}
					break;
				case 198:
					String composeSuccess = AndroidText.TEXT_SMITH
							+ AndroidText.TEXT_SUCCESS;
					alertLayer("", composeSuccess, false);
					break;
				default:
					break;
				}
			}
		}
	};

	/**
	 * Expects msg.obj to be a Vector whose first element is an int[]. The message is dropped when
	 * obj is null or the front layout is not a MixPetView.
	 */
	public Handler updateMixPetHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (getFirstLayout() == null) {
				return;
			}

			MMO2LayOut layout = getFirstLayout();
			if (msg.obj != null) {
				Vector data = (Vector) msg.obj;
				if (layout instanceof MixPetView) {
					((MixPetView) layout).update((int[]) data.elementAt(0));
				}
			}
		}
	};

	/**
	 * Passed with arenaRequestType into initArenaPlayerList by codes 118 and 3456 of
	 * updateDataHandler.
	 */
	public static boolean isAlreadyEnroll = false;

	public static BattleLayout battleLayout;
	/**
	 * The default is overwritten by the constructor argument, and again from
	 * MainActivity.logic_stage when the render thread is first started.
	 */
	public static int gStage = 2;

	/**
	 * Only code 3456 forwards this flag; code 118 always passes false in its place.
	 */
	public static boolean istimeupdate = false;

	SurfaceHolder surfaceHolder;

	/**
	 * Set by casting the constructor's context, so building a MainView from any context that is
	 * not a MainActivity throws.
	 */
	public static MainActivity ma;

	public static Context mainContext;
	/**
	 * Stays null until the first surfaceCreated, and is then reused for the life of this view.
	 */
	public MainThread mainThread = null;
	Paint mPaint = null;

	public static Resources res;

	/**
	 * Acts only when the front layout's type is 123, which is then cast to SettingView.
	 */
	private Handler updateSetLayoutHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (getFirstLayout() == null) {
				return;
			}

			if (getFirstLayout().type == 123) {
				((SettingView) getFirstLayout()).initSetProtectLock();
			}
		}
	};

	public MercenaryListView mercenaryListView;

	/**
	 * While this is 0, code 1261 passes true as the second argument of addContentToList, and false
	 * on any other page.
	 */
	public static int mercenaryPage = 0;

	/**
	 * Plays the same role for code 1263 that mercenaryPage plays for 1261.
	 */
	public static int browsePlayerListPage = 0;

	/**
	 * Forwarded together with sort to initBrowseTopList when code 73 arrives.
	 */
	public static int topListType = 1;

	public static int sort = 0;

	/**
	 * 多线程处理
	 */
	public static MainThread threadRepate = null;

	public static SocialView socialView = null;
	/**
	 * Code 45 calls setView on this without a null check, so it must be set whenever
	 * mercenaryListView is non-null.
	 */
	public static PlayerInfoView playerInfoLayout = null;
	/**
	 * Code 1259 casts its payload to MailContactGMView when this is 1, and to
	 * MailContactPlayerView for any other value.
	 */
	public static byte sendMailType = 1;
	ExchangeListView exchangeListAllView = null;

	long messageRefreshTime = 0; // 聊天信息刷新时间
	public byte skillPos = 0;
	public byte bagPos = 0;

	/** Battle * */
	boolean isbattleRewardInit = false;
	boolean isbattleOBExitInit = false;
	/** Battle End * */

	public int showMenuTime = 0;

	/**
	 * Forwarded to initDailyMissionList by code 103.
	 */
	public static int dailyMissionActionType = 0;

	public static int arenaRequestType = 0;
	NPC currentNPC = null;

	boolean isBuildingMenuView = false;
	boolean isFarmBuildingMenuView = false;
	public boolean isConnWorldReady = true;
	public boolean isResetPosReady = true;

	boolean isMapSearch = false;
	PageListView searchMercenaryListView = null;
	CharListView charlistView = null;

	private FarmProduceDetailView farmProduceDetailView = null;

	// 從網路更新資料
	private Handler updateDataHandler = new Handler() {
		// Dispatches on msg.what, and codes not listed are ignored. Most cases do nothing when
		// msg.obj is null. The early returns in codes 105 and 26 behave like break, because
		// nothing follows the switch.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 56: {
				if (socialView != null) {
					socialView.initTopListMenu(World.topListName,
							World.topListType);
				}
				break;
			}

			case 73: {
				if (msg.obj != null) {
					Vector data = (Vector) msg.obj;
					MainView.this.initBrowseTopList(data, topListType, sort);
				}
				break;
			}

			// PVP
			case 118: {
				if (msg.obj != null) {
					Vector data = (Vector) msg.obj;
					MainView.this.initArenaPlayerList(data, isAlreadyEnroll,
							arenaRequestType, false);
				}
				break;
			}
			case 3456: {
				if (msg.obj != null) {
					Vector data = (Vector) msg.obj;
					MainView.this.initArenaPlayerList(data, isAlreadyEnroll,
							arenaRequestType, istimeupdate);
				}
				break;
			}

			case 103: {
				if (msg.obj != null) {
					Vector missionList = (Vector) msg.obj;
					initDailyMissionList(missionList, dailyMissionActionType);
				}
				break;
			}

			case 38: {
				if (msg.obj != null) {
					Vector tmpPromotionList = (Vector) msg.obj;
					initPromotionList(tmpPromotionList);
				}
				break;
			}

			case 53: {
				// The flag is cleared before the battle starts, so a repeated 53 takes the almanac
				// branch instead.
				if (MonsterAlmanacView.isMonsterBattle) {
					MonsterAlmanacView.isMonsterBattle = false;

					int group_light = 0;
					int group_dark = 0;
					int checkPoint = 0;
					int itemID = 0;
					group_light = MonsterAlmanacView.challengeLevel;
					// group_dark stays 0, so checkPoint is just challengeLevel shifted left 16.
					// For example, level 3 gives 3 << 16 = 196608.
					group_light <<= 16;
					checkPoint |= group_light | group_dark;
					itemID = MonsterAlmanacView.almanacSelected.getBattleId();
					// The battle id is narrowed to short, so ids above 32767 wrap to negative
					// values.
					MainView.connBattleStart(0, checkPoint, (short) itemID);

				} else {
					if (PlayerInfoView.almanacView != null) {
						PlayerInfoView.almanacView.addAlmanacToList();
						// After the almanac entry is added, a world update is requested and
						// loading state 13 is set. The card equipment info is built only once,
						// guarded by the static initCardEquipInfoed flag.
						World.doSend(World.requestWorldUpdate(262144, null,
								false, false));
						MainView.setLoadingConnState(13);
						if (!MonsterAlmanacView.initCardEquipInfoed) {
							PlayerInfoView.almanacView.initCardEquipInfo();
							MonsterAlmanacView.initCardEquipInfoed = true;
						}
					}
				}
				break;
			}

			case 40: {
				if (msg.obj != null) {
					Vector players = (Vector) msg.obj;
					initPlayerList(players);
				}
				break;
			}

			case 45: {
				if (mercenaryListView != null) {
					playerInfoLayout.setView(mercenaryListView);
				}
				break;
			}

			case 46: {
				if (msg.obj != null) {
					Vector datas = (Vector) msg.obj;
					if (getFirstLayout() != null
							&& getFirstLayout() instanceof MercenaryRentView) {
						((MercenaryRentView) getFirstLayout())
								.refreshContent(datas);
					}
				}
				break;
			}

			case 105: {
				if (msg.obj != null) {
					int type = msg.arg1;
					Vector vdata = (Vector) msg.obj;
					// A negative arg1 passes a null farm to socialView and stops; the Vector is
					// not read in that case.
					if (type < 0) {
						if (socialView != null) {
							socialView.setFarmInfo(type, null);
						}
						return;
					}
					switch (type) {
					case 1: {
						Farm farm = (Farm) vdata.elementAt(0);
						if (socialView != null) {
							socialView.setFarmInfo(type, farm);
						}
					}
						break;
					case 2:
						// The building list is stored statically even when no farmBuildingView
						// exists, so a view created later can still read it.
						BuildingPanel.buildInfoList = vdata;
						if (farmBuildingView != null) {
							farmBuildingView.setBuilding(vdata);
						}
						break;
					case 3: {
						// Only a single-element payload opens the detail view. It is created once,
						// reused on later messages, and set as the layout before init.
						if (vdata.size() == 1) {
							if (farmProduceDetailView == null) {
								farmProduceDetailView = new FarmProduceDetailView(
										mainContext, (short) 187);
								farmProduceDetailView
										.setListener(MainView.this);
							}
							setLayout(farmProduceDetailView);

							FarmBuilding b = (FarmBuilding) vdata
									.elementAt(0);
							// from starts at 1 and changes by status and ownership. On someone
							// else's farm, status 0 and 2 give 4 and status 1 gives 3. On your own
							// farm, status 1 and 2 give 2 and status 0 keeps 1. Any other status
							// keeps 1; for example, status 1 on another player's farm gives 3.
							int from = 1;
							switch (b.status) {
							case 0: {
								if (!World.isMyFarm()) {
									from = 4;
								}
							}
								break;
							case 1: {
								if (!World.isMyFarm()) {
									from = 3;
								} else {
									from = 2;
								}
							}
								break;
							case 2: {
								if (!World.isMyFarm()) {
									from = 4;
								} else {
									from = 2;
								}
							}
								break;
							}
							farmProduceDetailView.init(b, from);
						}
					}
						break;
					}
				}
				break;
			}

			case 20: {
				if (msg.obj != null) {
					Vector<Mail> mails = (Vector) msg.obj;
					// With request type 5 only the first mail is shown, and get(0) throws on an
					// empty Vector.
					if (World.mailRequestType == 5) {
						if (mails != null) {
							// Stored so that codes 1264 and 1258 later act on this same mail.
							mailSelected = mails.get(0);
							// The reward line, with item name and count, is prepended only when
							// the mail carries newItem; the content section is always present.
							String msg2 = (mailSelected.newItem != null ? (AndroidText.TEXT_OPENMAIL_REWARD
									+ "："
									+ "\n"
									+ mailSelected.newItem.name
									+ " X "
									+ mailSelected.attachItemCount + "\n \n")
									: "")
									+ AndroidText.TEXT_OPENMAIL_CONTENT
									+ "："
									+ "\n" + mailSelected.message;
							Common.debug("mailMeg:" + msg2);
							MessageView mail_msg_view = MessageView
									.getConfirmMessage(mainContext,
											(short) 276,
											AndroidText.TEXT_SYSTEM_MAIL, msg2,
											true, null, 0);
							if (mail_msg_view != null) {
								// The listener is the MainView held by MainActivity rather than
								// necessarily this instance. The view is handed to addHandler as
								// message 27 instead of being added here.
								mail_msg_view.setListener(MainActivity.mainView);
								Message m = addHandler.obtainMessage(27,
										mail_msg_view);
								addHandler.sendMessage(m);
							}
						}
					} else {
						initMailInbox(mails);
					}
				}
				break;
			}

			case 1264: {
				if (msg.obj != null && msg.obj instanceof MailListView) {
					MailListView tmpListView = (MailListView) msg.obj;
					if (tmpListView != null) {
						// Marks the mail last stored in mailSelected with state 2.
						tmpListView.updateMail(mailSelected, (byte) 2);
					}
				}
				break;
			}

			case 1258: {
				if (msg.obj != null && msg.obj instanceof MailListView) {
					MailListView tmpListView = (MailListView) msg.obj;
					if (tmpListView != null) {
						tmpListView.deleteMail(mailSelected);
					}
				}
				break;
			}

			case 1259: {
				if (msg.obj != null) {
					if (sendMailType == 1) {
						MailContactGMView contactGMView = (MailContactGMView) msg.obj;
						if (contactGMView != null) {
							contactGMView.clearData();
						}
					} else {
						MailContactPlayerView contactPlayerView = (MailContactPlayerView) msg.obj;
						if (contactPlayerView != null) {
							contactPlayerView.clearData();
						}
					}
				}
				break;
			}

			case 1257: {
				if (socialView != null) {
					// Removes whichever model is currently held in playerSelected.
					socialView.deleteFriend(playerSelected);
				}
				break;
			}

			case 1260: {
				if (mercenaryListView != null) {
					mercenaryListView.refresh();
				}
				break;
			}

			// Codes 1261, 1262 and 1263 all append the payload to a front PageListView and differ
			// only in the second flag. That flag comes from mercenaryPage == 0, is always true, or
			// comes from browsePlayerListPage == 0, in that order.
			case 1261: {
				if (msg.obj != null) {
					Vector datas = (Vector) msg.obj;
					MMO2LayOut layout = getFirstLayout();
					if (layout != null && layout instanceof PageListView) {
						((PageListView) layout).addContentToList(datas,
								mercenaryPage == 0);
					}
				}
				break;
			}

			case 1262: {
				if (msg.obj != null) {
					Vector datas = (Vector) msg.obj;
					MMO2LayOut layout = getFirstLayout();
					if (layout != null && layout instanceof PageListView) {
						((PageListView) layout).addContentToList(datas, true);
					}
				}
				break;
			}

			case 1263: {
				if (msg.obj != null) {
					Vector datas = (Vector) msg.obj;
					MMO2LayOut layout = getFirstLayout();
					if (layout != null && layout instanceof PageListView) {
						((PageListView) layout).addContentToList(datas,
								browsePlayerListPage == 0);
					}
				}
				break;
			}

			// Worldwar
			case 1265: {
				if (msg.obj != null) {
					String str = (String) msg.obj;
					if (getFirstLayout() != null
							&& getFirstLayout() instanceof WorldWarView) {
						((WorldWarView) getFirstLayout())
								.setWorldWarContentValue(str);
					}
				}
				break;
			}

			case 26: {
				// Reads World.worldWarList rather than msg.obj, and does nothing unless both the
				// view and the list exist.
				if (worldWarView == null) {
					return;
				}
				if (World.worldWarList == null) {
					return;
				}
				worldWarView.addWorldWarDataToList(World.worldWarList);
				break;
			}

			case 3457: {
				if (msg.obj != null) {
					Vector tmp = (Vector) msg.obj;
					// The static battleLayout is used, so the reset reaches the current battle
					// screen wherever it was created.
					if (battleLayout != null) {
						battleLayout.initBattleLog();
					}
				}
				break;
			}

			case 84: {
				if (msg.obj != null) {
					Vector countryVector = (Vector) msg.obj;
					// arg1 is wrapped in a one-element array to fit initCountriesList's int[]
					// parameter.
					int[] idxAndFireList = { msg.arg1 };
					initCountriesList(countryVector, idxAndFireList);
				}
			}
				break;

			case 83:
				if (msg.obj != null) {
					// arg1 is narrowed to byte, so only its low 8 bits reach handleGetCountryInfo.
					byte requestType = (byte) msg.arg1;
					Country country = (Country) msg.obj;
					handleGetCountryInfo(requestType, country);
				}
				break;

			case 85:
				if (msg.obj != null) {
					Vector empireMemberVector = (Vector) msg.obj;
					initCountryMemberList(empireMemberVector);
				}
				break;
			}
		}
	};

	private GestureDetector mGD;

	public int skillLayoutScollY = 0;

	/**
	 * Set to 4 for a rightward fling and 3 for a leftward one, and never reset in this class, so
	 * readers see the last fling.
	 */
	public static int flingDir;
	public int shopCityChildType = 3;
	public int shopCityVIPChildType = 0;
	public int shopPayType = 39;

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
	public boolean isGameHelpRevive = false;
	Model selectDeleteModel = null;

	private boolean needBindPhone = true;
	public MailContactPlayerView mailContactPlayerView = null;

	private MailContactGMView mailContactGMView = null;

	private MailListView mailListView = null;

	private PlayerListView mailFriendListView = null;

	private TableView tbvMailContactGMMenu = null;

	private MailReadView mailReadView = null;

	private Mail mailSelected = null;

	public Vector<MonsterOnTopList> firstKillChooseList = new Vector<MonsterOnTopList>();

	private EmpireOverviewView empireOverviewView = null;

	private Country countrySelected = null;
	private TableView tbvFilterCountryMenu = null;
	private EmpireMemberListView empireMemberListView = null;

	private EmpireBuildingView empireBuildingView = null;

	private WorldWarView worldWarView = null;

	private EmpireContributionView empireContributionView = null;

	private FarmBuildingView farmBuildingView = null;
	private TableView tbvFilterFirstKillView = null;

	private FarmBuilding farmBuilding = null;
	private int farmSelectedPos = -1;

	private TableView tbvEmpireMemberMenu = null;
	private Model playerSelected = null;
	private String[] strFilterEmpireMemberMenu = new String[0];

	private EmpireBuildingView.Building buildingSelected = null;

	private TableView tbvSelectCountryBuildingToBuild = null;
	private TableView tbvSelectCountryBuildingBuildMenu = null;
	private String searchCountryByNameKeyString = "";

	private TableView tbvFilterCountryBuildingMenu = null;
	private PlayerListView weddingBlessListView = null;

	public int layoutNextStage = 0;
	private Vector layerStack = new Vector<>();
	public byte pointerStatus = 0;

	// Removes every child of the main layout after the first two
	public Handler closeAllHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// With 5 children, removeViews(2, 3) leaves indices 0 and 1. With 2 or fewer children
			// nothing is removed, which also keeps the count passed to removeViews positive.
			int childCount = MainActivity.mainLayout.getChildCount();
			if (childCount > 2) {
				MainActivity.mainLayout.removeViews(2, childCount - 2);
			}
		}
	};

	public boolean clearPointer = false;

	/**
	 * Registers this view as its own holder callback, so the render thread starts from
	 * surfaceCreated rather than here. It also sizes ViewDraw from the window's width, height and
	 * DPI.
	 */
	public MainView(Context context, int stage) {
		super(context);
		ma = (MainActivity) context;
		setFocusable(true);
		surfaceHolder = this.getHolder();
		surfaceHolder.addCallback(this);
		res = context.getResources();
		mPaint = new Paint();
		mainContext = context;
		ViewDraw.initScreen(MainActivity.windowWidth, MainActivity.windowHeight,
				MainActivity.windowDPI);
		gStage = stage;

		mGD = new GestureDetector(mainContext,
				new GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onFling(MotionEvent pir_e1,
							MotionEvent pir_e2, float pfv_velocityX,
							float pfv_velocityY) {
						int ifv_distanceX = 0;

						// Either event may be null, and in that case the gesture is reported as
						// unhandled.
						if (pir_e1 != null && pir_e2 != null) {
							ifv_distanceX = (int) (pir_e2.getX() - pir_e1.getX());

							// A fling counts only when the horizontal travel exceeds 30 and
							// horizontal speed beats vertical speed. For example, dx = -50, vx =
							// -800, vy = 200 sets flingDir to 3 and returns true.
							if (Math.abs(ifv_distanceX) > 30) {
								if (Math.abs(pfv_velocityX) > Math
										.abs(pfv_velocityY)) {
									if (pfv_velocityX > 0) {
										flingDir = 4;
									} else {
										flingDir = 3;
									}

									return true;
								}
							}
						}

						return false;
					}
				});

	}// 建構子

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	/**
	 * Only logs; size changes are not passed to the thread or to ViewDraw.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		Log.v("MMO2_EMPIRE", "surfaceChanged");
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.v("MMO2_EMPIRE", "surfaceCreated");
		// On first creation, any thread left in the static threadRepate is told to stop so two
		// loops do not draw at once. gStage is reloaded, a new thread started, and it is recorded
		// as threadRepate. On later creations the running thread is given the new holder instead.
		if (mainThread == null) {
			if (threadRepate != null) {
				threadRepate.setRunning(false);
			}
			gStage = MainActivity.logic_stage;
			mainThread = new MainThread(surfaceHolder);
			mainThread.start();
			threadRepate = mainThread;
		} else {
			mainThread.surfaceHolder = holder;
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Only logs; mainThread keeps running and keeps its old holder until the next
		// surfaceCreated replaces it.
		Log.v("MMO2_EMPIRE", "surfaceDestroyed");
	}

}
