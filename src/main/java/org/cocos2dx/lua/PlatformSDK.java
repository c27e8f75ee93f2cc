/*
 * Connects the Lua game layer to an Android login, payment and player-report SDK reached through
 * IGPApi, and adds a few device helpers. All state is static: init reads app and device details
 * and pushes them to Lua as one pipe-separated message, while initSDK obtains the IGPApi
 * asynchronously and starts SDK initialisation. Login can be requested before initialisation
 * finishes, because loginSDK records the request in mIsCheckLogin and the init observer replays it
 * on success. Logins and logouts reach Lua as LuaJavaBridge.pushPlatformFunc strings shaped
 * "name|field|field", while payment and upload results are only logged. When the debug resource is
 * "1" the API is never created, so no SDK call reaches it.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;

import com.flamingo.sdk.access.Callback;
import com.flamingo.sdk.access.GPApiFactory;
import com.flamingo.sdk.access.GPExitResult;
import com.flamingo.sdk.access.GPPayResult;
import com.flamingo.sdk.access.GPSDKGamePayment;
import com.flamingo.sdk.access.GPSDKInitResult;
import com.flamingo.sdk.access.GPSDKPlayerInfo;
import com.flamingo.sdk.access.GPUploadPlayerInfoResult;
import com.flamingo.sdk.access.GPUserResult;
import com.flamingo.sdk.access.IGPApi;
import com.flamingo.sdk.access.IGPExitObsv;
import com.flamingo.sdk.access.IGPPayObsv;
import com.flamingo.sdk.access.IGPSDKInitObsv;
import com.flamingo.sdk.access.IGPSDKInnerEventObserver;
import com.flamingo.sdk.access.IGPUploadPlayerInfoObsv;
import com.flamingo.sdk.access.IGPUserObsv;
import com.rxsjf.xrxsj.yyjsqq.R;

import org.json.JSONObject;

public class PlatformSDK {


   
    private static String TAG = "GameSdk";
    /**
     * Set by both init and initSDK; mInitObsv uses it to replay a pending login, because that
     * callback receives no activity of its own.
     */
    private static Activity mainActivity;
    private static boolean mShowExit = false; // 是否显示Exit
    private static String appName = null;
    private static int mJob = 0;
    private static int mSex = 0;
    private static String mJobName = null;
    private static String mDeviceId = null;
    private static String mRoleId = null;
    private static String mRoleName = null;
    private static String mRoleLevel = null;
    private static String mZoneId = null;
    private static String mZoneName = null;
    private static String mGuildName = null;
    private static int mGuildId = 0;
    private static int mGuildTitle = 0;
    private static String mGuildTitleName = null;
    private static int mRoleVipLevel= 0;

    private static long mRoleCreateTime = 0;//用户创建时间
    private static long mRoleLvUpTime = 0;//用户升级时间

    // 设置基本变量
    private static String APP_ID = "YOUR_APP_ID";
    private static String APP_KEY = "YOUR_APP_KEY";
    /**
     * Becomes true only in mInitObsv on result code 0 and is never reset here; loginSDK calls the
     * API only while it is true.
     */
    private static boolean mIsInitSuc = false; // 是否初始化成功
    /**
     * Filled together with mToken by mUserObsv after a successful login; until then both are null
     * and would be concatenated into the onLogin message as "null".
     */
    private static String mUserId = null; // 用户id
    private static String mToken = null; // 用户token
    /**
     * Stays null until the asynchronous factory callback in initSDK runs, and for good in debug
     * builds; every SDK method except loginSDK returns early on null, and loginSDK relies on
     * mIsInitSuc instead.
     */
    private static IGPApi mIGPApi;
    /**
     * Mirrors the login state last pushed to Lua: set in onLogin, cleared in onLogout.
     */
    private static boolean isLogin = false;
    private static String mUMengToken = null;
    /**
     * Records that a login was asked for; nothing clears it, so any later successful init starts a
     * login.
     */
    private static boolean mIsCheckLogin =false;
    private static String mChannel = null;


    public static void init(Activity sActivity) {
        mainActivity = sActivity;// Activity 使用
        String versionName = "";
        String versionCode = "";
        // If the package lookup fails, both version strings stay empty, so the onInit message
        // still carries every field.
        try {
            PackageInfo pi = sActivity.getPackageManager().getPackageInfo(sActivity.getPackageName(), 0);
            versionName = pi.versionName;
            versionCode = pi.versionCode + "";
        } catch (Exception ignored) {
        }
        appName = sActivity.getString(R.string.app_name);
        String ppid = sActivity.getString(R.string.parent_pid);
        String platformid = sActivity.getString(R.string.platform_id);
        String deviceOs = Build.VERSION.RELEASE;
        String deviceVender = Build.MANUFACTURER;
        // The device id is computed from AppActivity.instance, not from sActivity, so that
        // instance must already exist when init runs.
        mDeviceId = YileUtil.getUUID(AppActivity.instance);
        String deviceType = Build.MODEL;
        String isDebug = sActivity.getString(R.string.debug);
        mChannel = sActivity.getString(R.string.channel);//获取渠道名
        // Fields are positional after the "onInit" name (ppid, platform id, OS release,
        // manufacturer, device id, model, version name, version code, debug flag), so reordering
        // them, or a value containing "|", shifts what every later position carries.
        LuaJavaBridge.pushPlatformFunc("onInit|" + ppid+"|"+platformid+"|"+deviceOs+"|"+deviceVender+"|"+mDeviceId+"|"+deviceType+"|"+versionName+"|"+versionCode+"|"+isDebug);
        Log.d(TAG,"初始化成功");
        AppActivity.instance.monitorBatteryState();
        AppActivity.instance.monitorNetworkState();
        Log.d(TAG,"设置电池、网络状态成功");
    }
    /**
     * 保存友盟推送token
     */
    public static void initUMToken(String umengtoken) {
        mUMengToken = umengtoken;

    }

    /**
     * 初始化SDK
     */
    public static void initSDK(final Activity sActivity) {
        mainActivity = sActivity;
        String isDebug = sActivity.getString(R.string.debug);
        // Any debug value other than "1" creates the API; with "1" mIGPApi stays null and every
        // later SDK call returns without effect.
        if (!isDebug.equals("1")){
            // The callback runs later, so calls made before it arrives still see a null mIGPApi.
            GPApiFactory.getGPApiForMarshmellow(sActivity, new Callback() {
                @Override public void onCallBack(IGPApi igpApi) {
                    mIGPApi = igpApi;
                    // Logging is switched off and onCreate runs before the event observer is
                    // registered and initSdk is called.
                    mIGPApi.setLogOpen(false);
                    mIGPApi.onCreate(sActivity);
                    mIGPApi.setSDKInnerEventObserver(new IGPSDKInnerEventObserver() {
                        @Override
                        public void onSdkLogout() {
                            Log.e("SDKLOG", "sdk登出回调:登录成功");
                            // An SDK-side logout goes straight back to a login prompt instead of
                            // calling onLogout, so Lua hears nothing until that login succeeds and
                            // onLogin pushes fresh credentials.
                            loginSDK(sActivity);
                        }

                        @Override
                        public void onSdkSwitchAccount() {

                        }
                    });
                    // The outcome arrives in mInitObsv, which sets mIsInitSuc and may start a
                    // pending login.
                    mIGPApi.initSdk(sActivity, APP_ID, APP_KEY, mInitObsv);
                }
            });
        }
    }

    /**
     *
     * 登入SDK
     */
    public static void loginSDK(final Activity sActivity) {
        if (sActivity != null) {
            // The request is recorded even before init has succeeded; mInitObsv then calls
            // loginSDK(mainActivity) once init reports code 0, so an early login is not lost.
            mIsCheckLogin = true;
            if (mIsInitSuc) {
                mIGPApi.login(sActivity, mUserObsv);
            }
        }
    }

    /**
     * 重登
     * */
    public static void reloginSDK(final Activity sActivity){
        if (mIGPApi == null) {
            return;
        }
        // Unlike loginSDK this does not check mIsInitSuc; the result goes through the same
        // mUserObsv as a first login.
        mIGPApi.reLogin(sActivity,mUserObsv);
    }

    /**
     * 检测是否允许权限
     */
    public static void checkCanPermission(final Activity sActivity, int per) {
        // sActivity is not used; the check is handed to AppActivity.instance.
        AppActivity.instance.checkCanPermission(per);
    }

    /**
     * 复制剪切板
     */
    public static void copyClipboard(final Activity sActivity, String content) {
        final ClipboardManager cm = (ClipboardManager) sActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("Label", content);
        // If the clipboard service is unavailable, the copy is skipped without any signal to the
        // caller.
        if(cm != null){
            cm.setPrimaryClip(clipData);
        }
    }

    /**
     * 通知进入等待场景
     */
    public static void enterWaitingScene() {
        LuaJavaBridge.pushPlatformFunc("onEnterWaiting|true");
    }

    /**
     * 调用登录回调
     * */
    public static void onLogin() {
        isLogin = true;
        // The fourth field is always empty and the last two always "0"; for example user "123",
        // token "abc" and channel "ch" give "onLogin|123|abc||ch|0|0".
        LuaJavaBridge.pushPlatformFunc("onLogin|" + mUserId + "|" + mToken + "||" + mChannel+"|0|0");
    }

    /**
     *调用登出回调
     */
    public static void onLogout() {
        isLogin = false;
        LuaJavaBridge.pushPlatformFunc("onLogout|");
    }

    /**
     * 主动登出SDK
     */
    public static void logoutSDK(final Activity sActivity) {
        if (mIGPApi == null) {
            return;
        }
        // This pushes nothing to Lua by itself; onLogout is a separate call.
        mIGPApi.logout();
    }


    /**
     * 退出SDK
     */
    static void showExit(Activity sActivity,boolean isingame) {
        if (mIGPApi == null) {
            return;
        }
        // The isingame argument is not read; the exit dialog is driven entirely by the SDK.
        mIGPApi.exit(new IGPExitObsv() {
            @Override
            public void onExitFinish(final GPExitResult exitResult) {
                switch (exitResult.mResultCode) {
                    case 7:
                        Log.e("SDKLOG", "退出回调:调用关闭退出弹框");
                        break;
                    case 1:
                        Log.e("SDKLOG", "退出回调:调用退出游戏，请执行退出逻辑");
                        // Result code 1 ends the process immediately, while codes 7 and 6 only log
                        // and leave the game running.
                        System.exit(0);
                        break;
                    case 6:
                        Log.e("SDKLOG", "退出回调:调用退出弹框失败");
                        break;
                    default:
                        break;
                }
            }
        });
    }

    public static void payForVcoin(final Activity sActivity, JSONObject jsonObject) {
        if (mIGPApi == null) {
            return;
        }
        GPSDKGamePayment payParam = new GPSDKGamePayment();
        payParam.mItemName = jsonObject.optString("goodsName");//商品名
        payParam.mPaymentDes = jsonObject.optString("desc");//商品描述
        // optInt truncates and defaults to 0, so a "price" of 6.9 becomes 6 and then 6.0f, and a
        // missing price becomes 0.0f.
        payParam.mItemPrice = Float.valueOf(jsonObject.optInt("price"));//商品售价
        // The count is fixed at 1, so mItemPrice is the whole order amount.
        payParam.mItemCount = 1;//购买商品个数
        payParam.mCurrentActivity = sActivity;
        // optString returns an empty string for missing keys, so the SDK receives "" rather than
        // null for absent order, item or role fields.
        payParam.mSerialNumber = jsonObject.optString("orderId");//订单号，游戏内订单号
        payParam.mItemId = jsonObject.optString("id");//道具Id
        payParam.mReserved = jsonObject.optString("extra");//附加信息
        //角色、服区信息
        payParam.mPlayerId = jsonObject.optString("roleId");//玩家Id
        payParam.mPlayerNickName = jsonObject.optString("roleName");//玩家角色名
        payParam.mServerId = jsonObject.optString("zoneId");//服区id
        payParam.mServerName = jsonObject.optString("zoneName");//服区名
        // The exchange ratio goes through the same integer truncation as the price.
        payParam.mRate = Float.valueOf(jsonObject.optInt("ratio"));//兑换比例
        Log.e(TAG, payParam.mReserved);
        mIGPApi.buy(payParam, new IGPPayObsv() {
            @Override
            public void onPayFinish(final GPPayResult payResult) {
                if (payResult != null) {
                    // Every payment outcome is only logged, nothing is pushed to Lua, and a null
                    // result is ignored.
                    switch (payResult.mErrCode) {
                        case 0:
                            Log.e("SDKLOG", "支付回调:购买成功");
                            break;
                        case 4:
                            Log.e("SDKLOG", "支付回调:用户取消");
                            break;
                        case 3:
                            Log.e("SDKLOG", "支付回调:该订单已经完成");
                            break;
                        case -2:
                            Log.e("SDKLOG", "支付回调:参数错误");
                            break;
                        case -1:
                            Log.e("SDKLOG", "支付回调:无登陆");
                            break;
                        case 5:
                            Log.e("SDKLOG", "支付回调:服务器错误");
                            break;
                        case 2:
                            Log.e("SDKLOG", "支付回调:余额不足");
                            break;
                        case 1:
                            Log.e("SDKLOG", "支付回调:用户被限制");
                            break;
                        case 6:
                            Log.e("SDKLOG", "支付回调:后台正在轮循购买");
                            break;
                        case 7:
                            Log.e("SDKLOG", "支付回调:后台购买成功");
                            break;
                        case 8:
                            Log.e("SDKLOG", "支付回调:后台购买超时");
                            break;
                        case 9:
                            Log.e("SDKLOG", "支付回调:登录态失效");
                            break;
                        case 1000:
                            Log.e("SDKLOG", "支付回调:其他错误");
                            break;
                        default:
                            Log.e("SDKLOG", "支付回调:未知错误 "+payResult.toString());
                    }
                }
            }
        });
    }
    /*领取礼品*/
    public static void submitGiftCode(final Activity sActivity, String code) {

    }


    /**
     * 提交角色信息
     */
    public static void submitUserInfo(final Activity sActivity, JSONObject jsonObject) {
        if (mIGPApi == null) {
            return;
        }
        GPSDKPlayerInfo gpsdkPlayerInfo = new GPSDKPlayerInfo();
        // Every upload uses the fixed type value 100.
        gpsdkPlayerInfo.mType = 100;
        gpsdkPlayerInfo.mGameLevel = jsonObject.optString("roleLevel");//用户等级
        gpsdkPlayerInfo.mPlayerId = jsonObject.optString("roleId");//用户id
        gpsdkPlayerInfo.mPlayerNickName = jsonObject.optString("roleName");//角色名
        gpsdkPlayerInfo.mServerId = jsonObject.optString("zoneId");//服区id
        gpsdkPlayerInfo.mServerName = jsonObject.optString("zoneName");//服区名
        // A balance that is missing or not a number is sent as 0.
        gpsdkPlayerInfo.mBalance = (float) jsonObject.optDouble("balance", 0);//用户角色余额
        gpsdkPlayerInfo.mGameVipLevel = jsonObject.optString("vipLevel");//Vip等级
        // The guild name is always sent empty.
        gpsdkPlayerInfo.mPartyName = "";//公会名，无为空
        Log.e("SDKLOG", "上报的信息为:" + gpsdkPlayerInfo.mGameLevel + ";" + gpsdkPlayerInfo.mPlayerId + ";" + gpsdkPlayerInfo.mPlayerNickName + ";" + gpsdkPlayerInfo.mServerId + ";" + gpsdkPlayerInfo.mServerName);
        mIGPApi.uploadPlayerInfo(gpsdkPlayerInfo, new IGPUploadPlayerInfoObsv() {
            @Override public void onUploadFinish(final GPUploadPlayerInfoResult gpUploadPlayerInfoResult) {
                // The result is moved onto the UI thread before logging; code 0 counts as success
                // and any other code as failure.
                sActivity.runOnUiThread(new Runnable() {
                    @Override public void run() {
                        if (gpUploadPlayerInfoResult.mResultCode == 0) {
                            Log.e("SDKLOG", "上报数据回调:成功");
                        } else {
                            Log.e("SDKLOG", "上报数据回调:失败");
                        }
                    }
                });
            }
        });
    }

    public static void checkUpdate(Activity sActivity) {

    }


    //===============初始化回调=========================
    private static IGPSDKInitObsv mInitObsv = new IGPSDKInitObsv() {
        // Dereferences mIGPApi, which is already set because initSdk is only called from the
        // factory callback after assignment.
        @Override public void onInitFinish(final GPSDKInitResult initResult) {
            Log.i(TAG, "GPSDKInitResult mInitErrCode: " + initResult.mInitErrCode);
            // Only whether a login token already exists is logged, not the token itself.
            Log.i(TAG, "loginToken" + (mIGPApi.getLoginToken() != null));
            switch (initResult.mInitErrCode) {
                case 0:
                    Log.e("SDKLOG", "初始化回调:初始化成功");
                    mIsInitSuc = true;
                    // Replays a login that loginSDK recorded while init was still pending.
                    if (mIsCheckLogin) {
                        loginSDK(mainActivity);
                    }
                    break;
                // Codes 1 to 3 only log and leave mIsInitSuc false, so later loginSDK calls record
                // the request but make no API call.
                case 1:
                    Log.e("SDKLOG", "初始化回调:初始化网络错误");
                    break;
                case 2:
                    Log.e("SDKLOG", "初始化回调:初始化配置错误");
                    break;
                case 3:
                    Log.e("SDKLOG", "初始化回调:游戏需要更新");
                    break;
                default:
                    break;
            }
        }
    };

    //===============登录回调===========================
    private static IGPUserObsv mUserObsv = new IGPUserObsv() {
        // On code 0 the uin and token are read from the API and pushed through onLogin; on code 1
        // or any other code the failure is only logged and Lua is not told.
        @Override public void onFinish(GPUserResult pResult) {
            switch (pResult.mErrCode) {
                case 0:
                    Log.e("SDKLOG", "登录回调:登录成功");
                    mUserId = mIGPApi.getLoginUin();
                    mToken = mIGPApi.getLoginToken();
                    onLogin();
                    break;
                case 1:
                    Log.e("SDKLOG", "登录回调:登录失败");
                    break;
                default:
                    break;
            }
        }
    };

    public static void switchToolBar(Activity sActivity,boolean isShow){

    }

    public static void onStart() {
    }

    public static void onRestart() {

    }

    public static void onResume() {

    }

    public static void onActivityResult(Activity sActivity, int requestCode, int resultCode, Intent data) {

    }

    public static void onNewIntent(Activity sActivity, Intent intent) {

    }

    public static void onSaveInstanceState(Activity sActivity, Bundle outState) {

    }

    public static void onConfigurationChanged(Activity sActivity, Configuration newConfig) {

    }

    public static void onPause() {
    }

    public static void onStop() {
    }

    public static void onDestroy() {
    }

    public static void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

    }


}
