/*
 * Five export targets for a preview: the original file, Pdf, Docx, Pptx or Mp4.
 */
package com.elroren.domain.file

enum class FilePreviewExportFormat {
    Original,
    Pdf,
    Docx,
    Pptx,
    Mp4
}
