package caltetec.android.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.alteto.quick.MainActivity;
import com.alteto.quick.R;
import java.util.Vector;
import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.Control;
import caltetec.android.main.Event;
import caltetec.android.main.MainView;
import caltetec.android.main.Mission;
import caltetec.android.main.Player;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

public class MainLayout extends MMO2LayOut {


	public static boolean isshowtool = true;
	public static byte Achievement_Marking = 0;// 主ui 是否成就达成
	public static boolean isCompleteTeleport = false;

	class MainLayoutOnClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			if (v == null)
				return;

			int id = v.getId();
			if (!World.isCanGuideDoNext(v, null)) {
				return;
			}
			// 表情、聊天频道、聊天框以外的按钮都先收起聊天相关界面
			if (id != 16 && id != 15 && id != 14) {
				hideChartView();
			}
			//自动寻路
			if (MISSION_NAME != null && id >= 100
					&& id < MISSION_NAME.size() + 100) {
				onClick4AutoWalk(v, id - 100);
				if (MainView.isguildfingershow) {
					refreshfinger();
				}
			}

			switch (id) {
			case 22222:
				notifyLayoutAction(15);
				break;
			case 55555: //成就
				if (Achievement_Marking == 1 && !World.isTutorialDoing()) {
					notifyLayoutAction(34);
				} else {
					notifyLayoutAction(5);
				}
				break;
			case 3:
				notifyLayoutAction(14);
				break;
			case 4://活動.
				if (((Player)World.myPlayer).level >= Common.MIN_ACTIVITY_SHOW_LEVEL) {
					notifyLayoutAction(19);
				} else {
					MainView.alertLayer(Common.getText(R.string.TIPS),
							Common.getText(R.string.LOWER_15_TO_MAP), false);
				}
				break;
			case 5:
				notifyLayoutAction(1);
				break;
			case 6:
				World.isClickActiviyNotice = true;
				notifyLayoutAction(12);
				break;
			case 7:// 回城.
				if(showBackCityTips()){
					return;
				}
				notifyLayoutAction(2);
				break;
			case 8:
				notifyLayoutAction(3);
				break;
			case 9:
				notifyLayoutAction(10);
				break;
			case 10:// 菜单更多
				onClick4MoreMenuView(v);
				break;
			case 11:
				notifyLayoutAction(4);
				break;
			case 12:
				notifyLayoutAction(6);
				break;
			case 14:     //表情
				onClick4ImfaceView(v);
				break;
			case 15:     //聊天频道
				onClick4ImchannelView(v);
				break;
			case 16:     //聊天框
				onClick4ChatimView(v);
				break;
			case 17:
				notifyLayoutAction(8);
				break;
			case 18:
				notifyLayoutAction(13);
				break;
			case 19:
				notifyLayoutAction(16);
				break;
			case 20:
				notifyLayoutAction(17);
				break;
			case 21:
				World.isClickActiviyNotice = true;
				notifyLayoutAction(12);
				break;
			case 22:
				onClick4MissionView(v);
				break;
			case 23:
				onClick4InvView(v);
				break;
			case 24:
				notifyLayoutAction(21);
				break;
			case 25://邮箱
				if (World.hasNewMail) {
					notifyLayoutAction(13);
					v.setVisibility(View.INVISIBLE);
				} else {
					v.setClickable(false);
				}
				break;
			case 26:
				if(World.isTipsShow){
					notifyLayoutAction(25);
				}
				break;
			case 27:  //主界面任务文字按钮
				onClick4MiniMissionTap(v);
				break;
			case 41:  //主界面兑换
				onClickExchange(v);
				break;
			case 42:
				notifyLayoutAction(33);
				break;
			case 43:  //一键修理
			{
				int repairAllItemMoney = World.myPlayer.bag.repairAllItemMoney();
				int money3 = World.myPlayer.money3;
				if (World.myPlayer.bag.countNeedRepairInEquip(World.myPlayer) <= 0) {
					MainView.alertLayer(Common.getText(R.string.TIPS),
							Common.getText(R.string.EQUIP_HAS_NO_REPAIR), false);
					return;
				}
				String repairText = Common.getText(R.string.REPAIR_ALL_NEED) + repairAllItemMoney
						+ Common.getText(R.string.MONEY3);
				if (money3 < repairAllItemMoney) {
					MainView.alertLayer(Common.getText(R.string.TIPS),
							repairText + "," + Common.getText(R.string.YOUR_MOENY_3) + "("
									+ World.myPlayer.money3 + ")" + Common.getText(R.string.NOT_ENOUGTH), false);
					return;
				}
				Common.play(1, 0);
				MessageView confirmMessage = MessageView.getConfirmMessage(MainView.mainContext,
						(short) 206, AndroidText.TEXT_PLEASE_CHOICE, repairText, true, null, 0);
				if (confirmMessage != null) {
					confirmMessage.setListener(MainActivity.mainView);
					Message message = MainView.addHandler.obtainMessage(27, confirmMessage);
					MainView.addHandler.sendMessage(message);
				}
			}
				break;
			case 44:     //工具栏
				onClick4TapTool();
				break;

			default:
				break;
			}

		}
	}

	@Override
	public void handlePointerKey(float x, float y, byte action) {
	}

	@Override
	public void handleKey(int keyCode, int action) {
	}

	@Override
	public void clean() {
	}

	@Override
	public String getActionText() {
		return null;
	}

	public void hideChartView() {
		if (MainView.mainchannelLayout != null && MainView.mainchannelLayout.getParent() != null) {
			MainActivity.mainLayout.removeView(MainView.mainchannelLayout);
		}
		if (MainView.mainopLayout != null && MainView.mainopLayout.getParent() != null) {
			MainActivity.mainLayout.removeView(MainView.mainopLayout);
		}

		Common.hideKeyboard();
		inputEditText.setVisibility(View.INVISIBLE);
		imfaceView.setVisibility(View.INVISIBLE);
		homImg.setVisibility(View.INVISIBLE);
		imchannelView.setVisibility(View.INVISIBLE);

		toolView.setVisibility(View.VISIBLE);
		if (World.myPlayer != null) {
			if (isshowtool) {
				nearbyPlayerText.setVisibility(View.VISIBLE);
				CapturingText.setVisibility(View.VISIBLE);
				nearbyPlayerView.setClickable(true);
				CapturingView.setClickable(true);
				logininfoText.setVisibility(View.VISIBLE);
			}
			mapView.setVisibility(View.VISIBLE);
		}

	}

	public static ImageView imfaceView = null;// 表情Button
	public static EditText_MMO2 inputEditText = null;// 输入框
	public static ImageView homImg = null; // 回家按钮
	public static ImageView imchannelView = null;// 显示信道

	Context context;



	//显示表情框
	private void onClick4ImfaceView(View view) {
		Common.hideKeyboard();
		if (MainView.mainopLayout == null) {
			MainView.mainopLayout = new AbsoluteLayout(context);
			ImageView opImg = null;
			int i = 22;
			// 背景图片的纵向位置与按钮的纵向位置分开累加
			int bgTop = 0;
			int height = 0;
			for (int j = 0; j < Common.CHAT_OP_MENU.length; j++) {
				opImg = new ImageView(context);
				//聊天操作选择页
				if (j == 0) {
					opImg.setBackgroundResource(R.drawable.window_4_3);
					height = 58;
				} else if (j == Common.CHAT_OP_MENU.length - 1) {
					opImg.setBackgroundResource(R.drawable.window_4_1_1);
					height = 44;
				} else {
					opImg.setBackgroundResource(R.drawable.window_4_2);
					height = 36;
				}

				params = new AbsoluteLayout.LayoutParams(
						ViewDraw.SCREEN_WIDTH * 246 / 320,
						ViewDraw.SCREEN_WIDTH * height / 320, 0,
						ViewDraw.SCREEN_WIDTH * bgTop / 320);
				MainView.mainopLayout.addView(opImg, params);
				bgTop = bgTop + height;

				Button_MMO2 optBtn = new Button_MMO2(context);
				StateListDrawable stateListDrawable = new StateListDrawable();
				stateListDrawable.addState(View.PRESSED_ENABLED_STATE_SET,
						getResources().getDrawable(R.drawable.list_3_2));
				stateListDrawable.addState(View.ENABLED_STATE_SET, getResources()
						.getDrawable(R.drawable.list_3_1));
				optBtn.setBackgroundDrawable(stateListDrawable);
				optBtn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						int tag = v.getId();
						MainActivity.mainLayout
								.removeView(MainView.mainopLayout);// 按钮处理完毕后点击了以后就，立即隐藏
						Common.processOpButton(tag, (short) 31,
								MainLayout.inputEditText, context);
					}
				});
				optBtn.setTextColor(Color.BLACK);// 按钮颜色
				optBtn.setText(Common.CHAT_OP_MENU[j]);
				optBtn.setId(j);
				optBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_15);
				params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 232 / 320,
						ViewDraw.SCREEN_WIDTH * 36 / 320, ViewDraw.SCREEN_WIDTH * 7 / 320,
						ViewDraw.SCREEN_WIDTH * i / 320);
				MainView.mainopLayout.addView(optBtn, params);
				i = i + 36;
			}
		}

		if (MainView.mainopLayout != null) {
			if(MainView.mainopLayout.getParent() != null){
				MainActivity.mainLayout.removeView(MainView.mainopLayout);
			} else {
				params = new AbsoluteLayout.LayoutParams(
						AbsoluteLayout.LayoutParams.WRAP_CONTENT,
						AbsoluteLayout.LayoutParams.WRAP_CONTENT,
						ViewDraw.SCREEN_WIDTH * 75 / 320,
						ViewDraw.SCREEN_WIDTH * 76 / 320);
				MainActivity.mainLayout.addView(MainView.mainopLayout, params);
			}
		}

	}

	//显示聊天按钮
	private void onClick4ImchannelView(View view) {
		int imgBodyHeight = ChatView.BUTTON_HEIGHT * 4 + ChatView.PER_INTERVAL
				* 4;
		if (MainView.mainchannelLayout == null) {
			MainView.mainchannelLayout = new AbsoluteLayout(context);

			ChatView.top = new ImageView(context);
			ChatView.top.setImageResource(R.drawable.window_chat_1);
			ChatView.channelParams = new AbsoluteLayout.LayoutParams(
					ViewDraw.SCREEN_WIDTH * 41 / 320, ViewDraw.SCREEN_WIDTH * 13 / 320,
					0, 0);
			MainView.mainchannelLayout.addView(ChatView.top,
					ChatView.channelParams);

			ChatView.body = new ImageView(context);
			ChatView.body.setBackgroundResource(R.drawable.window_chat_2);
			ChatView.channelParams = new AbsoluteLayout.LayoutParams(
					ViewDraw.SCREEN_WIDTH * 41 / 320, imgBodyHeight, 0,
					ViewDraw.SCREEN_WIDTH * 13 / 320);
			MainView.mainchannelLayout.addView(ChatView.body,
					ChatView.channelParams);

			for (int j = 0; j < 4; j++) {
				ImageView chaImg = new ImageView(context);
				chaImg.setImageResource(ChatView.RES_CHANNEL[j]);
				chaImg.setId(j);
				chaImg.setOnClickListener(new OnClickListener() {
					//点击了聊天按钮以后的回调,设置图片和输入框按钮等.
					@Override
					public void onClick(View v) {
						int tag = v.getId();
						MainView.chatChannelType = ChatView.VALUE_CHANNEL[tag];
						MainActivity.mainLayout
								.removeView(MainView.mainchannelLayout);
						//设置各按钮对应图片
						ChatView.setChannel(MainView.chatChannelType,imchannelView);
						if(MainView.chatChannelType == 113){
							homImg.setVisibility(View.VISIBLE);
							homImg.setSelected(World.myPlayer.isChooseHomItem);
						}else{
							homImg.setVisibility(View.INVISIBLE);
						}
						//设置输入框提示
						inputEditText.setHint("<"+ ChatView.getChannelString(MainView.chatChannelType)
								+ Common.getText(R.string.CHAT) + ">");
					}
				});
				ChatView.channelParams = new AbsoluteLayout.LayoutParams(
						ViewDraw.SCREEN_WIDTH * 29 / 320, ViewDraw.SCREEN_WIDTH * 35 / 320,
						ViewDraw.SCREEN_WIDTH * 6 / 320,
						ViewDraw.SCREEN_WIDTH * 13 / 320
								+ (ChatView.PER_INTERVAL + ChatView.BUTTON_HEIGHT) * j);
				MainView.mainchannelLayout.addView(chaImg,
						ChatView.channelParams);
			}

			ChatView.bottom = new ImageView(context);
			ChatView.bottom.setImageResource(R.drawable.window_chat_3);
			ChatView.channelParams = new AbsoluteLayout.LayoutParams(
					ViewDraw.SCREEN_WIDTH * 41 / 320, ViewDraw.SCREEN_WIDTH * 2 / 320,
					0, ViewDraw.SCREEN_WIDTH * 13 / 320 + imgBodyHeight);
			MainView.mainchannelLayout.addView(ChatView.bottom,
					ChatView.channelParams);

		}
		if (MainView.mainchannelLayout != null) {
			if (MainView.mainchannelLayout.getParent() != null) {
				MainActivity.mainLayout.removeView(MainView.mainchannelLayout);
			}
		}
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 41 / 320, imgBodyHeight + ViewDraw.SCREEN_WIDTH
				* 35 / 320, ViewDraw.SCREEN_WIDTH * 2 / 320, ViewDraw.SCREEN_WIDTH * 76 / 320);
		MainActivity.mainLayout.addView(MainView.mainchannelLayout,
				params);

	}

	//点了聊天按钮之后显示所有的聊天东西
	private void onClick4ChatimView(View v) {

		toolView.setVisibility(View.INVISIBLE);
		Common.showKeyBoard();
		inputEditText.setVisibility(View.VISIBLE);
		imfaceView.setVisibility(View.VISIBLE);
		ChatView.setChannel(MainView.chatChannelType,imchannelView);
		if(MainView.chatChannelType == 113){
			homImg.setVisibility(View.VISIBLE);
			homImg.setSelected(World.myPlayer.isChooseHomItem);
		}else{
			homImg.setVisibility(View.INVISIBLE);
		}
		imchannelView.setVisibility(View.VISIBLE);

		nearbyPlayerText.setVisibility(View.INVISIBLE);
		logininfoText.setVisibility(View.INVISIBLE);
		CapturingText.setVisibility(View.INVISIBLE);
		nearbyPlayerView.setClickable(false);
		CapturingView.setClickable(false);

		mapView.setVisibility(View.INVISIBLE);
		inputEditText.requestFocus();
		if (MainView.chatChannelType == 109) {
			inputEditText.setHint("<"
					+ ChatView.getChannelString(MainView.chatChannelType) + ">"
					+ MainView.chatPrivateUser);
		} else {
			inputEditText.setHint("<"
					+ ChatView.getChannelString(MainView.chatChannelType)
					+ Common.getText(R.string.CHAT) + ">");
		}
	}

	BorderTextView CapturingText = null;
	ImageView CapturingView = null;
	public static Vector MISSION_NAME = null;

	private void onClick4InvView(View view) {
		if (Control.reqList.size() > 0 || isCompleteTeleport) {
			notifyLayoutAction(20);
		} else
			view.setClickable(false);
	}

	private void onClick4MissionView(View view) {
		notifyLayoutAction(18);
	}

	BorderTextView logininfoText = null;
	ImageView nearbyPlayerView = null;
	BorderTextView nearbyPlayerText = null;
	ImageView mapView = null;
	ImageView toolView = null;// 一级菜单工具条
	private AbsoluteLayout.LayoutParams params = null;

	private boolean showBackCityTips() {
		if(null == World.myPlayer){
			return false;
		}

		if(((Player)World.myPlayer).level<5){
			MainView.alertLayer(Common.getText(R.string.TIPS), AndroidText.TEXT_BACK_CITY, false);
			return true;
		}else{
			return false;
		}

	}

	private void MissionSearchPath(Mission mission) {

		if (mission != null) {

			byte targetMapGx = mission.targetMapGx;
			byte targetMapGy = mission.targetMapGy;

			byte myX = World.myPlayer.gx;
			byte myY = World.myPlayer.gy;

			if (mission.targetMapID < 0) {
				MainView.sendToastHandler(Common.getText(R.string.NO_AUTO_WALK_TIPS));
				return;
			}

			if (World.map.mapID != mission.targetMapID) {

				String message = World.requestAutoSearchMapPath(
						World.map.mapID, mission.targetMapID, targetMapGx,
						targetMapGy);
				World.mapSearchMissId = mission.id;
				World.doSend(message);

			} else {
				World.searchPath(myX, myY, (byte) targetMapGx, (byte) targetMapGy,
				true);
				World.isAutoSearchPath = true;
			}
		}

	}

	private void MissionCompleteSearchPath(Mission mission) {
		if (mission == null) {
			MainView.sendToastHandler(Common.getText(R.string.NO_AUTO_WALK_TIPS));
			return;
		}

		byte targetMapGx = mission.missionMapGx;
		byte targetMapGy = mission.missionMapGy;

		if (mission.isHasBinding()) {
			targetMapGx = mission.targetMapGx;
			targetMapGy = mission.targetMapGy;
			if (World.map.mapID != World.mapSearchBindMapId) {
				World.mapSearchBindMapId = mission.missionBindingMapID;
				World.mapSearchNpcId = mission.missionBindingNpcID;
			}
		}
		byte myX = World.myPlayer.gx;
		byte myY = World.myPlayer.gy;
		if (World.map.mapID != World.mapSearchBindMapId && mission.isHasBinding()) {

			String message = World.requestAutoSearchMapPath(World.map.mapID,
					mission.missionBindingMapID, targetMapGx, targetMapGy);

			World.mapSearchMissId = mission.id;
			World.doSend(message);
			MainView.setLoadingConnState(123);

		} else if (mission.isHasBinding()) {

			if (World.map.mapID != mission.targetMapID) {

				String message = World.requestAutoSearchMapPath(
						World.map.mapID, mission.targetMapID, targetMapGx,
						targetMapGy);
				World.mapSearchMissId = mission.id;
				World.doSend(message);
				MainView.setLoadingConnState(123);
			} else {
				World.searchPath(myX, myY, (byte) targetMapGx, (byte) targetMapGy,
				true);
				if (World.moveVector.isEmpty()) {
					MainView.sendToastHandler(Common.getText(R.string.NO_AUTO_WALK_TIPS));
					return;
				}
				World.isAutoSearchPath = true;
			}
		} else {

			if (World.map.mapID != mission.missionMapID) {

				String message = World.requestAutoSearchMapPath(World.map.mapID,
						mission.missionMapID, mission.missionMapGx,
						mission.missionMapGy);
				World.mapSearchMissId = mission.id;
				World.doSend(message);
				MainView.setLoadingConnState(123);
			} else {
				if (myX == targetMapGx && myY == targetMapGy) {
					if (!MainView.iscanshowmission(World.myPlayer.gx, World.myPlayer.gy)) {
						return;
					}
					Event.currentEvent = Event.genEvent(World.map.getNPC(World.myPlayer.gx, World.myPlayer.gy));
				} else {

					World.searchPath(myX, myY,
							(byte) targetMapGx, (byte) targetMapGy, true);
					if (World.moveVector.isEmpty()) {
						MainView.sendToastHandler(Common.getText(R.string.NO_AUTO_WALK_TIPS));
						return;
					}
					World.isAutoSearchPath = true;
				}
			}
		}

	}

	public boolean istargetcomplete(byte finished, byte target) {
		return finished >= target;
	}

}
