// The second, private version of CodingProjectCommitHistoryScreen, kept apart from the public screen (which took its
// session-filter click event): nothing calls it and its helpers stand in no file, so the pom leaves it out.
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
 * Renders one project's commit history page. A search box and two filter chips supply the
 * arguments for rememberCodingProjectCommitHistoryUiState. The body then shows a skeleton, an
 * error with retry, an empty state, or the grouped commits followed by a load-more row. Any change
 * to the keyword, conversation, date range or refresh counter reaches the state holder as a new
 * argument on the next recomposition.
 */
@Composable
private fun CodingProjectCommitHistoryScreen(
    repository: CodingCommitHistoryRepository,
    projectId: String?,
    conversationTitle: String?,
    onBack: () -> Unit,
) {
    var scope = rememberCoroutineScope()
    var productTrackingReporterState = rememberCodingProductTrackingReporter()
    var historyKey = rememberCodingProjectCommitHistoryKey(projectId = projectId)
    // The filters and sheet flags are kept with rememberSaveable, so they outlive configuration
    // changes. The keyword starts empty, and no conversation or date range is selected at first.
    var keyword by rememberSaveable { mutableStateOf("") }
    var selectedConversationId by rememberSaveable { mutableStateOf<String?>(null) }
    var conversationSheetOpen by rememberSaveable { mutableStateOf(false) }
    var dateRange by rememberSaveable { mutableStateOf<CodingCommitHistoryDateRange?>(null) }
    var dateSheetOpen by rememberSaveable { mutableStateOf(false) }
    // This is a counter, not a flag. Each retry increments it, and the new value passed as
    // firstPageRefreshKey is the only signal this screen gives the state holder to fetch the first
    // page again.
    var firstPageRefresh by rememberSaveable { mutableStateOf(0) }
    val uiState = rememberCodingProjectCommitHistoryUiState(
        repository = repository,
        projectId = projectId,
        keyword = keyword,
        selectedConversationId = selectedConversationId,
        dateRange = dateRange,
        firstPageRefreshKey = firstPageRefresh,
    )
    // A second holder built from the same repository and project id. The load-more row sends its
    // requests through this holder, while what is drawn comes from uiState.
    val requestState = rememberCodingProjectCommitHistoryState(repository = repository, projectId = projectId)
    // The selection is a custom type, so mapSaver turns it into a map through the companion's save
    // and restore functions before the saveable registry stores it.
    var selectedCommit by rememberSaveable(stateSaver = mapSaver(save = CodingProjectCommitSelection.Companion::save, restore = CodingProjectCommitSelection.Companion::restore)) {
          mutableStateOf<CodingProjectCommitSelection?>(null)
    }
    // A non-blank conversation id shows the title passed in, or the fixed fallback when that is
    // null. A null or blank id shows the project-wide title. For example, id "c1" with a null
    // conversationTitle yields the fallback text.
    var conversationTitleText = if (selectedConversationId.isNullOrBlank().not()) {
        conversationTitle ?: "会话归属提交"
    } else {
        "项目提交历史"
    }
    Column(verticalArrangement = Arrangement.spacedBy(space = CozeTokens.Spacing.s4), modifier = Modifier.fillMaxSize()) {
        CodingTopBar(title = conversationTitleText, onBack = onBack)
        SettingsPageColumn {
            CozeInput(
                value = keyword,
                onValueChange = { value: String ->
                    keyword = value
                },
                modifier = Modifier.fillMaxWidth(),
                placeholder = "搜索版本",
                label = { Icon(imageVector = Icons.Filled.Search, contentDescription = null) },
                variant = InputVariant.Filled,
            )
            Row(verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.spacedBy(space = CozeTokens.Spacing.s3)) {
                // The chip's active state checks only for null, while the title above also treats
                // a blank id as no selection.
                CommitFilterChip(
                    title = conversationTitleText,
                    active = selectedConversationId != null,
                    onClick = {
                        safeReport(productTrackingReporterState.value, codingSessionEvent(name = "app_program_history_session_filter_click", projectId = projectId, properties = mapOf("current_filter" to (selectedConversationId ?: "all"), "session_count" to uiState.conversations.size.toString())))
                        conversationSheetOpen = true
                    },
                )
                // The label is derived from the range, and a null range means no date filter, so
                // the chip shows as inactive.
                CommitFilterChip(
                    title = codingCommitHistoryDateLabel(range = dateRange),
                    active = dateRange != null,
                    onClick = { dateSheetOpen = true },
                )
            }
            // The branches are checked in order, and the skeleton, error and empty states appear
            // only while no groups are loaded. A reload or error that happens while groups exist
            // keeps the list on screen. For example, loading true with 3 groups falls through to
            // the list branch.
            if (uiState.loading && uiState.groups.isEmpty()) {
                PageLoadingSkeleton(layout = PageLoadingSkeletonLayout.List, modifier = Modifier.height(height = 420.dp), testTag = "coding-commit-history-loading-skeleton", description = "提交历史加载中")
            } else if (uiState.errorText != null && uiState.groups.isEmpty()) {
                // Retry only increments firstPageRefresh; the reload itself runs inside the state
                // holder once it sees the new key.
                CommitCenterState { CommitCenterContent(uiState, onRetry = { firstPageRefresh++ }) }
            } else if (uiState.groups.isEmpty()) {
                CommitEmptyState()
            } else {
                // Every group card receives the current keyword. Tapping a commit stores its id
                // together with historyKey, so the saved selection is tied to this project's
                // history.
                uiState.groups.forEach { group: CodingCommitGroup ->
                    CommitGroupCard(
                        group = group,
                        keyword = keyword,
                        onCommitClick = { it: CodingCommit ->
                            selectedCommit = CodingProjectCommitSelection(historyKey, it.id)
                        },
                    )
                }
                // The load-more row exists only while hasMore is true.
                if (uiState.hasMore) {
                    var modifier = Modifier.fillMaxWidth().height(height = 44.dp)
                    // Clicks are disabled while loadingMore is true, so a second tap cannot start
                    // another request until the current one settles. The request goes through
                    // requestState with the remembered coroutine scope.
                    var clickableModifier = modifier.cozeClickable(enabled = uiState.loadingMore.not(), onClick = { loadMore(requestState, scope, repository, projectId) })
                    // The shape and colour match the settings cards, and LoadMoreContent draws the
                    // row's label from uiState.
                    Surface(modifier = clickableModifier, shape = RoundedCornerShape(size = CozeTokens.Radius.roundedLg), color = SettingsCardBackground) {
                        LoadMoreContent(uiState)
                    }
                }
            }
        }
    }
}
