/*
 * Renders one item of a Markdown summary list whose blocks contain a nested list that can be
 * expanded and collapsed. The item's blocks are split into those before the nested list, the
 * nested list itself, and those after it. Blocks before the list share a row with the list marker,
 * and that row toggles the item's expansion through the shared tree state, keyed by the item path.
 * The nested list is drawn only while the item is expanded. It goes back through the general block
 * view with the same tree state, a derived path and one more level of depth, so its own items can
 * again become expandable branches.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.TextStyle
import com.elroren.domain.conversation.ChatAgentMentionReactionStatus
import com.elroren.domain.conversation.ChatMessageMember

/**
 * 渲染支持点击展开的 Summary 嵌套列表节点。
 *
 * 嵌套项仍然保持为列表项，只有嵌套子列表会被替换。
 */
@Composable
internal fun ChatMarkdownSummaryTreeListItem(
    list: ChatMarkdownList,
    item: ChatMarkdownListItem,
    index: Int,
    nested: ChatMarkdownSummaryNestedList,
    itemPath: String,
    listDepth: Int,
    treeState: ChatMarkdownSummaryTreeState,
    palette: ChatMarkdownPalette,
    icons: ChatMarkdownIcons,
    mentionTexts: List<String>,
    atMembers: List<ChatMessageMember>,
    agentMentionReactions: Map<String, ChatAgentMentionReactionStatus>,
    agentAlwaysOnline: Boolean,
    currentUser: ChatMarkdownCurrentUser,
    bodyStyle: TextStyle,
    onCopyText: ((String) -> Unit)?,
    onOpenImage: ((String, String) -> Unit)?,
    onOpenLink: ((String) -> Unit)?,
    renderStyle: ChatMarkdownRenderStyle,
    inlineVisualStyle: ChatMarkdownInlineVisualStyle,
) {
    // 展开状态按条目路径记录。
    val expanded = treeState.isExpanded(itemPath)
    // Path of the nested list, built from the item path and the list's block index. It is the
    // list's key when toggling and the prefix passed down for its own items.
    val nestedPath = summaryTreeBlockPath(itemPath, nested.blockIndex)
    // Block indexes on each side of the nested list. For example, with five blocks and blockIndex
    // 2, leading is [0, 1] and trailing is [3, 4], and block 2 is drawn only through the
    // nested-list content. If blockIndex is 0, leading is empty. If it is the last block, trailing
    // is empty and the trailing section is skipped.
    val leading = (0 until nested.blockIndex).toList()
    val trailing = (nested.blockIndex + 1 until item.blocks.size).toList()
    // The lambda is remembered against every value it captures, so a recomposition with a
    // different nested list or path never toggles stale data. The marker row and the trailing
    // blocks share this one callback, and isTopLevel is true only for items at depth 0.
    val onToggle = remember(treeState, itemPath, listDepth, nested, nestedPath) {
        {
            treeState.toggle(
                branchPath = itemPath,
                isTopLevel = listDepth == 0,
                nestedList = nested.list,
                nestedListPath = nestedPath,
            )
        }
    }
    // The item path in the test tag gives every branch row its own tag.
    val branchModifier = Modifier
        .fillMaxWidth()
        .testTag("chat-markdown-summary-tree-branch:$itemPath")
    // The state description comes from the expanded value read at the start of this composition,
    // so assistive technology reports the state the row was drawn with.
    val toggleSemanticsModifier = branchModifier.semantics {
        stateDescription = if (expanded) "已展开" else "已折叠"
    }
    // The click handler is added after the semantics and covers the whole row, so tapping either
    // the marker or the leading text toggles the item.
    val toggleModifier = toggleSemanticsModifier.clickable(
        role = Role.Button,
        onClick = onToggle,
    )
    // Trailing blocks also toggle when tapped, but they carry no test tag or state description, so
    // the marker row stays the only element that reports state.
    val trailingModifier = Modifier
        .fillMaxWidth()
        .clickable(
            role = Role.Button,
            onClick = onToggle,
        )
    // This branch applies only to ordered lists in Session marker mode. The other layout below
    // indents the nested list and trailing blocks behind a hidden marker.
    if (list.ordered && renderStyle.listMarkerMode == ChatMarkdownListMarkerMode.Session) {
        // 会话模式下，标记按有序编号渲染，嵌套内容和后续内容直接放在列中，不做缩进。
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = toggleModifier,
                verticalAlignment = Alignment.Top,
            ) {
                // ordered is fixed to true because this branch is reached only for ordered lists.
                // The number is the list's start plus the item index, so a list starting at 3
                // shows 5 for index 2.
                ChatMarkdownListMarker(
                    ordered = true,
                    number = list.startNumber + index,
                    checked = item.checked,
                    palette = palette,
                    icons = icons,
                    bodyStyle = bodyStyle,
                    mode = renderStyle.listMarkerMode,
                )
                // The weight lets the leading blocks fill the width left after the marker. Depth
                // plus one and the item path as prefix let nested branches inside these blocks get
                // their own keys.
                ChatMarkdownListItemContent(
                    item = item,
                    palette = palette,
                    icons = icons,
                    mentionTexts = mentionTexts,
                    atMembers = atMembers,
                    agentMentionReactions = agentMentionReactions,
                    agentAlwaysOnline = agentAlwaysOnline,
                    currentUser = currentUser,
                    baseStyle = bodyStyle,
                    headingStyle = bodyStyle,
                    onCopyText = onCopyText,
                    onImageClick = onOpenImage,
                    onOpenLink = onOpenLink,
                    bodyStyle = renderStyle,
                    inlineVisualStyle = inlineVisualStyle,
                    contentModifier = Modifier.weight(1f),
                    blockIndexes = leading,
                    treeState = treeState,
                    treePathPrefix = itemPath,
                    listDepth = listDepth + 1,
                )
            }
            // listDepth is passed unchanged here because the nested-list content adds one itself.
            if (expanded) {
                ChatMarkdownSummaryNestedListContent(
                    item = item,
                    list = nested,
                    nestedPath = nestedPath,
                    listDepth = listDepth,
                    treeState = treeState,
                    palette = palette,
                    icons = icons,
                    mentionTexts = mentionTexts,
                    atMembers = atMembers,
                    agentMentionReactions = agentMentionReactions,
                    agentAlwaysOnline = agentAlwaysOnline,
                    currentUser = currentUser,
                    bodyStyle = bodyStyle,
                    onCopyText = onCopyText,
                    onOpenImage = onOpenImage,
                    onOpenLink = onOpenLink,
                    renderStyle = renderStyle,
                    inlineVisualStyle = inlineVisualStyle,
                )
            }
            // Trailing blocks are drawn whether the item is expanded or not. Only the nested list
            // collapses.
            if (trailing.isNotEmpty()) {
                ChatMarkdownListItemContent(
                    item = item,
                    palette = palette,
                    icons = icons,
                    mentionTexts = mentionTexts,
                    atMembers = atMembers,
                    agentMentionReactions = agentMentionReactions,
                    agentAlwaysOnline = agentAlwaysOnline,
                    currentUser = currentUser,
                    baseStyle = bodyStyle,
                    headingStyle = bodyStyle,
                    onCopyText = onCopyText,
                    onImageClick = onOpenImage,
                    onOpenLink = onOpenLink,
                    bodyStyle = renderStyle,
                    inlineVisualStyle = inlineVisualStyle,
                    contentModifier = trailingModifier,
                    blockIndexes = trailing,
                    treeState = treeState,
                    treePathPrefix = itemPath,
                    listDepth = listDepth + 1,
                )
            }
        }
        // Returning here keeps the indented layout below from also being emitted for Session
        // ordered lists.
        return
    }
    // 其他模式下，嵌套内容和后续内容通过不可见的标记占位与父行内容对齐。
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = toggleModifier,
            verticalAlignment = Alignment.Top,
        ) {
            // Unlike the Session branch, ordered follows the list, so unordered items get their
            // bullet or checkbox marker.
            ChatMarkdownListMarker(
                ordered = list.ordered,
                number = list.startNumber + index,
                checked = item.checked,
                palette = palette,
                icons = icons,
                bodyStyle = bodyStyle,
                mode = renderStyle.listMarkerMode,
            )
            ChatMarkdownListItemContent(
                item = item,
                palette = palette,
                icons = icons,
                mentionTexts = mentionTexts,
                atMembers = atMembers,
                agentMentionReactions = agentMentionReactions,
                agentAlwaysOnline = agentAlwaysOnline,
                currentUser = currentUser,
                baseStyle = bodyStyle,
                headingStyle = bodyStyle,
                onCopyText = onCopyText,
                onImageClick = onOpenImage,
                onOpenLink = onOpenLink,
                bodyStyle = renderStyle,
                inlineVisualStyle = inlineVisualStyle,
                contentModifier = Modifier.weight(1f),
                blockIndexes = leading,
                treeState = treeState,
                treePathPrefix = itemPath,
                listDepth = listDepth + 1,
            )
        }
        if (expanded) {
            // Wrapping the nested list in the indented container lines it up with the item text,
            // not with the marker.
            ChatMarkdownSummaryIndentedContent(
                list = list,
                item = item,
                index = index,
                palette = palette,
                icons = icons,
                style = bodyStyle,
                renderStyle = renderStyle,
            ) {
                ChatMarkdownSummaryNestedListContent(
                    item = item,
                    list = nested,
                    nestedPath = nestedPath,
                    listDepth = listDepth,
                    treeState = treeState,
                    palette = palette,
                    icons = icons,
                    mentionTexts = mentionTexts,
                    atMembers = atMembers,
                    agentMentionReactions = agentMentionReactions,
                    agentAlwaysOnline = agentAlwaysOnline,
                    currentUser = currentUser,
                    bodyStyle = bodyStyle,
                    onCopyText = onCopyText,
                    onOpenImage = onOpenImage,
                    onOpenLink = onOpenLink,
                    renderStyle = renderStyle,
                    inlineVisualStyle = inlineVisualStyle,
                )
            }
        }
        if (trailing.isNotEmpty()) {
            // Trailing blocks get the same indentation, so they line up under the leading text
            // whether or not the nested list is showing.
            ChatMarkdownSummaryIndentedContent(
                list = list,
                item = item,
                index = index,
                palette = palette,
                icons = icons,
                style = bodyStyle,
                renderStyle = renderStyle,
            ) {
                ChatMarkdownListItemContent(
                    item = item,
                    palette = palette,
                    icons = icons,
                    mentionTexts = mentionTexts,
                    atMembers = atMembers,
                    agentMentionReactions = agentMentionReactions,
                    agentAlwaysOnline = agentAlwaysOnline,
                    currentUser = currentUser,
                    baseStyle = bodyStyle,
                    headingStyle = bodyStyle,
                    onCopyText = onCopyText,
                    onImageClick = onOpenImage,
                    onOpenLink = onOpenLink,
                    bodyStyle = renderStyle,
                    inlineVisualStyle = inlineVisualStyle,
                    contentModifier = trailingModifier,
                    blockIndexes = trailing,
                    treeState = treeState,
                    treePathPrefix = itemPath,
                    listDepth = listDepth + 1,
                )
            }
        }
    }
}

