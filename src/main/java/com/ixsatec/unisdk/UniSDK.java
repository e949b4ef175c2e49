/*
 * Serves as the process-wide hub between the Android app lifecycle and the SDK modules, reached
 * through a lazily created singleton. The application proxy first calls
 * onApplicationAttachBaseContext, which loads the decoded SDK parameters and manifest meta-data
 * and builds the application listeners from meta-data class names. It then calls
 * onApplicationCreate, which stores the Application that getSDKChannel needs. Activity code calls
 * init, forwards lifecycle events to the registered activity callbacks, and SDK results fan out to
 * every SdkListener in the order they were added. dispatchEvent turns JSON requests from the host
 * into SdkEventRouter calls.
 */
package com.ixsatec.unisdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.AneAndroid.Extersion;
import com.ixsatec.unisdk.plugin.UniDownload;
import com.ixsatec.unisdk.plugin.UniPay;
import com.ixsatec.unisdk.plugin.UniPush;
import com.ixsatec.unisdk.plugin.UniShare;
import com.ixsatec.unisdk.plugin.UniUpdate;
import com.ixsatec.unisdk.plugin.UniUser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UniSDK {
    /**
     * Prefix of the APK entry that getLogicChannel searches for.
     */
    private static final String CHANNEL_FILE_PREFIX = "unichannel_";
    private static final String CHANNEL_KEY = "Uni_Channel";
    private static final String CHANNEL_NAME_KEY = "Uni_ChannelName";
    private static final String GAME_APPLICATION_KEY = "UniSDK_Game_Application";
    private static final String GAME_VERSION_KEY = "Uni_GameVersion";
    private static final String PROXY_NAME_KEY = "UNI_APPLICATION_PROXY_NAME";
    private static final String PROXY_PACKAGE = "com.morefun.unisdk";
    private static final String SDK_PARAMS_KEY = "Uni_SdkParams";
    private static final String SDK_VERSION_KEY = "Uni_SDKVersion";
    /**
     * Created on the first getInstance call and shared afterwards.
     */
    private static UniSDK instance = null;
    /**
     * Receives forwarded activity events in the order added; duplicates are allowed, so a callback
     * added twice is called twice.
     */
    private List<IActivityCallback> activityCallbacks = new ArrayList<>();
    private Activity activity;
    private List<IApplicationListener> applicationListeners = new ArrayList<>();
    private Application application;
    /**
     * Bound to the main looper when constructed, so posted work runs on the main thread whichever
     * thread posts it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    public boolean log_enable = false;
    private Bundle metaData;
    private List<SdkListener> sdkListeners = new ArrayList<>();
    private SDKParams sdkParams;
    /**
     * Cached channel; 0 means not yet resolved or none found, so getSDKChannel recomputes it while
     * it stays 0.
     */
    private int sdkChannel;
    private List<IPlugin> plugins = new ArrayList<>();

    private UniSDK() {
    }

    /**
     * Builds a listener by reflection, which needs a public no-argument constructor. A null or
     * blank name gives null. A name starting with "." is placed under PROXY_PACKAGE, so ".GameApp"
     * becomes "com.morefun.unisdk.GameApp". A class that is missing or can't be created is printed
     * and gives null, which the caller skips.
     */
    private static IApplicationListener createListener(String className)
    {
        if ((className == null) || (SDKTools.isNullOrEmpty(className)))
        {
            return null;
        }
        if (className.startsWith("."))
        {
            className = PROXY_PACKAGE + className;
        }
        IApplicationListener listener = null;
        try
        {
            Log.d("UniSDK", className);
            listener = (IApplicationListener)Class.forName(className).newInstance();
        }
        catch (ClassNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (InstantiationException e)
        {
            e.printStackTrace();
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
        return listener;
    }

    private void loadSdkParams(Context context)
    {
        this.sdkParams = SDKTools.getSDKParams(context);
    }

    public static UniSDK getInstance()
    {
        if (instance == null)
        {
            instance = new UniSDK();
        }
        return instance;
    }

    public void addApplicationCallback(IApplicationListener listener)
    {
        this.applicationListeners.add(listener);
    }

    /**
     * The exact text "Uni_SdkParams" hands the current parameters to Extersion.SetPlugin. Anything
     * else must be a JSON object such as {"moduleName":"user","funName":"login","json":{}}, whose
     * three fields go to SdkEventRouter.invoke. Bad JSON or a missing field is printed and the
     * event is dropped.
     */
    public void dispatchEvent(String eventinfo){
        if(eventinfo.equals(SDK_PARAMS_KEY)){
            Extersion.SetPlugin(this.getSDKParams());
        }else{
            try {
                JSONObject jsonEvent = new JSONObject(eventinfo);
                String pluginName = jsonEvent.getString("moduleName");
                String methodName = jsonEvent.getString("funName");
                JSONObject dataJson =jsonEvent.getJSONObject("json");
                SdkEventRouter.getInstance().invoke(pluginName, methodName, dataJson);

                // Logged only after invoke returns, so a logged line means routing finished
                // without an exception.
                Log.v("heros",pluginName+" "+methodName+" "+dataJson.toString());

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    public Application getApplication()
    {
        return this.application;
    }

    public Activity getContext()
    {
        return activity;
    }

    /**
     * Gives 0 when the parameters are not loaded or lack the key; the getters below fall back to
     * "" the same way.
     */
    public int getCurrChannel()
    {
        if ((this.sdkParams != null) && (this.sdkParams.contains(CHANNEL_KEY))) {
            return this.sdkParams.getInt(CHANNEL_KEY);
        }
        return 0;
    }

    public String getCurrChannelName()
    {
        if ((this.sdkParams != null) && (this.sdkParams.contains(CHANNEL_NAME_KEY))) {
            return this.sdkParams.getString(CHANNEL_NAME_KEY);
        }
        return "";
    }

    public String getGameVersion()
    {
        if ((this.sdkParams != null) && (this.sdkParams.contains(GAME_VERSION_KEY))) {
            return this.sdkParams.getString(GAME_VERSION_KEY);
        }
        return "";
    }

    public Bundle getMetaData()
    {
        return this.metaData;
    }

    /**
     * Resolves in this order: the cached positive value, then the APK channel entry, then the
     * Uni_Channel parameter, else 0. It needs the application stored by onApplicationCreate, since
     * the APK lookup reads from it. Example: with no entry and Uni_Channel 7, it returns 7 and
     * caches it.
     */
    public int getSDKChannel()
    {
        if (this.sdkChannel > 0) {
            return this.sdkChannel;
        }
        // An APK entry such as "META-INF/unichannel_42" takes precedence over the Uni_Channel
        // parameter. Its suffix must be decimal digits for Integer.parseInt.
        String channel = SDKTools.getLogicChannel(this.application, CHANNEL_FILE_PREFIX);
        if (!TextUtils.isEmpty(channel)) {
            this.sdkChannel = Integer.parseInt(channel);
        } else {
            this.sdkChannel = 0;
        }
        // An entry suffix of "0" also lands here, the same as having no entry.
        if (this.sdkChannel == 0) {
            this.sdkChannel = getCurrChannel();
        }
        return this.sdkChannel;
    }

    public List<IPlugin> getPlugins()
    {
        return this.plugins;
    }

    public SDKParams getSDKParams()
    {
        return this.sdkParams;
    }

    public String getSDKVersion()
    {
        if ((this.sdkParams != null) && (this.sdkParams.contains(SDK_VERSION_KEY))) {
            return this.sdkParams.getString(SDK_VERSION_KEY);
        }
        return "";
    }

    /**
     * Stores the activity that getContext returns and that runOnMainThread can fall back to. It
     * then sets up the event router with that activity and initializes the modules in a fixed
     * order: user, pay, push, share, update, download.
     */
    public void init(Activity activity)
    {
        this.activity = activity;
        SdkEventRouter.getInstance().init(activity);
        UniUser.getInstance().init();
        UniPay.getInstance().init();
        UniPush.getInstance().init();
        UniShare.getInstance().init();
        UniUpdate.getInstance().init();
        UniDownload.getInstance().init();
    }

    /**
     * Forwards the result to each activity callback in the order added, on the caller's thread.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        Iterator iterator = this.activityCallbacks.iterator();
        while (iterator.hasNext()) {
            ((IActivityCallback)iterator.next()).onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Clearing first means a repeated call rebuilds the listener list instead of doubling it.
     * Parameters are decoded from the assets of the given base context, while meta-data is read
     * through the application.
     */
    public void onApplicationAttachBaseContext(Application application, Context context)
    {
        this.applicationListeners.clear();
        this.sdkParams = SDKTools.getSDKParams(context);
        this.metaData = SDKTools.getMetaData(application);

        String proxyNames = SDKTools.getMetaData(application, PROXY_NAME_KEY);
        if ((proxyNames != null) && (proxyNames.trim().length() > 0))
        {
            // Names are not trimmed after splitting, so ",.B" works but ", .B" keeps a leading
            // space that defeats the "." check and becomes part of the class name.
            String[] names = proxyNames.split(",");
            for (String name : names)
            {
                IApplicationListener proxyListener = createListener(name);
                if (proxyListener != null) {
                    this.applicationListeners.add(proxyListener);
                }
            }
        }
        // The game application listener is added after all proxy listeners, so it receives every
        // application callback last.
        IApplicationListener listener = createListener(SDKTools.getMetaData(application, GAME_APPLICATION_KEY));
        if (listener != null) {
            this.applicationListeners.add(listener);
        }
        // Each listener receives the base context in list order, before onApplicationCreate runs.
        Iterator iterator = this.applicationListeners.iterator();
        while (iterator.hasNext())
        {
            listener = (IApplicationListener)iterator.next();
            listener.onProxyAttachBaseContext(context);
        }
    }

    /**
     * Relays configuration changes to the application listeners in list order; the application
     * argument is not used.
     */
    public void onApplicationConfigurationChanged(Application application, Configuration configuration)
    {
        Iterator iterator = this.applicationListeners.iterator();
        while (iterator.hasNext()) {
            ((IApplicationListener)iterator.next()).onProxyConfigurationChanged(configuration);
        }
    }

    /**
     * The application is stored before the listeners are notified, so a listener's onProxyCreate
     * can already call getApplication or getSDKChannel.
     */
    public void onApplicationCreate(Application application)
    {
        this.application = application;
        Iterator iterator = this.applicationListeners.iterator();
        while (iterator.hasNext()) {
            ((IApplicationListener)iterator.next()).onProxyCreate();
        }
    }

    public void onApplicationTerminated()
    {
        Iterator iterator = this.applicationListeners.iterator();
        while (iterator.hasNext()) {
            ((IApplicationListener)iterator.next()).onProxyTerminate();
        }
    }

    public void onBackPressed()
    {
        Iterator iterator = this.activityCallbacks.iterator();
        while (iterator.hasNext()) {
            ((IActivityCallback)iterator.next()).onBackPressed();
        }
    }

    public void onDestroy()
    {
        Iterator iterator = this.activityCallbacks.iterator();
        while (iterator.hasNext()) {
            ((IActivityCallback)iterator.next()).onDestroy();
        }
    }

    /**
     * Fans out to each SdkListener in registration order on the caller's thread; the other
     * listener events below work the same way.
     */
    public void onLoginResult(LoginInfo loginInfo)
    {
        Iterator iterator = this.sdkListeners.iterator();
        while (iterator.hasNext()) {
            ((SdkListener)iterator.next()).onLoginResult(loginInfo);
        }
    }

    public void onLogout()
    {
        Iterator iterator = this.sdkListeners.iterator();
        while (iterator.hasNext()) {
            ((SdkListener)iterator.next()).onLogout();
        }
    }

    public void onNewIntent(Intent intent)
    {
        Iterator iterator = this.activityCallbacks.iterator();
        while (iterator.hasNext()) {
            ((IActivityCallback)iterator.next()).onNewIntent(intent);
        }
    }

    public void onPause()
    {
        Iterator iterator = this.activityCallbacks.iterator();
        while (iterator.hasNext()) {
            ((IActivityCallback)iterator.next()).onPause();
        }
    }

    public void onRestart()
    {
        Iterator iterator = this.activityCallbacks.iterator();
        while (iterator.hasNext()) {
            ((IActivityCallback)iterator.next()).onRestart();
        }
    }

    public void onResult(int code, String message)
    {
        Iterator iterator = this.sdkListeners.iterator();
        while (iterator.hasNext()) {
            ((SdkListener)iterator.next()).onResult(code, message);
        }
    }

    public void onResume()
    {
        Iterator iterator = this.activityCallbacks.iterator();
        while (iterator.hasNext()) {
            ((IActivityCallback)iterator.next()).onResume();
        }
    }

    public void onStart()
    {
        Iterator iterator = this.activityCallbacks.iterator();
        while (iterator.hasNext()) {
            ((IActivityCallback)iterator.next()).onStart();
        }
    }

    public void onStop()
    {
        Iterator iterator = this.activityCallbacks.iterator();
        while (iterator.hasNext()) {
            ((IActivityCallback)iterator.next()).onStop();
        }
    }

    public void onSwitchAccount()
    {
        Iterator iterator = this.sdkListeners.iterator();
        while (iterator.hasNext()) {
            ((SdkListener)iterator.next()).onSwitchAccount();
        }
    }

    public void onSwitchAccount(LoginInfo loginInfo)
    {
        Iterator iterator = this.sdkListeners.iterator();
        while (iterator.hasNext()) {
            ((SdkListener)iterator.next()).onSwitchAccount(loginInfo);
        }
    }

    /**
     * contains compares with equals, so registering an equal plugin again is ignored. getPlugins
     * hands out this same list, not a copy.
     */
    public void registerPlugin(IPlugin plugin)
    {
        if(!(plugins.contains(plugin))){
            plugins.add(plugin);
        }
    }

    /**
     * Posts r and returns at once; even when called on the main thread, r runs later rather than
     * inline.
     */
    public void runOnMainThread(Runnable r)
    {
        if (this.handler != null) {
            this.handler.post(r);
        } else if (this.activity != null) {
            this.activity.runOnUiThread(r);
        }
    }

    /**
     * Passes the callback and data unchanged to each listener's onCallback.
     */
    public void sendCallback(SdkCallback callback, String data)
    {
        Iterator iterator = this.sdkListeners.iterator();
        while (iterator.hasNext()) {
            ((SdkListener)iterator.next()).onCallback(callback, data);
        }
    }

    /**
     * Appends rather than replaces, and this class offers no way to remove a callback.
     */
    public void setActivityCallback(IActivityCallback activityCallback)
    {
        this.activityCallbacks.add(activityCallback);
    }

    /**
     * Appends as well, so each listener added is notified, duplicates included.
     */
    public void setSDKListener(SdkListener listener)
    {
        this.sdkListeners.add(listener);
    }

}
