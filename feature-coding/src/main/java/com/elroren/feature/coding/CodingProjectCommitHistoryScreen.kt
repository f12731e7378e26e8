/*
 * Shows a project's commit history as a searchable list grouped by date, with filters for
 * conversation and date range, and lets the user roll the project back to a chosen commit. The
 * screen builds a CodingProjectCommitHistoryKey from the project, the trimmed keyword, the
 * conversation and the dates. Each new key or refresh tick restarts an effect that debounces
 * keyword edits and loads the first page, and reaching the end of the list pulls further pages.
 * Request bookkeeping lives in a CodingProjectCommitHistoryState, driven by the extension
 * functions at the end through begin/accept call pairs. Picking a commit opens an action sheet, a
 * rollback goes through a confirmation sheet, and a successful restore clears the keyword and
 * bumps the refresh tick so the list reloads.
 */
package com.elroren.feature.coding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.mapSaver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elroren.domain.coding.CodingCommit
import com.elroren.domain.coding.CodingCommitGroup
import com.elroren.domain.coding.CodingCommitHistoryRepository
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.input.CozeInput
import com.elroren.ui.components.input.InputVariant
import com.elroren.ui.components.skeleton.PageLoadingSkeleton
import com.elroren.ui.components.skeleton.PageLoadingSkeletonLayout
import com.elroren.ui.theme.CozeTokens
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import com.elroren.domain.coding.CodingCommitConversation
import com.elroren.domain.coding.CodingProjectType
import com.elroren.ui.components.avatar.rememberCozeImagePainter
import com.elroren.ui.components.basicpanel.CozeBasicPanel
import com.elroren.ui.components.toast.CozeToastHost
import com.elroren.ui.components.toast.CozeToastManager
import com.elroren.ui.icons.CozeIcons
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Edge length of the circular committer avatar drawn by CommitUserAvatar in each commit row.
 */
val CodingCommitAvatarSize: Dp = 16.dp

/**
 * Scaling used for a loaded avatar image, so a non-square picture fills the 16 dp circle instead
 * of leaving gaps.
 */
val CodingCommitAvatarContentScale: ContentScale = ContentScale.Crop

/**
 * Full-screen history page for one project. Filter, keyword and request state are remembered per
 * projectId, so switching projects starts from an empty keyword, no conversation and no date
 * range. Commit and rollback selections are remembered per history key instead, so any change of
 * filter or keyword drops them. projectType and reporter only feed tracking events; the reporter
 * is read through rememberUpdatedState so click lambdas created earlier still report to the latest
 * one.
 */
