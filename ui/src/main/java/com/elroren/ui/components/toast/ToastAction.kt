package com.elroren.ui.components.toast

/**
 * Action configuration for Toast.
 */
data class ToastAction(
    val label: String,
    val onClick: () -> Unit,
    val altText: String? = null,
)
