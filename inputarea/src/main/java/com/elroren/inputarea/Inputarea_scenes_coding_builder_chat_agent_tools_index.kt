/*
 * Provides the Compose building blocks for an agent settings panel: a selectable mode row, a
 * toggle row with a switch, a section title, a settings icon button and the panel itself. The
 * button and the panel share a ChatAgentToolsPlugin: the button launches plugin.open(model), and
 * the panel collects plugin.state to decide whether it shows and which config it renders. The rows
 * hold no state of their own; selection, checked and enabled values come from the caller, and user
 * actions go back through callbacks.
 */
package com.elroren.inputarea

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.elroren.ui.components.avatar.rememberCozeImagePainter
import com.elroren.ui.components.switchcomp.CozeSwitch
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

import kotlinx.coroutines.launch

/**
 * Single-choice row: its height is 48dp with no subtitle and 64dp with one. A disabled row is
 * drawn at 30% opacity and ignores clicks. A check mark appears at the end only when selected.
 */
@Composable
internal fun AgentModeRow(
    title: String,
    subtitle: String?,
    icon: ImageVector,
    selected: Boolean,
    disabled: Boolean,
    onClick: () -> Unit,
) {
    // alpha and clickable come before padding, so the dimming and the tap target cover the whole
    // row including its 8dp inset; clickable is enabled only when disabled is false.
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .height(if (subtitle == null) 48.dp else 64.dp)
                .alpha(if (disabled) 0.3f else 1f)
                .clickable(enabled = !disabled, onClick = onClick)
                .padding(8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(if (subtitle == null) 8.dp else 12.dp),
    ) {
        AgentToolIcon(icon = icon)
        // weight(1f) gives the text column all width left after the icon, pushing the optional
        // check mark to the far end.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = title,
                color = CozeTheme.colorScheme.text1,
                style =
                    CozeTokens.Typography.base16.copy(
                        fontWeight = FontWeight.Medium,
                    ),
            )
            if (subtitle != null) {
                Text(
                    text = subtitle,
                    color = CozeTheme.colorScheme.text3,
                    style = CozeTokens.Typography.sm14,
                )
            }
        }
        if (selected) {
            Icon(
                imageVector = CozeIcons.check,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = CozeTheme.colorScheme.text1,
            )
        }
    }
}

/**
 * Toggle row whose checked value is owned by the caller: the switch reports the requested value
 * through onCheckedChange and the row stores nothing. Unlike AgentModeRow, enabled affects only
 * the switch, so the label is never dimmed.
 */
@Composable
internal fun AgentToggleRow(
    title: String,
    icon: ImageVector,
    imageUrl: String?,
    checked: Boolean,
    enabled: Boolean,
    onCheckedChange: (Boolean) -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(end = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The inner row takes the remaining width through weight(1f), keeping the switch at the
        // right edge inside the outer 8dp end padding.
        Row(
            modifier = Modifier.weight(1f).padding(8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // A null imageUrl is passed as an empty string; when the returned painter is null,
            // only the fallback icon below is shown.
            val painter = rememberCozeImagePainter(imageUrl.orEmpty())
            Box(
                modifier =
                    Modifier
                        .size(32.dp)
                        .border(1.dp, CozeTheme.colorScheme.border2, RoundedCornerShape(6.dp)),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    imageVector = icon,
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = CozeTheme.colorScheme.text1,
                )
                // The loaded image, when available, is drawn over the fallback icon.
                if (painter != null) {
                    Image(
                        painter = painter,
                        contentDescription = null,
                        modifier = Modifier.size(20.dp),
                    )
                }
            }
            Text(
                text = title,
                color = CozeTheme.colorScheme.text1,
                style =
                    CozeTokens.Typography.base16.copy(
                        fontWeight = FontWeight.Medium,
                    ),
            )
        }
        CozeSwitch(
            checked = checked,
            onCheckedChange = onCheckedChange,
            enabled = enabled,
            checkedTrackColor = CozeTheme.colorScheme.alphaBlack80,
        )
    }
}

/**
 * Shared 32dp bordered box with a 20dp tinted icon, matching the toggle row's icon box but without
 * the image overlay.
 */
@Composable
private fun AgentToolIcon(icon: ImageVector) {
    Box(
        modifier =
            Modifier
                .size(32.dp)
                .border(1.dp, CozeTheme.colorScheme.border2, RoundedCornerShape(6.dp)),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = CozeTheme.colorScheme.text1,
        )
    }
}

@Composable
internal fun AgentToolsSectionTitle(title: String) {
    Text(
        text = title,
        modifier = Modifier.padding(horizontal = 8.dp, vertical = 6.dp),
        color = CozeTheme.colorScheme.text3,
        style =
            CozeTokens.Typography.base16.copy(
                fontWeight = FontWeight.Medium,
            ),
    )
}

/**
 * Settings icon that opens the panel. open is launched in a coroutine tied to this composable, so
 * a pending call is cancelled if the button leaves the composition.
 */
@Composable
internal fun AgentToolsButton(
    model: InputAreaModel,
    plugin: ChatAgentToolsPlugin,
) {
    val scope = rememberCoroutineScope()
    Icon(
        imageVector = CozeIcons.settings2,
        contentDescription = "Agent 设置",
        modifier =
            Modifier.size(24.dp).clickable {
                scope.launch { plugin.open(model) }
            },
        tint = CozeTheme.colorScheme.text1,
    )
}

@Composable
internal fun AgentToolsPanel(
    model: InputAreaModel,
    plugin: ChatAgentToolsPlugin,
) {
    // Each new plugin state triggers recomposition; config and open are then read from the same
    // state value, so they always match.
    val state by plugin.state.collectAsState()
    val scope = rememberCoroutineScope()
    val config = state.config
    val open = state.open
    // remember(plugin) keeps one function reference to plugin.close across recompositions and
    // makes a new one only when the plugin instance changes.
    val onDismiss = remember(plugin) { plugin::close }
    // The panel has a fixed height of 717dp, a white background and horizontal content padding. It
    // does not scroll, and scrim-click dismissal is turned off.
    DetachedInputAreaPanel(
        open = open,
        onDismiss = onDismiss,
        titleContent = {
            Text(
                text = "Agent 设置",
                color = CozeTheme.colorScheme.text1,
            )
        },
        dismissOnScrimClick = false,
        panelHeight = 717.dp,
        backgroundColor = Color.White,
        contentPadding = PaddingValues(horizontal = 20.dp),
        scrollable = false,
    ) {
        // The content gets this panel's coroutine scope, so any plugin calls it launches are
        // cancelled along with the panel's composition.
        AgentToolsPanelContent(config = config, plugin = plugin, scope = scope)
    }
}
