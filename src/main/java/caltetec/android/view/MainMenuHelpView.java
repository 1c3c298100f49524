/*
 * Shows a swipeable gallery of 13 help images with a centred page counter beneath it. The
 * gallery's selection listener rewrites the counter each time the selected image changes,
 * formatting the one-based position and the image count. Layout coordinates are scaled from a 320
 * by 480 design to the current screen size.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alteto.quick.R;

import caltetec.android.main.Common;
import caltetec.android.main.ViewDraw;

public class MainMenuHelpView extends HelpLayout {

    private Gallery_MMO2 gallery = null;

    private int images[];

    private TextView textView = null;

    public MainMenuHelpView(Context ctx, short type) {
        super(ctx, type);
        // The counter's total comes from this array's length, so adding or removing images changes
        // the denominator automatically.
        images = new int[] {
                // 创建角色与进入说明
                R.drawable.help_create_ch,
                R.drawable.help_enter,
                // 地图界面说明
                R.drawable.help_map1,
                R.drawable.help_map2,
                R.drawable.help_map3,
                R.drawable.help_map4,

                // 战斗界面说明
                R.drawable.help_fight_sc,
                R.drawable.help_fight_sc2,
                
                // 邮件界面说明
                R.drawable.help_mail_mailbox2,
                R.drawable.help_mail_send_1,

                // 帝国界面说明
                R.drawable.help_empire_fpage1,
                R.drawable.help_empire_construction,
                R.drawable.help_empire_contribution
                };

        gallery = new Gallery_MMO2(ctx);
        gallery.setAdapter(new HelpViewImageAdapter(ctx, images));
        gallery.setSpacing(0);
        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                // Example: position 0 of 13 gives "1/13", which is padded to "01/13"; positions 9
                // and up already have two-digit numbers and get no padding.
                String string = (position + 1) + "/" + images.length;
                if (position < 9) {
                    string = "0" + string;
                }
                // textView is read when the callback runs, not when the listener is created, so it
                // must already exist when the gallery reports a selection.
                textView.setText(string);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });

        // params and paint are inherited from HelpLayout. The gallery is 306 by 411 design units,
        // offset 7 right and 60 down.
        params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 306 / 320, ViewDraw.SCREEN_HEIGHT * 411 / 480,
                ViewDraw.SCREEN_WIDTH * 7 / 320, ViewDraw.SCREEN_HEIGHT * 60 / 480);
        addView(gallery, params);

        textView = new TextView(ctx);
        textView.setText("01/27");
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(0, Common.TEXT_SIZE_16);
        paint.setTextSize(Common.PAINT_TEXT_SIZE_16);
        // Centres the counter using the width of a five-character sample, so the label's left edge
        // stays put as the digits change.
        int xy = ViewDraw.getTextWidth("00/00", paint);
        params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_HALF_WIDTH - xy / 2,
                ViewDraw.SCREEN_HEIGHT * 440 / 480);
        addView(textView, params);

        addKuangKuang(ctx);
    }

    @Override
    public void clean() {
        // Drops the references to the gallery and counter before the superclass cleanup runs.
        gallery = null;
        textView = null;
        super.clean();
    }

    public void drawLayout(Canvas canvas, int x, int y, Paint paint) {
        super.drawLayout(canvas, x, y, paint);
    }

    public String getActionText() {
        return null;
    }

    public void handleKey(int keyCode, int id) {
        super.handleKey(keyCode, id);
    }

    public void logic() {
        super.logic();
    }

}
