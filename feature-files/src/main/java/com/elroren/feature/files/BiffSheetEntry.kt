/*
 * Pairs a BIFF sheet name with an integer offset value.
 */
package com.elroren.feature.files

private data class BiffSheetEntry(
    val name: String,
    val offset: Int
)
