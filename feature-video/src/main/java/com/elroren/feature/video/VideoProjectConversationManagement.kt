/*
 * Renders a video project's conversation-management panel: a search field, a filtered and sorted
 * conversation list, and a create button, plus an action sheet, a rename dialog and a delete
 * confirmation. The caller supplies the conversation list, search text, loading and error flags
 * and the rename state (renamingId, renameText), and gets back user intents through callbacks. The
 * sheet keeps two pieces of local state, the action-menu target and the delete target, and passes
 * them to the dialogs composable, which shows each overlay only while its target is non-null.
 * Tapping a row's "more" button opens the action sheet. Choosing delete there moves that
 * conversation into the confirmation alert, and only confirming it calls the caller's onDelete.
 */
package com.elroren.feature.video

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow

import com.elroren.domain.video.VideoProjectConversation
import com.elroren.ui.components.actionsheet.ActionSheetItem
import com.elroren.ui.components.actionsheet.CozeActionSheet
import com.elroren.ui.components.alert.AlertButton
import com.elroren.ui.components.alert.AlertButtonRole
import com.elroren.ui.components.alert.CozeAlert
import com.elroren.ui.components.error.PageErrorState
import com.elroren.ui.components.error.PageFailureCopy
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.input.CozeInput
import com.elroren.ui.components.input.InputSize
import com.elroren.ui.components.input.InputVariant
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * 管理会话内容：搜索、会话列表、新建按钮。
 *
 * 职责：
 * - 负责渲染搜索框、按搜索词过滤并置顶优先排序的会话列表、新建按钮
 * - 点击会话或新建按钮通过回调通知外部
 * - 不处理动作菜单、确认弹窗等业务逻辑
 */
@Composable
fun VideoProjectConversationManagementContent(
    conversations: List<VideoProjectConversation>,
    currentConversationId: String,
    unreadConversationIds: Set<String>,
    searchText: String,
    isLoading: Boolean,
    loadError: String?,
    onSearchTextChange: (String) -> Unit,
    onCreate: () -> Unit,
    onRetry: () -> Unit,
    onSelect: (VideoProjectConversation) -> Unit,
    onMore: (VideoProjectConversation) -> Unit,
    throwable: Throwable? = null,
    modifier: Modifier = Modifier,
) {
    val colors = CozeTheme.colorScheme
    val spacing = CozeTokens.Spacing
    // The search text is trimmed before matching, so a whitespace-only query counts as blank and
    // shows every conversation. A query such as "  demo " matches a conversation named "My Demo
    // clip" because contains ignores case.
    val query = searchText.trim()
    // sortedByDescending on a Boolean puts true before false, and the sort is stable, so the
    // original order is kept within each group. For example, [A, B(pinned), C, D(pinned)] becomes
    // [B, D, A, C].
    val filtered = conversations
        .filter { query.isBlank() || it.name.contains(query, ignoreCase = true) }
        .sortedByDescending { it.pinned }

    Column(modifier = modifier.fillMaxSize().background(colors.bg2)) {
        Spacer(Modifier.height(spacing.app(10)))
        VideoProjectConversationSearchField(
            value = searchText,
            onValueChange = onSearchTextChange,
            modifier = Modifier.padding(horizontal = spacing.app(12)),
        )
        Spacer(Modifier.height(spacing.app(10)))
        // weight(1f) gives the list area all the height left in the Column, which keeps the create
        // button pinned to the bottom whether the list is short, empty or scrolling.
        Box(modifier = Modifier.fillMaxWidth().weight(1f)) {
            // Branch order matters. The spinner and the error state appear only when the
            // unfiltered list is empty, so a reload or failure with existing data keeps showing
            // the list. filtered.isEmpty() covers both "no conversations at all" and "search found
            // nothing", and both show the same empty message.
            when {
                isLoading && conversations.isEmpty() -> {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center,
                    ) {
                        VideoProjectSpinner(Modifier.size(spacing.app(14)))
                    }
                }
                loadError != null && conversations.isEmpty() -> {
                    VideoProjectConversationErrorState(throwable = throwable, onRetry = onRetry)
                }
                filtered.isEmpty() -> {
                    VideoProjectConversationEmptyState()
                }
                else -> {
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(horizontal = spacing.app(12)),
                        verticalArrangement = Arrangement.spacedBy(spacing.app(4)),
                    ) {
                        // Keying rows by id keeps each row's identity when filtering or pin
                        // sorting reorders items. LazyColumn requires the keys to be unique, so
                        // conversation ids must not repeat.
                        items(filtered, key = { it.id }) { conversation ->
                            VideoProjectConversationManagementRow(
                                conversation = conversation,
                                isSelected = conversation.id == currentConversationId,
                                unread = conversation.id in unreadConversationIds,
                                onSelect = { onSelect(conversation) },
                                onMore = { onMore(conversation) },
                            )
                        }
                    }
                }
            }
        }
        // The create button is disabled whenever isLoading is true, including while an already
        // loaded list is still shown.
        VideoProjectConversationCreateButton(enabled = !isLoading, onCreate = onCreate)
    }
}

