/*
 * Shows a world war screen: a detail text panel at the top, a header bar, and a list with one row
 * per war, all placed absolutely at sizes scaled from a 320-pixel-wide design. Data comes in
 * through addWorldWarDataToList, which copies a Vector into worldWarList and gives a clone of it
 * to a new adapter. The adapter's rows and click listeners read from worldWarList itself, not from
 * that clone. Tapping a row selects that war, fills the detail panel and may send a browse
 * request. Tapping a row's button selects the war and reports ACTION_COMMIT_WORLD_WAR to the
 * owning layout.
 */
package caltetec.android.view;

import static caltetec.android.main.Common.PAINT_TEXT_SIZE_16;
import static caltetec.android.main.Common.PAINT_TEXT_SIZE_20;
import static caltetec.android.main.Common.TEXT_SIZE_14;
import static caltetec.android.main.ViewDraw.SCREEN_HALF_WIDTH;
import static caltetec.android.main.ViewDraw.SCREEN_HEIGHT;
import static caltetec.android.main.ViewDraw.SCREEN_WIDTH;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.SingleLineTransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsoluteLayout;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alteto.quick.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;
import caltetec.android.main.WorldWar;

public class WorldWarView extends MMO2LayOut {

	/**
	 * Passed to notifyLayoutAction when a row's commit button is tapped; the receiver can then
	 * read the chosen war through getWorldWarSelected.
	 */
	public static final int ACTION_COMMIT_WORLD_WAR = 11;

	private Context context = null;

	/**
	 * Backing list that getView and both row listeners index by position; adapters built after
	 * data arrives get a clone instead, so the two lists match only until one is changed alone.
	 */
	private ArrayList<WorldWar> worldWarList = new ArrayList<WorldWar>();

	private EmpireListAdapter wwAdapter = null;

	private ListView lvEmpire = null;

	/* save top position when adapter refresh */
	private int empireTopItem = 0;

	private TextView wwAreaText = null;

	private ImageView imvBack = null;

	private ImageView imvHelp = null;

	private BorderTextView titleView = null;

	private ScrollView wwContentScroll = null;

	private TextView contentText = null;

	/**
	 * Null until the first row or commit tap; setWorldWarContentValue does nothing while it is
	 * null.
	 */
	private WorldWar wwSelected = null;

	public WorldWarView(Context context, short type) {
		super(context, type);
		this.context = context;

		ViewDraw.initBG(context, this);

		Paint mPaint = new Paint();

		/* world war content */
		wwContentScroll = new ScrollView(context);
		wwContentScroll.setHorizontalScrollBarEnabled(false);
		wwContentScroll.setVerticalScrollBarEnabled(false);
		// Sizes are multiplied before dividing by 320 so integer division loses little; on a
		// 480-pixel-wide screen this gives a 465x180 box at x=6, y=72.
		this.addView(wwContentScroll, new AbsoluteLayout.LayoutParams(
				SCREEN_WIDTH * 310 / 320, SCREEN_WIDTH * 120 / 320,
				SCREEN_WIDTH * 4 / 320, SCREEN_WIDTH * 48 / 320));
		// Must run after wwContentScroll is created, or it returns early and contentText stays
		// null, which turns setWorldWarContentValue into a no-op.
		initWorldWarContent();

		/* draw top header */
		mPaint.setTextSize(PAINT_TEXT_SIZE_20);
		String mTitleString = AndroidText.TEXT_WORLD_WAR;
		// The paint gets the same text size as the title view, so this width matches the drawn
		// text and SCREEN_HALF_WIDTH minus half of it centres the title.
		int mTitleWidth = ViewDraw.getTextWidth(mTitleString, mPaint);
		titleView = new BorderTextView(context, 4,
				0, 16777215);
		titleView.setText(mTitleString);
		titleView.setTextSize(PAINT_TEXT_SIZE_20);

		this.addView(titleView, new AbsoluteLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				SCREEN_HALF_WIDTH - mTitleWidth / 2, SCREEN_WIDTH * 13 / 320));

		/* back key */
		imvBack = new ImageView(context);
		StateListDrawable mStateDraw = new StateListDrawable();
		mStateDraw.addState(PRESSED_ENABLED_STATE_SET, getResources()
				.getDrawable(R.drawable.but_8_2));
		mStateDraw.addState(ENABLED_STATE_SET, getResources().getDrawable(
				R.drawable.but_8_1));
		imvBack.setBackgroundDrawable(mStateDraw);