@Composable
fun CodingProjectCommitHistoryScreen(
    projectId: String,
    repository: CodingCommitHistoryRepository,
    onBack: () -> Unit,
    projectType: CodingProjectType? = null,
    reporter: CodingProductTrackingReporter = CodingProductTrackingReporter.None,
) {
    // Composition-bound scope used for work that must outlive a single effect key: conversation
    // loading, load-more requests and the restore call.
    val scope = rememberCoroutineScope()
    // Recreated only when projectId changes; value exposes the current loading flags, groups,
    // paging flag and conversation list that drive the whole layout.
    val requestState = remember(projectId) { CodingProjectCommitHistoryState() }
    val uiState = requestState.value
    val productTrackingReporterState = rememberUpdatedState(reporter)
    var keyword by remember(projectId) { mutableStateOf("") }
    var conversationId by remember(projectId) { mutableStateOf<String?>(null) }
    var dateRange by remember(projectId) { mutableStateOf<CodingCommitHistoryDateRange?>(null) }
    var showConversationFilterSheet by remember { mutableStateOf(false) }
    var showDateFilterSheet by remember { mutableStateOf(false) }
    // Last keyword that actually reached a query. The effect compares the new key against it to
    // decide whether the keyword changed and needs the debounce delay.
    var requestedKeyword by remember(projectId) { mutableStateOf(keyword.trim()) }
    // Counter whose only job is to restart the loading effect with an unchanged key, from the
    // error retry tap and after a successful restore.
    var refreshTick by remember(projectId) { mutableStateOf(0) }
    // Falls back to the all-conversations label both when no conversation is chosen and when the
    // chosen id is not in the loaded list, e.g. before conversations arrive.
    val conversationTitle = uiState.conversations.firstOrNull { it.id == conversationId }?.title ?: "全部会话"
    val currentDateRange = dateRange
    // Built from the trimmed keyword, so typing "fix " after "fix" yields an equal key and
    // triggers no new request.
    val historyKey = codingProjectCommitHistoryKey(
        projectId = projectId,
        keyword = keyword.trim(),
        conversationId = conversationId,
        dateRange = currentDateRange,
    )
    // These three are keyed on historyKey, so any filter or keyword change resets the open action
    // sheet, the pending rollback and its spinner.
    var selectedCommit by remember(historyKey) { mutableStateOf<CodingProjectCommitSelection?>(null) }
    var rollbackCommit by remember(historyKey) { mutableStateOf<CodingProjectCommitSelection?>(null) }
    var isCommitRollbackLoading by remember(historyKey) { mutableStateOf(false) }
    // Restarts on every key or tick change and cancels the previous run, including one still
    // waiting in the delay. Typing "a" then "ab" within 500 ms cancels the first run mid-delay;
    // the second waits 500 ms and then loads with "ab". A changed conversation or date with an
    // unchanged keyword, or a tick bump, loads at once. The key is handed to the state before the
    // delay, so the state already knows the new key while the query waits.
    LaunchedEffect(historyKey, refreshTick) {
        requestState.updateKey(historyKey)
        // Debounce keyword changes before querying.
        if (historyKey.keyword != requestedKeyword) {
            delay(500)
            requestedKeyword = historyKey.keyword
        }
        requestState.loadFirstPage(repository, historyKey)
    }
    // Conversations depend only on the project, so they load once per projectId rather than on
    // each filter change.
    LaunchedEffect(projectId) {
        requestState.loadConversations(projectId, scope, repository)
    }

    Box(modifier = Modifier.fillMaxSize()) {
        SettingsScaffold(
            title = "历史版本",
            onBack = onBack,
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = CozeTokens.Spacing.s4),
                verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
            ) {
                // Edits go straight into keyword; the debounce in the effect above keeps each
                // keystroke from becoming a query.
                BasicTextField(
                    value = keyword,
                    onValueChange = { keyword = it },
                    modifier = Modifier.fillMaxWidth(),
                    textStyle = CozeTokens.Typography.sm14.copy(color = SettingsPrimaryText),
                    singleLine = true,
                )
                Row(
                    horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                ) {
                    // Reports the current filter, with "all" when none is set, and the number of
                    // loaded conversations before opening the picker.
                    CommitFilterChip(
                        title = conversationTitle,
                        active = conversationId != null,
                        onClick = {
                            productTrackingReporterState.value.safeReport(
                                codingSessionEvent(
                                    "app_program_history_session_filter_click",
                                    projectId,
                                    mapOf(
                                        "current_filter" to (conversationId ?: "all"),
                                        "session_count" to uiState.conversations.size.toString(),
                                    ),
                                ),
                            )
                            showConversationFilterSheet = true
                        },
                    )
                    // Shows the chosen range as "start - end" and is highlighted only while a
                    // range is set.
                    CommitFilterChip(
                        title = currentDateRange?.let { range -> "${range.startDate} - ${range.endDate}" } ?: "提交时间",
                        active = currentDateRange != null,
                        onClick = { showDateFilterSheet = true },
                    )
                }
                when {
                    // Branch order matters: the loading text and the error text replace the list
                    // only while no groups are loaded. Once groups are shown, a later failure
                    // leaves the list in place, and load-more failures surface as a toast instead.
                    uiState.loading && uiState.groups.isEmpty() -> CommitCenterState {
                        Text(
                            text = "加载中...",
                            style = CozeTokens.Typography.sm14.copy(color = SettingsTertiaryText),
                        )
                    }

                    uiState.errorText != null && uiState.groups.isEmpty() -> CommitCenterState {
                        // Tapping the error bumps refreshTick, which reruns the first-page effect
                        // with the same key and, because the keyword is unchanged, without the
                        // debounce delay.
                        Text(
                            text = uiState.errorText.orEmpty(),
                            modifier = Modifier.clickable { refreshTick += 1 },
                            style = CozeTokens.Typography.sm14.copy(color = SettingsTertiaryText),
                        )
                    }

                    // Reached when loading has finished without error and no groups came back,
                    // e.g. a keyword that matches nothing.
                    uiState.groups.isEmpty() -> CommitEmptyState()

                    else -> LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s4),
                    ) {
                        // Each click records the commit id together with the key it was picked
                        // under, so the action sheet can later check that the selection still
                        // belongs to the visible list.
                        items(uiState.groups) { group ->
                            CommitGroupCard(
                                group = group,
                                keyword = historyKey.keyword,
                                onCommitClick = { commit ->
                                    selectedCommit = CodingProjectCommitSelection(historyKey, commit.id)
                                },
                            )
                        }
                        // The trailing item is composed only when the list scrolls near it. Its
                        // effect is keyed on the group count, so it fires again when a page
                        // changes that count while the item is still in view. When beginLoadMore
                        // returns null, no request is made.
                        if (uiState.hasMore) {
                            item {
                                LaunchedEffect(uiState.groups.size) {
                                    requestState.loadMore(repository, scope, projectId)
                                }
                            }
                        }
                    }
                }
            }
        }
        CozeToastHost()
    }

    // The picker is drawn outside the scaffold Box, after the page content, so it sits above it.
    if (showConversationFilterSheet) {
        ConversationSelectionSheet(
            title = "选择会话",
            conversations = uiState.conversations,
            loading = uiState.conversationsLoading,
            errorText = uiState.conversationErrorText,
            selectedId = conversationId,
            onSelect = { id ->
                productTrackingReporterState.value.safeReport(
                    codingSessionEvent(
                        "app_program_history_session_filter_select",
                        projectId,
                        buildMap {
                            // A null or blank id counts as "all"; session_id is added only for a
                            // non-blank id. version_count sums commits across every loaded group,
                            // e.g. groups of 3 and 2 commits give "5".
                            put("filter_type", if (id.isNullOrBlank()) "all" else "single_session")
                            id?.takeIf { it.isNotBlank() }?.let { put("session_id", it) }
                            put("version_count", uiState.groups.sumOf { group -> group.commits.size }.toString())
                        },
                    ),
                )
                conversationId = id
                showConversationFilterSheet = false
            },
            onRetry = {
                requestState.loadConversations(projectId, scope, repository)
            },
            onDismiss = { showConversationFilterSheet = false },
        )
    }
    // The date sheet writes each new range straight into dateRange, which changes historyKey and
    // triggers a reload without the keyword delay.
    if (showDateFilterSheet) {
        CodingCommitHistoryDateFilterSheet(
            range = currentDateRange,
            onRangeChange = { next -> dateRange = next },
            onDismiss = { showDateFilterSheet = false },
        )
    }
    // Yields the selected commit only while its key still equals the active key and the commit is
    // still among the loaded groups; otherwise the action sheet stays hidden.
    val restoreKey = resolveVisibleCodingCommit(
        selection = selectedCommit,
        activeKey = historyKey,
        groups = uiState.groups,
    )
    if (restoreKey != null) {
        CodingCommitHistoryBottomSheet(
            onDismissRequest = { selectedCommit = null },
        ) {
            Column(
                modifier = Modifier
                    .padding(horizontal = CozeTokens.Spacing.s4, vertical = CozeTokens.Spacing.s3),
                verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
            ) {
                // The keyword is passed as empty, so the title here is shown without highlighting.
                CommitSummary(
                    commit = restoreKey,
                    keyword = "",
                    modifier = Modifier,
                )
                Surface(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable {
                            // Closes the action sheet first, whichever branch follows.
                            selectedCommit = null
                            productTrackingReporterState.value.safeReport(
                                codingWorkSpaceActionEvent(
                                    action = "click",
                                    component = "rollback_button",
                                    projectId = projectId,
                                    projectType = projectType,
                                    componentTitle = "回滚",
                                    commitId = restoreKey.id,
                                ),
                            )
                            // A commit flagged restoreCommit is refused with a toast. Any other
                            // commit becomes the pending rollback, tagged with the current key so
                            // the confirmation sheet can detect a key change.
                            if (restoreKey.restoreCommit) {
                                CozeToastManager.showText("不支持重复回滚")
                            } else {
                                rollbackCommit = CodingProjectCommitSelection(historyKey, restoreKey.id)
                            }
                        },
                    shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
                    color = SettingsCardBackground,
                ) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(56.dp)
                            .padding(horizontal = CozeTokens.Spacing.s4),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                    ) {
                        Icon(
                            imageVector = CozeIcons.refreshCcw,
                            contentDescription = null,
                            modifier = Modifier.size(20.dp),
                            tint = SettingsPrimaryText,
                        )
                        Text(
                            text = "回滚",
                            modifier = Modifier.weight(1f),
                            style = CozeTokens.Typography.base16Medium.copy(color = SettingsPrimaryText),
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }
                }
                // Cancelling only clears the selection; nothing is reported.
                Surface(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { selectedCommit = null },
                    shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
                    color = SettingsCardBackground,
                ) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(56.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            text = "取消",
                            style = CozeTokens.Typography.base16Medium.copy(color = SettingsPrimaryText),
                        )
                    }
                }
                Spacer(modifier = Modifier.height(CozeTokens.Spacing.s4))
            }
        }
    }
    // A rollback chosen under an earlier key is ignored, and the confirmation sheet also needs the
    // target commit to still be among the loaded groups.
    val rollbackSelection = rollbackCommit?.takeIf { selection ->
        selection.key == historyKey
    }
    val rollbackTargetCommit = resolveVisibleCodingCommit(
        selection = rollbackSelection,
        activeKey = historyKey,
        groups = uiState.groups,
    )
    if (rollbackSelection != null && rollbackTargetCommit != null) {
        // Both buttons do nothing while a restore is running, so the sheet can neither be
        // dismissed nor confirmed twice during the call.
        CodingCommitRollbackSheet(
            target = rollbackTargetCommit.toCodingCommitRollbackTarget(),
            restoring = isCommitRollbackLoading,
            onCancel = {
                if (!isCommitRollbackLoading) {
                    productTrackingReporterState.value.safeReport(
                        codingSessionEvent(
                            "app_program_history_rollback_confirm",
                            projectId,
                            mapOf(
                                "session_id" to (rollbackSelection.key.conversationId ?: ""),
                                "version_id" to rollbackTargetCommit.id,
                                "action" to "cancel",
                                "impact_other_session" to "true",
                            ),
                        ),
                    )
                    rollbackCommit = null
                }
            },
            onConfirm = {
                if (!isCommitRollbackLoading) {
                    productTrackingReporterState.value.safeReport(
                        codingWorkSpaceActionEvent(
                            action = "click",
                            component = "rollback_button",
                            projectId = projectId,
                            projectType = projectType,
                            componentTitle = "回滚",
                            commitId = rollbackTargetCommit.id,
                        ),
                    )
                    productTrackingReporterState.value.safeReport(
                        codingSessionEvent(
                            "app_program_history_rollback_confirm",
                            projectId,
                            mapOf(
                                "session_id" to (rollbackSelection.key.conversationId ?: ""),
                                "version_id" to rollbackTargetCommit.id,
                                "action" to "confirm",
                                "impact_other_session" to "true",
                            ),
                        ),
                    )
                    // The spinner flag is set inside the coroutine and cleared after the call on
                    // both success and failure. On success the sheet closes, the keyword is
                    // cleared and the tick bumped, so the effect reloads the first page. If the
                    // keyword was "ab", requestedKeyword is still "ab" and the reload waits the
                    // 500 ms debounce.
                    scope.launch {
                        isCommitRollbackLoading = true
                        repository.restoreCommit(
                            rollbackSelection.key.projectId,
                            rollbackTargetCommit.id,
                            codingProjectCommitRestoreConversationId(rollbackSelection),
                        ).onSuccess {
                            rollbackCommit = null
                            keyword = ""
                            refreshTick += 1
                        }.onFailure { error ->
                            CozeToastManager.showError(error.message ?: "回滚失败")
                        }
                        isCommitRollbackLoading = false
                    }
                }
            },
        )
    }
}

