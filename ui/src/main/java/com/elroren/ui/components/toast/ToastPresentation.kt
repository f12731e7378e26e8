/*
 * Records a toast's owner and placement, ranked by variant.
 */
package com.elroren.ui.components.toast

internal data class ToastPresentation(
    val owner: Any,
    val position: ToastPosition,
    val variant: ToastVariant
) {
    /**
     * Error ranks 2, Loading and Progress rank 0, and all others rank 1.
     */
    val priority: Int
        get() = when (variant) {
            ToastVariant.Loading, ToastVariant.Progress -> 0
            ToastVariant.Error -> 2
            else -> 1
        }
}
