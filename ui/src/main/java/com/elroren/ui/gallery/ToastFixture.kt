/*
 * Describes one toast demo entry; only message is required, and the defaults give a top-positioned
 * text toast with no close button, action, radius, blur or mask.
 */
package com.elroren.ui.gallery

import androidx.compose.ui.unit.Dp

import com.elroren.ui.components.toast.ToastAction
import com.elroren.ui.components.toast.ToastPosition
import com.elroren.ui.components.toast.ToastVariant

private data class ToastFixture(
    val message: String,
    val variant: ToastVariant = ToastVariant.Text,
    val position: ToastPosition = ToastPosition.Top,
    val closable: Boolean = false,
    val progress: Float = 0f,
    val action: ToastAction? = null,
    val radius: Dp? = null,
    val blur: Boolean = false,
    val showMask: Boolean = false
)
