/*
 * Holds one lazily created instance of a module with no functions; an event naming UniPay finds
 * nothing to call.
 */
package com.ixsatec.unisdk.plugin;

import com.ixsatec.unisdk.IPlugin;
import com.ixsatec.unisdk.UniSDK;

public class UniPay implements IPlugin {
    private static UniPay instance = null;

    private UniPay() {
    }

    public static UniPay getInstance()
    {
        if (instance == null)
        {
            instance = new UniPay();
        }
        return instance;
    }

    public void init()
    {
        // UniSDKTest expects UniSDK.init to leave it registered once, second of six.
        UniSDK.getInstance().registerPlugin(this);
    }
}
