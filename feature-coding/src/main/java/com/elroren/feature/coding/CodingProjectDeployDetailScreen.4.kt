package com.elroren.feature.coding

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.qrcode.CozeQrCode
import com.elroren.ui.theme.CozeTokens

@Composable
private fun DeployMobileSuccessContent(qrcodes: List<CodingDeployQrCodeModel>) {
    // An empty list returns before anything is emitted, so the success title and hint are hidden
    // as well as the codes.
    if (qrcodes.isEmpty()) return
    // Scrolling sideways keeps many codes at full size instead of squeezing them; when they fit,
    // the centred arrangement keeps them in the middle.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .horizontalScroll(rememberScrollState())
            .padding(bottom = CozeTokens.Spacing.s4),
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.Top,
    ) {
        qrcodes.forEach { qrcode ->
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top,
            ) {
                Surface(
                    modifier = Modifier.size(codingDeployQrCodeSize),
                    shape = RoundedCornerShape(CozeTokens.Radius.roundedMd),
                    color = settingsSubtleBackground,
                ) {
                    // The 3.dp padding replaces the component's own padding, leaving a thin
                    // rounded-background border around each code.
                    CozeQrCode(
                        content = qrcode.content,
                        description = "${qrcode.label} 下载二维码",
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(3.dp),
                        contentPadding = 0.dp,
                    )
                }
                Spacer(modifier = Modifier.height(CozeTokens.Spacing.s1))
                Text(
                    qrcode.label,
                    color = settingsPrimaryText,
                    style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
                )
            }
        }
    }
    // These texts are emitted straight into the caller's layout as siblings of the row, so the
    // caller's layout decides how they stack.
    Text(
        "部署成功",
        color = settingsPrimaryText,
        style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.SemiBold),
        textAlign = TextAlign.Center,
    )
    Spacer(modifier = Modifier.height(CozeTokens.Spacing.s2))
    Text(
        "扫描上方二维码，下载 APK 包体验",
        color = settingsMutedText,
        style = CozeTokens.Typography.sm14,
        textAlign = TextAlign.Center,
    )
}
