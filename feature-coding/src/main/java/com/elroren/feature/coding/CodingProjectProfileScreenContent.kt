/*
 * Renders the coding project profile page from state holders passed in from outside, choosing one
 * of three views on each composition. While a load runs and no profile exists yet it shows a
 * skeleton. With no profile and no load running it shows the error text and a retry button that
 * reruns load with the same states. Otherwise it builds the profile column from a snapshot of the
 * project, and projectProfileBody turns the state holders into plain values and callbacks for
 * ProjectProfileColumnContent. Nothing in this file writes to any of the states; it only reads
 * them or passes them on.
 */
package com.elroren.feature.coding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign

import com.elroren.domain.coding.CodingProjectJoinApplyScope
import com.elroren.domain.coding.CodingProjectJoinApplyState
import com.elroren.domain.coding.CodingProjectProfile
import com.elroren.domain.coding.CodingProjectRepository
import com.elroren.domain.commerce.UpgradeDialogRequest
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.skeleton.PageLoadingSkeleton
import com.elroren.ui.components.skeleton.PageLoadingSkeletonLayout
import com.elroren.ui.theme.CozeTokens

import kotlinx.coroutines.CoroutineScope

/**
 * Holds every state and callback the page needs, so invoke takes no parameters. The same
 * MutableState instances are shared with the retry loader and the body callbacks. A write to a
 * state read during composition, such as projectState or loadingState, therefore recomposes this
 * content.
 */
@Suppress("LongMethod")
internal class CodingProjectProfileScreenContent(
    private val loadingState: MutableState<Boolean>,
    private val projectState: MutableState<CodingProjectProfile?>,
    private val projectId: String,
    private val pageRequestController: CodingPageRequestController,
    private val scope: CoroutineScope,
    private val errorTextState: MutableState<String?>,
    private val codingProjectRepository: CodingProjectRepository,
    private val currentProjectIdState: State<String>,
    private val pinnedState: MutableState<Boolean>,
    private val onEditName: (String) -> Unit,
    private val onEditDescription: (String) -> Unit,
    private val joinApplyState: CodingProjectJoinApplyState,
    private val productTrackingReporterState: State<CodingProductTrackingReporter>,
    private val showInviteSharePanelState: MutableState<Boolean>,
    private val inviteLinkLoadingState: MutableState<Boolean>,
    private val inviteLinkState: MutableState<String?>,
    private val inviteLinkErrorState: MutableState<String?>,
    private val joinAppliesDialogProjectIdState: MutableState<String?>,
    private val joinApplyEffectController: CodingJoinApplyEffectController,
    private val showCollaborationUpgrade: Boolean,
    private val onManageMembers: (String) -> Unit,
    private val onOpenUpgradeDialog: (UpgradeDialogRequest) -> Unit,
    private val collaborationUpgradeRequest: UpgradeDialogRequest,
    private val onDismissCollaborationUpgrade: () -> Unit,
    private val deletingState: MutableState<Boolean>,
    private val joinApplyScopeState: MutableState<CodingProjectJoinApplyScope?>,
) {
    // Declared as an operator so an instance can be called like a composable. Branch order
    // matters: the first two branches return early, and each later branch relies on the earlier
    // conditions having failed.
    @Composable
    operator fun invoke() {
        // The skeleton appears only while no profile exists yet. When a reload runs over a shown
        // profile, loading is true but projectState is non-null, so control falls through and the
        // old profile stays visible. Example: loading=true with project=null gives the skeleton;
        // loading=true with a project set gives the profile.
        if (loadingState.value && projectState.value == null) {
            PageLoadingSkeleton(
                layout = PageLoadingSkeletonLayout.Profile,
                description = "项目资料加载中",
                testTag = "coding-project-profile-loading-skeleton",
            )
            return
        }
        // Reached only when no load is running and there is still no profile. That covers a failed
        // load as well as the time before any load has started. A null errorTextState falls back
        // to the fixed failure text.
        if (projectState.value == null) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center,
            ) {
                Column(
                    verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    modifier = Modifier.padding(CozeTokens.Spacing.s6),
                ) {
                    Text(
                        text = errorTextState.value ?: "项目资料加载失败",
                        color = SettingsMutedText,
                        textAlign = TextAlign.Center,
                        style = CozeTokens.Typography.sm14,
                    )
                    // The whole rounded surface is the retry click target, not just its label.
                    Surface(
                        shape = RoundedCornerShape(CozeTokens.Radius.roundedMd),
                        color = SettingsPrimaryText,
                        modifier = Modifier
                            .cozeClickable {
                                // Retry passes the page's own controller, scope and state holders,
                                // so whatever load writes into loadingState, errorTextState or
                                // projectState is read again here. If it sets loadingState while
                                // projectState is still null, the next composition shows the
                                // skeleton branch.
                                load(
                                    projectId = projectId,
                                    projectRequestController = pageRequestController,
                                    coroutineScope = scope,
                                    repository = codingProjectRepository,
                                    loadingState = loadingState,
                                    errorTextState = errorTextState,
                                    currentProjectIdState = currentProjectIdState,
                                    projectState = projectState,
                                    pinnedState = pinnedState,
                                )
                            },
                    ) {
                        Text(
                            text = "重试",
                            color = Color.White,
                            style = CozeTokens.Typography.sm14,
                            modifier = Modifier.padding(
                                horizontal = CozeTokens.Spacing.s6,
                                vertical = CozeTokens.Spacing.s3,
                            ),
                        )
                    }
                }
            }
            return
        }

        // The value is copied into a local because the compiler cannot smart-cast a State's value
        // property after the null check above. The local also keeps one profile for the rest of
        // this branch.
        val projectSnapshot = projectState.value ?: return
        // The member UI policy is derived from the current user's role on every composition, so
        // role-based behaviour below follows the latest profile.
        val memberUiPolicy = codingProjectMemberUiPolicy(projectSnapshot.currentUserRole)

        ProjectProfileColumn {
            // projectProfileBody extends ColumnScope, so it can only be called inside this column
            // lambda. It receives the snapshot, not projectState, as the project to show.
            projectProfileBody(
                project = projectSnapshot,
                onEditName = onEditName,
                onEditDescription = onEditDescription,
                joinApplyState = joinApplyState,
                productTrackingReporterState = productTrackingReporterState,
                projectId = projectId,
                showInviteSharePanelState = showInviteSharePanelState,
                inviteLinkLoadingState = inviteLinkLoadingState,
                inviteLinkState = inviteLinkState,
                inviteLinkErrorState = inviteLinkErrorState,
                scope = scope,
                codingProjectRepository = codingProjectRepository,
                currentProjectIdState = currentProjectIdState,
                joinAppliesDialogProjectIdState = joinAppliesDialogProjectIdState,
                projectState = projectState,
                joinApplyEffectController = joinApplyEffectController,
                memberUiPolicy = memberUiPolicy,
                showCollaborationUpgrade = showCollaborationUpgrade,
                onManageMembers = onManageMembers,
                onOpenUpgradeDialog = onOpenUpgradeDialog,
                collaborationUpgradeRequest = collaborationUpgradeRequest,
                onDismissCollaborationUpgrade = onDismissCollaborationUpgrade,
                deletingState = deletingState,
                pinnedState = pinnedState,
                joinApplyScopeState = joinApplyScopeState,
            )
        }
    }
}

