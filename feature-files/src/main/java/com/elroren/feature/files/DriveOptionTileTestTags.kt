/*
 * Builds a tile tag from the lowercased label, so "Copy" and "copy" match.
 */
package com.elroren.feature.files

object DriveOptionTileTestTags {
    fun tile(label: String): String =
        "drive-option-tile-${label.lowercase()}"
}
