package com.elroren.feature.coding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import com.elroren.ui.theme.CozeTokens

/**
 * Static notice with no parameters or actions: it tells the user that mini program AppID setup
 * isn't available on mobile and must be done in the PC client.
 */
@Composable
private fun MiniProgramConfigGuide() {
    Column(
        Modifier.fillMaxWidth().padding(vertical = CozeTokens.Spacing.S3),
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.S2),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            "请到扣子编程 PC 端进行配置",
            color = settingsPrimaryText,
            style = CozeTokens.Typography.Lg18.copy(fontWeight = FontWeight.Medium),
            textAlign = TextAlign.Center
        )
        // Centered like the heading so the longer body text lines up beneath it when it wraps.
        Text(
            "移动端暂不支持配置小程序 AppID。请复制链接到电脑浏览器打开当前项目，在扣子编程 PC 端完成配置。",
            color = settingsMutedText,
            style = CozeTokens.Typography.Sm14,
            textAlign = TextAlign.Center
        )
    }
}
