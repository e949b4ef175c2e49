/*
 * A module with no functions, kept as one lazily created instance that events reach by the name
 * UniPush.
 */
package com.ixsatec.unisdk.plugin;

import com.ixsatec.unisdk.IPlugin;
import com.ixsatec.unisdk.UniSDK;

public class UniPush implements IPlugin {
    private static UniPush instance = null;

    private UniPush() {
    }

    public static UniPush getInstance()
    {
        if (instance == null)
        {
            instance = new UniPush();
        }
        return instance;
    }

    public void init()
    {
        // UniSDKTest expects UniSDK.init to leave it registered once, third of six.
        UniSDK.getInstance().registerPlugin(this);
    }
}