/**
 * 管理会话 Sheet：包装 [VideoProjectConversationManagementContent]，
 * 内部管理动作菜单目标与删除确认目标等 UI 状态，仅向外暴露会话列表和事件回调。
 */
@Composable
fun VideoProjectConversationManagementSheet(
    conversations: List<VideoProjectConversation>,
    currentConversationId: String,
    unreadConversationIds: Set<String>,
    searchText: String,
    isLoading: Boolean,
    loadError: String?,
    renamingId: String?,
    renameText: String,
    canDelete: Boolean,
    onSearchTextChange: (String) -> Unit,
    onCreate: () -> Unit,
    onRetry: () -> Unit,
    onSelect: (VideoProjectConversation) -> Unit,
    onTogglePin: (VideoProjectConversation) -> Unit,
    onDelete: (VideoProjectConversation) -> Unit,
    onStartRename: (VideoProjectConversation) -> Unit,
    onRenameTextChange: (String) -> Unit,
    onConfirmRename: (String) -> Unit,
    onCancelRename: () -> Unit,
    throwable: Throwable? = null,
    modifier: Modifier = Modifier,
) {
    // Holds the conversation whose action sheet is open. null means the sheet is closed. It is
    // plain remember state, so it is reset whenever this composable leaves composition.
    var actionTarget by remember { mutableStateOf<VideoProjectConversation?>(null) }
    // Holds the conversation awaiting delete confirmation. It is set only from the action sheet's
    // delete item and cleared on dismiss or confirm.
    var deleteTarget by remember { mutableStateOf<VideoProjectConversation?>(null) }

    VideoProjectConversationManagementContent(
        conversations = conversations,
        currentConversationId = currentConversationId,
        unreadConversationIds = unreadConversationIds,
        searchText = searchText,
        isLoading = isLoading,
        loadError = loadError,
        onSearchTextChange = onSearchTextChange,
        onCreate = onCreate,
        onRetry = onRetry,
        onSelect = onSelect,
        onMore = { conversation -> actionTarget = conversation },
        throwable = throwable,
        modifier = modifier,
    )

    // Each action-sheet callback first clears actionTarget so the sheet closes before the next
    // step starts. Delete is two-step: the target moves into deleteTarget, and onDelete runs only
    // after the alert is confirmed. The rename target comes from the caller's renamingId, looked
    // up in the full list rather than the filtered one. If the id is null or no longer in the
    // list, no rename dialog shows. Confirming a rename passes only the id, because the new text
    // is the caller-held renameText.
    VideoProjectConversationActionDialogs(
        conversation = actionTarget,
        renameTarget = conversations.firstOrNull { it.id == renamingId },
        deleteTarget = deleteTarget,
        renameText = renameText,
        canDelete = canDelete,
        onActionDismiss = { actionTarget = null },
        onTogglePin = { conversation ->
            actionTarget = null
            onTogglePin(conversation)
        },
        onStartRename = { conversation ->
            actionTarget = null
            onStartRename(conversation)
        },
        onRequestDelete = { conversation ->
            actionTarget = null
            deleteTarget = conversation
        },
        onRenameTextChange = onRenameTextChange,
        onRenameDismiss = onCancelRename,
        onConfirmRename = { conversation -> onConfirmRename(conversation.id) },
        onDeleteDismiss = { deleteTarget = null },
        onConfirmDelete = { conversation ->
            deleteTarget = null
            onDelete(conversation)
        },
    )
}

