/*
 * Builds a paged table screen whose rows arrive through addContentToList, at most MAX_COL_NUM
 * columns wide, under a header row of column titles; the full-screen variant also gets a centred
 * page title and a back button. Each call to addContentToList adds its rows to contentList, then
 * builds a fresh ListView and adapter over a copy of it and puts that into layoutList, with a
 * "more" footer when the batch exactly filled a page. Clicking a row stores its position in
 * currentIndex and passes code 1 to notifyLayoutAction; the footer passes 6 and the back button 2.
 * Callers then read the parallel arrays actionTexts and objects at currentIndex through
 * getActionText and getSelectedObj.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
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

import com.alteto.quick.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import caltetec.android.main.Common;
import caltetec.android.main.ViewDraw;

/**
 * 寬為308
 */
public class PageListView extends MMO2LayOut {

	/**
	 * Scales the 308-of-320 design width to the real screen with integer division, for example a
	 * 480-wide screen gives 480 * 308 / 320 = 462.
	 */
	public static final int SCROLL_WIDTH = ViewDraw.SCREEN_WIDTH * 308 / 320;
	public static final int DEFAULT_PAGE_SIZE = 10;

	/**
	 * Holds every row added so far, one String array per row; the adapter reads cells from here by
	 * position.
	 */
	private ArrayList<String[]> contentList = new ArrayList<String[]>();


	private String[] titles;
	private int[] length;
	private boolean hasMore = false;
	private PageListAdapter listAdapter = null;
	private String pageTitle;
	private String moreText;
	private ListView listView = null;
	private View listFooterView = null;
	private AbsoluteLayout.LayoutParams params = null;
	private boolean isFullScreen = true;
	private Context context ;
	/**
	 * Expected rows per batch; addContentToList compares each batch's size with it to decide
	 * whether to show the "more" footer.
	 */
	int pageSize = 0;
	private ImageView backGroundView = null;
	private BorderTextView titleView = null;
	private ImageView imvBack = null;
	private ImageView imvHelp = null;
	private AbsoluteLayout layoutList = null;

	public static final int MAX_COL_NUM = 5;
	/**
	 * Number of columns shown, which is the title count capped at MAX_COL_NUM so it never exceeds
	 * the ViewHolder's TextView array.
	 */
	int col = 0;

	/**
	 * Only calls the parent constructor, so titles, columns, pageSize and layoutList stay unset
	 * and addContentToList cannot be used on an instance built this way.
	 */
	public PageListView(Context context, short style) {
		super(context, style);

	}
	/**
	 * Builds the embedded variant, with an empty page title and no title bar or back button.
	 */
	public static PageListView returnSimpleList(Context context, short style, String[] titles,
			String moreText, int pageSize, int[] length) {
		return new PageListView(context, style, titles, length, "", moreText,
				false, pageSize);
	}

	public  static PageListView returnFullList(Context context, short style, String[] titles, String pageTitle,
			String moreText, int pageSize, int[] length) {
		return new PageListView(context, style, titles, length, pageTitle,
				moreText, true, pageSize);
	}
	

