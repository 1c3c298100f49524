/*
 * Provides a layout that does nothing: it passes its context and id to MMO2LayOut, and every hook
 * (logic, drawing, key handling, cleanup) is empty, with a null action text.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

public class CleanLayout extends MMO2LayOut {

    public CleanLayout(Context context1, short id) {
        super(context1,id);
    }

    @Override
    public void logic() {
    }

    @Override
    public void drawLayout(Canvas c, int offsetX, int offsetY, Paint p) {
    }

    @Override
    public void handleKey(int keyCode, int keyAction) {
    }

    @Override
    public void clean() {
    }

    @Override
    public String getActionText() {
        return null;
    }
}
