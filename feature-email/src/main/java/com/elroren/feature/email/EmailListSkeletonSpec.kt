package com.elroren.feature.email

import androidx.compose.ui.unit.Dp

/**
 * Visual rhythm for loading skeleton rows.
 */
data class EmailListSkeletonSpec internal constructor(
    val rowCount: Int,
    val horizontalPadding: Dp,
    val verticalPadding: Dp,
    val textGap: Dp,
    val dividerThickness: Dp,
    val textBars: List<EmailListSkeletonTextBar>,
)
