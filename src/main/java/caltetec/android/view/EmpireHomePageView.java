/*
 * Builds the country home screen: a swappable upper panel that either offers country creation or
 * shows the player's own country with its action buttons, a list of countries with a paging
 * footer, and a covering overlay when the player's level is below a threshold. Buttons do not
 * carry out actions themselves. Each one checks what it can locally, stores the chosen country or
 * typed name in fields, and reports an ACTION_ code through notifyLayoutAction, so the receiver
 * can read getCountrySelected or getCountryName. Outside code feeds list pages through
 * addCountriesToList, which appends or replaces rows, decides whether the more footer is shown and
 * rebinds the ListView. All placement uses AbsoluteLayout coordinates from a 320-unit-wide design,
 * scaled by ViewDraw.SCREEN_WIDTH.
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
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AbsoluteLayout;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alteto.quick.R;
import com.lantenor.empire.utility.RClassReader;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.Country;
import caltetec.android.main.MainView;
import caltetec.android.main.Player;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

/**
 * Screen layout built on MMO2LayOut. The constructor builds every fixed view, setCurContent
 * rebuilds only the upper panel, and the adapter rebuilds only the list rows.
 */
public class EmpireHomePageView extends MMO2LayOut
{
	/**
	 * Expected length of each fetched list page. addCountriesToList treats a batch of exactly this
	 * size as a sign that more pages exist: 20 rows shows the footer, 19 hides it.
	 */
	public static final int COUNTRY_PAGE_SIZE = 20;

	/**
	 * Panel indexes for setCurContent. COUNTRY_INFO shares the value 11 with ACTION_COUNTRY_INFO,
	 * but panel indexes and action codes are separate sets and are never compared with each other
	 * here.
	 */
	public static final int COUNTRY_CREATE = 10, 	// 創建國家版面
			COUNTRY_INFO = 11; 						// 國家資讯版面

	/**
	 * Action codes reported through notifyLayoutAction. The war-list and world-war codes are sent
	 * from both panels, so the receiver cannot tell which panel a click came from.
	 */
	public static final int ACTION_COUNTRY_INFO = 11,// 國家資讯版面
			ACTION_ENTER_COUNTRY = 12, 				// 進入目前國家
			ACTION_ENTER_MY_COUNTRY = 13, 			// 進入我的國家
			ACTION_MORE_EMPIRE = 14,	 				// 更多國家
			ACTION_FILTER_EMPIRE = 15, 				// 搜索國家
			ACTION_COUNTRY_LEAVE = 16, 				// 離開國家
			ACTION_COUNTRY_DISMISS = 17, 			// 解散國家
			ACTION_COUNTRY_MEMBER = 18, 			// 國家成員
			ACTION_COUNTRY_BUILDING = 19, 			// 國家建築
			ACTION_COUNTRY_CONTRIBUTION = 20, 		// 國家資金
			ACTION_COUNTRY_CREATE = 21,				// 創建國家
			ACTION_COUNTRY_DECLARATION = 22,			// 宣戰界面
			ACTION_COUNTRY_WAR_LIST = 29,				// 國戰名單
			ACTION_WORLD_WAR_LIST = 30;				// 世戰名單

	/**
	 * Holds at most one child, the panel most recently built by setCurContent.
	 */
	private AbsoluteLayout layoutContainer = null;
	/**
	 * Index of the panel now shown. It starts at 0, which matches neither panel, so the first
	 * setCurContent call in the constructor always builds one.
	 */
	private int curContainerIndex = 0;

	// 創建國家
	private EditText etEmpireName = null;
	// 國家資訊-標題
	private TextView tvMyEmpire = null, tvMyEmpireRank = null;
	// 國家列表
	private ArrayList<Country> countryList = new ArrayList<Country>();
	private EmpireListAdapter eAdapter = null;	// 國家列表適配器
	private View empireFooterView = null;		// 列表最後一行
	private ListView lvEmpire = null;	// 國家列表

	private boolean hasMoreEmpire = false;	// 是否還有更多國家
	/**
	 * First visible row, recorded by the scroll listener so that setCountryList can scroll back to
	 * it after swapping adapters.
	 */
	private int empireTopItem = 0;

	/**
	 * Header of the list's value column. setValueName relabels it to match the sort order.
	 */
	private TextView tvValueName = null;

	/**
	 * Set by the my-country label, the enter icon and row clicks. The first two build a Country
	 * that holds only countryId.
	 */
	private Country countrySelected = null;	// 目前選中的國家
	/**
	 * Trimmed text from the create field. It is stored on every create click before validation, so
	 * it may hold a name that was rejected.
	 */
	private String countryName = "";

	/**
	 * Rank labels indexed by World.myPlayer.countryRank. Index 0 is blank, so a rank must lie
	 * between 0 and 7.
	 */
	public String[] strRank = { "", AndroidText.TEXT_RANK_APPLYING,
			AndroidText.TEXT_RANK_CITIZEN, AndroidText.TEXT_RANK_KNIGHT,
			AndroidText.TEXT_RANK_KING, AndroidText.TEXT_RANK_SOLDIER,
			AndroidText.TEXT_RANK_MERCENARY, AndroidText.TEXT_RANK_NEW_CITIZEN };

	/**
	 * Race labels. Entries 1 to 4 hold the race texts; entry 0 is not a race.
	 */
	public String[] strRace = { "為零", AndroidText.TEXT_RACE_EAST,
			AndroidText.TEXT_RACE_NORDIC, AndroidText.TEXT_RACE_ATLANTIS,
			AndroidText.TEXT_RACE_MAYA };

	private Context context;

