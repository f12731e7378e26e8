package com.elroren.feature.coding

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Refresh
import androidx.compose.material.icons.outlined.Warning
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.elroren.domain.coding.CodingPreviewMiniProgramShareQRCode
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.theme.CozeTokens

// Full-size error state for the preview with a retry button; the message argument is not shown.
@Composable
private fun PreviewErrorFrame(
    message: String,
    bottomPadding: Dp = 0.dp,
    onRetry: (() -> Unit)? = null,
) {
    // The bottom padding is taken from the full-size area before centering, so a bottomPadding of
    // 40dp lifts the centered content by 20dp.
    Column(
        modifier = Modifier.fillMaxSize().padding(bottom = bottomPadding),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Surface(
            modifier = Modifier.size(40.dp),
            shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
            color = settingsPrimaryText,
        ) {
            // 10dp of padding on each side plus the 20dp icon fills the 40dp surface exactly,
            // which keeps the icon centered.
            Icon(
                modifier = Modifier.padding(10.dp).size(20.dp),
                imageVector = Icons.Outlined.Warning,
                contentDescription = null,
            )
        }
        Spacer(Modifier.height(CozeTokens.Spacing.s3))
        Text(
            text = "无法显示预览",
            color = settingsPrimaryText,
            style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
        )
        Spacer(Modifier.height(CozeTokens.Spacing.s1))
        Text(
            text = "请检查网络后重试",
            modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s6),
            color = settingsMutedText,
            textAlign = TextAlign.Center,
            style = CozeTokens.Typography.sm14,
        )
        Spacer(Modifier.height(CozeTokens.Spacing.s6))
        CozeButton(
            modifier = Modifier.width(133.dp),
            size = ButtonSize.Default,
            onClick = onRetry,
        ) {
            Icon(
                imageVector = Icons.Outlined.Refresh,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
            )
            Text(text = "重新加载")
        }
    }
}

// Shows the mini program QR codes side by side, or a status row while none are available.
@Composable
private fun PreviewMiniProgramShareContent(
    qrCodes: List<CodingPreviewMiniProgramShareQRCode>,
    loading: Boolean,
) {
    // An empty list never draws the background row. The text only tells "still loading" apart from
    // "nothing to share".
    if (qrCodes.isEmpty()) {
        PreviewShareLinkRow(
            text = if (loading) "正在获取二维码..." else "暂无可分享二维码",
        )
        return
    }
    // Columns align at the top, so entries of different heights still start on the same line.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = settingsSubtleBackground,
                shape = RoundedCornerShape(CozeTokens.Radius.roundedMd),
            )
            .padding(CozeTokens.Spacing.s3),
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
        verticalAlignment = Alignment.Top,
    ) {
        // Every code gets weight 1f, so all codes split the width equally. Nothing limits how many
        // codes there are, so each added code narrows the others.
        qrCodes.forEach { qrCode ->
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                MiniProgramShareQrCode(qrCode.imageUrl)
                // Titles are limited to one ellipsized line, so a long title cannot wrap and make
                // its column taller than the rest.
                Text(
                    text = qrCode.title,
                    color = settingsMutedText,
                    style = CozeTokens.Typography.xs12,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
    }
}
