// Stand-in for the payment and sign-in SDK (see README): hands over a local IGPApi that signs a
// player in without a server and never charges.
package com.flamingo.sdk.access;

import android.app.Activity;
import android.util.Log;

import java.util.UUID;

/**
 * Calls the callback at once, on the caller's thread, with a new StandInApi for each call. Its
 * methods likewise call their observers before returning, and setLogOpen and onCreate ignore their
 * arguments. The uin is fixed for each instance but is reported only while login or reLogin has
 * set a token.
 */
public class GPApiFactory {

    public static void getGPApiForMarshmellow(Activity activity, Callback callback) {
        callback.onCallBack(new StandInApi());
    }

    private static class StandInApi implements IGPApi {
        private static final String TAG = "GPSDK";
        private final String mUin = UUID.randomUUID().toString();
        private String mToken; // null while nobody is signed in
        private IGPSDKInnerEventObserver mObserver;

        @Override public void setLogOpen(boolean open) {
        }

        @Override public void onCreate(Activity activity) {
        }

        @Override public void setSDKInnerEventObserver(IGPSDKInnerEventObserver observer) {
            mObserver = observer;
        }

        @Override public void initSdk(Activity activity, String appId, String appKey, IGPSDKInitObsv obsv) {
            GPSDKInitResult result = new GPSDKInitResult();
            result.mInitErrCode = 0;
            obsv.onInitFinish(result);
        }

        @Override public void login(Activity activity, IGPUserObsv obsv) {
            mToken = UUID.randomUUID().toString();
            GPUserResult result = new GPUserResult();
            result.mErrCode = 0;
            obsv.onFinish(result);
        }

        @Override public void reLogin(Activity activity, IGPUserObsv obsv) {
            login(activity, obsv);
        }

        @Override public void logout() {
            mToken = null;
            if (mObserver != null) {
                mObserver.onSdkLogout();
            }
        }

        @Override public String getLoginUin() {
            return mToken == null ? null : mUin;
        }

        @Override public String getLoginToken() {
            return mToken;
        }

        @Override public void exit(IGPExitObsv obsv) {
            GPExitResult result = new GPExitResult();
            result.mResultCode = 7; // the exit box was closed, the game goes on
            obsv.onExitFinish(result);
        }

        @Override public void buy(GPSDKGamePayment payment, IGPPayObsv obsv) {
            Log.i(TAG, "buy item=" + payment.mItemName + " price=" + payment.mItemPrice
                    + " count=" + payment.mItemCount + " order=" + payment.mSerialNumber);
            GPPayResult result = new GPPayResult();
            result.mErrCode = mToken == null ? -1 : 4; // not signed in, else cancelled: never paid
            obsv.onPayFinish(result);
        }

        @Override public void uploadPlayerInfo(GPSDKPlayerInfo info, IGPUploadPlayerInfoObsv obsv) {
            Log.i(TAG, "player=" + info.mPlayerId + " level=" + info.mGameLevel
                    + " server=" + info.mServerId + " balance=" + info.mBalance);
            GPUploadPlayerInfoResult result = new GPUploadPlayerInfoResult();
            result.mResultCode = mToken == null ? 1 : 0;
            obsv.onUploadFinish(result);
        }
    }
}
