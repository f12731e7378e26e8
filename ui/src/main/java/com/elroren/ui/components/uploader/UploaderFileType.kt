package com.elroren.ui.components.uploader

/**
 * Supported file categories the uploader understands.
 */
enum class UploaderFileType {
    Pdf,
    Docx,
    Pptx,
    Txt,
    Code,
    Image,
    /**
     * Unknown provides a value for files matching none of the categories above.
     */
    Unknown,
}
