/*
 * Holds, per thread, an optional string and combined signature pair, starting as null.
 */
package com.bytedance.android.sdk.bdticketguard

import android.util.Pair

class LastTsSignCache :
    ThreadLocal<Pair<String, TicketDataBean.CombineTsSign>?>() {

    override fun initialValue(): Pair<String, TicketDataBean.CombineTsSign>? {
        return null
    }
}
