/*
 * Shows a panel for browsing, searching and adding skills to an agent, and keeps nearly all of its
 * state as local vars of SkillSelectionPanel. Effects keyed on visibility, agent, tab, filters and
 * search text load data from SkillRepository and ConversationRepository into those vars. The vars
 * then reach SkillSelectionPanelContainer wrapped in `state` holders, so child code can write
 * back. Top-level helpers such as loadIndustryCategory, the loadMore functions, markInstalled,
 * markEnabled and handleSkillAction take the same holders and update them from coroutines.
 * Request-generation counters let late responses be dropped once a newer request or a close has
 * bumped the counter. Operation, delete, activation and authorization dialogs are drawn over the
 * container while their state is non-null.
 */
package com.elroren.feature.skill

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.semantics.Role
import com.elroren.ui.components.foundation.cozeClickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.button.ButtonShape
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import com.elroren.domain.skill.SkillSummary
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import com.elroren.domain.conversation.Conversation
import com.elroren.domain.conversation.ConversationRepository
import com.elroren.domain.skill.SkillDetail
import com.elroren.domain.skill.SkillPageData
import com.elroren.domain.skill.SkillRepository
import com.elroren.domain.skill.SkillSearchScope
import com.elroren.domain.skill.SkillSource
import com.elroren.domain.skill.SkillSourceOption
import com.elroren.domain.skill.SkillTechnicalReporter
import com.elroren.domain.skill.defaultSkillSourceOptions
import com.elroren.ui.architecture.diagnostics.NoOpTransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionObserver
import com.elroren.ui.components.markdown.CozeMarkdownRenderer
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.vector.ImageVector
import com.elroren.ui.architecture.diagnostics.TransitionOutcome
import kotlinx.coroutines.CoroutineScope
import androidx.compose.runtime.State
import com.elroren.domain.skill.SkillProductStatus
import kotlinx.coroutines.CoroutineStart

/**
 * Header used when the panel is opened to add a skill to an agent: a 56-unit bar with a title and
 * a circular close button that calls onClose. The semantics descriptions give the header and the
 * button fixed identifiers for lookup.
 */
@Composable
internal fun AgentAddSkillHeader(onClose: () -> Unit) {
    val spacing = CozeTokens.Spacing
    // The Box's content alignment is TopStart, but both children set their own alignment, so the
    // title and the button ignore it.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(spacing.app(56))
            .semantics { contentDescription = "agent_add_skill_header" }
            .padding(horizontal = spacing.app(16), vertical = 0.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // The title is centred over the full header width, not over the space left of the button,
        // so it stays centred whatever the button's size.
        Text(
            text = "添加技能",
            modifier = Modifier.align(Alignment.Center),
            color = CozeTheme.colorScheme.text1,
            style = CozeTokens.Typography.lg18.copy(fontWeight = FontWeight.Medium)
        )

        // Circular close button pinned to the end of the header
        CozeButton(
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .size(spacing.app(32))
                .semantics { contentDescription = "agent_add_skill_close_button" },
            variant = ButtonVariant.Secondary,
            size = ButtonSize.Small,
            shape = CircleShape,
            onClick = onClose
        ) {
            // A 16-unit icon inside the 32-unit button. Its content description is read by
            // accessibility services, since the button itself sets only the identifier.
            Icon(
                imageVector = Icons.Default.Close,
                contentDescription = "关闭",
                modifier = Modifier.size(spacing.app(16))
            )
        }
    }
}

private fun DisposableEffectScope.SkillAuthorizationContinuationOnDispose(
    controller: SkillAuthorizationContinuationController,
): DisposableEffectResult {
    return onDispose {
        controller.invalidate()
    }
}

private fun DisposableEffectScope.RowCornerRadiusOnDispose(
    insets: MutableState<WindowInsets?>,
): DisposableEffectResult {
    return onDispose {
        insets.value = null
    }
}

/**
 * Lays out the skill list together with its loading, error and empty states and reports
 * the scroll position of the list to the paging logic.
 */
@Composable
private fun SkillSelectionListContent(
    icons: SkillIcons,
    itemContainer: @Composable (String, Modifier, @Composable () -> Unit) -> Unit,
    isLoading: Boolean,
    errorMessage: String?,
    emptyTitle: String,
    emptyMessage: String,
    paging: SkillSearchPagingState,
    canLoadMore: Boolean = false,
    isMultiSelect: Boolean = false,
    onLoadMore: () -> Unit,
    onSkillClick: (SkillSummary) -> Unit,
    onSkillSelect: (SkillSummary) -> Unit,
    onSkillAction: (SkillSummary) -> Unit = {},
) {
    // The list state is remembered once and shared by both LazyColumn branches, so the scroll
    // position and the load-more signal survive recomposition.
    val listState = rememberLazyListState()
    // The effect restarts when the auto-load flag or the next cursor changes. snapshotFlow reads
    // the layout info, so it emits again as the user scrolls. Only a changed signal is emitted, so
    // the same end-of-list position does not call onLoadMore twice in a row. Example: with 20
    // items and index 19 visible, 19 >= 19 triggers a load. With 0 items nothing triggers, and an
    // empty layout yields -1 from lastOrNull.
    LaunchedEffect(listState, paging.canAutoLoadMore, paging.nextCursor) {
        // Emits the last visible index, the item count and the auto-load flag whenever they change.
        snapshotFlow {
            SkillSearchLoadMoreSignal(
                listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1,
                listState.layoutInfo.totalItemsCount,
                paging.canAutoLoadMore
            )
        }.collect { (lastVisibleIndex, totalItemsCount, canAutoLoadMore) ->
            if (canAutoLoadMore && totalItemsCount > 0 && lastVisibleIndex >= totalItemsCount - 1) {
                // The effect does not track a running request. Skipping duplicate loads is left to
                // onLoadMore, and the loadMore helpers below return early while their paging state
                // says a page is loading or none can be loaded.
                onLoadMore()
            }
        }
    }

    // Branch order decides what shows: loading wins over error, error over empty, and empty over
    // the list. A reload therefore hides a stale error behind the skeleton, and an empty list
    // counts as empty only once loading is done.
    if (isLoading) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(CozeTheme.colorScheme.bg2)
                .navigationBarsPadding()
        ) {
            SkillSearchSkeleton(Modifier.fillMaxSize())
        }
    } else if (errorMessage != null) {
        // Error state with a fixed title; the repository's message becomes the subtitle, and
        // SkillSelectionState hides it when blank.
        SkillSelectionState(icons.circleAlert, "\u52a0\u8f7d\u5931\u8d25", errorMessage)
    } else if (paging.items.isEmpty()) {
        // Empty state with the caller's title and message; it shows only when not loading and no
        // error is set.
        SkillSelectionState(icons.wandSparkles, emptyTitle, emptyMessage)
    } else if (canLoadMore) {
        // While more pages can be loaded, the list gets content padding around its rows and passes
        // the multi-select flag to each row.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .background(CozeTheme.colorScheme.bg2)
                .navigationBarsPadding(),
            state = listState,
            contentPadding = PaddingValues(
                start = CozeTokens.Spacing.s4,
                top = CozeTokens.Spacing.s2,
                end = CozeTokens.Spacing.s4,
                bottom = CozeTokens.Spacing.s4
            )
        ) {
            // Each row goes through itemContainer with the skill id and a plain Modifier. The
            // container must invoke the content lambda for the row to be drawn at all.
            items(paging.items) { skill ->
                itemContainer(skill.id, Modifier) {
                    SkillSelectionItem(
                        skill = skill,
                        icons = icons,
                        isMultiSelect = isMultiSelect,
                        onClick = { onSkillClick(skill) },
                        onSelect = { onSkillSelect(skill) },
                        onAction = { onSkillAction(skill) },
                    )
                }
            }
        }
    } else {
        // With no further pages, the list has no content padding and rows use SkillSelectionItem's
        // default selection mode.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .background(CozeTheme.colorScheme.bg2)
                .navigationBarsPadding(),
            state = listState
        ) {
            items(paging.items) { skill ->
                itemContainer(skill.id, Modifier) {
                    SkillSelectionItem(
                        skill = skill,
                        icons = icons,
                        onClick = { onSkillClick(skill) },
                        onSelect = { onSkillSelect(skill) },
                        onAction = { onSkillAction(skill) },
                    )
                }
            }
        }
    }
}

/**
 * Top-level skill picker. Visibility drives resets, with each open restoring the initial tab and
 * clearing search and detail. Keeping backRequestCount unchanged does nothing, while each
 * increment is one back press. installedSkillIds is merged into a local set that also grows on
 * local installs. generation is read during composition, and a changed value gives a new
 * authorization controller and prompt. Callbacks report navigation, use, install success and
 * feedback back to the host.
 */
