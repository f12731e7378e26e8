/*
 * Renders a 40dp image icon centred in a Box, tinted with SettingsCardBackground, as a single
 * composable object that ClawImageCanvasSingletons wraps in one stored lambda.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elroren.ui.icons.CozeIcons

/**
 * ComposableSingletons - 单例 Composable lambda 对象
 *
 * 居中显示 40dp 的图片图标。
 */
internal object ClawImageCanvasLambda1848894635 {
    @Composable
    operator fun invoke() {
        Box(contentAlignment = Alignment.Center) {
            // The null contentDescription leaves the icon without a spoken label, so accessibility
            // services treat it as decorative.
            Icon(imageVector = CozeIcons.image, contentDescription = null, modifier = Modifier.size(40.dp), tint = SettingsCardBackground)
        }
    }
}
