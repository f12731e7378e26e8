/*
 * Builds the skill selection panel's body entirely from state hoisted by its caller. It shows one
 * of three layouts: the detail page, the search view, or the main view with tabs. Row taps in
 * every layout go through two local lambdas. `onAction` calls `handleSkillAction` and `openDetail`
 * calls `openSelectionDetail`, and both receive the same `MutableState`s, so they can switch tab,
 * close search or open a detail. Each tab loads further data through its own helper:
 * `loadMoreAgentScopedSkills`, `loadMoreDatasetSkills`, `loadMoreMySkills` or
 * `loadIndustryCategory`. `SkillSelectionPagedList` draws the store, enterprise and dataset lists
 * with a footer that asks for more.
 */
package com.elroren.feature.skill

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import com.elroren.domain.conversation.Conversation
import com.elroren.domain.skill.SkillDetail
import com.elroren.domain.skill.SkillPageData
import com.elroren.domain.skill.SkillRepository
import com.elroren.domain.skill.SkillSearchScope
import com.elroren.domain.skill.SkillSource
import com.elroren.domain.skill.SkillSourceOption
import com.elroren.domain.skill.SkillSummary
import com.elroren.domain.skill.SkillTechnicalReporter
import com.elroren.ui.components.markdown.CozeMarkdownRenderer
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * The selection sheet's body. An open detail entry covers everything; an open search shows the
 * search header and results; otherwise the main header, the tab row and the active tab's list.
 * Every value is the panel's own hoisted state, so writes here change what the panel reads.
 */
