package com.elroren.feature.settings

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.foundation.CozeDropShadow
import com.elroren.ui.components.foundation.cozeDropShadow
import com.elroren.ui.components.qrcode.CozeQrCode
import com.elroren.ui.theme.CozeTokens

private val ProjectInviteQrShadows = emptyList<CozeDropShadow>()

/**
 * Fixed-size square card that shows the invite QR code, a loading message, or an error. Exactly
 * one of the three is shown at a time.
 */
@Composable
private fun ProjectInviteShareQrSurface(
    url: String,
    isLoading: Boolean,
    errorText: String?,
    modifier: Modifier = Modifier,
) {
    // One shape instance is shared by the shadow and the Surface so both follow the same rounded
    // outline.
    val shape = RoundedCornerShape(CozeTokens.Spacing.app(16))
    Surface(
        modifier = modifier
            .size(CozeTokens.Spacing.app(160))
            .cozeDropShadow(shape, ProjectInviteQrShadows),
        shape = shape,
        color = settingsCardBackground,
        border = BorderStroke(0.5.dp, settingsBorderColor),
    ) {
        // Branch order sets priority: an error text wins even while loading, and the url is
        // rendered only when there is no error and loading has finished.
        when {
            errorText != null -> Box(contentAlignment = Alignment.Center) {
                Text(
                    text = errorText,
                    color = settingsDangerText,
                    style = CozeTokens.Typography.sm14,
                )
            }
            isLoading -> Box(contentAlignment = Alignment.Center) {
                Text(
                    text = "二维码生成中",
                    color = settingsTertiaryText,
                    style = CozeTokens.Typography.sm14,
                )
            }
            else -> Box(contentAlignment = Alignment.Center) {
                // Zero quiet zone lets the code fill the card edge to edge.
                CozeQrCode(
                    value = url,
                    contentDescription = "项目邀请二维码",
                    modifier = Modifier.fillMaxSize(),
                    quietZone = 0.dp,
                )
                // White badge drawn over the center of the QR code
                Surface(
                    modifier = Modifier.size(CozeTokens.Spacing.app(40)),
                    shape = RoundedCornerShape(CozeTokens.Spacing.app(8)),
                    color = Color.White,
                ) {
                }
            }
        }
    }
}
