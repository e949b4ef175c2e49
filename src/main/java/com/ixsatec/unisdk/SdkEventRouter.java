/*
 * Routes a named call to a registered plugin. It scans UniSDK's plugins for the first whose class
 * simple name matches, looks up a public method of that name taking one JSONObject, and runs it
 * through the stored activity's runOnUiThread. init must supply the activity before any matching
 * plugin is reached.
 */
package com.ixsatec.unisdk;

import android.app.Activity;
import android.util.Log;

import java.lang.reflect.Method;

import org.json.JSONObject;

/**
 * Calls a registered plugin's function by name, on the UI thread of the activity given to init.
 */
public class SdkEventRouter {
    private static SdkEventRouter instance = null;
    private Activity activity;

    private SdkEventRouter() {
    }

    public static SdkEventRouter getInstance()
    {
        if (instance == null)
        {
            instance = new SdkEventRouter();
        }
        return instance;
    }

    public void init(Activity activity)
    {
        this.activity = activity;
    }

    public void invoke(String pluginName, String methodName, final JSONObject data)
    {
        for (final IPlugin plugin : UniSDK.getInstance().getPlugins())
        {
            if (!plugin.getClass().getSimpleName().equals(pluginName)) {
                continue;
            }
            final Method method;
            try
            {
                method = plugin.getClass().getMethod(methodName, JSONObject.class);
            }
            catch (NoSuchMethodException e)
            {
                Log.e("UniSDK", "no function " + methodName + " in " + pluginName);
                // Returns without looking at later plugins, even one with the same simple name.
                return;
            }
            this.activity.runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        method.invoke(plugin, data);
                    } catch (Exception e) {
                        // Failures inside the plugin function are printed here, not passed back to
                        // the caller.
                        e.printStackTrace();
                    }
                }
            });
            return;
        }
        Log.e("UniSDK", "no plugin " + pluginName);
    }
}
