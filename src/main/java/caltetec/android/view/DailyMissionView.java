/*
 * Shows the daily-mission screen: an ExpandableListView whose groups are the missions with
 * parentID 0 and whose children are the missions whose parentID equals a group's id, above a
 * bottom bar with an info button and a today's-reward button. Data arrives through
 * addDailyMissionList, which replaces or patches dailyMissionList according to a status code and
 * then installs a fresh ExpandableListAdapter; the adapter filters both lists again on every call.
 * Taps either show alerts, post confirm dialogs to MainView.addHandler as message 27, or call
 * notifyLayoutAction, and the mission or group id involved is stored in
 * MainView.dailyMissionSelectId first. groupExpanded mirrors each group's expand state for the
 * indicator icons and is cleared on every update.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alteto.quick.MainActivity;
import com.alteto.quick.R;

import java.util.ArrayList;
import java.util.Vector;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.DailyMission;
import caltetec.android.main.MainView;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

/**
 * 日常任務
 */
public class DailyMissionView extends MMO2LayOut
{
	
	// ----- Constant -----
	/** 取得每日任務資料 */
	public static final int		DAILY_MISSION_GET_LIST		= 1;
	
	/** 刷新每日任務資料 */
	public static final int		DAILY_MISSION_REFRESH		= 2;
	
	/** 給予每日任務獎勵 */
	public static final int		DAILY_MISSION_REWARD		= 3;
	
	/** 請求更新資料 */
	public static final int		ACTION_GET_DAILY_MISSION_LIST		= 14;
	
	/** 請求刷新列表 */
	public static final int		ACTION_DAILI_MISSION_REFRESH		= 15;
	
	/** 領取今日獎勵 */
	public static final int		ACTION_DAILY_MISSION_REWARD		= 16;
	
	/** 詳細資料 */
	public static final int		VIEW_ID_INFO		= 1000;
	
	/** 每日獎勵 */
	public static final int		VIEW_ID_TODAY_REWARD		= 1001;

	// ----- Variable -----
	/** 每日任務列表 */
	private ExpandableListView	lvDaliyMission		= null;

	/** 任務類別列表 */
	private ExpandableListAdapter	adapter				= null;
	
	/** 每日任務資料 */
	private ArrayList<DailyMission> dailyMissionList	= new ArrayList<DailyMission>();
	
	/** 每日任務類別資料 */
	private ArrayList<DailyMission> groupMissionList	= new ArrayList<DailyMission>();

	/** 是否展開 */
	private int[] groupExpanded	= {0, 0, 0, 0, 0};
	
	/**
	 * Shared by the four bottom-bar views and dispatched on view id, so each icon and its label
	 * behave the same whichever one is tapped.
	 */
	private DailyMissionViewOnClickListener dailyMissionViewOnClickListener;
	
	/**
	 * Kept because the adapter builds new child views from it on every getGroupView and
	 * getChildView call.
	 */
	private Context	context;
	
	/**
	 * DailyMissionView
	 * @param context
	 * @param viewType
	 */
	public DailyMissionView(Context context, short viewType)
	{
		super(context, viewType);
		this.context = context;
		// Must exist before init runs, because init attaches it to the bottom-bar views.
		this.dailyMissionViewOnClickListener = new DailyMissionViewOnClickListener();
		// At construction dailyMissionList is still empty, so this adds nothing; groups are only
		// filled after addDailyMissionList receives DAILY_MISSION_GET_LIST.
		initGroupListData(); // 初始化任務類別資料
		init(context, viewType); // 初始化介面
	}
	
	/** 初始化任務類型資料 */
	public void initGroupListData()
	{
		DailyMission mission = new DailyMission();
		// Runs only when missions exist and no groups are built yet, so a second call cannot
		// duplicate groups; GET_LIST clears groupMissionList first so the rebuild happens.
		if (dailyMissionList.size() != 0 && groupMissionList.size() == 0)
		{
			for (int i = 0; i < dailyMissionList.size(); i ++)
			{
				mission = dailyMissionList.get(i);
				if (mission.parentID == 0)
				{
					// Groups keep the order in which root missions appear in dailyMissionList, and
					// that order becomes the group positions used by the adapter.
					groupMissionList.add(mission);  // 將根任務列表加入類別列表中
				}
			}
		}
	}
	
