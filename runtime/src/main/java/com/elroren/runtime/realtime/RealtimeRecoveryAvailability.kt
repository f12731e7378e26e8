/*
 * Tracks the three conditions that gate a recovery connection attempt; the defaults assume none of
 * them hold.
 */
package com.elroren.runtime.realtime

data class RealtimeRecoveryAvailability(
    val isForeground: Boolean = false,
    val isNetworkAvailable: Boolean = false,
    val isAccountAvailable: Boolean = false,
) {
    /**
     * True only when all three flags are true; any single false flag blocks the attempt.
     */
    val canAttemptConnection: Boolean
        get() = isForeground && isNetworkAvailable && isAccountAvailable

    companion object {
        /**
         * Preset with every condition met.
         */
        val Available: RealtimeRecoveryAvailability =
            RealtimeRecoveryAvailability(
                isForeground = true,
                isNetworkAvailable = true,
                isAccountAvailable = true,
            )
    }
}
