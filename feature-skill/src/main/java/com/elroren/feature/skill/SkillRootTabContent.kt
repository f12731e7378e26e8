/*
 * Draws one root tab of the skill screen from state holders owned by the caller, and writes
 * changes back into them. SkillRootTabContent builds the shared callbacks: an image adapter,
 * exposure reporting and routing for a skill's main action. It then picks SkillFeaturedTabPage,
 * the enterprise list or SkillMineTabPage by tab. Pages write loads, paging and user choices into
 * the shared MutableState values, and SkillRootDialogs shows a dialog while its trigger state is
 * non-null and closes it by setting that state to null. OptionalPageDataState lets the category
 * loader write the non-null page data.
 */
package com.elroren.feature.skill

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.elroren.domain.conversation.Conversation
import com.elroren.domain.conversation.ConversationRepository
import com.elroren.domain.device.DeviceRepository
import com.elroren.domain.skill.SkillAgentBinding
import com.elroren.domain.skill.SkillConversationInput
import com.elroren.domain.skill.SkillPageData
import com.elroren.domain.skill.SkillRepository
import com.elroren.domain.skill.SkillSource
import com.elroren.domain.skill.SkillSourceOption
import com.elroren.domain.skill.SkillSummary
import com.elroren.domain.skill.SkillTechnicalReporter
import com.elroren.ui.theme.CozeTokens
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch

/**
 * One root tab's page: the featured store with its category rail, the enterprise list, or the
 * account's skills with their agent and source filters. The shared dialogs (authorization,
 * activation, operation and delete confirmation, agent picker, agent management) are drawn by the active tab only,
 * so a tab transition never shows them twice.
 */
