/*
 * Builds dialog window properties that drop the platform default width, so the frame's own width
 * limit applies.
 */
package com.elroren.feature.settings

import androidx.compose.ui.window.DialogProperties

fun redeemCodeDialogProperties(): DialogProperties =
    DialogProperties(
        usePlatformDefaultWidth = false,
    )
