/*
 * Activity lifecycle events that UniSDK passes on; UniSDKTest expects every registered callback to
 * get each one, with its arguments.
 */
package com.ixsatec.unisdk;

import android.content.Intent;

public interface IActivityCallback {
    void onActivityResult(int requestCode, int resultCode, Intent intent);

    void onBackPressed();

    void onDestroy();

    void onNewIntent(Intent intent);

    void onPause();

    void onRestart();

    void onResume();

    void onStart();

    void onStop();
}
