/*
 * Renders a square CozeUploader whose hint type is Icon, and no hint text is passed.
 */
package com.elroren.ui.gallery

import androidx.compose.runtime.Composable
import com.elroren.ui.components.uploader.CozeUploader
import com.elroren.ui.components.uploader.UploaderHintType
import com.elroren.ui.components.uploader.UploaderShape

@Composable
private fun CozeUploaderIconSample() {
    CozeUploader(
        shape = UploaderShape.Square,
        hintType = UploaderHintType.Icon,
    )
}
