/*
 * Carries the three colors that selectColors resolves for one select trigger.
 */
package com.elroren.ui.components.select

import androidx.compose.ui.graphics.Color

internal data class SelectColors(
    val backgroundColor: Color,
    val borderColor: Color,
    val contentColor: Color,
)
