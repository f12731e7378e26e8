/*
 * Renders the scrollable body of the skill screen for one tab. It is shaped as a composable
 * function of (AnimatedContentScope, SkillTab), which matches the content lambda of Compose's
 * AnimatedContent. The constructor captures the screen's shared state holders, controllers,
 * repositories and callbacks. Each call picks that tab's scroll state, works out a
 * meaningful-content marker from the loading, error and data states, and hands everything to
 * SkillPageColumn with a SkillScreenPageBody as its body. The MutableState holders are passed on
 * as holders, not values, so the body reads and writes the same state the screen owns.
 */
package com.elroren.feature.skill

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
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
import com.elroren.ui.architecture.diagnostics.PageMeaningfulContentType
import com.elroren.ui.architecture.diagnostics.pageMeaningfulContent
import com.elroren.ui.theme.CozeTokens

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * 技能页主体内容插槽，按当前 tab 选择滚动状态并把当前 tab 的上下文下发给对应页面。
 */
private class SkillScreenPageContent(
    private val featuredPageScrollState: ScrollState,
    private val enterprisePageScrollState: ScrollState,
    private val minePageScrollState: ScrollState,
    private val bottomNavigationContentInset: Dp,
    private val loadingState: MutableState<Boolean>,
    private val myAgentSkillsLoadingState: MutableState<Boolean>,
    private val errorTextState: MutableState<String?>,
    private val myAgentSkillsErrorState: MutableState<String?>,
    private val pageDataState: MutableState<SkillPageData?>,
    private val mySkillsState: MutableState<MySkillPagingState>,
    private val icons: SkillIcons,
    private val renderSkillImage: @Composable (String?, Modifier, @Composable () -> Unit) -> Unit,
    private val isEnterpriseAccount: Boolean,
    private val skillCategoryLoadStatesState: MutableState<Map<String, SkillCategoryLoadState>>,
    private val skillCategoryLoadJobs: MutableMap<String, Job>,
    private val skillCategoryRequestGenerationState: MutableState<Long>,
    private val soleAgent: SkillAgentBinding?,
    private val categoryLoadDiagnostics: SkillCategoryLoadDiagnostics,
    private val coroutineScope: CoroutineScope,
    private val skillRepository: SkillRepository,
    private val currentProductTrackingReporterState: State<SkillProductTrackingReporter>,
    private val onOpenDetail: (String) -> Unit,
    private val onShowFeedback: (SkillFeedbackKind, String) -> Unit,
    private val enableController: SkillEnableMutationController,
    private val authorizationController: SkillAuthorizationContinuationController,
    private val authorizationPromptState: MutableState<SkillAuthorizationPrompt?>,
    private val conversationRepository: ConversationRepository,
    private val onOpenCreateSkillConversation: (String, SkillConversationInput) -> Unit,
    private val technicalReporter: SkillTechnicalReporter,
    private val skillStoreExposureTracker: SkillStoreExposureTracker,
    private val agentConversationsState: MutableState<List<Conversation>>,
    private val sourceOptionsState: MutableState<List<SkillSourceOption>>,
    private val selectedMineAgentIdState: MutableState<String?>,
    private val selectedMineSourceState: MutableState<SkillSource?>,
    private val openMineFilterMenuState: MutableState<MineSkillFilterMenu?>,
    private val mineFilterMenuWindowTopPxState: MutableState<Float?>,
    private val deviceRepository: DeviceRepository,
    private val mySkillsRefreshTokenState: MutableState<Int>,
    private val skillContentWindowTopPxState: MutableState<Float?>,
    private val skillContentWindowBottomPxState: MutableState<Float?>,
    private val activeTabState: MutableState<SkillTab>,
    private val agentPagingState: MutableState<SkillAgentPagingState>,
    private val operationSkillState: MutableState<SkillSummary?>,
    private val activatingProductIdState: MutableState<String?>,
    private val activationPromptState: MutableState<SkillActivationPrompt?>,
    private val selectedActionState: MutableState<SkillAgentAction?>,
    private val selectedSkillState: MutableState<SkillSummary?>,
    private val managedSkillState: MutableState<SkillSummary?>,
    private val bindingController: SkillBindingMutationController,
    private val agentPagingLoadingState: MutableState<Boolean>,
    private val bindingLoadingKeyState: MutableState<String?>,
) : @Composable (AnimatedContentScope, SkillTab) -> Unit {
    // Every decision below uses renderedTab, the tab passed in for this call; activeTabState is
    // only forwarded to the body. Reading the states through .value here means a change in any of
    // them recomposes this slot.
    @Composable
    override fun invoke(
        animatedContentScope: AnimatedContentScope,
        renderedTab: SkillTab,
    ) {
        // Each tab has its own ScrollState, so one tab's scroll offset is kept apart from the
        // others. The when has no else branch, so a new SkillTab value will not compile until it
        // gets a scroll state here.
        val pageScrollState = when (renderedTab) {
            SkillTab.Featured -> featuredPageScrollState
            SkillTab.Enterprise -> enterprisePageScrollState
            SkillTab.Mine -> minePageScrollState
        }
        // 加载中不标注有效内容类型，其余按错误、数据是否为空标注
        val contentType = when {
            // The first matching branch wins, so loading beats an error, and an error beats the
            // data checks. loadingState applies to every tab, but myAgentSkillsLoadingState counts
            // only on Mine. For example, Featured with that flag true and loadingState false is
            // not held at null. A null result means no marker is attached.
            loadingState.value || (renderedTab == SkillTab.Mine && myAgentSkillsLoadingState.value) -> null
            // An error wins over data already loaded: Featured with pageDataState set and
            // errorTextState non-null is marked ERROR. myAgentSkillsErrorState only counts on the
            // Mine tab.
            errorTextState.value != null || (renderedTab == SkillTab.Mine && myAgentSkillsErrorState.value != null) -> PageMeaningfulContentType.ERROR
            // Featured is CONTENT as soon as page data exists, whatever that data holds.
            renderedTab == SkillTab.Featured && pageDataState.value != null -> PageMeaningfulContentType.CONTENT
            // Because of the safe call, a null pageDataState also counts as empty. Enterprise is
            // therefore EMPTY before data arrives, and also when its enterprise list is null or
            // has no items.
            renderedTab == SkillTab.Enterprise && pageDataState.value?.enterprise.isNullOrEmpty() -> PageMeaningfulContentType.EMPTY
            // Mine with zero paged items in mySkillsState is EMPTY, whatever pageDataState holds.
            renderedTab == SkillTab.Mine && mySkillsState.value.items.isEmpty() -> PageMeaningfulContentType.EMPTY
            // Three cases reach this line: Featured without page data, Enterprise with a non-empty
            // enterprise list, and Mine with items. Only a null pageDataState gives EMPTY here, so
            // an Enterprise tab with a non-empty list always ends as CONTENT.
            pageDataState.value == null -> PageMeaningfulContentType.EMPTY
            else -> PageMeaningfulContentType.CONTENT
        }
        // The marker modifier is attached only when contentType is non-null; otherwise a plain
        // Modifier is used. Featured gets s0 top padding and other tabs get s2, because takeIf
        // returns null for them. Bottom padding is the larger of s2 and the bottom navigation
        // inset. A large inset keeps the last item clear of the navigation bar, and a zero inset
        // still leaves s2. A new SkillScreenPageBody is built on each call and shares
        // pageScrollState with the column.
        SkillPageColumn(
            modifier = contentType?.let { Modifier.pageMeaningfulContent(it) } ?: Modifier,
            scrollState = pageScrollState,
            horizontalPadding = 0.dp,
            topPadding = CozeTokens.Spacing.s0.takeIf { renderedTab == SkillTab.Featured } ?: CozeTokens.Spacing.s2,
            bottomPadding = maxOf(CozeTokens.Spacing.s2, bottomNavigationContentInset),
            pageName = "扩展页",
            body = SkillScreenPageBody(
                renderedTab = renderedTab,
                icons = icons,
                renderSkillImage = renderSkillImage,
                pageScrollState = pageScrollState,
                isEnterpriseAccount = isEnterpriseAccount,
                skillCategoryLoadStatesState = skillCategoryLoadStatesState,
                skillCategoryLoadJobs = skillCategoryLoadJobs,
                skillCategoryRequestGenerationState = skillCategoryRequestGenerationState,
                soleAgent = soleAgent,
                categoryLoadDiagnostics = categoryLoadDiagnostics,
                coroutineScope = coroutineScope,
                skillRepository = skillRepository,
                currentProductTrackingReporterState = currentProductTrackingReporterState,
                onOpenDetail = onOpenDetail,
                onShowFeedback = onShowFeedback,
                enableController = enableController,
                authorizationController = authorizationController,
                authorizationPromptState = authorizationPromptState,
                conversationRepository = conversationRepository,
                onOpenCreateSkillConversation = onOpenCreateSkillConversation,
                technicalReporter = technicalReporter,
                skillStoreExposureTracker = skillStoreExposureTracker,
                agentConversationsState = agentConversationsState,
                sourceOptionsState = sourceOptionsState,
                selectedMineAgentIdState = selectedMineAgentIdState,
                selectedMineSourceState = selectedMineSourceState,
                openMineFilterMenuState = openMineFilterMenuState,
                mineFilterMenuWindowTopPxState = mineFilterMenuWindowTopPxState,
                deviceRepository = deviceRepository,
                mySkillsRefreshTokenState = mySkillsRefreshTokenState,
                loadingState = loadingState,
                myAgentSkillsLoadingState = myAgentSkillsLoadingState,
                errorTextState = errorTextState,
                myAgentSkillsErrorState = myAgentSkillsErrorState,
                pageDataState = pageDataState,
                skillContentWindowTopPxState = skillContentWindowTopPxState,
                skillContentWindowBottomPxState = skillContentWindowBottomPxState,
                activeTabState = activeTabState,
                agentPagingState = agentPagingState,
                operationSkillState = operationSkillState,
                mySkillsState = mySkillsState,
                activatingProductIdState = activatingProductIdState,
                activationPromptState = activationPromptState,
                selectedActionState = selectedActionState,
                selectedSkillState = selectedSkillState,
                managedSkillState = managedSkillState,
                bindingController = bindingController,
                agentPagingLoadingState = agentPagingLoadingState,
                bindingLoadingKeyState = bindingLoadingKeyState,
            ),
        )
    }
}