@Composable
fun SkillSelectionPanel(
    visible: Boolean,
    backRequestCount: Int = 0,
    agentId: String,
    // A project's panel hides the create action; null or blank means no project.
    projectId: String? = null,
    initialQuery: String = "",
    initialTab: SkillSelectionPanelTab = SkillSelectionPanelTab.Store,
    installedSkillIds: Set<String>,
    skillRepository: SkillRepository,
    conversationRepository: ConversationRepository,
    isEnterpriseAccount: Boolean = false,
    // Opened to add a skill to an agent: the add-skill header replaces the main header.
    isAddSkillMode: Boolean = false,
    agentScopedTabs: Boolean = false,
    observer: TransitionObserver = NoOpTransitionObserver,
    generation: () -> Long = { 0L },
    icons: SkillIcons,
    renderSkillImage: @Composable (imageUrl: String, modifier: Modifier, fallback: @Composable () -> Unit) -> Unit,
    onDismiss: () -> Unit,
    onUseSkill: (SkillSummary) -> Unit,
    onCreateSkill: () -> Unit,
    onOpenDetail: (String) -> Unit,
    onOpenTaskUrl: (String, String) -> Unit,
    onInstallSuccess: () -> Unit = {},
    onShowFeedback: (SkillFeedbackKind, String) -> Unit,
    onOpenMySkills: () -> Unit,
    onBack: (() -> Unit)? = null,
    renderer: CozeMarkdownRenderer? = null,
    technicalReporter: SkillTechnicalReporter = SkillTechnicalReporter.None,
    productTrackingReporter: SkillProductTrackingReporter = NoopSkillProductTrackingReporter,
) {
    // activeTab is also keyed on visible, so each open or close makes a fresh state starting at
    // the initial tab; the open effect below sets the same value again.
    var activeTab by remember(agentId, initialTab, visible) { mutableStateOf(initialTab.toSelectionTab()) }
    // Nearly every cache, flag and error below is keyed on agentId. Switching to another agent
    // discards loaded pages, search results, detail and pending dialogs instead of showing another
    // agent's data.
    var pageData by remember(agentId) { mutableStateOf<SkillPageData?>(null) }
    var storePaging by remember(agentId) { mutableStateOf(SkillSearchPagingState()) }
    var storeLoading by remember(agentId) { mutableStateOf(false) }
    var storeError by remember(agentId) { mutableStateOf<String?>(null) }
    var enterprisePaging by remember(agentId) { mutableStateOf(SkillSearchPagingState()) }
    var enterpriseLoading by remember(agentId) { mutableStateOf(false) }
    var enterpriseError by remember(agentId) { mutableStateOf<String?>(null) }
    var datasetPaging by remember(agentId) { mutableStateOf(SkillSearchPagingState()) }
    var mySkills by remember(agentId) { mutableStateOf(MySkillPagingState()) }
    // Seeded from the parameter once per agent. After that the effect on installedSkillIds only
    // adds to it, markInstalled adds to it, and a successful delete removes from it, so local
    // changes are not lost when the host passes an older set.
    var installedIds by remember(agentId) { mutableStateOf(installedSkillIds) }
    var featuredLoading by remember(agentId) { mutableStateOf(false) }
    var featuredError by remember(agentId) { mutableStateOf<String?>(null) }
    var datasetLoading by remember(agentId) { mutableStateOf(false) }
    var datasetError by remember(agentId) { mutableStateOf<String?>(null) }
    // Not keyed on agentId. The DisposableEffect on visible, tab and agent clears it whenever any
    // of those change.
    var expandedCategoryId by remember { mutableStateOf<String?>(null) }
    var mineLoading by remember(agentId) { mutableStateOf(false) }
    var mineError by remember(agentId) { mutableStateOf<String?>(null) }
    var mineAgents by remember(agentId) { mutableStateOf<List<Conversation>>(emptyList()) }
    // Page size for the agent filter list. Raising it re-runs the agent-list effect, which fetches
    // the larger first page again rather than appending.
    var mineAgentLimit by remember(agentId) { mutableStateOf(20) }
    var mineAgentsLoading by remember(agentId) { mutableStateOf(false) }
    var mineAgentHasMore by remember(agentId) { mutableStateOf(false) }
    var sourceOptions by remember(agentId) { mutableStateOf<List<SkillSourceOption>>(defaultSkillSourceOptions) }
    // The mine-skill filter starts on the current agent and is reset to it on every open.
    var selectedMineAgentId by remember(agentId) { mutableStateOf<String?>(agentId) }
    var selectedMineSource by remember(agentId) { mutableStateOf<SkillSource?>(null) }
    var openMineFilterMenu by remember(agentId) { mutableStateOf<MineSkillFilterMenu?>(null) }
    // Passed on as installingProductId. While non-null, handleSkillAction ignores install taps, so
    // a second tap cannot start a parallel install.
    var pendingEnableSkillId by remember(agentId) { mutableStateOf<String?>(null) }
    var searchOpen by remember(agentId) { mutableStateOf(false) }
    // The first back press while search is open only hides the keyboard and sets this flag. The
    // next back press dismisses the panel.
    var searchImeDismissedByBack by remember(agentId) { mutableStateOf(false) }
    var searchQuery by remember(agentId) { mutableStateOf("") }
    var searchScope by remember(agentId) { mutableStateOf(SkillSearchScope.Store) }
    var searchResults by remember(agentId) { mutableStateOf<List<SkillSummary>>(emptyList()) }
    var searchLoading by remember(agentId) { mutableStateOf(false) }
    var searchError by remember(agentId) { mutableStateOf<String?>(null) }
    var detailEntry by remember(agentId) { mutableStateOf<SkillSelectionDetailEntry?>(null) }
    var detail by remember(agentId) { mutableStateOf<SkillDetail?>(null) }
    var detailLoading by remember(agentId) { mutableStateOf(false) }
    var detailError by remember(agentId) { mutableStateOf<String?>(null) }
    var userRating by remember(agentId) { mutableStateOf<Int?>(null) }
    var ratingSubmitting by remember(agentId) { mutableStateOf(false) }
    var activationPrompt by remember(agentId) { mutableStateOf<SkillActivationPrompt?>(null) }
    // Keyed like authorizationController, so a new controller always starts without a prompt.
    // generation() is called during composition, so a new value on recomposition discards any
    // prompt tied to the old controller.
    var authorizationPrompt by remember(skillRepository, agentId, visible, observer, generation()) {
        mutableStateOf<SkillAuthorizationPrompt?>(null)
    }
    var operationSkill by remember(agentId) { mutableStateOf<SkillSummary?>(null) }
    var deleteCandidate by remember(agentId) { mutableStateOf<SkillSummary?>(null) }
    var deletingSkillId by remember(agentId) { mutableStateOf<String?>(null) }
    // Load state per industry category id. A missing entry is treated like NotRequested by
    // loadIndustryCategory.
    var categoryLoadStates by remember(skillRepository, agentId) {
        mutableStateOf<Map<String, SkillCategoryLoadState>>(emptyMap())
    }
    // Bumped on every open and close. loadIndustryCategory and the featured-page load compare it
    // with the value they captured, to drop results that finish afterwards.
    var categoryRequestGeneration by remember(skillRepository, agentId) { mutableStateOf(0L) }
    // A plain map, not snapshot state: changes to it never recompose. It holds each category's
    // load job so the open/close effect and forced refreshes can cancel it.
    val categoryLoadJobs = remember(skillRepository, agentId) { mutableMapOf<String, Job>() }
    var headerCollapseOffset by remember(agentId) { mutableStateOf(0f) }
    var headerCollapseRange by remember(agentId) { mutableStateOf(0f) }
    val scrollState = rememberScrollState()
    // The featured viewport bounds are passed to the container as holders, not read here.
    val featuredViewportTopPx = remember(agentId) { mutableStateOf(0f) }
    val featuredViewportBottomPx = remember(agentId) { mutableStateOf(0f) }
    // Holds the job started by loadMoreDatasetSkills, so other code in the panel can see or
    // replace the running dataset page request.
    val datasetLoadMoreJob = remember(agentId) { mutableStateOf<Job?>(null) }
    val searchFocusRequester = remember(agentId) { FocusRequester() }
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current
    val scope = rememberCoroutineScope()
    // Effects that stay running across recompositions read this delegate, so they report to the
    // newest reporter without being restarted.
    val currentProductTrackingReporter by rememberUpdatedState(productTrackingReporter)
    val ratingExposureTracker = remember(agentId) { SkillRatingExposureTracker() }
    // searchInputTracker and skillStoreExposureTracker are recreated when visibility changes, so
    // their de-duplication lasts one opening. The rating tracker lasts for the whole agent.
    val searchInputTracker = remember(agentId, visible) { SkillSearchInputTracker() }
    val skillStoreExposureTracker = remember(visible, agentId) { SkillStoreExposureTracker() }
    // Separate counters for store and enterprise first-page and load-more requests. A bump in one
    // scope never drops a response for the other.
    var storeRequestGeneration by remember(agentId, skillRepository) { mutableStateOf(0L) }
    var enterpriseRequestGeneration by remember(agentId, skillRepository) { mutableStateOf(0L) }
    // Records category load transitions under the "selection" tag, with the observer and
    // generation supplier it is given.
    val categoryLoadDiagnostics = remember(skillRepository, observer, agentId) {
        SkillCategoryLoadDiagnostics(observer, generation, "selection")
    }
    // Keyed only on the repository, so it survives agent switches and open/close.
    val enableController = remember(skillRepository) {
        SkillEnableMutationController(skillRepository::enableSkill)
    }
    // Rebuilt when the repository, agent, visibility, observer or generation value changes. The
    // DisposableEffect on it invalidates the replaced instance.
    val authorizationController = remember(skillRepository, agentId, visible, observer, generation()) {
        SkillAuthorizationContinuationController(
            skillRepository::getSkillAuthorization,
            skillRepository::setSkillEnvironmentVariables,
            skillRepository::getSkillInstallationAuthorization,
            observer,
            generation,
        )
    }

    // Loads the first store or enterprise page for agent-scoped tabs.
    suspend fun refreshAgentScopedFirstPage(activeScope: SkillSearchScope) {
        // A scope's generation is bumped only when that scope refreshes, so an earlier
        // first-page request still in flight for the same scope has its result dropped by
        // refreshFirstPage.
        // hasSearched counts an empty result as a snapshot, so a store that returned no skills is
        // not fetched again unless it recorded an error.
        val storeHasSnapshot = storePaging.items.isNotEmpty() || storePaging.hasSearched
        // The store needs a request when it has an error or has never returned a snapshot. A
        // failed store keeps retrying on later calls, while a successful empty result does not.
        val storeNeedsRefresh = storeError != null || !storeHasSnapshot
        // The enterprise cache needs a request only when it has no items and has not searched yet;
        // its error flag does not count here.
        val enterpriseNeedsRefresh =
            enterprisePaging.items.isEmpty() && !enterprisePaging.hasSearched
        // The loading check stops a second store request from stacking on one still running. The
        // close path resets storeLoading, so a reopen can start again.
        if (storeNeedsRefresh && !storeLoading) {
            // The counter is bumped and then captured, so refreshFirstPage applies its result only
            // if nothing bumped the counter again while it was suspended.
            storeRequestGeneration += 1L
            val storeGeneration = storeRequestGeneration
            refreshFirstPage(
                scope = SkillSearchScope.Store,
                agentId = agentId,
                repository = skillRepository,
                requestGeneration = storeGeneration,
                installedIds = installedIds,
                currentCache = { storePaging },
                currentGeneration = { storeRequestGeneration },
                setLoading = { storeLoading = it },
                setError = { storeError = it },
                setPage = { storePaging = it },
            )
        }
        // When the enterprise tab itself asks, a request starts even while one is running. Bumping
        // the counter makes the older one's result be dropped. Example: a request holding
        // generation 3 is running, the tab effect bumps to 4, and when 3 returns, refreshFirstPage
        // sees 3 != 4 and keeps the page unchanged.
        if (enterpriseNeedsRefresh && (activeScope == SkillSearchScope.Enterprise || !enterpriseLoading)) {
            enterpriseRequestGeneration += 1L
            val enterpriseGeneration = enterpriseRequestGeneration
            refreshFirstPage(
                scope = SkillSearchScope.Enterprise,
                agentId = agentId,
                repository = skillRepository,
                requestGeneration = enterpriseGeneration,
                installedIds = installedIds,
                currentCache = { enterprisePaging },
                currentGeneration = { enterpriseRequestGeneration },
                setLoading = { enterpriseLoading = it },
                setError = { enterpriseError = it },
                setPage = { enterprisePaging = it },
            )
        }
    }

    // Clears the prompt, then invalidates the controller so a pending authorization step cannot
    // bring a dialog back, and only then tells the host.
    fun dismissPanel() {
        authorizationPrompt = null
        authorizationController.invalidate()
        onDismiss()
    }

    // Debounce: each keystroke restarts the effect and cancels the delay. Only text left unchanged
    // for 300 ms reaches the tracker, which also filters repeats via shouldReport. Nothing is
    // reported while search is closed.
    LaunchedEffect(searchQuery) {
        delay(300L)
        if (searchOpen && searchInputTracker.shouldReport(searchQuery)) {
            currentProductTrackingReporter.reportSafely(
                skillSearchTrackingEvent(
                    action = "input",
                    component = "input_box",
                    fromPosition = searchScope.skillTrackingFromPosition(),
                    searchKeyword = searchQuery.trim(),
                ),
            )
        }
    }
    // Invalidates the controller when a new one replaces it or the panel leaves composition, so
    // old continuations do not act on stale state.
    DisposableEffect(authorizationController) {
        onDispose { authorizationController.invalidate() }
    }
    // onDispose runs whenever visibility, tab or agent changes, so any of these collapses the
    // expanded category.
    DisposableEffect(visible, activeTab, agentId) {
        onDispose { expandedCategoryId = null }
    }
    // Every visibility change clears the prompt. Only a close also invalidates the controller,
    // since an open already brings a fresh one.
    LaunchedEffect(authorizationController, visible) {
        authorizationPrompt = null
        if (!visible) authorizationController.invalidate()
    }
    // New ids from the host are merged in, never replacing the set, and then every cache is
    // re-flagged with the merged set. Mine search results are rebuilt by asMineSearchResults
    // instead of by the installed set.
    LaunchedEffect(installedSkillIds) {
        installedIds = installedIds + installedSkillIds
        pageData = pageData?.withInstalledSkills(installedIds)
        storePaging = storePaging.copy(items = storePaging.items.withInstalledSkills(installedIds))
        enterprisePaging = enterprisePaging.copy(
            items = enterprisePaging.items.withInstalledSkills(installedIds),
        )
        datasetPaging = datasetPaging.copy(items = datasetPaging.items.withInstalledSkills(installedIds))
        mySkills = mySkills.copy(items = mySkills.items.withCurrentAgentInstallState(installedIds))
        searchResults = if (searchScope == SkillSearchScope.Mine) {
            searchResults.asMineSearchResults()
        } else {
            searchResults.withInstalledSkills(installedIds)
        }
        // The open detail entry counts as installed if either its skill id or its product id is in
        // the set.
        detailEntry = detailEntry?.let { entry ->
            if (entry.skill.id in installedIds || entry.skill.productId in installedIds) {
                entry.copy(skill = entry.skill.copy(installed = true))
            } else {
                entry
            }
        }
    }

    // Open/close effect. Category jobs are cancelled first, so no category response from an
    // earlier opening lands after this point.
    LaunchedEffect(visible, agentId, initialTab, agentScopedTabs, isEnterpriseAccount) {
        for (job in categoryLoadJobs.values) {
            job.cancel()
        }
        categoryLoadJobs.clear()
        // On close all three counters are bumped so running responses are dropped. Loading flags
        // are cleared because refreshAgentScopedFirstPage will not start a store request while
        // storeLoading is still true.
        if (!visible) {
            categoryRequestGeneration += 1L
            storeRequestGeneration += 1L
            enterpriseRequestGeneration += 1L
            storeLoading = false
            enterpriseLoading = false
            storePaging = storePaging.copy(loadingMore = false)
            enterprisePaging = enterprisePaging.copy(loadingMore = false)
            categoryLoadStates = emptyMap()
            categoryLoadDiagnostics.reset(categoryRequestGeneration, categoryLoadStates, 0)
            return@LaunchedEffect
        }
        // Each open starts from the initial tab with search, detail, operation and delete state
        // cleared, and the mine filter back on the current agent.
        activeTab = initialTab.toSelectionTab()
        searchOpen = false
        searchImeDismissedByBack = false
        searchQuery = ""
        detailEntry = null
        detail = null
        operationSkill = null
        deleteCandidate = null
        selectedMineAgentId = agentId
        selectedMineSource = null
        openMineFilterMenu = null
        // A new category generation is taken for this opening and captured for the check after the
        // suspending load.
        categoryRequestGeneration += 1L
        val requestGeneration = categoryRequestGeneration
        categoryLoadStates = emptyMap()
        categoryLoadDiagnostics.reset(requestGeneration, categoryLoadStates, 0)
        // Without agent-scoped tabs, the whole featured page, sections included, comes from one
        // getSkillPageData call.
        if (!agentScopedTabs) {
            featuredLoading = true
            featuredError = null
            val result = skillRepository.getSkillPageData(agentId)
            // If the panel closed or reopened during the request, the counter has moved on and
            // this result is thrown away.
            if (requestGeneration != categoryRequestGeneration) return@LaunchedEffect
            result
                .onSuccess { loaded ->
                    val data = loaded.withInstalledSkills(installedIds)
                    pageData = data
                    // Sections that arrived with the page are marked Loaded, so
                    // loadIndustryCategory skips them unless forced.
                    categoryLoadStates = data.categorySections.associate { section ->
                        section.category.id to SkillCategoryLoadState.Loaded
                    }
                }
                .onFailure { featuredError = it.message ?: "技能加载失败" }
            featuredLoading = false
            return@LaunchedEffect
        }
        // With agent-scoped tabs there is no featured page data: the store list is loaded through
        // search paging instead.
        pageData = null
        featuredLoading = false
        featuredError = null
        refreshAgentScopedFirstPage(SkillSearchScope.Store)
        // Accounts without enterprise access get an empty enterprise cache with no loading or
        // error left over.
        if (!isEnterpriseAccount) {
            enterprisePaging = SkillSearchPagingState()
            enterpriseLoading = false
            enterpriseError = null
        }
    }
    // Loads the enterprise first page only when visible, agent-scoped, on the Enterprise tab and
    // an enterprise account. Any other combination returns at once.
    LaunchedEffect(visible, agentScopedTabs, activeTab, agentId, isEnterpriseAccount) {
        if (!visible || !agentScopedTabs || activeTab != SkillSelectionTab.Enterprise || !isEnterpriseAccount) {
            return@LaunchedEffect
        }
        refreshAgentScopedFirstPage(SkillSearchScope.Enterprise)
    }

    // Restarts on each open, tab change or agent change. The cache is emptied before the request,
    // so the tab never shows the previous agent's rows.
    LaunchedEffect(visible, activeTab, agentId) {
        if (!visible || activeTab != SkillSelectionTab.Dataset) return@LaunchedEffect
        datasetLoading = true
        datasetError = null
        datasetPaging = SkillSearchPagingState()
        // The same cursor literal is passed to the request and recorded with the page by
        // replacePage.
        val cursor = "1"
        val result = skillRepository.getDatasetSkillPage(cursor, agentId = agentId)
        // If the effect was cancelled while the request ran, ensureActive throws here, so no
        // result is applied after a tab switch or close.
        currentCoroutineContext().ensureActive()
        result
            .onSuccess { datasetPage ->
                datasetPaging = datasetPaging.replacePage(
                    datasetPage.copy(skills = datasetPage.skills.withInstalledSkills(installedIds)),
                    cursor,
                )
            }
            .onFailure { datasetError = it.message ?: "数据集加载失败" }
        datasetLoading = false
    }
    // An empty option list falls back to the defaults, and a failure leaves the current options in
    // place.
    LaunchedEffect(visible, skillRepository) {
        if (!visible) return@LaunchedEffect
        skillRepository.getSkillSourceOptions()
            .onSuccess { options ->
                sourceOptions = options.ifEmpty { defaultSkillSourceOptions }
            }
    }
    // Re-runs when the limit changes. hasMore is a guess from a full page. Example: limit 20 with
    // 20 returned gives true, and 12 returned gives false. Failures leave the previous list.
    LaunchedEffect(visible, conversationRepository, mineAgentLimit) {
        if (!visible) return@LaunchedEffect
        mineAgentsLoading = true
        conversationRepository.listSkillAgents(mineAgentLimit)
            .onSuccess { page ->
                mineAgents = page
                mineAgentHasMore = page.size >= mineAgentLimit
            }
        mineAgentsLoading = false
    }
    // Any filter change empties the list and fetches the first page again. The pages are
    // re-flagged for the current agent's install state.
    LaunchedEffect(visible, activeTab, selectedMineAgentId, selectedMineSource, agentId) {
        if (!visible || activeTab != SkillSelectionTab.Mine) return@LaunchedEffect
        mineLoading = true
        mineError = null
        mySkills = MySkillPagingState()
        skillRepository.getUserSkills(
            MySkillFilter(selectedMineAgentId, selectedMineSource).toQuery(),
        )
            .onSuccess { page ->
                mySkills = mySkills.replace(page)
                    .copy(items = page.skills.withCurrentAgentInstallState(installedIds))
            }
            .onFailure { mineError = it.message ?: "技能加载失败" }
        mineLoading = false
    }
    // A blank query clears results at once with no delay. Otherwise the 300 ms delay is cancelled
    // by the next edit, scope change or close, so only a settled query reaches the repository.
    LaunchedEffect(searchOpen, searchQuery, searchScope, agentId) {
        if (!searchOpen) return@LaunchedEffect
        val query = searchQuery.trim()
        if (query.isBlank()) {
            searchResults = emptyList()
            searchError = null
            searchLoading = false
            return@LaunchedEffect
        }
        delay(300)
        searchLoading = true
        searchError = null
        skillRepository.searchSkills(searchScope, query, agentId)
            .onSuccess { result ->
                searchResults = if (searchScope == SkillSearchScope.Mine) {
                    result.asMineSearchResults()
                } else {
                    result.withInstalledSkills(installedIds)
                }
            }
            .onFailure { searchError = it.message ?: "搜索失败" }
        searchLoading = false
    }
    // Runs only when search opens. Closing search before the 320 ms wait ends cancels the focus
    // request and keyboard.
    LaunchedEffect(searchOpen) {
        if (!searchOpen) return@LaunchedEffect
        delay(320)
        searchFocusRequester.requestFocus()
        keyboardController?.show()
    }
    // Keyed on the product id, not the entry, so the detail reloads only when the product changes.
    // A blank id clears detail and its error. The loaded rating seeds userRating.
    LaunchedEffect(detailEntry?.skill?.productId, agentId) {
        val productId = detailEntry?.skill?.productId.orEmpty()
        if (productId.isBlank()) {
            detail = null
            detailError = null
            detailLoading = false
            return@LaunchedEffect
        }
        detailLoading = true
        detailError = null
        skillRepository.getSkillDetail(productId, agentId)
            .onSuccess {
                detail = it
                userRating = it.userRatingScore
            }
            .onFailure { detailError = it.message ?: "技能详情加载失败" }
        detailLoading = false
    }
    // Reports one detail-popup exposure once the detail loaded without error. The key combines the
    // source position with the entity id, or the product id when that is blank, so the same skill
    // from the same position reports once per opening.
    LaunchedEffect(detailEntry?.skill?.id, detail?.entityId, detailLoading, detailError) {
        val entry = detailEntry ?: return@LaunchedEffect
        val loadedDetail = detail ?: return@LaunchedEffect
        if (detailLoading || detailError != null) return@LaunchedEffect
        val position = when {
            searchOpen -> searchScope.skillTrackingFromPosition()
            entry.fromMine -> "my_skill"
            else -> activeTab.toTrackingFromPosition()
        }
        val exposureKey = "detail:$position:${loadedDetail.entityId.ifBlank { loadedDetail.productId }}"
        if (skillStoreExposureTracker.shouldReport(exposureKey, true)) {
            currentProductTrackingReporter.reportSafely(
                loadedDetail.skillStoreTrackingEvent(
                    "show",
                    "detail_popup",
                    position,
                    entry.skill.editorChoiceActionText(),
                ),
            )
        }
    }
    // Each increment of the host's counter is one back press; 0 and a hidden panel are ignored.
    // With search open, the first press only hides the keyboard and clears focus.
    LaunchedEffect(backRequestCount) {
        if (visible && backRequestCount > 0) {
            if (searchOpen && !searchImeDismissedByBack) {
                keyboardController?.hide()
                focusManager.clearFocus()
                searchImeDismissedByBack = true
            } else {
                dismissPanel()
            }
        }
    }

    BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
        // Every var is passed wrapped by state(...). The holders are rebuilt each recomposition,
        // so a read sees this composition's value and a write sets the var and triggers
        // recomposition. A null url for a task link is dropped before onOpenTaskUrl.
        SkillSelectionPanelContainer(
            visible = visible,
            agentScopedTabs = agentScopedTabs,
            isEnterpriseAccount = isEnterpriseAccount,
            icons = icons,
            // A skill without an image shows the fallback content.
            renderSkillImage = { url, modifier, fallback ->
                if (url.isNullOrBlank()) fallback() else renderSkillImage(url, modifier, fallback)
            },
            markdownRenderer = renderer,
            onDismiss = { dismissPanel() },
            onUseSkill = onUseSkill,
            onCreateSkill = onCreateSkill,
            onOpenDetail = onOpenDetail,
            onOpenTaskUrl = { url, title -> url?.let { onOpenTaskUrl(it, title) } },
            onInstallSuccess = onInstallSuccess,
            onShowFeedback = onShowFeedback,
            onBackRequest = onBack ?: { dismissPanel() },
            technicalReporter = technicalReporter,
            currentProductTrackingReporter = rememberUpdatedState(productTrackingReporter),
            featuredPageScrollState = scrollState,
            searchFocusRequester = searchFocusRequester,
            focusManager = focusManager,
            keyboardController = keyboardController,
            coroutineScope = scope,
            ratingExposureTracker = ratingExposureTracker,
            enableController = enableController,
            authorizationController = authorizationController,
            skillRepository = skillRepository,
            agentId = agentId,
            categoryLoadDiagnostics = categoryLoadDiagnostics,
            categoryLoadJobs = categoryLoadJobs,
            skillStoreExposureTracker = skillStoreExposureTracker,
            activeTab = state(activeTab) { activeTab = it },
            searchOpen = state(searchOpen) { searchOpen = it },
            searchImeDismissedByBack = state(searchImeDismissedByBack) { searchImeDismissedByBack = it },
            searchQuery = state(searchQuery) { searchQuery = it },
            searchScope = state(searchScope) { searchScope = it },
            searchResults = state<List<SkillSummary>?>(searchResults) { searchResults = it.orEmpty() },
            searchLoading = state(searchLoading) { searchLoading = it },
            searchError = state(searchError) { searchError = it },
            detailEntry = state(detailEntry) { detailEntry = it },
            detail = state(detail) { detail = it },
            detailLoading = state(detailLoading) { detailLoading = it },
            detailError = state(detailError) { detailError = it },
            userRating = state(userRating) { userRating = it },
            ratingSubmitting = state(ratingSubmitting) { ratingSubmitting = it },
            activationPrompt = state(activationPrompt) { activationPrompt = it },
            authorizationPrompt = state(authorizationPrompt) { authorizationPrompt = it },
            operationSkill = state(operationSkill) { operationSkill = it },
            installingProductId = state(pendingEnableSkillId) { pendingEnableSkillId = it },
            installedIds = state(installedIds) { installedIds = it },
            mySkills = state(mySkills) { mySkills = it },
            mineAgents = state(mineAgents) { mineAgents = it },
            mineAgentLimit = state(mineAgentLimit) { mineAgentLimit = it },
            mineAgentHasMore = state(mineAgentHasMore) { mineAgentHasMore = it },
            mineAgentsLoading = state(mineAgentsLoading) { mineAgentsLoading = it },
            pageData = state(pageData) { pageData = it },
            featuredLoading = state(featuredLoading) { featuredLoading = it },
            featuredError = state(featuredError) { featuredError = it },
            categoryLoadStates = state(categoryLoadStates) { categoryLoadStates = it },
            categoryRequestGeneration = state(categoryRequestGeneration) { categoryRequestGeneration = it },
            sourceOptions = state(sourceOptions) { sourceOptions = it },
            storePaging = state(storePaging) { storePaging = it },
            enterprisePaging = state(enterprisePaging) { enterprisePaging = it },
            datasetPaging = state(datasetPaging) { datasetPaging = it },
            storeLoading = state(storeLoading) { storeLoading = it },
            enterpriseLoading = state(enterpriseLoading) { enterpriseLoading = it },
            storeError = state(storeError) { storeError = it },
            enterpriseError = state(enterpriseError) { enterpriseError = it },
            storeRequestGeneration = state(storeRequestGeneration) { storeRequestGeneration = it },
            enterpriseRequestGeneration = state(enterpriseRequestGeneration) {
                enterpriseRequestGeneration = it
            },
            datasetLoading = state(datasetLoading) { datasetLoading = it },
            datasetError = state(datasetError) { datasetError = it },
            mineLoading = state(mineLoading) { mineLoading = it },
            mineError = state(mineError) { mineError = it },
            selectedMineAgentId = state(selectedMineAgentId) { selectedMineAgentId = it },
            selectedMineSource = state(selectedMineSource) { selectedMineSource = it },
            openMineFilterMenu = state(openMineFilterMenu) { openMineFilterMenu = it },
            projectId = projectId,
            isAddSkillMode = isAddSkillMode,
            featuredViewportTopPx = featuredViewportTopPx,
            featuredViewportBottomPx = featuredViewportBottomPx,
            datasetLoadMoreJob = datasetLoadMoreJob,
        )
    }

    // Operation sheet for one of the user's skills. Each option closes the sheet before acting, so
    // the sheet does not stay over the dialog or page it opens.
    operationSkill?.let { summary ->
        MySkillOperationDialog(
            icons,
            renderSkillImage,
            summary,
            deletingSkillId == summary.id,
            { operationSkill = null },
            {
                // Closes the sheet, then hands the skill to the host.
                operationSkill = null
                onUseSkill(summary)
            },
            routeOptions = detailRouteOptions(summary),
            onRouteOptionClick = { _: String ->
                operationSkill = null
                detail = null
                detailError = null
                detailEntry = SkillSelectionDetailEntry(summary, true)
            },
            onRenew = if (summary.expired || summary.renewProductId.isNotBlank()) {
                {
                    // Renewal opens the renew product when it has one, else the skill's own
                    // product.
                    operationSkill = null
                    onOpenDetail(summary.renewProductId.ifBlank { summary.productId })
                }
            } else {
                null
            },
            onAuthorize = if (summary.needAuth) {
                {
                    operationSkill = null
                    // Authorization is prepared in a coroutine. The prompt it returns becomes the
                    // authorization dialog further down.
                    scope.launch {
                        authorizationPrompt = authorizationController.prepareAuthorization(summary)
                    }
                }
            } else {
                null
            },
            onDelete = {
                operationSkill = null
                deleteCandidate = summary
            },
        )
    }
    // Delete confirmation. Dismissal is ignored while a delete is running, so the dialog cannot be
    // closed mid-request.
    deleteCandidate?.let { summary ->
        DeleteMySkillConfirmationDialog(
            summary,
            deletingSkillId == summary.id,
            { if (deletingSkillId == null) deleteCandidate = null },
            {
                // deletingSkillId is set before the call so both dialogs show the busy state for
                // this skill.
                scope.launch {
                    deletingSkillId = summary.id
                    skillRepository.removeSkillFromAccount(summary.id)
                        .onSuccess {
                            // Both the skill id and its product id leave the installed set, and
                            // the skill is removed or un-flagged in every cache. On failure
                            // nothing changes and the dialog stays open.
                            installedIds = installedIds - summary.id - summary.productId
                            pageData = pageData?.withoutInstalledSkill(summary)
                            storePaging = storePaging.copy(items = storePaging.items.withoutInstalledSkill(summary))
                            enterprisePaging = enterprisePaging.copy(
                                items = enterprisePaging.items.withoutInstalledSkill(summary),
                            )
                            datasetPaging = datasetPaging.copy(items = datasetPaging.items.withoutInstalledSkill(summary))
                            searchResults = searchResults.filterNot { it.id == summary.id }
                            mySkills = mySkills.copy(items = mySkills.items.filterNot { it.id == summary.id })
                            operationSkill = null
                            deleteCandidate = null
                        }
                    // Cleared after success or failure, which lets the dialog be dismissed again.
                    deletingSkillId = null
                }
            },
        )
    }
    // Confirmation after enabling a skill; it offers a route to the host's my-skills screen.
    activationPrompt?.let { prompt ->
        SkillActivationConfirmationDialog(prompt, { activationPrompt = null }, onOpenMySkills)
    }
    authorizationPrompt?.let { prompt ->
        SkillAuthorizationDialog(
            authorizationController,
            prompt,
            renderSkillImage,
            {
                // Invalidates the controller and clears the prompt only if it is still the one
                // this dialog shows, so a newer prompt set meanwhile survives.
                authorizationController.invalidate()
                if (authorizationPrompt == prompt) authorizationPrompt = null
            },
            onShowFeedback,
        )
    }
}

