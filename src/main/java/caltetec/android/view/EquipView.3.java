package caltetec.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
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
import caltetec.android.main.Player;
import caltetec.android.main.PlayerBag;
import caltetec.android.main.Pylon;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

public class EquipView extends MMO2LayOut implements View.OnTouchListener,
		GestureDetector.OnGestureListener, LayoutListener {

	private static int[][] viewPosition;

	public static final int EQUIP_Y;

	// bg
	private static final Bitmap background1;
	private static final Bitmap background2;
	ImageView BatchtoStore, Batchtobag, selfsell;
	public static List<Pylon> comingPylonDetails = new ArrayList<Pylon>();
	public static List<Pylon> pylonDetails = new ArrayList<Pylon>();
	public Button PylonhelpBtn;
	public Button PyloninjecthelpBtn;

	public GameSprite equipPlayerSprite;

	// 火箭動畫
	public AnimationDrawable rocketAnimation;
	private static final int GARBAGE_X;

	private static final int GARBAGE_Y;

	IconImageView_MMO2[] iconView;

	boolean[] isHasView;

	Item selectItem;

	IconImageView_MMO2 selectView;

	int currentIndex;

	public boolean isdoubleclick;

	int bagStartPos;

	boolean isScrollClick;

	int selectPosition;

	AbsoluteLayout currentLayout;

	private AbsoluteLayout.LayoutParams params;

	Player model;
	Control c;

	private Vector<IconImageView_MMO2> garbageViews;
	private Vector<Item> garbageItems;

	EquipView equipView;

	GestureDetector mGestureDetector;

	EquipViewOnClickListener equipViewOnClickListener;

	Context context;

	public AbsoluteLayout[] layout;

	public void initItemIcon() {
		int i;
		int iconImageID;
		Item item;

		// 更新人物物品及裝備
		for (i = 19; i < 49; i++) {

			item = this.getItemByPanelPos(i);
			if (item == null)
				continue;

			isHasView[i] = true;
			// 未穿戴 角色欄 物品列表
			iconView[i] = new IconImageView_MMO2(context,
					item.quantity, false, true);

			if (item.bagIcon < 0 || item.grade < 0) {
				continue;
			}
			iconImageID = Common.returnItemIamgeID(item.bagIcon,
					item.grade);
			// 未穿戴 角色欄 物品列表
			iconView[i].setImageResource(iconImageID);
			iconView[i].setId(i);
			iconView[i].setOnTouchListener(this);
			iconView[i].setLongClickable(true);

			params = new android.widget.AbsoluteLayout.LayoutParams(
					ViewDraw.SCREEN_WIDTH * 32 / 320, ViewDraw.SCREEN_WIDTH * 32 / 320,
					viewPosition[i][0], viewPosition[i][1]);

			AbsoluteLayout.LayoutParams params2 = new android.widget.AbsoluteLayout.LayoutParams(
					ViewDraw.SCREEN_WIDTH * 32 / 320, ViewDraw.SCREEN_WIDTH * 32 / 320,
					viewPosition[i][0], viewPosition[i][1]);
			iconView[i].setLayoutParams(params2);
			currentLayout.addView(iconView[i], params);
		}

		// 穿戴模式下 可顯示廢棄物品
		if (this.currentIndex == 0) {

			iconView[49] = new IconImageView_MMO2(context);
			StateListDrawable stateListDrawable2 = new StateListDrawable();

			// the same drawable serves the pressed and the selected state
			Drawable delPressed = getResources().getDrawable(R.drawable.but_bag_del_2);
			stateListDrawable2.addState(View.PRESSED_ENABLED_STATE_SET,
					delPressed);
			stateListDrawable2.addState(View.ENABLED_SELECTED_STATE_SET,
					delPressed);
			stateListDrawable2.addState(View.ENABLED_STATE_SET, getResources()
					.getDrawable(R.drawable.but_bag_del_1));
			iconView[49].setBackgroundDrawable(stateListDrawable2);
			iconView[49].setId(20028);

			iconView[49]
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (World.isTutorialDoing())
								return;
							if(isdoubleclick){
								return;
							}
							if (iconView[49]
									.isSelected()) {
								iconView[49]
										.setSelected(false);
								if (!garbageItems.isEmpty()) {
									// play des sound
									Common.play(1, 0);

									int filterInt = 0;
									Item item = null;
									String pylonStr = "";
									String itemName = "";
									String temp = "";
									for (int i = 0; i < garbageItems
											.size(); i++) {
										item = garbageItems.get(i);
										if (item.pylonValue > 0) {
											pylonStr = Common.getText(R.string.MATCH_GET)
													+ item.pylonValue
													+ Common.getText(R.string.PYLON_POINT);
											filterInt += item.pylonValue;
										} else
											pylonStr = "";
										itemName += Common.htmlColorString(
												item.name + " X "
														+ (int) item.quantity
														+ pylonStr, "#ff0000")
												+ "\n";
									}
									if (filterInt != 0) {
										temp = AndroidText.TEXT_VIEW_EQUIP_DISCARD
												+ Common
												.getText(
														R.string.DELETE_GET_PYLON_TIPS,
														filterInt + "")
												+ "\n" + itemName;
									} else {
										temp = AndroidText.TEXT_VIEW_EQUIP_DISCARD
												+ "\n" + itemName
												+ AndroidText.TEXT_VIEW_MA
												+ "\n";
									}
									MessageView messageView = MessageView
											.getConfirmMessage(
													MainView.mainContext,
													(short) 265,
													AndroidText.TEXT_PLEASE_CHOICE,
													temp, true, null, 0);
									if (messageView != null) {
										messageView
												.setListener(equipView);
										Message msg = MainView.addHandler
												.obtainMessage(
														27,
														messageView);
										MainView.addHandler
												.sendMessage(msg);
									}
								}
								removeSelectbg();
							} else {
								iconView[49]
										.setSelected(true);
								BatchtoStore
										.setSelected(false);
								selfsell.setSelected(false);
								garbageViews.clear();
								garbageItems.clear();
								if (selectView != null
										&& selectView.isSelect()) {
									selectView.setSelect(false);
									selectView.invalidate();
									selectView = null;
									layout[0]
											.removeAllViews();
								}
								refreshicon();
								initSelectbg(20028);
							}
						}
					});
			params = new android.widget.AbsoluteLayout.LayoutParams(
					ViewDraw.SCREEN_WIDTH * 40 / 320, ViewDraw.SCREEN_WIDTH * 43 / 320,
					GARBAGE_X, GARBAGE_Y);
			currentLayout.addView(iconView[49], params);
			isHasView[49] = true;
		}

		IconImageView_MMO2 imgSpellBook = new IconImageView_MMO2(context);

		StateListDrawable stateListDrawable2 = new StateListDrawable();
		stateListDrawable2
				.addState(View.PRESSED_ENABLED_STATE_SET, getResources()
						.getDrawable(R.drawable.icon_bg_24_2));
		stateListDrawable2
				.addState(View.ENABLED_STATE_SET, getResources().getDrawable(
						R.drawable.icon_bg_24_1));
		imgSpellBook.setBackgroundDrawable(stateListDrawable2);
		imgSpellBook.setId(20011);
		imgSpellBook.setOnClickListener(equipViewOnClickListener);

		params = new android.widget.AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 40 / 320, ViewDraw.SCREEN_WIDTH * 36 / 320, GARBAGE_X
						+ ViewDraw.SCREEN_WIDTH * 40 / 320, ViewDraw.SCREEN_WIDTH * 250 / 320);
		currentLayout.addView(imgSpellBook, params);
	}

	public void setBagStartPos(int pos) {
		bagStartPos = pos;
	}

	/**
	 * 從面板位置取得該位置對應的ITEM
	 */
	public Item getItemByPanelPos(int position) {
		if (model.bag == null) {
			return null;
		}
		short pos = getBagSlotPos(position);
		if (pos < 0) {
			return null;
		}
		return model.bag.getItem(pos);
	}

	/**
	 * 取BAG SLOT id
	 */
	private short getBagSlotPos(int targetPos) {
		return (short) (bagStartPos + 20 + targetPos - 19);
	}

	@Override
	public void clean() {
		comingPylonDetails.clear();
		pylonDetails.clear();
		PylonhelpBtn.setEnabled(false);
		PylonhelpBtn.setVisibility(View.INVISIBLE);
		PyloninjecthelpBtn.setEnabled(false);
		PyloninjecthelpBtn.setVisibility(View.INVISIBLE);
	}

	public void updateEquipSprite() {
		System.gc();
		model.playerSprite = model.createSprite(false);
		model.setDir(model.dir);
		equipPlayerSprite = Model.getPreviewSprite(model);
	}

	@Override
	public void drawLayout(Canvas g, int w, int h, Paint paint) {

		if (background1 != null) {
			g.drawBitmap(background1, null, new Rect(0, ViewDraw.SCREEN_WIDTH * 48 / 320,
					ViewDraw.SCREEN_WIDTH * 320 / 320, ViewDraw.SCREEN_WIDTH * 248 / 320), paint);
		}
		if (background2 != null) {
			g.drawBitmap(background2, null, new Rect(0, ViewDraw.SCREEN_WIDTH * 286 / 320,
					ViewDraw.SCREEN_WIDTH * 320 / 320, ViewDraw.SCREEN_WIDTH * 449 / 320), paint);
		}

		if (equipPlayerSprite != null) {
			equipPlayerSprite.action();
			equipPlayerSprite.draw(g, 108, 188, paint);
		}
		if (rocketAnimation != null)
			rocketAnimation.start();

	}

	/**
	 * 能否移動目前選定物品到目標位置
	 * 
	 * @param targetPos
	 *            要移動到哪個版面位置
	 */
	public boolean positionCanMove(int targetPos) {
		int prePos = selectPosition;

		if (prePos < 19) {
			// 人物穿戴層 錯誤丟棄
			if (targetPos < 19) {
				return false;
			}
			// 可 非商城物品穿戴狀態下 的拖移
			if (PlayerBag.currentStoreID != -1) {
				return false;
			}
			if ( // 目標位置沒有裝備（轉換的裝備位置不能有裝備）
			isHasView[targetPos])
				return false;
			if (selectItem == null) {
				return false;
			}
			processUnequip(getBagSlotPos(targetPos));// 卸裝備
			return true;
		}
		// 人物 背包層 錯誤丟棄
		if (targetPos < 19) {
			return false;
		}
		// 目標位置有裝備
		if (isHasView[targetPos]) {
			return false;
		}
		// 沒有裝備
		if (selectItem == null) {
			return false;
		}

		isHasView[targetPos] = true;
		isHasView[prePos] = false;
		// 人物背包層 改換位置
		short fromSlot = getBagSlotPos(prePos);
		short toSlot = getBagSlotPos(targetPos);

		model.bag.moveBagItem(fromSlot, toSlot);

		c = Control.create_BAG((byte) 4,
				(byte) fromSlot, (byte) toSlot, ((Player) model).id,
				selectItem.id);
		World.shopID = -1;
		Control.eventResult.addElement(c);
		World.controlUpdate(true, (byte) 4);
		return true;
	}

	/**
	 * 拖動物品到人物面板進行裝備 處理 - 並同步到各 相應裝備相應的面板位置 - 裝備背包同步
	 */
	public boolean canEquip() {
		StringBuffer s = new StringBuffer();
		if (model.mode == 3) {
			MainView
					.alertLayer(
							Common.getText(R.string.TIPS),
							AndroidText.TEXT_VIEW_EQUIP_FAIL1,
							false);
			return false;
		}
		if (World.isInSpring()) {
			MainView.alertLayer(Common
					.getText(R.string.TIPS),
					AndroidText.TEXT_HOME_NO_EQUIP, false);
			return false;
		}
		if (Item.canEquipItem(model, selectItem, s)) {
			// 能否裝備道具
			short targetSlot = PlayerBag
					.getTargetEquipSlot((short) selectItem.type);
			// 轉換成 目標裝備槽ID
			short bagSlot = getBagSlotPos(selectPosition);
			// 目前裝備背包Slot id
			if (model.bag.equipItem(bagSlot) < 0) {
				MainView.alertLayer(Common
						.getText(R.string.TIPS),
						Common.getText(R.string.EQUIP_FAIL),
						false);
				return false;
			}
			// 以下 裝備背包同步
			if (targetSlot != -1) {
				switch (targetSlot) {
				case -11: {
					short usedSlots = model.bag.countUsedSlot(
							(short) 11, (short) 12);
					if (usedSlots == 2) {// 兩邊都有裝備
						swapView(11, selectPosition);
						swapView(12, 11);
					} else {
						// 一邊有裝備時用空的槽位
						short joinSlot = (usedSlots == 1) ? model.bag.findFreePos(
								(short) 11, (short) 12) : 11;
						swapView(joinSlot, selectPosition);
						isHasView[selectPosition] = false;
					}
					break;
				}
				case -3: {
					short usedSlots = model.bag.countUsedSlot(
							(short) 3,
							(short) 4);
					if (usedSlots == 2) {// 兩邊都有裝備
						short freeSlot = model.bag.nextFreePos();

						if (freeSlot < 0) {
							return false;
						}

						swapView(4, freeSlot);// 裝備欄和背包互換
						swapView(3, selectPosition);// 新裝備互換背包裝備
						isHasView[freeSlot] = true;// 互換结果是有裝備

					} else if (usedSlots == 1) // 一邊有裝备
					{
						if (model.bag.countUsedSlot(
								(short) 3,
								(short) 3) == 1) {
							swapView(3,
									selectPosition);// 裝備欄和背包互換
						} else if (model.bag.countUsedSlot(
								(short) 4,
								(short) 4) == 1) {
							swapView(4,
									selectPosition);// 裝備欄和背包互換
							swapView(4,
									3);// 新裝備互換背包裝備
						}

					} else {// 兩邊都沒有裝備就換到左邊
						swapView(3,
								selectPosition);
						isHasView[selectPosition] = false;
					}
					break;
				}
				default: {
					// 有裝備則互換/無裝備則裝到該slot
					swapView((byte) targetSlot, selectPosition);
					if (model.bag.countUsedSlot(targetSlot,
							targetSlot) == 0) {
						isHasView[selectPosition] = false;
					}
				}
				}
				// 交換 背包相應數據
				c = Control.create_BAG(
						(byte) 2, (byte) 0, (byte) bagSlot,
						((Player) World.myPlayer).id,// myPlayerId
						selectItem.id);
				Control.eventResult
						.addElement(c);
				World.shopID = -1;

				if (selectItem.isPetItem()) {
					World.controlUpdate(false, (byte) 4);
					MainView.setLoadingConnState(15);
				} else {
					World.controlUpdate(true, (byte) 4);
					World.playerStatusUpdate();
					updateEquipSprite();// 更新模型
					World.updateMyPlayerTransportValue();
				}
				return true;
			}
		} else if (s.length() == 0) {
			MainView.alertLayer(Common
					.getText(R.string.TIPS),
					AndroidText.TEXT_VIEW_EQUIP_FAIL, false);
		} else {
			MainView.alertLayer(Common
					.getText(R.string.TIPS),
					Common
							.getText(R.string.CANNOT_EQUIP_INFO)
							+ ":<br>" + s.toString(), false);
		}
		return false;
	}

	/**
	 * 當MOVE ACTION UP時確定 執行精靈圖 移動 or 放棄移動
	 */
	public int checkPostion(float x, float y) {
		int returnId = this.returnPostion(x, y);
		if (returnId > -1) {
			if (currentIndex == 0) {
				if (returnId == 49) {
					return returnId;
				}
			}
			if (this.positionCanMove(returnId)) {
				return returnId;
			}
		}
		return -1;
	}

	public int returnPostion(float x, float y) {
		Object item = getPosition(x, y);
		if(item != null){
			
			return  ((Integer)item).intValue();
		}
		return -1;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(!World.isTouchThsSameView(v))
			return false;
		selectPosition = v.getId();
		
		if(getView(selectPosition) == -1){
			return mGestureDetector.onTouchEvent(event);
		}
		
		IconImageView_MMO2 imageView = iconView[getView(selectPosition)];
		
		if(!iconView[49].isSelected()){
			if(selectView!=null&&selectView!=imageView){
				selectView.setSelect(false);
				selectView.invalidate();
			}
		}
		
		if(!BatchtoStore.isSelected()){
			if(selectView!=null&&selectView!=imageView){
				selectView.setSelect(false);
				selectView.invalidate();
			}
		}
		if(!Batchtobag.isSelected()){
			if(selectView!=null&&selectView!=imageView){
				selectView.setSelect(false);
				selectView.invalidate();
			}
		}
		if(!selfsell.isSelected()){
			if(selectView!=null&&selectView!=imageView){
				selectView.setSelect(false);
				selectView.invalidate();
			}
		}
		short bagSlotPos = (short)getSelectPos();	
		if(!iconView[49].isSelected() && !BatchtoStore.isSelected()
				&& !Batchtobag.isSelected() && !selfsell.isSelected()){
			selectItem = model.bag.getItem(bagSlotPos);
			selectView = imageView;
			selectView.setSelect(true);
			selectView.invalidate();
		}else{
			selectItem = null;
			selectView = null;
		}

		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP) {
			if (isScrollClick) {
				isScrollClick = false;

				return onScrollClickItem(v, event);

			}else{
				if(!World.isThisTutorialDoing(4, -1) && 
						!World.isThisTutorialDoing(5, 6)){
					return onClickItem(v, event);
				}
			}
		} else {
			return mGestureDetector.onTouchEvent(event);
		}
		return false;
	}

	private boolean onScrollClickItem(View v, MotionEvent event) {

		float x = event.getRawX();
		float y = event.getRawY();
		
		AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) selectView.getLayoutParams();
		if (currentIndex == 0
				&& selectPosition >= 19 && y <= EQUIP_Y) {
			if (!canEquip()) {
				setViewLayoutParams(params,selectView,
						selectPosition);
			} else {
				if(World.isTutorialDoing()){
					World.closeGuildDialogLayer();
				}
				Common.play(51, 0);
			}
		} else {
			if (World.isTutorialDoing()) {
				setViewLayoutParams(params,selectView,
						selectPosition);
				return false;
			}else

			if (model.mode == 3) {
				setViewLayoutParams(params,selectView,
						selectPosition);
				MainView
						.alertLayer(
								Common
										.getText(R.string.TIPS),
								AndroidText.TEXT_VIEW_EQUIP_FAIL1,
								false);
				return mGestureDetector.onTouchEvent(event);
			}
			if (World.isInSpring()) {
				setViewLayoutParams(params,selectView,
						selectPosition);
				MainView.alertLayer(Common
						.getText(R.string.TIPS),
						AndroidText.TEXT_HOME_NO_EQUIP, false);
				return mGestureDetector.onTouchEvent(event);
			}

			int postion = checkPostion(x, y);

			if (postion > -1) {
				if (postion == 49) {// 需要丟棄

					if (selectPosition < 19) {// 错误剔除
						setViewLayoutParams(params,selectView,
									selectPosition);
						MainView
								.alertLayer(
										Common
												.getText(R.string.TIPS),
										AndroidText.TEXT_VIEW_EQUIP_DROP_ERROR,
										false);
						return mGestureDetector.onTouchEvent(event);
					}
					if (selectItem == null) {
						return mGestureDetector.onTouchEvent(event);
					}

					String temp = AndroidText.TEXT_VIEW_EQUIP_DISCARD
							+ Common.htmlColorString( selectItem.name, "#ff0000")
							+ AndroidText.TEXT_VIEW_MA;
					MessageView messageView = MessageView.getConfirmMessage(
							MainView.mainContext, (short) 40,
							AndroidText.TEXT_PLEASE_CHOICE,
							temp, true, null, 0);

					if (messageView != null) {
						messageView.setListener(this);
						Message msg = MainView.addHandler.obtainMessage(
								27, messageView);
						MainView.addHandler.sendMessage(msg);
					}
				} else {
					setViewLayoutParams(params,selectView,postion);
					selectView.setId(postion);
				}
			} else {
				setViewLayoutParams(params,selectView,
						 selectPosition);
			}
		}

		return mGestureDetector.onTouchEvent(event);
	}

	public void setViewLayoutParams(AbsoluteLayout.LayoutParams params,View v, int index) {

		params.x = viewPosition[index][0];// 界面坐标
		params.y = viewPosition[index][1];
		v.setLayoutParams(params);

	}
}
