/*
 * Turns taps on the game's main menu into actions: each numbered menu item opens a panel, sends a
 * request to the server, or pops up a dialog. processMainLayout is the single dispatch point; most
 * branches build a view, register this object as its listener so its callbacks come back here, and
 * then hand it to setLayout or post it through addHandler. Static fields hold the panels currently
 * open and the paging and sort state, so they stay reachable between calls. Server requests go out
 * through World.doSend and are each followed by a setLoadingConnState call with a branch-specific
 * code.
 */
package caltetec.android.main;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.alteto.quick.MainActivity;
import com.alteto.quick.R;
import com.quicksdk.User;
import java.util.Vector;
import caltetec.android.view.AllMissionView;
import caltetec.android.view.ChatView;
import caltetec.android.view.CreateRoleView;
import caltetec.android.view.LayoutListener;
import caltetec.android.view.MainLayout;
import caltetec.android.view.MatchView;
import caltetec.android.view.MessageTableMix;
import caltetec.android.view.MessageView;
import caltetec.android.view.NearbyPlayerView;
import caltetec.android.view.PlayerInfoView;
import caltetec.android.view.SettingView;
import caltetec.android.view.SocialView;
import caltetec.android.view.TableView;

public class MainView extends SurfaceView implements SurfaceHolder.Callback, LayoutListener
{
	/**
	 * Rebuilt on every open of menu item 18; no daily-guide request is sent unless the daily
	 * marking rule holds.
	 */
	public AllMissionView allMissionView;
	public static int Auto_type;
	public static String Auto_tips = "";
	public static int Auto_Add_point;
	boolean run = false;
	public static boolean isFirstLogin = true;
	public static SocialView socialView = null;
	public static String actionNoticeMessage = "";
	public static boolean isneedcleancache = false;

	/**
	 * Static panel and paging fields are replaced each time their menu item is chosen, so they
	 * always refer to the latest instance opened.
	 */
	public static MatchView matchView = null;
	public static byte mode = 0;
	public static PlayerInfoView playerInfoLayout = null;
	public static CreateRoleView changedataLayout = null;
	/**
	 * Country list paging starts at page 1 and type 1; menu item 17 resets both before requesting
	 * the list.
	 */
	public static int countryListPage = 1;
	public static int countryListType = 1;
	public static int topListPage = 0;

	public static int sort = 0;
	public static String sortChoose = null;

	public static ChatView chatView;

	public static NearbyPlayerView nearbyPlayerView;
	public static String modelname;
	public static boolean ishavechat = false;

	public static Context mainContext;
	public static MainLayout mainLayout;
	public static MMO2Player musicPlayer;

	/**
	 * Cleared by menu item 2 when the player is alive.
	 */
	public boolean isResetPosReady = true;
	/**
	 * Passed to Common.getShopIDByMenuIndex by menu item 16 to pick which shop opens; defaults to
	 * 3.
	 */
	public int shopCityChildType = 3;

