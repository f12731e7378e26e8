/*
 * Draws the template watermark drawable as an image, applying the caller's modifier before the
 * fixed padding and width.
 */
package com.elroren.feature.video

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.elroren.ui.theme.CozeTokens

@Composable
internal fun VideoTemplateAiWatermarkGraphic(
    modifier: Modifier = Modifier,
) {
    val watermark = painterResource(R.drawable.video_template_ai_watermark)
    // Padding comes before width, so the image itself is app(52) wide and app(16) of padding
    // surrounds it.
    Image(
        painter = watermark,
        contentDescription = "AI生成",
        modifier = modifier
            .padding(CozeTokens.Spacing.app(16))
            .width(CozeTokens.Spacing.app(52)),
    )
}
