// Stands in for the KMP image SDK's image composable (com.bytedance.kmp.image.KImage), which no registry serves:
// it draws the painter of rememberPlatformPainter with the options' scale type. Compiled by the ui module.
package com.bytedance.kmp.image

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import com.bytedance.kmp.image.options.ImageOptions
import com.bytedance.kmp.image.options.ImageScaleType
import com.bytedance.kmp.image.options.KImageSource
import com.bytedance.kmp.image.painter.rememberPlatformPainter

@Composable
fun KImage(
    source: KImageSource,
    contentDescription: String,
    options: ImageOptions,
    modifier: Modifier = Modifier,
    alignment: Alignment = Alignment.Center,
) {
    val painter = rememberPlatformPainter(source, options)
    if (painter == null) {
        Box(modifier)
        return
    }
    Image(
        painter = painter,
        contentDescription = contentDescription,
        modifier = modifier,
        alignment = alignment,
        contentScale = when (options.scaleType) {
            ImageScaleType.CENTER_CROP -> ContentScale.Crop
            ImageScaleType.FILL -> ContentScale.FillBounds
            ImageScaleType.INSIDE -> ContentScale.Inside
            ImageScaleType.FIT_CENTER -> ContentScale.Fit
        },
    )
}