/**
 * Loads the first page for one scope with the cache's current query. setLoading(false) runs on
 * every path, but the result and error are applied only when the generation still matches.
 */
private suspend fun refreshFirstPage(
    scope: SkillSearchScope,
    agentId: String,
    repository: SkillRepository,
    requestGeneration: Long,
    installedIds: Set<String>,
    currentCache: () -> SkillSearchPagingState,
    currentGeneration: () -> Long,
    setLoading: (Boolean) -> Unit,
    setError: (String?) -> Unit,
    setPage: (SkillSearchPagingState) -> Unit,
) {
    setLoading(true)
    setError(null)
    val query = currentCache().query
    val result = repository.searchSkills(scope, query, agentId)
    when {
        // Stale response: neither page nor error is touched.
        requestGeneration != currentGeneration() -> Unit
        result.isSuccess -> {
            // The cache is read again after the suspension, so fields changed while waiting are
            // kept and only the items are replaced.
            setPage(
                currentCache().copy(items = result.getOrThrow().withInstalledSkills(installedIds)),
            )
            setError(null)
        }
        else -> setError(result.exceptionOrNull()?.message ?: "搜索失败")
    }
    setLoading(false)
}

/**
 * Full-size message view used for error and empty states: an icon, a title, and a subtitle only
 * when it is not blank.
 */
