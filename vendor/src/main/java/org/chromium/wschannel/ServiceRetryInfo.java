/*
 * Mutable record of one service's retry count and last retry time, with a readable toString for
 * logging.
 */
package org.chromium.wschannel;

import androidx.annotation.NonNull;

final class ServiceRetryInfo {
    private int mServiceId;
    private int mRetryTimes;
    private long mLastRetryTimeStamp;

    public ServiceRetryInfo(int serviceId, int retryTimes, long lastRetryTimeStamp){
        mServiceId = serviceId;
        mRetryTimes = retryTimes;
        mLastRetryTimeStamp = lastRetryTimeStamp;
    }
    /**
     * Adds one per call, with no upper bound here.
     */
    public void AddRetryTimes(){
        mRetryTimes++;
    }

    public long getLastRetryTimeStamp() {
        return mLastRetryTimeStamp;
    }

    /**
     * Callers update this separately from the count, so the two change independently.
     */
    public void setLastRetryTimeStamp(long lastRetryTimeStamp) {
        mLastRetryTimeStamp = lastRetryTimeStamp;
    }

    @NonNull
    @Override
    public String toString() {
        // Produces text such as "Service id:3, retry times:2, last retry timestamp:" followed by
        // the stored time value.
        StringBuilder sb = new StringBuilder("Service id:").append(mServiceId).append(", retry times:")
                .append(mRetryTimes).append(", last retry timestamp:").append(mLastRetryTimeStamp);
        return sb.toString();
    }
}
