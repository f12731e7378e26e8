/*
 * Renders the body of a bottom sheet: a header with a title and a round back button, a thin
 * divider, and then a list of extension agents that can be used. The class takes its agents,
 * callbacks, icons and image renderer when it is built, and `invoke` draws them inside the sheet's
 * `ColumnScope`. Each card's use action calls `onUse` with that card's agent. An empty agent list
 * shows a centered message instead of the list.
 */
package com.elroren.feature.extension

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Divider
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elroren.domain.extension.ExtensionAgent
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.theme.CozeTokens

internal class ExtensionAgentUseSurfaceContent(
    private val agents: List<ExtensionAgent>,
    private val onUse: (ExtensionAgent) -> Unit,
    private val icons: ExtensionStoreIcons,
    private val renderAgentImage: @Composable (String, Modifier, @Composable () -> Unit) -> Unit,
    private val title: String,
    private val onBack: () -> Unit,
    private val resourceName: String
) {
    /**
     * Each item is keyed by `agent.id`, so Compose keeps a card's state with its agent when the
     * list changes order. Duplicate ids in `agents` break the lazy list's rule that keys are
     * unique and fail at runtime.
     */
    private fun invokeLazyColumnContent(lazyListScope: LazyListScope) = lazyListScope.items(
        items = agents,
        key = { agent -> agent.id }
    ) { agent ->
        ExtensionAgentUseCard(
            agent = agent,
            onUse = { onUse(agent) },
            icons = icons,
            renderAgentImage = renderAgentImage,
            modifier = Modifier.fillMaxWidth()
        )
    }

    @Composable
    operator fun invoke(sheetScope: ColumnScope) {
        // `weight` exists only inside a `ColumnScope`, so the modifier is built with the sheet's
        // scope. The body then takes the sheet height left over by its siblings.
        Column(
            modifier = with(sheetScope) { Modifier.fillMaxWidth().weight(1f) },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Header: title and a round back button
            Row(
                modifier = Modifier.fillMaxWidth().padding(16.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The weighted title fills the row width that is left, which keeps the 36dp back
                // button at the end.
                Text(
                    text = title,
                    modifier = Modifier.weight(1f),
                    color = ExtensionTheme.primaryText,
                    style = CozeTokens.Typography.base16Medium
                )
                Surface(
                    modifier = Modifier.size(36.dp).cozeClickable(onClick = onBack),
                    shape = CircleShape,
                    color = ExtensionTheme.subtleSurface
                ) {
                    ExtensionAgentUseSurfaceIconContent(icons)
                }
            }
            Divider(
                color = ExtensionTheme.border,
                thickness = 0.5.dp
            )
            // The check uses the list given at construction, so showing different agents needs a
            // new instance.
            if (agents.isEmpty()) {
                // Empty state for a resource without usable agents
                Box(
                    modifier = Modifier.fillMaxWidth().weight(1f),
                    contentAlignment = Alignment.Center,
                    propagateMinConstraints = false
                ) {
                    // The message joins `resourceName` into fixed text, with no separator added.
                    Text(text = "该" + resourceName + "暂无可用 Agent", color = ExtensionTheme.mutedText)
                }
            } else {
                // The weight gives the list the height left under the header and divider, so it
                // scrolls inside the sheet.
                LazyColumn(
                    modifier = Modifier.fillMaxWidth().weight(1f),
                    contentPadding = PaddingValues(
                        top = CozeTokens.Spacing.app(12),
                        bottom = CozeTokens.Spacing.app(8)
                    )
                ) {
                    // The lazy list's receiver is passed to the private helper, which adds one
                    // card per agent.
                    invokeLazyColumnContent(this)
                }
            }
        }
    }
}
