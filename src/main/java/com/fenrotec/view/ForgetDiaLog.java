/*
 * Full-screen dialog for resetting a password by phone: the user requests an SMS code, enters it
 * with a new password, and the dialog posts both to the server. On success the phone number and
 * new password are written into the locally saved account list and the dialog closes. The
 * constructor sets window flags, inflates the layout by resource name and wires the clicks in
 * init. A code request disables its button, and on success a 60-second countdown rewrites the
 * button label until it is enabled again; dismiss cancels that countdown. Saved accounts are kept
 * as a JSON array string under "ACCOUNT_INFO", read and rewritten by static helpers.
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
import android.widget.EditText;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ForgetDiaLog extends Dialog {

    private ImageView qg_forget_dialog_back;
    private EditText qg_forget_phone;
    private EditText qg_iqiyi_forget_code;
    private EditText qg_iqiyi_forget_pass;
    private Button qg_forget_sure;
    private Button mGetIdentfyingCodeButton = null;
    private Button qg_btn_get_identifying_code_2;

    private String mPhoneNumber;
    private String mIdentfyingCode;
    private String mPassword;

    /**
     * Static and overwritten with the application context by each constructor; the static helpers
     * saveAccountInfo and readAccountInfoFromFile depend on it, so a dialog must have been
     * constructed before they are called.
     */
    private static Context mContext;

    /**
     * Kept separately because the customer-service paths cast it to FragmentActivity or pass it on
     * as an activity, which the application context cannot serve.
     */
    private Context mActivityContext;

    private TextView qg_forget_cust;

    public ForgetDiaLog(Context context) {
        super(context, QGSdkUtils.getResId(context, "R.style.qg_dialog_style_fullscreen"));
        // The window already exists once the super constructor has run, so the UI flags can be
        // applied before the content is set.
        setHideVirtualKey(getWindow());
        setContentView(QGSdkUtils.getResId(context, "R.layout.qg_forget_dialog"));
        mActivityContext = context;
        mContext = context.getApplicationContext();
        init();
    }


    public void init() {
        qg_forget_cust = (TextView) findViewById(QGSdkUtils.getResId(mContext, "R.id.qg_forget_cust"));
        // Underlined so the text reads as a link; it starts hidden.
        qg_forget_cust.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        qg_forget_cust.setVisibility(View.GONE);
        qg_forget_dialog_back = (ImageView) findViewById(QGSdkUtils.getResId(mContext, "R.id.qg_forget_dialog_back"));
        qg_iqiyi_forget_pass = (EditText) findViewById(QGSdkUtils.getResId(mContext, "R.id.qg_iqiyi_forget_pass"));
        qg_iqiyi_forget_code = (EditText) findViewById(QGSdkUtils.getResId(mContext, "R.id.qg_iqiyi_forget_code"));
        qg_forget_phone = (EditText) findViewById(QGSdkUtils.getResId(mContext, "R.id.qg_forget_phone"));
        qg_forget_sure = (Button) findViewById(QGSdkUtils.getResId(mContext, "R.id.qg_forget_sure"));

        qg_btn_get_identifying_code_2 = (Button) findViewById(QGSdkUtils.getResId(mContext, "R.id.qg_btn_get_identifying_code_2"));
        qg_btn_get_identifying_code_2.setEnabled(true);
        qg_btn_get_identifying_code_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank or whitespace-only phone field ignores the tap; otherwise the untrimmed
                // text is sent with sendType 1 and setPass 0.
                if (!qg_forget_phone.getText().toString().trim().equals("")) {
                    requestIdentfyingCode(qg_btn_get_identifying_code_2, qg_forget_phone.getText().toString(), 1, 0);
                }
            }
        });

        qg_forget_dialog_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        if (QGConfig.isSupportIM()) {
            qg_forget_cust.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InitData initData = (InitData) DataManager.getInstance().getData("initData");
                    String useservicecenter = initData.getProductconfig().getUseservicecenter();
                    // Value "1" or "3" opens the in-app customer fragment, "2" opens the IM
                    // service, and any other value does nothing.
                    if (useservicecenter.equals("1") || useservicecenter.equals("3")) {
                        //在线客服 进行跳转
                        QGFragmentManager.getInstance((FragmentActivity) mActivityContext).add(new CustomInLoginFragment());
                    } else if (useservicecenter.equals("2")) {
                        if (QGConfig.isSupportIM()){
                            InitManager.getInstance().showCustomService(mActivityContext);
                        }else {
                            ToastGame.makeText(mContext, "暂不支持IM客服", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }


        qg_forget_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findPassword();
            }
        });

        // Only a cancel (back key or touching outside) reaches onDismiss; closing through
        // dismiss() does not call it.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                onDismiss();
            }
        });
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        // The timer is null until the first successful code request; cancelling it stops ticks and
        // onFinish from writing to the button after the dialog closes.
        if (timer != null) {
            timer.cancel();
        }
        super.dismiss();
    }

    /**
     * On KitKat and newer, sticky immersive mode hides the bars again after the user swipes them
     * in; older versions fall back to low-profile flags.
     */
    public void setHideVirtualKey(Window window) {
        int flag;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            flag = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            // IMMERSIVE_STICKY is not available before KitKat
            flag = View.SYSTEM_UI_FLAG_LOW_PROFILE
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN; //hide status bar
        }
        window.getDecorView().setSystemUiVisibility(flag);
    }

    public abstract void onDismiss();


    public interface onClick {
        void onLeftClick();

        void onRightClick();
    }

    /**
     * The countdown currently driving the code button; it is replaced on each successful code
     * request.
     */
    myCountDownTimer timer;

    /**
     * Counts down the resend wait, showing the remaining seconds on the code button and restoring
     * it when time runs out; any UI error cancels the timer.
     */
    public class myCountDownTimer extends CountDownTimer {
        //millisInFuture 总计时长。 countDownInterval 时间间隔(一般为1000ms)
        public myCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            try {
                // Whole seconds by integer division: 59400 ms left shows "59S重新获取".
                mGetIdentfyingCodeButton.setText(millisUntilFinished / 1000 + "S重新获取");
            } catch (Exception e) {
                cancel();
            }
        }

        @Override
        public void onFinish() {
            try {
                mGetIdentfyingCodeButton.setClickable(true);
                mGetIdentfyingCodeButton.setEnabled(true);
                mGetIdentfyingCodeButton.setText(mContext.getString(QGSdkUtils.getResId(mContext, "R.string.bassfragment_get_verificationcode")));
            } catch (Exception e) {
                cancel();
            }


        }
    }

    /**
     * 请求验证码
     *
     * @param getIdentfyingCodeButton 获取验证码按钮
     * @param number                  手机号
     * @param sendType                发送类型
     */
    public void requestIdentfyingCode(Button getIdentfyingCodeButton, String number, int sendType, int setPass) {
        // The button is stored so the request callbacks and the timer can update it, and it is
        // disabled before the request so repeated taps cannot send again while one is pending.
        mGetIdentfyingCodeButton = getIdentfyingCodeButton;
        mGetIdentfyingCodeButton.setClickable(false);
        mGetIdentfyingCodeButton.setEnabled(false);

        // An empty number shows a toast and returns without sending any request.
        if (TextUtils.isEmpty(number)) {
            Toast.makeText(mContext, mContext.getString(QGSdkUtils.getResId(mContext, "R.string.toast_text_input_phonenumb")),
                    Toast.LENGTH_LONG).show();
            mGetIdentfyingCodeButton.setClickable(true);
            return;
        }


        HttpRequest payRequest = new HttpRequest<String>() {
            @Override
            public void onSuccess(String response) {
                mGetIdentfyingCodeButton.setText(mContext.getString(QGSdkUtils.getResId(mContext,
                        "R.string.string_notice_reget_verificationcode_60seconds_latter")));
                // 60 seconds in total with a tick every second; the first tick replaces the label
                // set just above.
                timer = new myCountDownTimer(60 * 1000,
                        1000);
                timer.start();
            }

            @Override
            public void onFailed(int code, String message) {
                // On failure the server message is shown and the button is usable again at once,
                // with no countdown.
                Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
                mGetIdentfyingCodeButton.setClickable(true);
                mGetIdentfyingCodeButton.setEnabled(true);
            }
        };
        String parameter = new QGParameter(mContext)
                .addParameter("phone", number)
                .addParameter("sendType", sendType + "")
                .addParameter("setPass", setPass + "")
                .create();
        payRequest.addParameter(parameter).post().setUrl(Constant.HOST + "/v1/user/sendCode");
        DataManager.getInstance().requestHttp(payRequest);
    }

    /**
     * Checks run in order and the first failure shows its toast and stops: empty phone, empty
     * code, empty password, then a password under 6 characters (exactly 6 is accepted).
     */
    public void findPassword() {
        mPhoneNumber = qg_forget_phone.getText().toString();
        mIdentfyingCode = qg_iqiyi_forget_code.getText().toString();
        mPassword = qg_iqiyi_forget_pass.getText().toString();
        if (TextUtils.isEmpty(mPhoneNumber)) {
            Toast.makeText(mContext, "手机号不能为空", Toast.LENGTH_LONG).show();
            return;
        } else if (TextUtils.isEmpty(mIdentfyingCode)) {
            Toast.makeText(mContext, "请输入验证码", Toast.LENGTH_LONG).show();
            return;
        } else if (TextUtils.isEmpty(mPassword)) {
            Toast.makeText(mContext, "请输入密码", Toast.LENGTH_LONG).show();
            return;
        } else if (mPassword.length() < 6) {
            Toast.makeText(mContext, "密码长度必须大于6", Toast.LENGTH_LONG).show();
            return;
        }

        HttpRequest<String> quickRequest = new HttpRequest<String>() {
            @Override
            public void onSuccess(String response) {
                try {
                    // The plain new password is saved locally. Any exception here is swallowed, so
                    // the toast and dismiss are skipped if saving throws.
                    saveAccountInfo(mPhoneNumber, mPassword);
                    Toast.makeText(mContext, "新密码设置成功，请重新登录", Toast.LENGTH_LONG).show();
                    dismiss();
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailed(int code, String message) {
                Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
            }
        };

        String parameter = new QGParameter(mContext)
                .addParameter("phone", mPhoneNumber)
                .addParameter("code", mIdentfyingCode)
                .addParameter("newPassword", QGSdkUtils.getMD5Str(mPassword))
                .create();
        quickRequest.addParameter(parameter)
                .post()
                .setUrl(Constant.HOST + "/v1/user/findPassByPhone");
        DataManager.getInstance().requestHttp(quickRequest);
    }


    /**
     * Rebuilds the saved list without any entry for this account, then adds a new entry for it
     * with the password passed through encryptAES, and stores the result under "ACCOUNT_INFO". An
     * empty password reuses the stored one for that account, and a null password only removes the
     * account.
     */
    protected static void saveAccountInfo(String account, String password) {
        try {
            // 读取已有的账号信息
            JSONArray accountsArray = readAccountInfoFromFile();
            JSONArray newaccountsArray = new JSONArray();
            Log.e("qg_debug1", "111   " + accountsArray.length());
            for (int i = 0; i < accountsArray.length(); i++) {
                Log.e("qg_debug1", "222");
                JSONObject jsonObject = accountsArray.getJSONObject(i);
                // Example: stored [a, b, c] and saving b gives [a, c], and b is then appended,
                // giving [a, c, b], so the account just saved ends up last.
                if (!account.equals(jsonObject.getString("account"))) {
                    newaccountsArray.put(jsonObject);
                } else {
                    String s = jsonObject.getString("password");
                    if (s != null) {
                        // An empty string means "keep the current password": the stored value is
                        // decrypted and reused for the new entry.
                        if ("".equals(password)) {
                            password = QGSdkUtils.decryptAES(s, "YOUR_16_BYTE_KEY");
                        }
                    }
                }
            }
            // With no password, the account has already been filtered out, so only the shortened
            // list is saved.
            if (password == null) {
                Log.e("qg_debug1", "777");
                QGSdkUtils.saveString(mContext, "ACCOUNT_INFO", newaccountsArray.toString());
                return;
            }
            JSONObject newAccountInfo = new JSONObject();
            newAccountInfo.put("account", account);
            newAccountInfo.put("password", QGSdkUtils.encryptAES(password, "YOUR_16_BYTE_KEY"));
            // 确保只保存最近登录的5个账号
            if (newaccountsArray.length() >= 5) {
                newaccountsArray.put(0, accountsArray.get(1));
                newaccountsArray.put(1, accountsArray.get(2));
                newaccountsArray.put(2, accountsArray.get(3));
                newaccountsArray.put(3, accountsArray.get(4));
                newaccountsArray.put(4, newAccountInfo);
            } else {
                newaccountsArray.put(newAccountInfo);
            }
            QGSdkUtils.saveString(mContext, "ACCOUNT_INFO", newaccountsArray.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A stored string that JSONArray cannot parse falls back to an empty array, so callers loop
     * over nothing instead of failing.
     */
    protected static JSONArray readAccountInfoFromFile() {
        String accountInfo = QGSdkUtils.getString(mContext, "ACCOUNT_INFO");
        JSONArray accountsArray;
        try {
            accountsArray = new JSONArray(accountInfo);
        } catch (JSONException e) {
            accountsArray = new JSONArray();
        }
        return accountsArray;
    }

    public interface QGVerifyCallBack{
        void onSuccess(QGUserInfo userInfo);

        void onFailed();
    }
}
