package caltetec.android.main;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.os.Message;
import android.text.Html;
import android.text.TextPaint;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.alteto.quick.MainActivity;
import com.alteto.quick.R;
import java.util.Vector;
import caltetec.android.view.AchievementView;
import caltetec.android.view.ChatView;
import caltetec.android.view.LayoutListener;
import caltetec.android.view.MMO2LayOut;
import caltetec.android.view.MainLayout;
import caltetec.android.view.MessageTableMix;
import caltetec.android.view.MessageView;
import caltetec.android.view.PageListView;
import caltetec.android.view.PlayerInfoView;
import caltetec.android.view.TextView_MMO2;
import caltetec.android.view.ViewFactory;

public class MainView extends SurfaceView implements SurfaceHolder.Callback, LayoutListener {
	public static int loadingConnState = 0;
	boolean run = false;
	Model selectDeleteModel = null;

	public static void showArenaToast(String i_string) {
		int dealPos = i_string.lastIndexOf("\n");
		if (-1 != dealPos) {
			String colorString = i_string.substring(dealPos);
			if (colorString != null && "\n".equals(colorString)) {
				i_string = i_string.substring(0, dealPos);
			}
		}
		Toast toast = new Toast(mainContext);
		TextView tv = new TextView(mainContext);
		tv.setBackgroundResource(R.drawable.nine_toast_bg_1);
		tv.setTextColor(Color.WHITE);
		tv.setTextSize(Common.TEXT_SIZE_18);
		tv.setText(Html.fromHtml(i_string));
		toast.setGravity(Gravity.TOP|Gravity.CENTER, 0, ViewDraw.SCREEN_WIDTH * 75 / 320);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(tv);
		toast.show();
	}

	public static void showbattleToast(String i_string) {
		int dealPos = i_string.lastIndexOf("\n");
		if (-1 != dealPos) {
			String colorString = i_string.substring(dealPos);
			if (colorString != null && "\n".equals(colorString)) {
				i_string = i_string.substring(1, dealPos);
			}
		}
		Toast toast = new Toast(mainContext);
		TextView_MMO2 tv = new TextView_MMO2(mainContext);
		 tv.setBackgroundResource(R.drawable.nine_toast_bg_1);

		tv.setTextColor(Color.WHITE);
		tv.setTextSize(Common.TEXT_SIZE_16);
		tv.setWidth(ViewDraw.SCREEN_WIDTH * 4 / 5);
		tv.setHeight(ViewDraw.SCREEN_HEIGHT * 1 / 4);
		tv.setText(TextView_MMO2.returnColorString(i_string));

		toast.setGravity(Gravity.BOTTOM|Gravity.LEFT, 10, ViewDraw.SCREEN_WIDTH * 70 / 320);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(tv);
		toast.show();

		if (!World.isInArenaBattle) {
			toast.cancel();
		}
	}

	public static void showRewardToast(String i_string) {
		Toast toast = new Toast(mainContext);
		String[] texts = Common.split(i_string, "\n");
		LinearLayout layout = new LinearLayout(mainContext);
		layout.setOrientation(LinearLayout.VERTICAL);
		String tip_full = "";
		for (int i = 0; i < texts.length; i++) {
			if (texts[i] == null || "".equals(texts[i])) {
				continue;
			}

			// lines past the sixth are sent as one extra toast
			if (i > 5) {
				tip_full += texts[i];
				tip_full += "\n";
				continue;
			}

			TextView tv = new TextView(mainContext);
			tv.setBackgroundColor(Color.argb(160, 0, 0, 0));
			tv.setTextColor(Color.WHITE);
			tv.setTextSize(Common.TEXT_SIZE_16);
			tv.setText(TextView_MMO2.returnColorString(texts[i]));
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			lp.setMargins(0, 0, 0, 1);
			layout.addView(tv, lp);
		}

		toast.setGravity(Gravity.LEFT, 0, (int) (-80f));
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.show();

		if (!"".equals(tip_full) && !World.isInArenaBattle) {
			sendToastHandler(tip_full);
		}
	}

