/*
 * Draws the top bar and the "more" sheet for a plugin panel at runtime, using the plugin and panel
 * labels from a PluginRuntimeSurfaceSnapshot. The composables hold no state of their own; every
 * tap is passed to a caller-supplied callback. PluginRuntimeHeaderChrome builds the bar from
 * header icon buttons and plain icon buttons. PluginRuntimeMoreSheet wraps a
 * PluginRuntimeMoreSheetContent in a modal bottom sheet, optionally inside a full-width Dialog.
 * The identity row, section card, row and draft card composables are internal so that content can
 * build the sheet body from them. toPluginRuntimeActionIcon turns a free-form action icon name
 * into a vector from the icon set.
 */
package com.elroren.feature.plugin.runtime

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.elroren.plugin.runtime.contract.PluginPanelHeaderAction
import com.elroren.plugin.runtime.contract.PluginRuntimeSurfaceSnapshot
import com.elroren.ui.components.avatar.CozeAvatarImage
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.button.CozeButtonText
import com.elroren.ui.components.foundation.CozeModalBottomSheet
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * Lays out, from left to right: an optional back button, the title with an optional draft badge, a
 * rounded pill holding the primary action and the "more" button, and a close button. The
 * status-bar padding is applied before the fixed 64dp height, so the inset is taken out of that
 * height rather than added to it.
 */
