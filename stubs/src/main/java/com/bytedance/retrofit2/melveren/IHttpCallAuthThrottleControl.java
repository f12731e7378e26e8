// Stand-in for the vendor HTTP stack's auth-throttle hook (com.bytedance.retrofit2.melveren.IHttpCallAuthThrottleControl),
// not in the tree and not served by any registry; written from its one implementation (TokenBeatDelayControl).
package com.bytedance.retrofit2.melveren;

import com.bytedance.retrofit2.client.Request;
import java.util.concurrent.Executor;

public interface IHttpCallAuthThrottleControl {
    /** May hold the calling thread; true when the request was held and is now released. The call goes on either way. */
    boolean checkAndBlockSyncRequest(Request request);

    /** True when the control keeps the runnable and runs it later on the executor; the call must not run it then. */
    boolean checkAndBlockAsyncRequest(Request request, Executor executor, Runnable runnable);
}
