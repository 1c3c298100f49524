package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.StateListDrawable;
import android.os.Message;
import android.text.format.Time;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.alteto.quick.MainActivity;
import com.alteto.quick.R;
import java.util.HashMap;
import java.util.Vector;
import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.Control;
import caltetec.android.main.MainView;
import caltetec.android.main.Mission;
import caltetec.android.main.Player;
import caltetec.android.main.Selfmission;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;
import caltetec.android.map.Map;

public class MainLayout extends MMO2LayOut {
	ImageView toolView;
	ImageView bg_tap;
	ImageView bg_top;
	ImageView bg_bottom;
	ImageView repireView;
	ImageView logoutView;
	ImageView menuView2;
	ImageView bg_tap_close;
	ScrollView contentView;
	public static boolean isshowtool = true;
	private Paint alphaPaint = null;
	ImageView CapturingView;
	BorderTextView CapturingText;
	ImageView systemInfoView;// 系統公告
	ImageView refreshView;
	BorderTextView refreshText;
	ImageView backCityView;
	BorderTextView backCityText;
	ImageView settingView;
	BorderTextView settingText;
	ImageView actionView;
	BorderTextView actionText;
	BorderTextView logininfoText;
	ImageView itemView;
	BorderTextView itemText;
	BorderTextView logoutText;
	ImageView changeplayerdataView;
	ImageView nearbyPlayerView;
	BorderTextView nearbyPlayerText;
	BorderTextView moreMenuText;
	BorderTextView entermission;//进入任务
	public static byte Daily_Marking=0;
	public ImageView dailymarkView;
	public static Vector<Integer> MISSION_ID;
	public static boolean isCompleteTeleport = false;
	public static HashMap<Integer, Selfmission> reqmission = new HashMap<Integer, Selfmission>();
	Context context;
	StateListDrawable bagbg;
	public static boolean istapteach=false;
	public Time t;
	public String time;
	
	public void matchMotionIcon(Canvas canvas) {
		if (isshowtool) {
			if (ViewDraw.threeMotion == 0) {
				if (ViewDraw.Capturing1 != null)
					canvas.drawBitmap(ViewDraw.Capturing1, null, 
							new Rect(
									ViewDraw.SCREEN_WIDTH * 140 / 320,
									ViewDraw.SCREEN_WIDTH * 50 / 320,
									ViewDraw.SCREEN_WIDTH * 184 / 320,
									ViewDraw.SCREEN_WIDTH * 94 / 320),
							alphaPaint);
			} else if (ViewDraw.threeMotion == 1) {
				if (ViewDraw.Capturing2 != null)

					canvas.drawBitmap(ViewDraw.Capturing2, null, 
							new Rect(
									ViewDraw.SCREEN_WIDTH * 140 / 320,
									ViewDraw.SCREEN_WIDTH * 50 / 320,
									ViewDraw.SCREEN_WIDTH * 184 / 320,
									ViewDraw.SCREEN_WIDTH * 94 / 320),
							alphaPaint);
			} else {
				if (ViewDraw.Capturing3 != null)
					canvas.drawBitmap(ViewDraw.Capturing3, null, 
							new Rect(
									ViewDraw.SCREEN_WIDTH * 140 / 320,
									ViewDraw.SCREEN_WIDTH * 50 / 320,
									ViewDraw.SCREEN_WIDTH * 184 / 320,
									ViewDraw.SCREEN_WIDTH * 94 / 320),
							alphaPaint);
			}

		}
	}