@Composable
internal fun SkillSelectionState(
    icon: ImageVector,
    title: String,
    subtitle: String,
) {
    val colors = CozeTheme.colorScheme
    val spacing = CozeTokens.Spacing
    val typography = CozeTokens.Typography
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colors.bg2)
            .navigationBarsPadding()
            .padding(horizontal = spacing.s4, vertical = 72.dp),
        verticalArrangement = Arrangement.spacedBy(spacing.s2),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Icon(icon, contentDescription = null, modifier = Modifier.size(28.dp), tint = colors.text2)
        Text(title, color = colors.text1, style = typography.base16.copy(fontWeight = FontWeight.Medium))
        if (subtitle.isNotBlank()) Text(subtitle, color = colors.text3, style = typography.sm14)
    }
}

// Rounds only the outer corners of the first and last rows of a group.
internal fun groupedSkillRowShape(index: Int, count: Int, agentAddMode: Boolean): RoundedCornerShape {
    // Agent-add mode uses the app-scaled 16-unit radius, otherwise 12 dp. Inner corners are always
    // square, so adjacent rows join into one card.
    val normal = if (agentAddMode) CozeTokens.Spacing.app(16) else 12.dp
    val middle = 0.dp
    return when {
        // Example with count 3: index 0 rounds only the top, index 1 is square, and index 2 rounds
        // only the bottom. A single row rounds all four corners.
        count <= 1 -> RoundedCornerShape(normal)
        index == 0 -> RoundedCornerShape(topStart = normal, topEnd = normal, bottomStart = middle, bottomEnd = middle)
        index == count - 1 -> RoundedCornerShape(topStart = middle, topEnd = middle, bottomStart = normal, bottomEnd = normal)
        else -> RoundedCornerShape(middle)
    }
}

