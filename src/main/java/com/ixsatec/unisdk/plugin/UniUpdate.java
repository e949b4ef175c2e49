/*
 * A module with no functions, kept as one lazily created instance that events reach by the name
 * UniUpdate.
 */
package com.ixsatec.unisdk.plugin;

import com.ixsatec.unisdk.IPlugin;
import com.ixsatec.unisdk.UniSDK;

public class UniUpdate implements IPlugin {
    private static UniUpdate instance = null;

    private UniUpdate() {
    }

    public static UniUpdate getInstance()
    {
        if (instance == null)
        {
            instance = new UniUpdate();
        }
        return instance;
    }

    public void init()
    {
        // UniSDKTest expects UniSDK.init to leave it registered once, fifth of six.
        UniSDK.getInstance().registerPlugin(this);
    }
}
