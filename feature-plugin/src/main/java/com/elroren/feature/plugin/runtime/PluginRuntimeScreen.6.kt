package com.elroren.feature.plugin.runtime

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * Full-screen failure state. A null message counts as an ordinary load failure, so the retry
 * button shows.
 */
@Composable
private fun PluginRuntimeFailure(
    message: String?,
    onRetry: () -> Unit,
) {
    // An error message naming an unsupported plugin gets its own text and no retry button.
    val isUnsupported = message
        ?.lowercase()
        ?.let { it.contains("unsupported") || it.contains("not_supported") || it.contains("not-supported") }
        ?: false
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(CozeTheme.colorScheme.bg2)
            .padding(horizontal = 24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The 308dp cap keeps text from spreading on wide screens, and the outer 24dp padding
        // keeps margins on narrow ones.
        Column(
            modifier = Modifier.widthIn(max = 308.dp),
            verticalArrangement = Arrangement.spacedBy(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Column(
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // A 60dp circle around a 24dp centred icon leaves 18dp on each side.
                Box(
                    modifier = Modifier
                        .size(60.dp)
                        .clip(CircleShape)
                        .background(CozeTheme.colorScheme.alphaBlack95),
                    contentAlignment = Alignment.Center,
                ) {
                    // The icon is decorative and the texts carry the meaning, so it has no content
                    // description.
                    Icon(
                        imageVector = CozeIcons.info,
                        contentDescription = null,
                        tint = CozeTheme.colorScheme.text1,
                        modifier = Modifier.size(24.dp),
                    )
                }
                Column(
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // Title and body switch on the same flag, so they always describe the same
                    // case.
                    BasicText(
                        text = if (isUnsupported) "暂不支持在App使用" else "暂时无法加载插件详情",
                        style = CozeTokens.Typography.cssPx(16, 24, FontWeight.Medium).copy(
                            color = CozeTheme.colorScheme.text1,
                        ),
                    )
                    BasicText(
                        text = if (isUnsupported) "该插件未适配App端，请在PC端打开" else "插件加载失败，请稍后重试",
                        style = CozeTokens.Typography.sm14.copy(
                            color = CozeTheme.colorScheme.text3,
                        ),
                    )
                }
            }
            // Unsupported plugins get no button, so onRetry can only fire for ordinary load
            // failures.
            if (!isUnsupported) {
                // The 133dp minimum width stops the button from shrinking to its short label.
                CozeButton(
                    modifier = Modifier
                        .widthIn(min = 133.dp)
                        .height(36.dp),
                    onClick = onRetry,
                ) {
                    BasicText(text = "重试")
                }
            }
        }
    }
}
