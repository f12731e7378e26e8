/*
 * Draws a static loading placeholder for a preview: a semibold 18 sp header, a block of three
 * skeleton bars, then a 157 dp cover area filled with a three-color linear gradient and clipped to
 * 10 dp corners. The three groups stack top to bottom, start-aligned, 14 dp apart.
 */
package com.elroren.feature.coding

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun LoadingSkeletonPreview() {
    // Padding is uneven: 14 dp start, 13 dp end, 24 dp top, and none at the bottom.
    Column(
        modifier = Modifier.padding(start = 14.dp, top = 24.dp, end = 13.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // 页头文字
        Text(
            text = "预览加载中",
            color = SettingsPrimaryText,
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold,
        )

        // Bars sit 6 dp apart, tighter than the 14 dp between outer groups, so they read as one
        // block.
        Column(
            verticalArrangement = Arrangement.spacedBy(6.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // Widths step down from full to 0.88 and then 0.64 of the row, so the last bar ends
            // short like a paragraph's final line.
            PreviewLoadingSkeleton(widthFraction = 1f)
            PreviewLoadingSkeleton(widthFraction = 0.88f)
            PreviewLoadingSkeleton(widthFraction = 0.64f)
        }

        // 封面骨架
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(157.dp)
                .clip(RoundedCornerShape(10.dp))
                .background(
                    Brush.linearGradient(
                        colors = listOf(
                            Color(0xFF365F4B),
                            Color(0xFF6CA99D),
                            Color(0xFF357657),
                        ),
                    ),
                ),
        )
    }
}
