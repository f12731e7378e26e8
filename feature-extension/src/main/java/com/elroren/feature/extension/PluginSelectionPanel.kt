package com.elroren.feature.extension

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

// Slot content that ignores the name and modifier and only renders the fallback.
internal val PluginSelectionPanelSlot: @Composable (String, Modifier, @Composable () -> Unit) -> Unit =
    { _, _, fallback ->
        fallback()
    }
