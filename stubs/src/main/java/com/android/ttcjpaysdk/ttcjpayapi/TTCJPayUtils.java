// Stand-in for the vendor payment SDK's cashier (com.android.ttcjpaysdk.ttcjpayapi.TTCJPayUtils), not in the tree and
// not served by any registry. Billing stand-in: it keeps the merchant settings it is given, but there is no cashier
// here, so every payment or signing answers unpaid: the observer gets code 104 (cancelled) with the order's id.
package com.android.ttcjpaysdk.ttcjpayapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public final class TTCJPayUtils {
    /** The Kotlin-style companion that callers touch to load the class. */
    public static final Companion Companion = new Companion();
    private static final TTCJPayUtils INSTANCE = new TTCJPayUtils();

    private Context context;
    private String appId;
    private String merchantId;
    private TTCJPayObserver observer;
    private Map<String, String> requestParams = new HashMap<>();

    private TTCJPayUtils() {
    }

    public static TTCJPayUtils getInstance() {
        return INSTANCE;
    }

    public TTCJPayUtils setContext(Context context) {
        this.context = context;
        return this;
    }

    public TTCJPayUtils setAid(String aid) {
        return this;
    }

    public TTCJPayUtils setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public TTCJPayUtils setMerchantId(String merchantId) {
        this.merchantId = merchantId;
        return this;
    }

    public TTCJPayUtils setDid(String did) {
        return this;
    }

    public TTCJPayUtils setObserver(TTCJPayObserver observer) {
        this.observer = observer;
        return this;
    }

    public TTCJPayUtils setRequestParams(Map<String, String> params) {
        this.requestParams = params == null ? new HashMap<>() : new HashMap<>(params);
        return this;
    }

    public void init() {
        if (context == null) {
            throw new IllegalStateException("TTCJPayUtils.init needs a context");
        }
    }

    /** Opens the cashier for the request parameters: unpaid here. */
    public void execute() {
        answerUnpaid("pay");
    }

    /** Pays with a given pay info (its type, sub type and front info): unpaid here. */
    public void pay(String payInfo, int payType, String subType, Object extra, String frontInfo, String from,
            Object callback) {
        answerUnpaid("pay");
    }

    /** Goes on with a paused payment by its id: there is none to go on with here. */
    public boolean continueExecute(String papiId) {
        return false;
    }

    /** Opens the agreement-signing cashier: unsigned here. */
    public void sign() {
        answerUnpaid("sign");
    }

    private void answerUnpaid(String action) {
        if (appId == null || merchantId == null) {
            throw new IllegalStateException("TTCJPayUtils." + action + " needs an app id and a merchant id");
        }
        Map<String, String> info = new HashMap<>();
        String orderId = requestParams.get("out_order_no");
        if (orderId == null) {
            orderId = requestParams.get("order_id");
        }
        if (orderId != null) {
            info.put("order_id", orderId);
        }
        info.put("msg", "no cashier in this build: " + action + " not completed");
        TTCJPayObserver target = observer;
        if (target == null) {
            return;
        }
        TTCJPayResult result = new TTCJPayResult(TTCJPayResult.CODE_CANCELED, info);
        new Handler(Looper.getMainLooper()).post(() -> target.onPayCallback(result));
    }

    public static final class Companion {
        private Companion() {
        }

        public TTCJPayUtils getInstance() {
            return INSTANCE;
        }
    }
}
