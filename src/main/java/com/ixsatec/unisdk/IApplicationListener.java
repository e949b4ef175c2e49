package com.ixsatec.unisdk;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Implemented by the game's and the channels' application classes that the manifest names.
 */
public interface IApplicationListener {
    void onProxyAttachBaseContext(Context context);

    void onProxyCreate();

    void onProxyConfigurationChanged(Configuration configuration);

    void onProxyTerminate();
}
