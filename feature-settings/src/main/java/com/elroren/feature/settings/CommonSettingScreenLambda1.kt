/*
 * Renders the text 暂时跳过, coloured SettingsActionBackground, as row content that takes a RowScope.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

/**
 * ComposableSingletons - 单例 Composable lambda 对象
 *
 * TextButton 内容：“暂时跳过”文本。
 */
internal object CommonSettingScreenLambda1 {
    @Composable
    operator fun invoke(rowScope: RowScope) {
        Text(text = "暂时跳过", color = SettingsActionBackground)
    }
}
