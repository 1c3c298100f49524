/*
 * Builds a full-screen panel that lists characters around the player and lets the user tap one.
 * Two pairs of mutually exclusive toggle buttons drive it: the top pair switches between NPC mode
 * and player mode (showNPC), and the left pair switches between showing all and a filtered subset
 * (showAll). Every toggle click calls initPlayer, which filters World.allModel into vect and lays
 * out up to 30 icons in a two-column grid inside a new ScrollView. Each icon's view id is its
 * index in vect, so a click looks the character up there and then either walks to the NPC and
 * closes the panel or requests that player's info.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alteto.quick.R;

import java.util.Enumeration;
import java.util.Vector;

import caltetec.android.aniObject.GameSprite;
import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.Model;
import caltetec.android.main.NPC;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;
import caltetec.android.map.Map;

/***********
 * 附近人物
 * 支持点击跳至NPC
 * 支持点击查看玩家
 *
 */

public class NearbyPlayerView extends MMO2LayOut {

  // 查询角色目标半径
  public static final int TARGET_RADIUS = 20;
  // 查询目标最大数量
  public static final int MAX_PLAYER_SIZE = 30;

  // Target Player to be select
  private Vector<GameSprite> nearbyPlayerSprites;
  // Target Player Sprite (x,y,w,h) //(图片,x,y,w,h)
  private Vector<int[]> nearbyPlayerSpritesRect;

  // 当前显示的角色列表
  Vector vect;
  /**
   * Kept so that initPlayer and the click listeners can create child views long after the
   * constructor returns.
   */
  Context context;


  // 是否显示全部玩家
  boolean showAll = true;

  /**
   * True while the NPC tab is selected; it picks both the filter branch in initPlayer and the
   * action a click on an icon takes.
   */
  boolean showNPC = true;

  /**
   * Shared scratch slot: initPlayer and the constructor reassign it before each addView, so only
   * the value set just before a call matters.
   */
  private AbsoluteLayout.LayoutParams params = null;

  private ImageView backGroundView = null;
  private ImageView imvBack = null;
  private ImageView imvHelp = null;
  private BorderTextView titleView = null;


  /**
   * Holds the list built by the last initPlayer call, so the next call can empty its children
   * before building a replacement.
   */
  ScrollView contentView;

