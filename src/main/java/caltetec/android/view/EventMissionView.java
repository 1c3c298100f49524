/*
 * Builds a mission dialog from absolutely positioned child views: title, portrait, targets,
 * mission text, fixed rewards, rewards to pick and action buttons chosen by a type code.
 * Constructors resolve the mission, prefer the player's own copy, and on some paths request reward
 * item details and poll responses for up to three seconds so the static item list is filled before
 * layout. The event, item list and several flags are static, shared by all instances and cleared
 * by clean. One inner listener dispatches clicks by view id, rewriting the event's options through
 * setChoice, travelling, or closing; rows tagged with an Item open a detail overlay.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alteto.quick.MainActivity;
import com.alteto.quick.R;

import java.util.HashMap;
import java.util.Vector;

import caltetec.android.aniObject.GameSprite;
import caltetec.android.main.Common;
import caltetec.android.main.Event;
import caltetec.android.main.Item;
import caltetec.android.main.MainView;
import caltetec.android.main.Mission;
import caltetec.android.main.NPC;
import caltetec.android.main.Player;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

/**
 * Each constructor fills the view at once. The panel builders and click handlers below read the
 * mission, sprite and static fields those constructors leave behind, so they assume construction
 * reached its layout step.
 */
public class EventMissionView extends TableView {
	
	// view id
	public static final int VIEW_ID_CLOSE = 10;
	/**
	 * Ids 11 to 24 are set on buttons and matched in EventMissionViewOnClickListener. Some
	 * builders pass the literals 20, 22, 23 and 24 instead of these names, so changing a value
	 * here also means changing those literals.
	 */
	public static final int VIEW_ID_COMPLETE_SEARCH_PATH = 11;
	public static final int VIEW_ID_COMPLETE_TRANSFER = 12;
	public static final int VIEW_ID_ACCEPT = 13;
	public static final int VIEW_ID_ACCEPT_SEARCH_PATH = 14;
	public static final int VIEW_ID_ACCEPT_TRANSFER = 15;
	public static final int VIEW_ID_REFUSE = 16;
	public static final int VIEW_ID_ITEM_INFO = 17;
	public static final int VIEW_ID_BG = 18;
	public static final int VIEW_ID_SCROLLVIEW_MISSION_INFO = 19;
    public static final int VIEW_ID_REFUSE_NEW = 20;
    public static final int VIEW_ID_ACCEPT_NEW = 21;
    public static final int VIEW_ID_DIALOG_WITH_BACK = 22;
    public static final int VIEW_ID_DIALOG_WITH_BACK_CLOSE = 23;
    public static final int VIEW_ID_DIALOG_WITH_BACK_AND_CHOOSE = 24;
    /**
     * Set on the whole view by NewinitMissinInfoPanel; it equals none of the ids the click
     * listener switches on.
     */
    public static final int VIEW_ID_TABLEVIEW = 77777;
	
	/**
	 * Context of the last NewinitMissinInfoPanel call, which is the only place that assigns it;
	 * the item detail overlay builds its views with it.
	 */
	public Context m_context;
	
	// ui config
	int contentHeight;
	/**
	 * Full-screen dimmed backdrop added by initBackground; its click listener routes taps to
	 * VIEW_ID_BG.
	 */
	ImageView background;
	/**
	 * Backdrop placed under the item detail overlay; created by initItemBackground and removed and
	 * nulled by closeItemInfoView.
	 */
	ImageView itembackground;
	/**
	 * Option labels are read from string resources once, when the class is initialised. They are
	 * compared with the text0 of each child of the dialog event to decide which buttons to show,
	 * and handed to setChoice to pick the matching child, so they must match those texts exactly.
	 */
	public static final String MENU_OPTION_ACCEPT = Common.getText(R.string.ACCEPT) + Common.getText(R.string.MISSION);
	public static final String MENU_OPTION_ACCEPT_SEARCH_PATH = Common.getText(R.string.MISSION_ACCEPT_SEARCH_PATH);
	public static final String MENU_OPTION_REFUSE = Common.getText(R.string.REFUSE);
	public static final String MENU_OPTION_ACCEPT_TRANSFER = Common.getText(R.string.MISSION_ACCEPT_TRANSFER);
	/**
	 * Option text used by the VIEW_ID_ACCEPT_NEW click. It starts as the plain accept label and is
	 * public and not final, so other code can point it at another option label.
	 */
	public static String SEARCH_PATH_OR_TRANSFER = MENU_OPTION_ACCEPT;
	/**
	 * Cleared at the start of initMissionInformation and set by setTaskContentLayout when the
	 * content count passes 2. NewinitMissinInfoPanel reads it right after initMissionInformation
	 * returns to decide whether to add the scroll hint arrow.
	 */
	public static boolean isneedshowtips = false;
	/**
	 * Set when an item detail overlay is built; nothing in this class resets it.
	 */
	public static boolean isitemPreview = false;
	
	/**
	 * Height reserved below the content: 75/320 of the screen width, so 150 px on a 640 px wide
	 * screen. It feeds the window height sum in the mission info panels.
	 */
	int bottomHeight;
	int width;
	int height;
	/**
	 * Maps an item id to a preview bitmap for equipment and pet rewards. initMissionInformation
	 * recreates and fills it, and onClick4ShowItemInfoView looks the tapped item up in it.
	 */
	public HashMap<Integer, Bitmap> itemMap;
	
	/**
	 * Dialog event whose children are the selectable options. It is static: setChoice and
	 * getSelectEvent work on it without an instance, and it survives between dialogs. Only the
	 * constructor that takes an event assigns it; clean sets it to null.
	 */
	static Event event;
	/**
	 * Created before initBackground in each panel builder, because initBackground and every button
	 * register this same object. A null at that moment would leave those views with no listener.
	 */
	EventMissionViewOnClickListener onClickListener = null;
	
	/**
	 * Item detail panel. It is non-null only while the overlay is open, which is how
	 * closeItemInfoView and onInterceptTouchEvent know it is showing.
	 */
	LinearLayout linearLayoutItemInfo = null;
    ImageView cancelbtn = null;
	/**
	 * Scratch layout params, reassigned before every addView in this class; each value is used by
	 * the next addView only.
	 */
	private AbsoluteLayout.LayoutParams params = null;
	
	/**
	 * Height of one action button: 38/320 of the screen width. On a 720 px wide screen that is 85
	 * px (720 * 38 / 320 = 85.5, truncated).
	 */
	final int BTN_HEIGHT = ViewDraw.SCREEN_WIDTH * 38 / 320;
	
	/**
	 * Selection markers for rewards the player picks from, indexed by the running
	 * selectable-reward index. The array is created with four slots, and only for a type 9 dialog
	 * that shows the finish button.
	 */
	public ImageView[] chooseview = null;
	/**
	 * Outer column of the dialog. It is hidden while the pet or ride picker covers it and shown
	 * again by ChoosePetOnClickListener.
	 */
	public LinearLayout linearLayoutbg = null;
	
	/**
	 * Mission shown. The constructors may replace it with the entry of the same id from the
	 * player's mission list, whose targetNow values feed Mission.getTargetDesc.
	 */
	Mission mission;
	/**
	 * Portrait sprite returned by GameSprite.cloneSprite; it is turned with setRotate(true) before
	 * it is rendered to a bitmap.
	 */
	GameSprite spriteNpc;
	/**
	 * Self reference used by closeUi, closeItemInfoView and the picker listener to detach
	 * children. clean sets it to null, so later close calls return early.
	 */
	EventMissionView instance;
	/**
	 * Inflated pet or ride picker; removed and set to null when the player taps one of its four
	 * images.
	 */
	private View convertView = null;
	/**
	 * Static flag set by setParameter and exposed through isNeedLoadItemInfo for code outside this
	 * class; clean resets it to false.
	 */
	private static boolean isNeedLoadItemInfo = false;
	/**
	 * Static type code saved by setParameter and returned by getShowUiType. The constructors store
	 * 544 before requesting item details, and clean resets it to 0.
	 */
	private static int showUiType = 0;
    /**
     * Reward item details, supplied from outside through setItemList. The builders read element i
     * next to reward row i from Event.getRewardItemList, so the list has to be in the same order
     * as those rows and at least as long. Null means not loaded, and item rows are then not drawn.
     */
    private static Vector<Item> itemList;
	/**
	 * Last preview bitmap built for an equipment or pet reward; the overlay also stores its
	 * itemMap lookup here.
	 */
	Bitmap playerMap = null;

	/**
	 * The previous preview sprite is passed back into World.refreshReviewSprite for each equipment
	 * reward, and it is replaced for pet rewards.
	 */
	GameSprite previewSprite = null;
	
	/**
	 * Opens the dialog for a server event: type selects the button set, and text is the mission
	 * description. If the mission or map cannot be resolved, or the event is null, the constructor
	 * returns before storing the event, leaving an empty view with no listener.
	 */
	public EventMissionView(Context context, Event event, short type, short missionID, short npcID, String text) {
        super(context, type);
		// Content height is half the screen height; bottomHeight, width and height are scaled the
		// same way in all three constructors.
		contentHeight = ViewDraw.SCREEN_HALF_HEIGHT;
		bottomHeight = ViewDraw.SCREEN_WIDTH * 75 / 320;
		width = ViewDraw.SCREEN_WIDTH * 2 / 3;
		height = ViewDraw.SCREEN_HEIGHT * 2 / 3;
		
		mission = World.getMission(missionID);
		if (null == mission) {
			return;
		}
		
		if (event == null || World.map == null) {
			return;
		}
		
		// Portrait comes from the NPC with this id on the current map; if none is found here, no
		// portrait is drawn.
		NPC npc = World.map.getNpcByID(npcID);
		if (npc != null) {
			spriteNpc = GameSprite.cloneSprite(npc.playerSprite);
			if (spriteNpc != null) {
				spriteNpc.setRotate(true);
				// Sprite nameID 5166 gets a fixed 22 px shift to the left; other sprites keep
				// their position.
				if (spriteNpc.nameID == 5166) {
					spriteNpc.spriteX -= 22;
				}
			}
		}
		
		// Replaces the mission template with the first entry of the player's mission list that has
		// the same id. With no match, the template from World.getMission stays.
		for (int i = 0; i < Mission.myMissionList.length; i++) {
			if (Mission.myMissionList[i] != null && Mission.myMissionList[i].id == mission.id) {
				mission = Mission.myMissionList[i];
				break;
			}
		}
		
		// Stored only after the checks above pass, so a failed construction leaves the event of
		// the previous dialog in place.
		EventMissionView.event = event;
		instance = this;

        // 任务是否可以完成
        boolean isNeedShowBtnFinish = Mission.isMissionStart(missionID) ? Mission.isMissionCanComplete(mission, World.myPlayer) : false;
        // 不能完成，或者不在任务的结束地图
        boolean cannotComplete = !isNeedShowBtnFinish || (mission.missionEndMapID >= 0 && mission.missionEndMapID != World.map.mapID);

		
    	// 获取奖励物品信息
		int[][] rewardItems = Event.getRewardItemList(mission);
		// Each reward row holds an item id in column 0 and a count in column 1; only the ids are
		// sent. The builders below read a positive count as a fixed reward and zero or less as a
		// reward to choose.
		if(rewardItems !=null && rewardItems.length > 0){
			int[] itemMap = new int[rewardItems.length];
	         for (int i = 0; i < rewardItems.length; i++) {
	         	itemMap[i] = rewardItems[i][0];
	         }
	        // Clears the static item list and records type 544 before the request, so the loop
	        // below only stops on a list delivered after this point.
	        EventMissionView.setParameter(544,true);
			MainActivity.mainView.getItemInfo(itemMap);
			
			// wait until the server has sent the reward item info, 3 seconds at most
			for (long waitEnd = System.currentTimeMillis() + 3000; System.currentTimeMillis() < waitEnd; ) {
				// Polls for up to 3000 ms on the calling thread, so construction can take about
				// three seconds. Each non-null response goes to handleResponse, after which the
				// loop checks the static item list; null polls just loop again.
				byte[] bytes = World.getResponse();
				if (bytes == null) {
					continue;
				}
				if (bytes != null) {
					MainActivity.mainView.handleResponse(bytes);
				}
				// Stops early once a response of at least 3 bytes whose first byte is 81 has been
				// handled and the item list holds at least one item. Otherwise the loop runs until
				// the deadline, and the dialog is built with whatever list is there.
				if (bytes.length >= 3 && bytes[0] == 81 && !itemList.isEmpty()) {
					break;
				}
			}
		}
		
		// Reached on every successful path. isNeedShowBtnFinish decides whether a finish button
		// exists, and cannotComplete decides what initbtn writes to MainView.iscompletemission.
		NewinitMissinInfoPanel(context,type,text,isNeedShowBtnFinish,cannotComplete);
	}
	
	/**
	 * Opens a plain mission info window for a given mission. It adds a search path or transfer
	 * button when the target can be reached that way, and always a close button.
	 */
	public EventMissionView(Context context, short type, Mission mission2, short npcid){
		super(context, type);
		
		contentHeight = ViewDraw.SCREEN_HALF_HEIGHT;
		bottomHeight = ViewDraw.SCREEN_WIDTH * 75 / 320;
		width = ViewDraw.SCREEN_WIDTH * 2 / 3;
		height = ViewDraw.SCREEN_HEIGHT * 2 / 3;
		
		// With no mission or no map, the view stays empty and has no click listener.
		if (null == mission2 || World.map == null) {
			return;
		}
		mission = mission2;
		
		instance = this;
		
		NPC npc = World.map.getNpcByID(npcid);

		if (npc != null) {
			spriteNpc = GameSprite.cloneSprite(npc.playerSprite);
			if (spriteNpc != null) {
				spriteNpc.setRotate(true);
				if (spriteNpc.nameID == 5166) {
					spriteNpc.spriteX -= 22;
				}
			}
		}
		
		// With no NPC of that id, the player's own sprite is shown instead, turned but not
		// shifted.
		if ( npc == null && World.myPlayer != null) {
			spriteNpc = GameSprite.cloneSprite(World.myPlayer.playerSprite);
			if (spriteNpc != null) {
				spriteNpc.setRotate(true);
			}
		}
		
		boolean canSearchPath = false;
		boolean canTransfer = false;
		
		// Reachability rule, repeated in NewinitMissinInfoPanel for type 295. Missions with a
		// binding are checked against their target map, others against the mission map, and
		// isSearchMapPath forces search path on. Transfer is only considered when search path is
		// off, so at most one of the two buttons appears.
		if (mission.isHasBinding()) {
			canSearchPath = Mission.canSearchPathByMissionTargetMapID(mission);
		} else {
			canSearchPath = Mission.canSearchPathByMissionMapId(mission);
		}
		
		if (canSearchPath == false && mission.isSearchMapPath){
			canSearchPath = true;
		}
		
		if (canSearchPath == false) {
			if (mission.isHasBinding()) {
				canTransfer = Mission.canTransferByMissionTargetMapID(mission);
			} else {
				canTransfer = Mission.canTransferByMissionMapId(mission);
			}
		}
		
		this.onClickListener = new EventMissionViewOnClickListener();
		
		initBackground(context);
		
		// The window is centred horizontally. y starts as the full window height (title + content
		// + bottom) and collapses to the content height when there are no travel buttons.
		int x = ViewDraw.SCREEN_HALF_WIDTH - MessageTableMix.WINDOW_STYLE_WIDTH / 2;
		int y = MessageTableMix.WINDOW_STYLE_TITLE_HEIGHT + contentHeight + bottomHeight;
		if (canSearchPath || canTransfer) {
			
		} else {
			y = contentHeight;
		}
		
		Common.log3("3.7", "EventMissionView 235");
		LinearLayout layout = new LinearLayout(context);
		layout.setBackgroundResource(R.drawable.bg_daily_1);
		layout.setOrientation(LinearLayout.VERTICAL);
		// The window top is SCREEN_HALF_HEIGHT - y / 2, so the taller y of the button case moves
		// it up. Example: SCREEN_HALF_HEIGHT 400 and y 500 give a top at 150; with y at 400 the
		// top is 200. Window height is the screen height minus 100/320 of the width.
		params = new AbsoluteLayout.LayoutParams(MessageTableMix.WINDOW_STYLE_WIDTH, ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 100 / 320, x,  ViewDraw.SCREEN_HALF_HEIGHT - y / 2);
        addView(layout, params);


        /**
         * Mission title
         */
		BorderTextView titleTextView = new BorderTextView(context, 3, Color.BLACK, Color.WHITE);
		titleTextView.setText(mission.title);
		titleTextView.setTextSize(Common.PAINT_TEXT_SIZE_18);
		Paint paint = new Paint();
		paint.setTextSize(Common.PAINT_TEXT_SIZE_18);
		int width = ViewDraw.getTextWidth(mission.title, paint);
		int height = ViewDraw.getTextHeight(mission.title, paint);
		// The title is centred on its measured width at text size 18, and its top is placed (y -
		// height) / 2 above the screen centre.
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_HALF_WIDTH - width / 2, ViewDraw.SCREEN_HALF_HEIGHT - ( y - height ) / 2 );
		addView(titleTextView, params);


