/*
 * Contract for a retryable task: execute reports its outcome through Callback, and a delay is
 * declared per retry count.
 */
package com.bytedance.android.sdk.bdticketguard.util

import org.json.JSONException

interface RetryAsyncTask {
    fun nextRetryDelayMillis(retryCount: Int): Long

    @Throws(InterruptedException::class, JSONException::class)
    fun execute(retryCount: Int, callback: Callback)

    interface Callback {
        fun onSuccess()
        fun onFailure()
    }
}
