/*
 * Payment parameters parsed from JSON shaped like {"data": {"pay_way", "sdk_info", "trade_info"}}.
 * parse fills the public fields and accepts both snake_case and run-together spellings for several
 * keys. When both sub-objects exist, it also builds validateStr, a sorted key=value string of the
 * trade info plus sign. parse never throws: errors are printed and the partly filled object is
 * returned. isWxParamsEmpty and isAliParamsEmpty report whether the fields each flow needs are
 * present.
 */
package com.android.ttcjpaysdk.base.paymentbasis;

import android.text.TextUtils;

import com.android.ttcjpaysdk.base.paymentbasis.common.CJPairObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class CJPayRequest {
    public int type;
    //支付信息
    public String sign;
    public boolean isUseForegroundDetect;
    public String pkg;
    public String timestamp;
    public String partnerId;
    public String appId;
    public String prepayId;
    public String nonceStr;
    public String signType;
    public String orderInfo;
    public String url;
    public String cmbAppId;
    public String cmbRequestData;
    //风控验证字段
    public String ttSignType;
    public String ttSign;
    public String callbackUrl;
    public String validateStr;

    public static CJPayRequest parse(String rawSdkInfo) {
        CJPayRequest request = new CJPayRequest();
        JSONObject data = null;
        try {
            // A missing or non-object data entry returns a request with type 0 and null strings,
            // which fails validateRequest in the session.
            data = new JSONObject(rawSdkInfo).optJSONObject("data");
            if (data == null) {
                return request;
            }
            JSONObject sdkInfoJson = data.optJSONObject("sdk_info");
            JSONObject tradeInfoJson = data.optJSONObject("trade_info");

            if (data.has("pay_way")) {
                request.type = data.getInt("pay_way");
            }

            if (sdkInfoJson != null) {
                // optString turns a missing key into an empty string, so once sdk_info exists
                // these fields are never null and only the isEmpty checks can fail.
                request.sign = sdkInfoJson.optString("sign");
                request.isUseForegroundDetect = sdkInfoJson.optBoolean("use_visible_callback");
                request.pkg = sdkInfoJson.optString("package");
                request.timestamp = sdkInfoJson.optString("timestamp");
                request.partnerId = sdkInfoJson.optString("partner_id");
                // Falls back to the run-together key only when the snake_case value is missing or
                // empty, so partner_id wins when both are set.
                if (TextUtils.isEmpty(request.partnerId)) {
                    request.partnerId = sdkInfoJson.optString("partnerid");
                }
                request.appId = sdkInfoJson.optString("app_id");

                if (TextUtils.isEmpty(request.appId)) {
                    request.appId = sdkInfoJson.optString("appid");
                }

                request.prepayId = sdkInfoJson.optString("prepay_id");
                if (TextUtils.isEmpty(request.prepayId)) {
                    request.prepayId = sdkInfoJson.optString("prepayid");
                }

                request.nonceStr = sdkInfoJson.optString("nonce_str");
                if (TextUtils.isEmpty(request.nonceStr)) {
                    request.nonceStr = sdkInfoJson.optString("noncestr");
                }
                request.signType = sdkInfoJson.optString("sign_type");
                request.orderInfo = sdkInfoJson.optString("order_info");
                request.url = sdkInfoJson.optString("url");
                // cmbAppId reads only "appid", while appId prefers "app_id", so the two fields can
                // differ.
                request.cmbAppId = sdkInfoJson.optString("appid");
                request.cmbRequestData = sdkInfoJson.optString("from_html");
            }

            if (tradeInfoJson != null) {
                request.ttSign = tradeInfoJson.optString("tt_sign");
                request.callbackUrl = tradeInfoJson.optString("call_back_url");
                // Whenever trade_info exists it overrides pay_way: type becomes its "way" value,
                // or 1 when that key is absent.
                request.type = tradeInfoJson.optInt("way", 1);
                request.ttSignType = tradeInfoJson.optString("tt_sign_type");
            }

            if (sdkInfoJson != null && tradeInfoJson != null) {
                List<CJPairObject<String, String>> listPair = new ArrayList<>();
                // Works on a copy, so removing tt_sign and tt_sign_type leaves tradeInfoJson
                // untouched while keeping those two out of the string.
                JSONObject jsonObject = new JSONObject(tradeInfoJson.toString());
                listPair.add(new CJPairObject<>("sign", request.sign));
                jsonObject.remove("tt_sign");
                jsonObject.remove("tt_sign_type");
                Iterator<String> jsonKeys = jsonObject.keys();
                while(jsonKeys.hasNext()){
                    String jsonKey = jsonKeys.next();
                    // Keys are lower-cased before sorting; values are kept as they are.
                    listPair.add(new CJPairObject<>(jsonKey.toLowerCase(), jsonObject.optString(jsonKey, "")));
                }

                Collections.sort(listPair, new Comparator<CJPairObject<String, String>>() {
                    @Override
                    public int compare(CJPairObject<String, String> o1, CJPairObject<String, String> o2) {
                        return o1.getName().compareTo(o2.getName());
                    }
                });

                // For example, with sign "s" and trade_info {"b":"2","A":"1","tt_sign":"x"}, the
                // pairs sort to a, b, sign and the result is "a=1&b=2&sign=s".
                StringBuilder stringBuilder = new StringBuilder();
                boolean isFirst = true;
                for (CJPairObject<String, String> pair : listPair) {
                    if (!isFirst) {
                        stringBuilder.append("&");
                    }
                    stringBuilder.append(pair.getName()).append("=").append(pair.getValue());
                    isFirst = false;
                }
                request.validateStr = stringBuilder.toString();
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
        return request;
    }

    public boolean isWxParamsEmpty() {
        // Null and empty both count as missing, so the result is false only when all six fields
        // are non-empty.
        return this.appId == null || this.partnerId == null || this.prepayId == null
                || this.nonceStr == null || this.timestamp == null || this.sign == null
                || this.appId.isEmpty() || this.partnerId.isEmpty() || this.prepayId.isEmpty()
                || this.nonceStr.isEmpty() || this.timestamp.isEmpty() || this.sign.isEmpty();
    }

    public boolean isAliParamsEmpty() {
        // Needs both url and sign to be non-null and non-empty.
        return this.url == null || this.sign == null || this.url.isEmpty() || this.sign.isEmpty();
    }
}