@Composable
internal fun SkillRootTabContent(
    tab: SkillTab,
    featuredPageScrollState: ScrollState,
    enterprisePageScrollState: ScrollState,
    minePageScrollState: ScrollState,
    bottomNavigationContentInset: Float,
    loadingState: MutableState<Boolean>,
    myAgentSkillsLoadingState: MutableState<Boolean>,
    errorTextState: MutableState<String?>,
    myAgentSkillsErrorState: MutableState<String?>,
    pageDataState: MutableState<SkillPageData>,
    mySkillsState: MutableState<MySkillPagingState>,
    icons: SkillIcons,
    renderSkillImage: @Composable (String?, Modifier, @Composable () -> Unit) -> Unit,
    isEnterpriseAccount: Boolean,
    skillCategoryLoadStatesState: MutableState<Map<String, SkillCategoryLoadState>>,
    skillCategoryLoadJobs: MutableMap<String, Job>,
    skillCategoryRequestGenerationState: MutableState<Long>,
    soleAgent: SkillAgentBinding?,
    categoryLoadDiagnostics: SkillCategoryLoadDiagnostics?,
    coroutineScope: CoroutineScope,
    skillRepository: SkillRepository,
    currentProductTrackingReporterState: State<SkillProductTrackingReporter>,
    onOpenDetail: (String) -> Unit,
    onShowFeedback: (SkillFeedbackKind, String) -> Unit,
    enableController: SkillEnableMutationController,
    authorizationController: SkillAuthorizationContinuationController,
    authorizationPromptState: MutableState<SkillAuthorizationPrompt?>,
    conversationRepository: ConversationRepository,
    onOpenCreateSkillConversation: (String, SkillConversationInput) -> Unit,
    technicalReporter: SkillTechnicalReporter,
    skillStoreExposureTracker: SkillStoreExposureTracker,
    agentConversationsState: MutableState<List<Conversation>>,
    sourceOptionsState: MutableState<List<SkillSourceOption>>,
    selectedMineAgentIdState: MutableState<String?>,
    selectedMineSourceState: MutableState<SkillSource?>,
    openMineFilterMenuState: MutableState<MineSkillFilterMenu?>,
    mineFilterMenuWindowTopPxState: MutableState<Float>,
    deviceRepository: DeviceRepository,
    mySkillsRefreshTokenState: MutableState<Int>,
    skillContentWindowTopPxState: MutableState<Float>,
    skillContentWindowBottomPxState: MutableState<Float>,
    activeTabState: MutableState<SkillTab>,
    agentPagingState: MutableState<SkillAgentPagingState>,
    operationSkillState: MutableState<SkillSummary?>,
    activatingProductIdState: MutableState<String?>,
    activationPromptState: MutableState<SkillActivationPrompt?>,
    selectedActionState: MutableState<SkillAgentAction?>,
    selectedSkillState: MutableState<SkillSummary?>,
    managedSkillState: MutableState<SkillSummary?>,
    bindingController: SkillBindingMutationController,
    agentPagingLoadingState: MutableState<Boolean>,
    bindingLoadingKeyState: MutableState<String?>,
) {
    // The adapter only forwards its arguments, because a non-null String URL always fits the wider
    // String? parameter of renderSkillImage.
    val imageRenderer: @Composable (String, Modifier, @Composable () -> Unit) -> Unit =
        { url, modifier, fallback -> renderSkillImage(url, modifier, fallback) }
    // The inset is treated as a dp count and the s4 spacing is added to it; the pages receive this
    // sum as a plain Float and turn it back into dp.
    val bottomPadding = bottomNavigationContentInset.dp + CozeTokens.Spacing.s4
    // The same position value goes into the exposure key and into every show event sent below.
    val fromPosition = tab.searchScope.skillTrackingFromPosition()
    // Each skill is reported once per tab position while the screen lives.
    val reportShown: (SkillSummary) -> Unit = { skill ->
        val key = "$fromPosition:${skill.id.ifBlank { skill.productId }}"
        if (skillStoreExposureTracker.shouldReport(key, tab == activeTabState.value)) {
            // The reporter is read through its State at call time, so a newer reporter is used
            // without rebuilding this lambda. The key uses the skill id, or the product id when
            // the id is blank, and the tracker also gets whether this tab is the active one.
            currentProductTrackingReporterState.value.reportSafely(
                skill.skillStoreTrackingEvent("show", "skill_card", fromPosition, editorChoiceActionText(skill)),
            )
        }
    }
    // Installed skills are used right away; every other action (add, buy, renew, turn back on)
    // goes through the detail page, which holds those flows.
    val onSkillAction: (SkillSummary) -> Unit = { skill ->
        if (editorChoiceAction(skill).kind == SkillPrimaryActionKind.Use) {
            // The picker, skill and authorization holders passed here are the same ones
            // SkillRootDialogs reads to show the agent picker and the authorization dialog.
            useEditorSkill(
                onShowFeedback, agentConversationsState, coroutineScope, conversationRepository,
                onOpenCreateSkillConversation, authorizationController, selectedSkillState,
                authorizationPromptState, selectedActionState, skill,
            )
        } else {
            // Only the product id is passed on; a blank product id is forwarded unchanged.
            onOpenDetail(skill.productId)
        }
    }
    when (tab) {
        // Loading, error and window bounds go in as plain values read now, while page data,
        // category load states, jobs and the request generation go in as holders that the featured
        // page writes.
        SkillTab.Featured -> SkillFeaturedTabPage(
            icons, imageRenderer, pageDataState, loadingState.value, errorTextState.value,
            featuredPageScrollState, isEnterpriseAccount, skillCategoryLoadStatesState, skillCategoryLoadJobs,
            skillCategoryRequestGenerationState, categoryLoadDiagnostics, coroutineScope, skillRepository,
            skillContentWindowTopPxState.value, skillContentWindowBottomPxState.value, bottomPadding.value,
            onOpenDetail, onSkillAction, reportShown,
        )

        SkillTab.Enterprise -> {
            // The enterprise list comes from the same page data the featured tab uses.
            val enterprise = pageDataState.value.enterprise
            // The branches are checked in order, so the skeleton and the error screen appear only
            // while the list is empty.
            when {
                // For example, a reload that runs while five enterprise skills are already present
                // keeps showing those five rows instead of the skeleton.
                loadingState.value && enterprise.isEmpty() -> SkillEnterpriseListSkeleton()
                // An error with items already present falls through to the list, so a failed
                // refresh leaves the old rows on screen.
                errorTextState.value != null && enterprise.isEmpty() ->
                    SkillEmptyState(icons.circleAlert, "加载失败", errorTextState.value.orEmpty())
                enterprise.isEmpty() -> SkillExtensionMineEmptyState("暂无企业技能")
                else -> Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(enterprisePageScrollState)
                        .padding(bottom = bottomPadding)
                        .testTag("skill-enterprise-list"),
                ) {
                    // Every row except the last draws a divider. Each row reports its exposure
                    // through reportShown and sends its action button through the shared routing.
                    enterprise.forEachIndexed { index, skill ->
                        SkillStoreRow(
                            icons,
                            imageRenderer,
                            skill,
                            showDivider = index != enterprise.lastIndex,
                            onClick = { onOpenDetail(skill.productId) },
                            onActionClick = { onSkillAction(skill) },
                            onVisible = { reportShown(skill) },
                        )
                    }
                }
            }
        }

        // onSkillsChanged bumps the refresh token, which is a key of the load effect in
        // SkillMineTabPage and so reloads the list. onUse sends a copy marked installed and
        // enabled through onSkillAction and leaves the stored list item unchanged.
        SkillTab.Mine -> SkillMineTabPage(
            icons, imageRenderer, mySkillsState, myAgentSkillsLoadingState, myAgentSkillsErrorState,
            minePageScrollState, bottomPadding.value, coroutineScope, skillRepository, onShowFeedback,
            agentConversationsState.value, sourceOptionsState.value, selectedMineAgentIdState,
            selectedMineSourceState, openMineFilterMenuState, mineFilterMenuWindowTopPxState,
            mySkillsRefreshTokenState.value, operationSkillState, managedSkillState, deviceRepository,
            onSkillsChanged = { mySkillsRefreshTokenState.value++ },
            onOpenDetail = { skill -> onOpenDetail(skill.productId) },
            onUse = { skill -> onSkillAction(skill.copy(installed = true, enabled = true)) },
            onShown = reportShown,
        )
    }
    // Reading activeTabState here recomposes this tab when the active tab changes, so the dialogs
    // move to the newly active tab.
    if (tab == activeTabState.value) {
        SkillRootDialogs(
            icons, imageRenderer, coroutineScope, skillRepository, onShowFeedback, onOpenDetail,
            authorizationController, authorizationPromptState, activationPromptState, operationSkillState,
            mySkillsState, selectedSkillState, selectedActionState, agentConversationsState.value,
            agentPagingState, agentPagingLoadingState.value, conversationRepository, onOpenCreateSkillConversation,
            managedSkillState, agentConversationsState, bindingController, bindingLoadingKeyState,
        )
    }
}

