package com.elroren.inputarea

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.ui.theme.CozeTheme

/**
 * Placeholder grid cell while templates load. Its fixed 90dp height gives it a set size, since its
 * only content is one short line of text.
 */
private val templateLoadingItem: @Composable LazyGridItemScope.() -> Unit = {
    Box(
        modifier = Modifier
            .height(90.dp)
            .background(
                CozeTheme.colorScheme.bg2,
                RoundedCornerShape(12.dp),
            ),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = "模板加载中…",
            color = CozeTheme.colorScheme.text3,
            fontSize = 13.sp,
        )
    }
}
