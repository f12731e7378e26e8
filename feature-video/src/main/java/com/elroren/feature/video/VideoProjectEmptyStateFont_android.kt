/*
 * Sets the empty-state title typography for the video project screen to the serif family at normal
 * weight.
 */
package com.elroren.feature.video

import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight

internal val videoProjectEmptyTitleFontFamily: FontFamily = FontFamily.Serif

internal val videoProjectEmptyTitleFontWeight = FontWeight.Normal
