package com.elroren.ui.gallery

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Switch 预览页用到的 @Composable lambda 单例。
 */
internal object SwitchGalleryScreenSingletons {
    /**
     * 预览页主体: 各状态的 Switch 行。
     */
    internal val lambda_1803479412: @Composable ColumnScope.() -> Unit = {
        SectionTitle("States 状态")

        StateRow(label = "Off", checked = false)

        StateRow(label = "On", checked = true)

        StateRow(label = "Disabled Off", checked = false, enabled = false)

        StateRow(label = "Disabled On", checked = true, enabled = false)

        Spacer(modifier = Modifier.height(32.dp))
    }

    /**
     * 预览: 返回操作为空实现。
     */
    internal val lambda_371539739: @Composable () -> Unit = {
        SwitchGalleryScreen(onNavigateUp = {})
    }
}
