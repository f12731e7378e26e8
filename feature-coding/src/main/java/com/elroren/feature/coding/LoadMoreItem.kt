/*
 * Draws a full-width text button in a lazy list that shows the load-more error plus a retry
 * prompt, and calls onLoadMore when tapped.
 */
package com.elroren.feature.coding

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
private fun LazyItemScope.LoadMoreItem(
    onLoadMore: () -> Unit,
    loadMoreError: String?,
) {
    TextButton(
        onClick = onLoadMore,
        modifier = Modifier.fillMaxWidth(),
    ) {
        Text(
            text = loadMoreError + "，点击重试",
            color = SettingsDangerText,
        )
    }
}
