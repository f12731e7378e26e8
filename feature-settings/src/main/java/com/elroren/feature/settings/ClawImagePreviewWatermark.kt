/*
 * Draws an AI-generated watermark badge for image previews: a Box of fixed width and fixed ratio,
 * with a test tag and a spoken label, filled by the watermark drawable.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import com.elroren.ui.theme.CozeTokens
import torletor.features_settings.generated.resources.Res
import torletor.features_settings.generated.resources.ai_generated_watermark
import org.jetbrains.compose.resources.painterResource

/**
 * aspectRatio sets height to width divided by this value, so a width of 52 gives a height near
 * 22.87.
 */
const val AiWatermarkAspectRatio = 2.2738094f

@Composable
fun ClawImagePreviewAiWatermark(
    modifier: Modifier = Modifier
) {
    // Size, test tag and spoken label all sit on the box, so tests and accessibility find the
    // badge through this node.
    Box(
        modifier = modifier
            .width(CozeTokens.Spacing.app(52))
            .aspectRatio(AiWatermarkAspectRatio)
            .testTag(ClawImagePreviewWatermarkTestTags.AiWatermark)
            .semantics { contentDescription = "AI生成" },
        contentAlignment = Alignment.TopStart
    ) {
        // The null description keeps the image silent, so only the box's label is read.
        Image(
            painter = painterResource(Res.drawable.ai_generated_watermark),
            contentDescription = null,
            modifier = Modifier.fillMaxSize()
        )
    }
}
