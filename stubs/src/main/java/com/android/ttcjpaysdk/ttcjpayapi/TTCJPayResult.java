// Stand-in for the vendor payment SDK's result (com.android.ttcjpaysdk.ttcjpayapi.TTCJPayResult), not in the tree and
// not served by any registry. Codes: 0 paid, 101 processing, 102 failed, 103 timed out, 104 cancelled.
package com.android.ttcjpaysdk.ttcjpayapi;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class TTCJPayResult {
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_CANCELED = 104;

    private final int code;
    private final Map<String, String> callBackInfo;

    public TTCJPayResult(int code, Map<String, String> callBackInfo) {
        this.code = code;
        this.callBackInfo = callBackInfo == null ? new HashMap<>() : new HashMap<>(callBackInfo);
    }

    public boolean isCancelPayResult() {
        return code == CODE_CANCELED;
    }

    /** Which code means insufficient balance is in no file: no result here is one. */
    public boolean isInsufficientBalancePayResult() {
        return false;
    }

    public int getCode() {
        return code;
    }

    public Map<String, String> getCallBackInfo() {
        return Collections.unmodifiableMap(callBackInfo);
    }
}
