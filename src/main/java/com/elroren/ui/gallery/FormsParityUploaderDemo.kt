/*
 * Draws one CozeUploader as a composable lambda object, with a square shape, small size and icon
 * hint.
 */
package com.elroren.ui.gallery

import androidx.compose.runtime.Composable
import com.elroren.ui.components.uploader.CozeUploader
import com.elroren.ui.components.uploader.UploaderHintType
import com.elroren.ui.components.uploader.UploaderShape
import com.elroren.ui.components.uploader.UploaderSize

internal object FormsParityUploaderDemo : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Any other CozeUploader parameters keep their default values.
        CozeUploader(
            shape = UploaderShape.Square,
            size = UploaderSize.Small,
            hintType = UploaderHintType.Icon,
        )
    }
}