/**
 * Loads the skills of one industry category of the featured page in a coroutine stored in
 * loadJobs. The state moves to Loading, then Loaded or Error, and each step is recorded in
 * diagnostics. A result from an older request generation is recorded but not applied.
 */
internal fun loadIndustryCategory(
    loadJobs: MutableMap<String, Job>,
    diagnostics: SkillCategoryLoadDiagnostics?,
    scope: CoroutineScope,
    pageDataState: MutableState<SkillPageData?>,
    categoryLoadStatesState: MutableState<Map<String, SkillCategoryLoadState>>,
    categoryRequestGenerationState: MutableState<Long>,
    repository: SkillRepository,
    agentId: String,
    installedIdsState: MutableState<Set<String>>,
    categoryId: String,
    isRetry: Boolean,
    limit: Int,
    forceRefresh: Boolean,
) {
    // The delegates write through the holders, so assignments here update the panel's vars.
    var pageData by pageDataState
    var categoryLoadStates by categoryLoadStatesState
    val categoryRequestGeneration by categoryRequestGenerationState
    val installedIds by installedIdsState
    // Without page data, or for an id that is not an industry category of it, nothing is started
    // or recorded.
    val currentPageData = pageData ?: return
    if (currentPageData.industryCategories.none { it.id == categoryId }) return
    val currentState = categoryLoadStates[categoryId]
    // Gate: Loading and Loaded go ahead only on forceRefresh, Error only on isRetry, and
    // NotRequested or a missing entry always. Example: a Loaded category tapped again without
    // force returns here.
    when (currentState) {
        SkillCategoryLoadState.Loading,
        SkillCategoryLoadState.Loaded,
        -> if (!forceRefresh) return
        is SkillCategoryLoadState.Error -> if (!isRetry) return
        SkillCategoryLoadState.NotRequested,
        null,
        -> Unit
    }
    val previousState = categoryLoadStates[categoryId]
    // A forced refresh cancels the category's running job so it cannot finish after the new one.
    if (forceRefresh) {
        loadJobs.remove(categoryId)?.cancel()
    }
    val loadingStates = categoryLoadStates + (categoryId to SkillCategoryLoadState.Loading)
    categoryLoadStates = loadingStates
    // The generation captured here is compared in the coroutine. An open or close bumps it, and
    // the result is then only recorded.
    val requestGeneration = categoryRequestGeneration
    diagnostics?.record(
        previousState,
        if (isRetry) "category_retry_started" else "category_load_started",
        SkillCategoryLoadState.Loading,
        TransitionOutcome.APPLIED,
        requestGeneration,
        loadingStates,
        currentPageData.industryCategories.size,
    )
    // The new job replaces any entry under this id in loadJobs.
    loadJobs[categoryId] = scope.launch {
        val result = repository.getStoreSkillsForIndustryCategory(categoryId, limit, agentId)
        // A response from an older request generation is only recorded, not applied.
        if (requestGeneration != categoryRequestGeneration) {
            val staleState = categoryLoadStates[categoryId]
            diagnostics?.record(
                staleState,
                "category_result_ignored",
                staleState,
                TransitionOutcome.IGNORED_STALE,
                requestGeneration,
                categoryLoadStates,
                pageData?.industryCategories?.size ?: 0,
            )
            return@launch
        }
        result
            .onSuccess { skills ->
                pageData = pageData?.withCategorySkills(categoryId, skills.withInstalledSkills(installedIds))
                val loadedStates = categoryLoadStates + (categoryId to SkillCategoryLoadState.Loaded)
                categoryLoadStates = loadedStates
                diagnostics?.record(
                    SkillCategoryLoadState.Loading,
                    "category_load_succeeded",
                    SkillCategoryLoadState.Loaded,
                    TransitionOutcome.APPLIED,
                    requestGeneration,
                    loadedStates,
                    pageData?.industryCategories?.size ?: 0,
                )
            }
            .onFailure { t ->
                val state = SkillCategoryLoadState.Error(t.message ?: "分类技能加载失败")
                val failedStates = categoryLoadStates + (categoryId to state)
                categoryLoadStates = failedStates
                diagnostics?.record(
                    SkillCategoryLoadState.Loading,
                    "category_load_failed",
                    state,
                    TransitionOutcome.APPLIED,
                    requestGeneration,
                    failedStates,
                    pageData?.industryCategories?.size ?: 0,
                )
            }
    }
}

