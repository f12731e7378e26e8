package com.elroren.feature.coding

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Composable getter with no backing field, so each read re-reads settingsActionBackground.
 */
private val PreviewSharePrimaryBackground: Color
    @Composable get() = settingsActionBackground
