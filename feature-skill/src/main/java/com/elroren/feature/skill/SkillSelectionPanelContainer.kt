/*
 * Draws the skill selection sheet as a CozeBasicPanel and passes the caller's state straight
 * through to skillSelectionContent. Because it extends BoxWithConstraintsScope, it has to be
 * called inside a BoxWithConstraints, whose maxHeight and the status bar inset read here set the
 * panel's fixed height. agentScopedTabs is the only input that changes the panel's own look,
 * choosing background and corner radius together, and it also goes to the content. Every parameter
 * except visible and onBackRequest reaches skillSelectionContent unchanged, and nothing here keeps
 * state of its own. categoryLoadJobs is a plain MutableMap rather than a State, so writes to it
 * trigger no recomposition.
 */
package com.elroren.feature.skill

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.statusBars
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.unit.dp

import com.elroren.domain.conversation.Conversation
import com.elroren.domain.skill.SkillDetail
import com.elroren.domain.skill.SkillPageData
import com.elroren.domain.skill.SkillRepository
import com.elroren.domain.skill.SkillSearchScope
import com.elroren.domain.skill.SkillSource
import com.elroren.domain.skill.SkillSourceOption
import com.elroren.domain.skill.SkillSummary
import com.elroren.domain.skill.SkillTechnicalReporter
import com.elroren.ui.components.basicpanel.BasicPanelHeight
import com.elroren.ui.components.basicpanel.CozeBasicPanel
import com.elroren.ui.components.markdown.CozeMarkdownRenderer
import com.elroren.ui.theme.CozeRadius
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