/**
 * Loads the next page of the user's skills for the current agent and source filter and appends it.
 * A missing cursor means no more pages, and loadingMore blocks a second request.
 */
internal fun loadMoreMySkills(
    scope: CoroutineScope,
    mySkillsState: MutableState<MySkillPagingState>,
    repository: SkillRepository,
    selectedMineAgentIdState: MutableState<String>,
    selectedMineSourceState: MutableState<SkillSource?>,
    installedIdsState: MutableState<Set<String>>,
    onShowFeedback: (SkillFeedbackKind, String) -> Unit,
) {
    var mySkills by mySkillsState
    val selectedMineAgentId by selectedMineAgentIdState
    val selectedMineSource by selectedMineSourceState
    val installedIds by installedIdsState
    val cursor = mySkills.nextCursor ?: return
    if (mySkills.loadingMore) return
    // The loading flag is set before the coroutine starts, so a repeat call in the same frame
    // returns early.
    mySkills = mySkills.beginLoadMore()
    scope.launch {
        // A blank agent id is the account scope, as the first page's null agent id is.
        val filter = MySkillFilter(
            selectedMineAgentId.ifBlank { null },
            selectedMineSource,
        )
        // The filter values are read when the coroutine runs, not when the call was made.
        repository.getUserSkills(filter.toQuery(cursor))
            .onSuccess { nextPage ->
                mySkills = mySkills.append(
                    nextPage.copy(skills = nextPage.skills.withCurrentAgentInstallState(installedIds)),
                )
            }
            .onFailure { error ->
                mySkills = mySkills.finishLoadMore()
                onShowFeedback(SkillFeedbackKind.Error, error.message ?: "加载更多失败")
            }
    }
}

/**
 * Appends the next dataset page. A missing cursor or a false canLoadMore stops before any state
 * changes, and the job is stored in loadJobState.
 */
internal fun loadMoreDatasetSkills(
    scope: CoroutineScope,
    datasetPagingState: MutableState<SkillSearchPagingState>,
    repository: SkillRepository,
    agentId: String,
    installedIdsState: MutableState<Set<String>>,
    loadJobState: MutableState<Job?>,
) {
    var datasetPaging by datasetPagingState
    val installedIds by installedIdsState
    var loadJob by loadJobState
    val cursor = datasetPaging.nextCursor ?: return
    if (!datasetPaging.canLoadMore) return
    // Sets the paging state to its load-more form before launching, so canLoadMore is checked
    // against it on the next call.
    datasetPaging = datasetPaging.beginLoadMore()
    loadJob = scope.launch {
        val result = repository.getDatasetSkillPage(cursor, agentId = agentId)
        // Cancellation during the request throws here, so a cancelled load applies neither page
        // nor error.
        ensureActive()
        result
            .onSuccess { page ->
                datasetPaging = datasetPaging.appendPage(
                    page.copy(skills = page.skills.withInstalledSkills(installedIds)),
                    cursor,
                )
            }
            .onFailure { error ->
                datasetPaging = datasetPaging.loadMoreFailed(error.message ?: "加载更多失败")
            }
    }
}

/**
 * Appends the next page of the store or enterprise list chosen by searchScope. The Mine scope is
 * not paged here, and a running first-page load for that scope blocks it.
 */
internal fun loadMoreAgentScopedSkills(
    scope: CoroutineScope,
    storeLoading: MutableState<Boolean>,
    enterpriseLoading: MutableState<Boolean>,
    storePaging: MutableState<SkillSearchPagingState>,
    enterprisePaging: MutableState<SkillSearchPagingState>,
    storeRequestGeneration: MutableState<Long>,
    enterpriseRequestGeneration: MutableState<Long>,
    repository: SkillRepository,
    agentId: String,
    installedIdsState: MutableState<Set<String>>,
    searchScope: SkillSearchScope
) {
    if (searchScope == SkillSearchScope.Mine || agentScopedLoading(storeLoading, enterpriseLoading, searchScope)) return
    val current = agentScopedPaging(storePaging, enterprisePaging, searchScope)
    val cursor = current.nextCursor ?: return
    if (!current.canLoadMore) return
    // The scope's generation is captured before launching. A first-page refresh or a close bumps
    // it, and this response is then ignored.
    val generation = currentAgentScopedRequestGeneration(
        storeGeneration = storeRequestGeneration,
        enterpriseGeneration = enterpriseRequestGeneration,
        scope = searchScope
    )
    setAgentScopedPaging(storePaging, enterprisePaging, searchScope, current.beginLoadMore())
    scope.launch {
        // The agent-scoped lists are browsed without a keyword, so every page request passes an
        // empty one.
        val result = repository.searchSkillPage(
            scope = searchScope,
            keyword = "",
            cursor = cursor,
            agentId = agentId
        )
        currentCoroutineContext().ensureActive()
        // Drop the response if a newer request for this scope has started.
        if (generation != currentAgentScopedRequestGeneration(storeRequestGeneration, enterpriseRequestGeneration, searchScope)) {
            return@launch
        }
        result.onSuccess { page ->
            val installedIds = installedIdsState.value
            val installedPage = page.copy(skills = page.skills.withInstalledSkills(installedIds))
            val loadingState = agentScopedPaging(storePaging, enterprisePaging, searchScope)
            setAgentScopedPaging(storePaging, enterprisePaging, searchScope, loadingState.appendPage(installedPage, cursor))
        }.onFailure { throwable ->
            val loadingState = agentScopedPaging(storePaging, enterprisePaging, searchScope)
            // A failure keeps the loaded items and records the message through loadMoreFailed.
            val failedState = loadingState.loadMoreFailed(throwable.message ?: "加载更多失败")
            setAgentScopedPaging(storePaging, enterprisePaging, searchScope, failedState)
        }
    }
}

/**
 * Marks a skill installed everywhere it may appear. Both its id and product id join the set, and
 * every cache is re-flagged from the new set.
 */
