/*
 * The activity that runs the game: SplashActivity starts it and MainView casts its context to
 * it. It wires the QuickSDK answers into the game. A login moves the title screen on to the
 * region login, a logout the SDK starts returns to the title, a failed payment is shown, and
 * Back, where the game has no use for it, asks whether to exit.
 */
package com.alteto.quick;

import android.view.KeyEvent;

import com.quicksdk.BaseCallBack;
import com.quicksdk.Sdk;

import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.World;

public class MainActivity extends com.lannerio.soc.hk.MainActivity {
    @Override
    protected void initChannel() {
        Sdk sdk = Sdk.getInstance();
        sdk.setLoginCallBack(new BaseCallBack() {
            @Override
            public void onSuccess(Object... objs) {
                String uid = (String) objs[0];
                String token = (String) objs[2];
                Common.uid = uid;
                World.username = uid;
                World.password = token;
                AccountInfo.instance().setSid(token);
                // The region login, as processMainMenuLayout(..., 0) starts it, on the region last
                // chosen, or on the first one when none is known.
                if (Common.REGION_NAME != null && Common.REGION_NAME.length > 0
                        && Common.getRegionIndexByName(Common.REGION_NAME, Common.regionName) < 0) {
                    Common.regionName = Common.REGION_NAME[0];
                }
                initHttpServer();
                if (!World.isSpannedArena) {
                    Common.saveSystem();
                }
                mainView.layoutNextStage = MainView.STAGE_CONN_REGION_LOGIN;
            }

            @Override
            public void onFailed(Object... objs) {
                // Cancelled or failed: the title screen stays.
            }
        });
        sdk.setLogoutCallBack(new BaseCallBack() {
            @Override
            public void onSuccess(Object... objs) {
                AccountInfo.instance().setSid(null);
                // The game's own logouts have already turned back to the title.
                if (MainView.gStage != MainView.STAGE_MAIN_MENU && MainView.gStage != MainView.STAGE_LOGOUT
                        && mainView.layoutNextStage != MainView.STAGE_MAIN_MENU && mainView.layoutNextStage != MainView.STAGE_LOGOUT) {
                    mainView.GameLogout();
                }
            }

            @Override
            public void onFailed(Object... objs) {
            }
        });
        sdk.setPayCallBack(new BaseCallBack() {
            @Override
            public void onSuccess(Object... objs) {
                // Goods and the recharge notice come from the game server alone.
                Common.currentOP = -1;
            }

            @Override
            public void onFailed(Object... objs) {
                MainView.alertLayer(Common.getText(R.string.ERROR), (String) objs[1], false);
                Common.currentOP = -1;
            }
        });
        sdk.setExitCallBack(new BaseCallBack() {
            @Override
            public void onSuccess(Object... objs) {
                showExitGameDialog();
            }

            @Override
            public void onFailed(Object... objs) {
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Where the base leaves Back to its empty toExitGame(), the player is asked whether to exit.
        if (keyCode == KeyEvent.KEYCODE_BACK && (mainView == null || World.isTutorialDoing()
                || mainView.getFirstLayout() != null && mainView.getFirstLayout().type == -1
                || MainView.gStage != MainView.STAGE_WORLD)) {
            Sdk.getInstance().exit(this);
        }
        return super.onKeyDown(keyCode, event);
    }
}
