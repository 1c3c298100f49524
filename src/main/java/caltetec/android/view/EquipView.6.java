package caltetec.android.view;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.view.GestureDetector;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import com.alteto.quick.R;
import caltetec.android.main.Common;
import caltetec.android.main.Item;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

public class EquipView extends MMO2LayOut implements View.OnTouchListener,
		GestureDetector.OnGestureListener, LayoutListener {
	private AbsoluteLayout.LayoutParams params;
	Item selectItem;
	int layoutHeight[];
	int selePanelIndex;
	EquipViewOnClickListener equipViewOnClickListener;
	public AbsoluteLayout layout[];
	Context context;

	// Builds the action buttons and labels for the selected equipment item and adds them to the current panel.
	public void initMenu1(String itemKind) {
		int totalHeight;
		
		int iTemp = 38 * ViewDraw.SCREEN_WIDTH / 320;
		totalHeight = layoutHeight[selePanelIndex] - 60 * ViewDraw.SCREEN_WIDTH / 320;
		
		int startItemXPosition;
		int addXPosition;
		startItemXPosition = ViewDraw.SCREEN_WIDTH - 90 * ViewDraw.SCREEN_WIDTH / 320;
		addXPosition = 45 * ViewDraw.SCREEN_WIDTH / 320;
		if (!selectItem.isStackable() && !selectItem.isIdentified()
				&& !selectItem.isEquip()) {
			Button unidBtn = new Button(context);
			unidBtn.setBackgroundResource(R.drawable.icon_show2);
			unidBtn.setId(20013);
			unidBtn.setOnClickListener(equipViewOnClickListener);
			unidBtn.setTextSize(0, Common.TEXT_SIZE_14);
			params = new AbsoluteLayout.LayoutParams(40 * ViewDraw.SCREEN_WIDTH / 320, 
					38 * ViewDraw.SCREEN_WIDTH / 320,
					startItemXPosition + addXPosition,
					totalHeight - 35 * ViewDraw.SCREEN_WIDTH / 320);
			layout[selePanelIndex].addView(unidBtn, params);
			BorderTextView tv1 = new BorderTextView(context, 3, 0,
					0xffffff);
			tv1.setText(Common.getText(R.string.IDENTIFY) + "");
			tv1.setTextSize(Common.PAINT_TEXT_SIZE_10);
			params = new AbsoluteLayout.LayoutParams(-2, -2,
					2 * ViewDraw.SCREEN_WIDTH / 320 + startItemXPosition + addXPosition + 2 * 2 * ViewDraw.SCREEN_WIDTH / 320,
					totalHeight - 35 * ViewDraw.SCREEN_WIDTH / 320 + iTemp
							- 10 * ViewDraw.SCREEN_WIDTH / 320);
			layout[selePanelIndex].addView(tv1, params);
		}
		if (selectItem.isAttachable()) {
			Button attachBtn = new Button(context);
			StateListDrawable drawable = new StateListDrawable();
			drawable.addState(View.PRESSED_ENABLED_STATE_SET, getResources()
					.getDrawable(R.drawable.icon_mosaic2));
			drawable.addState(View.ENABLED_STATE_SET, getResources()
					.getDrawable(R.drawable.icon_mosaic));
			attachBtn.setBackgroundDrawable(drawable);
			attachBtn.setId(20005);
			attachBtn.setOnClickListener(equipViewOnClickListener);
			params = new AbsoluteLayout.LayoutParams(40 * ViewDraw.SCREEN_WIDTH / 320, 38 * ViewDraw.SCREEN_WIDTH / 320,
					startItemXPosition, totalHeight - 70 * ViewDraw.SCREEN_WIDTH / 320);
			layout[selePanelIndex].addView(attachBtn, params);
			BorderTextView tv1 = new BorderTextView(context, 3, 0,
					0xffffff);
			tv1.setText(Common.getText(R.string.ATTACH) + "");
			tv1.setTextSize(Common.PAINT_TEXT_SIZE_10);
			tv1.setOnClickListener(equipViewOnClickListener);
			params = new AbsoluteLayout.LayoutParams(-2, -2,
					startItemXPosition + 9 * ViewDraw.SCREEN_WIDTH / 320, totalHeight - 70 * ViewDraw.SCREEN_WIDTH / 320
							+ iTemp - 10 * ViewDraw.SCREEN_WIDTH / 320);
			layout[selePanelIndex].addView(tv1, params);
		}
		if (selectItem.isBindable() && !selectItem.isBinded()) {
			Button bindBtn = new Button(context);
			StateListDrawable drawable = new StateListDrawable();
			drawable.addState(View.PRESSED_ENABLED_STATE_SET, getResources()
					.getDrawable(R.drawable.icon_binding2));
			drawable.addState(View.ENABLED_STATE_SET, getResources()
					.getDrawable(R.drawable.icon_binding));
			bindBtn.setBackgroundDrawable(drawable);
			bindBtn.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					onClick4BindBtn(v);
				}});
			params = new AbsoluteLayout.LayoutParams(40 * ViewDraw.SCREEN_WIDTH / 320, 38 * ViewDraw.SCREEN_WIDTH / 320,
					startItemXPosition + addXPosition,
					totalHeight - 35 * ViewDraw.SCREEN_WIDTH / 320);
			layout[selePanelIndex].addView(bindBtn, params);
			BorderTextView tv1 = new BorderTextView(context, 3, 0,
					0xffffff);
			tv1.setText(Common.getText(R.string.BIND) + "");
			tv1.setTextSize(Common.PAINT_TEXT_SIZE_10);
			params = new AbsoluteLayout.LayoutParams(-2, -2,
					startItemXPosition + addXPosition + 9 * ViewDraw.SCREEN_WIDTH / 320,
					totalHeight - 35 * ViewDraw.SCREEN_WIDTH / 320 + iTemp
							- 10 * ViewDraw.SCREEN_WIDTH / 320);
			layout[selePanelIndex].addView(tv1, params);
		}
		Button unequipBtn = new Button(context);
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(View.PRESSED_ENABLED_STATE_SET, getResources()
				.getDrawable(R.drawable.icon_remove2));
		drawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(
				R.drawable.icon_remove));
		unequipBtn.setBackgroundDrawable(drawable);
		unequipBtn.setId(20014);
		unequipBtn.setOnClickListener(equipViewOnClickListener);
		params = new AbsoluteLayout.LayoutParams(40 * ViewDraw.SCREEN_WIDTH / 320, 38 * ViewDraw.SCREEN_WIDTH / 320,
				startItemXPosition,
				totalHeight - 35 * ViewDraw.SCREEN_WIDTH / 320);
		layout[selePanelIndex].addView(unequipBtn, params);
		BorderTextView tv2 = new BorderTextView(context, 3, 0,
				0xffffff);
		tv2.setText(Common.getText(R.string.UNEQUIP) + "");
		tv2.setTextSize(Common.PAINT_TEXT_SIZE_10);
		params = new AbsoluteLayout.LayoutParams(-2, -2,
				startItemXPosition + 10 * ViewDraw.SCREEN_WIDTH / 320,
				totalHeight + iTemp - 45 * ViewDraw.SCREEN_WIDTH / 320);
		layout[selePanelIndex].addView(tv2, params);
		if (selectItem.isEquipItem() && !(selectItem.isTimeItem())
				&& selectItem.isCanInjectItem()) {
			Button psiBtn = new Button(context);
			StateListDrawable drawSI = new StateListDrawable();
			drawSI.addState(View.PRESSED_ENABLED_STATE_SET, getResources()
					.getDrawable(R.drawable.icon_younengchongneng2));
			drawSI.addState(View.ENABLED_STATE_SET, getResources().getDrawable(
					R.drawable.icon_younengchongneng));
			psiBtn.setBackgroundDrawable(drawSI);
			psiBtn.setId(20016);
			psiBtn.setOnClickListener(equipViewOnClickListener);
			psiBtn.setPadding(0, 0, 0, 0);
			params = new AbsoluteLayout.LayoutParams(31 * ViewDraw.SCREEN_WIDTH / 320, 41 * ViewDraw.SCREEN_WIDTH / 320,
					startItemXPosition + addXPosition,
					totalHeight - 70 * ViewDraw.SCREEN_WIDTH / 320);
			layout[selePanelIndex].addView(psiBtn, params);
			BorderTextView tv_psi = new BorderTextView(context, 3, 0,
					0xffffff);
			tv_psi.setText(Common.getText(R.string.GO_PSI) + "");
			tv_psi.setTextSize(Common.PAINT_TEXT_SIZE_10);
			params = new AbsoluteLayout.LayoutParams(-2, -2,
					startItemXPosition + addXPosition + 2 * ViewDraw.SCREEN_WIDTH / 320,
					totalHeight - 70 * ViewDraw.SCREEN_WIDTH / 320 + iTemp
							- 10 * ViewDraw.SCREEN_WIDTH / 320);
			layout[selePanelIndex].addView(tv_psi, params);
		}
		initItemInfoView(itemKind, ViewDraw.SCREEN_WIDTH, totalHeight);
		if (World.isTutorialDoing()) {
			ImageView tutoImg = new ImageView(context);
			tutoImg.setId(22222);
			tutoImg.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					if (World.isTutorialDoing()) {
						World.closeGuildDialogLayer();
					}
				}});
			params = new AbsoluteLayout.LayoutParams(200 * ViewDraw.SCREEN_WIDTH / 320, 20 * ViewDraw.SCREEN_WIDTH / 320,
					10 * ViewDraw.SCREEN_WIDTH / 320,
					85 * ViewDraw.SCREEN_WIDTH / 320);
			layout[selePanelIndex].addView(tutoImg, params);
		}
	}
}
