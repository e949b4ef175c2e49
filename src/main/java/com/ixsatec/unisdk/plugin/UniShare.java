/*
 * A module with no functions, kept as one lazily created instance that events reach by the name
 * UniShare.
 */
package com.ixsatec.unisdk.plugin;

import com.ixsatec.unisdk.IPlugin;
import com.ixsatec.unisdk.UniSDK;

public class UniShare implements IPlugin {
    private static UniShare instance = null;

    private UniShare() {
    }

    public static UniShare getInstance()
    {
        if (instance == null)
        {
            instance = new UniShare();
        }
        return instance;
    }

    public void init()
    {
        // UniSDKTest expects UniSDK.init to leave it registered once, fourth of six.
        UniSDK.getInstance().registerPlugin(this);
    }
}
