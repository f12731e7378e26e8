/*
 * Lays out the root of the skill screen: a full-size container that turns horizontal drags into
 * root-tab changes, an animated area that shows the active tab's page, and a filter overlay over
 * the Mine tab. Every piece of state comes in from the caller as MutableState or State and is read
 * and written here through property delegates, so the caller and the tab pages see the same
 * values. A drag adds each horizontal delta to a shared distance, and when the drag stops that
 * distance, the swipe threshold and the fling velocity go to settleSkillRootTabDrag together with
 * setters for the active tab and the distance. The container's window bounds are saved on each
 * layout pass so the overlay can turn a window coordinate into one inside this container.
 */
package com.elroren.feature.skill

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned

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

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * Holds no state of its own: every state holder and controller is passed straight on to
 * SkillRootTabContent or MineSkillFilterOverlay, so the caller owns their lifetime and can reset
 * or keep them across recompositions.
 */
@Composable
internal fun SkillScreenRootContent(
    enableRootTabSwipe: Boolean,
    rootNavigationHidden: Boolean,
    visibleRootTabs: List<SkillTab>,
    rootTabSwipeThresholdPx: Float,
    rootTabDragDistancePxState: MutableState<Float>,
    openMineFilterMenuState: MutableState<MineSkillFilterMenu?>,
    activeTabState: MutableState<SkillTab>,
    skillContentWindowTopPxState: MutableState<Float>,
    skillContentWindowBottomPxState: MutableState<Float>,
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
    mineFilterMenuWindowTopPxState: MutableState<Float>,
    deviceRepository: DeviceRepository,
    mySkillsRefreshTokenState: MutableState<Int>,
    agentPagingState: MutableState<SkillAgentPagingState>,
    operationSkillState: MutableState<SkillSummary?>,
    activatingProductIdState: MutableState<String?>,
    activationPromptState: MutableState<SkillActivationPrompt?>,
    selectedActionState: MutableState<SkillAgentAction?>,
    selectedSkillState: MutableState<SkillSummary?>,
    managedSkillState: MutableState<SkillSummary?>,
    bindingController: SkillBindingMutationController,
    agentPagingLoadingState: MutableState<Boolean>,
    bindingLoadingKeyState: MutableState<String?>
) {
    // Delegating to the passed-in holders means a write here, such as activeTab = it, updates the
    // caller's state directly, and a read during composition causes recomposition when the value
    // changes.
    var rootTabDragDistancePx by rootTabDragDistancePxState
    var openMineFilterMenu by openMineFilterMenuState
    var activeTab by activeTabState
    var skillContentWindowTopPx by skillContentWindowTopPxState
    var skillContentWindowBottomPx by skillContentWindowBottomPxState
    var selectedMineAgentId by selectedMineAgentIdState
    var selectedMineSource by selectedMineSourceState
    var agentPaging by agentPagingState
    // These four are only read in this function, to feed the overlay, so they are val delegates;
    // other code writes the underlying holders.
    val agentConversations by agentConversationsState
    val sourceOptions by sourceOptionsState
    val mineFilterMenuWindowTopPx by mineFilterMenuWindowTopPxState
    val agentPagingLoading by agentPagingLoadingState

    // Horizontal dragging is turned on or off by shouldEnableSkillRootTabSwipe, using the caller's
    // swipe flag, whether root navigation is hidden, and whether a Mine filter menu is open. Each
    // delta adds to rootTabDragDistancePx, and the decision to change tab is made only once, when
    // the drag stops, so partial drags in the middle of a gesture never switch tabs.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .draggable(
                state = rememberDraggableState { delta -> rootTabDragDistancePx += delta },
                orientation = Orientation.Horizontal,
                enabled = shouldEnableSkillRootTabSwipe(enableRootTabSwipe, rootNavigationHidden, openMineFilterMenu != null),
                onDragStopped = { velocity ->
                    settleSkillRootTabDrag(
                        visibleRootTabs = visibleRootTabs,
                        activeTab = activeTab,
                        setActiveTab = { activeTab = it },
                        rootTabDragDistancePx = rootTabDragDistancePx,
                        setRootTabDragDistancePx = { rootTabDragDistancePx = it },
                        rootTabSwipeThresholdPx = rootTabSwipeThresholdPx,
                        velocity = velocity,
                    )
                },
            )
            .onGloballyPositioned { coordinates ->
                val bounds = coordinates.boundsInWindow()
                // These are window coordinates, not local ones. The overlay below subtracts this
                // top from the menu's window top: with the menu anchored at 480 px and this
                // container starting at 120 px, menuWindowTop becomes 360 px from the container's
                // top edge.
                skillContentWindowTopPx = bounds.top
                // The bottom edge is not used in this function; it goes to the tab pages through
                // skillContentWindowBottomPxState.
                skillContentWindowBottomPx = bounds.bottom
            },
        contentAlignment = Alignment.TopStart,
    ) {
        // The transition gets the start and end positions of the two tabs in visibleRootTabs, so
        // it can depend on swipe direction. A tab missing from that list gives indexOf -1. The
        // content lambda renders from its own tab argument, not activeTab, so the outgoing page
        // keeps drawing its old tab while it animates out.
        AnimatedContent(
            targetState = activeTab,
            modifier = Modifier.fillMaxSize(),
            transitionSpec = {
                skillRootTabContentTransform(
                    visibleRootTabs.indexOf(initialState),
                    visibleRootTabs.indexOf(targetState),
                )
            },
            label = "skill-root-tab-content",
        ) { tab ->
            SkillRootTabContent(
                tab = tab,
                featuredPageScrollState = featuredPageScrollState,
                enterprisePageScrollState = enterprisePageScrollState,
                minePageScrollState = minePageScrollState,
                bottomNavigationContentInset = bottomNavigationContentInset,
                loadingState = loadingState,
                myAgentSkillsLoadingState = myAgentSkillsLoadingState,
                errorTextState = errorTextState,
                myAgentSkillsErrorState = myAgentSkillsErrorState,
                pageDataState = pageDataState,
                mySkillsState = mySkillsState,
                icons = icons,
                renderSkillImage = renderSkillImage,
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
                skillContentWindowTopPxState = skillContentWindowTopPxState,
                skillContentWindowBottomPxState = skillContentWindowBottomPxState,
                activeTabState = activeTabState,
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
        // The filter overlay is only shown while the Mine tab is active.
        openMineFilterMenu?.let { menu ->
            if (activeTab == SkillTab.Mine) {
                // Declared after AnimatedContent in the same Box, the overlay is drawn on top of
                // the tab page. Choosing an agent or a source stores the choice and also sets
                // openMineFilterMenu to null, which closes the overlay. A null conversation clears
                // the agent filter. Asking for more agents only replaces agentPaging with
                // agentPaging.nextPage(), and hasMore and the loading flag are read back from the
                // shared state.
                MineSkillFilterOverlay(
                    visibleMenu = menu,
                    menuWindowTop = mineFilterMenuWindowTopPx - skillContentWindowTopPx,
                    agents = agentConversations,
                    sourceOptions = sourceOptions,
                    selectedAgentId = selectedMineAgentId,
                    selectedSource = selectedMineSource,
                    hasMoreAgents = agentPaging.hasMore,
                    loadingMoreAgents = agentPagingLoading,
                    icons = icons,
                    renderSkillImage = renderSkillImage,
                    onDismiss = { openMineFilterMenu = null },
                    onSelectAgent = { conversation ->
                        selectedMineAgentId = conversation?.agentId
                        openMineFilterMenu = null
                    },
                    onSelectSource = { source ->
                        selectedMineSource = source
                        openMineFilterMenu = null
                    },
                    onLoadMoreAgents = { agentPaging = agentPaging.nextPage() },
                )
            }
        }
    }
}
