package com.elroren.feature.listening

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme

/**
 * 【原子组件】通用图标：“听”工作台的旁听额度图标（clock4）。
 *
 * 签名：`@Composable () -> Unit`。
 */
public val listeningQuotaIcon: (@Composable () -> Unit) = {
    Icon(
        imageVector = CozeIcons.Clock4,
        contentDescription = "旁听额度",
        modifier = Modifier.size(24.dp),
        tint = CozeTheme.colorScheme.text1,
    )
}