/**
 * Used both when there are no conversations and when the search matches nothing, so the message is
 * worded to cover both cases.
 */
@Composable
private fun VideoProjectConversationEmptyState() {
    val colors = CozeTheme.colorScheme
    val spacing = CozeTokens.Spacing
    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        Surface(
            modifier = Modifier.size(spacing.app(56)),
            shape = RoundedCornerShape(spacing.app(16)),
            color = colors.bg2,
        ) {
            Box(contentAlignment = Alignment.Center) {
                Icon(
                    imageVector = CozeIcons.messageCircle,
                    contentDescription = null,
                    modifier = Modifier.size(spacing.app(28)),
                    tint = colors.text1,
                )
            }
        }
        Spacer(Modifier.height(spacing.app(12)))
        Text(
            "没有找到符合条件的会话",
            color = colors.text2,
            style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
        )
    }
}

/**
 * 管理会话的弹窗集合：根据传入的目标状态决定显示哪些子弹窗。
 *
 * 职责：
 * - 纯展示，根据 [conversation]/[renameTarget]/[deleteTarget] 是否为 null 决定是否显示
 * - 弹窗的确认/取消操作通过回调通知外部
 */
@Composable
fun VideoProjectConversationActionDialogs(
    conversation: VideoProjectConversation?,
    renameTarget: VideoProjectConversation?,
    deleteTarget: VideoProjectConversation?,
    renameText: String,
    canDelete: Boolean,
    onActionDismiss: () -> Unit,
    onTogglePin: (VideoProjectConversation) -> Unit,
    onStartRename: (VideoProjectConversation) -> Unit,
    onRequestDelete: (VideoProjectConversation) -> Unit,
    onRenameTextChange: (String) -> Unit,
    onRenameDismiss: () -> Unit,
    onConfirmRename: (VideoProjectConversation) -> Unit,
    onDeleteDismiss: () -> Unit,
    onConfirmDelete: (VideoProjectConversation) -> Unit,
    renameOffsetPx: Int = 0,
) {
    // The sheet is always composed with visible = true while a target exists, so closing it
    // depends on the caller setting the target back to null through one of the callbacks. The
    // three overlays are independent blocks. Nothing in this function stops two of them showing at
    // once; only the callers' ordering of state changes prevents that.
    conversation?.let { target ->
        val spacing = CozeTokens.Spacing
        CozeActionSheet(
            visible = true,
            onDismiss = onActionDismiss,
            titleContent = {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(spacing.app(4)),
                ) {
                    Icon(
                        imageVector = CozeIcons.messageCircle,
                        contentDescription = null,
                        modifier = Modifier.size(spacing.s4),
                        tint = CozeTheme.colorScheme.text5,
                    )
                    Text(
                        target.name,
                        color = CozeTheme.colorScheme.text5,
                        style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                }
            },
            actions = buildList {
                // The label follows the conversation's current pinned flag, so the same item both
                // pins and unpins.
                add(
                    ActionSheetItem(
                        text = if (target.pinned) "取消置顶" else "置顶",
                        onClick = { onTogglePin(target) },
                    ),
                )
                add(ActionSheetItem("重命名", onClick = { onStartRename(target) }))
                // canDelete applies to every conversation equally. When it is false, the delete
                // item is left out of the list rather than shown disabled.
                if (canDelete) {
                    add(
                        ActionSheetItem(
                            text = "删除",
                            isDanger = true,
                            onClick = { onRequestDelete(target) },
                        ),
                    )
                }
            },
        )
    }

    // The input shows the caller's renameText, not target.name, so the caller must seed renameText
    // with the current name when rename starts if it should be prefilled. Confirm passes the
    // resolved target back.
    renameTarget?.let { target ->
        VideoProjectConversationRenameDialog(
            value = renameText,
            onValueChange = onRenameTextChange,
            onCancel = onRenameDismiss,
            onConfirm = { onConfirmRename(target) },
            offsetPx = renameOffsetPx,
        )
    }
    // The message embeds the conversation name so the user can see exactly which chat will be
    // cleared.
    deleteTarget?.let { target ->
        CozeAlert(
            visible = true,
            onDismiss = onDeleteDismiss,
            title = "删除此对话",
            message = "《${target.name}》聊天记录将清空，且无法找回（文件将保留）",
            buttons = listOf(
                AlertButton("取消", AlertButtonRole.Cancel, onClick = onDeleteDismiss),
                AlertButton("删除", AlertButtonRole.Destructive, onClick = { onConfirmDelete(target) }),
            ),
        )
    }
}