internal fun markInstalled(
    installedIdsState: MutableState<Set<String>>,
    pageData: MutableState<SkillPageData?>,
    storeSearch: MutableState<SkillSearchPagingState>,
    enterpriseSearch: MutableState<SkillSearchPagingState>,
    minePaging: MutableState<SkillSearchPagingState>,
    mySkills: MutableState<MySkillPagingState>,
    searchScope: MutableState<SkillSearchScope>,
    searchResults: MutableState<List<SkillSummary>>,
    detailEntry: MutableState<SkillSelectionDetailEntry?>,
    summary: SkillSummary
) {
    installedIdsState.value = installedIdsState.value + summary.id + summary.productId
    pageData.value = pageData.value?.withInstalledSkills(installedIdsState.value)
    storeSearch.value = storeSearch.value.copy(items = storeSearch.value.items.withInstalledSkills(installedIdsState.value))
    enterpriseSearch.value =
        enterpriseSearch.value.copy(items = enterpriseSearch.value.items.withInstalledSkills(installedIdsState.value))
    minePaging.value = minePaging.value.copy(items = minePaging.value.items.withInstalledSkills(installedIdsState.value))
    mySkills.value = mySkills.value.copy(items = mySkills.value.items.withCurrentAgentInstallState(installedIdsState.value))
    // In the Mine scope, search results are rebuilt by asMineSearchResults rather than flagged by
    // the installed set.
    searchResults.value =
        if (searchScope.value == SkillSearchScope.Mine) {
            searchResults.value.asMineSearchResults()
        } else {
            searchResults.value.withInstalledSkills(installedIdsState.value)
        }
    detailEntry.value =
        detailEntry.value?.let { entry ->
            if (entry.skill.id == summary.id || entry.skill.productId == summary.productId) {
                entry.copy(skill = entry.skill.copy(installed = true))
            } else {
                entry
            }
        }
}

/**
 * Marks a skill enabled in every cache, the open detail entry and the loaded detail. The user's
 * own list is updated by skill id with enabled set to true.
 */
internal fun markEnabled(
    pageData: MutableState<SkillPageData?>,
    storeSearch: MutableState<SkillSearchPagingState>,
    enterpriseSearch: MutableState<SkillSearchPagingState>,
    minePaging: MutableState<SkillSearchPagingState>,
    mySkills: MutableState<MySkillPagingState>,
    searchResults: MutableState<List<SkillSummary>>,
    detailEntry: MutableState<SkillSelectionDetailEntry?>,
    skillDetail: MutableState<SkillDetail?>,
    summary: SkillSummary
) {
    pageData.value = pageData.value?.withEnabledSkill(summary)
    storeSearch.value = storeSearch.value.copy(items = storeSearch.value.items.withEnabledSkill(summary))
    enterpriseSearch.value =
        enterpriseSearch.value.copy(items = enterpriseSearch.value.items.withEnabledSkill(summary))
    minePaging.value = minePaging.value.copy(items = minePaging.value.items.withEnabledSkill(summary))
    mySkills.value = mySkills.value.updateSkillEnabled(skillId = summary.id, enabled = true)
    searchResults.value = searchResults.value.withEnabledSkill(summary)
    detailEntry.value =
        detailEntry.value?.let { entry ->
            if (entry.skill.matches(summary)) {
                entry.copy(skill = entry.skill.copy(installed = true, enabled = true))
            } else {
                entry
            }
        }
    skillDetail.value =
        skillDetail.value?.let { detail ->
            val matchesDetail = (summary.productId.isNotBlank() && detail.productId == summary.productId) ||
                (summary.id.isNotBlank() && detail.entityId == summary.id)
            if (matchesDetail) {
                detail.copy(installed = true, enabled = true)
            } else {
                detail
            }
        }
}

/**
 * Runs the controller's authorization step for one skill. A prompt result is written to state, a
 * non-silent failure is shown as error feedback, and continued or ignored results need nothing
 * here.
 */
internal suspend fun continueAfterAuthorization(
    controller: SkillAuthorizationContinuationController,
    onFeedback: (SkillFeedbackKind, String) -> Unit,
    state: MutableState<SkillAuthorizationPrompt?>,
    summary: SkillSummary,
    mode: SkillAuthorizationMode,
    confirmed: Boolean = false,
    refreshBeforeContinue: Boolean = false,
    onContinue: () -> Unit
) {
    val result = controller.continueAfterAuthorization(
        skillId = summary.id,
        skillName = summary.name,
        skillIcon = summary.iconUrl,
        skillDescription = summary.description,
        isPaid = summary.isPaidForAuthorization(),
        mode = mode,
        forceShow = confirmed,
        cachedAuthorization = summary.authorization,
        authorizationLoaded = summary.hasResolvedAuthorization,
        refreshAuthorization = refreshBeforeContinue || mode == SkillAuthorizationMode.Install &&
            !summary.isSkillPackage &&
            summary.productId.isNotBlank(),
        productId = summary.productId,
        continuation = onContinue
    )
    when (result) {
        SkillAuthorizationContinuationResult.Continued,
        SkillAuthorizationContinuationResult.Ignored -> Unit

        is SkillAuthorizationContinuationResult.ShowPrompt -> {
            state.value = result.prompt
        }

        is SkillAuthorizationContinuationResult.Failed -> {
            if (!result.error.isSilentAuthorizationFailure()) {
                onFeedback(SkillFeedbackKind.Error, result.error.message ?: "技能配置信息加载失败")
            }
        }
    }
}

/**
 * Drops the skill from the installed list and un-flags it in the featured, enterprise and category
 * lists.
 */
internal fun SkillPageData.withoutInstalledSkill(skill: SkillSummary): SkillPageData =
    copy(
        featured = featured.withoutInstalledSkill(skill),
        enterprise = enterprise.withoutInstalledSkill(skill),
        installed = installed.filterNot { it.matches(skill) },
        categorySections = categorySections.map { section ->
            section.copy(skills = section.skills.withoutInstalledSkill(skill))
        }
    )

/**
 * Order matters: the controller is invalidated before the prompt is cleared and the host is told.
 */
internal fun dismissPanel(
    controller: SkillAuthorizationContinuationController,
    onDismiss: () -> Unit,
    state: MutableState<SkillAuthorizationPrompt?>
) {
    controller.invalidate()
    state.value = null
    onDismiss()
}

// Handles a skill action from a selection card and opens the selection detail view.

