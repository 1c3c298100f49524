package caltetec.android.main;

import android.content.Context;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.alteto.quick.R;
import java.util.Vector;
import caltetec.android.view.CharListView;
import caltetec.android.view.CreateRoleView;
import caltetec.android.view.LayoutListener;
import caltetec.android.view.MainLayout;
import caltetec.android.view.MainMenuSettingView;
import caltetec.android.view.MatchView;
import caltetec.android.view.MessageView;
import caltetec.android.view.PlayerInfoView;
import caltetec.android.view.RegisterView;

import org.json.JSONException;
import org.json.JSONObject;

public class MainView extends SurfaceView implements SurfaceHolder.Callback,
		LayoutListener {

	/**
	 * charlist fileds
	 **/
	public static boolean isSubMission = false;
	public static boolean ishaveequip = false;

	/**
	 * create char fileds
	 **/
	public static boolean isCreated;

	public static int[] createCharSubIndex;
	public static String createCharName = "";

	public static MainLayout mainLayout;

	/**
	 * 标记服务器类型
	 */
	public static int serverType = 1;

	public static Vector playerCharaList = new Vector();

	/**
	 * 服务器地址
	 */
	public static String HTTP_SERVER = "http://203.0.113.10:9090/m/h?";

	public static boolean isnearinfo = true;

	public static MatchView matchView = null;
	public static PlayerInfoView playerInfoLayout = null;
	public static CreateRoleView changedataLayout = null;

	public void processCharListLayout(CharListView characterList, int eventID) {
		Model model = characterList.getSelectModel();

		if (eventID == 1) {
			layoutNextStage = 1;
		} else if (eventID == 2) { // 切换游戏区域
			characterList.initServerList();
		} else if (eventID == 3) {
			Common.regionName = characterList.getServerListName(
					characterList.unfoldIndex, false);
			byte index = Common.getRegionIndexByName(Common.REGION_NAME,
					Common.regionName);
			if (index < 0 || index >= Common.REGION_IP.length) {
				alertLayer(Common
						.getText(R.string.ERROR), Common
						.getText(R.string.ERROR_REGION_SELECT), false);
				return;
			}
			Common.connMode = 2;
			if (!World.isSpannedArena) {
				Common.saveSystem();
			}
			Common.saveShareUserInfo(); // 保存账户信息
			HTTP_SERVER = "http://" + Common.REGION_IP[index];
			layoutNextStage = 7;
			serverType = 1;
		} else if (eventID == 4) {
			playerCharaList = null;
			characterList.init();
			characterList.initServerList();
			characterList.setShowRole(false);
			getRegion(false);

		} else if (eventID == 8) {
			if (model == null) {
				layoutNextStage = 16;
				return;
			}

			Common.readSystem();

			System.out.println("serverID : " + (int) Common.serverID);
			System.out.println("serverName : " + Common.serverName);

			Log.e("--server-info--", "serverID : " + (int) Common.serverID);
			Log.e("--server-info--", "serverName : " + Common.serverName);

			World.myPlayer = null;
			World.playerID = model.id;
			World.playerName = model.name;
			if (World.playerID == 0)
				return;

			JSONObject json = new JSONObject();
			try {
				json.put("app_id", "YOUR_APP_ID"); // 游戏ID
				json.put("channel_id", World.cp); // 渠道ID
				json.put("play_account", Common.uid + "_" + model.id); // 角色帐号名
				json.put("play_name", World.playerName);
				json.put("server_id", Common.GAME_CODE); // 服务器ID
				json.put("level", model.level); // 角色等级
				Log.i("DemoActivity", json.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}

			layoutNextStage = 19;

		} else if (eventID == 7) {
			if (model == null) {
				layoutNextStage = 16;
				return;
			}

			selectDeleteModel = model;
			String tips = AndroidText.TEXT_SURE_DELETE + "<font color='red'>"
					+ model.name + "</font>, " + AndroidText.TEXT_VIEW_MA;
			Context context = MainView.mainContext;
			MessageView msg = MessageView.getInputDialogMessage(context,
					(short) 17, AndroidText.TEXT_PLEASE_CHOICE,
					tips, null, context.getString(R.string.TEXT_DELETE_EN),
					context.getString(R.string.TEXT_DELETECHAR), true, false);

			if (msg != null) {
				msg.setListener(this);
				Message message = addHandler.obtainMessage(
						27, msg);
				addHandler.sendMessage(message);
			}
		} else if (eventID == 9) {
			if (playerCharaList == null || (playerCharaList.size() == 0))
				layoutNextStage = 17;
			layoutNextStage = 16;
		}
	}

	public void processCreateRoleLayout(CreateRoleView createRole, int eventID) {
		if (eventID == 1) {
			if (Common.isChangedata) {
				deleteLayout(createRole);
				Common.isChangedata = false;
			} else
				layoutNextStage = 15;
		} else if (eventID == 13) {
			World.doSend(World.requestCreateUpgradeAccount(changedataLayout
					.getRoleName(), changedataLayout.getSex(), changedataLayout
					.getHairType()));
			setLoadingConnState(68);
		} else if (eventID == 12) {
			createCharName = createRoleView.getRoleName();
			createCharSubIndex = new int[] { 1, 0, 0, 1, 0, 0 };
			// 0对应的是种族
			createCharSubIndex[0] = createRoleView.getRace();
			// 1对应的是性别
			createCharSubIndex[1] = createRoleView.getSex();
			// 2对应的是头发
			createCharSubIndex[2] = createRoleView.getHairType();
			// 3对应的是职业
			createCharSubIndex[3] = createRoleView.getJob();

			World.playerName = createCharName;
			createRoleView.getRoleLevel();
			Common.readSystem();
			isCreated = true;
			mainLayout = null;
			layoutNextStage = 17;
		}
	}

	public void processMainMenuSettingLayout(
			MainMenuSettingView mainMenuSettiing, int eventID) {
		if (eventID == 1) {
			layoutNextStage = 1;
		}
	}

	public void processRegisterLayout(RegisterView register, int eventID) {
		if (eventID == 2) {
			layoutNextStage = 1;
		} else if (eventID == 0) {
			World.tempRegisterE_mail = register.getE_Mail();
			World.tempRegisterUserName = register.getUserName();
			World.tempRegisterPassword = register.getPassWorld();
			if (!("".equals(World.tempRegisterUserName)
					|| "".equals(World.tempRegisterPassword))) {
						if (World.tempRegisterUserName.length() < 4) {
							alertLayer(
									Common
											.getText(R.string.TIPS),
									AndroidText.TEXT_REGISTER_ERROR6, false);
							layoutNextStage = 0;
							return;
						}
						// 用户名长度不能大于18个字符
						if (World.tempRegisterUserName.length() > 18) {
							alertLayer(
									Common
											.getText(R.string.TIPS),
									AndroidText.TEXT_REGISTER_ERROR7, false);
							layoutNextStage = 0;
							return;
						}
						// 纯数字
						boolean isNumeric = true;
						for (int i = 0; i < World.tempRegisterUserName.length(); i++) {
							if (World.tempRegisterUserName.charAt(i) < '0'
									|| World.tempRegisterUserName.charAt(i) > '9')
								isNumeric = false;
						}

						if (isNumeric
								&& !(World.tempRegisterUserName.length() < 4 || World.tempRegisterUserName
										.length() > 18)) {
							alertLayer(
									Common
											.getText(R.string.TIPS),
									AndroidText.TEXT_REGISTER_ERROR10, false);
							layoutNextStage = 0;
							return;
						}

						// 密码长度
						if (World.tempRegisterPassword.length() < 6) {
							alertLayer(
									Common
											.getText(R.string.TIPS),
									AndroidText.TEXT_REGISTER_ERROR8, false);
							layoutNextStage = 0;
							return;
						}
						// 密码长度不能大于20个字符
						if (World.tempRegisterPassword.length() > 20) {
							alertLayer(
									Common
											.getText(R.string.TIPS),
									AndroidText.TEXT_REGISTER_ERROR9, false);
							layoutNextStage = 0;
							return;
						}

						// 第4条规则起效
						if (World.tempRegisterUserName
								.equals(World.tempRegisterPassword)
								|| World.tempRegisterUserName
										.contains(World.tempRegisterPassword)) {
							alertLayer(
									Common
											.getText(R.string.TIPS),
									AndroidText.TEXT_REGISTER_ERROR4
											+ AndroidText.TEXT_REGISTER_TIPS,
									false);
							layoutNextStage = 0;
							return;
						}
						// 第5条规则
						int length = World.tempRegisterPassword.length();
						int j = 0, k = 0;
						for (int i = 0; i < length - 1; i++) {
							if ((World.tempRegisterPassword.charAt(i) + 1) == World.tempRegisterPassword
									.charAt(i + 1)) {
								j++;
							}
							if ((World.tempRegisterPassword.charAt(i) - 1) == World.tempRegisterPassword
									.charAt(i + 1)) {
								k++;
							}
						}
						if (j >= (length - 2) || k >= (length - 2)) {
							alertLayer(
									Common
											.getText(R.string.TIPS),
									AndroidText.TEXT_REGISTER_ERROR5
											+ AndroidText.TEXT_REGISTER_TIPS,
									false);
							layoutNextStage = 0;
							return;
						}

						if (Common.REGION_NAME != null
								&& Common.REGION_NAME.length > 0) {
							Common.regionName = Common.REGION_NAME[0];
						}
						byte index = Common.getRegionIndexByName(
								Common.REGION_NAME, Common.regionName);

						if (index < 0 || index >= Common.REGION_IP.length) {
							alertLayer(Common
									.getText(R.string.ERROR),
									AndroidText.TEXT_REGISTER_INFO1, false);
							layoutNextStage = 0;
							return;
						}
						Common.connMode = 2;
						if (!World.isSpannedArena) {
							Common.saveSystem();
						}
						HTTP_SERVER = "http://" + Common.REGION_IP[index];
						layoutNextStage = 35;
					} else {
						alertLayer(
								Common.getText(R.string.TIPS),
								AndroidText.TEXT_REGISTER_ERROR2, false);
						layoutNextStage = 0;
					}
		}
	}

	public void processPlayerInfoLayout(PlayerInfoView playerInfo,
			int eventID) {
		if (eventID == 2) {
			if (playerInfoLayout == null) {
				return;

			}
			if (World.isTutorialDoing()) {
				World.closeGuildDialogLayer();
			}

			if (playerInfo.type == 48) {
				isnearinfo = false;
			} else {
				isnearinfo = true;
			}
			deleteLayout(playerInfo);
			if (World.isCanContinueNewMission) {
				World.isCanContinueNewMission = false;
				continueNewMission();
			}
			if (World.ishavemissioncando) {
				World.ishavemissioncando = false;
				continueNewMission();
			}
			if(ishaveequip && isSubMission){
				ishaveequip = false;
				continueNewMission();
			}
			Mission.isCheckMissionComplete = true;
		}
	}

	public void processMatchLayout(MatchView match,
			int eventID) {
		if (eventID == 2) {
			if (matchView == null) {
				return;

			}
			if (World.isTutorialDoing()) {
				World.closeGuildDialogLayer();
			}

			if (match.type == 48) {
				isnearinfo = false;
			} else {
				isnearinfo = true;
			}
			deleteLayout(match);
			if (World.isCanContinueNewMission) {
				World.isCanContinueNewMission = false;
				continueNewMission();
			}
			if (World.ishavemissioncando) {
				World.ishavemissioncando = false;
				continueNewMission();
			}
			if(ishaveequip && isSubMission){
				ishaveequip = false;
				continueNewMission();
			}
			Mission.isCheckMissionComplete = true;

		}
	}

	/**
	 * 变量定义区
	 **/
	public static Context mainContext;

	private CreateRoleView createRoleView;

	public int layoutNextStage = 0;

	Model selectDeleteModel = null;

}
