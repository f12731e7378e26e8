/*
 * Pairs a primary action kind with its label string.
 */
package com.elroren.feature.extension

data class ExtensionPrimaryAction(
    val kind: ExtensionPrimaryActionKind,
    val label: String,
)