/**
 * Finds the commit a selection points to. It returns null when there is no selection, when the
 * selection was made under another key, or when no loaded commit has that id. Only the first
 * commit with a matching id across the groups, in list order, is returned.
 */
fun resolveVisibleCodingCommit(
    selection: CodingProjectCommitSelection?,
    activeKey: CodingProjectCommitHistoryKey,
    groups: List<CodingCommitGroup>,
): CodingCommit? {
    val activeSelection = selection?.takeIf { it.key == activeKey } ?: return null
    return groups.asSequence()
        .flatMap { it.commits.asSequence() }
        .firstOrNull { it.id == activeSelection.commitId }
}

/**
 * Flattens an optional date range into separate start and end fields, both null when no range is
 * chosen, so keys compare by value.
 */
fun codingProjectCommitHistoryKey(
    projectId: String,
    keyword: String,
    conversationId: String?,
    dateRange: CodingCommitHistoryDateRange?,
): CodingProjectCommitHistoryKey =
    CodingProjectCommitHistoryKey(
        projectId,
        keyword,
        conversationId,
        dateRange?.startDate,
        dateRange?.endDate,
    )

/**
 * Treats a blank conversation id the same as no conversation.
 */
fun codingProjectCommitRestoreConversationId(selection: CodingProjectCommitSelection): String? =
    selection.key.conversationId?.takeIf { it.isNotBlank() }