	public static MMO2LayOut rechargeAlertLayer(String tipText, boolean isLastAlert) {
		Log.i("TAG", "充值完成要弹出的信息是：" + tipText);
		final MMO2LayOut alertLayer = alertLayer("", tipText, isLastAlert);

		addHandler.post(new Runnable() {
			private int getValue(int p) {
				return (int) ((float) p * (ViewDraw.SCREEN_WIDTH / 320));
			}

			public void run() {
				AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(
						AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 0, 0);
				final ImageView close = new ImageView(mainContext);
				close.setBackgroundDrawable(mainContext.getResources().getDrawable(R.drawable.bg_32_title));
				alertLayer.addView(close, lp);
				close.getViewTreeObserver().addOnGlobalLayoutListener(
						new ViewFactory.ConstumLayoutListener(close) {
							public void toDo(View v) {
								int closeWidth = v.getMeasuredWidth();
								int closeHight = v.getMeasuredHeight();
								int rightLoss = (ViewDraw.SCREEN_WIDTH - closeWidth) / 2;
								v.setLayoutParams(new AbsoluteLayout.LayoutParams(
										AbsoluteLayout.LayoutParams.WRAP_CONTENT, (int) (closeHight * 1.3), rightLoss,
										getValue(45)));
								final MessageView msg = (MessageView) alertLayer;
								LinearLayout ll = (LinearLayout) msg.findViewById(4006);
								ll.setLayoutParams(new AbsoluteLayout.LayoutParams(ll.getMeasuredWidth(), ll
										.getMeasuredHeight() - getValue(40), (ViewDraw.SCREEN_WIDTH - ll
										.getMeasuredWidth()) / 2, getValue(100)));
								
								World.myPlayer.isWaitPayCall = true;
								ImageView refresh = new ImageView(mainContext);
								StateListDrawable sld = new StateListDrawable();
								sld.addState(MMO2LayOut.PRESSED_ENABLED_STATE_SET, mainContext.getResources()
										.getDrawable(R.drawable.bg_36_2));
								sld.addState(MMO2LayOut.ENABLED_STATE_SET, mainContext.getResources().getDrawable(
										R.drawable.icon_bg_36_1));
								refresh.setBackgroundDrawable(sld);
								AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(
										AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
										rightLoss + closeWidth - getValue(40), getValue(80));
								alertLayer.addView(refresh, lp);
								refresh.setOnClickListener(new View.OnClickListener() {
									public void onClick(View v) {
										World.myPlayer.isWaitPayCall = false;
										msg.notifyLayoutAction(2);
									}
								});
							}
						});
			}
		});
		return alertLayer;
	}

