/*
 * An empty type that UniSDK hands to each listener's login callbacks.
 */
package com.ixsatec.unisdk;

public class LoginInfo {
}
