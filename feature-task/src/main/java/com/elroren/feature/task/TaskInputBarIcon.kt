/*
 * Renders the input bar's action icon, switching between a stop and a send image with a matching
 * description and size.
 */
package com.elroren.feature.task

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
private fun TaskInputBarIcon(
    isStop: Boolean,
    icons: TaskDetailIcons,
) {
    Box(contentAlignment = Alignment.Center) {
        // The stop image is drawn smaller (14dp vs 18dp), and both states use the shared card
        // background color as tint.
        Icon(
            imageVector = if (isStop) icons.square else icons.send,
            contentDescription = if (isStop) "停止" else "发送",
            tint = taskCardBackground,
            modifier = Modifier.size(if (isStop) 14.dp else 18.dp),
        )
    }
}
