/*
 * Renders the conversation settings body as a composable function object whose constructor
 * supplies the state holders and callbacks it needs. The MutableState delegates are shared with
 * the retry, pin and dialog callbacks, which write back into them. Each composition reads the
 * stored profile, merges in projectMembers, and uses the result together with the loading and
 * error flags to pick one of four outputs: a skeleton, one of two error pages, or the full
 * ConversationSettingsContent. In the loaded state, user actions either set a visibility flag,
 * forward projectId to a navigation callback, or launch work on scope.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import com.elroren.domain.commerce.ProjectCollaborationBenefit
import com.elroren.domain.commerce.UpgradeDialogRequest
import com.elroren.domain.device.DeviceRepository
import com.elroren.domain.device.ProjectCollaborationTarget
import com.elroren.domain.device.ProjectJoinApplyPage
import com.elroren.domain.device.ProjectJoinLink
import com.elroren.domain.device.ProjectMember
import com.elroren.domain.device.ProjectProfile
import com.elroren.domain.device.ProjectProfilePerson
import com.elroren.domain.query.InfiniteData
import com.elroren.domain.query.InfiniteDataQuery
import com.elroren.domain.query.QueryState
import com.elroren.domain.settings.UpgradeDialogCollaborationConfig
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.components.error.PageErrorState
import com.elroren.ui.components.error.PageFailureCopy
import com.elroren.ui.components.skeleton.PageLoadingSkeleton
import com.elroren.ui.components.skeleton.PageLoadingSkeletonLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Body of the conversation settings screen: a loading skeleton, an error state,
 * or the loaded settings content.
 */