  public void initPlayer() {
    if (vect == null) {
      vect = new Vector();
    } else {
      vect.clear();
    }
    // Runs before the early return below, so with no model table the old list is still emptied and
    // nothing new is added.
    if (contentView != null) contentView.removeAllViews();
    MainView.gAction = 0;
    // Square box of 20 tiles each way around the player, e.g. gx 50 gives 30..70. Only the player
    // branch checks it; NPCs are not range-limited.
    int minX = World.myPlayer.gx - TARGET_RADIUS;
    int minY = World.myPlayer.gy - TARGET_RADIUS;
    int maxX = World.myPlayer.gx + TARGET_RADIUS;
    int maxY = World.myPlayer.gy + TARGET_RADIUS;

    // Scroll area origin and size, in 320-wide design units: on a 320x480 screen drawX = 28+44 =
    // 72 and drawY = 65+44 = 109. That gives actualWidth = 320-72-10 = 238 and actualHeight =
    // 480-55-109+30 = 346.
    int drawX = ViewDraw.SCREEN_WIDTH * 28 / 320 + ViewDraw.SCREEN_WIDTH * 44 / 320;
    int drawY = ViewDraw.SCREEN_WIDTH * 65 / 320 + ViewDraw.SCREEN_WIDTH * 44 / 320;
    int actualWidth = ViewDraw.SCREEN_WIDTH - drawX - ViewDraw.SCREEN_WIDTH * 10 / 320;
    int actualHeight = ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 55 / 320 - drawY
        + ViewDraw.SCREEN_WIDTH * 30 / 320;

    if (World.allModel == null) {
      return;
    }
    /****************
     * 获取双方距离内所有角色
     ********/
    for (Enumeration enumk = World.allModel.elements(); enumk
        .hasMoreElements(); ) {
      Model npc = (Model) enumk.nextElement();
      if (npc == World.myPlayer) {
        continue;
      }
      if (vect.contains(npc)) {
        continue;
      }
      if (World.isSolderID(npc.id)) {
        continue;
      }
      // NPC
      if (showNPC) {
        // In NPC mode any model that is not an NPC is dropped. The NPCs that remain must be valid
        // and visible, must have a sprite or a new mission, and must not be nameless unless they
        // carry a new mission.
        if (npc instanceof NPC) {
          // is valid
          NPC monster = (NPC) npc;
          if (!monster.isValidble)
            continue;

          if (monster.isVisible() == false) continue;

          // effect
          if (monster.playerSprite == null && monster.isHasNewMission() == false)
            continue;
          // not show name NPC
          if (monster.name.equals("") && !monster.isHasNewMission()) continue;
          // not show if it has no mission && not show all
          if (!showAll && monster.checkMissionList.size() == 0)
            continue;
        } else {
          continue;
        }
      } else {
        // In player mode NPCs are dropped, players must lie inside the box, and with the filter on
        // only models whose isMember() is true remain.
        if (npc instanceof NPC)
          continue;
        if (npc.gx < minX || npc.gx > maxX || npc.gy < minY || npc.gy > maxY)
          // 范围限定
          continue;
        if (!showAll && !npc.isMember()) continue;
      }
      vect.addElement(npc);
    }
    contentView = new ScrollView(context);
    AbsoluteLayout abs = new AbsoluteLayout(context);

    // At most 30 entries are shown even if more pass the filter; the rest stay in vect but get no
    // view.
    int size = vect.size() > MAX_PLAYER_SIZE ? MAX_PLAYER_SIZE : vect.size();
    for (int i = 0; i < size; i++) {
      Model npc = (Model) vect.elementAt(i);
      // Row and column in a two-column grid: index 5 gives row 2, column 1.
      int xIndex = i / 2;
      int yIndex = i % 2;
      // sprite
      Model.getPreviewSprite(npc);
      // icon
      Bitmap bitmap = ViewDraw.createSpriteBitmap(npc.playerSprite);
      // An entry without a bitmap gets no views at all, but it keeps its index, so later ids still
      // line up with vect.
      if (bitmap != null) {
        ImageView img = new ImageView(context);
        img.setImageDrawable(new BitmapDrawable(bitmap));
        // The view id is the index into vect; the click handler reads it back to find the
        // character.
        img.setId(i);
        img.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            Common.play(1, 0);
            int id = v.getId();
            if (vect == null || id < -1 || id > vect.size()) return;
            Model npc = (Model) vect.elementAt(id);
            if (npc == null) return;
            /** show NPC **/
            if (showNPC && npc instanceof NPC) {
              MainView.isPress = true;
              // 寻路到NPC
              MainView.pressNPCgx = npc.px;
              MainView.pressNPCgy = npc.py;
              MainView.pointerMoveHandler(World.myPlayer, (npc.px + Map.offsetX) * ViewDraw.WIDTH_RATIO,
                  (npc.py + Map.offsetY) * ViewDraw.WIDTH_RATIO,
                  true);
              // This is the same layout action the back button sends.
              notifyLayoutAction(2);
            } else {
              // In player mode the character id becomes the target, a browse-info request goes to
              // the server, and the connection state is set to loading.
              MainView.gTarget = npc.id;
              MainView.viewType = 1;
              World.doSend(World.requestBrowsePlayerInfo(npc.id));
              MainView.setLoadingConnState(41);
            }
          }
        });

