// Stand-in for the verification SDK's service contract (com.bytedance.bdturing.verify.ITuringVerifyService): a
// verification kind says which modes it takes, whether it is running and whether it shows nothing, and runs a
// request to its callback.
package com.bytedance.bdturing.verify;

import com.bytedance.bdturing.BdTuringCallback;
import com.bytedance.bdturing.verify.request.AbstractRequest;

public interface ITuringVerifyService {
    boolean isOnVerify();

    boolean isProcess(int verifyMode);

    boolean isSenseless();

    boolean execute(AbstractRequest request, BdTuringCallback callback);
}
