package com.ixsatec.unisdk;

/**
 * The game's listener for the results that UniSDK hands back.
 */
public interface SdkListener {
    void onLoginResult(LoginInfo loginInfo);

    void onLogout();

    void onResult(int code, String message);

    void onSwitchAccount();

    void onSwitchAccount(LoginInfo loginInfo);

    void onCallback(SdkCallback callback, String data);
}