	public static MMO2LayOut advanceAlertLayer(String title, String tipText, boolean isLastAlert) {
		final MMO2LayOut alertLayer = alertLayer(title, tipText, isLastAlert);

		addHandler.post(new Runnable() {
			private int getValue(int p) {
				return (int) ((float) p * (ViewDraw.SCREEN_WIDTH / 320));
			}

			public void run() {
				AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(
						AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, getValue(40),
						getValue(340));
				CheckBox checkBox = new CheckBox(mainContext);
				TextPaint tp = checkBox.getPaint();
				tp.setFakeBoldText(true);
				checkBox.setTextColor(Color.BLACK);
				checkBox.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				checkBox.setText("不再提醒");
				checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						World.myPlayer.repeatShowBagIsFull = !isChecked;
						Common.log3("debug","repeat show bag full is : " + World.myPlayer.repeatShowBagIsFull);
						
					}
				});
				alertLayer.addView(checkBox, lp);
			}
		});
		return alertLayer;
	}

	public static MMO2LayOut alertLayer(String title, String tipText, boolean isLastAlert) {
		Common.play(3, 0);
		if (tipText == null || "".equals(tipText)) {
			return null;
		}
		MessageView alertLayer = MessageView.getShowTextLayer(title, tipText, (short) 12,
				isLastAlert);
		if (alertLayer != null) {
			alertLayer.setListener(MainActivity.mainView);
			Message msg = addHandler.obtainMessage(12, alertLayer);
			addHandler.sendMessage(msg);
		}
		return alertLayer;
	}

	public static MainLayout mainLayout;
	public static Context mainContext;
	public static ChatView chatView;
	public static boolean isFullScreenWaiting = false;
	public static int serverType = 1;
	public static boolean isUseLastLoginStage = false;
	public static String HTTP_SERVER = "http://203.0.113.10:9090/m/h?";
	public static String chatPrivateUser = "";
	public static PlayerInfoView playerInfoLayout = null;
	public static short chatChannelType = 116;
	public static void initPrivateChat(boolean push) {
		chatChannelType = 109;
		
		if (!push) {
			chatView = new ChatView(mainContext, (short) 24);
			chatView.setListener(MainActivity.mainView);
			MainActivity.mainView.setLayout(chatView);
		} else {
			Common.showKeyBoard();
			ChatView.setChannel(chatChannelType, ChatView.channelView);
			ChatView.inputEditText.setHint("<" + ChatView.getChannelString(chatChannelType) + ">" + chatPrivateUser);
			ChatView.inputEditText.setVisibility(View.INVISIBLE);
			ChatView.inputEditText.setVisibility(View.VISIBLE);
			ChatView.inputEditText.requestFocus();
		}
	}
	
	public void processCCMAP(MessageView conFirmLayer, int i_index) {
		if (i_index == 2) {
			Message msg = decHandler.obtainMessage(27, conFirmLayer);
			decHandler.sendMessage(msg);
		} else if (i_index == 1) {
			String text = "";
			switch (conFirmLayer.type) {
			case 999:
				text = "ccmap ";
				break;
			case 1000:
				text = "ccitem ";
				break;
			case 1001:
				text = "ccskill ";
				break;
			case 1002:
				text = "ccclsmiss ";
				break;
			}
			chatSendMessage(text + conFirmLayer.getInputText());
			World.doSend(World.requestWorldUpdate(World.getLoginBlock(), null, true, false));

			Message msg = decHandler.obtainMessage(27, conFirmLayer);
			decHandler.sendMessage(msg);
		}
	}
	
	public static int qid = 0;
	public static String answer = "";
	public void processVerifyLyout(MessageTableMix verifyLayer, int i_index) {
		MainActivity.mainLayout.removeView(verifyLayer);
		if (i_index == 1) {
			answer = verifyLayer.getActionText();
			chatSendMessage("xalter_verify2 " + qid + " " + answer);
		}
	}

	public void processAlertLayout(MessageView alertLayer, int i_index) {
		if (i_index == 2) {
			Message msg = decHandler.obtainMessage(12, alertLayer);
			decHandler.sendMessage(msg);
		}
	}

	private final int doConnRegister(int state, int event) {
		switch (state) {
		case 1:
			startWaiting(true);
			isFullScreenWaiting = true;
			loadingConnState = 0;
			World.toSendRequest = World.requestRegister(World.tempRegisterUserName, World.tempRegisterPassword, World.tempRegisterPhoneNumber, World.tempRegisterE_mail, World.tempRegisterE_mailIsSave);
			return 0;
		case 2:
			int result = waitResponseNew();
			if (result == 199)
				return 0;
			if (result < 0)
				return 0;

			return result;
		}
		return 0;
	}

	private final int doRegisterSuccess(int state, int event) {
		switch (state) {
		case 1:
			startWaiting(false);
			isFullScreenWaiting = true;
			World.username = World.tempRegisterUserName;
			World.password = World.tempRegisterPassword;
			Common.saveSystem();
			return 0;
		case 2:
			sendToastCenterHandler(AndroidText.TEXT_REGISTER_INFO + "");
			if (Common.regionName != null && !Common.regionName.equals("")) {
				byte regionIndex = Common.getRegionIndexByName(Common.REGION_NAME, Common.regionName);
				if (regionIndex >= 0 && regionIndex < Common.REGION_IP.length) {
					isUseLastLoginStage = true;
					Common.connMode = 2;
					Common.saveShareUserInfo();

					HTTP_SERVER = "http://" + Common.REGION_IP[regionIndex];
					serverType = 1;
					Common.TYPE_LOGIN_FAST_OR_INPUT = Common.TYPE_SDK_PASSWORD_LOGIN;
					// go on to log in on the registered region
					return 7;
				}
			}
			stopWaiting();
			return 0;
		case 3:
			stopWaiting();
			return 0;
		}
		return 0;
	}

	public void processDeleteCharLayout(MessageView layeroutlayer, int i_index) {
		if (i_index == 2) {
			Message msg = decHandler.obtainMessage(27, layeroutlayer);
			decHandler.sendMessage(msg);
		} else if (i_index == 1) {
			if (selectDeleteModel == null) {
				alertLayer(Common.getText(R.string.ERROR), AndroidText.TEXT_DELECT_CHAR_ERROR, false);
			} else {
				String tt = Common.getText(R.string.TEXT_DELETE_EN);
				if (null == layeroutlayer || null == tt) {
					return;
				}
				if (!tt.equals(layeroutlayer.getInputText())) {
					alertLayer(Common.getText(R.string.TIPS), Common.getText(R.string.TEXT_DELETECHAR_TIP), false);
					return;
				}
				String toSend = World.requestDeleteChar(selectDeleteModel.id, World.tempRegisterPassword);
				setLoadingConnState(64);
				World.doSend(toSend);
			}
			Message msg = decHandler.obtainMessage(27, layeroutlayer);
			decHandler.sendMessage(msg);
		}
	}

	public static void initTitleList(Vector titleList) {
		Vector list = new Vector();
		int size = titleList.size();
		String[] optionStr = new String[size];
		for (int i = 0; i < size; i++) {
			Achievement achievement = (Achievement) titleList.elementAt(i);
			if (achievement == null) {
				continue;
			}
			String[] text = new String[2];
			String rewardTitle = achievement.rewardTitle;
			if (null == rewardTitle) {
				continue;
			}
			text[0] = rewardTitle;
			text[1] = Common.getText(R.string.USE);
			if (rewardTitle.equals(World.myPlayer.title)) {
				text[0] = Common.htmlColorString(text[0], 255);
				text[1] = Common.getText(R.string.CMD_CANCEL);
			}
			list.add(text);
			optionStr[i] = text[1];
		}
		Achievement[] datas = new Achievement[size];
		titleList.copyInto(datas);
		if(PlayerInfoView.achPage == 0){
			if (null != playerInfoLayout) {
				playerInfoLayout.addTitleList(list, true, datas, optionStr);
			}
		}
		else{
			if (null != playerInfoLayout) {
				playerInfoLayout.addTitleList(list, false, datas, optionStr);
			}
		}
	}

	public void processTitleListView(PageListView listView, int j) {
		
		if (j == 1) {
			Object obj = listView.getSelectedObj();
			if (obj == null || !(obj instanceof Achievement)) {
				return;
			}
			Achievement achievement = (Achievement) obj;
			if (achievement == null) {
				return;
			}
			String text = listView.getActionText();
			String controlCMD = null;
			if (Common.getText(R.string.USE).equals(text)) {
				controlCMD = "xsettitle " + achievement.id + " " + achievement.level;
				World.myPlayer.title = achievement.rewardTitle;
			} else if (Common.getText(R.string.CMD_CANCEL).equals(text)) {
				World.myPlayer.title = "";
				controlCMD = "xsettitle 0 0";
			}
			if (controlCMD != null) {
				World.controlUpdateCMD(controlCMD);
				setLoadingConnState(15);
				closeAllLayout();
			}
		}else if(j == 6){
			PlayerInfoView.achPage++;
			World.doSend(World.requestBrowseAchievement((byte) 2, PlayerInfoView.achPage, 10));
			setLoadingConnState(107);
		}
	}

	public static void initAchList(Vector vector) {
		if(PlayerInfoView.achPage == 0){
			if (playerInfoLayout != null)
				playerInfoLayout.addAchieveMent(vector , true);
		}else{
			if (playerInfoLayout != null)
				playerInfoLayout.addAchieveMent(vector , false);
		}
		
	}
	
	public void processAchListView(AchievementView achView, int j) {
		if (j == 1) {
			Achievement ach = achView.getSelectedAch();
			if (ach == null) {
				return;
			}
			StringBuffer sb = new StringBuffer();
			sb.append(Common.getText(R.string.ACHIEVEMENT)+Common.getText(R.string.ATTRIBUTE_740));
			sb.append(":");
			sb.append(ach.level);
			sb.append("\n");
			sb.append(Common.getText(R.string.REQUIREMENT));
			sb.append(":");
			sb.append(ach.desc);
			sb.append(Common.getText(R.string.REQUIREMENT_NOW) + ach.currentDesc + ")");
			sb.append("\n");
			sb.append(Common.getText(R.string.REQUIREMENT)+Common.getText(R.string.ALREADY_COMPLETE));
			sb.append(":");
			sb.append(ach.getCompleteText());
			if (!ach.getRewardText().trim().equals("可獲獎勵稱號:<font color='#ff'>0</font>")) {
				sb.append("\n");
				sb.append(ach.getRewardText());
			}

			boolean bGet = false;
			if (ach != null && ach.completeRate >= 100 && !ach.getReward) {
				bGet = true;
			}

			MessageView messageView = MessageView.getDialogMessage(mainContext, (short) 86, ach.name,
					sb.toString(), Common.getText(R.string.GET_ACHIEVEMENT_REWARD), bGet, true);
			if (messageView != null) {
				messageView.setListener(this);
				messageView.setObj(ach);
				MainActivity.mainLayout.addView(messageView, MainActivity.mainLP);
			}
		}else if (j == 11) {
			PlayerInfoView.achPage++;
			World.doSend(World.requestBrowseAchievement((byte) 1, PlayerInfoView.achPage, 10));
			setLoadingConnState(107);
		}
		 
	}

	public void processAchRewardView(MessageView rewardAchView, int j) {
		if (j == 1) {
			MainActivity.mainLayout.removeView(rewardAchView);
			World.doSend(World.requestBrowseAchievement((byte) 1, 0, (PlayerInfoView.achPage+1)*10));
            setLoadingConnState(107);
			AchievementView.isreflash = true;
		}
	}

	public void processAchDetailView(MessageView getAchRewardView, int j) {
		if (j == 2) {
			MainActivity.mainLayout.removeView(getAchRewardView);
		} else if (j == 1) {
			if(World.myPlayer != null){
				int bagFree = World.myPlayer.bag.countFreePos();
				if (bagFree <= 0) {
					alertLayer(Common.getText(R.string.TIPS), Common.getText(R.string.BAG_NOT_ENOUGH_TIPS), false);
					return;
				}
				
			}
			MainActivity.mainLayout.removeView(getAchRewardView);
			Achievement ach = ((Achievement) getAchRewardView.getObj());
			String toSend = "xachievereward " + ach.id + " " + ach.level;
			World.myPlayeroldlevel = ((Player) World.myPlayer).level;
			World.myPlayeroldskillpoint = World.myPlayer.sp;
			int learnedSkillCount = World.myPlayer.getMaxSkillCount();
			learnedSkillCount -= Player.getFreeSkillCount(Player.skillList);
			World.myPlayeroldlearncount = learnedSkillCount;
			World.myPlayeroldvalue = World.myPlayer.get((byte) 79);

			int oldExp = World.myPlayer.get((byte) 11);
			int miniExpUpLevel = World.myPlayer.get((byte) 80) - oldExp;
			if (miniExpUpLevel > 0 && ach.rewardExp >= miniExpUpLevel) {
				World.isLevelUp = true;
				if (((Player) World.myPlayer).level == 20) {
					Common.isSkipAni = true;
					Common.saveSystem();
				}
			}
			World.isGetAchievementReward = true;
			World.controlUpdateCMD(toSend);
			setLoadingConnState(15);
		}
	}
}
