/*
 * Helpers for the plugin selection panel. They provide a case-insensitive search filter, the
 * conversion of a summary into the payload handed to the conversation, and a guard that either
 * runs the use action or raises a desktop-connection alert instead. On the layout side, a body
 * stacks optional project agent chips over a weighted content box, and separate loading, empty,
 * error and per-plugin card views fill that box. The alert state belongs to the caller; the guard
 * only writes to it and never clears it.
 */
package com.elroren.feature.extension

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elroren.domain.extension.ExtensionSummary
import com.elroren.ui.components.agent.ProjectAgentOption
import com.elroren.ui.components.agent.ProjectAgentSelector
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.theme.CozeTokens

/** A blank keyword matches everything; otherwise the name or description must contain it, ignoring case. */
internal fun matchesPluginSelectionSearch(name: String, description: String, keyword: String): Boolean =
    keyword.isBlank() || name.contains(keyword, ignoreCase = true) || description.contains(keyword, ignoreCase = true)

/**
 * Only id, name and icon URL are carried; the description and any other summary fields are left
 * out of the payload.
 */
internal fun ExtensionSummary.toUsePayload(): PluginSelectionUsePayload =
    PluginSelectionUsePayload(id = id, name = name, iconUrl = iconUrl)

/** Runs use unless the plugin still needs this conversation's desktop connected; then the alert names it. */
internal fun useWithConversationDesktopConnection(
    getCurrentConversationDeviceId: () -> String,
    desktopConnectionAlertItem: MutableState<ExtensionSummary?>,
    item: ExtensionSummary,
    use: () -> Unit,
) {
    // The device id is read when this runs, at tap time, so a conversation switch since the last
    // render is taken into account.
    if (item.requiresConversationDesktopConnection(getCurrentConversationDeviceId())) {
        // The use action is not run on this path, and the alert item stays set until its owner
        // clears it.
        desktopConnectionAlertItem.value = item
    } else {
        use()
    }
}

/** Project conversations show the agent chips above the content. */
@Composable
internal fun PluginSelectionBody(
    isProjectConversation: Boolean,
    projectAgents: List<ProjectAgentOption>,
    activeAgentId: String,
    onAgentSelected: (String) -> Unit,
    content: @Composable () -> Unit,
) {
    Column(modifier = Modifier.fillMaxSize()) {
        // Both conditions must hold, so a project conversation with no agents gets no selector
        // row.
        if (isProjectConversation && projectAgents.isNotEmpty()) {
            ProjectAgentSelector(agents = projectAgents, selectedAgentId = activeAgentId, onSelect = onAgentSelected)
        }
        // weight(1f) gives the content the height left below the selector, or the whole column
        // when no selector is shown.
        Box(modifier = Modifier.fillMaxWidth().weight(1f)) { content() }
    }
}

@Composable
internal fun PluginSelectionLoading() {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(modifier = Modifier.size(24.dp), color = ExtensionTheme.mutedText, strokeWidth = 2.dp)
    }
}

/**
 * Padded 48dp top and bottom and centred horizontally, rather than centred in the whole content
 * box like the spinner.
 */
@Composable
internal fun PluginSelectionEmpty(icons: ExtensionStoreIcons) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(vertical = 48.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Icon(icons.puzzle, contentDescription = null, modifier = Modifier.size(40.dp), tint = ExtensionTheme.quaternaryText)
        Text("暂无可用插件", style = CozeTokens.Typography.sm14, color = ExtensionTheme.mutedText)
    }
}

/**
 * Delegates to the shared extension error view, so retry does exactly what onRetry does.
 */
@Composable
internal fun PluginSelectionError(message: String, onRetry: () -> Unit) {
    ExtensionSurfaceError(message, onRetry)
}

/** One plugin of the quick selection panel; the use button hands the plugin to the conversation. */
@Composable
internal fun PluginQuickSelectionCard(
    item: ExtensionSummary,
    icons: ExtensionStoreIcons,
    renderExtensionImage: @Composable (String, Modifier, @Composable () -> Unit) -> Unit,
    onUse: () -> Unit,
) {
    // The tag embeds the plugin id, so each card can be found on its own in UI tests.
    ExtensionListRow(
        testTag = "plugin-quick-selection-${item.id}",
        title = item.name,
        subtitle = item.description,
        leading = {
            renderExtensionImage(item.iconUrl, Modifier.size(40.dp)) {
                // The fallback given to renderExtensionImage is drawn at 24dp inside the 40dp
                // image slot.
                Icon(icons.puzzle, contentDescription = null, modifier = Modifier.size(24.dp), tint = ExtensionTheme.mutedText)
            }
        },
        action = {
            CozeButton(onClick = onUse) { Text("使用") }
        },
    )
}
