/*
 * A module with no functions, kept as one lazily created instance that events reach by the name
 * UniUser.
 */
package com.ixsatec.unisdk.plugin;

import com.ixsatec.unisdk.IPlugin;
import com.ixsatec.unisdk.UniSDK;

public class UniUser implements IPlugin {
    private static UniUser instance = null;

    private UniUser() {
    }

    public static UniUser getInstance()
    {
        if (instance == null)
        {
            instance = new UniUser();
        }
        return instance;
    }

    public void init()
    {
        // UniSDKTest expects UniSDK.init to leave it registered once, first of six.
        UniSDK.getInstance().registerPlugin(this);
    }
}