/**
 * Returns the title with each case-insensitive, non-overlapping match of the keyword coloured. The
 * early return for an empty keyword also matters for the loop: indexOf with an empty needle would
 * match at start every time, and start would never advance.
 */
fun buildCodingCommitHighlightedTitle(title: String, keyword: String): AnnotatedString {
    if (title.isEmpty() || keyword.isEmpty()) {
        return AnnotatedString(title)
    }
    return buildAnnotatedString {
        append(title)
        var start = 0
        // Highlight every case-insensitive occurrence of the keyword.
        while (start < title.length) {
            // Example: title "Fix fix", keyword "fix". The first match is at 0, so 0..3 is styled
            // and the search resumes at 3. The next match is at 4, so 4..7 is styled and start
            // becomes 7, which equals the length and ends the loop.
            val index = title.indexOf(keyword, start, ignoreCase = true)
            if (index < 0) break
            start = index + keyword.length
            addStyle(SpanStyle(color = CozeTokens.Palette.Chart.chart2), index, start)
        }
    }
}

/**
 * A missing avatar URL becomes an empty string, so the key is always non-null and resolves to the
 * fallback icon.
 */
fun codingCommitAvatarKey(commit: CodingCommit): CodingCommitAvatarKey =
    CodingCommitAvatarKey(commit.id, commit.committerAvatarUrl ?: "")

