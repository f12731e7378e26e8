// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.alipay.CJAliPaySession: a payment through the Alipay
// app. The Alipay SDK is not here, so no payment is made: each session ends as cancelled by the user (Alipay's
// 6001) and nothing is ever paid.
package com.android.ttcjpaysdk.base.alipay;

import android.app.Activity;

import com.android.ttcjpaysdk.base.paymentbasis.CJPayBaseSession;
import com.android.ttcjpaysdk.base.paymentbasis.CJPayCallback;
import com.android.ttcjpaysdk.base.paymentbasis.CJPayRequest;
import com.android.ttcjpaysdk.base.service.ICJPayBasisPaymentService;

public class CJAliPaySession extends CJPayBaseSession {
    static final String RESULT_SUCCESS = "9000";
    static final String RESULT_USER_CANCEL = "6001";

    public CJAliPaySession(Activity activity, CJPayRequest request, CJPayCallback callback, CJAliPayManager manager,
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
