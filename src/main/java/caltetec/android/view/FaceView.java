/*
 * Builds a full-screen emoticon picker on an absolute-position layout. It adds a click-swallowing
 * backdrop, then a framed window made of a title strip, 21 body strips and a footer strip, then a
 * 6x6 grid of face icons and a cancel button. Every size and position is written in units of a
 * 320-wide design and scaled by ViewDraw.SCREEN_WIDTH/320, centred on the screen's half sizes and
 * raised by 50 units. faceType chooses which static input field gets the picked icon and which
 * MainView layout is removed from MainActivity.mainLayout. After a pick or a cancel,
 * Common.showKeyBoard is called.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.alteto.quick.MainActivity;
import com.lantenor.empire.utility.RClassReader;

import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.ViewDraw;

public class FaceView extends MMO2LayOut{
// 背景
ImageView background;

/**
 * Set from the constructor's type; only 30, 31, 91 and 92 make the click handlers insert or close
 * anything, and any other value just shows the keyboard.
 */
public int faceType = 0;
// 头部图标
ImageView title;
// 尾部图标
ImageView bottom;
// 取消按钮
Button_MMO2 cancelButton;
/**
 * These are static finals computed once at class load, so ViewDraw.SCREEN_WIDTH must already hold
 * the screen width by then; on a 480-wide screen this width is 480*294/320 = 441, and multiplying
 * before dividing keeps integer precision.
 */
public final static int WINDOW_STYLE_WIDTH = ViewDraw.SCREEN_WIDTH * 294
      / 320;
public final static int WINDOW_STYLE_TITLE_HIEGHT = ViewDraw.SCREEN_WIDTH * 42
      / 320;
public final static int ALART_WINDOW_STYLE_TITLE_HIEGHT = ViewDraw.SCREEN_WIDTH * 22
      / 320;
public final static int WINDOW_STYLE_BODY_HIEGHT = ViewDraw.SCREEN_WIDTH * 11
      / 320;
public final static int FACE_RECT_WIDTH=ViewDraw.SCREEN_WIDTH * 222
      / 320;
/**
 * Holds the layout of whichever view is being added next; each addView gets a fresh instance, so
 * reusing the field does not share layouts.
 */
private AbsoluteLayout.LayoutParams params = null;
Context context;
EditText_MMO2 inputText;
StateListDrawable buttonCancelbg;

