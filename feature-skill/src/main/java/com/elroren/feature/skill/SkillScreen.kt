/*
 * Hosts the skill root screen. It creates every piece of screen state, loads the page data and the
 * agent list, and draws a scaffold whose title row holds the root tabs and a search icon; the tab
 * body is drawn by SkillScreenRootContent, which receives all of that state. Most state is keyed
 * on accountGeneration, so a new generation starts from fresh, empty values. Scroll positions and
 * layout measurements are not keyed and carry over. The page-data load and the category loads in
 * the root content share one request-generation counter, and a load whose generation has been
 * overtaken drops its result. The helpers at the end map between the two tab enums, decide when a
 * swipe may change tabs, settle a finished drag and pick the slide direction of the tab
 * transition.
 */
package com.elroren.feature.skill

import androidx.compose.animation.ContentTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.elroren.domain.conversation.Conversation
import com.elroren.domain.conversation.ConversationRepository
import com.elroren.domain.device.DeviceRepository
import com.elroren.domain.skill.SkillConversationInput
import com.elroren.domain.skill.SkillPageData
import com.elroren.domain.skill.SkillRepository
import com.elroren.domain.skill.SkillSearchScope
import com.elroren.domain.skill.SkillSource
import com.elroren.domain.skill.SkillSourceOption
import com.elroren.domain.skill.defaultSkillSourceOptions
import com.elroren.domain.skill.SkillSummary
import com.elroren.domain.skill.SkillTechnicalReporter
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.architecture.diagnostics.TransitionObserver
import com.elroren.ui.components.markdown.CozeMarkdownRenderer

import kotlinx.coroutines.Job

/**
 * The skill root screen: owns the hoisted states that [SkillScreenRootContent] reads and writes,
 * loads the page data once per account generation, and shows the root tabs in the scaffold title.
 */
