/*
 * Keeps an extension item across a cloud-phone device creation round trip and returns it only
 * after the page has gone inactive, come back active, and the success counter has passed the value
 * saved by arm. Call arm before leaving, then consume on each page-activity change.
 */
package com.elroren.feature.extension

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.elroren.domain.extension.ExtensionSummary

@Stable
class CloudPhoneDeviceCreateContinuationState {
    var pendingItem by mutableStateOf<ExtensionSummary?>(null)
        private set

    private var successGenerationAtArm = 0
    private var inactiveObserved = false

    fun arm(
        item: ExtensionSummary,
        successGeneration: Int,
    ) {
        pendingItem = item
        successGenerationAtArm = successGeneration
        inactiveObserved = false
    }

    fun consumeSuccessfulCreationWhenReturned(
        pageActive: Boolean,
        successGeneration: Int,
    ): ExtensionSummary? {
        if (!pageActive) {
            if (pendingItem != null) {
                inactiveObserved = true
            }
            return null
        }
        if (!inactiveObserved) return null

        val item = pendingItem
        // E.g. armed at 3: returning with 4 yields the item, returning with 3 yields null; either
        // way the pending item is cleared.
        val succeeded = successGeneration > successGenerationAtArm
        pendingItem = null
        inactiveObserved = false
        return item?.takeIf { succeeded }
    }
}
