// Stand-in for the ticket-guard SDK's timed step result (TimedResult): whether a key-store step succeeded, what it
// threw, and when it finished (wall-clock milliseconds), as the request context reports them.
package com.bytedance.android.sdk.bdticketguard

class TimedResult(
    val isSuccess: Boolean,
    val throwable: Throwable? = null,
    val timestamp: Long = System.currentTimeMillis()
)
