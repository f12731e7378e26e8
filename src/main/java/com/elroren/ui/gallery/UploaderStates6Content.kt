/*
 * Emits two square uploaders in call order: the pdf argument gets the title "File" and the image
 * argument gets the title "Image".
 */
package com.elroren.ui.gallery

import androidx.compose.runtime.Composable
import com.elroren.ui.components.uploader.CozeUploader
import com.elroren.ui.components.uploader.UploaderFile
import com.elroren.ui.components.uploader.UploaderShape

@Composable
private fun UploaderStates6Content(
    pdf: UploaderFile,
    image: UploaderFile,
) {
    CozeUploader(file = pdf, title = "File", shape = UploaderShape.Square)
    CozeUploader(file = image, title = "Image", shape = UploaderShape.Square)
}
