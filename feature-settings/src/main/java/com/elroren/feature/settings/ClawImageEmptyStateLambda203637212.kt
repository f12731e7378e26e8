/*
 * Renders a 28dp plus icon centred in a Box, tinted with SettingsPrimaryText and with no content
 * description, as a single composable object; ClawImageEmptyStateSingletons holds it as one stored
 * lambda.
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
 * 居中显示 28dp 的加号图标。
 */
internal object ClawImageEmptyStateLambda203637212 {
    @Composable
    operator fun invoke() {
        // Centring in a Box keeps the 28dp plus icon in the middle of whatever space the caller
        // gives this content.
        Box(contentAlignment = Alignment.Center) {
            Icon(imageVector = CozeIcons.plus, contentDescription = null, modifier = Modifier.size(28.dp), tint = SettingsPrimaryText)
        }
    }
}
