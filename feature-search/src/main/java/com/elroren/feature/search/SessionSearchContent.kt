/*
 * Composables that draw the in-session search screen in its states: loading, the header with back
 * arrow and query field, section titles, an empty state, a landing page of past queries and recent
 * files, and a tabbed results page. They hold no state of their own; the query, the active tab and
 * every list come from the caller, and each user action is handed back through a callback. List
 * rows are not drawn here: each row function gets the whole list, and its result is called with
 * the lazy item scope and the row index. Row keys come from sessionSearchListItemKey, except
 * history rows, which are keyed by the query text.
 */
package com.elroren.feature.search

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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.elroren.ui.architecture.diagnostics.PageMeaningfulContentType
import com.elroren.ui.architecture.diagnostics.pageMeaningfulContent
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.input.CozeInput
import com.elroren.ui.components.input.InputVariant
import com.elroren.ui.components.insets.cozeStatusBarsPadding
import com.elroren.ui.components.skeleton.PageLoadingSkeleton
import com.elroren.ui.components.skeleton.PageLoadingSkeletonLayout
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

/**
 * The outer Box has its own tag and description, separate from the skeleton's indicator tag, so
 * tests can find the loading state as a whole and the indicator on its own.
 */
@Composable
internal fun SessionSearchLoading() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .testTag("session-search-loading")
            .semantics { contentDescription = "会话搜索加载中" },
    ) {
        PageLoadingSkeleton(
            layout = PageLoadingSkeletonLayout.List,
            description = "会话搜索加载中",
            testTag = "session-search-loading-indicator",
        )
    }
}

/**
 * The field is controlled: it shows only the query the caller passes back after onQueryChange.
 * focusRequester is handed straight to CozeInput so the caller can put focus in the field, for
 * example when the page opens.
 */
@Composable
internal fun SessionSearchHeader(
    query: String,
    placeholder: String,
    focusRequester: FocusRequester,
    onQueryChange: (String) -> Unit,
    onBack: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(searchPageBackground)
            .cozeStatusBarsPadding()
            .height(56.dp)
            .testTag("session-search-header")
            .semantics { contentDescription = "会话搜索页头" }
            .padding(horizontal = CozeTokens.Spacing.s4),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = CozeIcons.chevronLeft,
            contentDescription = "返回会话",
            tint = searchPrimaryText,
            modifier = Modifier
                .size(28.dp)
                .testTag("session-search-back")
                .cozeClickable(role = Role.Button, onClick = onBack),
        )
        Spacer(modifier = Modifier.width(CozeTokens.Spacing.s2))
        CozeInput(
            value = query,
            onValueChange = onQueryChange,
            placeholder = placeholder,
            variant = InputVariant.Filled,
            multiline = false,
            modifier = Modifier
                .weight(1f)
                .testTag("session-search-input")
                .semantics { contentDescription = "搜索当前会话，$placeholder" },
            focusRequester = focusRequester,
        )
    }
}

/**
 * The action text is drawn only when actionLabel is not null. Its tag and description are fixed to
 * clearing history whatever the label says, so this action slot is only meant for the history
 * section.
 */
@Composable
internal fun SectionHeader(
    title: String,
    actionLabel: String? = null,
    onAction: () -> Unit = {},
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .testTag(SessionSearchContentTestTags.sectionHeader(title))
            .semantics { contentDescription = "会话搜索$title" }
            .padding(
                horizontal = CozeTokens.Spacing.s4,
                vertical = CozeTokens.Spacing.s2,
            ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            color = searchMutedText,
            style = CozeTokens.Typography.sm14,
        )
        if (actionLabel != null) {
            Text(
                text = actionLabel,
                modifier = Modifier
                    .testTag("session-search-clear-history")
                    .semantics { contentDescription = "清除全部搜索记录" }
                    .cozeClickable(role = Role.Button, onClick = onAction),
                color = searchPrimaryText,
                style = CozeTokens.Typography.sm14,
            )
        }
    }
}

/**
 * The column fills all the space it is given and centres an icon and a line of text in it. It is
 * marked as EMPTY page content. Both its tag and its description depend on kind: the description
 * is kind.label, a comma, then description, so each empty state can be told apart.
 */
