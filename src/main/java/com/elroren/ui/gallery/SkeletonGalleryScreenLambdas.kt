/*
 * Holds composable lambdas for the skeleton gallery. One lambda previews the whole screen. The
 * other fills a column with six variant rows and two animation rows, each group under its own
 * section title. A divider with 8 dp vertical padding separates the groups, and a 32 dp spacer
 * ends the column. The content lambda has ColumnScope as its receiver, so it can only be invoked
 * inside a Column.
 */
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
 * SkeletonGalleryScreen 中各演示块使用的可组合 Lambda。
 */
internal object SkeletonGalleryScreenLambdas {

    /**
     * Passes an empty onClick so the preview renders the screen with clicks doing nothing.
     */
    val skeletonGalleryPreview: @Composable () -> Unit = {
        SkeletonGalleryScreen(onClick = {})
    }

    // Variants 变体、Animations 动画
    val skeletonGalleryContent: @Composable ColumnScope.() -> Unit = {
        SectionTitle("Variants 变体")
        VariantRow("Text")
        VariantRow("Avatar")
        VariantRow("Button")
        VariantRow("Icon")
        VariantRow("Image")
        VariantRow("Composite")

        Divider(modifier = Modifier.padding(vertical = 8.dp))

        SectionTitle("Animations 动画")
        AnimationRow("Animated")
        AnimationRow("Static")

        Spacer(modifier = Modifier.height(32.dp))
    }
}
