/*
 * Draws a six-slot entry field for a numeric code and reports changes to a PasswordFullListener.
 * Each draw forces numeric input, paints six underlines, paints the typed characters one per slot
 * and then notifies the listener. A notification happens only when the trimmed text differs from
 * the last text reported. A six-character value triggers passwordFull, and every other change
 * triggers passwordChanged. addPassword and deleteLastPassword edit the text from code, and
 * addPassword appends nothing once six characters are present.
 */
package com.fenrotec.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

import com.fenrotec.utils.QGSdkUtils;

public class VerifyCodeEditText extends EditText {


    /**
     * 密码边框宽度
     */
    private static final int rectW = 45;
    /**
     * 密码线宽
     */
    private static final int lineW = 8;
    /**
     * 边框画笔宽度
     */
    private static final int borderW = 3;
    /**
     * 密码边框颜色
     */
    private static final String lineColor = "#FF636363";
    /**
     * 密码文字颜色
     */
    private static final String passwordCircleColor = "#FF252525";
    Paint lineP = new Paint();
    Paint rectP = new Paint();
    Paint textP = new Paint();
    public Context mContext;


    private PasswordFullListener mListener;// 监听接口
    /**
     * Last text reported to the listener; it starts as null, so the first draw reports even empty
     * text through passwordChanged.
     */
    private String mLastNotifiedText;

    /**********************
     * 默认构造函数
     *********************************/
    public VerifyCodeEditText(Context context) {
        super(context);
        mContext = context;
        initPaint();
    }

    public VerifyCodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initPaint();
}
    public VerifyCodeEditText(Context context, AttributeSet attrs, int defStyleAttr, Paint paint) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initPaint();
    }

    public VerifyCodeEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, Paint paint) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        initPaint();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // Numeric input is set again on every draw, overriding any input type given elsewhere.
        setInputType(InputType.TYPE_CLASS_NUMBER);
        drawBackGround(canvas);
        drawPasswordCircle(canvas);
    }

    /**
     * 初始化画笔属性
     */
    public void initPaint() {
        rectP = new Paint();
        rectP.setAntiAlias(true);
        rectP.setDither(true);
        rectP.setStrokeWidth(borderW);
        rectP.setColor(Color.parseColor(lineColor));
        rectP.setStyle(Paint.Style.STROKE);

        lineP = new Paint();
        lineP.setAntiAlias(true);
        lineP.setDither(true);
        lineP.setStrokeWidth(lineW);
        lineP.setColor(Color.parseColor(lineColor));

        textP = new Paint();
        textP.setAntiAlias(true);
        textP.setDither(true);
        textP.setColor(Color.parseColor(passwordCircleColor));
        textP.setTextSize(QGSdkUtils.dp2px(mContext, 19));
    }
    /**
     * 画背景
     *
     * @param canvas
     */
    public  void drawBackGround(Canvas canvas) {

        for (int i = 0; i < 6; i++) {
            // Slot i's underline runs from 45i+10 to 45i+37 dp at y 45 dp; for example, i=2 spans
            // 100 to 127 dp.
            canvas.drawLine(QGSdkUtils.dp2px(mContext,rectW *i+10), QGSdkUtils.dp2px(mContext,rectW), QGSdkUtils.dp2px(mContext,rectW*i+27+ 10), QGSdkUtils.dp2px(mContext,rectW), lineP);
        }

    }
    /**
     * 画密码文字
     *
     * @param canvas
     */
    public void drawPasswordCircle(Canvas canvas) {
        String text= getText().toString().trim();
        int passwordLength = text.length();
        for(int i = 0; i < passwordLength; i++) {
            int y = getHeight() / 2+25;
            for(int j = 0; j < passwordLength; j++){
                // Character j is drawn at dp(15) + dp(45)·j + 5 px, where 15 is rectW/3 in integer
                // division, and the baseline is half the view height plus 25 px.
                int x =  QGSdkUtils.dp2px(mContext, rectW/3)+ QGSdkUtils.dp2px(mContext,rectW)*j+5;
                canvas.drawText(text.substring(j,j+1),x,y,textP);
            }

        }

        // Reporting only on a change stops redraws of the same text from calling the listener
        // again.
        if (mListener != null && !text.equals(mLastNotifiedText)) {
            mLastNotifiedText = text;
            if (text.length() == 6) {// 六位密码是否输入完成监听
                mListener.passwordFull(text);
            }else {
                mListener.passwordChanged(text);
            }
        }
    }

    /**
     * 密码输入完成监听
     */
    public interface PasswordFullListener {
        public void passwordFull(String psssword);
        public void passwordChanged(String input);
    }
    /**
     * 设置密码输入完成监听器
     *
     * @param listener 输入完成监听
     */
    public void setOnPasswordFullListener(PasswordFullListener listener) {
        this.mListener = listener;
    }

    /**
     *
     * @param text
     * 添加密码
     */
    public void addPassword(String text) {
        // Appends nothing once six or more characters are present; below that, the whole argument
        // is appended.
        String password = getText().toString().trim();
        if(password.length() >= 6) {
            return ;
        }
        text = password + text;
        setText(text);
    }

    /**
     * 删除密码
     */
    public void deleteLastPassword() {
        String password = getText().toString().trim();
        if(TextUtils.isEmpty(password)) {
            return;
        }
        // Drops the last character of the trimmed text; empty text is left as it is.
        password = password.substring(0, password.length() - 1);
        setText(password);
    }
}
