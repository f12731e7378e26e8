package com.elroren.feature.skill

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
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
import com.elroren.domain.skill.SkillSummary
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

@Composable
fun SkillSelectionPanel(
    visible: Boolean,
    backRequestCount: Int = 0,
    agentId: String,
    initialQuery: String = "",
    initialTab: SkillSelectionPanelTab = SkillSelectionPanelTab.Store,
    installedSkillIds: Set<String>,
    skillRepository: SkillRepository,
    conversationRepository: ConversationRepository,
    isEnterpriseAccount: Boolean = false,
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
    onInstallSuccess: () -> Unit,
    onShowFeedback: (SkillFeedbackKind, String) -> Unit,
    onOpenMySkills: () -> Unit,
    onBack: (() -> Unit)? = null,
    renderer: CozeMarkdownRenderer? = null,
    technicalReporter: SkillTechnicalReporter = SkillTechnicalReporter.none,
    productTrackingReporter: SkillProductTrackingReporter = noopSkillProductTrackingReporter,
) {
    // Keyed on visible, so each showing or hiding goes back to the initial tab.
    var activeTab by remember(agentId, initialTab, visible) { mutableStateOf(toSelectionTab(initialTab)) }
    var pageData by remember(agentId) { mutableStateOf<SkillPageData?>(null) }
    var storePaging by remember(agentId) { mutableStateOf(SkillSearchPagingState()) }
    var storeLoading by remember(agentId) { mutableStateOf(false) }
    var storeError by remember(agentId) { mutableStateOf<String?>(null) }
    var enterprisePaging by remember(agentId) { mutableStateOf(SkillSearchPagingState()) }
    var enterpriseLoading by remember(agentId) { mutableStateOf(false) }
    var enterpriseError by remember(agentId) { mutableStateOf<String?>(null) }
    var datasetPaging by remember(agentId) { mutableStateOf(SkillSearchPagingState()) }
    var mySkills by remember(agentId) { mutableStateOf(MySkillPagingState()) }
    var installedIds by remember(agentId) { mutableStateOf(installedSkillIds) }
    var featuredLoading by remember(agentId) { mutableStateOf(false) }
    var featuredError by remember(agentId) { mutableStateOf<String?>(null) }
    var datasetLoading by remember(agentId) { mutableStateOf(false) }
    var datasetError by remember(agentId) { mutableStateOf<String?>(null) }
    // Not keyed on agentId; it is reset by the DisposableEffect below instead.
    var expandedCategoryId by remember { mutableStateOf<String?>(null) }
    var mineLoading by remember(agentId) { mutableStateOf(false) }
    var mineError by remember(agentId) { mutableStateOf<String?>(null) }
    var mineAgents by remember(agentId) { mutableStateOf<List<Conversation>>(emptyList()) }
    // Initial number of agents requested for the mine filter.
    var mineAgentLimit by remember(agentId) { mutableStateOf(20) }
    var mineAgentsLoading by remember(agentId) { mutableStateOf(false) }
    var mineAgentHasMore by remember(agentId) { mutableStateOf(false) }
    var sourceOptions by remember(agentId) { mutableStateOf<List<SkillSourceOption>>(defaultSkillSourceOptions) }
    // The mine filter starts on the current agent and is reset to it on each showing.
    var selectedMineAgentId by remember(agentId) { mutableStateOf<String?>(agentId) }
    var selectedMineSource by remember(agentId) { mutableStateOf<SkillSource?>(null) }
    var openMineFilterMenu by remember(agentId) { mutableStateOf<MineSkillFilterMenu?>(null) }
    var pendingEnableSkillId by remember(agentId) { mutableStateOf<String?>(null) }
    var searchOpen by remember(agentId) { mutableStateOf(false) }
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
    // Keyed on the value of generation() read at composition, so a new generation discards any
    // open prompt, just as a change of repository, agent, visibility or observer does.
    var authorizationPrompt by remember(skillRepository, agentId, visible, observer, generation()) {
        mutableStateOf<SkillAuthorizationPrompt?>(null)
    }
    var operationSkill by remember(agentId) { mutableStateOf<SkillSummary?>(null) }
    var deleteCandidate by remember(agentId) { mutableStateOf<SkillSummary?>(null) }
    var deletingSkillId by remember(agentId) { mutableStateOf<String?>(null) }
    var categoryLoadStates by remember(skillRepository, agentId) {
        mutableStateOf<Map<String, SkillCategoryLoadState>>(emptyMap())
    }
    var categoryRequestGeneration by remember(skillRepository, agentId) { mutableStateOf(0L) }
    // A plain map, not state: adding or removing jobs does not recompose.
    val categoryLoadJobs = remember(skillRepository, agentId) { mutableMapOf<String, Job>() }
    var headerCollapseOffset by remember(agentId) { mutableStateOf(0f) }
    var headerCollapseRange by remember(agentId) { mutableStateOf(0f) }
    val scrollState = rememberScrollState()
    val searchFocusRequester = remember(agentId) { FocusRequester() }
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current
    val scope = rememberCoroutineScope()
    val currentProductTrackingReporter by rememberUpdatedState(productTrackingReporter)
    val ratingExposureTracker = remember(agentId) { SkillRatingExposureTracker() }
    // Both trackers are recreated on every change of visibility, so reopening the panel reports
    // searches and exposures again; the rating tracker lasts per agent.
    val searchInputTracker = remember(agentId, visible) { SkillSearchInputTracker() }
    val skillStoreExposureTracker = remember(visible, agentId) { SkillStoreExposureTracker() }
    var storeRequestGeneration by remember(agentId, skillRepository) { mutableStateOf(0L) }
    var enterpriseRequestGeneration by remember(agentId, skillRepository) { mutableStateOf(0L) }
    val categoryLoadDiagnostics = remember(skillRepository, observer, agentId) {
        SkillCategoryLoadDiagnostics(observer, generation, "selection")
    }
    // Keyed only on the repository, so it survives agent changes.
    val enableController = remember(skillRepository) {
        SkillEnableMutationController(skillRepository::enableSkill)
    }
    // Rebuilt under the same keys as authorizationPrompt, so a prompt never outlives the
    // controller that prepared it; the DisposableEffect below invalidates the replaced instance.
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
        // Both generations are bumped even when only one scope refreshes, so any earlier
        // first-page request still in flight for either scope has its result dropped by
        // refreshFirstPage.
        storeRequestGeneration += 1L
        enterpriseRequestGeneration += 1L
        val storeGeneration = storeRequestGeneration
        val enterpriseGeneration = enterpriseRequestGeneration
        // hasSearched counts an empty result as a snapshot, so a store that returned no skills is
        // not fetched again unless it recorded an error.
        val storeHasSnapshot = storePaging.items.isNotEmpty() || storePaging.hasSearched
        val storeNeedsRefresh = storeError != null || !storeHasSnapshot
        // An enterprise error alone does not trigger a refresh here; only a cache with no items
        // that was never searched does.
        val enterpriseNeedsRefresh =
            enterprisePaging.items.isEmpty() && !enterprisePaging.hasSearched
        if (storeNeedsRefresh && !storeLoading) {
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
        // When enterprise is the active scope, a new request starts even while one is loading; the
        // newer generation makes the older result get dropped.
        if (enterpriseNeedsRefresh && (activeScope == SkillSearchScope.Enterprise || !enterpriseLoading)) {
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

    // The prompt is cleared and the controller invalidated before the callback, so no
    // authorization continues after dismissal.
    fun dismissPanel() {
        authorizationPrompt = null
        authorizationController.invalidate()
        onDismiss()
    }

    // Each new query restarts this effect and cancels the pending delay, so only a query left
    // unchanged for 300 ms is reported, and the tracker filters out repeats.
    LaunchedEffect(searchQuery) {
        delay(300L)
        if (searchOpen && searchInputTracker.shouldReport(searchQuery)) {
            currentProductTrackingReporter.reportSafely(
                skillSearchTrackingEvent(
                    action = "input",
                    clickArea = "input_box",
                    position = searchScope.skillTrackingFromPosition(),
                    searchKey = searchQuery.trim(),
                ),
            )
        }
    }
    DisposableEffect(authorizationController) {
        onDispose { authorizationController.invalidate() }
    }
    // onDispose also runs when a key changes, so the expanded category collapses on every change
    // of visibility, tab or agent.
    DisposableEffect(visible, activeTab, agentId) {
        onDispose { expandedCategoryId = null }
    }
    // Every new controller or visibility change starts with no prompt; hiding also invalidates
    // pending authorization work.
    LaunchedEffect(authorizationController, visible) {
        authorizationPrompt = null
        if (!visible) authorizationController.invalidate()
    }
    // installedIds only grows here: ids dropped from installedSkillIds stay until removed
    // elsewhere, as the delete flow does.
    LaunchedEffect(installedSkillIds) {
        installedIds = installedIds + installedSkillIds
        pageData = pageData?.withInstalledSkills(installedIds)
        storePaging = storePaging.copy(items = storePaging.items.withInstalledSkills(installedIds))
        enterprisePaging = enterprisePaging.copy(
            items = enterprisePaging.items.withInstalledSkills(installedIds),
        )
        datasetPaging = datasetPaging.copy(items = datasetPaging.items.withInstalledSkills(installedIds))
        mySkills = mySkills.copy(items = mySkills.items.withCurrentAgentInstallState(installedIds))
        // Mine search results are relabelled by asMineSearchResults rather than marked against
        // installedIds.
        searchResults = if (searchScope == SkillSearchScope.Mine) {
            searchResults.asMineSearchResults()
        } else {
            searchResults.withInstalledSkills(installedIds)
        }
        detailEntry = detailEntry?.let { entry ->
            if (entry.skill.id in installedIds || entry.skill.productId in installedIds) {
                entry.copy(skill = entry.skill.copy(installed = true))
            } else {
                entry
            }
        }
    }

    LaunchedEffect(visible, agentId, initialTab, agentScopedTabs, isEnterpriseAccount) {
        // Category jobs are cancelled on every key change, including hide, so no job from a
        // previous agent or mode writes into the new state.
        for (job in categoryLoadJobs.values) {
            job.cancel()
        }
        categoryLoadJobs.clear()
        if (!visible) {
            // Hiding bumps every generation, so responses still in flight are discarded, and the
            // loading flags are cleared so the next showing starts idle.
            categoryRequestGeneration += 1L
            storeRequestGeneration += 1L
            enterpriseRequestGeneration += 1L
            storeLoading = false
            enterpriseLoading = false
            storePaging = storePaging.copy(loading = false)
            enterprisePaging = enterprisePaging.copy(loading = false)
            categoryLoadStates = emptyMap()
            categoryLoadDiagnostics.reset(categoryRequestGeneration, categoryLoadStates, 0)
            return@LaunchedEffect
        }
        // Each showing resets the tab, search, detail, dialogs and mine filters.
        activeTab = toSelectionTab(initialTab)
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
        categoryRequestGeneration += 1L
        val requestGeneration = categoryRequestGeneration
        categoryLoadStates = emptyMap()
        categoryLoadDiagnostics.reset(requestGeneration, categoryLoadStates, 0)
        if (!agentScopedTabs) {
            featuredLoading = true
            featuredError = null
            val result = skillRepository.getSkillPageData(agentId)
            // The category generation can also be bumped by the content while this request is
            // suspended; in that case the result is discarded and the flags are left as they are.
            if (requestGeneration != categoryRequestGeneration) return@LaunchedEffect
            result
                .onSuccess { loaded ->
                    val data = loaded.withInstalledSkills(installedIds)
                    pageData = data
                    // Every category in the loaded page data is marked loaded, so none is fetched
                    // separately.
                    categoryLoadStates = data.categorySections.associate { section ->
                        section.category.id to SkillCategoryLoadState.Loaded
                    }
                }
                .onFailure { featuredError = it.message ?: "技能加载失败" }
            featuredLoading = false
            return@LaunchedEffect
        }
        // Agent-scoped tabs do not use pageData, so it is cleared before the store page loads.
        pageData = null
        featuredLoading = false
        featuredError = null
        refreshAgentScopedFirstPage(SkillSearchScope.Store)
        // Runs after both refreshes have completed, so a non-enterprise account ends up with empty
        // enterprise state whatever was loaded above.
        if (!isEnterpriseAccount) {
            enterprisePaging = SkillSearchPagingState()
            enterpriseLoading = false
            enterpriseError = null
        }
    }
    // The enterprise first page loads only when the Enterprise tab is active on an enterprise
    // account in agent-scoped mode.
    LaunchedEffect(visible, agentScopedTabs, activeTab, agentId, isEnterpriseAccount) {
        if (!visible || !agentScopedTabs || activeTab != SkillSelectionTab.Enterprise || !isEnterpriseAccount) {
            return@LaunchedEffect
        }
        refreshAgentScopedFirstPage(SkillSearchScope.Enterprise)
    }

    LaunchedEffect(visible, activeTab, agentId) {
        if (!visible || activeTab != SkillSelectionTab.Dataset) return@LaunchedEffect
        datasetLoading = true
        datasetError = null
        datasetPaging = SkillSearchPagingState()
        // The dataset tab always reloads from the first cursor, discarding earlier pages, each
        // time it is opened.
        val cursor = "1"
        val result = skillRepository.getDatasetSkillPage(cursor, agentId = agentId)
        // Stops before writing results if the effect was cancelled while the request ran.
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
    LaunchedEffect(visible, skillRepository) {
        if (!visible) return@LaunchedEffect
        skillRepository.getSkillSourceOptions()
            .onSuccess { options ->
                sourceOptions = options.ifEmpty { defaultSkillSourceOptions }
            }
    }
    // Raising mineAgentLimit reloads the whole list with the larger limit rather than appending.
    LaunchedEffect(visible, conversationRepository, mineAgentLimit) {
        if (!visible) return@LaunchedEffect
        mineAgentsLoading = true
        conversationRepository.listSkillAgents(mineAgentLimit)
            .onSuccess { page ->
                mineAgents = page
                // A full page means more may exist. Example: with a limit of 20, 20 agents gives
                // true and 19 gives false. On failure the previous list and flag are kept.
                mineAgentHasMore = page.size >= mineAgentLimit
            }
        mineAgentsLoading = false
    }
    LaunchedEffect(visible, activeTab, selectedMineAgentId, selectedMineSource, agentId) {
        if (!visible || activeTab != SkillSelectionTab.Mine) return@LaunchedEffect
        mineLoading = true
        mineError = null
        // Any change of agent or source filter clears the list before reloading, so items from the
        // old filter are never shown.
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
    // A blank query clears results at once without waiting; a non-blank one is debounced 300 ms,
    // and any change in query, scope or agent cancels the pending search.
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
    LaunchedEffect(searchOpen) {
        if (!searchOpen) return@LaunchedEffect
        // Focus and the keyboard are requested only after the delay; closing search within it
        // cancels both.
        delay(320)
        searchFocusRequester.requestFocus()
        keyboardController?.show()
    }
    // Keyed on productId, so a new detail entry with the same product does not refetch; a blank
    // productId clears the detail.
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
    // Waits until the detail has loaded without error before reporting an exposure.
    LaunchedEffect(detailEntry?.skill?.id, detail?.entityId, detailLoading, detailError) {
        val entry = detailEntry ?: return@LaunchedEffect
        val loadedDetail = detail ?: return@LaunchedEffect
        if (detailLoading || detailError != null) return@LaunchedEffect
        val position = when {
            searchOpen -> searchScope.skillTrackingFromPosition()
            entry.fromMine -> "my_skill"
            else -> activeTab.toTrackingFromPosition()
        }
        // Falls back to productId when entityId is blank. Example: position "store", blank
        // entityId and productId "p1" give "detail:store:p1"; the tracker reports each key once.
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
    // Keyed on the counter so each increment is handled once; the initial 0 does nothing. The
    // first back with search open only hides the keyboard; the next one dismisses.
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
        SkillSelectionPanelContent(
            visible = visible,
            agentScopedTabs = agentScopedTabs,
            isEnterpriseAccount = isEnterpriseAccount,
            initialQuery = initialQuery,
            icons = icons,
            renderSkillImage = renderSkillImage,
            renderer = renderer,
            onDismiss = { dismissPanel() },
            onUseSkill = onUseSkill,
            onCreateSkill = onCreateSkill,
            onOpenDetail = onOpenDetail,
            onOpenTaskUrl = onOpenTaskUrl,
            onInstallSuccess = onInstallSuccess,
            onShowFeedback = onShowFeedback,
            onBack = onBack,
            reporter = technicalReporter,
            productReporter = currentProductTrackingReporter,
            scrollState = scrollState,
            focusRequester = searchFocusRequester,
            focusManager = focusManager,
            keyboardController = keyboardController,
            scope = scope,
            tracker = ratingExposureTracker,
            enableController = enableController,
            authorizationController = authorizationController,
            skillRepository = skillRepository,
            agentId = agentId,
            diagnostics = categoryLoadDiagnostics,
            categoryLoadJobs = categoryLoadJobs,
            storeExposureTracker = skillStoreExposureTracker,
            activeTabState = state(activeTab) { activeTab = it },
            searchOpenState = state(searchOpen) { searchOpen = it },
            searchImeDismissedByBackState = state(searchImeDismissedByBack) { searchImeDismissedByBack = it },
            searchQueryState = state(searchQuery) { searchQuery = it },
            searchScopeState = state(searchScope) { searchScope = it },
            searchResultsState = state(searchResults) { searchResults = it },
            searchLoadingState = state(searchLoading) { searchLoading = it },
            searchErrorState = state(searchError) { searchError = it },
            detailEntryState = state(detailEntry) { detailEntry = it },
            detailState = state(detail) { detail = it },
            detailLoadingState = state(detailLoading) { detailLoading = it },
            detailErrorState = state(detailError) { detailError = it },
            userRatingState = state(userRating) { userRating = it },
            ratingSubmittingState = state(ratingSubmitting) { ratingSubmitting = it },
            activationPromptState = state(activationPrompt) { activationPrompt = it },
            authorizationPromptState = state(authorizationPrompt) { authorizationPrompt = it },
            operationSkillState = state(operationSkill) { operationSkill = it },
            pendingEnableSkillIdState = state(pendingEnableSkillId) { pendingEnableSkillId = it },
            installedIdsState = state(installedIds) { installedIds = it },
            mySkillsState = state(mySkills) { mySkills = it },
            mineAgentsState = state(mineAgents) { mineAgents = it },
            mineAgentLimitState = state(mineAgentLimit) { mineAgentLimit = it },
            mineAgentHasMoreState = state(mineAgentHasMore) { mineAgentHasMore = it },
            mineAgentsLoadingState = state(mineAgentsLoading) { mineAgentsLoading = it },
            pageDataState = state(pageData) { pageData = it },
            featuredLoadingState = state(featuredLoading) { featuredLoading = it },
            featuredErrorState = state(featuredError) { featuredError = it },
            categoryLoadStatesState = state(categoryLoadStates) { categoryLoadStates = it },
            categoryRequestGenerationState = state(categoryRequestGeneration) { categoryRequestGeneration = it },
            sourceOptionsState = state(sourceOptions) { sourceOptions = it },
            storePagingState = state(storePaging) { storePaging = it },
            enterprisePagingState = state(enterprisePaging) { enterprisePaging = it },
            datasetPagingState = state(datasetPaging) { datasetPaging = it },
            storeLoadingState = state(storeLoading) { storeLoading = it },
            enterpriseLoadingState = state(enterpriseLoading) { enterpriseLoading = it },
            storeErrorState = state(storeError) { storeError = it },
            enterpriseErrorState = state(enterpriseError) { enterpriseError = it },
            storeRequestGenerationState = state(storeRequestGeneration) { storeRequestGeneration = it },
            enterpriseRequestGenerationState = state(enterpriseRequestGeneration) {
                enterpriseRequestGeneration = it
            },
            datasetLoadingState = state(datasetLoading) { datasetLoading = it },
            datasetErrorState = state(datasetError) { datasetError = it },
            expandedCategoryIdState = state(expandedCategoryId) { expandedCategoryId = it },
            mineLoadingState = state(mineLoading) { mineLoading = it },
            mineErrorState = state(mineError) { mineError = it },
            selectedMineAgentIdState = state(selectedMineAgentId) { selectedMineAgentId = it },
            selectedMineSourceState = state(selectedMineSource) { selectedMineSource = it },
            openMineFilterMenuState = state(openMineFilterMenu) { openMineFilterMenu = it },
            headerCollapseOffsetState = state(headerCollapseOffset) { headerCollapseOffset = it },
            headerCollapseRangeState = state(headerCollapseRange) { headerCollapseRange = it },
        )
    }

    operationSkill?.let { summary ->
        MySkillOperationDialog(
            icons,
            renderSkillImage,
            summary,
            deletingSkillId == summary.id,
            { operationSkill = null },
            {
                operationSkill = null
                onUseSkill(summary)
            },
            routeOptions = detailRouteOptions(summary),
            onRouteOptionClick = { _ ->
                operationSkill = null
                detail = null
                detailError = null
                detailEntry = SkillSelectionDetailEntry(summary, true)
            },
            onRenew = if (summary.expired || summary.renewProductId.isNotBlank()) {
                {
                    operationSkill = null
                    // Falls back to the skill's own productId when no renewal product is given.
                    onOpenDetail(summary.renewProductId.ifBlank { summary.productId })
                }
            } else {
                null
            },
            onAuthorize = if (summary.needAuth) {
                {
                    operationSkill = null
                    // Preparing authorization suspends, so it runs in the composition scope after
                    // the dialog closes.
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
    deleteCandidate?.let { summary ->
        DeleteMySkillConfirmationDialog(
            summary,
            deletingSkillId == summary.id,
            { if (deletingSkillId == null) deleteCandidate = null },
            {
                scope.launch {
                    deletingSkillId = summary.id
                    // On failure the confirmation dialog stays open; deletingSkillId is cleared
                    // either way.
                    skillRepository.deleteUserSkill(summary.id)
                        .onSuccess {
                            installedIds = installedIds - summary.id
                            searchResults = searchResults.filterNot { it.id == summary.id }
                            mySkills = mySkills.copy(items = mySkills.items.filterNot { it.id == summary.id })
                            operationSkill = null
                            deleteCandidate = null
                        }
                    deletingSkillId = null
                }
            },
        )
    }
    activationPrompt?.let { prompt ->
        SkillActivationConfirmationDialog(prompt, { activationPrompt = null }, onOpenMySkills)
    }
    authorizationPrompt?.let { prompt ->
        SkillAuthorizationDialog(
            authorizationController,
            prompt,
            renderSkillImage,
            {
                authorizationController.invalidate()
                // Clears only if this prompt is still the one shown, so a newer prompt set in the
                // meantime is not dropped.
                if (authorizationPrompt == prompt) authorizationPrompt = null
            },
            onShowFeedback,
        )
    }
}

private enum class MineSkillFilterMenu {
    Agent,
    Source,
}

/**
 * Position names sent with tracking events for each tab.
 */
private fun SkillSelectionTab.toTrackingFromPosition(): String = when (this) {
    SkillSelectionTab.Store -> "store"
    SkillSelectionTab.Mine -> "my_skill"
    SkillSelectionTab.Dataset -> "dataset_skill"
    SkillSelectionTab.Enterprise -> "enterprise_skill_store"
}

/**
 * Stale results are recognised by comparing the generation captured at call time with the live one
 * after the suspend. Example: a request starts at generation 3, the panel is hidden and bumps it
 * to 4, and the response is ignored.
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
    // The query is taken from the cache, so a refresh repeats whatever query the cache holds
    // rather than resetting it.
    val query = currentCache().query
    val result = repository.searchSkills(scope, query, agentId)
    when {
        requestGeneration != currentGeneration() -> Unit
        result.isSuccess -> {
            setPage(
                currentCache().copy(items = result.getOrThrow().withInstalledSkills(installedIds)),
            )
            setError(null)
        }
        else -> setError(result.exceptionOrNull()?.message ?: "搜索失败")
    }
    // Loading is cleared in every branch, including when the result was dropped as stale.
    setLoading(false)
}
