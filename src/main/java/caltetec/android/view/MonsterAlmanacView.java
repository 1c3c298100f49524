/*
 * Shows a monster-card almanac screen: a paged list of monsters at the bottom, three card slots in
 * a top-left panel, a challenge button on the right, and a detail panel for the chosen monster.
 * The constructor builds the fixed widgets and sends a monster-manual request. Each page of
 * results is placed in the static reqAlmanacs, and addAlmanacToList then appends it to the list.
 * Tapping a row sets the shared static almanacSelected, then calls setCurrentMonsterInfo to fill
 * the text fields and processClickMonsterList to build the detail panel and label the equip
 * button. Dragging an owned card's icon onto a slot is tracked in onInterceptTouchEvent and raises
 * the BUTTON_EQUIT action. processEquipBtnAction queues a bag control that equips or unequips the
 * card and updates the slot widgets at once.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsoluteLayout;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alteto.quick.MainActivity;
import com.alteto.quick.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import caltetec.android.aniObject.GameSprite;
import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.Control;
import caltetec.android.main.Item;
import caltetec.android.main.MainView;
import caltetec.android.main.Model;
import caltetec.android.main.MonsterAlmanac;
import caltetec.android.main.Player;
import caltetec.android.main.Skill;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

/**
 * Every position and size is written for a 320-pixel-wide design and scaled as value *
 * SCREEN_WIDTH / 320, multiplying first so integer division loses the least. For example, 45 at a
 * 480-pixel width gives 45*480/320 = 67.
 */
public class MonsterAlmanacView extends MMO2LayOut implements LayoutListener {
	/**
	 * These codes serve both as view ids, which the shared click listener switches on, and as
	 * action codes passed to notifyLayoutAction. Slots one to three are the ids set on the three
	 * card slot views.
	 */
	public static final int BUTTON_EQUIT = 0;
	public static final int CARD_SLOT_ONE = 1;
	public static final int CARD_SLOT_TWO = 2;
	public static final int CARD_SLOT_THREE = 3;
	public static final int MOVING_ICON = 8;
	public static final int CARD_CHALLENGE = 6;
	public static final int BUTTON_FILTER = 7;
	public static final int VIEW_LEVEL_ADDBTN = 4;
	public static final int VIEW_LEVEL_MINUSBTN = 5;
	/**
	 * Filter codes for the static filterType. Entering challenge mode sets FILTER_USED.
	 */
	public static final int FILTER_ALL = 0;
	public static final int FILTER_USED = 1;
	public static final int FILTER_EAST = 2;
	public static final int FILTER_NORDIC = 3;
	public static final int FILTER_MAYA = 4;
	public static final int FILTER_ATLANTIS = 5;
	public static final int FILTER_NORMAL_CARD = 7;
	public static final int FILTER_SHININGCARD = 8;
	public static final int OPTION_MORE = 9;
	private static final int STATUS_NONE = 0;
	private static final int STATUS_NORMAL = 1;
	private static final int STATUS_CHALLENGE = 2;
	/**
	 * cardStatus is tested throughout with bit 0x01. When the bit is set the card is owned: it
	 * shows an icon, can be dragged and equipped, and its effects are shown.
	 */
	private static final int TYPE_CARD_ONE = 1;
	private static final int TYPE_CARD_TWO = 2;
	private static final int TYPE_CARD_THREE = 3;
	private static final int TYPE_CARD_FOUR = 4;
	/**
	 * One received page of almanac entries, read by addAlmanacToList and appended to almanacList.
	 */
	public static Vector<MonsterAlmanac> reqAlmanacs = new Vector<MonsterAlmanac>();
	/**
	 * A page of exactly this many entries means more may follow, so the "more" footer is shown.
	 */
	public static final int PAGE_SIZE = 20;
	public static int page;
	/**
	 * Updated on every scroll by the list's scroll listener, and restored by setAlmanacList after
	 * the adapter is replaced, so loading another page does not jump the list back to the top.
	 */
	public static int almanacTopItem = 0;
	public static int filterType = 0;
	private AbsoluteLayout layoutContainer = null;
	/**
	 * Compared in setCurContent so that asking for the current index again does nothing.
	 */
	private int curContainerIndex = 0;
	private ArrayList<MonsterAlmanac> almanacList = new ArrayList<MonsterAlmanac>();
	private MonsterAlmanacListAdapter malAdapter = null;
	private View almanacFooterView = null;
	private ListView lvAlmanac = null;
	/**
	 * Decides whether the list keeps its "more" footer. It is recomputed from the size of each
	 * received page.
	 */
	private boolean hasMoreAlmanac = false;
	/**
	 * True from the touch on an owned card icon until the finger is lifted. While it is true,
	 * onInterceptTouchEvent claims ACTION_DOWN and moves the drag icon.
	 */
	private boolean flagIconPress = false;
	/**
	 * When true, the next addAlmanacToList clears the list before appending, so the page starts a
	 * fresh result set rather than extending the last one.
	 */
	public static boolean isFirst = true;
	private String almanacName = "";
	private AbsoluteLayout monsterInfoLayout = null;

	private MonsterAlmanacViewOnClickListener monsterAlmanacViewOnClickListener = null;
	public Context context;
	/**
	 * Entry k is true when bag slot 17 + k holds a card, so card slots 1 to 3 map to bag slots 17
	 * to 19.
	 */
	private boolean[] slotEquiped;
	/**
	 * Set when a drag starts from a list icon and cleared after a successful drop, so one drag can
	 * equip at most one card.
	 */
	private boolean canEquitOneCard = false;
	GameSprite currentSprite = null;
	public static boolean movingFlag = false;
	/**
	 * Decoded once when the class loads, through MainActivity.res, which must already be set by
	 * then. drawLayout paints it behind the top panels, and initChallengeMonsterInfo uses its
	 * height for placement.
	 */
	private static final Bitmap up_background = BitmapFactory.decodeResource(
			MainActivity.res, R.drawable.bg_war);
	private String equitBtnText = Common.getText(R.string.EQUIP_ITEM);
	private boolean isClickChallenge = false;
	private ImageView[] cardSlot;
	private ImageView bgs = null;
	private BorderTextView tvLevel = null;
	public static MovingIconView movingIconView;
	private Button_MMO2 btnEquit = null;
	/**
	 * Chooses what processEquipBtnAction does: true sends an equip request, false sends an unequip
	 * request for the selected slot.
	 */
	private boolean isEquip = true;
	/**
	 * One-based slot index, 1 to 3. Zero means no slot has been chosen yet, and then
	 * processClickMonsterList keeps the equip button disabled.
	 */
	private int cardSlotSelectedIndex = 0;
	private boolean canEquip = false;
	private ScrollForeverTextView[][] btvProperty;
	/**
	 * Set when an equipped slot is clicked. It is consumed by the next addAlmanacToList, which
	 * shows the details of the card in that slot once the list has loaded.
	 */
	private boolean isCardSlotClickNeedDisp = false;
	private Player model;
	public static boolean initCardEquipInfoed;
	private ImageView alphaIcon;
	/**
	 * txIv/tyIv hold the touch point inside the pressed icon. txMv/tyMv hold the latest touch
	 * point in this view. Their difference is where the drag icon goes, so it stays under the
	 * finger at the same offset.
	 */
	private int txIv;
	private int tyIv;
	private int txMv;
	private int tyMv;

	/**
	 * Draws the outer view's current monster sprite at the origin of its own canvas, advancing the
	 * animation by one frame on each draw.
	 */
	class SpriteView extends MMO2LayOut {
		public SpriteView(Context context, short id) {
			super(context, id);
		}

		/**
		 * action() steps the sprite's animation before each draw, so the frame rate follows how
		 * often this is called.
		 */
		public void drawLayout(Canvas g, int screenW, int screenH, Paint paint) {
			if (MonsterAlmanacView.this.currentSprite != null) {
				MonsterAlmanacView.this.currentSprite.setRotate(true);
				MonsterAlmanacView.this.currentSprite.action();
				MonsterAlmanacView.this.currentSprite.draw(g, 0, 0, paint);
			}
		}

		public void clean() {
		}

		public String getActionText() {
			return null;
		}

		public void handleKey(int keyCode, int keyAction) {
		}

		public void logic() {
		}
	}

	/**
	 * The card icon that follows the finger during a drag. It is created in the list icon's touch
	 * handler and removed on ACTION_UP.
	 */
	public class MovingIconView extends ImageView {
		protected Bitmap icon;
		protected int x = 0;
		protected int y = 0;

		public MovingIconView(Context context, int i) {
			super(context);
			// Creating a drag icon raises the static movingFlag, which this view itself never
			// clears.
			movingFlag = true;
			// The icon type is added to the id of equip_1_1, which only works if the icon
			// resources follow it with consecutive ids in type order. The same arithmetic picks
			// the list and slot icons.
			setBackgroundResource(R.drawable.equip_1_1 + i);
		}
	}

	/**
	 * Caches one row's child views. It also holds the row's current position and icon type, which
	 * the row's touch listener reads when a recycled row is shown for another entry.
	 */
	class ViewHolder {
		TextView tvID;
		ScrollForeverTextView tvName;
		TextView tvLevel;
		TextView tvPlace;
		TextView ivUsed;
		AbsoluteLayout layout;
		boolean isUsed = false;
		int type;
		int position;
	}

	/**
	 * A linear search by id. It returns 0 when no entry matches, which cannot be told apart from a
	 * real icon type of 0.
	 */
	public int getTypeById(short id) {

		for (int i = 0; i < almanacList.size(); i++)
			if ((almanacList.get(i)).getId() == id)
				return (almanacList.get(i)).getIconType();

		return 0;
	}

	/**
	 * Builds each row in code as an AbsoluteLayout holding id, owned-card icon, name, level and
	 * region. It reads the outer almanacList directly, which is the same list passed to the
	 * superclass.
	 */
	public class MonsterAlmanacListAdapter extends ArrayAdapter<MonsterAlmanac> {
		public MonsterAlmanacListAdapter(Context context,
				List<MonsterAlmanac> objects) {
			super(context, 0, objects);
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			
			// Returning null for an out-of-range position relies on the list never asking for one.
			// Positions past the data are the footer, which the list draws itself.
			if (almanacList == null)
				return null;
			if (position < 0 || position >= almanacList.size())
				return null;
			final MonsterAlmanac almanac = almanacList.get(position);
			ViewHolder viewHolder = null;
			// A new row is built only when no recycled view is offered. Otherwise the holder
			// stored in the tag is reused, and only the data-dependent parts below are reset.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				AbsoluteLayout container = new AbsoluteLayout(context);
				convertView = container;
				viewHolder.layout = container;
				// 1.id
				TextView tvID = new TextView(context);
				tvID.setTextColor(Color.rgb(58, 42, 16));
				tvID.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_15);
				// The id sits at (5, 6) in design units. At a 480-pixel width that is (7, 9)
				// pixels.
				AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
						(int) (5 * ViewDraw.SCREEN_WIDTH / 320),
						(int) (6 * ViewDraw.SCREEN_WIDTH / 320));
				container.addView(tvID, layoutParams);
				viewHolder.tvID = tvID;
				// 2.used icon after id
				TextView ivUsed = new TextView(context);
				layoutParams = new AbsoluteLayout.LayoutParams(
						(int) (32 * ViewDraw.SCREEN_WIDTH / 320),
						(int) (32 * ViewDraw.SCREEN_WIDTH / 320),
						(int) (35 * ViewDraw.SCREEN_WIDTH / 320),
						(int) (2 * ViewDraw.SCREEN_WIDTH / 320));
				container.addView(ivUsed, layoutParams);
				viewHolder.ivUsed = ivUsed;