internal fun handleSkillAction(
    summary: SkillSummary,
    isMySkill: Boolean,
    source: String = "skill_card",
    scope: CoroutineScope,
    repository: SkillRepository,
    agentId: String,
    mySkills: MutableState<MySkillPagingState>,
    storePaging: MutableState<SkillSearchPagingState>,
    enterprisePaging: MutableState<SkillSearchPagingState>,
    datasetPaging: MutableState<SkillSearchPagingState>,
    pageData: MutableState<SkillPageData?>,
    searchResults: MutableState<List<SkillSummary>>,
    searchOpen: MutableState<Boolean>,
    searchScope: MutableState<SkillSearchScope>,
    searchQuery: MutableState<String>,
    selectedTab: MutableState<SkillSelectionTab>,
    detailEntry: MutableState<SkillSelectionDetailEntry?>,
    skillDetail: MutableState<SkillDetail?>,
    detailProductId: MutableState<String?>,
    installingProductId: MutableState<String?>,
    enableMutationController: SkillEnableMutationController,
    activationPrompt: MutableState<SkillActivationPrompt?>,
    authorizationController: SkillAuthorizationContinuationController,
    authorizationPrompt: MutableState<SkillAuthorizationPrompt?>,
    onInstallSuccess: () -> Unit,
    onShowFeedback: (SkillFeedbackKind, String) -> Unit,
    reporter: SkillTechnicalReporter,
    onOpenProduct: (String) -> Unit,
    productTrackingReporter: State<SkillProductTrackingReporter>,
    onUseSkill: (SkillSummary) -> Unit,
    installedIds: MutableState<Set<String>>,
) {
    // While the controller is busy with another skill, taps are ignored entirely, with no tracking
    // event.
    if (authorizationController.isBusy) return

    // Tracking position: an open search wins, then the my-skill origin, then the active tab.
    val from =
        when {
            searchOpen.readSearchOpen() -> (searchScope.readSearchScope()).skillTrackingFromPosition()
            isMySkill -> "my_skill"
            else -> selectedTab.readSelectedTab().toTrackingFromPosition()
        }

    val trackingReporter = productTrackingReporter.readProductTrackingReporter()

    // The button title used in tracking: the user's own skills use the re-enable text when
    // installed but disabled, and the use text otherwise.
    val actionText =
        if (isMySkill) {
            if (summary.installed && !summary.enabled) {
                "\u91cd\u65b0\u542f\u7528"
            } else {
                "\u4f7f\u7528"
            }
        } else {
            summary.editorChoiceActionText()
        }

    // The click is reported before any action branch runs, so failed or ignored actions are
    // reported too.
    trackingReporter.reportSafely(
        summary.skillStoreTrackingEvent(
            action = "click",
            component = source,
            fromPosition = from,
            buttonTitle = actionText,
            extra =
                if (searchOpen.readSearchOpen()) {
                    skillSearchTrackingExtra(searchQuery.readSearchQuery().trim())
                } else {
                    emptyMap()
                },
        ),
    )

    // 过期优先。
    if (summary.expired) {
        // The renewal target is null for an unlisted renewal, or when both product ids are blank.
        val renewalProductId =
            if (summary.renewProductStatus == SkillProductStatus.Unlisted) {
                null
            } else {
                summary.renewProductId.ifBlank { summary.productId }.takeIf { it.isNotBlank() }
            }
        val unlistedRenewal = summary.renewProductStatus == SkillProductStatus.Unlisted

        when {
            // 下架：无导购入口，只提示错误。
            unlistedRenewal -> onShowFeedback(SkillFeedbackKind.Error, "\u6280\u80fd\u5df2\u88ab\u4e0b\u67b6\uff0c\u65e0\u6cd5\u7eed\u8d39")

            // 商品信息缺失：无法跳转导购。
            renewalProductId == null -> onShowFeedback(SkillFeedbackKind.Error, "\u65e0\u6cd5\u83b7\u53d6\u5230\u6280\u80fd\u4fe1\u606f")

            // 可导购：renewProductId 缺失时按 productId 兜底。
            else -> onOpenProduct(renewalProductId)
        }
    } else if (summary.installed && !summary.enabled) {
        // An installed but disabled skill is enabled for this agent instead of being installed
        // again.
        enableInstalledSkill(
            scope = scope,
            installingProductId = installingProductId,
            enableMutationController = enableMutationController,
            agentId = agentId,
            onShowFeedback = onShowFeedback,
            mySkills = mySkills,
            activationPrompt = activationPrompt,
            pageData = pageData,
            storePaging = storePaging,
            enterprisePaging = enterprisePaging,
            datasetPaging = datasetPaging,
            searchResults = searchResults,
            detailEntry = detailEntry,
            detail = skillDetail,
            skill = summary,
        )
    } else if (summary.installed) {
        // Undispatched start runs the authorization check at once in this call until its first
        // suspension, so the use action begins without waiting for the dispatcher.
        scope.launch(start = CoroutineStart.UNDISPATCHED) {
            continueAfterAuthorization(
                controller = authorizationController,
                onFeedback = onShowFeedback,
                state = authorizationPrompt,
                summary = summary,
                mode = SkillAuthorizationMode.Use,
            ) {
                onUseSkill(summary)
            }
        }
    } else if (!summary.free && summary.paymentMode == null) {
        // 付费预览：按 product_id 跳转导购页。
        summary.productId.takeIf { it.isNotBlank() }?.let(onOpenProduct)
    } else if (installingProductId.readInstallingProductId() != null) {
        // 安装中时忽略后续动作。
    } else if (isMySkill && summary.id.isNotBlank()) {
        scope.launch(start = CoroutineStart.UNDISPATCHED) {
            // The product id, or the skill id when it is blank, is stored as in progress.
            // handleSkillAction then ignores install taps until it is cleared.
            installingProductId.writeInstallingProductId(summary.productId.ifBlank { summary.id })
            repository
                .installUserSkillToAgent(summary.id, agentId)
                .onSuccess {
                    completeMineInstallation(
                        scope = scope,
                        onShowFeedback = onShowFeedback,
                        completeInstallation = onInstallSuccess,
                        installedIds = installedIds,
                        pageData = pageData,
                        storePaging = storePaging,
                        enterprisePaging = enterprisePaging,
                        datasetPaging = datasetPaging,
                        mySkills = mySkills,
                        searchScope = searchScope,
                        searchResults = searchResults,
                        selectionDetail = detailEntry,
                        trackingReporter = productTrackingReporter,
                        isSearchMode = searchOpen,
                        searchQuery = searchQuery,
                        authorizationContinuationController = authorizationController,
                        authorizationPrompt = authorizationPrompt,
                        skill = summary,
                    )
                }.onFailure {
                    onShowFeedback(SkillFeedbackKind.Error, it.message ?: "\u6dfb\u52a0\u5931\u8d25")
                }
            // Cleared after both success and failure, so another install can start.
            installingProductId.writeInstallingProductId(null)
        }
    } else if (summary.productId.isNotBlank()) {
        // A store skill with a product id goes through the store install path with its own
        // progress and activation handling.
        installStoreSkill(
            scope = scope,
            technicalReporter = reporter,
            repository = repository,
            agentId = agentId,
            onShowFeedback = onShowFeedback,
            installedIds = installedIds,
            pageData = pageData,
            storePaging = storePaging,
            enterprisePaging = enterprisePaging,
            datasetPaging = datasetPaging,
            mySkills = mySkills,
            searchScope = searchScope,
            searchResults = searchResults,
            detailEntry = detailEntry,
            currentProductTrackingReporter = productTrackingReporter,
            activeTab = selectedTab,
            authorizationContinuationController = authorizationController,
            authorizationPrompt = authorizationPrompt,
            skill = summary,
            installingProductId = installingProductId,
            onInstallSuccess = onInstallSuccess,
            activationPrompt = activationPrompt,
        )
    } else {
        // A skill reaching here has no product id and matched no other case. It is reported and
        // shown as a state error.
        reportMissingSkillProductId(
            reporter = reporter,
            surface = "skill_selection_card",
        )
        onShowFeedback(SkillFeedbackKind.Text, "\u6280\u80fd\u72b6\u6001\u5f02\u5e38")
    }
}

/**
 * Opens the detail view for a skill with a product id, after a tracking click. Without a product
 * id, the missing id is reported and a state error is shown instead.
 */
internal fun openSelectionDetail(
    summary: SkillSummary,
    isMySkill: Boolean,
    detailEntry: MutableState<SkillSelectionDetailEntry?>,
    skillDetail: MutableState<SkillDetail?>,
    detailProductId: MutableState<String?>,
    searchOpen: MutableState<Boolean>,
    searchScope: MutableState<SkillSearchScope>,
    searchQuery: MutableState<String>,
    selectedTab: MutableState<SkillSelectionTab>,
    productTrackingReporter: State<SkillProductTrackingReporter>,
    reporter: SkillTechnicalReporter,
    onShowFeedback: (SkillFeedbackKind, String) -> Unit,
) {
    if (summary.productId.isBlank()) {
        reportMissingSkillProductId(
            reporter = reporter,
            surface = "skill_selection_detail",
        )
        onShowFeedback(SkillFeedbackKind.Text, "\u6280\u80fd\u72b6\u6001\u5f02\u5e38")
        return
    }
    val from =
        when {
            searchOpen.readSearchOpen() -> (searchScope.readSearchScope()).skillTrackingFromPosition()
            isMySkill -> "my_skill"
            else -> selectedTab.readSelectedTab().toTrackingFromPosition()
        }
    productTrackingReporter.readProductTrackingReporter().reportSafely(
        summary.skillStoreTrackingEvent(
            action = "click",
            component = "skill_card",
            fromPosition = from,
            extra =
                if (searchOpen.readSearchOpen()) {
                    skillSearchTrackingExtra(searchQuery.readSearchQuery().trim())
                } else {
                    emptyMap()
                },
        ),
    )
    // The previous detail is cleared before the entry is set, so the old skill's data is never
    // shown under the new entry. The detail-loading effect fetches by the entry's product id.
    skillDetail.writeSkillDetail(null)
    detailProductId.writeDetailProductId(null)
    detailEntry.writeDetailEntry(
        SkillSelectionDetailEntry(
            skill = summary,
            fromMine = isMySkill,
        ),
    )
}

/**
 * Agent-scoped tabs show the featured tab and, for enterprise accounts, the enterprise tab.
 * Otherwise the tabs are featured, dataset and mine, in that order.
 */
internal fun skillSelectionTabs(
    agentScopedTabs: Boolean,
    isEnterpriseAccount: Boolean,
): List<SkillSelectionTab> =
    if (agentScopedTabs) {
        buildList {
            add(SkillSelectionTab.Featured)
            if (isEnterpriseAccount) add(SkillSelectionTab.Enterprise)
        }
    } else {
        listOf(SkillSelectionTab.Featured, SkillSelectionTab.Dataset, SkillSelectionTab.Mine)
    }

// Agent-scoped tabs show the featured tab under a store label.
internal fun SkillSelectionTab.selectionLabel(agentScopedTabs: Boolean): String =
    if (agentScopedTabs && this == SkillSelectionTab.Featured) "技能商店" else label

/**
 * A state holder over a local `var` of the panel: reads see the value it had when the holder was
 * made (the panel rebuilds holders on recomposition), writes go to the var through [onChange].
 */
internal fun <T> state(value: T, onChange: (T) -> Unit): MutableState<T> =
    object : MutableState<T> {
        // The initial value is copied in. The setter stores it and then forwards it to onChange,
        // so the holder and the panel var agree after each write.
        override var value: T = value
            set(next) {
                field = next
                onChange(next)
            }

        override fun component1(): T = this.value

        // The destructured setter goes through the same property setter, so it also calls
        // onChange.
        override fun component2(): (T) -> Unit = { this.value = it }
    }

/**
 * One row of the selection list: name and description, with the card's action button. In
 * multi-select mode a tap on the row selects the skill instead of opening it.
 */
@Composable
internal fun SkillSelectionItem(
    skill: SkillSummary,
    icons: SkillIcons,
    isMultiSelect: Boolean = false,
    onClick: () -> Unit,
    onSelect: () -> Unit,
    onAction: () -> Unit,
) {
    // In multi-select mode a tap on the row calls onSelect, and otherwise onClick. The action
    // button always calls onAction.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .cozeClickable(role = Role.Button, onClick = if (isMultiSelect) onSelect else onClick)
            .padding(vertical = CozeTokens.Spacing.s3),
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(icons.wandSparkles, contentDescription = null, tint = SkillTertiaryText)
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = skill.name,
                color = SkillPrimaryText,
                style = CozeTokens.Typography.sm14,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // A blank description shows a fixed placeholder, and each text is cut to one line with
            // an ellipsis.
            Text(
                text = skill.description.ifBlank { "暂无技能介绍" },
                color = SkillTertiaryText,
                style = CozeTokens.Typography.mini13,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
        // The button title comes from editorChoiceActionText for this skill.
        CozeButton(onClick = onAction, variant = ButtonVariant.Secondary, size = ButtonSize.Small) {
            Text(editorChoiceActionText(skill))
        }
    }
}
