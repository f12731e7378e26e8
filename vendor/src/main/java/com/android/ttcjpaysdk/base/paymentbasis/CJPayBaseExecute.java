/*
 * Base for third-party payment launchers: a subclass supplies the session, and this class starts
 * it and maps the outcome onto two listener interfaces. executePay checks that an Activity and
 * params exist, then wraps a CJPayCallback that turns status 0, 1 and 2 into listener calls and a
 * JSON result. It then obtains the session from getSession and starts it. Missing input and the
 * caught exceptions go through processException, which shows an error, reports a JSON code and
 * logs under the method label that the constructor chose from the type.
 */
package com.android.ttcjpaysdk.base.paymentbasis;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.ttcjpaysdk.base.paymentbasis.common.CJPayException;
import com.android.ttcjpaysdk.base.paymentbasis.common.CJUnSupportedException;
import com.android.ttcjpaysdk.base.paymentbasis.common.CJWXUnInstalledException;
import com.android.ttcjpaysdk.base.paymentbasis.common.ThirdPartyPayLogUtils;
import com.android.ttcjpaysdk.base.service.ICJPayBasisPaymentService;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public abstract class CJPayBaseExecute {

    /**
     * Weak, so this object does not keep the Activity from being collected while a payment is
     * pending.
     */
    protected WeakReference<Context> mContextRef;
    protected String mWxAppId;
    protected JSONObject mParams;
    protected CJPayCallback mPayCallback;
    protected ICJPayBasisPaymentService.OnPayResultCallback mOnPayResultCallback;
    private ICJPayBasisPaymentService.OnResultCallback mOnResultCallback;
    protected int mType;
    private String method;

    public CJPayBaseExecute(Context context, String wxAppId,JSONObject params, ICJPayBasisPaymentService.OnPayResultCallback payResultCallback, ICJPayBasisPaymentService.OnResultCallback iCJPayCallBack, int typeInt) {
        mContextRef = new WeakReference<>(context);
        mWxAppId = wxAppId;
        mParams = params;
        mOnPayResultCallback = payResultCallback;
        mOnResultCallback = iCJPayCallBack;
        mType = typeInt;

        // Types 1, 2 and 3 select the labels "wxpay", "alipay" and "cmbpay" that are passed to
        // logging; any other value leaves method null.
        switch (typeInt) {
            case 1:
                method = "wxpay";
                break;
            case 2:
                method = "alipay";
                break;
            case 3:
                method = "cmbpay";
        }
    }

    public void processPrePay(){}

    public void processWhenCallback() {}

    public void executePay() {
        Activity currentActivity = null;
        // Only an Activity context can launch the payment. A plain Context or a collected
        // reference is treated like missing params and reported as code 1.
        if (mContextRef != null && mContextRef.get() != null && mContextRef.get() instanceof Activity) {
            currentActivity = (Activity) mContextRef.get();
        }

        if (mParams == null || currentActivity == null) {
            processException(1, R.string.cj_pay_params_error);
            return;
        }

        try {
            // Each status is reported twice: once as a fixed code to mOnPayResultCallback (0 gives
            // onSuccess(0), 1 gives onFailure(102), 2 gives onCancel(104)), and once as the same
            // status with errorMsg under raw_code through callBackPayResult. Other status values
            // trigger neither report.
            mPayCallback = new CJPayCallback() {
                @Override
                public void onPayResult(int status, String errorMsg) {
                    // 0: success, 1: failure, 2: cancel
                    switch (status) {
                        case 0:
                            if (mOnPayResultCallback != null) {
                                mOnPayResultCallback.onSuccess(0);
                            }

                            callBackPayResult(0, "", errorMsg);
                            break;
                        case 1:
                            if (mOnPayResultCallback != null) {
                                mOnPayResultCallback.onFailure(102);
                            }
                            callBackPayResult(1, "", errorMsg);
                            break;
                        case 2:
                            if (mOnPayResultCallback != null) {
                                mOnPayResultCallback.onCancel(104);
                            }

                            callBackPayResult(2, "", errorMsg);
                            break;
                    }
                }
            };
            CJPaySession session = getSession(currentActivity, mParams.toString(), mPayCallback);
            if (session != null) {
                session.start();
                // The entry notice appears only for type 3, and only after start returned without
                // throwing.
                if (mOnPayResultCallback != null && mType == 3) {
                    mOnPayResultCallback.onDisplayCMBEnterToast(currentActivity.getApplicationContext(), mContextRef.get().getResources().getString(R.string.cj_pay_enter_info));
                }
            }
        } catch (CJWXUnInstalledException e) {
            // Each caught type maps to its own result code and message: 3 for the not-installed
            // case and 4 for the unsupported case.
            processException(3, R.string.cj_pay_wx_not_installed);
            e.printStackTrace();
        } catch (CJUnSupportedException e) {
            processException(4, R.string.cj_pay_wx_unsupport);
            e.printStackTrace();
        } catch (CJPayException e) {
            // Only a positive resource id produces a report; otherwise the exception stops here
            // without any callback.
            if (e.getErrResId() > 0) {
                processException(1, e.getErrResId());
            }
        }
    }

    public abstract CJPaySession getSession(Activity currentActivity, String params, CJPayCallback payCallback) throws CJWXUnInstalledException, CJUnSupportedException, CJPayException;

    private void processException(int code, int msgResId) {
        // Returns before anything is reported, including the JSON result to mOnResultCallback,
        // when the context has been collected or mOnPayResultCallback is null.
        if (mContextRef == null || mContextRef.get() == null || mOnPayResultCallback == null) {
            return;
        }

        String errMsg =  mContextRef.get().getResources().getString(msgResId);

        mOnPayResultCallback.onShowErrorInfo(mContextRef.get(), errMsg);

        // The resolved text goes into msg and raw_code is left out because correctRes is empty;
        // for example, a missing Activity yields {"code":1,"msg":<params error text>}.
        this.callBackPayResult(code, errMsg, "");

        ThirdPartyPayLogUtils.Companion.uploadPayResult(method, errMsg, mOnPayResultCallback);
        ThirdPartyPayLogUtils.Companion.monitorPayFailure(method, errMsg);
    }

    /**
     * msg and raw_code are added only when non-empty, so onPayResult(0, "x") with an empty message
     * produces {"code":0,"raw_code":"x"}.
     */
    public void callBackPayResult(int code, String message, String correctRes) {
        if (mOnResultCallback == null) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", code);
            if (!TextUtils.isEmpty(message)) {
                jsonObject.put("msg", message);
            }

            if (!TextUtils.isEmpty(correctRes)) {
                jsonObject.put("raw_code", correctRes);
            }

            mOnResultCallback.onResult(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
