/*
 * Renders the remind-later label from the copy held in the state, so the text follows later
 * changes to that state.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
private fun RowScope.RemindLaterText(
    activationProcessingCopy: MutableState<SubscriptionPurchaseCopy>,
) {
    Text(
        activationProcessingCopy.value.remindLater,
    )
}
