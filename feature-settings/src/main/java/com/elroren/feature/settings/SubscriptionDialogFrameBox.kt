package com.elroren.feature.settings

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

// Empty content slot of the dialog frame; renders nothing.
@Composable
private fun BoxScope.SubscriptionDialogFrameEmptyContent() {
}
