package com.elroren.inputarea

/**
 * Dismissed state of a model alert.
 */
data class ModelAlertDismissedState(
    /**
     * `true` when the dismissed state has been loaded.
     */
    val loaded: Boolean,

    /**
     * `true` when the alert has already been dismissed.
     */
    val dismissed: Boolean,

    /**
     * Mark the alert as dismissed.
     */
    val dismiss: () -> Unit,
)