/**
 * Picks the image only when the URL is non-blank and a painter was produced; a blank URL or a null
 * painter gives the fallback.
 */
fun resolveCodingCommitAvatarContent(avatarUrl: String, imageAvailable: Boolean): CodingCommitAvatarContent =
    if (avatarUrl.isNotBlank() && imageAvailable) {
        CodingCommitAvatarContent.Image
    } else {
        CodingCommitAvatarContent.Fallback
    }

@Composable
private fun CommitCenterState(content: @Composable ColumnScope.() -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 120.dp),
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
        horizontalAlignment = Alignment.CenterHorizontally,
        content = content,
    )
}

@Composable
private fun CommitEmptyState() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 120.dp),
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Surface(
            modifier = Modifier.size(40.dp),
            shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
            color = SettingsSubtleBackground,
        ) {}
        Text(
            text = "未查询到结果",
            style = CozeTokens.Typography.base16Medium.copy(color = SettingsPrimaryText),
        )
    }
}

@Composable
private fun CommitGroupCard(
    group: CodingCommitGroup,
    keyword: String,
    onCommitClick: (CodingCommit) -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
    ) {
        Text(
            text = "提交于 ${group.date}",
            modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s1),
            style = CozeTokens.Typography.xs12.copy(
                color = SettingsTertiaryText,
                fontWeight = FontWeight.Medium,
            ),
        )
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
            color = SettingsCardBackground,
        ) {
            Column(
                modifier = Modifier
                    .padding(CozeTokens.Spacing.s4),
                verticalArrangement = Arrangement.Top,
            ) {
                // The whole row is the click target for opening the action sheet, not only the
                // trailing icon.
                group.commits.forEachIndexed { index, commit ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { onCommitClick(commit) },
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
                    ) {
                        CommitSummary(
                            commit = commit,
                            keyword = keyword,
                            modifier = Modifier.weight(1f),
                        )
                        Icon(
                            imageVector = CozeIcons.moreHorizontal,
                            contentDescription = "更多",
                            modifier = Modifier.size(20.dp),
                            tint = SettingsTertiaryText,
                        )
                    }
                    // Dividers go only between rows; the last commit gets no divider, so a
                    // single-commit group has none.
                    if (index != group.commits.lastIndex) {
                        Spacer(modifier = Modifier.fillMaxWidth().height(CozeTokens.Spacing.s4))
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(0.5.dp)
                                .background(SettingsBorderColor),
                        )
                        Spacer(modifier = Modifier.height(CozeTokens.Spacing.s4))
                    }
                }
            }
        }
    }
}

