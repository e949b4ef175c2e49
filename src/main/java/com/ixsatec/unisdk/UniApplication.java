/*
 * Passes each application lifecycle event to UniSDK after the framework's own handling, giving it
 * this application and, on attach, the new base context. UniSDKTest expects attach and create to
 * load the parameters first and then call the channel proxies, which run before the game's own
 * listener at every step.
 */
package com.ixsatec.unisdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * The Application class that the game's manifest names; it hands the application's lifecycle to UniSDK.
 */
public class UniApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        UniSDK.getInstance().onApplicationAttachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        UniSDK.getInstance().onApplicationCreate(this);
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        UniSDK.getInstance().onApplicationConfigurationChanged(this, config);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        UniSDK.getInstance().onApplicationTerminated();
    }
}
