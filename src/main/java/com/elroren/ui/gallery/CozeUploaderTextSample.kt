/*
 * Renders a square CozeUploader whose hint type is Text, with the literal Upload as its hint.
 */
package com.elroren.ui.gallery

import androidx.compose.runtime.Composable
import com.elroren.ui.components.uploader.CozeUploader
import com.elroren.ui.components.uploader.UploaderHintType
import com.elroren.ui.components.uploader.UploaderShape

@Composable
private fun CozeUploaderTextSample() {
    CozeUploader(
        hintType = UploaderHintType.Text,
        hintText = "Upload",
        shape = UploaderShape.Square,
    )
}
