/*
 * Pairs a ModelSelectOption with a custom flag; data-class equality compares both fields.
 */
package com.elroren.inputarea

internal data class CozaClawModelOption(
    val option: ModelSelectOption,
    val custom: Boolean,
)
