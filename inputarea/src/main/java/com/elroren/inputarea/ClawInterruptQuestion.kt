package com.elroren.inputarea

/**
 * Interrupt question.
 */
data class ClawInterruptQuestion(
    val id: String,
    val header: String,
    val question: String,
    val questionHint: String?,
    val optionType: ClawInterruptOptionType,
    val options: List<ClawInterruptOption>,
    val kind: ClawInterruptPermissionKind?,
    val command: String?,
    val extendDisplay: Map<String, String>,
    val withOtherInput: Boolean,
    val withOtherDescText: String?
)