@Composable
private fun CommitSummary(
    commit: CodingCommit,
    keyword: String = "",
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
    ) {
        val highlightedTitle = buildCodingCommitHighlightedTitle(commit.title, keyword)
        Text(
            text = highlightedTitle,
            style = CozeTokens.Typography.sm14.copy(
                color = SettingsPrimaryText,
                fontWeight = FontWeight.Medium,
            ),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        Spacer(modifier = Modifier.height(CozeTokens.Spacing.s1))
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
        ) {
            Text(
                text = commit.shortId,
                style = CozeTokens.Typography.xs12.copy(color = SettingsMutedText),
                maxLines = 1,
            )
            CommitMetaDivider()
            CommitUserAvatar(commit = commit)
            Text(
                text = commit.committerName,
                modifier = Modifier.weight(1f),
                style = CozeTokens.Typography.xs12.copy(color = SettingsMutedText),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            CommitMetaDivider()
            Text(
                text = commit.committedTime,
                style = CozeTokens.Typography.xs12.copy(color = SettingsMutedText),
                maxLines = 1,
            )
        }
    }
}

@Composable
private fun CommitMetaDivider() {
    Box(
        modifier = Modifier
            .size(width = 1.dp, height = 12.dp)
            .background(SettingsBorderColor),
    )
}

@Composable
private fun CommitUserAvatar(commit: CodingCommit) {
    val avatarKey = codingCommitAvatarKey(commit)
    // Keying on commit id and URL discards the remembered painter when a row shows a different
    // commit or URL, so an old image is not reused.
    key(avatarKey) {
        val avatarImage = rememberCozeImagePainter(avatarKey.avatarUrl)
        Surface(
            modifier = Modifier.size(CodingCommitAvatarSize),
            shape = CircleShape,
            color = CozeTokens.Palette.Brand.brand5,
        ) {
            when (
                resolveCodingCommitAvatarContent(
                    avatarUrl = avatarKey.avatarUrl,
                    imageAvailable = avatarImage != null,
                )
            ) {
                CodingCommitAvatarContent.Image -> {
                    // The non-null assertion holds because Image is only chosen when
                    // imageAvailable, computed as avatarImage != null, is true.
                    Image(
                        painter = avatarImage!!,
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = CodingCommitAvatarContentScale,
                    )
                }

                CodingCommitAvatarContent.Fallback -> {
                    Box(contentAlignment = Alignment.Center) {
                        Icon(
                            imageVector = CozeIcons.user,
                            contentDescription = null,
                            modifier = Modifier.size(10.dp),
                            tint = SettingsCardBackground,
                        )
                    }
                }
            }
        }
    }
}