	public  void drawPlayerStatusInfo(Canvas canvas, Paint paint) {
		// 畫武器破損狀態
		if ((World.playerStatusFlag & 2) != 0) {
			if (repireView==null) {
				MainView.updateMainLayoutHandler.sendEmptyMessage(12);
				
			}
			if (repireView!=null) {
				if (!repireView.isClickable()) {
					MainView.updateMainLayoutHandler.sendEmptyMessage(12);
				}
			}
			
			
			if (ViewDraw.isMotion == 0) {
				if (ViewDraw.weaponBreak_2 != null)
					
					canvas.drawBitmap(ViewDraw.weaponBreak_2, null, 
							new Rect(
									ViewDraw.SCREEN_WIDTH * 172 / 320,
									ViewDraw.SCREEN_WIDTH * 50 / 320,
									ViewDraw.SCREEN_WIDTH * 216 / 320,
									ViewDraw.SCREEN_WIDTH * 83 / 320),
							null);
			} else {
				if (ViewDraw.weaponBreak_1 != null)
					canvas.drawBitmap(ViewDraw.weaponBreak_1, null, 
							new Rect(
									ViewDraw.SCREEN_WIDTH * 172 / 320,
									ViewDraw.SCREEN_WIDTH * 50 / 320,
									ViewDraw.SCREEN_WIDTH * 216 / 320,
									ViewDraw.SCREEN_WIDTH * 83 / 320),
							null);
			}
		}
		// 是否初次登入
		if (World.myPlayer != null) {
			// 訊息箱
			if (isshowtool)
				if (ViewDraw.firstLoginInfo_1 != null)
					canvas.drawBitmap(ViewDraw.firstLoginInfo_1, null,
							new Rect(
									ViewDraw.SCREEN_WIDTH * 30 / 320,
									ViewDraw.SCREEN_WIDTH * 45 / 320,
									ViewDraw.SCREEN_WIDTH * 75 / 320,
									ViewDraw.SCREEN_WIDTH * 93 / 320), alphaPaint);
			if (!World.isSpannedArena && ((Player) World.myPlayer).level > 0
				&& (MainView.actionNoticeMessage != null)
				&& Common.MIN_ACTIVITY_SHOW_LEVEL>=0
				&& ((Player) World.myPlayer).level>=Common.MIN_ACTIVITY_SHOW_LEVEL
				&& MainView.isFirstLogin
				) {
				World.doSend(World.requestBrowseActivity(-1, (byte) 0));
				MainView.setLoadingConnState(91);
				MessageView view;
				if (World.daily_reward.equals("true")) {
					String msg  ;
					int style ;
					boolean hasMessage ;
					if(World.tempMail!=null){
						if(World.tempMail[World.loginTimes-1].status == 0){
							msg = MainView.actionNoticeMessage ;

							MainView.isFirstLogin = false;
							World.isSmallWindows = true;
							World.isClickActiviyNotice = true;
							return ;
						}
						msg = "" ;
						style = 5002 ;
						hasMessage = false ;

					}else{
						msg = MainView.actionNoticeMessage ;
						style = 5001 ;
						hasMessage = true ;

					}
					view = MessageView.actionMessage(
							MainView.mainContext,
							(short) 37,
							Common.getText(R.string.SYSTEM_INFO),
							msg,
							AndroidText.TEXT_VIEW_LATEST_ACTION,
							1, style,false,
							World.loginTimes, hasMessage,
							!hasMessage
							);
				} else {
					view = MessageView.getDialogMessage(MainView.mainContext,
							(short) 37,
							Common.getText(R.string.SYSTEM_INFO),
							MainView.actionNoticeMessage,
							AndroidText.TEXT_VIEW_LATEST_ACTION, 
							true,// need title
							true// need actionBtn
							);
				}
				view.setListener(MainActivity.mainView);
				Message m = MainView.addHandler.obtainMessage(
						12, view);
				MainView.addHandler.sendMessage(m);
				MainView.isFirstLogin = false;
				World.isSmallWindows = true;
			}

		}

		if (World.myPlayer != null
				&& ((World.isTipsShow)
						|| (World.myPlayer.isVisitor == 1 && Common.isSimple)
						|| World.isTipsShow)
				&& !World.isSpannedArena) {
			// 換裝圖示
			changeplayerdataView.setClickable(true);
			if (ViewDraw.isMotion == 0) {
				if (ViewDraw.changelook2 != null)
					ViewDraw.drawImage2(canvas,
							(int) (10 * ViewDraw.WIDTH_RATIO),
							ViewDraw.SCREEN_HEIGHT
									- (int) (100 * ViewDraw.WIDTH_RATIO),
							ViewDraw.changelook2, 0, 0,
							ViewDraw.changelook2.getWidth(),
							ViewDraw.changelook2.getHeight(),
							ViewDraw.WIDTH_RATIO);
			} else {
				if (ViewDraw.changelook1 != null)
					ViewDraw.drawImage2(canvas,
							(int) (10 * ViewDraw.WIDTH_RATIO),
							ViewDraw.SCREEN_HEIGHT
									- (int) (100 * ViewDraw.WIDTH_RATIO),
							ViewDraw.changelook1, 0, 0,
							ViewDraw.changelook1.getWidth(),
							ViewDraw.changelook1.getHeight(),
							ViewDraw.WIDTH_RATIO);
			}
		} else {
			changeplayerdataView.setClickable(false);
		}

		// 顯示等待回覆的圖示,無時不停顯示著, 唯 accept 後才不顯示
		

		
		if (((Control.reqList.size() > 0) || (isCompleteTeleport)))
		{
			if (ViewDraw.isMotion == 0) {
				if (ViewDraw.invIcon2 != null)
					canvas.drawBitmap(ViewDraw.invIcon2, null, 
							new Rect(
									ViewDraw.SCREEN_WIDTH * 216 / 320,
									ViewDraw.SCREEN_WIDTH * 50 / 320,
									ViewDraw.SCREEN_WIDTH * 260 / 320,
									ViewDraw.SCREEN_WIDTH * 83 / 320), null);

			} else {
				if (ViewDraw.invIcon1 != null)
					canvas.drawBitmap(ViewDraw.invIcon1, null, 
							new Rect(
									ViewDraw.SCREEN_WIDTH * 216 / 320,
									ViewDraw.SCREEN_WIDTH * 50 / 320,
									ViewDraw.SCREEN_WIDTH * 260 / 320,
									ViewDraw.SCREEN_WIDTH * 83 / 320), null);
			}

		}
		if (isshowtool) {
			
			

			
			if (ViewDraw.nearbyplayer2 != null) {
				canvas.drawBitmap(ViewDraw.nearbyplayer2, null, 
						new Rect(ViewDraw.SCREEN_WIDTH * 90 / 320, ViewDraw.SCREEN_WIDTH * 50 / 320, ViewDraw.SCREEN_WIDTH * 130 / 320, ViewDraw.SCREEN_WIDTH * 96 / 320),
						null);

			}

			
			matchMotionIcon(canvas);
			
			// 在地圖上 INFO 顯示遊戲時間
								
					t.set(World.Worldtime);
					if(t.minute<10){
						
					time = t.hour+":0"+t.minute;
					}
					else{
						time = t.hour+":"+t.minute;
					}
					ViewDraw.drawBorderStringwithsize(canvas, 0xffffff00,
							0, time, ViewDraw.SCREEN_WIDTH * 44 / 320,
							ViewDraw.SCREEN_WIDTH * 83 / 320,
							paint, 1, Common.PAINT_TEXT_SIZE_10);
			
		}

		if (World.isincontext_first && ViewDraw.isMotion==0 ) {
			
		if(ViewDraw.questions != null){
				int mapx =  World.myPlayer.px + 12 + Map.offsetX ;
				int mapy =  World.myPlayer.py + 12 + Map.offsetY ;
			
			canvas.drawBitmap(
					ViewDraw.questions,
					null,
					new Rect(
							mapx - (ViewDraw.SCREEN_WIDTH * 22 / 320),
								 mapy - (ViewDraw.SCREEN_WIDTH * 20 / 320),
							mapx + (ViewDraw.SCREEN_WIDTH * 23 / 320),
							mapy ), null);
		}
		}
		if(World.isincontext_second){
			if(ViewDraw.guild_text != null){
				//公会
			int mapx =  World.myPlayer.px + 12 + Map.offsetX ;
			int mapy =  World.myPlayer.py + 12 + Map.offsetY ;
			canvas.drawBitmap(
					
						ViewDraw.guild_text,
						null,
						new Rect(
								mapx - (ViewDraw.SCREEN_WIDTH * 20 / 320),
								mapy - (ViewDraw.SCREEN_WIDTH * 27 / 320),
								mapx + (ViewDraw.SCREEN_WIDTH * 65 / 320),
								mapy + (ViewDraw.SCREEN_WIDTH * 13 / 320)), null);
				ViewDraw.drawBorderString(canvas, 0x390700, 0xffd100,Common.getText(R.string.NEW_GUILD_CONTEXT_TIPS)
						, mapx -(ViewDraw.SCREEN_WIDTH * 10 / 320), 
						mapy  -(ViewDraw.SCREEN_WIDTH * 5 / 320), paint, 2);
			}
		
		}
		//search path
		if (World.isAutoSearchPath && ViewDraw.xunlu != null) {
			
			canvas.drawBitmap(
					ViewDraw.xunlu,
					null,
					new Rect(
							(ViewDraw.SCREEN_WIDTH - (ViewDraw.SCREEN_WIDTH*191/320))/2,
							(int) (ViewDraw.SCREEN_WIDTH * 130 / 320),
							(ViewDraw.SCREEN_WIDTH - (ViewDraw.SCREEN_WIDTH*191/320))/2
									+ (ViewDraw.SCREEN_WIDTH * 191 / 320),
							(int) (ViewDraw.SCREEN_WIDTH * 158 / 320)), null);
			ViewDraw.drawBorderStringwithsize(canvas, 0x390700, 0xffd100,
					Common.getText(R.string.SEARCH_PATH_ING),
					(ViewDraw.SCREEN_WIDTH - (ViewDraw.SCREEN_WIDTH*191/320))/2
					+ (ViewDraw.SCREEN_WIDTH * 55 / 320),
					(ViewDraw.SCREEN_WIDTH * 150 / 320), paint, 2,
					Common.PAINT_TEXT_SIZE_17);
		}
	}

