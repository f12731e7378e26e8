/*
 * Pairs a loaded text value with its isManager flag.
 */
package com.elroren.feature.coding

data class CodingProjectEditInfoSnapshot(
    val value: String,
    val isManager: Boolean,
)
