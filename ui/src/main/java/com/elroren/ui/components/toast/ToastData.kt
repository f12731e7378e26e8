/*
 * Holds one toast's settings; showAndAutoDismiss reads its variant and duration.
 */
package com.elroren.ui.components.toast

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Duration is in milliseconds because it is passed to delay, so the default 2000L waits two
 * seconds; Loading and Progress toasts skip that wait.
 */
data class ToastData(
    val message: String,
    val variant:          ToastVariant    = ToastVariant.Text,
    val position:         ToastPosition   = ToastPosition.Top,
    val duration:         Long            = 2000L,
    val closable:         Boolean         = false,
    val progress:         Float           = 0f,
    val action:           ToastAction?    = null,
    val radius:           Dp?             = null,
    val messageMaxWidth:  Dp              = 200.dp,
    val blur:             Boolean         = false,
    val showMask:         Boolean         = false,
    val key:              String?         = null,
)