/**
 * Shows the featured store: a skeleton or an error screen when there is nothing to show, otherwise
 * the scrolling content whose categories load on demand.
 */
@Composable
private fun SkillFeaturedTabPage(
    icons: SkillIcons,
    renderSkillImage: @Composable (String, Modifier, @Composable () -> Unit) -> Unit,
    pageDataState: MutableState<SkillPageData>,
    loading: Boolean,
    errorText: String?,
    scrollState: ScrollState,
    isEnterpriseAccount: Boolean,
    categoryLoadStatesState: MutableState<Map<String, SkillCategoryLoadState>>,
    categoryLoadJobs: MutableMap<String, Job>,
    categoryRequestGenerationState: MutableState<Long>,
    categoryLoadDiagnostics: SkillCategoryLoadDiagnostics?,
    coroutineScope: CoroutineScope,
    skillRepository: SkillRepository,
    windowTopPx: Float,
    windowBottomPx: Float,
    bottomPaddingDp: Float,
    onOpenDetail: (String) -> Unit,
    onSkillAction: (SkillSummary) -> Unit,
    onSkillShown: (SkillSummary) -> Unit,
) {
    // The holder is read once, so every check and the content below use the same page data
    // snapshot.
    val pageData = pageDataState.value
    // Both lists must be empty for the skeleton to show; loading with only categories present
    // still draws the content.
    if (loading && pageData.featured.isEmpty() && pageData.industryCategories.isEmpty()) {
        SkillStoreSkeleton()
        return
    }
    // As with loading, the error screen replaces the page only when there is neither featured
    // content nor any category.
    if (errorText != null && pageData.featured.isEmpty() && pageData.industryCategories.isEmpty()) {
        SkillEmptyState(icons.circleAlert, "加载失败", errorText)
        return
    }
    // Remembered per holder, so the loader gets the same wrapper object on every recomposition.
    val optionalPageDataState = remember(pageDataState) { OptionalPageDataState(pageDataState) }
    // Holds both the id and the product id of each installed skill, with blanks dropped. For
    // example, installed skills (id "a", product id "") and (id "b", product id "p2") give {"a",
    // "b", "p2"}. A changed installed list builds a fresh holder.
    val installedIdsState = remember(pageData.installed) {
        mutableStateOf(pageData.installed.flatMap { listOf(it.id, it.productId) }.filter { it.isNotBlank() }.toSet())
    }
    // Only the category id and the retry flag vary between calls; the empty string, the limit of
    // 50 and the trailing false are fixed for every load from this page.
    val loadCategory: (String, Boolean) -> Unit = { categoryId, isRetry ->
        loadIndustryCategory(
            categoryLoadJobs, categoryLoadDiagnostics, coroutineScope, optionalPageDataState,
            categoryLoadStatesState, categoryRequestGenerationState, skillRepository, "",
            installedIdsState, categoryId, isRetry, 50, false,
        )
    }
    // The column scrolls with the same ScrollState that SkillFeaturedContent receives, so
    // positions measured inside the content line up with this scroll offset.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(scrollState)
            .padding(bottom = bottomPaddingDp.dp),
    ) {
        // containerHeightPx receives the window bottom, not a height; with a top of 100 and a
        // bottom of 900, the span between them is 800.
        SkillFeaturedContent(
            icons = icons,
            renderSkillImage = renderSkillImage,
            pageData = pageData,
            scrollState = scrollState,
            isEnterpriseAccount = isEnterpriseAccount,
            categoryLoadStates = categoryLoadStatesState.value,
            containerTopPx = windowTopPx,
            containerHeightPx = windowBottomPx,
            onCategoryLoad = { loadCategory(it, false) },
            onCategoryRetry = { loadCategory(it, true) },
            onSkillClick = { onOpenDetail(it.productId) },
            onSkillAction = onSkillAction,
            onSkillShown = onSkillShown,
        )
    }
}