@Composable
private fun VideoProjectConversationRenameDialog(
    value: String,
    onValueChange: (String) -> Unit,
    onCancel: () -> Unit,
    onConfirm: () -> Unit,
    offsetPx: Int,
) {
    // The FocusRequester is remembered so the same instance is attached to the input and used by
    // the effect below across recompositions.
    val focusRequester = remember { FocusRequester() }
    val density = LocalDensity.current
    // Keyed on Unit, this runs once when the dialog enters composition and moves focus into the
    // input. It does not run again while the dialog stays open and the text changes.
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
    }
    // The save button is enabled only when the text has a non-whitespace character, so "   "
    // cannot be saved. The upward offset uses integer division before converting to dp; for
    // example, offsetPx = 301 gives 150 px, then with(density) converts that to dp and negates it
    // so the alert moves up.
    CozeAlert(
        visible = true,
        onDismiss = onCancel,
        title = "重命名子会话",
        content = {
            CozeInput(
                modifier = Modifier.fillMaxWidth(),
                value = value,
                onValueChange = onValueChange,
                variant = InputVariant.Filled,
                size = InputSize.Lg,
                focusRequester = focusRequester,
                clearable = true,
            )
        },
        buttons = listOf(
            AlertButton("取消", AlertButtonRole.Cancel, onClick = onCancel),
            AlertButton("保存", AlertButtonRole.Confirm, value.trim().isNotEmpty(), false, false, onConfirm),
        ),
        // 按传入像素偏移的一半上移弹窗
        modifier = Modifier.offset(y = -with(density) { (offsetPx / 2).toDp() }),
    )
}

/**
 * Receives the raw, untrimmed search text, so the field shows exactly what was typed while
 * filtering works on the trimmed copy. The decorationBox only centres the single-line text
 * vertically; no placeholder is drawn.
 */
@Composable
private fun VideoProjectConversationSearchField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = CozeTheme.colorScheme
    val spacing = CozeTokens.Spacing
    Surface(
        modifier = modifier
            .fillMaxWidth()
            .height(spacing.app(44)),
        shape = RoundedCornerShape(spacing.app(12)),
        color = colors.alphaBlack95,
    ) {
        Row(
            modifier = Modifier.padding(horizontal = spacing.app(12)),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(spacing.app(8)),
        ) {
            Icon(
                imageVector = CozeIcons.search,
                contentDescription = null,
                modifier = Modifier.size(spacing.s4),
                tint = colors.text1,
            )
            BasicTextField(
                value = value,
                onValueChange = onValueChange,
                modifier = Modifier.weight(1f),
                textStyle = CozeTokens.Typography.base16.copy(color = colors.text1),
                singleLine = true,
                cursorBrush = SolidColor(colors.text1),
                decorationBox = { innerTextField ->
                    Box(contentAlignment = Alignment.CenterStart) {
                        innerTextField()
                    }
                },
            )
        }
    }
}

/**
 * A row shows at most one trailing indicator, chosen in priority order: running spinner, then
 * unread dot, then pin icon. For example, a pinned, unread, idle conversation shows only the red
 * dot. The selected row uses the same tint as the search field, and any other row blends into the
 * bg2 background.
 */
