/*
 * Renders the close (X) icon centred in a Box, tinted with SettingsPrimaryText, as a single
 * composable object that ClawImageCanvasSingletons wraps in one stored lambda.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

/**
 * ComposableSingletons - 单例 Composable lambda 对象
 *
 * 居中显示关闭（X）图标。
 */
internal object ClawImageCanvasLambda1968847793 {
    @Composable
    operator fun invoke() {
        Box(contentAlignment = Alignment.Center) {
            // The size comes from the spacing token app(12) rather than a fixed dp value, so it
            // changes if that token changes.
            Icon(imageVector = CozeIcons.x, contentDescription = null, modifier = Modifier.size(CozeTokens.Spacing.app(12)), tint = SettingsPrimaryText)
        }
    }
}