public FaceView(Context con,short type,EditText_MMO2 input){
   super(con, type);
   context = con;
   inputText = input;
   faceType = type;
   buttonCancelbg = new StateListDrawable();
   // The backdrop is added first so it lies beneath every view added later.
   initBackground(context);
   // Drives the vertical centring of all window pieces, counting 11 body strips; on a 480-wide
   // screen it is 63 + 33 + 16*11 = 272.
   int total_height = WINDOW_STYLE_TITLE_HIEGHT + ALART_WINDOW_STYLE_TITLE_HIEGHT
      + WINDOW_STYLE_BODY_HIEGHT * 11;
   title = new ImageView(context);
   title.setImageResource(RClassReader.drawable.window_2_1);
   // Title top is half height minus total_height/2 minus 50 units; the strips, footer and faces
   // use the same base, so the pieces stack without gaps.
   params = 
      new LayoutParams(WINDOW_STYLE_WIDTH, WINDOW_STYLE_TITLE_HIEGHT,
         ViewDraw.SCREEN_HALF_WIDTH - WINDOW_STYLE_WIDTH / 2,
         ViewDraw.SCREEN_HALF_HEIGHT - total_height / 2 - ViewDraw.SCREEN_WIDTH * 50
               / 320);
   addView(title, params);

   // Strip i sits WINDOW_STYLE_BODY_HIEGHT*i below the title's bottom, and the footer below uses
   // index 21, directly after the last strip.
   for (int i = 0; i < 21; i++) {
      ImageView buttom = new ImageView(context);
      buttom.setImageResource(RClassReader.drawable.window_2_2);
      params = 
            new LayoutParams(WINDOW_STYLE_WIDTH,
            		WINDOW_STYLE_BODY_HIEGHT,
                  ViewDraw.SCREEN_HALF_WIDTH - WINDOW_STYLE_WIDTH / 2,
                  ViewDraw.SCREEN_HALF_HEIGHT - total_height / 2
                        + WINDOW_STYLE_TITLE_HIEGHT + WINDOW_STYLE_BODY_HIEGHT
                        * i - ViewDraw.SCREEN_WIDTH * 50 / 320);

      addView(buttom, params);
   }

   bottom = new ImageView(context);
   bottom.setImageResource(RClassReader.drawable.window_5_4);
   params = 
      new LayoutParams(WINDOW_STYLE_WIDTH, ALART_WINDOW_STYLE_TITLE_HIEGHT,
         ViewDraw.SCREEN_HALF_WIDTH - WINDOW_STYLE_WIDTH / 2,
         ViewDraw.SCREEN_HALF_HEIGHT - total_height / 2
         + WINDOW_STYLE_TITLE_HIEGHT + WINDOW_STYLE_BODY_HIEGHT * 21
         - ViewDraw.SCREEN_WIDTH * 50 / 320);
   addView(bottom, params);
   
   initAllFace(total_height);
   cancelButton = new Button_MMO2(context);
   // StateListDrawable uses the first state that matches, so the pressed entry must come before
   // the plain enabled one or the pressed image never shows.
   buttonCancelbg.addState(PRESSED_ENABLED_STATE_SET, this
         .getResources().getDrawable(
                 RClassReader.drawable.but_del_8));
   buttonCancelbg.addState(ENABLED_STATE_SET, this.getResources()
         .getDrawable(RClassReader.drawable.but_del_7));
   cancelButton.setBackgroundDrawable(buttonCancelbg);
   // Cancelling closes the picker for this faceType without inserting anything; the getParent
   // check skips a layout that is not attached.
   cancelButton.setOnClickListener(new OnClickListener() {
      
      @Override
      public void onClick(View v) {
         switch(faceType){
            case 30:if(MainView.chatViewfaceLayout != null && MainView.chatViewfaceLayout.getParent() != null)
               MainActivity.mainLayout.removeView(MainView.chatViewfaceLayout); 
               break;
            case 31:if(MainView.mainViewfaceLayout != null && MainView.mainViewfaceLayout.getParent() != null)
               MainActivity.mainLayout.removeView(MainView.mainViewfaceLayout);
               break;
            case 91:if(MainView.battleViewfaceLayout != null && MainView.battleViewfaceLayout.getParent() != null)
            MainActivity.mainLayout.removeView(MainView.battleViewfaceLayout); 
               break;
            case 92: if(MainView.obViewfaceLayout != null && MainView.obViewfaceLayout.getParent() != null)
            MainActivity.mainLayout.removeView(MainView.obViewfaceLayout);
            break;
         }
         Common.showKeyBoard();
      }
   });
   // The button is 35x29 units and sits 250 units right of the window's left edge, near the
   // title's top.
   params = 
      new LayoutParams(ViewDraw.SCREEN_WIDTH * 35 / 320, ViewDraw.SCREEN_WIDTH * 29 / 320,
         ViewDraw.SCREEN_HALF_WIDTH - WINDOW_STYLE_WIDTH / 2 + ViewDraw.SCREEN_WIDTH * 250 / 320,
         ViewDraw.SCREEN_HALF_HEIGHT - (total_height-ViewDraw.SCREEN_WIDTH * 29/320) / 2
               - ViewDraw.SCREEN_WIDTH * 60 / 320);
   addView(cancelButton, params);
   
}
/**
 * i steps along x and j along y, with cells 38 units apart (a 32-unit tile plus a 6-unit gap). The
 * grid is 6*32+5*6 = 222 units tall and is centred inside the 21 body strips.
 */
