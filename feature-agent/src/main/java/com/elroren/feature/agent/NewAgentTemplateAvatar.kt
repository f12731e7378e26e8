/*
 * Draws circular avatars for agent templates. BlankTemplateAvatar always shows the bot icon on a
 * bordered circle. TemplateAvatar picks one of three looks: the blank-template id gets a solid
 * fill and the bot icon, a non-blank iconUrl gets a remote image over a gradient, and anything
 * else gets the short-name text.
 */
package com.elroren.feature.agent

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.image.CozeAnimatedImage
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

@Composable
internal fun BlankTemplateAvatar(size: Dp = 40.dp) {
    Surface(
        modifier = Modifier.size(size),
        shape = CircleShape,
        color = MaterialTheme.colors.background,
        border = BorderStroke(0.5.dp, CozeTheme.colorScheme.alphaBlack90),
    ) {
        Box(contentAlignment = Alignment.Center) {
            // The icon grows to 22 dp only for sizes above 40 dp, so the default 40 dp size gets
            // 20 dp.
            Icon(
                imageVector = CozeIcons.bot,
                contentDescription = null,
                tint = NewAgentPrimaryText,
                modifier = Modifier.size(if (size > 40.dp) 22.dp else 20.dp),
            )
        }
    }
}

@Composable
internal fun TemplateAvatar(
    template: AgentTemplateOption,
    size: Dp = 40.dp,
) {
    // Only this exact id selects the solid fill and bot icon. Every other id gets the gradient.
    val isBuildFromScratch = template.id == "coze-agent-blank"
    // The border comes before the clip, so the circle clip does not cut the outline. The clip
    // comes before the background, so the solid or gradient fill stays inside the circle.
    Box(
        modifier = Modifier
            .size(size)
            .border(0.5.dp, CozeTheme.colorScheme.alphaBlack95, CircleShape)
            .clip(CircleShape)
            .background(
                brush = if (isBuildFromScratch) {
                    SolidColor(NewAgentCardBackground)
                } else {
                    Brush.linearGradient(
                        colors = listOf(template.color, template.gradientEndColor),
                    )
                },
            ),
        contentAlignment = Alignment.Center,
    ) {
        if (isBuildFromScratch) {
            // This threshold is 48 dp, not 40 dp. At 44 dp this icon is 20 dp, while
            // BlankTemplateAvatar's icon is 22 dp.
            Icon(
                imageVector = CozeIcons.bot,
                contentDescription = null,
                tint = NewAgentPrimaryText,
                modifier = Modifier.size(if (size >= 48.dp) 22.dp else 20.dp),
            )
        } else if (template.iconUrl.isNotBlank()) {
            // While the image is loading or after it fails, the short-name text shows on the
            // gradient instead, so the circle is never empty.
            CozeAnimatedImage(
                url = template.iconUrl,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
                onMeasured = { _, _ -> },
                loading = { TemplateAvatarFallback(template) },
                error = { TemplateAvatarFallback(template) },
                cacheScope = null,
            )
        } else {
            TemplateAvatarFallback(template)
        }
    }
}

@Composable
private fun BoxScope.TemplateAvatarFallback(template: AgentTemplateOption) {
    Text(
        text = template.shortName,
        style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.SemiBold),
        color = Color.White,
        modifier = Modifier.align(Alignment.Center),
    )
}
