/*
 * Defines which actions an agent row offers and draws the generic list row used for agents and
 * similar entries. ExtensionAgentActionContract.for_ turns a surface mode and the agent's bound
 * flag into the three action flags. In Management mode exactly one of remove and add is true.
 * ExtensionListRow lays out a leading visual, a title with a meta slot, an optional subtitle and
 * an action slot, with an optional divider aligned to the text.
 */
package com.elroren.feature.extension

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.domain.extension.ExtensionAgent
import com.elroren.ui.theme.CozeTokens

/** Which of use, remove and add an agent row offers in a mode. */
internal data class ExtensionAgentActionContract(
    val useAgent: Boolean,
    val removeAgent: Boolean,
    val addAgent: Boolean,
) {
    /**
     * The factory is named for_ because for is a Kotlin keyword.
     */
    companion object {
        /** The picker only uses an agent; management removes a bound agent and adds an unbound one. */
        fun for_(mode: ExtensionAgentSurfaceMode, agent: ExtensionAgent): ExtensionAgentActionContract = when (mode) {
            // Picker ignores whether the agent is bound and always offers only use.
            ExtensionAgentSurfaceMode.Picker -> ExtensionAgentActionContract(useAgent = true, removeAgent = false, addAgent = false)
            // A bound agent gets remove and an unbound one gets add, never both; use is always off
            // here.
            ExtensionAgentSurfaceMode.Management ->
                ExtensionAgentActionContract(useAgent = false, removeAgent = agent.bound, addAgent = !agent.bound)
        }
    }
}

/** Whether an agent has plugins or MCP extensions, shown as badges beside its name. */
internal data class ExtensionAgentCapabilities(val plugins: Boolean, val mcp: Boolean)

/**
 * A list row: leading image (else the icon, else the first letter), title and subtitle, a meta slot
 * after the title and an action slot at the end, with an optional divider below.
 */
@Composable
internal fun ExtensionListRow(
    testTag: String,
    modifier: Modifier = Modifier,
    avatarText: String = "",
    icon: ImageVector? = null,
    title: String,
    subtitle: String = "",
    meta: @Composable () -> Unit = {},
    action: @Composable () -> Unit = {},
    leading: (@Composable () -> Unit)? = null,
    separator: Boolean = false,
) {
    // The test tag sits on the outer column, so it covers both the row and its divider.
    Column(modifier = modifier.fillMaxWidth().testTag(testTag)) {
        // Rows are at least 64dp tall and grow with a two-line title and subtitle block.
        Row(
            modifier = Modifier.fillMaxWidth().heightIn(min = 64.dp).padding(horizontal = 16.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // leading wins over icon, and icon wins over the avatar circle. With the default empty
            // avatarText, the circle is drawn empty.
            when {
                leading != null -> leading()
                icon != null -> Icon(icon, contentDescription = null, modifier = Modifier.size(24.dp), tint = ExtensionTheme.mutedText)
                else -> Box(
                    modifier = Modifier.size(40.dp).background(ExtensionTheme.subtleSurface, CircleShape),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(avatarText, style = CozeTokens.Typography.sm14, color = ExtensionTheme.secondaryText)
                }
            }
            // weight(1f) gives the text all the width between the leading visual and the action,
            // so the action stays at the end.
            Column(modifier = Modifier.weight(1f)) {
                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    // The title shrinks and ellipsizes without stretching, so the meta badges sit
                    // right after a short title.
                    Text(
                        title,
                        modifier = Modifier.weight(1f, fill = false),
                        style = CozeTokens.Typography.sm14,
                        color = ExtensionTheme.primaryText,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                    meta()
                }
                // An empty subtitle is skipped entirely, while one made only of spaces is still
                // drawn as a line.
                if (subtitle.isNotEmpty()) {
                    Text(
                        subtitle,
                        style = CozeTokens.Typography.xs12,
                        color = ExtensionTheme.mutedText,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }
            // The action slot is drawn last and stays at the row's end edge.
            action()
        }
        // A 68dp start inset lines the divider up with the text: 16dp padding + 40dp avatar + 12dp
        // spacing = 68dp. With a 24dp icon the divider starts further right than the text.
        if (separator) HorizontalDivider(modifier = Modifier.padding(start = 68.dp), color = ExtensionTheme.border)
    }
}