@Composable
internal fun VideoProjectConversationManagementRow(
    conversation: VideoProjectConversation,
    isSelected: Boolean,
    unread: Boolean,
    onSelect: () -> Unit,
    onMore: () -> Unit,
) {
    val colors = CozeTheme.colorScheme
    val spacing = CozeTokens.Spacing
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .height(spacing.app(52)),
        shape = RoundedCornerShape(spacing.app(12)),
        color = if (isSelected) colors.alphaBlack95 else colors.bg2,
    ) {
        Row(
            modifier = Modifier
                .fillMaxSize()
                .cozeClickable(onClick = onSelect)
                .padding(start = spacing.app(16), end = spacing.app(12)),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                conversation.name,
                modifier = Modifier.weight(1f),
                color = colors.text1,
                style = CozeTokens.Typography.base16,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            // Each indicator is followed by a 12-unit spacer, so the gap before the "more" button
            // appears only when an indicator is shown.
            if (conversation.isRunning) {
                VideoProjectSpinner(Modifier.size(spacing.app(14)))
                Spacer(Modifier.width(spacing.app(12)))
            } else if (unread) {
                Surface(
                    modifier = Modifier.size(spacing.app(8)),
                    shape = CircleShape,
                    color = colors.red1,
                ) {}
                Spacer(Modifier.width(spacing.app(12)))
            } else if (conversation.pinned) {
                Icon(
                    imageVector = CozeIcons.pin,
                    contentDescription = "已置顶",
                    modifier = Modifier.size(spacing.app(14)),
                    tint = colors.text3,
                )
                Spacer(Modifier.width(spacing.app(12)))
            }
            // A separate 28-unit tap target for the action sheet, placed inside the row's own
            // clickable area.
            Box(
                modifier = Modifier
                    .size(spacing.app(28))
                    .cozeClickable(onClick = onMore),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    imageVector = CozeIcons.ellipsis,
                    contentDescription = "更多操作",
                    modifier = Modifier.size(spacing.s4),
                    tint = colors.text3,
                )
            }
        }
    }
}

/**
 * The loadError string itself is never displayed. It only decides, back in the content composable,
 * that this branch is reached, and the visible title always comes from the fixed copy.
 */
@Composable
private fun VideoProjectConversationErrorState(
    throwable: Throwable?,
    onRetry: () -> Unit,
) {
    val copy = PageFailureCopy(
        title = "会话列表加载失败",
    )
    // When a throwable is present, the throwable overload is used. Both paths carry the same
    // "video_project_conversations" scene.
    if (throwable != null) {
        PageErrorState(
            error = throwable,
            scene = "video_project_conversations",
            modifier = Modifier.fillMaxSize(),
            copy = copy,
            onRetry = onRetry,
        )
    } else {
        PageErrorState(
            scene = "video_project_conversations",
            modifier = Modifier.fillMaxSize(),
            copy = copy,
            onRetry = onRetry,
        )
    }
}

/**
 * Modifier order matters here. Padding is applied before height and cozeClickable, so the 52-unit
 * tap area sits inside the margins, and the 36-unit bottom margin is not clickable.
 */
@Composable
private fun VideoProjectConversationCreateButton(
    enabled: Boolean,
    onCreate: () -> Unit,
) {
    val base = CozeTokens.Palette.Base
    val spacing = CozeTokens.Spacing
    // The fill color comes from the base palette, not the theme color scheme, so it does not
    // change with the enabled flag; only clicking is disabled.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = spacing.app(16),
                top = spacing.app(8),
                end = spacing.app(16),
                bottom = spacing.app(36),
            )
            .height(spacing.app(52))
            .cozeClickable(enabled = enabled, onClick = onCreate),
        shape = RoundedCornerShape(spacing.app(12)),
        color = base.primary,
    ) {
        Box(contentAlignment = Alignment.Center) {
            Text(
                "新建会话",
                color = base.primaryForeground,
                style = CozeTokens.Typography.base16,
            )
        }
    }
}
