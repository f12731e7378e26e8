// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.wxpay.CJWXPaySession: a payment through the WeChat
// app. The WeChat OpenSDK is not here, so no payment is made: each session ends as cancelled by the user (WeChat's
// -2) and nothing is ever paid.
package com.android.ttcjpaysdk.base.wxpay;

import com.android.ttcjpaysdk.base.paymentbasis.CJPayBaseSession;
import com.android.ttcjpaysdk.base.paymentbasis.CJPayCallback;
import com.android.ttcjpaysdk.base.paymentbasis.CJPayRequest;
import com.android.ttcjpaysdk.base.service.ICJPayBasisPaymentService;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public class CJWXPaySession extends CJPayBaseSession {
    static final String RESULT_SUCCESS = "0";
    static final String RESULT_USER_CANCEL = "-2";

    public CJWXPaySession(IWXAPI api, CJPayRequest request, CJPayCallback callback, CJWXPayManager manager,
                          ICJPayBasisPaymentService.OnPayResultCallback onPayResultCallback) {
        super(request, callback, manager, onPayResultCallback);
        manager.addSession(this);
    }

    public void processPrePay() {
    }

    public void processWhenCallback() {
    }

    @Override
    public void sendRequest() {
        processPrePay();
        notifyResult(RESULT_USER_CANCEL);
    }

    @Override
    public void onPayResult(String resultCode, CJPayCallback callback) {
        processWhenCallback();
        int status = RESULT_SUCCESS.equals(resultCode) ? 0 : RESULT_USER_CANCEL.equals(resultCode) ? 2 : 1;
        callback.onPayResult(status, resultCode);
    }
}