// 层级标记对齐需要为内容提供不可见的占位列。
@Composable
private fun ChatMarkdownSummaryIndentedContent(
    list: ChatMarkdownList,
    item: ChatMarkdownListItem,
    index: Int,
    palette: ChatMarkdownPalette,
    icons: ChatMarkdownIcons,
    style: TextStyle,
    renderStyle: ChatMarkdownRenderStyle,
    content: @Composable () -> Unit,
) {
    Row(verticalAlignment = Alignment.Top) {
        // The hidden marker is built from the same arguments as the visible one, so its width
        // matches the marker in the parent row exactly. Alpha 0 hides it but keeps its layout
        // space. Cleared semantics stop screen readers from announcing the marker a second time.
        Box(
            modifier = Modifier
                .alpha(0f)
                .clearAndSetSemantics { },
        ) {
            ChatMarkdownListMarker(
                ordered = list.ordered,
                number = list.startNumber + index,
                checked = item.checked,
                palette = palette,
                icons = icons,
                bodyStyle = style,
                mode = renderStyle.listMarkerMode,
            )
        }
        // The weighted box gives the content all the width left after the placeholder column.
        Box(modifier = Modifier.weight(1f)) {
            content()
        }
    }
}

// 嵌套子列表按其前一个块补上顶部间距后渲染。
@Composable
private fun ChatMarkdownSummaryNestedListContent(
    item: ChatMarkdownListItem,
    list: ChatMarkdownSummaryNestedList,
    nestedPath: String,
    listDepth: Int,
    treeState: ChatMarkdownSummaryTreeState,
    palette: ChatMarkdownPalette,
    icons: ChatMarkdownIcons,
    mentionTexts: List<String>,
    atMembers: List<ChatMessageMember>,
    agentMentionReactions: Map<String, ChatAgentMentionReactionStatus>,
    agentAlwaysOnline: Boolean,
    currentUser: ChatMarkdownCurrentUser,
    bodyStyle: TextStyle,
    onCopyText: ((String) -> Unit)?,
    onOpenImage: ((String, String) -> Unit)?,
    onOpenLink: ((String) -> Unit)?,
    renderStyle: ChatMarkdownRenderStyle,
    inlineVisualStyle: ChatMarkdownInlineVisualStyle,
) {
    val nestedList = list.list
    // The top padding depends on the block just before the nested list inside the item. When the
    // nested list is the item's first block, index -1 makes getOrNull pass null instead of
    // throwing.
    val modifier = Modifier.padding(
        top = chatMarkdownBlockTopSpacing(
            item.blocks.getOrNull(list.blockIndex - 1),
            list.list,
            renderStyle.blockSpacing,
            renderStyle.horizontalRuleSpacing,
            renderStyle.collapseConsecutiveParagraphSpacing,
            renderStyle.blockSpacingMode,
        ),
    )
    // Passing the tree state and path makes the nested list's own items render as branches. The
    // depth is raised by one here, which is why callers pass their own depth unchanged.
    ChatMarkdownBlockView(
        nestedList,
        palette,
        icons,
        mentionTexts,
        atMembers,
        agentMentionReactions,
        agentAlwaysOnline,
        currentUser,
        onCopyText,
        onOpenImage,
        onOpenLink,
        modifier,
        bodyStyle,
        renderStyle,
        inlineVisualStyle,
        summaryTreeState = treeState,
        summaryTreePath = nestedPath,
        summaryTreeListDepth = listDepth + 1,
    )
}
