/*
 * Holds the fields parsed from one directory entry.
 */
package com.elroren.feature.files

internal data class OleDirectoryEntry(
    val name: String,
    val type: Int,
    val startSector: Int,
    val size: Int,
)
