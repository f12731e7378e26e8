/*
 * Plain memory snapshot in MiB; -1 marks an unknown size.
 */
package com.bytedance.android.sdk.bdticketguard.utils

data class MemInfo(
    val totalMiB: Long = -1,
    val availableMiB: Long = -1,
    val isLowMemory: Boolean = false,
    val errorMsg: String? = null,
) {
    /**
     * Float division: the -1 defaults give 1.0, and a zero total gives Infinity or NaN without
     * throwing.
     */
    val availableRate: Float
        get() = availableMiB.toFloat() / totalMiB
}