@Composable
private fun ConversationSelectionSheet(
    title: String,
    conversations: List<CodingCommitConversation>,
    loading: Boolean,
    errorText: String?,
    selectedId: String?,
    onSelect: (String?) -> Unit,
    onRetry: () -> Unit,
    onDismiss: () -> Unit,
) {
    CodingCommitHistoryBottomSheet(
        onDismissRequest = onDismiss,
        backgroundColor = SettingsPageBackground,
    ) {
        Column(
            modifier = Modifier
                .padding(horizontal = CozeTokens.Spacing.s4, vertical = CozeTokens.Spacing.s3),
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
        ) {
            CommitSelectionSheetHeader(
                title = title,
                onClose = onDismiss,
            )
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(max = 560.dp),
                shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
                color = SettingsCardBackground,
            ) {
                // Scrolls inside a card capped at 560 dp, so a long conversation list does not
                // grow the sheet past that height.
                Column(
                    modifier = Modifier.verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.Top,
                ) {
                    ConversationOptionRow(
                        title = "全部会话",
                        selected = selectedId == null,
                        onClick = { onSelect(null) },
                    )
                    if (loading && conversations.isEmpty()) {
                        CommitCenterState {
                            Text(
                                text = "加载中...",
                                style = CozeTokens.Typography.sm14.copy(color = SettingsTertiaryText),
                            )
                        }
                    }
                    if (!loading && errorText != null) {
                        CommitCenterState {
                            Text(
                                text = errorText,
                                modifier = Modifier.clickable(onClick = onRetry),
                                style = CozeTokens.Typography.sm14.copy(color = Color(0xFFDC2626)),
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis,
                            )
                        }
                    }
                    if (!loading && errorText == null && conversations.isEmpty()) {
                        CommitCenterState {
                            Text(
                                text = "未获取到会话",
                                style = CozeTokens.Typography.sm14.copy(color = SettingsTertiaryText),
                            )
                        }
                    }
                    conversations.forEach { option ->
                        ConversationOptionRow(
                            title = option.title,
                            selected = option.id == selectedId,
                            onClick = { onSelect(option.id) },
                        )
                    }
                }
            }
            Spacer(modifier = Modifier.height(CozeTokens.Spacing.s4))
        }
    }
}

@Composable
private fun CommitSelectionSheetHeader(
    title: String,
    onClose: () -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(44.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        Text(
            text = title,
            modifier = Modifier.align(Alignment.Center),
            style = CozeTokens.Typography.lg18Medium.copy(color = SettingsPrimaryText),
        )
        Surface(
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .size(40.dp)
                .clickable(onClick = onClose),
            shape = CircleShape,
            color = SettingsSubtleBackground,
        ) {
            Box(contentAlignment = Alignment.Center) {
                Icon(
                    imageVector = CozeIcons.x,
                    contentDescription = "关闭",
                    modifier = Modifier.size(24.dp),
                    tint = SettingsTertiaryText,
                )
            }
        }
    }
}

@Composable
internal fun ConversationOptionRow(
    title: String,
    selected: Boolean,
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(52.dp)
            .clickable(onClick = onClick)
            .padding(start = CozeTokens.Spacing.s4, end = CozeTokens.Spacing.s4),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            style = CozeTokens.Typography.base16.copy(color = SettingsPrimaryText),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        if (selected) {
            Icon(
                imageVector = CozeIcons.check,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = SettingsPrimaryText,
            )
        }
    }
}

