/*
 * Polls a sign-query request on the main looper until it gets a final status or reaches its
 * attempt limit, then reports one of four result codes through QueryCallBack. start posts run. run
 * sends one request only when polling is on, under the limit, and no request is in flight. A
 * processing status, an unknown status, a failed request or an error without a toast message posts
 * run again after TIME_SPAN. Once MAX_REQUEST_COUNT is reached, these cases report
 * RESULT_STATUS_PROCESSING instead. Every final report first calls stop, which removes pending
 * runs and resets the counter.
 */
package com.android.ttcjpaysdk.integrated.sign.counter.model;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.ttcjpaysdk.base.network.ICJPayNetWorkCallback;
import com.android.ttcjpaysdk.integrated.sign.counter.data.SignQueryResponse;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class SignQueryLiveHeart implements Runnable {

    /**
     * Delay between attempts, in milliseconds, as passed to postDelayed.
     */
    private static final int TIME_SPAN = 500;
    /**
     * At most this many requests are sent between a start and the next stop.
     */
    private static final int MAX_REQUEST_COUNT = 2;

    public static final int RESULT_STATUS_SUCCESS = 0;
    public static final int RESULT_STATUS_FAIl = 1;
    public static final int RESULT_STATUS_PROCESSING = 2; //超过轮询次数，轮询结束，处理中的统一返回该状态
    public static final int RESULT_STATUS_ERROR = 3;

    private final Handler mHandler;
    /**
     * Starts as true, so a run posted without calling start still sends a request.
     */
    private final AtomicBoolean mIsRunning = new AtomicBoolean(true);

    private Map<String, String> mParams;

    private int mCurrentRequestCount = 0;
    /**
     * Set while a request is outstanding, so a second posted run does nothing until the callback
     * clears it.
     */
    private volatile boolean mIsQueryConnecting = false;
    private QueryCallBack mQueryCallBack;
    private final SignBaseModel signBaseModel = new SignBaseModel();

    public SignQueryLiveHeart() {
        mHandler = new Handler(Looper.getMainLooper());
        mIsRunning.set(true);
    }


    public void setParams(Map<String, String> params) {
        mParams = params;
    }

    public void setQueryCallBack(QueryCallBack queryCallBack) {
        mQueryCallBack = queryCallBack;
    }

    @Override
    public void run() {
        // Any one of these conditions turns the call into a no-op.
        if (!mIsRunning.get() || mCurrentRequestCount >= MAX_REQUEST_COUNT || mIsQueryConnecting) {
            return;
        }
        // Counted before the request, so callBackProcessing sees this attempt. Trace: the first
        // run makes the count 1, and a processing result (1 < 2) reposts. The second run makes it
        // 2, and a processing result (2 >= 2) stops and reports 2.
        mCurrentRequestCount++;
        try {
            askPayResult();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始轮询
     */
    public synchronized void start() {
        mIsRunning.set(true);
        mHandler.post(this);
    }

    /**
     * 停止轮询
     */
    public synchronized void stop() {
        mIsRunning.set(false);
        mHandler.removeCallbacks(this);
        // Resetting the counter lets a later start poll the full number of attempts again.
        mCurrentRequestCount = 0;
    }

    //每次轮询调用
    private void askPayResult() {
        // Uses whatever map setParams stored, so setParams should come before start.
        signBaseModel.signQuery(mParams, new ICJPayNetWorkCallback<SignQueryResponse>() {
            @Override
            public void onSuccess(SignQueryResponse resp) {
                mIsQueryConnecting = false;
                if (resp != null && resp.isResponseOk()) {
                    int status = -1;
                    // Maps the status string to a local code. Any unrecognized value becomes -1
                    // and is treated like processing.
                    switch (resp.data.sign_order_status) {
                        case "SUCCESS":
                            status = 0;
                            break;
                        case "FAIL":
                            status = 1;
                            break;
                        case "PROCESSING":
                            status = 2;
                            break;
                        default:
                            status = -1;
                            break;
                    }

                    switch (status) {
                        case 0:
                            callBackSuccess();
                            break;
                        case 1:
                            callBackFail();
                            break;
                        case 2:
                            callBackProcessing();
                            break;
                        default:
                            callBackProcessing();
                            break;
                    }
                } else if (resp != null && "toast".equals(resp.error.type) && !TextUtils.isEmpty(resp.error.msg)) {
                    //toast 类错误提前终止
                    callBackError(resp.error.msg);
                } else {
                    callBackProcessing();
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                // A failed request counts as an attempt and is handled like processing.
                mIsQueryConnecting = false;
                callBackProcessing();
            }
        }, null);
        // Marks a request as in flight so that repeated run calls are ignored until a callback
        // clears the flag.
        mIsQueryConnecting = true;
    }

    private void callBackSuccess() {
        // stop runs before the callback, so the callback may call start again with a reset
        // counter.
        stop();
        if (mQueryCallBack != null) {
            mQueryCallBack.onResult(RESULT_STATUS_SUCCESS, "");
        }
    }

    private void callBackFail() {
        stop();
        if (mQueryCallBack != null) {
            mQueryCallBack.onResult(RESULT_STATUS_FAIl, "");
        }
    }

    private void callBackProcessing() {
        if (mCurrentRequestCount >= MAX_REQUEST_COUNT) {
            stop();
            if (mQueryCallBack != null) {
                mQueryCallBack.onResult(RESULT_STATUS_PROCESSING, "");
            }
        } else {
            // The flag is cleared again so the delayed run is not skipped as though a request were
            // still in flight.
            mIsQueryConnecting = false;
            mHandler.postDelayed(this, TIME_SPAN);
        }
    }


    private void callBackError(String msg) {
        stop();
        if (mQueryCallBack != null) {
            mQueryCallBack.onResult(RESULT_STATUS_ERROR, msg);
        }
    }


    /**
     * Called once per polling round, with one of the RESULT_STATUS_ constants.
     */
    public interface QueryCallBack {
        /**
         * 轮询结束回调
         *
         * @param resultStatus 0为成功,1为失败,2为轮询结束过还在处理中,3为错误
         * @param msg 错误信息，非错误时为空
         */
        public abstract void onResult(int resultStatus, String msg);
    }
}