// Root panel of the skill selection sheet, sized to the space below the status bar.
@Composable
internal fun BoxWithConstraintsScope.SkillSelectionPanelContainer(

    agentScopedTabs: Boolean,

    visible: Boolean,

    authorizationController: SkillAuthorizationContinuationController,

    authorizationPrompt: MutableState<SkillAuthorizationPrompt?>,

    onDismiss: () -> Unit,

    onBackRequest: () -> Unit,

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
    // The status bar inset is read during composition through WindowInsets.statusBars, so a change
    // to that inset or to LocalDensity recomposes this function and the panel height follows. The
    // with(LocalDensity.current) block supplies the Density that getTop needs to report pixels and
    // that toDp uses to convert them. If the inset reports 0, nothing is taken off for it, and the
    // panel is 95% of maxHeight minus s2: 800.dp gives 760.dp minus s2.
    val statusBarTop = with(LocalDensity.current) {
        // getTop returns whole pixels, and toDp divides them by the screen density. 72 px at
        // density 3.0 gives 24.dp, the figure used in the height example below, and 63 px at
        // density 2.625 also gives 24.dp.
        WindowInsets.statusBars.getTop(this).toDp()
    }
    // The height is 95% of the available height, less the status bar and CozeTokens.Spacing.s2.
    // With maxHeight 800.dp and a 24.dp status bar: 800 × 0.95 = 760, minus 24 = 736.dp, then
    // minus s2. Panel dismiss requests go through dismissPanel with the authorization
    // controller and prompt, not straight to onDismiss. The panel adds no content padding, bottom
    // spacing, IME or navigation bar padding, drag handle or header, so whatever of these the
    // sheet shows has to come from the content.
    CozeBasicPanel(
        visible = visible,
        onDismiss = {
            dismissPanel(authorizationController, onDismiss, authorizationPrompt)
        },
        panelHeight = BasicPanelHeight.Fixed(
            value = maxHeight * 0.95f - statusBarTop - CozeTokens.Spacing.s2,
        ),
        backgroundColor = if (agentScopedTabs) {
            // With agent-scoped tabs the background is bg2 from CozeTheme's color scheme. The
            // corner radius chosen for the same flag comes from the spacing scale,
            // CozeTokens.Spacing.app(18), rather than from CozeRadius. Background and radius hang
            // on the same flag, so a new look for either mode means changing both branches.
            CozeTheme.colorScheme.bg2
        } else {
            // Otherwise the background is the Material theme's onPrimary color rather than a
            // CozeTheme color, so this mode follows whatever MaterialTheme the caller provides,
            // and the corner radius is CozeRadius.xl. The scrim, CozeTokens.Palette.Alpha.black60,
            // is the same in both modes.
            MaterialTheme.colors.onPrimary
        },
        cornerRadius = if (agentScopedTabs) CozeTokens.Spacing.app(18) else CozeRadius.xl,
        scrimColor = CozeTokens.Palette.Alpha.black60,
        contentPadding = PaddingValues(0.dp),
        safeAreaBottom = 0.dp,
        onBackPressed = onBackRequest,
    ) {
        // The content gets the caller's MutableState holders themselves, not snapshots of their
        // values, so a write inside the content changes the same state the caller reads. Unlike
        // the panel's own dismiss, the content is handed onDismiss directly, without
        // dismissPanel in between. Back presses are handled by the panel through
        // onBackRequest and are not passed to the content.
        skillSelectionContent(
            agentScopedTabs = agentScopedTabs,
            icons = icons,
            renderSkillImage = renderSkillImage,
            markdownRenderer = markdownRenderer,
            detailEntry = detailEntry,
            detail = detail,
            ratingSubmitting = ratingSubmitting,
            currentProductTrackingReporter = currentProductTrackingReporter,
            userRating = userRating,
            coroutineScope = coroutineScope,
            skillRepository = skillRepository,
            onShowFeedback = onShowFeedback,
            ratingExposureTracker = ratingExposureTracker,
            onOpenTaskUrl = onOpenTaskUrl,
            authorizationController = authorizationController,
            searchOpen = searchOpen,
            searchScope = searchScope,
            activeTab = activeTab,
            searchQuery = searchQuery,
            onOpenDetail = onOpenDetail,
            installingProductId = installingProductId,
            enableController = enableController,
            mySkills = mySkills,
            agentId = agentId,
            activationPrompt = activationPrompt,
            pageData = pageData,
            storePaging = storePaging,
            enterprisePaging = enterprisePaging,
            datasetPaging = datasetPaging,
            searchResults = searchResults,
            authorizationPrompt = authorizationPrompt,
            onUseSkill = onUseSkill,
            installedIds = installedIds,
            onInstallSuccess = onInstallSuccess,
            technicalReporter = technicalReporter,
            searchFocusRequester = searchFocusRequester,
            searchImeDismissedByBack = searchImeDismissedByBack,
            skillStoreExposureTracker = skillStoreExposureTracker,
            focusManager = focusManager,
            keyboardController = keyboardController,
            operationSkill = operationSkill,
            detailError = detailError,
            onDismiss = onDismiss,
            projectId = projectId,
            isAddSkillMode = isAddSkillMode,
            onCreateSkill = onCreateSkill,
            isEnterpriseAccount = isEnterpriseAccount,
            storeLoading = storeLoading,
            enterpriseLoading = enterpriseLoading,
            storeRequestGeneration = storeRequestGeneration,
            enterpriseRequestGeneration = enterpriseRequestGeneration,
            featuredViewportTopPx = featuredViewportTopPx,
            featuredViewportBottomPx = featuredViewportBottomPx,
            featuredPageScrollState = featuredPageScrollState,
            openMineFilterMenu = openMineFilterMenu,
            selectedMineAgentId = selectedMineAgentId,
            selectedMineSource = selectedMineSource,
            mineAgentLimit = mineAgentLimit,
            detailLoading = detailLoading,
            searchLoading = searchLoading,
            searchError = searchError,
            featuredLoading = featuredLoading,
            storeError = storeError,
            featuredError = featuredError,
            categoryLoadStates = categoryLoadStates,
            categoryLoadJobs = categoryLoadJobs,
            categoryRequestGeneration = categoryRequestGeneration,
            categoryLoadDiagnostics = categoryLoadDiagnostics,
            enterpriseError = enterpriseError,
            datasetLoading = datasetLoading,
            datasetError = datasetError,
            datasetLoadMoreJob = datasetLoadMoreJob,
            mineAgents = mineAgents,
            sourceOptions = sourceOptions,
            mineAgentHasMore = mineAgentHasMore,
            mineAgentsLoading = mineAgentsLoading,
            mineLoading = mineLoading,
            mineError = mineError,
        )
    }
}