@Composable
fun SkillScreen(
    selectedTab: SkillRootTab,
    accountGeneration: Long,
    repository: SkillRepository,
    conversationRepository: ConversationRepository,
    deviceRepository: DeviceRepository,
    icons: SkillIcons,
    imageLoader: @Composable (String, Modifier, @Composable () -> Unit) -> Unit,
    onFeedback: (SkillFeedbackKind, String) -> Unit,
    onBrowseSearch: (SkillSearchScope) -> Unit,
    onStoreProductClick: (String) -> Unit,
    onStartChat: (String, SkillConversationInput) -> Unit,
    currentAccountGeneration: () -> Long,
    onSelectTab: (SkillRootTab) -> Unit,
    isEnterpriseAccount: Boolean,
    bottomNavigationContentInset: Dp = 0.dp,
    showBackButton: Boolean = false,
    transitionObserver: TransitionObserver,
    onNavigationHiddenChanged: (Boolean) -> Unit = {},
    markdownRenderer: CozeMarkdownRenderer? = null,
    technicalReporter: SkillTechnicalReporter = SkillTechnicalReporter.None,
    productTrackingReporter: SkillProductTrackingReporter = NoopSkillProductTrackingReporter,
    onBack: (() -> Unit)? = null,
) {
    // The enterprise tab only shows for enterprise accounts.
    val visibleRootTabs = remember(isEnterpriseAccount) {
        // Keyed on isEnterpriseAccount, so the list is rebuilt when the account type changes. It
        // keeps the SkillTab.entries order, and settleSkillRootTabDrag uses that order to find
        // neighbouring tabs.
        SkillTab.entries.filter { it != SkillTab.Enterprise || isEnterpriseAccount }
    }
    // Keyed on selectedTab. A tab set from inside the root content, for example by a swipe, lasts
    // only until the caller passes a different selectedTab, which replaces it.
    val activeTabState = remember(selectedTab) { mutableStateOf(selectedTab.toSkillTab()) }
    // This state and the layout and scroll states that follow are not keyed on accountGeneration,
    // so they survive an account change.
    val rootTabDragDistancePxState = remember { mutableStateOf(0f) }
    val openMineFilterMenuState = remember { mutableStateOf<MineSkillFilterMenu?>(null) }
    val skillContentWindowTopPxState = remember { mutableStateOf(0f) }
    val skillContentWindowBottomPxState = remember { mutableStateOf(0f) }
    val featuredPageScrollState = rememberScrollState()
    val enterprisePageScrollState = rememberScrollState()
    val minePageScrollState = rememberScrollState()
    // This state and every state below keyed on accountGeneration gets a new instance when the
    // generation changes. Data loaded for the previous account is never shown for the new one.
    val loadingState = remember(accountGeneration) { mutableStateOf(false) }
    val myAgentSkillsLoadingState = remember(accountGeneration) { mutableStateOf(false) }
    val errorTextState = remember(accountGeneration) { mutableStateOf<String?>(null) }
    val myAgentSkillsErrorState = remember(accountGeneration) { mutableStateOf<String?>(null) }
    val pageDataState = remember(accountGeneration) {
        mutableStateOf(SkillPageData(featured = emptyList(), installed = emptyList()))
    }
    val mySkillsState = remember(accountGeneration) { mutableStateOf(MySkillPagingState()) }
    // Also keyed on repository, matching the keys of the page-data LaunchedEffect that fills this
    // map.
    val categoryLoadStatesState = remember(repository, accountGeneration) {
        mutableStateOf<Map<String, SkillCategoryLoadState>>(emptyMap())
    }
    // A plain map, not state: adding or removing jobs does not recompose.
    val categoryLoadJobs = remember(repository, accountGeneration) { mutableMapOf<String, Job>() }
    // Counter shared with the category loads in the root content. Each load bumps it and later
    // compares it with its own value. Example: the page load sets it to 1; a category load bumps
    // it to 2 while the page load is suspended; the page result then sees 1 ≠ 2 and is dropped.
    val categoryRequestGenerationState = remember(repository, accountGeneration) { mutableStateOf(0L) }
    // The "root" label is passed to the diagnostics together with the function that reads the live
    // account generation.
    val categoryLoadDiagnostics = remember(repository, transitionObserver, accountGeneration) {
        SkillCategoryLoadDiagnostics(transitionObserver, currentAccountGeneration, "root")
    }
    val coroutineScope = rememberCoroutineScope()
    // Work launched earlier reads this state, so it always reports through the latest reporter
    // instead of the one captured at launch.
    val currentProductTrackingReporterState = rememberUpdatedState(productTrackingReporter)
    // Keyed only on repository, so an account change alone does not replace this controller.
    val enableController = remember(repository) { SkillEnableMutationController(repository::enableSkill) }
    // It receives currentAccountGeneration as a function, so it can read the generation current
    // when work finishes, not the one at creation.
    val authorizationController = remember(repository, transitionObserver, accountGeneration) {
        SkillAuthorizationContinuationController(
            repository::getSkillAuthorization,
            repository::setSkillEnvironmentVariables,
            repository::getSkillInstallationAuthorization,
            transitionObserver,
            currentAccountGeneration,
        )
    }
    // A new authorization controller clears any prompt raised through the old one.
    val authorizationPromptState = remember(authorizationController) { mutableStateOf<SkillAuthorizationPrompt?>(null) }
    val skillStoreExposureTracker = remember(accountGeneration) { SkillStoreExposureTracker() }
    val agentConversationsState = remember(accountGeneration) { mutableStateOf<List<Conversation>>(emptyList()) }
    val sourceOptionsState = remember(accountGeneration) {
        mutableStateOf<List<SkillSourceOption>>(defaultSkillSourceOptions)
    }
    val selectedMineAgentIdState = remember(accountGeneration) { mutableStateOf<String?>(null) }
    val selectedMineSourceState = remember(accountGeneration) { mutableStateOf<SkillSource?>(null) }
    val mineFilterMenuWindowTopPxState = remember { mutableStateOf(0f) }
    val mySkillsRefreshTokenState = remember(accountGeneration) { mutableStateOf(0) }
    val agentPagingState = remember(accountGeneration) { mutableStateOf(SkillAgentPagingState()) }
    val operationSkillState = remember(accountGeneration) { mutableStateOf<SkillSummary?>(null) }
    val activatingProductIdState = remember(accountGeneration) { mutableStateOf<String?>(null) }
    val activationPromptState = remember(accountGeneration) { mutableStateOf<SkillActivationPrompt?>(null) }
    val selectedActionState = remember(accountGeneration) { mutableStateOf<SkillAgentAction?>(null) }
    val selectedSkillState = remember(accountGeneration) { mutableStateOf<SkillSummary?>(null) }
    val managedSkillState = remember(accountGeneration) { mutableStateOf<SkillSummary?>(null) }
    // Both calls take the skill id first, then the agent id.
    val bindingController = remember(repository) {
        // The remove lambda reorders the ids, because repository.removeSkillFromAgent takes the
        // agent id first.
        SkillBindingMutationController(
            install = { skillId, agentId -> repository.installUserSkillToAgent(skillId, agentId) },
            remove = { skillId, agentId -> repository.removeSkillFromAgent(agentId, skillId) },
        )
    }
    val agentPagingLoadingState = remember(accountGeneration) { mutableStateOf(false) }
    val bindingLoadingKeyState = remember(accountGeneration) { mutableStateOf<String?>(null) }
    val currentNavigationHiddenChange = rememberUpdatedState(onNavigationHiddenChanged)
    // Converted at the current density. At density 3 this is 216 px, which makes the fling
    // threshold in settleSkillRootTabDrag 2160 px per second.
    val rootTabSwipeThresholdPx = with(LocalDensity.current) { 72.dp.toPx() }

    // Hiding root navigation is reported as false again when the screen leaves composition.
    DisposableEffect(Unit) { RootNavigationHiddenDisposable(currentNavigationHiddenChange) }

    // Restarts when repository or accountGeneration changes; the coroutine for the old keys is
    // cancelled.
    LaunchedEffect(repository, accountGeneration) {
        // The counter is bumped before it is read, so this request holds a value no earlier
        // request had.
        categoryRequestGenerationState.value += 1L
        val requestGeneration = categoryRequestGenerationState.value
        loadingState.value = true
        errorTextState.value = null
        // Suspends here. A category load may bump the counter before this returns.
        val result = repository.getSkillPageData()
        // A newer request started while this one was suspended; its result wins.
        if (requestGeneration != categoryRequestGenerationState.value) return@LaunchedEffect
        result
            .onSuccess { data ->
                pageDataState.value = data
                // Replaces the whole map. Every category section in the new data is marked Loaded,
                // and entries for categories not in the data drop out.
                categoryLoadStatesState.value = data.categorySections.associate { section ->
                    section.category.id to SkillCategoryLoadState.Loaded
                }
            }
            .onFailure { errorTextState.value = it.message ?: "技能加载失败" }
        // Not reached after the early return, so a superseded request never clears the loading
        // flag that the newer request owns.
        loadingState.value = false
        // Runs after the page load whatever its outcome. A failure keeps the current options,
        // which start as defaultSkillSourceOptions.
        repository.getSkillSourceOptions().onSuccess { sourceOptionsState.value = it }
    }

    // Raising the requested limit reloads the agent list with the larger limit.
    LaunchedEffect(conversationRepository, accountGeneration, agentPagingState.value.requestedLimit) {
        // If requestedLimit changes while this call is suspended, the effect restarts. The new run
        // sets the flag again before the old run's reset can happen.
        agentPagingLoadingState.value = true
        // A failure leaves the previous agent list unchanged.
        conversationRepository.listSkillAgents(agentPagingState.value.requestedLimit)
            .onSuccess { agentConversationsState.value = it }
        agentPagingLoadingState.value = false
    }

    // The title text follows the active tab. Tapping a tab in titleContent only calls onSelectTab;
    // the tab shown changes once the caller passes a new selectedTab.
    SkillScaffold(
        icons = icons,
        title = skillRootTabLabel(activeTabState.value),
        onBack = if (showBackButton) onBack else null,
        titleContent = {
            SkillRootTabs(
                tabs = visibleRootTabs,
                selected = activeTabState.value,
                label = ::skillRootTabLabel,
                onSelect = { tab -> onSelectTab(tab.toSkillRootTab()) },
            )
        },
        actions = {
            Icon(
                imageVector = icons.search,
                contentDescription = "搜索",
                modifier = Modifier
                    .size(24.dp)
                    .cozeClickable(role = Role.Button) { onBrowseSearch(activeTabState.value.searchScope) },
            )
        },
    ) {
        Column(modifier = Modifier.fillMaxSize()) {
            // Root navigation is always passed as not hidden. Swiping is allowed only with more
            // than one visible tab. The inset is passed as a raw dp number. soleAgent is non-null
            // only when exactly one agent is loaded in agentPagingState.
            SkillScreenRootContent(
                enableRootTabSwipe = visibleRootTabs.size > 1,
                rootNavigationHidden = false,
                visibleRootTabs = visibleRootTabs,
                rootTabSwipeThresholdPx = rootTabSwipeThresholdPx,
                rootTabDragDistancePxState = rootTabDragDistancePxState,
                openMineFilterMenuState = openMineFilterMenuState,
                activeTabState = activeTabState,
                skillContentWindowTopPxState = skillContentWindowTopPxState,
                skillContentWindowBottomPxState = skillContentWindowBottomPxState,
                featuredPageScrollState = featuredPageScrollState,
                enterprisePageScrollState = enterprisePageScrollState,
                minePageScrollState = minePageScrollState,
                bottomNavigationContentInset = bottomNavigationContentInset.value,
                loadingState = loadingState,
                myAgentSkillsLoadingState = myAgentSkillsLoadingState,
                errorTextState = errorTextState,
                myAgentSkillsErrorState = myAgentSkillsErrorState,
                pageDataState = pageDataState,
                mySkillsState = mySkillsState,
                icons = icons,
                // A skill without an image shows the fallback content.
                renderSkillImage = { url, modifier, fallback ->
                    if (url.isNullOrBlank()) fallback() else imageLoader(url, modifier, fallback)
                },
                isEnterpriseAccount = isEnterpriseAccount,
                skillCategoryLoadStatesState = categoryLoadStatesState,
                skillCategoryLoadJobs = categoryLoadJobs,
                skillCategoryRequestGenerationState = categoryRequestGenerationState,
                soleAgent = agentPagingState.value.items.singleOrNull(),
                categoryLoadDiagnostics = categoryLoadDiagnostics,
                coroutineScope = coroutineScope,
                skillRepository = repository,
                currentProductTrackingReporterState = currentProductTrackingReporterState,
                onOpenDetail = onStoreProductClick,
                onShowFeedback = onFeedback,
                enableController = enableController,
                authorizationController = authorizationController,
                authorizationPromptState = authorizationPromptState,
                conversationRepository = conversationRepository,
                onOpenCreateSkillConversation = onStartChat,
                technicalReporter = technicalReporter,
                skillStoreExposureTracker = skillStoreExposureTracker,
                agentConversationsState = agentConversationsState,
                sourceOptionsState = sourceOptionsState,
                selectedMineAgentIdState = selectedMineAgentIdState,
                selectedMineSourceState = selectedMineSourceState,
                mineFilterMenuWindowTopPxState = mineFilterMenuWindowTopPxState,
                deviceRepository = deviceRepository,
                mySkillsRefreshTokenState = mySkillsRefreshTokenState,
                agentPagingState = agentPagingState,
                operationSkillState = operationSkillState,
                activatingProductIdState = activatingProductIdState,
                activationPromptState = activationPromptState,
                selectedActionState = selectedActionState,
                selectedSkillState = selectedSkillState,
                managedSkillState = managedSkillState,
                bindingController = bindingController,
                agentPagingLoadingState = agentPagingLoadingState,
                bindingLoadingKeyState = bindingLoadingKeyState,
            )
        }
    }
}

