/*
 * Bridges a Cocos2d-x JavaScript game and native Android SDKs. JavaScript calls the static entry
 * points (jsCall with a JSON command, plus jsCallMulti, jsCallThree and the two event methods),
 * and results go back through callJs, which evaluates sdkApi.nativeCallBack on the GL thread. init
 * must run first, because it stores the activity and context that callJs, the ad calls and the
 * analytics calls read, creates the WeChat API object that weChatAuth uses, initialises
 * DortatraSdk and starts the splash ad. All state sits in static fields, so the whole process
 * shares one bridge. Most SDK results reach JavaScript later, through listener callbacks, not
 * through return values.
 */
package org.cocos2dx.javascript;

import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNativeAdView;
import com.dortatra.appssysdk.DortatraSdk;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class SDKApi {
    /**
     * This id is read once, in registerToWX during init, and passed to both createWXAPI and
     * registerApp, so it must hold its final value before init runs.
     */
    public static String WX_APP_ID = "YOUR_WX_APP_ID"; // 微信
    /**
     * This key is passed to DortatraSdk.init and used by getPlatform to look up infos, so changing
     * it after init affects only later lookups.
     */
    public static String platform = "tt";
    public static int check_user_video_num = 0;
    /**
     * Assigned only by registerToWX; weChatAuth dereferences it, so an "auth" command before init
     * throws NullPointerException.
     */
    public static IWXAPI mWXapi;
    public static String wx_bag = "wzccka";
    /**
     * Set by init and read by the WeChat factory and every MobclickAgent call, so those calls need
     * init to have run first.
     */
    private static Context mContext;
    /**
     * Host activity from init, used to reach the GL thread in callJs and passed as the host for
     * native, reward, interstitial and full video ads.
     */
    private static AppActivity app;

    /**
     * Builds the script text sdkApi.nativeCallBack("method","param") and runs it on the GL thread,
     * where the JS engine is driven. For example, callJs("updateUserStatus", "1") evaluates
     * sdkApi.nativeCallBack("updateUserStatus","1"). Both values are spliced in unescaped, so they
     * must not contain a double quote or backslash. app must already be set by init.
     */
    public static void callJs(String method, String param) {
        System.out.println( "==========callStatic:callJs--->" + method + " " + param );
        app.runOnGLThread(new Runnable() {
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("sdkApi.nativeCallBack(\"" + method +  "\",\"" + param + "\")");
            }
        });
    }

    /**
     * Maps a platform key to its PlatformInfo. getPlatform returns null while no entry exists
     * under the current platform value.
     */
    private static Map<String, PlatformInfo> infos = new HashMap();
    public static PlatformInfo getPlatform() {
        return infos.get(platform);
    }

    /**
     * app and mContext are stored before registerToWX because it reads mContext. The init listener
     * and the splash listener only log, so JavaScript is not told whether SDK start-up or the
     * splash ad succeeded.
     */
    public static void init(Context context, AppActivity activity) {
        app = activity;
        mContext = context;
        registerToWX();
        DortatraSdk.init(context, wx_bag, platform, new DortatraSdk.SyConfigInitListener() {
            public void fail(String msg) {
                // 初始化失败回调
                System.out.println( "==========callStatic:fail==>初始化失败回调--->" );
            }

            public void success() {
                // 初始化成功回调
                System.out.println( "==========callStatic:success==>初始化成功回调--->" );
            }
        });
        // Both debug switches are turned on right after DortatraSdk.init is called, before the
        // splash ad is requested.
        DortatraSdk.setDebugMode(true);
        MobclickAgent.setDebugMode(true);

        // The splash ad is requested with a null second argument, and its load and error outcomes
        // are only logged.
        DortatraSdk.showSplashAd(mContext, null, new DortatraSdk.SplashAdShowListener() {
            @Override
            public void onShowError(String msg) {
                System.out.println( "==========callStatic:开屏播放失败--->" + msg );
            }

            @Override
            public void onSplashAdLoaded() {
                System.out.println( "==========callStatic:开屏加载完毕--->" );
            }
        });
    }


    /**
     * Expects a JSON object whose "cmd" and "param" are both present, e.g.
     * {"cmd":"showRewardVideoAd","param":"1"}. A missing key or malformed text throws
     * JSONException, which is printed, so nothing runs and 0 is returned. An unknown cmd matches
     * no case and does nothing. Results come back later through callJs, and the return value is 0
     * whenever the method returns normally.
     */
    public static int jsCall(String msg) {
        System.out.println( "==========callStatic:msg--->" + msg );
        try {
            JSONObject data = new JSONObject(msg);
            String cmd = data.getString("cmd");
            String param = data.getString("param");
            System.out.println( "==========callStatic:cmd--->" + cmd + "  platform:" + platform + "   param:" + param + "   temp:0");
            switch (cmd) {
                // 平台标识
                case "getSysid":
                    getSysid();
                    break;
                // 微信授权登录
                case "auth":
                    weChatAuth();
                    break;
                case "showBanner":
                    break;
                case "hideBanner":
                    break;
                case "showVideoAd":
                    break;
                // 检查用户是否暂时被封禁
                case "checkUserStaus":
                    System.out.println( "==========callStatic:msg--->封禁状态获取用户" );
                    // Maps the SDK's status callbacks to codes sent to JS as updateUserStatus: ban
                    // gives "0", normal gives "1" and observe gives "3".
                    DortatraSdk.checkUserLogin(new DortatraSdk.StatusCallback() {
                        @Override
                        public void ban() {
                            // 封禁只能观看广告
                            System.out.println( "==========callStatic:msg--->封禁状态2封禁");
                            callJs("updateUserStatus", "0");
                        }

                        @Override
                        public void normal() {
                            // 正常用户展示任意广告
                            System.out.println( "==========callStatic:msg--->封禁状态0正常");
                            callJs("updateUserStatus", "1");
                        }

                        @Override
                        public void observe() {
                            // 需要观看广告的用户，展示任意广告
                            System.out.println( "==========callStatic:msg--->封禁状态1观察");
                            callJs("updateUserStatus", "3");
                        }

                    });
                    break;
                // 检查用户是否暂时被封禁
                case "checkUserVideo":
                    System.out.println( "==========callStatic:msg--->封禁状态checkUserVideo封禁");
                    // "10" is sent before the check starts, so JS first sees 10 and then 0, 1 or 3
                    // once the SDK calls one of the three methods below.
                    callJs("updateUserStatus", "10");
                    DortatraSdk.checkUserVideo(new DortatraSdk.StatusCallback() {
                        @Override
                        public void ban() {
                            // 封禁只能观看广告
                            System.out.println( "==========callStatic:msg--->封禁状态checkUserVideo1封禁");
                            callJs("updateUserStatus", "0");
                        }

                        @Override
                        public void normal() {
                            // 正常用户展示任意广告
                            System.out.println( "==========callStatic:msg--->封禁状态checkUserVideo0正常");
                            callJs("updateUserStatus", "1");
                        }

                        @Override
                        public void observe() {
                            // 需要观看广告的用户，展示任意广告
                            System.out.println( "==========callStatic:msg--->封禁状态checkUserVideo0观察");
                            callJs("updateUserStatus", "3");
                        }

                    });
                    break;
                case "checkUserCash":
                    break;
                // 显示原生广告
                case "showNativeAd":
                    // Shows a native ad on the activity. Every listener method is empty, so JS
                    // gets no report of impressions, clicks or video progress.
                    DortatraSdk.showNativeAd(app, new DortatraSdk.NativeEventListener() {
                        @Override
                        public void onAdImpressed(ATNativeAdView ad, ATAdInfo atAdInfo) {
                            
                        }

                        @Override
                        public void onAdClicked(ATNativeAdView ad, ATAdInfo atAdInfo) {
                            
                        }

                        @Override
                        public void onAdVideoStart(ATNativeAdView adView) {
                           
                        }

                        @Override
                        public void onAdVideoProgress(ATNativeAdView adView, int progress) {
                            
                        }

                        @Override
                        public void onAdVideoEnd(ATNativeAdView adView) {
                            
                        }
                    });
                    break;
                case "hideNativeAd":
                    DortatraSdk.hideNativeAd();
                    break;
                // param must be integer text. Integer.parseInt throws NumberFormatException
                // otherwise, and the JSONException handler does not catch it, so it leaves jsCall.
                // For example, "1" sets getReward to true, while "0" or "2" sets it to false.
                case "showRewardVideoAd":
                    boolean getReward = true;
                    int rewardType = Integer.parseInt(param);
                    if (rewardType == 1) {
                        System.out.println( "==========callStatic:msg--->showRewardVideoAd----33");
                        getReward = true;
                    }
                    else {
                        System.out.println( "==========callStatic:msg--->showRewardVideoAd----44");
                        getReward = false;
                    }
                    System.out.println( "==========callStatic:msg--->showRewardVideoAd-----" + getReward + param);
                    DortatraSdk.showRewardVideoAd(app, getReward, new DortatraSdk.RewardVideoListener() {
                        // Each call creates a new listener, so this flag tracks only that one
                        // video. It starts false and is set only by onReward, which gates
                        // videoSuccess on close.
                        boolean rewarded;

                        @Override
                        public void onReward(ATAdInfo atAdInfo) {
                            System.out.println( "==========showRewardVideoAd: 广告点击" + atAdInfo);
                            System.out.println( "==========showRewardVideoAd: 广告点击22==" + atAdInfo.getEcpm());
                            rewarded = true;
                        }

                        @Override
                        public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
                            System.out.println( "==========showRewardVideoAd: 下发激励" + atAdInfo);
                            System.out.println( "==========showRewardVideoAd: 下发激励22==" + atAdInfo.getEcpm());
                            // The reward is reported to JS on close, once onReward has come, and
                            // carries the ad's eCPM as a string, e.g. 12.5 becomes "12.5". A video
                            // closed before its reward is a failure.
                            if (rewarded) {
                                callJs("videoSuccess", atAdInfo.getEcpm() + "");
                            } else {
                                callJs("videoFail", "");
                            }
                        }

                        @Override
                        public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
                            System.out.println( "==========showRewardVideoAd: 广告关闭" + atAdInfo);
                        }

                        @Override
                        public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {
                            System.out.println( "==========showRewardVideoAd: 播放结束" + atAdInfo);
                        }

                        @Override
                        public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
                            System.out.println( "==========showRewardVideoAd: 播放失败" + atAdInfo + adError);
                            // A playback failure reports videoFail at once, separate from the
                            // close path.
                            callJs("videoFail", "");
                        }

                        @Override
                        public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
                            System.out.println( "==========showRewardVideoAd: 开始播放" + atAdInfo);
                            System.out.println( "==========showRewardVideoAd: 开始播放22==" + atAdInfo.getEcpm());
                        }
                    });
                    break;
                case "showInterstitialAd":
                    // The interstitial is shown on the activity, and its empty listener sends
                    // nothing to JS.
                    DortatraSdk.showInterstitialAd(app, new DortatraSdk.InterstitialListener() {
                        @Override
                        public void onInterstitialAdShow(ATAdInfo atAdInfo) {

                        }

                        @Override
                        public void onInterstitialAdClose(ATAdInfo atAdInfo) {

                        }

                        @Override
                        public void onInterstitialAdClicked(ATAdInfo atAdInfo) {

                        }

                        @Override
                        public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {
                            
                        }

                        @Override
                        public void onInterstitialAdVideoError(AdError adError) {
                            
                        }

                        @Override
                        public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {
                            
                        }
                    });
                    break;
                case "showFullVideoAd":
                    // The full video ad is shown the same way, and no outcome is passed back to
                    // JS.
                    DortatraSdk.showFullVideoAd(app, new DortatraSdk.FullVideoListener() {
                        @Override
                        public void onInterstitialAdShow(ATAdInfo atAdInfo) {

                        }

                        @Override
                        public void onInterstitialAdClose(ATAdInfo atAdInfo) {

                        }

                        @Override
                        public void onInterstitialAdClicked(ATAdInfo atAdInfo) {

                        }

                        @Override
                        public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {

                        }

                        @Override
                        public void onInterstitialAdVideoError(AdError adError) {

                        }

                        @Override
                        public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {

                        }
                    });
                    break;
                case "registerAllAdShowStartWithEndCallback":
                    // Registers a start and end listener for all ads whose methods do nothing. The
                    // matching "unRegisterAllAdShowStartWithEndCallback" command removes it.
                    DortatraSdk.registerAllAdShowStartWithEndCallback(new DortatraSdk.ShowWithEndListener() {
                        @Override
                        public void start(ATAdInfo atAdInfo) {

                        }

                        @Override
                        public void end(ATAdInfo atAdInfo) {

                        }
                    });
                    break;
                case "unRegisterAllAdShowStartWithEndCallback":
                    DortatraSdk.unRegisterAllAdShowStartWithEndCallback();
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Only msg2 is passed to uploadUserData; msg is just logged. The SDK's reply in func is logged
     * and not forwarded to JS.
     */
    public static void jsCallMulti(String msg,String msg2) {
        System.out.println( "==========callStatic:msg2--->" + msg + msg2);
        DortatraSdk.uploadUserData(msg2, new DortatraSdk.CallBack() {
            public void func(String data) {
                System.out.println( "==========callStatic:登录微信时调用msg2--->" + data);
            }
        });
    }
    /**
     * Passes the message and a fixed second string to loadAdResoures with the activity as host, so
     * init must have set app.
     */
    public static void jsCallThree(String msg) {
        System.out.println( "==========callStatic:msg3--->" + msg );
        DortatraSdk.loadAdResoures(app, msg, "{'bgid':4163}");
    }

    /**
     * Records a plain analytics event against the context from init.
     */
    public static void onEvent(String eventId) {
        MobclickAgent.onEvent(mContext, eventId);
    }
    /**
     * Sends one event whose attribute map has a single entry keyed by the event id itself. For
     * example, onEventObject("level", "3", x) sends event "level" with {"level": "3"}. strName
     * must be non-null, because its class and bytes are printed before it is stored.
     */
    public static void onEventObject(String eventId,String strName,String strData) {
        Map<String , Object> map = new HashMap<String, Object>();


        System.out.println( "==========onEventObject:msg3--->" );
        System.out.println( strName );
        System.out.println( strName.getClass().toString() );
        System.out.println( Arrays.toString(strName.getBytes()) );

System.out.println( Arrays.toString(strName.getBytes()) );

        map.put(eventId, strName);
        System.out.println( "==========onEventObject:msg4--->" + eventId + map);
        MobclickAgent.onEventObject(mContext, eventId, map);
    }

    /**
     * Called only from init, after mContext is set. It creates the API object with the configured
     * id and registers that same id with WeChat.
     */
    private static void registerToWX() {
        mWXapi = WXAPIFactory.createWXAPI(mContext, WX_APP_ID,false);
        mWXapi.registerApp(WX_APP_ID);
        System.out.println( "==========callStatic: registerToWX" );
    }

    /**
     * Asks WeChat for authorisation with the snsapi_userinfo scope and a fixed state string.
     * sendReq only hands the request over, and this method reports nothing back to JS.
     */
    public static void weChatAuth() {

        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wx_login_ybh";
        mWXapi.sendReq(req);

        System.out.println( "==========callStatic: weChatAuth" );


    }
    private static void getSysid() {

    }

    public static String oaid = "";
    public static String imei = "";
    public static String MiitMsg = "";

    public static void initData() {

    }

}