	public Mission getMissionById(int missionID) {
		// 從當前的 Mission List 找到我現在需要的 Mission
		// 如果等於null就沒有這個Mission
		if(Mission.myMissionList.length==0){
			return null;
		}
		Mission getmission = null;
		for (int j = 0; j < Mission.myMissionList.length; j++) {
			if(Mission.myMissionList[j]==null){
				return null;
			}
			if (Mission.myMissionList[j].id==missionID) {
				getmission = Mission.myMissionList[j];
				break;
				}
		}
		if (getmission!=null) {
			return getmission;
		}
		return null;
	}

	private void onClick4AutoWalk(View theView, int id) {
		if(World.map==null){
			return ;
		}
		if(World.myPlayer==null){
			return ;
		}
		int teleport_id = 0;
		if (World.map.mapID > 100000) {
			return;
		} else {
			if (id + 1 > MISSION_ID.size()) {
				return;
			}
			try{
			teleport_id = MISSION_ID.get(id);
			Mission mission = null;
			Selfmission sMission = null;
			sMission = reqmission.get(teleport_id);
			if (sMission != null) {
				mission = sMission.getMission();
			}
			Mission missionById = getMissionById(teleport_id);
			if (missionById==null) {
				if (mission!=null) {
					MissionCompleteSearchPath(mission);
				}
				
			}else {
				if(teleport_id == missionById.id){
					if (Mission.isMissionCanComplete(missionById, World.myPlayer))
						MissionCompleteSearchPath(missionById);
					else
						MissionSearchPath(missionById);
				}else if(mission!=null){
					MissionCompleteSearchPath(mission);
				}
					}
			}catch (Exception e) {
				Common.log3("mission_t", "MainLayout onClick4AutoWalk:"+e.toString());
			}
	}	
		return;
	}

	
	private void onClickExchange(View ViewContext) {
		String displayMessage = Common.getText(R.string.EXCHANGE_TIPS);
		int materialCount = 0;
		MessageTableMix tempMessageTableMix = MessageTableMix.getNormalView(
				context, (short) 287,
				Common.getText(R.string.TIPS)
				, displayMessage, materialCount, 
				new String[] { 
				Common.getText(R.string.BUY_EXCHANGE_TICKET),
				Common.getText(R.string.ENTER_TO_EXCHANGE) });
		if (tempMessageTableMix != null) {
			Message m = MainView.addHandler.obtainMessage(
					38, tempMessageTableMix);
			tempMessageTableMix.setListener(MainActivity.mainView);
			MainView.addHandler.sendMessage(m);
		}
	}

	
	private void onClick4MiniMissionTap(View ViewContext) {
		Common.play(1,0);
		if (MainView.isminitap) {
			contentView.setVisibility(View.INVISIBLE);
			bg_tap.setVisibility(View.INVISIBLE);
			bg_top.setVisibility(View.INVISIBLE);
			dailymarkView.setVisibility(View.INVISIBLE);
			entermission.setVisibility(View.INVISIBLE);
			bg_bottom.setVisibility(View.INVISIBLE);
			bg_tap_close.setVisibility(View.VISIBLE);
			refreshfinger();
			
		} else {
			contentView.setVisibility(View.VISIBLE);
			bg_tap.setVisibility(View.VISIBLE);
			bg_top.setVisibility(View.VISIBLE);
			if (Daily_Marking==1) {
				if (!World.isTutorialDoing()) {
					dailymarkView.setVisibility(View.VISIBLE);
					
				}
			}
			
			entermission.setVisibility(View.VISIBLE);
			bg_bottom.setVisibility(View.VISIBLE);
			bg_tap_close.setVisibility(View.INVISIBLE);
			istapteach=true;
			refreshfinger();
		}
		MainView.isminitap = !MainView.isminitap;

	}

