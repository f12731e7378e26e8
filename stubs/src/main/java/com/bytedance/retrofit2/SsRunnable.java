// Stand-in for the vendor HTTP stack's queued call work (com.bytedance.retrofit2.SsRunnable), not in the tree and not
// served by any registry: an enqueued call's work, carrying its request's metrics.
package com.bytedance.retrofit2;

public abstract class SsRunnable implements Runnable {
    private final RetrofitMetrics retrofitMetrics;

    protected SsRunnable(RetrofitMetrics retrofitMetrics) {
        this.retrofitMetrics = retrofitMetrics;
    }

    public RetrofitMetrics getRetrofitMetrics() {
        return retrofitMetrics;
    }
}
