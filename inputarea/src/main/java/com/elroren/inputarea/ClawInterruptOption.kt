package com.elroren.inputarea

/**
 * Interrupt option.
 */
data class ClawInterruptOption(
    val optionId: String,
    val label: String,
    val description: String?
)
