package com.elroren.feature.video

import androidx.compose.runtime.Composable

// Placeholder slot that renders nothing.
@Composable
internal fun EmptySlot() {
}