        /**
         * NPC avatar
         */
        if(spriteNpc != null){
            // The portrait bitmap is scaled from a 320 px design width to the screen width.
            ImageView npcView = new ImageView(context);
            Bitmap spriteBitmap = ViewDraw.createSpriteBitmap2(this.spriteNpc);
            if(spriteBitmap != null){
    			npcView.setImageBitmap( spriteBitmap);
    			int imageWidth = spriteBitmap.getWidth() * ViewDraw.SCREEN_WIDTH / 320;
    			int iamgeHeight =  spriteBitmap.getHeight() * ViewDraw.SCREEN_WIDTH / 320;
    			// If either side exceeds 100 px, both are cut to about 80 % in integer steps: 130
    			// becomes 130 / 10 * 8 = 104, and 95 becomes 9 * 8 = 72.
    			if (imageWidth > 100 || iamgeHeight > 100) {
    				imageWidth = imageWidth / 10 * 8;
    				iamgeHeight = iamgeHeight / 10 * 8;
    			}
                // The portrait sits 16/320 of the width in from the window's left edge, with its
                // bottom 10/320 above the bottom of the title bar.
                params = new AbsoluteLayout.LayoutParams(imageWidth, iamgeHeight, x + ViewDraw.SCREEN_WIDTH * 16 / 320, ViewDraw.SCREEN_HALF_HEIGHT - y / 2 + MessageTableMix.WINDOW_STYLE_TITLE_HEIGHT - ViewDraw.SCREEN_WIDTH * 10 / 320 - iamgeHeight);
                addView(npcView, params);
            }
        }
		
		x = ViewDraw.SCREEN_HALF_HEIGHT - y / 2  + MessageTableMix.WINDOW_STYLE_TITLE_HEIGHT;
		y = contentHeight / MessageTableMix.WINDOW_STYLE_BODY_HEIGHT;
		