	/**
	 * 初始化介面
	 * @param context
	 * @param viewType
	 */
	public void init(Context context, short viewType)
	{
		this.lvDaliyMission = new ExpandableListView(context);
		this.adapter = new ExpandableListAdapter();
		this.lvDaliyMission.setAdapter(adapter);
		// Hides the built-in arrow; getGroupView draws its own show_1/hide_1 icon from
		// groupExpanded instead.
		this.lvDaliyMission.setGroupIndicator(null);
		// Sizes are scaled from a 320-wide layout using (width, height, x, y) absolute params.
		// With SCREEN_WIDTH 640, the list is 616 wide at x 12, y 100, and SCREEN_HEIGHT - 200
		// tall, so it ends exactly where the 100-high bottom bar begins.
		LayoutParams lpList = new LayoutParams(
				ViewDraw.SCREEN_WIDTH * 308 / 320,
				ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 100 / 320,
				ViewDraw.SCREEN_WIDTH * 6 / 320,
				ViewDraw.SCREEN_WIDTH * 50 / 320);
		this.addView(this.lvDaliyMission, lpList);
		
		ImageView iconBar = new ImageView(context);
		iconBar.setBackgroundResource(R.drawable.bar_myshop);
		// The bar spans the full width and is anchored to the bottom edge, 50/320 of the width
		// high.
		LayoutParams lpBarTemp = new LayoutParams(
				ViewDraw.SCREEN_WIDTH,
				ViewDraw.SCREEN_WIDTH * 50 / 320,
				0,
				ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 50 / 320);
		this.addView(iconBar, lpBarTemp);
		
		ImageView imageViewInfo = new ImageView(context);
		// The pressed state is added first because StateListDrawable uses the first matching
		// entry, and ENABLED_STATE_SET would also match a pressed view.
		StateListDrawable slD = new StateListDrawable();
        slD.addState(PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_i_2));
        slD.addState(ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_i_1));
        imageViewInfo.setBackgroundDrawable(slD);
        imageViewInfo.setId(VIEW_ID_INFO);
        imageViewInfo.setOnClickListener(this.dailyMissionViewOnClickListener);
        LayoutParams lpInfo = new LayoutParams(
        		ViewDraw.SCREEN_WIDTH * 36 / 320,
        		ViewDraw.SCREEN_WIDTH * 35 / 320,
        		ViewDraw.SCREEN_WIDTH * 13 / 320,
        		ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 43 / 320);
		this.addView(imageViewInfo, lpInfo);
		
		TextView textViewMain = new TextView(context);
	    textViewMain.setTextSize(0, Common.TEXT_SIZE_17);
	    textViewMain.setTextColor(Color.WHITE);
        textViewMain.setText(Common.getText(R.string.DAILY_MISSION_READ_EXPLAIN));
        // The label reuses VIEW_ID_INFO so the shared listener treats it like the icon.
        textViewMain.setId(VIEW_ID_INFO);
        textViewMain.setOnClickListener(this.dailyMissionViewOnClickListener);
        LayoutParams lpTvInfo = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT,
				ViewDraw.SCREEN_WIDTH * 56 / 320,
				ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 38 / 320);
		this.addView(textViewMain, lpTvInfo);
        
		ImageView imageViewPriceToday = new ImageView(context);
		StateListDrawable slD2 = new StateListDrawable();
        slD2.addState(PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.i_1_4));
        // Both states use the same drawable, so this icon shows no pressed change.
        slD2.addState(ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.i_1_4));
        imageViewPriceToday.setBackgroundDrawable(slD2);
        // Tapping this icon or its label runs the today's-reward branch of the shared listener.
        imageViewPriceToday.setId(VIEW_ID_TODAY_REWARD);
        imageViewPriceToday.setOnClickListener(this.dailyMissionViewOnClickListener);
        LayoutParams lpToday = new LayoutParams(
        		ViewDraw.SCREEN_WIDTH * 32 / 320,
        		ViewDraw.SCREEN_WIDTH * 32 / 320,
        		ViewDraw.SCREEN_WIDTH / 2,
        		ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 41 / 320);
		this.addView(imageViewPriceToday, lpToday);
		
		TextView textViewPriceToday = new TextView(context);
        textViewPriceToday.setTextSize(0, Common.TEXT_SIZE_17);
        textViewPriceToday.setTextColor(Color.WHITE);
        textViewPriceToday.setText(Common.getText(R.string.DAILY_MISSION_TODAY_PRIZE));
        textViewPriceToday.setId(VIEW_ID_TODAY_REWARD);
        textViewPriceToday.setOnClickListener(this.dailyMissionViewOnClickListener);
        // The label sits 42/320 of the width right of center; with SCREEN_WIDTH 320 the icon spans
        // x 160 to 192 and the label starts at 202.
        LayoutParams lpTvToday = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT,
				ViewDraw.SCREEN_WIDTH / 2 + ViewDraw.SCREEN_WIDTH * 42 / 320,
				ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 38 / 320);
		this.addView(textViewPriceToday, lpTvToday);
	}
	
	/**
	 * 取得/刷新/給予獎勵每日任務資料
	 * @param data
	 * @param status 動作
	 */
	public void addDailyMissionList(Vector data, int status)
	{
		// Clears every expand flag because a new adapter is installed below and the indicator
		// icons should start in the collapsed picture.
		for (int i = 0; i < this.groupExpanded.length; i ++)
		{
			this.groupExpanded[i] = 0;
		}
		
		// A full load replaces everything; groupMissionList must be cleared too, or
		// initGroupListData would skip the rebuild.
		if (status == DAILY_MISSION_GET_LIST)
		{
			this.dailyMissionList.clear();
			this.groupMissionList.clear();
			for (int i = 0; i < data.size(); i ++)
			{
				// Each element is cast to DailyMission, so a Vector holding any other type throws
				// ClassCastException here.
				this.dailyMissionList.add((DailyMission) data.get(i));
			}
			
			initGroupListData();  // 設置類別資料列表
		}
		else if (status == DAILY_MISSION_REFRESH)
		{
			// 刷新失敗，直接返回
			if (data.size() == 0)
			{
				// An empty result means the refresh failed; returning here also skips the adapter
				// rebuild and the update request at the end.
				return;
			}
			
			// 刷新成功，更新該子項目資料，並刷新類別列表
			MainView.alertLayer(Common.getText(R.string.TIPS), 
					Common.getText(R.string.DAILY_MISSION_REFRESH_SUCESS), false);
			// The first new mission's parentID decides which group is replaced: every mission with
			// that parentID is removed, then all of data is appended. For example, if group 3
			// holds children 31 and 32 and data is [33, 34], the list ends without 31 and 32 and
			// with 33 and 34 at its tail.
			DailyMission tempMission = (DailyMission) data.get(0);
			
			// 移除同一根目錄下項目於列表中
			for (int i = 0; i < this.dailyMissionList.size(); i ++)
			{
				DailyMission mission = this.dailyMissionList.get(i);
				if (mission.parentID == tempMission.parentID)
				{
					this.dailyMissionList.remove(i);
					// Stepping back re-checks the element that shifted into slot i after the
					// removal.
					i --;
				}
			}
			
			// 將新列表項目加入列表中
			for (int i = 0; i < data.size(); i ++)
			{
				// New children go to the end of the list; getChild filters in list order, so they
				// appear within their group in the order received.
				this.dailyMissionList.add((DailyMission) data.get(i));
			}
			
			for (int i = 0; i < this.dailyMissionList.size(); i ++)
			{
			}
		}
		else if (status == DAILY_MISSION_REWARD)
		{
			// 領取獎勵失敗
			if (data.size() == 0)
			{
				// An empty reply is treated as a failed claim; the list is left untouched and no
				// adapter rebuild follows.
				MainView.alertLayer(Common.getText(R.string.TIPS), 
						Common.getText(R.string.DAILY_MISSION_REWARD_FAIL), false);
				return;
			}
			
			// 領取獎勵成功
			DailyMission tempMission = (DailyMission) data.get(0);
			// A reply with isReward 0 is also reported as a failure and changes nothing.
			if (tempMission.isReward == 0)
			{
				MainView.alertLayer(Common.getText(R.string.TIPS), 
						Common.getText(R.string.DAILY_MISSION_REWARD_FAIL), false);
				return;
			}
			else
			{
				// The alert lists experience, the item, or both, depending on which reward fields
				// are non-zero; when both are zero no alert is shown but the list is still
				// updated.
				if (tempMission.rewardExp != 0 && tempMission.rewardItemCount != 0)
				{
					MainView.alertLayer(Common.getText(R.string.TIPS), 
							Common.getText(R.string.DAILY_MISSION_REWARD_SUCESS) + "\n"
							+ Common.getText(R.string.DAILY_MISSION_REWARD_EXP) +
							tempMission.rewardExp + "\n"
							+ Common.getText(R.string.DAILY_MISSION_REWARD_ITEM) +
							tempMission.item.name + " x " + tempMission.rewardItemCount, false);
				}
				else if (tempMission.rewardExp == 0 && tempMission.rewardItemCount != 0)
				{
					MainView.alertLayer(Common.getText(R.string.TIPS), 
							Common.getText(R.string.DAILY_MISSION_REWARD_SUCESS) + "\n"
							+ Common.getText(R.string.DAILY_MISSION_REWARD_ITEM) +
							tempMission.item.name + " x " + tempMission.rewardItemCount, false);
				}
				else if (tempMission.rewardExp != 0 && tempMission.rewardItemCount == 0)
				{
					MainView.alertLayer(Common.getText(R.string.TIPS), 
							Common.getText(R.string.DAILY_MISSION_REWARD_SUCESS) + "\n"
							+ Common.getText(R.string.DAILY_MISSION_REWARD_EXP) + 
							tempMission.rewardExp, false);
				}
			}
			
			// 更新該子項目資料
			for (int i = 0; i < this.dailyMissionList.size(); i ++)
			{
				DailyMission mission = this.dailyMissionList.get(i);
				if (mission.id == tempMission.id)
				{
					this.dailyMissionList.remove(i);
					break;
				}
			}
			
			this.dailyMissionList.add(tempMission);
			
		}
		
		// A fresh adapter is set instead of notifying the old one, so the view refetches group and
		// child counts from the patched lists.
		this.adapter = new ExpandableListAdapter();
		this.lvDaliyMission.setAdapter(adapter);
		this.lvDaliyMission.setGroupIndicator(null);
		
		// 每日任務數量更新
		World.doSend(World.requestWorldUpdate(274, null, false, false));
	}
	
	/**
	 * 以id取得任務資料
	 * @param id
	 * @return
	 */
	public DailyMission getMissionById(int id)
	{
		// Returns null both for an empty list and for an id not found; the bottom bar relies on
		// this when no mission 0 exists.
		if (this.dailyMissionList.size() == 0)
		{
			return null;
		}
		
		int selectId = -1;
		DailyMission tempMission = new DailyMission();
		
		// Linear scan that stops at the first mission whose id matches, so with duplicate ids the
		// earliest entry wins.
		for (int i = 0; i < this.dailyMissionList.size(); i ++)
		{
			tempMission = this.dailyMissionList.get(i);
			if (tempMission.id == id)
			{
				selectId = i;
				break;
			}
			else
			{
				selectId = -1;
			}
		}
		
		if (selectId != -1)
		{
			tempMission = this.dailyMissionList.get(selectId);
		}
		else
		{
			return null;
		}
		
		return tempMission;
	}
	
	/* (non-Javadoc)
	 * @see caltetec.android.view.MMO2LayOut#drawLayout(android.graphics.Canvas, int, int, android.graphics.Paint)
	 */
	@Override
	public void drawLayout(Canvas c, int width, int height, Paint paint)
	{

	}
	
	/* (non-Javadoc)
	 * @see caltetec.android.view.MMO2LayOut#logic()
	 */
	@Override
	public void logic()
	{

	}
	
	/* (non-Javadoc)
	 * @see caltetec.android.view.MMO2LayOut#handleKey(int, int)
	 */
	@Override
	public void handleKey(int keyCode, int event)
	{

	}
	
	/* (non-Javadoc)
	 * @see caltetec.android.view.MMO2LayOut#clean()
	 */
	@Override
	public void clean()
	{

	}
	
	/* (non-Javadoc)
	 * @see caltetec.android.view.MMO2LayOut#getActionText()
	 */
	@Override
	public String getActionText()
	{
		return null;
	}
	
	/**
	 * 任務類別
	 *
	 */
	class ExpandableListAdapter extends BaseExpandableListAdapter
	{

		/* (non-Javadoc)
		 * @see android.widget.ExpandableListAdapter#getChild(int, int)
		 */
		@Override
		public Object getChild(int groupPosition, int childPosition)
		{
			// Returns null when there is no data; otherwise it filters dailyMissionList by the
			// group's id each call and indexes the filtered list by childPosition.
			if (dailyMissionList.size() == 0)
			{
				return null;
			}
			
			ArrayList<DailyMission> tempList = new ArrayList<DailyMission>();
			
			// Group order comes from groupMissionList, so groupPosition maps to a root mission in
			// the order initGroupListData added it.
			int parentId = groupMissionList.get(groupPosition).id;
			for (int i = 0; i < dailyMissionList.size(); i ++)
			{
				DailyMission tempMission = dailyMissionList.get(i);
				if (tempMission.parentID == parentId)
				{
					tempList.add(tempMission);
				}
			}
			
			if (tempList.size() == 0)
			{
				return null;
			}

			return tempList.get(childPosition);
		}

		/* (non-Javadoc)
		 * @see android.widget.ExpandableListAdapter#getChildId(int, int)
		 */
		@Override
		public long getChildId(int groupPosition, int childPosition)
		{
			// The child id is its position inside the group, not the mission id.
			return childPosition;
		}

		/* (non-Javadoc)
		 * @see android.widget.ExpandableListAdapter#getChildrenCount(int)
		 */
		@Override
		public int getChildrenCount(int groupPosition)
		{
			// Uses the same parentID filter as getChild, so the count matches the positions
			// getChild can serve.
			if (dailyMissionList.size() == 0)
			{
				return 0;
			}
			
			int parentId = groupMissionList.get(groupPosition).id;

			int count = 0;
			for (int i = 0; i < dailyMissionList.size(); i ++)
			{
				DailyMission tempMission = dailyMissionList.get(i);
				if (tempMission.parentID == parentId)
				{
					count += 1;
				}
			}
			return count;
		}

		/* (non-Javadoc)
		 * @see android.widget.ExpandableListAdapter#getGroup(int)
		 */
		@Override
		public Object getGroup(int groupPosition)
		{
			if (dailyMissionList.size() == 0)
			{
				return null;
			}

			return groupMissionList.get(groupPosition);
		}

		/* (non-Javadoc)
		 * @see android.widget.ExpandableListAdapter#getGroupCount()
		 */
		@Override
		public int getGroupCount()
		{
			// Only root missions gathered by initGroupListData count as groups, so after REFRESH
			// or REWARD the group list is not rebuilt.
			return groupMissionList.size();
		}

		/* (non-Javadoc)
		 * @see android.widget.ExpandableListAdapter#getGroupId(int)
		 */
		@Override
		public long getGroupId(int groupPosition)
		{
			// The group id is the position, not the mission id.
			return groupPosition;
		}

		/* (non-Javadoc)
		 * @see android.widget.ExpandableListAdapter#getGroupView(int, boolean, android.view.View, android.view.ViewGroup)
		 */
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent)
		{
			// A new layout is built per call and convertView is not reused; when no groups exist
			// the supplied convertView is returned instead.
			AbsoluteLayout abTemp = new AbsoluteLayout(context);
			abTemp.setBackgroundResource(R.drawable.list_2_1);
			
			if (groupMissionList.size() == 0)
			{
				return convertView;
			}
			
			DailyMission tempMission = (DailyMission) getGroup(groupPosition);
			
			ImageView imageViewStatus = new ImageView(context);
			// The indicator reads groupExpanded rather than isExpanded; onGroupExpanded and
			// onGroupCollapsed keep that array in step.
			if (groupExpanded[groupPosition] == 0)
			{
				imageViewStatus.setImageResource(R.drawable.show_1);
			}
			else
			{
				imageViewStatus.setImageResource(R.drawable.hide_1);
			}
			LayoutParams lpTemp = new LayoutParams(
					ViewDraw.SCREEN_WIDTH * 20 / 320,
					ViewDraw.SCREEN_WIDTH * 20 / 320,
					ViewDraw.SCREEN_WIDTH * 10 / 320,
					ViewDraw.SCREEN_WIDTH * 13 / 320);
			abTemp.addView(imageViewStatus, lpTemp);
			
			ImageView imageViewIcon = new ImageView(context);
			// The icon is chosen by the group mission's id 1 to 5; any other id leaves the icon
			// empty.
			switch (tempMission.id)
			{
				case 1:
					imageViewIcon.setImageResource(R.drawable.icon_eqq);
					break;
				case 2:
					imageViewIcon.setImageResource(R.drawable.battle_icon_20_1);
					break;
				case 3:
					imageViewIcon.setImageResource(R.drawable.battle_icon_21_1);
					break;
				case 4:
					imageViewIcon.setImageResource(R.drawable.icon_battle3);
					break;
				case 5:
					imageViewIcon.setImageResource(R.drawable.icon_castle);
					break;
			}
			LayoutParams lpTemp2 = new LayoutParams(
					ViewDraw.SCREEN_WIDTH * 40 / 320,
					ViewDraw.SCREEN_WIDTH * 46 / 320,
					ViewDraw.SCREEN_WIDTH * 45 / 320,
					0);
			abTemp.addView(imageViewIcon, lpTemp2);

			// 是否有任務獎勵判斷符號設定
			
			boolean isCanReward = false;
			
			// A group gets the e7 badge when any child is complete and unclaimed, for example a
			// child with actValue 5, maxValue 5 and isReward 0.
			for (int i = 0; i < dailyMissionList.size(); i ++)
			{
				DailyMission mission = dailyMissionList.get(i);
				if (mission.parentID == tempMission.id)
				{
					if (mission.maxValue <= mission.actValue && mission.isReward == 0)
					{
						// 有獎勵可以領
						isCanReward = true;
						break;
					}
				}
			}
			
			if (isCanReward)
			{
				ImageView imageViewIsCanReward = new ImageView(context);
				imageViewIsCanReward.setBackgroundResource(R.drawable.e7);
				
				LayoutParams lpTemp4 = new LayoutParams(
						ViewDraw.SCREEN_WIDTH * 18 / 320,
						ViewDraw.SCREEN_WIDTH * 18 / 320,
						ViewDraw.SCREEN_WIDTH * 45 / 320,
						ViewDraw.SCREEN_WIDTH * 00 / 320);
				abTemp.addView(imageViewIsCanReward, lpTemp4);
			}
			
			// The title shows the group's own progress, for example info followed by "(3/5)" when
			// actValue is 3 and maxValue is 5.
			int totalSchedulePart = tempMission.maxValue;
			int currentSchedulePart = tempMission.actValue;
			
			TextView textViewTitle = new TextView(context);
	        textViewTitle.setText(tempMission.info + "(" + currentSchedulePart + "/" + totalSchedulePart + ")");
	        textViewTitle.setSingleLine(true);
	        textViewTitle.setTextColor(Color.BLACK);
	        textViewTitle.setTextSize(0, Common.TEXT_SIZE_17); 
	        LayoutParams lpTemp3 = new LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT,
					ViewDraw.SCREEN_WIDTH * 95 / 320,
					ViewDraw.SCREEN_WIDTH * 10 / 320);
			abTemp.addView(textViewTitle, lpTemp3);
			
			ImageView imageViewRefresh = new ImageView(context);
			imageViewRefresh.setBackgroundResource(R.drawable.but_21a_1);
			// The button carries the group mission's id, so the click listener reads back which
			// group is being refreshed.
			imageViewRefresh.setId(tempMission.id);
			imageViewRefresh.setOnClickListener(new OnClickListener()
			{
				
				/* (non-Javadoc)
				 * @see android.view.View.OnClickListener#onClick(android.view.View)
				 */
				@Override
				public void onClick(View v)
				{
					// The chosen group id is stored in MainView.dailyMissionSelectId before the
					// confirm dialog is posted.
					MainView.dailyMissionSelectId = v.getId();
					
					getMissionById(v.getId());
					
					// The refresh count setting is parsed from a String, so a non-numeric value
					// throws NumberFormatException. Free refreshes left are max_time minus
					// MainView.dailyMissionRefreshTime, for example 3 - 1 = 2; once none remain
					// the paid-price text is used.
					int max_time = Integer.parseInt(World.daily_mission_refresh_time);
					
					String msg = null;
					
					if (MainView.dailyMissionRefreshTime < max_time)
					{
						int time = max_time - MainView.dailyMissionRefreshTime;
						msg = Common.getText(R.string.DAILY_MISSION_REFRESH_FREE_1)
						+ time + Common.getText(R.string.DAILY_MISSION_REFRESH_FREE_2);
					}
					else
					{
						String money_type = null;
						// The money-type code picks the currency wording; codes other than m1, m2
						// and m3 leave money_type unset.
						if (World.daily_mission_refresh_moneyType.equals("m1"))
						{
							money_type = Common.getText(R.string.DAILY_MISSION_M1);
						}
						else if (World.daily_mission_refresh_moneyType.equals("m2"))
						{
							money_type = Common.getText(R.string.DAILY_MISSION_M2);
						}
						else if (World.daily_mission_refresh_moneyType.equals("m3"))
						{
							money_type = Common.getText(R.string.DAILY_MISSION_M3);
						}
						
						msg = Common.getText(R.string.DAILY_MISSION_REFRESH_CHARGE_1)
						+ World.daily_mission_refresh_moneyNum + money_type + Common.getText(R.string.DAILY_MISSION_REFRESH_CHARGE_2);
					}
					// The confirm dialog, code 211, is not shown directly; it is posted to
					// MainView.addHandler as message 27, with MainActivity.mainView as its
					// listener.
					MessageView pdLoading = MessageView
							.getConfirmMessage(
									MainView.mainContext,
									(short) 211,
									AndroidText.TEXT_PLEASE_CHOICE,
									msg,
									true, null, 0);
					if (pdLoading != null)
					{
						pdLoading.setListener(MainActivity.mainView);
						Message messageCheckLevel =
								MainView.addHandler
										.obtainMessage(
												27,
												pdLoading);
						
						MainView.addHandler.sendMessage(messageCheckLevel);
					}
				}
			});
			
			imageViewRefresh.setOnTouchListener(new OnTouchListener()
			{
				/* (non-Javadoc)
				 * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
				 */
				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					// Swaps the background for a pressed look; returning false lets the click
					// listener still receive the tap.
					if (event.getAction() == MotionEvent.ACTION_DOWN)
					{
						v.setBackgroundResource(R.drawable.but_21a_2);
					}
					else if (event.getAction() == MotionEvent.ACTION_UP)
					{
						v.setBackgroundResource(R.drawable.but_21a_1);
					}
					else if (event.getAction() == MotionEvent.ACTION_MOVE)
					{
						v.setBackgroundResource(R.drawable.but_21a_1);
					}
					return false;
				}
			});
			
			LayoutParams lpTemp5 = new LayoutParams(
					ViewDraw.SCREEN_WIDTH * 78 / 320,
					ViewDraw.SCREEN_WIDTH * 32 / 320,
					ViewDraw.SCREEN_WIDTH * 224 / 320,
					ViewDraw.SCREEN_WIDTH * 6 / 320);
			abTemp.addView(imageViewRefresh, lpTemp5);
			
			// Centers the label on the refresh button: x = button left + (button width - text
			// width) / 2; with SCREEN_WIDTH 320 and a 40-pixel label that is 224 + 19 = 243.
			Paint paint = new Paint();
			String refreshText = Common.getText(R.string.DAILY_MISSION_REFRESH);
			TextView textViewRefresh = new TextView(context);
			textViewRefresh.setText(refreshText);
			textViewRefresh.setTextColor(Color.BLACK);
			textViewRefresh.setTextSize(0, Common.TEXT_SIZE_17); 
			paint.setTextSize(Common.PAINT_TEXT_SIZE_17);
			int wordWidth = ViewDraw.getTextWidth(refreshText, paint);
	        
			LayoutParams lpTemp6 = new LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT,
					ViewDraw.SCREEN_WIDTH * 224 / 320 + (ViewDraw.SCREEN_WIDTH * 78 / 320 - wordWidth) / 2,
					ViewDraw.SCREEN_WIDTH * 10 / 320);
			abTemp.addView(textViewRefresh, lpTemp6);
			
			return abTemp;
		}

		@Override
		public boolean hasStableIds()
		{
			// Claims stable ids although both id methods return positions.
			return true;
		}

		/* (non-Javadoc)
		 * @see android.widget.ExpandableListAdapter#isChildSelectable(int, int)
		 */
		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition)
		{
			// 目前不管選擇與否
			return true;
		}
		
		@Override
		public void onGroupCollapsed(int groupPosition)
		{
			// Keeps the indicator state in step with the list, which getGroupView reads on the
			// next redraw.
			groupExpanded[groupPosition] = 0;
		}
		
		@Override
		public void onGroupExpanded(int groupPosition)
		{
			// Set to 1 so the next getGroupView call draws the hide_1 icon.
			groupExpanded[groupPosition] = 1;
		}
		
		/* (non-Javadoc)
		 * @see android.widget.ExpandableListAdapter#getChildView(int, int, boolean, android.view.View, android.view.ViewGroup)
		 */
		@Override
		public View getChildView(int groupPosition, final int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent)
		{
			AbsoluteLayout abTempTotal = new AbsoluteLayout(context); // 總體子物件介面
			
			final StateListDrawable slD = new StateListDrawable(); // 多狀態背景
			
			final Context context1 = context;
			
			// When the group has no children, the supplied convertView is returned instead of a
			// built row.
			if (getChildrenCount(groupPosition) == 0)
			{
				return convertView;
			}
			
			final DailyMission tempMission = (DailyMission) getChild(groupPosition, childPosition);
			
			/******** 單子項背景 ********/
			ImageView imageViewTemp = new ImageView(context);
			// The row background carries the mission id; the click handler looks the mission up
			// again by id, so the alert reflects the list as it is at tap time.
			imageViewTemp.setId(tempMission.id); // 建立Id
			slD.addState(ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.list_2_2));
	        slD.addState(PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.list_2_3));
	        
	        imageViewTemp.setBackgroundDrawable(slD); // 設置背景

	        imageViewTemp.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					String msgtext = null;
					
					DailyMission tempMission = getMissionById(v.getId());
					if (tempMission == null)
					{
						return;
					}
					// The detail text is chosen by which reward fields are non-zero; every variant
					// shows name and progress and ends with childInfo.
					if (tempMission.rewardExp != 0 && tempMission.rewardItemCount != 0)
					{
						msgtext = Common.getText(R.string.DAILY_MISSION_MISSION_INFO_1)
						+ tempMission.info + "\n"
						+ Common.getText(R.string.DAILY_MISSION_MISSION_INFO_2)
						+ tempMission.actValue + "/" + tempMission.maxValue + "\n"
						+ Common.getText(R.string.DAILY_MISSION_MISSION_INFO_3)
						+ tempMission.rewardExp + "\n"
						+ Common.getText(R.string.DAILY_MISSION_MISSION_INFO_4)
						+ tempMission.item.name + " x " + tempMission.rewardItemCount
						+ "\n" + tempMission.childInfo;
					}
					else if (tempMission.rewardExp == 0 && tempMission.rewardItemCount != 0)
					{
						msgtext = Common.getText(R.string.DAILY_MISSION_MISSION_INFO_1)
						+ tempMission.info + "\n"
						+ Common.getText(R.string.DAILY_MISSION_MISSION_INFO_2)
						+ tempMission.actValue + "/" + tempMission.maxValue + "\n"
						+ Common.getText(R.string.DAILY_MISSION_MISSION_INFO_4)
						+ tempMission.item.name + " x " + tempMission.rewardItemCount
						+ "\n" + tempMission.childInfo;
					}
					else if (tempMission.rewardExp != 0 && tempMission.rewardItemCount == 0)
					{
						msgtext = Common.getText(R.string.DAILY_MISSION_MISSION_INFO_1)
						+ tempMission.info + "\n"
						+ Common.getText(R.string.DAILY_MISSION_MISSION_INFO_2)
						+ tempMission.actValue + "/" + tempMission.maxValue + "\n"
						+ Common.getText(R.string.DAILY_MISSION_MISSION_INFO_3)
						+ tempMission.rewardExp + "\n"
						+ tempMission.childInfo;
					}
					else
					{
						msgtext = Common.getText(R.string.DAILY_MISSION_MISSION_INFO_1)
						+ tempMission.info + "\n"
						+ Common.getText(R.string.DAILY_MISSION_MISSION_INFO_2)
						+ tempMission.actValue + "/" + tempMission.maxValue + "\n"
						+ tempMission.childInfo;
					}
					MainView
					.alertLayer(Common.getText(R.string.TIPS), msgtext, false);
				}
			});
			
			LayoutParams lpTempImage = new LayoutParams(
					LayoutParams.MATCH_PARENT,
					ViewDraw.SCREEN_WIDTH * 46 / 320,
					0,
					0);
			abTempTotal.addView(imageViewTemp, lpTempImage);
			
			/******** 子項內容項目 ********/
			
			// 文字圖示配置
			ImageView iconItem = new ImageView(context1);
			// A mission counts as complete once actValue reaches maxValue, for example 5/5 or 6/5.
			if (tempMission.maxValue <= tempMission.actValue)
			{
				iconItem.setImageResource(R.drawable.mission_checked);
			}
			else
			{
				iconItem.setImageResource(R.drawable.mission_unchecked);
			}
			LayoutParams lpIconItem = new LayoutParams(
					ViewDraw.SCREEN_WIDTH * 40 / 320,
					ViewDraw.SCREEN_WIDTH * 36 / 320,
					ViewDraw.SCREEN_WIDTH * 5 / 320,
					ViewDraw.SCREEN_WIDTH * 4 / 320);
			abTempTotal.addView(iconItem, lpIconItem);
			
			// 文字內容配置
			TextView textViewItemName = new TextView(context1);
			String nameText = tempMission.info;
			// Names longer than seven characters are cut, so a ten-character name shows its first
			// seven characters followed by "...".
			if (nameText.length() > 7)
			{
				nameText = nameText.substring(0, 7) + "...";
			}
			
	        textViewItemName.setText("(" + tempMission.actValue + "/" + tempMission.maxValue + ")" + nameText); 
	        textViewItemName.setSingleLine(true);
	        textViewItemName.setEllipsize(TextUtils.TruncateAt.MARQUEE); 
	        textViewItemName.setMarqueeRepeatLimit(-1);
	        textViewItemName.setTextColor(Color.BLACK);
	        textViewItemName.setTextSize(0, Common.TEXT_SIZE_17);
	        LayoutParams lpTextViewItemName = new LayoutParams(
					ViewDraw.SCREEN_WIDTH * 177 / 320,
					LayoutParams.WRAP_CONTENT,
					ViewDraw.SCREEN_WIDTH * 53 / 320,
					ViewDraw.SCREEN_WIDTH * 11 / 320);
			abTempTotal.addView(textViewItemName, lpTextViewItemName);
			
	        /******** 領取獎勵按鈕 ********/
			
			StateListDrawable slDReward = new StateListDrawable();
			// Complete and unclaimed gets the claimable button art, complete and claimed gets
			// but_2w_0, and an incomplete mission gets an empty drawable.
			if (tempMission.maxValue <= tempMission.actValue && tempMission.isReward == 0)
			{
				// 可領取獎勵
				slDReward.addState(PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_2w_2));
				slDReward.addState(ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_2w_1));
			}
			else if (tempMission.maxValue <= tempMission.actValue && tempMission.isReward == 1)
			{
				// 已領獎勵
				slDReward.addState(PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_2w_0));
				slDReward.addState(ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_2w_0));
			}
			
			ImageView imageViewGetReward = new ImageView(context1);
			imageViewGetReward.setBackgroundDrawable(slDReward);
			imageViewGetReward.setId(tempMission.id);
			imageViewGetReward.setOnClickListener(new OnClickListener()
			{
				
				/* (non-Javadoc)
				 * @see android.view.View.OnClickListener#onClick(android.view.View)
				 */
				@Override
				public void onClick(View v)
				{
					// The id is recorded, then the reward action is sent only while the mission is
					// still complete and unclaimed; tapping an already-claimed button does nothing
					// more.
					MainView.dailyMissionSelectId = v.getId();
					
					DailyMission tempMission = getMissionById(v.getId());
					
					if (tempMission.maxValue <= tempMission.actValue && tempMission.isReward == 0)
					{
						notifyLayoutAction(ACTION_DAILY_MISSION_REWARD);
					}
					
				}
			});
			
			/***** 領取獎勵按鈕之配置 *****/
			LayoutParams lpTempReward = new LayoutParams(
					ViewDraw.SCREEN_WIDTH * 60 / 320,
					ViewDraw.SCREEN_WIDTH * 34 / 320,
					ViewDraw.SCREEN_WIDTH * 242 / 320,
					ViewDraw.SCREEN_WIDTH * 5 / 320);
			// The reward button is only added for complete missions.
			if (tempMission.maxValue <= tempMission.actValue)
			{
				abTempTotal.addView(imageViewGetReward, lpTempReward);
			}
			
			Paint paint = new Paint();
			TextView textViewRewardWords = new TextView(context);
			String rewardWordsText = "";
			if (tempMission.maxValue <= tempMission.actValue && tempMission.isReward == 0)
			{
				// 可領取獎勵
				rewardWordsText = Common.getText(R.string.DAILY_MISSION_REWARD_GET);
			}
			else if (tempMission.maxValue <= tempMission.actValue && tempMission.isReward == 1)
			{
				// 已領獎勵
				rewardWordsText = Common.getText(R.string.DAILY_MISSION_READ_REWARD_ALREADY_GET);
			}
			textViewRewardWords.setText(rewardWordsText);
			textViewRewardWords.setTextColor(Color.BLACK);
			textViewRewardWords.setTextSize(0, Common.TEXT_SIZE_17);
			paint.setTextSize(Common.PAINT_TEXT_SIZE_17);
			// The label is centered on 272/320 of the width, the middle of the reward button (242
			// + 60 / 2); with SCREEN_WIDTH 320 and a 48-pixel label, x is 248.
			int wordWidth = ViewDraw.getTextWidth(rewardWordsText, paint);
			
			LayoutParams lpRewardWords = new LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT,
					ViewDraw.SCREEN_WIDTH * 272 / 320
					- wordWidth / 2,
					ViewDraw.SCREEN_WIDTH * 10 / 320);
			// Incomplete missions get no label; their text would be empty anyway.
			if (tempMission.maxValue <= tempMission.actValue)
			{
				abTempTotal.addView(textViewRewardWords, lpRewardWords);
			}
			
			return abTempTotal;
		};
		
	}
	
	class DailyMissionViewOnClickListener implements OnClickListener
	{

		/* (non-Javadoc)
		 * @see android.view.View.OnClickListener#onClick(android.view.View)
		 */
		@Override
		public void onClick(View v)
		{
			// Ignores a null view.
			if (v == null)
			{
				return;
			}
			int id = v.getId();
			// Builds the how-to text from the World refresh settings plus the reward item and
			// count of mission id 0.
			if (id == VIEW_ID_INFO)
			{
				String money_type = null;
				if (World.daily_mission_refresh_moneyType.equals("m1"))
				{
					money_type = Common.getText(R.string.DAILY_MISSION_M1);
				}
				else if (World.daily_mission_refresh_moneyType.equals("m2"))
				{
					money_type = Common.getText(R.string.DAILY_MISSION_M2);
				}
				else if (World.daily_mission_refresh_moneyType.equals("m3"))
				{
					money_type = Common.getText(R.string.DAILY_MISSION_M3);
				}

				DailyMission fakeMissionForPrice = new DailyMission();
				// The DailyMission created on the line above is replaced by the lookup; without a
				// mission 0 nothing is shown.
				fakeMissionForPrice = getMissionById(0);
				if (fakeMissionForPrice == null)
				{
					return;
				}
				String itemName = fakeMissionForPrice.item.name;
				int itemNum = fakeMissionForPrice.rewardItemCount;
				
				// Common.getText fills the DAILY_MISSION_HOW_TO_PLAY string with the maximum
				// count, refresh count, price with currency wording, and item with quantity.
				String msg = Common.getText(R.string.DAILY_MISSION_HOW_TO_PLAY, 
						World.daily_mission_refresh_max_time,
						World.daily_mission_refresh_time,
						World.daily_mission_refresh_moneyNum + money_type,
						itemName + " x " + itemNum);
				MainView.alertLayer(Common.getText(R.string.TIPS), msg, false);
				
			}
			else if (id == VIEW_ID_TODAY_REWARD)
			{
				DailyMission fakeMissionForPrice = new DailyMission();
				// Today's reward is stored as mission id 0 in the same list; without it the tap
				// does nothing.
				fakeMissionForPrice = getMissionById(0);
				if (fakeMissionForPrice == null)
				{
					return;
				}
				// Selection is set to 0 so the confirm dialog below refers to the daily reward
				// rather than a previously tapped mission.
				MainView.dailyMissionSelectId = 0;
				
				String itemName = fakeMissionForPrice.item.name;
				int itemNum = fakeMissionForPrice.rewardItemCount;
				
				// Complete and unclaimed asks for confirmation through dialog code 212, posted to
				// MainView.addHandler as message 27 like the refresh dialog.
				if (fakeMissionForPrice.maxValue <= fakeMissionForPrice.actValue
						&& fakeMissionForPrice.isReward == 0)
				{
					String msgTemp = Common.getText(R.string.DAILY_MISSION_CAN_GET_REWARD_1)
					+ itemName + " X " + itemNum
					+ Common.getText(R.string.DAILY_MISSION_CAN_GET_REWARD_2);
					
					MessageView pdLoading = MessageView
					.getConfirmMessage(
					MainView.mainContext,
					(short) 212,
					AndroidText.TEXT_PLEASE_CHOICE,
					msgTemp,
					true, null, 0);
					if (pdLoading != null)
					{
					pdLoading.setListener(MainActivity.mainView);
					Message messageCheckLevel =
					MainView.addHandler
					.obtainMessage(
					27,
					pdLoading);
					
					MainView.addHandler.sendMessage(messageCheckLevel);
					}
					return;
				}
				else if (fakeMissionForPrice.maxValue <= fakeMissionForPrice.actValue
						&& fakeMissionForPrice.isReward == 1)
				{
					// Complete and already claimed only shows an alert naming the item and count.
					String msgTemp = Common.getText(R.string.DAILY_MISSION_ALREADY_GET_REWARD_1)
					+ itemName + " X " + itemNum
					+ Common.getText(R.string.DAILY_MISSION_ALREADY_GET_REWARD_2);
					MainView.alertLayer(Common.getText(R.string.TIPS), msgTemp, false);
					return;
				}
				else if (fakeMissionForPrice.maxValue > fakeMissionForPrice.actValue
						&& fakeMissionForPrice.isReward == 0)
				{
					// Incomplete and unclaimed shows which item is still pending; an incomplete
					// mission with isReward 1 matches no branch and shows nothing.
					String msgTemp = Common.getText(R.string.DAILY_MISSION_CANNOT_GET_REWARD_1)
					+ itemName + " X " + itemNum
					+ Common.getText(R.string.DAILY_MISSION_CANNOT_GET_REWARD_2);
					MainView.alertLayer(Common.getText(R.string.TIPS), msgTemp, false);
					return;
				}
			}
		}
		
	}

}
