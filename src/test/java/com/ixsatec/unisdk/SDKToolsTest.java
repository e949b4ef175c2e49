/*
 * Checks SDKTools' clipboard, device, network, settings, asset and APK helpers against
 * Robolectric's shadowed services. Most tests change a shadow's state between two calls, to show a
 * helper's normal answer and then its fallback. apkWith builds throwaway APK files for the channel
 * lookup.
 */
package com.ixsatec.unisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class SDKToolsTest {
    /**
     * JUnit builds a new test object for each test, so each test gets a fresh, started activity
     * whose services it may change.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void copyToClipBoardPutsPlainText() {
        SDKTools.copyToClipBoard(activity, "code 42");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The text goes in as the first item of the primary clip.
        assertEquals("code 42", clipboard.getPrimaryClip().getItemAt(0).getText());
    }

    @Test
    public void deviceImeiIsUndefinedWhenTheLookupFails() {
        ShadowTelephonyManager telephony = shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE));
        telephony.setDeviceId("35000");
        assertEquals("35000", SDKTools.getDeviceIMEI(activity));
        telephony.setReadPhoneStatePermission(false);
        // Revoking the read-phone-state permission makes the lookup fail, and the text undefined
        // is expected rather than an exception.
        assertEquals("undefined", SDKTools.getDeviceIMEI(activity));
    }

    @Test
    public void macAddressIsTheStringNullWhenEmpty() {
        WifiInfo info = ShadowWifiInfo.newInstance();
        WifiManager wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
        // The connection info goes into the Wi-Fi shadow first; the later address changes act on
        // that same object.
        shadowOf(wifi).setConnectionInfo(info);
        shadowOf(info).setMacAddress("0a:1b:2c:3d:4e:5f");
        assertEquals("0a:1b:2c:3d:4e:5f", SDKTools.getMacAddress(activity));
        shadowOf(info).setMacAddress("");
        // An empty address comes back as the four-letter string null, not as a null reference.
        assertEquals("null", SDKTools.getMacAddress(activity));
    }

    @Test
    public void networkIsAvailableOnlyWithAnActiveNetwork() {
        // Robolectric starts with an active network, so the first check is true.
        assertTrue(SDKTools.isNetworkAvailable(activity));
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(SDKTools.isNetworkAvailable(activity));
    }

    @Test
    public void systemKeyboardIsTheDefaultInputMethod() {
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, "ime/.Keys");
        assertEquals("ime/.Keys", SDKTools.getSystemKeyboard(activity));
    }

    @Test
    public void logicChannelIsTheSuffixOfTheApkEntry() throws Exception {
        // The channel is the part of a META-INF entry's name after the prefix. unichannel_42 gives
        // 42, while an empty suffix, another prefix or a missing file each give null.
        assertEquals("42", SDKTools.getLogicChannel(apkWith("META-INF/unichannel_42"), "unichannel_"));
        assertNull(SDKTools.getLogicChannel(apkWith("META-INF/unichannel_"), "unichannel_"));
        assertNull(SDKTools.getLogicChannel(apkWith("META-INF/other_42"), "unichannel_"));
        assertNull(SDKTools.getLogicChannel(apkWith(null), "unichannel_"));
    }

    @Test
    public void blankTextIsNullOrEmpty() {
        assertTrue(SDKTools.isNullOrEmpty(null));
        assertTrue(SDKTools.isNullOrEmpty(" \t"));
        assertFalse(SDKTools.isNullOrEmpty(" a "));
    }

    @Test
    public void assetTextAndMetaDataOfTheExample() {
        Context app = RuntimeEnvironment.getApplication();
        assertEquals("Welcome to the example game.", SDKTools.getAssetConfigs(app, "notice.txt"));
        assertNull(SDKTools.getAssetConfigs(app, "missing.txt"));
        assertEquals(".ChannelProxy", SDKTools.getMetaData(app, "UNI_APPLICATION_PROXY_NAME"));
        // An absent asset gives null, while an absent meta-data key gives an empty string.
        assertEquals("", SDKTools.getMetaData(app, "missing"));
    }

    /** A context whose APK holds the one entry given, or is no file at all for null. */
    private Context apkWith(String entry) throws Exception {
        final File apk = File.createTempFile("channel", ".apk");
        if (entry == null) {
            // Deleting the temp file leaves a path that points at nothing, which is the case of an
            // unreadable APK.
            apk.delete();
        } else {
            // try-with-resources closes the stream, which finishes the ZIP file before SDKTools
            // opens it.
            try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
                zip.putNextEntry(new ZipEntry(entry));
            }
        }
        return new ContextWrapper(activity) {
            @Override
            public ApplicationInfo getApplicationInfo() {
                ApplicationInfo info = new ApplicationInfo();
                info.sourceDir = apk.getPath();
                return info;
            }
        };
    }
}
