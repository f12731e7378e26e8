package com.elroren.inputarea

/**
 * Closed submit tracking source contract.
 */
public data class SubmitTrackingSource(
    val type: String,
    val title: String,
    val extraInfo: String? = null,
)
