/*
 * Stand-in for QuickSDK's User. Login asks the user for an account name in a dialog; the name
 * keeps one user id (kept in this app's preferences) and each login gets a fresh token. The
 * answer goes to the login callback registered with Sdk. No network.
 */
package com.quicksdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.quicksdk.entity.GameRoleInfo;

import java.util.UUID;

public class User {
    private static final User instance = new User();
    private static final String LAST_ACCOUNT = "last_account";
    private static final String NEXT_UID = "next_uid";

    public static User getInstance() {
        return instance;
    }

    public void login(Activity activity) {
        final SharedPreferences accounts = activity.getSharedPreferences("quicksdk_accounts", Context.MODE_PRIVATE);
        final EditText accountName = new EditText(activity);
        accountName.setSingleLine(true);
        accountName.setHint("账号");
        accountName.setText(accounts.getString(LAST_ACCOUNT, ""));
        new AlertDialog.Builder(activity)
                .setTitle("登录")
                .setView(accountName)
                .setCancelable(false)
                .setPositiveButton("登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String account = accountName.getText().toString().trim();
                        if (account.length() == 0) {
                            Sdk.answer(Sdk.getInstance().loginCallBack, false, "empty account");
                            return;
                        }
                        String uid = accounts.getString("uid_" + account, null);
                        if (uid == null) {
                            int next = accounts.getInt(NEXT_UID, 100001);
                            uid = String.valueOf(next);
                            accounts.edit().putString("uid_" + account, uid).putInt(NEXT_UID, next + 1).apply();
                        }
                        accounts.edit().putString(LAST_ACCOUNT, account).apply();
                        String token = UUID.randomUUID().toString().replace("-", "");
                        Sdk.answer(Sdk.getInstance().loginCallBack, true, uid, account, token);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Sdk.answer(Sdk.getInstance().loginCallBack, false, "cancel");
                    }
                })
                .show();
    }

    /**
     * Only answers the logout callback: no account state is cleared, so the next login dialog
     * still shows the last name and keeps its uid, where QuickSDK logs the channel account out.
     */
    public void logout(Activity activity) {
        Sdk.answer(Sdk.getInstance().logoutCallBack, true);
    }

    /** Role reporting feeds the SDK's statistics, which the stand-in does not keep. */
    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreate) {
    }
}