/**
 * The profile body: the column content with its pin toggle, join-apply reload and invite-link load
 * wired to this page's request-checked loaders.
 */
@Composable
private fun ColumnScope.projectProfileBody(
    project: CodingProjectProfile,
    onEditName: (String) -> Unit,
    onEditDescription: (String) -> Unit,
    joinApplyState: CodingProjectJoinApplyState,
    productTrackingReporterState: State<CodingProductTrackingReporter>,
    projectId: String,
    showInviteSharePanelState: MutableState<Boolean>,
    inviteLinkLoadingState: MutableState<Boolean>,
    inviteLinkState: MutableState<String?>,
    inviteLinkErrorState: MutableState<String?>,
    scope: CoroutineScope,
    codingProjectRepository: CodingProjectRepository,
    currentProjectIdState: State<String>,
    joinAppliesDialogProjectIdState: MutableState<String?>,
    projectState: MutableState<CodingProjectProfile?>,
    joinApplyEffectController: CodingJoinApplyEffectController,
    memberUiPolicy: CodingProjectMemberUiPolicy,
    showCollaborationUpgrade: Boolean,
    onManageMembers: (String) -> Unit,
    onOpenUpgradeDialog: (UpgradeDialogRequest) -> Unit,
    collaborationUpgradeRequest: UpgradeDialogRequest,
    onDismissCollaborationUpgrade: () -> Unit,
    deletingState: MutableState<Boolean>,
    pinnedState: MutableState<Boolean>,
    joinApplyScopeState: MutableState<CodingProjectJoinApplyScope?>,
) {
    // pinnedState is unwrapped to a plain Boolean, so the content sees only the current pin value
    // and reports changes through onTogglePinned, which hands them to updatePinned.
    // showInviteSharePanel and joinAppliesDialogProjectId are passed as MutableState, so the
    // content can read and set them directly.
    ProjectProfileColumnContent(
        project = project,
        projectId = projectId,
        memberUiPolicy = memberUiPolicy,
        showCollaborationUpgrade = showCollaborationUpgrade,
        onEditName = onEditName,
        onEditDescription = onEditDescription,
        onManageMembers = onManageMembers,
        onOpenUpgradeDialog = onOpenUpgradeDialog,
        collaborationUpgradeRequest = collaborationUpgradeRequest,
        onDismissCollaborationUpgrade = onDismissCollaborationUpgrade,
        isPinned = pinnedState.value,
        onTogglePinned = { checked ->
            updatePinned(projectId, checked, deletingState, pinnedState, codingProjectRepository, projectState, scope)
        },
        joinApplyState = joinApplyState,
        joinAppliesDialogProjectId = joinAppliesDialogProjectIdState,
        onLoadJoinApplies = {
            loadJoinApplies(
                joinApplyState, joinApplyEffectController, scope, joinApplyScopeState, projectId, projectState,
                codingProjectRepository, currentProjectIdState, joinAppliesDialogProjectIdState,
            )
        },
        showInviteSharePanel = showInviteSharePanelState,
        onLoadInviteLink = {
            loadInviteLink(
                projectId, scope, inviteLinkLoadingState, inviteLinkState, inviteLinkErrorState,
                codingProjectRepository, currentProjectIdState,
            )
        },
        productTrackingReporterState = productTrackingReporterState,
    )
}
