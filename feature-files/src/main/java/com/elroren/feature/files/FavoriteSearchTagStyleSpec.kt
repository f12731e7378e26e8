/*
 * Holds five Dp measurements and one TextStyle as a single immutable value, compared and copied
 * field by field.
 */
package com.elroren.feature.files

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp

data class FavoriteSearchTagStyleSpec(
    val horizontalGap: Dp,
    val chipHeight: Dp,
    val horizontalPadding: Dp,
    val verticalPadding: Dp,
    val radius: Dp,
    val textStyle: TextStyle
)
