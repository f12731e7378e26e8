package com.elroren.feature.search

import androidx.compose.ui.unit.Dp

/**
 * The private constructor limits construction to this class.
 */
public data class MainSearchEmptyPresentation private constructor(
    val bottomPadding: Dp,
)
