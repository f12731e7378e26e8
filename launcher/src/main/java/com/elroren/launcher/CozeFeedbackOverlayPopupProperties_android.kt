/*
 * Popup settings for the feedback overlay: it takes focus and stays open on outside clicks.
 */
package com.elroren.launcher

import androidx.compose.ui.window.PopupProperties

fun cozeFeedbackOverlayPopupProperties(): PopupProperties =
    PopupProperties(
        focusable = true,
        dismissOnClickOutside = false,
    )
