/*
 * Bundles the keyguard status and a memory snapshot taken when a failure happens, and flattens
 * them into key/value pairs for reporting. get() reads both values fresh on each call.
 */
package com.bytedance.android.sdk.bdticketguard.utils

import kotlin.Pair

data class TeeFailAdditionalInfo(
    val keyguardStatus: Int,
    val memInfo: MemInfo,
) {
    /**
     * The pair order is fixed. mem_free_percent is availableRate multiplied by 100, and a null
     * errorMsg becomes an empty string so that no value is null.
     */
    fun toPairs(): Array<Pair<String, Any>> {
        return arrayOf(
            "key_guard_status" to keyguardStatus,
            "mem_total" to memInfo.totalMiB,
            "mem_free" to memInfo.availableMiB,
            "mem_free_percent" to memInfo.availableRate * 100,
            "is_low_ram" to memInfo.isLowMemory,
            "mem_error" to (memInfo.errorMsg ?: "")
        )
    }

    fun toStringPairs(): Array<Pair<String, String>> {
        return toPairs().map { it.first to it.second.toString() }.toTypedArray()
    }

    companion object {
        fun get(): TeeFailAdditionalInfo = TeeFailAdditionalInfo(
            keyguardStatus = getKeyGuardStatus(),
            memInfo = getMemoryInfo(),
        )
    }
}
