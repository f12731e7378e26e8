/*
 * Renders the authorized-folders list as a three-level tree. A device card expands to show its
 * folder paths, and each path row expands to show the agents granted access to that folder. Each
 * agent row carries a permission-scope picker. Expansion state is not stored here: the card reads
 * it through `expanded` and `pathExpanded(index)` and reports taps through onToggleDevice and
 * onTogglePath, so the caller owns and updates it. Only the agent row's menu-open flag is local. A
 * scope choice is passed up unchanged through onAgentScopeSelect, and readOnly is passed down to
 * disable the picker. Small pure helpers map scopes and roles to labels, colors and pressed
 * backgrounds.
 */
package com.elroren.feature.agent

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.domain.device.AuthorizedFolderAgent
import com.elroren.domain.device.AuthorizedFolderDevice
import com.elroren.domain.device.AuthorizedFolderPath
import com.elroren.domain.device.AuthorizedFolderPermissionScope
import com.elroren.ui.components.avatar.rememberCozeImagePainter
import com.elroren.ui.components.foundation.CozeDropdownMenu
import com.elroren.ui.components.foundation.CozeDropdownMenuItem
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * Shape and spacing tokens shared by the device card, its inner path list and the agent rows, so
 * changing one changes every place in this file that uses it.
 */
val AuthorizedFoldersPathListRadius = CozeTokens.Radius.roundedXl

val AuthorizedFoldersPathListPadding = CozeTokens.Spacing.s2

val AuthorizedFoldersDeviceCardRadius = CozeTokens.Radius.roundedXl

val AuthorizedFoldersAgentRowRadius = CozeTokens.Radius.roundedLg

/**
 * Pressed-color roles are resolved through authorizedFolderPressedBackground: the device header
 * uses Default and each path row uses PathRow.
 */
val AuthorizedFoldersDefaultPressedColorRole = AuthorizedFolderPressedColorRole.Default

val AuthorizedFoldersPathRowPressedColorRole = AuthorizedFolderPressedColorRole.PathRow

/**
 * A null scope means the agent has no grant and maps to Unknown, so the color getter always has a
 * case. The when has no else branch, so any new AuthorizedFolderPermissionScope value stops
 * compilation here until it is mapped.
 */
fun authorizedFolderScopeColorRole(scope: AuthorizedFolderPermissionScope?): AuthorizedFolderScopeColorRole {
    return when (scope) {
        AuthorizedFolderPermissionScope.Agent -> AuthorizedFolderScopeColorRole.Agent
        AuthorizedFolderPermissionScope.Session -> AuthorizedFolderScopeColorRole.Session
        null -> AuthorizedFolderScopeColorRole.Unknown
    }
}

/**
 * The card holds no expansion state of its own. pathExpanded is asked once per path index on every
 * recomposition, and onTogglePath receives that same index, so the caller's state must be keyed by
 * position in device.paths.
 */
