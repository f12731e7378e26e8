/*
 * Bundles a header layout with its toggle label and Compose vector icon.
 */
package com.elroren.feature.email

import androidx.compose.ui.graphics.vector.ImageVector

internal data class EmailDetailHeaderPresentationSpec(
    val layout: EmailDetailHeaderLayout,
    val toggleText: String,
    val toggleIcon: ImageVector,
)
