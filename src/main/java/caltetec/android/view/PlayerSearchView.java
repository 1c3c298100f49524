/*
 * Builds a player search panel of seven single-choice option groups and sends a player browse
 * request built from the chosen options. The constructor runs init, which places all labels and
 * choice images at fixed coordinates and wires each choice so that a tap plays a sound, marks that
 * choice as the group's only selected one, and records its option value in the static
 * Common.searchIndex array. A newly built panel reads Common.searchIndex to restore each group's
 * marked choice, so it shows the choices recorded by earlier panels. The search button turns the
 * whole array into one flag through Common.getSearchFlag and hands a first-page request to World
 * for sending.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alteto.quick.R;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

/**
 * 搜索好友
 */
public class PlayerSearchView extends MMO2LayOut{
	
	//选项组
	private static final byte STATE			= 0;
	/**
	 * Group indexes run from 0 (STATE) to 6 (RACE). Each one picks both a row of imvSet and a slot
	 * of Common.searchIndex, which Common.SEARCH_FLAG is indexed by as well, so changing a number
	 * here moves which stored choice a group reads and writes.
	 */
	private static final byte PHOTO			= 1;
	private static final byte SEX			= 2;
	private static final byte LEVEL			= 3;
	private static final byte JOB			= 4;
	private static final byte NATIONALITY	= 5;
	private static final byte RACE			= 6;
	
	//选项-状态
	private static final byte ONLINE			= 1;
	
	//选项-图片
	private static final byte PHOTO_NO			= 1;
	/**
	 * Every option value in this file equals the position of its ImageView in the group's row of
	 * imvSet. This matters because init passes the stored value straight to Common.setOnlySelect
	 * as an index. For example, PHOTO_HAS is 2 and its image sits at imvSet[PHOTO][2].
	 */
	private static final byte PHOTO_HAS			= 2;

	//选项-性别
	private static final byte SEX_FEMALE		= 1;
	/**
	 * Female is stored as 1 and sits in slot 1, male as 2 in slot 2, and slot 0 is the
	 * no-condition choice.
	 */
	private static final byte SEX_MALE			= 2;
	
	//选项-等级
	private static final byte LEVEL_LESS_10		= 1;
	/**
	 * The four level bands are values 1 to 4 and fill slots 1 to 4 of a five-slot row, with slot 0
	 * left for the no-condition choice.
	 */
	private static final byte LEVEL_10_TO_20	= 2;
	private static final byte LEVEL_20_TO_30	= 3;
	private static final byte LEVEL_GREATER_30	= 4;
	
	//选项-职业
	private static final byte JOB_WARRIOR		= 1;
	/**
	 * The job values are not in the order they are declared. WIZARD is 2 and RANGER is 3, so the
	 * Wizard image goes in slot 2 and the Ranger image in slot 3, even though Ranger is built
	 * first and drawn earlier on the screen.
	 */
	private static final byte JOB_RANGER		= 3;
	private static final byte JOB_WIZARD		= 2;
	private static final byte JOB_HUNTER		= 4;
	private static final byte JOB_SHAMAN		= 5;
	private static final byte JOB_ARTIFICER		= 6;
	
	//选项-国籍
	private static final byte NATIONALITY_NO	= 1;
	/**
	 * Nationality has only two conditions besides no condition, so its row in imvSet has three
	 * slots.
	 */
	private static final byte NATIONALITY_YES	= 2;
	
	//选项-种族
	private static final byte RACE_EAST			= 1;
	/**
	 * The race values 1 to 4 map to slots 1 to 4 of a five-slot row, in the same order the races
	 * are drawn.
	 */
	private static final byte RACE_NORDIC		= 2;
	private static final byte RACE_ATLANTIS		= 3;
	private static final byte RACE_MAYA			= 4;
	
	/**
	 * Value 0 is what every group's leftmost "all" choice stores, and slot 0 of every group row
	 * holds that choice's image.
	 */
	private static final byte NO_CONDITION = 0;
	/**
	 * This is a jagged array with one row per group. Its row lengths for STATE through RACE are 2,
	 * 3, 3, 5, 7, 3 and 5. It stays null until init fills it and is set back to null by clean.
	 */
	private ImageView[][] imvSet = null;
	/**
	 * This equals the number of groups, indexes 0 to 6, and sizes the outer array of imvSet.
	 */
	private static final int SET_NUM = 7;
	
	/**
	 * The parent constructor must finish before init, because init adds every child to this layout
	 * through addView.
	 */
	public PlayerSearchView(Context context, short miWidth) {
		super(context, miWidth);
	
		init(context);
	}
	
	/**
	 * All children are positioned with AbsoluteLayout coordinates. Group headings sit at x=10, and
	 * rows are 33 pixels apart starting at y=80. Each choice label is placed first, and its tick
	 * image goes 28 pixels to the left and 3 pixels higher. For example, the Online label is at
	 * (148, 80) and its image at (120, 77).
	 */
	private void init(Context context){	
		//顶部标题
		TextView tvTitle = new TextView(context);
		tvTitle.setTextSize(14);
		tvTitle.setTextColor(Color.rgb(120, 48, 0));
		tvTitle.setText(AndroidText.TEXT_PLAYERINFO_HIGH_LEVEL + AndroidText.TEXT_SEARCH);
		// The title sits alone at (142, 52), above the first option row at y=80.
		this.addView(tvTitle, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 142, 52));
		