		imvBack.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// Reports action code 2 to the owning layout; this view does no navigation of its
				// own.
				notifyLayoutAction(2);
			}

		});

		this.addView(imvBack, new AbsoluteLayout.LayoutParams(
				SCREEN_WIDTH * 44 / 320, SCREEN_WIDTH * 44 / 320, 0,
				SCREEN_WIDTH * 3 / 320));

		/* main interface */
		ImageView barView = new ImageView(context);
		barView.setBackgroundResource(R.drawable.bg_i_bar);
		this.addView(barView, new AbsoluteLayout.LayoutParams(
				SCREEN_WIDTH * 310 / 320, SCREEN_WIDTH * 28 / 320,
				SCREEN_WIDTH * 5 / 320, SCREEN_WIDTH * 170 / 320));

		/* title of empire list */
		mPaint.setTextSize(PAINT_TEXT_SIZE_16);
		mTitleString = Common.getText(R.string.WORLD_WAR_LIST);
		mTitleWidth = ViewDraw.getTextWidth(mTitleString, mPaint);
		BorderTextView listTitleView = new BorderTextView(context, 2,
				0, 16777215);
		listTitleView.setText(mTitleString);
		listTitleView.setTextSize(PAINT_TEXT_SIZE_16);

		this.addView(listTitleView, new AbsoluteLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				SCREEN_HALF_WIDTH - mTitleWidth / 2,
				SCREEN_WIDTH * 173 / 320));

		TextView timeText = new TextView(context);
		timeText.setText(Common.getText(R.string.TIME));
		timeText.setTextColor(Color.BLACK);
		timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, TEXT_SIZE_14);
		this.addView(timeText, new AbsoluteLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				SCREEN_WIDTH * 15 / 320, SCREEN_WIDTH * 200 / 320));

		wwAreaText = new TextView(context);
		wwAreaText.setText(Common.getText(R.string.WAR_ZONE));
		wwAreaText.setTextColor(Color.BLACK);
		wwAreaText.setTextSize(TypedValue.COMPLEX_UNIT_PX, TEXT_SIZE_14);
		this.addView(wwAreaText, new AbsoluteLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				SCREEN_WIDTH * 142 / 320, SCREEN_WIDTH * 200 / 320));

		TextView joinText = new TextView(context);
		joinText.setText(Common.getText(R.string.JOIN_WORLD_WAR));
		joinText.setTextColor(Color.BLACK);
		joinText.setTextSize(TypedValue.COMPLEX_UNIT_PX, TEXT_SIZE_14);
		this.addView(joinText, new AbsoluteLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				SCREEN_WIDTH * 270 / 320, SCREEN_WIDTH * 200 / 320));

		wwAdapter = new EmpireListAdapter(context, worldWarList);
		lvEmpire = new ListView(context);
		lvEmpire.setDividerHeight(0);
		lvEmpire.setCacheColorHint(Color.GRAY);
		lvEmpire.setAdapter(wwAdapter);

		lvEmpire.setOnScrollListener(new AbsListView.OnScrollListener() {

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Kept on every scroll so setWorldWarList can restore the top row after it swaps
				// in a new adapter.
				empireTopItem = firstVisibleItem;
			}

			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

		});

		// The list starts at 227/320 of the width and ends 3/320 above the bottom; on a 480x800
		// screen that is y=340 with height 800-345=455.
		this.addView(lvEmpire, new AbsoluteLayout.LayoutParams(
				SCREEN_WIDTH * 308 / 320, SCREEN_HEIGHT - SCREEN_WIDTH * 230
						/ 320, SCREEN_WIDTH * 6 / 320, SCREEN_WIDTH * 227 / 320));

	}

	public void drawLayout(Canvas canvas, int x, int y, Paint mPaint) {
		return;
	}

	public void logic() {

	}

	public void clean() {

	}

	public void handleKey(int keyCode, int type) {

	}

	
	public WorldWar getWorldWarSelected(){
		return wwSelected;
	}

	/**
	 * Builds the text from the selected war's detail plus opt when opt is neither null nor empty,
	 * runs it through Common.returnColorString, and shows the result as HTML.
	 */
	public void setWorldWarContentValue(String opt) {
		if (contentText == null) {
			return;
		}
		
		if(wwSelected == null)
			return;
		
		String text = wwSelected.getWorldWarDetail();
		if (opt != null && !"".equals(opt)) {
			text += opt;
		}

		String htmlText = Common.returnColorString(text);
		contentText.setText(Html.fromHtml(htmlText));
	}

	private void initWorldWarContent() {
		if (wwContentScroll == null) {
			return;
		}
		contentText = new TextView(context);
		contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, TEXT_SIZE_14);
		contentText.setTextColor(Color.BLACK);
		contentText.setPadding(SCREEN_WIDTH * 3 / 320, SCREEN_WIDTH * 3 / 320,
				SCREEN_WIDTH * 3 / 320, SCREEN_WIDTH * 3 / 320);
		contentText.setText("");

		wwContentScroll.addView(contentText);
	}

	/**
	 * Replaces the adapter instead of notifying the old one, so the list position is lost;
	 * setSelection puts back the top row recorded by the scroll listener.
	 */
	private void setWorldWarList(List<WorldWar> viewList) {
		wwAdapter = new EmpireListAdapter(context, viewList);
		lvEmpire.setAdapter(wwAdapter);
		lvEmpire.setSelection(empireTopItem);
	}

	public String getActionText() {
		return null;
	}

	/**
	 * The first adapter wraps worldWarList itself, so clearing it before any data arrives also
	 * empties worldWarList; later adapters wrap a clone and leave worldWarList untouched.
	 */
	public void clearAdapterData() {
		if (wwAdapter != null) {
			wwAdapter.clear();
		}
	}

	/**
	 * Replaces the whole contents rather than appending; an empty Vector leaves both worldWarList
	 * and the new adapter empty.
	 */
	public void addWorldWarDataToList(Vector<WorldWar> list) {
		worldWarList.clear();
		
		int size = list.size();
		for (int i = 0; i < size; i++) {
			WorldWar war = (WorldWar) list.get(i);
			worldWarList.add(war);
		}

		// The clone gives the adapter its own list, so its count stays fixed when worldWarList is
		// changed alone.
		ArrayList<WorldWar> viewList = (ArrayList<WorldWar>) worldWarList.clone();
		setWorldWarList(viewList);
	}

	/**
	 * Empties only the backing list; the adapter keeps its own count.
	 */
	public void clearWorldWarList() {
		worldWarList.clear();
	}
	
	public class EmpireListAdapter extends ArrayAdapter<WorldWar> {

		public EmpireListAdapter(Context context, List<WorldWar> list) {
			super(context, 0, list);
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (worldWarList == null) {
				return null;
			}

			// Position is checked against worldWarList, not the adapter's list; getView returns
			// null when the two lists differ in length and the position falls outside
			// worldWarList.
			if (position < 0 || position >= worldWarList.size()) {
				return null;
			}

			WorldWar item = (WorldWar) worldWarList.get(position);
			if (item == null) {
				return null;
			}

			// A new row is built only when no recycled view is given; its child views are kept in
			// a ViewHolder stored as the tag, so a recycled row is filled without searching its
			// children.
			if (convertView == null) {
				holder = new ViewHolder();
				AbsoluteLayout layout = new AbsoluteLayout(context);
				convertView = layout;
				holder.layout = layout;
				MarqueeTextView wwTime = new MarqueeTextView(context);
				wwTime.setTextColor(Color.rgb(58, 42, 16));
				wwTime.setWidth(SCREEN_WIDTH * 125 / 320);
				wwTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, TEXT_SIZE_14);
				wwTime.setTransformationMethod(SingleLineTransformationMethod
						.getInstance());
				wwTime.setSingleLine(true);
				wwTime.setEllipsize(TextUtils.TruncateAt.MARQUEE);
				wwTime.setMarqueeRepeatLimit(20);
				wwTime.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

				layout.addView(wwTime, new AbsoluteLayout.LayoutParams(
						SCREEN_WIDTH * 125 / 320, LayoutParams.WRAP_CONTENT,
						SCREEN_WIDTH * 5 / 320, SCREEN_WIDTH * 10 / 320));
				holder.wwTime = wwTime;

				MarqueeTextView wwArea = new MarqueeTextView(context);
				wwArea.setTextColor(Color.rgb(112, 14, 61));
				wwArea.setWidth(SCREEN_WIDTH * 125 / 320);
				wwArea.setTextSize(TypedValue.COMPLEX_UNIT_PX, TEXT_SIZE_14);
				wwArea.setTransformationMethod(SingleLineTransformationMethod
						.getInstance());
				wwArea.setSingleLine(true);
				wwArea.setEllipsize(TextUtils.TruncateAt.MARQUEE);
				wwArea.setMarqueeRepeatLimit(20);
				wwArea.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

				layout.addView(wwArea, new AbsoluteLayout.LayoutParams(
						SCREEN_WIDTH * 125 / 320, LayoutParams.WRAP_CONTENT,
						SCREEN_WIDTH * 130 / 320, SCREEN_WIDTH * 10 / 320));
				holder.wwArea = wwArea;

				ImageView commitView = new ImageView(context);
				StateListDrawable mStateDraw = new StateListDrawable();
				mStateDraw.addState(PRESSED_ENABLED_STATE_SET, getResources()
						.getDrawable(R.drawable.ok_2_2));
				mStateDraw.addState(ENABLED_STATE_SET, getResources()
						.getDrawable(R.drawable.ok_2_1));
				commitView.setBackgroundDrawable(mStateDraw);

				layout.addView(commitView, new AbsoluteLayout.LayoutParams(
						SCREEN_WIDTH * 36 / 320, SCREEN_WIDTH * 34 / 320,
						SCREEN_WIDTH * 260 / 320, SCREEN_WIDTH * 5 / 320));
				holder.wwCommitBtn = commitView;

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Built on every bind because a recycled row may move between even and odd positions:
			// even rows use list_2_2, odd rows list_2_1, and both use list_2_3 when pressed.
			StateListDrawable mStateDraw = new StateListDrawable();
			if (position % 2 == 0) {
				mStateDraw.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(
						R.drawable.list_2_3));
				mStateDraw.addState(ENABLED_STATE_SET, getResources().getDrawable(
						R.drawable.list_2_2));
			} else {
				mStateDraw.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(
						R.drawable.list_2_3));
				mStateDraw.addState(ENABLED_STATE_SET, getResources().getDrawable(
						R.drawable.list_2_1));
			}
			holder.layout.setBackgroundDrawable(mStateDraw);
			
			holder.wwTime.setText(item.startTime);
			holder.wwArea.setText(item.mapName + Common.getText(R.string.CONTEST));
			// Normal colours are set again first, so a recycled row that was red for an earlier
			// item does not stay red.
			holder.wwTime.setTextColor(Color.rgb(58, 42, 16));
			holder.wwArea.setTextColor(Color.rgb(112, 14, 61));
			
			// A row turns red when its map ID equals World.myWorldWarID or when its joinStatus is
			// 0 or 1; either test alone is enough.
			if(item.warMapID == World.myWorldWarID){
				holder.wwTime.setTextColor(Color.RED);
				holder.wwArea.setTextColor(Color.RED);
			}
			if(item.joinStatus == 0 || item.joinStatus == 1) {
				holder.wwTime.setTextColor(Color.RED);
				holder.wwArea.setTextColor(Color.RED);
			}
			
			// New listeners are made on every bind so they hold the row's current position, not
			// the position the recycled view last had.
			holder.wwCommitBtn.setOnClickListener(new VisitOnClickListener(position));

			holder.layout.setOnClickListener(new ListOnClickListener(position));
			return convertView;
		}

		class VisitOnClickListener implements OnClickListener {
			private int _position = 0;

			VisitOnClickListener(int position) {
				_position = position;
			}

			/**
			 * Plays a sound, then records the war at the position held by the listener, so
			 * getWorldWarSelected returns it when the layout handles the notified action.
			 */
			public void onClick(View v) {
				Common.play(1, 0);
				
				wwSelected = (WorldWar) worldWarList.get(_position);
				notifyLayoutAction(ACTION_COMMIT_WORLD_WAR);
			}

		}

		class ListOnClickListener implements OnClickListener {
			private int _position = 0;

			ListOnClickListener(int position) {
				_position = position;
			}

			/**
			 * Acts only when the tapped war is a different object from the current selection;
			 * tapping the selected row again sends nothing and keeps the detail text.
			 */
			public void onClick(View v) {

				WorldWar war = (WorldWar) worldWarList.get(_position);
				if (wwSelected == null
						|| (wwSelected != null && wwSelected != war)) {
					
					wwSelected = war;
					// An empty string shows the war's detail with nothing appended.
					setWorldWarContentValue("");
					
					// A browse request with the war's map ID and date text is sent only when
					// joinCountryCount is above zero, and the loading state is then set to 27;
					// otherwise only the detail text changes.
					if(wwSelected.joinCountryCount > 0) {
						World.doSend(World.requestBrowseWorldWarInfo((byte)1, wwSelected.warMapID, wwSelected.getWarDateText()));

						MainView.setLoadingConnState(27);
					}
				}
				
			}

		}

		/**
		 * Keeps the child views of one row, and the row layout itself, so getView can refill and
		 * recolour a recycled row and give it new listeners.
		 */
		class ViewHolder {
			MarqueeTextView wwTime;
			MarqueeTextView wwArea;
			ImageView wwCommitBtn;
			AbsoluteLayout layout;
		}

	}

}
