package com.elroren.feature.listening

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme

/**
 * 【原子组件】通用按钮：“听”工作台顶栏返回 chevronLeft 图标。
 *
 * 签名：`@Composable () -> Unit`。
 */
public val listeningWorkbenchBackIcon: (@Composable () -> Unit) = {
    Icon(
        imageVector = CozeIcons.chevronLeft,
        contentDescription = "返回",
        modifier = Modifier.size(24.dp),
        tint = CozeTheme.colorScheme.text1,
    )
}
