/*
 * Emits a single square uploader for the given image, passing no title, so CozeUploader's default
 * title applies.
 */
package com.elroren.ui.gallery

import androidx.compose.runtime.Composable
import com.elroren.ui.components.uploader.CozeUploader
import com.elroren.ui.components.uploader.UploaderFile
import com.elroren.ui.components.uploader.UploaderShape

@Composable
private fun UploaderStates4Content(
    image: UploaderFile,
) {
    CozeUploader(file = image, shape = UploaderShape.Square)
}