	/**
	 * Adds views in drawing order: background, middle panel, the upper panel chosen by whether the
	 * player has a country, the list title bar, the column headers, the list, and finally the
	 * level-gate overlay. The overlay comes last so it is drawn above everything else.
	 */
	public EmpireHomePageView(Context c, short type)
	{
		super(c, type);
		context = c;
		ViewDraw.initBG(context, this, false);
		Paint mPaint = new Paint();
		ImageView bgMiddle = new ImageView(context);
		bgMiddle.setBackgroundResource(R.drawable.bg_middle);
		// bgMiddle starts 59 units down, and its height is the screen height minus 254 units. On a
		// 480-pixel-wide screen its top is 59*480/320 = 88, since integer division drops the half.
		addView(bgMiddle, new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_HEIGHT
						- ViewDraw.SCREEN_WIDTH * 254 / 320, 0,
				ViewDraw.SCREEN_WIDTH * 59 / 320));
		layoutContainer = new AbsoluteLayout(context);
		// Upper panel area: 310 by 120 units, placed at (4, 48).
		addView(layoutContainer,
				new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 310
						/ 320, ViewDraw.SCREEN_WIDTH * (120) / 320, ViewDraw
						.SCREEN_WIDTH
						* 4 / 320, ViewDraw.SCREEN_WIDTH * (48) / 320));
		// Picks the initial panel only. If the player later gains or loses a country, an explicit
		// setCurContent call is needed to switch panels.
		if (World.myPlayer.isHasCountry())
		{
			setCurContent(COUNTRY_INFO);
		}
		else
		{
			setCurContent(COUNTRY_CREATE);
		}

		ImageView iBar = new ImageView(context);
		iBar.setBackgroundResource(R.drawable.bg_i_bar);
		addView(iBar, new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 310 / 320,
				ViewDraw.SCREEN_WIDTH * (28) / 320, ViewDraw.SCREEN_WIDTH * 5
						/ 320, ViewDraw.SCREEN_WIDTH * (170) / 320));

		mPaint.setTextSize(Common.PAINT_TEXT_SIZE_16);
		// Measures the title at size 16, the same size applied below, so it can be centred. With a
		// half width of 240 and a measured width of 80, x = 240 - 40 = 200.
		int w = ViewDraw.getTextWidth(AndroidText.TEXT_EMPIRE_LIST, mPaint);
		BorderTextView tView = new BorderTextView(context,
				2, 0, 0xFFFFFF);
		tView.setText(AndroidText.TEXT_EMPIRE_LIST);
		tView.setTextSize(Common.PAINT_TEXT_SIZE_16);
		addView(tView, new AbsoluteLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				ViewDraw.SCREEN_HALF_WIDTH - w / 2, ViewDraw.SCREEN_WIDTH
						* (173) / 320));

		// ================================================================================
		// 國家列表說明欄
		TextView tvE = new TextView(context);
		// Html markup renders the filter word red and underlined. The whole label is clickable and
		// reports ACTION_FILTER_EMPIRE.
		tvE.setText(Html.fromHtml(AndroidText.TEXT_EMPIRE + "<u><font color='#ff0000'>"
				+ AndroidText.TEXT_FILTER
				+ "</font></u>"));
		tvE.setTextColor(Color.BLACK);
		tvE.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		tvE.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v)
			{
				notifyLayoutAction(ACTION_FILTER_EMPIRE);
			}
		});
		addView(tvE, new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 100 / 320, LayoutParams.WRAP_CONTENT,
				ViewDraw.SCREEN_WIDTH * 8 / 320, ViewDraw.SCREEN_WIDTH * 200
						/ 320));
		// Starts as the nation-power header; setValueName may replace this text.
		tvValueName = new TextView(context);
		tvValueName.setText(AndroidText.TEXT_NATION_POWER);
		tvValueName.setTextColor(Color.BLACK);
		tvValueName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		addView(tvValueName, new AbsoluteLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				ViewDraw.SCREEN_WIDTH * 130 / 320,
				ViewDraw.SCREEN_WIDTH * 200 / 320));
		TextView tvL = new TextView(context);
		tvL.setText(Common.getText(RClassReader.string.LEVEL_MONSTER));
		tvL.setTextColor(Color.BLACK);
		tvL.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		addView(tvL, new AbsoluteLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				ViewDraw.SCREEN_WIDTH * 200 / 320,
				ViewDraw.SCREEN_WIDTH * 200 / 320));

		TextView tvV = new TextView(context);
		tvV.setText(AndroidText.TEXT_VISIT);
		tvV.setTextColor(Color.BLACK);
		tvV.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		addView(tvV, new AbsoluteLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				ViewDraw.SCREEN_WIDTH * 279 / 320,
				ViewDraw.SCREEN_WIDTH * 200 / 320));

		// ================================================================================
		// 國家列表
		eAdapter = new EmpireListAdapter(context, countryList);
		// The footer exists from the start and is added before setAdapter, which older platform
		// versions require for footer views.
		empireFooterView = buildEmpireListFooter();
		lvEmpire = new ListView(context);
		lvEmpire.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		lvEmpire.setDividerHeight(0);
		lvEmpire.setCacheColorHint(Color.GRAY);
		lvEmpire.addFooterView(empireFooterView);
		// hasMoreEmpire is still false here, so the footer starts hidden. INVISIBLE still reserves
		// its space until setCountryFooter removes it.
		if (!hasMoreEmpire)
		{
			empireFooterView.setVisibility(View.INVISIBLE);
		}

		lvEmpire.setAdapter(eAdapter);
		// Only onScroll does anything: it records the top row so the position can be restored
		// later.
		lvEmpire.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view,
					int scrollState)
			{
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount)
			{
				empireTopItem = firstVisibleItem;
			}
		});
		// The list runs from 227 units down to the bottom of the screen, below the column headers
		// placed at 200.
		addView(lvEmpire, new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 308 / 320, ViewDraw.SCREEN_HEIGHT
						- ViewDraw.SCREEN_WIDTH * 230 / 320, ViewDraw.SCREEN_WIDTH
						* 6 / 320, ViewDraw.SCREEN_WIDTH * 227 / 320));

		// ================================================================================
		// 判斷國家顯示等級
		if (World.myPlayer != null
				&& ((Player)World.myPlayer).level < World.Countryshowlevel)
		{
			ImageView image = new ImageView(context);
			image.setImageResource(androidx.core.R.dimen.notification_right_side_padding_top);
			image.setAlpha(160);
			// The empty click listener makes the image clickable, so it consumes taps instead of
			// passing them to the list and buttons underneath. The panel and tip below use empty
			// listeners in the same way.
			image.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v)
				{

				}
			});
			addView(image, new AbsoluteLayout.LayoutParams(
					ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_HEIGHT
							- ViewDraw.SCREEN_WIDTH * 59 / 320, 0,
					ViewDraw.SCREEN_WIDTH * 53 / 320));
			image = new ImageView(context);
			image.setBackgroundResource(R.drawable.bg_33);
			image.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v)
				{

				}
			});
			addView(image, new AbsoluteLayout.LayoutParams(
					ViewDraw.SCREEN_WIDTH * 320 / 320, ViewDraw.SCREEN_WIDTH
							* 300 / 320, 0, ViewDraw.SCREEN_WIDTH * 100 / 320));
			BorderTextView textView = new BorderTextView(context,
					5, 0, 0xF3B716);
			textView.setText(Common.getText(
					RClassReader.string.OPEN_LEVEL_TIPS,
					World.Countryshowlevel));
			textView.setTextSize(Common.PAINT_TEXT_SIZE_25);
			textView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v)
				{

				}
			});
			addView(textView, new AbsoluteLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, ViewDraw
							.SCREEN_WIDTH * 10 / 320, ViewDraw.SCREEN_WIDTH * 360 / 320));
		}

	}

	/**
	 * Read by whoever receives an action code. It holds the country chosen by the last click, or
	 * null if nothing has been chosen yet.
	 */
	public Country getCountrySelected()
	{
		return countrySelected;
	}

	/**
	 * Meaningful as a create request only after ACTION_COUNTRY_CREATE, because the click handler
	 * stores the name before checking it.
	 */
	public String getCountryName()
	{
		return countryName;
	}

	/**
	 * Replaces the upper panel with a freshly built layout for the given index. Passing the
	 * current index returns at once, so repeating a call does not refresh the my-country name or
	 * rank. An index other than COUNTRY_CREATE or COUNTRY_INFO leaves the panel empty.
	 */
	public void setCurContent(int _index)
	{
		if (curContainerIndex == _index)
		{
			return;
		}
		curContainerIndex = _index;
		// New views are built into this detached layout and swapped into layoutContainer at the
		// end.
		AbsoluteLayout layout = new AbsoluteLayout(context);
		switch (_index)
		{
			case COUNTRY_CREATE :
			{
				// 國家創建建立層
				TextView tv;

				tv = new TextView(context);
				tv.setText(AndroidText.TEXT_EMPIRE_CREATE_TIPS);
				tv.setTextColor(Color.BLACK);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
				layout.addView(tv, new AbsoluteLayout.LayoutParams(
						ViewDraw.SCREEN_WIDTH * 300 / 320,
						ViewDraw.SCREEN_WIDTH * 43 / 320, ViewDraw.SCREEN_WIDTH
								* 6 / 320, ViewDraw.SCREEN_WIDTH * 8 / 320));

				// etEmpireName is replaced whenever this panel is rebuilt, so the create handler
				// always reads the field currently on screen.
				etEmpireName = new EditText(context);
				etEmpireName.setBackgroundResource(R.drawable.input_pw);
				etEmpireName.setHint(AndroidText.TEXT_EMPIRE_CREATE_HINT);
				etEmpireName.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						Common.TEXT_SIZE_14);
				etEmpireName.setSingleLine();
				etEmpireName.setPadding(ViewDraw.SCREEN_WIDTH * 8 / 320, 0,
						ViewDraw.SCREEN_WIDTH * 8 / 320, 0);
				etEmpireName.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
				etEmpireName.setImeOptions(EditorInfo.IME_ACTION_DONE);
				layout.addView(etEmpireName, new AbsoluteLayout.LayoutParams(
						ViewDraw.SCREEN_WIDTH * 208 / 320,
						ViewDraw.SCREEN_WIDTH * 30 / 320,
						ViewDraw.SCREEN_WIDTH * 15 / 320,
						ViewDraw.SCREEN_WIDTH * 50 / 320));
				// The pressed state is added before the plain enabled state because
				// StateListDrawable uses the first matching set. In the reverse order the pressed
				// image would never show.
				StateListDrawable DrawableOK = new StateListDrawable();
				DrawableOK
						.addState(
								PRESSED_ENABLED_STATE_SET,
								context.getResources().getDrawable(
										R.drawable.but_22_2));
				DrawableOK
						.addState(
								ENABLED_STATE_SET,
								context.getResources().getDrawable(
										R.drawable.but_22_1));
				Button bCreate = new Button(context);
				bCreate.setTextColor(Color.BLACK);
				bCreate.setText(Common
						.getText(RClassReader.string.CREATE_COUNTRY_MENU));
				bCreate.setPadding(0, 0, 0, 0);
				bCreate.setBackgroundDrawable(DrawableOK);
				bCreate.setGravity(Gravity.CENTER);
				bCreate.setOnClickListener(new OnClickListener() {
					public void onClick(View v)
					{
						// Checks run in order: empty after trimming, then the name-start check,
						// then a limit of 8 characters. For example, "  Rome  " becomes "Rome"
						// (length 4) and passes if its start is accepted.
						countryName = etEmpireName.getText().toString()
								.trim();
						if (countryName == null
								|| countryName.equals(""))
						{
							MainView.alertLayer(Common.getText(RClassReader.string.TIPS),
									Common.getText(RClassReader.string.ERROR_EMPTY_COUNTRY_NAME),
									false);

						}
						else
						{
							if (!Common.checkNameStart(countryName))
							{
								MainView.alertLayer(Common.getText(RClassReader.string.TIPS),
										AndroidText.TEXT_NAME_START_ERROR,
										false);
								return;
							}
							if (countryName.length() > 8)
							{
								MainView.alertLayer(Common.getText(RClassReader.string.TIPS),
										Common.getText(RClassReader.string.CHAR_NAME_FAIL_8),
										false);
								return;
							}

							// Only a name that passes all three checks is reported to the outside
							// handler.
							notifyLayoutAction(ACTION_COUNTRY_CREATE);
						}
					}
				});
				bCreate.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						Common.TEXT_SIZE_14);
				layout.addView(bCreate, new AbsoluteLayout.LayoutParams(
						ViewDraw.SCREEN_WIDTH * 74 / 320,
						ViewDraw.SCREEN_WIDTH * 32 / 320,
						ViewDraw.SCREEN_WIDTH * 230 / 320,
						ViewDraw.SCREEN_WIDTH * 50 / 320));

				// 國戰名單
				StateListDrawable warList = new StateListDrawable();
				warList.addState(PRESSED_ENABLED_STATE_SET,
						context.getResources().getDrawable(R.drawable.but_21a_2));
				warList.addState(ENABLED_STATE_SET,
						context.getResources().getDrawable(R.drawable.but_21a_1));
				Button b3 = new Button(context);
				b3.setBackgroundDrawable(warList);
				b3.setPadding(0, 0, 0, 0);
				b3.setGravity(Gravity.CENTER);
				b3.setTextColor(Color.BLACK);
				b3.setText(Common.getText(RClassReader.string.COUNTRY_WAR_LIST));
				b3.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v)
					{
						notifyLayoutAction(ACTION_COUNTRY_WAR_LIST);
					}
				});
				b3.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
				layout.addView(b3, new AbsoluteLayout.LayoutParams(
						ViewDraw.SCREEN_WIDTH * 78 / 320,
						ViewDraw.SCREEN_WIDTH * 32 / 320,
						ViewDraw.SCREEN_WIDTH * 10 / 320,
						ViewDraw.SCREEN_WIDTH * 86 / 320));

				// 世戰名單
				StateListDrawable worldWarList = new StateListDrawable();
				worldWarList.addState(PRESSED_ENABLED_STATE_SET,
						context.getResources().getDrawable(R.drawable.but_21a_2));
				worldWarList.addState(ENABLED_STATE_SET,
						context.getResources().getDrawable(R.drawable.but_21a_1));
				Button b4 = new Button(context);
				b4.setBackgroundDrawable(worldWarList);
				b4.setPadding(0, 0, 0, 0);
				b4.setGravity(Gravity.CENTER);
				b4.setTextColor(Color.BLACK);
				b4.setText(Common.getText(RClassReader.string.WORLD_WAR));
				b4.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v)
					{
						notifyLayoutAction(ACTION_WORLD_WAR_LIST);
					}
				});
				b4.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
				layout.addView(b4, new AbsoluteLayout.LayoutParams(
						ViewDraw.SCREEN_WIDTH * 78 / 320,
						ViewDraw.SCREEN_WIDTH * 32 / 320,
						ViewDraw.SCREEN_WIDTH * 100 / 320,
						ViewDraw.SCREEN_WIDTH * 86 / 320));

				break;
			}
			case COUNTRY_INFO :
			{
				// 國家資訊顯示層
				TextView tView;

				tView = new TextView(context);
				tView.setText(AndroidText.TEXT_MY_EMPIRE);
				tView.setTextColor(Color.BLACK);
				tView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12);
				layout.addView(tView, new AbsoluteLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
						ViewDraw.SCREEN_WIDTH * 4 / 320, ViewDraw.SCREEN_WIDTH * 3
								/ 320));

				tView = new TextView(context);
				tView.setText(AndroidText.TEXT_RANK);
				tView.setTextColor(Color.BLACK);
				tView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12);
				layout.addView(tView, new AbsoluteLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
						ViewDraw.SCREEN_WIDTH * 192 / 320,
						ViewDraw.SCREEN_WIDTH * 3 / 320));

				tView = new TextView(context);
				tView.setText(AndroidText.TEXT_VISIT);
				tView.setTextColor(Color.BLACK);
				tView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12);
				layout.addView(tView, new AbsoluteLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
						ViewDraw.SCREEN_WIDTH * 275 / 320,
						ViewDraw.SCREEN_WIDTH * 3 / 320));

				// ================================================================================
				// 國家進入按鈕，國家名稱
				tvMyEmpire = new TextView(context);
				tvMyEmpire.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						Common.TEXT_SIZE_12);
				tvMyEmpire.setTextColor(Color.RED);
				// The spaces inside the underline tag widen the underlined, clickable area around
				// the name.
				String s = "<u>    " + World.myPlayer.countryName
						+ "    " + "</u>";
				tvMyEmpire.setGravity(Gravity.CENTER);
				tvMyEmpire.setText(Html.fromHtml(s));
				tvMyEmpire.setSingleLine();
				tvMyEmpire.setOnClickListener(new OnClickListener() {
					public void onClick(View v)
					{
						// Only countryId is filled in; the other fields of this Country keep their
						// defaults.
						countrySelected = new Country();
						countrySelected.countryId = World.myPlayer.countryId;
						notifyLayoutAction(ACTION_COUNTRY_INFO);
					}
				});
				layout.addView(tvMyEmpire, new AbsoluteLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
						ViewDraw.SCREEN_WIDTH * 4 / 320, ViewDraw.SCREEN_WIDTH * 22
								/ 320));

				// 國家階級
				tvMyEmpireRank = new TextView(context);
				tvMyEmpireRank.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						Common.TEXT_SIZE_12);
				tvMyEmpireRank.setTextColor(Color.rgb(112, 14, 61));
				tvMyEmpireRank.setGravity(Gravity.CENTER);
				// Indexes strRank directly, so a countryRank outside 0 to 7 throws here.
				tvMyEmpireRank.setText(strRank[World.myPlayer.countryRank]);
				layout.addView(tvMyEmpireRank, new AbsoluteLayout.LayoutParams(
						ViewDraw.SCREEN_WIDTH * 52 / 320,
						ViewDraw.SCREEN_WIDTH * 14 / 320,
						ViewDraw.SCREEN_WIDTH * 179 / 320,
						ViewDraw.SCREEN_WIDTH * 22 / 320));

				// The enter icon reports ACTION_ENTER_MY_COUNTRY, while the name label reports
				// ACTION_COUNTRY_INFO. Both set the same id-only selection.
				ImageView imagenEnter = new ImageView(context);
				imagenEnter.setImageResource(R.drawable.icon_9);
				imagenEnter.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v)
					{
						// 進入我的國家
						countrySelected = new Country();
						countrySelected.countryId = World.myPlayer.countryId;
						notifyLayoutAction(ACTION_ENTER_MY_COUNTRY);
					}
				});
				layout.addView(imagenEnter, new AbsoluteLayout.LayoutParams(
						ViewDraw.SCREEN_WIDTH * 44 / 320,
						ViewDraw.SCREEN_WIDTH * 21 / 320,
						ViewDraw.SCREEN_WIDTH * 264 / 320,
						ViewDraw.SCREEN_WIDTH * 25 / 320));

				// ================================================================================
				// 國家功能按鈕

				// 叛國
				StateListDrawable bgBetray = new StateListDrawable();
				bgBetray.addState(PRESSED_ENABLED_STATE_SET,
						context.getResources().getDrawable(R.drawable.but_21_2));
				bgBetray.addState(ENABLED_STATE_SET,
						context.getResources().getDrawable(R.drawable.but_21_1));
				Button b1 = new Button(context);
				b1.setBackgroundDrawable(bgBetray);
				b1.setPadding(0, 0, 0, 0);
				b1.setGravity(Gravity.CENTER);
				b1.setTextColor(Color.BLACK);
				b1.setText(AndroidText.TEXT_BETRAY);
				b1.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v)
					{
						// A king cannot leave his own country; only a non-king reaches
						// ACTION_COUNTRY_LEAVE.
						if (World.myPlayer
								.isKingOfCountry(World.myPlayer.countryId))
						{
							MainView.alertLayer(Common.getText(RClassReader.string.TIPS),
									AndroidText.TEXT_EMPIRE_LEAVE_ERROR,
									false);
						}
						else
						{
							notifyLayoutAction(ACTION_COUNTRY_LEAVE);
						}
					}
				});
				b1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
				// The eight buttons form a 4-by-2 grid of 78-unit cells, at x = 0, 78, 156, 234
				// and y = 50, 86.
				layout.addView(b1, new AbsoluteLayout.LayoutParams(
						ViewDraw.SCREEN_WIDTH * 78 / 320,
						ViewDraw.SCREEN_WIDTH * 32 / 320,
						0,
						ViewDraw.SCREEN_WIDTH * 50 / 320));
				
				// 宣戰
				StateListDrawable bgDeclare = new StateListDrawable();
				bgDeclare.addState(PRESSED_ENABLED_STATE_SET, context.getResources()
						.getDrawable(R.drawable.but_21a_2));
				bgDeclare.addState(ENABLED_STATE_SET,
						context.getResources().getDrawable(R.drawable.but_21a_1));
				Button b7 = new Button(context);
				b7.setBackgroundDrawable(bgDeclare);
				b7.setPadding(0, 0, 0, 0);
				b7.setGravity(Gravity.CENTER);
				b7.setTextColor(Color.BLACK);
				b7.setText(AndroidText.TEXT_DECLARE);
				b7.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v)
					{
						notifyLayoutAction(ACTION_COUNTRY_DECLARATION);
					}
				});
				b7.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
				layout.addView(b7, new AbsoluteLayout.LayoutParams(
						ViewDraw.SCREEN_WIDTH * 78 / 320,
						ViewDraw.SCREEN_WIDTH * 32 / 320,
						ViewDraw.SCREEN_WIDTH * 78 / 320,
						ViewDraw.SCREEN_WIDTH * 50 / 320));
				
				// 國戰
				StateListDrawable bgEmpireWar = new StateListDrawable();
				bgEmpireWar.addState(PRESSED_ENABLED_STATE_SET, context.getResources()
						.getDrawable(R.drawable.but_21a_2));
				bgEmpireWar.addState(ENABLED_STATE_SET,
						context.getResources().getDrawable(R.drawable.but_21a_1));
				Button b8 = new Button(context);
				b8.setBackgroundDrawable(bgEmpireWar);
				b8.setPadding(0, 0, 0, 0);
				b8.setGravity(Gravity.CENTER);
				b8.setTextColor(Color.BLACK);
				b8.setText(AndroidText.TEXT_EMPIRE_WAR);
				// Sends the same code as the war-list button on the create panel.
				b8.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v)
					{
						notifyLayoutAction(ACTION_COUNTRY_WAR_LIST);
					}
				});
				b8.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
				layout.addView(b8, new AbsoluteLayout.LayoutParams(
						ViewDraw.SCREEN_WIDTH * 78 / 320,
						ViewDraw.SCREEN_WIDTH * 32 / 320,
						ViewDraw.SCREEN_WIDTH * 156 / 320,
						ViewDraw.SCREEN_WIDTH * 50 / 320));
				
				// 世戰
				StateListDrawable bgWorldWar = new StateListDrawable();
				bgWorldWar.addState(PRESSED_ENABLED_STATE_SET, context.getResources()
						.getDrawable(R.drawable.but_21a_2));
				bgWorldWar.addState(ENABLED_STATE_SET,
						context.getResources().getDrawable(R.drawable.but_21a_1));
				Button b9 = new Button(context);
				b9.setBackgroundDrawable(bgWorldWar);
				b9.setPadding(0, 0, 0, 0);
				b9.setGravity(Gravity.CENTER);
				b9.setTextColor(Color.BLACK);
				b9.setText(AndroidText.TEXT_WORLD_WAR);
				b9.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v)
					{
						notifyLayoutAction(ACTION_WORLD_WAR_LIST);
					}
				});
				b9.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
				layout.addView(b9, new AbsoluteLayout.LayoutParams(
						ViewDraw.SCREEN_WIDTH * 78 / 320,
						ViewDraw.SCREEN_WIDTH * 32 / 320,
						ViewDraw.SCREEN_WIDTH * 234 / 320,
						ViewDraw.SCREEN_WIDTH * 50 / 320));
				
				// 解散
				StateListDrawable bgDismiss = new StateListDrawable();
				bgDismiss.addState(PRESSED_ENABLED_STATE_SET,
						context.getResources().getDrawable(R.drawable.but_21_2));
				bgDismiss.addState(ENABLED_STATE_SET,
						context.getResources().getDrawable(R.drawable.but_21_1));
				Button b2 = new Button(context);
				b2.setBackgroundDrawable(bgDismiss);
				b2.setPadding(0, 0, 0, 0);
				b2.setGravity(Gravity.CENTER);
				b2.setTextColor(Color.BLACK);
				b2.setText(AndroidText.TEXT_DESTROY);
				b2.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v)
					{
						// The reverse of the leave check: only the king may dismiss the country.
						if (World.myPlayer
								.isKingOfCountry(World.myPlayer.countryId))
						{
							notifyLayoutAction(ACTION_COUNTRY_DISMISS);
						}
						else
						{
							MainView.alertLayer(Common.getText(RClassReader.string.TIPS),
									AndroidText.TEXT_EMPIRE_DISMISS_ERROR,
									false);
						}
					}
				});
				b2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
				layout.addView(b2, new AbsoluteLayout.LayoutParams(
						ViewDraw.SCREEN_WIDTH * 78 / 320,
						ViewDraw.SCREEN_WIDTH * 32 / 320,
						0,
						ViewDraw.SCREEN_WIDTH * 86 / 320));
				
				// 成員
				StateListDrawable bgMember = new StateListDrawable();
				bgMember.addState(PRESSED_ENABLED_STATE_SET, context.getResources()
						.getDrawable(R.drawable.but_21a_2));
				bgMember.addState(ENABLED_STATE_SET,
						context.getResources().getDrawable(R.drawable.but_21a_1));
				Button b3 = new Button(context);
				b3.setBackgroundDrawable(bgMember);
				b3.setPadding(0, 0, 0, 0);
				b3.setGravity(Gravity.CENTER);
				b3.setTextColor(Color.BLACK);
				b3.setText(AndroidText.TEXT_EMPIRE_MEMBER);
				b3.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v)
					{
						notifyLayoutAction(ACTION_COUNTRY_MEMBER);
					}
				});
				b3.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
				layout.addView(b3, new AbsoluteLayout.LayoutParams(
						ViewDraw.SCREEN_WIDTH * 78 / 320,
						ViewDraw.SCREEN_WIDTH * 32 / 320,
						ViewDraw.SCREEN_WIDTH * 78 / 320,
						ViewDraw.SCREEN_WIDTH * 86 / 320));
				
				// 建築
				StateListDrawable bgBuild = new StateListDrawable();
				bgBuild.addState(PRESSED_ENABLED_STATE_SET, context.getResources()
						.getDrawable(R.drawable.but_21a_2));
				bgBuild.addState(ENABLED_STATE_SET,
						context.getResources().getDrawable(R.drawable.but_21a_1));
				Button b4 = new Button(context);
				b4.setBackgroundDrawable(bgBuild);
				b4.setPadding(0, 0, 0, 0);
				b4.setGravity(Gravity.CENTER);
				b4.setTextColor(Color.BLACK);
				b4.setText(AndroidText.TEXT_EMPIRE_BUILDING);
				b4.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v)
					{
						notifyLayoutAction(ACTION_COUNTRY_BUILDING);
					}
				});
				b4.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
				layout.addView(b4, new AbsoluteLayout.LayoutParams(
						ViewDraw.SCREEN_WIDTH * 78 / 320,
						ViewDraw.SCREEN_WIDTH * 32 / 320,
						ViewDraw.SCREEN_WIDTH * 156 / 320,
						ViewDraw.SCREEN_WIDTH * 86 / 320));
				
				// 資助
				StateListDrawable bgAid = new StateListDrawable();
				bgAid.addState(PRESSED_ENABLED_STATE_SET, context.getResources()
						.getDrawable(R.drawable.but_21a_2));
				bgAid.addState(ENABLED_STATE_SET,
						context.getResources().getDrawable(R.drawable.but_21a_1));
				Button b5 = new Button(context);
				b5.setBackgroundDrawable(bgAid);
				b5.setPadding(0, 0, 0, 0);
				b5.setGravity(Gravity.CENTER);
				b5.setTextColor(Color.BLACK);
				b5.setText(AndroidText.TEXT_CONTRIBUTION);
				b5.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v)
					{
						notifyLayoutAction(ACTION_COUNTRY_CONTRIBUTION);
					}
				});
				b5.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
				layout.addView(b5, new AbsoluteLayout.LayoutParams(
						ViewDraw.SCREEN_WIDTH * 78 / 320,
						ViewDraw.SCREEN_WIDTH * 32 / 320,
						ViewDraw.SCREEN_WIDTH * 234 / 320,
						ViewDraw.SCREEN_WIDTH * 86 / 320));
				
				break;
			}
		}
		// Clearing first keeps the container at a single child.
		layoutContainer.removeAllViews();
		layoutContainer.addView(layout);
	}

	// 國家列表每行的元件
	// ========================================================================
	static class ViewHolder
	{
		/**
		 * Row views are created once per recycled row and stored as its tag, so rebinding only
		 * updates text, background and listeners.
		 */
		AbsoluteLayout layout;
		TextView tvEmpireName;
		TextView tvLevel;
		TextView tvNationPower;
		ImageView imvVisit;
	}

	// 國家列表適配器
	// ========================================================================
	public class EmpireListAdapter extends ArrayAdapter<Country>
	{
		/**
		 * Holder of the row most recently bound. Every getView call overwrites it, and it is only
		 * meaningful within that call.
		 */
		public ViewHolder holder = null;

		/**
		 * Passes resource id 0 because getView builds rows in code instead of inflating a layout.
		 */
		public EmpireListAdapter(Context context, List<Country> data)
		{
			super(context, 0, data);
		}

		/**
		 * Binds a row from the outer countryList, not from the adapter's own list, so the two must
		 * have the same length. setCountryList receives a copy taken right after countryList
		 * changes. Positions outside countryList return null.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			if (countryList == null)
			{
				return null;
			}
			if (position < 0 || position >= countryList.size())
			{
				return null;
			}
			Country country = countryList.get(position);

			if (convertView == null)
			{
				holder = new ViewHolder();
				// The row layout serves as both the returned view and holder.layout.
				convertView = holder.layout = new AbsoluteLayout(context);
				TextView tView;

				tView = new TextView(context);
				tView.setTextColor(Color.rgb(58, 42, 16));
				tView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
				tView.setPadding(0, 0, 0, 0);
				tView.setGravity(Gravity.CENTER);
				holder.layout.addView(tView, new AbsoluteLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
						ViewDraw.SCREEN_WIDTH * 5 / 320, ViewDraw.SCREEN_WIDTH * 0
								/ 320));
				holder.tvEmpireName = tView;

				tView = new TextView(context);
				tView.setTextColor(Color.rgb(112, 14, 61));
				tView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
				tView.setPadding(0, 0, 0, 0);
				tView.setGravity(Gravity.CENTER);
				holder.layout.addView(tView, new AbsoluteLayout.LayoutParams(
						ViewDraw.SCREEN_WIDTH * 60 / 320,
						ViewDraw.SCREEN_WIDTH * 18 / 320,
						ViewDraw.SCREEN_WIDTH * 181 / 320, ViewDraw.SCREEN_WIDTH
								* 0 / 320));
				holder.tvLevel = tView;

				tView = new TextView(context);
				tView.setTextColor(Color.rgb(112, 14, 61));
				tView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
				tView.setPadding(0, 0, 0, 0);
				tView.setGravity(Gravity.CENTER);
				holder.layout.addView(tView, new AbsoluteLayout.LayoutParams(
						ViewDraw.SCREEN_WIDTH * 60 / 320,
						ViewDraw.SCREEN_WIDTH * 18 / 320,
						ViewDraw.SCREEN_WIDTH * 108 / 320, ViewDraw.SCREEN_WIDTH
								* 0 / 320));
				holder.tvNationPower = tView;

				ImageView image = new ImageView(context);
				image.setImageResource(R.drawable.icon_9);
				holder.layout.addView(image, new AbsoluteLayout.LayoutParams(
						ViewDraw.SCREEN_WIDTH * 44 / 320,
						ViewDraw.SCREEN_WIDTH * 21 / 320,
						ViewDraw.SCREEN_WIDTH * 264 / 320, ViewDraw.SCREEN_WIDTH
								* 0 / 320));
				holder.imvVisit = image;
				// Padding of 5 units above and below gives each row its height, since every child
				// sits at y = 0.
				holder.layout.setPadding(0, ViewDraw.SCREEN_WIDTH * 5 / 320,
						0, ViewDraw.SCREEN_WIDTH * 5 / 320);
				// The tag lets the else branch recover the holder when the list hands this row
				// back for reuse.
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder)convertView.getTag();
			}
			// Even rows use list_2_2 and odd rows list_2_1, with list_2_3 when pressed. Positions
			// 0, 1, 2 give 2_2, 2_1, 2_2.
			StateListDrawable bg = new StateListDrawable();
			if (position % 2 == 0)
			{
				bg.addState(PRESSED_ENABLED_STATE_SET, getResources()
						.getDrawable(R.drawable.list_2_3));
				bg.addState(ENABLED_STATE_SET,
						getResources().getDrawable(R.drawable.list_2_2));
			}
			else
			{
				bg.addState(PRESSED_ENABLED_STATE_SET, getResources()
						.getDrawable(R.drawable.list_2_3));
				bg.addState(ENABLED_STATE_SET,
						getResources().getDrawable(R.drawable.list_2_1));
			}
			holder.layout.setBackgroundDrawable(bg);
			holder.tvEmpireName.setText(country.countryName);
			// Names over 15 characters drop to size 9. The else branch restores size 14 because a
			// recycled row may still carry the small size.
			if (country.countryName.length() > 15)
			{
				holder.tvEmpireName.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						Common.TEXT_SIZE_9);
			}
			else
			{
				holder.tvEmpireName.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						Common.TEXT_SIZE_14);
			}
			// level is cast to int, dropping any fraction, and shown in bold through Html.
			holder.tvLevel
					.setText(Html.fromHtml("<b>" + (int)country.level + "</b>"));
			holder.tvNationPower
					.setText(Html.fromHtml("<b>" + country.nationPower + "</b>"));
			// New listeners are created on each bind so the captured position matches the row now
			// shown.
			holder.imvVisit.setOnClickListener(new VisitOnClickListener(
					position));
			holder.layout.setOnClickListener(new ListOnClickListener(position));
			return convertView;
		}

		/**
		 * Icon click: enters the country at the captured position without highlighting it in the
		 * list.
		 */
		class VisitOnClickListener implements OnClickListener
		{
			private int _position;

			VisitOnClickListener(int position)
			{
				_position = position;
			}

			@Override
			public void onClick(View v)
			{
				countrySelected = countryList.get(_position);
				notifyLayoutAction(ACTION_ENTER_COUNTRY);
			}
		}

		/**
		 * Row click: selects and highlights the country. A captured position at or past the end of
		 * countryList reports ACTION_MORE_EMPIRE instead.
		 */
		class ListOnClickListener implements OnClickListener
		{
			private int _position;

			ListOnClickListener(int position)
			{
				_position = position;
			}

			@Override
			public void onClick(View v)
			{
				if (_position >= countryList.size())
				{
					notifyLayoutAction(ACTION_MORE_EMPIRE);
					return;
				}

				countrySelected = countryList.get(_position);
				lvEmpire.setSelection(_position);
				notifyLayoutAction(ACTION_COUNTRY_INFO);
			}
		}

	}

	// 國家列表適配器
	public void setCountryList(List<Country> list)
	{
		// Rebuilds the adapter around the given list, then restores empireTopItem, because setting
		// a new adapter returns the list to its top.
		this.eAdapter = new EmpireListAdapter(context, list);
		this.lvEmpire.setAdapter(this.eAdapter);
		this.lvEmpire.setSelection(empireTopItem);
	}

	/**
	 * Relabels the value column from orderType[0]: 1, 3, 5 and 6 give nation power, 2 gives level,
	 * 4 gives win count, and any other value gives a blank header. Only the first element is read,
	 * so an empty array throws.
	 */
	public void setValueName(int[] orderType)
	{
		String valueName = "";
		switch (orderType[0])
		{
			case 1 :
			case 3 :
			case 5 :
			case 6 :
			{
				valueName = AndroidText.TEXT_NATION_POWER;
				break;
			}
			case 2 :
			{
				valueName = AndroidText.TEXT_LEVEL;
				break;
			}
			case 4 :
			{
				valueName = AndroidText.TEXT_WIN_COUNT;
				break;
			}
			default :
			{
				break;
			}
		}
		tvValueName.setText(valueName);
	}

	// 國家列表分頁
	// ========================================================================
	private void setCountryFooter(boolean flag)
	{
		// Removes the current footer every time. When flag is set, it adds a new footer built for
		// the current list size, so its background continues the row striping.
		lvEmpire.removeFooterView(empireFooterView);
		if (flag)
		{
			empireFooterView = buildEmpireListFooter();
			lvEmpire.addFooterView(empireFooterView);
		}
	}

	/**
	 * Builds the more footer, whose stripe follows countryList.size(), the index the footer will
	 * occupy. For example, 5 rows (0 to 4) give the footer index 5 and the odd background
	 * list_2_1.
	 */
	private View buildEmpireListFooter()
	{
		StateListDrawable bg = new StateListDrawable();
		if (countryList.size() % 2 == 0)
		{
			bg.addState(PRESSED_ENABLED_STATE_SET, getResources()
					.getDrawable(R.drawable.list_2_3));
			bg.addState(ENABLED_STATE_SET,
					getResources().getDrawable(R.drawable.list_2_2));
		}
		else
		{
			bg.addState(PRESSED_ENABLED_STATE_SET, getResources()
					.getDrawable(R.drawable.list_2_3));
			bg.addState(ENABLED_STATE_SET,
					getResources().getDrawable(R.drawable.list_2_1));
		}
		TextView tv = new TextView(context);
		tv.setBackgroundDrawable(bg);

		tv.setText(AndroidText.TEXT_MORE_EMIRE);
		tv.setTextColor(Color.BLACK);
		tv.setPadding(ViewDraw.SCREEN_WIDTH * 4 / 320,
				ViewDraw.SCREEN_WIDTH * 4 / 320, ViewDraw.SCREEN_WIDTH * 4
						/ 320, ViewDraw.SCREEN_WIDTH * 4 / 320);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_16);
		tv.setGravity(Gravity.CENTER);
		// Tapping the footer itself also reports ACTION_MORE_EMPIRE.
		tv.setOnClickListener(new OnClickListener() {
			public void onClick(View v)
			{
				notifyLayoutAction(ACTION_MORE_EMPIRE);
			}
		});
		return tv;
	}

	/**
	 * Appends a fetched page to countryList, or replaces the list when remove is true, then
	 * rebuilds the footer before rebinding the adapter. The adapter receives a shallow copy of
	 * countryList, so later changes to countryList do not change the adapter's row count until the
	 * next rebind.
	 */
	public void addCountriesToList(Vector<Country> countries, boolean remove)
	{
		if (remove)
		{
			countryList.clear();
		}
		int count = countries.size();
		for (int i = 0; i < count; i++)
		{
			countryList.add(countries.get(i));
		}
		// A full page of 20 turns paging on. A shorter page, including an empty one, turns it off.
		if (count == COUNTRY_PAGE_SIZE)
		{
			hasMoreEmpire = true;
		}
		else
		{
			hasMoreEmpire = false;
		}
		setCountryFooter(hasMoreEmpire);
		setCountryList((List<Country>)countryList.clone());
	}

	/**
	 * Empties only countryList. The adapter keeps its own copy until addCountriesToList or
	 * setCountryList rebinds it.
	 */
	public void clearCountriesList()
	{
		countryList.clear();
	}

	public void handleKey(int paramInt1, int paramInt2)
	{

	}

	public void logic()
	{

	}

	public void drawLayout(Canvas canvas, int x, int y, Paint mPaint)
	{

	}

	@Override
	public String getActionText()
	{
		return null;
	}

	@Override
	public void clean()
	{

	}

}
