/*
 * Wires the example game into UniSDK and passes its activity lifecycle on to it. onCreate
 * initialises the SDK with this activity, registers one ExampleCallbacks object as both result
 * listener and lifecycle callback, then registers ExamplePlugin. Most later hooks run the
 * framework's own handling first and then the matching UniSDK method.
 */
package com.morefun.unisdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.ixsatec.unisdk.IPlugin;
import com.ixsatec.unisdk.UniSDK;

import org.json.JSONObject;

/**
 * The example game's activity: it starts UniSDK, registers its plugin and forwards its lifecycle.
 */
public class ExampleActivity extends Activity {
    /** Reached by {"moduleName": "ExamplePlugin", "funName": "hello", "json": {"name": ...}}. */
    public static class ExamplePlugin implements IPlugin {
        /**
         * SdkEventRouter finds this through getMethod, so it must stay public and take a single
         * JSONObject. An event's moduleName must match the nested class's simple name,
         * ExamplePlugin.
         */
        public void hello(JSONObject data) {
            Log.i("Example", "plugin hello " + data);
            // optString gives an empty string when name is absent. For the name player, the
            // listeners get code 0 and the message hello player.
            UniSDK.getInstance().onResult(0, "hello " + data.optString("name"));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UniSDK sdk = UniSDK.getInstance();
        sdk.init(this);
        ExampleCallbacks callbacks = new ExampleCallbacks();
        sdk.setSDKListener(callbacks);
        sdk.setActivityCallback(callbacks);
        sdk.registerPlugin(new ExamplePlugin());
    }

    @Override
    protected void onStart() {
        super.onStart();
        UniSDK.getInstance().onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        UniSDK.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        UniSDK.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        UniSDK.getInstance().onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        UniSDK.getInstance().onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UniSDK.getInstance().onDestroy();
    }

    @Override
    public void onBackPressed() {
        // UniSDK hears the back press before super.onBackPressed, whose default behaviour finishes
        // the activity.
        UniSDK.getInstance().onBackPressed();
        super.onBackPressed();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        UniSDK.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UniSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
