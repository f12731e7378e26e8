// Stand-in for the vendor HTTP stack's request metrics (com.bytedance.retrofit2.RetrofitMetrics), not in the tree and not
// served by any registry: the figures a response carries, by layer. The HTTP stand-in stamps no layer timings (they
// stay 0); an SSE read records its processing time (ms), message count, largest gap between lines (ns) and failure.
package com.bytedance.retrofit2;

import com.bytedance.retrofit2.melveren.RequestTokenBeatDelayMetrics;
import java.lang.ref.WeakReference;

public class RetrofitMetrics {
    public final RetrofitLayer retrofit = new RetrofitLayer();
    public final NetworkLibLayer networklib = new NetworkLibLayer();
    private volatile long sseProcessStartNs;

    public void sseResponseProcessStart() {
        sseProcessStartNs = System.nanoTime();
    }

    public void sseResponseProcessEnd() {
        retrofit.innerSpan.sseResponseProcess = (System.nanoTime() - sseProcessStartNs) / 1_000_000;
    }

    public static class RetrofitLayer {
        public final Misc misc = new Misc();
        public final InnerSpan innerSpan = new InnerSpan();
        public final EventTs eventTs = new EventTs();

        public synchronized void increaseSseMessageCount() {
            misc.sseMessageCount++;
        }
    }

    public static class Misc {
        public volatile WeakReference<Throwable> requestException;
        public volatile boolean isSseResponse;
        public volatile long sseMessageCount;
        public volatile long sseMessageMaxInterval;
        public volatile RequestTokenBeatDelayMetrics requestTokenBeatDelay;
    }

    public static class InnerSpan {
        public volatile long sseResponseProcess;
    }

    public static class EventTs {
        public long bizInvokeRetrofitRequestInterfaceStart;
        public long bizInvokeRetrofitRequestInterfaceEnd;
        public long toRequestStart;
        public long toRequestEnd;
        public long requestRealStart;
        public long ssHttpCallApiStart;
        public long ssHttpCallApiEnd;
        public long requestInterceptorStart;
        public long requestInterceptorEnd;
        public long executeSsCallStart;
        public long executeSsCallEnd;
        public long responseInterceptorStart;
        public long responseInterceptorEnd;
        public long bizReceiveResponseHeader;
        public long requestEnd;
    }

    public static class NetworkLibLayer {
        public final NetworkLibEventTs eventTs = new NetworkLibEventTs();
        public volatile String networkKernelRawRequestLog;
    }

    public static class NetworkLibEventTs {
        public long prepareConnectionStart;
        public long prepareConnectionEnd;
        public long executeConnectionStart;
        public long executeConnectionEnd;
        public long processResponseBodyStart;
        public long processResponseBodyEnd;
        public long firstReadResponseBodyStart;
        public long latestReadResponseBodyEnd;
    }
}
