/*
 * Connects the PayPlugin web-layer calls to the TTCJPay SDK through one lazily created singleton.
 * init must run first: it registers the manager as PayPlugin's handler, configures the shared
 * TTCJPayUtils with context, identifiers, device ID and an observer, and then initializes it.
 * execute and sign read pay_params, app_id and merchant_id from the call and turn the JSON params
 * into a string map. They then reconfigure the same SDK object and start either payment or the
 * signing checkout. The final result reaches the web layer only later, when the observer passes
 * the SDK's result code to PayPlugin.notifyPaymentResult.
 */
package com.elroren.pay;

import android.content.Context;
import android.util.Log;
import android.webkit.WebView;

import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayObserver;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayResult;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayUtils;
import com.elroren.applog.AppLogHelper;
import com.elroren.plugin.PayPlugin;
import com.getcapacitor.PluginCall;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * 支付管理器 管理与 TTCJPay SDK 的支付相关交互并实现 PayPluginInterface 接口以处理 PayPlugin 调用
 */
public class PayManager implements PayPlugin.PayPluginInterface {

  private static PayManager instance;
  public static final String TAG = "PayManager";

  /**
   * A single SDK object shared by every call. Its chained setters change state that is kept across
   * calls, which is why execute and sign set every identifier and the request params again before
   * acting.
   */
  private static TTCJPayUtils payUtils = TTCJPayUtils.getInstance();

  public static PayManager getInstance() {
    if (instance == null) {
      synchronized (PayManager.class) {
        if (instance == null) {
          instance = new PayManager();
        }
      }
    }
    return instance;
  }

  private PayManager() {}

  public void init(Context context) {
    PayPlugin.setPluginInterface(this);
    // 初始化
    payUtils
      .setContext(context)
      .setAid("YOUR_AID")
      .setAppId("YOUR_APP_ID")
      .setMerchantId("YOUR_MERCHANT_ID")
      .setDid(AppLogHelper.getDid())
      .setObserver(new TTCJPayObserver() {
        @Override
        public void onPayCallback(TTCJPayResult result) {
          // Only the result code is forwarded; no other field of the result is passed on.
          PayPlugin.notifyPaymentResult(result.getCode());
        }

        @Override
        public void onEvent(String type, Map<String, String> params) {
        }

        @Override
        public void onMonitor(String eventName, int statusCode, JSONObject extraParams) {
        }

        @Override
        public void onWebViewInit(WeakReference<WebView> webViewRef) {
          // 如果 SDK 需要初始化 WebView，请在此处配置 WebView
        }
      })
      .init();
  }

  /**
   * 将 JSON 字符串解析为 Map<String, String> 用于支付参数
   */
  private Map<String, String> getPayParams(String payParamsJson) {
    // Every value is converted with optString, so {"amount":100,"auto":true} becomes amount="100"
    // and auto="true". If parsing fails, the error is logged and the map comes back empty.
    Map<String, String> params = new HashMap<>();
    try {
      JSONObject jsonObject = new JSONObject(payParamsJson);
      Iterator<String> keys = jsonObject.keys();
      while (keys.hasNext()) {
        String key = keys.next();
        String value = jsonObject.optString(key);
        params.put(key, value);
      }
    } catch (Exception e) {
      Log.e(TAG, "parse pay_params error", e);
    }
    return params;
  }

  /**
   * 执行支付
   */
  @Override
  public void execute(PluginCall call) {
    String payParamsJson = call.getString("pay_params");
    String appId = call.getString("app_id");
    String merchantId = call.getString("merchant_id");

    Map<String, String> payParams = getPayParams(payParamsJson);

    // 执行支付逻辑
    try {
      payUtils
        .setAid("YOUR_AID")
        .setAppId(appId)
        .setMerchantId(merchantId)
        .setDid(AppLogHelper.getDid())
        .setRequestParams(payParams)
        .execute();
      // Resolves once the SDK call returns without throwing, which means payment was started, not
      // completed.
      call.resolve();
    } catch (Exception e) {
      Log.e(TAG, "pay error", e);
      call.reject("pay error", e);
    }
  }

  /**
   * 拉起签约收银台
   */
  @Override
  public void sign(PluginCall call) {
    String payParamsJson = call.getString("pay_params");
    String appId = call.getString("app_id");
    String merchantId = call.getString("merchant_id");

    Map<String, String> payParams = getPayParams(payParamsJson);

    // 执行签约逻辑
    try {
      payUtils
        .setAid("YOUR_AID")
        .setAppId(appId)
        .setMerchantId(merchantId)
        .setDid(AppLogHelper.getDid())
        .setRequestParams(payParams)
        .sign();
      call.resolve();
    } catch (Exception e) {
      Log.e(TAG, "sign error", e);
      call.reject("拉起签约收银台失败", e);
    }
  }
}