/**
 * Shows the account's skills: it reloads the first page when a filter or the refresh token
 * changes, asks for more pages at the bottom of the list, and draws the filters, an optional sync
 * header and the list or its empty states.
 */
@Composable
private fun SkillMineTabPage(
    icons: SkillIcons,
    renderSkillImage: @Composable (String, Modifier, @Composable () -> Unit) -> Unit,
    mySkillsState: MutableState<MySkillPagingState>,
    loadingState: MutableState<Boolean>,
    errorState: MutableState<String?>,
    scrollState: ScrollState,
    bottomPaddingDp: Float,
    coroutineScope: CoroutineScope,
    skillRepository: SkillRepository,
    onShowFeedback: (SkillFeedbackKind, String) -> Unit,
    agents: List<Conversation>,
    sourceOptions: List<SkillSourceOption>,
    selectedAgentIdState: MutableState<String?>,
    selectedSourceState: MutableState<SkillSource?>,
    openMenuState: MutableState<MineSkillFilterMenu?>,
    menuWindowTopPxState: MutableState<Float>,
    refreshToken: Int,
    operationSkillState: MutableState<SkillSummary?>,
    managedSkillState: MutableState<SkillSummary?>,
    deviceRepository: DeviceRepository,
    onSkillsChanged: () -> Unit,
    onOpenDetail: (SkillSummary) -> Unit,
    onUse: (SkillSummary) -> Unit,
    onShown: (SkillSummary) -> Unit,
) {
    // Reading the selected agent and source here makes their changes recompose this page and
    // restart the load effect keyed on them.
    val selectedAgentId = selectedAgentIdState.value
    val selectedSource = selectedSourceState.value
    // A change of filter or a refresh request clears the list before reloading, so items of the
    // old filter are never shown.
    LaunchedEffect(selectedAgentId, selectedSource, refreshToken) {
        // Loading is raised and the old error cleared before the request, so the skeleton branch
        // below shows while the list is empty.
        loadingState.value = true
        errorState.value = null
        // Resetting to a fresh paging state empties the list, so the result below is replaced into
        // a clean state.
        mySkillsState.value = MySkillPagingState()
        // The query is built from the agent and source read at the start of this run; a failure
        // without a message falls back to the default text.
        skillRepository.getUserSkills(MySkillFilter(selectedAgentId, selectedSource).toQuery())
            .onSuccess { mySkillsState.value = mySkillsState.value.replace(it) }
            .onFailure { errorState.value = it.message ?: "技能加载失败" }
        // A key change restarts the effect, and the new run sets loading to true again before its
        // own request.
        loadingState.value = false
    }
    // Each call builds a new holder with the selected agent id, blank when none is chosen, and a
    // new empty set; the source holder is passed through as it is.
    val loadMore = {
        val agentIdState = mutableStateOf(selectedAgentIdState.value.orEmpty())
        loadMoreMySkills(
            coroutineScope, mySkillsState, skillRepository, agentIdState, selectedSourceState,
            mutableStateOf(emptySet()), onShowFeedback,
        )
    }
    // Reaching the end of the list asks for the next page, while paging allows it.
    LaunchedEffect(scrollState, mySkillsState) {
        // True only when the content can scroll and the offset is at its end. distinctUntilChanged
        // fires once per arrival at the bottom rather than on every frame spent there, and a list
        // that fits on screen has a maxValue of 0, so it never asks for more by itself.
        snapshotFlow { scrollState.maxValue > 0 && scrollState.value >= scrollState.maxValue }
            .distinctUntilChanged()
            .filter { it && mySkillsState.value.canAutoLoadMore }
            .collect { loadMore() }
    }
    // The filters sit above the list and do not scroll with it.
    Column(modifier = Modifier.fillMaxSize()) {
        // The filters get the selected values read above; only the open menu and its window top
        // are written back from here.
        MineSkillFilters(
            agents = agents,
            sourceOptions = sourceOptions,
            selectedAgentId = selectedAgentId,
            selectedSource = selectedSource,
            openMenu = openMenuState.value,
            onOpenMenuChange = { openMenuState.value = it },
            onMenuWindowTopChange = { menuWindowTopPxState.value = it },
        )
        // A third-party agent's skill sync shows above its list (the header draws nothing for other agents).
        selectedAgentId?.let { agentId ->
            MySkillThirdPartySyncHeader(agentId, skillRepository, deviceRepository, renderSkillImage, onSkillsChanged, onShowFeedback)
        }
        // Read after the filters, so the branches below use the current paging state.
        val mySkills = mySkillsState.value
        // Same order as the enterprise list: skeleton, then error, then empty text, each only
        // while there are no items.
        when {
            loadingState.value && mySkills.items.isEmpty() -> SkillMineListSkeleton()
            // An error with items already loaded falls through to the list and keeps the earlier
            // pages visible.
            errorState.value != null && mySkills.items.isEmpty() ->
                SkillEmptyState(icons.circleAlert, "加载失败", errorState.value.orEmpty())
            // Reached when loading finished with no error and no items.
            mySkills.items.isEmpty() -> SkillExtensionMineEmptyState("暂无技能")
            else -> Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(scrollState)
                    .padding(horizontal = CozeTokens.Spacing.s4)
                    .padding(bottom = bottomPaddingDp.dp)
                    .testTag("skill-mine-list"),
                verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
            ) {
                // The source tag is the label of the first option with a matching source, or null
                // when none matches.
                mySkills.items.forEach { skill ->
                    MyAccountSkillCard(
                        icons = icons,
                        renderSkillImage = renderSkillImage,
                        skill = skill,
                        sourceTag = sourceOptions.firstOrNull { it.source == skill.source }?.label,
                        action = editorChoiceAction(skill),
                        onClick = { onOpenDetail(skill) },
                        onAction = { onUse(skill) },
                        onManageAgents = { managedSkillState.value = skill },
                        onMore = { operationSkillState.value = skill },
                        onVisible = { onShown(skill) },
                    )
                }
                // Retrying from the footer uses the same loadMore path as reaching the bottom.
                MySkillPagingFooter(state = mySkills, onRetry = loadMore)
            }
        }
    }
}