private class ConversationSettingsScreenLambda2(
    private val projectMembers: List<ProjectMember>,
    private val loadInFlightDelegate: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val loadingDelegate: MutableState<Boolean>,
    private val profileDelegate: MutableState<ProjectProfile?>,
    private val loadErrorDelegate: MutableState<Throwable?>,
    private val deviceRepository: DeviceRepository,
    private val projectId: String,
    private val joinLinkErrorDelegate: MutableState<String?>,
    private val collaborationTarget: ProjectCollaborationTarget,
    private val joinLinkDelegate: MutableState<ProjectJoinLink?>,
    private val currentConversationAgentId: String?,
    private val currentConversationAgentName: String?,
    private val currentConversationAgentAvatarUrl: String?,
    private val currentConversationAgentCount: Int?,
    private val workspaceFileDescription: String?,
    private val workspaceCreatedAtMillis: Long?,
    private val joinRequests: ConversationJoinRequestsPresentation,
    private val canManageJoinRequests: Boolean,
    private val joinRequestsState: QueryState<InfiniteData<String, ProjectJoinApplyPage>>,
    private val joinRequestsQuery: InfiniteDataQuery<String, ProjectJoinApplyPage>,
    private val collaborationIsPlanExpired: Boolean,
    private val collaborationBenefit: ProjectCollaborationBenefit,
    private val collaborationCanUpgrade: Boolean,
    private val collaborationConfig: UpgradeDialogCollaborationConfig,
    private val renameDialogVisibleDelegate: MutableState<Boolean>,
    private val onManageAgents: (String) -> Unit,
    private val isChildPersonalAccount: Boolean,
    private val collaborationUnavailableAlertVisibleDelegate: MutableState<Boolean>,
    private val onManageMembers: (String) -> Unit,
    private val onAddMember: (String) -> Unit,
    private val currentProductTrackingReporterDelegate: State<SettingsProductTrackingReporter>,
    private val sharePanelVisibleDelegate: MutableState<Boolean>,
    private val joinAppliesVisibleDelegate: MutableState<Boolean>,
    private val pinUpdatingDelegate: MutableState<Boolean>,
    private val actionExecution: ActionExecutionContract,
    private val onProfileSynced: suspend (String, Boolean) -> Unit,
    private val onOpenCollaborationUpgrade: (UpgradeDialogRequest) -> Unit,
    private val currentConversationAgentPreviewsDelegate: MutableState<List<ProjectProfilePerson>?>,
    private val renameSavingDelegate: MutableState<Boolean>,
) : @Composable () -> Unit {
    // The delegates' values are read during composition, so a write to them, for example from a
    // retry or pin callback, triggers recomposition and re-selects the branch.
    @Composable
    override fun invoke() {
        // Members are merged only when a profile exists, and this runs again on every composition.
        // A null profile stays null and falls into the loading or error branches below.
        val loadedProfile = profileDelegate.value
            ?.withConversationMembers(projectMembers)
        // The branches are checked in order, so each one assumes the conditions above it were
        // false.
        when {
            // The skeleton appears only when loading is true and there is no profile yet. If a
            // profile is already held while loading is true, the content branch is shown instead,
            // so a reload does not blank the screen.
            loadingDelegate.value && loadedProfile == null -> {
                PageLoadingSkeleton(
                    layout = PageLoadingSkeletonLayout.Profile,
                    modifier = Modifier.fillMaxSize(),
                    description = "对话设置加载中",
                )
            }

            // Reached only when there is no profile and loading is false. Example: loading=false,
            // profile=null and error=null lead to the empty-result error page below. If error is
            // non-null, the throwable error page is used instead.
            loadedProfile == null -> {
                // The value is copied into a local so that the null check below can smart-cast it.
                // A MutableState property read could not be smart-cast.
                val loadError = loadErrorDelegate.value
                if (loadError != null) {
                    // The actual throwable is shown. isRetrying follows loadInFlightDelegate, so
                    // the page can reflect a retry already under way. The handler returned by
                    // retryProfileLoad receives every state holder it may write, including the
                    // join link state and its error.
                    PageErrorState(
                        error = loadError,
                        stateName = "conversation_settings",
                        copy = PageFailureCopy(title = "对话设置加载失败"),
                        isRetrying = loadInFlightDelegate.value,
                        onRetry = retryProfileLoad(
                            scope = scope,
                            loadInFlightState = loadInFlightDelegate,
                            deviceRepository = deviceRepository,
                            projectId = projectId,
                            profileState = profileDelegate,
                            loadingState = loadingDelegate,
                            loadErrorState = loadErrorDelegate,
                            collaborationTarget = collaborationTarget,
                            joinLinkErrorState = joinLinkErrorDelegate,
                            joinLinkState = joinLinkDelegate,
                        ),
                    )
                } else {
                    // A load that ended with no profile and no throwable is still shown as a
                    // failure, but without an error argument. Its retry goes through
                    // retryProfileLoadAfterEmpty, which receives the same set of state holders as
                    // the throwable path.
                    PageErrorState(
                        stateName = "conversation_settings",
                        copy = PageFailureCopy(title = "对话设置加载失败"),
                        isRetrying = loadInFlightDelegate.value,
                        onRetry = retryProfileLoadAfterEmpty(
                            scope = scope,
                            loadInFlightState = loadInFlightDelegate,
                            deviceRepository = deviceRepository,
                            projectId = projectId,
                            profileState = profileDelegate,
                            loadingState = loadingDelegate,
                            loadErrorState = loadErrorDelegate,
                            collaborationTarget = collaborationTarget,
                            joinLinkErrorState = joinLinkErrorDelegate,
                            joinLinkState = joinLinkDelegate,
                        ),
                    )
                }
            }

            else -> {
                // The value is non-null here, because both null cases were handled by the branches
                // above.
                val profile = loadedProfile
                // A preview list already stored in the delegate takes precedence. Only when the
                // delegate holds null are previews derived from the profile and the current
                // agent's id, name, avatar URL and count, any of which may be null.
                val conversationAgentPreviews = currentConversationAgentPreviewsDelegate.value
                    ?: conversationAgentPreviews(
                        profile = profile,
                        currentAgentId = currentConversationAgentId,
                        currentAgentName = currentConversationAgentName,
                        currentAgentAvatarUrl = currentConversationAgentAvatarUrl,
                        currentAgentCount = currentConversationAgentCount,
                    )
                // joinRequestsFailed is true whenever the query state holds an error, whatever
                // data it also holds. The banner treats profile.canEditProfile as ownership and
                // uses the "project_settings" position, the same value used by the share tracking
                // event. onTogglePinned is built once per composition by updateProjectPin from the
                // profile and pin-updating states, onProfileSynced and actionExecution.
                ConversationSettingsContent(
                    profile = profile,
                    conversationAgentPreviews = conversationAgentPreviews,
                    workspaceFileDescription = workspaceFileDescription,
                    workspaceCreatedAtMillis = workspaceCreatedAtMillis,
                    isRenamingProject = renameSavingDelegate.value,
                    isUpdatingPin = pinUpdatingDelegate.value,
                    joinRequestCount = joinRequests.total,
                    canManageJoinRequests = canManageJoinRequests,
                    joinRequestsFailed = joinRequestsState.error != null,
                    onRetryJoinRequests = {
                        scope.launch {
                            // The refresh is launched on scope, so the click handler itself
                            // returns without waiting. The failure flag is read from the
                            // joinRequestsState passed to this object.
                            joinRequestsQuery.refresh()
                        }
                    },
                    collaborationBanner = projectCollaborationBanner(
                        isOwner = profile.canEditProfile,
                        isPlanExpired = collaborationIsPlanExpired,
                        memberCount = profile.memberCount,
                        benefit = collaborationBenefit,
                        canUpgrade = collaborationCanUpgrade,
                        position = "project_settings",
                        collaborationConfig = collaborationConfig,
                    ),
                    onRenameProject = { renameDialogVisibleDelegate.value = true },
                    onManageAgents = { onManageAgents(projectId) },
                    onManageMembers = {
                        if (isChildPersonalAccount) {
                            // A child personal account never reaches onManageMembers. It gets the
                            // collaboration-unavailable alert instead, which is the same gate used
                            // by add member.
                            collaborationUnavailableAlertVisibleDelegate.value = true
                        } else {
                            // Only projectId is forwarded, and the receiver decides where to
                            // navigate.
                            onManageMembers(projectId)
                        }
                    },
                    onAddMember = {
                        if (isChildPersonalAccount) {
                            // This is the same child-account gate as manage members: the alert is
                            // shown and onAddMember is skipped.
                            collaborationUnavailableAlertVisibleDelegate.value = true
                        } else {
                            // Reached only for non-child accounts, with projectId as the sole
                            // argument.
                            onAddMember(projectId)
                        }
                    },
                    onShareProject = {
                        currentProductTrackingReporterDelegate.value.reportSafely(
                            event = projectCollaborationTrackingEvent(
                                action = "click",
                                component = "share_entry",
                                componentTitle = "分享链接",
                                projectId = projectId,
                                fromPosition = "project_settings",
                            ),
                        )
                        sharePanelVisibleDelegate.value = true
                    },
                    onJoinApplies = {
                        joinAppliesVisibleDelegate.value = true
                    },
                    onTogglePinned = updateProjectPin(
                        scope = scope,
                        profileState = profileDelegate,
                        pinUpdatingState = pinUpdatingDelegate,
                        deviceRepository = deviceRepository,
                        projectId = projectId,
                        onProfileSynced = onProfileSynced,
                        actionExecution = actionExecution,
                    ),
                    onOpenCollaborationUpgrade = onOpenCollaborationUpgrade,
                )
            }
        }
    }

}
