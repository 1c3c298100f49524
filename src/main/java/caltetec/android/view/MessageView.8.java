package caltetec.android.view;

import static caltetec.android.main.Common.PAINT_TEXT_SIZE_14;
import static caltetec.android.main.Common.TEXT_SIZE_14;
import static caltetec.android.main.Common.returnColorString;
import static caltetec.android.main.Common.returnItemIamgeID;
import static caltetec.android.main.ViewDraw.SCREEN_WIDTH;
import static caltetec.android.main.ViewDraw.getTextHeight;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.alteto.quick.R;
import java.util.Vector;
import caltetec.android.main.Common;
import caltetec.android.main.Event;
import caltetec.android.main.Item;
import caltetec.android.main.Mission;
import caltetec.android.main.World;

public class MessageView extends MMO2LayOut{
	public static boolean isneedshowtips = false;

	public void initMissionInformation(final Context context, final LinearLayout l1,final short button_type,final Mission m_defind_mission_demo,Vector<Item> awardNotSelected,String missionDesc) {
		Paint p = null;
		int linecount  = 0;
		isneedshowtips = false;
		
		String html ="";
		
		switch (button_type) 
		{
		case 291: 
			///任務信息
			if (m_defind_mission_demo.desc != null && !m_defind_mission_demo.desc.equals(""))
				html = m_defind_mission_demo.desc;
			else
				html = m_defind_mission_demo.dialogStartNotFinish;
			break;
			
		case 292: 
		case 293: 
		case 294: 
			{
				if (awardNotSelected.size() > 2){
					linecount += 2;	
				}else{
					linecount += 1;		
				}
			
				Button_MMO2 btn_title_10 = new Button_MMO2(context);
				p = new Paint();
				p.setTextSize(Common.PAINT_TEXT_SIZE_16);
				String str = Common.getText(R.string.MISSION_REWARD);
				int height = getTextHeight(str, p);
				
				btn_title_10.addViewText(SCREEN_WIDTH * 18 / 320,(SCREEN_WIDTH * 30 / 320 + height) / 2 - SCREEN_WIDTH * 2 / 320," " + Html.fromHtml(str), 1,2,0,0xffff00,SCREEN_WIDTH * 16 / 320,true);
				btn_title_10.setBackgroundResource(R.drawable.bg_19);
				LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(SCREEN_WIDTH * 276 / 320,SCREEN_WIDTH * 30 / 320);   
				p1.setMargins(SCREEN_WIDTH * 2 / 320, SCREEN_WIDTH * 5 / 320, SCREEN_WIDTH * 0 / 320, 0); 
				l1.addView(btn_title_10,p1);
				for (int ii = 0; ii < awardNotSelected.size(); ii++) {
					Item item = awardNotSelected.get(ii);
					if (item != null) {
						initItemUi(context, l1, item, item.name, item.quantity, (byte) ii);
					}
				}
			html = missionDesc;
			break;
			}
			
		case 9: 
			{
			///任務信息
			p = new Paint();
			Button_MMO2 btn_title_13 = new Button_MMO2(context);
			p.setTextSize(Common.PAINT_TEXT_SIZE_16);
			String str = Common.getText(R.string.MISSION_INFO_1);
			int height = getTextHeight(str, p);
			
			btn_title_13.addViewText(SCREEN_WIDTH * 18 / 320,(SCREEN_WIDTH * 30 / 320 + height) / 2 - SCREEN_WIDTH * 2 / 320," " + Html.fromHtml(str), 1,2,0,0xffff00,SCREEN_WIDTH * 16 / 320,true);
			btn_title_13.setBackgroundResource(R.drawable.bg_19);
			LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(SCREEN_WIDTH * 276 / 320,SCREEN_WIDTH * 30 / 320);   
			p1.setMargins(SCREEN_WIDTH * 2 / 320, SCREEN_WIDTH * 5 / 320, SCREEN_WIDTH * 0 / 320, 0); 
			l1.addView(btn_title_13,p1);
			html = "";
		
			
			TextView tv3 = new TextView(context);
			tv3.setText(Html.fromHtml(returnColorString("")));
			tv3.setTextColor(Color.WHITE);
			tv3.setTextSize(PAINT_TEXT_SIZE_14);
			l1.addView(tv3);
			
			break;
			}
			default:
			break;
		}
		
		if (m_defind_mission_demo == null) {
			return;
		}
		Common.log3("mission_t","mission:"+m_defind_mission_demo.toString());
		
		///指引
		if (m_defind_mission_demo.hasTarget()) {
			String str = Common.getText(R.string.TARGET);
			
			Button_MMO2 btn_title_11 = new Button_MMO2(context);
			p = new Paint();
			p.setTextSize(Common.PAINT_TEXT_SIZE_16);
			int height = getTextHeight(str, p);
			
			btn_title_11.addViewText(SCREEN_WIDTH * 28 / 320,(SCREEN_WIDTH * 30 / 320 + height) / 2 - SCREEN_WIDTH * 2 / 320," " + Html.fromHtml(str), 1,2,0,0xffff00,SCREEN_WIDTH * 16 / 320,true);
			btn_title_11.setBackgroundResource(R.drawable.bg_19);
			LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(SCREEN_WIDTH * 276 / 320,SCREEN_WIDTH * 30 / 320);   
			p1.setMargins(SCREEN_WIDTH * 2 / 320, SCREEN_WIDTH * 5 / 320, SCREEN_WIDTH * 0 / 320, 0); 
			l1.addView(btn_title_11,p1);
			
			StringBuilder sb = new StringBuilder();
			if (m_defind_mission_demo.targetID1 > 0) {
				sb.append(Mission.getTargetDesc(
						m_defind_mission_demo.targetID1,
						m_defind_mission_demo.targetName1,
						m_defind_mission_demo.targetNow1,
						m_defind_mission_demo.targetCount1,
						World.myPlayer));
			}
			if (m_defind_mission_demo.targetID2 > 0) {
				sb.append(Mission.getTargetDesc(
						m_defind_mission_demo.targetID2,
						m_defind_mission_demo.targetName2,
						m_defind_mission_demo.targetNow2,
						m_defind_mission_demo.targetCount2,
						World.myPlayer));
			}
			if (m_defind_mission_demo.targetID3 > 0) {
				sb.append(Mission.getTargetDesc(
						m_defind_mission_demo.targetID3,
						m_defind_mission_demo.targetName3,
						m_defind_mission_demo.targetNow3,
						m_defind_mission_demo.targetCount3,
						World.myPlayer));
			}
			TextView tv1 = new TextView(context);
			tv1.setText(Html.fromHtml(returnColorString(sb.toString())));
			tv1.setTextSize(0, TEXT_SIZE_14);
			tv1.setTextColor(Color.WHITE);
			LinearLayout.LayoutParams la = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			la.setMargins(SCREEN_WIDTH * 8 / 320, 0, 0, 0);
			l1.addView(tv1, la);
			linecount++;
		}
		
		// 獎勵
		int[][] rewardItemList = Event.getRewardItemList(m_defind_mission_demo);
		int rewardlength = 0;
		if (rewardItemList != null) {
			rewardlength = rewardItemList.length;
		}
		
		int itemAwardCount = (awardNotSelected != null && !awardNotSelected.isEmpty() ? awardNotSelected.size() : 0);
		
		
		boolean showGetItem = false;
		boolean showSelectItem = false;
		if (awardNotSelected != null) {
			for (int i = 0; i < rewardItemList.length; i++) {
				int rewardID = rewardItemList[i][0];
				int awardCount = rewardItemList[i][1];

				String awardName = Mission.getRewardName(m_defind_mission_demo,rewardID);
				if (awardName == null) {
					continue;
				}
				Item awardItem = awardNotSelected.elementAt(i);
				if (awardItem != null) {
					if (awardCount > 0 ) {
						showGetItem = true;
					}
					else {
						showSelectItem = true;
					}
				}
			}
		}
		
		if (m_defind_mission_demo.rewardExp > 0 || m_defind_mission_demo.rewardMoney2 > 0 || m_defind_mission_demo.rewardMoney3 > 0 || showGetItem) {
			Button_MMO2 btn_title_10 = new Button_MMO2(context);
			p = new Paint();
			p.setTextSize(Common.PAINT_TEXT_SIZE_16);
			String str1 = Common.getText(R.string.FAST_AWARD);
			int height123 = getTextHeight(str1, p);
			
			btn_title_10.addViewText(SCREEN_WIDTH * 18 / 320,(SCREEN_WIDTH * 30 / 320 + height123) / 2 - SCREEN_WIDTH * 2 / 320," " + Html.fromHtml(str1), 1,2,0,0xffff00,SCREEN_WIDTH * 16 / 320,true);
			btn_title_10.setBackgroundResource(R.drawable.bg_19);
			LinearLayout.LayoutParams p12 = new LinearLayout.LayoutParams(SCREEN_WIDTH * 276 / 320,SCREEN_WIDTH * 30 / 320);   
			p12.setMargins(SCREEN_WIDTH * 2 / 320, SCREEN_WIDTH * 5 / 320, SCREEN_WIDTH * 0 / 320, 0); 
			l1.addView(btn_title_10,p12);
			
			if (m_defind_mission_demo.rewardExp > 0) {
				
				String expStr = Common.getText(R.string.ATTRIBUTE_741);
				str1 = "+" + m_defind_mission_demo.rewardExp;


				String sourceString = "[pic]"+str1;
			  
				// 獲取要顯示的Drawable
				Drawable drawable= getResources().getDrawable(R.drawable.icon_exp);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
				SpannableString spannable = new SpannableString(sourceString);
				ForegroundColorSpan span = new ForegroundColorSpan(Color.WHITE);
			
				int start = sourceString.indexOf(str1);
				int end = start + str1.length();
				spannable.setSpan(span, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				
				ImageSpan imageSpan = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE); 
				start = sourceString.indexOf("[pic]");
				end = start + 5;
				spannable.setSpan(imageSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				
				TextView tv0 = new TextView(context);
				tv0.setText(spannable);
			    tv0.setTextColor(Color.BLACK);
				tv0.setTextSize(0, TEXT_SIZE_14);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(SCREEN_WIDTH * 8 / 320, 0, 0, 0);
				l1.addView(tv0, params);
			}
			if (m_defind_mission_demo.rewardMoney2 > 0) {
				
				String str2 = Common.getText(R.string.MONEY2);
				str1 = "+" + (int) m_defind_mission_demo.rewardMoney2;
				
				String sourceString = "[pic]"+str1;
				  
				// 獲取要顯示的Drawable
				Drawable drawable= getResources().getDrawable(R.drawable.icon_money_silver);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
				SpannableString spannable = new SpannableString(sourceString);
				ForegroundColorSpan span = new ForegroundColorSpan(Color.WHITE);
			
				int start = sourceString.indexOf(str1);
				int end = start + str1.length();
				spannable.setSpan(span, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				
				ImageSpan imageSpan = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE); 
				start = sourceString.indexOf("[pic]");
				end = start + 5;
				spannable.setSpan(imageSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				
				TextView tv1 = new TextView(context);
				tv1.setText(spannable);
			    tv1.setTextColor(Color.BLACK);
				tv1.setTextSize(0, TEXT_SIZE_14);
				LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params1.setMargins(SCREEN_WIDTH * 8 / 320, 0, 0, 0);
				l1.addView(tv1, params1);
			}
			if (m_defind_mission_demo.rewardMoney3 > 0) {
				
				String str3 = Common.getText(R.string.MONEY3);
				str1 = "+" + (int) m_defind_mission_demo.rewardMoney3;

				String sourceString = "[pic]"+str1;
				  
				// 獲取要顯示的Drawable
				Drawable drawable= getResources().getDrawable(R.drawable.icon_money_copper);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
				SpannableString spannable = new SpannableString(sourceString);
				ForegroundColorSpan span = new ForegroundColorSpan(Color.WHITE);
			
				int start = sourceString.indexOf(str1);
				int end = start + str1.length();
				spannable.setSpan(span, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				
				ImageSpan imageSpan = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE); 
				start = sourceString.indexOf("[pic]");
				end = start + 5;
				spannable.setSpan(imageSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				
				TextView tv2 = new TextView(context);
				tv2.setText(spannable);
			    tv2.setTextColor(Color.BLACK);
				tv2.setTextSize(0, TEXT_SIZE_14);
				LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params2.setMargins(SCREEN_WIDTH * 8 / 320, 0, 0, 0);
				l1.addView(tv2, params2);
			}
			
			
			if (showGetItem) {
				for (int i = 0; i < rewardItemList.length; i++) {
					int rewardID = rewardItemList[i][0];
					int awardCount = rewardItemList[i][1];

					String awardName = Mission.getRewardName(m_defind_mission_demo,rewardID);
					if (awardCount < 0 || awardName == null) {
						continue;
					}
					Item awardItem = awardNotSelected.elementAt(i);
					if (awardItem != null) {
						initItemUi(context,l1,awardItem, awardName,awardCount, (byte) i);
					}
				}
			}
		
			linecount += 1;
		}
		
		
	
		// 可選獎勵
		if (showSelectItem) {
			Button_MMO2 btn_title_10 = new Button_MMO2(context);
			p = new Paint();
			p.setTextSize(Common.PAINT_TEXT_SIZE_16);
			String str1 = Common.getText(R.string.AWARD_SELECT);
			int height123 = getTextHeight(str1, p);
			
			btn_title_10.addViewText(SCREEN_WIDTH * 18 / 320,(SCREEN_WIDTH * 30 / 320 + height123) / 2 - SCREEN_WIDTH * 2 / 320," " + Html.fromHtml(str1), 1,2,0,0xffff00,SCREEN_WIDTH * 16 / 320,true);
			btn_title_10.setBackgroundResource(R.drawable.bg_19);
			LinearLayout.LayoutParams p12 = new LinearLayout.LayoutParams(SCREEN_WIDTH * 276 / 320,SCREEN_WIDTH * 30 / 320);   
			p12.setMargins(SCREEN_WIDTH * 2 / 320, SCREEN_WIDTH * 5 / 320, SCREEN_WIDTH * 0 / 320, 0); 
			l1.addView(btn_title_10,p12);
			
			
			int selectItemAwardCount = 0;
			for (int i = 0; i < rewardItemList.length; i++) {
				int rewardID = rewardItemList[i][0];
				int awardCount = rewardItemList[i][1];

				String awardName = Mission.getRewardName(m_defind_mission_demo,rewardID);
				if (awardCount > 0 || awardName == null) {
					continue;
				}
				Item awardItem = awardNotSelected.elementAt(i);
				if (awardItem != null) {
					if (selectItemAwardCount > 0 ) {
						TextView btn_xuanxiangfuwu1 = new TextView(context);
						String str456 = Common.getText(R.string.OR);
						btn_xuanxiangfuwu1.setText(Html.fromHtml(Common.htmlColorString(str456,-1)));
						btn_xuanxiangfuwu1.setTextSize(0, Common.TEXT_SIZE_14);
						btn_xuanxiangfuwu1.setTextColor(Color.WHITE);	
						btn_xuanxiangfuwu1.getPaint();
						btn_xuanxiangfuwu1.getPaint().setFakeBoldText(true);
						LinearLayout.LayoutParams parama111 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT); 
						parama111.setMargins(SCREEN_WIDTH * 8 / 320, 0, 0, 0); 
						l1.addView(btn_xuanxiangfuwu1, parama111);
					}
					initItemUi(context,l1,awardItem, awardName,-awardCount, (byte) i);
					selectItemAwardCount ++;
					linecount += 1;
				}
			}
		}
		
		if (html != null && !"".equals(html)) {
			Button_MMO2 btn_title_11 = new Button_MMO2(context);
			p = new Paint();
			p.setTextSize(Common.PAINT_TEXT_SIZE_16);
			String str = Common.getText(R.string.MISSION_INFO_1);
			int height = getTextHeight(str, p);
			
			btn_title_11.addViewText(SCREEN_WIDTH * 18 / 320,(SCREEN_WIDTH * 30 / 320 + height) / 2 - SCREEN_WIDTH * 2 / 320," " + Html.fromHtml(str), 1,2,0,0xffff00,SCREEN_WIDTH * 16 / 320,true);
			btn_title_11.setBackgroundResource(R.drawable.bg_19);
			LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(SCREEN_WIDTH * 276 / 320,SCREEN_WIDTH * 30 / 320);   
			p1.setMargins(SCREEN_WIDTH * 2 / 320, SCREEN_WIDTH * 5 / 320, SCREEN_WIDTH * 0 / 320, 0); 
			l1.addView(btn_title_11,p1);
			
			String descHtml = returnColorString(html);
			TextView tv3 = new TextView(context);
			tv3.setTextColor(Color.WHITE);																	 
			tv3.setText(Html.fromHtml(descHtml));
			tv3.setTextSize(PAINT_TEXT_SIZE_14);
			l1.addView(tv3);
			
			if (html.length() > 90) {
				linecount += 2;
			}else{
				linecount += 1;
			}
		}
		
		if (m_defind_mission_demo.missionNPCName!= null&&!m_defind_mission_demo.missionNPCName.equals("")) {
			String targetStr = returnColorString(html);
			Button_MMO2 btn_title_14 = new Button_MMO2(context);
			p = new Paint();
			p.setTextSize(Common.PAINT_TEXT_SIZE_16);
			String str = Common.getText(R.string.REQUEST_INFORMATION);
			int height = getTextHeight(str, p);
			
			btn_title_14.addViewText(SCREEN_WIDTH * 18 / 320,(SCREEN_WIDTH * 30 / 320 + height) / 2 - SCREEN_WIDTH * 2 / 320," " + Html.fromHtml(str), 1,2,0,0xffff00,SCREEN_WIDTH * 16 / 320,true);
			btn_title_14.setBackgroundResource(R.drawable.bg_19);
			LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(SCREEN_WIDTH * 276 / 320,SCREEN_WIDTH * 30 / 320);   
			p1.setMargins(SCREEN_WIDTH * 2 / 320, SCREEN_WIDTH * 5 / 320, SCREEN_WIDTH * 0 / 320, 0); 
			l1.addView(btn_title_14,p1);
			
			targetStr = m_defind_mission_demo.missionNPCName+" " +m_defind_mission_demo.missionMapName+ "(" + (int) m_defind_mission_demo.missionMapGx + "," + (int) m_defind_mission_demo.missionMapGy + ")" ;
			TextView tv0 = new TextView(context);
			tv0.setTextColor(Color.WHITE);																	 
			tv0.setText(Html.fromHtml(targetStr));
			tv0.setTextSize(PAINT_TEXT_SIZE_14);
			l1.addView(tv0);
			
			linecount += 1;
		}

		if (linecount > 2) {
			isneedshowtips = true;
		}
	}
	
	
	MessageViewOnClickListener messageViewOnClickListener;
	private void initItemUi(Context context, LinearLayout l1, Item item, String awardName, int awardCount, byte i) {
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(SCREEN_WIDTH * 8 / 320, 0, 0, 0);
		l1.addView(linearLayout, params);
		IconImageView_MMO2 iconImageView = new IconImageView_MMO2(
				context, awardCount, false, false);
		iconImageView
				.setBackgroundResource(returnItemIamgeID(
						(short) 267,
						i));
		iconImageView.setTag(item);
		iconImageView.setOnClickListener(messageViewOnClickListener);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		param.setMargins(SCREEN_WIDTH * 10 / 320, SCREEN_WIDTH * 15 / 320, 0, 0);
		linearLayout.addView(iconImageView, param);
		
		TextView tv2 = new TextView(context);
		if (awardCount != 0) {
			tv2.setText(awardName + "x" + awardCount);
		} else {
			tv2.setText(awardName);
		}
		tv2.setTextColor(Color.WHITE);
		tv2.setTextSize(0, TEXT_SIZE_14);
		tv2.getPaint();
		tv2.setGravity(Gravity.BOTTOM);
		tv2.setTag(item);
		tv2.setOnClickListener(messageViewOnClickListener);
		LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		param2.setMargins(SCREEN_WIDTH * 10 / 320, SCREEN_WIDTH * 15/ 320, 0, 0);
		linearLayout.addView(tv2, param2);
		
	}

	public MessageView(Context context, short viewType, String Title, int x,
			int y, int topheight, int topHeight, int left, boolean floating, View baseView,
			PointerData pointerData,  int SetbuttonType, int titleRightAlign, int titleAlign, int titleWidth, boolean multiple, boolean needshow) {
		this(context, viewType, Title, x, y, topheight, topHeight, left, floating, baseView, pointerData, SetbuttonType, titleRightAlign, titleAlign, titleWidth, multiple,false,false, needshow);
	}

	private AbsoluteLayout.LayoutParams params = null;
	Item item;

}
