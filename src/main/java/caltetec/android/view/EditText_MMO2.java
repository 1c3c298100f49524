/*
 * Extends the platform EditText with helpers that append to the end of its content: plain text,
 * inline drawable icons and colored text. Icons go in as an HTML img tag whose src is the resource
 * id, resolved by a local image getter. The colored helpers escape the text with
 * TextUtils.htmlEncode before wrapping it in a font tag, so markup characters show literally.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;

import caltetec.android.main.ViewDraw;

public class EditText_MMO2 extends EditText {
    String contentText;

    public EditText_MMO2(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int width, int height) {
        super.onMeasure(width, height);
    }

    public void insertString(String content) {
        this.append(content);
    }

    public void insertIcon(int faceID) {
        Html.ImageGetter imageGetter = new Html.ImageGetter() {
            public Drawable getDrawable(String source) {
                int faceID = Integer.parseInt(source);
                Drawable drawable = getResources().getDrawable(faceID);
                // Icons are scaled from a 320-pixel-wide design: a 32-pixel drawable on a
                // 480-pixel screen gets bounds of 32*480/320 = 48.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth() * ViewDraw.SCREEN_WIDTH / 320, drawable.getIntrinsicHeight() * ViewDraw.SCREEN_WIDTH / 320);
                return drawable;
            }
        };
        // The src written here is the decimal faceID that the getter above parses back into a
        // resource id.
        Spanned span = Html.fromHtml("<img src='" + faceID + "'/>", imageGetter, null);
        this.append(span);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void insertGreenString(String str) {
        this.append(Html.fromHtml("<font color='green'>" + TextUtils.htmlEncode(str) + "</font>"));
    }

    public void insertRedString(String str) {
        this.append(Html.fromHtml("<font color='red'>" + TextUtils.htmlEncode(str) + "</font>"));
    }

    public void insertBlueString(String str) {
        this.append(Html.fromHtml("<font color='blue'>" + TextUtils.htmlEncode(str) + "</font>"));
    }
}
