/*
 * Holds the item count, sizes, spacing, corner radius and number text style for a date strip, with
 * separate presentations for selected and unselected items.
 */
package com.elroren.feature.schedule

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp

data class ScheduleDateStripSpec(
    val itemCount: Int,
    val itemWeight: Float,
    val itemGap: Dp,
    val itemHeight: Dp,
    val itemPadding: Dp,
    val itemRadius: Dp,
    val unselectedItem: ScheduleDateStripItemPresentation,
    val selectedItem: ScheduleDateStripItemPresentation,
    val dateNumberTextStyle: TextStyle
)
