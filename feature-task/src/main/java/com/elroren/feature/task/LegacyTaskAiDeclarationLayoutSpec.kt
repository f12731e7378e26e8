/*
 * Bundles four Dp sizes: line width and height, horizontal gap, bottom spacing.
 */
package com.elroren.feature.task

import androidx.compose.ui.unit.Dp

data class LegacyTaskAiDeclarationLayoutSpec(
    val lineWidth: Dp,
    val lineHeight: Dp,
    val horizontalGap: Dp,
    val bottomSpacing: Dp,
)
