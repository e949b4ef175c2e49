package com.AneAndroid;

import android.util.Log;

import com.ixsatec.unisdk.SDKParams;

/**
 * Stand-in for the game's Adobe AIR native-extension bridge, which the game ships, not this SDK.
 * It keeps the parameters UniSDK hands it, for a caller to read.
 */
public class Extersion {
    public static SDKParams params;

    public static void SetPlugin(SDKParams sdkParams) {
        params = sdkParams;
        Log.d("Extersion", "SetPlugin got the SDK parameters");
    }
}
