/*
 * Lets only the first claim() win: it returns true once, then false on every later call.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
internal class SubscriptionPaymentTerminalGate {
    private var reported: Boolean = false

    fun claim(): Boolean {
        if (reported) {
            return false
        }
        reported = true
        return true
    }
}
