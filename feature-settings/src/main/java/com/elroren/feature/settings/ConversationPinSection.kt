/*
 * Shows the conversation's pin switch. The switch ignores taps while a pin update is still
 * running, so only one change can be in flight.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

import com.elroren.domain.device.ProjectProfile

@Suppress("FunctionName")
@Composable
internal fun ColumnScope.ConversationPinSection(
    profile: ProjectProfile,
    pinUpdating: Boolean,
    onPinnedChange: (Boolean) -> Unit,
) {
    // The switch always shows profile.pinned. A tap during an update is dropped rather than
    // queued.
    ConversationPinCard(
        pinned = profile.pinned,
        canEdit = !pinUpdating,
        onPinnedChange = onPinnedChange,
    )
}

/** The pin switch of the conversation; changes are ignored while they may not be made. */
@Composable
private fun ConversationPinCard(
    pinned: Boolean,
    canEdit: Boolean,
    onPinnedChange: (Boolean) -> Unit,
) {
    ProjectProfilePinCard(
        checked = pinned,
        onCheckedChange = { if (canEdit) onPinnedChange(it) },
    )
}
