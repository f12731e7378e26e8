/*
 * A job scheduled after boot finishes, run after the delay it reports.
 */
package com.bytedance.android.sdk.bdticketguard.init

import java.util.concurrent.TimeUnit

abstract class TicketGuardBootTask {
    abstract fun runBootTask()

    abstract fun getDelay(): Pair<Long, TimeUnit>
}
