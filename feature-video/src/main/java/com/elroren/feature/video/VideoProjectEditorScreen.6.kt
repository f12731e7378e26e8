package com.elroren.feature.video

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.theme.CozeTokens
import com.elroren.ui.theme.Primary

/**
 * Modal preview of the rendered video. It has a header with a close button, a black playback area,
 * and two actions. Dismissing, packaging and continuing to edit are each reported through their
 * own callbacks.
 */
@Composable
private fun VideoEditorPreviewOverlay(
    state: VideoEditorPreviewState,
    onDismiss: () -> Unit,
    onPackageVideo: () -> Unit,
    onContinueEdit: () -> Unit,
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.78f))
            .padding(20.dp),
        contentAlignment = Alignment.Center
    ) {
        // fillMaxWidth followed by widthIn caps the card at 620dp on wide screens and keeps it
        // full width below that. Its height is 84% of the overlay after the 20dp padding.
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .widthIn(max = 620.dp)
                .fillMaxHeight(0.84f),
            shape = RoundedCornerShape(CozeTokens.Radius.r16),
            color = CozeTokens.Background.bg0,
            elevation = 0.dp
        ) {
            Column(modifier = Modifier.fillMaxSize()) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(52.dp)
                        .padding(horizontal = 16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    Text(
                        text = localized("视频预览", "Video Preview"),
                        color = CozeTokens.Text.textPrimary,
                        style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.SemiBold)
                    )
                    // Sets the accessibility role explicitly so the close icon is announced as a
                    // button.
                    IconButton(
                        onClick = onDismiss,
                        modifier = Modifier.semantics { role = Role.Button }
                    ) {
                        Icon(
                            imageVector = Icons.Default.Close,
                            contentDescription = localized("关闭", "Close"),
                            tint = CozeTokens.Text.textSecondary
                        )
                    }
                }
                // The weight lets the playback area take all height left over after the 52dp
                // header and the 64dp action row.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .background(Color.Black)
                ) {
                    // Readiness is checked before the platform, so a preview that is not ready
                    // shows the loading state on every platform and never reaches the player.
                    when {
                        !state.ready -> {
                            Column(
                                modifier = Modifier.align(Alignment.Center),
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                CozeSkeleton(
                                    modifier = Modifier.size(width = 180.dp, height = 12.dp),
                                    shape = RoundedCornerShape(4.dp)
                                )
                                // While not ready, an error message replaces the "preparing" text.
                                // The skeleton bar stays visible in both cases.
                                Text(
                                    text = state.errorMessage ?: localized("预览成片准备中…", "Preparing preview…"),
                                    color = Color.White.copy(alpha = 0.72f),
                                    style = CozeTokens.Typography.base13,
                                    modifier = Modifier.padding(top = 14.dp)
                                )
                            }
                        }
                        isAndroidAvailable -> AndroidVideoEditorPreviewPlayer(state = state)
                        else -> {
                            // Off Android there is no player, so this shows the message text, or a
                            // placeholder when it is blank, with the display path on the next
                            // line.
                            Text(
                                text = "${state.errorMessage.ifBlank { "预览播放预览占位" }}\n${state.displayPath}",
                                color = Color.White.copy(alpha = 0.78f),
                                style = CozeTokens.Typography.base13,
                                modifier = Modifier
                                    .align(Alignment.Center)
                                    .padding(20.dp)
                            )
                        }
                    }
                }
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(64.dp)
                        .padding(horizontal = 16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    // Equal weights give both actions the same width. The secondary action comes
                    // first and the primary one last.
                    VideoPreviewActionButton(
                        text = localized("继续编辑", "Continue Editing"),
                        secondary = true,
                        onClick = onContinueEdit,
                        modifier = Modifier.weight(1f)
                    )
                    VideoPreviewActionButton(
                        text = localized("打包视频", "Package Video"),
                        secondary = false,
                        onClick = onPackageVideo,
                        modifier = Modifier.weight(1f)
                    )
                }
            }
        }
    }
}

@Composable
private fun VideoEditorAddToChatButton(
    enabled: Boolean,
    onClick: () -> Unit
) {
    // The half-alpha fill is the only visual cue that the button is disabled.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .height(CozeTokens.Spacing.app(36))
            .cozeClickable(enabled = enabled, onClick = onClick),
        shape = RoundedCornerShape(10.dp),
        color = if (enabled) Primary else Primary.copy(alpha = 0.5f)
    ) {
        Row(
            modifier = Modifier.fillMaxSize(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {
            // The icon is decorative because the text beside it already names the action.
            Icon(
                imageVector = Icons.Default.Add,
                contentDescription = null,
                modifier = Modifier.size(15.dp)
            )
            // The leading space separates the label from the icon, because this Row sets no
            // spacing.
            Text(
                text = " 加入对话",
                style = CozeTokens.Typography.base14.copy(fontWeight = FontWeight.Medium)
            )
        }
    }
}

@Composable
private fun VideoPreviewActionButton(
    text: String,
    secondary: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    Surface(
        modifier = modifier
            .height(44.dp)
            .cozeClickable(onClick = onClick),
        shape = RoundedCornerShape(10.dp),
        color = if (secondary) Color.White.copy(alpha = 0.15f) else Color.White
    ) {
        Box(contentAlignment = Alignment.Center) {
            Text(
                text = text,
                color = if (secondary) Color.White else Color.Black,
                style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium)
            )
        }
    }
}
