/*
 * Emits five square uploaders, one per argument, in a fixed order: pdf, docx, pptx, code, then
 * txt.
 */
package com.elroren.ui.gallery

import androidx.compose.runtime.Composable
import com.elroren.ui.components.uploader.CozeUploader
import com.elroren.ui.components.uploader.UploaderFile
import com.elroren.ui.components.uploader.UploaderShape

@Composable
private fun UploaderStates3Content(
    pdf: UploaderFile,
    docx: UploaderFile,
    pptx: UploaderFile,
    code: UploaderFile,
    txt: UploaderFile,
) {
    // No title is passed here, unlike the two-uploader variant, so each uploader relies on
    // CozeUploader's default title parameter.
    CozeUploader(file = pdf, shape = UploaderShape.Square)
    CozeUploader(file = docx, shape = UploaderShape.Square)
    CozeUploader(file = pptx, shape = UploaderShape.Square)
    CozeUploader(file = code, shape = UploaderShape.Square)
    CozeUploader(file = txt, shape = UploaderShape.Square)
}