public void initAllFace(int total_height){
   for(int i = 0; i < 6; i++){
      for(int j = 0; j < 6; j++){
         ImageView face_bg = new ImageView(context);
         face_bg.setImageResource(RClassReader.drawable.face_bg);
         // The tile's id is the face drawable id, so the click handler passes getId straight to
         // insertIcon.
         face_bg.setId(ViewDraw.face[i][j]);
         face_bg.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
               ImageView clickView = (ImageView)arg0;
               switch(faceType){
                  // The icon is inserted before the picker layout is removed, and only if that
                  // layout is attached.
                  case 30:if(MainView.chatViewfaceLayout != null && MainView.chatViewfaceLayout.getParent() != null) {
                     ChatView.inputEditText.insertIcon(clickView.getId());
                     MainActivity.mainLayout.removeView(MainView.chatViewfaceLayout); 
                  }
                     break;
                  case 31:if(MainView.mainViewfaceLayout != null && MainView.mainViewfaceLayout.getParent() != null) {
                     MainLayout.inputEditText.insertIcon(clickView.getId());
                     MainActivity.mainLayout.removeView(MainView.mainViewfaceLayout);
                  }
                     break;
                  case 91:if(MainView.battleViewfaceLayout != null && MainView.battleViewfaceLayout.getParent() != null) {
                     BattleLayout.inputEditText.insertIcon(clickView.getId());
                  MainActivity.mainLayout.removeView(MainView.battleViewfaceLayout); 
                  }
                     break;
                  case 92: if(MainView.obViewfaceLayout != null && MainView.obViewfaceLayout.getParent() != null) {
                     OBLayout.inputEditText.insertIcon(clickView.getId());
                  MainActivity.mainLayout.removeView(MainView.obViewfaceLayout);
                  }
                  break;
               }
               
               Common.showKeyBoard();
            }
         });
         params = 
               new LayoutParams(ViewDraw.SCREEN_WIDTH * 32 / 320, ViewDraw.SCREEN_WIDTH * 32 / 320,
                     ViewDraw.SCREEN_HALF_WIDTH - FACE_RECT_WIDTH / 2 + ViewDraw.SCREEN_WIDTH * i * 38 / 320,
                     ViewDraw.SCREEN_HALF_HEIGHT - total_height/2 + WINDOW_STYLE_TITLE_HIEGHT + (WINDOW_STYLE_BODY_HIEGHT * 21 - ViewDraw.SCREEN_WIDTH * (6*32+5*6)/ 320) / 2  + ViewDraw.SCREEN_WIDTH * j * 38 / 320 - ViewDraw.SCREEN_WIDTH * 50 / 320);
      addView(face_bg, params);
      // The 19-unit icon is offset 6 units into its 32-unit tile, which is about centred since
      // (32-19)/2 = 6.5. It has no click listener, so it is not clickable by default and taps fall
      // through to the tile underneath.
      ImageView face_0 = new ImageView(context);
      face_0.setImageResource(ViewDraw.face[i][j]);
      params = 
            new LayoutParams(ViewDraw.SCREEN_WIDTH * 19 / 320, ViewDraw.SCREEN_WIDTH * 19 / 320,
                  ViewDraw.SCREEN_HALF_WIDTH - FACE_RECT_WIDTH / 2 + ViewDraw.SCREEN_WIDTH * 6 / 320 + i * ViewDraw.SCREEN_WIDTH * 38 / 320,
                  ViewDraw.SCREEN_HALF_HEIGHT - total_height/2 + WINDOW_STYLE_TITLE_HIEGHT + ViewDraw.SCREEN_WIDTH * 6 / 320 + (WINDOW_STYLE_BODY_HIEGHT * 21 - ViewDraw.SCREEN_WIDTH * (6*32+5*6)/ 320) / 2 + ViewDraw.SCREEN_WIDTH * j * 38 / 320 - ViewDraw.SCREEN_WIDTH * 50 / 320);
      addView(face_0, params);
      }
   }
   
}

/**
 * Left empty: drawing, keys and logic are all handled by the child views and their listeners
 * instead.
 */
public void clean() {
   
}

public void drawLayout(Canvas canvas, int x, int y, Paint paint) {
   
}

public String getActionText() {
   return null;
}

public void handleKey(int keyCode, int keyAction) {
   
}

public void initBackground(Context pContext){
   background = new ImageView(pContext);
   background.setImageResource(RClassReader.drawable.dialog_bg);
   // Covers the whole screen from (0,0), so no tap outside the window reaches the views beneath.
   params = 
      new LayoutParams(ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_HEIGHT, 0, 0);
   // consumes clicks so they don't reach the views behind the dialog
   background.setOnClickListener(new OnClickListener() {
      public void onClick(View v) {
      }
   });
   addView(background, params);
}

public void logic() {
   
}
}
