/*
 * Renders two CozeUploader samples one after another, both enabled: a square one with an icon hint
 * and a circle one with a text hint.
 */
package com.elroren.ui.gallery

import androidx.compose.runtime.Composable
import com.elroren.ui.components.uploader.CozeUploader
import com.elroren.ui.components.uploader.UploaderHintType
import com.elroren.ui.components.uploader.UploaderShape

internal object UploaderContent {
    @Composable
    operator fun invoke() {
        CozeUploader(shape = UploaderShape.Square, hintType = UploaderHintType.Icon, disabled = false)
        // Only this text-hint sample is given a label, "Upload".
        CozeUploader(
            shape = UploaderShape.Circle,
            hintType = UploaderHintType.Text,
            label = "Upload",
            disabled = false,
        )
    }
}
