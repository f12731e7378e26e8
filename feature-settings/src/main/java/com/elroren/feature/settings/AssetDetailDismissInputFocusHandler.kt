/*
 * Builds a pointer handler that calls dismissInputFocus each time a gesture ends in a tap.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.gestures.awaitEachGesture

private fun assetDetailDismissInputFocusHandler(
    dismissInputFocus: () -> Unit,
): PointerInputEventHandler = PointerInputEventHandler {
    awaitEachGesture {
        assetDetailDismissOnTap(dismissInputFocus)
    }
}
