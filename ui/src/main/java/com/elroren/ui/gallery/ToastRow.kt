/*
 * Holds the settings for one sample toast: a title and message, plus options that default to a
 * centered text toast with no close button, progress, action, radius or blur.
 */
package com.elroren.ui.gallery

import androidx.compose.ui.unit.Dp
import com.elroren.ui.components.toast.ToastAction
import com.elroren.ui.components.toast.ToastPosition
import com.elroren.ui.components.toast.ToastVariant

internal data class ToastRow(
    val title: String,
    val message: String,
    val variant: ToastVariant = ToastVariant.Text,
    val position: ToastPosition = ToastPosition.Center,
    val closable: Boolean = false,
    val progress: Float = 0f,
    val action: ToastAction? = null,
    val radius: Dp? = null,
    val blur: Boolean = false,
)
