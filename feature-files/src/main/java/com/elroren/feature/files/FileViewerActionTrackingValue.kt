/*
 * Lists the viewer actions that can be tracked, each with a fixed snake_case wire string.
 */
package com.elroren.feature.files

enum class FileViewerActionTrackingValue(val wireValue: String) {
    OpenFile(wireValue = "open_file"),
    Download(wireValue = "download"),
    Duplicate(wireValue = "duplicate"),
    SelectContentIndex(wireValue = "select_content_index"),
}
