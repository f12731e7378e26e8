/*
 * Holds one item's text label together with its Compose vector icon.
 */
package com.elroren.feature.auth

import androidx.compose.ui.graphics.vector.ImageVector

internal data class FeatureItem(
    val label: String,
    val icon: ImageVector,
)