	private void onClick4MoreMenuView(View ViewContext) {
		Common.play(1,0);
		if (!MainView.ismoreMenu) {
			moreMenuText.setText(Common.getText(R.string.HIDDEN));
			menuView2.setVisibility(View.VISIBLE);
			logoutView.setVisibility(View.VISIBLE);
			logoutText.setVisibility(View.VISIBLE);
			actionView.setVisibility(View.VISIBLE);
			actionText.setVisibility(View.VISIBLE);
			backCityView.setVisibility(View.VISIBLE);
			backCityText.setVisibility(View.VISIBLE);
			refreshView.setVisibility(View.VISIBLE);
			refreshText.setVisibility(View.VISIBLE);
			settingView.setVisibility(View.VISIBLE);
			settingText.setVisibility(View.VISIBLE);
		} else {
			moreMenuText.setText(Common.getText(R.string.MORE));
			menuView2.setVisibility(View.INVISIBLE);
			logoutView.setVisibility(View.INVISIBLE);
			logoutText.setVisibility(View.INVISIBLE);
			actionView.setVisibility(View.INVISIBLE);
			actionText.setVisibility(View.INVISIBLE);
			backCityView.setVisibility(View.INVISIBLE);
			backCityText.setVisibility(View.INVISIBLE);
			refreshView.setVisibility(View.INVISIBLE);
			refreshText.setVisibility(View.INVISIBLE);
			settingView.setVisibility(View.INVISIBLE);
			settingText.setVisibility(View.INVISIBLE);
		}
		MainView.ismoreMenu = !MainView.ismoreMenu;

	}
	public  void onClick4TapTool() {
		isshowtool = !isshowtool;
		if (isshowtool) {
			bagbg = null;
			bagbg = new StateListDrawable();
			bagbg.addState(android.view.View.PRESSED_ENABLED_STATE_SET,
					getResources().getDrawable(
							R.drawable.ipad_icon_bg_34_2));
			bagbg.addState(android.view.View.ENABLED_STATE_SET,
					getResources().getDrawable(
							R.drawable.ipad_icon_bg_34_1));
			toolView.setBackgroundDrawable(bagbg);
			toolView.invalidate();
			
			systemInfoView.setVisibility(View.VISIBLE);
			itemView.setVisibility(View.VISIBLE);
			itemText.setVisibility(View.VISIBLE);
			logininfoText.setVisibility(View.VISIBLE);
			nearbyPlayerView.setVisibility(View.VISIBLE);
			nearbyPlayerText.setVisibility(View.VISIBLE);
			
			CapturingView.setVisibility(View.VISIBLE);
			CapturingText.setVisibility(View.VISIBLE);
		} else {
			bagbg = null;
			bagbg = new StateListDrawable();
			bagbg.addState(android.view.View.PRESSED_ENABLED_STATE_SET,
					getResources().getDrawable(
							R.drawable.ipad_icon_bg_33_2));
			bagbg.addState(android.view.View.ENABLED_STATE_SET, getResources()
					.getDrawable(R.drawable.ipad_icon_bg_33_1));
			toolView.setBackgroundDrawable(bagbg);
			toolView.invalidate();
			
			systemInfoView.setVisibility(View.INVISIBLE);
			itemView.setVisibility(View.INVISIBLE);
			itemText.setVisibility(View.INVISIBLE);
			logininfoText.setVisibility(View.INVISIBLE);
			nearbyPlayerView.setVisibility(View.INVISIBLE);
			nearbyPlayerText.setVisibility(View.INVISIBLE);
		
			CapturingView.setVisibility(View.INVISIBLE);
			CapturingText.setVisibility(View.INVISIBLE);
		}
		Common.saveSystem();
		

	
	}

}
