/*
 * Checks UniSDK's start-up, plugin routing and parameter loading, and how it passes on
 * application, activity and result events, using the example game's manifest and assets.
 * Robolectric starts the application before each test, so the parameters and proxy logs already
 * exist. forgetSdk drops the UniSDK singleton after each test so the next test builds a fresh one.
 * recorder turns a listener interface into a log of calls.
 */
package com.ixsatec.unisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;

import com.AneAndroid.Extersion;
import com.ixsatec.unisdk.plugin.UniDownload;
import com.ixsatec.unisdk.plugin.UniPay;
import com.ixsatec.unisdk.plugin.UniPush;
import com.ixsatec.unisdk.plugin.UniShare;
import com.ixsatec.unisdk.plugin.UniUpdate;
import com.ixsatec.unisdk.plugin.UniUser;

import com.morefun.unisdk.ExampleActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UniSDKTest {
    private final UniSDK sdk = UniSDK.getInstance();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Public, with a public greet taking one JSONObject, because the router finds functions with
     * getMethod. An event's moduleName must match its simple name, Greeter.
     */
    public static class Greeter implements IPlugin {
        JSONObject received;

        public void greet(JSONObject data) {
            received = data;
        }
    }

    @After
    public void forgetSdk() throws Exception {
        // Clears the private static field by name so the next getInstance builds a new UniSDK. The
        // plugin singletons and Extersion.params are left as they are.
        Field instance = UniSDK.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void initKeepsActivityAndRegistersEachModuleOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk.init(activity);
        // A second init must neither change the activity nor register the six modules again.
        sdk.init(activity);
        assertSame(activity, sdk.getContext());
        assertEquals(Arrays.asList(UniUser.getInstance(), UniPay.getInstance(), UniPush.getInstance(),
                UniShare.getInstance(), UniUpdate.getInstance(), UniDownload.getInstance()), sdk.getPlugins());
    }

    @Test
    public void dispatchEventCallsTheNamedFunctionOfTheNamedPlugin() throws Exception {
        sdk.init(Robolectric.buildActivity(Activity.class).setup().get());
        Greeter greeter = new Greeter();
        sdk.registerPlugin(greeter);
        sdk.dispatchEvent("{\"moduleName\":\"Greeter\",\"funName\":\"greet\",\"json\":{\"a\":1}}");
        // The value is checked straight after dispatchEvent, so the call must finish on the test's
        // own thread, which runOnUiThread treats as the UI thread.
        assertEquals(1, greeter.received.getInt("a"));

        greeter.received = null;
        // Each of these must be dropped without reaching greeter or throwing: events missing
        // moduleName, funName or json, a plugin without the function, and an unknown function.
        for (String event : new String[] {"{\"funName\":\"greet\",\"json\":{}}",
                "{\"moduleName\":\"Greeter\",\"json\":{}}", "{\"moduleName\":\"Greeter\",\"funName\":\"greet\"}",
                "{\"moduleName\":\"UniPay\",\"funName\":\"greet\",\"json\":{}}",
                "{\"moduleName\":\"Greeter\",\"funName\":\"wave\",\"json\":{}}"}) {
            sdk.dispatchEvent(event);
        }
        assertNull(greeter.received);
    }

    @Test
    public void sdkParamsEventHandsTheParametersToTheGame() {
        // Starting from a different, empty object lets assertSame prove that the event replaced it
        // with the SDK's own parameters.
        Extersion.params = new SDKParams(new HashMap<String, String>());
        sdk.dispatchEvent("Uni_SdkParams");
        assertSame(sdk.getSDKParams(), Extersion.params);
        assertEquals("example", Extersion.params.getString("Uni_ChannelName"));
    }

    @Test
    public void applicationStartLoadsParametersThenCallsTheProxyThenTheGame() {
        assertEquals("example", sdk.getCurrChannelName());
        assertSame(app, sdk.getApplication());
        // Attach and create already ran at application start; these two calls add the remaining
        // events, and each step must reach ChannelProxy before GameApplication.
        app.onConfigurationChanged(new Configuration());
        app.onTerminate();
        assertEquals(Arrays.asList("ChannelProxy attach", "GameApplication attach", "ChannelProxy create",
                "GameApplication create", "ChannelProxy configuration", "GameApplication configuration",
                "ChannelProxy terminate", "GameApplication terminate"), exampleLog());
    }

    @Test
    public void proxyNamesKeepOrderSkipBlankAndUnloadableOnesAndAttachAgainRegistersNobodyTwice() {
        // The list holds a relative name, an empty entry, a blank entry, a class that cannot load
        // and a full name. Only the two loadable names become proxies, in list order.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
                .putString("UNI_APPLICATION_PROXY_NAME", ".GameApplication,, ,com.nowhere.Missing,com.morefun.unisdk.ChannelProxy");
        sdk.onApplicationAttachBaseContext(app, app);
        // Attaching a second time must not register anybody again, as the three terminate lines
        // show: both proxies, then the game's own listener.
        sdk.onApplicationAttachBaseContext(app, app);
        // Drops the attach logs so only the terminate lines are compared.
        ShadowLog.clear();
        sdk.onApplicationTerminated();
        assertEquals(Arrays.asList("GameApplication terminate", "ChannelProxy terminate", "GameApplication terminate"),
                exampleLog());
    }

    @Test
    public void activityLifecycleReachesEveryCallback() {
        List<String> calls = new ArrayList<>();
        sdk.setActivityCallback(recorder(IActivityCallback.class, calls));
        // Two recorders on one list make each call appear twice, hence the doubled expected list.
        sdk.setActivityCallback(recorder(IActivityCallback.class, calls));
        Intent intent = new Intent("again");
        ActivityController<ExampleActivity> controller = Robolectric.buildActivity(ExampleActivity.class).setup();
        controller.pause().stop().restart().newIntent(intent);
        controller.get().onBackPressed();
        // This class is in another package and onActivityResult is protected, so the call goes
        // through the shadow.
        shadowOf(controller.get()).callOnActivityResult(1, 2, null);
        controller.stop().destroy();
        List<String> expected = new ArrayList<>();
        // setup gives start and resume but no create, since the callback has no create hook.
        // restart gives restart then start, and no resume follows.
        for (String call : new String[] {"onStart", "onResume", "onPause", "onStop", "onRestart", "onStart",
                "onNewIntent" + Arrays.asList(intent), "onBackPressed", "onActivityResult[1, 2, null]", "onStop", "onDestroy"}) {
            expected.addAll(Arrays.asList(call, call));
        }
        assertEquals(expected, calls);
    }

    @Test
    public void sdkChannelPrefersTheApkEntryThenUniChannel() throws Exception {
        // The test APK is expected to give 42. After sourceDir points at a missing file and a
        // fresh UniSDK restarts, the channel falls back to 7, the value getCurrChannel also
        // returns.
        assertEquals(42, sdk.getSDKChannel());
        forgetSdk();
        app.getApplicationInfo().sourceDir = "missing.apk";
        UniSDK.getInstance().onApplicationAttachBaseContext(app, app);
        UniSDK.getInstance().onApplicationCreate(app);
        assertEquals(7, UniSDK.getInstance().getSDKChannel());
    }

    @Test
    public void parameterGettersGiveDefaultsForAbsentKeys() {
        assertEquals(Arrays.asList(7, "example", "1.0.2", "3.1"),
                Arrays.asList(sdk.getCurrChannel(), sdk.getCurrChannelName(), sdk.getGameVersion(), sdk.getSDKVersion()));
        // With a base context that wraps nothing, the parameters cannot be read, so every getter
        // falls back to 0 or an empty string.
        sdk.onApplicationAttachBaseContext(app, new ContextWrapper(null));
        assertEquals(Arrays.asList(0, "", "", ""),
                Arrays.asList(sdk.getCurrChannel(), sdk.getCurrChannelName(), sdk.getGameVersion(), sdk.getSDKVersion()));
    }

    @Test
    public void resultsReachEveryListenerWithTheirValues() {
        List<String> calls = new ArrayList<>();
        sdk.setSDKListener(recorder(SdkListener.class, calls));
        // As in the activity test, each result is expected once per registered listener.
        sdk.setSDKListener(recorder(SdkListener.class, calls));
        LoginInfo login = new LoginInfo();
        SdkCallback callback = new SdkCallback() { };
        sdk.onLoginResult(login);
        sdk.onLogout();
        sdk.onResult(3, "paid");
        sdk.onSwitchAccount();
        sdk.onSwitchAccount(login);
        sdk.sendCallback(callback, "data");
        List<String> expected = new ArrayList<>();
        for (String call : new String[] {"onLoginResult[" + login + "]", "onLogout", "onResult[3, paid]",
                "onSwitchAccount", "onSwitchAccount[" + login + "]", "onCallback[" + callback + ", data]"}) {
            expected.addAll(Arrays.asList(call, call));
        }
        assertEquals(expected, calls);
    }

    @Test
    public void metaDataIsTheApplicationsOnceStarted() {
        assertEquals("com.morefun.unisdk.GameApplication", sdk.getMetaData().getString("UniSDK_Game_Application"));
    }

    @Test
    public void runOnMainThreadPostsRatherThanRunsInline() {
        List<String> calls = new ArrayList<>();
        sdk.runOnMainThread(() -> calls.add("ran"));
        // Nothing runs until the main looper is idled, which proves the task is posted rather than
        // run inline.
        assertEquals(0, calls.size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("ran"), calls);
    }

    private static List<String> exampleLog() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Example")) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** An implementation of the interface that records each call with its arguments. */
    @SuppressWarnings("unchecked")
    private static <T> T recorder(Class<T> type, List<String> calls) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            // args is null for a method without parameters, so only its name is kept. Otherwise
            // the list form gives, for example, onResult[3, paid].
            calls.add(args == null ? method.getName() : method.getName() + Arrays.asList(args));
            return null;
        });
    }
}
