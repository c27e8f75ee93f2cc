// Stand-in for the payment and sign-in SDK (see README): only what PlatformSDK uses.
package com.flamingo.sdk.access;

public interface IGPUploadPlayerInfoObsv {
    void onUploadFinish(GPUploadPlayerInfoResult result);
}