	// 复活时的引导提示条件
	boolean isWeaponBroken = false;
	/**
	 * Case 2 reads these flags in this fixed order, so when several are true the guidance text of
	 * the last true one wins.
	 */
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
	 * The logout branch sets this to 100.
	 */
	public int layoutNextStage=0;
	/**
	 * Dispatches one main-menu item index; most entries are ignored while the player is dead, and
	 * unknown indexes do nothing.
	 */
	public void processMainLayout(MainLayout layout, int itemIndex)
	{
		// The early return guarantees that every case below may dereference World.myPlayer.
		if (World.myPlayer == null) return;
		switch (itemIndex)
		{
			case 1:
				// The SDK logout is posted to the UI thread, while the rest of the logout steps
				// run on the calling thread right away.
				MainActivity.mainActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						User.getInstance().logout(MainActivity.mainActivity);
					}
				});
				World.isTipsShow = false;
				// Music is stopped and its play state reset before the stage moves to 100.
				musicPlayer.stop();
				MMO2Player.playState = 0;
				layoutNextStage=100;
				break;
			case 25:
				openHelper();
				break;
			case 26:

				if (World.myPlayer.isDead()) return;
				// Two answer choices (join or not join) for the arena dialog.
				String[] items=new String[]{Common.getText(R.string.ARENA_JOIN_TIPS),Common.getText(R.string.ARENA_UNJOIN_TIPS)} ;
				MessageTableMix mes = MessageTableMix.getNormalView(mainContext,
						(short)566, Common.getText(R.string.TIPS), Common.getText(R.string.ARENA_OPEN_TIPS), 0, items,false);
				if (mes != null)
				{
					// Unlike most branches, this dialog is added straight to
					// MainActivity.mainLayout, not posted through addHandler.
					mes.setListener(MainActivity.mainView);
					MainActivity.mainLayout.addView(mes, MainActivity.mainLP);
				}
				break;
			case 22:
				if (World.myPlayer.isDead()) return;
				// The change-data flag is set before the CreateRoleView is built.
				Common.isChangedata = true;
				changedataLayout = new CreateRoleView(mainContext,(short)121);
				changedataLayout.setListener(this);
				setLayout(changedataLayout);
				break;
			case 23:
				if (World.myPlayer.isDead()) return;
				ShowCommandFunctionRemind(Auto_type, Auto_tips, Auto_Add_point);
				break;
			case 21:
				Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(Common.inGameBBSURL));
				getContext().startActivity(intent);
				break;
			case 9:
				World.doSend(World.requestBrowseActivity(-1, (byte)0));
				// Same activity request as menu item 12 uses when the daily reward flag is "true".
				setLoadingConnState(91);
				break;
			case 2:
				// A player who lost a country or world war gets only an info alert, never the
				// revive menu.
				if (World.isWorldWarOrCountryWarLose && World.isInCountryWarMap())
				{
					String title = Common.getText(R.string.INFO);
					String text = Common.getText(R.string.WAR_DEAD_INFO);
					alertLayer(title, text, false); // 弹出死亡已经被移送出关提示
				} else if (World.isWorldWarOrCountryWarLose && World.isInWorldWarMap)
				{
					String title = Common.getText(R.string.INFO);
					String text = Common.getText(R.string.WORLD_WAR_DIE_INFO);
					alertLayer(title, text, false);
				} else if (World.myPlayer.isDead())
				{
					// 死亡时弹出复活选项及引导提示
					if (World.soldierList != null && World.soldierList.size() > 0)
						World.soldierList.removeAllElements();
					// Base options: with level below 30 the list is help, city, item (3 entries)
					// and fullOptionCount is 4; otherwise city, item (2 entries) and
					// fullOptionCount is 3. Size starts one below fullOptionCount, so at most one
					// guidance option is ever appended.
					Vector<String> reviveOptions = new Vector<String>();
					int fullOptionCount = 4;
					if (((Player) World.myPlayer).level < 30)
						reviveOptions.addElement(Common.getText(R.string.REVIVE_GAME_HELP));
					else
						fullOptionCount = 3;
					reviveOptions.addElement(Common.getText(R.string.REVIVE_CITY));
					reviveOptions.addElement(Common.getText(R.string.REVIVE_ITEM));
					String guidance = AndroidText.TEXT_GUIDANCE_DEAD;
					boolean hasGuidance = false;
					if (isNoAttache)
					{
						guidance = AndroidText.TEXT_GUIDANCE_DEAD + AndroidText.TEXT_NO_ATTACHEDONE;
						// The size check keeps a single extra slot: a later flag that adds an
						// option first drops the one an earlier flag added.
						if (reviveOptions.size() == fullOptionCount)
							reviveOptions.removeElementAt(fullOptionCount - 1);
						hasGuidance = true;
					}
					if (isNoTeam)
					{
						guidance = AndroidText.TEXT_GUIDANCE_DEAD + AndroidText.TEXT_GUIDANCE_NO_TEAM;
						if (reviveOptions.size() == fullOptionCount)
							reviveOptions.removeElementAt(fullOptionCount - 1);
						hasGuidance = true;
					}
					if (isNoMoreAttack)
					{
						guidance = AndroidText.TEXT_GUIDANCE_DEAD + AndroidText.TEXT_GUIDANCE_NO_FULLATTACK;
						if (reviveOptions.size() == fullOptionCount)
							reviveOptions.removeElementAt(fullOptionCount - 1);
						hasGuidance = true;
					}
					if (isNotFullHp)
					{
						guidance = AndroidText.TEXT_GUIDANCE_DEAD + AndroidText.TEXT_GUIDANCE_NO_MAXHP;
						if (reviveOptions.size() == fullOptionCount)
							reviveOptions.removeElementAt(fullOptionCount - 1);
						hasGuidance = true;
					}
					if (isHasSp)
					{
						guidance = AndroidText.TEXT_GUIDANCE_DEAD + AndroidText.TEXT_GUIDANCE_ASSORT_SP;
						if (reviveOptions.size() == fullOptionCount)
							reviveOptions.removeElementAt(fullOptionCount - 1);
						hasGuidance = true;
					}
					if (isLevelLow)
					{
						guidance = AndroidText.TEXT_GUIDANCE_DEAD + AndroidText.TEXT_GUIDANCE_LEVEL_LOW;
						if (reviveOptions.size() == fullOptionCount)
							reviveOptions.removeElementAt(fullOptionCount - 1);
						// Example at level 25 with isLevelLow and isWeaponBroken: list becomes
						// help, city, item, EXP_ITEM; the weapon check finds size 4, removes index
						// 3 and appends REPAIR.
						reviveOptions.addElement(AndroidText.TEXT_GUIDANCE_EXP_ITEM);
						hasGuidance = true;
					}
					if (isPetOld)
					{
						guidance = AndroidText.TEXT_GUIDANCE_DEAD + AndroidText.TEXT_GUIDANCE_PET_AGE;
						if (reviveOptions.size() == fullOptionCount)
							reviveOptions.removeElementAt(fullOptionCount - 1);
						reviveOptions.addElement(AndroidText.TEXT_GUIDANCE_PET_TOYOUNG);
						hasGuidance = true;
					}
					if (isPetHungry)
					{
						guidance = AndroidText.TEXT_GUIDANCE_DEAD + AndroidText.TEXT_GUIDANCE_PET_HUNGER;
						if (reviveOptions.size() == fullOptionCount)
							reviveOptions.removeElementAt(fullOptionCount - 1);
						reviveOptions.addElement(AndroidText.TEXT_GUIDANCE_PET_REBACK);
						hasGuidance = true;
					}
					if (isPetHp)
					{
						guidance = AndroidText.TEXT_GUIDANCE_DEAD + AndroidText.TEXT_GUIDANCE_PET_HP;
						if (reviveOptions.size() == fullOptionCount)
							reviveOptions.removeElementAt(fullOptionCount - 1);
						reviveOptions.addElement(AndroidText.TEXT_GUIDANCE_PET_RECOVER);
						hasGuidance = true;
					}
					// This flag changes only the text and leaves the option list alone.
					if (isHasNoPet)
					{
						guidance = AndroidText.TEXT_GUIDANCE_DEAD + AndroidText.TEXT_GUIDANCE_PET;
						hasGuidance = true;
					}
					if (isHasCp)
					{
						guidance = AndroidText.TEXT_GUIDANCE_DEAD + AndroidText.TEXT_GUIDANCE_ASSORT_CP;
						if (reviveOptions.size() == fullOptionCount)
							reviveOptions.removeElementAt(fullOptionCount - 1);
						reviveOptions.addElement(AndroidText.TEXT_GUIDANCE_CP);
						hasGuidance = true;
					}
					if (isWeaponBroken)
					{
						guidance = AndroidText.TEXT_GUIDANCE_DEAD + AndroidText.TEXT_GUIDANCE_WEAPONBROKEN;
						if (reviveOptions.size() == fullOptionCount)
							reviveOptions.removeElementAt(fullOptionCount - 1);
						reviveOptions.addElement(AndroidText.TEXT_GUIDANCE_REPAIR);
						hasGuidance = true;
					}
					// With no flag set, the default guidance and a newline are appended; otherwise
					// only the last chosen guidance line is shown.
					String content = hasGuidance ? guidance : guidance + AndroidText.TEXT_DEFAULT_GUIDANCE + "\n";
					String[] reviveItems = new String[reviveOptions.size()];
					reviveOptions.copyInto(reviveItems);
					MessageTableMix reviveView = MessageTableMix.getNormalView(mainContext, (short)201,
							Common.getText(R.string.TIPS), content, 0, reviveItems);
					if (reviveView != null)
					{
						// The dialog is posted as message 38 instead of being added directly; its
						// listener is set before sending.
						Message msg = addHandler.obtainMessage(38, reviveView);
						reviveView.setListener(this);
						addHandler.sendMessage(msg);
					}
				}
				else
				{
					isResetPosReady = false;
				}
				break;
			case 3:
				if (World.myPlayer.isDead())
					break;
				// The login block is OR-ed with two extra bits (0x40000000 and 0x100000) to form
				// the update mask.
				String requestStr = World.requestWorldUpdate(World.getLoginBlock()
						| 0x40000000 | 0x100000, null, true, true);
				// Marks the cache to be cleared when the refreshed attributes come back.
				isneedcleancache = true;
				World.doSend(requestStr); // 点我更新人物属性时，请求服务器数据

				layout.refresh();
				break;

			case 10:
				SettingView settingView = new SettingView(mainContext, (short)123);
				settingView.setListener(this);
				setLayout(settingView);
				break;

			case 18:

				if (World.myPlayer.isDead())
					break;

				// Only in daily-marking mode outside the tutorial is the guide request sent;
				// either way a fresh mission view is shown.
				if (MainLayout.Daily_Marking == 1 && !World.isTutorialDoing()) // 特殊处理
				{
					allMissionView = new AllMissionView(mainContext, (short)209);
					World.doSend(World.requestDailyMissionGuide(1, 0));
					setLoadingConnState(103);
				}
				else
					allMissionView = new AllMissionView(mainContext, (short)209);

				if (allMissionView != null)
				{
					allMissionView.setListener(this);
					setLayout(allMissionView);
				}
				break;

			case 34:
				if (World.myPlayer.isDead())
					break;
				playerInfoLayout = new PlayerInfoView(mainContext, (short)18, World.myPlayer,
						Player.skillList);
				playerInfoLayout.initLayout(6);
				playerInfoLayout.isRight = true;
				// 66 is View.FOCUS_RIGHT, so the tab strip scrolls to its right end, to match the
				// right-side tab 6.
				playerInfoLayout.tab.fullScroll(66);
				playerInfoLayout.setListener(this);
				setLayout(playerInfoLayout);
				break;
			case 5:
				if (World.myPlayer.isDead())
					break;
				playerInfoLayout = new PlayerInfoView(mainContext, (short)18, World.myPlayer,
						Player.skillList);
				playerInfoLayout.initLayout(0);
				playerInfoLayout.setListener(this);
				setLayout(playerInfoLayout);
				break;
			case 14:
				if (World.myPlayer.isDead())
					break;
				playerInfoLayout = new PlayerInfoView(mainContext, (short)18, World.myPlayer,
						Player.skillList);
				playerInfoLayout.setListener(this);
				playerInfoLayout.initLayout(1);
				setLayout(playerInfoLayout);
				break;
			case 20:
				if (World.myPlayer.isDead())
					break;
				String[] viewStr = null;
				// command and index are parallel lists: entry i of the table shows command[i] and
				// carries index[i] as its object, so both must be appended together.
				Vector<String> command = new Vector<String>();
				Vector<Control> index = new Vector<Control>();
				if (MainLayout.isCompleteTeleport)
				{
					// In teleport mode the first row is a highlighted call-for-help line with a
					// null control, so it is never empty.
					String userName = Common.htmlColorString(modelname, 0xff0000)
							+ AndroidText.TEXT_CALL_FRIEND_HELP;
					command.addElement(userName);
					index.addElement(null);
					for (int i = 0; i < Control.reqList.size(); i++)
					{
						Control control = (Control) Control.reqList.elementAt(i);
						String requestInfo = getReqControlStr(control);
						// Requests with no displayable text are skipped in both lists, keeping
						// them aligned.
						if (requestInfo == null)
							continue;
						command.addElement(requestInfo);
						index.addElement(control);
					}
				} else
				{
					for (int i = 0; i < Control.reqList.size(); i++)
					{
						Control control = (Control) Control.reqList.elementAt(i);
						String requestInfo = getReqControlStr(control);
						if (requestInfo == null)
							continue;
						command.addElement(requestInfo);
						index.addElement(control);
					}
				}
				// With no rows outside teleport mode, an alert is shown and the request list is
				// emptied.
				if (command.size() == 0&&!MainLayout.isCompleteTeleport)
				{
					alertLayer(Common.getText(R.string.TIPS), Common.getText(R.string.NO_NEW_REQUEST), false);
					Control.reqList.clear();
					break;
				}
				viewStr = new String[command.size()];
				command.copyInto(viewStr);
				final Control controlArray[] = new Control[command.size()];
				index.copyInto(controlArray);
				final TableView view = TableView.createTable(mainContext, (short)69, viewStr, true, AndroidText.TEXT_INV_INFO, null);
				if (view != null)
				{
					view.setListener(this);
					// Each row's Control is attached so a selection can be resolved back to its
					// request.
					view.setObjList(controlArray);
					Message msg = addHandler.obtainMessage(50, view);
					addHandler.sendMessage(msg);
				}
				break;
			case 19:
				if (World.myPlayer.isDead())
					break;
				World.doSend(World.requestWorldMap(-1));
				setLoadingConnState(90);
				break;
			case 17:
				if (World.myPlayer.isDead())
					break;
				socialView = new SocialView(mainContext, (short)142);
				socialView.setListener(this);
				setLayout(socialView);
				// Arena mode opens the top list and resets its sort and page state; otherwise the
				// country list starts again at page 1, type 1.
				if (World.isSpannedArena)
				{
					MainView.sort = 0;
					MainView.topListPage = 0;
					MainView.sortChoose = null;
					String requestTopList = World.requestBrowseTopList(1, 0, 0,
							20);
					World.doSend(requestTopList);
					setLoadingConnState(73);
				} else
				{
					countryListPage = 1;
					countryListType = 1;
					String requestCountryList = World.requestBrowseCountryList(1, 1, 0, null);
					World.doSend(requestCountryList);
					setLoadingConnState(84);
				}

				break;
			case 15:
				petBaseView();
				break;
			case 4:
				boolean isInWM =World.isInCountryWarMap()||World.isInWorldWarMap;
				// The bag stays closed for a dead player, for one who lost a war while in a war
				// map, and in player mode 3.
				boolean isNotCanOpenBag = isInWM && World.isWorldWarOrCountryWarLose;
				if (!World.myPlayer.isDead() && !isNotCanOpenBag)// 死人不能打开背包
				{
					if (World.myPlayer.mode != 3)
						initBagUseTable();
				}
				break;
			case 6:
				// 处理聊天入口
				ishavechat = false;
				updateMainLayoutHandler.sendEmptyMessage(10);
				chatView = new ChatView(mainContext, (short)24);
				chatView.setListener(this);
				setLayout(chatView);
				break;
			case 8:
				if (World.myPlayer.isDead())
					break;
				nearbyPlayerView = new NearbyPlayerView(mainContext, (short)32);
				nearbyPlayerView.setListener(this);
				setLayout(nearbyPlayerView);// 必须是当前界面切换，为后退做准备
				break;
			case 33:
				if (World.myPlayer.isDead())
					break;
				matchView = new MatchView(mainContext, (short)1003, World.myPlayer
						, Player.skillList);
				matchView.initLayout(0);
				matchView.setListener(this);
				matchView.tab.fullScroll(66);
				setLayout(matchView);
				// Opening the match view also starts the help browse with arguments 0 and 0.
				browseGameHelpView(0, (byte)0);
				break;
			case 12:
				// Choosing the notice ends first-login state even when no notice text is set.
				isFirstLogin = false;
				if (actionNoticeMessage == null)
					break;
				// The daily reward flag is a string compared to "true": if it matches, the
				// activity list is requested; otherwise the notice shows in a dialog posted as
				// message 12.
				if (World.daily_reward.equals("true"))
				{
					World.doSend(World.requestBrowseActivity(-1, (byte)0));
					setLoadingConnState(91);
					World.isClickActiviyNotice = true;
				}
				else
				{
					MessageView dialogMessage = MessageView.getDialogMessage(mainContext, (short)37,
							Common.getText(R.string.SYSTEM_INFO), actionNoticeMessage,
							AndroidText.TEXT_VIEW_LATEST_ACTION, true, true);
					dialogMessage.setListener(MainActivity.mainView);
					Message msg = addHandler.obtainMessage(12, dialogMessage);
					addHandler.sendMessage(msg);
				}
				// Both notice paths set the small-window flag.
				World.isSmallWindows = true;
				break;
			case 13:
				if (World.myPlayer.isDead())
					break;
				World.doSend(World.requestBrowseMailbox(0, (byte)100, -1));
				setLoadingConnState(20);
				break;
			case 16:
				// Maps the stored city child type to a shop id, then opens that shop through
				// MainActivity.mainView.
				int shopID = Common.getShopIDByMenuIndex(false, MainActivity.mainView.shopCityChildType);
				MainActivity.mainView.browseShop((short)shopID);
				break;
			case 30:
				if (World.myPlayer.isDead())
					break;
				showhelperMenu();
				break;
			default:
		}
	}

	/**
	 * Shows the equipped pet's details on tab 2, or an alert when no pet is equipped.
	 */
	private void parterView()
	{
		if (!World.myPlayer.hasPet())
		{
			alertLayer(Common.getText(R.string.TIPS), Common.getText(R.string.NO_EQUIP_PET), false);
			return;
		}
		// The hasPet check above makes this pet cast rely on an equipped pet.
		final Player parter = (Player) ((Player) World.myPlayer).pet;
		playerInfoLayout = new PlayerInfoView(mainContext, (short)48, parter, Player.petSkillList);
		playerInfoLayout.initLayout(2);
		playerInfoLayout.setListener(this);
		setLayout(playerInfoLayout);
	}

	/**
	 * Menu item 15 opens the equipped pet on tab 0 with the pet skill list and dialog id 48;
	 * without a pet only a tip alert is shown.
	 */
	private void petBaseView()
	{
		if (!World.myPlayer.hasPet())
		{
			alertLayer(Common.getText(R.string.TIPS), Common.getText(R.string.NO_EQUIP_PET), false);
			return;
		}
		final Player pet = (Player) ((Player) World.myPlayer).pet;
		playerInfoLayout = new PlayerInfoView(mainContext, (short)48, pet, Player.petSkillList);
		playerInfoLayout.initLayout(0);
		playerInfoLayout.setListener(this);
		setLayout(playerInfoLayout);
	}

}