@Composable
internal fun skillSelectionContent(
    agentScopedTabs: Boolean,
    icons: SkillIcons,
    renderSkillImage: @Composable (String?, Modifier, @Composable () -> Unit) -> Unit,
    markdownRenderer: CozeMarkdownRenderer?,
    detailEntry: MutableState<SkillSelectionDetailEntry?>,
    detail: MutableState<SkillDetail?>,
    ratingSubmitting: MutableState<Boolean>,
    currentProductTrackingReporter: State<SkillProductTrackingReporter?>,
    userRating: MutableState<Int?>,
    coroutineScope: CoroutineScope,
    skillRepository: SkillRepository,
    onShowFeedback: (SkillFeedbackKind, String) -> Unit,
    ratingExposureTracker: SkillRatingExposureTracker,
    onOpenTaskUrl: (String?, String) -> Unit,
    authorizationController: SkillAuthorizationContinuationController,
    searchOpen: MutableState<Boolean>,
    searchScope: MutableState<SkillSearchScope>,
    activeTab: MutableState<SkillSelectionTab>,
    searchQuery: MutableState<String>,
    onOpenDetail: (String) -> Unit,
    installingProductId: MutableState<String?>,
    enableController: SkillEnableMutationController,
    mySkills: MutableState<MySkillPagingState>,
    agentId: String?,
    activationPrompt: MutableState<SkillActivationPrompt?>,
    pageData: MutableState<SkillPageData?>,
    storePaging: MutableState<SkillSearchPagingState>,
    enterprisePaging: MutableState<SkillSearchPagingState>,
    datasetPaging: MutableState<SkillSearchPagingState>,
    searchResults: MutableState<List<SkillSummary>?>,
    authorizationPrompt: MutableState<SkillAuthorizationPrompt?>,
    onUseSkill: (SkillSummary) -> Unit,
    installedIds: MutableState<Set<String>>,
    onInstallSuccess: () -> Unit,
    technicalReporter: SkillTechnicalReporter,
    searchFocusRequester: FocusRequester,
    searchImeDismissedByBack: MutableState<Boolean>,
    skillStoreExposureTracker: SkillStoreExposureTracker,
    focusManager: FocusManager,
    keyboardController: SoftwareKeyboardController?,
    operationSkill: MutableState<SkillSummary?>,
    detailError: MutableState<String?>,
    onDismiss: () -> Unit,
    projectId: String?,
    isAddSkillMode: Boolean = false,
    onCreateSkill: () -> Unit,
    isEnterpriseAccount: Boolean,
    storeLoading: MutableState<Boolean>,
    enterpriseLoading: MutableState<Boolean>,
    storeRequestGeneration: MutableState<Long>,
    enterpriseRequestGeneration: MutableState<Long>,
    featuredViewportTopPx: MutableState<Float>,
    featuredViewportBottomPx: MutableState<Float>,
    featuredPageScrollState: ScrollState,
    openMineFilterMenu: MutableState<MineSkillFilterMenu?>,
    selectedMineAgentId: MutableState<String?>,
    selectedMineSource: MutableState<SkillSource?>,
    mineAgentLimit: MutableState<Int>,
    detailLoading: MutableState<Boolean>,
    searchLoading: MutableState<Boolean>,
    searchError: MutableState<String?>,
    featuredLoading: MutableState<Boolean>,
    storeError: MutableState<String?>,
    featuredError: MutableState<String?>,
    categoryLoadStates: MutableState<Map<String, SkillCategoryLoadState>>,
    categoryLoadJobs: MutableMap<String, Job>,
    categoryRequestGeneration: MutableState<Long>,
    categoryLoadDiagnostics: SkillCategoryLoadDiagnostics,
    enterpriseError: MutableState<String?>,
    datasetLoading: MutableState<Boolean>,
    datasetError: MutableState<String?>,
    datasetLoadMoreJob: MutableState<Job?>,
    mineAgents: MutableState<List<Conversation>>,
    sourceOptions: MutableState<List<SkillSourceOption>>,
    mineAgentHasMore: MutableState<Boolean>,
    mineAgentsLoading: MutableState<Boolean>,
    mineLoading: MutableState<Boolean>,
    mineError: MutableState<String?>,
) {
    // A null agent id becomes an empty string for every repository helper and row check below.
    val currentAgentId = agentId.orEmpty()
    // Lambdas created earlier read the reporter through `.value`, so they always use the latest
    // one. A null reporter becomes the no-op reporter, so tracking calls never need a null check.
    val trackingReporter = rememberUpdatedState(currentProductTrackingReporter.value ?: NoopSkillProductTrackingReporter)
    // Remembered without a key, this id lives only in this composition. It is shared by
    // `handleSkillAction` and `openSelectionDetail`, which both receive it.
    val detailProductId = remember { mutableStateOf<String?>(null) }
    // handleSkillAction edits a plain list; writes go back to the panel's optional results.
    val searchResultList = state(searchResults.value.orEmpty()) { searchResults.value = it }
    // Adapts the panel's renderer, which accepts a nullable url, to the non-null signature
    // expected by the search results, the featured content and the mine list.
    val imageRenderer: @Composable (String, Modifier, @Composable () -> Unit) -> Unit =
        { url, modifier, fallback -> renderSkillImage(url, modifier, fallback) }
    // `isMySkill` is true only from the Mine tab, the Mine search scope, or a detail entry opened
    // from Mine. Everywhere else false is passed.
    val onAction: (SkillSummary, Boolean) -> Unit = { summary, isMySkill ->
        handleSkillAction(
            summary = summary, isMySkill = isMySkill, scope = coroutineScope, repository = skillRepository,
            agentId = currentAgentId, mySkills = mySkills, storePaging = storePaging,
            enterprisePaging = enterprisePaging, datasetPaging = datasetPaging, pageData = pageData,
            searchResults = searchResultList, searchOpen = searchOpen, searchScope = searchScope,
            searchQuery = searchQuery, selectedTab = activeTab, detailEntry = detailEntry, skillDetail = detail,
            detailProductId = detailProductId, installingProductId = installingProductId,
            enableMutationController = enableController, activationPrompt = activationPrompt,
            authorizationController = authorizationController, authorizationPrompt = authorizationPrompt,
            onInstallSuccess = onInstallSuccess, onShowFeedback = onShowFeedback, reporter = technicalReporter,
            onOpenProduct = onOpenDetail, productTrackingReporter = trackingReporter, onUseSkill = onUseSkill,
            installedIds = installedIds,
        )
    }
    // Every list row uses this lambda to open the detail. The second argument marks a skill
    // reached through Mine, the same as for `onAction`.
    val openDetail: (SkillSummary, Boolean) -> Unit = { summary, isMySkill ->
        openSelectionDetail(
            summary, isMySkill, detailEntry, detail, detailProductId, searchOpen, searchScope, searchQuery,
            activeTab, trackingReporter, technicalReporter, onShowFeedback,
        )
    }
    val entry = detailEntry.value
    // An open entry takes the whole body and the function returns. Search and tabs are not
    // composed meanwhile, but their hoisted state is kept for when the entry closes.
    if (entry != null) {
        // The detail is read once per composition, and the rating callback below uses this
        // captured value.
        val loadedDetail = detail.value
        SkillSelectionDetailPage(
            icons = icons,
            renderSkillImage = renderSkillImage,
            markdownRenderer = markdownRenderer,
            entry = entry,
            detail = loadedDetail,
            loading = detailLoading.value,
            errorText = detailError.value,
            userRating = userRating.value,
            ratingSubmitting = ratingSubmitting.value,
            installing = installingProductId.value != null,
            onBack = { detailEntry.value = null },
            onRate = { score ->
                loadedDetail?.let {
                    // A score is submitted only when a detail has loaded; a rating tap before that
                    // does nothing.
                    submitDetailRating(
                        coroutineScope, ratingSubmitting, trackingReporter, userRating, skillRepository,
                        onShowFeedback, detail, it, score,
                    )
                }
            },
            onRatingShown = { ratingExposureTracker.shouldReport(entry.skill.id, true) },
            onOpenTaskUrl = { url -> onOpenTaskUrl(url, entry.skill.name) },
            onAction = { onAction(entry.skill, entry.fromMine) },
        )
        return
    }
    Column(modifier = Modifier.fillMaxSize().background(CozeTheme.colorScheme.bg2)) {
        // While search is open, it replaces the header, the tabs and the lists.
        if (searchOpen.value) {
            SkillSelectionSearchHeader(
                icons = icons,
                query = searchQuery.value,
                scope = searchScope.value,
                onQueryChange = { searchQuery.value = it },
                onScopeChange = { searchScope.value = it },
                focusRequester = searchFocusRequester,
                // Focusing the input again re-arms the back press that hides the keyboard.
                onFocusChange = { focused -> if (focused) searchImeDismissedByBack.value = false },
                onBack = {
                    keyboardController?.hide()
                    focusManager.clearFocus()
                    searchOpen.value = false
                    searchQuery.value = ""
                },
            )
            SkillSelectionSearchContent(
                icons = icons,
                itemWrapper = imageRenderer,
                query = searchQuery.value,
                scope = searchScope.value,
                loading = searchLoading.value,
                error = searchError.value,
                results = searchResults.value.orEmpty(),
                onSkillImpression = { _, skill ->
                    val position = searchScope.value.skillTrackingFromPosition()
                    if (skillStoreExposureTracker.shouldReport("search:$position:${skill.id}", true)) {
                        trackingReporter.value.reportSafely(skill.skillStoreTrackingEvent("show", "skill_card", position))
                    }
                },
                onSelect = { onAction(it, searchScope.value == SkillSearchScope.Mine) },
                onDetail = { openDetail(it, searchScope.value == SkillSearchScope.Mine) },
            )
            // Leaves the column early, so the main header and tabs are not drawn under the search
            // view.
            return@Column
        }
        // Adding a skill to an agent shows the add-skill header (title and close) instead of the
        // main header's search and create actions.
        if (isAddSkillMode) {
            AgentAddSkillHeader(onClose = onDismiss)
        } else {
            SkillSelectionMainHeader(
                icons = icons,
                title = "技能",
                showCreate = projectId.isNullOrBlank(),
                onCancel = onDismiss,
                onSearch = {
                    searchScope.value = if (activeTab.value == SkillSelectionTab.Mine) {
                        SkillSearchScope.Mine
                    } else {
                        SkillSearchScope.Store
                    }
                    searchOpen.value = true
                },
                onCreate = onCreateSkill,
            )
        }
        SkillRootTabs(
            tabs = skillSelectionTabs(agentScopedTabs, isEnterpriseAccount),
            selected = activeTab.value,
            label = { it.selectionLabel(agentScopedTabs) },
            onSelect = { activeTab.value = it },
            modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s4, vertical = CozeTokens.Spacing.s2),
        )
        // `weight(1f)` gives the list area all the height left below the header and tabs.
        Box(modifier = Modifier.fillMaxWidth().weight(1f)) {
            when (activeTab.value) {
                // With agent-scoped tabs, Featured is a plain paged store list. Otherwise it shows
                // the featured page data with its categories.
                SkillSelectionTab.Featured -> if (agentScopedTabs) {
                    SkillSelectionPagedList(
                        icons, storePaging.value, storeLoading.value, storeError.value,
                        onLoadMore = {
                            loadMoreAgentScopedSkills(
                                coroutineScope, storeLoading, enterpriseLoading, storePaging, enterprisePaging,
                                storeRequestGeneration, enterpriseRequestGeneration, skillRepository,
                                currentAgentId, installedIds, SkillSearchScope.Store,
                            )
                        },
                        onClick = { openDetail(it, false) },
                        onAction = { onAction(it, false) },
                    )
                } else {
                    val data = pageData.value
                    when {
                        // The skeleton shows only before any page data exists. Once data is
                        // loaded, a later reload keeps it on screen.
                        featuredLoading.value && data == null -> SkillStoreSkeleton()
                        data == null -> SkillSelectionState(icons.circleAlert, "加载失败", featuredError.value ?: "技能加载失败")
                        else -> Column(
                            modifier = Modifier
                                .fillMaxSize()
                                .onGloballyPositioned { coordinates ->
                                    val bounds = coordinates.boundsInWindow()
                                    featuredViewportTopPx.value = bounds.top
                                    featuredViewportBottomPx.value = bounds.bottom
                                }
                                .verticalScroll(featuredPageScrollState),
                        ) {
                            SkillFeaturedContent(
                                icons = icons,
                                renderSkillImage = imageRenderer,
                                pageData = data,
                                scrollState = featuredPageScrollState,
                                isEnterpriseAccount = isEnterpriseAccount,
                                categoryLoadStates = categoryLoadStates.value,
                                containerTopPx = featuredViewportTopPx.value,
                                containerHeightPx = featuredViewportBottomPx.value,
                                onCategoryLoad = { categoryId ->
                                    loadIndustryCategory(
                                        categoryLoadJobs, categoryLoadDiagnostics, coroutineScope, pageData,
                                        categoryLoadStates, categoryRequestGeneration, skillRepository,
                                        currentAgentId, installedIds, categoryId, false, 50, false,
                                    )
                                },
                                onCategoryRetry = { categoryId ->
                                    loadIndustryCategory(
                                        categoryLoadJobs, categoryLoadDiagnostics, coroutineScope, pageData,
                                        categoryLoadStates, categoryRequestGeneration, skillRepository,
                                        currentAgentId, installedIds, categoryId, true, 50, false,
                                    )
                                },
                                onSkillClick = { openDetail(it, false) },
                                onSkillAction = { onAction(it, false) },
                            )
                        }
                    }
                }

                // The enterprise tab uses the same agent-scoped loader as the store, with the
                // Enterprise scope.
                SkillSelectionTab.Enterprise -> SkillSelectionPagedList(
                    icons, enterprisePaging.value, enterpriseLoading.value, enterpriseError.value,
                    onLoadMore = {
                        loadMoreAgentScopedSkills(
                            coroutineScope, storeLoading, enterpriseLoading, storePaging, enterprisePaging,
                            storeRequestGeneration, enterpriseRequestGeneration, skillRepository,
                            currentAgentId, installedIds, SkillSearchScope.Enterprise,
                        )
                    },
                    onClick = { openDetail(it, false) },
                    onAction = { onAction(it, false) },
                )

                // Dataset paging goes through its own loader, which is given `datasetLoadMoreJob`
                // along with the dataset paging.
                SkillSelectionTab.Dataset -> SkillSelectionPagedList(
                    icons, datasetPaging.value, datasetLoading.value, datasetError.value,
                    onLoadMore = {
                        loadMoreDatasetSkills(
                            coroutineScope, datasetPaging, skillRepository, currentAgentId, installedIds,
                            datasetLoadMoreJob,
                        )
                    },
                    onClick = { openDetail(it, false) },
                    onAction = { onAction(it, false) },
                )

                SkillSelectionTab.Mine -> SkillSelectionMineContent(
                    icons = icons,
                    contentSlot = imageRenderer,
                    conversations = mineAgents.value,
                    sourceOptions = sourceOptions.value,
                    selectedAgentId = selectedMineAgentId.value,
                    source = selectedMineSource.value,
                    menu = openMineFilterMenu.value,
                    hasMoreAgents = mineAgentHasMore.value,
                    loadingMoreAgents = mineAgentsLoading.value,
                    isLoading = mineLoading.value,
                    errorMessage = mineError.value,
                    paging = mySkills.value,
                    agentId = currentAgentId,
                    installedSkillIds = installedIds.value,
                    onMenuChange = { openMineFilterMenu.value = it },
                    onConversationSelected = { agent ->
                        selectedMineAgentId.value = agent.agentId
                        openMineFilterMenu.value = null
                    },
                    onSourceSelected = { source ->
                        selectedMineSource.value = source
                        openMineFilterMenu.value = null
                    },
                    // A larger limit reloads the agent list with more entries.
                    onLoadMoreAgents = { mineAgentLimit.value += 20 },
                    onLoadMore = {
                        loadMoreMySkills(
                            coroutineScope, mySkills, skillRepository,
                            state(selectedMineAgentId.value.orEmpty()) { selectedMineAgentId.value = it },
                            selectedMineSource, installedIds, onShowFeedback,
                        )
                    },
                    onPrimaryAction = { onAction(it, true) },
                    onItemClick = { openDetail(it, true) },
                    onSummaryDetails = { operationSkill.value = it },
                )
            }
        }
    }
}

