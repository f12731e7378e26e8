/*
 * Pairs a class name with a raw token name, and equality compares both.
 */
package com.elroren.ui.theme

data class CozeClassToken(
    val className: String,
    val rawTokenName: String,
)