/**
 * Each dialog shows while its trigger state holds a value, and closing it sets that state back to
 * null.
 */
@Composable
private fun SkillRootDialogs(
    icons: SkillIcons,
    renderSkillImage: @Composable (String, Modifier, @Composable () -> Unit) -> Unit,
    coroutineScope: CoroutineScope,
    skillRepository: SkillRepository,
    onShowFeedback: (SkillFeedbackKind, String) -> Unit,
    onOpenDetail: (String) -> Unit,
    authorizationController: SkillAuthorizationContinuationController,
    authorizationPromptState: MutableState<SkillAuthorizationPrompt?>,
    activationPromptState: MutableState<SkillActivationPrompt?>,
    operationSkillState: MutableState<SkillSummary?>,
    mySkillsState: MutableState<MySkillPagingState>,
    selectedSkillState: MutableState<SkillSummary?>,
    selectedActionState: MutableState<SkillAgentAction?>,
    agents: List<Conversation>,
    agentPagingState: MutableState<SkillAgentPagingState>,
    agentPagingLoading: Boolean,
    conversationRepository: ConversationRepository,
    onOpenSkillConversation: (String, SkillConversationInput) -> Unit,
    managedSkillState: MutableState<SkillSummary?>,
    agentConversationsState: MutableState<List<Conversation>>,
    bindingController: SkillBindingMutationController,
    bindingLoadingKeyState: MutableState<String?>,
) {
    // Kept locally, so a pending delete confirmation is dropped when these dialogs leave
    // composition, for example when another tab becomes active.
    var deleteCandidate by remember { mutableStateOf<SkillSummary?>(null) }
    // Non-null while a delete request is running; it marks both dialogs busy for that skill.
    var deletingSkillId by remember { mutableStateOf<String?>(null) }
    // The busy flag is true only when the skill in the menu is the one being deleted.
    operationSkillState.value?.let { summary ->
        MySkillOperationDialog(
            icons,
            renderSkillImage,
            summary,
            deletingSkillId == summary.id,
            { operationSkillState.value = null },
            {
                // Closing the menu first means this menu and the picker are never shown together.
                operationSkillState.value = null
                // Setting both the action and the skill opens the agent picker below, which needs
                // both to be non-null.
                selectedActionState.value = SkillAgentAction.Use
                selectedSkillState.value = summary
            },
            routeOptions = detailRouteOptions(summary),
            onRouteOptionClick = { productId ->
                operationSkillState.value = null
                onOpenDetail(productId)
            },
            onRenew = if (summary.expired || summary.renewProductId.isNotBlank()) {
                {
                    // Renew is offered when the skill has expired or has a renew product id.
                    operationSkillState.value = null
                    // The menu is already closed when the renew flow starts.
                    renewEditorSkill(onShowFeedback, onOpenDetail, summary)
                }
            } else {
                // Skills that are not expired and have no renew product id get no renew handler.
                null
            },
            onAuthorize = if (summary.needAuth) {
                {
                    // The menu closes at once, and the prompt arrives only when the coroutine
                    // finishes.
                    operationSkillState.value = null
                    // prepareAuthorization runs in a coroutine, so the click handler returns
                    // immediately.
                    coroutineScope.launch {
                        // Storing the prompt opens the authorization dialog drawn at the end of
                        // this composable.
                        authorizationPromptState.value = authorizationController.prepareAuthorization(summary)
                    }
                }
            } else {
                // Skills that do not need authorization get no authorize handler.
                null
            },
            onDelete = {
                operationSkillState.value = null
                deleteCandidate = summary
            },
        )
    }
    // Dismissal is ignored while a delete is running, so the confirmation cannot close in the
    // middle of a request.
    deleteCandidate?.let { summary ->
        DeleteMySkillConfirmationDialog(
            summary,
            deletingSkillId == summary.id,
            { if (deletingSkillId == null) deleteCandidate = null },
            {
                // The delete runs in the caller's scope, outside the dialog's own lifetime.
                coroutineScope.launch {
                    // Set inside the coroutine, before the request, so both dialogs show the busy
                    // flag for this skill.
                    deletingSkillId = summary.id
                    // On failure the confirmation stays open; deletingSkillId is cleared either way.
                    skillRepository.removeSkillFromAccount(summary.id)
                        .onSuccess {
                            // On success the skill is removed from the loaded list directly, with
                            // no reload.
                            mySkillsState.value = mySkillsState.value.remove(summary.id)
                            // The confirmation closes only after a successful delete.
                            deleteCandidate = null
                        }
                        .onFailure { onShowFeedback(SkillFeedbackKind.Error, it.message ?: "删除失败") }
                    // Cleared after either outcome, so a failed delete can be confirmed again.
                    deletingSkillId = null
                }
            },
        )
    }
    // Both values are read once so the picker and its callbacks use the same pair.
    val pickerSkill = selectedSkillState.value
    val pickerAction = selectedActionState.value
    // The picker shows only while both a skill and an action are selected.
    if (pickerSkill != null && pickerAction != null) {
        // Dismissing clears both values, so the picker does not reopen on the next composition.
        val dismissPicker = {
            selectedSkillState.value = null
            selectedActionState.value = null
        }
        // Loading more agents only advances the paging state; the loading flag comes from the
        // caller.
        SkillAgentPicker(
            mode = SkillAgentPickerMode.Use,
            title = pickerAction.pickerTitle,
            subtitle = pickerSkill.name,
            actionButtonText = null,
            agents = agents,
            hasMoreAgents = agentPagingState.value.hasMore,
            loadingMoreAgents = agentPagingLoading,
            onLoadMoreAgents = { agentPagingState.value = agentPagingState.value.nextPage() },
            onSelect = { agent, _, complete ->
                coroutineScope.launch {
                    // The session opens only if the authorization continuation runs its block, and
                    // it is launched as its own coroutine from there.
                    continueAfterAuthorization(
                        authorizationController, onShowFeedback, authorizationPromptState, pickerSkill,
                        SkillAuthorizationMode.Use,
                    ) {
                        coroutineScope.launch {
                            openSkillAgentSession(agent, conversationRepository, onOpenSkillConversation, pickerSkill, onShowFeedback)
                        }
                    }
                    // The picker is told to dismiss once continueAfterAuthorization returns.
                    complete(SkillAgentPickerActionResult.Dismiss)
                }
            },
            onDismiss = dismissPicker,
            renderSkillImage = { url, modifier, fallback -> renderSkillImage(url.orEmpty(), modifier, fallback) },
            skillRepository = skillRepository,
            skillId = pickerSkill.id,
        )
    }
    // Shown while a skill is being managed; the look-up below prefers the list's copy, so the
    // dialog shows the latest bindings.
    managedSkillState.value?.let { managed ->
        // The dialog reads the skill from the list, so a binding change shows at once.
        val skill = mySkillsState.value.items.firstOrNull { it.id == managed.id } ?: managed
        // Ids of agents that already have this skill.
        val installedIds = skill.installedAgents.map { it.id }.toSet()
        // Keeps agents with a non-blank agent id that is not installed yet, first one per id. For
        // example, agent ids "a", "a" and "b" with "b" installed give a single binding for "a".
        val notInstalled = agents.mapNotNull { agent ->
            agent.agentId?.takeIf { it.isNotBlank() && it !in installedIds }
                ?.let { SkillAgentBinding(it, agent.title, agent.avatarUrl, agent.preview) }
        }.distinctBy { it.id }
        // One binding change at a time; the list takes the new binding only once the call succeeds.
        val mutateBinding: (SkillAgentBinding, Boolean) -> Unit = { agent, install ->
            if (bindingLoadingKeyState.value == null) {
                // The key, such as "install:a", blocks further binding changes and dialog
                // dismissal until the call returns.
                bindingLoadingKeyState.value = (if (install) "install:" else "remove:") + agent.id
                coroutineScope.launch {
                    // The mutation starts from the current list state and returns a new state.
                    val result = bindingController.mutate(mySkillsState.value, skill.id, agent, install)
                    // Cleared before the result is checked, so a failure also frees the dialog.
                    bindingLoadingKeyState.value = null
                    if (result.success) {
                        // The list takes the returned state only on success.
                        mySkillsState.value = result.state
                        if (install) {
                            // After an install, the skill's authorization is checked in Install
                            // mode, and the done message appears only if that check runs its
                            // block.
                            continueAfterAuthorization(
                                authorizationController, onShowFeedback, authorizationPromptState, skill,
                                SkillAuthorizationMode.Install,
                            ) { onShowFeedback(SkillFeedbackKind.Text, "添加完成") }
                        }
                    } else {
                        // The controller's message is preferred, otherwise a default that depends
                        // on whether this was an install or a removal.
                        onShowFeedback(SkillFeedbackKind.Error, result.errorMessage ?: if (install) "添加失败" else "移除失败")
                    }
                }
            }
        }
        // Dismissal is ignored while a binding change is running.
        SkillAgentManagementDialog(
            icons = icons,
            renderSkillImage = renderSkillImage,
            skill = skill,
            notInstalledAgents = notInstalled,
            bindingLoadingKey = bindingLoadingKeyState.value,
            hasMoreAgents = agentPagingState.value.hasMore,
            loadingMoreAgents = agentPagingLoading,
            onLoadMoreAgents = { agentPagingState.value = agentPagingState.value.nextPage() },
            onUse = { agent ->
                coroutineScope.launch {
                    // Using the skill with an agent first passes the authorization check in Use
                    // mode.
                    continueAfterAuthorization(
                        authorizationController, onShowFeedback, authorizationPromptState, skill, SkillAuthorizationMode.Use,
                    ) {
                        coroutineScope.launch {
                            // The managed skill holder is passed along with the agent list holder,
                            // so the use flow can update both.
                            useSkillWithAgent(
                                agent, conversationRepository, agentConversationsState, onOpenSkillConversation,
                                skill, managedSkillState, onShowFeedback,
                            )
                        }
                    }
                }
            },
            onRemove = { mutateBinding(it, false) },
            onInstall = { mutateBinding(it, true) },
            onDismiss = { if (bindingLoadingKeyState.value == null) managedSkillState.value = null },
        )
    }
    // The activation dialog only shows the prompt, and dismissing it clears it.
    activationPromptState.value?.let { prompt ->
        SkillActivationConfirmationDialog(prompt, { activationPromptState.value = null })
    }
    authorizationPromptState.value?.let { prompt ->
        SkillAuthorizationDialog(
            authorizationController,
            prompt,
            renderSkillImage,
            {
                // The controller is told of the dismissal before the state is cleared.
                authorizationController.dismiss(prompt)
                // The state is cleared only if it still holds this prompt, so a newer prompt set
                // in the meantime stays open.
                if (authorizationPromptState.value == prompt) authorizationPromptState.value = null
            },
            onShowFeedback,
        )
    }
}

/** Lets the category loader, written for the panel's optional page data, write the root's page data. */
private class OptionalPageDataState(
    private val state: MutableState<SkillPageData>,
) : MutableState<SkillPageData?> {
    /**
     * Reading returns the wrapped non-null data; writing null is ignored, so the root's page data
     * is never cleared through this wrapper.
     */
    override var value: SkillPageData?
        get() = state.value
        set(value) {
            if (value != null) state.value = value
        }

    /**
     * Used when the state is destructured as (value, setter).
     */
    override fun component1(): SkillPageData? = value

    /**
     * The setter writes through value, so a null written this way is ignored as well.
     */
    override fun component2(): (SkillPageData?) -> Unit = { value = it }
}
