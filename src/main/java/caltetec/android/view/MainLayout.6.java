package caltetec.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.alteto.quick.MainActivity;
import com.alteto.quick.R;

import java.util.Enumeration;
import java.util.Vector;
import caltetec.android.main.Common;
import caltetec.android.main.Control;
import caltetec.android.main.MainView;
import caltetec.android.main.Model;
import caltetec.android.main.Player;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

/**
 * 显示在主画面的菜单
 * 
 */
public class MainLayout extends MMO2LayOut {

	public static boolean isshowtool = true;
	public static byte Achievement_Marking = 0;

	public static boolean isCompleteTeleport = false;
	public static boolean istapteach = false;

	/** MainView放入layout的各种按钮 */
	public ImageView markView;
	public ImageView petHungerView;
	public ImageView chatView;
	ImageView mailView;
	MainLayoutOnClickListener onClickListener;
	public static AnimationDrawable chatAnimation;

	private AbsoluteLayout.LayoutParams params = null;
	Context context;

	public static final int FINGER_WIDTH = ViewDraw.SCREEN_WIDTH * 64 / 320;
	public static final int FINGER_HEIGHT = ViewDraw.SCREEN_WIDTH * 52 / 320;
	public static final int FINGER_OFFSETY = ViewDraw.SCREEN_WIDTH * 16 / 320;

	ImageView invView;

	ImageView missionView;

	ImageView bagView;

	ImageView systemInfoView;

	ImageView repireView;

	public StateListDrawable chatbg;
	StateListDrawable mailbg;

	ImageView floatMailView;

	public View viewFinger;

