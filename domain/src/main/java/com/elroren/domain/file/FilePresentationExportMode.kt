/*
 * Two export modes, Editable and Image, carrying no extra data.
 */
package com.elroren.domain.file

enum class FilePresentationExportMode {
    Editable,
    Image
}
