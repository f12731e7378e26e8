package com.elroren.feature.video

import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight

/**
 * Android actual for the expect declaration; uses the platform serif family.
 */
internal actual val VideoProjectEmptyTitleFontFamily: FontFamily = FontFamily.Serif

internal actual val VideoProjectEmptyTitleFontWeight = FontWeight.Normal
