/*
 * Flushes the per-key counts cached in requestBeforeFeedReadyEventCache as one
 * bdtg_feed_ready_stat event, then empties the cache, and logs any exception.
 */
package com.bytedance.android.sdk.bdticketguard

import com.google.gson.Gson

internal object TicketGuardEventHelperRequestBeforeFeedReadyStatReporter : () -> Unit {

    override fun invoke() {
        try {
            with(TicketGuardEventHelper) {
                // total is the sum of the counts, so counts of 2 and 3 give a total_count of 5,
                // and record is the whole map as JSON.
                val total = requestBeforeFeedReadyEventCache.values.sum()
                val record = Gson().toJson(requestBeforeFeedReadyEventCache)
                onEvent("bdtg_feed_ready_stat", jsonObjectOf("total_count" to total, "record" to record))
                // The cache is cleared only after onEvent returns, so if any step throws, the
                // counts are kept for the next call.
                requestBeforeFeedReadyEventCache.clear()
            }
        } catch (e: Exception) {
            TGLog.e("TicketGuardEventHelper", "monitor error", e)
        }
    }
}
