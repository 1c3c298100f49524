package caltetec.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Message;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.alteto.quick.MainActivity;
import com.lantenor.empire.utility.RClassReader;
import java.util.Vector;

import caltetec.android.aniObject.GameSprite;
import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.Model;
import caltetec.android.main.Player;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

public class MainLayout extends MMO2LayOut {

	Context context;
	MainLayoutOnClickListener onClickListener;
	private AbsoluteLayout.LayoutParams params = null;

	ImageView topBarView, playProView, playerHeadView, bagView, changeplayerdataView;
	public ImageView markView;
	Bitmap playerHeadmap;
	Matrix matrix;
	BorderTextView lvView;
	ImageView hpView, mpView, expView;
	ImageView[] bgTeamIgv, headTeamIgv, teamleaderTeamIgv;
	public ImageView petHungerView;
	public static final int TOP_BAR_VIEW_HEIGHT = ViewDraw.SCREEN_WIDTH * 44 / 320;
	public static byte Achievement_Marking = 0;
	StateListDrawable bagbg, playProbg, petProbg;
	public static Vector teamPlayer = new Vector();
	private Paint alphaPaint = null;

	public void initTop() {
		if (World.isSpannedArena) {
			alphaPaint = new Paint();
			alphaPaint.setAlpha(150);
		}

		//top bar
		topBarView = new ImageView(context);
		topBarView.setImageResource(RClassReader.drawable.bg_bar_4);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH, TOP_BAR_VIEW_HEIGHT, 0, 0);

