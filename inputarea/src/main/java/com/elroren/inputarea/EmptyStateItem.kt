/*
 * Renders a placeholder item for a lazy list: a full-width, 128 dp tall box with centered 14 sp
 * text in the theme's text3 color.
 */
package com.elroren.inputarea

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elroren.ui.theme.CozeTheme

private class EmptyStateItem(
    private val activeTab: AtMembersPanelTab,
    private val loading: MutableState<Boolean>,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(128.dp),
            contentAlignment = Alignment.Center
        ) {
            // Reading loading.value during composition means any change to that MutableState
            // recomposes this item. The text then switches between the loading text and a fixed
            // prefix followed by the active tab's label.
            Text(
                text = if (loading.value) "加载中" else "暂无${activeTab.label}",
                color = CozeTheme.colorScheme.text3,
                fontSize = 14.sp
            )
        }
    }
}