@Composable
fun AuthorizedDeviceCard(
    icons: AuthorizedFoldersIcons,
    device: AuthorizedFolderDevice,
    expanded: Boolean,
    pathExpanded: (Int) -> Boolean,
    readOnly: Boolean,
    onToggleDevice: () -> Unit,
    onTogglePath: (Int) -> Unit,
    onAgentScopeSelect: (AuthorizedFolderAgent, AuthorizedFolderPermissionScope) -> Unit,
) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(AuthorizedFoldersDeviceCardRadius),
        color = AuthorizedFoldersCardBackground,
    ) {
        Column(
            modifier = Modifier.padding(CozeTokens.Spacing.s2),
        ) {
            // The whole header row is the toggle target. Padding comes after cozeClickable, so the
            // pressed background also covers the padded area.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .cozeClickable(
                        color = authorizedFolderPressedBackground(AuthorizedFoldersDefaultPressedColorRole),
                        onClick = onToggleDevice,
                    )
                    .padding(CozeTokens.Spacing.s3),
                horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    imageVector = icons.monitor,
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = AuthorizedFoldersPrimaryText,
                )
                // weight(1f) gives the text column all leftover width, which keeps the chevron
                // pinned to the right while long names are cut with an ellipsis.
                Column(
                    modifier = Modifier.weight(1f),
                ) {
                    // An empty device name is replaced by the fixed placeholder label; any other
                    // string, even whitespace, is shown as is.
                    Text(
                        text = authorizedFolderFallbackName(device.name, "未知设备"),
                        style = CozeTokens.Typography.base16,
                        color = AuthorizedFoldersPrimaryText,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Both the status text and its color come from device.online: green3 when
                        // online, the muted color when offline.
                        Text(
                            text = if (device.online) "在线" else "离线",
                            style = CozeTokens.Typography.sm14,
                            color = if (device.online) CozeTheme.colorScheme.green3 else AuthorizedFoldersMutedText,
                        )
                        // A 4dp filled circle with empty content that serves as the dot separating
                        // status and count.
                        Surface(
                            modifier = Modifier.size(4.dp),
                            shape = CircleShape,
                            color = CozeTheme.colorScheme.alphaBlack60,
                        ) {}
                        // The count is device.paths.size and is shown even while collapsed. For
                        // example, a device with 3 paths reads 3 before it is opened.
                        Text(
                            text = "授权文件夹 ${device.paths.size} 个",
                            style = CozeTokens.Typography.sm14,
                            color = AuthorizedFoldersMutedText,
                        )
                    }
                }
                Icon(
                    imageVector = if (expanded) icons.chevronUp else icons.chevronDown,
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = AuthorizedFoldersTertiaryText,
                )
            }
            // A device that is expanded but has zero paths shows only its header, with no empty
            // rounded box below it.
            if (expanded && device.paths.isNotEmpty()) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(AuthorizedFoldersPathListBackground, RoundedCornerShape(AuthorizedFoldersPathListRadius))
                        .padding(AuthorizedFoldersPathListPadding),
                    verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                ) {
                    // pathIndex is captured per iteration, so each path's toggle reports its own
                    // position. If the list is reordered, expansion stays with the index, not with
                    // the path.
                    device.paths.forEachIndexed { pathIndex, path ->
                        AuthorizedPathBlock(
                            icons = icons,
                            path = path,
                            expanded = pathExpanded(pathIndex),
                            readOnly = readOnly,
                            onToggle = { onTogglePath(pathIndex) },
                            onAgentScopeSelect = onAgentScopeSelect,
                        )
                    }
                }
            }
        }
    }
}

/**
 * One folder row plus, when expanded, its agent rows. Expansion comes from the caller and taps go
 * back out through onToggle.
 */
@Composable
private fun AuthorizedPathBlock(
    icons: AuthorizedFoldersIcons,
    path: AuthorizedFolderPath,
    expanded: Boolean,
    readOnly: Boolean,
    onToggle: () -> Unit,
    onAgentScopeSelect: (AuthorizedFolderAgent, AuthorizedFolderPermissionScope) -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .cozeClickable(
                    color = authorizedFolderPressedBackground(AuthorizedFoldersPathRowPressedColorRole),
                    onClick = onToggle,
                )
                .padding(CozeTokens.Spacing.s2),
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The open or closed folder icon follows the same expanded flag as the chevron, so the
            // two always agree.
            Icon(
                imageVector = if (expanded) icons.folderOpen else icons.folderClosed,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = AuthorizedFoldersPrimaryText,
            )
            Text(
                text = path.filePath,
                style = CozeTokens.Typography.sm14,
                color = AuthorizedFoldersPrimaryText,
                modifier = Modifier.weight(1f),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            Icon(
                imageVector = if (expanded) icons.chevronUp else icons.chevronDown,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = AuthorizedFoldersTertiaryText,
            )
        }
        // An expanded path with no agents shows only its own row.
        if (expanded && path.agents.isNotEmpty()) {
            Column(
                verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
            ) {
                // Rows are not keyed, so each row's remembered menuExpanded belongs to its
                // position in the list, not to a particular agent.
                path.agents.forEach { agent ->
                    AuthorizedAgentRow(
                        icons = icons,
                        agent = agent,
                        readOnly = readOnly,
                        onScopeSelect = onAgentScopeSelect,
                    )
                }
            }
        }
    }
}

