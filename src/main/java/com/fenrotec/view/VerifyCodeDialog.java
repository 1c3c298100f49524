/*
 * Shows a full-screen dialog that asks the server to send a verification code to a phone number as
 * soon as the dialog is built, then logs the user in once six digits are typed. The constructor
 * sets up the window and layout, then calls init, which finds the views, sends the first code
 * request and registers the listeners. requestIdentfyingCode disables the resend button. When a
 * request succeeds, it starts a 60-second myCountDownTimer that counts down on the button and
 * enables it again at the end. A full six-character entry reported by VerifyCodeEditText triggers
 * phoneLogin, and the isOrdering flag keeps a second login from starting while one is pending. A
 * successful login hands the user info to QGVerifyCallBack and dismisses the dialog; dismiss also
 * cancels any running timer.
 */
package com.fenrotec.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.fenrotec.QGConfig;
import com.fenrotec.constant.Constant;
import com.fenrotec.entity.InitData;
import com.fenrotec.entity.QGUserInfo;
import com.fenrotec.fragment.login.CustomInLoginFragment;
import com.fenrotec.manager.DataManager;
import com.fenrotec.manager.InitManager;
import com.fenrotec.manager.QGFragmentManager;
import com.fenrotec.net.HttpRequest;
import com.fenrotec.net.QGParameter;
import com.fenrotec.utils.QGSdkUtils;

public abstract  class VerifyCodeDialog extends Dialog {


    private Context mContext;
    private QGVerifyCallBack mCallback;
    /**
     * Phone number the code is sent to and logged in with; init also shows it masked.
     */
    private String num = "";
    /**
     * True while a login request is pending. passwordFull sets it before calling phoneLogin, and
     * only a failed login clears it, so repeated full-input notifications send no duplicate
     * requests.
     */
    private boolean isOrdering = false;
    private onClick mListener;
    private TextView qg_phonenum_mod;
    private TextView qg_forget_getcode;
    private ImageView qg_phone_dialog_back;
    private VerifyCodeEditText qg_phone_dialog_verifycode_edit;
    private Button qg_btn_get_identifying_code_dialog;
    /**
     * Button disabled by the latest requestIdentfyingCode call; the request callbacks and the
     * timer update this button, not a fixed view.
     */
    private Button mGetIdentfyingCodeButton = null;
    /**
     * Null until a code request succeeds; each success replaces it with a new 60-second countdown.
     */
    myCountDownTimer timer;

    public interface QGVerifyCallBack {
        void onSuccess(QGUserInfo info);

        void onFailed();
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        // Cancelling stops onTick and onFinish from touching the button after the dialog is gone.
        if (timer != null) {
            timer.cancel();
        }
        super.dismiss();
    }
    /**
     * setContentView must run before init, because init looks up views by resource names resolved
     * through QGSdkUtils.getResId.
     */
    public VerifyCodeDialog(Context context, String num,QGVerifyCallBack mCallback) {
        super(context, QGSdkUtils.getResId(context,"R.style.qg_dialog_style_fullscreen"));
        setHideVirtualKey(getWindow());
        setContentView(QGSdkUtils.getResId(context,"R.layout.qg_phone_verifycode_dialog"));
        this.mContext = context;
        this.mCallback = mCallback;
        this.num = num;
        init();
    }