		//状态
		BorderTextView tvStateTip = new BorderTextView(context, 3, 0,  0xffffff);
		tvStateTip.setTextSize(16);
		tvStateTip.setText(AndroidText.TEXT_STATE + ":");
		this.addView(tvStateTip, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 10, 80));
		//图片
		BorderTextView tvPhotoTip = new BorderTextView(context, 3, 0,  0xffffff);
		tvPhotoTip.setTextSize(16);
		tvPhotoTip.setText(AndroidText.TEXT_PHOTO + ":");
		this.addView(tvPhotoTip, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 10, 113));
		//性别
		BorderTextView tvSexTip = new BorderTextView(context, 3, 0,  0xffffff);
		tvSexTip.setTextSize(16);
		tvSexTip.setText(AndroidText.TEXT_SEX + ":");
		this.addView(tvSexTip, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 10, 146));
		//等级
		BorderTextView tvLevelTip = new BorderTextView(context, 3, 0,  0xffffff);
		tvLevelTip.setTextSize(16);
		tvLevelTip.setText(AndroidText.TEXT_LEVEL + ":");
		this.addView(tvLevelTip, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 10, 179));
		//职业
		BorderTextView tvJobTip = new BorderTextView(context, 3, 0,  0xffffff);
		tvJobTip.setTextSize(16);
		tvJobTip.setText(AndroidText.TEXT_JOB);
		// The Job heading is at y=245, not 212, because the Level group uses two rows (179 and
		// 212). In the same way, Race starts at 344 after Job's three rows (245, 278, 311), and
		// Nationality starts at 410 after Race's two rows (344, 377).
		this.addView(tvJobTip, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 10, 245));
		//种族
		BorderTextView tvRaceTip = new BorderTextView(context, 3, 0,  0xffffff);
		tvRaceTip.setTextSize(16);
		tvRaceTip.setText(AndroidText.TEXT_RACE);
		this.addView(tvRaceTip, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 10, 344));
		//国籍
		BorderTextView tvNationalityTip = new BorderTextView(context, 3, 0,  0xffffff);
		tvNationalityTip.setTextSize(16);
		tvNationalityTip.setText(AndroidText.TEXT_NATIONALITY + ":");
		this.addView(tvNationalityTip, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 10, 410));
		
		// The outer array has to exist before any group row is assigned below. Each group then
		// allocates its own row before filling its slots.
		imvSet = new ImageView[SET_NUM][];
		
		//状态-全部
		BorderTextView tvStateAll = new BorderTextView(context, 3, 0,  0xffd88b);
		tvStateAll.setTextSize(16);
		tvStateAll.setText(AndroidText.TEXT_ALL);
		this.addView(tvStateAll, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 80, 80));
		// The state group has only two choices, all (slot 0) and online (slot 1), so its row has
		// just two slots.
		imvSet[STATE] = new ImageView[2];
		StateListDrawable sldChoice5 = new StateListDrawable();
		// A StateListDrawable uses the first state set that matches the view. The
		// selected-and-enabled image must therefore be added before the plain enabled one, or the
		// plain image would match every enabled view and the selection would never show.
		sldChoice5.addState(View.ENABLED_SELECTED_STATE_SET, context.getResources().getDrawable(R.drawable.choice_2_1));
		sldChoice5.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.choice_2));
		// Each choice image gets its own StateListDrawable, because one drawable instance keeps a
		// single current state. A shared instance would make all its views show the same tick.
		imvSet[STATE][0] = new ImageView(context);
		imvSet[STATE][0].setImageDrawable(sldChoice5);
		imvSet[STATE][0].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Every choice handler follows the same three steps: play sound (1, 0), mark this
				// slot as the group's only selection, then store the option value in
				// Common.searchIndex through upDataSet.
				Common.play(1, 0);
				Common.setOnlySelect(0, imvSet[STATE]);
				// Tapping "all" here stores NO_CONDITION, so Common.searchIndex[0] becomes 0.
				upDataSet(STATE, NO_CONDITION);
			}
		});
		this.addView(imvSet[STATE][0], new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 52, 77));
		//状态-在线
		BorderTextView tvStateOnline = new BorderTextView(context, 3, 0,  0xffd88b);
		tvStateOnline.setTextSize(16);
		tvStateOnline.setText(AndroidText.TEXT_ONLINE);
		this.addView(tvStateOnline, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 148, 80));
		StateListDrawable sldChoice6 = new StateListDrawable();
		sldChoice6.addState(View.ENABLED_SELECTED_STATE_SET, context.getResources().getDrawable(R.drawable.choice_2_1));
		sldChoice6.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.choice_2));
		imvSet[STATE][1] = new ImageView(context);
		imvSet[STATE][1].setImageDrawable(sldChoice6);
		imvSet[STATE][1].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(1, imvSet[STATE]);
				// Tapping Online stores ONLINE, so Common.searchIndex[0] becomes 1. The next
				// search then builds its flag from that value.
				upDataSet(STATE, ONLINE);
			}
		});
		this.addView(imvSet[STATE][1], new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 120, 77));
		// The stored value is used as the slot to mark. This call runs only after both state slots
		// hold an ImageView, so a stored value of 0 or 1 finds an image.
		Common.setOnlySelect(Common.searchIndex[STATE], imvSet[STATE]);
		
		//图片-全部
		BorderTextView tvPhotoAll = new BorderTextView(context, 3, 0,  0xffd88b);
		tvPhotoAll.setTextSize(16);
		tvPhotoAll.setText(AndroidText.TEXT_ALL);
		this.addView(tvPhotoAll, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 80, 113));
		StateListDrawable sldChoice7 = new StateListDrawable();
		sldChoice7.addState(View.ENABLED_SELECTED_STATE_SET, context.getResources().getDrawable(R.drawable.choice_2_1));
		sldChoice7.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.choice_2));
		// The photo group has three slots: 0 for all, 1 for without a photo, and 2 for with a
		// photo. The values written by the handlers below match these slots.
		imvSet[PHOTO] = new ImageView[3];
		imvSet[PHOTO][0] = new ImageView(context);
		imvSet[PHOTO][0].setImageDrawable(sldChoice7);
		imvSet[PHOTO][0].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(0, imvSet[PHOTO]);
				upDataSet(PHOTO, NO_CONDITION);
			}
		});
		this.addView(imvSet[PHOTO][0], new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 52, 110));
		//图片-没有
		BorderTextView tvPhotoNo = new BorderTextView(context, 3, 0,  0xffd88b);
		tvPhotoNo.setTextSize(16);
		tvPhotoNo.setText(AndroidText.TEXT_HAVE_NOT);
		this.addView(tvPhotoNo, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 148, 113));
		StateListDrawable sldChoice8 = new StateListDrawable();
		sldChoice8.addState(View.ENABLED_SELECTED_STATE_SET, context.getResources().getDrawable(R.drawable.choice_2_1));
		sldChoice8.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.choice_2));
		imvSet[PHOTO][1] = new ImageView(context);
		imvSet[PHOTO][1].setImageDrawable(sldChoice8);
		imvSet[PHOTO][1].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(1, imvSet[PHOTO]);
				// This handler stores PHOTO_NO (1), which matches the slot this image occupies.
				upDataSet(PHOTO, PHOTO_NO);
			}
		});
		this.addView(imvSet[PHOTO][1], new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 120, 110));
		//图片-有
		BorderTextView tvPhotoHas = new BorderTextView(context, 3, 0,  0xffd88b);
		tvPhotoHas.setTextSize(16);
		tvPhotoHas.setText(AndroidText.TEXT_HAVE);
		this.addView(tvPhotoHas, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 208, 113));
		StateListDrawable sldChoice9 = new StateListDrawable();
		sldChoice9.addState(View.ENABLED_SELECTED_STATE_SET, context.getResources().getDrawable(R.drawable.choice_2_1));
		sldChoice9.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.choice_2));
		imvSet[PHOTO][2] = new ImageView(context);
		imvSet[PHOTO][2].setImageDrawable(sldChoice9);
		imvSet[PHOTO][2].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(2, imvSet[PHOTO]);
				upDataSet(PHOTO, PHOTO_HAS);
			}
		});
		this.addView(imvSet[PHOTO][2], new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 180, 110));
		// This runs once all three photo slots are filled, so a stored value from 0 to 2 selects
		// an existing image.
		Common.setOnlySelect(Common.searchIndex[PHOTO], imvSet[PHOTO]);
		
		//性别-全部
		BorderTextView tvSexAll = new BorderTextView(context, 3, 0,  0xffd88b);
		tvSexAll.setTextSize(16);
		tvSexAll.setText(AndroidText.TEXT_ALL);
		this.addView(tvSexAll, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 80, 146));
		StateListDrawable sldChoice10 = new StateListDrawable();
		sldChoice10.addState(View.ENABLED_SELECTED_STATE_SET, context.getResources().getDrawable(R.drawable.choice_2_1));
		sldChoice10.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.choice_2));
		imvSet[SEX] = new ImageView[3];
		imvSet[SEX][0] = new ImageView(context);
		imvSet[SEX][0].setImageDrawable(sldChoice10);
		imvSet[SEX][0].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(0, imvSet[SEX]);
				upDataSet(SEX, NO_CONDITION);
			}
		});
		this.addView(imvSet[SEX][0], new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 52, 143));
		//性别-女
		BorderTextView tvSexFemale = new BorderTextView(context, 3, 0,  0xffd88b);
		tvSexFemale.setTextSize(16);
		tvSexFemale.setText(AndroidText.TEXT_SEX_FEMALE);
		this.addView(tvSexFemale, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 148, 146));
		StateListDrawable sldChoice11 = new StateListDrawable();
		sldChoice11.addState(View.ENABLED_SELECTED_STATE_SET, context.getResources().getDrawable(R.drawable.choice_2_1));
		sldChoice11.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.choice_2));
		imvSet[SEX][1] = new ImageView(context);
		imvSet[SEX][1].setImageDrawable(sldChoice11);
		imvSet[SEX][1].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(1, imvSet[SEX]);
				upDataSet(SEX, SEX_FEMALE);
			}
		});
		this.addView(imvSet[SEX][1], new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 120, 143));
		//性别-男
		BorderTextView tvSexMale = new BorderTextView(context, 3, 0,  0xffd88b);
		tvSexMale.setTextSize(16);
		tvSexMale.setText(AndroidText.TEXT_SEX_MALE);
		this.addView(tvSexMale, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 208, 146));
		StateListDrawable sldChoice12 = new StateListDrawable();
		sldChoice12.addState(View.ENABLED_SELECTED_STATE_SET, context.getResources().getDrawable(R.drawable.choice_2_1));
		sldChoice12.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.choice_2));
		imvSet[SEX][2] = new ImageView(context);
		imvSet[SEX][2].setImageDrawable(sldChoice12);
		imvSet[SEX][2].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(2, imvSet[SEX]);
				upDataSet(SEX, SEX_MALE);
			}
		});
		this.addView(imvSet[SEX][2], new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 180, 143));
		// This restores the sex group from its stored value. Slot 0 (all) is marked when nothing
		// else was recorded, as long as the stored value is 0.
		Common.setOnlySelect(Common.searchIndex[SEX], imvSet[SEX]);
		
		//等级-全部
		BorderTextView tvLevelAll = new BorderTextView(context, 3, 0,  0xffd88b);
		tvLevelAll.setTextSize(16);
		tvLevelAll.setText(AndroidText.TEXT_ALL);
		this.addView(tvLevelAll, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 80, 179));
		StateListDrawable sldChoice13 = new StateListDrawable();
		sldChoice13.addState(View.ENABLED_SELECTED_STATE_SET, context.getResources().getDrawable(R.drawable.choice_2_1));
		sldChoice13.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.choice_2));
		// The level row needs five slots: all, below 10, 10 to 20, 20 to 30, and above 30.
		imvSet[LEVEL] = new ImageView[5];
		imvSet[LEVEL][0] = new ImageView(context);
		imvSet[LEVEL][0].setImageDrawable(sldChoice13);
		imvSet[LEVEL][0].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(0, imvSet[LEVEL]);
				upDataSet(LEVEL, NO_CONDITION);
			}
		});
		this.addView(imvSet[LEVEL][0], new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 52, 176));
		//等级-10级以下
		BorderTextView tvLevelLessThan10 = new BorderTextView(context, 3, 0,  0xffd88b);
		tvLevelLessThan10.setTextSize(16);
		tvLevelLessThan10.setText(AndroidText.TEXT_LEVEL_LESS_THAN_10);
		this.addView(tvLevelLessThan10, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 148, 179));
		StateListDrawable sldChoice14 = new StateListDrawable();
		sldChoice14.addState(View.ENABLED_SELECTED_STATE_SET, context.getResources().getDrawable(R.drawable.choice_2_1));
		sldChoice14.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.choice_2));
		imvSet[LEVEL][1] = new ImageView(context);
		imvSet[LEVEL][1].setImageDrawable(sldChoice14);
		imvSet[LEVEL][1].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(1, imvSet[LEVEL]);
				upDataSet(LEVEL, LEVEL_LESS_10);
			}
		});
		this.addView(imvSet[LEVEL][1], new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 120, 176));
		//等级-10到20
		BorderTextView tvLevel10To20 = new BorderTextView(context, 3, 0,  0xffd88b);
		tvLevel10To20.setTextSize(16);
		tvLevel10To20.setText(AndroidText.TEXT_LEVEL_10_TO_20);
		// This label is at x=248, and its image at 220 keeps the usual 28-pixel offset. This third
		// column on the first level row is further right than the 208 used on other rows.
		this.addView(tvLevel10To20, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 248, 179));
		StateListDrawable sldChoice15 = new StateListDrawable();
		sldChoice15.addState(View.ENABLED_SELECTED_STATE_SET, context.getResources().getDrawable(R.drawable.choice_2_1));
		sldChoice15.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.choice_2));
		imvSet[LEVEL][2] = new ImageView(context);
		imvSet[LEVEL][2].setImageDrawable(sldChoice15);
		imvSet[LEVEL][2].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(2, imvSet[LEVEL]);
				upDataSet(LEVEL, LEVEL_10_TO_20);
			}
		});
		this.addView(imvSet[LEVEL][2], new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 220, 176));
		//等级-20到30
		BorderTextView tvLevel20To30 = new BorderTextView(context, 3, 0,  0xffd88b);
		tvLevel20To30.setTextSize(16);
		tvLevel20To30.setText(AndroidText.TEXT_LEVEL_20_TO_30);
		// The 20-to-30 band starts the second level row at y=212, so its label returns to x=80 and
		// its image to (52, 209).
		this.addView(tvLevel20To30, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 80, 212));
		StateListDrawable sldChoice16 = new StateListDrawable();
		sldChoice16.addState(View.ENABLED_SELECTED_STATE_SET, context.getResources().getDrawable(R.drawable.choice_2_1));
		sldChoice16.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.choice_2));
		imvSet[LEVEL][3] = new ImageView(context);
		imvSet[LEVEL][3].setImageDrawable(sldChoice16);
		imvSet[LEVEL][3].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(3, imvSet[LEVEL]);
				upDataSet(LEVEL, LEVEL_20_TO_30);
			}
		});
		this.addView(imvSet[LEVEL][3], new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 52, 209));
		//等级-30以上
		BorderTextView tvLevelGreaterThan30 = new BorderTextView(context, 3, 0,  0xffd88b);
		tvLevelGreaterThan30.setTextSize(16);
		tvLevelGreaterThan30.setText(AndroidText.TEXT_LEVEL_GREATER_THAN_30);
		this.addView(tvLevelGreaterThan30, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 208, 212));
		StateListDrawable sldChoice17 = new StateListDrawable();
		sldChoice17.addState(View.ENABLED_SELECTED_STATE_SET, context.getResources().getDrawable(R.drawable.choice_2_1));
		sldChoice17.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.choice_2));
		imvSet[LEVEL][4] = new ImageView(context);
		imvSet[LEVEL][4].setImageDrawable(sldChoice17);
		imvSet[LEVEL][4].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(4, imvSet[LEVEL]);
				upDataSet(LEVEL, LEVEL_GREATER_30);
			}
		});
		this.addView(imvSet[LEVEL][4], new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 180, 209));
		// All five level slots exist by this point, so a stored level value from 0 to 4 can be
		// restored.
		Common.setOnlySelect(Common.searchIndex[LEVEL], imvSet[LEVEL]);
		
		//职业-全部
		BorderTextView tvJobAll = new BorderTextView(context, 3, 0,  0xffd88b);
		tvJobAll.setTextSize(16);
		tvJobAll.setText(AndroidText.TEXT_ALL);
		this.addView(tvJobAll, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 80, 245));
		StateListDrawable sldChoice18 = new StateListDrawable();
		sldChoice18.addState(View.ENABLED_SELECTED_STATE_SET, context.getResources().getDrawable(R.drawable.choice_2_1));
		sldChoice18.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.choice_2));
		// The job row has seven slots: all plus the six job values 1 to 6.
		imvSet[JOB] = new ImageView[7];
		imvSet[JOB][0] = new ImageView(context);
		imvSet[JOB][0].setImageDrawable(sldChoice18);
		imvSet[JOB][0].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(0, imvSet[JOB]);
				upDataSet(JOB, NO_CONDITION);
			}
		});
		this.addView(imvSet[JOB][0], new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 52, 242));
		//战士
		BorderTextView tvJobWarrior = new BorderTextView(context, 3, 0,  0xffd88b);
		tvJobWarrior.setTextSize(16);
		tvJobWarrior.setText(AndroidText.TEXT_JOB_WARRIOR);
		this.addView(tvJobWarrior, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 148, 245));
		StateListDrawable sldChoice19 = new StateListDrawable();
		sldChoice19.addState(View.ENABLED_SELECTED_STATE_SET, context.getResources().getDrawable(R.drawable.choice_2_1));
		sldChoice19.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.choice_2));
		imvSet[JOB][1] = new ImageView(context);
		imvSet[JOB][1].setImageDrawable(sldChoice19);
		imvSet[JOB][1].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(1, imvSet[JOB]);
				upDataSet(JOB, JOB_WARRIOR);
			}
		});
		this.addView(imvSet[JOB][1], new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 120, 242));
		//游侠
		BorderTextView tvJobRanger = new BorderTextView(context, 3, 0,  0xffd88b);
		tvJobRanger.setTextSize(16);
		tvJobRanger.setText(AndroidText.TEXT_JOB_RANGER);
		this.addView(tvJobRanger, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 208, 245));
		StateListDrawable sldChoice21 = new StateListDrawable();
		sldChoice21.addState(View.ENABLED_SELECTED_STATE_SET, context.getResources().getDrawable(R.drawable.choice_2_1));
		sldChoice21.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.choice_2));
		// Slot 3 is filled before slot 2 on purpose, because the slot is chosen by the job value
		// (RANGER is 3), not by the order of creation.
		imvSet[JOB][3] = new ImageView(context);
		imvSet[JOB][3].setImageDrawable(sldChoice21);
		imvSet[JOB][3].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(3, imvSet[JOB]);
				upDataSet(JOB, JOB_RANGER);
			}
		});
		this.addView(imvSet[JOB][3], new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 180, 242));
		//巫师
		BorderTextView tvJobWizard = new BorderTextView(context, 3, 0,  0xffd88b);
		tvJobWizard.setTextSize(16);
		tvJobWizard.setText(AndroidText.TEXT_JOB_WIZARD);
		this.addView(tvJobWizard, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 80, 278));
		StateListDrawable sldChoice20 = new StateListDrawable();
		sldChoice20.addState(View.ENABLED_SELECTED_STATE_SET, context.getResources().getDrawable(R.drawable.choice_2_1));
		sldChoice20.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.choice_2));
		// Wizard fills slot 2 and starts the second job row at y=278, because the first row
		// already holds all, Warrior and Ranger.
		imvSet[JOB][2] = new ImageView(context);
		imvSet[JOB][2].setImageDrawable(sldChoice20);
		imvSet[JOB][2].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(2, imvSet[JOB]);
				upDataSet(JOB, JOB_WIZARD);
			}
		});
		this.addView(imvSet[JOB][2], new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 52, 275));
		//猎人
		BorderTextView tvJobHunter = new BorderTextView(context, 3, 0,  0xffd88b);
		tvJobHunter.setTextSize(16);
		tvJobHunter.setText(AndroidText.TEXT_JOB_HUNTER);
		this.addView(tvJobHunter, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 148, 278));
		StateListDrawable sldChoice22 = new StateListDrawable();
		sldChoice22.addState(View.ENABLED_SELECTED_STATE_SET, context.getResources().getDrawable(R.drawable.choice_2_1));
		sldChoice22.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.choice_2));
		imvSet[JOB][4] = new ImageView(context);
		imvSet[JOB][4].setImageDrawable(sldChoice22);
		imvSet[JOB][4].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(4, imvSet[JOB]);
				upDataSet(JOB, JOB_HUNTER);
			}
		});
		this.addView(imvSet[JOB][4], new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 120, 275));
		//萨满
		BorderTextView tvJobShaman = new BorderTextView(context, 3, 0,  0xffd88b);
		tvJobShaman.setTextSize(16);
		tvJobShaman.setText(AndroidText.TEXT_JOB_SHAMAN);
		this.addView(tvJobShaman, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 208, 278));
		StateListDrawable sldChoice23 = new StateListDrawable();
		sldChoice23.addState(View.ENABLED_SELECTED_STATE_SET, context.getResources().getDrawable(R.drawable.choice_2_1));
		sldChoice23.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.choice_2));
		imvSet[JOB][5] = new ImageView(context);
		imvSet[JOB][5].setImageDrawable(sldChoice23);
		imvSet[JOB][5].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(5, imvSet[JOB]);
				upDataSet(JOB, JOB_SHAMAN);
			}
		});
		this.addView(imvSet[JOB][5], new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 180, 275));
		//工匠
		BorderTextView tvJobArtificer = new BorderTextView(context, 3, 0,  0xffd88b);
		tvJobArtificer.setTextSize(16);
		tvJobArtificer.setText(AndroidText.TEXT_JOB_ARTIFICER);
		// Artificer is alone on the third job row at y=311. Its image at (52, 308) fills the last
		// slot, 6.
		this.addView(tvJobArtificer, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 80, 311));
		StateListDrawable sldChoice24 = new StateListDrawable();
		sldChoice24.addState(View.ENABLED_SELECTED_STATE_SET, context.getResources().getDrawable(R.drawable.choice_2_1));
		sldChoice24.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.choice_2));
		imvSet[JOB][6] = new ImageView(context);
		imvSet[JOB][6].setImageDrawable(sldChoice24);
		imvSet[JOB][6].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(6, imvSet[JOB]);
				upDataSet(JOB, JOB_ARTIFICER);
			}
		});
		this.addView(imvSet[JOB][6], new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 52, 308));
		// Restoring waits until all seven job slots hold images. Since they were filled out of
		// order, an earlier restore could meet an empty slot 2.
		Common.setOnlySelect(Common.searchIndex[JOB], imvSet[JOB]);
		
		//种族-全部
		BorderTextView tvRaceAll = new BorderTextView(context, 3, 0,  0xffd88b);
		tvRaceAll.setTextSize(16);
		tvRaceAll.setText(AndroidText.TEXT_ALL);
		this.addView(tvRaceAll, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 80, 344));
		StateListDrawable sldChoice25 = new StateListDrawable();
		sldChoice25.addState(View.ENABLED_SELECTED_STATE_SET, context.getResources().getDrawable(R.drawable.choice_2_1));
		sldChoice25.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.choice_2));
		// The race row has five slots: all plus the four race values.
		imvSet[RACE] = new ImageView[5];
		imvSet[RACE][0] = new ImageView(context);
		imvSet[RACE][0].setImageDrawable(sldChoice25);
		imvSet[RACE][0].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(0, imvSet[RACE]);
				upDataSet(RACE, NO_CONDITION);
			}
		});
		this.addView(imvSet[RACE][0], new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 52, 341));
		//人类-东部
		BorderTextView tvRaceEast = new BorderTextView(context, 3, 0,  0xffd88b);
		tvRaceEast.setTextSize(16);
		tvRaceEast.setText(AndroidText.TEXT_RACE_EAST);
		this.addView(tvRaceEast, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 148, 344));
		StateListDrawable sldChoice26 = new StateListDrawable();
		sldChoice26.addState(View.ENABLED_SELECTED_STATE_SET, context.getResources().getDrawable(R.drawable.choice_2_1));
		sldChoice26.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.choice_2));
		imvSet[RACE][1] = new ImageView(context);
		imvSet[RACE][1].setImageDrawable(sldChoice26);
		imvSet[RACE][1].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(1, imvSet[RACE]);
				upDataSet(RACE, RACE_EAST);
			}
		});
		this.addView(imvSet[RACE][1], new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 120, 341));
		//北方人
		BorderTextView tvRaceNordic = new BorderTextView(context, 3, 0,  0xffd88b);
		tvRaceNordic.setTextSize(16);
		tvRaceNordic.setText(AndroidText.TEXT_RACE_NORDIC);
		this.addView(tvRaceNordic, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 208, 344));
		StateListDrawable sldChoice27 = new StateListDrawable();
		sldChoice27.addState(View.ENABLED_SELECTED_STATE_SET, context.getResources().getDrawable(R.drawable.choice_2_1));
		sldChoice27.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.choice_2));
		imvSet[RACE][2] = new ImageView(context);
		imvSet[RACE][2].setImageDrawable(sldChoice27);
		imvSet[RACE][2].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(2, imvSet[RACE]);
				upDataSet(RACE, RACE_NORDIC);
			}
		});
		this.addView(imvSet[RACE][2], new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 180, 341));
		//亚特兰提斯
		BorderTextView tvRaceAtlantis = new BorderTextView(context, 3, 0,  0xffd88b);
		tvRaceAtlantis.setTextSize(16);
		tvRaceAtlantis.setText(AndroidText.TEXT_RACE_ATLANTIS);
		// Atlantis wraps to the second race row at y=377 and fills slot 3.
		this.addView(tvRaceAtlantis, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 80, 377));
		StateListDrawable sldChoice28 = new StateListDrawable();
		sldChoice28.addState(View.ENABLED_SELECTED_STATE_SET, context.getResources().getDrawable(R.drawable.choice_2_1));
		sldChoice28.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.choice_2));
		imvSet[RACE][3] = new ImageView(context);
		imvSet[RACE][3].setImageDrawable(sldChoice28);
		imvSet[RACE][3].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(3, imvSet[RACE]);
				upDataSet(RACE, RACE_ATLANTIS);
			}
		});
		this.addView(imvSet[RACE][3], new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 52, 374));
		//玛雅
		BorderTextView tvRaceMaya = new BorderTextView(context, 3, 0,  0xffd88b);
		tvRaceMaya.setTextSize(16);
		tvRaceMaya.setText(AndroidText.TEXT_RACE_MAYA);
		this.addView(tvRaceMaya, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 148, 377));
		StateListDrawable sldChoice29 = new StateListDrawable();
		sldChoice29.addState(View.ENABLED_SELECTED_STATE_SET, context.getResources().getDrawable(R.drawable.choice_2_1));
		sldChoice29.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.choice_2));
		imvSet[RACE][4] = new ImageView(context);
		imvSet[RACE][4].setImageDrawable(sldChoice29);
		imvSet[RACE][4].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(4, imvSet[RACE]);
				upDataSet(RACE, RACE_MAYA);
			}
		});
		this.addView(imvSet[RACE][4], new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 120, 374));
		// This restores the race group after its last slot, 4, is in place.
		Common.setOnlySelect(Common.searchIndex[RACE], imvSet[RACE]);
		
		//国籍-全部
		BorderTextView tvNationalityAll = new BorderTextView(context, 3, 0,  0xffd88b);
		tvNationalityAll.setTextSize(16);
		tvNationalityAll.setText(AndroidText.TEXT_ALL);
		this.addView(tvNationalityAll, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 80, 410));
		StateListDrawable sldChoice30 = new StateListDrawable();
		sldChoice30.addState(View.ENABLED_SELECTED_STATE_SET, context.getResources().getDrawable(R.drawable.choice_2_1));
		sldChoice30.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.choice_2));
		// The nationality row has three slots, matching NO_CONDITION, NATIONALITY_NO and
		// NATIONALITY_YES.
		imvSet[NATIONALITY] = new ImageView[3];
		imvSet[NATIONALITY][0] = new ImageView(context);
		imvSet[NATIONALITY][0].setImageDrawable(sldChoice30);
		imvSet[NATIONALITY][0].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(0, imvSet[NATIONALITY]);
				upDataSet(NATIONALITY, NO_CONDITION);
			}
		});
		this.addView(imvSet[NATIONALITY][0], new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 52, 407));
		//国籍-没有
		BorderTextView tvNationalityNo = new BorderTextView(context, 3, 0,  0xffd88b);
		tvNationalityNo.setTextSize(16);
		tvNationalityNo.setText(AndroidText.TEXT_HAVE_NOT);
		this.addView(tvNationalityNo, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 148, 410));
		StateListDrawable sldChoice31 = new StateListDrawable();
		sldChoice31.addState(View.ENABLED_SELECTED_STATE_SET, context.getResources().getDrawable(R.drawable.choice_2_1));
		sldChoice31.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.choice_2));
		imvSet[NATIONALITY][1] = new ImageView(context);
		imvSet[NATIONALITY][1].setImageDrawable(sldChoice31);
		imvSet[NATIONALITY][1].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(1, imvSet[NATIONALITY]);
				upDataSet(NATIONALITY, NATIONALITY_NO);
			}
		});
		this.addView(imvSet[NATIONALITY][1], new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 120, 407));
		//国籍-有
		BorderTextView tvNationalityYes = new BorderTextView(context, 3, 0,  0xffd88b);
		tvNationalityYes.setTextSize(16);
		tvNationalityYes.setText(AndroidText.TEXT_HAVE);
		this.addView(tvNationalityYes, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 208, 410));
		StateListDrawable sldChoice32 = new StateListDrawable();
		sldChoice32.addState(View.ENABLED_SELECTED_STATE_SET, context.getResources().getDrawable(R.drawable.choice_2_1));
		sldChoice32.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.choice_2));
		imvSet[NATIONALITY][2] = new ImageView(context);
		imvSet[NATIONALITY][2].setImageDrawable(sldChoice32);
		imvSet[NATIONALITY][2].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(2, imvSet[NATIONALITY]);
				upDataSet(NATIONALITY, NATIONALITY_YES);
			}
		});
		this.addView(imvSet[NATIONALITY][2], new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 180, 407));
		// This is the last group restore. After it, all seven groups show the choice stored in
		// Common.searchIndex.
		Common.setOnlySelect(Common.searchIndex[NATIONALITY], imvSet[NATIONALITY]);
		//搜索
		BorderTextView tvSearch = new BorderTextView(context, 3, 0, 0xffffff);
		tvSearch.setTextSize(16);
		tvSearch.setText(AndroidText.TEXT_CONFIRM+AndroidText.TEXT_SEARCH);
		// The search controls are placed relative to ViewDraw.SCREEN_HEIGHT rather than a fixed y,
		// so they stay near the bottom edge on any screen height.
		this.addView(tvSearch, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 198, ViewDraw.SCREEN_HEIGHT-42));
		StateListDrawable SrDrawable = new StateListDrawable();
		// The pressed image is added before the plain enabled one, for the same first-match reason
		// as the choice images. Otherwise the button would never show its pressed look.
		SrDrawable.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.icon_exchangesearch_2));
		SrDrawable.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.icon_exchangesearch_1));
		ImageView imvSearch = new ImageView(context);
		imvSearch.setImageDrawable(SrDrawable);
		imvSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				// The friend list type is set to 1 before the request is sent, so whatever handles
				// the reply sees this search mode.
				MainView.friendListType = 1;
				
				// The flag is built from the whole Common.searchIndex array. It includes groups
				// the user did not change in this panel, which keep the values restored when the
				// panel was built.
				int searchFlag = Common.getSearchFlag(Common.searchIndex);
				//---send buffer---
				MainView.browsePlayerListPage = 0;
				// The page counter is cast to a byte for the request. Here it is always 0, so the
				// cast does not change its value.
				String str = World.requestBrowsePlayer((byte)7, (byte)0, (byte)MainView.browsePlayerListPage, (byte)20, searchFlag);
				
				// The loading state is set before the send, so it is already in place when
				// World.doSend is called.
				MainView.setLoadingConnState(40);
				World.doSend(str);   
			}
		});
		// The search image sits 11 pixels above its label (SCREEN_HEIGHT-53 against
		// SCREEN_HEIGHT-42). For example, on a 480-pixel-high screen the image is at y=427 and the
		// label at y=438.
		this.addView(imvSearch, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 264, ViewDraw.SCREEN_HEIGHT-53));
	}
	
	/**
	 * No per-frame work is needed, because every change on this panel happens in click handlers.
	 */
	@Override
	public void logic() {
		
	}
	
	/**
	 * Dropping the image rows releases the choice views. Afterwards, the choice handlers in init
	 * would read a null imvSet, so clean belongs at the end of the panel's use.
	 */
	@Override
	public void clean() {
		imvSet = null;
	}
	
	/**
	 * Keys are ignored. The panel is driven only through the click listeners set in init.
	 */
	@Override
	public void handleKey(int gameKeyCode, int type) {
	}
	
	/**
	 * Nothing is painted here. The panel's look comes entirely from the child views added in init.
	 */
	@Override
	public void drawLayout(Canvas canvas, int miLayoutX, int miLayoutY, Paint paint) {

	}

	/**
	 * This returns null, so the panel supplies no action text.
	 */
	@Override
	public String getActionText() {
		return null;
	}
	
	/**
	 * This writes option value j for group i into the static Common.searchIndex, which
	 * getSearchFlag and later panels read. It does nothing when either range check fails. For
	 * example, upDataSet(LEVEL, LEVEL_20_TO_30) sets Common.searchIndex[3] to 3.
	 */
	public void upDataSet(int i, byte j){
		// The second if has no braces and is the whole body of the first. The store runs only when
		// i passes the group bound and j passes the bound taken from Common.SEARCH_FLAG[i].length.
		if(i>=0 && i<=Common.searchIndex.length)
		if(j>=0&&j<=Common.SEARCH_FLAG[i].length){
			// This keeps the value only in the shared array. The selected images are changed
			// separately by the caller's Common.setOnlySelect call.
			Common.searchIndex[i] = j;
		}
	}
}