@Composable
private fun CommitFilterChip(
    title: String,
    active: Boolean,
    onClick: () -> Unit,
) {
    Surface(
        modifier = Modifier
            .height(32.dp)
            .widthIn(max = 160.dp)
            .clickable(onClick = onClick),
        shape = RoundedCornerShape(CozeTokens.Radius.roundedMd),
        color = if (active) CozeTokens.Palette.Chromatic.Blue.blue1 else SettingsSubtleBackground,
    ) {
        Row(
            modifier = Modifier.padding(start = CozeTokens.Spacing.s3, end = CozeTokens.Spacing.s3, top = 0.dp, bottom = 0.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1),
        ) {
            Text(
                text = title,
                style = CozeTokens.Typography.sm14.copy(
                    color = if (active) CozeTokens.TailwindColors.Blue.c600 else SettingsPrimaryText,
                ),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            Icon(
                imageVector = CozeIcons.chevronDown,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = if (active) CozeTokens.TailwindColors.Blue.c600 else SettingsPrimaryText,
            )
        }
    }
}

@Composable
private fun SelectionSheet(
    title: String,
    options: List<String>,
    selected: String,
    onSelect: (String) -> Unit,
    onDismiss: () -> Unit,
) {
    CodingCommitHistoryBottomSheet(
        onDismissRequest = onDismiss,
    ) {
        Column(
            modifier = Modifier
                .padding(horizontal = CozeTokens.Spacing.s3, vertical = CozeTokens.Spacing.s2),
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
        ) {
            Text(
                text = title,
                modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s2, vertical = CozeTokens.Spacing.s2),
                style = CozeTokens.Typography.lg18Medium.copy(color = SettingsPrimaryText),
            )
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
                color = SettingsCardBackground,
            ) {
                Column {
                    options.forEach { option ->
                        ConversationOptionRow(
                            title = option,
                            selected = option == selected,
                            onClick = { onSelect(option) },
                        )
                    }
                }
            }
            Spacer(modifier = Modifier.height(CozeTokens.Spacing.s4))
        }
    }
}

@Composable
fun CodingCommitHistoryBottomSheet(
    onDismissRequest: () -> Unit,
    backgroundColor: Color = SettingsPageBackground,
    content: @Composable () -> Unit,
) {
    CozeBasicPanel(
        visible = true,
        onDismiss = onDismissRequest,
        backgroundColor = backgroundColor,
        contentPadding = PaddingValues(0.dp),
        cornerRadius = CozeTokens.Spacing.s6,
        content = content,
    )
}

// Starts the first page and the committer avatars in parallel and waits for both.
private suspend fun CodingProjectCommitHistoryState.loadFirstPage(
    repository: CodingCommitHistoryRepository,
    key: CodingProjectCommitHistoryKey,
) {
    // The structured scope makes this suspend until both launched requests finish, and cancelling
    // the calling effect cancels both. A blank project id is reported as a failure for the
    // first-page request before any repository call, and avatars are then not requested at all.
    coroutineScope {
        val request = beginFirstPage(key)
        if (key.projectId.isBlank()) {
            acceptFailure(request, "项目无效")
            return@coroutineScope
        }
        val avatarRequest = beginCommitterAvatars()
        launch {
            // The page number comes from the request object returned by beginFirstPage, and the
            // result is passed back with that same request.
            repository.getCommitHistory(key.projectId, key.query(request.page))
                .onSuccess { page -> acceptSuccess(request, page) }
                .onFailure { error -> acceptFailure(request, error.message ?: "提交历史加载失败") }
        }
        launch {
            repository.getCommitterAvatars(key.projectId)
                .onSuccess { urls -> acceptCommitterAvatars(avatarRequest, urls) }
                .onFailure { acceptCommitterAvatarFailure(avatarRequest) }
        }
    }
}

private fun CodingProjectCommitHistoryState.loadMore(
    repository: CodingCommitHistoryRepository,
    scope: CoroutineScope,
    projectId: String,
) {
    val activeRequest = beginLoadMore() ?: return
    scope.launch {
        repository.getCommitHistory(
            projectId,
            activeRequest.key.query(activeRequest.page),
        ).onSuccess { page ->
            acceptSuccess(activeRequest, page)
        }.onFailure { error ->
            val message = error.message ?: "加载更多失败"
            if (acceptFailure(activeRequest, message)) {
                CozeToastManager.showError(message)
            }
        }
    }
}

private fun CodingProjectCommitHistoryState.loadConversations(
    projectId: String,
    scope: CoroutineScope,
    repository: CodingCommitHistoryRepository,
) {
    val request = beginConversations(projectId)
    if (projectId.isBlank()) {
        acceptConversationFailure(request, "项目无效")
        return
    }
    scope.launch {
        repository.getCommitHistoryConversations(projectId)
            .onSuccess { conversations ->
                acceptConversations(request, conversations)
            }.onFailure { error ->
                acceptConversationFailure(request, error.message ?: "会话列表加载失败")
            }
    }
}
