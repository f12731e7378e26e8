/*
 * Sets the Android default card elevation to 1.dp as a top-level value.
 */
package com.elroren.feature.chat

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

val chatA2uiCardDefaultElevation: Dp = 1.dp
