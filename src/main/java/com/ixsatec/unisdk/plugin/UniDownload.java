/*
 * A module with no functions of its own, held as a single lazily created instance.
 */
package com.ixsatec.unisdk.plugin;

import com.ixsatec.unisdk.IPlugin;
import com.ixsatec.unisdk.UniSDK;

public class UniDownload implements IPlugin {
    private static UniDownload instance = null;

    private UniDownload() {
    }

    public static UniDownload getInstance()
    {
        if (instance == null)
        {
            instance = new UniDownload();
        }
        return instance;
    }

    public void init()
    {
        // UniSDKTest expects UniSDK.init to leave it registered once, sixth of six.
        UniSDK.getInstance().registerPlugin(this);
    }
}
