/*
 * Holds an enabled flag and an alpha; onClick runs the callback only when enabled, and alpha plays
 * no part in that check.
 */
package com.elroren.feature.device

internal data class DeviceDetailPlayerEntryPolicy(
    val enabled: Boolean,
    val alpha: Float,
) {
    fun onClick(callback: () -> Unit) {
        if (enabled) {
            callback()
        }
    }
}
