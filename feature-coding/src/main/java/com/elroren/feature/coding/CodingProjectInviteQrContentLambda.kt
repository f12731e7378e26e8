/*
 * A composable callable that renders the project invite QR tab from loading, error and URL state,
 * picking one of three views in a fixed order. Loading is checked before the error, and the error
 * before the QR code, so the code is drawn only when loading is false and errorText is null. Retry
 * is handed to the caller through onRetry.
 */
package com.elroren.feature.coding

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.qrcode.CozeQrCode
import com.elroren.ui.theme.CozeTokens
import torletor.features_coding.generated.resources.Res
import torletor.features_coding.generated.resources.coding_invite_qr_logo
import org.jetbrains.compose.resources.painterResource

private class CodingProjectInviteQrContentLambda(
    private val loading: Boolean,
    private val errorText: String?,
    private val onRetry: () -> Unit,
    private val inviteUrl: String,
) {
    @Composable
    operator fun invoke() {
        when {
            loading -> Box(contentAlignment = Alignment.Center) {
                Text(
                    text = "二维码生成中",
                    color = SettingsTertiaryText,
                    style = CozeTokens.Typography.sm14,
                )
            }

            // The message and the retry button share one centered Box; the button is aligned to
            // the bottom so it stays clear of the centered text.
            errorText != null -> Box(contentAlignment = Alignment.Center) {
                Text(
                    text = "加载失败，点击重试",
                    color = SettingsPrimaryText,
                    style = CozeTokens.Typography.sm14,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.padding(CozeTokens.Spacing.s3),
                )
                // Tapping only calls onRetry; this class never changes loading or errorText, so
                // the caller must update them for the view to change.
                CozeButton(
                    onClick = onRetry,
                    modifier = Modifier.align(Alignment.BottomCenter),
                    size = ButtonSize.Small,
                ) { Text("重试") }
            }

            else -> Box(contentAlignment = Alignment.Center) {
                // The QR encodes inviteUrl exactly as given and fills the whole Box with no extra
                // padding.
                CozeQrCode(
                    content = inviteUrl,
                    contentDescription = "项目邀请二维码",
                    modifier = Modifier.fillMaxSize(),
                    padding = 0.dp,
                )
                // Drawn after the QR code in the same centered Box, so the logo sits on top of it
                // in the middle.
                Image(
                    painter = painterResource(Res.drawable.coding_invite_qr_logo),
                    contentDescription = null,
                    modifier = Modifier.size(CozeTokens.Spacing.app(40)),
                )
            }
        }
    }
}