				// The listener is created once per row view but reads holder.position at touch
				// time, so a recycled row acts on the entry it currently shows.
				final ViewHolder holder = viewHolder;
				ivUsed.setOnTouchListener(new View.OnTouchListener() {
					public boolean onTouch(View v, MotionEvent event) {
						// Only owned cards (bit 0x01 set) start a drag. Returning false lets the
						// touch continue to the row's click handling instead.
						if ((almanacList.get(holder.position).getCardStatus() & 1) == 0)
							return false;
						MainView.showToast(AndroidText.TEXT_MOVE_TO_EQUOP_TIPS);
						// Event coordinates here are relative to the icon view.
						// onInterceptTouchEvent has already stored the same touch in this view's
						// coordinates, so the two differ by the icon's offset.
						txIv = (int) event.getX();
						tyIv = (int) event.getY();
						flagIconPress = true;
						canEquitOneCard = true;
						almanacSelected = almanacList.get(holder.position);
						// Selects the entry and builds its detail panel before the drag begins, so
						// a drop can use the effect texts that were just computed.
						setCurrentMonsterInfo();
						processClickMonsterList(holder.position);
						movingIconView = new MovingIconView(context, holder.type);

						// The drag icon is placed at txMv - txIv, tyMv - tyIv, which is the
						// pressed icon's top-left corner in this view. Its 32-pixel size is not
						// scaled.
						AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(
								(int) (32), (int) (32), txMv - txIv,
								tyMv - tyIv);
						addView(movingIconView, lp);

						// A translucent grey square placed at the drag's starting position and
						// left there until the finger is lifted.
						alphaIcon = new ImageView(context);
						alphaIcon.setBackgroundColor(Color.argb(160, 80,
								80, 80));
						lp = new AbsoluteLayout.LayoutParams((int) (32),
								(int) (32), txMv - txIv, tyMv - tyIv);
						addView(alphaIcon, lp);
						// Disabling the list keeps it from scrolling while the finger drags the
						// icon. ACTION_UP enables it again.
						lvAlmanac.setEnabled(false);
						// Returning false leaves the event unconsumed, so the row can still see
						// the touch.
						return false;
					}
				});
				// 3.name
				ScrollForeverTextView tvName = new ScrollForeverTextView(context);
				tvName.setTextColor(Color.rgb(58, 42, 16));
				tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_15);
				tvName.setSingleLine(true);
				tvName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
				// A repeat limit of -1 makes the marquee run forever once the view is selected or
				// focused.
				tvName.setMarqueeRepeatLimit(-1);
				tvName.setWidth(120*ViewDraw.SCREEN_WIDTH/320);
				layoutParams = new AbsoluteLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
						(int) (72 * ViewDraw.SCREEN_WIDTH / 320),
						(int) (6 * ViewDraw.SCREEN_WIDTH / 320));
				container.addView(tvName, layoutParams);
				viewHolder.tvName = tvName;
				// 4.level
				TextView tvLevel = new TextView(context);
				tvLevel.setTextColor(Color.rgb(58, 42, 16));
				tvLevel.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_15);
				tvLevel.setGravity(Gravity.CENTER);
				layoutParams = new AbsoluteLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
						(int) (205 * ViewDraw.SCREEN_WIDTH / 320),
						(int) (6 * ViewDraw.SCREEN_WIDTH / 320));
				container.addView(tvLevel, layoutParams);
				viewHolder.tvLevel = tvLevel;
				// 5.place
				TextView tvPlace = new TextView(context);
				tvPlace.setTextColor(Color.rgb(58, 42, 16));
				tvPlace.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_15);
				tvPlace.setGravity(Gravity.CENTER);
				layoutParams = new AbsoluteLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
						(int) (250 * ViewDraw.SCREEN_WIDTH / 320),
						(int) (6 * ViewDraw.SCREEN_WIDTH / 320));
				container.addView(tvPlace, layoutParams);
				viewHolder.tvPlace = tvPlace;
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// A new background is built on every bind. Even positions use list_2_1 and odd ones
			// list_2_2, giving alternating stripes. A pressed row shows list_2_3.
			StateListDrawable background = new StateListDrawable();
			if (position % 2 == 0) {
				background.addState(View.PRESSED_ENABLED_STATE_SET,
						getResources().getDrawable(R.drawable.list_2_3));
				background.addState(View.ENABLED_STATE_SET, getResources()
						.getDrawable(R.drawable.list_2_1));
			} else {
				background.addState(View.PRESSED_ENABLED_STATE_SET,
						getResources().getDrawable(R.drawable.list_2_3));
				background.addState(View.ENABLED_STATE_SET, getResources()
						.getDrawable(R.drawable.list_2_2));
			}
			viewHolder.layout.setBackgroundDrawable(background);
			// Id, name and level are shown bold and underlined through a small HTML fragment.
			viewHolder.tvID.setText(Html.fromHtml("<b><u>" + almanac.getId()
					+ "</u></b>"));
			viewHolder.tvName.setText(Html.fromHtml("<b><u>"
					+ ((Model) almanac.getModel()).name + "</u></b>"));
			viewHolder.tvLevel.setText(Html.fromHtml("<b><u>"
					+ ((Model) almanac.getModel()).level + "</u></b>"));
			// The region comes from the map number's thousands range: 1000–1999, 2000–2999,
			// 3000–3999 and 4000–4999 each map to a text. Any other map, such as 500 or 5000,
			// leaves the region blank.
			String place = "";
			int map = almanac.getMap();
			if (map >= 1000 && map <= 1999)
				place = AndroidText.TEXT_RACE_EAST;
			else if (map >= 2000 && map <= 2999)
				place = AndroidText.TEXT_RACE_NORDIC;
			else if (map >= 3000 && map <= 3999)
				place = AndroidText.TEXT_RACE_MAYA;
			else if (map >= 4000 && map <= 4999)
				place = AndroidText.TEXT_RACE_ATLANTIS;
			viewHolder.tvPlace.setText(Html.fromHtml("<b><u>" + place
					+ "</u></b>"));
			// Type and position are refreshed on every bind for the recycled-row touch listener.
			viewHolder.type=almanac.getIconType();
			viewHolder.position = position;
			// Only owned cards show their icon. Others clear the background with resource 0, so a
			// recycled row does not keep an icon from its previous entry.
			if ((almanac.getCardStatus() & 1) != 0) {
				viewHolder.ivUsed.setBackgroundResource(R.drawable.equip_1_1+viewHolder.type);
			} else {
				viewHolder.ivUsed.setBackgroundResource(0);
			}
			// A fresh listener carries this bind's position, because the view may be reused for
			// another index.
			viewHolder.layout.setOnClickListener(new ListOnClickListener(
					position));
			return convertView;
		}

		/**
		 * A row click selects the entry, fills the info fields and then builds the panel. This is
		 * the same sequence the icon touch uses, without the drag.
		 */
		class ListOnClickListener implements View.OnClickListener {
			private int _position;

			ListOnClickListener(int position) {
				_position = position;
			}

			@Override
			public void onClick(View v) {

				almanacSelected = almanacList.get(_position);
				setCurrentMonsterInfo();
				processClickMonsterList(_position);

			}
		}

	}

	/**
	 * Syncs the three slot widgets with bag slots 17 to 19: icon, two effect lines and the
	 * equipped flags. Nothing happens until model and its bag exist.
	 */
	public void initCardEquipInfo() {
		for (short iter = 17; iter < 20; iter++) {
			if(model!=null&&model.bag!=null){
			Item pet = model.bag.getItem((short) iter);
			if (pet != null) {
				slotEquiped[iter - 17] = true;
				btvProperty[iter - 17][0].setText(Skill.getPowerDesc(
						pet.power1, pet.powerValue1));
				btvProperty[iter - 17][1].setText(Skill.getPowerDesc(
						pet.power2, pet.powerValue2));

				btvProperty[iter - 17][0].setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_10);

				btvProperty[iter - 17][1].setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_10);
				// Filled slots show two effect lines in smaller text from x = 32 + 68k, at design
				// y 100 and 112. Empty slots show "select" from x = 49 + 68k, at y 103 and 117.
				// For slot k = 2 that is x 168 filled or 185 empty.
				int intPaddingLeftUpX =32 + 68 * (iter - 17);

				AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(
						(int) (60 * ViewDraw.SCREEN_WIDTH / 320),
						LayoutParams.WRAP_CONTENT,
						(int) (intPaddingLeftUpX * ViewDraw.SCREEN_WIDTH / 320),
						(int) (100 * ViewDraw.SCREEN_WIDTH / 320));

				btvProperty[iter - 17][0].setLayoutParams(layoutParams);
				layoutParams = new AbsoluteLayout.LayoutParams(
						(int) (60 * ViewDraw.SCREEN_WIDTH / 320),
						LayoutParams.WRAP_CONTENT,
						(int) (intPaddingLeftUpX * ViewDraw.SCREEN_WIDTH / 320),
						(int) (112 * ViewDraw.SCREEN_WIDTH / 320));

				btvProperty[iter - 17][1].setLayoutParams(layoutParams);
				// The slot icon is chosen from equip_1_1 plus the item's grade.
				cardSlot[iter - 17].setImageResource(R.drawable.equip_1_1+pet.grade);
							} else {
				slotEquiped[iter - 17] = false;
				btvProperty[iter - 17][0].setText(AndroidText.TEXT_SELECT);
				btvProperty[iter - 17][1].setText("");

				btvProperty[iter - 17][0].setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12);

				btvProperty[iter - 17][1].setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12);
				int intPaddingLeftUpX = 49 + 68 * (iter - 17);
				AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(
						(int) (60 * ViewDraw.SCREEN_WIDTH / 320),
						LayoutParams.WRAP_CONTENT,
						(int) (intPaddingLeftUpX * ViewDraw.SCREEN_WIDTH / 320),
						(int) (103 * ViewDraw.SCREEN_WIDTH / 320));
				btvProperty[iter - 17][0].setLayoutParams(layoutParams);
				layoutParams = new AbsoluteLayout.LayoutParams(
						(int) (60 * ViewDraw.SCREEN_WIDTH / 320),
						LayoutParams.WRAP_CONTENT,
						(int) (intPaddingLeftUpX * ViewDraw.SCREEN_WIDTH / 320),
						(int) (117 * ViewDraw.SCREEN_WIDTH / 320));
				btvProperty[iter - 17][1].setLayoutParams(layoutParams);
				// Resource 0 clears the slot icon.
				cardSlot[iter - 17].setImageResource(0);
			}}
		}
	}

	/**
	 * Keeps only the context and builds none of the panels. Methods that touch slots, list or
	 * buttons need the three-argument constructor.
	 */
	public MonsterAlmanacView(Context context, short id) {
		super(context, id);
		this.context = context;
	}

	public MonsterAlmanacView(Context context, short id, Player player) {
		super(context, id);
		monsterInfoLayout=new AbsoluteLayout(context);
		// The listener must exist before initBackground and initEquitBtn, which attach it to
		// slots, the filter button, the footer and the equip button. Created later, they would
		// hold null.
		monsterAlmanacViewOnClickListener = new MonsterAlmanacViewOnClickListener();
		// Cleared so the owner knows slot data has not yet been synced for this instance.
		initCardEquipInfoed = false;
		slotEquiped = new boolean[3];
		this.model = player;
		this.context = context;
		initBackground(context);
		// The static filter, first-page flag, scroll position and page are reset, so a new screen
		// does not carry on the previous one's query.
		filterType = 0;
		isFirst = true;
		almanacTopItem = 0;
		page=0;
		// Requests the first page of the monster manual. addAlmanacToList handles the result.
		World.doSend(World.requestMonsterManual());
		initEquitBtn();
		initMonsterChallengeView();
	}

	/**
	 * Builds the fixed parts of the screen in adding order, so later views draw over earlier ones.
	 * Order: the left slot panel with its three slots and effect lines, the right challenge panel,
	 * an empty content container, the header bar with column titles and filter button, the bottom
	 * panel, and the almanac list.
	 */
	private void initBackground(Context context) {
		// 背景弹窗 #
		int intLeftUpx = (int) (10 * ViewDraw.SCREEN_WIDTH / 320);
		int intLeftUpy = (int) (51 * ViewDraw.SCREEN_WIDTH / 320);
		// Left panel width is the screen width minus 78 design units. At 320 that is 242, leaving
		// room for the 58-wide right panel at x = 320 - 78 + 10 = 252.
		int intWidth = ViewDraw.SCREEN_WIDTH
				- (int) (78 * ViewDraw.SCREEN_WIDTH / 320);
		int intHeight = (int) (80 * ViewDraw.SCREEN_WIDTH / 320);
		// 阴影
		LinearLayout llPanelShadow = new LinearLayout(context);
		llPanelShadow.setBackgroundResource(R.drawable.bg_short_1);
		llPanelShadow.setOrientation(LinearLayout.VERTICAL);
		AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(
				intWidth, intHeight, intLeftUpx, intLeftUpy);
		addView(llPanelShadow, layoutParams);
		BorderTextView btvTitle = new BorderTextView(context, 3, 0, 
				0xffffff);
		btvTitle.setText(Common.getText(R.string.PLAYERINFO_ALMANAC_TITLE));
		btvTitle.setTextSize(Common.PAINT_TEXT_SIZE_12);
		layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, intLeftUpx +(int) (5 * ViewDraw.SCREEN_WIDTH / 320),
				intLeftUpy - (int) (3 * ViewDraw.SCREEN_WIDTH / 320));
		addView(btvTitle, layoutParams);

		cardSlot = new ImageView[3];
		btvProperty = new ScrollForeverTextView[3][2];
		for (int i = 0; i < 3; i++) {
			cardSlot[i] = new ImageView(context);
			// Ids 1 to 3 equal the CARD_SLOT constants, which is how the shared listener knows
			// which slot was tapped.
			cardSlot[i].setId(i + 1);
			cardSlot[i].setOnClickListener(monsterAlmanacViewOnClickListener);
			cardSlot[i].setBackgroundResource(R.drawable.icon_selectcard);
			// Slots are 68 design units apart starting at x 45, so they sit at 45, 113 and 181.
			// They are 16 units below the panel top.
			layoutParams = new AbsoluteLayout.LayoutParams(
					(int) (32 * ViewDraw.SCREEN_WIDTH / 320),
					(int) (32 * ViewDraw.SCREEN_WIDTH / 320),
					(int) ((45 + i * 68) * ViewDraw.SCREEN_WIDTH / 320),
					(int) (16 * ViewDraw.SCREEN_WIDTH / 320) + intLeftUpy);
			addView(cardSlot[i], layoutParams);

			btvProperty[i][0] = new ScrollForeverTextView(context);
			btvProperty[i][0].setText(AndroidText.TEXT_SELECT);
			btvProperty[i][0].setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12);

			btvProperty[i][0].setTextColor(Color.rgb(62, 33, 24));

			btvProperty[i][1] = new ScrollForeverTextView(context);
			btvProperty[i][1].setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12);

			btvProperty[i][1].setTextColor(Color.rgb(62, 33, 24));

			btvProperty[i][0].setSingleLine(true);
			btvProperty[i][0].setEllipsize(TextUtils.TruncateAt.MARQUEE);
			btvProperty[i][0].setMarqueeRepeatLimit(-1);
			btvProperty[i][1].setSingleLine(true);
			btvProperty[i][1].setEllipsize(TextUtils.TruncateAt.MARQUEE);
			btvProperty[i][1].setMarqueeRepeatLimit(-1);
			int intPaddingLeftUpX = 49 + 68 * i;
			// Effect lines sit 52 and 66 units below the panel top, from x = 49 + 68i, in the
			// empty-slot layout. initCardEquipInfo and processEquipBtnAction move them when a card
			// is equipped.
			layoutParams = new AbsoluteLayout.LayoutParams(
					(int) (60 * ViewDraw.SCREEN_WIDTH / 320),
					LayoutParams.WRAP_CONTENT,
					(int) (intPaddingLeftUpX * ViewDraw.SCREEN_WIDTH / 320),
					(int) (52 * ViewDraw.SCREEN_WIDTH / 320) + intLeftUpy);
			addView(btvProperty[i][0], layoutParams);
			layoutParams = new AbsoluteLayout.LayoutParams(
					(int) (60 * ViewDraw.SCREEN_WIDTH / 320),
					LayoutParams.WRAP_CONTENT,
					(int) (intPaddingLeftUpX * ViewDraw.SCREEN_WIDTH / 320),
					(int) (66 * ViewDraw.SCREEN_WIDTH / 320) + intLeftUpy);
			addView(btvProperty[i][1], layoutParams);
		}
		// 右边的弹窗
		intLeftUpx = ViewDraw.SCREEN_WIDTH - (int)(78*ViewDraw.SCREEN_WIDTH/320)
				+ (int) (10 * ViewDraw.SCREEN_WIDTH / 320);
		intLeftUpy = (int) (51 * ViewDraw.SCREEN_WIDTH / 320);
		intWidth = (int) (58 * ViewDraw.SCREEN_WIDTH / 320);
		llPanelShadow = new LinearLayout(context);
		llPanelShadow.setBackgroundResource(R.drawable.bg_short_1);
		llPanelShadow.setOrientation(LinearLayout.VERTICAL);
		layoutParams = new AbsoluteLayout.LayoutParams(intWidth,
				intHeight, intLeftUpx, intLeftUpy);
		addView(llPanelShadow, layoutParams);

		// The container filled by setCurContent. It is added early, so the widgets added
		// afterwards draw on top of it.
		layoutContainer = new AbsoluteLayout(context);
		layoutParams = new AbsoluteLayout.LayoutParams(
				(int) (316 * ViewDraw.SCREEN_WIDTH / 320),
				(int) (120 * ViewDraw.SCREEN_WIDTH / 320),
				(int) (2 * ViewDraw.SCREEN_WIDTH / 320),
				(int) (48 * ViewDraw.SCREEN_WIDTH / 320));
		addView(layoutContainer, layoutParams);

		// 背景黑条
		ImageView ivBlackBar = new ImageView(context);
		ivBlackBar.setBackgroundResource(R.drawable.bg_4_bar_2);
		layoutParams = new AbsoluteLayout.LayoutParams(
				(int) (316 * ViewDraw.SCREEN_WIDTH / 320),
				(int) (28 * ViewDraw.SCREEN_WIDTH / 320),
				(int) (2 * ViewDraw.SCREEN_WIDTH / 320),
				(int) (226 * ViewDraw.SCREEN_WIDTH / 320));
		addView(ivBlackBar, layoutParams);
		// 下面的弹窗
		ImageView ivbottomPanel = new ImageView(context);
		ivbottomPanel.setBackgroundResource(R.drawable.bg_2_1);
		// The bottom panel fills from design y 257 to the screen's bottom. At 320 by 480 its
		// height is 480 - 260 = 220.
		layoutParams = new AbsoluteLayout.LayoutParams((int) (320 * ViewDraw.SCREEN_WIDTH / 320),
				ViewDraw.SCREEN_HEIGHT
				- (int) (260 * ViewDraw.SCREEN_WIDTH
						/ 320),
				(int) (0 * ViewDraw.SCREEN_WIDTH / 320),
				(int) (257 * ViewDraw.SCREEN_WIDTH
						/ 320));
		addView(ivbottomPanel, layoutParams);
		// 弹窗工题
		BorderTextView tvID = new BorderTextView(context,
				3, 0, 0xffffff);
		tvID.setText("ID");
		tvID.setTextSize(Common.PAINT_TEXT_SIZE_14);
		addView(tvID, new AbsoluteLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, (int) (8 * ViewDraw.SCREEN_WIDTH / 320),
				(int) (230 * ViewDraw.SCREEN_WIDTH / 320)));
		Paint paint = new Paint();
		BorderTextView tvName = new BorderTextView(context,
				3, 0, 0xffffff);
		tvName.setText(AndroidText.TEXT_PET_NAME);
		paint.setTextSize(Common.PAINT_TEXT_SIZE_14);
		// The name title's measured width places the filter button right after it, at x = 81 plus
		// that width.
		int intNameLength = ViewDraw
				.getTextWidth(AndroidText.TEXT_PET_NAME, paint);
		tvName.setTextSize(Common.PAINT_TEXT_SIZE_14);
		addView(tvName, new AbsoluteLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				(int) (80 * ViewDraw.SCREEN_WIDTH / 320),
				(int) (230 * ViewDraw.SCREEN_WIDTH / 320)));
		// 卡片过滤键
		StateListDrawable highlightIcon = new StateListDrawable();
		highlightIcon.addState(PRESSED_ENABLED_STATE_SET,
				context.getResources().getDrawable(
						R.drawable.but_2_s_2));
		highlightIcon.addState(ENABLED_STATE_SET,
				context.getResources().getDrawable(
						R.drawable.but_2_s_1));
		Button btnFilter=new Button(context);
		btnFilter.setPadding(0, 0, 0, 0);
		btnFilter.setBackgroundDrawable(highlightIcon);
		btnFilter.setGravity(Gravity.CENTER);
		btnFilter.setId(BUTTON_FILTER);
		btnFilter.setText(AndroidText.TEXT_ALMANAC_FILTER);
		btnFilter
				.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		btnFilter.setPadding((int) (5 * ViewDraw.SCREEN_WIDTH / 320), 0,
				(int) (5 * ViewDraw.SCREEN_WIDTH / 320), 0);
		// The filter button has id BUTTON_FILTER, so its click raises that action through the
		// shared listener.
		addView(btnFilter,
				new AbsoluteLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						(int) (25 * ViewDraw.SCREEN_WIDTH / 320),
						(int) (81 * ViewDraw.SCREEN_WIDTH / 320) + intNameLength,
						(int) (227 * ViewDraw.SCREEN_WIDTH / 320)));
		btnFilter
				.setOnClickListener(monsterAlmanacViewOnClickListener);
		BorderTextView tvTypePic = new BorderTextView(context,
				3, 0, 0xffffff);
		tvTypePic.setText(AndroidText.TEXT_ALMANAC_FILTER);

		tvTypePic.setTextSize(Common.PAINT_TEXT_SIZE_14);
		new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT,
				(int) (120 * ViewDraw.SCREEN_WIDTH / 320),
				(int) (230 * ViewDraw.SCREEN_WIDTH / 320));
		BorderTextView tvTypeLevel = new BorderTextView(context,
				3, 0, 0xffffff);
		tvTypeLevel.setText(AndroidText.TEXT_LEVEL_MONSTER);

		tvTypeLevel.setTextSize(Common.PAINT_TEXT_SIZE_14);
		addView(tvTypeLevel,
				new AbsoluteLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT,
						(int) (200 * ViewDraw.SCREEN_WIDTH / 320),
						(int) (230 * ViewDraw.SCREEN_WIDTH / 320)));
		BorderTextView tvTypePlace = new BorderTextView(context,
				3, 0, 0xffffff);
		tvTypePlace.setText(AndroidText.TEXT_PLACE);

		tvTypePlace.setTextSize(Common.PAINT_TEXT_SIZE_14);
		addView(tvTypePlace,
				new AbsoluteLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT,
						(int) (248 * ViewDraw.SCREEN_WIDTH / 320),
						(int) (230 * ViewDraw.SCREEN_WIDTH / 320)));
		// The adapter wraps almanacList itself, so changes to the list show up when the adapter is
		// rebuilt or the list redraws.
		malAdapter = new MonsterAlmanacListAdapter(context, almanacList);
		almanacFooterView = buildAlmanacListFooter();
		lvAlmanac = new ListView(context);
		lvAlmanac.setDividerHeight(0);
		lvAlmanac.setCacheColorHint(Color.GRAY);
		// The footer is added before setAdapter, which older ListView versions require. While no
		// more pages are known it starts hidden.
		lvAlmanac.addFooterView(almanacFooterView);
		if (!hasMoreAlmanac)
			almanacFooterView.setVisibility(View.INVISIBLE);
		lvAlmanac.setAdapter(malAdapter);
		// Only the first visible row is kept, in almanacTopItem, for restoring scroll after a
		// reload.
		lvAlmanac.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				almanacTopItem = firstVisibleItem;
			}
		});
		// The list has the same top edge and height as the bottom panel, and is 3 units in and 314
		// wide, so it sits inside the panel.
		layoutParams = new AbsoluteLayout.LayoutParams(
				(int) (314 * ViewDraw.SCREEN_WIDTH / 320),
				ViewDraw.SCREEN_HEIGHT
				- (int) (260 * ViewDraw.SCREEN_WIDTH
						/ 320),
				(int) (3 * ViewDraw.SCREEN_WIDTH / 320),
				(int) (257 * ViewDraw.SCREEN_WIDTH
						/ 320));
		addView(lvAlmanac, layoutParams);
	}

	/**
	 * Swaps in a new empty layout in the container when the index changes. Asking for the current
	 * index leaves the container as it is.
	 */
	public void setCurContent(int index) {
		if (curContainerIndex == index)
			return;
		curContainerIndex = index;
		AbsoluteLayout abs = new AbsoluteLayout(context);
		layoutContainer.removeAllViews();
		layoutContainer.addView(abs);
	}

	/**
	 * Builds a new footer whose stripe follows the current list size. With 20 entries the last
	 * row, at index 19, is odd and uses list_2_2, and the footer uses list_2_2 as well. With 19
	 * entries both use list_2_1.
	 */
	private View buildAlmanacListFooter() {
		StateListDrawable background = new StateListDrawable();
		if (almanacList.size() % 2 == 0) {
			background.addState(View.PRESSED_ENABLED_STATE_SET, getResources()
					.getDrawable(R.drawable.list_2_3));
			background.addState(View.ENABLED_STATE_SET, getResources()
					.getDrawable(R.drawable.list_2_2));
		} else {
			background.addState(View.PRESSED_ENABLED_STATE_SET, getResources()
					.getDrawable(R.drawable.list_2_3));
			background.addState(View.ENABLED_STATE_SET, getResources()
					.getDrawable(R.drawable.list_2_1));
		}
		TextView footer = new TextView(context);

		// Id OPTION_MORE routes a footer click to the "more" action through the shared listener.
		footer.setId(OPTION_MORE);
		footer.setBackgroundDrawable(background);
		footer.setText(AndroidText.TEXT_MORE_MONSTER);
		footer.setTextColor(Color.BLACK);
		footer.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_16);
		footer.setGravity(Gravity.CENTER);
		footer.setOnClickListener(monsterAlmanacViewOnClickListener);
		return footer;
	}

	/**
	 * Replaces the adapter instead of notifying the old one, then scrolls back to the row that was
	 * on top before.
	 */
	public void setAlmanacList() {
		malAdapter = new MonsterAlmanacListAdapter(context, almanacList);
		lvAlmanac.setAdapter(malAdapter);
		lvAlmanac.setSelection(almanacTopItem);
	}

	/**
	 * The footer is removed and, when more pages exist, rebuilt. Rebuilding picks the stripe for
	 * the new list length.
	 */
	private void setMonsterAlmanacFooter(boolean more) {
		lvAlmanac.removeFooterView(almanacFooterView);
		if (more) {
			almanacFooterView = buildAlmanacListFooter();
			lvAlmanac.addFooterView(almanacFooterView);
		}
	}

	/**
	 * Appends the received page to the list, sets the "more" state from the page size, refreshes
	 * footer and adapter, and may show the card in a clicked slot. The list must be updated first,
	 * because the footer stripe and the slot lookup both read it.
	 */
	public void addAlmanacToList() {
		if (isFirst)
			almanacList.clear();

		int size = reqAlmanacs.size();
		for (int i = 0; i < size; i++) {
			MonsterAlmanac almanac = reqAlmanacs.get(i);
			almanacList.add(almanac);
		}
		// Only a full page counts as "more": 20 entries shows the footer, while 13 or 0 hides it.
		if (size == PAGE_SIZE)
			hasMoreAlmanac = true;
		else
			hasMoreAlmanac = false;
		setMonsterAlmanacFooter(hasMoreAlmanac);
		setAlmanacList();
		// A pending request from an equipped-slot click is handled here, after the list holds the
		// new data.
		if (isCardSlotClickNeedDisp) {
			try {
				isCardSlotClickNeedDisp = false;
				// Finds the card in the selected slot through bag slot 16 + index, which matches
				// the slots used for equip requests. Its attachValue is the almanac id to look up.
				Item item = model.bag
						.getItem((short) (cardSlotSelectedIndex + 16));
				// Any exception from this lookup is caught and swallowed, leaving the detail panel
				// unchanged. That covers a missing item (null), or an id not in the loaded list,
				// where the lookup gives -1 and get throws.
				almanacSelected = almanacList
						.get(getPosInAlmanacListById((short) item.attachValue));
				setCurrentMonsterInfo();
				initMonsterDispInfo();
			} catch (Exception e) {
			}
		}
	}

	public void clearMonsterAlmanacList() {
		almanacList.clear();
	}

	/**
	 * Drops the player and sprite references, so drawLayout stops drawing the sprite.
	 */
	public void clean() {
		this.model = null;
		currentSprite = null;
	}

	public void drawLayout(Canvas g, int screenW, int screenH, Paint paint) {
		if (up_background != null) {
			// The war background is stretched to full width between design y 48 and 227, behind
			// both top panels.
			g.drawBitmap(up_background, null, new Rect(0,
					(int) (48 * ViewDraw.SCREEN_WIDTH / 320),
					ViewDraw.SCREEN_WIDTH,
					(int) (227 * ViewDraw.SCREEN_WIDTH / 320)), paint);
		}
		if (currentSprite != null) {
			currentSprite.setRotate(true);
			currentSprite.action();
			// The sprite is drawn at a fixed unscaled (50, 200), and each draw advances its
			// animation one step.
			currentSprite.draw(g, 50, 200, paint);
		}
	}

	/**
	 * Handles the card drag. Every event first records its position in this view. DOWN is claimed
	 * only while a drag is active. MOVE moves the drag icon and tests the three slot rectangles.
	 * UP drops the card and ends the drag.
	 */
	public boolean onInterceptTouchEvent(android.view.MotionEvent event) {
		// These must be set before the child's touch handler runs on ACTION_DOWN, because that
		// handler uses them to place the drag icon.
		txMv = (int) event.getX();
		tyMv = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:

			if (flagIconPress) {
				return true;
			} else {
				return false;
			}

		case MotionEvent.ACTION_MOVE:

			if (flagIconPress) {

				// The icon follows the finger at the offset the touch started with inside the
				// original icon.
				AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(
						32, 32, txMv - txIv, tyMv - tyIv);
				movingIconView.setLayoutParams(lp);

				for (int i = 0; i < 3; i++) {
					// A slot's hit box is x from 38 + 68i to 70 + 68i and y from 59 to 91, in
					// design units. For slot i = 1 at 320 width that is x 106–138. Slots to the
					// left that miss clear canEquip, and the first hit sets it and stops the loop.
					if (event.getX() >= (38 + i * 68) * ViewDraw.SCREEN_WIDTH / 320
							&& event.getX() <= (38 + i * 68 + 32) * ViewDraw.SCREEN_WIDTH / 320
							&& event.getY() >= 59 * ViewDraw.SCREEN_WIDTH / 320 && event.getY() <= 91 * ViewDraw.SCREEN_WIDTH / 320) {
						if (ivCardSlotSelectedLight == null) {
							ivCardSlotSelectedLight = new ImageView(context);
							ivCardSlotSelectedLight
									.setBackgroundResource(R.drawable.icon_selected);
							lp = new AbsoluteLayout.LayoutParams(
									LayoutParams.WRAP_CONTENT,
									LayoutParams.WRAP_CONTENT, (38 + i * 68) * ViewDraw.SCREEN_WIDTH / 320, 59 * ViewDraw.SCREEN_WIDTH / 320);
							this.addView(ivCardSlotSelectedLight, lp);
						} else {
							lp = new AbsoluteLayout.LayoutParams(
									LayoutParams.WRAP_CONTENT,
									LayoutParams.WRAP_CONTENT, (38 + i * 68) * ViewDraw.SCREEN_WIDTH / 320, 59 * ViewDraw.SCREEN_WIDTH / 320);
							ivCardSlotSelectedLight.setLayoutParams(lp);
						}
						// The hovered slot becomes the equip target. The index is one-based to
						// match the slot ids.
						cardSlotSelectedIndex = i + 1;
						canEquip = true;
						// Returning false even on a hit keeps this view from claiming the stream,
						// so later events still pass through here.
						return false;
					} else {
						canEquip = false;
					}
				}
				return false;
			} else {
				return false;
			}

		case MotionEvent.ACTION_UP:

			// The list and drag icon are reset on every UP, whether or not a drag took place.
			lvAlmanac.setEnabled(true);
			removeView(movingIconView);

			for (int i = 0; i < 3; i++) {
				if (event.getX() >= (38 + i * 68) * ViewDraw.SCREEN_WIDTH / 320
						&& event.getX() <= (38 + i * 68 + 32) * ViewDraw.SCREEN_WIDTH / 320
						&& event.getY() >= 59 * ViewDraw.SCREEN_WIDTH / 320 && event.getY() <= 91 * ViewDraw.SCREEN_WIDTH / 320) {
					// Equips only when the last MOVE was over a slot and this drag has not
					// equipped yet. A drop outside all slots does nothing.
					if (canEquip && canEquitOneCard) {
						isEquip = true;
						canEquip = false;
						canEquitOneCard = false;
						// Sets isEquip and raises the equip action with the slot chosen during
						// MOVE.
						this.notifyLayoutAction(BUTTON_EQUIT);
						break;
					}
				}
			}
			// A finished drag removes the grey marker and consumes the UP, so the row underneath
			// does not also get a click.
			if (flagIconPress) {
				flagIconPress = false;
				removeView(alphaIcon);
				alphaIcon = null;
				return true;
			} else {
				return false;
			}
		default:
			return false;
		}
	}

	public String getActionText() {
		return null;
	}

	public void handleKey(int keyCode, int keyAction) {

	}

	public void logic() {

	}

	/**
	 * Forwards actions only from child layouts whose type is 270. Others, and a null layout, are
	 * ignored.
	 */
	public void processLayoutAction(MMO2LayOut layout, int action) {
		if (layout == null)
			return;
		switch (layout.type) {
		case 270:
			this.notifyLayoutAction(action);
			break;
		}
	}

	public void processLayoutClose(MMO2LayOut layout) {

	}

	/**
	 * Sends an equip or unequip request for the selected slot, based on isEquip, then updates that
	 * slot's widgets and the button label at once rather than waiting for a reply.
	 * cardSlotSelectedIndex must be 1 to 3, because the widget arrays are indexed with index - 1.
	 */
	public void processEquipBtnAction() {

		if (isEquip) {// it is used for change from "unequit" to "equip"
			// Equipping needs a selected entry, a player level at least its required level, and a
			// card not already in any of bag slots 17 to 19. Each failed check shows a toast and
			// sends nothing.
			if (almanacSelected == null) {
				MainView.showToast(Common.getText(R.string.EQUIP_TIPS));
				return;
			}
			if(almanacSelected.getReqLv()>((Player)model).level){
				MainView.showToast(AndroidText.TEXT_CANNOT_EQUIP);
				return;
			}
			for (short iter = 17; iter < 20; iter++) {
				if (model.bag.getItem((short) iter) != null) {
					if (model.bag.getItem((short) iter).attachValue == almanacSelected
							.getId()) {
						MainView.showToast(AndroidText.TEXT_CARD_EQUIPED);
						return;
					}
				}
			}
			// Code 17 targets bag slot 16 + index, so slot 1 goes to bag slot 17. The almanac id
			// names the card. The control is queued and then pushed with a world update.
			Control myContol = Control.create_BAG((byte) 17, (byte) 0,
					(byte)(16 + cardSlotSelectedIndex), ((Player) World.myPlayer).id,
					almanacSelected.getId());
			Control.eventResult.addElement(myContol);
			World.controlUpdate(true, (byte) 4);
			byte b = World.getLoginBlock();
			World.doSend(World.requestWorldUpdate(b, null, true, false));
			MainView.setLoadingConnState(13);

			cardSlot[cardSlotSelectedIndex - 1]
					.setImageResource(R.drawable.equip_1_1+almanacSelected.getIconType());
			// The effect texts come from the last setCurrentMonsterInfo call that took its
			// owned-card branch, so they belong to the currently selected card.
			btvProperty[cardSlotSelectedIndex - 1][0].setText(effect_1);
			btvProperty[cardSlotSelectedIndex - 1][1].setText(effect_2);

			btvProperty[cardSlotSelectedIndex - 1][0]
					.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_10);

			btvProperty[cardSlotSelectedIndex - 1][1]
					.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_10);
			//刷新
			btvProperty[cardSlotSelectedIndex - 1][0].setVisibility(View.INVISIBLE);
			btvProperty[cardSlotSelectedIndex - 1][0].setVisibility(View.VISIBLE);
			btvProperty[cardSlotSelectedIndex - 1][1].setVisibility(View.INVISIBLE);
			btvProperty[cardSlotSelectedIndex - 1][1].setVisibility(View.VISIBLE);
			// Moves the effect lines to the filled-slot layout, as initCardEquipInfo does for
			// equipped bag slots.
			int intPaddingLeftUpX = 32 + 68 * (cardSlotSelectedIndex - 1);
			AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(
					(int) (60 * ViewDraw.SCREEN_WIDTH / 320),
					LayoutParams.WRAP_CONTENT,
					(int) (intPaddingLeftUpX * ViewDraw.SCREEN_WIDTH / 320),
					(int) (100 * ViewDraw.SCREEN_WIDTH / 320));
			btvProperty[cardSlotSelectedIndex - 1][0]
					.setLayoutParams(layoutParams);
			layoutParams = new AbsoluteLayout.LayoutParams(
					(int) (60 * ViewDraw.SCREEN_WIDTH / 320),
					LayoutParams.WRAP_CONTENT,
					(int) (intPaddingLeftUpX * ViewDraw.SCREEN_WIDTH / 320),
					(int) (112 * ViewDraw.SCREEN_WIDTH / 320));
			btvProperty[cardSlotSelectedIndex - 1][1]
					.setLayoutParams(layoutParams);
			slotEquiped[cardSlotSelectedIndex - 1] = true;
			btnEquit.removeAllText();
			// Centers "unequip" on the 48 by 27 button: x = (48 - textWidth) / 2 and y = (27 +
			// textHeight) / 2, the text baseline. At 320 width, a 30-wide, 13-high text gives x 9
			// and y 20.
			Paint paint = new Paint();
			paint.setTextSize((int) (13 * ViewDraw.SCREEN_WIDTH / 320));
			int widthCountButton = ViewDraw.getTextWidth(
					AndroidText.TEXT_UNEQUIP, paint);
			int heightCountButton = ViewDraw.getTextHeight(
					AndroidText.TEXT_UNEQUIP, paint);
			int xCountButton = (int) (48 * ViewDraw.SCREEN_WIDTH / 320);
			xCountButton = (xCountButton - widthCountButton) / 2;
			int yCountButton = (int) (27 * ViewDraw.SCREEN_WIDTH / 320);
			yCountButton = (yCountButton + heightCountButton) / 2;
			btnEquit.addViewText(xCountButton, yCountButton,
					AndroidText.TEXT_UNEQUIP, 1, 3, 0,
					0xffffff, (int) (13 * ViewDraw.SCREEN_WIDTH / 320), true);
			btnEquit.setEnabled(true);
			// The button now acts as unequip for this slot.
			isEquip = false;
			MainView.showToast(Common.getText(R.string.EQUIP_ITEM)
					+ AndroidText.TEXT_SUCCESS);

		} else {
			// Code 18 with card id 0 asks to clear bag slot 16 + index.
			Control myContol = Control.create_BAG((byte) 18, (byte) 0,
					(byte)(16 + cardSlotSelectedIndex), ((Player) World.myPlayer).id, 0);
			Control.eventResult.addElement(myContol);
			World.controlUpdate(true, (byte) 4);
			byte b = World.getLoginBlock();
			World.doSend(World.requestWorldUpdate(b, null, true, false));
			// The button is disabled and blank until another slot or card is chosen.
			btnEquit.setEnabled(false);
			btnEquit.removeAllText();
			slotEquiped[cardSlotSelectedIndex - 1] = false;
			cardSlot[cardSlotSelectedIndex - 1].setImageResource(0);
			btvProperty[cardSlotSelectedIndex - 1][0]
					.setText(AndroidText.TEXT_SELECT);
			btvProperty[cardSlotSelectedIndex - 1][1].setText("");

			btvProperty[cardSlotSelectedIndex - 1][0]
					.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12);

			btvProperty[cardSlotSelectedIndex - 1][1]
					.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12);
			
			
			int intPaddingLeftUpX = 49 + 68 * (cardSlotSelectedIndex - 1);
			AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(
					(int) (60 * ViewDraw.SCREEN_WIDTH / 320),
					LayoutParams.WRAP_CONTENT,
					(int) (intPaddingLeftUpX * ViewDraw.SCREEN_WIDTH / 320),
					(int) (103 * ViewDraw.SCREEN_WIDTH / 320));
			btvProperty[cardSlotSelectedIndex - 1][0]
					.setLayoutParams(layoutParams);
			layoutParams = new AbsoluteLayout.LayoutParams(
					(int) (60 * ViewDraw.SCREEN_WIDTH / 320),
					LayoutParams.WRAP_CONTENT,
					(int) (intPaddingLeftUpX * ViewDraw.SCREEN_WIDTH / 320),
					(int) (117 * ViewDraw.SCREEN_WIDTH / 320));
			btvProperty[cardSlotSelectedIndex - 1][1]
					.setLayoutParams(layoutParams);
			// Unequipping also closes the detail panel and clears the selection and sprite.
			removeView(monsterInfoLayout);
			almanacSelected = null;
			currentSprite = null;
			MainView.showToast(AndroidText.TEXT_UNEQUIP
					+ AndroidText.TEXT_SUCCESS);
		}
	}

	/**
	 * Static so that the static setChallengeTimeText can update the challenge counter. They are
	 * set by initMonsterChallengeView.
	 */
	private static BorderTextView btChallengeText;
	private static BorderTextView btChallengeTime;
	private String currentMonsterName;
	private String typeInfo;
	private String skillInfo;
	private String effectInfo;
	private String timeInfo;
	private String needInfo;
	private String aboutInfo;
	private String mapInfo;
	private String reward;
	/**
	 * The player's current and maximum challenge counts. When they are equal, the challenge button
	 * refuses with a toast.
	 */
	public static int chanllengeTime;
	public static int chanllengeTimeMax;
	private String effect_1;
	private String effect_2;
	private String monsterMaxHp;
	private String monsterMaxMp;
	/**
	 * The level chosen with the plus and minus buttons, kept between 1 and 10.
	 */
	public static int challengeLevel = 2;
	public static boolean isMonsterBattle = false;
	private ImageView ivCardSlotSelectedLight;
	/**
	 * The entry shown in the detail panel. It is shared statically and cleared whenever a slot is
	 * clicked, challenge mode is entered, or a card is unequipped.
	 */
	public static MonsterAlmanac almanacSelected = null;

	/**
	 * Writes "current/max", for example "3/5". It needs initMonsterChallengeView to have run
	 * first.
	 */
	public static void setChallengeTimeText() {
		btChallengeTime.setText(chanllengeTime + "/" + chanllengeTimeMax);
	}

	/**
	 * Builds the challenge icon with its label and counter in the right panel. The icon's id,
	 * CARD_CHALLENGE, routes its clicks to the challenge case of the shared listener.
	 */
	private void initMonsterChallengeView() {
		int intLeftUpx;
		int intLeftUpy;
		AbsoluteLayout.LayoutParams layoutParams;
		bgs = new ImageView(context);
		bgs.setId(CARD_CHALLENGE);
		bgs.setOnClickListener(monsterAlmanacViewOnClickListener);
		bgs.setBackgroundResource(R.drawable.icon_chanllenge);
		intLeftUpx = (int) (264 * ViewDraw.SCREEN_WIDTH / 320);
		intLeftUpy = (int) (66 * ViewDraw.SCREEN_WIDTH / 320);
		layoutParams = new AbsoluteLayout.LayoutParams(
				(int) (32 * ViewDraw.SCREEN_WIDTH / 320),
				(int) (32 * ViewDraw.SCREEN_WIDTH / 320), intLeftUpx,
				intLeftUpy);
		addView(bgs, layoutParams);
		// 挑战键2
		btChallengeText = new BorderTextView(context,
				3, 0, 0xffffff);
		btChallengeText.setText(AndroidText.TEXT_CHALLENGE);

		btChallengeText.setTextSize(Common.PAINT_TEXT_SIZE_11);
		intLeftUpx = (int) (269 * ViewDraw.SCREEN_WIDTH / 320);
		intLeftUpy = (int) (99 * ViewDraw.SCREEN_WIDTH / 320);
		layoutParams = new AbsoluteLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				intLeftUpx, intLeftUpy);
		addView(btChallengeText, layoutParams);
		btChallengeTime = new BorderTextView(context,
				3, 0, 0xffffff);

		btChallengeTime.setTextSize(Common.PAINT_TEXT_SIZE_11);
		intLeftUpx = (int) (269 * ViewDraw.SCREEN_WIDTH / 320);
		intLeftUpy = (int) (111 * ViewDraw.SCREEN_WIDTH / 320);
		layoutParams = new AbsoluteLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				intLeftUpx, intLeftUpy);
		addView(btChallengeTime, layoutParams);
	}

	/**
	 * Starts a challenge battle for the selected entry, so almanacSelected must not be null. The
	 * one caller checks this first.
	 */
	private void challengeBattleStart() {
		// A battle id of 0 means no battle is offered: a toast is shown and nothing is sent.
		if (almanacSelected.getBattleId() == 0) {
			MainView.showToast(AndroidText.TEXT_CLOSED_FUNCTION);
			return;
		}
		// Set before the request goes out, so the later battle data can be recognised as an
		// almanac challenge.
		isMonsterBattle = true;
		World.doSend(World
				.requestMonsterBattleData(almanacSelected.getBattleId()));
		MainView.setLoadingConnState(53);
	}

	/**
	 * Fills the detail text fields from almanacSelected, choosing by card status. Status 0 shows
	 * only the map, with everything else as "???". A nonzero status without bit 0x01 shows details
	 * but hides effects. An owned card outside challenge mode also computes effects. An owned card
	 * in challenge mode updates only the challenge fields and the reward.
	 */
	private void setCurrentMonsterInfo() {
		// The heading reads name, " lv" and level, for example "Wolf lv12".
		currentMonsterName = ((Model)almanacSelected.getModel()).name + " lv"
				+ ((Model)almanacSelected.getModel()).level;
		// Icon types 0 to 3 pick a type text. Any other type leaves typeInfo as it was from the
		// previous selection.
		switch (almanacSelected.getIconType()) {
		case 0:
			typeInfo = AndroidText.TEXT_MONSTER_GENERAL;
			break;
		case 1:
			typeInfo = AndroidText.TEXT_ELITE;
			break;
		case 2:
			typeInfo = AndroidText.TEXT_BOSS;
			break;
		case 3:
			typeInfo = AndroidText.TEXT_ADVANCED_BOSS;
			break;
		}
		if (almanacSelected.getCardStatus() == 0) {
			mapInfo = almanacSelected.getMapName();
			typeInfo = "???";
			skillInfo = "???";
			effectInfo = "???";
			timeInfo = "?/?";
			needInfo = "???";
			aboutInfo = "???";
			monsterMaxHp = "???";
			monsterMaxMp = "???";
		} else if ((almanacSelected.getCardStatus()) != 0
				&& ((almanacSelected.getCardStatus() & (short) 0x01) == 0)) {

			// In this branch and the next, the skill names are joined with two spaces each, so "A"
			// and "B" give "A  B  ".
			mapInfo = almanacSelected.getMapName();
			skillInfo = "";
			for (int i = 0; i < almanacSelected.getSkills().size(); i++) {
				skillInfo += ((Skill) almanacSelected.getSkills().get(i)).name
						+ "  ";
			}
			effectInfo = "???";
			timeInfo = almanacSelected.getChallengeTime() + "/"
					+ almanacSelected.getChallengeTimeMax();
			needInfo = almanacSelected.getReqLv() + AndroidText.TEXT_BULDING_LEVEL;
			aboutInfo = almanacSelected.getInfo();
			// Attributes 0 and 1 of the model are shown as the HP and MP texts.
			monsterMaxHp = ((Player)almanacSelected.getModel()).get((byte) 0) + "";
			monsterMaxMp = ((Player)almanacSelected.getModel()).get((byte) 1)+ "";
		} else if (((almanacSelected.getCardStatus())!=0)&&((almanacSelected.getCardStatus() & (short)0x01) !=0)&&(isClickChallenge==false)) {
			mapInfo = almanacSelected.getMapName();
			skillInfo = "";
			for (int i = 0; i < almanacSelected.getSkills().size(); i++) {
				skillInfo += ((Skill) almanacSelected.getSkills().get(i)).name
						+ "  ";
			}
			effect_1 = Skill.getPowerDesc(almanacSelected.getPower1(),
					almanacSelected.getPowerValue1());
			effect_2 = Skill.getPowerDesc(almanacSelected.getPower2(),
					almanacSelected.getPowerValue2());
			effectInfo = effect_1 + "  " + effect_2;
			timeInfo = almanacSelected.getChallengeTime() + "/"
					+ almanacSelected.getChallengeTimeMax();
			needInfo = almanacSelected.getReqLv() + AndroidText.TEXT_BULDING_LEVEL;
			aboutInfo = almanacSelected.getInfo();
			monsterMaxHp = ((Player)almanacSelected.getModel()).get((byte) 0) + "";
			monsterMaxMp = ((Player)almanacSelected.getModel()).get((byte) 1)+ "";
		} else if (isClickChallenge == true) {
			// In challenge mode, skillInfo, needInfo, mapInfo and effectInfo keep the values from
			// the previous selection.
			effect_1 = Skill.getPowerDesc(almanacSelected.getPower1(),
					almanacSelected.getPowerValue1());
			effect_2 = Skill.getPowerDesc(almanacSelected.getPower2(),
					almanacSelected.getPowerValue2());
			timeInfo = almanacSelected.getChallengeTime() + "/"
					+ almanacSelected.getChallengeTimeMax();
			aboutInfo = almanacSelected.getInfo();
			monsterMaxHp = ((Player)almanacSelected.getModel()).get((byte) 0)+ "";
			monsterMaxMp = ((Player)almanacSelected.getModel()).get((byte) 1)+ "";
			reward = almanacSelected.getRewardItemName();
		}
	}

	/**
	 * Rebuilds the detail panel for challenge mode: sprite, name, HP and MP, challenge count and
	 * reward, and the level picker. The old panel is emptied and removed first, so repeat calls do
	 * not stack panels.
	 */
	private void initChallengeMonsterInfo() {
		monsterInfoLayout.removeAllViewsInLayout();
		removeView(monsterInfoLayout);
		// The sprite caches are keyed by the icon number as a boxed Short, so the key must be a
		// Short, not an Integer, to find the data.
		Short tmp = new Short((short) ((Model)almanacSelected.getModel()).icon);
		byte[] spriteData = (byte[]) World.mapSpriteData.get(tmp);
		byte spriteFrames[][] = (byte[][]) (byte[][]) World.mapSpriteFrsData.get(tmp);
		byte spritePngs[][] = (byte[][]) (byte[][]) World.mapSpritePngsData
				.get(tmp);
		currentSprite = GameSprite.createSpxSprite(
				((Model)almanacSelected.getModel()).icon, spriteData, spritePngs, spriteFrames, false);
		ScrollForeverTextView NameTxt =new ScrollForeverTextView(context);
		NameTxt.setText(currentMonsterName);
		NameTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);

		NameTxt.setTextColor(0xFFFF0000);
		NameTxt.setFocusable(true);
		NameTxt.setSingleLine(true);
		NameTxt.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		NameTxt.setMarqueeRepeatLimit(-1);
		NameTxt.setWidth((int) (70 * ViewDraw.SCREEN_WIDTH / 320));
		// The name's y is (28 + background bitmap height) * width / 320, so it moves with the
		// decoded size of bg_war.
		AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				(int) (18 * ViewDraw.SCREEN_WIDTH / 320),
				(int) (28 + up_background.getHeight()) * ViewDraw.SCREEN_WIDTH
						/ 320);
		monsterInfoLayout.addView(NameTxt, layoutParams);
		// 怪物hp
		BorderTextView txtMonsterHp = new BorderTextView(context,
				2, 0xff0000, 0xffffff);
		AbsoluteLayout.LayoutParams layoutParams_btvHp = new AbsoluteLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				(int) (95 * ViewDraw.SCREEN_WIDTH / 320),
				(int) (127 * ViewDraw.SCREEN_WIDTH / 320));
		txtMonsterHp.setText("HP");
		txtMonsterHp.setTextSize((int) (13 * ViewDraw.SCREEN_WIDTH / 320));
		monsterInfoLayout.addView(txtMonsterHp, layoutParams_btvHp);
		LinearLayout llHpBack = new LinearLayout(context);
		llHpBack.setBackgroundResource(R.drawable.hp_1);
		llHpBack.setOrientation(LinearLayout.VERTICAL);
		layoutParams = new AbsoluteLayout.LayoutParams(
				(int) (35 * ViewDraw.SCREEN_WIDTH / 320),
				(int) (8 * ViewDraw.SCREEN_WIDTH / 320),
				(int) (113 * ViewDraw.SCREEN_WIDTH / 320),
				(int) (132 * ViewDraw.SCREEN_WIDTH / 320));
		monsterInfoLayout.addView(llHpBack, layoutParams);

		BorderTextView txtMonsterMp = new BorderTextView(context,
				2, 0xff0000, 0xffffff);
		txtMonsterMp.setText("MP");
		txtMonsterMp.setTextSize((int) (13 * ViewDraw.SCREEN_WIDTH / 320));
		layoutParams = new AbsoluteLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				(int) (158 * ViewDraw.SCREEN_WIDTH / 320),
				(int) (127 * ViewDraw.SCREEN_WIDTH / 320));
		monsterInfoLayout.addView(txtMonsterMp, layoutParams);

		LinearLayout llMpBack = new LinearLayout(context);
		llMpBack.setBackgroundResource(R.drawable.mp_1);
		llMpBack.setOrientation(LinearLayout.VERTICAL);
		layoutParams = new AbsoluteLayout.LayoutParams(
				(int) (37 * ViewDraw.SCREEN_WIDTH / 320),
				(int) (7 * ViewDraw.SCREEN_WIDTH / 320),
				(int) (177 * ViewDraw.SCREEN_WIDTH / 320),
				(int) (133 * ViewDraw.SCREEN_WIDTH / 320));
		monsterInfoLayout.addView(llMpBack, layoutParams);
		BorderTextView btvMonsterMaxHp = new BorderTextView(context,
				2, 0, 0xffffff);
		btvMonsterMaxHp.setText(monsterMaxHp);
		btvMonsterMaxHp.setTextSize((int) (10 * ViewDraw.SCREEN_WIDTH / 320));
		layoutParams = new AbsoluteLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				(int) (120 * ViewDraw.SCREEN_WIDTH / 320),
				(int) (127 * ViewDraw.SCREEN_WIDTH / 320));
		monsterInfoLayout.addView(btvMonsterMaxHp, layoutParams);
		BorderTextView txtMonsterMaxMp = new BorderTextView(context,
				2, 0, 0xffffff);
		txtMonsterMaxMp.setText(monsterMaxMp);
		txtMonsterMaxMp.setTextSize((int) (10 * ViewDraw.SCREEN_WIDTH / 320));
		layoutParams = new AbsoluteLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				(int) (185 * ViewDraw.SCREEN_WIDTH / 320),
				(int) (127 * ViewDraw.SCREEN_WIDTH / 320));
		monsterInfoLayout.addView(txtMonsterMaxMp, layoutParams);

		TextView tvMonsterInfo = new TextView(context);
		tvMonsterInfo.setText(AndroidText.TEXT_MONSTER_INFO_TITLE);
		tvMonsterInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_13);
		tvMonsterInfo.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

		tvMonsterInfo.setTextColor(Color.rgb(105, 44, 64));
		layoutParams = new AbsoluteLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				(int) (93 * ViewDraw.SCREEN_WIDTH / 320),
				(int) (142 * ViewDraw.SCREEN_WIDTH / 320));
		monsterInfoLayout.addView(tvMonsterInfo, layoutParams);
		// 怪物详细信息
		TextView tvMonsterDetailInfo = new TextView(context);
		// Shows the challenge count on one line and the reward name on the next.
		tvMonsterDetailInfo.setText("\t  " + timeInfo + "\n\t  " + reward
				+ "\n" + "\t  ");
		tvMonsterDetailInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_13);
		tvMonsterDetailInfo.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

		tvMonsterDetailInfo.setTextColor(Color.RED);
		layoutParams = new AbsoluteLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				(int) (133 * ViewDraw.SCREEN_WIDTH / 320),
				(int) (142 * ViewDraw.SCREEN_WIDTH / 320));
		monsterInfoLayout.addView(tvMonsterDetailInfo, layoutParams);
		Button_MMO2 btnMonsterAdd = new Button_MMO2(context);
		StateListDrawable addIcon = new StateListDrawable();
		addIcon.addState(
				PRESSED_ENABLED_STATE_SET,
				getResources().getDrawable(
						R.drawable.add_1_2));
		addIcon.addState(ENABLED_STATE_SET, getResources().getDrawable(
				R.drawable.add_1_1));
		btnMonsterAdd.setBackgroundDrawable(addIcon);
		btnMonsterAdd.setId(VIEW_LEVEL_ADDBTN);
		btnMonsterAdd.setOnClickListener(monsterAlmanacViewOnClickListener);// 各个按钮的响应事件
		layoutParams = new AbsoluteLayout.LayoutParams(
				(int) (20 * ViewDraw.SCREEN_WIDTH / 320),
				(int) (20 * ViewDraw.SCREEN_WIDTH / 320),
				(int) (270 * ViewDraw.SCREEN_WIDTH / 320),
				(int) (205 * ViewDraw.SCREEN_WIDTH / 320));
		monsterInfoLayout.addView(btnMonsterAdd, layoutParams);
		Button_MMO2 btnMonsterSub = new Button_MMO2(context);
		StateListDrawable subIcon = new StateListDrawable();
		subIcon.addState(
				PRESSED_ENABLED_STATE_SET,
				getResources().getDrawable(
						R.drawable.dec_1_2));
		subIcon.addState(ENABLED_STATE_SET, getResources().getDrawable(
				R.drawable.dec_1_1));
		btnMonsterSub.setBackgroundDrawable(subIcon);
		btnMonsterSub.setId(VIEW_LEVEL_MINUSBTN);
		btnMonsterSub.setOnClickListener(monsterAlmanacViewOnClickListener);
		layoutParams = new AbsoluteLayout.LayoutParams(
				(int) (20 * ViewDraw.SCREEN_WIDTH / 320),
				(int) (20 * ViewDraw.SCREEN_WIDTH / 320),
				(int) (200 * ViewDraw.SCREEN_WIDTH / 320),
				(int) (205 * ViewDraw.SCREEN_WIDTH / 320));
		monsterInfoLayout.addView(btnMonsterSub, layoutParams);
		// The level box starts at the static challengeLevel, so the value carries over between
		// selections.
		tvLevel = new BorderTextView(context, 2,
				0, 0xffffff);
		tvLevel.setText("   " + challengeLevel);
		tvLevel.setTextSize((int) (15 * ViewDraw.SCREEN_WIDTH / 320));
		tvLevel.setBackgroundResource(R.drawable.but_bg_17);
		layoutParams = new AbsoluteLayout.LayoutParams(
				(int) (35 * ViewDraw.SCREEN_WIDTH / 320),
				(int) (20 * ViewDraw.SCREEN_WIDTH / 320),
				(int) (228 * ViewDraw.SCREEN_WIDTH / 320),
				(int) (205 * ViewDraw.SCREEN_WIDTH / 320));
		monsterInfoLayout.addView(tvLevel, layoutParams);
		// Re-adding the panel after the other widgets makes it draw on top of them.
		addView(monsterInfoLayout);
	}

	/**
	 * Rebuilds the normal detail panel: sprite, name, HP and MP, and a scrollable HTML block of
	 * type, skills, effects, challenge count, equip level, map and description.
	 */
	private void initMonsterDispInfo() {
		monsterInfoLayout.removeAllViewsInLayout();
		removeView(monsterInfoLayout);
		Short tmp = new Short((short) ((Model)almanacSelected.getModel()).icon);
		byte[] spriteData = (byte[]) World.mapSpriteData.get(tmp);
		byte spriteFrames[][] = (byte[][]) (byte[][]) World.mapSpriteFrsData.get(tmp);
		byte spritePngs[][] = (byte[][]) (byte[][]) World.mapSpritePngsData
				.get(tmp);
		currentSprite = GameSprite.createSpxSprite(
				((Model)almanacSelected.getModel()).icon, spriteData, spritePngs, spriteFrames, false);
		ScrollForeverTextView NameTxt =new ScrollForeverTextView(context);
		NameTxt.setText(currentMonsterName);
		NameTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);

		NameTxt.setTextColor(0xFFFF0000);
		NameTxt.setFocusable(true);
		NameTxt.setSingleLine(true);
		NameTxt.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		NameTxt.setMarqueeRepeatLimit(-1);
		NameTxt.setWidth((int) (70 * ViewDraw.SCREEN_WIDTH / 320));
		int intUpX = (int) (18 * ViewDraw.SCREEN_WIDTH / 320);
		int intUpY = (int) (207 * ViewDraw.SCREEN_WIDTH / 320);
		AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				intUpX, intUpY);
		monsterInfoLayout.addView(NameTxt, layoutParams);
		// 血量条
		BorderTextView btvMonsterHp = new BorderTextView(context,
				2, 0xff0000, 0xffffff);
		btvMonsterHp.setText("HP");
		btvMonsterHp.setTextSize((int) (13 * ViewDraw.SCREEN_WIDTH / 320));
		intUpX = (int) (95 * ViewDraw.SCREEN_WIDTH / 320);
		intUpY = (int) (127 * ViewDraw.SCREEN_WIDTH / 320);
		layoutParams = new AbsoluteLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				intUpX, intUpY);
		monsterInfoLayout.addView(btvMonsterHp, layoutParams);
		LinearLayout llHpBack = new LinearLayout(context);
		llHpBack.setBackgroundResource(R.drawable.hp_1);
		llHpBack.setOrientation(LinearLayout.VERTICAL);
		intUpX = (int) (113 * ViewDraw.SCREEN_WIDTH / 320);
		intUpY = (int) (132 * ViewDraw.SCREEN_WIDTH / 320);
		layoutParams = new AbsoluteLayout.LayoutParams(
				(int) (35 * ViewDraw.SCREEN_WIDTH / 320),
				(int) (8 * ViewDraw.SCREEN_WIDTH / 320), intUpX, intUpY);
		monsterInfoLayout.addView(llHpBack, layoutParams);
		// 蓝条
		BorderTextView btvMonsterMp = new BorderTextView(context,
				2, 0xff0000, 0xffffff);

		btvMonsterMp.setText("MP");
		btvMonsterMp.setTextSize((int) (13 * ViewDraw.SCREEN_WIDTH / 320));
		intUpX = (int) (158 * ViewDraw.SCREEN_WIDTH / 320);
		intUpY = (int) (127 * ViewDraw.SCREEN_WIDTH / 320);
		layoutParams = new AbsoluteLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				intUpX, intUpY);
		monsterInfoLayout.addView(btvMonsterMp, layoutParams);

		LinearLayout llMpBack = new LinearLayout(context);
		llMpBack.setBackgroundResource(R.drawable.mp_1);
		llMpBack.setOrientation(LinearLayout.VERTICAL);
		intUpX = (int) (177 * ViewDraw.SCREEN_WIDTH / 320);
		intUpY = (int) (133 * ViewDraw.SCREEN_WIDTH / 320);
		layoutParams = new AbsoluteLayout.LayoutParams(
				(int) (37 * ViewDraw.SCREEN_WIDTH / 320),
				(int) (7 * ViewDraw.SCREEN_WIDTH / 320), intUpX, intUpY);
		monsterInfoLayout.addView(llMpBack, layoutParams);
		BorderTextView btvMonsterMaxHp = new BorderTextView(context,
				2, 0, 0xffffff);
		btvMonsterMaxHp.setText(monsterMaxHp);
		btvMonsterMaxHp.setTextSize((int) (10 * ViewDraw.SCREEN_WIDTH / 320));
		intUpX = (int) (120 * ViewDraw.SCREEN_WIDTH / 320);
		intUpY = (int) (127 * ViewDraw.SCREEN_WIDTH / 320);
		layoutParams = new AbsoluteLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				intUpX, intUpY);
		monsterInfoLayout.addView(btvMonsterMaxHp, layoutParams);
		BorderTextView btvMonsterMaxMp = new BorderTextView(context,
				2, 0, 0xffffff);
		btvMonsterMaxMp.setText(monsterMaxMp);
		btvMonsterMaxMp.setTextSize((int) (10 * ViewDraw.SCREEN_WIDTH / 320));
		intUpX = (int) (185 * ViewDraw.SCREEN_WIDTH / 320);
		intUpY = (int) (127 * ViewDraw.SCREEN_WIDTH / 320);
		layoutParams = new AbsoluteLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				intUpX, intUpY);
		monsterInfoLayout.addView(btvMonsterMaxMp, layoutParams);
		// The long description sits in a 220 by 81 scroll view, so the text can grow without
		// pushing past the panel.
		ScrollView svMonster = new ScrollView(context);
		TextView tvMonsterInfo = new TextView(context);
		tvMonsterInfo.setText(Html.fromHtml("<font color='#692c40'>"
				+ AndroidText.TEXT_MONSTER_TYPE + "：</font><font color='red'>"
				+ typeInfo
				+ "</font><br><font color='#692c40'>"
				+ AndroidText.TEXT_PLAYERINFO_SKILL + "：</font><font color='red'>"
				+ skillInfo + "</font><br><font color='#692c40'>"
				+ AndroidText.TEXT_MONSTER_EFFECT + "：</font><font color='red'>"
				+ effectInfo + "</font><font color='#692c40'><br>"
				+ AndroidText.TEXT_CHALLENGE_TIME + "：</font><font color='red'>"
				+ timeInfo + "</font><font color='#692c40'><br>"
				+ AndroidText.TEXT_EQUIP_NEED + "：</font><font color='red'>" + needInfo
				+ "</font><font color='#692c40'><br>" + AndroidText.TEXT_MONSTER_MAP
				+ "：</font><font color='red'>" + mapInfo
				+ "</font><font color='#692c40'><br>" + AndroidText.TEXT_MONSTER_INFO
				+ "：</font><font color='red'>" + aboutInfo + "</font>"));

		tvMonsterInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_13);
		intUpX = (int) (93 * ViewDraw.SCREEN_WIDTH / 320);
		intUpY = (int) (142 * ViewDraw.SCREEN_WIDTH / 320);
		svMonster.addView(tvMonsterInfo);
		layoutParams = new AbsoluteLayout.LayoutParams(
				(int) (220 * ViewDraw.SCREEN_WIDTH / 320),
				(int) (81 * ViewDraw.SCREEN_WIDTH / 320), intUpX, intUpY);
		monsterInfoLayout.addView(svMonster, layoutParams);
		// The panel is added after the equip button and would cover it, so the next step raises
		// the button again.
		addView(monsterInfoLayout);
		btnEquit.bringToFront();
	}

	/**
	 * The equip button starts disabled and without a label. processClickMonsterList and slot
	 * clicks later give it a label and enable it.
	 */
	private void initEquitBtn() {
		btnEquit = new Button_MMO2(context);
		btnEquit.setId(BUTTON_EQUIT);
		StateListDrawable button_highlightIcon = new StateListDrawable();
		button_highlightIcon.addState(
				PRESSED_ENABLED_STATE_SET,
				getResources().getDrawable(
						R.drawable.but_22_2));
		button_highlightIcon.addState(ENABLED_STATE_SET, getResources()
				.getDrawable(
						R.drawable.but_22_1));
		btnEquit.setBackgroundDrawable(button_highlightIcon);
		btnEquit.setOnClickListener(monsterAlmanacViewOnClickListener);
		btnEquit.setEnabled(false);
		btnEquit.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_10);

		AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(
				(int) (48 * ViewDraw.SCREEN_WIDTH / 320),
				(int) (27 * ViewDraw.SCREEN_WIDTH / 320),
				(int) (258 * ViewDraw.SCREEN_WIDTH / 320),
				(int) (130 * ViewDraw.SCREEN_WIDTH / 320));
		addView(btnEquit, layoutParams);
	}

	/**
	 * Builds the detail panel for a chosen row and sets the equip button. The caller must first
	 * set almanacSelected to the same entry, because the already-equipped check compares against
	 * almanacSelected, not the row.
	 */
	private void processClickMonsterList(int position) {
		// In challenge mode an owned card gets the challenge panel. When the card's count is below
		// its maximum, for example 2 of 3, the icon says OK and the counter is hidden. At 3 of 3
		// the greyed icon and the player's counter appear instead.
		if ((almanacList.get(position).getCardStatus() & 1) != 0 && isClickChallenge) {
			initChallengeMonsterInfo();
			if (almanacList.get(position).getChallengeTime() < almanacList.get(
					position).getChallengeTimeMax()) {
				bgs.setBackgroundResource(R.drawable.icon_chanllenge);
				btChallengeText.setText(AndroidText.TEXT_OK);
				btChallengeTime.setText("");

			} else {
				bgs.setBackgroundResource(R.drawable.icon_chanllenge0);
				btChallengeText.setText(AndroidText.TEXT_CHALLENGE);
				setChallengeTimeText();
			}
		} else if (isClickChallenge) {

			// In challenge mode an entry that is not owned shows the normal details, but the
			// challenge label and counter stay visible.
			initMonsterDispInfo();

			btChallengeText.setText(AndroidText.TEXT_CHALLENGE);
			bgs.setBackgroundResource(R.drawable.icon_chanllenge);
			setChallengeTimeText();
		} else {
			initMonsterDispInfo();
		}

		// The equip button is enabled only when a slot is chosen, the card is owned, and the card
		// is in none of bag slots 17 to 19.
		if (cardSlotSelectedIndex > 0) {
			if ((almanacList.get(position).getCardStatus() & 1) != 0) {
				// If the card is already equipped, a toast is shown and the method returns,
				// leaving the button as it was.
				for (short iter = 17; iter < 20; iter++) {
					if (model.bag.getItem((short) iter) != null) {
						if (model.bag.getItem((short) iter).attachValue == almanacSelected
								.getId()) {
							MainView.showToast(AndroidText.TEXT_CARD_EQUIPED);
							return;
						}
					}
				}
				btnEquit.removeAllText();
				Paint paint = new Paint();
				paint.setTextSize((int) (13 * ViewDraw.SCREEN_WIDTH / 320));
				int widthCountButton = ViewDraw.getTextWidth(equitBtnText,
						paint);
				int heightCountButton = ViewDraw.getTextHeight(equitBtnText,
						paint);
				// Centers the equip label on the button with the same arithmetic as the unequip
				// label.
				int xCountButton = (int) (48 * ViewDraw.SCREEN_WIDTH / 320);
				xCountButton = (xCountButton - widthCountButton) / 2;
				int yCountButton = (int) (27 * ViewDraw.SCREEN_WIDTH / 320);
				yCountButton = (yCountButton + heightCountButton) / 2;
				btnEquit.addViewText(xCountButton, yCountButton,
						equitBtnText, 1, 3, 0,
						0xffffff, (int) (13 * ViewDraw.SCREEN_WIDTH / 320), true);
				btnEquit.setEnabled(true);
				isEquip = true;
			} else {
				btnEquit.setEnabled(false);
				btnEquit.removeAllText();
			}
		} else {
			btnEquit.setEnabled(false);
			btnEquit.removeAllText();
		}

	}

	/**
	 * Returns the list index of the first entry with this id, or -1 when the loaded pages do not
	 * contain it.
	 */
	private int getPosInAlmanacListById(short id) {
		for (int pos = 0; pos < almanacList.size(); pos++) {
			if ((almanacList.get(pos)).getId() == id) {
				return pos;
			}
		}
		return -1;
	}

	/**
	 * One listener for every button in the screen, dispatching on view id. The ids are the
	 * constants at the top of the class.
	 */
	class MonsterAlmanacViewOnClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			if (v == null) {
				return;
			}
			final int _ID = v.getId();
			switch (_ID) {
			case BUTTON_EQUIT:
				notifyLayoutAction(BUTTON_EQUIT);
				break;
			case CARD_SLOT_ONE:
			case CARD_SLOT_TWO:
			case CARD_SLOT_THREE:
				// A slot click leaves challenge mode, closes the detail panel, clears the
				// selection and resets the challenge icon, so the slot starts from a clean state.
				isClickChallenge = false;
				removeView(monsterInfoLayout);
				almanacSelected = null;
				currentSprite = null;
				bgs.setBackgroundResource(R.drawable.icon_chanllenge);
				setChallengeTimeText();
				btChallengeText.setText(AndroidText.TEXT_CHALLENGE);
				if (ivCardSlotSelectedLight == null) {
					ivCardSlotSelectedLight = new ImageView(context);
					ivCardSlotSelectedLight
							.setBackgroundResource(R.drawable.icon_selected);
					// The highlight is 47 design units square at x = 38 + 68 * (id - 1), y 59. For
					// slot 3 that is x 174.
					AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(
							(int) (47 * ViewDraw.SCREEN_WIDTH / 320),
							(int) (47 * ViewDraw.SCREEN_WIDTH / 320),
							(int) ((38 + (_ID - 1) * 68)
									* ViewDraw.SCREEN_WIDTH / 320),
							(int) (59 * ViewDraw.SCREEN_WIDTH / 320));
					addView(ivCardSlotSelectedLight, lp);
				} else {
					AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(
							(int) (47 * ViewDraw.SCREEN_WIDTH / 320),
							(int) (47 * ViewDraw.SCREEN_WIDTH / 320),
							(int) ((38 + (_ID - 1) * 68)
									* ViewDraw.SCREEN_WIDTH / 320),
							(int) (59 * ViewDraw.SCREEN_WIDTH / 320));
					ivCardSlotSelectedLight.setLayoutParams(lp);
				}
				cardSlotSelectedIndex = _ID;
				// Every slot click raises the CARD_SLOT_THREE action, whichever slot was tapped.
				notifyLayoutAction(CARD_SLOT_THREE);
				// On an equipped slot, the button turns into unequip, and isCardSlotClickNeedDisp
				// asks the next list load to show that slot's card.
				if (slotEquiped[cardSlotSelectedIndex - 1]) {
					isCardSlotClickNeedDisp = true;
					btnEquit.removeAllText();
					Paint paint = new Paint();
					paint.setTextSize((int) (13 * ViewDraw.SCREEN_WIDTH / 320));
					int widthCountButton = ViewDraw.getTextWidth(
							AndroidText.TEXT_UNEQUIP, paint);
					int heightCountButton = ViewDraw.getTextHeight(
							AndroidText.TEXT_UNEQUIP, paint);
					int xCountButton = (int) (48 * ViewDraw.SCREEN_WIDTH / 320);
					xCountButton = (xCountButton - widthCountButton) / 2;
					int yCountButton = (int) (27 * ViewDraw.SCREEN_WIDTH / 320);
					yCountButton = (yCountButton + heightCountButton) / 2;
					btnEquit.addViewText(xCountButton, yCountButton,
							AndroidText.TEXT_UNEQUIP, 1,
							3, 0, 0xffffff,
							(int) (13 * ViewDraw.SCREEN_WIDTH / 320), true);
					btnEquit.setEnabled(true);
					isEquip = false;
				} else if (!slotEquiped[cardSlotSelectedIndex - 1]
						&& almanacSelected != null
						&& (almanacSelected.getCardStatus() & 1) != 0) {
					// On an empty slot with an owned card already selected, the button offers
					// equip for that card.
					btnEquit.removeAllText();
					Paint paint = new Paint();
					paint.setTextSize((int) (13 * ViewDraw.SCREEN_WIDTH / 320));
					int widthCountButton = ViewDraw.getTextWidth(equitBtnText,
							paint);
					int heightCountButton = ViewDraw.getTextHeight(equitBtnText,
							paint);
					int xCountButton = (int) (48 * ViewDraw.SCREEN_WIDTH / 320);
					xCountButton = (xCountButton - widthCountButton) / 2;
					int yCountButton = (int) (27 * ViewDraw.SCREEN_WIDTH / 320);
					yCountButton = (yCountButton + heightCountButton) / 2;
					btnEquit.addViewText(xCountButton, yCountButton,
							equitBtnText, 1, 3, 0,
							0xffffff, (int) (13 * ViewDraw.SCREEN_WIDTH / 320),
							true);
					btnEquit.setEnabled(true);
					isEquip = true;
				} else {
					btnEquit.removeAllText();
					btnEquit.setEnabled(false);
				}

				break;
			case BUTTON_FILTER:
				notifyLayoutAction(BUTTON_FILTER);
				break;
			case VIEW_LEVEL_ADDBTN:
				// Capped at 10: pressing plus at 10 leaves 10, and at 4 gives 5. The label is
				// updated through post so the change runs on the view's thread.
				challengeLevel = challengeLevel == 10 ? 10 : challengeLevel + 1;
				tvLevel.post(new Runnable() {
					@Override
					public void run() {
						tvLevel.setText("   " + challengeLevel);
						tvLevel.postInvalidate();
					}
				});
				break;
			case VIEW_LEVEL_MINUSBTN:
				// Floored at 1, so pressing minus at 1 leaves 1.
				challengeLevel = challengeLevel == 1 ? 1 : challengeLevel - 1;
				tvLevel.post(new Runnable() {
					@Override
					public void run() {
						tvLevel.setText("   " + challengeLevel);
						tvLevel.postInvalidate();
					}
				});
				break;
			case CARD_CHALLENGE:
				// A player with no challenges left gets a toast, whatever is selected.
				if (chanllengeTime == chanllengeTimeMax) {
					MainView.showToast(AndroidText.TEXT_TIMES_LIMIT_TO_CHALLENGE);
					return;
				}
				// A second press in challenge mode with an owned card selected starts the battle.
				// Any other press enters challenge mode.
				if (isClickChallenge && almanacSelected != null
						&& (almanacSelected.getCardStatus() & 1) != 0) {
					challengeBattleStart();
				} else {
					// Entering challenge mode clears the panel and selection, sets the owned-cards
					// filter, and raises CARD_SLOT_THREE before setting the challenge flag.
					removeView(monsterInfoLayout);
					almanacSelected = null;
					currentSprite = null;
					filterType = FILTER_USED;
					notifyLayoutAction(CARD_SLOT_THREE);
					isClickChallenge = true;
				}
				break;
			case OPTION_MORE:
				notifyLayoutAction(OPTION_MORE);
				break;
			}
		}

	}

}