/**
 * Shows an avatar, the agent name and a scope chip. Tapping the chip opens a menu listing every
 * ScopeOption. Picking one closes the menu and forwards the agent and the chosen scope. The label
 * only changes once the caller supplies an agent with the new scope.
 */
@Composable
private fun AuthorizedAgentRow(
    icons: AuthorizedFoldersIcons,
    agent: AuthorizedFolderAgent,
    readOnly: Boolean,
    onScopeSelect: (AuthorizedFolderAgent, AuthorizedFolderPermissionScope) -> Unit,
) {
    // The painter may be null; the check below then draws the bot icon on the blue circle instead
    // of an image.
    val avatar = rememberCozeImagePainter(agent.avatarUrl)
    // Local, remembered open flag for this row's menu; it survives recomposition but is not shared
    // with other rows.
    var menuExpanded by remember { mutableStateOf(false) }
    // Computed once per composition and used both to gate the click and to hide the chevron hint.
    val menuEnabled = authorizedFolderScopeMenuEnabled(readOnly)

    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(AuthorizedFoldersAgentRowRadius),
        color = AuthorizedFoldersCardBackground,
    ) {
        Row(
            modifier = Modifier.padding(CozeTokens.Spacing.s3),
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Surface(
                modifier = Modifier.size(24.dp),
                shape = CircleShape,
                color = CozeTheme.colorScheme.blue3,
            ) {
                // The Box centers the 16dp fallback icon inside the 24dp circle, while a loaded
                // image fills the circle and is cropped to it.
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center,
                ) {
                    if (avatar != null) {
                        Image(
                            painter = avatar,
                            contentDescription = "Agent 头像",
                            modifier = Modifier.fillMaxSize(),
                            contentScale = ContentScale.Crop,
                        )
                    } else {
                        Icon(
                            imageVector = icons.bot,
                            contentDescription = null,
                            modifier = Modifier.size(16.dp),
                            tint = AuthorizedFoldersPrimaryText,
                        )
                    }
                }
            }
            Text(
                text = authorizedFolderFallbackName(agent.name, "Agent"),
                style = CozeTokens.Typography.base16,
                color = AuthorizedFoldersPrimaryText,
                modifier = Modifier.weight(1f),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // Wrapping the chip and the menu in one Box anchors the dropdown to the chip's
            // position.
            Box(contentAlignment = Alignment.TopStart) {
                Row(
                    modifier = Modifier.cozeClickable(
                        enabled = menuEnabled,
                        color = AuthorizedFoldersPressedBackground,
                        onClick = { menuExpanded = true },
                    ),
                    horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Label and color both come from the current scope. A null scope shows the
                    // unauthorized label in text4.
                    Text(
                        text = agent.scope.label,
                        style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
                        color = agent.scope.color,
                    )
                    // The up-down chevron appears only when the menu can actually open, so
                    // read-only rows show a plain label.
                    if (menuEnabled) {
                        Icon(
                            imageVector = icons.chevronsUpDown,
                            contentDescription = null,
                            modifier = Modifier.size(16.dp),
                            tint = AuthorizedFoldersTertiaryText,
                        )
                    }
                }
                // Gating on menuEnabled as well means that if readOnly turns true while the menu
                // is open, the menu disappears even though menuExpanded is still true.
                CozeDropdownMenu(
                    expanded = menuEnabled && menuExpanded,
                    onDismissRequest = { menuExpanded = false },
                    modifier = Modifier
                        .clip(RoundedCornerShape(CozeTokens.Radius.roundedLg))
                        .background(AuthorizedFoldersCardBackground),
                ) {
                    // Options come from every ScopeOption entry. An option is checked when its
                    // scope equals agent.scope, so a null scope leaves every option unchecked.
                    ScopeOption.entries.forEach { option ->
                        val optionScope = option.toPermissionScope()
                        // The menu flag is cleared before the callback runs, so the menu closes
                        // whatever the caller does with the selection.
                        ScopeDropdownItem(
                            icons = icons,
                            text = optionScope.label,
                            color = optionScope.color,
                            checked = optionScope == agent.scope,
                            onClick = {
                                menuExpanded = false
                                onScopeSelect(agent, optionScope)
                            },
                        )
                    }
                }
            }
        }
    }
}