/**
 * A paged tab's list: skeleton while the first page loads, the error or empty state, else the
 * rows with the pagination footer, which asks for the next page when reached.
 */
@Composable
private fun SkillSelectionPagedList(
    icons: SkillIcons,
    paging: SkillSearchPagingState,
    loading: Boolean,
    error: String?,
    onLoadMore: () -> Unit,
    onClick: (SkillSummary) -> Unit,
    onAction: (SkillSummary) -> Unit,
) {
    // Skeleton and error replace the list only while it has no items. A load-more error with rows
    // present keeps the rows, and the footer handles it.
    when {
        loading && paging.items.isEmpty() -> SkillSearchSkeleton(Modifier.fillMaxSize())
        error != null && paging.items.isEmpty() -> SkillSelectionState(icons.circleAlert, "加载失败", error)
        paging.items.isEmpty() -> SkillSelectionState(icons.wandSparkles, "暂无技能", "这里还没有技能")
        else -> LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = CozeTokens.Spacing.s4)
                .testTag("skill-selection-paged-list"),
        ) {
            // Row keys come from both the index and the skill.
            itemsIndexed(paging.items, key = { index, skill -> skillSelectionRowKey(index, skill) }) { _, skill ->
                SkillSelectionItem(
                    skill = skill,
                    icons = icons,
                    onClick = { onClick(skill) },
                    onSelect = { onClick(skill) },
                    onAction = { onAction(skill) },
                )
            }
            // Unlike the search screen's footer, this footer is always present, even when there
            // are no more pages.
            item(key = "selection_pagination") {
                // Reaching the footer asks for the next page while paging allows it.
                if (paging.canAutoLoadMore) {
                    // Keyed on the cursor, the effect calls the loader once per new cursor. If
                    // `canAutoLoadMore` becomes true again with the same cursor, the effect
                    // re-enters composition and calls it again.
                    LaunchedEffect(paging.nextCursor) { onLoadMore() }
                }
                // Retry calls the same loader as the automatic request.
                SkillSelectionPaginationFooter(state = paging, onRetry = onLoadMore)
            }
        }
    }
}