@Composable
fun PluginRuntimeHeaderChrome(
    surface: PluginRuntimeSurfaceSnapshot,
    showBack: Boolean,
    showDraft: Boolean,
    onBack: () -> Unit,
    onClose: () -> Unit,
    onPrimaryAction: (PluginPanelHeaderAction) -> Unit,
    onOpenMore: () -> Unit
) {
    val primaryAction = surface.header.actions.firstOrNull()
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .statusBarsPadding()
                .height(64.dp)
                .padding(start = 18.dp, top = 12.dp, end = 12.dp, bottom = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // When showBack is false, the title row starts directly after the 18dp start padding.
        if (showBack) {
            PluginRuntimeHeaderIconButton(
                icon = CozeIcons.chevronLeft,
                contentDescription = "返回",
                onClick = onBack
            )
        }
        // This row's weight(1f) gives the title area all leftover width, which keeps the pill and
        // the close button pinned to the end of the bar.
        Row(
            modifier = Modifier.weight(1f),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // A null header title falls back to the panel label from the spec. A non-null title is
            // shown as is, even when it is empty. Long titles are cut to one line with an
            // ellipsis.
            BasicText(
                text = surface.header.title ?: surface.spec.panelLabel,
                modifier = Modifier.weight(1f),
                style = CozeTokens.Typography.lg18.copy(
                    color = CozeTheme.colorScheme.text1,
                    fontWeight = FontWeight.Medium
                ),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            // The badge is a fixed 20dp-high rounded chip. It sits after the title, so a long
            // title is ellipsized before the badge is pushed out.
            if (showDraft) {
                Box(
                    modifier =
                        Modifier
                            .height(20.dp)
                            .clip(RoundedCornerShape(10.dp))
                            .background(CozeTheme.colorScheme.alphaBlack95)
                            .padding(horizontal = 6.dp),
                    contentAlignment = Alignment.Center
                ) {
                    BasicText(
                        text = "草稿预览",
                        style = CozeTokens.Typography.xs12.copy(
                            color = CozeTheme.colorScheme.text2,
                            fontWeight = FontWeight.Medium
                        )
                    )
                }
            }
        }
        // The pill is clipped before its background is drawn, so the bg1 fill follows the 12dp
        // rounded corners. The horizontal padding depends on whether a primary action exists.
        Row(
            modifier =
                Modifier
                    .height(40.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(CozeTheme.colorScheme.bg1)
                    .padding(horizontal = if (primaryAction == null) 8.dp else 12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            if (primaryAction != null) {
                PluginRuntimePlainIconButton(
                    icon = primaryAction.icon.toPluginRuntimeActionIcon(),
                    contentDescription = primaryAction.label,
                    onClick = { onPrimaryAction(primaryAction) }
                )
            }
            // The "more" button is always present, even when the header has no actions.
            PluginRuntimePlainIconButton(
                icon = CozeIcons.ellipsis,
                contentDescription = "更多",
                onClick = onOpenMore
            )
        }
        PluginRuntimeHeaderIconButton(
            icon = CozeIcons.x,
            contentDescription = "关闭 Panel",
            onClick = onClose
        )
    }
}

/**
 * A 40dp rounded square with a bg1 fill, used for the back and close buttons. Clip comes before
 * background and clickable, so both the fill and the press feedback stay inside the rounded shape.
 */
@Composable
private fun PluginRuntimeHeaderIconButton(
    icon: ImageVector,
    contentDescription: String,
    onClick: () -> Unit
) {
    Box(
        modifier =
            Modifier
                .size(40.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(CozeTheme.colorScheme.bg1)
                .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Icon(
            imageVector = icon,
            contentDescription = contentDescription,
            modifier = Modifier.size(24.dp),
            tint = CozeTheme.colorScheme.text1
        )
    }
}

/**
 * Renders the top row of the more sheet: the plugin avatar, name and description, plus a round
 * close button. The avatar and text block become one tappable target only when onOpenPluginDetail
 * is provided.
 */
@Composable
internal fun PluginRuntimeMoreSheetIdentity(
    surface: PluginRuntimeSurfaceSnapshot,
    onOpenPluginDetail: (() -> Unit)?,
    onClose: () -> Unit
) {
    // Only a null plugin label falls back to the panel label. A blank label is kept, unlike the
    // description on the next line.
    val pluginName = surface.spec.pluginLabel ?: surface.spec.panelLabel
    // A null or blank description is replaced by the fixed fallback text. For example, "   " is
    // blank, so the fallback is shown.
    val pluginDesc = surface.spec.pluginDescription?.takeIf { it.isNotBlank() } ?: "Coze Agent"
    val avatarSize = if (onOpenPluginDetail == null) 40.dp else 48.dp
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 20.dp, top = 20.dp, end = 20.dp, bottom = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Row(
            modifier = if (onOpenPluginDetail != null) {
                Modifier
                    .weight(1f)
                    .clickable {
                        // onClose is called before onOpenPluginDetail, so the sheet's dismissal is
                        // requested before the detail callback runs.
                        onClose()
                        onOpenPluginDetail()
                    }
            } else {
                Modifier.weight(1f)
            },
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // A null avatar URL becomes an empty string. The content slot passed to the avatar
            // component is a bg3 box showing the first character of the plugin name; for example,
            // "Notes" shows "N".
            CozeAvatarImage(
                url = surface.spec.pluginAvatarUrl.orEmpty(),
                contentDescription = pluginName,
                size = avatarSize,
                modifier = Modifier
                    .size(avatarSize)
                    .clip(RoundedCornerShape(8.dp)),
                content = {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(CozeTheme.colorScheme.bg3),
                        contentAlignment = Alignment.Center
                    ) {
                        BasicText(
                            text = pluginName.take(1),
                            style = CozeTokens.Typography.lg18.copy(
                                color = CozeTheme.colorScheme.text2,
                                fontWeight = FontWeight.Medium
                            )
                        )
                    }
                }
            )
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                BasicText(
                    text = pluginName,
                    style = CozeTokens.Typography.lg18.copy(
                        color = CozeTheme.colorScheme.text1,
                        fontWeight = FontWeight.Medium,
                        lineHeight = if (onOpenPluginDetail == null) 24.sp else 20.sp
                    ),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                BasicText(
                    text = pluginDesc,
                    style = CozeTokens.Typography.sm14.copy(color = CozeTheme.colorScheme.text3),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
            // The trailing chevron is drawn only when the row is tappable, which marks it as a
            // link to plugin detail.
            if (onOpenPluginDetail != null) {
                Icon(
                    imageVector = CozeIcons.chevronRight,
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = CozeTheme.colorScheme.text3
                )
            }
        }
        // This close button is separate from the tappable identity area, so tapping it only calls
        // onClose and never opens plugin detail.
        Box(
            modifier = Modifier
                .size(32.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(CozeTheme.colorScheme.bg1)
                .clickable(onClick = onClose),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                imageVector = CozeIcons.x,
                contentDescription = "关闭更多操作",
                modifier = Modifier.size(20.dp),
                tint = CozeTheme.colorScheme.text1
            )
        }
    }
}

/**
 * Unlike the header icon button, this one has no background and only a 24dp tap area, matching its
 * icon size. It is used inside the header pill, which already supplies the background.
 */
@Composable
private fun PluginRuntimePlainIconButton(
    icon: ImageVector,
    contentDescription: String,
    onClick: () -> Unit
) {
    Box(
        modifier =
            Modifier
                .size(24.dp)
                .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Icon(
            imageVector = icon,
            contentDescription = contentDescription,
            modifier = Modifier.size(24.dp),
            tint = CozeTheme.colorScheme.text1
        )
    }
}

/**
 * Tells the user the plugin is shown as a draft and offers a publish button. How many panels are
 * in development and whether publishing is underway both come from the state passed in.
 */
@Composable
internal fun PluginRuntimeDraftPreviewCard(
    state: PluginRuntimeDraftUiState,
    onPublishDraft: () -> Unit
) {
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .heightIn(min = 66.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(CozeTheme.colorScheme.alphaBlack95)
                .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Icon(
            imageVector = CozeIcons.Wrench,
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = CozeTheme.colorScheme.text1
        )
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            BasicText(
                text = "当前正在草稿预览",
                style = CozeTokens.Typography.sm14.copy(color = CozeTheme.colorScheme.text1),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            // panelCount is placed into the text as is; for example, 3 produces the sentence with
            // "3" in it.
            BasicText(
                text = "本插件包含 ${state.panelCount} 个开发中面板",
                style = CozeTokens.Typography.sm14.copy(color = CozeTheme.colorScheme.text3),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
        // While state.running is true, the button shows a loading indicator and is disabled, so
        // repeated taps cannot start another publish until running turns false.
        CozeButton(
            size = ButtonSize.Default,
            modifier = Modifier.height(36.dp),
            onClick = onPublishDraft,
            loading = state.running,
            enabled = !state.running,
            shape = RoundedCornerShape(10.dp)
        ) {
            CozeButtonText(if (state.running) "发布中" else "发布")
        }
    }
}

/**
 * A full-width, 52dp-high menu row with an icon and a label. clickable is applied before padding,
 * so the 16dp side padding is also part of the tap area.
 */
@Composable
internal fun PluginRuntimeMoreSheetRow(
    icon: ImageVector,
    label: String,
    onClick: () -> Unit
) {
    // The label's weight(1f) lets a long label ellipsize instead of overflowing the row.
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .height(52.dp)
                .clickable(onClick = onClick)
                .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = CozeTheme.colorScheme.text1
        )
        BasicText(
            text = label,
            modifier = Modifier.weight(1f),
            style = CozeTokens.Typography.base16.copy(color = CozeTheme.colorScheme.text1),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}

/**
 * Groups rows into one card. Children are clipped by the Column's 16dp rounded clip, so the press
 * feedback of the first and last rows follows the card's corners.
 */
@Composable
internal fun PluginRuntimeMoreSheetSection(content: @Composable () -> Unit) {
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(16.dp))
                .background(CozeTheme.colorScheme.bg1)
    ) {
        content()
    }
}

/**
 * Shows the more sheet as a modal bottom sheet with no drag handle. Dismissal, actions, minimize
 * and refresh are all delegated to the callbacks. draft and onPublishDraft are nullable and are
 * passed straight through to the sheet content.
 */
@Composable
fun PluginRuntimeMoreSheet(
    surface: PluginRuntimeSurfaceSnapshot,
    draft: PluginRuntimeDraftUiState?,
    onPublishDraft: (() -> Unit)?,
    canMinimize: Boolean,
    showAsDialog: Boolean,
    onOpenPluginDetail: (() -> Unit)?,
    onDismiss: () -> Unit,
    onAction: (PluginPanelHeaderAction) -> Unit,
    onMinimize: () -> Unit,
    onRefresh: () -> Unit
) {
    // The sheet is kept in a lambda so the same content can be rendered either directly or inside
    // a Dialog.
    val sheetContent: @Composable () -> Unit = {
        CozeModalBottomSheet(
            onDismissRequest = onDismiss,
            containerColor = CozeTheme.colorScheme.bg2,
            scrimColor = Color(0x4C0A0A0A),
            dragHandle = null,
            accessibilityPaneTitle = "Panel 快捷操作"
        ) {
            // A PluginRuntimeMoreSheetContent is built from every input, and its Content() is
            // called with that object as the receiver. The bottom sheet itself only provides the
            // container.
            with(
                PluginRuntimeMoreSheetContent(
                    surface = surface,
                    onOpenPluginDetail = onOpenPluginDetail,
                    onDismiss = onDismiss,
                    draft = draft,
                    onPublishDraft = onPublishDraft,
                    onAction = onAction,
                    canMinimize = canMinimize,
                    onMinimize = onMinimize,
                    onRefresh = onRefresh
                )
            ) { Content() }
        }
    }
    // In both branches the same onDismiss is wired to the sheet and, when used, to the Dialog, so
    // any dismissal path reaches the caller.
    if (showAsDialog) {
        // usePlatformDefaultWidth = false lets the sheet span the full window width, instead of
        // the narrower default dialog width.
        Dialog(
            onDismissRequest = onDismiss,
            properties = DialogProperties(usePlatformDefaultWidth = false)
        ) {
            sheetContent()
        }
    } else {
        sheetContent()
    }
}

/**
 * A null receiver, and any name not listed, maps to smilePlus. Several names share one icon; for
 * example, "edit" and "pencil" both give pencilLine, and "refresh" and "repeat" both give
 * refreshCw.
 */
internal fun String?.toPluginRuntimeActionIcon(): ImageVector {
    // The name is trimmed, lowercased, and then has underscores turned into hyphens before
    // matching. For example, " Share_2 " becomes "share-2" and maps to share2, and "EXTERNAL_LINK"
    // becomes "external-link".
    return when (this?.trim()?.lowercase()?.replace('_', '-')) {
        "refresh" -> CozeIcons.refreshCw
        "copy" -> CozeIcons.copy
        "share", "share-2" -> CozeIcons.share2
        "download" -> CozeIcons.download
        "upload" -> CozeIcons.upload
        "external-link" -> CozeIcons.externalLink
        "pause" -> CozeIcons.pause
        "play" -> CozeIcons.play
        "circle-stop" -> CozeIcons.circleStop
        "save" -> CozeIcons.save
        "file-clock" -> CozeIcons.history
        "list" -> CozeIcons.list
        "check", "done", "checkmark" -> CozeIcons.check
        "trash", "delete" -> CozeIcons.trash
        "star", "favorite" -> CozeIcons.star
        "smile" -> CozeIcons.smilePlus
        "shield-check", "deploy" -> CozeIcons.shieldCheck
        "edit" -> CozeIcons.pencilLine
        "pencil" -> CozeIcons.pencilLine
        "add", "plus" -> CozeIcons.plus
        "open" -> CozeIcons.externalLink
        "tablet" -> CozeIcons.tablet
        "repeat" -> CozeIcons.refreshCw
        else -> CozeIcons.smilePlus
    }
}