/**
 * Draws one menu entry in the given color. The check icon is placed in the trailing slot only when
 * checked is true; otherwise the slot stays empty.
 */
@Composable
internal fun ScopeDropdownItem(
    icons: AuthorizedFoldersIcons,
    text: String,
    color: Color,
    checked: Boolean,
    onClick: () -> Unit,
) {
    CozeDropdownMenuItem(
        text = {
            Text(
                text = text,
                style = CozeTokens.Typography.base16,
                color = color,
            )
        },
        onClick = onClick,
        trailingIcon = {
            if (checked) {
                Icon(
                    imageVector = icons.check,
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                    tint = AuthorizedFoldersPrimaryText,
                )
            }
        },
    )
}

/**
 * Each non-null scope has one fixed label, and null gets the unauthorized label. This property is
 * used both for the chip and for every menu entry.
 */
private val AuthorizedFolderPermissionScope?.label: String
    get() {
        return when (this) {
            AuthorizedFolderPermissionScope.Agent -> "所有对话允许"
            AuthorizedFolderPermissionScope.Session -> "仅本对话允许"
            null -> "未授权"
        }
    }

private val AuthorizedFolderPermissionScope?.color: Color
    @Composable
    get() {
        return when (authorizedFolderScopeColorRole(this)) {
            AuthorizedFolderScopeColorRole.Agent -> CozeTheme.colorScheme.green3
            AuthorizedFolderScopeColorRole.Session -> CozeTheme.colorScheme.blue3
            AuthorizedFolderScopeColorRole.Unknown -> CozeTheme.colorScheme.text4
        }
    }

/**
 * A one-to-one mapping from menu option to domain scope. No option maps to null, so the menu can
 * never choose the unauthorized state.
 */
internal fun ScopeOption.toPermissionScope(): AuthorizedFolderPermissionScope {
    return when (this) {
        ScopeOption.Agent -> AuthorizedFolderPermissionScope.Agent
        ScopeOption.Session -> AuthorizedFolderPermissionScope.Session
    }
}

/** Returns [fallback] when [name] is empty. */
fun authorizedFolderFallbackName(name: String, fallback: String): String {
    // Only a zero-length name triggers the fallback. For example, an empty device name shows the
    // placeholder, while a single space is kept.
    return if (name.isEmpty()) fallback else name
}

/**
 * Default gives AuthorizedFoldersPressedBackground, the same color the agent scope chip uses
 * directly. PathRow gives the separate path-row color.
 */
@Composable
fun authorizedFolderPressedBackground(role: AuthorizedFolderPressedColorRole): Color {
    return when (role) {
        AuthorizedFolderPressedColorRole.Default -> AuthorizedFoldersPressedBackground
        AuthorizedFolderPressedColorRole.PathRow -> AuthorizedFoldersPathRowPressedBackground
    }
}

/** The scope menu can only be opened when the list is editable. */
fun authorizedFolderScopeMenuEnabled(readOnly: Boolean): Boolean {
    // readOnly true yields false, which makes the chip unclickable, hides its chevron and forces
    // the dropdown closed.
    return !readOnly
}