    public  void init() {
        qg_phonenum_mod = (TextView) findViewById(QGSdkUtils.getResId(mContext,"R.id.qg_phonenum_mod"));
        qg_forget_getcode = (TextView) findViewById(QGSdkUtils.getResId(mContext,"R.id.qg_forget_getcode"));
        qg_phone_dialog_back = (ImageView) findViewById(QGSdkUtils.getResId(mContext,"R.id.qg_phone_dialog_back"));
        qg_phone_dialog_verifycode_edit = (VerifyCodeEditText) findViewById(QGSdkUtils.getResId(mContext,"R.id.qg_phone_dialog_verifycode_edit"));
        qg_btn_get_identifying_code_dialog = (Button) findViewById(QGSdkUtils.getResId(mContext,"R.id.qg_btn_get_identifying_code_dialog"));
        qg_forget_getcode.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // The underlined link is hidden unless IM support is on, and its listener is registered
        // only in that case.
        if (!QGConfig.isSupportIM()){
            qg_forget_getcode.setVisibility(View.GONE);
        }
        if (QGConfig.isSupportIM()){
            qg_forget_getcode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads useservicecenter from the cached initData. "1" or "3" adds a
                    // CustomInLoginFragment, which requires mContext to be a FragmentActivity for
                    // the cast; "2" opens the IM service page; any other value does nothing.
                    InitData initData = (InitData) DataManager.getInstance().getData("initData");
                    String  mServiceType = initData.getProductconfig().getUseservicecenter();
                    switch (mServiceType) {
                        case "1":
                        case "3":
                            CustomInLoginFragment mCustomInLoginFragment = new CustomInLoginFragment();
                            QGFragmentManager.getInstance((FragmentActivity) mContext).add(mCustomInLoginFragment);
                            break;
                        case "2":
                            if (QGConfig.isSupportIM()){
                                InitManager.getInstance().showCustomService(mContext);
                            }else {
                                ToastGame.makeText(mContext, "暂不支持IM客服", 0).show();
                            }
                            break;
                    }
                }
            });
        }
        // 隐藏手机号第 4 到 7 位
        qg_phonenum_mod.setText("发送至" + num.substring(0, 3) + "****" + num.substring(7));

        qg_phone_dialog_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                qg_phone_dialog_verifycode_edit.setText("");
                VerifyCodeDialog.this.dismiss();
            }
        });
        // A code is requested as soon as the dialog is created, so the button starts out disabled
        // until that request fails or its countdown ends.
        requestIdentfyingCode(qg_btn_get_identifying_code_dialog, num, 1, 0);

        qg_btn_get_identifying_code_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A resend uses the same phone, sendType 1 and setPass 0 as the first request.
                requestIdentfyingCode(qg_btn_get_identifying_code_dialog, num, 1, 0);
            }
        });
        qg_phone_dialog_verifycode_edit.setOnPasswordFullListener(new VerifyCodeEditText.PasswordFullListener() {
            @Override
            public void passwordFull(String input) {
                Log.e("quickgame", "passwordFull");
                if (isOrdering) {
                    Log.e("quickgame", "isOrdering");
                } else {
                    isOrdering = true;
                    phoneLogin();
                }

            }

            @Override
            public void passwordChanged(String input) {
            }
        });

        // Only a cancel, such as the system back key, calls the subclass's onDismiss; the back
        // image and a successful login go through dismiss and do not call it.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                onDismiss();
            }
        });
    }

    public abstract void onDismiss();

    /**
     * From API 19, sticky immersive mode lets a swipe show the bars briefly before they hide
     * again; older versions use low-profile mode instead. The constructor calls this before
     * setContentView.
     */
    public void setHideVirtualKey(Window window){
        // 隐藏底部导航栏并全屏
        int uiOptions ;
        if (Build.VERSION.SDK_INT >= 19) {
            uiOptions =  View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
        } else {
            uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }
        window.getDecorView().setSystemUiVisibility(uiOptions);
    }


    /**
     * The button is disabled before any check, so it cannot be tapped again while a request is
     * pending. An empty phone shows a toast and returns without sending anything.
     */
    public void requestIdentfyingCode(Button button, String phone, int type, int setPassword) {
        mGetIdentfyingCodeButton = button;
        mGetIdentfyingCodeButton.setClickable(false);
        mGetIdentfyingCodeButton.setEnabled(false);
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(mContext, mContext.getString(QGSdkUtils.getResId(mContext,"R.string.toast_text_input_phonenumb")), Toast.LENGTH_LONG).show();
            mGetIdentfyingCodeButton.setClickable(true);
            return;
        }
        HttpRequest mHttpRequest = new HttpRequest<String>() {
            @Override
            public void onSuccess(String data) {
                mGetIdentfyingCodeButton.setText(mContext.getString(QGSdkUtils.getResId(mContext,
                        "R.string.string_notice_reget_verificationcode_60seconds_latter")));
                // 60000 ms with 1000 ms ticks; a tick with 42300 ms left shows "42S重新获取" through
                // integer division in onTick.
                timer = new myCountDownTimer(60000, 1000);
                timer.start();

            }

            @Override
            public void onFailed(int errorCode, String msg) {
                // On failure the button is enabled again so the user can retry straight away.
                Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
                mGetIdentfyingCodeButton.setClickable(true);
                mGetIdentfyingCodeButton.setEnabled(true);
            }
        };

        // Posts phone, sendType and setPass as string parameters to Constant.HOST plus
        // /v1/user/sendCode.
        mHttpRequest.addParameter(new QGParameter(mContext)
                .addParameter("phone", phone)
                .addParameter("sendType", "" + type)
                .addParameter("setPass", "" + setPassword)
                .create())
                .post()
                .setUrl(Constant.HOST + "/v1/user/sendCode");

        DataManager.getInstance().requestHttp(mHttpRequest);
    }

    /**
     * 计时器
     */
    public class myCountDownTimer extends CountDownTimer {

        public myCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);

        }

        @Override
        public void onTick(long millisUntilFinished) {
            // If updating the button throws, the timer cancels itself instead of failing on every
            // later tick.
            try {
                mGetIdentfyingCodeButton.setText(millisUntilFinished / 1000 + "S重新获取");
            } catch (Exception e) {
                cancel();
            }
        }

        @Override
        public void onFinish() {
            try {
                // The countdown is over, so the button is enabled again and its original label is
                // restored.
                mGetIdentfyingCodeButton.setClickable(true);
                mGetIdentfyingCodeButton.setEnabled(true);
                mGetIdentfyingCodeButton.setText(mContext.getString(QGSdkUtils.getResId(mContext,"R.string.bassfragment_get_verificationcode")));
            } catch (Exception e) {
                cancel();
            }
        }
    }

    /**
     * Sends num and the current input as the code to /v1/user/loginByPhone. On success the
     * callback receives the user info before the dialog closes. isOrdering stays true in that
     * case, since the dialog is gone.
     */
    public void phoneLogin(){
        HttpRequest<QGUserInfo> mHttpRequest = new HttpRequest<QGUserInfo>() {
            @Override
            public void onSuccess(QGUserInfo data) {
                mCallback.onSuccess(data);
                VerifyCodeDialog.this.dismiss();
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                // Clearing the input makes the next redraw report passwordChanged, so a new
                // six-digit entry triggers passwordFull and a fresh login.
                qg_phone_dialog_verifycode_edit.setText("");
                isOrdering = false;
                Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
            }
        };
        mHttpRequest.addParameter(new QGParameter(mContext)
                .addParameter("phone", num)
                .addParameter("code", qg_phone_dialog_verifycode_edit.getText().toString())
                .create())
                .post()
                .setUrl(Constant.HOST + "/v1/user/loginByPhone");
        DataManager.getInstance().requestHttp(mHttpRequest,"userInfo");
    }

    public interface onClick {
        void onLeftClick();

        void onRightClick();
    }
}
