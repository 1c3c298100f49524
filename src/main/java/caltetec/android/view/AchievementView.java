/*
 * Shows the player's achievements in a scrollable list under a two-column header, each row giving
 * a name with its level and a completion text. The constructor lays out the background, the header
 * labels and an empty container, then addAchToList fills the shared achList and rebuilds the
 * ListView inside that container on each call. Taps are reported through notifyLayoutAction: the
 * footer sends ACTION_MORE_ACHIEVEMENT, and a row stores its item in achSelected, readable through
 * getSelectedAch, then sends action 1. Sizes are given against a 320-pixel-wide reference and
 * scaled by ViewDraw.SCREEN_WIDTH.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsoluteLayout;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lantenor.empire.utility.RClassReader;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import caltetec.android.main.Achievement;
import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.ViewDraw;

public class AchievementView extends MMO2LayOut {
	
	public static final int ACTION_MORE_ACHIEVEMENT = 11;
	public static final int ACTION_SELECTED_ACHIEVEMENT = 12;
	
	/**
	 * Batch size the caller is expected to deliver; a batch of exactly this many items is taken to
	 * mean another page may follow.
	 */
	public static final int ACH_PAGE_SIZE = 10;
	
	/**
	 * Static, so every instance shares it: when set, the next addAchToList drops the held items
	 * and judges hasMore from the total against PlayerInfoView.achPage, then clears the flag.
	 */
	public static boolean isreflash = false;

	public static final String[] MENU_TITLE_LIST = {
			 Common.getText(RClassReader.string.ACHIEVEMENT),
			 Common.getText(RClassReader.string.COMPLETE_RATE)
	};

	/**
	 * Every achievement received so far, in order; rows and click handlers index into this list by
	 * position.
	 */
	private ArrayList<Achievement> achList = new ArrayList<Achievement>();
	private boolean hasMore = false;

	private AchListAdapter achAdapter = null;
	private ListView lvAch = null;
	private View achFooterView = null;
	private AbsoluteLayout.LayoutParams params = null;
	private AbsoluteLayout layoutAchList = null;
	
	private Achievement achSelected = null;
	/**
	 * First visible row, kept by the scroll listener and reapplied to each rebuilt ListView so
	 * loading a page does not jump back to the top.
	 */
	private int achTopItem = 0;

	private Context context;

	public AchievementView(Context context, short actionId) {
		super(context, actionId);

		this.context = context;
		ViewDraw.initBG(context, this,false);

		ImageView mainBgView = new ImageView(context);
		mainBgView.setImageResource(RClassReader.drawable.list_2_top);

		// Widths and offsets are scaled from a 320-pixel reference: 4 * SCREEN_WIDTH / 320 is 6
		// pixels on a 480-pixel-wide screen.
		params = new AbsoluteLayout.LayoutParams(ListView_MMO2.SCROLL_WIDTH - (4
				* ViewDraw.SCREEN_WIDTH / 320), ListView_MMO2.CONTENT_HEIGHT,
				ListView_MMO2.SCROLL_X, ListView_MMO2.SCROLL_Y);

		addView(mainBgView, params);

		TextView tvTitleName = new TextView(context);
		tvTitleName.setText(Html
				.fromHtml(Common.returnColorString(MENU_TITLE_LIST[0])));
		tvTitleName.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ListView_MMO2.TEXT_SIZE);
		tvTitleName.setTextColor(Color.BLACK);
		TextPaint tp = tvTitleName.getPaint();
		tp.setFakeBoldText(true);
		tvTitleName.setGravity(Gravity.CENTER);
		// Each header label spans half the reference width; the second starts 170 units in,
		// leaving a 10-unit gap.
		params = new AbsoluteLayout.LayoutParams(160 * ViewDraw.SCREEN_WIDTH / 320,
				ListView_MMO2.CONTENT_HEIGHT - (4 * ViewDraw.SCREEN_WIDTH / 320),
				ListView_MMO2.SCROLL_X, ListView_MMO2.SCROLL_Y + 2
						* ViewDraw.SCREEN_WIDTH / 320);

		addView(tvTitleName, params);
		
		TextView tvTitleValue = new TextView(context);
		tvTitleValue.setText(Html
				.fromHtml(Common.returnColorString(MENU_TITLE_LIST[1])));
		tvTitleValue.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ListView_MMO2.TEXT_SIZE);
		tvTitleValue.setTextColor(Color.BLACK);
		tp = tvTitleValue.getPaint();
		tp.setFakeBoldText(true);
		tvTitleValue.setGravity(Gravity.CENTER);
		params = new AbsoluteLayout.LayoutParams(160 * ViewDraw.SCREEN_WIDTH / 320,
				ListView_MMO2.CONTENT_HEIGHT - (4 * ViewDraw.SCREEN_WIDTH / 320),
				ListView_MMO2.SCROLL_X + 170 * ViewDraw.SCREEN_WIDTH / 320,
				ListView_MMO2.SCROLL_Y + 2 * ViewDraw.SCREEN_WIDTH / 320);
		
		addView(tvTitleValue, params);
		
		layoutAchList = new AbsoluteLayout(context);
		// Container that addAchToList empties and refills; it is placed once here so rebuilding
		// the list never disturbs the header.
		params = new AbsoluteLayout.LayoutParams(308 * ViewDraw.SCREEN_WIDTH / 320,
				ViewDraw.SCREEN_HEIGHT - (90 * ViewDraw.SCREEN_WIDTH / 320),
				6 * ViewDraw.SCREEN_WIDTH / 320,
				80 * ViewDraw.SCREEN_WIDTH / 320);
		addView(layoutAchList, params);
	}
	
	/**
	 * Appends the batch v, after dropping held items when flag or isreflash is set. Each call
	 * builds a fresh ListView and adapter rather than updating the old ones, with a more footer
	 * only when hasMore.
	 */
	public void addAchToList(Vector<Achievement> v, boolean flag){
		if(flag)
		{
			achList.clear();
		}
		if(isreflash)		//重新加載時先清除數據
		{
			achList.clear();
		}
		int size =v.size();
		for(int i = 0; i < size; i++) {
			achList.add(v.get(i));
		}
		
		// A short batch means no further page; a full batch of 10 keeps the footer.
		if(size == ACH_PAGE_SIZE){
			hasMore = true;
		}
		else{
			hasMore = false;
		}

			if(isreflash)		//判定是否還有更多的數據
			{
				// On reload the whole list arrives at once, so the total is divided by the page
				// count with integer division: page index 1 with 20 items gives 20 / 2 = 10, so
				// more; 25 items gives 12, so none.
				if((size/(PlayerInfoView.achPage+1))  == ACH_PAGE_SIZE)
				{
					hasMore = true;
				}
				else{
					hasMore = false;
				}

			}
			// The adapter gets a copy so its count stays fixed while achList grows with later
			// pages.
			ArrayList<Achievement> copylist = (ArrayList<Achievement>) achList.clone();
			achAdapter = new AchListAdapter(context, copylist);
			lvAch = new ListView(context);

			lvAch.setDividerHeight(0);
			lvAch.setCacheColorHint(Color.GRAY);
			
			// The footer is added before setAdapter, which older Android versions require.
			if(hasMore){
				achFooterView = buildAchListFooter();			
				lvAch.addFooterView(achFooterView);
			}
			lvAch.setAdapter(achAdapter);
			lvAch.setSelection(achTopItem);
			lvAch.setOnScrollListener(new AbsListView.OnScrollListener() {
				public void onScrollStateChanged(AbsListView view, int scrollState) {
				}
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					achTopItem = firstVisibleItem;
				}
			});
			
			layoutAchList.removeAllViews();
			AbsoluteLayout.LayoutParams listParams = new AbsoluteLayout.LayoutParams(
					308 * ViewDraw.SCREEN_WIDTH / 320, ViewDraw.SCREEN_HEIGHT
							- (90 * ViewDraw.SCREEN_WIDTH / 320), 0, 0);
			layoutAchList.addView(lvAch, listParams);
			// Cleared only after the rebuild so the reload branch above applies to this call
			// alone.
			isreflash = false;
	}
	
	/**
	 * Builds the tappable more row. Its background continues the row alternation: 10 rows end at
	 * odd position 9 on list_2_1, and with that even count the footer takes list_2_2 like an even
	 * position.
	 */
	private View buildAchListFooter(){
		StateListDrawable drawable = new StateListDrawable();
		if(achList.size() % 2 == 0){
			drawable.addState(View.PRESSED_ENABLED_STATE_SET,  getResources().getDrawable(RClassReader.drawable.list_2_3));
			drawable.addState(View.ENABLED_STATE_SET,  getResources().getDrawable(RClassReader.drawable.list_2_2));
		}
		else{
			drawable.addState(View.PRESSED_ENABLED_STATE_SET,  getResources().getDrawable(RClassReader.drawable.list_2_3));
			drawable.addState(View.ENABLED_STATE_SET,  getResources().getDrawable(RClassReader.drawable.list_2_1));
		}
		TextView moreView = new TextView(context);
		moreView.setBackgroundDrawable(drawable);
		moreView.setText(AndroidText.TEXT_MORE_ACHIEVEMENT+"...");
		moreView.setTextColor(Color.BLACK);
		moreView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_16);
		moreView.setPadding(4*ViewDraw.SCREEN_WIDTH/320, 4*ViewDraw.SCREEN_WIDTH/320, 4*ViewDraw.SCREEN_WIDTH/320, 4*ViewDraw.SCREEN_WIDTH/320);
		moreView.setGravity(Gravity.CENTER);
		moreView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				notifyLayoutAction(ACTION_MORE_ACHIEVEMENT);
			}
		});
		return moreView;
	}
	
	/**
	 * Caches a row's child views in its tag so recycled rows skip rebuilding them.
	 */
	static class ViewHolder {
		TextView tvName;
		TextView tvStateStr;
		AbsoluteLayout layout;
	}
	
	public class AchListAdapter extends ArrayAdapter<Achievement> {

		public AchListAdapter(Context context, List<Achievement> list) {
			super(context, 0, list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The item comes from achList, not the adapter's copy, so a position must name the
			// same item in both.
			Achievement item = achList.get(position);

			ViewHolder viewHolder = null;
			View view = null;
			// Only a fresh row builds its layout: a name column at 3 units and a 120-unit status
			// column at 180 units, both 36 units high.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				AbsoluteLayout layout = new AbsoluteLayout(context);
				view = layout;
				viewHolder.layout = layout;

				TextView tvName = new TextView(context);
				tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX,Common.TEXT_SIZE_14);
				tvName.setTextColor(Color.BLACK);
				tvName.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
				layout.addView(tvName,new AbsoluteLayout.LayoutParams(
							160 * ViewDraw.SCREEN_WIDTH / 320,
							36 * ViewDraw.SCREEN_WIDTH / 320,
							3*ViewDraw.SCREEN_WIDTH/320,0));
				viewHolder.tvName = tvName;

				ScrollForeverTextView forTextView = new ScrollForeverTextView(context);
				forTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,Common.TEXT_SIZE_14);
				forTextView.setTextColor(Color.BLACK);
				forTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
				// Single line with MARQUEE ellipsis makes overlong completion text scroll, and -1
				// repeats it without limit.
				forTextView.setSingleLine();
				forTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
				forTextView.setMarqueeRepeatLimit(-1);
				layout.addView(forTextView, new AbsoluteLayout.LayoutParams(
							120* ViewDraw.SCREEN_WIDTH / 320,
							36 * ViewDraw.SCREEN_WIDTH/320,180*ViewDraw.SCREEN_WIDTH/320,0));
				viewHolder.tvStateStr = forTextView;
				view.setTag(viewHolder);
			} else {
				view = convertView;
				viewHolder = (ViewHolder) view.getTag();
			}

			// The background is set on every bind because a recycled row may come from the other
			// parity; even positions use list_2_2, odd ones list_2_1, and both use list_2_3 when
			// pressed.
			StateListDrawable drawable = new StateListDrawable();
			if (position % 2 == 0) {
				drawable.addState(View.PRESSED_ENABLED_STATE_SET, AchievementView.this.getResources().getDrawable(RClassReader.drawable.list_2_3));
				drawable.addState(View.ENABLED_STATE_SET, AchievementView.this.getResources().getDrawable(RClassReader.drawable.list_2_2));
			} else {
				drawable.addState(View.PRESSED_ENABLED_STATE_SET, AchievementView.this.getResources().getDrawable(RClassReader.drawable.list_2_3));
				drawable.addState(View.ENABLED_STATE_SET, AchievementView.this.getResources().getDrawable(RClassReader.drawable.list_2_1));
			}

			viewHolder.layout.setBackgroundDrawable(drawable);
			
			viewHolder.tvName.setText(Html.fromHtml(item.name + "(" + item.level
					+ Common.getText(RClassReader.string.LEVEL) + ")"));
			viewHolder.tvStateStr.setText(Html.fromHtml(item.getCompleteText()));
			// A new listener is attached on each bind so a recycled row reports its current
			// position, not the one it was built for.
			viewHolder.layout.setOnClickListener(new ListOnClickListener(position));
			
			return view;
		}

		/**
		 * Stores the tapped item in achSelected before notifying, so the handler of action 1 can
		 * read it through getSelectedAch.
		 */
		class ListOnClickListener implements View.OnClickListener{
			private int _position;
			ListOnClickListener(int position){
				_position = position;
			}
			
			@Override
			public void onClick(View v) {
				achSelected = achList.get(_position);
				notifyLayoutAction(1);
			}
		}
	}
	
	public Achievement getSelectedAch(){
		return achSelected;
	}
	
	/**
	 * The remaining overrides do nothing, and getActionText returns null.
	 */
	@Override
	public void logic() {
	}

	@Override
	public String getActionText() {
		return null;
	}

	@Override
	public void handleKey(int caction, int id) {
	}

	@Override
	public void clean() {
	}

	@Override
	public void drawLayout(Canvas canvas, int centerX, int centerY, Paint paint) {
	}
}
