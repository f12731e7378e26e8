/*
 * Renders the rows of an extension's operation menu: an update row shown only when the summary
 * reports an update, an enable switch and a remove row. AgentExtensionOperationMenuItems keeps a
 * local expanded flag, builds the content class and invokes it at once. The update and remove rows
 * set that flag to false before running their callback, and a LaunchedEffect watching the flag
 * then calls onDismiss. Toggling the switch never touches the flag, so it leaves the menu open.
 */
package com.elroren.feature.extension

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

import com.elroren.domain.extension.ExtensionSummary
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.switchcomp.CozeSwitch
import com.elroren.ui.components.switchcomp.CozeSwitchSize
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * Composable function object that holds every input and draws the rows when invoked. A fresh
 * instance is built on each recomposition, so the shared expanded flag is its only link to state
 * that outlives it.
 */
private class AgentExtensionOperationMenuContent(
    private val onUpgrade: (() -> Unit)?,
    private val enabled: Boolean,
    private val expanded: MutableState<Boolean>,
    private val removalVisuallyDisabled: Boolean,
    private val onRequestRemove: () -> Unit,
    private val item: ExtensionSummary,
    private val onEnabledChange: (Boolean) -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Column(
            modifier = Modifier.padding(4.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // The caller passes null unless summary.updateAvailable is true, and then the column
            // starts with the enable row. A click clears expanded before calling upgrade, and
            // dismissal follows later through the effect, so upgrade runs before onDismiss.
            onUpgrade?.let { upgrade ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(min = 46.dp)
                        .clip(RoundedCornerShape(8.dp))
                        .cozeClickable(
                            enabled = enabled,
                            color = CozeTheme.colorScheme.alphaBlack95,
                            onClick = {
                                expanded.value = false
                                upgrade()
                            },
                        )
                        .padding(horizontal = 12.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = "更新",
                        color = CozeTheme.colorScheme.text1,
                        style = CozeTokens.Typography.base16Medium,
                    )
                }
            }

            // Only the switch in this row takes input. The row has no click handler and does not
            // clear expanded, so the menu stays open while the enabled state changes.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 46.dp)
                    .padding(horizontal = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = "启用",
                    modifier = Modifier.weight(1f),
                    color = CozeTheme.colorScheme.text1,
                    style = CozeTokens.Typography.base16Medium,
                )
                // checked comes from item.enabled, not from local state, so the switch shows a new
                // position only after the caller supplies a summary with the updated flag.
                CozeSwitch(
                    checked = item.enabled,
                    onCheckedChange = onEnabledChange,
                    enabled = enabled,
                    checkedTrackColor = CozeTheme.colorScheme.text1,
                    size = CozeSwitchSize.Small,
                )
            }

            // removalVisuallyDisabled changes only the semantics and the text colour. Click
            // handling depends on enabled alone, so an enabled row that looks disabled still
            // closes the menu and calls onRequestRemove.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 46.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .then(
                        if (removalVisuallyDisabled) {
                            // Marks the row as disabled for accessibility services. The plain
                            // Modifier in the other branch leaves the chain unchanged.
                            Modifier.semantics { disabled() }
                        } else {
                            Modifier
                        },
                    )
                    .cozeClickable(
                        enabled = enabled,
                        color = CozeTheme.colorScheme.alphaBlack95,
                        onClick = {
                            expanded.value = false
                            onRequestRemove()
                        },
                    )
                    .padding(horizontal = 12.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Muted colour when removal is shown as disabled, destructive colour otherwise.
                Text(
                    text = "删除",
                    color = if (removalVisuallyDisabled) ExtensionTheme.mutedText else ExtensionTheme.destructiveText,
                    style = CozeTokens.Typography.base16Medium,
                )
            }
        }
    }
}

/**
 * The operation menu's rows for [summary]: update (only when one is available), the enable switch
 * and remove. A row that closes the menu calls onDismiss.
 */
@Composable
internal fun AgentExtensionOperationMenuItems(
    summary: ExtensionSummary,
    icons: ExtensionStoreIcons,
    operationEnabled: Boolean,
    removalVisuallyDisabled: Boolean,
    onUpgrade: () -> Unit,
    onRemove: () -> Unit,
    onEnabledChange: (Boolean) -> Unit,
    onDismiss: () -> Unit,
) {
    // Starts true, and only the update and remove rows set it to false. Nothing sets it back, so
    // after one close a second click leaves the key unchanged and does not relaunch the effect.
    val expanded = remember { mutableStateOf(true) }
    // On first composition the effect runs with true and does nothing. The change to false
    // restarts it, and that run calls onDismiss.
    LaunchedEffect(expanded.value) { if (!expanded.value) onDismiss() }
    // takeIf yields null when no update is available, which hides the update row. The trailing ()
    // invokes the built content at once.
    AgentExtensionOperationMenuContent(
        onUpgrade = onUpgrade.takeIf { summary.updateAvailable },
        enabled = operationEnabled,
        expanded = expanded,
        removalVisuallyDisabled = removalVisuallyDisabled,
        onRequestRemove = onRemove,
        item = summary,
        onEnabledChange = onEnabledChange,
    )()
}
