/*
 * Draws the placeholder row a lazy list shows when it has no agents. The row is a full-width box,
 * 100dp tall, with its text centred. The managementMode flag is fixed at construction and picks
 * which of two messages appears.
 */
package com.elroren.feature.extension

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elroren.ui.theme.CozeTokens

private class ExtensionAgentManagerEmptyItem(
    val managementMode: Boolean,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        Box(
            modifier = Modifier.fillMaxWidth().height(100.dp),
            contentAlignment = Alignment.Center,
        ) {
            // True managementMode selects the first literal and false selects the second. Both use
            // tertiary colour and the sm14 style.
            Text(
                text = if (managementMode) "暂无可管理的 Agent" else "暂无可用 Agent",
                color = ExtensionTheme.tertiaryText,
                style = CozeTokens.Typography.sm14,
            )
        }
    }
}
