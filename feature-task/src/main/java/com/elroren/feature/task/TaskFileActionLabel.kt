/*
 * Picks the favorite action's label: loading wins over favorite state, and a null favorite state
 * shows the same label as false.
 */
package com.elroren.feature.task

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
private fun RowScope.TaskFileActionLabel(
    loading: MutableState<Boolean>,
    favorite: MutableState<Boolean?>,
) {
    Text(
        when {
            loading.value -> "处理中"
            favorite.value == true -> "取消收藏"
            else -> "收藏"
        },
    )
}
