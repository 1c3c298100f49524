/*
 * Builds an item-detail popup by adding views straight into the ViewGroup passed to the first
 * getInstance call: a translucent backdrop, an info panel and a close button, all sized as
 * fractions of SCREEN_WIDTH/320. For equipment and pet items it renders a preview sprite into a
 * bitmap, stores it in itemMap under the item id, and shows it beside the icon and the scrolling
 * name. Other items get only the icon and the name. A separator and a scrollable, HTML-formatted
 * description come last. The fields keep the most recently created views, which lets the close
 * button remove those same views.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alteto.quick.MainActivity;
import com.lantenor.empire.utility.RClassReader;

import java.util.HashMap;

import caltetec.android.aniObject.GameSprite;
import caltetec.android.main.Common;
import caltetec.android.main.Item;
import caltetec.android.main.MainView;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

public class PublicView extends View {
	/**
	 * Single shared instance; the context and ViewGroup of the first getInstance call stay in use
	 * for every later popup.
	 */
	private static PublicView puView;
	private Context context;
	Bitmap playerMap=null;
	public HashMap<Integer, Bitmap> itemMap;
	GameSprite previewSprite=null;
	ImageView itembackground=null;
	LinearLayout linearLayoutItemInfo=null;
	ImageView cancelbtn=null;
	AbsoluteLayout.LayoutParams params=null;
	ViewGroup viewGroup=null;
	private PublicView(Context context,ViewGroup viewGroup) {
		super(context);
		this.context = context;
		this.viewGroup=viewGroup;
	}
	/**
	 * 单例模式    @param context  上下文
	 */
	public static PublicView getInstance(Context context,ViewGroup viewGroup) {
		// Arguments to later calls are ignored once the instance exists.
		if(puView == null)
		{
			puView = new PublicView(context,viewGroup);
		}
		return puView;
	 }
	/*
	 * 显示物品界面
	 */
	public void onClick4ShowItemInfoView(View v,final Item item){
		// Used only to offset the close button vertically; with SCREEN_WIDTH 640 it is 88.
		final int CANCEL_SIZE= ViewDraw.SCREEN_WIDTH * 44 / 320;
		// The map is replaced on every call, so it holds at most the one preview bitmap built
		// below.
		itemMap=new HashMap();
		if (item==null) {
			return;
		}
		itembackground=new ImageView(context);
		itembackground.setImageResource(androidx.core.R.dimen.notification_right_side_padding_top);
		itembackground.setAlpha(160);
		params= new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH* 380 / 320,ViewDraw.SCREEN_WIDTH* 570 / 320,
				0, ViewDraw.SCREEN_WIDTH* 0 / 320);
		// An empty listener makes the backdrop clickable, so it consumes taps and stops them
		// reaching views underneath while the popup is open.
		itembackground.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			}
		});
		viewGroup.addView(itembackground,params);			
		
		// 物品信息栏主界面
		linearLayoutItemInfo=new LinearLayout(MainView.mainContext);
		linearLayoutItemInfo.setOrientation(LinearLayout.VERTICAL);
		final int BACKGROUND_SIZE=ViewDraw.SCREEN_WIDTH * 274 / 320;
		linearLayoutItemInfo.setBackgroundResource(RClassReader.drawable.ipad_bg_38);
		// The panel is anchored near the right edge; with SCREEN_WIDTH 640 the width is 538, the
		// height is 548, x = 640 - 548 - 20 = 72 and y = 156 + 40 = 196.
		params= new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH*269/320,BACKGROUND_SIZE,
				ViewDraw.SCREEN_WIDTH-ViewDraw.SCREEN_WIDTH*274/320-20, ViewDraw.SCREEN_WIDTH*78/320+40);
		// Same purpose as the backdrop listener: taps on the panel are consumed instead of falling
		// through.
		linearLayoutItemInfo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			}
		});
		viewGroup.addView(linearLayoutItemInfo,params);
		
		cancelbtn=new ImageView(context);
		StateListDrawable dd=new  StateListDrawable();  
		// StateListDrawable uses the first state set that matches, so the pressed entry must be
		// added before the enabled-only entry, which would otherwise match pressed presses too.
		int[] st1={android.R.attr.state_pressed,android.R.attr.state_enabled};// 位置0为按下
		dd.addState(st1, viewGroup.getResources().getDrawable(RClassReader.drawable.icon_bg_30_2));  
		int[] st2={android.R.attr.state_enabled};// 位置1为离开
		dd.addState(st2, viewGroup.getResources().getDrawable(RClassReader.drawable.icon_bg_30_1));  
		cancelbtn.setBackgroundDrawable(dd);
		cancelbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Removing the panel also removes everything nested in it, so these three calls
				// tear down the whole popup.
				viewGroup.removeView(linearLayoutItemInfo);
				viewGroup.removeView(itembackground);
				viewGroup.removeView(cancelbtn);
			}
		});
		// With SCREEN_WIDTH 640 the button is 56 square at x = 640 - 76 - 20 = 544, y = 88 + 74 +
		// 40 = 202, over the panel's top-right area.
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH*28/320,ViewDraw.SCREEN_WIDTH*28/320,
				ViewDraw.SCREEN_WIDTH-ViewDraw.SCREEN_WIDTH*38/320-20,
				CANCEL_SIZE+ ViewDraw.SCREEN_WIDTH*37/320+40);
		viewGroup.addView(cancelbtn, params);
		if (item.isEquipItem()) {
			// The previous preview sprite is passed in and replaced by the returned one, which
			// reflects the player with this item.
			previewSprite=World.refreshReviewSprite(World.myPlayer, previewSprite, item);
			this.playerMap=ViewDraw.createSpriteBitmap_with_width_height(previewSprite, ViewDraw.SCREEN_WIDTH * 125 / 320, ViewDraw.SCREEN_WIDTH * 168 / 320);
			this.itemMap.put(item.id, this.playerMap);
		}else if(item.isPetItem())
		{
			// The low byte and the next byte of item.icon are passed as the two byte arguments.
			previewSprite=GameSprite.createPetSpriteByID((byte)(item.icon&0xff), (byte)((item.icon>>8)&0xff), false);
			this.playerMap=ViewDraw.createSpriteBitmap_with_width_height(previewSprite, ViewDraw.SCREEN_WIDTH * 125 / 320, ViewDraw.SCREEN_WIDTH * 168 / 320);
			this.itemMap.put(item.id, this.playerMap);
		}
		LinearLayout itemLayout=new LinearLayout(context);
		itemLayout.setOrientation(LinearLayout.HORIZONTAL);
		// Plain items: a single horizontal row with the icon and the name, and no preview bitmap.
		if (!item.isEquipItem()&&!item.isPetItem()) {
			LinearLayout linearLayout=new LinearLayout(context);
			linearLayout.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams linearLayoutParams=new LinearLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*250/320,ViewDraw.SCREEN_WIDTH*96/320);
			linearLayoutParams.setMargins(ViewDraw.SCREEN_WIDTH*0/320, ViewDraw.SCREEN_WIDTH*0/320, 0, 0);
			itemLayout.addView(linearLayout,linearLayoutParams);	
			IconImageView_MMO2 iconImageView=new IconImageView_MMO2(context, item.quantity, false, false);
			iconImageView.setBackgroundResource(Common.returnItemIamgeID(item.bagIcon,item.grade));
			LinearLayout.LayoutParams iconImageViewParams=new LinearLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*32/320,ViewDraw.SCREEN_WIDTH*32/320);
			iconImageViewParams.setMargins(ViewDraw.SCREEN_WIDTH*20/320, ViewDraw.SCREEN_WIDTH*10/320, 0*ViewDraw.SCREEN_WIDTH/320, 0*ViewDraw.SCREEN_WIDTH/320);
			linearLayout.addView(iconImageView,iconImageViewParams);	
			String itemname=item.name;
			// The quantity is appended after an "x", e.g. a name followed by "x3" for three items.
			itemname=itemname+"x"+item.quantity;
			AutoScrollTextView textView=new AutoScrollTextView(context);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_16);
			textView.setTextColor(Color.RED);
			textView.setSingleLine();
			textView.setFocusable(true);
			textView.setText(itemname);
			textView.setSpeed(2.0f);
			textView.init(ViewDraw.SCREEN_WIDTH * 60 / 320);
			textView.startScroll();
			LinearLayout.LayoutParams textViewParams=new LinearLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*160/320,ViewDraw.SCREEN_WIDTH*35/320);
			textViewParams.setMargins(ViewDraw.SCREEN_WIDTH*10/320, ViewDraw.SCREEN_WIDTH*12/320, 0*ViewDraw.SCREEN_WIDTH/320, 0*ViewDraw.SCREEN_WIDTH/320);
			linearLayout.addView(textView,textViewParams);
			
			LinearLayout.LayoutParams itemLayoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, ViewDraw.SCREEN_WIDTH*50/320);
			itemLayoutParams.setMargins(ViewDraw.SCREEN_WIDTH*20/320, ViewDraw.SCREEN_WIDTH*15/320, ViewDraw.SCREEN_WIDTH*20/320, 0*ViewDraw.SCREEN_WIDTH/320);
			linearLayoutItemInfo.addView(itemLayout,itemLayoutParams);
			
		}else if(!this.itemMap.isEmpty()&&this.itemMap.containsKey(item.id)){
			playerMap=this.itemMap.get(item.id);
			// Skips the preview image when no bitmap was stored, but the icon and name column is
			// still built.
			if (playerMap!=null) {
				ImageView imageView=new ImageView(MainView.mainContext);
				imageView.setImageBitmap(playerMap);
				int PLAYER_WIDTH = playerMap.getWidth() * ViewDraw.SCREEN_WIDTH/320;
				int PLAYER_HEIGHT = playerMap.getHeight() * ViewDraw.SCREEN_WIDTH/320;
				LinearLayout.LayoutParams imageViewParams=new LinearLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*125/320,ViewDraw.SCREEN_WIDTH*125/320);
				// The negative left margin pulls the preview image left into the row's margin.
				imageViewParams.setMargins(ViewDraw.SCREEN_WIDTH*-20/320, ViewDraw.SCREEN_WIDTH*0/320, 0*ViewDraw.SCREEN_WIDTH/320, 0*ViewDraw.SCREEN_WIDTH/320);
				itemLayout.addView(imageView,imageViewParams);	
			}
			LinearLayout linearLayout=new LinearLayout(context);
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			linearLayout.setBackgroundResource(RClassReader.drawable.bg_31);
			LinearLayout.LayoutParams linearLayoutParams=new LinearLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*125/320,ViewDraw.SCREEN_WIDTH*96/320);
			// The negative left margin makes the icon-and-name column overlap the preview image's
			// right side.
			linearLayoutParams.setMargins(ViewDraw.SCREEN_WIDTH*-40/320, ViewDraw.SCREEN_WIDTH*0/320, 0, 0);
			itemLayout.addView(linearLayout,linearLayoutParams);
			IconImageView_MMO2 iconImageView=new IconImageView_MMO2(context, item.quantity, false, false);
			iconImageView.setBackgroundResource(Common.returnItemIamgeID(item.bagIcon,item.grade));
			LinearLayout.LayoutParams iconImageViewParams=new LinearLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*32/320,ViewDraw.SCREEN_WIDTH*32/320);
			iconImageViewParams.setMargins(ViewDraw.SCREEN_WIDTH*65/320, ViewDraw.SCREEN_WIDTH*10/320, 0*ViewDraw.SCREEN_WIDTH/320, 0*ViewDraw.SCREEN_WIDTH/320);
			linearLayout.addView(iconImageView,iconImageViewParams);
			
			AutoScrollTextView textView=new AutoScrollTextView(context);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_16);
			textView.setTextColor(Color.RED);
			textView.setSingleLine();
			textView.setFocusable(true);
			String itemname=item.name;
			itemname=itemname+"x"+item.quantity;
			textView.setText(itemname);
			textView.setSpeed(0.8f);
			textView.init(ViewDraw.SCREEN_WIDTH * 20 / 320);
			textView.startScroll();
			LinearLayout.LayoutParams textViewParams=new LinearLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*100/320,ViewDraw.SCREEN_WIDTH*35/320);
			textViewParams.setMargins(ViewDraw.SCREEN_WIDTH*40/320, ViewDraw.SCREEN_WIDTH*10/320, 0*ViewDraw.SCREEN_WIDTH/320, 0*ViewDraw.SCREEN_WIDTH/320);
			linearLayout.addView(textView,textViewParams);
			
			// This row is twice as tall as the plain-item row (100/320 against 50/320) to fit the
			// preview.
			LinearLayout.LayoutParams itemLayoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, ViewDraw.SCREEN_WIDTH*100/320);
			itemLayoutParams.setMargins(ViewDraw.SCREEN_WIDTH*20/320, ViewDraw.SCREEN_WIDTH*15/320, ViewDraw.SCREEN_WIDTH*20/320, 0*ViewDraw.SCREEN_WIDTH/320);
			linearLayoutItemInfo.addView(itemLayout,itemLayoutParams);
		}
		
		ImageView separatorImageView = new ImageView(MainActivity.mainContext);
		separatorImageView.setBackgroundResource(RClassReader.drawable.nine_separator_2);
		LinearLayout.LayoutParams separatorImageViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, ViewDraw.SCREEN_WIDTH*5/320);
		separatorImageViewParams.setMargins(ViewDraw.SCREEN_WIDTH*20/320, ViewDraw.SCREEN_WIDTH*1/320, ViewDraw.SCREEN_WIDTH*20/320, 0*ViewDraw.SCREEN_WIDTH/320);
		linearLayoutItemInfo.addView(separatorImageView, separatorImageViewParams);
		
		// A ScrollView despite its name; it fills the rest of the panel so a long description
		// scrolls inside the popup.
		ScrollView linearLayout=new ScrollView(MainActivity.mainContext);
		linearLayout.setVerticalScrollBarEnabled(false);
		linearLayout.setHorizontalScrollBarEnabled(false);
		
		LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		linearLayoutParams.setMargins(ViewDraw.SCREEN_WIDTH*20/320, 0*ViewDraw.SCREEN_WIDTH/320, ViewDraw.SCREEN_WIDTH*20/320, ViewDraw.SCREEN_WIDTH*20/320);
		linearLayoutItemInfo.addView(linearLayout,linearLayoutParams);
		
		TextView itemDesTextView=new TextView(MainActivity.mainContext);
		// The description is first run through Common.returnColorString and then parsed as HTML,
		// so any markup it produces becomes styled text.
		itemDesTextView.setText(Html.fromHtml(Common.returnColorString(item.getDesc())));
		itemDesTextView.setTextColor(Color.BLACK);
		itemDesTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		linearLayout.addView(itemDesTextView);
	}

}
