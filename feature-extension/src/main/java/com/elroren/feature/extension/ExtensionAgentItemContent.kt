/*
 * Renders one tappable card per agent in a lazy list. ExtensionAgentItemContent picks the agent
 * for a list index and passes it to ExtensionAgentUseCard. The card shows the avatar, a one-line
 * name and a one-line description, and calls onUse on a tap. The item adapter reorders the
 * image-renderer arguments between the two signatures and always passes a null fallback.
 */
package com.elroren.feature.extension

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.elroren.domain.extension.ExtensionAgent
import com.elroren.ui.theme.CozeTokens

// Row content for one agent in the extension agent list.
internal class ExtensionAgentItemContent(
    private val items: List<ExtensionAgent>,
    private val onUse: (ExtensionAgent) -> Unit,
    private val icons: ExtensionStoreIcons,
    private val renderAgentImage: @Composable (
        modifier: Modifier,
        icon: String?,
        fallbackRes: Int?,
    ) -> Unit,
) {
    /**
     * The scope is not used. The index must be within items, or the list lookup throws.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val agent = items[index]
        // The adapter lambda drops the card's third composable argument and passes url and
        // modifier in the order the constructor's renderer expects, with a null fallbackRes.
        ExtensionAgentUseCard(
            agent = agent,
            onUse = { onUse(agent) },
            icons = icons,
            renderAgentImage = { url, imageModifier, _ -> renderAgentImage(imageModifier, url, null) },
        )
    }
}

/** One agent of the use surface: its avatar, name and description; a tap uses the agent. */
@Composable
internal fun ExtensionAgentUseCard(
    agent: ExtensionAgent,
    onUse: () -> Unit,
    icons: ExtensionStoreIcons,
    renderAgentImage: @Composable (String, Modifier, @Composable () -> Unit) -> Unit,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = CozeTokens.Spacing.app(8)),
        contentAlignment = Alignment.TopStart,
    ) {
        // Clip comes before clickable, so the tap ripple stays inside the 14-unit rounded corners.
        // Padding comes after clickable, so the padded edges still count as part of the tap area.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(CozeTokens.Spacing.app(68))
                .clip(RoundedCornerShape(CozeTokens.Spacing.app(14)))
                .clickable(onClick = onUse)
                .padding(horizontal = CozeTokens.Spacing.app(10))
                .semantics {
                    // The agent-specific semantics are built per agent and applied to this row's
                    // semantics receiver.
                    ExtensionAgentUseSemantics(agent)(this)
                },
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            ExtensionAgentAvatar(
                agent = agent,
                icons = icons,
                renderAgentImage = renderAgentImage,
            )
            // Weight 1f gives the text column the width left over after the avatar and the 12dp
            // spacing, so long text ellipsizes instead of pushing the row wider.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = agent.name,
                    style = CozeTokens.Typography.base16,
                    color = ExtensionTheme.primaryText,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // A blank or whitespace-only description is replaced by a fixed placeholder text,
                // so the second line is never empty.
                Text(
                    text = agent.description.ifBlank { "暂无介绍" },
                    style = CozeTokens.Typography.sm14,
                    color = ExtensionTheme.mutedText,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
    }
}
