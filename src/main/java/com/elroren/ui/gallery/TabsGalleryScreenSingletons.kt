package com.elroren.ui.gallery

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Tabs 预览页用到的 @Composable lambda 单例。
 */
internal object TabsGalleryScreenSingletons {
    /**
     * 预览: 返回操作为空实现。
     */
    internal val lambda_1390814737: @Composable () -> Unit = {
        TabsGalleryScreen(onNavigateUp = {})
    }

    /**
     * 三个区块 + Spacer (Column 的主体)
     *
     * SectionTitle + VariantRow + SizeRow + Divider + ScrollableRow
     */
    internal val lambda_460073824: @Composable ColumnScope.() -> Unit = {
        SectionTitle("Variants 变体")
        VariantRow("Line")
        VariantRow("Capsule")
        VariantRow("Text")
        Divider(Modifier.padding(vertical = 8.dp))
        SectionTitle("Sizes 尺寸")
        SizeRow("Default")
        SizeRow("Large")
        Divider(Modifier.padding(vertical = 8.dp))
        SectionTitle("Scrollable 可滚动")
        ScrollableRow("Scrollable")
        Spacer(Modifier.height(32.dp))
    }
}
