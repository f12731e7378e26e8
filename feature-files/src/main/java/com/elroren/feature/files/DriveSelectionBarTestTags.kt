/*
 * Test tags that let UI tests find the selection bar root and its cancel, download and delete
 * controls.
 */
package com.elroren.feature.files

internal object DriveSelectionBarTestTags {
    const val Root = "drive-selection-bar-root"
    const val Cancel = "drive-selection-bar-cancel"
    const val Download = "drive-selection-bar-download"
    const val Delete = "drive-selection-bar-delete"
}
