/*
 * Entry activity that starts the Q1 SDK with a privacy-consent callback. Once consent is given, it
 * launches either the demo activity or the game's main activity and closes itself; declining ends
 * the process.
 */
package com.lorlenix.wygamesdk.fusion;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.q1.sdk.callback.DefaultCallback;
import com.q1.sdk.callback.Q1Callback;
import com.lorlenix.wygamesdk.utils.LogUtils;
import com.lorlenix.wygamesdk.utils.ResUtils2;

public class LauncherActivity extends Activity {

    private Q1Callback mCallback = new DefaultCallback() {
        @Override
        public void onAgreePriCallback(boolean agree) {
            super.onAgreePriCallback(agree);
            //要先隐私政策
            if (agree) {
                initGame();
            } else {
                // Declining terminates the whole process with status 0 rather than just finishing
                // this activity.
                System.exit(0);
            }
        }
    };
    private void initGame() {
        Intent launchIntent = new Intent();
        if (ResUtils2.isDemoMode()) {
            launchIntent.setComponent(new ComponentName(ResUtils2.getContext().getPackageName(), "com.lorlenix.wygamesdk.WyDemoActivity"));
        } else {
            LogUtils.debug("Main:" + FusionUtil.getInstance().gameMainActivityPath);
            // The target is looked up by class name in this app's package, so gameMainActivityPath
            // must name an activity declared there.
            launchIntent.setComponent(new ComponentName(ResUtils2.getContext().getPackageName(), FusionUtil.getInstance().gameMainActivityPath));
        }
        startActivity(launchIntent);
        LogUtils.debug("关闭当前activity");
        // finish removes the launcher, so backing out of the game does not return here.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Q1SdkHelper.init(this, mCallback);
    }
}
