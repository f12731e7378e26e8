/*
 * Draws a coin image over a blurred, slightly rotated oval shadow, with the shadow's sizes and
 * offsets all scaled from the given height. The shadow's gradient fades from the tinted color to
 * transparent. When url is non-blank, the image loads through CozeImage with the drawable resource
 * passed as its content; otherwise only the resource is shown. The two width helpers give callers
 * proportional sizes to pass in.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.BlurredEdgeTreatment
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import com.elroren.ui.components.avatar.CozeImage
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource

@Composable
fun SubscriptionInclineCoinV35(
    resource: DrawableResource,
    url: String = "",
    width: Dp,
    imageWidth: Dp,
    height: Dp,
    color: Color,
    alpha: Float = 0.5f,
    modifier: Modifier = Modifier
) {
    // color.copy(alpha) keeps the color but applies the given alpha, which fades to clear by 83.6%
    // of the shadow's width and stays clear to the end.
    val gradient = Brush.horizontalGradient(
        colorStops = arrayOf(
            0f to color.copy(alpha),
            0.836f to Color.Transparent,
            1f to Color.Transparent
        )
    )

    // Every shadow size is a fraction of height. At 100.dp the shadow is about 86.5 by 8.8 dp,
    // offset 42.7 right and 87.8 down from the top-left corner, with a blur radius near 1.7 dp.
    Box(modifier = modifier.width(width).height(height), contentAlignment = Alignment.TopStart) {
        // 贴合货币的阴影
        Box(modifier = Modifier
            .offset(x = height * 0.42725003f, y = height * 0.8778611f)
            .requiredWidth(height * 0.8647407f)
            .requiredHeight(height * 0.08789815f)
            .graphicsLayer { rotationZ = -2.11f }
            .blur(height * 0.01712963f, edgeTreatment = BlurredEdgeTreatment.Unbounded)
            .background(gradient, shape = CircleShape))

        // Required sizes ignore the outer box's constraints, so the image keeps imageWidth by
        // height even when width is smaller.
        val imageModifier = Modifier
            .requiredWidth(imageWidth)
            .requiredHeight(height)

        if (url.isBlank()) {
            SubscriptionInclineCoinFallback(
                resource = resource,
                modifier = imageModifier
            )
        } else {
            CozeImage(
                url = url,
                contentDescription = null,
                modifier = imageModifier,
                scale = ContentScale.FillBounds,
                content = {
                    SubscriptionInclineCoinFallback(
                        resource = resource,
                        modifier = Modifier.fillMaxSize()
                    )
                }
            )
        }
    }
}

@Composable
private fun SubscriptionInclineCoinFallback(resource: DrawableResource, modifier: Modifier = Modifier) {
    androidx.compose.foundation.Image(
        painter = painterResource(resource),
        contentDescription = null,
        modifier = modifier,
        contentScale = ContentScale.FillBounds
    )
}

/**
 * At height 100.dp this gives about 92.6.dp.
 */
internal fun subscriptionInclineCoinImageWidth(height: Dp): androidx.compose.ui.unit.Dp {
    return height * 0.92583734f
}

internal fun subscriptionInclineCoinContentWidth(height: Dp): Dp {
    return height
}
