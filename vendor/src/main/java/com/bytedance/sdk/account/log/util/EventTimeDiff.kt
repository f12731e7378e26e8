/*
 * Prints both differences with thousands separators, for example "1,500ms (1,500,000,000ns)".
 */
package com.bytedance.sdk.account.log.util

data class EventTimeDiff(val millis: Long, val nanos: Long) {
    override fun toString(): String {
        return "${formatWithCommas(millis)}ms (${formatWithCommas(nanos)}ns)"
    }
}
