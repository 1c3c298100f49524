package caltetec.android.view;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alteto.quick.MainActivity;
import com.alteto.quick.R;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.Control;
import caltetec.android.main.Item;
import caltetec.android.main.MainView;
import caltetec.android.main.Player;
import caltetec.android.main.PlayerBag;
import caltetec.android.main.World;

public class EquipView extends MMO2LayOut implements View.OnTouchListener, GestureDetector.OnGestureListener,
		LayoutListener {

	public static boolean isUseNumIetm;
	boolean[] isHasView;
	private static int[][] viewPosition;
	IconImageView_MMO2[] iconView;
	IconImageView_MMO2 selectView;
	Item selectItem;
	int selectPosition;
	public boolean isdoubleclick;
	boolean isScrollClick;
	ImageView BatchtoStore;
	Hashtable PositionHash;
	int currentIndex;
	AbsoluteLayout currentLayout;
	Tab_MMO2 tab;
	ImageView Batchtobag;
	private Vector<IconImageView_MMO2> garbageViews;
	private Vector<Item> garbageItems;
	private Vector<Item> bagtobatchItems;
	private Vector<Item> batchtobagItems;
	private Vector<Item> sellItems;
	ImageView selfsell;
	Player model;
	Control c;
	TextView money1Tev;
	TextView money2Tev;
	TextView money3Tev;

	public int getView(int i) {
		for (int j = 0; j < 50; j++) {
			if (iconView[j] != null && iconView[j].getId() == i) {
				return j;
			}
		}
		return -1;
	}

	public void swapView(int id1, int id2) {
		int pos1 = getView(id1);
		int pos2 = getView(id2);
		if (pos1 != -1) {
			AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) iconView[pos1].getLayoutParams();
			lp.x = viewPosition[id2][0];
			lp.y = viewPosition[id2][1];
			iconView[pos1].setLayoutParams(lp);
			iconView[pos1].setId(id2);
		}
		if (pos2 != -1) {
			AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) iconView[pos2].getLayoutParams();
			lp.x = viewPosition[id1][0];
			lp.y = viewPosition[id1][1];
			iconView[pos2].setLayoutParams(lp);
			iconView[pos2].setId(id1);
		}
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {

		if(World.isTutorialDoing()){
			return true;
		}
		isScrollClick = true;
		AbsoluteLayout.LayoutParams lp;
		float upx = e2.getRawX();
		float upy = e2.getRawY();
		if (iconView[49].isSelected() || BatchtoStore.isSelected() || Batchtobag.isSelected() || selfsell.isSelected()) {
			iconView[49].setSelected(false);
			BatchtoStore.setSelected(false);
			Batchtobag.setSelected(false);
			selfsell.setSelected(false);
			for (int i = garbageViews.size() - 1; i >= 0; i--) {
				IconImageView_MMO2 iconView1 = garbageViews.remove(i);
				iconView1.setSelect(false);
			}
			garbageItems.clear();
			bagtobatchItems.clear();
			batchtobagItems.clear();
			sellItems.clear();
		}
		if (selectView != null) {

			lp = (AbsoluteLayout.LayoutParams) selectView.getLayoutParams();
			lp.x = (int) (upx - 16);
			lp.y = (int) (upy - 16);
			selectView.setLayoutParams(lp);

		}

		return true;
	}

	public int getSelectPos() {

		if (selectPosition < 19) {
			return selectPosition;
		}
		int pos = selectPosition - 19;
		pos = pos + 20 + currentIndex * 30;
		return pos;
	}

	public void addPositionData(Object g, int x, int y, int width, int height) {
		PointerData p = new PointerData(x, y, width, height);
		PositionHash.put(g, p);
	}

	public void addPositionData(Object g, PointerData p) {
		PositionHash.put(g, p);
	}

	public Object getPosition(float x, float y) {
		Enumeration e = PositionHash.keys();
		while (e.hasMoreElements()) {
			Object temp = (Object) e.nextElement();
			PointerData p = (PointerData) PositionHash.get(temp);
			if (p != null && p.isInPointerRegion(x, y)) {

				return temp;
			}
		}
		return null;
	}

	@Override
	public void processLayoutAction(MMO2LayOut msg, int action) {
		switch (msg.type) {
		case 39: {
			processItemInfoLayoutAction((MessageTableMix) msg, action);
			break;
		}
		case 40: {
			processDeleConfirmAction((MessageView) msg, action);
			break;
		}
		case 561: {
			processBindConfirmAction((MessageView) msg, action);
			break;
		}
		case 581: {
			processReincarnation((MessageView) msg, action);
			break;
		}
		case 135:
		case 136: {
			processOpenStore((MessageView) msg, action);
			break;
		}
		case 285: {
			processSellitemConfirmAction((MessageView) msg, action);
			break;
		}
		case 284: {
			processBtachItemtoBagConfirmAction((MessageView) msg, action);
			break;
		}
		case 283: {
			processBtachItemtoStoreConfirmAction((MessageTableMix) msg, action);
			break;
		}
		case 137: {
			processBuyRemoteStore((MessageView) msg, action);
			break;
		}
		case 286: {

			processChoosefromnoGem((MessageTableMix) msg, action);
			break;
		}
		case 265: {

			processDeleteItemsConfirmAction((MessageView) msg, action);
			break;
		}
		case 572: {

			processChargePylonSecondConfirm((MessageTableMix) msg, action);
			break;
		}
		case 117: {

			processPylonHelpView(msg, action);
			break;
		}
		case 206: {

			processRepairAllAction((MessageView) msg, action);
			break;
		}
		}
	}

	public void processBuyRemoteStore(MessageView view, int action) {
		Message msg1 = MainView.decHandler.obtainMessage(27,
				view);
		MainView.decHandler.sendMessage(msg1);
		if (action == 1) {
			Control buyRemoteStore;
			if (World.checkEnoughCost(Common.COST_REMOTE_STORE)) {
				buyRemoteStore = Control.create_STORE(
						(byte) 4, (byte) 0,
						(short) 0, (short) 0, ((Player) World.myPlayer).id);
			} else {
				MainActivity.mainView.payWinConfirm();
				return;
			}

			Control.eventResult.addElement(buyRemoteStore);
			World.controlUpdate(false, (byte) 5);
			MainView.setLoadingConnState(15);
		}
	}

	public void processOpenStore(MessageView view, int action) {
		Message msg1 = MainView.decHandler.obtainMessage(27,
				view);
		MainView.decHandler.sendMessage(msg1);
		if (action == 1) {
			if (view.type == 135
					|| view.type == 136) {
				Control requestStore;
				boolean enough;
				if (view.type == 136) {
					enough = World.checkEnoughCost(Common.COST_STORE2);
				} else {
					enough = World.checkEnoughCost(Common.COST_STORE1);
				}
				if (enough) {
					requestStore = Control.create_STORE(
							(byte) 3, (byte) 0, (short) 0,
							(short) 0, ((Player) World.myPlayer).id);
				} else {
					MainActivity.mainView.payWinConfirm();
					return;
				}
				Control.eventResult.addElement(requestStore);
				World.controlUpdate(false, (byte) 5);
				MainView.setLoadingConnState(15);
			}
		}
		this.refreshicon();
		if (action == 2 && tab.getCurrentTab() == 0) {
			BatchtoStore.setVisibility(View.VISIBLE);
		}
		return;
	}

	public void dropSelectItemUI() {
		currentLayout.removeView(selectView);
		if (selectPosition > 0) {
			isHasView[selectPosition] = false;
			if (getView(selectPosition) > -1 && getView(selectPosition) < 50) {
				iconView[getView(selectPosition)] = null;
			}
			this.selectView = null;
		}
	}

	public void processReincarnation(MessageView view, int action) {
		Message msg1 = MainView.decHandler.obtainMessage(27,
				view);
		MainView.decHandler.sendMessage(msg1);
		if (action == 1) {
			if (this.selectItem.quantity > 1 && selectItem.isWorldUsable()) {
				isUseNumIetm = true;
			} else {
				isUseNumIetm = false;
			}
			MainActivity.mainView.worldUseItem(selectItem, false);

		}
	}

	public void processBindConfirmAction(MessageView view, int action) {
		Control control;
		Message msg1 = MainView.decHandler.obtainMessage(27,
				view);
		MainView.decHandler.sendMessage(msg1);
		if (action == 1) {
			if (((Player) model).mode == 3) {
				MainView.alertLayer(Common.getText(R.string.TIPS),
						AndroidText.TEXT_VIEW_EQUIP_FAIL1, false);
				return;
			}
			if (World.isInSpring()) {
				MainView.alertLayer(Common.getText(R.string.TIPS),
						AndroidText.TEXT_HOME_NO_EQUIP, false);
				return;
			}
			control = Control.create_BAG((byte) 8,
					(byte) 0, (byte) this.selectItem.slotPos,
					((Player) model).id, this.selectItem.id);
			control.execute();
			if (!Common.localMode) {
				Control.eventResult.addElement(control);
				World.controlUpdate(true, (byte) 4);
			}

		}
	}

	public void processDeleConfirmAction(MessageView view, int action) {

		Message msg1 = MainView.decHandler.obtainMessage(27,
				view);
		MainView.decHandler.sendMessage(msg1);
		if (action == 1) {
			if (model == null) {
				return;
			}
			if (selectItem == null) {
				return;
			}
			dropSelectItemUI();
			int itemPos = getBagSlotPos(this.selectPosition);
			byte count = (byte) this.selectItem.quantity;
			model.bag.dumpItem((short) itemPos, count);
			c = Control.create_BAG(
					(byte) 6, count, (byte) itemPos,
					((Player) model).id, this.selectItem.id);
			Control.eventResult.addElement(c);
			World.controlUpdate(true, (byte) 4);

		} else if (action == 2) {

			AbsoluteLayout.LayoutParams lp;
			lp = (AbsoluteLayout.LayoutParams) selectView.getLayoutParams();
			if (lp == null) {
				return;
			}
			lp.x = viewPosition[selectPosition][0];
			lp.y = viewPosition[selectPosition][1];
			selectView.setLayoutParams(lp);
		}

	}

	private void dropGarbageItems() {
		for (int i = garbageViews.size() - 1; i >= 0; i--) {
			IconImageView_MMO2 iconView = garbageViews.remove(i);

			currentLayout.removeView(iconView);
			int id = iconView.getId();
			isHasView[id] = false;
			if (getView(id) > -1 && getView(id) < 50) {
				this.iconView[getView(id)] = null;
			}
			Item item = garbageItems.remove(i);
			short itemPos = (short) getBagSlotPos(id);
			byte count = (byte) item.quantity;
			model.bag.dumpItem(itemPos, count);
			c = Control.create_BAG(
					(byte) 6, count, (byte) itemPos,
					((Player) model).id, item.id);
			Control.eventResult.addElement(c);
			World.controlUpdate(true, (byte) 4);

		}
	}

	public void processDeleteItemsConfirmAction(MessageView view, int action) {

		// for batch delete
		Message msg1 = MainView.decHandler.obtainMessage(27,
				view);
		MainView.decHandler.sendMessage(msg1);
		if (action == 1) {
			dropGarbageItems();
			isdoubleclick = false;
			iconView[49].setSelected(false);

		} else if (action == 2) {
			for (int i = garbageViews.size() - 1; i >= 0; i--) {
				IconImageView_MMO2 iconView = garbageViews.remove(i);
				iconView.setSelect(false);
				int id = iconView.getId();
				AbsoluteLayout.LayoutParams lp;
				lp = (AbsoluteLayout.LayoutParams) iconView.getLayoutParams();
				lp.x = viewPosition[id][0];
				lp.y = viewPosition[id][1];
				iconView.setLayoutParams(lp);
				iconView.invalidate();
			}
			isdoubleclick = false;
			iconView[49].setSelected(false);
		}

	}

	public void processRepairAllAction(MessageView view, int action) {
		Control control;
		Message msg1 = MainView.decHandler.obtainMessage(27,
				view);
		MainView.decHandler.sendMessage(msg1);
		if (action == 1) {
			control = Control.create_BAG((byte) 7,
					(byte) 0, (byte) -1, ((Player) World.myPlayer).id, -1);
			control.execute();
			Control.eventResult.addElement(control);
			World.controlUpdate(true, (byte) 4);
			String money1Text = "" + World.myPlayer.money1;
			String money2Text = "" + World.myPlayer.money2;
			String money3Text = "" + World.myPlayer.money3;
			if (World.myPlayer.money1 > 1000000) {
				money1Text = (World.myPlayer.money1 / 1000) + "k";
			}
			money1Tev.setText(money1Text);
			if (World.myPlayer.money2 > 1000000) {
				money2Text = (World.myPlayer.money2 / 1000) + "k";
			}
			money2Tev.setText(money2Text);
			if (World.myPlayer.money3 > 1000000) {
				money3Text = (World.myPlayer.money3 / 1000) + "k";
			}
			money3Tev.setText(money3Text);

			MainView.showToast(Common.getText(R.string.REPIRE_FINISH));
			MainView.updateMainLayoutHandler
					.sendEmptyMessage(12);

		}
	}


	public void processSellitemConfirmAction(MessageView view, int action) {

		Message msg1 = MainView.decHandler.obtainMessage(27,
				view);
		MainView.decHandler.sendMessage(msg1);
		if (action == 1) {
			for (int i = garbageViews.size() - 1; i >= 0; i--) {
				IconImageView_MMO2 iconView = garbageViews.remove(i);

				currentLayout.removeView(iconView);
				int id = iconView.getId();
				isHasView[id] = false;
				if (getView(id) > -1 && getView(id) < 50) {
					this.iconView[getView(id)] = null;
				}
				Item item = sellItems.remove(i);
				short itemPos = (short) getBagSlotPos(id);
				Control sellitem;
				sellitem = Control.create_SHOP(
						(byte) 2, (byte) item.quantity,
						(byte) 0, (short) World.SELF_SELL_SHOPID, itemPos,
						((Player) World.myPlayer).id);
				sellitem.execute();
				Control.eventResult.addElement(sellitem);
				World.controlUpdate(true, (byte) 6);

			}
			isdoubleclick = false;
			selfsell.setSelected(false);

		} else if (action == 2) {
			for (int i = garbageViews.size() - 1; i >= 0; i--) {
				IconImageView_MMO2 iconView = garbageViews.remove(i);
				iconView.setSelect(false);
				int id = iconView.getId();
				AbsoluteLayout.LayoutParams lp;
				lp = (AbsoluteLayout.LayoutParams) iconView.getLayoutParams();
				lp.x = viewPosition[id][0];
				lp.y = viewPosition[id][1];
				iconView.setLayoutParams(lp);
				iconView.invalidate();
			}
		}
		isdoubleclick = false;
		selfsell.setSelected(false);

	}

	public void processBtachItemtoBagConfirmAction(MessageView view, int action) {
		Message msg1 = MainView.decHandler.obtainMessage(27,
				view);
		MainView.decHandler.sendMessage(msg1);
		if (action == 1) {

			boolean haveRemoteStore = ((Player) model)
					.getVASFlag(2);
			if (!World.isInCity && !haveRemoteStore) {
				// buy remote store
				initBuyRemoteStoreLayer();
				return;
			}
			if (World.myPlayer.bag.countFreePos() < 1) {
				for (int i = garbageViews.size() - 1; i >= 0; i--) {
					IconImageView_MMO2 iconView = garbageViews.remove(i);
					iconView.setSelect(false);
					int id = iconView.getId();
					AbsoluteLayout.LayoutParams lp;
					lp = (AbsoluteLayout.LayoutParams) iconView.getLayoutParams();
					lp.x = viewPosition[id][0];
					lp.y = viewPosition[id][1];
					iconView.setLayoutParams(lp);
					iconView.invalidate();
				}
				MainView.alertLayer(Common.getText(R.string.TIPS),
						Common.getText(R.string.FULL_BAG), false);
				return;
			}
			for (int i = garbageViews.size() - 1; i >= 0; i--) {
				IconImageView_MMO2 iconView = garbageViews.remove(i);

				currentLayout.removeView(iconView);
				int id = iconView.getId();
				isHasView[id] = false;
				if (getView(id) > -1 && getView(id) < 50) {
					this.iconView[getView(id)] = null;
				}
				Item item = batchtobagItems.remove(i);
				getBagSlotPos(id);
				c = Control.create_STORE(
						(byte) 2, PlayerBag.currentStoreID,
						item.slotPos, item.quantity,
						((Player) World.myPlayer).id);
				Control.eventResult.addElement(c);
				World.controlUpdate(false, (byte) 5);
				MainView.setLoadingConnState(15);
			}

		} else if (action == 2) {
			for (int i = garbageViews.size() - 1; i >= 0; i--) {
				IconImageView_MMO2 iconView = garbageViews.remove(i);
				iconView.setSelect(false);
				int id = iconView.getId();
				AbsoluteLayout.LayoutParams lp;
				lp = (AbsoluteLayout.LayoutParams) iconView.getLayoutParams();
				lp.x = viewPosition[id][0];
				lp.y = viewPosition[id][1];
				iconView.setLayoutParams(lp);
				iconView.invalidate();
			}

		}
	}

}
