/*
 * Builds a scrollable list of mercenary rows, one 120-pixel row per Player in a Vector supplied by
 * the caller. The constructor stores the Vector, draws the background and calls init, which wraps
 * a newly built AbsoluteLayout in a ScrollView. refresh and cancelPlayer rebuild that whole layout
 * from the Vector. Tapping a row stores its index in currentIndex and calls notifyLayoutAction(1),
 * after which getSelectPlayer returns the chosen Player. refreshPlayerStage rewrites only one
 * row's level line, and isJoin shows a row as in battle when its id appears in
 * World.myPlayer.members.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alteto.quick.R;

import java.util.Vector;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.Model;
import caltetec.android.main.Player;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

public class MercenaryListView extends MMO2LayOut{
	private ImageView backGroundView = null;
	private LayoutParams params = null;
	private BorderTextView titleView = null;
	private ImageView imvBack = null;
	private Context mContext = null;
	private Paint mPaint = null;
	
	/**
	 * Indexed by list position and reallocated on each rebuild; a slot stays null where the Vector
	 * holds null.
	 */
	private ImageView[] item = null;//项目背景
	private ImageView splitLine = null;//项目间分隔线
	private ScrollView scrollView = null;
	private AbsoluteLayout playerListView= null;
	/**
	 * Kept so refreshPlayerStage can rewrite one row's text without rebuilding the list; indexed
	 * like item.
	 */
	private TextView[] levelInfo = null;

	/**
	 * The caller's Vector itself, not a copy, so removals made by cancelPlayer are visible to the
	 * caller.
	 */
	private Vector myMercenaryList = null;
	/**
	 * Offset of the scroll view inside this layout, used in init.
	 */
	public static final int SCROLL_X = 6;
	public static final int SCROLL_Y = 47;
	/**
	 * Starts at 0, so before any tap getSelectPlayer returns the first entry if the list is not
	 * empty.
	 */
	private int currentIndex = 0;
	
	public MercenaryListView(Context context, short id, Vector vctMercenaryList) {
		super(context, id);
		mContext = context;
		mPaint = new Paint();
		myMercenaryList = vctMercenaryList;
		ViewDraw.initBG(context, this, false);
		init();
	}
	
	public void init()
	{
		scrollView = new ScrollView(mContext);
		initBody();
		// The scroll view is 308 wide, sits at (6, 47) and is 57 pixels shorter than the screen.
		params = new LayoutParams(308, ViewDraw.SCREEN_HEIGHT - 57, SCROLL_X, SCROLL_Y);
		this.addView(scrollView, params);
	}
	
	/**
	 * A ScrollView accepts only one direct child, so the old list layout must be removed before
	 * the new one is added.
	 */
	public void initBody()
	{
		playerListView = new AbsoluteLayout(mContext);
		initContent();
		if (scrollView.getChildCount() > 0) {
			scrollView.removeAllViews();
		}
		scrollView.addView(playerListView);
	}
	
	public void refresh()
	{
		initBody();
	}
	
	/**
	 * Row i occupies y from i*120: background at i*120+4 with height 116, text and bars from
	 * x=110, split line at (i+1)*120. For example, with i=2 the background spans 244 to 360 and
	 * the split line starts at 360.
	 */
	public void initContent()
	{
		if(playerListView != null)
		{
			int nTotal = myMercenaryList.size();
			item = new ImageView[nTotal];
			levelInfo = new TextView[nTotal];
			for(int i = 0; i < nTotal; i++)
			{
				Player player = (Player)myMercenaryList.get(i);
				if(player == null)
					continue;
				item[i] = new ImageView(mContext);
				// The id is the list index, so the click handler can read the row number back from
				// the view.
				item[i].setId(i);
				StateListDrawable drawable = new StateListDrawable();
				// Even and odd rows alternate between list_y and list_g; both use list_w while
				// pressed.
				if(i%2 == 0)
				{
					drawable.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_w));
					drawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_y));
				}
				else
				{
					drawable.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_w));
					drawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_g));
				}
		
				item[i].setBackgroundDrawable(drawable);
				item[i].setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						currentIndex = arg0.getId();
						notifyLayoutAction(1);
					}
				});
				// params is one shared field and is overwritten for every child added.
				params = new LayoutParams(LayoutParams.FILL_PARENT, 116, 0, i * 120 + 4);
				playerListView.addView(item[i], params);
		
				int nOffsetY = i * 120;
				
				if(player.playerSprite == null)
				{
					// The sprite is cached on the Player, so later rebuilds reuse it.
					player.playerSprite = player.createSprite(false);
				}
				
				if(player.playerSprite != null)
				{
					Bitmap bitmap = ViewDraw.createSpriteBitmap(player.playerSprite);
					if(bitmap != null)
					{
						ImageView spriteView = new ImageView(mContext);
						spriteView.setImageBitmap(bitmap);
						// Unlike the other children, the sprite's y offset is scaled by
						// ViewDraw.WIDTH_RATIO.
						params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0, ViewDraw.WIDTH_RATIO * nOffsetY);
						playerListView.addView(spriteView, params);
					}
				}
				
				TextView name = new TextView(mContext);
				name.setTextSize(15);
				name.getPaint().setFakeBoldText(true);
				name.setTextColor(ViewDraw.getARGB(0x472E12));
				name.setText(player.name);
				
				params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 110, nOffsetY + 10);
				playerListView.addView(name, params);
				
				// The battle label is wrapped in red by htmlColorString and rendered through
				// Html.fromHtml below.
				String strStatus = isJoin(player)?("  " + Common.htmlColorString(AndroidText.TEXT_MERCENARY_BATTLE, 0xFF0000)) : ("  " + AndroidText.TEXT_MERCENARY_NO_BATTLE);
				String strALL = "LV." + player.level + "  " + Common.TEXT_MODEL_RACE[player.race] 
				                                  + "  " + Common.getText(Common.TEXT_MODEL_JOB_INDEX_LIST[player.job]) + "  " + strStatus;
				levelInfo[i] = new TextView(mContext);
				levelInfo[i].setTextSize(15);
				levelInfo[i].getPaint().setFakeBoldText(true);
				levelInfo[i].setTextColor(ViewDraw.getARGB(0x472E12));
				levelInfo[i].setSingleLine();
				levelInfo[i].setText(Html.fromHtml(strALL));


				params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 110, nOffsetY + 10 + 25);
				playerListView.addView(levelInfo[i], params);
				
				String strStatusTime = Common.htmlColorString(AndroidText.TEXT_MERCENARY_EXPIRETIME + ":  ", 0xFF0000) + player.expireTime1 + Common.getText(R.string.MIN);
				TextView live = new TextView(mContext);
				live.setTextSize(15);
				live.getPaint().setFakeBoldText(true);
				live.setTextColor(ViewDraw.getARGB(0x472E12));
				live.setText(Html.fromHtml(strStatusTime));
				live.setSingleLine();
				
				params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 110, nOffsetY + 15 + 35);
				playerListView.addView(live, params);
				
				// Integer percentages of the values shown as "current/max" below. Example: 45 of
				// 60 gives 4500/60 = 75 percent, then 75*90/100 = 67 pixels of fill.
				int nCurrentHp = (player.get((byte) 0) * 100 / player.get((byte) 2));
				int nCurrentmP = (player.get((byte) 1) * 100 / player.get((byte) 3));	
				int nHPWidth = nCurrentHp * 90 / 100;
				int nMPWidth = nCurrentmP * 90 / 100;
				
				TextView hp = new TextView(mContext);
				hp.setTextSize(14);
				hp.getPaint().setFakeBoldText(true);
				hp.setTextColor(ViewDraw.getARGB(0x472E12));
				hp.setText("HP");
				
				params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 110, nOffsetY + 20 + 50);
				playerListView.addView(hp, params);
				
				ImageView bar_HP = new ImageView(mContext);
				bar_HP.setImageResource(R.drawable.bar_hp_1);
				
				params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 135, nOffsetY + 27 + 50);
				playerListView.addView(bar_HP, params);
				
				ImageView HP = new ImageView(mContext);
				HP.setImageResource(R.drawable.hp_1);
				HP.setScaleType(ImageView.ScaleType.FIT_XY);
				
				// The fill sits one pixel right of and below its frame (135,77 becomes 136,78),
				// and FIT_XY stretches the image to the computed width.
				params = new LayoutParams(nHPWidth, 6, 136, nOffsetY + 28 + 50);
				playerListView.addView(HP, params);
				
				String strHP = player.get((byte) 0) + "/" + player.get((byte) 2);
				TextView textHP = new TextView(mContext);
				textHP.setTextSize(10);
				textHP.getPaint().setFakeBoldText(true);
				textHP.setTextColor(ViewDraw.getARGB(0x472E12));
				textHP.setText(strHP);
				
				params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 240, nOffsetY + 24 + 50);
				playerListView.addView(textHP, params);
				
				TextView mp = new TextView(mContext);
				mp.setTextSize(14);
				mp.getPaint().setFakeBoldText(true);
				mp.setTextColor(ViewDraw.getARGB(0x472E12));
				mp.setText("MP");
				
				params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 115, nOffsetY + 35 + 50);
				playerListView.addView(mp, params);
				
				ImageView bar_MP = new ImageView(mContext);
				bar_MP.setImageResource(R.drawable.bar_mp_1);
				
				params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 140, nOffsetY + 42 + 50);
				playerListView.addView(bar_MP, params);
				
				ImageView MP = new ImageView(mContext);
				MP.setImageResource(R.drawable.mp_1);
				MP.setScaleType(ImageView.ScaleType.FIT_XY);
				
				// The MP fill uses the same one-pixel inset inside its frame at (140,92).
				params = new LayoutParams(nMPWidth, 6, 141, nOffsetY + 43 + 50);
				playerListView.addView(MP, params);
				
				String strMP = player.get((byte) 1) + "/" + player.get((byte) 3);
				TextView textMP = new TextView(mContext);
				textMP.setTextSize(10);
				textMP.getPaint().setFakeBoldText(true);
				textMP.setTextColor(ViewDraw.getARGB(0x472E12));
				textMP.setText(strMP);
				
				params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 240, nOffsetY + 39 + 50);
				playerListView.addView(textMP, params);
				
				splitLine = new ImageView(mContext);
				splitLine.setBackgroundResource(R.drawable.bar_notice_0);
				
				params = new LayoutParams(LayoutParams.FILL_PARENT, 4, 0, (i + 1) * 120);
				playerListView.addView(splitLine, params);
			}	
		}
	}
	
	/**
	 * The join flag comes from the caller instead of isJoin. nIndex must point at a non-null row
	 * built by the last initContent, or levelInfo[nIndex] is null.
	 */
	public void refreshPlayerStage(int nIndex, boolean nJoin)
	{
		Player player = (Player)myMercenaryList.get(nIndex);
		String strStatus = nJoin?("  " + Common.htmlColorString(AndroidText.TEXT_MERCENARY_BATTLE, 0xFF0000)) : ("  " + AndroidText.TEXT_MERCENARY_NO_BATTLE);
		String strALL = "LV." + player.level + "  " + Common.TEXT_MODEL_RACE[player.race] 
		                                  + "  " + Common.getText(Common.TEXT_MODEL_JOB_INDEX_LIST[player.job]) + "  " + strStatus;
		levelInfo[nIndex].setTextSize(15);
		levelInfo[nIndex].getPaint().setFakeBoldText(true);
		levelInfo[nIndex].setTextColor(ViewDraw.getARGB(0x472E12));
		levelInfo[nIndex].setText(Html.fromHtml(strALL));
			
	}
	
	/**
	 * Removing shifts every later row down by one and the list is rebuilt with new ids;
	 * currentIndex is left unchanged.
	 */
	public void cancelPlayer(int nIndex)
	{
		myMercenaryList.remove(nIndex);
		refresh();
	}
	
	/**
	 * Linear scan of the party list matching on id; returns false when the list is null and skips
	 * null entries.
	 */
	public boolean isJoin(Player player)
	{
		if(World.myPlayer.members == null)
			return false;
		
		int nTotal = World.myPlayer.members.size();
		for (int i = 0; i < nTotal; i++) {
			Model m = (Model) World.myPlayer.members.elementAt(i);
			if (m == null)
				continue;

			if (m.id == player.id)
				return true;

		}
		return false;
	}
	
	public ImageView getBackGroundView() {
		return backGroundView;
	}

	public BorderTextView getTitleView() {
		return titleView;
	}

	public ImageView getImvBack() {
		return imvBack;
	}
	
	public Vector getMyMercenaryList()
	{
		return myMercenaryList;
	}
	
	public int getCurrentIndex() {
		return currentIndex;
	}
	
	/**
	 * Returns null when currentIndex is out of range, for example after cancelPlayer removes the
	 * last entry.
	 */
	public Player getSelectPlayer()
	{
		if (currentIndex >= 0 && currentIndex < myMercenaryList.size()) {
			return (Player)(myMercenaryList.elementAt(currentIndex));
		}
		else
			return null;
	}
	
	/**
	 * These overrides have empty bodies or return null; display and taps are handled by the child
	 * views built in initContent.
	 */
	@Override
	public void clean() {
		
	}

	@Override
	public void drawLayout(Canvas canvas, int x, int y, Paint pt) {
		
	}

	@Override
	public String getActionText() {
		return null;
	}

	@Override
	public void handleKey(int key, int type) {
		
	}

	@Override
	public void logic() {
		
	}

}
