/*
 * An empty marker; UniSDK.sendCallback passes it on to each listener's onCallback.
 */
package com.ixsatec.unisdk;

public interface SdkCallback {
}
