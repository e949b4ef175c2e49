/*
 * Logs each lifecycle event and SDK result it receives under the tag Example, with the prefix
 * callback, so a run shows what UniSDK passed on. ExampleActivity registers a single instance as
 * both the activity callback and the SDK listener.
 */
package com.morefun.unisdk;

import android.content.Intent;
import android.util.Log;

import com.ixsatec.unisdk.IActivityCallback;
import com.ixsatec.unisdk.LoginInfo;
import com.ixsatec.unisdk.SdkCallback;
import com.ixsatec.unisdk.SdkListener;

/**
 * The example game's activity callback and SDK listener; each logs what reaches it.
 */
public class ExampleCallbacks implements IActivityCallback, SdkListener {
    private void log(String what) {
        Log.i("Example", "callback " + what);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        log("activity result " + requestCode + " " + resultCode);
    }

    public void onBackPressed() {
        log("back pressed");
    }

    public void onDestroy() {
        log("destroy");
    }

    public void onNewIntent(Intent intent) {
        // getAction may be null, which logs as the text null; the intent itself must not be null.
        log("new intent " + intent.getAction());
    }

    public void onPause() {
        log("pause");
    }

    public void onRestart() {
        log("restart");
    }

    public void onResume() {
        log("resume");
    }

    public void onStart() {
        log("start");
    }

    public void onStop() {
        log("stop");
    }

    public void onLoginResult(LoginInfo loginInfo) {
        log("login result");
    }

    public void onLogout() {
        log("logout");
    }

    public void onResult(int code, String message) {
        // ExamplePlugin.hello reports through here, for instance as result 0 hello player.
        log("result " + code + " " + message);
    }

    public void onSwitchAccount() {
        log("switch account");
    }

    public void onSwitchAccount(LoginInfo loginInfo) {
        // Overloads the no-argument switch-account callback; the two log different text so a run
        // tells them apart.
        log("switch account to a new login");
    }

    public void onCallback(SdkCallback callback, String data) {
        log("sdk callback " + data);
    }
}
