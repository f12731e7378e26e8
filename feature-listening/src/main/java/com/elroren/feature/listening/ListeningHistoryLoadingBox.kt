/*
 * Its LazyItemScope receiver type lets it be passed straight to a lazy list's item call. The Box
 * fills the row width, so Alignment.Center centres the spinner horizontally, and the padding adds
 * 16.dp above and below it.
 */
package com.elroren.feature.listening

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.elroren.ui.theme.CozeTheme

/**
 * 【原子组件】通用：历史加载中指示（居中小圆形进度 + 上下留白）。
 *
 * 签名：`@Composable LazyItemScope.() -> Unit`。
 */
public val listeningHistoryLoadingBox: (@Composable LazyItemScope.() -> Unit) = {
    Box(
        modifier = Modifier.fillMaxWidth().padding(vertical = 16.dp),
        contentAlignment = Alignment.Center,
    ) {
        // No progress value is given, so the spinner is indeterminate; the 20.dp size with a 2.dp
        // stroke keeps it small inside the row.
        CircularProgressIndicator(
            modifier = Modifier.size(20.dp),
            color = CozeTheme.colorScheme.text3,
            strokeWidth = 2.dp,
        )
    }
}
