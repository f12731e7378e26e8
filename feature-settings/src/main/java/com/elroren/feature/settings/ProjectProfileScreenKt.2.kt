package com.elroren.feature.settings

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import com.elroren.domain.auth.AuthRepository
import com.elroren.domain.commerce.ProjectCollaborationBenefit
import com.elroren.domain.commerce.UpgradeDialogRequest
import com.elroren.domain.device.DeviceRepository
import com.elroren.domain.device.LocalProjectOnlineStatus
import com.elroren.domain.device.ProjectJoinApply
import com.elroren.domain.device.ProjectJoinLink
import com.elroren.domain.settings.UpgradeDialogCollaborationConfig
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.components.actionsheet.ActionSheetItem
import com.elroren.ui.components.actionsheet.CozeActionSheet
import com.elroren.ui.components.error.PageErrorState
import com.elroren.ui.components.error.PageFailureCopy
import com.elroren.ui.components.skeleton.PageLoadingSkeleton
import com.elroren.ui.components.skeleton.PageLoadingSkeletonLayout
import com.elroren.ui.components.toast.CozeToastHost
import com.elroren.ui.theme.CozeTokens
import kotlinx.coroutines.launch

@Composable
fun ProjectProfileScreen(
    deviceRepository: DeviceRepository,
    authRepository: AuthRepository,
    projectId: String,
    onBack: () -> Unit,
    onProjectRemoved: (String) -> Unit,
    onEditName: (String, Boolean) -> Unit,
    onEditDescription: (String, Boolean) -> Unit,
    onManageMembers: (String) -> Unit,
    onAddMember: ((String) -> Unit)? = onManageMembers,
    onManageAgents: (String, Boolean) -> Unit,
    onOpenAuthorizedFolders: (String) -> Unit,
    collaborationBenefit: ProjectCollaborationBenefit? = null,
    collaborationCanUpgrade: Boolean = false,
    collaborationConfig: UpgradeDialogCollaborationConfig? = UpgradeDialogCollaborationConfig(),
    collaborationIsPlanExpired: Boolean = false,
    onOpenCollaborationUpgrade: ((UpgradeDialogRequest) -> Unit)? = {},
    reloadKey: Int = 0,
    onReport: (() -> Unit)? = null,
    localProjectConnection: (@Composable (projectId: String, status: LocalProjectOnlineStatus) -> Unit)? = null,
    checkProjectSharing: (suspend (projectId: String, qrCode: ByteArray) -> Boolean)? = { _, _ -> false },
    qrReporter: ProjectInviteQrTechnicalReporter? = NoopProjectInviteQrTechnicalReporter,
    textShareReporter: ProjectInviteTextShareTechnicalReporter? = NoopProjectInviteTextShareTechnicalReporter,
    contract: ActionExecutionContract? = null,
    productTrackingReporter: SettingsProductTrackingReporter? = NoopSettingsProductTrackingReporter,
) {
    val scope = rememberCoroutineScope()
    // Seeds the screen from the repository's cached profile, if one exists, so a revisit shows
    // content right away instead of the skeleton. It is recomputed only when the repository or
    // project id changes.
    val cachedProfile = remember(deviceRepository, projectId) {
        deviceRepository.getProjectProfileQuery(projectId)?.current()?.data
    }
    // The screen starts in the loading state only when there is no cached profile. With a cache,
    // the load refreshes the page silently.
    val loading = remember(projectId) { mutableStateOf(cachedProfile == null) }
    val loadError = remember(projectId) { mutableStateOf<Throwable?>(null) }
    val loadInFlight = remember(projectId) { mutableStateOf(false) }
    val project = remember(projectId) { mutableStateOf<ProjectProfileData?>(cachedProfile?.toProfileData()) }
    // With no cached profile, pinned starts false until the load fills it in.
    val pinned = remember(projectId) { mutableStateOf(cachedProfile != null && cachedProfile.pinned) }
    val showActionSheet = remember { mutableStateOf(false) }
    val showDeleteDialog = remember { mutableStateOf(false) }
    val showLeaveDialog = remember { mutableStateOf(false) }
    val showShareDialog = remember { mutableStateOf(false) }
    val showJoinAppliesDialog = remember { mutableStateOf(false) }
    val dismissedCollaborationBannerKind = remember(projectId) {
        mutableStateOf<ProjectCollaborationBannerKind?>(null)
    }
    val projectActionRunning = remember { mutableStateOf(false) }
    val joinLink = remember(projectId) { mutableStateOf<ProjectJoinLink?>(null) }
    val joinLinkError = remember(projectId) { mutableStateOf<String?>(null) }
    val joinApplies = remember(projectId) { mutableStateOf(emptyList<ProjectJoinApply>()) }
    val reviewingJoinApplyId = remember { mutableStateOf<String?>(null) }
    val currentUserName = remember(projectId) { mutableStateOf("") }
    val clipboardManager = LocalClipboardManager.current
    val shareSettingsText = rememberShareSettingsText()
    // Lambdas created earlier, such as the join-apply callbacks, read this holder so they always
    // reach the latest reporter passed in, not the one captured at first composition.
    val currentProductTrackingReporter = rememberUpdatedState(productTrackingReporter)

    // The effect restarts on any key change. Bumping reloadKey forces a fresh load for the same
    // project, and the previous run is cancelled when it restarts.
    LaunchedEffect(deviceRepository, authRepository, projectId, reloadKey) {
        projectProfileLoad(
            scope,
            loadInFlight,
            authRepository,
            deviceRepository,
            projectId,
            project,
            loading,
            loadError,
            currentUserName,
            pinned,
            joinLinkError,
            joinLink,
            joinApplies,
        )
    }

    Box(modifier = Modifier.fillMaxSize()) {
        SettingsScaffold(
            title = "项目详情",
            onBack = onBack,
            actions = {
                if (project.value != null && !loading.value) {
                    // The menu shows only once a profile exists and no load is running, because
                    // the sheet's items depend on the project's owner, local and report flags.
                    IconButton(onClick = { showActionSheet.value = true }) {
                        Icon(imageVector = Icons.Filled.MoreVert, contentDescription = null)
                    }
                }
            },
        ) {
            val data = project.value
            // The skeleton appears only when nothing is shown yet. A reload over existing data
            // keeps the current content visible.
            if (loading.value && data == null) {
                PageLoadingSkeleton(
                    layout = PageLoadingSkeletonLayout.Profile,
                    modifier = Modifier.fillMaxSize(),
                    accessibilityLabel = "项目资料加载中",
                )
            } else if (data == null) {
                // The load left no data. A recorded throwable drives the detailed error state.
                // Otherwise the generic variant is shown, and both retry through the same load.
                val error = loadError.value
                if (error != null) {
                    PageErrorState(
                        error,
                        "project_profile",
                        failureCopy = PageFailureCopy("项目详情加载失败"),
                        retrying = loadInFlight.value,
                        onRetry = {
                            projectProfileLoad(
                                scope,
                                loadInFlight,
                                authRepository,
                                deviceRepository,
                                projectId,
                                project,
                                loading,
                                loadError,
                                currentUserName,
                                pinned,
                                joinLinkError,
                                joinLink,
                                joinApplies,
                            )
                        },
                    )
                } else {
                    PageErrorState(
                        "project_profile",
                        failureCopy = PageFailureCopy("项目详情加载失败"),
                        retrying = loadInFlight.value,
                        onRetry = {
                            projectProfileLoad(
                                scope,
                                loadInFlight,
                                authRepository,
                                deviceRepository,
                                projectId,
                                project,
                                loading,
                                loadError,
                                currentUserName,
                                pinned,
                                joinLinkError,
                                joinLink,
                                joinApplies,
                            )
                        },
                    )
                }
            } else {
                SettingsPageColumn(
                    verticalSpacing = if (data.isLocal) 24.dp else CozeTokens.Spacing.s4,
                    contentPadding = PaddingValues(
                        horizontal = CozeTokens.Spacing.s4,
                        vertical = if (data.isLocal) 16.dp else CozeTokens.Spacing.s4
                    )
                ) {
                    ProjectProfileBody(
                        data = data,
                        onEditName = onEditName,
                        onEditDescription = onEditDescription,
                        productTrackingReporter = currentProductTrackingReporter.value,
                        onManageMembers = onManageMembers,
                        onAddMember = onAddMember,
                        isPlanExpired = collaborationIsPlanExpired,
                        collaborationBenefit = collaborationBenefit,
                        canUpgrade = collaborationCanUpgrade,
                        collaborationConfig = collaborationConfig,
                        onManageAgents = onManageAgents,
                        onOpenAuthorizedFolders = onOpenAuthorizedFolders,
                        pinned = pinned,
                        scope = scope,
                        deviceRepository = deviceRepository,
                        projectId = projectId,
                        project = project,
                        projectActionRunning = projectActionRunning,
                        localProjectConnection = localProjectConnection,
                        joinApplies = joinApplies.value,
                        onOpenShare = { showShareDialog.value = true },
                        onOpenJoinApplies = { showJoinAppliesDialog.value = true },
                        dismissedCollaborationBannerKind = dismissedCollaborationBannerKind,
                        onOpenCollaborationUpgrade = onOpenCollaborationUpgrade,
                    )
                }
            }
        }
        // Placed last in the Box so toasts draw above the page content.
        CozeToastHost()
    }

    // The action sheet is never built without a project, even if showActionSheet is still true.
    val sheetProject = project.value
    if (sheetProject != null) {
        if (showActionSheet.value) {
            val items = buildList {
                // An owner of a local project gets neither delete nor leave. If reporting is also
                // unavailable, the sheet opens with an empty list.
                if (sheetProject.isOwner && !sheetProject.isLocal) {
                    add(
                        ActionSheetItem(
                            "删除项目",
                            true,
                            projectActionRunning.value,
                            onClick = { showDeleteDialog.value = true },
                        )
                    )
                } else if (!sheetProject.isOwner) {
                    add(
                        ActionSheetItem(
                            "退出项目",
                            true,
                            projectActionRunning.value,
                            onClick = { showLeaveDialog.value = true },
                        )
                    )
                }
                // The report entry closes the sheet before handing off, so it is not left open
                // behind the report flow.
                if (sheetProject.canReport && onReport != null) {
                    add(
                        ActionSheetItem(
                            "举报",
                            onClick = {
                                showActionSheet.value = false
                                onReport()
                            },
                        )
                    )
                }
            }
            CozeActionSheet(
                true,
                { showActionSheet.value = false },
                items = items,
            )
        }
    }

    if (showDeleteDialog.value) {
        ProjectActionDialog(
            "确认删除项目吗？",
            "项目全部内容将被清空，相关项目数据会同步删除，不可撤回、无法找回，确定要删除吗？",
            "删除",
            { showDeleteDialog.value = false },
            {
                // The dialog closes before the request starts, so a second confirm cannot launch a
                // duplicate delete.
                showDeleteDialog.value = false
                scope.launch {
                    projectActionRunning.value = true
                    // Only success calls onProjectRemoved. On failure the user stays on this
                    // screen and the running flag is cleared so actions become available again.
                    deviceRepository.deleteProject(projectId)
                        .onSuccess { onProjectRemoved(projectId) }
                    projectActionRunning.value = false
                }
            },
        )
    }

    if (showLeaveDialog.value) {
        ProjectActionDialog(
            "确认退出项目吗？",
            "退出后，你将无法继续访问该项目的会话、文件和成员信息。",
            "退出",
            { showLeaveDialog.value = false },
            {
                // The dialog closes first so the leave request is launched once per confirm.
                showLeaveDialog.value = false
                scope.launch {
                    projectActionRunning.value = true
                    // As with delete, navigation away happens only on success. Failure just resets
                    // the running flag.
                    deviceRepository.leaveProject(projectId)
                        .onSuccess { onProjectRemoved(projectId) }
                    projectActionRunning.value = false
                }
            },
        )
    }

    if (showShareDialog.value) {
        // The panel may open before the project has loaded. In that case the name falls back to an
        // empty string, and joinLink or joinLinkError may still be null.
        ProjectInviteSharePanel(
            true,
            project.value?.name ?: "",
            currentUserName.value,
            joinLink.value,
            joinLinkError.value,
            { showShareDialog.value = false },
            { text -> clipboardManager.setText(AnnotatedString(text)) },
            { title, text -> shareSettingsText(title, text) },
            checkProjectSharing,
            qrReporter,
            textShareReporter,
            contract,
            projectId,
        )
    }

    if (showJoinAppliesDialog.value) {
        ProjectJoinAppliesDialog(
            joinApplies.value,
            reviewingJoinApplyId.value,
            { showJoinAppliesDialog.value = false },
            { apply, approve ->
                currentProductTrackingReporter.value?.trackProjectJoinApplyReview(projectId, approve)
                scope.launch {
                    // This marks the apply being reviewed. Only one id is held, so it reflects the
                    // most recent review started.
                    reviewingJoinApplyId.value = apply.id
                    deviceRepository.reviewProjectJoinApply(projectId, apply.id, approve).onSuccess {
                        // A reviewed apply leaves the list only on success. On failure it stays so
                        // it can be reviewed again.
                        joinApplies.value = joinApplies.value.filterNot { it.id == apply.id }
                    }
                    // This is cleared whether the request succeeded or failed.
                    reviewingJoinApplyId.value = null
                }
            },
            { apply, approve ->
                currentProductTrackingReporter.value?.trackProjectJoinApplyClick(projectId, apply.id, approve)
            },
        )
    }
}