		ScrollView scrollView = new ScrollView(context);
		scrollView.setVerticalScrollBarEnabled(false);
		scrollView.setHorizontalScrollBarEnabled(false);
		scrollView.setBackgroundResource(R.drawable.bg_daily_2);
		LinearLayout.LayoutParams lp = null;
		// With travel buttons, the scroll area gets a fixed height (contentHeight minus 20/320 of
		// the width), leaving room for the buttons. Without them it fills the window.
		if (canSearchPath || canTransfer) {
			lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, contentHeight - ViewDraw.SCREEN_WIDTH * 20 / 320);
		} else {
			lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		}
		lp.setMargins(ViewDraw.SCREEN_WIDTH * 12 / 320, ViewDraw.SCREEN_WIDTH * 40 / 320, ViewDraw.SCREEN_WIDTH * 12 / 320, ViewDraw.SCREEN_WIDTH * 7 / 320);
		layout.addView(scrollView, lp);
		
		// Targets go into the scroll area, and the button column is then appended below it in the
		// same vertical layout.
		initCompleteMissionInfoView(context, scrollView);
		initMissionCompleteUiBbutton(context, layout, canSearchPath, canTransfer);
	}
	
	/**
	 * Adds a scrolling column with search path (id 11), transfer (id 12) and close (id 10)
	 * buttons, in that order. The first two appear only when their flag is set.
	 */
	private void initMissionCompleteUiBbutton(Context context, LinearLayout layout, boolean canSearchPath, boolean canTransfer) {
			
		ScrollView scrollView = new ScrollView(context);
		scrollView.setHorizontalScrollBarEnabled(false);
		scrollView.setVerticalScrollBarEnabled(false);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		layout.addView(scrollView, lp);
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(linearLayout);
		StateListDrawable drawable = null;
		Button button = null;
		if (canSearchPath) {
			drawable = new StateListDrawable();
			// The pressed state is added before the plain enabled state. A StateListDrawable uses
			// the first state set that matches, and a pressed button also matches the enabled set,
			// so the reverse order would never show the pressed image.
			drawable.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_2));
			drawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_1));
			button = new Button(context);
			button.setText(Common.getText(R.string.MISSION_SEARCH_PATH));
			button.setTextColor(Color.BLACK);
			button.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_16);
			button.setId(VIEW_ID_COMPLETE_SEARCH_PATH);
			button.setBackgroundDrawable(drawable);
			button.setOnClickListener(onClickListener);
			lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			lp.setMargins(ViewDraw.SCREEN_WIDTH * 12 / 320, ViewDraw.SCREEN_WIDTH * 8 / 320, ViewDraw.SCREEN_WIDTH * 12 / 320, 0);
			linearLayout.addView(button, lp);
		}
		if (canTransfer) {
			drawable = new StateListDrawable();
			drawable.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_2));
			drawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_1));
			button = new Button(context);
			button.setBackgroundDrawable(drawable);
			button.setId(VIEW_ID_COMPLETE_TRANSFER);
			button.setOnClickListener(onClickListener);
			button.setText(Common.getText(R.string.MISSION_TRANSFER));
			button.setTextColor(Color.BLACK);
			button.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_16);
			lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			lp.setMargins(ViewDraw.SCREEN_WIDTH * 12 / 320, ViewDraw.SCREEN_WIDTH * 8 / 320, ViewDraw.SCREEN_WIDTH * 12 / 320, 0);
			linearLayout.addView(button, lp);
		}
		
		drawable = new StateListDrawable();
		drawable.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_2));
		drawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_1));
		button = new Button(context);
		button.setText(Common.getText(R.string.CLOSE));
		button.setTextColor(Color.BLACK);
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_16);
		button.setId(VIEW_ID_CLOSE);
		button.setBackgroundDrawable(drawable);
		button.setOnClickListener(onClickListener);
		lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		lp.setMargins(ViewDraw.SCREEN_WIDTH * 12 / 320, ViewDraw.SCREEN_WIDTH * 8 / 320, ViewDraw.SCREEN_WIDTH * 12 / 320, 0);
		linearLayout.addView(button, lp);
	}

	/**
	 * Same flow as the event constructor, but without an event: the static event is left as it is,
	 * and reward details are only fetched when the mission can be completed right now.
	 */
	public EventMissionView(Context context, short type,
			short missionID, short npcID, String text) {
		super(context, type);
		contentHeight = ViewDraw.SCREEN_HALF_HEIGHT;
		bottomHeight = ViewDraw.SCREEN_WIDTH * 75 / 320;
		width = ViewDraw.SCREEN_WIDTH * 2 / 3;
		height = ViewDraw.SCREEN_HEIGHT * 2 / 3;
		
		mission = World.getMission(missionID);
		if (null == mission || World.map == null) {
			return;
		}
		
		NPC npc = World.map.getNpcByID(npcID);
		if (npc != null) {
			spriteNpc = GameSprite.cloneSprite(npc.playerSprite);
			if (spriteNpc != null) {
				spriteNpc.setRotate(true);
				if (spriteNpc.nameID == 5166) {
					spriteNpc.spriteX -= 22;
				}
			}
		}
		
		// Prefers the player's own entry of the mission, as the event constructor does.
		for (int i = 0; i < Mission.myMissionList.length; i++) {
			if (Mission.myMissionList[i] != null && Mission.myMissionList[i].id == mission.id) {
				mission = Mission.myMissionList[i];
				break;
			}
		}	
		
		instance = this;
		
		// Completable only when the mission has started and Mission.isMissionCanComplete accepts
		// it for the player.
		boolean completable = Mission.isMissionStart(missionID) == true ? Mission.isMissionCanComplete(mission, World.myPlayer) : false;
		// Blocks completion here when the mission has an end map (id 0 or more) and the player is
		// on another one. Example: end map 12 while on map 7 gives true; end map -1 leaves only
		// the completable check.
		boolean cannotComplete = !completable || (mission.missionEndMapID >= 0 && mission.missionEndMapID != World.map.mapID);
		
		// Cleared here so that a list left by an earlier dialog is not shown when no fetch
		// happens. With a null list, the reward item rows are skipped.
		itemList = null;
		if (completable == true) {
            // 获取奖励物品信息
    		int[][] rewardItems = Event.getRewardItemList(mission);
    		if(rewardItems !=null && rewardItems.length > 0){
    			int[] itemMap = new int[rewardItems.length];
    	         for (int i = 0; i < rewardItems.length; i++) {
    	         	itemMap[i] = rewardItems[i][0];
    	         }
    	         
    	        // Same request and wait as in the event constructor; setParameter clears the list
    	        // again before the request.
    	        EventMissionView.setParameter(544,true);
    	        
    			MainActivity.mainView.getItemInfo(itemMap);
    			
    			// wait until the server has sent the reward item info, 3 seconds at most
    			for (long waitEnd = System.currentTimeMillis() + 3000; System.currentTimeMillis() < waitEnd; ) {
    				// Same 3000 ms polling as in the event constructor: handled responses may fill
    				// the list, and the loop leaves early only for a first byte of 81 with a
    				// non-empty list.
    				byte[] bytes = World.getResponse();
    				if (bytes == null) {
    					continue;
    				}
    				if (bytes != null) {
    					MainActivity.mainView.handleResponse(bytes);
    				}
    				if (bytes.length >= 3 && bytes[0] == 81 && !itemList.isEmpty()) {
    					break;
    				}
    			}
    		}
		}
		// Built even when the mission cannot be completed; the flags then hide the finish button.
		NewinitMissinInfoPanel(context,type,text,completable,cannotComplete);
	}
	
	/**
	 * Adds the dimmed backdrop as the first child, so later children draw above it. It is sized
	 * 380/320 by 570/320 of the screen width from the top-left corner, which is wider than the
	 * screen.
	 */
	@Override
	public void initBackground(Context context) {
		background = new ImageView(context);
		background.setImageResource(androidx.core.R.dimen.notification_right_side_padding_top);
		// Alpha 160 of 255 lets the game show through at about 63 % opacity.
		background.setAlpha(160);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 380 / 320 , ViewDraw.SCREEN_WIDTH * 570 / 320, 0, ViewDraw.SCREEN_WIDTH * 0 / 320);
		background.setId(VIEW_ID_BG);
		// Registering the listener also makes the backdrop clickable, so taps outside the dialog
		// stop here and only hide the keyboard.
		background.setOnClickListener(onClickListener);
		addView(background, params);
		
	}
	/**
	 * Adds a second backdrop for the item detail overlay. It must be added before the overlay
	 * panel so the panel draws above it.
	 */
	public void initItemBackground(Context context) {
		itembackground = new ImageView(context);
		itembackground.setImageResource(androidx.core.R.dimen.notification_right_side_padding_top);
		itembackground.setAlpha(160);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 380 / 320 , ViewDraw.SCREEN_WIDTH * 570 / 320, 0, ViewDraw.SCREEN_WIDTH * 0 / 320);
		// The empty listener makes the backdrop clickable, so taps on it are consumed and do not
		// reach the dialog beneath; closing is left to the cancel control.
		itembackground.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
		}});
		addView(itembackground, params);
	}
	
	/**
	 * 新的任务界面
	 * @param context
	 * @param type
	 * @param text
	 * @param isNeedShowBtnFinish
	 * @param cannotComplete
	 */
	public void NewinitMissinInfoPanel(Context context, short type,String text, boolean isNeedShowBtnFinish, boolean cannotComplete){
		// Builds the right-aligned dialog for the first and third constructors. It counts the
		// action buttons for the type, sizes the button strip from that count, stacks the
		// background strips, fills the scroll content through initMissionInformation and the
		// buttons through initbtn. The listener has to exist before initBackground, which
		// registers it.
		this.onClickListener = new EventMissionViewOnClickListener();
		Common.log3("3.7", "EventMissionView");	
		Paint paint = new Paint();
		this.m_context = context;
		this.setId(VIEW_ID_TABLEVIEW);
		initBackground(context);
        // 基本按钮数为0
		this.numChoices = 0;
		boolean isNeedShowBtnAccept = false;
        boolean isNeedShowBtnAcceptSearchPath = false;
        boolean isNeedShowBtnAcceptTransfer = false;
		boolean canSearchPath = false;
		boolean canTransfer = false;
		boolean isNeedShowBtnSearchPath = false;
		boolean isNeedShowBtnTransfer = false;
		
        // 根据不同的响应类型选择不同的按钮
        if(type == 543 && EventMissionView.event  != null && EventMissionView.event.children != null && EventMissionView.event.children.size() > 0){
            // Type 543 with options: one button per child whose text is one of the three accept
            // labels. A refuse option is not counted, since the close button of this type records
            // refuse.
            final int choicesCount = EventMissionView.event.children.size();
            for(int i = 0; i < choicesCount; ++i){
                Event e = (Event) EventMissionView.event.children.elementAt(i);
                if(e != null && e.text0 != null){
                    if(MENU_OPTION_ACCEPT.equals(e.text0)){
                        isNeedShowBtnAccept = true;
                        ++ this.numChoices;
                    }else if(MENU_OPTION_ACCEPT_SEARCH_PATH.equals(e.text0)){
                        isNeedShowBtnAcceptSearchPath = true;
                        ++ this.numChoices;
                    }else if(MENU_OPTION_ACCEPT_TRANSFER.equals(e.text0)){
                        isNeedShowBtnAcceptTransfer = true;
                        ++ this.numChoices;
                    }
                }
            }
        }else if(type == 9){
			if(isNeedShowBtnFinish)
			this.numChoices =1; 
		}else if(type == 295){
			if (mission.isHasBinding()) {
				canSearchPath = Mission.canSearchPathByMissionTargetMapID(mission);
			} else {
				canSearchPath = Mission.canSearchPathByMissionMapId(mission);
			}
			
			if (canSearchPath == false && mission.isSearchMapPath){
				canSearchPath = true;
			}
			
			if (canSearchPath == false) {
				if (mission.isHasBinding()) {
					canTransfer = Mission.canTransferByMissionTargetMapID(mission);
				} else {
					canTransfer = Mission.canTransferByMissionMapId(mission);
				}
			}
			
			// 任务信息 寻路和传送按钮
			if(canSearchPath){
				isNeedShowBtnSearchPath = true;
				++this.numChoices;
			}
			if(canTransfer){
				isNeedShowBtnTransfer = true;
				++this.numChoices;
			}
		}
        
		// 按钮区域的高度
		int allbtnHeight;
		// Button strip height from the count, with BTN_HEIGHT 38 at a 320 px width: 0 gives 0, 1
		// gives 38 + 5 = 43, and 2 gives 86. Three or more give 3 * 38 = 114, with no spacing
		// term.
		switch (this.numChoices) {
		default:
			allbtnHeight = (BTN_HEIGHT * 3);
			break;
		case 2:
			allbtnHeight = BTN_HEIGHT + ViewDraw.SCREEN_WIDTH *   5 / 320 ;
			allbtnHeight *=2;
			break;
		case 1:
			allbtnHeight = BTN_HEIGHT + ViewDraw.SCREEN_WIDTH *   5 / 320 ;
			break;
		case 0: 
			allbtnHeight = 0;
			break;
		}
		
		// The dialog is 280/320 of the width wide and 348/320 tall, aligned to the right edge. At
		// 320 px wide it starts at x = 320 - 280 = 40 and y = 44.
		int dialogwidth = ViewDraw.SCREEN_WIDTH * 280/ 320;
		
		int dialogheight = ViewDraw.SCREEN_WIDTH * 348 / 320;
		
		int dialogheight_unUsed = 0;
		
		int dialogwidth_start = ViewDraw.SCREEN_WIDTH;

		int dialogheight_start = ViewDraw.SCREEN_WIDTH * 44 / 320 +dialogheight_unUsed;

		dialogwidth_start = dialogwidth_start - dialogwidth;
		linearLayoutbg = new LinearLayout(context);
		linearLayoutbg.setOrientation(LinearLayout.VERTICAL);
		params = new AbsoluteLayout.LayoutParams(dialogwidth, dialogheight, dialogwidth_start, dialogheight_start);
		addView(linearLayoutbg, params);
		
		// Five strips are stacked in the outer column: top 34, body 292 minus the button height,
		// separator 11, buttons, and bottom 6 (in 320ths of the width). The body shrinks by
		// exactly the button height, so the total stays 343 whatever the count.
		LinearLayout linearLayout_top = new LinearLayout(context);
		linearLayout_top.setBackgroundResource(R.drawable.bg_36);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams( dialogwidth, ViewDraw.SCREEN_WIDTH * 34 / 320);
		lp.setMargins(ViewDraw.SCREEN_WIDTH * 0 / 320, ViewDraw.SCREEN_WIDTH * 0 / 320, ViewDraw.SCREEN_WIDTH * 0 / 320, 0);
		linearLayoutbg.addView(linearLayout_top, lp);
		
		LinearLayout dialogbg = new LinearLayout(context);
		dialogbg.setBackgroundResource(R.drawable.ipad_bg_21);
		lp = new LinearLayout.LayoutParams( dialogwidth , ViewDraw.SCREEN_WIDTH * 292 / 320 - allbtnHeight);
		lp.setMargins(ViewDraw.SCREEN_WIDTH * 0 / 320, ViewDraw.SCREEN_WIDTH * 0 / 320, ViewDraw.SCREEN_WIDTH * 0 / 320, 0);
		linearLayoutbg.addView(dialogbg, lp);
		
		LinearLayout dialog_middle = new LinearLayout(context);
		dialog_middle.setBackgroundResource(R.drawable.ipad_bg_22);
		lp = new LinearLayout.LayoutParams( dialogwidth , ViewDraw.SCREEN_WIDTH * 11  /320);
		lp.setMargins(ViewDraw.SCREEN_WIDTH * 0/ 320, ViewDraw.SCREEN_WIDTH * 0 / 320, ViewDraw.SCREEN_WIDTH * 0 / 320, 0);
		linearLayoutbg.addView(dialog_middle, lp);
		
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setBackgroundResource(R.drawable.ipad_bg_23);
		lp = new LinearLayout.LayoutParams( dialogwidth , allbtnHeight);
		lp.setMargins(ViewDraw.SCREEN_WIDTH * 0 / 320, ViewDraw.SCREEN_WIDTH * 0 / 320, ViewDraw.SCREEN_WIDTH* 0 / 320, 0);
		linearLayoutbg.addView(linearLayout, lp);
		
		LinearLayout dialog_bottom = new LinearLayout(context);
		dialog_bottom.setBackgroundResource(R.drawable.ipad_bg_24);
		lp = new LinearLayout.LayoutParams( dialogwidth , ViewDraw.SCREEN_WIDTH * 6 / 320);
		lp.setMargins(ViewDraw.SCREEN_WIDTH * 0 / 320, ViewDraw.SCREEN_WIDTH * 0 / 320, ViewDraw.SCREEN_WIDTH * 0 / 320, 0);
		linearLayoutbg.addView(dialog_bottom, lp);
		
		int missionInfoWidth;;
		// Titles longer than 7 characters scroll as a marquee inside a 140/320 wide field; shorter
		// ones are drawn centred and still.
		String content  =   mission.title;
	      
	      if (content.length() > 7){
	    	  missionInfoWidth = ViewDraw.SCREEN_WIDTH * 189 /320;
	    	  LinearLayout linearLayout_5 = new LinearLayout(context);
	    	  linearLayout_5.setOrientation(LinearLayout.VERTICAL);
				ImageView imageView =  new ImageView(context);
				imageView.setBackgroundResource(R.drawable.bg_24);
				lp = new LinearLayout.LayoutParams(missionInfoWidth, ViewDraw.SCREEN_WIDTH * 35 / 320);
				lp.setMargins(ViewDraw.SCREEN_WIDTH * 0 / 320, ViewDraw.SCREEN_WIDTH * 0 / 320, ViewDraw.SCREEN_WIDTH * 0 / 320, 0);
				linearLayout_5.addView(imageView, lp);
				AutoScrollTextView view = new AutoScrollTextView( context);
				AutoScrollTextView npcNametv1 = view;
				view.setTextSize( TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_16);
				npcNametv1.setTextColor( 0xffffff00);
				npcNametv1.setSingleLine();
				npcNametv1.setFocusable( true);
				npcNametv1.setText( content);
				npcNametv1.setSpeed( 0.5f);
				npcNametv1.init( ViewDraw.SCREEN_WIDTH * 20 / 320);
				npcNametv1.startScroll();
				lp = new LinearLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 140 / 320 , ViewDraw.SCREEN_WIDTH * 35 / 320);
				// A negative top margin lifts the text 25/320 of the width back onto the 35/320
				// tall background image above it.
				lp.setMargins(ViewDraw.SCREEN_WIDTH * 22 / 320, ViewDraw.SCREEN_WIDTH * -25 / 320, ViewDraw.SCREEN_WIDTH * 0 / 320, 0);
				linearLayout_5.addView(npcNametv1, lp);
				
				lp = new LinearLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 189 /320, ViewDraw.SCREEN_WIDTH * 35 / 320);
				lp.setMargins(ViewDraw.SCREEN_WIDTH * 50 / 320, ViewDraw.SCREEN_WIDTH * 0 / 320, ViewDraw.SCREEN_WIDTH * 0 / 320, 0);
				linearLayout_top.addView(linearLayout_5, lp);
				
	      }else{
			    missionInfoWidth = ViewDraw.SCREEN_WIDTH * 189 /320; 
			    Paint paint2 = new Paint();
			    Button_MMO2 titleBtn1 = new Button_MMO2(context);
			    paint2.setTextSize(Common.PAINT_TEXT_SIZE_16);
			    int contentwidth = ViewDraw.getTextWidth(content, paint2);
			    int contentheight = ViewDraw.getTextHeight(content, paint2);
			    // Centred in the 189/320 field: x = (field width - text width) / 2 and y = (text
			    // height + strip height) / 2. Example at 320 px: a 60 px wide, 16 px high title
			    // gets x = 64 and y = 25.
			    titleBtn1.addViewText((missionInfoWidth - contentwidth)/2, (contentheight + (ViewDraw.SCREEN_WIDTH * 35 / 320) )/2, " "+Html.fromHtml(content), 1, 2, 0, 0x00ffff00, ViewDraw.SCREEN_WIDTH * 16 / 320, true);
			    titleBtn1.setBackgroundResource(R.drawable.bg_24);
				lp = new LinearLayout.LayoutParams(missionInfoWidth, ViewDraw.SCREEN_WIDTH * 35 / 320);
				lp.setMargins(ViewDraw.SCREEN_WIDTH * 50 / 320, ViewDraw.SCREEN_WIDTH * 0 / 320, ViewDraw.SCREEN_WIDTH * 0 / 320, 0);
				linearLayout_top.addView(titleBtn1, lp);
	      } 
		
		ScrollView scrollView_1 = new ScrollView(context);
		scrollView_1.setHorizontalScrollBarEnabled(false);
		scrollView_1.setVerticalScrollBarEnabled(false);
		lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// Content scroll area, inset 10/320 on the left and 30/320 on the right; the hint arrow is
		// placed in that right-hand band.
		lp.setMargins(ViewDraw.SCREEN_WIDTH * 10 / 320, ViewDraw.SCREEN_WIDTH * 0 / 320, ViewDraw.SCREEN_WIDTH * 30 / 320, 10);
		
		// 线性布局
		LinearLayout linearLayout_scrollViewlayout = new LinearLayout(context);
		linearLayout_scrollViewlayout.setOrientation(LinearLayout.VERTICAL);
		scrollView_1.addView(linearLayout_scrollViewlayout);
		// Must run before the hint check below, because it sets isneedshowtips. Its result says
		// whether rewards must be picked, which decides the finish button id.
		boolean hasChoice = initMissionInformation(context, linearLayout_scrollViewlayout, type, text, isNeedShowBtnAcceptSearchPath, isNeedShowBtnFinish);
		
		ImageView imageView = new ImageView(context);
		imageView.setBackgroundResource(R.drawable.ipad_icon_bg_17_2);
		// The hint arrow sits at the right edge. Its top is 292/320 of the width below the dialog
		// top, minus the strip height, so it moves up as buttons are added.
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 22 / 320, ViewDraw.SCREEN_WIDTH * 27 / 320, ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH * 27 / 320, ViewDraw.SCREEN_WIDTH * 292 / 320 + dialogheight_start - allbtnHeight);
		if(isneedshowtips){
			addView(imageView, params);
		}
		
        final ImageView pulltips = imageView;
        // On each drag, hides the arrow once the content is scrolled to its end (content height ≤
        // scroll offset + visible height) and shows it otherwise. Returning false leaves the
        // scrolling itself to the ScrollView.
        scrollView_1.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				switch (action) {
				case MotionEvent.ACTION_MOVE:
                    ScrollView lastItem = (ScrollView) v;
                    View lastContent = lastItem.getChildAt(0);
                    if (pulltips != null)
                    {
                        if (lastContent.getMeasuredHeight() <= lastItem.getScrollY() + lastItem.getHeight())
                        {
                            pulltips.setVisibility(View.INVISIBLE);
                        }
                        else
                        {
                            pulltips.setVisibility(View.VISIBLE);
                        }
                    }
					break;
				}
				return false;
			}

		});
		dialogbg.addView(scrollView_1, lp);
		
		// 关闭按钮
		ImageView closeBtn = new ImageView(context);
		StateListDrawable drawable1 = new StateListDrawable();
		drawable1.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.ipad_icon_bg_26_2));
		drawable1.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.ipad_icon_bg_26_1));
		closeBtn.setBackgroundDrawable(drawable1);
		closeBtn.setOnClickListener(onClickListener);
		
		// The close button doubles as an action. For type 9 it takes id 23, which asks the layout
		// to act with code 14; for 543 and 295 it takes id 20, which picks the refuse option and
		// closes. Other types keep the default View.NO_ID and match no case.
		switch (type) {
		case 9:
			closeBtn.setId(23);
			break;
		case 543:
		case 295:
			closeBtn.setId(20);
			break;
		}
		
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 28 / 320, ViewDraw.SCREEN_WIDTH * 28 / 320, ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH * 28 / 320, dialogheight_start);
		// On a type 9 dialog that shows the finish button for a mission flagged isStartToFinish,
		// no close button is added, so the finish button is the way out.
		if (isNeedShowBtnFinish && type == 9 && mission.isStartToFinish) {
			
		} else {
			addView(closeBtn, params);
		}
		
		// 按钮布局
		ScrollView linearLayout_6scrollView = new ScrollView(context);
		linearLayout_6scrollView.setHorizontalScrollBarEnabled(false);
		linearLayout_6scrollView.setVerticalScrollBarEnabled(false);
		lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		lp.setMargins(ViewDraw.SCREEN_WIDTH * 0 / 320, ViewDraw.SCREEN_WIDTH * 10 / 320, ViewDraw.SCREEN_WIDTH * 0 / 320, ViewDraw.SCREEN_WIDTH *  10 / 320);
		
		// 线性布局
		LinearLayout linearLayoutbottom = new LinearLayout(context);
		linearLayoutbottom.setOrientation(LinearLayout.VERTICAL);
		linearLayout_scrollViewlayout.setId(10001);
		// The button strip is built last. Its flags come from the counting step above, and
		// hasChoice comes from initMissionInformation.
		initbtn(context, linearLayoutbottom, type, isNeedShowBtnAccept, isNeedShowBtnAcceptSearchPath, isNeedShowBtnAcceptTransfer, isNeedShowBtnFinish, cannotComplete, isNeedShowBtnSearchPath, isNeedShowBtnTransfer, hasChoice);				
		linearLayout_6scrollView.addView(linearLayoutbottom);
		linearLayout.addView(linearLayout_6scrollView);
	}
	
	/**
	 * Adds the buttons counted in NewinitMissinInfoPanel, each 276/320 of the width wide and
	 * BTN_HEIGHT tall with a centred label: search accept, transfer accept and accept for 543;
	 * finish for 9; search path and transfer for 295.
	 */
	public void initbtn(Context context, LinearLayout linearLayout_bottom,short type, boolean isNeedShowBtnAccept,boolean 	isNeedShowBtnAcceptSearchPath, boolean isNeedShowBtnAcceptTransfer, boolean isNeedShowBtnFinish, boolean cannotComplete, boolean isNeedShowBtnSearchPath, boolean isNeedShowBtnTransfer, boolean hasChoice ){
		int   btnheight  =   BTN_HEIGHT;
		LinearLayout.LayoutParams LayoutParams2 ;
		String btntext = "";
		
		switch (type) {
		case 543:
			if(isNeedShowBtnAcceptSearchPath){
				btntext = MENU_OPTION_ACCEPT_SEARCH_PATH;
				Paint paint3 = new Paint();
				Button_MMO2 titleBtn2 = new Button_MMO2(context);
				paint3.setTextSize(Common.PAINT_TEXT_SIZE_16);
				String MessageView3 = Common.returnColorString(btntext);
				int MessageWidth3 = ViewDraw.getTextWidth(MessageView3, paint3);
				int MessageHeight3 = ViewDraw.getTextHeight(MessageView3, paint3);
				// Label x is (button width - text width) / 2, and y is (text height + button
				// height) / 2 lifted by 2/320 of the width. At 320 px, a 100 px wide, 16 px high
				// label gets x = 88 and y = 25.
				titleBtn2.addViewText((ViewDraw.SCREEN_WIDTH * 276 / 320 - MessageWidth3 )/2, (MessageHeight3 + btnheight)/2 - ViewDraw.SCREEN_WIDTH * 2 / 320, " "+Html.fromHtml(MessageView3), 1, 2, 0, 0x00ffffff, ViewDraw.SCREEN_WIDTH * 16 / 320, true);
				titleBtn2.setId(VIEW_ID_ACCEPT_SEARCH_PATH);
				titleBtn2.setOnClickListener(onClickListener);
				StateListDrawable drawable1 = new StateListDrawable();
				drawable1.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.btn_1_2_new));
				drawable1.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.btn_1_1_new));
				titleBtn2.setBackgroundDrawable(drawable1);
				LayoutParams2 = new LinearLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 276 / 320, btnheight);
				LayoutParams2.setMargins(ViewDraw.SCREEN_WIDTH * 2 / 320, ViewDraw.SCREEN_WIDTH * 5 / 320, ViewDraw.SCREEN_WIDTH * 0 / 320, 0);
				linearLayout_bottom.addView(titleBtn2, LayoutParams2);
				
			}
			if(isNeedShowBtnAcceptTransfer){
				Paint paint3 = new Paint();
				btntext = MENU_OPTION_ACCEPT_TRANSFER;
				Button_MMO2 titleBtn3 = new Button_MMO2(context);
				paint3.setTextSize(Common.PAINT_TEXT_SIZE_16);
				String MessageView3 = Common.returnColorString(btntext);
				int MessageWidth3 = ViewDraw.getTextWidth(MessageView3, paint3);
				int MessageHeight3 = ViewDraw.getTextHeight(MessageView3, paint3);
				titleBtn3.addViewText((ViewDraw.SCREEN_WIDTH * 276 / 320 - MessageWidth3 )/2, (MessageHeight3 + btnheight)/2  - ViewDraw.SCREEN_WIDTH * 2 / 320, " "+Html.fromHtml(MessageView3), 1, 2, 0, 0x00ffffff, ViewDraw.SCREEN_WIDTH * 16 / 320, true);
				titleBtn3.setId(VIEW_ID_ACCEPT_TRANSFER);
				titleBtn3.setOnClickListener(onClickListener);
				StateListDrawable drawable1 = new StateListDrawable();
				drawable1.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.btn_1_2_new));
				drawable1.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.btn_1_1_new));
				titleBtn3.setBackgroundDrawable(drawable1);
				LayoutParams2 = new LinearLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 276 / 320, btnheight);
				LayoutParams2.setMargins(ViewDraw.SCREEN_WIDTH * 2 / 320, ViewDraw.SCREEN_WIDTH * 5 / 320, ViewDraw.SCREEN_WIDTH * 0 / 320, 0);
				linearLayout_bottom.addView(titleBtn3, LayoutParams2);
			}
			if(isNeedShowBtnAccept){
				Paint paint3 = new Paint();
				btntext = MENU_OPTION_ACCEPT;;
				Button_MMO2 titleBtn4 = new Button_MMO2(context);
				paint3.setTextSize(Common.PAINT_TEXT_SIZE_16);
				String MessageView3 = Common.returnColorString(btntext);
				int MessageWidth3 = ViewDraw.getTextWidth(MessageView3, paint3);
				int MessageHeight3 = ViewDraw.getTextHeight(MessageView3, paint3);
				titleBtn4.addViewText((ViewDraw.SCREEN_WIDTH * 276 / 320 - MessageWidth3 )/2, (MessageHeight3 + btnheight)/2  - ViewDraw.SCREEN_WIDTH * 2 / 320, " "+Html.fromHtml(MessageView3), 1, 2, 0, 0x00ffffff, ViewDraw.SCREEN_WIDTH * 16 / 320, true);
				titleBtn4.setId(VIEW_ID_ACCEPT);
				titleBtn4.setOnClickListener(onClickListener);
				StateListDrawable drawable1 = new StateListDrawable();
				drawable1.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.btn_1_2_new));
				drawable1.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.btn_1_1_new));
				titleBtn4.setBackgroundDrawable(drawable1);
				LayoutParams2 = new LinearLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 276 / 320, btnheight);
				LayoutParams2.setMargins(ViewDraw.SCREEN_WIDTH * 2 / 320, ViewDraw.SCREEN_WIDTH * 5 / 320, ViewDraw.SCREEN_WIDTH * 0 / 320, 0);
				linearLayout_bottom.addView(titleBtn4, LayoutParams2);
			}
			break;
		case 9:
			if (isNeedShowBtnFinish) {
				btntext = Common.getText(R.string.MISSION_FINISH);
			} else {
				btntext = "";
			}
			// Records whether the finish can happen here: true when completable on the right map,
			// false when completable elsewhere. With no finish button, MainView.iscompletemission
			// keeps its previous value.
			if(!cannotComplete && isNeedShowBtnFinish){
				MainView.iscompletemission = true;
			}else if(isNeedShowBtnFinish && cannotComplete){
				MainView.iscompletemission = false;
			}
			if(isNeedShowBtnFinish){
				Paint paint3 = new Paint();
				Button_MMO2 titleBtn4 = new Button_MMO2(context);
				paint3.setTextSize(Common.PAINT_TEXT_SIZE_16);
				btntext = Common.returnColorString(btntext);
				int MessageWidth3 = ViewDraw.getTextWidth(btntext, paint3);
				int MessageHeight3 = ViewDraw.getTextHeight(btntext, paint3);
				titleBtn4.addViewText((ViewDraw.SCREEN_WIDTH * 276 / 320 - MessageWidth3 )/2, (MessageHeight3 + btnheight)/2 - ViewDraw.SCREEN_WIDTH * 2 / 320, " "+Html.fromHtml(btntext), 1, 2, 0, 0x00ffffff, ViewDraw.SCREEN_WIDTH * 16 / 320, true);
				// With rewards to pick, the finish button takes id 24, which will not continue
				// until a reward is selected. Otherwise it takes id 22, which continues at once.
				if (hasChoice) {
					titleBtn4.setId(24);
				} else {
					titleBtn4.setId(22);
				}
				titleBtn4.setOnClickListener(onClickListener);
				StateListDrawable drawable1 = new StateListDrawable();
				drawable1.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.btn_1_2_new));
				drawable1.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.btn_1_1_new));
				titleBtn4.setBackgroundDrawable(drawable1);
				LayoutParams2 = new LinearLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 276 / 320, btnheight);
				LayoutParams2.setMargins(ViewDraw.SCREEN_WIDTH * 2 / 320, ViewDraw.SCREEN_WIDTH * 5 / 320, ViewDraw.SCREEN_WIDTH * 0 / 320, 0);
				linearLayout_bottom.addView(titleBtn4, LayoutParams2);
			}
			break;
		case 295:
			// Ids 11 and 12 reuse the search path and transfer handlers of the mission-object
			// window.
			if(isNeedShowBtnSearchPath){
				btntext =Common.getText(R.string.MISSION_SEARCH_PATH);
				Paint paint = new Paint();
				Button_MMO2 titleBtn1 = new Button_MMO2(context);
				paint.setTextSize(Common.PAINT_TEXT_SIZE_16);
				String MessageView1 = Common.returnColorString(btntext);
				int MessageWidth1 = ViewDraw.getTextWidth(MessageView1, paint);
				int MessageHeight1 = ViewDraw.getTextHeight(MessageView1, paint);
				titleBtn1.addViewText((ViewDraw.SCREEN_WIDTH * 276 / 320 - MessageWidth1 )/2, (btnheight + MessageHeight1)/2  - ViewDraw.SCREEN_WIDTH * 2 / 320, " "+Html.fromHtml(MessageView1), 1, 2, 0, 0x00ffffff, ViewDraw.SCREEN_WIDTH * 16 / 320, true);
				titleBtn1.setId(VIEW_ID_COMPLETE_SEARCH_PATH);
				titleBtn1.setOnClickListener(onClickListener);
				StateListDrawable drawable1 = new StateListDrawable();
				drawable1.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.btn_1_2_new));
				drawable1.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.btn_1_1_new));
				titleBtn1.setBackgroundDrawable(drawable1);
				LayoutParams2 = new LinearLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 276 / 320, btnheight);
				LayoutParams2.setMargins(ViewDraw.SCREEN_WIDTH * 2 / 320, ViewDraw.SCREEN_WIDTH * 5 / 320, ViewDraw.SCREEN_WIDTH * 0 / 320, 0);
				linearLayout_bottom.addView(titleBtn1, LayoutParams2);
			}
			if(isNeedShowBtnTransfer){
				Paint paint1 = new Paint();
				btntext = Common.getText(R.string.MISSION_TRANSFER);
				Button_MMO2 titleBtn2 = new Button_MMO2(context);
				paint1.setTextSize(Common.PAINT_TEXT_SIZE_16);
				String MessageView2 = Common.returnColorString(btntext);
				int MessageWidth2 = ViewDraw.getTextWidth(MessageView2, paint1);
				int MessageHeight2 = ViewDraw.getTextHeight(MessageView2, paint1);
				titleBtn2.addViewText((ViewDraw.SCREEN_WIDTH * 276 / 320 - MessageWidth2 )/2, (btnheight + MessageHeight2)/2  - ViewDraw.SCREEN_WIDTH * 2 / 320, " "+Html.fromHtml(MessageView2), 1, 2, 0, 0x00ffffff, ViewDraw.SCREEN_WIDTH * 16 / 320, true);
				titleBtn2.setId(VIEW_ID_COMPLETE_TRANSFER);
				titleBtn2.setOnClickListener(onClickListener);
				StateListDrawable drawable1 = new StateListDrawable();
				drawable1.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.btn_1_2_new));
				drawable1.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.btn_1_1_new));
				titleBtn2.setBackgroundDrawable(drawable1);
				LayoutParams2 = new LinearLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 276 / 320, btnheight);
				LayoutParams2.setMargins(ViewDraw.SCREEN_WIDTH * 2 / 320, ViewDraw.SCREEN_WIDTH * 5 / 320, ViewDraw.SCREEN_WIDTH * 0 / 320, 0);
				linearLayout_bottom.addView(titleBtn2, LayoutParams2);
			}
			break;
		}
	}
	
	/**
	 * Fills the mission details: targets, text, fixed rewards and rewards to choose from.
	 * @return whether there are rewards to choose from
	 */
	public boolean initMissionInformation(final Context context, LinearLayout linearLayout_bottom2, short type, String text, boolean isNeedshowsearchbtn, boolean isNeedShowBtnFinish){
		// A local count of content sections, separate from the contentHeight field;
		// setTaskContentLayout turns it into the hint decision. The search accept flag, targets,
		// fixed rewards and rewards to pick each add one. The mission text adds one, or two beyond
		// 90 characters.
		int contentHeight = 0;
		if (isNeedshowsearchbtn == true) {
			++contentHeight;
		}
		LinearLayout.LayoutParams LayoutParams2 ;
		// Reset so a hint from an earlier dialog does not carry over; the count below decides it
		// afresh.
		isneedshowtips = false;
		String btntext = "";
		// Target header, then one description per target slot whose id is above 0, joined into one
		// coloured HTML text.
		if(mission.hasTarget()){
			Paint paint1 = new Paint();
			Button_MMO2 titleBtn1 = new Button_MMO2(context);
			paint1.setTextSize(Common.PAINT_TEXT_SIZE_16);
			btntext = Common.getText(R.string.TARGET);
			int MessageHeight2 = ViewDraw.getTextHeight(btntext, paint1);
			titleBtn1.addViewText(ViewDraw.SCREEN_WIDTH * 28 / 320, (ViewDraw.SCREEN_WIDTH * 30 / 320 + MessageHeight2) / 2 - ViewDraw.SCREEN_WIDTH * 2 / 320, " "+Html.fromHtml(btntext), 1, 2, 0, 0x00ffff00, ViewDraw.SCREEN_WIDTH * 16 / 320 , true);
			titleBtn1.setBackgroundResource(R.drawable.bg_19);
			LayoutParams2 = new LinearLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 276 / 320, ViewDraw.SCREEN_WIDTH * 30 / 320);
			LayoutParams2.setMargins(ViewDraw.SCREEN_WIDTH * 2 / 320, ViewDraw.SCREEN_WIDTH * 5 / 320, ViewDraw.SCREEN_WIDTH * 0 / 320, 0);
			linearLayout_bottom2.addView(titleBtn1, LayoutParams2);
			StringBuilder sb = new StringBuilder();
			if (mission.targetID1 > 0) {
				sb.append(Mission.getTargetDesc(mission.targetID1, mission.targetName1, mission.targetNow1, mission.targetCount1, World.myPlayer));
			}
			if (mission.targetID2 > 0) {
				sb.append(Mission.getTargetDesc(mission.targetID2, mission.targetName2, mission.targetNow2, mission.targetCount2, World.myPlayer));
			}
			if (mission.targetID3 > 0) {
				sb.append(Mission.getTargetDesc(mission.targetID3, mission.targetName3, mission.targetNow3, mission.targetCount3, World.myPlayer));
			}
			TextView MissionInfoTextView = new TextView( context);
			MissionInfoTextView.setText( Html.fromHtml(Common.returnColorString( sb.toString())));
			MissionInfoTextView.setTextSize( TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
			MissionInfoTextView.setTextColor( 0xffffffff);
			LayoutParams2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			LayoutParams2.setMargins(ViewDraw.SCREEN_WIDTH * 8 / 320, 0, 0, 0);
			linearLayout_bottom2.addView(MissionInfoTextView, LayoutParams2);
			contentHeight++;
		}
		
		 /**
         * 奖励物品
         */
        itemMap = new HashMap<Integer, Bitmap>();
        // Rows as sent for the item request: id in column 0, count in column 1.
        int[][] rewardItems = Event.getRewardItemList(mission);
        int rewardCount = rewardItems != null ? rewardItems.length : 0;
        // Used as a yes/no flag, set to 1 when any selectable row exists.
        int selectItemCount = 0;
        // Counts reward rows actually drawn. setTaskContentLayout adds a content unit when more
        // than one row was drawn before it runs.
        int selectItemCount1 = 0;
        
        boolean hasRewardItem = false;
        // First pass, only when item details are loaded. A row with a name and an item sets
        // hasRewardItem when its count is positive, and marks selectable rewards when its count is
        // zero or less. Example rows {101, 2}, {102, -1}, {103, -1} give hasRewardItem true and
        // selectItemCount 1.
        if(EventMissionView.itemList!=null && !EventMissionView.itemList.isEmpty()){
        	for(int i = 0; i < rewardItems.length; i++){
        	int itemID = rewardItems[i][0];
        	int itemCount = rewardItems[i][1];
        	String rewardName = Mission.getRewardName(mission, itemID);
			if (null == rewardName) {
				continue;
			}
			// Element i of the item list is taken as the details for reward row i.
			Item item = (Item) EventMissionView.itemList.elementAt(i);
			if (null == item) {
				continue;
			}
			if (itemCount > 0) {
				hasRewardItem = true;
			} else {
				selectItemCount = 1;
			}
        	}

		}
        
        // 玩家级别小于30时，任务描述显示在奖励前面
		boolean levelLessThan30 = ((Player)World.myPlayer).level < 30;
		// Below level 30 the mission text comes before the rewards; otherwise it comes after them
		// (see the call at the end). On this early call no reward row has been drawn yet, so the
		// extra unit for several rows is not added.
		if (levelLessThan30) {
			contentHeight = setTaskContentLayout(context, linearLayout_bottom2, text, contentHeight, selectItemCount1);
		}
        // 固定奖励
		if (mission.rewardExp > 0 || mission.rewardMoney2 > 0 || mission.rewardMoney3 > 0 || hasRewardItem == true) {
			
			// Fixed rewards: experience, the two currencies and positive-count items, each on its
			// own line.
			Paint paint1 = new Paint();
			Button_MMO2 titleBtn1 = new Button_MMO2(context);
			paint1.setTextSize(Common.PAINT_TEXT_SIZE_16);
			btntext = Common.getText(R.string.FAST_AWARD);
			int MessageHeight2 = ViewDraw.getTextHeight(btntext, paint1);
			titleBtn1.addViewText(ViewDraw.SCREEN_WIDTH * 18 / 320, (ViewDraw.SCREEN_WIDTH * 30 / 320 + MessageHeight2) / 2 - ViewDraw.SCREEN_WIDTH * 2 / 320, " "+Html.fromHtml(btntext), 1, 2, 0, 0x00ffff00, ViewDraw.SCREEN_WIDTH * 16 / 320 , true);
			titleBtn1.setBackgroundResource(R.drawable.bg_19);
			LayoutParams2 = new LinearLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 276 / 320, ViewDraw.SCREEN_WIDTH * 30 / 320);
			LayoutParams2.setMargins(ViewDraw.SCREEN_WIDTH * 2 / 320, ViewDraw.SCREEN_WIDTH * 5 / 320, ViewDraw.SCREEN_WIDTH * 0 / 320, 0);
			linearLayout_bottom2.addView(titleBtn1, LayoutParams2);
			
			btntext="";
			  // Each amount line is the text "[pic]+N". An ImageSpan draws the icon over the 5
			  // placeholder characters, and a white span colours "+N". Example exp 250: the icon
			  // covers 0 to 5 and white covers 5 to 9 of "[pic]+250".
			  if (mission.rewardExp > 0) {
                  btntext = Common.getText(R.string.ATTRIBUTE_741);
                  String s = "+" + mission.rewardExp;
                  btntext = "[pic]"+ s;
                  Drawable drawable = getResources().getDrawable(R.drawable.icon_exp);
                  drawable.setBounds( 0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                  SpannableString singleTaskText = new SpannableString(btntext);
                  ForegroundColorSpan span0 = new ForegroundColorSpan(Color.WHITE);
                  int leadSpacingPos = btntext.indexOf(s);
                  singleTaskText.setSpan(span0, leadSpacingPos, leadSpacingPos+ s.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                  ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
                  int leadSpacingPos2 = btntext.indexOf("[pic]");
                  singleTaskText.setSpan( span, leadSpacingPos2, leadSpacingPos2 + 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                  btntext = s;
                  TextView awardExpTextView = new TextView(context);
                  awardExpTextView.setText( singleTaskText);
                  awardExpTextView.setTextColor(Color.BLACK);
                  awardExpTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
                  LayoutParams2 = new LinearLayout.LayoutParams( LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
                  LayoutParams2.setMargins(ViewDraw.SCREEN_WIDTH * 8 / 320, 0, 0, 0);
                  linearLayout_bottom2.addView(awardExpTextView, LayoutParams2);
              }
    
              if (mission.rewardMoney2 > 0) {
                  btntext = Common.getText(R.string.MONEY2);
                  // The amount is cast to int before it is shown, as for the third currency.
                  String s = "+" + (int) mission.rewardMoney2;
                  btntext = "[pic]"+ s;
                  Drawable drawable = getResources().getDrawable(R.drawable.icon_money_silver);
                  drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                  SpannableString singleTaskText = new SpannableString(btntext);
                  ForegroundColorSpan span0 = new ForegroundColorSpan(Color.WHITE);
                  int leadSpacingPos = btntext.indexOf(s);
                  singleTaskText.setSpan(span0, leadSpacingPos, leadSpacingPos+ s.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                  ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
                  int leadSpacingPos2 = btntext.indexOf("[pic]");
                  singleTaskText.setSpan( span, leadSpacingPos2, leadSpacingPos2 + 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                  btntext = s;
                  TextView awardExpTextView = new TextView(context);
                  awardExpTextView.setText( singleTaskText);
                  awardExpTextView.setTextColor(Color.BLACK);
                  awardExpTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
                  LayoutParams2 = new LinearLayout.LayoutParams( LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
                  LayoutParams2.setMargins(ViewDraw.SCREEN_WIDTH * 8 / 320, 0, 0, 0);
                  linearLayout_bottom2.addView(awardExpTextView, LayoutParams2);
              }
                
              if (mission.rewardMoney3 > 0) {
                  btntext = Common.getText(R.string.MONEY3);
                  String s = "+" + (int) mission.rewardMoney3;
                  btntext = "[pic]"+ s;
                  Drawable drawable = getResources().getDrawable(R.drawable.icon_money_copper);
                  drawable.setBounds( 0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                  SpannableString singleTaskText = new SpannableString(btntext);
                  ForegroundColorSpan span0 = new ForegroundColorSpan(Color.WHITE);
                  int leadSpacingPos = btntext.indexOf(s);
                  singleTaskText.setSpan(span0, leadSpacingPos, leadSpacingPos+ s.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                  ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
                  int leadSpacingPos2 = btntext.indexOf("[pic]");
                  singleTaskText.setSpan( span, leadSpacingPos2, leadSpacingPos2 + 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                  btntext = s;
                 TextView awardExpTextView = new TextView(context);
                 awardExpTextView.setText( singleTaskText);
                 awardExpTextView.setTextColor(Color.BLACK);
                 awardExpTextView.setTextSize( TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
                 LayoutParams2 = new LinearLayout.LayoutParams( LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
                 LayoutParams2.setMargins(ViewDraw.SCREEN_WIDTH * 8 / 320, 0, 0, 0);
                 linearLayout_bottom2.addView(awardExpTextView, LayoutParams2);
              }
              
              if (hasRewardItem == true) {  
            	 
      			// Second pass, for fixed items. Rows with a negative count or no reward name are
      			// skipped, and so are rows whose item details are missing.
      			for(int i = 0; i < rewardItems.length; i++){
            		int itemID = rewardItems[i][0];
            		String rewardName = Mission.getRewardName(mission, itemID);
            		int itemCount = rewardItems[i][1];
                    if(itemCount < 0 || rewardName == null){
                    	continue;
                    }
            		Item item = (Item) EventMissionView.itemList.elementAt(i);
            		if(item==null)
            			continue;
            		// Equipment rewards get a preview of the player wearing the item. Pets get a
            		// sprite built from the item icon: low byte as the first argument and high
            		// byte as the second, so icon 0x0305 gives 5 and 3. Both are rendered at 125
            		// by 168 (in 320ths of the width) and stored under the item id for the detail
            		// overlay.
            		if(item.isEquipItem()){
                        this.previewSprite = World.refreshReviewSprite(World.myPlayer, this.previewSprite, item);
                        playerMap = ViewDraw.createSpriteBitmap_with_width_height(this.previewSprite,ViewDraw.SCREEN_WIDTH * 125 / 320,ViewDraw.SCREEN_WIDTH * 168 / 320);
                        itemMap.put(item.id, playerMap);
                    }else if(item.isPetItem()){
                        this.previewSprite = GameSprite.createPetSpriteByID((byte)(item.icon & 0x00FF),(byte)((item.icon & 0xFF00) >> 8), false);
                        playerMap = ViewDraw.createSpriteBitmap_with_width_height(this.previewSprite,ViewDraw.SCREEN_WIDTH * 125 / 320,ViewDraw.SCREEN_WIDTH * 168 / 320);
                        itemMap.put(item.id, playerMap);
                    }
                    // Fixed rows pass -itemCount, id -1 and no choice marker; the id of -1 keeps a
                    // tap on them from selecting anything.
                    initItemUi(context, linearLayout_bottom2, item, rewardName, -itemCount, (byte)i, true, type,false, -1);
                    selectItemCount1++;
      			}
              }
              contentHeight++;
		}
		
		 /**
         * 奖励选择
         */
		if (selectItemCount > 0) {
			
			// Choice markers exist only on a type 9 dialog with the finish button. The array has
			// four slots, so such a dialog can take at most four selectable rows.
			if(type == 9 && isNeedShowBtnFinish){
			chooseview = null;
			chooseview = new ImageView[4];
			}
			Paint paint1 = new Paint();
			Button_MMO2 titleBtn1 = new Button_MMO2(context);
			paint1.setTextSize(Common.PAINT_TEXT_SIZE_16);
			btntext = Common.getText(R.string.AWARD_SELECT);
			int MessageHeight2 = ViewDraw.getTextHeight(btntext, paint1);
			titleBtn1.addViewText(ViewDraw.SCREEN_WIDTH * 18 / 320, (ViewDraw.SCREEN_WIDTH * 30 / 320 + MessageHeight2) / 2 - ViewDraw.SCREEN_WIDTH * 2 / 320, " "+Html.fromHtml(btntext), 1, 2, 0, 0x00ffff00, ViewDraw.SCREEN_WIDTH * 16 / 320 , true);
			titleBtn1.setBackgroundResource(R.drawable.bg_19);
			LayoutParams2 = new LinearLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 276 / 320, ViewDraw.SCREEN_WIDTH * 30 / 320);
			LayoutParams2.setMargins(ViewDraw.SCREEN_WIDTH * 2 / 320, ViewDraw.SCREEN_WIDTH * 5 / 320, ViewDraw.SCREEN_WIDTH * 0 / 320, 0);
			linearLayout_bottom2.addView(titleBtn1, LayoutParams2);
			
			// Running index of selectable rows. It becomes the view id of the row's icon, text and
			// marker, and so the value stored in selectedChoice when the row is tapped.
			int selectItemIndex = 0;
			for(int i = 0; i < rewardItems.length; i++){
        		int itemID = rewardItems[i][0];
        		String rewardName = Mission.getRewardName(mission, itemID);
        		int itemCount = rewardItems[i][1];
        		// Rows with a positive count or no reward name are skipped here.
        		if(itemCount > 0 || rewardName == null){
                    continue;
                }
        		Item item = (Item) EventMissionView.itemList.elementAt(i);
        		if(item==null)
        			continue;
        		if(item.isEquipItem()){
                    this.previewSprite = World.refreshReviewSprite(World.myPlayer, this.previewSprite, item);
                    playerMap = ViewDraw.createSpriteBitmap_with_width_height(this.previewSprite,ViewDraw.SCREEN_WIDTH * 125 / 320,ViewDraw.SCREEN_WIDTH * 168 / 320);
                    itemMap.put(item.id, playerMap);
                }else if(item.isPetItem()){
                this.previewSprite = GameSprite.createPetSpriteByID((byte)(item.icon & 0x00FF),(byte)((item.icon & 0xFF00) >> 8), false);
                playerMap = ViewDraw.createSpriteBitmap_with_width_height(this.previewSprite,ViewDraw.SCREEN_WIDTH * 125 / 320,ViewDraw.SCREEN_WIDTH * 168 / 320);
                itemMap.put(item.id, playerMap);
                }
                initItemUi(context, linearLayout_bottom2, item, rewardName, -itemCount, (byte)i, true,type,isNeedShowBtnFinish,selectItemIndex);
                selectItemIndex++;
                selectItemCount1++;
			}
			contentHeight++;
			// Missions 4 and 10, when finishing on a type 9 dialog, also open the four-image
			// picker over the dialog.
			if (mission.id == 4 && isNeedShowBtnFinish && type == 9) {
				choosePet(context);
			} else if (mission.id == 10 && isNeedShowBtnFinish && type == 9) {
				
				chooseRide(context);
			}
		}
		// Level 30 and above: the mission text goes after the rewards, now with the drawn row
		// count.
		if (!levelLessThan30) {
			contentHeight = setTaskContentLayout(context, linearLayout_bottom2, text, contentHeight, selectItemCount1);
		}
        
		// True when the first pass found at least one selectable reward row.
		return selectItemCount > 0;
	}

	private void choosePet(Context context) {
		// Hides the dialog while the picker is up; ChoosePetOnClickListener shows it again.
		linearLayoutbg.setVisibility(View.INVISIBLE);
		ChoosePetOnClickListener petOnClickListener = new ChoosePetOnClickListener();
		LayoutInflater mInflater = LayoutInflater.from(context);
		convertView = mInflater.inflate(R.layout.choose_pet,null);
		// The picker is 240/320 of the width wide and half the screen height tall. It is placed
		// 40/320 of the width from the left and 80/480 of the height from the top.
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 240 / 320, ViewDraw.SCREEN_HEIGHT * 240 / 480, ViewDraw.SCREEN_WIDTH * 40 / 320, ViewDraw.SCREEN_HEIGHT  *  80 / 480);
		LinearLayout linearLayout = (LinearLayout)convertView.findViewById(R.id.choose_bg_linlayout);
		
		linearLayout.getLayoutParams();
		
		linearLayout.setPadding(ViewDraw.SCREEN_WIDTH * 10 /320, ViewDraw.SCREEN_HEIGHT * 25 / 480, 0, 0);
		addView(convertView, params);
		
		ImageView imageView;
		// Each image is looked up by its layout id before that id is replaced by 0 to 3. The new
		// ids match the chooseview slots and become selectedChoice on a tap.
		imageView = (ImageView) convertView.findViewById(R.id.pet_one_img);
		ViewGroup.LayoutParams linearLayout_layoutParams =  imageView.getLayoutParams();
		// The params object from getLayoutParams belongs to the view, so changing its width and
		// height resizes the image on the next layout pass, to 40/320 of the width by 100/480 of
		// the height.
		linearLayout_layoutParams.width = ViewDraw.SCREEN_WIDTH * 40 / 320;
		linearLayout_layoutParams.height= ViewDraw.SCREEN_HEIGHT * 100 / 480;
		imageView.setOnClickListener(petOnClickListener);
		imageView.setId(0);
		
		imageView = (ImageView) convertView.findViewById(R.id.pet_two_img);
		linearLayout_layoutParams =  imageView.getLayoutParams();
		linearLayout_layoutParams.width = ViewDraw.SCREEN_WIDTH * 40 / 320;
		linearLayout_layoutParams.height= ViewDraw.SCREEN_HEIGHT * 100 / 480;
		imageView.setOnClickListener(petOnClickListener);
		imageView.setId(1);
		
		imageView = (ImageView) convertView.findViewById(R.id.pet_three_img);
		linearLayout_layoutParams =  imageView.getLayoutParams();
		linearLayout_layoutParams.width = ViewDraw.SCREEN_WIDTH * 40 / 320;
		linearLayout_layoutParams.height= ViewDraw.SCREEN_HEIGHT * 100 / 480;
		imageView.setOnClickListener(petOnClickListener);
		imageView.setId(2);

		imageView = (ImageView) convertView.findViewById(R.id.pet_four_img);
		linearLayout_layoutParams =  imageView.getLayoutParams();
		linearLayout_layoutParams.width = ViewDraw.SCREEN_WIDTH * 40 / 320;
		linearLayout_layoutParams.height= ViewDraw.SCREEN_HEIGHT * 100 / 480;
		imageView.setOnClickListener(petOnClickListener);
		imageView.setId(3);
		
	}
	
	private void chooseRide(Context context) {
		// Same picker as choosePet, with ride backgrounds. It uses the same listener class, so a
		// pick is handled the same way.
		linearLayoutbg.setVisibility(View.INVISIBLE);
		ChoosePetOnClickListener ride1OnClickListener = new ChoosePetOnClickListener();
		LayoutInflater mInflater = LayoutInflater.from(context);
		convertView = mInflater.inflate(R.layout.choose_pet,null);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 240 / 320, ViewDraw.SCREEN_HEIGHT * 240 / 480, ViewDraw.SCREEN_WIDTH * 40 / 320, ViewDraw.SCREEN_HEIGHT  *  80 / 480);
		LinearLayout linearLayout = (LinearLayout)convertView.findViewById(R.id.choose_bg_linlayout);
		
		
		linearLayout.setBackgroundResource(R.drawable.ipad_choose_ride_pet_bg);
		linearLayout.getLayoutParams();
		
		linearLayout.setPadding(ViewDraw.SCREEN_WIDTH * 10 /320, ViewDraw.SCREEN_HEIGHT * 25 / 480, 0, 0);
		addView(convertView, params);
		
		ImageView imageView;
		imageView = (ImageView) convertView.findViewById(R.id.pet_one_img);
		imageView.setBackgroundResource(R.drawable.ipad_ride_pet_button1);
		ViewGroup.LayoutParams linearLayout_layoutParams =  imageView.getLayoutParams();
		linearLayout_layoutParams.width = ViewDraw.SCREEN_WIDTH * 40 / 320;
		linearLayout_layoutParams.height= ViewDraw.SCREEN_HEIGHT * 100 / 480;
		imageView.setOnClickListener(ride1OnClickListener);
		imageView.setId(0);
		
		imageView = (ImageView) convertView.findViewById(R.id.pet_two_img);
		imageView.setBackgroundResource(R.drawable.ipad_ride_pet_button2);
		linearLayout_layoutParams =  imageView.getLayoutParams();
		linearLayout_layoutParams.width = ViewDraw.SCREEN_WIDTH * 40 / 320;
		linearLayout_layoutParams.height= ViewDraw.SCREEN_HEIGHT * 100 / 480;
		imageView.setOnClickListener(ride1OnClickListener);
		imageView.setId(1);
		
		imageView = (ImageView) convertView.findViewById(R.id.pet_three_img);
		imageView.setBackgroundResource(R.drawable.ipad_ride_pet_button3);
		linearLayout_layoutParams =  imageView.getLayoutParams();
		linearLayout_layoutParams.width = ViewDraw.SCREEN_WIDTH * 40 / 320;
		linearLayout_layoutParams.height= ViewDraw.SCREEN_HEIGHT * 100 / 480;
		imageView.setOnClickListener(ride1OnClickListener);
		imageView.setId(2);

		imageView = (ImageView) convertView.findViewById(R.id.pet_four_img);
		imageView.setBackgroundResource(R.drawable.ipad_ride_pet_button4);
		linearLayout_layoutParams =  imageView.getLayoutParams();
		linearLayout_layoutParams.width = ViewDraw.SCREEN_WIDTH * 40 / 320;
		linearLayout_layoutParams.height= ViewDraw.SCREEN_HEIGHT * 100 / 480;
		imageView.setOnClickListener(ride1OnClickListener);
		imageView.setId(3);
		
	}
	
	    /**
	     * 任务的文本描述；
	     * 
	     * @param context
	     * @param linearLayout_bottom2
	     * @param text 文本描述的内容
	     * @param contentHeight  内容高度
	     * @param selectItemCount
	     * @return 调整后的内容高度
	     */
		private int setTaskContentLayout(final Context context,
				LinearLayout linearLayout_bottom2, String text, int contentHeight, int selectItemCount) {
			// Adds the text header and the mission text when text is not empty, updates the
			// section count, and sets the hint flag once the count is above 2. Example: targets
			// (1), fixed rewards (1) and a 120 character text (2) give 4, so the arrow is shown.
			LinearLayout.LayoutParams LayoutParams2;
			String btntext;
			 if (!(text == null || "".equals(text))) {
				 String message = Common.returnColorString(text);
				 Paint paint1 = new Paint();
				 Button_MMO2 titleBtn = new Button_MMO2(context);
				 paint1.setTextSize(Common.PAINT_TEXT_SIZE_16);
				 btntext = Common.getText(R.string.MISSION_INFO_1);
				 int MessageHeight2 = ViewDraw.getTextHeight(btntext, paint1);
				 titleBtn.addViewText(ViewDraw.SCREEN_WIDTH * 18 / 320, (ViewDraw.SCREEN_WIDTH * 30 / 320 + MessageHeight2) / 2 - ViewDraw.SCREEN_WIDTH * 2 / 320, " "
							+ Html.fromHtml(btntext), 1, 2, 0, 0x00ffff00, ViewDraw.SCREEN_WIDTH * 16 / 320 , true);
				 titleBtn.setBackgroundResource(R.drawable.bg_19);
			    	LayoutParams2 = new LinearLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 276 / 320, ViewDraw.SCREEN_WIDTH * 30 / 320);
			    	LayoutParams2.setMargins(ViewDraw.SCREEN_WIDTH * 2 / 320, ViewDraw.SCREEN_WIDTH * 5 / 320, ViewDraw.SCREEN_WIDTH * 0 / 320, 0);
			    	linearLayout_bottom2.addView(titleBtn, LayoutParams2);
				TextView MessageTextView = new TextView(context);
				MessageTextView.setTextColor( 0xffffffff);
				MessageTextView.setText(Html.fromHtml(message));
				MessageTextView.setTextSize( TypedValue.COMPLEX_UNIT_PX, Common.PAINT_TEXT_SIZE_14);
				linearLayout_bottom2.addView(MessageTextView);
				// Length is counted in characters of the text before colour conversion.
				if(text.length() > 90){
					contentHeight +=2;
				}else{
				contentHeight++;
				}
			}
	        // One more unit when more than one reward row was drawn before this call.
	        if(selectItemCount > 1){
	            contentHeight++;
	        }
	        // 任务文本描述，比较多时，箭头的提示；
	        if(contentHeight > 2){
            	EventMissionView.isneedshowtips = true;
            }
			return contentHeight;
		}
	
	/**
	 * Older window style. It shows a fixed top at 55/320 of the width, the portrait, the title,
	 * the not-started text with targets and rewards, and then one button per recognised option of
	 * the static event: search accept, transfer accept, accept and refuse, in that order.
	 */
	public void initMissionInfoPanel(Context context) {
		this.onClickListener = new EventMissionViewOnClickListener();
				
		initBackground(context);
		
		int x = ViewDraw.SCREEN_HALF_WIDTH - MessageTableMix.WINDOW_STYLE_WIDTH / 2;
		int y = MessageTableMix.WINDOW_STYLE_TITLE_HEIGHT + contentHeight + bottomHeight;
		Common.log3("3.7", "EventMissionView 460");
		LinearLayout layout = new LinearLayout(context);
		layout.setBackgroundResource(R.drawable.bg_daily_1);
		layout.setOrientation(LinearLayout.VERTICAL);
		// Window height is the screen height minus 100/320 of the width, for example 800 - 200 =
		// 600 on a 640 by 800 screen.
		params = new AbsoluteLayout.LayoutParams(MessageTableMix.WINDOW_STYLE_WIDTH, ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 100 / 320, x, ViewDraw.SCREEN_WIDTH * 55 / 320);
        addView(layout, params);

        if(spriteNpc != null){
            ImageView npcView = new ImageView(context);
            Bitmap spriteBitmap = ViewDraw.createSpriteBitmap2(this.spriteNpc);
            if(spriteBitmap != null){
    			npcView.setImageBitmap( spriteBitmap);
    			int imageWidth = spriteBitmap.getWidth() * ViewDraw.SCREEN_WIDTH / 320;
    			int iamgeHeight =  spriteBitmap.getHeight() * ViewDraw.SCREEN_WIDTH / 320;
    			if (imageWidth > 100 || iamgeHeight > 100) {
    				imageWidth = imageWidth / 10 * 8;
    				iamgeHeight = iamgeHeight / 10 * 8;
    			}
                // The portrait is placed a ninth of the width from the left, with its bottom at a
                // sixth of the screen height.
                params = new AbsoluteLayout.LayoutParams(imageWidth, iamgeHeight, ViewDraw.SCREEN_WIDTH / 9, ViewDraw.SCREEN_HEIGHT / 6 - iamgeHeight);
                addView(npcView, params);
            }
        }

		BorderTextView titleTextView = new BorderTextView(context, 3, Color.BLACK, Color.WHITE);
		titleTextView.setText(mission.title);
		titleTextView.setTextSize(Common.PAINT_TEXT_SIZE_18);
		Paint paint = new Paint();
		paint.setTextSize(Common.PAINT_TEXT_SIZE_18);
		int width = ViewDraw.getTextWidth(mission.title, paint);
		int height = ViewDraw.getTextHeight(mission.title, paint);
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_HALF_WIDTH - width / 2, ViewDraw.SCREEN_WIDTH * 68 / 320);
		addView(titleTextView, params);
		
		x = ViewDraw.SCREEN_HALF_HEIGHT;
		y = contentHeight / MessageTableMix.WINDOW_STYLE_BODY_HEIGHT;
		
		ScrollView scrollView = new ScrollView(context);
		scrollView.setVerticalScrollBarEnabled(false);
		scrollView.setHorizontalScrollBarEnabled(false);
		scrollView.setBackgroundResource(R.drawable.bg_daily_2);
		scrollView.setId(VIEW_ID_SCROLLVIEW_MISSION_INFO);
		// Here contentHeight is the field (half the screen height), so the scroll area is that
		// height minus 20 px.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, contentHeight - 20);
		lp.setMargins(ViewDraw.SCREEN_WIDTH * 12 / 320, ViewDraw.SCREEN_WIDTH * 40 / 320, ViewDraw.SCREEN_WIDTH * 12/ 320, ViewDraw.SCREEN_WIDTH * 7 / 320);
		layout.addView(scrollView, lp);
		
		initSubMissionInfoView(context, scrollView);
		
		ScrollView scrollView2 = new ScrollView(context);
		scrollView2.setHorizontalScrollBarEnabled(false);
		scrollView2.setVerticalScrollBarEnabled(false);
		// The button area is a quarter of the screen height (half of SCREEN_HALF_HEIGHT via >> 1),
		// for example 200 px on an 800 px tall screen.
		lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, ViewDraw.SCREEN_HALF_HEIGHT >> 1);
		layout.addView(scrollView2, lp);
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		scrollView2.addView(linearLayout);
		StateListDrawable drawable = null;
		Button button = null;
		int i = 0;
		int numChoices = 0;
		boolean isNeedShowBtnAccept = false;
		boolean isNeedShowBtnSearchPath = false;
		boolean isNeedShowBtnTransfer = false;
		boolean isNeedShowBtnRefuse = false;
		// Labels are matched exactly against each child's text0; children with other text are
		// ignored.
		if (event != null && event.children != null && event.children.size() > 0) {
			numChoices = event.children.size();
			for (i = 0; i < numChoices; i++) {
				Event e = (Event)event.children.elementAt(i);
				if (e == null || e.text0 == null) {
					continue;
				}
				if (MENU_OPTION_ACCEPT.equals(e.text0)) {
					isNeedShowBtnAccept = true;
				} else if (MENU_OPTION_ACCEPT_SEARCH_PATH.equals(e.text0)) {
					isNeedShowBtnSearchPath = true;
				} else if (MENU_OPTION_ACCEPT_TRANSFER.equals(e.text0)) {
					isNeedShowBtnTransfer = true;
				} else if (MENU_OPTION_REFUSE.equals(e.text0)) {
					isNeedShowBtnRefuse = true;
				}
			}
		}
		
		if (isNeedShowBtnSearchPath) {
			drawable = new StateListDrawable();
			drawable.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_2));
			drawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_1));
			button = new Button(context);
			button.setText(MENU_OPTION_ACCEPT_SEARCH_PATH);
			// The two travel options are drawn with red text; accept and refuse use black.
			button.setTextColor(Color.RED);
			button.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_16);
			button.setId(VIEW_ID_ACCEPT_SEARCH_PATH);
			button.setBackgroundDrawable(drawable);
			button.setOnClickListener(onClickListener);
			lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			lp.setMargins(ViewDraw.SCREEN_WIDTH * 12 / 320, ViewDraw.SCREEN_WIDTH * 2 / 320, ViewDraw.SCREEN_WIDTH * 12 / 320, 0);
			linearLayout.addView(button, lp);
		}
		if (isNeedShowBtnTransfer) {
			drawable = new StateListDrawable();
			drawable.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_2));
			drawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_1));
			button = new Button(context);
			button.setBackgroundDrawable(drawable);
			button.setId(VIEW_ID_ACCEPT_TRANSFER);
			button.setOnClickListener(onClickListener);
			button.setText(MENU_OPTION_ACCEPT_TRANSFER);
			button.setTextColor(Color.RED);
			button.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_16);
			lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			lp.setMargins(ViewDraw.SCREEN_WIDTH * 12 / 320, ViewDraw.SCREEN_WIDTH * 8 / 320, ViewDraw.SCREEN_WIDTH * 12 / 320, 0);
			linearLayout.addView(button, lp);
		}
		if (isNeedShowBtnAccept) {
			drawable = new StateListDrawable();
			drawable.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_2));
			drawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_1));
			button = new Button(context);
			button.setText(MENU_OPTION_ACCEPT);
			button.setTextColor(Color.BLACK);
			button.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_16);
			button.setId(VIEW_ID_ACCEPT);
			button.setBackgroundDrawable(drawable);
			button.setOnClickListener(onClickListener);
			lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			lp.setMargins(ViewDraw.SCREEN_WIDTH * 12 / 320, ViewDraw.SCREEN_WIDTH * 8 / 320, ViewDraw.SCREEN_WIDTH * 12 / 320, 0);
			linearLayout.addView(button, lp);
		}
		if (isNeedShowBtnRefuse) {
			drawable = new StateListDrawable();
			drawable.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_2));
			drawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_1));
			button = new Button(context);
			button.setText(MENU_OPTION_REFUSE);
			button.setTextColor(Color.BLACK);
			button.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_16);
			button.setId(VIEW_ID_REFUSE);
			button.setBackgroundDrawable(drawable);
			button.setOnClickListener(onClickListener);
			lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			lp.setMargins(ViewDraw.SCREEN_WIDTH * 12 / 320, ViewDraw.SCREEN_WIDTH * 8 / 320, ViewDraw.SCREEN_WIDTH * 12 / 320, ViewDraw.SCREEN_WIDTH * 8 / 320);
			linearLayout.addView(button, lp);
		}
	}
	
	private void initCompleteMissionInfoView(Context context, ScrollView scrollView) {
		// Target header with the choice_0 image to the right of the text, followed by the target
		// lines.
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(linearLayout);	
		LinearLayout.LayoutParams lp = null;
		if (mission.hasTarget()) {
			TextView textView = new TextView(context);
			textView.setText(Html.fromHtml(Common.htmlColorString("●" + Common.getText(R.string.TARGET), 0xFF0000)));
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_16);
			textView.setTextColor(Color.BLACK);
			textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.choice_0, 0);
			// 根据图片的大小调整文字出现的位置
			textView.setSingleLine();
			textView.setCompoundDrawablePadding(ViewDraw.SCREEN_WIDTH * 6 / 320);
			textView.setGravity(Gravity.BOTTOM);
			lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.setMargins(0, ViewDraw.SCREEN_WIDTH * 4 / 320, 0, 0);
			linearLayout.addView(textView, lp);
			
			StringBuilder sb = new StringBuilder();
			if (mission.targetID1 > 0) {
				sb.append(Mission.getTargetDesc(mission.targetID1, mission.targetName1, mission.targetNow1, mission.targetCount1, World.myPlayer));
			}
			if (mission.targetID2 > 0) {
				sb.append(Mission.getTargetDesc(mission.targetID2, mission.targetName2, mission.targetNow2, mission.targetCount2, World.myPlayer));
			}
			if (mission.targetID3 > 0) {
				sb.append(Mission.getTargetDesc(mission.targetID3, mission.targetName3, mission.targetNow3, mission.targetCount3, World.myPlayer));
			}
			TextView MissionInfoTextView = new TextView( context);
			MissionInfoTextView.setText( Html.fromHtml(Common.returnColorString( sb.toString())));
			MissionInfoTextView.setTextSize( TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_16);
			MissionInfoTextView.setTextColor( 0xff000000);
			lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.setMargins(ViewDraw.SCREEN_WIDTH * 8 / 320, 0, 0, 0);
			linearLayout.addView(MissionInfoTextView, lp);
		}
		
	}
	
	private void initSubMissionInfoView(Context context, ScrollView scrollView) {
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(linearLayout);
		LinearLayout.LayoutParams lp = null;
		// Mission text shown before the start, when present.
		if (mission.dialogNotStartReady != null && !"".equals(mission.dialogNotStartReady)) {
			TextView MissionInfoTextView = new TextView( context);
			MissionInfoTextView.setText( Html.fromHtml( Common.returnColorString( mission.dialogNotStartReady)));
			MissionInfoTextView.setTextSize( TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_16);
			MissionInfoTextView.setTextColor( 0xff000000);
			linearLayout.addView(MissionInfoTextView);
		}

		if (mission.hasTarget()) {
			TextView textView = new TextView(context);
			textView.setText(Html.fromHtml(Common.htmlColorString("●" + Common.getText(R.string.TARGET), 0xFF0000)));
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_16);
			textView.setTextColor(Color.BLACK);
			textView.getPaint().setFakeBoldText(true);
			lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.setMargins(0, ViewDraw.SCREEN_WIDTH * 4 / 320, 0, 0);
			linearLayout.addView(textView, lp);
			
			StringBuilder sb = new StringBuilder();
			if (mission.targetID1 > 0) {
				sb.append(Mission.getTargetDesc(mission.targetID1, mission.targetName1, mission.targetNow1, mission.targetCount1, World.myPlayer));
			}
			if (mission.targetID2 > 0) {
				sb.append(Mission.getTargetDesc(mission.targetID2, mission.targetName2, mission.targetNow2, mission.targetCount2, World.myPlayer));
			}
			if (mission.targetID3 > 0) {
				sb.append(Mission.getTargetDesc(mission.targetID3, mission.targetName3, mission.targetNow3, mission.targetCount3, World.myPlayer));
			}
			TextView MissionInfoTextView = new TextView( context);
			MissionInfoTextView.setText( Html.fromHtml(Common.returnColorString( sb.toString())));
			MissionInfoTextView.setTextSize( TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
			MissionInfoTextView.setTextColor( 0xff000000);
			lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.setMargins(ViewDraw.SCREEN_WIDTH * 8 / 320, 0, 0, 0);
			linearLayout.addView(MissionInfoTextView, lp);
		}
		// Stops after the targets when Mission.hasReward is false.
		if (!mission.hasReward()) {
			return;
		}
		TextView textView = new TextView(context);
		textView.setText(Html.fromHtml(Common.htmlColorString("●" + Common.getText(R.string.FAST_AWARD), 0x6308c9)));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_16);
		textView.setTextColor(Color.BLACK);
		textView.getPaint().setFakeBoldText(true);
		lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		lp.setMargins(0, ViewDraw.SCREEN_WIDTH * 4 / 320, 0, 0);
		linearLayout.addView(textView, lp);
		String btntext = "";
		 // Same "[pic]+N" span construction as initMissionInformation, with a "label:" prefix
		 // before the placeholder and a green amount colour; indexOf still finds "[pic]" after the
		 // prefix. Example "abc:[pic]+250": the icon covers 4 to 9 and green covers 9 to 13.
		 if (mission.rewardExp > 0) {
             btntext = Common.getText(R.string.ATTRIBUTE_741) + ":";
             String s = "+" + mission.rewardExp;
             btntext = btntext +"[pic]"+ s;
             Drawable drawable = getResources().getDrawable(R.drawable.icon_exp);
             drawable.setBounds( 0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
             SpannableString singleTaskText = new SpannableString(btntext);
             ForegroundColorSpan span0 = new ForegroundColorSpan(0xff069e1e);
             int leadSpacingPos = btntext.indexOf(s);
             singleTaskText.setSpan(span0, leadSpacingPos, leadSpacingPos+ s.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
             ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
             int leadSpacingPos2 = btntext.indexOf("[pic]");
             singleTaskText.setSpan( span, leadSpacingPos2, leadSpacingPos2 + 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
             btntext = s;
             TextView awardExpTextView = new TextView(context);
             awardExpTextView.setText( singleTaskText);
             awardExpTextView.setTextColor(Color.BLACK);
             awardExpTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
             lp = new LinearLayout.LayoutParams( LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
             lp.setMargins(ViewDraw.SCREEN_WIDTH * 8 / 320, 0, 0, 0);
             linearLayout.addView(awardExpTextView, lp);
         }

         if (mission.rewardMoney2 > 0) {
             btntext = Common.getText(R.string.MONEY2) + ":";
             String s = "+" + (int) mission.rewardMoney2;
             btntext = btntext +"[pic]"+ s;
             Drawable drawable = getResources().getDrawable(R.drawable.icon_money_silver);
             drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
             SpannableString singleTaskText = new SpannableString(btntext);
             ForegroundColorSpan span0 = new ForegroundColorSpan(0xff069e1e);
             int leadSpacingPos = btntext.indexOf(s);
             singleTaskText.setSpan(span0, leadSpacingPos, leadSpacingPos+ s.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
             ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
             int leadSpacingPos2 = btntext.indexOf("[pic]");
             singleTaskText.setSpan( span, leadSpacingPos2, leadSpacingPos2 + 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
             btntext = s;
             TextView awardExpTextView = new TextView(context);
             awardExpTextView.setText( singleTaskText);
             awardExpTextView.setTextColor(Color.BLACK);
             awardExpTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
             lp = new LinearLayout.LayoutParams( LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
             lp.setMargins(ViewDraw.SCREEN_WIDTH * 8 / 320, 0, 0, 0);
             linearLayout.addView(awardExpTextView, lp);
         }

         if (mission.rewardMoney3 > 0) {
             btntext = Common.getText(R.string.MONEY3) + ":";
             String s = "+" + (int) mission.rewardMoney3;
             btntext = btntext +"[pic]"+ s;
             Drawable drawable = getResources().getDrawable(R.drawable.icon_money_copper);
             drawable.setBounds( 0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
             SpannableString singleTaskText = new SpannableString(btntext);
             ForegroundColorSpan span0 = new ForegroundColorSpan(0xff069e1e);
             int leadSpacingPos = btntext.indexOf(s);
             singleTaskText.setSpan(span0, leadSpacingPos, leadSpacingPos+ s.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
             ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
             int leadSpacingPos2 = btntext.indexOf("[pic]");
             singleTaskText.setSpan( span, leadSpacingPos2, leadSpacingPos2 + 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
             btntext = s;
             TextView awardExpTextView = new TextView(context);
             awardExpTextView.setText( singleTaskText);
             awardExpTextView.setTextColor(Color.BLACK);
             awardExpTextView.setTextSize( TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
             lp = new LinearLayout.LayoutParams( LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
             lp.setMargins(ViewDraw.SCREEN_WIDTH * 8 / 320, 0, 0, 0);
             linearLayout.addView(awardExpTextView, lp);
         }
		
		// Reward items are drawn only when both the rows and the item details exist.
		int[][] rewardItems = Event.getRewardItemList(mission);
		if (null == rewardItems || rewardItems.length == 0) {
			return;
		}
		if(EventMissionView.itemList == null || EventMissionView.itemList.isEmpty()){
			return;
		}
		// Fixed items come first: rows with a name, a count of 0 or more, and loaded details.
		for (int i = 0; i < rewardItems.length; i++) {
				int itemID = rewardItems[i][0];
				int itemCount = rewardItems[i][1];
			
				String rewardName = Mission.getRewardName(mission, itemID);
				if (null == rewardName) {
					continue;
				}
				if(itemCount < 0){
					continue;
				}
				Item item = EventMissionView.itemList.elementAt(i);
				if (null == item) {
					continue;
				}
                // Rows here are shown without choice markers, so nothing in this window can be
                // selected.
                initItemUi(context, linearLayout, item, rewardName, itemCount, (byte)i, false, type, false, 0);
			}
		// Counts the selectable rows drawn so far; from the second one on, an "or" line is placed
		// before each.
		int itemIndex =0;
		boolean isNeedShowTitle = true;
			for (int i = 0; i < rewardItems.length; i++) {
				int itemID = rewardItems[i][0];
				int itemCount = rewardItems[i][1];
				String rewardName = Mission.getRewardName(mission, itemID);
				if (null == rewardName) {
					continue;
				}
				// Selectable rows are those with a count of 0 or less; the count is negated for
				// display.
				if(itemCount > 0){
					continue;
				}
				Item item = EventMissionView.itemList.elementAt(i);
				if (item == null) {
					continue;
				}
				// The section title is added once, before the first selectable row. Example with
				// three such rows: title, item, or, item, or, item.
				if(isNeedShowTitle){
					TextView button = new TextView(context);
					button.setText(Html.fromHtml(Common.htmlColorString("●" + Common.getText(R.string.AWARD_SELECT),0x6308c9)));
					button.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_16);
					button.setTextColor(Color.BLACK);
					button.getPaint().setFakeBoldText(true);
					lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
					lp.setMargins( 0, ViewDraw.SCREEN_WIDTH * 8 /320, 0, 0);
					linearLayout.addView(button,  lp);
					isNeedShowTitle = false;
				}
				if(itemIndex > 0)
				{
				TextView button = new TextView(context);
				button.setText(Html.fromHtml(Common.htmlColorString(Common.getText(R.string.OR),0x6308c9)));
				button.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
				button.setTextColor(Color.BLACK);
				button.getPaint().setFakeBoldText(true);
				lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
				lp.setMargins(ViewDraw.SCREEN_WIDTH * 8 /320, 0, 0,  0);
				linearLayout.addView(button,  lp);
					
				}
				itemCount = -itemCount;
                initItemUi(context, linearLayout, item, rewardName, itemCount, (byte)i, false, type,false, 0);
                itemIndex++;
			}
	}
	
	private void initItemUi(Context context, LinearLayout linearLayout, Item item, String rewardName, int num, byte id, boolean isShowChoice,short type,boolean iscanchoice,int selectchoice) {
		// One horizontal row: the item icon with its count, then "name x count", and on a
		// finishing type 9 dialog a choice marker for selectable rows.
		LinearLayout tempLinearLayout = new LinearLayout(context);
		LinearLayout MyparamsLinearLayout = new LinearLayout(context);
		MyparamsLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		 tempLinearLayout.setOrientation(LinearLayout.HORIZONTAL );
		LinearLayout.LayoutParams LayoutParams2 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		LayoutParams2 .setMargins(ViewDraw.SCREEN_WIDTH * 8 /320, 0, 0 , 0);
		linearLayout.addView(MyparamsLinearLayout,LayoutParams2);
		
		IconImageView_MMO2 itemiconview = new IconImageView_MMO2(context,num,false , false);
	    itemiconview.setBackgroundResource(Common.returnItemIamgeID(item.bagIcon, item.grade));
	    // The Item tag makes the click listener open the detail overlay for this row instead of
	    // switching on the id.
	    itemiconview.setTag(item);
	    // Id -1 for fixed rows, the selectable index otherwise; the listener only selects for ids
	    // of 0 or more.
	    itemiconview.setId(selectchoice);
	    itemiconview.setOnClickListener(onClickListener);
	    LayoutParams2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	    LayoutParams2.setMargins(ViewDraw.SCREEN_WIDTH * 10 /320, ViewDraw.SCREEN_WIDTH * 15 /320, 0, 0);
	    MyparamsLinearLayout.addView(itemiconview, LayoutParams2);
		
		TextView tx2 = new TextView(context);
		// The count is shown without its sign: num -2 and num 2 both give "x2".
		tx2.setText(Html.fromHtml(rewardName+"x"+(num < 0 ? -num : num)));
		tx2.setTextColor(0xffffffff);
		tx2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		Paint paint = tx2.getPaint();
		tx2.setGravity(Gravity.BOTTOM);
		tx2.setTag(item);
		tx2 .setId(selectchoice);
		tx2.setOnClickListener(onClickListener);
		LayoutParams2 = new android.widget.LinearLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH *  140 / 320,    
				LayoutParams.WRAP_CONTENT);
		LayoutParams2.setMargins(ViewDraw.SCREEN_WIDTH *  10 / 320,  ViewDraw.SCREEN_WIDTH * 15 /320 , 0 , 0);
		MyparamsLinearLayout.addView(tx2,LayoutParams2);	
		
		// Rows without a marker end here.
		if(type != 9 || isShowChoice == false || iscanchoice == false){
			return;
		}
		
		// initMissionInformation created chooseview with four slots under the same type 9 and
		// finish condition, so selectchoice must be 0 to 3.
		chooseview[selectchoice] = new ImageView(context);
		StateListDrawable drawable1 = new StateListDrawable();
		// The selected state comes before plain enabled because of the first-match rule of
		// StateListDrawable.
		drawable1.addState(View.ENABLED_SELECTED_STATE_SET, getResources().getDrawable(R.drawable.ipad_icon_bg_31_3));
		drawable1.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.ipad_icon_bg_31_1));
		chooseview[selectchoice].setId(selectchoice);
		chooseview[selectchoice].setBackgroundDrawable(drawable1);
		chooseview[selectchoice].setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				// Passes the tapped id and every marker to Common.setOnlySelect, then records the
				// id as the chosen reward.
				Common.setOnlySelect(v.getId(), chooseview);
				selectedChoice = v.getId();
			}
		});
		LayoutParams2 = new android.widget.LinearLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 32 / 320,    
				ViewDraw.SCREEN_WIDTH * 25 / 320 );
		LayoutParams2.setMargins(ViewDraw.SCREEN_WIDTH *  10 / 320, ViewDraw.SCREEN_WIDTH * 15 /320, 0, 0);
		MyparamsLinearLayout.addView(chooseview[selectchoice],LayoutParams2);
	}

	/**
	 * Returns the id recorded by a marker, item row or picker tap; the type 9 finish with id 24
	 * checks it before continuing.
	 */
	@Override
	public int getSelectChoice() {
		return selectedChoice;
	}
	
	/**
	 * Also clears the static item list, so the list has to be supplied again through setItemList
	 * after every call.
	 */
	public static void setParameter(int type, boolean isneedloaditemlist){
			isNeedLoadItemInfo = isneedloaditemlist;
			itemList = null;
			showUiType = type;
	}
	
	public static boolean isNeedLoadItemInfo(){
		return isNeedLoadItemInfo;
	}
	
	public static int getShowUiType(){
		return showUiType;
	}
    
    public static void setItemList(Vector<Item> list){
    	itemList = list;
    }
    
    /**
     * True only for a null list; an empty list counts as loaded.
     */
    public static boolean isItemListEmpty(){
    	if(itemList == null){
    		return true;
    	}else{
    		return false;
    	}
    }

	/**
	 * Clears the static fields as well, so the event, item list and load flags are reset for every
	 * instance. With instance null, later closeUi and closeItemInfoView calls return early.
	 */
	@Override
	public void clean() {
		showUiType = 0;
		isNeedLoadItemInfo = false;
		onClickListener = null;
		instance = null;
		itemList = null;
		event = null;
		mission = null;
		spriteNpc = null;
	}
	
	/**
	 * Detaches this view from its parent, then resets state and re-enables NPC battle triggers. It
	 * does nothing when the view has already been cleaned or is not attached, so calling it twice
	 * removes the view once.
	 */
	private void closeUi() {
		if (instance == null) {
			return;
		}
		// Returns before clean when the view has no parent.
		ViewParent parent = instance.getParent();
		if (parent == null) {
			return;
		}
		if (parent instanceof ViewGroup) {
			ViewGroup g = (ViewGroup)parent;
			g.removeView(instance);
		}
		clean();
		NPC.setTriggerBattle(true);
	}
	
	
	/**
	 * 寻路到任务目标
	 * @param v
	 */
    private void onClick4MissionCompleteSearchPath(View v) {
		// The goal cell starts at the mission map cell. With a binding it becomes the target map
		// cell, and when the current map is not the stored bind map, this mission's bind map and
		// NPC are stored for the search.
		byte mapGX = mission.missionMapGx;
		byte mapGY = mission.missionMapGy;
		if (mission.isHasBinding()) {
			mapGX = mission.targetMapGx;
			mapGY = mission.targetMapGy;
			if (World.map.mapID != World.mapSearchBindMapId) {
				World.mapSearchBindMapId = mission.missionBindingMapID;
				World.mapSearchNpcId = mission.missionBindingNpcID;
			}
		}
		byte myGX = World.myPlayer.gx;
		byte myGY = World.myPlayer.gy;
		
		// Three cases. With a binding and the player off the bind map, ask for a route to the bind
		// map with cell 0,0. With isSearchMapPath, ask for a route to the target or mission map
		// cell. Otherwise, path-find on the current map from the player's cell. Example: player on
		// map 7 with binding map 9 requests a route from 7 to 9.
		if (World.map.mapID != World.mapSearchBindMapId && mission.isHasBinding()) {	
			String request = World.requestAutoSearchMapPath(World.map.mapID, mission.missionBindingMapID, (byte)0, (byte)0);
			World.mapSearchMissId = mission.id;
			World.doSend(request);
		} else if (mission.isSearchMapPath) {
			String request = null;
			if (mission.isHasBinding()){
				request = World.requestAutoSearchMapPath(World.map.mapID, mission.targetMapID, mapGX, mapGY);
			} else {
				request = World.requestAutoSearchMapPath(World.map.mapID, mission.missionMapID, mapGX, mapGY);
			}	
			World.mapSearchMissId = mission.id;
			World.doSend(request);
		} else {
			
			World.searchPath(myGX, myGY, (byte)mapGX, (byte)mapGY, true);
			World.isAutoSearchPath = true;
		}
		// The window closes in every case.
		closeUi();
	}
	
	/**
	 * 传送到任务地图
	 * @param v
	 */
    private void onClick4MissionCompleteTransfer(View v) {
		// Transfer code 4, or 5 for missions with a binding map. When the jump is not allowed, the
		// window still closes without moving the player.
		MainView.selectMissionID = mission.id;
		int type = 4;
		// 5 when the mission has a binding map
		if (mission.isHasBinding()) {
			type = 5;
		}			
		if (MainView.isCanJumpMapByMission(mission, type)) {
			MainActivity.mainView.closeAllLayout();
			MainView.jumpMapByMission(mission, type);
		} 
		closeUi();
	}
	
    /**
     * Uses the dialog's own type code for the jump. When the jump is refused, the method returns
     * with the window open and no option recorded. Otherwise the transfer accept option is
     * recorded after the jump, and the window stays open.
     */
    private void onClick4MissionAcceptTransfer(View v) {
		if (MainView.isCanJumpMapByMission(mission, type)) {
			MainView.jumpMapByMission(mission, type);
		} else {
			return;
		}
		setChoice(MENU_OPTION_ACCEPT_TRANSFER);
	}

	/**
	 * Returns the first child of the static event whose text0 equals s, or null when there is no
	 * event, no children or no match.
	 */
	private static Event getSelectEvent(String s) {
		if (event == null || event.children == null || event.children.size() <= 0) {
			return null;
		}
		int count = event.children.size();
		for (int i = 0; i < count; i++) {
			Event e = (Event)event.children.elementAt(i);
			if (e == null || e.text0 == null) {
				continue;
			}
			if (s.equals(e.text0)) {
				return e;
			}
		}
		return null;
	}
	
	/**
	 * Selecting an option replaces the event's children with that option's children and advances
	 * the event with nextCount, so the next setChoice searches one level further down. Unknown or
	 * null options change nothing.
	 */
	public static void setChoice(String option) {
		if (option == null) {
			return;
		}
		Event optionEvent = getSelectEvent(option);
		if (optionEvent == null) {
			return;
		}
		
		event.children = optionEvent.children;
		event.nextCount();
	}

	/**
	 * Background taps only hide the soft keyboard.
	 */
	private void onClick4Background(View v) {
		Common.hideKeyboard();
	}
	
    /**
     * Overlay for a tapped reward item: a backdrop, a 269/320 by 274/320 panel at 78/320 from the
     * top, a close control, a header row, a separator and the scrollable item description. Plain
     * items get an icon and a scrolling "name x quantity" line. Equipment and pets get the stored
     * preview plus an info box, but only when itemMap holds their id.
     */
    private void onClick4ShowItemInfoView(View v, Item item) {
		if (null == item) {
			return;
		}
        // The backdrop goes first, so the panel and close control added after it draw above it.
        initItemBackground(m_context);
        linearLayoutItemInfo = new LinearLayout(MainView.mainContext);
        linearLayoutItemInfo.setOrientation(LinearLayout.VERTICAL);
		int heightMainBg2 = ViewDraw.SCREEN_WIDTH * 274 / 320;
		linearLayoutItemInfo.setBackgroundResource(R.drawable.ipad_bg_38);
		// Panel x is the width minus 274/320 of it, which is 46 px on a 320 px screen.
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 269 / 320, heightMainBg2, ViewDraw.SCREEN_WIDTH  - ViewDraw.SCREEN_WIDTH * 274 / 320, ViewDraw.SCREEN_WIDTH * 78 / 320);
		linearLayoutItemInfo.setOnClickListener(onClickListener);
		linearLayoutItemInfo.setId(VIEW_ID_ITEM_INFO);
		this.addView(linearLayoutItemInfo, params);
		
        cancelbtn = new ImageView(m_context);
		StateListDrawable drawable = null;
		drawable = new StateListDrawable();
		drawable.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.icon_bg_30_2));
		drawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.icon_bg_30_1));
		cancelbtn.setBackgroundDrawable(drawable);
		cancelbtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				closeItemInfoView();
			}
		});
		// The close control sits 38/320 of the width from the right edge, below the inherited top
		// bar height.
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 28 / 320, ViewDraw.SCREEN_WIDTH * 28 / 320, ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH * 38 / 320, TOP_BAR_VIEW_HEIGHT + ViewDraw.SCREEN_WIDTH * 37 / 320);
		this.addView(cancelbtn, params);
		
		LinearLayout linearLayout_itemRight2 = new LinearLayout(m_context);
		linearLayout_itemRight2.setOrientation(0);
		
		 // 最简单的
		     if(!(item.isEquipItem()||item.isPetItem())){
		             LinearLayout layout2 = new LinearLayout(m_context);
		             layout2.setOrientation(LinearLayout.HORIZONTAL);
		             LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 250 / 320, ViewDraw.SCREEN_WIDTH * 96 / 320);
		             lp.setMargins(ViewDraw.SCREEN_WIDTH * 0 / 320, ViewDraw.SCREEN_WIDTH * 0 / 320, 0, 0);
		             linearLayout_itemRight2.addView(layout2, lp);
		             IconImageView_MMO2 img = new IconImageView_MMO2(m_context, item.quantity, false, false);
		             img.setBackgroundResource(Common.returnItemIamgeID(item.bagIcon, item.grade));
		             lp = new LinearLayout.LayoutParams(ViewDraw.SCREEN_WIDTH  * 32 / 320, ViewDraw.SCREEN_WIDTH  * 32 / 320);
		             lp.setMargins(ViewDraw.SCREEN_WIDTH * 20 / 320, ViewDraw.SCREEN_WIDTH * 10 / 320, 0, 0);
		             layout2.addView(img, lp);
		             
		             String detailinfo =  item.name + "x" + (int) item.quantity ;
		             AutoScrollTextView descScroller = new AutoScrollTextView(m_context);
		             descScroller.setTextSize( TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_16);
		             descScroller.setTextColor( 0xffff0000);
		             descScroller.setSingleLine();
		             descScroller.setFocusable( true);
		             descScroller.setText( detailinfo);
		             descScroller.setSpeed( 2.0f);
		             descScroller.init( ViewDraw.SCREEN_WIDTH * 60 / 320);
		             descScroller.startScroll();
		             lp = new LinearLayout.LayoutParams(ViewDraw.SCREEN_WIDTH  * 160 / 320, ViewDraw.SCREEN_WIDTH  * 35 / 320);
		             lp.setMargins(ViewDraw.SCREEN_WIDTH * 10 / 320, ViewDraw.SCREEN_WIDTH * 12 / 320, ViewDraw.SCREEN_WIDTH * 0 / 320, 0);
		             layout2.addView(descScroller, lp);
		             lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, ViewDraw.SCREEN_WIDTH * 50 / 320);
		             lp.setMargins(ViewDraw.SCREEN_WIDTH * 20 / 320, ViewDraw.SCREEN_WIDTH * 15 / 320, ViewDraw.SCREEN_WIDTH * 20 / 320, 0);
		             linearLayoutItemInfo.addView(linearLayout_itemRight2, lp);
		     }else{
		             // With no preview stored for the item's id, no header row is added and only
		             // the description follows.
		             if(!itemMap.isEmpty()){
		                 if(itemMap.containsKey(item.id)){
			                 playerMap = itemMap.get(item.id);
			                 if(playerMap!=null){
			                         ImageView imageView = new ImageView(MainView.mainContext);
			                         imageView.setImageBitmap(playerMap);
			                         int width = playerMap.getWidth() * ViewDraw.SCREEN_WIDTH / 320;
			                         int height = playerMap.getHeight() * ViewDraw.SCREEN_WIDTH / 320;
			                         LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 125 / 320, ViewDraw.SCREEN_WIDTH*125/320);
			                         // Negative margins overlap the pieces: the preview shifts
			                         // 20/320 left, and the info box shifts 40/320 back over the
			                         // preview.
			                         lp.setMargins(ViewDraw.SCREEN_WIDTH * -20/ 320, ViewDraw.SCREEN_WIDTH * 0/ 320, 0, 0);
			                         linearLayout_itemRight2.addView(imageView, lp);  
			                 }
			                 LinearLayout layout = new LinearLayout(m_context);
			                 layout.setOrientation(LinearLayout.VERTICAL);
			                 layout.setBackgroundResource(R.drawable.bg_31);
			                 LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 125/ 320, ViewDraw.SCREEN_WIDTH * 96 /320);
			                 lp.setMargins(ViewDraw.SCREEN_WIDTH * -40/320, ViewDraw.SCREEN_WIDTH * 0 /320, 0, 0);
			                 linearLayout_itemRight2.addView(layout, lp);
			                 IconImageView_MMO2 img = new IconImageView_MMO2(m_context, item.quantity, false, false);
			                 img.setBackgroundResource(Common.returnItemIamgeID(item.bagIcon, item.grade));
			                 lp = new LinearLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 32 / 320, ViewDraw.SCREEN_WIDTH* 32 / 320);
			                 lp.setMargins(ViewDraw.SCREEN_WIDTH * 65 / 320, ViewDraw.SCREEN_WIDTH * 10/ 320, 0, 0);
			                 layout.addView(img, lp);
			                 
			                 String detailinfo =  item.name + "x" + (int) item.quantity ;
			                 AutoScrollTextView descScroller = new AutoScrollTextView(m_context);
			                 descScroller.setTextSize(TypedValue.COMPLEX_UNIT_PX,  Common.TEXT_SIZE_16);
			                 descScroller.setTextColor( 0xffff0000);
			                 descScroller.setSingleLine();
			                 descScroller.setFocusable( true);
			                 descScroller.setText( detailinfo);
			                 descScroller.setSpeed( 0.8f);
			                 descScroller.init( ViewDraw.SCREEN_WIDTH * 20/ 320);
			                 descScroller.startScroll();
			                 lp = new LinearLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 100/ 320, ViewDraw.SCREEN_WIDTH * 35/ 320);
			                 lp.setMargins(ViewDraw.SCREEN_WIDTH * 40/ 320, ViewDraw.SCREEN_WIDTH * 10/ 320, ViewDraw.SCREEN_WIDTH * 0/ 320, 0);
			                 layout.addView(descScroller, lp);
		                    lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, ViewDraw.SCREEN_WIDTH * 100/320);
			                 lp.setMargins(ViewDraw.SCREEN_WIDTH * 20/ 320, ViewDraw.SCREEN_WIDTH * 15/ 320, ViewDraw.SCREEN_WIDTH* 20/ 320, 0);
			                 linearLayoutItemInfo.addView(linearLayout_itemRight2, lp);
		                 }
		             }
		    }
		
		ImageView bottomimg = new ImageView(MainActivity.mainContext);
		bottomimg.setBackgroundResource(R.drawable.nine_separator_2);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, ViewDraw.SCREEN_WIDTH * 5 / 320);
		lp.setMargins(ViewDraw.SCREEN_WIDTH * 20 / 320, ViewDraw.SCREEN_WIDTH * 1 / 320, ViewDraw.SCREEN_WIDTH * 20 / 320, 0);
		linearLayoutItemInfo.addView(bottomimg, lp);
		
		ScrollView itemInfoscrollView = new ScrollView(MainActivity.mainContext);
		itemInfoscrollView.setVerticalScrollBarEnabled(false);
		itemInfoscrollView.setHorizontalScrollBarEnabled(false);
		lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		lp.setMargins(ViewDraw.SCREEN_WIDTH * 20 / 320, ViewDraw.SCREEN_WIDTH * 0 /320, ViewDraw.SCREEN_WIDTH * 20 / 320, ViewDraw.SCREEN_WIDTH * 20 / 320);
		linearLayoutItemInfo.addView(itemInfoscrollView, lp);
		TextView itemInfo = new TextView(MainActivity.mainContext);
		this.isitemPreview = true;
		// The description from Item.getDesc is converted by Common.returnColorString and rendered
		// as HTML.
		itemInfo.setText(Html.fromHtml(Common.returnColorString(item.getDesc())));
		itemInfo.setTextColor(0xff000000);
		itemInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		itemInfoscrollView.addView(itemInfo);
	}
	
	/**
	 * Removes the overlay panel, its backdrop and its close control, nulling each field. It
	 * returns early when the dialog was cleaned or no panel is open.
	 */
	private void closeItemInfoView() {
	    if (instance == null) {
	            return;
	    }
	    ViewGroup view = (ViewGroup)linearLayoutItemInfo;
	    if (view == null) {
            return;
    }
     if (instance instanceof ViewGroup) {
             ViewGroup g = (ViewGroup)instance;
             g.removeView(view);
             linearLayoutItemInfo = null;
     }
     ViewGroup g = (ViewGroup)instance;
     g.removeView(itembackground);
     itembackground = null;
     g.removeView(cancelbtn);
     cancelbtn = null;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent arg0) {
			
		if (linearLayoutItemInfo != null && arg0.getAction() == MotionEvent.ACTION_DOWN) {
			// 物品信息框的位置和大小
			int location[] = { 0, 0 };
			int xy[] = { 0, 0 };
			// Screen bounds of the item panel: getLocationOnScreen gives its top-left in the same
			// raw screen coordinates as getRawX and getRawY.
			linearLayoutItemInfo.getLocationOnScreen(location);
			xy[0] = linearLayoutItemInfo.getWidth();
			xy[1] = linearLayoutItemInfo.getHeight();
			float x = arg0.getRawX();
			float y = arg0.getRawY();
			if (x < location[0] || x > location[0] + xy[0]) {
				
			} else if (y < location[1] || y > location[1] + xy[1]) {
				
			} else if (y < location[1]) {
				
			} else {
				
			}
		} 
		// Interception is left to the superclass in every case.
		return super.onInterceptTouchEvent(arg0);
	}
	
	
	
	/**
	 * Starts a one-shot scale animation. The pivot type and value pairs go straight to
	 * ScaleAnimation, so RELATIVE_TO_SELF with 0.5f on both axes scales about the view's centre.
	 */
	public static void addScaleAnimation(View view, float fromx, float tox, float fromy, float toy, int typeX, float pointX, int typeY, float pointY, long duration) {
        Animation animation = new ScaleAnimation(fromx, tox, fromy, toy, typeX, pointX, typeY, pointY);
        animation.setDuration(duration);
        view.startAnimation(animation);
	}
	
	
	/**
	 * One listener for every button in the dialog. Views tagged with an Item open the detail
	 * overlay and may record a reward choice; all others dispatch on their id.
	 */
	class EventMissionViewOnClickListener implements OnClickListener {
		
		@Override
		public void onClick(View v) {
			if (v == null) {
				return;
			}
			Object oTag = v.getTag();
			if (oTag != null && oTag instanceof Item) {
				onClick4ShowItemInfoView(v, (Item) oTag);
				// Fixed reward rows carry id -1 and only open the overlay; selectable rows also
				// update the markers and the choice.
				if (v.getId() >= 0) {
					Common.setOnlySelect(v.getId() , chooseview);
					selectedChoice = v.getId();
				}
				return;
			}	
			// Accept-type options record the option in the static event through setChoice and then
			// close. The finish ids 22 to 24 report to the layout through notifyLayoutAction
			// instead.
			switch (v.getId()) {
			case VIEW_ID_CLOSE:
				closeUi();
				break;
			case VIEW_ID_COMPLETE_SEARCH_PATH:
				onClick4MissionCompleteSearchPath(v);
				break;
			case VIEW_ID_COMPLETE_TRANSFER:
				onClick4MissionCompleteTransfer(v);
                break;
			case VIEW_ID_ACCEPT:
				setChoice(MENU_OPTION_ACCEPT);
				closeUi();
				break;
			case VIEW_ID_DIALOG_WITH_BACK:
                 notifyLayoutAction(1);
				break;
			case VIEW_ID_DIALOG_WITH_BACK_CLOSE:
				notifyLayoutAction(14);
				break;
				
			// Finish with rewards to pick: without a chosen reward, a toast is shown and the
			// dialog stays open.
			case VIEW_ID_DIALOG_WITH_BACK_AND_CHOOSE:
				if (selectedChoice < 0) {
					String s = Common.getText(R.string.GET_PRICE_TIPS_1);
					MainView.sendbottomviewToastHandler(s);
				} else {
					notifyLayoutAction(1);
				}
				break;
			case VIEW_ID_SCROLLVIEW_MISSION_INFO:
				break;
			case VIEW_ID_ACCEPT_SEARCH_PATH:
				setChoice(MENU_OPTION_ACCEPT_SEARCH_PATH);
				closeUi();
				break;
			case VIEW_ID_ACCEPT_TRANSFER:
				onClick4MissionAcceptTransfer(v);
				break;	
			case VIEW_ID_BG:
				onClick4Background(v);
				break;
            // Id 20 is the close button of 543 and 295 dialogs; it records the refuse option and
            // closes.
            case VIEW_ID_REFUSE_NEW:
                setChoice(MENU_OPTION_REFUSE);
				closeUi();
				break;
            // Records whichever option SEARCH_PATH_OR_TRANSFER currently names.
            case VIEW_ID_ACCEPT_NEW:
                setChoice(SEARCH_PATH_OR_TRANSFER);
				closeUi();
				break;
			}
		}
	}
	
	/**
	 * Handles a tap on one of the four picker images: shows the dialog again, removes the picker,
	 * plays a sound and records the image's id (0 to 3) as the choice.
	 */
	class ChoosePetOnClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// The dialog is shown again even if the method returns early below.
			linearLayoutbg.setVisibility(View.VISIBLE);
			if ( EventMissionView.this.instance == null) {
			return;
		}
		if ( EventMissionView.this.convertView == null) {
			return;
		}
		if ( instance instanceof ViewGroup) {
		             ViewGroup g = (ViewGroup)instance;
		             g.removeView(convertView);
		             convertView = null;
		     }
		Common.play(1, 0);	
		Common.setOnlySelect(v.getId(), chooseview);
		selectedChoice = v.getId();
		}
	}
	
	
	/**
	 * Drawing is left to the child views; this override paints nothing.
	 */
	@Override
	public void drawLayout(Canvas canvas, int width, int height, Paint paint) {
		
	}
	
	
	@Override
	public String getActionText() {
		return null;
	}
	@Override
	public void logic() {
		
	}
	@Override
	public void handleKey(int repeatCount, int action) {
		
	}
}
