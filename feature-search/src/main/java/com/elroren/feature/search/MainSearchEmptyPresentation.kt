package com.elroren.feature.search

import androidx.compose.ui.unit.Dp

/**
 * The internal constructor limits construction to this module.
 */
public data class MainSearchEmptyPresentation internal constructor(
    val bottomPadding: Dp,
)