		addView(topBarView, params);


// pro button
		playProView = new ImageView(context);
		playProbg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(RClassReader.drawable.player_1_2));
		playProbg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(RClassReader.drawable.player_1_1));
		playProView.setBackgroundDrawable(playProbg);
		playProView.setId(55555);
		playProView.setOnClickListener(onClickListener);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 131 / 320, ViewDraw.SCREEN_WIDTH * 40 / 320, ViewDraw.SCREEN_WIDTH * 3 / 320, ViewDraw.SCREEN_WIDTH * 4 / 320);
		addView(playProView, params);

		if (World.myPlayer == null) {
			return;
		}

		//play head
		if (playerHeadmap == null) {
			if (World.myPlayer == null) {
				return;
			}
			if (GameSprite.getHeadImage(World.myPlayer.playerSprite) == null) {
				return;
			}
			playerHeadmap = GameSprite.getHeadImage(World.myPlayer.playerSprite).getBitmap();
			matrix.postScale(-1, 1);
			playerHeadmap = Bitmap.createBitmap(playerHeadmap, 0, 0, playerHeadmap.getWidth(), playerHeadmap.getHeight(), matrix, true);
		}

		playerHeadView = new ImageView(context);
		BitmapDrawable headMap = new BitmapDrawable(playerHeadmap);
		playerHeadView.setImageDrawable(headMap);
		params = new AbsoluteLayout.LayoutParams(playerHeadmap.getWidth() * ViewDraw.SCREEN_WIDTH / 320, playerHeadmap.getHeight() * ViewDraw.SCREEN_WIDTH / 320, ViewDraw.SCREEN_WIDTH * 12 / 320, ViewDraw.SCREEN_WIDTH * 10 / 320);
		addView(playerHeadView, params);

		//level
		lvView = new BorderTextView(context, 3, 0, 0x0ff6ff);
		lvView.setText("\u7b49\u7ea7" + ((Player) World.myPlayer).level);
		lvView.setTextSize(Common.PAINT_TEXT_SIZE_13);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 12 / 320, ViewDraw.SCREEN_WIDTH * 28 / 320);
		addView(lvView, params);

		//ex, hp, mp
		int expPercent = 0;
		if (World.myPlayer.get((byte) 80) != 0)
			expPercent = 100 * World.myPlayer.get((byte) 11) / World.myPlayer.get((byte) 80);
		int hpPercent = 0;
		if (World.myPlayer.get((byte) 2) != 0)
			hpPercent = 100 * World.myPlayer.get((byte) 0) / World.myPlayer.get((byte) 2);
		int mpPercent = 0;
		if (World.myPlayer.get((byte) 3) != 0)
			mpPercent = 100 * World.myPlayer.get((byte) 1) / World.myPlayer.get((byte) 3);
		int expWidth = expPercent * 62 / 100;
		int hpWidth = hpPercent * 55 / 100;
		int mpWidth = mpPercent * 55 / 100;
		expView = new ImageView(context);
		expView.setImageResource(RClassReader.drawable.exp_1);
		expView.setScaleType(ImageView.ScaleType.FIT_XY);
		params = new AbsoluteLayout.LayoutParams(expWidth * ViewDraw.SCREEN_WIDTH / 320, ViewDraw.SCREEN_WIDTH * 6 / 320, ViewDraw.SCREEN_WIDTH * 68 / 320, ViewDraw.SCREEN_WIDTH * 9 / 320);
		addView(expView, params);
		hpView = new ImageView(context);
		hpView.setImageResource(RClassReader.drawable.hp_1);
		hpView.setScaleType(ImageView.ScaleType.FIT_XY);
		params = new AbsoluteLayout.LayoutParams(hpWidth * ViewDraw.SCREEN_WIDTH / 320, ViewDraw.SCREEN_WIDTH * 6 / 320, ViewDraw.SCREEN_WIDTH * 66 / 320, ViewDraw.SCREEN_WIDTH * 20 / 320);
		addView(hpView, params);
		mpView = new ImageView(context);
		mpView.setImageResource(RClassReader.drawable.mp_1);
		mpView.setScaleType(ImageView.ScaleType.FIT_XY);
		params = new AbsoluteLayout.LayoutParams(mpWidth * ViewDraw.SCREEN_WIDTH / 320, ViewDraw.SCREEN_WIDTH * 6 / 320, ViewDraw.SCREEN_WIDTH * 64 / 320, ViewDraw.SCREEN_WIDTH * 31 / 320);
		addView(mpView, params);

		Player playerPet = (Player) ((Player) World.myPlayer).pet;
		if (playerPet != null) {
			ImageView petView = new ImageView(context);
			petProbg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(RClassReader.drawable.player_1_2));
			petProbg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(RClassReader.drawable.player_1_1));
			petView.setBackgroundDrawable(petProbg);
			petView.setId(22222);
			petView.setOnClickListener(onClickListener);
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 131 / 320, ViewDraw.SCREEN_WIDTH * 40 / 320, ViewDraw.SCREEN_WIDTH * 158 / 320, ViewDraw.SCREEN_WIDTH * 4 / 320);
			addView(petView, params);
			ImageView petHead = new ImageView(context);
			if (!playerPet.isDead() && playerPet.age <= Player.getMaxAge(playerPet.grade) && ((Player) World.myPlayer).level >= ((Model) ((Player) World.myPlayer).pet).level) {
				petHead.setBackgroundResource(RClassReader.drawable.pet_head1);
			} else {
				petHead.setBackgroundResource(RClassReader.drawable.pet_head2);
			}
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 25 / 320, ViewDraw.SCREEN_WIDTH * 25 / 320, ViewDraw.SCREEN_WIDTH * 167 / 320, ViewDraw.SCREEN_WIDTH * 10 / 320);
			addView(petHead, params);


			petHungerView = new ImageView(context);
			petHungerView.setBackgroundResource(RClassReader.drawable.icon_pet_hunger);
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 25 / 320, ViewDraw.SCREEN_WIDTH * 25 / 320, ViewDraw.SCREEN_WIDTH * 175 / 320, ViewDraw.SCREEN_WIDTH * 5 / 320);

            if (((Player)playerPet).hunger == 0) {
                petHungerView.setVisibility(View.VISIBLE);
            } else {
                petHungerView.setVisibility(View.INVISIBLE);
            }

			addView(petHungerView, params);

			BorderTextView petLvView = new BorderTextView(context, 3, 0, 0x0ff6ff);
			byte petLv = ((Player) ((Player) World.myPlayer).pet).level;
			petLvView.setText("\u7b49\u7ea7 " + petLv);
			petLvView.setTextSize(Common.PAINT_TEXT_SIZE_13);
			params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 167 / 320, ViewDraw.SCREEN_WIDTH * 28 / 320);
			addView(petLvView, params);

			// a pet attribute with no maximum falls back to the player's percentage
			int petPercent = 0;
			if (playerPet.get((byte) 80) != 0)
				petPercent = 100 * playerPet.get((byte) 11) / playerPet.get((byte) 80);
			else {
				petPercent = expPercent;
			}
			int pethpPercent = 0;
			if (playerPet.get((byte) 2) != 0)
				pethpPercent = 100 * playerPet.get((byte) 0) / playerPet.get((byte) 2);
			else {
				pethpPercent = hpPercent;
			}
			int petmpPercent = 0;
			if (playerPet.get((byte) 3) != 0)
				petmpPercent = 100 * playerPet.get((byte) 1) / playerPet.get((byte) 3);
			else {
				petmpPercent = mpPercent;
			}

			int petExpWidth = petPercent * 62 / 100;
			int petHpWidth = pethpPercent * 55 / 100;
			int petMpWidth = petmpPercent * 55 / 100;
			ImageView petEnew = new ImageView(context);
			petEnew.setImageResource(RClassReader.drawable.exp_1);
			petEnew.setScaleType(ImageView.ScaleType.FIT_XY);
			params = new AbsoluteLayout.LayoutParams(petExpWidth * ViewDraw.SCREEN_WIDTH / 320, ViewDraw.SCREEN_WIDTH * 6 / 320, ViewDraw.SCREEN_WIDTH * 223 / 320, ViewDraw.SCREEN_WIDTH * 9 / 320);
			addView(petEnew, params);
			ImageView petHphv = new ImageView(context);
			petHphv.setImageResource(RClassReader.drawable.hp_1);
			petHphv.setScaleType(ImageView.ScaleType.FIT_XY);
			params = new AbsoluteLayout.LayoutParams(petHpWidth * ViewDraw.SCREEN_WIDTH / 320, ViewDraw.SCREEN_WIDTH * 6 / 320, ViewDraw.SCREEN_WIDTH * 221 / 320, ViewDraw.SCREEN_WIDTH * 20 / 320);
			addView(petHphv, params);
			ImageView petMpmv = new ImageView(context);
			petMpmv.setImageResource(RClassReader.drawable.mp_1);
			petMpmv.setScaleType(ImageView.ScaleType.FIT_XY);
			params = new AbsoluteLayout.LayoutParams(petMpWidth * ViewDraw.SCREEN_WIDTH / 320, ViewDraw.SCREEN_WIDTH * 6 / 320, ViewDraw.SCREEN_WIDTH * 219 / 320, ViewDraw.SCREEN_WIDTH * 31 / 320);
			addView(petMpmv, params);
		}

		markView = new ImageView(context);
		markView.setBackgroundResource(RClassReader.drawable.e7);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 18 / 320, ViewDraw.SCREEN_WIDTH * 18 / 320, ViewDraw.SCREEN_WIDTH * 23 / 320, ViewDraw.SCREEN_WIDTH * 0 / 320);
		if (Achievement_Marking == 1 && !World.isTutorialDoing()) {
			markView.setVisibility(View.VISIBLE);
		} else {
			markView.setVisibility(View.INVISIBLE);
		}
		addView(markView, params);

		//button
		//bag
		bagView = new ImageView(context);
		bagbg = new StateListDrawable();
		bagbg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(RClassReader.drawable.icon_1_2));
		bagbg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(RClassReader.drawable.icon_1));
		bagView.setBackgroundDrawable(bagbg);
		bagView.setId(3);
		bagView.setOnClickListener(onClickListener);

		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 30 / 320, ViewDraw.SCREEN_WIDTH * 29 / 320, ViewDraw.SCREEN_WIDTH * 130 / 320, ViewDraw.SCREEN_WIDTH * 10 / 320);
		addView(bagView, params);


		//change play data
		ImageView playerDataView = new ImageView(context);
		StateListDrawable dataBg = new StateListDrawable();
		dataBg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(RClassReader.drawable.icon_2_2));
		dataBg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(RClassReader.drawable.icon_2));
		playerDataView.setBackgroundDrawable(dataBg);
		playerDataView.setId(4);
		playerDataView.setOnClickListener(onClickListener);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 30 / 320, ViewDraw.SCREEN_WIDTH * 29 / 320, ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH * 35 / 320, ViewDraw.SCREEN_WIDTH * 10 / 320);
		if (World.isSpannedArena) {
			playerDataView.setClickable(false);
			playerDataView.getBackground().setAlpha(150);
		}
		addView(playerDataView, params);
	}


	public void initTeamBtn() {

		bgTeamIgv = new ImageView[4];
		headTeamIgv = new ImageView[4];
		teamleaderTeamIgv = new ImageView[4];
		int x = 50;
		for (int i = 0; i < 4; i++) {
			bgTeamIgv[i] = new ImageView(context);
			StateListDrawable bg = new StateListDrawable();
			bg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(RClassReader.drawable.icon_bg_1));
			bg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(RClassReader.drawable.icon_bg_2));
			bgTeamIgv[i].setImageDrawable(bg);
			bgTeamIgv[i].setId(i);
			bgTeamIgv[i].setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {//选   择  队  伍 点   击
					int i = view.getId();
					if (i < 0 || i >= teamPlayer.size()) {
						return;
					} else {//显示成员tableview

						Model role;
						role = (Model) teamPlayer.elementAt(view.getId());

						if (role == null) {
							return;
						}
						Vector teamRole = new Vector();
						if (World.myPlayer.leader == World.myPlayer) {
							teamRole.addElement(AndroidText.TEXT_KICKOUT);
						} else {
							teamRole.addElement(AndroidText.TEXT_GO_AWAY);
						}
						teamRole.addElement(Common.getText(RClassReader.string.VIEW_INFO));
						if (World.myPlayer.leader == World.myPlayer) {
							teamRole.addElement(AndroidText.TEXT_TRANSFER);
						}
						String arr[] = new String[teamRole.size()];
						teamRole.copyInto(arr);
						TableView tableView = TableView.createTable(context, (short) 535, arr, true, role.name, null);
						tableView.setObj(role);
						if (tableView != null) {
							tableView.setListener(MainActivity.mainView);
							Message msg = MainView.addHandler.obtainMessage(50, tableView);
							MainView.addHandler.sendMessage(msg);
						}
					}
				}
			});
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 36 / 320, ViewDraw.SCREEN_WIDTH * 36 / 320, ViewDraw.SCREEN_WIDTH * 10 / 320, ViewDraw.SCREEN_WIDTH * (x * i + 100) / 320);
			addView(bgTeamIgv[i], params);
			bgTeamIgv[i].setVisibility(View.INVISIBLE);

			headTeamIgv[i] = new ImageView(context);
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 22 / 320, ViewDraw.SCREEN_WIDTH * 26 / 320, ViewDraw.SCREEN_WIDTH * 17 / 320, ViewDraw.SCREEN_WIDTH * (x * i + 107) / 320);
			addView(headTeamIgv[i], params);
			headTeamIgv[i].setVisibility(View.INVISIBLE);
			teamleaderTeamIgv[i] = new ImageView(context);
			teamleaderTeamIgv[i].setBackgroundResource(RClassReader.drawable.icon_bg_1_flag);
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 13 / 320, ViewDraw.SCREEN_WIDTH * 15 / 320, ViewDraw.SCREEN_WIDTH * 33 / 320, ViewDraw.SCREEN_WIDTH * (x * i + 121) / 320);
			addView(teamleaderTeamIgv[i], params);
			teamleaderTeamIgv[i].setVisibility(View.INVISIBLE);
		}
		refreshTeamBtn();
	}


	public void refreshChangeBtn() {
		changeplayerdataView.setVisibility(View.VISIBLE);
	}

}