	public PageListView(Context context, short style, String[] titles,
			int[] length, String pageTitle, String moreText,
			boolean isFullScreen, int pageSize) {
		super(context, style);
		this.titles = titles;
		this.length = length;
		this.isFullScreen = isFullScreen;
		this.pageTitle = pageTitle;
		this.moreText = moreText;
		this.pageSize = pageSize;
		// A pageSize of zero falls back to 10; other values, negative ones included, are kept
		// unchanged.
		if (pageSize == 0)
			this.pageSize = DEFAULT_PAGE_SIZE;
		this.context = context;
		if (isFullScreen) {
			ViewDraw.initBG(context, this, true);
			Paint p = new Paint();
			p.setTextSize(20);
			// Measures the title at text size 20, the size the title view uses, so the x offset
			// below can centre it; for example a half width of 240 and a text width of 80 put the
			// title at x = 200.
			int tempLength = ViewDraw.getTextWidth(this.pageTitle, p);
			titleView = new BorderTextView(this.context, 4, 0, 0xffffff);
			titleView.setText(this.pageTitle);
			titleView.setTextSize(20);
			params = new AbsoluteLayout.LayoutParams(
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					ViewDraw.SCREEN_HALF_WIDTH - tempLength / 2, 13);
			addView(titleView, params);
			imvBack = new ImageView(this.context);
			StateListDrawable sd = new StateListDrawable();
			sd.addState(View.PRESSED_ENABLED_STATE_SET, getResources()
					.getDrawable(R.drawable.but_8_2));
			sd.addState(View.ENABLED_STATE_SET, getResources().getDrawable(
					R.drawable.but_8_1));
			imvBack.setBackgroundDrawable(sd);
			imvBack.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Back button reports action code 2 to the parent layout.
					notifyLayoutAction(2);
				}

			});

			params = new AbsoluteLayout.LayoutParams(
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT, 0, 3);
			addView(imvBack, params);
		} else {
			ViewDraw.initBG(context, this, false);
		}
		ImageView image = new ImageView(this.context);
		image.setImageResource(R.drawable.list_2_top);
		params = new AbsoluteLayout.LayoutParams(SCROLL_WIDTH,
				ListView_MMO2.CONTENT_HEIGHT, ListView_MMO2.SCROLL_X,
				ListView_MMO2.SCROLL_Y);
		addView(image, params);
		// Null titles give zero columns, so no header cells are added and rows show no text cells.
		col = titles != null ? titles.length : 0;
		if (col > MAX_COL_NUM)
			col = MAX_COL_NUM;
		// Without explicit widths each column gets an equal integer share, for example 462 / 3 =
		// 154 pixels; the remainder is dropped.
		if (this.length == null) {
			this.length = new int[col];
			for (int i = 0; i < col; i++) {
				this.length[i] = SCROLL_WIDTH / col;
			}
		}
		// Header cells start 10/320 of the screen width inside the list image, for example 15
		// pixels on a 480-wide screen, and each cell then moves x right by its own width.
		int currentX = ListView_MMO2.SCROLL_X + ViewDraw.SCREEN_WIDTH * 10
				/ 320;
		if (titles != null) {
			for (int j = 0; j < col; j++) {
				TextView textView = new TextView(this.context);
				String str = titles[j];

				// Titles go through Common.returnColorString and are rendered as HTML, the same
				// path row cells use.
				textView.setText(Html.fromHtml(Common.returnColorString(str)));
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						ListView_MMO2.TEXT_SIZE);
				textView.setTextColor(Color.BLACK);
				textView.getPaint().setFakeBoldText(true);
				textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				params = new AbsoluteLayout.LayoutParams(this.length[j],
						ListView_MMO2.CONTENT_HEIGHT
								- ViewDraw.SCREEN_WIDTH * 4 / 320, currentX,
						ListView_MMO2.SCROLL_Y
								+ ViewDraw.SCREEN_WIDTH * 2 / 320);
				addView(textView, params);
				currentX = currentX + this.length[j];
			}
		}
		// Empty container sized to the space below the header row; addContentToList swaps a new
		// ListView into it each time.
		layoutList = new AbsoluteLayout(this.context);
		params = new AbsoluteLayout.LayoutParams(SCROLL_WIDTH,
				ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 90 / 320,
				ListView_MMO2.SCROLL_X, ListView_MMO2.SCROLL_Y
						+ ListView_MMO2.CONTENT_HEIGHT);
		addView(layoutList, params);
	}

	@Override
	public void logic() {

	}

	@Override
	public void drawLayout(Canvas cs, int x, int y, Paint pt) {

	}

	@Override
	public void handleKey(int keyCode, int action) {

	}

	@Override
	public void clean() {

	}

	/**
	 * Position of the last clicked row, set by ListOnClickListener; it stays 0 until a row is
	 * clicked.
	 */
	private int currentIndex;

	public int getCurrentIndex() {
		return currentIndex;
	}

	public String[] actionTexts;

	@Override
	public String getActionText() {
		// No action array yields an empty string, while an index outside the array yields null, so
		// callers see two different "nothing" results.
		if (this.actionTexts == null) {
			return "";
		}
		int index = this.getCurrentIndex();
		if (index >= 0 && index < this.actionTexts.length) {
			return this.actionTexts[index];
		}
		return null;
	}

	/**
	 * Appends only when both the existing and the new arrays are non-empty; otherwise nothing
	 * changes, so the first batch must be assigned to actionTexts directly. For example 10
	 * existing plus 5 new gives 15 entries with the new ones at 10 to 14.
	 */
	public void addTexts(String[] texts) {
		if (this.actionTexts != null && this.actionTexts.length > 0
				&& texts != null && texts.length > 0) {
			String[] strArray = new String[this.actionTexts.length
					+ texts.length];
			for (int i = 0; i < this.actionTexts.length; i++) {
				strArray[i] = this.actionTexts[i];
			}
			for (int i = 0; i < texts.length; i++) {
				strArray[this.actionTexts.length + i] = texts[i];
			}
			this.actionTexts = strArray;
		}
	}

	public Object[] objects;

	public Object getSelectedObj() {
		if (this.objects == null) {
			return null;
		}
		int index = this.getCurrentIndex();
		if (index >= 0 && index < this.objects.length) {
			return this.objects[index];
		}
		return null;
	}

	/**
	 * Appends by the same rule as addTexts, keeping objects aligned with row positions across
	 * pages.
	 */
	public void addObjects(Object[] objs) {
		if (this.objects != null && this.objects.length > 0 && objs != null
				&& objs.length > 0) {
			Object[] objArray = new Object[this.objects.length + objs.length];
			for (int i = 0; i < this.objects.length; i++) {
				objArray[i] = this.objects[i];
			}
			for (int i = 0; i < objs.length; i++) {
				objArray[this.objects.length + i] = objs[i];
			}
			this.objects = objArray;
		}
	}

	public Object[] getLastObjects() {
		return this.objects;
	}

	/**
	 * First visible row, updated on scroll and restored after each rebuild so loading another page
	 * keeps the scroll position.
	 */
	private int listTopItem = 0;

	/**
	 * Adds the batch after the existing rows, or replaces them when isClearList is true. Each row
	 * array needs at least col entries, because getView reads one cell per column.
	 */
	public void addContentToList(Vector<String[]> contentVector,
			boolean isClearList) {
		if (isClearList) {
			contentList.clear();
		}
		int size = contentVector.size();

		for (int i = 0; i < size; i++) {
			contentList.add(contentVector.get(i));
		}

		// a full page means more entries may follow
		if (size == pageSize) {
			// For example, with pageSize 10 a batch of 10 shows the footer and a batch of 7
			// removes it.
			hasMore = true;
		} else {
			hasMore = false;
		}

		// Hands the adapter a copy, so later changes to contentList do not change the list the
		// adapter counts.
		ArrayList<String[]> list = (ArrayList<String[]>) contentList.clone();
		listAdapter = new PageListAdapter(this.context, list);
		// A new ListView is built on every call; the footer has to be added before setAdapter,
		// which is why it is attached first.
		listView = new ListView(context);
		listView.setDividerHeight(0);
		listView.setCacheColorHint(Color.GRAY);
		if (hasMore) {
			listFooterView = buildListFooter();
			listView.addFooterView(listFooterView);
		}
		listView.setAdapter(listAdapter);
		listView.setSelection(listTopItem);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView s, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				listTopItem = firstVisibleItem;
			}
		});

		// Drops the previous ListView so only the newest one, with the full row set, stays in the
		// container.
		layoutList.removeAllViews();
		AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(
				SCROLL_WIDTH,
				ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 90 / 320, 0,
				0);
		layoutList.addView(listView, params);

	}

	/**
	 * Per-row cache of the column TextViews, kept in the row view's tag so recycled rows skip
	 * rebuilding them.
	 */
	static class ViewHolder {
		TextView[] textContent = new TextView[MAX_COL_NUM];
		AbsoluteLayout layout;
	}

	private View buildListFooter() {
		StateListDrawable sd = new StateListDrawable();
		sd.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(
				R.drawable.list_2_3));
		sd.addState(View.ENABLED_STATE_SET, getResources().getDrawable(
				R.drawable.list_2_1));
		TextView view = new TextView(context);
		view.setBackgroundDrawable(sd);
		view.setText(moreText + "...");
		view.setTextColor(Color.BLACK);
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_16);
		view.setPadding(ViewDraw.SCREEN_WIDTH * 4 / 320, ViewDraw.SCREEN_WIDTH * 4 / 320,
				ViewDraw.SCREEN_WIDTH * 4 / 320, ViewDraw.SCREEN_WIDTH * 4 / 320);
		view.setGravity(Gravity.CENTER);
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Footer click reports action code 6, the request for the next page.
				notifyLayoutAction(6);
			}

		});
		return view;
	}

	public class PageListAdapter extends ArrayAdapter<String[]> {

		public PageListAdapter(Context context, List<String[]> list) {
			super(context, 0, list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			// Reads the row from contentList, which holds the same rows as the adapter's copy
			// until the next addContentToList replaces the adapter.
			final String[] list = contentList.get(position);

			// A new row view is laid out only when no recycled view is offered; column x positions
			// build up from TEXT_X plus one design pixel, one width at a time.
			if (convertView == null) {
				holder = new ViewHolder();
				AbsoluteLayout layout = new AbsoluteLayout(context);
				convertView = layout;
				holder.layout = layout;

				AbsoluteLayout.LayoutParams params = null;
				int currentX = ListView_MMO2.TEXT_X + ViewDraw.SCREEN_WIDTH * 1 / 320;
				for (int i = 0; i < col; i++) {
					TextView textView = new TextView(context);
					textView.setTextColor(Color.BLACK);

					textView.setWidth(length[i]);
					textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							Common.TEXT_SIZE_14);
					textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
					params = new AbsoluteLayout.LayoutParams(length[i],
							ListView_MMO2.CONTENT_HEIGHT
									- ViewDraw.SCREEN_WIDTH * 4 / 320, currentX, 0);

					layout.addView(textView, params);
					currentX = currentX + length[i];
					holder.textContent[i] = textView;
				}

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// alternate row backgrounds
			StateListDrawable sd = new StateListDrawable();
			if (position % 2 == 0) {
				sd.addState(View.PRESSED_ENABLED_STATE_SET, getResources()
						.getDrawable(R.drawable.list_2_3));
				sd.addState(View.ENABLED_STATE_SET, getResources().getDrawable(
						R.drawable.list_2_2));
			} else {
				sd.addState(View.PRESSED_ENABLED_STATE_SET, getResources()
						.getDrawable(R.drawable.list_2_3));
				sd.addState(View.ENABLED_STATE_SET, getResources().getDrawable(
						R.drawable.list_2_1));
			}
			// The background is rebuilt on every bind because a recycled view may move between
			// even and odd positions.
			holder.layout.setBackgroundDrawable(sd);

			for (int j = 0; j < col; j++) {
				String text = list[j];
				holder.textContent[j].setText(Html.fromHtml(Common
						.returnColorString(text)));

			}

			// A new listener per bind captures the current position, since a recycled view may
			// have been bound to another row before.
			convertView.setOnClickListener(new ListOnClickListener(position));

			return convertView;
		}

		class ListOnClickListener implements OnClickListener {

			private int _position;

			ListOnClickListener(int position) {
				this._position = position;

			}

			@Override
			public void onClick(View v) {
				// Records the clicked row before notifying, so handlers of action 1 can read it
				// through getCurrentIndex, getActionText or getSelectedObj.
				currentIndex = _position;
				notifyLayoutAction(1);
			}
		}
	}
}