@Composable
fun SessionSearchEmpty(
    description: String,
    kind: SessionSearchEmptyKind = SessionSearchEmptyKind.All,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .pageMeaningfulContent(PageMeaningfulContentType.EMPTY)
            .testTag(SessionSearchContentTestTags.emptyRoot(kind))
            .semantics { contentDescription = "${kind.label}，$description" },
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        // contentDescription is null because the icon is decorative; the column's description
        // already carries the message.
        Icon(
            imageVector = CozeIcons.package2,
            contentDescription = null,
            tint = searchTertiaryText,
            modifier = Modifier
                .size(24.dp)
                .testTag("session-search-empty-icon"),
        )
        Spacer(modifier = Modifier.height(CozeTokens.Spacing.s2))
        Text(
            text = description,
            modifier = Modifier.testTag("session-search-empty-text"),
            color = searchTertiaryText,
            style = CozeTokens.Typography.sm14,
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * Each section, meaning its header and its rows, is added only when its list is not empty. When
 * both lists are empty the LazyColumn has no items, but it is still marked as CONTENT and its
 * description reports zero counts.
 */
@Composable
internal fun SearchLandingContent(
    history: List<String>,
    recentFiles: List<SessionSearchFile>,
    onHistoryClick: (String) -> Unit,
    onClearHistory: () -> Unit,
    onRemoveHistory: (String) -> Unit,
    onOpenFile: (SessionSearchFile) -> Unit,
) {
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .pageMeaningfulContent(PageMeaningfulContentType.CONTENT)
            .testTag("session-search-landing")
            .semantics {
                // The counts are read on each recomposition. For example, 3 past queries and 2
                // files give "…搜索记录3条，最近文件2个".
                contentDescription = "会话搜索起始页，搜索记录${history.size}条，最近文件${recentFiles.size}个"
            },
        contentPadding = PaddingValues(bottom = CozeTokens.Spacing.s6),
    ) {
        if (history.isNotEmpty()) {
            item {
                SectionHeader(
                    title = "搜索记录",
                    actionLabel = "清除",
                    onAction = onClearHistory,
                )
            }
            // Each history row is keyed by its query text. LazyColumn needs keys that are unique,
            // so history must not hold the same query twice. The index is passed to the row
            // function, which reads the entry from the full list itself.
            itemsIndexed(
                items = history,
                key = { _, query -> query },
            ) { index, _ ->
                SearchLandingHistoryItem(
                    items = history,
                    onHistoryClick = onHistoryClick,
                    onRemoveHistory = onRemoveHistory,
                )(this, index)
            }
        }
        if (recentFiles.isNotEmpty()) {
            item {
                SectionHeader(title = "最近文件")
            }
            // Recent-file keys carry the "recent-file" prefix. File id "a" at index 0 becomes
            // "recent-file:a:0", which cannot clash with a history key unless a past query is
            // spelled exactly like that.
            itemsIndexed(
                items = recentFiles,
                key = { index, file -> sessionSearchListItemKey(kind = "recent-file", id = file.id, index = index) },
            ) { index, _ ->
                SearchLandingFileItem(
                    items = recentFiles,
                    onOpenFile = onOpenFile,
                )(this, index)
            }
        }
    }
}

/**
 * The tabs are always shown; showAllTabs follows resourceLinksEnabled. Below them, only the active
 * tab's content is drawn: its empty state if its list is empty, otherwise its list. The exposure
 * callbacks do nothing by default. Only message rows get the avatarImage slot. The description
 * counts both lists whatever tab is active.
 */
@Composable
internal fun SearchResultContent(
    activeTab: SessionSearchTab,
    onTabChange: (SessionSearchTab) -> Unit,
    messages: List<SessionSearchMessage>,
    files: List<SessionSearchFile>,
    resourceLinksEnabled: Boolean,
    query: String,
    onOpenMessage: (SessionSearchMessage) -> Unit,
    onOpenFile: (SessionSearchFile) -> Unit,
    onMessageResultExposed: (SessionSearchMessage, Int) -> Unit = { _, _ -> },
    onFileResultExposed: (SessionSearchFile, Int) -> Unit = { _, _ -> },
    avatarImage: @Composable (String, @Composable () -> Unit) -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .pageMeaningfulContent(PageMeaningfulContentType.CONTENT)
            .testTag("session-search-results")
            .semantics { contentDescription = "会话搜索结果，消息${messages.size}条，文件${files.size}个" },
    ) {
        SearchTabs(
            activeTab = activeTab,
            onTabChange = onTabChange,
            showAllTabs = resourceLinksEnabled,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = CozeTokens.Spacing.s4, vertical = CozeTokens.Spacing.s4),
        )
        when (activeTab) {
            SessionSearchTab.Message -> {
                if (messages.isEmpty()) {
                    // SessionSearchEmpty uses fillMaxSize, so inside this Column it takes all the
                    // space below the tabs.
                    SessionSearchEmpty(
                        description = "暂无相关消息",
                        kind = SessionSearchEmptyKind.Message,
                    )
                } else {
                    LazyColumn(
                        modifier = Modifier
                            .fillMaxSize()
                            .testTag("session-search-message-list")
                            .semantics { contentDescription = "会话搜索消息结果列表，${messages.size}条" },
                    ) {
                        // The index is part of the key, so two messages with the same id still get
                        // different keys, for example "message:m1:0" and "message:m1:1". As a
                        // result, a row's key changes when its position in the list changes.
                        itemsIndexed(
                            items = messages,
                            key = { index, message ->
                                sessionSearchListItemKey(kind = "message", id = message.id, index = index)
                            },
                        ) { index, _ ->
                            SearchResultMessageItem(
                                items = messages,
                                query = query,
                                onTrackMessageResult = onMessageResultExposed,
                                onOpenMessage = onOpenMessage,
                                avatarImage = avatarImage,
                            )(this, index)
                        }
                    }
                }
            }

            SessionSearchTab.File -> {
                if (files.isEmpty()) {
                    SessionSearchEmpty(
                        description = "暂无相关文件",
                        kind = SessionSearchEmptyKind.File,
                    )
                } else {
                    LazyColumn(
                        modifier = Modifier
                            .fillMaxSize()
                            .testTag("session-search-file-list")
                            .semantics { contentDescription = "会话搜索文件结果列表，${files.size}个" },
                    ) {
                        // File result keys work the same way: id "f1" at index 2 gives
                        // "file:f1:2". The "file" prefix keeps them apart from the landing page's
                        // "recent-file" keys.
                        itemsIndexed(
                            items = files,
                            key = { index, file ->
                                sessionSearchListItemKey(kind = "file", id = file.id, index = index)
                            },
                        ) { index, _ ->
                            SearchResultItem(
                                items = files,
                                query = query,
                                onTrackFileResult = onFileResultExposed,
                                onOpenFile = onOpenFile,
                            )(this, index)
                        }
                    }
                }
            }
        }
    }
}

/**
 * The three parts are joined with colons and nothing is escaped, so kind "message", id "m7" and
 * index 4 give "message:m7:4". Because the index is included, keys stay unique within one list
 * even when ids repeat, as long as the kind is the same for the whole list.
 */
fun sessionSearchListItemKey(
    kind: String,
    id: String,
    index: Int,
): String = "$kind:$id:$index"
