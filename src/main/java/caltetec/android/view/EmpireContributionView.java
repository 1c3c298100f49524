/*
 * Lets the player enter amounts of six resources to contribute and shows the contribution points
 * each amount is worth. init builds every widget at absolute positions scaled from a 320-unit-wide
 * design. A TextWatcher on each of the six input fields calls calcContribution, which reads the
 * fields into contIn, caps them at playerRes, converts them to points and rewrites the per-row
 * labels and the HTML summary. getContRes hands the entered amounts to the caller, and clearData
 * resets fields and labels. setPlayerRes should come before input, because the default holdings
 * are zero and cap every entry at 0.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alteto.quick.R;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.ViewDraw;

public class EmpireContributionView extends MMO2LayOut
{

	/**
	 * Input fields indexed in the same resource order as szContType in calcContribution: gold,
	 * silver, copper, wood, iron, stone.
	 */
	private EditText etCont[] = null;
	/**
	 * Per-row point results, filled by calcContribution and reset to "0" by clearData.
	 */
	private TextView tvCont[] = null;
	private TextView tvTotal = null;
	/**
	 * Upper bound for each input index; stays all zeros until setPlayerRes supplies a six-entry
	 * array.
	 */
	private int[] playerRes = new int[6];
	private int total = 0;
	/**
	 * Parsed amounts shared by getContRes and calcContribution; getContRes returns this same
	 * array, so later edits change what a caller already holds.
	 */
	private int[] contIn = new int[6];

	public EmpireContributionView(Context context, short layoutID)
	{
		super(context, layoutID);
		init(context);
	}

	/**
	 * Accepts only a six-entry array; null or any other length is ignored and the previous
	 * holdings stay. The array is stored by reference, not copied.
	 */
	public void setPlayerRes(int[] list)
	{
		if (list != null && list.length == 6)
			playerRes = list;
	}
	
	/**
	 * Re-reads the fields rather than trusting the last calculation. An empty field counts as 0,
	 * and 0 is also the fallback passed to Common.parseInt. Values were already capped by the
	 * watcher, so no clamping is repeated here.
	 */
	public int [] getContRes()
	{
		String[] strCont = new String[6];
		for (int i = 0; i < 6; i++)
			strCont[i] = etCont[i].getText().toString();
		for (int i = 0; i < 6; i++)
		{
			contIn[i] = 0;
			if (strCont[i].length() > 0)
				contIn[i] = Common.parseInt(strCont[i], 0);
		}
		return contIn;
	}
	
	/**
	 * Every coordinate is a design value times SCREEN_WIDTH / 320 with integer division, e.g. 15
	 * on a 480-pixel-wide screen gives 22.
	 */
	private void init(final Context context)
	{
		int i = 0;
		Paint paint = new Paint();

		// 背景圖
		ViewDraw.initBG(context, this);

		// 標題 與 按鈕
		paint.setTextSize(Common.PAINT_TEXT_SIZE_20);
		// The title is centred by measuring its width at size 20 and placing it at half the screen
		// width minus half that width.
		int w = ViewDraw.getTextWidth(AndroidText.TEXT_CONTRIBUTION, paint);
		BorderTextView tv = new BorderTextView(context, 4, 0, 0xFFFFFF);
		tv.setText(AndroidText.TEXT_CONTRIBUTION);
		tv.setTextSize(Common.PAINT_TEXT_SIZE_20);
		this.addView(tv, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_HALF_WIDTH - w / 2, ViewDraw.SCREEN_WIDTH * 15 / 320));
		StateListDrawable sld = new StateListDrawable();
		sld.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_8_2));
		sld.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_8_1));
		ImageView button = new ImageView(context);
		button.setImageDrawable(sld);
		button.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				Common.hideKeyboard();
				// The top-left back button reports action 2, and the confirm button reports action
				// 1.
				notifyLayoutAction(2);
			}
		});
		this.addView(button, new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 44 / 320, ViewDraw.SCREEN_WIDTH * 44 / 320, 0, ViewDraw.SCREEN_WIDTH * 2 / 320));
		//背景
		ImageView iv = new ImageView(context);
		iv.setBackgroundResource(R.drawable.bg_21_content);
		this.addView(iv, new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 117 / 320, ViewDraw.SCREEN_WIDTH * 205 / 320, ViewDraw.SCREEN_WIDTH * 37 / 320, ViewDraw.SCREEN_WIDTH * 48 / 320));
		//上背景
		iv = new ImageView(context);
		iv.setBackgroundResource(R.drawable.contentbg1);
		this.addView(iv, new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 307 / 320, ViewDraw.SCREEN_WIDTH * 5 / 320, ViewDraw.SCREEN_WIDTH * 6 / 320, ViewDraw.SCREEN_WIDTH * 255 / 320));
		//下背景
		iv = new ImageView(context);
		iv.setBackgroundResource(R.drawable.contentbg3);
		this.addView(iv, new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 307 / 320, ViewDraw.SCREEN_WIDTH * 5 / 320, ViewDraw.SCREEN_WIDTH * 6 / 320, ViewDraw.SCREEN_WIDTH * 310 / 320));
		//中背景
		iv = new ImageView(context);
		iv.setBackgroundResource(R.drawable.contentbg2);
		this.addView(iv, new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 307 / 320, ViewDraw.SCREEN_WIDTH * 50 / 320, ViewDraw.SCREEN_WIDTH * 6 / 320, ViewDraw.SCREEN_WIDTH * 260 / 320));
		//資源
		int[] marginY =
		{ 58, 91, 124, 157, 190, 223 };
		for (i = 0; i < 6; i++)
		{
			TextView tvLabel = new TextView(context);
			tvLabel.setTextColor(Color.rgb(0x39, 0x21, 0x09));
			tvLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
			AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 15 / 320, marginY[i] * ViewDraw.SCREEN_WIDTH / 320);
			tvLabel.setText(Common.getText(R.string.CONTRIBUTE));
			this.addView(tvLabel, params);
		}
		for (i = 0; i < 6; i++)
		{
			TextView tvLabel = new TextView(context);
			tvLabel.setTextColor(Color.rgb(0x39, 0x21, 0x09));
			tvLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
			tvLabel.setText(AndroidText.TEXT_GET);
			this.addView(tvLabel, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 151 / 320, marginY[i] * ViewDraw.SCREEN_WIDTH / 320));
		}
		for (i = 0; i < 6; i++)
		{
			TextView tvLabel = new TextView(context);
			tvLabel.setTextColor(Color.rgb(0x39, 0x21, 0x09));
			tvLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
			AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 247 / 320, marginY[i] * ViewDraw.SCREEN_WIDTH / 320);
			tvLabel.setText(AndroidText.TEXT_POINT_CONTRIBUTION);
			this.addView(tvLabel, params);
		}
		tvCont = new TextView[6];
		for (i = 0; i < 6; i++)
		{
			tvCont[i] = new TextView(context);
			tvCont[i].setTextColor(Color.RED);
			tvCont[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
			tvCont[i].setText("0");
			AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 64 / 320, ViewDraw.SCREEN_WIDTH * 18 / 320, ViewDraw.SCREEN_WIDTH * 175 / 320, marginY[i] * ViewDraw.SCREEN_WIDTH / 320);
			this.addView(tvCont[i], params);
		}
		tvTotal = new TextView(context);
		tvTotal.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		tvTotal.setTextColor(Color.rgb(0x39, 0x21, 0x09));
		tvTotal.setText(AndroidText.TEXT_INPUT_CONTRIBUTION);
		// Wide box that holds either the input prompt or the HTML summary built by
		// calcContribution.
		AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 286 / 320, ViewDraw.SCREEN_WIDTH * 66 / 320, ViewDraw.SCREEN_WIDTH * 16 / 320, ViewDraw.SCREEN_WIDTH * 260 / 320);
		this.addView(tvTotal, params);

		etCont = new EditText[6];
		// One filter array serves all six fields. Eight characters with a digits-only listener (no
		// sign, no decimal) caps input at 99,999,999, which fits in an int.
		InputFilter[] filters = new InputFilter[1];
		filters[0] = new InputFilter.LengthFilter(8);
		for (i = 0; i < 6; i++)
		{
			etCont[i] = new EditText(context);
			etCont[i].setBackgroundColor(Color.TRANSPARENT);
			etCont[i].setTextColor(Color.WHITE);
			etCont[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12);
			etCont[i].setPadding(ViewDraw.SCREEN_WIDTH * 4 / 320, 0, ViewDraw.SCREEN_WIDTH * 4 / 320, 0);
			etCont[i].setFilters(filters);
			etCont[i].setSingleLine();
			etCont[i].setKeyListener(new DigitsKeyListener(false, false));
			etCont[i].addTextChangedListener(new TextWatcher()
			{
				// setText("0") during init fires this watcher before later fields exist, so it
				// returns until all six are created. The sixth field's initial text triggers the
				// first full calculation.
				public void onTextChanged(CharSequence s, int start, int before, int count)
				{
					// fields are still being created during init
					for (int i = 0; i < 6; i++)
					{
						if (etCont[i] == null)
							return;
					}
					calcContribution();
				}

				public void afterTextChanged(Editable s)
				{
				}

				public void beforeTextChanged(CharSequence s, int start, int count, int after)
				{
				}
			});
			etCont[i].setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			// Sets the starting text after the watcher is attached, so this call runs the watcher.
			etCont[i].setText("0");
		}
		// The fields are added only after all six exist. Their y offsets (60, 92, 125, …) sit a
		// pixel or two below the marginY label rows.
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 64 / 320, ViewDraw.SCREEN_WIDTH * 18 / 320, ViewDraw.SCREEN_WIDTH * 84 / 320, ViewDraw.SCREEN_WIDTH * 60 / 320);
		this.addView(etCont[0], params);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 64 / 320, ViewDraw.SCREEN_WIDTH * 18 / 320, ViewDraw.SCREEN_WIDTH * 84 / 320, ViewDraw.SCREEN_WIDTH * 92 / 320);
		this.addView(etCont[1], params);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 64 / 320, ViewDraw.SCREEN_WIDTH * 18 / 320, ViewDraw.SCREEN_WIDTH * 84 / 320, ViewDraw.SCREEN_WIDTH * 125 / 320);
		this.addView(etCont[2], params);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 64 / 320, ViewDraw.SCREEN_WIDTH * 18 / 320, ViewDraw.SCREEN_WIDTH * 84 / 320, ViewDraw.SCREEN_WIDTH * 158 / 320);
		this.addView(etCont[3], params);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 64 / 320, ViewDraw.SCREEN_WIDTH * 18 / 320, ViewDraw.SCREEN_WIDTH * 84 / 320, ViewDraw.SCREEN_WIDTH * 190 / 320);
		this.addView(etCont[4], params);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 64 / 320, ViewDraw.SCREEN_WIDTH * 18 / 320, ViewDraw.SCREEN_WIDTH * 84 / 320, ViewDraw.SCREEN_WIDTH * 223 / 320);
		this.addView(etCont[5], params);
		//文字
		tv = new BorderTextView(context, 4, 0, 0xFFFFFF);
		tv.setText(" " + AndroidText.TEXT_CONTRIBUTION_OK);
		tv.setTextSize(Common.PAINT_TEXT_SIZE_16);
		// Unlike the other rows, this caption and the confirm button are placed relative to the
		// bottom of the screen.
		this.addView(tv, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 175 / 320, ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 50 / 320));
		//確定
		sld = new StateListDrawable();
		sld.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.ok_4_2));
		sld.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.ok_4_1));
		button = new ImageView(context);
		button.setImageDrawable(sld);
		button.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				Common.hideKeyboard();
				notifyLayoutAction(1);
			}
		});
		this.addView(button, new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 45 / 320, ViewDraw.SCREEN_WIDTH * 39 / 320, ViewDraw.SCREEN_WIDTH * 260 / 320, ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 60 / 320));

	}

	/**
	 * Runs on every edit of any field. It parses the fields, caps them, converts them to points
	 * and refreshes tvCont, total and tvTotal.
	 */
	private void calcContribution()
	{
		String[] strCont = new String[6];
		for (int i = 0; i < 6; i++)
			strCont[i] = etCont[i].getText().toString();
		for (int i = 0; i < 6; i++)
		{
			contIn[i] = 0;
			if (strCont[i].length() > 0)
				contIn[i] = Common.parseInt(strCont[i], 0);
		}
		for (int i = 0; i < 6; i++)
		{
			// An amount above the holding is replaced by the holding. setText re-enters this
			// method through the watcher, and that second pass finds the value within bounds.
			// Example: typing 500 with 300 held rewrites the field to 300.
			if (contIn[i] > playerRes[i])
			{
				contIn[i] = playerRes[i];
				etCont[i].setText(contIn[i] + "");
				Editable ea;
				ea = etCont[i].getText();
				int length = ea.length();
				// setText drops the caret, so it is put back at the end, letting typing continue
				// after the digits.
				if (length > 0)
					Selection.setSelection(ea, length);
			}
		}

		// Gold counts 1:1, while silver, wood, iron and stone count one point per 20 with integer
		// division, and copper gives nothing. Example: 45 silver gives 2 points and 19 silver
		// gives 0.
		int[] cont = new int[6];
		total = 0;
		cont[0] = contIn[0];
		cont[1] = contIn[1] / 20; 
		cont[2] = 0; 
		cont[3] = contIn[3] / 20; 
		cont[4] = contIn[4] / 20; 
		cont[5] = contIn[5] / 20; 
		for (int i = 0; i < 6; i++)
		{
			tvCont[i].setText(cont[i] + "");
			total += cont[i];
		}
		String[] szContType =
		{ AndroidText.TEXT_GOLD, AndroidText.TEXT_SILVER, AndroidText.TEXT_COPPER, AndroidText.TEXT_WOOD, AndroidText.TEXT_IRON, AndroidText.TEXT_STONE, };
		String str = "";
		// The prompt is shown whenever the points sum to zero, even if amounts were entered (e.g.
		// only copper, or 19 silver).
		if (total == 0)
			str = AndroidText.TEXT_INPUT_CONTRIBUTION;
		else
		{
			str = AndroidText.TEXT_PLAN_CONTRIBUTION;
			for (int i = 0; i < 6; i++)
			{
				// Each resource with a positive amount adds a red number, its name and ", ", then
				// the sentence ends with the point total in red.
				if (contIn[i] > 0)
					str += "<font color=\"#ff0000\">" + contIn[i] + "</font>" + szContType[i] + ", ";
			}
			str += AndroidText.TEXT_WILL_GET + "<font color=\"#ff0000\">" + total + "</font>" + AndroidText.TEXT_POINT_CONTRIBUTION;
		}
		tvTotal.setText(Html.fromHtml(str));
	}

	/**
	 * Each setText("0") also fires the watcher, which recomputes from zeros. The explicit resets
	 * and the final prompt leave a known state either way.
	 */
	public void clearData()
	{
		total = 0;
		for (int i = 0; i < 6; i++)
			contIn[i] = 0;
		for (int i = 0; i < 6; i++)
		{
			etCont[i].setText("0");
			tvCont[i].setText("0");
		}
		tvTotal.setText(Html.fromHtml(AndroidText.TEXT_INPUT_CONTRIBUTION));
	}

	/**
	 * No per-frame logic, cleanup, key handling or custom drawing; all interaction goes through
	 * the child widgets.
	 */
	public void logic()
	{
	}

	public void clean()
	{
	}

	public void handleKey(int keyCode, int action)
	{
	}

	public void drawLayout(Canvas c, int x, int y, Paint paint)
	{
	}

	/**
	 * No action text for this view.
	 */
	public String getActionText()
	{
		return null;
	}

}
