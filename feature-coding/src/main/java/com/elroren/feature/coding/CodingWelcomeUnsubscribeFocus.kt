/*
 * Turns focus events into a Boolean for onFocusChanged.
 */
package com.elroren.feature.coding

import com.elroren.inputarea.FocusChangePayload

private class CodingWelcomeUnsubscribeFocus(
    private val onFocusChanged: (Boolean) -> Unit,
) {
    suspend operator fun invoke(event: Any?) {
        // A null event or any non-focus payload reports false.
        onFocusChanged((event as? FocusChangePayload)?.focused == true)
    }
}
