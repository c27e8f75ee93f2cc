// Stand-in for the payment and sign-in SDK (see README): only what PlatformSDK uses.
package com.flamingo.sdk.access;

public class GPSDKPlayerInfo {
    public int mType;
    public String mGameLevel, mPlayerId, mPlayerNickName, mServerId, mServerName, mGameVipLevel, mPartyName;
    public float mBalance;
}
