/*
 * Shared lifecycle for one payment session. start records the start time, validates the request
 * and calls the subclass's sendRequest. notifyResult passes the result code to onPayResult and
 * then releases the session. endSession runs both when start fails with CJPayException and after a
 * result, and the exception is rethrown to the caller.
 */
package com.android.ttcjpaysdk.base.paymentbasis;

import android.text.TextUtils;

import com.android.ttcjpaysdk.base.paymentbasis.common.CJPayException;
import com.android.ttcjpaysdk.base.service.ICJPayBasisPaymentService;

abstract public class CJPayBaseSession implements CJPaySession {
    protected CJPayRequest mRequest;
    private CJPayCallback mCallback;

    private CJPayBaseSessionManager mPayManager;
    public ICJPayBasisPaymentService.OnPayResultCallback mOnPayResultCallback;

    protected long startTime;

    public CJPayBaseSession(CJPayRequest request, CJPayCallback callback, CJPayBaseSessionManager manager,
                            ICJPayBasisPaymentService.OnPayResultCallback callBack) {
        mRequest = request;
        mCallback = callback;
        mPayManager = manager;
        mOnPayResultCallback = callBack;
    }

    @Override
    public final void start() throws CJPayException {
        startTime = System.currentTimeMillis();
        try {
            if (validateRequest()) {
                sendRequest();
            } else {
                throw new CJPayException(R.string.cj_pay_params_error);
            }
        } catch (CJPayException e) {
            mPayManager.endSession(this);
            throw e;
        }

    }

    public abstract void sendRequest() throws CJPayException;

    /**
     * The default check needs only a non-null request with a non-empty sign; subclasses can
     * override it to require more.
     */
    public boolean validateRequest() {
        return mRequest != null && !TextUtils.isEmpty(mRequest.sign);
    }

    public abstract void onPayResult(String resultCode, CJPayCallback callback);

    @Override
    public final void notifyResult(String resultCode) {
        // Without a callback the result is dropped, but the session is still ended.
        if (mCallback != null) {
            onPayResult(resultCode, mCallback);
        }

        mPayManager.endSession(this);
    }

}
