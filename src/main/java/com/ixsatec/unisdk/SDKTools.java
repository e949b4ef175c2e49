/*
 * Groups static helpers that the SDK uses to read device, network, package and asset data. Most
 * helpers catch their own exceptions, print them, and return a fallback value such as null, "",
 * "null" or false, so callers must check the result rather than expect an exception. getSDKParams
 * reads a serialized asset, decodes it, and parses it as properties into the map an SDKParams is
 * built from. The two nested classes carry work onto the UI thread: the clipboard copy runs
 * asynchronously, while the keyboard lookup blocks its caller until the UI thread answers.
 */
package com.ixsatec.unisdk;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.ixsatec.unisdk.tools.ParamsFormat;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class SDKTools {

    /**
     * Posts the copy to the UI thread and returns at once, so the clipboard may not hold text yet
     * when this returns.
     */
    public static void copyToClipBoard(final Activity activity, final String text) {
        activity.runOnUiThread(new ClipboardCopier(activity, text));
    }

    /**
     * Reads the named asset line by line and joins the lines with no separator, so line breaks are
     * lost: lines "a" and "b" give "ab". Returns null if the asset can't be opened or read. Each
     * reader is closed in its own try, so a failing close doesn't skip the other.
     */
    public static String getAssetConfigs(Context context, String assetName) {
        BufferedReader bufferedReader = null;
        InputStreamReader inputStreamReader = null;
        String result = null;
        try {
            inputStreamReader = new InputStreamReader(context.getAssets().open(assetName));
            bufferedReader = new BufferedReader(inputStreamReader);
            StringBuilder stringBuilder = new StringBuilder();
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                stringBuilder.append(readLine);
            }
            result = stringBuilder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Returns whatever getDeviceId gives, which may itself be null; "undefined" survives only when
     * the lookup throws, for example a SecurityException when the phone-state permission is
     * missing. The id is written to the verbose log.
     */
    public static String getDeviceIMEI(Context context) {
        String deviceId = "undefined";
        try {
            deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            Log.v("UniSDK", "The deviceId is " + deviceId);
        } catch (Exception e) {
            Log.v("UniSDK", "get TelephonyManager fail.");
            e.printStackTrace();
        }
        return deviceId;
    }

    /**
     * Returns the text after the first underscore of the first APK entry starting with "META-INF/"
     * + channelPrefix. For "unichannel_", the entry "META-INF/unichannel_42" gives "42".
     */
    public static String getLogicChannel(Context context, String channelPrefix) {
        String sourceDir = context.getApplicationInfo().sourceDir;
        String prefix = "META-INF/" + channelPrefix;
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(sourceDir);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            String entryName;
            // Scans entries in the zip's own order and stops at the first name that starts with
            // prefix; entryName is left null when no entry matches.
            do {
                if (!entries.hasMoreElements()) {
                    entryName = null;
                    break;
                }
                entryName = entries.nextElement().getName();
            } while (!entryName.startsWith(prefix));
            if (!TextUtils.isEmpty(entryName)) {
                String[] split = entryName.split("_");
                if (split != null && split.length >= 2) {
                    // Cuts at the first underscore of the whole entry name, so later underscores
                    // stay in the result: "META-INF/unichannel_4_b" gives "4_b". A matching name
                    // with no underscore gives null.
                    return entryName.substring(split[0].length() + 1);
                }
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the literal text "null", not a null reference, when the Wi-Fi service, its
     * connection info or the address is missing or empty.
     */
    public static String getMacAddress(Activity activity) {
        String macAddress = "null";
        WifiManager wifiManager = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
        WifiInfo connectionInfo = wifiManager == null ? null : wifiManager.getConnectionInfo();
        if (connectionInfo != null) {
            macAddress = connectionInfo.getMacAddress();
            if (macAddress == null || macAddress.equals("")) {
                macAddress = "null";
            }
        }
        return macAddress;
    }

    /**
     * Returns this package's manifest meta-data bundle, or null when the package lookup throws or
     * no bundle is set.
     */
    public static Bundle getMetaData(Context context) {
        Bundle bundle = null;
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo != null) {
                bundle = applicationInfo.metaData;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bundle;
    }

    /**
     * Has three outcomes: the value turned into text by string concatenation when the key exists
     * (an integer 5 gives "5"), an empty string when it is absent, and null only when the package
     * lookup throws.
     */
    public static String getMetaData(Context context, String key) {
        String value = null;
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            value = "";
            if (!(applicationInfo == null || applicationInfo.metaData == null || !applicationInfo.metaData.containsKey(key))) {
                value = value + applicationInfo.metaData.get(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
            value = null;
        }
        return value;
    }

    /**
     * Decodes the asset again on every call. The map passed in is never null, though it is empty
     * if decoding fails.
     */
    public static SDKParams getSDKParams(Context context)
    {
        return new SDKParams(loadAssetProperties(context, "martian.bin"));
    }

    /**
     * Blocks the calling thread until the UI thread has run the lookup. On the UI thread itself,
     * runOnUiThread runs the task at once, so get returns without waiting. Yields the setting,
     * which may be null, or "" when interrupted or when the lookup throws.
     */
    public static String getSystemKeyboard(Activity activity) {
        FutureTask<String> futureTask = new FutureTask<>(new SystemKeyboardReader(activity));
        activity.runOnUiThread(futureTask);
        try {
            return futureTask.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
            return "";
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Gives true only when an active network exists and reports itself available. No active
     * network, or any exception, gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean available = false;
        try {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
                available = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return available;
    }

    /**
     * Whitespace-only text counts as empty: "  " gives true.
     */
    public static boolean isNullOrEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * Reads one serialized ParamsFormat object from the asset, decodes its values text, and parses
     * the result in properties syntax into a map of trimmed keys to trimmed values. Any failure is
     * printed, and the entries gathered so far are returned, possibly none; the result is never
     * null.
     */
    private static Map<String, String> loadAssetProperties(Context context, String assetName)
    {
        ObjectInputStream inputStream = null;
        StringReader stringReader = null;
        Map<String, String> map = new HashMap<>();
        try {
            inputStream = new ObjectInputStream(context.getAssets().open(assetName));
            String values = ((ParamsFormat) inputStream.readObject()).values;
            // the stored text is reversed, then every character is shifted back by its index
            StringBuilder sb = new StringBuilder(values);
            sb.reverse();
            String decoded = "";
            char[] chars = sb.toString().toCharArray();
            for (int i = 0; i < chars.length; i++) {
                // The compound subtraction narrows back to char, so a value that drops below zero
                // wraps modulo 65536 instead of throwing.
                chars[i] -= i;
                decoded = decoded + chars[i];
            }
            stringReader = new StringReader(decoded);
            Properties properties = new Properties();
            properties.load(stringReader);
            for (String name : properties.stringPropertyNames()) {
                String key = name.trim();
                String value = properties.getProperty(key).trim();
                // If two names trim to the same key, only the first one that stringPropertyNames
                // yields is kept.
                if (!map.containsKey(key)) {
                    map.put(key, value);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            // Both streams are closed whether parsing succeeded or not.
            if (stringReader != null) {
                stringReader.close();
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return map;
    }

    /**
     * Replaces the primary clip with plain text labelled "text". It must run on the UI thread,
     * which copyToClipBoard arranges.
     */
    private static class ClipboardCopier implements Runnable {
        private final Activity activity;
        private final String text;

        ClipboardCopier(Activity activity, String text) {
            this.activity = activity;
            this.text = text;
        }

        public void run() {
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    /**
     * Is a Callable so that its result can return through the FutureTask in getSystemKeyboard. It
     * reads the secure setting that names the default input method.
     */
    private static class SystemKeyboardReader implements Callable<String> {
        private final Activity activity;

        SystemKeyboardReader(Activity activity) {
            this.activity = activity;
        }

        public String call() {
            return Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        }
    }
}
