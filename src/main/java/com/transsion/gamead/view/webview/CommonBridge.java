/*
 * Exposes Java methods to the page's JavaScript and routes page events to two optional listeners.
 * WebView calls these methods on its own JavaScript bridge thread, not the UI thread. Ad, reward
 * and red-dot events go through postToListener, which hands them to ThreadHelper.runOnMain.
 * Page-load, finish and title-style events call their listener directly on the bridge thread.
 * trace turns a JSON string into a tracking event, and obtainHttpHeader serializes a request body
 * built from the initialized app key. A null listener makes its events no-ops.
 */
package com.transsion.gamead.view.webview;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.transsion.gamead.AdUnitConfig;
import com.transsion.gamead.bean.BaseRequestBody;
import com.transsion.gamead.deeplink.DeepLinkUtil;
import com.transsion.gamead.thread.ThreadHelper;
import com.transsion.gamecore.GameCoreInitializer;
import com.transsion.gamecore.util.DeviceParams;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * Web Cmd 和 交互
 * 内部可写间接逻辑的操作，不要写太多的UI操作，UI方面的操作使用另外一个对象进行
 */
public class CommonBridge {
    /**
     * Used only by goByUrl to resolve deep links.
     */
    private final Context context;
    /**
     * Null until setBridgeListener is called; until then every receiver method does nothing.
     */
    private BridgeListener bridgeListener;
    /**
     * One Gson instance serves both obtainHttpHeader serialization and trace parsing.
     */
    private final Gson gson;
    /**
     * While null, finish and titleStyle do nothing.
     */
    private UiListener uiListener;

    public CommonBridge(Context context) {
        this.context = context;
        gson = new Gson();
    }

    /**
     * 设置Web交互监听
     */
    public void setBridgeListener(BridgeListener bridgeListener) {
        this.bridgeListener = bridgeListener;
    }

    /**
     * Runs the UI listener on the calling bridge thread, without posting it to another thread.
     */
    @JavascriptInterface
    public void finish() {
        if (null != uiListener) {
            uiListener.onFinish();
        }
    }

    /**
     * The boolean from DeepLinkUtil.goByUrl is returned unchanged to the calling script.
     */
    @JavascriptInterface
    public boolean goByUrl(String url) {
        return DeepLinkUtil.goByUrl(url, context);
    }

    /**
     * 获取手机GAID
     */
    @JavascriptInterface
    public String obtainGAID() {
        return DeviceParams.gAId();
    }

    /**
     * 获取Http Header数据
     */
    @JavascriptInterface
    public String obtainHttpHeader() {
        // Builds a new body on every call. GameCoreInitializer.get throws NullPointerException if
        // init has not run, and that exception surfaces in the bridge call.
        BaseRequestBody baseRequestBody = new BaseRequestBody(GameCoreInitializer.get().appKey);
        return gson.toJson(baseRequestBody);
    }

    /**
     * 接收web页面加载完成状态
     */
    @JavascriptInterface
    public void receiverPageLoadFinish() {
        // Unlike the other receiver methods, this one calls the listener directly on the bridge
        // thread instead of going through postToListener.
        if (null != bridgeListener) {
            bridgeListener.onPageLoadFinish();
        }
    }

    /**
     * 接收web页面红点个数
     */
    @JavascriptInterface
    public void receiverRedDotsNumber(final int num) {
        // num is final so the runnable can still read it after this bridge call returns.
        postToListener(new Runnable() {
            @Override
            public void run() {
                bridgeListener.onRedDotsNumber(num);
            }
        });
    }

    /**
     * 接收web页面广告打开、关闭、激励的状态，在主线程交给监听
     */
    @JavascriptInterface
    public void receiverAdOpened() {
        postToListener(new Runnable() {
            @Override
            public void run() {
                bridgeListener.onReceivedAdOpened();
            }
        });
    }

    @JavascriptInterface
    public void receiverAdClosed() {
        postToListener(new Runnable() {
            @Override
            public void run() {
                bridgeListener.onReceivedAdClosed();
            }
        });
    }

    @JavascriptInterface
    public void receiverRewardedOpened(final String s) {
        postToListener(new Runnable() {
            @Override
            public void run() {
                bridgeListener.onReceivedRewardedOpened(s);
            }
        });
    }

    @JavascriptInterface
    public void receiverRewardedClosed(final String s) {
        postToListener(new Runnable() {
            @Override
            public void run() {
                bridgeListener.onReceivedRewardedClosed(s);
            }
        });
    }

    @JavascriptInterface
    public void receiverAdReward(final String s, final String s1) {
        postToListener(new Runnable() {
            @Override
            public void run() {
                bridgeListener.onReceivedAdReward(s, s1);
            }
        });
    }

    /**
     * The listener is checked when the event arrives, so an event with no listener set is dropped,
     * not queued for later.
     */
    private void postToListener(Runnable call) {
        if (null != bridgeListener) {
            ThreadHelper.runOnMain(call);
        }
    }

    /**
     * 设置标题样式
     */
    @JavascriptInterface
    public void titleStyle(int style) {
        // The style number is passed through unchanged; its meaning is up to the UI listener.
        if (null != uiListener) {
            uiListener.onTitleStyle(style);
        }
    }

    /**
     * Expects a flat JSON object of strings. For example, {"target":"btn","action":"click"}
     * becomes trackEvent("btn", "click", "", ""), because missing keys turn into empty strings.
     * Empty input is ignored.
     */
    @JavascriptInterface
    public void trace(String value) {
        if (!TextUtils.isEmpty(value)) {
            HashMap<String, String> map = null;
            try {
                // The anonymous TypeToken subclass keeps the HashMap<String, String> generic type
                // at runtime, so Gson builds that map type.
                Type type = new TypeToken<HashMap<String, String>>() {
                }.getType();
                map = gson.fromJson(value, type);
            } catch (Exception ignored) {
            }
            // A parse exception was swallowed above and left map null, so malformed input produces
            // no event.
            if (null != map) {
                String target = map.get("target");
                String action = map.get("action");
                String result = map.get("result");
                String valueStr = map.get("value");
                AdUnitConfig.trackEvent(null == target ? "" : target,
                        null == action ? "" : action,
                        null == result ? "" : result,
                        null == valueStr ? "" : valueStr);
            }
        }
    }

    /**
     * UI交互监听
     */
    public interface UiListener {
        /**
         * 关闭页面
         */
        void onFinish();

        /**
         * 标题样式
         */
        void onTitleStyle(int style);
    }

    /**
     * Web交互监听
     */
    public interface BridgeListener {
        /**
         * H5页面初始化加载完成
         */
        void onPageLoadFinish();

        /**
         * 红点数量
         *
         * @param redNumber 红点个数
         */
        void onRedDotsNumber(int redNumber);

        /**
         * 页面广告打开、关闭
         */
        void onReceivedAdOpened();

        void onReceivedAdClosed();

        /**
         * 页面激励广告打开、关闭、发放奖励
         */
        void onReceivedRewardedOpened(String s);

        void onReceivedRewardedClosed(String s);

        void onReceivedAdReward(String s, String s1);
    }

    /**
     * Replaces any earlier UI listener; passing null turns finish and titleStyle back into no-ops.
     */
    public void setUiListener(UiListener uiListener) {
        this.uiListener = uiListener;
    }

}
