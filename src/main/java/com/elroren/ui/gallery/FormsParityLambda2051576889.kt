/*
 * Keeps a composable lambda that draws one CozeUploader with a circle shape, small size and icon
 * hint position. It passes no other arguments, so every other parameter keeps its default.
 */
package com.elroren.ui.gallery

import androidx.compose.runtime.Composable
import com.elroren.ui.components.uploader.CozeUploader
import com.elroren.ui.components.uploader.UploaderHintType
import com.elroren.ui.components.uploader.UploaderShape
import com.elroren.ui.components.uploader.UploaderSize

internal object FormsParityLambda2051576889 {
    val lambda2051576889: @Composable (() -> Unit) = @Composable {
        CozeUploader(
            shape = UploaderShape.Circle,
            size = UploaderSize.Small,
            hintPosition = UploaderHintType.Icon,
        )
    }
}
