/*
 * Draws the round avatar beside Builder chat messages. BuilderChatAvatar scales a 32 dp circle and
 * its faint border by one factor. It then fills the area inside the border with the user's image,
 * which falls back to an initial, or with a bundled agent drawable. The user background and the
 * fallback text colour come from theme values, so they follow the current scheme.
 */
package com.elroren.feature.coding

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.ui.components.avatar.CozeAvatarImage
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import torletor.features_coding.generated.resources.Res
import torletor.features_coding.generated.resources.coding_agent_avatar
import org.jetbrains.compose.resources.painterResource

/**
 * Multiplies both the circle size and the border width, so their ratio stays fixed.
 */
private const val BuilderAvatarAndroidScale = 0.95f

@Composable
fun BuilderChatAvatar(
    isUser: Boolean,
    displayName: String,
    avatarUrl: String,
) {
    val agentAvatar = painterResource(Res.drawable.coding_agent_avatar)
    val size =
        32.dp *
            BuilderAvatarAndroidScale
    val borderWidth =
        0.8.dp * BuilderAvatarAndroidScale
    // Example: 32 × 0.95 = 30.4 dp outer size and a 0.76 dp border, leaving 30.4 − 1.52 = 28.88 dp
    // of content. This matches the Box padding of one border width on each side.
    val avatarContentSize = size - borderWidth * 2
    val background =
        if (isUser) BuilderUserAvatarBackground else Color.Transparent
    // 尺寸与描边都按 Android 比例缩放，内容区再减去两侧描边
    Surface(
        modifier = Modifier.size(size),
        shape = CircleShape,
        color = background,
        border = BorderStroke(borderWidth, Color.Black.copy(alpha = 0.05f)),
    ) {
        Box(
            modifier = Modifier.padding(borderWidth),
            contentAlignment = Alignment.Center,
        ) {
            // Only the user avatar loads from avatarUrl, while the agent always shows the packaged
            // drawable. displayName is the content description in both cases.
            if (isUser) {
                CozeAvatarImage(
                    url = avatarUrl,
                    size = avatarContentSize,
                    contentDescription = displayName,
                    modifier = Modifier.fillMaxSize(),
                    content = {
                        BuilderUserAvatarFallback(displayName)
                    },
                )
            } else {
                Image(
                    painter = agentAvatar,
                    contentDescription = displayName,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop,
                )
            }
        }
    }
}

@Composable
private fun BuilderUserAvatarFallback(displayName: String) {
    Text(
        text = displayName.firstOrNull()?.uppercaseChar()?.toString() ?: "我",
        color = SettingsPrimaryText,
        style =
            CozeTokens.Typography.xs12.copy(
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium,
            ),
    )
}

/**
 * A composable getter, so it can only be read during composition, and it reads the theme's input
 * colour again on each access.
 */
private val BuilderUserAvatarBackground: Color
    @Composable get() = CozeTheme.colorScheme.input
