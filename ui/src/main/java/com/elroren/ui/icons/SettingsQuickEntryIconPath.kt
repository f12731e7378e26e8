/*
 * Bundles a path data string with a primary flag and a fill rule, defaulting to NonZero.
 */
package com.elroren.ui.icons

import androidx.compose.ui.graphics.PathFillType

private data class SettingsQuickEntryIconPath(
    val data: String,
    val primary: Boolean,
    val fillType: PathFillType = PathFillType.NonZero,
)