        // The cast holds because in NPC mode every entry in vect is an NPC. In player mode the
        // showNPC check short-circuits before the cast.
        if (showNPC && ((NPC) npc).checkMissionList.size() > 0) {
          ImageView missionView = new ImageView(context);
          missionView.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.e4));
          // Each cell's origin is x = column*(bitmapWidth + 6*ratio) and y = row*(bitmapHeight +
          // 50*ratio). For example, a 60x90 bitmap with ratio 1 at index 3 sits at (66, 140). The
          // mission marker shares that origin with the icon.
          params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 15 / 320, ViewDraw.SCREEN_WIDTH * 20 / 320,
              bitmap.getWidth() * yIndex + yIndex * 6 * ViewDraw.WIDTH_RATIO,
              xIndex * (bitmap.getHeight() + 50 * ViewDraw.WIDTH_RATIO));
          abs.addView(missionView, params);
        }
        params = new AbsoluteLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight(),
            bitmap.getWidth() * yIndex + yIndex * 6 * ViewDraw.WIDTH_RATIO,
            xIndex * (bitmap.getHeight() + 50 * ViewDraw.WIDTH_RATIO));
        abs.addView(img, params);

        // Extra offset in design units that pushes the level and name text down when a badge row
        // is in use; every badge branch sets it to 20.
        int loc = 0;
        // Badge for members of a team other than the player's own: the team's leader gets
        // teamleader_2 and its other members get teamate2. The badges sit 95 units below the cell
        // top.
        if (World.myPlayer != null && !npc.isSolo() && npc.leader != World.myPlayer.leader) {
          ImageView iv = new ImageView(context);
          if (npc == npc.leader) {
            loc = 20;
            iv.setImageResource(R.drawable.teamleader_2);
          params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 28 / 320, ViewDraw.SCREEN_WIDTH * 18 / 320,
                bitmap.getWidth() * yIndex + (yIndex * 6 + 20) * ViewDraw.WIDTH_RATIO,
                xIndex * (bitmap.getHeight() + 50 * ViewDraw.WIDTH_RATIO) + 95 * ViewDraw.WIDTH_RATIO);
          }else{
            loc = 20;
            iv.setImageResource(R.drawable.teamate2);
          params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 28 / 320, ViewDraw.SCREEN_WIDTH * 18 / 320,
                bitmap.getWidth() * yIndex + (yIndex * 6 + 20) * ViewDraw.WIDTH_RATIO,
                xIndex * (bitmap.getHeight() + 50 * ViewDraw.WIDTH_RATIO) + 95 * ViewDraw.WIDTH_RATIO);
          }
          abs.addView(iv, params);
        }

        // Badge for the player's own team: its leader gets teamleader_1 and teammates get
        // teamate1. Once the player has a leader, loc becomes 20 even when no badge is added here.
        if(World.myPlayer != null && World.myPlayer.leader != null){
          ImageView iv = new ImageView(context);
          if (npc == World.myPlayer.leader) {
            iv.setImageResource(R.drawable.teamleader_1);
            params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 28 / 320, ViewDraw.SCREEN_WIDTH * 18 / 320,
                    bitmap.getWidth() * yIndex + (yIndex * 6 + 20) * ViewDraw.WIDTH_RATIO,
                    xIndex * (bitmap.getHeight() + 50 * ViewDraw.WIDTH_RATIO) + 95 * ViewDraw.WIDTH_RATIO);
            abs.addView(iv, params);
          }else if (World.myPlayer.leader == npc.leader) {
            iv.setImageResource(R.drawable.teamate1);
            params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 28 / 320, ViewDraw.SCREEN_WIDTH * 18 / 320,
                    bitmap.getWidth() * yIndex + (yIndex * 6 + 20) * ViewDraw.WIDTH_RATIO,
                    xIndex * (bitmap.getHeight() + 50 * ViewDraw.WIDTH_RATIO) + 95 * ViewDraw.WIDTH_RATIO);
            abs.addView(iv, params);
          }
          if(loc == 0)loc = 20;
        }
        // Mode 3 adds a shop badge 40 units into the badge row.
        if (npc.mode == 3) {
          ImageView mvPlayerShop = new ImageView(context);
          mvPlayerShop.setImageResource(R.drawable.player_shop);
          params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 20 / 320, ViewDraw.SCREEN_WIDTH * 18 / 320,
              bitmap.getWidth() * yIndex + (yIndex * 6 + 40) * ViewDraw.WIDTH_RATIO,
              xIndex * (bitmap.getHeight() + 50 * ViewDraw.WIDTH_RATIO) + 95 * ViewDraw.WIDTH_RATIO);
          abs.addView(mvPlayerShop, params);
          if(loc == 0)loc = 20;
        }
        // Battle badge 50 units into the badge row; mode 2 shows the watch icon instead of the
        // fight icon.
        if (npc.isBattleMode()) {
          ImageView fight = new ImageView(context);
          int statusRes = R.drawable.fight_status;
          if (npc.mode == 2) {
            statusRes = R.drawable.watch_status;
          }
          fight.setImageResource(statusRes);
          params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 20 / 320, ViewDraw.SCREEN_WIDTH * 18 / 320,
              bitmap.getWidth() * yIndex + yIndex * 6 * ViewDraw.WIDTH_RATIO + 50 * ViewDraw.WIDTH_RATIO,
              xIndex * (bitmap.getHeight() + 50 * ViewDraw.WIDTH_RATIO) + 95 * ViewDraw.WIDTH_RATIO);
          abs.addView(fight, params);
          if(loc == 0)loc = 20;
        }

        /** level **/
        TextView levelText = new TextView(context);
        levelText.setText(Common.getText(R.string.ATTRIBUTE_740) + ":" + (int) npc.level);
        levelText.setTextColor(Color.RED);
        levelText.setGravity(Gravity.CENTER);
        levelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_13);
        params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 100 / 320, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
            bitmap.getWidth() * yIndex + yIndex * 6 * ViewDraw.WIDTH_RATIO + 5 * ViewDraw.WIDTH_RATIO,
            xIndex * (bitmap.getHeight() + 50 * ViewDraw.WIDTH_RATIO) + (loc + 95) * ViewDraw.WIDTH_RATIO);
        if(!showNPC) {
          abs.addView(levelText, params);
        }
        /** name **/
        TextView nameText = new TextView(context);
        nameText.setText(npc.name);
        nameText.setTextColor(Color.BLACK);
        nameText.setGravity(Gravity.CENTER);
        nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
            Common.TEXT_SIZE_13);
        // The name sits 110+loc units below the cell top, and the level sits 15 units above it at
        // 95+loc.
        params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 100 / 320, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
            bitmap.getWidth() * yIndex + yIndex * 6 * ViewDraw.WIDTH_RATIO + 5 * ViewDraw.WIDTH_RATIO,
            xIndex * (bitmap.getHeight() + 50 * ViewDraw.WIDTH_RATIO) + (loc + 110) * ViewDraw.WIDTH_RATIO);
        abs.addView(nameText, params);
      }
    }
    contentView.addView(abs);
    // The scroll area is placed to the right of the left buttons and below the top buttons, using
    // the sizes computed at the start.
    params = new AbsoluteLayout.LayoutParams(actualWidth, actualHeight, drawX, drawY);
    addView(contentView, params);
  }


  /**
   * Views are added in order: background first so it lies underneath, then the option buttons,
   * title and back button, and finally the list from initPlayer. The buttons' initial selection
   * matches the true defaults of showAll and showNPC.
   */
  public NearbyPlayerView(Context context, short layoutType) {
    super(context, layoutType);
    this.context = context;
    this.nearbyPlayerSprites = new Vector<GameSprite>();
    this.nearbyPlayerSpritesRect = new Vector<int[]>();
    initBG();
    addOptionBtns();
    // title
    Paint paint_title = new Paint();
    paint_title.setTextSize(Common.PAINT_TEXT_SIZE_20);
    String text = AndroidText.TEXT_NEARBY_PLAYER;
    int textWidth = ViewDraw.getTextWidth(text, paint_title);
    ViewDraw.getTextHeight(text, paint_title);
    titleView = new BorderTextView(this.context, 4, 0, 0xffffff);
    titleView.setText(text);
    titleView.setTextSize(Common.PAINT_TEXT_SIZE_20);
    // Centres the title horizontally by subtracting half its measured width from the screen's half
    // width.
    params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
        ViewDraw.SCREEN_HALF_WIDTH - textWidth / 2, ViewDraw.SCREEN_WIDTH * 13 / 320);
    addView(titleView, params);
    // back

    imvBack = new ImageView(this.context);
    // The back button shows but_8_2 while pressed and but_8_1 otherwise.
    StateListDrawable back = new StateListDrawable();
    back.addState(MMO2LayOut.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_8_2));
    back.addState(MMO2LayOut.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_8_1));
    imvBack.setBackgroundDrawable(back);
    imvBack.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        notifyLayoutAction(2);
      }
    });
    params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 44 / 320, ViewDraw.SCREEN_WIDTH * 44 / 320, 0,
        ViewDraw.SCREEN_WIDTH * 3 / 320);
    addView(imvBack, params);

    initPlayer();
  }

  private void addOptionBtns() {
    // 同组按钮互斥选中
    class ButtonsListener implements OnClickListener {
      @Override
      public void onClick(View v) {
        Common.play(1, 0);
        ViewGroup parent = (ViewGroup) v.getParent();
        View other = v == parent.getChildAt(0) ? parent.getChildAt(1) : parent.getChildAt(0);
        if (!v.isSelected()) {
          v.setSelected(!v.isSelected());
          other.setSelected(false);
        }
      }
    }
    // options
    final LinearLayout leftLayout = new LinearLayout(context);
    final LinearLayout topLayout = new LinearLayout(context);
    leftLayout.setOrientation(LinearLayout.VERTICAL);
    topLayout.setOrientation(LinearLayout.HORIZONTAL);
    int left = ViewDraw.SCREEN_WIDTH * 5 / 320;
    int top = ViewDraw.SCREEN_WIDTH * 105 / 320;
    int width = ViewDraw.SCREEN_WIDTH * 60 / 320;
    int height = ViewDraw.SCREEN_WIDTH * 120 / 320;
    AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(width, height, left, top);

    Button_MMO2 btn0 = new Button_MMO2(context);
    btn0.addViewText(ViewDraw.SCREEN_WIDTH * 15 / 320, ViewDraw.SCREEN_HEIGHT * 28 / 480, getContext().getString(R.string.SETTING_SHOW_ALL), 1, 0, 0, Color.BLACK, Common.TEXT_SIZE_15, true);
    // Each of the two left buttons gets half of the column's height.
    LinearLayout.LayoutParams loParamsLeft = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height / 2);
    leftLayout.addView(btn0, loParamsLeft);

    StateListDrawable btnDrawalbe0 = new StateListDrawable();
    btnDrawalbe0.addState(MMO2LayOut.SELECTED_STATE_SET, context.getResources().getDrawable(R.drawable.but_32_2));
    btnDrawalbe0.addState(MMO2LayOut.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_32_1));
    btn0.setBackgroundDrawable(btnDrawalbe0);

    Button_MMO2 btn = new Button_MMO2(context);
    btn.addViewText(ViewDraw.SCREEN_WIDTH * 15 / 320, ViewDraw.SCREEN_HEIGHT * 28 / 480, getContext().getString(R.string.MISSION), 1, 0, 0, Color.BLACK, Common.TEXT_SIZE_15, true);

    StateListDrawable btnDrawalbe = new StateListDrawable();
    btnDrawalbe.addState(MMO2LayOut.SELECTED_STATE_SET, context.getResources().getDrawable(R.drawable.but_32_2));
    btnDrawalbe.addState(MMO2LayOut.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_32_1));
    btn.setBackgroundDrawable(btnDrawalbe);
    leftLayout.addView(btn, loParamsLeft);

    // showAll is true exactly when the first left button ("show all") is selected, and the list is
    // rebuilt every time.
    OnClickListener clickListener = new ButtonsListener() {
      @Override
      public void onClick(View v) {
        super.onClick(v);
        Button view0 = (Button) ((ViewGroup) v.getParent()).getChildAt(0);
        showAll = view0.isSelected();
        System.out.println("showNpc is :" + showNPC);
        System.out.println("showAll is : " + showAll);
        initPlayer();
      }
    };
    btn0.setOnClickListener(clickListener);
    btn.setOnClickListener(clickListener);
    // setSelected does not fire the listener, so this only sets the initial look that matches
    // showAll = true.
    btn0.setSelected(true);
    addView(leftLayout, params);

    left = ViewDraw.SCREEN_WIDTH * 70 / 320;
    top = ViewDraw.SCREEN_WIDTH * 58 / 320;
    // The top bar spans from 70 units to 8 units before the right edge: on a 320-wide screen it is
    // 242 wide and each button is 121.
    width = ViewDraw.SCREEN_WIDTH - left - ViewDraw.SCREEN_WIDTH * 8 / 320;
    height = ViewDraw.SCREEN_WIDTH * 45 / 320;
    params = new AbsoluteLayout.LayoutParams(width, height, left, top);
    LinearLayout.LayoutParams loParamsTop = new LinearLayout.LayoutParams(width / 2, height);

    Button_MMO2 system_person = new Button_MMO2(context);
    system_person.addViewText(ViewDraw.SCREEN_WIDTH * 40 / 320, ViewDraw.SCREEN_HEIGHT * 23 / 480, "系统人物", 1, 0, 0, Color.BLACK, Common.TEXT_SIZE_15, true);
    StateListDrawable drawableSelected = new StateListDrawable();
    drawableSelected.addState(MMO2LayOut.SELECTED_STATE_SET, context.getResources().getDrawable(R.drawable.but_31_2));
    drawableSelected.addState(MMO2LayOut.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_31_1));
    system_person.setBackgroundDrawable(drawableSelected);
    topLayout.addView(system_person, loParamsTop);

    Button_MMO2 other_person = new Button_MMO2(context);
    other_person.addViewText(ViewDraw.SCREEN_WIDTH * 40 / 320, ViewDraw.SCREEN_HEIGHT * 23 / 480, Common.getText(R.string.OTHER_PLAYER), 1, 0, 0, Color.BLACK, Common.TEXT_SIZE_15, true);
    drawableSelected = new StateListDrawable();
    drawableSelected.addState(MMO2LayOut.SELECTED_STATE_SET, context.getResources().getDrawable(R.drawable.but_31_2));
    drawableSelected.addState(MMO2LayOut.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_31_1));
    other_person.setBackgroundDrawable(drawableSelected);
    topLayout.addView(other_person, loParamsTop);

    // The second left button's label follows the tab: TEAM in player mode and MISSION in NPC mode.
    // Each label matches the filter that initPlayer applies in that mode. showAll is left
    // unchanged across tab switches.
    OnClickListener onClickListener = new ButtonsListener() {
      @Override
      public void onClick(View v) {
        super.onClick(v);
        Button view1 = (Button) topLayout.getChildAt(1);
        Button_MMO2 mmo2 = (Button_MMO2) leftLayout.getChildAt(1);
        mmo2.removeAllText();
        if (v == view1) {
          mmo2.addViewText(ViewDraw.SCREEN_WIDTH * 15 / 320, ViewDraw.SCREEN_HEIGHT * 28 / 480, getContext().getString(R.string.TEAM), 1, 0, 0, Color.BLACK, Common.TEXT_SIZE_15, true);
        } else {
          mmo2.addViewText(ViewDraw.SCREEN_WIDTH * 15 / 320, ViewDraw.SCREEN_HEIGHT * 28 / 480, getContext().getString(R.string.MISSION), 1, 0, 0, Color.BLACK, Common.TEXT_SIZE_15, true);
        }
        // NPC mode stays on unless the other-player button is selected.
        showNPC = !view1.isSelected();
        initPlayer();
      }
    };

    system_person.setOnClickListener(onClickListener);
    other_person.setOnClickListener(onClickListener);
    system_person.setSelected(true);
    addView(topLayout, params);
  }

  private void initBG() {

    // Full-screen background at the origin, added first so every later view draws on top of it.
    ImageView content_bg = new ImageView(getContext());
    content_bg.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.bg_56));
    AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_HEIGHT, 0, 0);

    addView(content_bg, params);

  }

  /**
   * Nothing is released here; the views go when the layout itself is removed.
   */
  public void clean() {

  }

  /**
   * Pairs the two vectors by index, advancing each sprite's animation with action() before drawing
   * it at rect[0], rect[1]. The gx and gy arguments are not used.
   */
  @Override
  public void drawLayout(Canvas canvas, int gx, int gy, Paint paint) {
    for (int i = 0; i < nearbyPlayerSprites.size(); i++) {
      GameSprite sp = (GameSprite) nearbyPlayerSprites.get(i);
      int[] rect = (int[]) nearbyPlayerSpritesRect.get(i);
      if (sp != null) {
        sp.action();
        sp.draw(canvas, rect[0], rect[1], paint);
      }
    }
  }

  @Override
  public String getActionText() {
    // Returns null, so this panel supplies no action text.
    return null;
  }

  /**
   * Key input is ignored; the panel reacts only to touches on its views.
   */
  @Override
  public void handleKey(int keyCode, int keyAction) {

  }

  /**
   * No per-frame work: the list changes only when initPlayer runs from the constructor or a toggle
   * click.
   */
  @Override
  public void logic() {

  }
}