	public void initLoginTipsButton() {
		if (World.myPlayer == null) {
			return;
		}

		systemInfoView = new ImageView(context);
		systemInfoView.setImageResource(R.drawable.mainlayout_button_bg);
		systemInfoView.setId(21);
		if (!World.isSpannedArena) {
			systemInfoView.setOnClickListener(onClickListener);
		}

		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 44 / 320,
				ViewDraw.SCREEN_WIDTH * 33 / 320,
				ViewDraw.SCREEN_WIDTH * 30 / 320, ViewDraw.SCREEN_WIDTH * 50
						/ 320);
		if (isshowtool) {
			systemInfoView.setVisibility(ImageView.VISIBLE);
		} else {
			systemInfoView.setVisibility(ImageView.INVISIBLE);
		}
		this.addView(systemInfoView, params);
	}

	public void initMissionButton() {
		if (missionView != null && missionView.getParent() != null) {
			missionView.setImageResource(R.drawable.mainlayout_button_bg);
			missionView.setClickable(true);
		} else {
			missionView = new ImageView(context);
			missionView.setImageResource(R.drawable.mainlayout_button_bg);
			missionView.setId(22);
			missionView.setOnClickListener(onClickListener);

			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH
					* 44 / 320, ViewDraw.SCREEN_WIDTH * 33 / 320,
					ViewDraw.SCREEN_WIDTH * 44 / 320,
					ViewDraw.SCREEN_WIDTH * 50 / 320);
		}
	}

	public void initMailButton() {
		if (World.hasNewMail) {
			if (floatMailView != null && floatMailView.getParent() != null) {
				floatMailView.setClickable(true);
			} else {
				floatMailView = new ImageView(context);
				floatMailView.setImageResource(R.drawable.mail_status_00);
				floatMailView.setId(25);
				floatMailView.setOnClickListener(onClickListener);

				params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH
						* 44 / 320, ViewDraw.SCREEN_WIDTH * 33 / 320,
						ViewDraw.SCREEN_WIDTH * 165 / 320,
						ViewDraw.SCREEN_WIDTH * 50 / 320);
				this.addView(floatMailView, params);
			}
		} else {
			if (floatMailView != null && floatMailView.getParent() != null) {
				floatMailView.setClickable(false);
			}
		}
	}

	public void initrepireButton() {
		if ((World.playerStatusFlag & 2) != 0) {
			if (repireView != null && repireView.getParent() != null) {
				repireView.setClickable(true);
			} else {
				repireView = new ImageView(context);
				repireView.setId(43);
				repireView.setOnClickListener(onClickListener);

				params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH
						* 44 / 320, ViewDraw.SCREEN_WIDTH * 33 / 320,
						ViewDraw.SCREEN_WIDTH * 195 / 320,
						ViewDraw.SCREEN_WIDTH * 50 / 320);
				this.addView(repireView, params);
			}
		} else {
			if (repireView != null && repireView.getParent() != null) {
				repireView.setClickable(false);
			}
		}
	}
	
	public void initGuildfingerview(){
		if(!MainView.isminitap){
			return;
		}
		if(!MainView.isguildfingershow){
			return;
		}
		
		final int finger_pos_x = ViewDraw.SCREEN_WIDTH*265/320;
		final int finger_pos_y = ViewDraw.SCREEN_HEIGHT/4 + ViewDraw.SCREEN_WIDTH*55/320;
		final int finger_width = ViewDraw.SCREEN_WIDTH * 15/320;
		final int finger_height = ViewDraw.SCREEN_WIDTH * 30/320;
		params = new AbsoluteLayout.LayoutParams(
				FINGER_WIDTH,
				FINGER_HEIGHT,
				finger_pos_x - ViewDraw.SCREEN_WIDTH*50/320, 
				finger_pos_y + finger_height/2 - FINGER_OFFSETY
				);
		AnimationDrawable anim = null;
		Bitmap []bas=new Bitmap[9];
		bas[0]=Common.convert(ViewDraw.readBitMap(this.context, R.drawable.finger01));
		bas[1]=Common.convert(ViewDraw.readBitMap(this.context, R.drawable.finger02));
		bas[2]=Common.convert(ViewDraw.readBitMap(this.context, R.drawable.finger01));
		bas[3]=Common.convert(ViewDraw.readBitMap(this.context, R.drawable.finger02));
		bas[4]=Common.convert(ViewDraw.readBitMap(this.context, R.drawable.finger01));
		bas[5]=Common.convert(ViewDraw.readBitMap(this.context, R.drawable.finger02));
		bas[6]=Common.convert(ViewDraw.readBitMap(this.context, R.drawable.finger03));
		bas[7]=Common.convert(ViewDraw.readBitMap(this.context, R.drawable.finger04));
		bas[8]=Common.convert(ViewDraw.readBitMap(this.context, R.drawable.finger05));

		anim = GifView_MMO2.makeAnimation(context,
				bas, new int[]{200,
				200, 200, 200, 200, 200, 50,
				50, 2000}, true);
		this.viewFinger = new View(this.context);
		viewFinger.setBackgroundDrawable(anim);
		final AnimationDrawable anim1 = anim;
		viewFinger.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				if (anim1 != null) {
					anim1.start();
				}

			}
		});

		this.addView(viewFinger, params);
	}
	
	public void initfingerview(){
		if(World.myPlayer==null)
			return;
		if(World.isTutorialDoing()){
			return;
		}
		if (((Player) (World.myPlayer)).level < 2 || ((Player) (World.myPlayer)).level > 39) {
			return;
		}
		if(MainView.isminitap){
			return;
		}
		if(MainLayout.istapteach){
			return;
		}
		final int finger_pos_x = ViewDraw.SCREEN_WIDTH*305/320;
		final int finger_pos_y = ViewDraw.SCREEN_HEIGHT/4 + ViewDraw.SCREEN_WIDTH*10/320 + ViewDraw.SCREEN_WIDTH * 33/320;
		final int finger_width = ViewDraw.SCREEN_WIDTH * 15/320;
		final int finger_height = ViewDraw.SCREEN_WIDTH * 30/320;
		params = new AbsoluteLayout.LayoutParams(
				FINGER_WIDTH,
				FINGER_HEIGHT,
				finger_pos_x - ViewDraw.SCREEN_WIDTH*50/320, 
				finger_pos_y + finger_height/2 - FINGER_OFFSETY
				);
		AnimationDrawable anim = null;
		Bitmap []bas=new Bitmap[9];
		int []aps=new int[9];
		aps[0]=200;
		aps[1]=200;
		aps[2]=200;
		aps[3]=200;
		aps[4]=200;
		aps[5]=200;
		aps[6]=50;
		aps[7]=50;
		aps[8]=2000;
		bas[0]=Common.convert(ViewDraw.readBitMap(this.context, R.drawable.finger01));
		bas[1]=Common.convert(ViewDraw.readBitMap(this.context, R.drawable.finger02));
		bas[2]=Common.convert(ViewDraw.readBitMap(this.context, R.drawable.finger01));
		bas[3]=Common.convert(ViewDraw.readBitMap(this.context, R.drawable.finger02));
		bas[4]=Common.convert(ViewDraw.readBitMap(this.context, R.drawable.finger01));
		bas[5]=Common.convert(ViewDraw.readBitMap(this.context, R.drawable.finger02));
		bas[6]=Common.convert(ViewDraw.readBitMap(this.context, R.drawable.finger03));
		bas[7]=Common.convert(ViewDraw.readBitMap(this.context, R.drawable.finger04));
		bas[8]=Common.convert(ViewDraw.readBitMap(this.context, R.drawable.finger05));
		
		anim = GifView_MMO2.makeAnimation(context,
				bas, aps, true);
		this.viewFinger = new View(this.context);
		viewFinger.setBackgroundDrawable(anim);
		final AnimationDrawable anim1 = anim;
		viewFinger.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				if (anim1 != null) {
					anim1.start();
				}

			}
		});

		this.addView(viewFinger, params);
	}

	public void refreshfinger() {

		if (this.viewFinger != null) {
			this.viewFinger.setVisibility(View.GONE);
			this.removeView(viewFinger);
		}
	}

	public void initInvButton() {
		if (Control.reqList.size() <= 0 && !isCompleteTeleport) {
			if (invView != null && invView.getParent() != null) {
				invView.setClickable(false);
			}
		} else if (invView != null && invView.getParent() != null) {
			invView.setClickable(true);
		} else {
			invView = new ImageView(context);
			invView.setImageResource(R.drawable.mainlayout_button_bg);
			invView.setId(23);
			invView.setOnClickListener(onClickListener);

			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH
					* 44 / 320, ViewDraw.SCREEN_WIDTH * 33 / 320,
					ViewDraw.SCREEN_WIDTH * 216 / 320,
					ViewDraw.SCREEN_WIDTH * 50 / 320);
			this.addView(invView, params);
		}
	}

	public void refreshBagIcon() {
		if (bagView != null) {
			if (ViewDraw.isMotion == 0) {
				bagView.setBackgroundResource(R.drawable.icon_1);
			} else {
				bagView.setBackgroundResource(R.drawable.icon_1_2);
			}
		}
	}

	public void refreshmailbtn() {
		if (mailView != null) {
			if (World.hasNewMail) {
				mailbg = null;
				mailbg = new StateListDrawable();
				mailbg.addState(View.PRESSED_ENABLED_STATE_SET,
						getResources()
								.getDrawable(R.drawable.battle_icon_32_2));
				mailbg.addState(View.ENABLED_STATE_SET, getResources()
						.getDrawable(R.drawable.battle_icon_32_1));
				mailView.setBackgroundDrawable(mailbg);
				mailView.invalidate();

				Common.log3("3.7", "has mail");
			} else {
				mailbg = null;
				mailbg = new StateListDrawable();
				mailbg.addState(View.PRESSED_ENABLED_STATE_SET,
						getResources()
								.getDrawable(R.drawable.battle_icon_29_2));
				mailbg.addState(View.ENABLED_STATE_SET, getResources()
						.getDrawable(R.drawable.battle_icon_29_1));
				mailView.setBackgroundDrawable(mailbg);
				mailView.invalidate();

				Common.log3("3.7", "no mail");
			}

		}
	}

	public void refreshchatbtn() {
		if (chatView != null) {
			if (MainView.ishavechat) {
				chatView.setBackgroundResource(R.anim.chat_ani);
				if (chatAnimation != null) {
					chatAnimation.stop();
					chatAnimation = null;
				}
				chatAnimation = (AnimationDrawable) chatView.getBackground();
				params = new AbsoluteLayout.LayoutParams(
						ViewDraw.SCREEN_WIDTH * 47 / 320,
						ViewDraw.SCREEN_WIDTH * 50 / 320,
						ViewDraw.SCREEN_WIDTH * 5 / 320,
						ViewDraw.SCREEN_HEIGHT
								- (ViewDraw.SCREEN_WIDTH * 53 / 320));
				chatView.setLayoutParams(params);
				chatView.invalidate();

				if (chatAnimation != null) {
					chatAnimation.start();
				} else {
					Common.log3("3.7", "chatAnimation null");
				}

				Common.log3("3.7", "have chat");

			} else {

				chatbg.addState(View.PRESSED_ENABLED_STATE_SET,
						getResources().getDrawable(R.drawable.battle_icon_18_2));
				chatbg.addState(View.ENABLED_STATE_SET,
						getResources().getDrawable(R.drawable.battle_icon_18_1));
				chatView.setBackgroundDrawable(chatbg);
				params = new AbsoluteLayout.LayoutParams(
						ViewDraw.SCREEN_WIDTH * 47 / 320,
						ViewDraw.SCREEN_WIDTH * 33 / 320,
						ViewDraw.SCREEN_WIDTH * 5 / 320,
						ViewDraw.SCREEN_HEIGHT
								- (ViewDraw.SCREEN_WIDTH * 37 / 320));
				chatView.setLayoutParams(params);
				chatView.invalidate();

				Common.log3("3.7", "no chat");

			}

		}

	}

	public void refreshmarkingbtn() {

		if (markView != null) {
			if (Achievement_Marking == 1 && !World.isTutorialDoing()) {
				markView.setVisibility(ImageView.VISIBLE);
			} else {
				markView.setVisibility(ImageView.INVISIBLE);
			}
		}

	}

	public void refreshpethunger() {
		if (petHungerView != null) {
			if (World.myPlayer == null)
				return;
			Player pet = (Player) (((Player) (World.myPlayer)).pet);
			if (pet != null) {
				if (pet.hunger == 0) {
					petHungerView.setVisibility(ImageView.VISIBLE);
				} else if (pet.hunger != 0) {
					petHungerView.setVisibility(ImageView.INVISIBLE);
				}
			}
		}
	}

	public void removeButton(int index) {
		if (index == 0) {
			if (systemInfoView != null) {
				systemInfoView.setClickable(false);
			}
		}
	}

	public void hideKeyBoard() {
		InputMethodManager imm = (InputMethodManager) MainActivity.mainActivity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (MainActivity.mainActivity.getCurrentFocus() != null
				&& MainActivity.mainActivity.getCurrentFocus().getWindowToken() != null)
			imm.hideSoftInputFromWindow(MainActivity.mainActivity
					.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
	}

	// 组队
	public static Vector teamPlayer = new Vector();
	
	@Override
	public void logic() {
		// 组队
		if(World.myPlayer != null && World.myPlayer.leader != null) { // 有队伍
				
				Vector vector = new Vector();
				Enumeration enumeration3 = World.allModel.elements();
				while (enumeration3.hasMoreElements()) {
					Model model = (Model) enumeration3.nextElement();
					if (model.leader == World.myPlayer.leader) {
						if (model.id != ((Player) (World.myPlayer)).id)
							vector.add(model);
					}
				}
				if (vector.size() != teamPlayer.size()) {
					teamPlayer.removeAllElements();
					for (int i = 0; i < vector.size(); i++) {
						teamPlayer.add(vector.elementAt(i));
					}
					MainView.updateMainLayoutHandler.sendEmptyMessage(4);
				}
			} else { // 无队伍
				if(teamPlayer.size() > 0) {
					teamPlayer.removeAllElements();
					MainView.updateMainLayoutHandler.sendEmptyMessage(4);
				}
			}
		}
	
	@Override
	public void drawLayout(Canvas canvas, int x, int y, Paint paint) {
		drawPlayerStatusInfo(canvas, paint);
	}

}
