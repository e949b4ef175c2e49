/*
 * Logs each application event that reaches it under the tag Example.
 */
package com.morefun.unisdk;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.ixsatec.unisdk.IApplicationListener;

/**
 * The example game's application listener, named in the manifest; it logs what reaches it.
 */
public class GameApplication implements IApplicationListener {
    private void log(String what) {
        // Uses the runtime class's simple name, so the subclass ChannelProxy logs as ChannelProxy
        // attach and the two listeners stay apart in the log.
        Log.i("Example", getClass().getSimpleName() + " " + what);
    }

    public void onProxyAttachBaseContext(Context context) {
        log("attach");
    }

    public void onProxyCreate() {
        log("create");
    }

    public void onProxyConfigurationChanged(Configuration configuration) {
        log("configuration");
    }

    public void onProxyTerminate() {
        log("terminate");
    }
}
