/*
 * Draws text with inline color markup of the form "/c<hex color>/i<text>/c", which TextView cannot
 * render itself. setText keeps the raw marked string for drawing and hands TextView a copy with
 * the markup removed, so TextView measures and lays out plain text. onDraw then walks the raw
 * string, wraps it to the view width and paints each plain or colored run with its own Paint.
 * returnColorString turns HTML font tags into this markup, and hexStr2int turns the color code of
 * each run into an opaque ARGB int.
 */
package caltetec.android.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class TextView_MMO2 extends TextView {
	/**
	 * Paint used by onDraw for all visible text; its color switches to a run's color and back to
	 * mTextColor for each colored run.
	 */
	private Paint mPaint = new Paint();
	/**
	 * Fallback from hexStr2int when a color code contains no hex digit.
	 */
	public final static int DEFAULT_COLOR = 0xff2463ce;
	/**
	 * Raw text with markup that onDraw parses; kept non-null so length() is safe.
	 */
	private String mText = "";
	private int mTextColor;

	public TextView_MMO2(Context context) {
		this(context, null);
	}

	public TextView_MMO2(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TextView_MMO2(Context context, AttributeSet set, int defStyle) {
		super(context, set, defStyle);
		init();
	}

	private void init() {
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Style.FILL_AND_STROKE);
	}

	@Override
	public void setTextSize(float size) {
		// The size is passed to TextView as pixels, not sp, so TextView and mPaint measure in the
		// same units: setTextSize(30) means 30 px for both.
		super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		mPaint.setTextSize(size);
	}

	@Override
	public void setTextColor(int color) {
		// the widget's own text is hidden; onDraw paints the text itself
		super.setTextColor(Color.TRANSPARENT);
		mPaint.setColor(color);
		mTextColor = color;
	}

	public void setText(String str) {
		// TextView only ever holds the stripped text, so its measured size does not include the
		// markup characters.
		String s = returnNoColorString(str);
		super.setText(s);
		mText = (str == null) ? "" : str;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The measured size comes from TextView laying out the stripped text set in setText.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	// Colored text is marked as "/c<hex color>/i<text>/c"
	@Override
	protected void onDraw(Canvas canvas) {
		// TextView also draws its own copy of the stripped text; it is invisible only once
		// setTextColor has set it to transparent.
		super.onDraw(canvas);
		super.getHeight();
		int width = super.getWidth();

		FontMetrics fm = mPaint.getFontMetrics();
		float startX = 0;
		// Each line's y is lineHeight * l + textHeight, so with lineHeight 40 and textHeight 35
		// the third line (l = 2) is drawn at 115.
		float textHeight = fm.descent - fm.ascent;
		String str = mText;
		String str2 = "";
		String str3 = "";
		int lineWidth = 0;
		int l = 0;

		boolean isShowText = true;
		// false while the color code between "/c" and "/i" is read
		boolean isShowColor = true;
		// Start index in str of the run not yet drawn, moved past every marker, newline and wrap
		// point.
		int colorPos = 0;
		int endPos;
		int len = str.length();
		String colorStr = "";
		int colorStrWidth = 0;
		int colorLong = 0;
		int lineHeight = super.getLineHeight();
		for (int i = 0; i < len; i++) {
			char c = str.charAt(i);
			float[] widths = new float[1];

			String srt = String.valueOf(c);

			mPaint.getTextWidths(srt, widths);

			// A newline flushes the pending plain and colored text of the current line and starts
			// a new line at x 0.
			if (c == '\n') {
				if (isShowText == false) {
					if (!"".equals(str2)) {
						canvas.drawText(str2, startX, lineHeight * l + textHeight, mPaint);
						str2 = "";
					}
					endPos = i;
					if (colorPos <= endPos) {
						str3 = str.substring(colorPos, endPos);
					}

					mPaint.setColor(colorLong);
					canvas.drawText(str3, colorStrWidth, lineHeight * l + textHeight, mPaint);
					mPaint.setColor(mTextColor);
				} else {
					if (colorPos <= i) {
						str2 = str.substring(colorPos, i);
					}
					canvas.drawText(str2, startX, lineHeight * l + textHeight, mPaint);
				}
				l++;
				colorPos = i + 1;
				startX = 0;
				lineWidth = 0;
				colorStrWidth = 0;
				continue;
			}

			// An opening "/c" ends the plain run, which is saved in str2 for drawing before the
			// colored run, and starts reading a color code.
			if (isShowText == true && c == '/') {
				if (i + 1 < len && str.charAt(i + 1) == 'c') {
					isShowText = false;
					isShowColor = false;
					if (colorPos <= i) {
						str2 = str.substring(colorPos, i);
					}
					colorPos = i + 2;
					i += 1;
					continue;
				}
			}

			if (isShowText == false && c == '/') {
				// "/i" ends the color code; the colored run starts at the current line width.
				if (i + 1 < len && str.charAt(i + 1) == 'i') {
					isShowColor = true;
					if (colorPos <= i) {
						colorStr = str.substring(colorPos, i);
					}
					colorLong = hexStr2int(colorStr);
					colorStrWidth = lineWidth;
					colorPos = i + 2;
					i += 1;
					continue;
				}
			}

			// Reached one step after the lookahead below has drawn the colored run, so it only
			// leaves colored mode.
			if (isShowText == false && c == '/') {
				if (i + 1 < len && str.charAt(i + 1) == 'c') {
					isShowText = true;
					i += 1;
					continue;
				}
			}

			// Characters of the color code itself are skipped and take no width.
			if (isShowText == false && isShowColor == false) {
				continue;
			}

			lineWidth += Math.ceil(widths[0]);
			// The second test keeps at least one character per line, so a character wider than the
			// view cannot make the i-- below repeat the same index forever.
			if (lineWidth > width && lineWidth > Math.ceil(widths[0])) {
				if (isShowText == false) {
					if (!"".equals(str2)) {
						canvas.drawText(str2, startX, lineHeight * l + textHeight, mPaint);
						str2 = "";
					}
					endPos = i;
					if (colorPos <= endPos) {
						str3 = str.substring(colorPos, endPos);
					}

					mPaint.setColor(colorLong);
					canvas.drawText(str3, colorStrWidth, lineHeight * l + textHeight, mPaint);
					mPaint.setColor(mTextColor);
				} else {
					if (colorPos <= i) {
						str2 = str.substring(colorPos, i);
					}
					canvas.drawText(str2, startX, lineHeight * l + textHeight, mPaint);
				}
				l++;
				colorPos = i;
				startX = 0;
				lineWidth = 0;
				colorStrWidth = 0;
				// The character that overflowed is handled again as the first one of the next
				// line.
				i--;
			} else {
				// The last character flushes what is left of the string, including this character.
				if (i == len - 1) {
					if (isShowText == false) {
						if (!"".equals(str2)) {
							canvas.drawText(str2, startX, lineHeight * l + textHeight, mPaint);
							str2 = "";
						}
						if (colorPos <= len) {
							str3 = str.substring(colorPos, len);
						}

						mPaint.setColor(colorLong);
						canvas.drawText(str3, colorStrWidth, lineHeight * l + textHeight, mPaint);
						mPaint.setColor(mTextColor);
					} else {
						if (colorPos <= len) {
							str2 = str.substring(colorPos, len);
						}
						canvas.drawText(str2, startX, lineHeight * l + textHeight, mPaint);
					}

					l++;
				}
				if (isShowText == false) {
					// Looking ahead for the closing "/c" lets the colored run be drawn before the
					// marker is reached; plain text then resumes at startX = lineWidth and
					// colorPos skips past the marker.
					if (i + 2 < len && str.charAt(i + 1) == '/'
							&& str.charAt(i + 2) == 'c') {
						if (!"".equals(str2)) {
							canvas.drawText(str2, startX, lineHeight * l + textHeight, mPaint);
							str2 = "";
						}
						endPos = i + 1;
						if (endPos <= len && endPos >= colorPos) {
							str3 = str.substring(colorPos, endPos);
						}

						mPaint.setColor(colorLong);
						canvas.drawText(str3, colorStrWidth, lineHeight * l + textHeight, mPaint);
						mPaint.setColor(mTextColor);
						startX = lineWidth;
						colorPos = i + 3;
					}
				}
			}

		}

	}

	/**
	 * Converts HTML-like text to the markup onDraw reads: each font tag becomes "/c<color>/i",
	 * preferring tags with '#', with named colors mapped through returnColorStr; "</font>" becomes
	 * "/c" and br tags become newlines.
	 */
	public static String returnColorString(String str) {
		if (str == null) {
			return "";
		}
		str = str.replace("adff2f", "640189");
		str = str.replace("96ffff", "6325f5");

		do {
			int pos1 = 0;
			int startSharp = str.indexOf("<font color='#");
			boolean nosharp = false;
			if (-1 == startSharp) {
				nosharp = true;
				pos1 = str.indexOf("<font color='") + "<font color='".length();
			} else {
				pos1 = startSharp + "<font color='#".length();
			}
			int pos2 = str.indexOf("'>", pos1);
			if (-1 == pos2) {
				break;
			}

			if (-1 != pos1 && -1 != pos2 && pos2 <= str.length()) {
				String sColor = "";
				boolean flag = false;
				if (pos1 > pos2) {
					pos1 = str.indexOf("<font color='") + "<font color='".length();
					if (pos1 != -1 && pos1 <= pos2) {
						flag = true;
						nosharp = true;
					}
				} else {
					flag = true;
				}

				if (flag) {
					sColor = str.substring(pos1, pos2);
					if (nosharp)
						str = str.replaceFirst("<font color='" + sColor + "'>", "/c" + returnColorStr(sColor) + "/i");
					else
						str = str.replaceFirst("<font color='#" + sColor + "'>", "/c" + sColor + "/i");
				}
			}
		} while (str.indexOf("<font color='") != -1);

		str = str.replace("</font>", "/c");
		// Every "00ff00" not preceded by "/c" or "/cff" gets "/c" put in front of it.
		str = str.replaceAll("(?<!/c|/cff)00ff00", "/c00ff00");
		str = str.replace("<br>", "\n");
		str = str.replace("<BR>", "\n");
		str = str.replace("<br/>", "\n");
		return str;
	}

	/**
	 * Odd passes remove the span from the first "/c" to the end of the first "/i", even passes the
	 * next "/c", until none is left: "a/cff0000/ired/cb" becomes "ared/cb", then "aredb".
	 */
	public static String returnNoColorString(String str) {
		if (str == null) {
			return "";
		}
		int n = 0;
		do {
			n++;
			if (n % 2 == 1) {
				int pos1 = str.indexOf("/c");
				int pos2 = str.indexOf("/i") + "/i".length();
				if (-1 != pos1 && -1 != pos2 && pos1 <= pos2 && pos2 <= str.length()) {
					// 初步截取C/c标签
					String index = str.substring(pos1, pos2);
					str = str.replaceFirst(index, "");
				}
			} else {
				str = str.replaceFirst("/c", "");
			}
		} while (str.indexOf("/c") != -1);
		return str;
	}

	/**
	 * Parses a hex color: an 8-character code drops its first two characters, so "ffff0000" and
	 * "ff0000" both sum to 0xff0000.
	 */
	public int hexStr2int(String str) {
		if (str == null) {
			return 0;
		}
		int bits = 8;
		if (str.length() == bits) {
			str = str.substring(2);
		}

		int result = 0;
		for (int i = 0, len = str.length(), current = len - 1; i < len; i++, current--) {
			int curStr = str.charAt(i);
			char a = '1';
			char g = '9';
			if (curStr >= a && curStr <= g) {
				result += (curStr - '0') * Math.pow(16, current);
			}
			a = 'a';
			g = 'f';
			if (curStr >= a && curStr <= g) {
				result += (curStr - a + 10) * Math.pow(16, current);
			}
			a = 'A';
			g = 'F';
			if (curStr >= a && curStr <= g) {
				result += (curStr - a + 10) * Math.pow(16, current);
			}
		}
		// adds a fully opaque alpha to the rgb value
		if (result > 0 || str.matches("[0-9a-fA-F]+")) {
			// For a sum below 0x1000000, subtracting it sets the top byte: 0xff0000 gives
			// 0xffff0000 and "000000" gives 0xff000000, opaque black.
			return result - 0x1000000;
		} else {
			return DEFAULT_COLOR;
		}
	}

	/**
	 * Names in all-lower or all-upper case become 8-digit hex from Integer.toHexString, which
	 * hexStr2int cuts back to 6 digits; anything else is returned unchanged.
	 */
	public static String returnColorStr(String str) {
		if (str.equals("red") || str.equals("RED")) {
			return Integer.toHexString(Color.RED);
		} else if (str.equals("white") || str.equals("WHITE")) {
			return Integer.toHexString(Color.WHITE);
		} else if (str.equals("green") || str.equals("GREEN")) {
			return Integer.toHexString(Color.GREEN);
		} else if (str.equals("blue") || str.equals("BLUE")) {
			return Integer.toHexString(Color.BLUE);
		} else if (str.equals("yellow") || str.equals("YELLOW")) {
			return Integer.toHexString(Color.YELLOW);
		} else if (str.equals("black") || str.equals("BLACK")) {
			return Integer.toHexString(Color.BLACK);
		} else if (str.equals("dkgray") || str.equals("DKGRAY")) {
			return Integer.toHexString(Color.DKGRAY);
		} else if (str.equals("gray") || str.equals("GRAY")) {
			return Integer.toHexString(Color.GRAY);
		} else if (str.equals("ltgray") || str.equals("LTGRAY")) {
			return Integer.toHexString(Color.LTGRAY);
		} else if (str.equals("cyan") || str.equals("CYAN")) {
			return Integer.toHexString(Color.CYAN);
		} else if (str.equals("magenta") || str.equals("MAGENTA")) {
			return Integer.toHexString(Color.MAGENTA);
		} else {
			return str;
		}
	}

	/**
	 * Converts a value in the given TypedValue unit to pixels, using system resources when there
	 * is no context: 10 dip at density 2 gives 20.
	 */
	public float getRawSize(int unit, float value) {
		Context c = getContext();
		Resources r;

		if (c == null)
			r = Resources.getSystem();
		else
			r = c.getResources();

		return TypedValue.applyDimension(unit, value, r.getDisplayMetrics());
	}
}
