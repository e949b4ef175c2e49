package com.ixsatec.unisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import com.AneAndroid.Extersion;
import com.ixsatec.unisdk.plugin.UniDownload;
import com.ixsatec.unisdk.plugin.UniPay;
import com.ixsatec.unisdk.plugin.UniPush;
import com.ixsatec.unisdk.plugin.UniShare;
import com.ixsatec.unisdk.plugin.UniUpdate;
import com.ixsatec.unisdk.plugin.UniUser;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UniSDKTest {
    private final UniSDK sdk = UniSDK.getInstance();

    public static class Greeter implements IPlugin {
        JSONObject received;

        public void greet(JSONObject data) {
            received = data;
        }
    }

    @After
    public void forgetSdk() throws Exception {
        Field instance = UniSDK.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void initKeepsActivityAndRegistersEachModuleOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk.init(activity);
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
        assertEquals(1, greeter.received.getInt("a"));

        greeter.received = null;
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
        Extersion.params = new SDKParams(new HashMap<String, String>());
        sdk.dispatchEvent("Uni_SdkParams");
        assertSame(sdk.getSDKParams(), Extersion.params);
    }
}