/**
 * The exhaustive when stops compilation if a SkillRootTab entry is added without a mapping.
 */
internal fun SkillRootTab.toSkillTab(): SkillTab = when (this) {
    SkillRootTab.Featured -> SkillTab.Featured
    SkillRootTab.Enterprise -> SkillTab.Enterprise
    SkillRootTab.Mine -> SkillTab.Mine
}

/**
 * The inverse of toSkillTab, kept exhaustive in the same way.
 */
internal fun SkillTab.toSkillRootTab(): SkillRootTab = when (this) {
    SkillTab.Featured -> SkillRootTab.Featured
    SkillTab.Enterprise -> SkillRootTab.Enterprise
    SkillTab.Mine -> SkillRootTab.Mine
}

/** The root tabs swipe only with more than one tab, root navigation shown and no filter menu open. */
internal fun shouldEnableSkillRootTabSwipe(
    enableRootTabSwipe: Boolean,
    rootNavigationHidden: Boolean,
    filterMenuOpen: Boolean,
): Boolean = enableRootTabSwipe && !rootNavigationHidden && !filterMenuOpen

/**
 * Moves to the neighbouring tab when the drag travelled past the threshold, or was flung faster
 * than ten thresholds a second, in that direction; the drag distance is reset either way.
 */
internal fun settleSkillRootTabDrag(
    visibleRootTabs: List<SkillTab>,
    activeTab: SkillTab,
    setActiveTab: (SkillTab) -> Unit,
    rootTabDragDistancePx: Float,
    setRootTabDragDistancePx: (Float) -> Unit,
    rootTabSwipeThresholdPx: Float,
    velocity: Float,
) {
    // indexOf gives -1 when the active tab is not visible, for example Enterprise on a
    // non-enterprise account, and the first branch then leaves the tab unchanged.
    val index = visibleRootTabs.indexOf(activeTab)
    // Velocity is compared with ten times the distance threshold, in pixels per second.
    val flingThreshold = rootTabSwipeThresholdPx * 10f
    val target = when {
        index < 0 -> null
        // A leftward drag (negative distance or velocity) moves to the next tab. With a 216 px
        // threshold, a distance of -230 moves. A distance of -100 moves only with a velocity of
        // -2160 or less. getOrNull returns null past the last tab.
        rootTabDragDistancePx <= -rootTabSwipeThresholdPx || velocity <= -flingThreshold ->
            visibleRootTabs.getOrNull(index + 1)
        // A rightward drag moves to the previous tab and is checked only after the leftward case.
        // A distance of -100 with velocity +2500 therefore moves back. getOrNull returns null
        // before the first tab.
        rootTabDragDistancePx >= rootTabSwipeThresholdPx || velocity >= flingThreshold ->
            visibleRootTabs.getOrNull(index - 1)
        else -> null
    }
    // With no target the active tab is left as it is.
    target?.let(setActiveTab)
    // The distance is reset even when no tab changed, so the next drag starts from zero.
    setRootTabDragDistancePx(0f)
}

/** Content slides in from the side of the tab it comes from, by position in the tab row. */
internal fun skillRootTabContentTransform(initialIndex: Int, targetIndex: Int): ContentTransform {
    // Equal indices count as backward. Example: Featured at 0 to Mine at 2 is forward, so the new
    // content enters from the right edge and the old content leaves to the left.
    val forward = targetIndex > initialIndex
    return (slideInHorizontally { width -> if (forward) width else -width } + fadeIn()) togetherWith
        (slideOutHorizontally { width -> if (forward) -width else width } + fadeOut())
}
