/*
 * Drives the example activity through a full lifecycle under Robolectric and prints each Example
 * log line as it happens. Lines logged before the test, such as the application listeners' attach
 * and create, are printed first from the captured log. ShadowLog.stream then sends later lines to
 * standard output.
 */
package com.morefun.unisdk;

import android.app.Activity;
import android.content.Intent;

import com.ixsatec.unisdk.UniSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Runs the example game under Robolectric and prints what reaches it: mvn -B test -Dtest=ExampleRun
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {
    @Test
    public void run() {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Example")) {
            System.out.println("I/Example: " + item.msg);
        }
        ShadowLog.stream = System.out;
        UniSDK sdk = UniSDK.getInstance();
        ActivityController<ExampleActivity> controller = Robolectric.buildActivity(ExampleActivity.class).setup();
        controller.pause().stop().restart().resume().newIntent(new Intent("example.AGAIN"));
        ExampleActivity activity = controller.get();
        // This class can call the protected onActivityResult because it shares the activity's
        // package.
        activity.onActivityResult(1, Activity.RESULT_OK, null);
        sdk.dispatchEvent("Uni_SdkParams");
        sdk.dispatchEvent("{\"moduleName\":\"ExamplePlugin\",\"funName\":\"hello\",\"json\":{\"name\":\"player\"}}");
        activity.onBackPressed();
        controller.pause().stop().destroy();
        // Read after the activity is destroyed; the values come from the parameters loaded at
        // application start.
        System.out.println("channel " + sdk.getCurrChannel() + ", channel name " + sdk.getCurrChannelName()
                + ", game version " + sdk.getGameVersion() + ", SDK version " + sdk.getSDKVersion()
                + ", SDK channel " + sdk.getSDKChannel());
    }
}
