/*
 * Hides an unselected tab by drawing it fully transparent, while it stays composed and laid out.
 */
package com.elroren.launcher

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha

fun Modifier.cozeRootTabVisibility(selected: Boolean): Modifier =
    alpha(if (selected) 1f else 0f)
