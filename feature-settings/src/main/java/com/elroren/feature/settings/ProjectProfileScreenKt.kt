/*
 * Shows one project's profile page in Compose and runs the actions on it. It seeds state from the
 * repository's cached query, loads the full profile in a keyed effect, and then renders a
 * skeleton, an error page or the profile body. The screen owns the mutable state as remembered
 * holders, most of them keyed on the project id. It hands these holders to the body, the action
 * sheet, the delete and leave dialogs, the invite share panel and the join request dialog, which
 * write back into them. Delete and leave requests and join request reviews run in the screen's
 * coroutine scope, and a shared running flag or a reviewing id is set while each request is out.
 * Below the screen sit reusable cards, the avatar, the invite QR surface and plain helpers for the
 * invite entry, dates and report rules.
 */
package com.elroren.feature.settings

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.layer.GraphicsLayer
import androidx.compose.ui.graphics.layer.drawLayer
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.foundation.CozeDropShadow
import kotlin.math.roundToInt
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.AnnotatedString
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
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Surface
import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.ContentScale
import com.elroren.ui.components.avatar.CozeDefaultClawAvatar
import com.elroren.ui.components.avatar.CozeImage
import com.elroren.ui.components.avatar.cozeAvatarPaletteColor
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.button.CozeButtonText
import androidx.compose.foundation.Image
import androidx.compose.ui.unit.sp
import com.elroren.ui.components.avatar.rememberCozeImagePainter
import com.elroren.ui.components.foundation.cozeDropShadow
import com.elroren.ui.components.qrcode.CozeQrCode
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.platform.ClipboardManager
import com.elroren.ui.components.toast.CozeToastManager
import kotlinx.coroutines.CoroutineScope
import androidx.compose.foundation.layout.Spacer
import com.elroren.ui.components.avatar.cozeAvatarPaletteIndex
import com.elroren.ui.components.switchcomp.CozeSwitch
import androidx.compose.material.TextButton
import com.elroren.domain.device.ProjectProfile
import com.elroren.ui.components.materialcompat.CozeAlertDialog

/**
 * 0xEDB88320 does not fit in an Int, so Kotlin types the literal as Long; toInt() keeps its low 32
 * bits, giving a negative Int with the same bit pattern for bitwise work.
 */
private const val ProjectInviteQrCrcPolynomial = 0xEDB88320.toInt()

/**
 * Modulus for the Adler checksum sums; 65521 is below 2^16 = 65536, so each reduced sum fits in 16
 * bits.
 */
private const val ProjectInviteQrAdlerModulus = 65521

/**
 * 65535 is 2^16 − 1, the largest unsigned 16-bit value, so any block length up to it fits a 16-bit
 * field.
 */
private const val ProjectInviteQrMaxDeflateBlockSize = 65535

/**
 * These four invite QR sizes are kept in CSS pixels; the QR surface composable below uses the same
 * numbers through CozeTokens.Spacing.app (160 for its side, 16 for its corner, 40 for the center
 * badge).
 */
private const val ProjectInviteQrHeaderSpacingCssPx = 12

private const val ProjectInviteQrLogoSizeCssPx = 40

private const val ProjectInviteQrRadiusCssPx = 16

private const val ProjectInviteQrSizeCssPx = 160

/**
 * Two stacked shadows for the invite QR surface, both offset 4dp down: a wide one (22dp blur, 10%
 * black) and a tight, faint one (6dp blur, 3% black), each with a negative spread.
 */
private val ProjectInviteQrShadows = listOf(
    CozeDropShadow(
        offsetY = 4.dp,
        blurRadius = 22.dp,
        spreadRadius = (-3).dp,
        color = Color.Black.copy(alpha = 0.1f),
    ),
    CozeDropShadow(
        offsetY = 4.dp,
        blurRadius = 6.dp,
        spreadRadius = (-4).dp,
        color = Color.Black.copy(alpha = 0.03f),
    ),
)

/**
 * Eight signature bytes kept as a ByteArray; the first value is above 0x7F, so it needs toByte()
 * because Kotlin bytes are signed.
 */
private val ProjectInviteQrPngSignature = byteArrayOf(
    0x89.toByte(),
    0x50,
    0x4E,
    0x47,
    0x0D,
    0x0A,
    0x1A,
    0x0A,
)

// Records the drawn content into the layer so it can be captured later, then draws the layer.
private fun ContentDrawScope.recordProjectInviteQrLayer(layer: GraphicsLayer) {
    // The layer size is rounded to whole pixels; for example 159.6 x 0.4 becomes 160 x 0.
    val layerSize = IntSize(size.width.roundToInt(), size.height.roundToInt())
    // When either side rounds to zero, nothing is recorded and nothing is drawn, not even the
    // content itself.
    if (layerSize.width > 0 && layerSize.height > 0) {
        layer.record(layerSize) {
            // drawContent is called on the outer ContentDrawScope through the labeled this,
            // because inside record the receiver is the layer's own DrawScope, which has no
            // drawContent.
            this@recordProjectInviteQrLayer.drawContent()
        }
        // Drawing the recorded layer is what puts the content on screen; without this call the
        // node would stay blank even though the layer holds the picture.
        drawLayer(layer)
    }
}

/**
 * Entry point for the project profile route. onAddMember defaults to onManageMembers, so the add
 * button opens the same destination unless a caller supplies its own callback, or passes null to
 * hide the button. Null sharing hooks and reporters are swapped for fallbacks where they are used,
 * and a null collaborationConfig is replaced by a default instance in the body. Raising reloadKey
 * restarts the load effect for the same project.
 */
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
    // Every request started from this screen runs in this composition-bound scope, so those
    // coroutines are cancelled when the screen leaves composition.
    val scope = rememberCoroutineScope()
    // Reads the repository's cached query synchronously during composition, and again only when
    // the repository or project id changes; a null query or a null current value yields null.
    val cachedProfile = remember(deviceRepository, projectId) {
        deviceRepository.getProjectProfileQuery(projectId)?.current()?.data
    }
    // Loading starts true only when no cached profile exists, so a cached project is drawn at once
    // while the load runs.
    val loading = remember(projectId) { mutableStateOf(cachedProfile == null) }
    val loadError = remember(projectId) { mutableStateOf<Throwable?>(null) }
    // Passed to the loader and shown as the error page's retrying state, separately from the
    // first-load flag.
    val loadInFlight = remember(projectId) { mutableStateOf(false) }
    // Seeded from the cache through toProfileData, so the body can render before the first load
    // finishes.
    val project = remember(projectId) { mutableStateOf<ProjectProfileData?>(cachedProfile?.toProfileData()) }
    // Defaults to false without a cache; updatePinned flips this holder before its request and
    // restores it on failure.
    val pinned = remember(projectId) { mutableStateOf(cachedProfile != null && cachedProfile.pinned) }
    // The sheet and dialog flags, the running flag and the reviewing id are not keyed on
    // projectId, so they keep their values if the same screen instance is given another project.
    val showActionSheet = remember { mutableStateOf(false) }
    val showDeleteDialog = remember { mutableStateOf(false) }
    val showLeaveDialog = remember { mutableStateOf(false) }
    val showShareDialog = remember { mutableStateOf(false) }
    val showJoinAppliesDialog = remember { mutableStateOf(false) }
    // Holds the banner kind the user closed; it is reset per project so each project starts with
    // its banner visible.
    val dismissedCollaborationBannerKind = remember(projectId) {
        mutableStateOf<ProjectCollaborationBannerKind?>(null)
    }
    // Shared by delete and leave: set true while either request is out, and passed to the action
    // sheet items and the body.
    val projectActionRunning = remember { mutableStateOf(false) }
    val joinLink = remember(projectId) { mutableStateOf<ProjectJoinLink?>(null) }
    val joinLinkError = remember(projectId) { mutableStateOf<String?>(null) }
    val joinApplies = remember(projectId) { mutableStateOf(emptyList<ProjectJoinApply>()) }
    // Id of the join request whose approval or rejection is in flight, or null; only one id is
    // held at a time.
    val reviewingJoinApplyId = remember { mutableStateOf<String?>(null) }
    // Passed to the loader and to the share panel as the inviter name; it stays an empty string
    // until set.
    val currentUserName = remember(projectId) { mutableStateOf("") }
    val clipboardManager = LocalClipboardManager.current
    val shareSettingsText = rememberShareSettingsText()
    // Wraps the reporter so that lambdas created earlier, such as the join request callbacks, read
    // the reporter from the latest composition.
    val currentProductTrackingReporter = rememberUpdatedState(productTrackingReporter)

    // Restarts whenever either repository, the project id or reloadKey changes; a caller bumps
    // reloadKey to force a fresh load of the same project.
    LaunchedEffect(deviceRepository, authRepository, projectId, reloadKey) {
        loadProjectProfile(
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

    // The toast host comes after the scaffold inside this Box, so toasts draw above the page
    // content.
    Box(modifier = Modifier.fillMaxSize()) {
        SettingsScaffold(
            title = "项目详情",
            onBack = onBack,
            actions = {
                if (project.value != null && !loading.value) {
                    // The overflow button appears only for a loaded project outside a loading
                    // pass, so the sheet cannot be opened without data.
                    IconButton(onClick = { showActionSheet.value = true }) {
                        Icon(imageVector = Icons.Filled.MoreVert, contentDescription = null)
                    }
                }
            },
        ) {
            val data = project.value
            // The skeleton shows only when nothing is cached; with cached data, a running load
            // keeps the profile on screen.
            if (loading.value && data == null) {
                PageLoadingSkeleton(
                    layout = PageLoadingSkeletonLayout.Profile,
                    modifier = Modifier.fillMaxSize(),
                    description = "项目资料加载中",
                )
            } else if (data == null) {
                // Reached when loading has ended without a profile. A recorded Throwable selects
                // the overload that takes it; otherwise the same copy is shown without an error
                // object. Both retry buttons call the loader directly rather than restarting the
                // effect.
                val error = loadError.value
                if (error != null) {
                    PageErrorState(
                        error,
                        "project_profile",
                        copy = PageFailureCopy("项目详情加载失败"),
                        retrying = loadInFlight.value,
                        onRetry = {
                            loadProjectProfile(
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
                        copy = PageFailureCopy("项目详情加载失败"),
                        retrying = loadInFlight.value,
                        onRetry = {
                            loadProjectProfile(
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
                // Local projects get a fixed 24dp gap and 16dp vertical padding; cloud projects
                // use the s4 token for both.
                SettingsPageColumn(
                    spacing = if (data.isLocal) 24.dp else CozeTokens.Spacing.s4,
                    contentPadding = PaddingValues(
                        horizontal = CozeTokens.Spacing.s4,
                        vertical = if (data.isLocal) 16.dp else CozeTokens.Spacing.s4
                    )
                ) {
                    // The body receives the live holders for pinned, project and the running flag,
                    // so changes it makes show here and in the sheet without another load.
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
        CozeToastHost()
    }

    // The sheet is built from a snapshot of the current project; with no project, nothing in the
    // sheet is composed even if its flag is set.
    val sheetProject = project.value
    if (sheetProject != null) {
        if (showActionSheet.value) {
            val items = buildList {
                // Owners of cloud projects can delete and any non-owner can leave; the owner of a
                // local project gets neither entry, so the sheet may hold only the report item or
                // nothing.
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
                // Report is offered only when the project allows it and the caller supplied
                // onReport; its click closes the sheet before calling out.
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
            // Dismissing the sheet clears only its own flag; the delete and leave items open their
            // dialog by flag and do not clear the sheet flag here.
            CozeActionSheet(
                true,
                { showActionSheet.value = false },
                actions = items,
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
                // The dialog is closed before the request starts, so the same dialog cannot be
                // confirmed twice.
                showDeleteDialog.value = false
                scope.launch {
                    // The running flag is raised inside the coroutine and lowered after the result
                    // is handled, on success and failure alike.
                    projectActionRunning.value = true
                    // On success onProjectRemoved gets the id; on failure the error's message is
                    // shown, or a fixed fallback text when the error has none.
                    deviceRepository.deleteProject(projectId)
                        .onSuccess { onProjectRemoved(projectId) }
                        .onFailure { error -> CozeToastManager.showText(error.message ?: "项目删除失败") }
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
                showLeaveDialog.value = false
                scope.launch {
                    projectActionRunning.value = true
                    // As with delete, navigation away happens only on success. Failure shows a
                    // message and resets the running flag.
                    deviceRepository.leaveProject(projectId)
                        .onSuccess { onProjectRemoved(projectId) }
                        .onFailure { error -> CozeToastManager.showText(error.message ?: "退出项目失败") }
                    projectActionRunning.value = false
                }
            },
        )
    }

    // The share panel gets the current join link and its error. A missing project name becomes an
    // empty string, and null sharing hooks are replaced by a check that returns false and by no-op
    // reporters.
    if (showShareDialog.value) {
        ProjectInviteSharePanel(
            true,
            project.value?.name ?: "",
            currentUserName.value,
            joinLink.value,
            joinLinkError.value,
            { showShareDialog.value = false },
            { text -> clipboardManager.setText(AnnotatedString(text)) },
            { title, text -> shareSettingsText(title, text) },
            checkProjectSharing ?: { _, _ -> false },
            qrReporter ?: NoopProjectInviteQrTechnicalReporter,
            textShareReporter ?: NoopProjectInviteTextShareTechnicalReporter,
            contract,
            projectId,
        )
    }

    // Approval and rejection share one callback: the click is tracked first, then the request runs
    // and, on success, the entry is removed from the local list by id. On failure the list is left
    // unchanged and nothing is shown.
    if (showJoinAppliesDialog.value) {
        // The last callback forwards the dialog's show event through reportJoinShown, with its
        // flag sent as the event's approved value.
        ProjectJoinAppliesDialog(
            joinApplies.value,
            reviewingJoinApplyId.value,
            { showJoinAppliesDialog.value = false },
            { apply, approve ->
                currentProductTrackingReporter.value?.trackProjectJoinApplyClick(projectId, apply.id, approve)
                scope.launch {
                    reviewingJoinApplyId.value = apply.id
                    deviceRepository.handleProjectJoinApply(projectId, apply.id, approve).onSuccess {
                        joinApplies.value = joinApplies.value.filterNot { it.id == apply.id }
                    }
                    // Cleared after success and failure alike, so the dialog returns to its idle
                    // state.
                    reviewingJoinApplyId.value = null
                }
            },
            { apply, approve ->
                reportJoinShown(projectId, currentProductTrackingReporter, apply, approve)
            },
        )
    }
}

/**
 * A 48dp touch target around a 24dp horizontal-dots icon; the RowScope receiver lets it sit in a
 * top bar's actions row.
 */
@Composable
internal fun RowScope.ProfileMoreAction(onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .size(48.dp)
            .cozeClickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        androidx.compose.material.Icon(
            CozeIcons.moreHorizontal,
            contentDescription = "更多",
            modifier = Modifier.size(24.dp),
            tint = SettingsPrimaryText,
        )
    }
}

/**
 * The loaded project's page: avatar and name, then (for cloud projects) the description, the
 * collaboration banner, members and invite entry, then the agent, resource and other settings.
 * Editing the name or description and adding members are offered to the owner only.
 */
@Composable
private fun ColumnScope.ProjectProfileBody(
    data: ProjectProfileData,
    onEditName: (String, Boolean) -> Unit,
    onEditDescription: (String, Boolean) -> Unit,
    productTrackingReporter: SettingsProductTrackingReporter?,
    onManageMembers: (String) -> Unit,
    onAddMember: ((String) -> Unit)?,
    isPlanExpired: Boolean,
    collaborationBenefit: ProjectCollaborationBenefit?,
    canUpgrade: Boolean,
    collaborationConfig: UpgradeDialogCollaborationConfig?,
    onManageAgents: (String, Boolean) -> Unit,
    onOpenAuthorizedFolders: (String) -> Unit,
    pinned: MutableState<Boolean>,
    scope: CoroutineScope,
    deviceRepository: DeviceRepository,
    projectId: String,
    project: MutableState<ProjectProfileData?>,
    projectActionRunning: MutableState<Boolean>,
    localProjectConnection: (@Composable (projectId: String, status: LocalProjectOnlineStatus) -> Unit)?,
    joinApplies: List<ProjectJoinApply>,
    onOpenShare: () -> Unit,
    onOpenJoinApplies: () -> Unit,
    dismissedCollaborationBannerKind: MutableState<ProjectCollaborationBannerKind?>,
    onOpenCollaborationUpgrade: ((UpgradeDialogRequest) -> Unit)?,
) {
    // The fallback means the body never holds a null reporter, and rememberUpdatedState lets click
    // lambdas and the effect use the newest one.
    val currentReporter = rememberUpdatedState(productTrackingReporter ?: NoopSettingsProductTrackingReporter)
    // Recomputed on each composition from locality, ownership and the number of pending join
    // requests passed in.
    val invitePresentation = projectProfileInviteEntryPresentation(data.isLocal, data.isOwner, joinApplies.size)
    // The entry show events are sent once a project is shown, not on every recomposition.
    LaunchedEffect(data.id) {
        // Because the effect is keyed only on the id, it uses the presentation and data captured
        // at launch; a later change in join requests or ownership sends no new show events.
        trackProjectEntries(invitePresentation, data, currentReporter)
    }
    // The avatar is shown for local and cloud projects alike.
    ProjectProfileAvatar(data)
    if (data.isLocal) {
        // Copied to a local so that the null check below carries into the lambda.
        val status = data.onlineStatus
        // A local project shows only its name, with an edit button for the owner; the connection
        // slot is composed only when both a status and the slot composable exist.
        ProjectProfileLocalName(
            name = data.name,
            showButton = data.isOwner,
            extraContent = if (status != null && localProjectConnection != null) {
                { localProjectConnection(data.id, status) }
            } else {
                null
            },
            onButtonClick = { onEditName(data.id, data.isLocal) },
        )
    } else {
        // For cloud projects the name card and the description card stay clickable for everyone,
        // but only the owner's tap opens the editor; a non-owner's tap does nothing.
        ProjectProfileInfoCard(
            title = "项目名称",
            value = data.name,
            onClick = { if (data.isOwner) onEditName(data.id, data.isLocal) },
        )
        ProjectProfileDescriptionCard(data.description) {
            if (data.isOwner) onEditDescription(data.id, data.isLocal)
        }
        // A banner whose kind was dismissed is not shown again for this project.
        projectCollaborationBanner(
            isOwner = data.isOwner,
            isPlanExpired = isPlanExpired,
            memberCount = data.memberCount,
            benefit = collaborationBenefit,
            canUpgrade = canUpgrade,
            collaborationConfig = collaborationConfig ?: UpgradeDialogCollaborationConfig(),
        )?.takeIf { it.kind != dismissedCollaborationBannerKind.value }?.let { banner ->
            ProjectCollaborationUpgradeBanner(
                banner = banner,
                onDismiss = { dismissedCollaborationBannerKind.value = banner.kind },
                onOpenUpgradeDialog = { request -> onOpenCollaborationUpgrade?.invoke(request) },
            )
        }
        // The add button needs both ownership and an onAddMember callback, and its click reports a
        // tracking event before invoking the callback; tapping the card itself opens member
        // management for anyone.
        ProjectPeopleCard(
            title = "项目成员",
            people = data.memberPreviews,
            fallbackIcon = CozeIcons.userRound,
            showAddButton = data.isOwner && onAddMember != null,
            onClick = { onManageMembers(data.id) },
            countText = data.memberCountText,
            onAddClick = {
                currentReporter.value.reportSafely(
                    projectCollaborationTrackingEvent(
                        action = "click",
                        component = "add_member_entry",
                        componentTitle = "添加成员",
                        projectId = data.id,
                        fromPosition = "project_settings",
                    ),
                )
                onAddMember?.invoke(data.id)
            },
        )
        // The entry card shows only for cloud projects; its join request part also needs ownership
        // and at least one pending request.
        if (invitePresentation.showEntry) {
            ProjectInviteEntryCard(
                applyCount = joinApplies.size,
                showJoinRequests = invitePresentation.showJoinRequests,
                onInvite = onOpenShare,
                onJoinRequests = onOpenJoinApplies,
            )
        }
    }
    // projectSettingsContent returns a composable lambda, and the trailing () calls it at once, so
    // the settings section is emitted at the end of this column for both local and cloud projects.
    projectSettingsContent(
        data,
        onManageAgents,
        currentReporter,
        onOpenAuthorizedFolders,
        pinned,
        scope,
        deviceRepository,
        projectId,
        project,
        projectActionRunning,
    )()
}

/**
 * Compact mode shrinks the circle from 80dp to 76dp and the badge from 32dp to 30dp. It also drops
 * the outer padding and the wider frame, and it skips the badge offset.
 */
@Composable
internal fun ProjectProfileAvatar(
    project: ProjectProfileData,
    compact: Boolean = false,
) {
    val size = if (compact) 76.dp else 80.dp
    val singlePersonBadgeSize = if (compact) 30.dp else 32.dp
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .then(
                if (compact) Modifier
                else Modifier.padding(top = CozeTokens.Spacing.s1, bottom = CozeTokens.Spacing.s2)
            ),
        contentAlignment = Alignment.Center,
    ) {
        // In full mode a 96dp frame surrounds the 80dp circle, leaving 8dp on each side into which
        // the bottom-end badge, offset by 2dp, can extend; compact mode frames the circle at its
        // own size.
        Box(modifier = Modifier.size(if (compact) size else 96.dp), contentAlignment = Alignment.Center) {
            // The circle's fill comes from the palette index stored on the data, which
            // toProfileData derives from the project id.
            Surface(
                modifier = Modifier.size(size),
                shape = CircleShape,
                color = cozeAvatarPaletteColor(project.colorIndex),
                border = BorderStroke(1.dp, SettingsBorderColor),
            ) {
                Box(contentAlignment = Alignment.Center) {
                    // Video projects show a clapperboard and all others a message icon.
                    androidx.compose.material.Icon(
                        imageVector = if (project.video) CozeIcons.clapperboard else CozeIcons.messageSquare,
                        contentDescription = null,
                        modifier = Modifier.size(30.dp),
                        tint = SettingsSecondaryText,
                    )
                }
            }
            // Badge choice: multi-user projects get a user icon on a filled circle, single-user
            // non-video projects get the claw avatar, and single-user video projects get no badge.
            if (project.isMultiUser) {
                Surface(
                    modifier = Modifier
                        .size(singlePersonBadgeSize)
                        .align(Alignment.BottomEnd)
                        .then(if (compact) Modifier else Modifier.offset(2.dp, 2.dp)),
                    shape = CircleShape,
                    color = SettingsSecondaryText,
                ) {
                    androidx.compose.material.Icon(
                        CozeIcons.user,
                        contentDescription = "多人项目",
                        modifier = Modifier.size(14.dp),
                        tint = Color.White,
                    )
                }
            } else {
                if (!project.video) {
                    Surface(
                        modifier = Modifier
                            .size(singlePersonBadgeSize)
                            .align(Alignment.BottomEnd),
                        shape = CircleShape,
                        color = SettingsCardBackground,
                    ) {
                        // A blank URL, including a whitespace-only one, skips loading and shows
                        // the default avatar directly.
                        if (project.clawAvatarUrl.isBlank()) {
                            CozeDefaultClawAvatar(modifier = Modifier.fillMaxSize())
                        } else {
                            CozeImage(
                                url = project.clawAvatarUrl,
                                contentDescription = null,
                                modifier = Modifier.fillMaxSize(),
                                scale = ContentScale.Crop,
                            ) {
                                // Fallback shown when the avatar image cannot be displayed
                                CozeDefaultClawAvatar(modifier = Modifier.fillMaxSize())
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Two equal-width buttons split by weight: copy uses the outline variant and share uses the
 * default one. Both loading flags default to false.
 */
@Composable
private fun ProjectInviteShareButtons(
    copyText: String,
    shareText: String,
    copyEnabled: Boolean,
    shareEnabled: Boolean,
    copyLoading: Boolean = false,
    shareLoading: Boolean = false,
    onCopyClick: () -> Unit,
    onShareClick: () -> Unit
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
        verticalAlignment = Alignment.Top
    ) {
        CozeButton(
            modifier = Modifier.weight(1f),
            variant = ButtonVariant.Outline,
            size = ButtonSize.Large,
            enabled = copyEnabled,
            loading = copyLoading,
            onClick = onCopyClick
        ) {
            CozeButtonText(copyText)
        }
        CozeButton(
            modifier = Modifier.weight(1f),
            size = ButtonSize.Large,
            enabled = shareEnabled,
            loading = shareLoading,
            onClick = onShareClick
        ) {
            CozeButtonText(shareText)
        }
    }
}

/**
 * Invite card showing the project name, an inviter line, a 160-unit box for the link body and a
 * validity note, placed above the copy and share buttons.
 */
@Composable
private fun ProjectInviteShareLinkContent(
    projectName: String,
    ownerName: String,
    shareUrl: String,
    isLoading: Boolean,
    errorMessage: String?,
    onCopyClick: () -> Unit,
    onShareClick: () -> Unit
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s4),
        horizontalAlignment = Alignment.Start
    ) {
        ProjectInviteShareCard {
            // The project name is held to one centered line with an ellipsis.
            Text(
                text = projectName,
                modifier = Modifier.fillMaxWidth(),
                style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
                color = SettingsPrimaryText,
                textAlign = TextAlign.Center,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            // The inviter line is built by string template, so an empty ownerName leaves the
            // sentence starting with a space.
            Text(
                text = "$ownerName 邀请你一起加入该扣子项目",
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = CozeTokens.Spacing.s1),
                style = CozeTokens.Typography.sm14,
                color = SettingsTertiaryText,
                textAlign = TextAlign.Center
            )
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = CozeTokens.Spacing.app(12))
                    .height(CozeTokens.Spacing.app(160)),
                color = SettingsSubtleBackground,
                shape = RoundedCornerShape(CozeTokens.Radius.roundedMd)
            ) {
                // The link body receives the error, the loading flag and the URL, and decides how
                // to present them.
                ProjectInviteShareLinkBody(
                    errorMessage = errorMessage,
                    loading = isLoading,
                    shareContent = shareUrl
                )
            }
            ProjectInviteShareValidityText("该链接长期有效")
        }
        // Both buttons are enabled only once loading is over and no error is set; their loading
        // flags keep the false defaults.
        ProjectInviteShareButtons(
            copyText = "复制",
            shareText = "分享",
            copyEnabled = !isLoading && errorMessage == null,
            shareEnabled = !isLoading && errorMessage == null,
            onCopyClick = onCopyClick,
            onShareClick = onShareClick
        )
    }
}

/**
 * Centered name block for local projects: the name on one line with an optional slot under it, and
 * an edit button 12dp below, shown only when showButton is true.
 */
@Composable
internal fun ProjectProfileLocalName(
    name: String,
    showButton: Boolean,
    extraContent: (@Composable () -> Unit)? = null,
    onButtonClick: () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1),
        ) {
            Text(
                text = name,
                color = SettingsPrimaryText,
                style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // The slot shares the name's inner column, so it sits s1 below the name.
            extraContent?.invoke()
        }
        if (showButton) {
            CozeButton(
                variant = ButtonVariant.Outline,
                size = ButtonSize.Default,
                modifier = Modifier.height(36.dp),
                onClick = onButtonClick,
                content = { Text(text = "编辑名称", maxLines = 1) },
            )
        }
    }
}

@Composable
private fun ProjectProfileCreatorChip(item: ProjectProfileData) {
    // May yield null, which switches the circle to an initial letter.
    val avatarPainter = rememberCozeImagePainter(item.creatorAvatarUrl)
    // Background of the avatar circle, derived from the creator's name
    val fallbackColor = projectProfilePersonFallbackColor(item.creatorName)
    Surface(
        shape = RoundedCornerShape(999.dp),
        color = CozeTokens.Palette.Base.muted,
    ) {
        Row(
            modifier = Modifier.padding(start = 4.dp, end = CozeTokens.Spacing.s2, top = 4.dp, bottom = 4.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Surface(
                shape = CircleShape,
                color = fallbackColor,
                modifier = Modifier.size(16.dp),
            ) {
                Box(contentAlignment = Alignment.Center) {
                    if (avatarPainter != null) {
                        Image(
                            painter = avatarPainter,
                            contentDescription = null,
                            modifier = Modifier.fillMaxSize(),
                            contentScale = ContentScale.Crop,
                        )
                    } else {
                        // With no painter, the first character of the name is drawn; an empty name
                        // draws no letter, but the circle keeps the color from the blank-seed
                        // palette entry.
                        Text(
                            text = item.creatorName.take(1),
                            color = Color.White,
                            style = CozeTokens.Typography.xs12,
                            fontSize = 8.sp,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }
                }
            }
            // Only the first six characters are shown; for example "abcdefghij" becomes "abcdef",
            // and the ellipsis applies only if those still overflow one line.
            Text(
                text = item.creatorName.take(6),
                color = SettingsPrimaryText,
                style = CozeTokens.Typography.xs12.copy(fontWeight = FontWeight.Medium),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}

/**
 * QR card for the invite link, 160 app units square with a 16-unit corner and the two-layer
 * shadow.
 */
@Composable
internal fun ProjectInviteShareQrSurface(
    url: String,
    isLoading: Boolean,
    errorText: String?,
    modifier: Modifier = Modifier,
) {
    val shape = RoundedCornerShape(CozeTokens.Spacing.app(16))
    Surface(
        modifier = modifier
            .size(CozeTokens.Spacing.app(160))
            .cozeDropShadow(shape, ProjectInviteQrShadows),
        shape = shape,
        color = SettingsCardBackground,
        border = BorderStroke(0.5.dp, SettingsBorderColor),
    ) {
        // An error text takes precedence over loading, and loading over the code, so the code is
        // drawn only when there is no error and no load.
        when {
            errorText != null -> Box(contentAlignment = Alignment.Center) {
                Text(
                    text = errorText,
                    color = SettingsDangerText,
                    style = CozeTokens.Typography.sm14,
                )
            }
            isLoading -> Box(contentAlignment = Alignment.Center) {
                Text(
                    text = "二维码生成中",
                    color = SettingsTertiaryText,
                    style = CozeTokens.Typography.sm14,
                )
            }
            else -> Box(contentAlignment = Alignment.Center) {
                // The code fills the card with zero padding, so its edges meet the card's border
                // and rounded corners.
                CozeQrCode(
                    content = url,
                    contentDescription = "项目邀请二维码",
                    modifier = Modifier.fillMaxSize(),
                    padding = 0.dp,
                )
                // White badge drawn over the center of the QR code
                Surface(
                    modifier = Modifier.size(CozeTokens.Spacing.app(40)),
                    shape = RoundedCornerShape(CozeTokens.Spacing.app(8)),
                    color = Color.White,
                ) {
                }
            }
        }
    }
}

/**
 * Guarded delete flow: it returns at once if a project action is running. Otherwise it raises the
 * flag before launching, so a second call in the same frame is ignored. The flag is lowered after
 * the toast, on success and failure alike.
 */
private fun deleteProject(
    scope: CoroutineScope,
    actionRunning: MutableState<Boolean>,
    projectId: String,
    onProjectRemoved: (String) -> Unit,
    deviceRepository: DeviceRepository,
) {
    if (isActionRunning(actionRunning)) return
    setActionRunning(actionRunning, true)
    scope.launch {
        // runProjectRemovalAction calls onProjectRemoved before fold sees the success, so the
        // confirmation toast comes after the caller's removal handling.
        runProjectRemovalAction(projectId, {
            deviceRepository.deleteProject(projectId)
        }, onProjectRemoved).fold(
            onSuccess = {
                CozeToastManager.showText("项目已删除")
            },
            onFailure = { error ->
                CozeToastManager.showText(error.message ?: "项目删除失败")
            },
        )
        setActionRunning(actionRunning, false)
    }
}

/**
 * Same guarded flow as deleteProject, but calling leaveProject and showing its own success and
 * failure texts.
 */
private fun leaveProject(
    scope: CoroutineScope,
    actionRunning: MutableState<Boolean>,
    projectId: String,
    onProjectRemoved: (String) -> Unit,
    deviceRepository: DeviceRepository,
) {
    if (isActionRunning(actionRunning)) return
    setActionRunning(actionRunning, true)
    scope.launch {
        runProjectRemovalAction(projectId, {
            deviceRepository.leaveProject(projectId)
        }, onProjectRemoved).fold(
            onSuccess = {
                CozeToastManager.showText("已退出项目")
            },
            onFailure = { error ->
                CozeToastManager.showText(error.message ?: "退出项目失败")
            },
        )
        setActionRunning(actionRunning, false)
    }
}

/**
 * Runs the removal and returns its Result unchanged, calling onProjectRemoved with the id only on
 * success; exceptions thrown by removeProject itself are not caught here.
 */
suspend fun runProjectRemovalAction(
    projectId: String,
    removeProject: suspend () -> Result<Unit>,
    onProjectRemoved: (String) -> Unit,
): Result<Unit> =
    removeProject().onSuccess {
        onProjectRemoved(projectId)
    }

/**
 * Optimistic pin toggle: the switch state moves to checked before the request, and the running
 * flag blocks other actions while it is out. For example, with previous false and checked true, a
 * failed request sets pinned back to false, and the toast shows the error message or "置顶失败".
 */
internal fun updatePinned(
    scope: CoroutineScope,
    actionRunning: MutableState<Boolean>,
    pinned: MutableState<Boolean>,
    deviceRepository: DeviceRepository,
    projectId: String,
    projectState: MutableState<ProjectProfileData?>,
    checked: Boolean,
) {
    if (isActionRunning(actionRunning)) return
    // Saved before the write, so a failure restores exactly what was shown rather than assuming
    // !checked.
    val previous = isPinned(pinned)
    setPinned(pinned, checked)
    setActionRunning(actionRunning, true)
    scope.launch {
        // On success the project holder gets a copy with the new pinned flag, so the data and the
        // switch agree; a null project stays null.
        deviceRepository.updateProjectProfile(projectId, pinned = checked).fold(
            onSuccess = {
                setProjectValue(projectState, projectValue(projectState)?.copy(pinned = checked))
                CozeToastManager.showText(if (checked) "置顶成功" else "取消置顶成功")
            },
            onFailure = { error ->
                setPinned(pinned, previous)
                CozeToastManager.showText(error.message ?: if (checked) "置顶失败" else "取消置顶失败")
            },
        )
        // Lowered after either branch has run.
        setActionRunning(actionRunning, false)
    }
}

private fun dismissMenu(menuVisible: MutableState<Boolean>) {
    setMenuVisible(menuVisible, false)
}

private fun showDeleteDialog(deleteDialogVisible: MutableState<Boolean>) {
    setDeleteDialogVisible(deleteDialogVisible, true)
}

private fun showLeaveDialog(leaveDialogVisible: MutableState<Boolean>) {
    setLeaveDialogVisible(leaveDialogVisible, true)
}

/**
 * The menu is hidden before the action runs, so an action that opens a dialog does not stack it on
 * an open menu.
 */
private fun confirmMenuAction(
    action: () -> Unit,
    menuVisible: MutableState<Boolean>,
) {
    dismissMenu(menuVisible)
    action()
}

private fun hideDeleteDialog(deleteDialogVisible: MutableState<Boolean>) {
    setDeleteDialogVisible(deleteDialogVisible, false)
}

/**
 * Hides the dialog first, then runs the guarded delete; if a project action is already running,
 * the dialog still closes and no delete starts.
 */
private fun confirmDelete(
    deleteDialogVisible: MutableState<Boolean>,
    scope: CoroutineScope,
    actionRunning: MutableState<Boolean>,
    projectId: String,
    onProjectRemoved: (String) -> Unit,
    deviceRepository: DeviceRepository,
) {
    hideDeleteDialog(deleteDialogVisible)
    deleteProject(scope, actionRunning, projectId, onProjectRemoved, deviceRepository)
}

private fun hideLeaveDialog(leaveDialogVisible: MutableState<Boolean>) {
    setLeaveDialogVisible(leaveDialogVisible, false)
}

/**
 * Hides the dialog first, then runs the guarded leave; if a project action is already running, the
 * dialog still closes and no leave starts.
 */
private fun confirmLeave(
    leaveDialogVisible: MutableState<Boolean>,
    scope: CoroutineScope,
    actionRunning: MutableState<Boolean>,
    projectId: String,
    onProjectRemoved: (String) -> Unit,
    deviceRepository: DeviceRepository,
) {
    hideLeaveDialog(leaveDialogVisible)
    leaveProject(scope, actionRunning, projectId, onProjectRemoved, deviceRepository)
}

private fun hideSettingsSheet(settingsVisible: MutableState<Boolean>) {
    setSettingsVisible(settingsVisible, false)
}

/**
 * Writes the link as an AnnotatedString and then shows the copied toast; the clipboard call
 * returns no result that could skip the toast.
 */
private fun copyToClipboard(
    clipboardManager: ClipboardManager,
    link: String,
) {
    clipboardManager.setText(AnnotatedString(link))
    CozeToastManager.showText("已复制到剪贴板")
}

/**
 * Returns the share callback's result unchanged and shows a toast only when it is false.
 */
private fun shareOrFail(
    onShareText: (title: String, text: String) -> Boolean,
    title: String,
    text: String,
) = onShareText(title, text).also { shared ->
    if (!shared) {
        CozeToastManager.showText("无法打开分享")
    }
}

private fun hideShareDialog(shareVisible: MutableState<Boolean>) {
    setShareVisible(shareVisible, false)
}

/**
 * Sends a "show" join request event from project settings; the flag passed in becomes the event's
 * approved field.
 */
private fun reportJoinShown(
    projectId: String,
    trackingReporter: State<SettingsProductTrackingReporter?>,
    apply: ProjectJoinApply,
    isBatchApply: Boolean,
) {
    trackingReporter.value.reportSafely(
        joinRequestTrackingEvent(
            action = "show",
            approved = isBatchApply,
            projectId = projectId,
            fromPosition = "project_settings",
            fromType = "space_project",
            requestId = apply.id,
        ),
    )
}

/**
 * Reports a "click" join request event, then hands the same request and flag to handleJoinApply
 * along with the tracking reporter; the flag is sent as approved both times.
 */
private fun reportAndJoin(
    projectId: String,
    trackingReporter: State<SettingsProductTrackingReporter>,
    scope: CoroutineScope,
    handlingApplyId: MutableState<String?>,
    deviceRepository: DeviceRepository,
    joinApplies: MutableState<List<ProjectJoinApply>>,
    apply: ProjectJoinApply,
    isBatchApply: Boolean,
) {
    trackingReporter.value.reportSafely(
        joinRequestTrackingEvent(
            action = "click",
            approved = isBatchApply,
            projectId = projectId,
            fromPosition = "project_settings",
            fromType = "space_project",
            requestId = apply.id,
        ),
    )
    handleJoinApply(
        scope = scope,
        handlingApplyId = handlingApplyId,
        deviceRepository = deviceRepository,
        projectId = projectId,
        joinApplies = joinApplies,
        currentProductTrackingReporter = trackingReporter,
        apply = apply,
        approved = isBatchApply,
    )
}

/**
 * Takes a request and a flag and returns Unit without reading either.
 */
private fun projectJoinApplyIgnored(joinApply: ProjectJoinApply, checked: Boolean) = Unit

@Composable
internal fun ProjectProfileInfoCard(
    title: String,
    value: String,
    onClick: () -> Unit,
) {
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .cozeClickable(color = SettingsPressedBackground, onClick = onClick),
        shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
        color = SettingsCardBackground,
    ) {
        Row(
            modifier = Modifier.padding(CozeTokens.Spacing.s3),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
        ) {
            Text(
                title,
                modifier = Modifier.weight(1f),
                color = SettingsPrimaryText,
                style = CozeTokens.Typography.base16,
            )
            // Weights 1 and 1.4 split the width left after spacing and the 20dp icon: the title
            // gets 1/2.4 (about 42%) and the value about 58%, trimmed to one line with an
            // ellipsis.
            Text(
                value,
                modifier = Modifier.weight(1.4f),
                color = SettingsMutedText,
                textAlign = TextAlign.End,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = CozeTokens.Typography.base16,
            )
            androidx.compose.material.Icon(CozeIcons.chevronRight, contentDescription = null, modifier = Modifier.size(20.dp), tint = SettingsTertiaryText)
        }
    }
}

/**
 * A title row with a chevron; the description lines appear below it only when the text is not
 * blank.
 */
@Composable
internal fun ProjectProfileDescriptionCard(description: String, onClick: () -> Unit) {
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .cozeClickable(color = SettingsPressedBackground, onClick = onClick),
        shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
        color = SettingsCardBackground,
    ) {
        Column(
            modifier = Modifier.padding(CozeTokens.Spacing.s3),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                Text(
                    text = "项目描述",
                    modifier = Modifier.weight(1f),
                    color = SettingsPrimaryText,
                    style = CozeTokens.Typography.base16,
                )
                androidx.compose.material.Icon(CozeIcons.chevronRight, contentDescription = null, modifier = Modifier.size(20.dp), tint = SettingsTertiaryText)
            }
            // isNotBlank also hides whitespace-only text, and the spacer goes with it so no gap is
            // left; shown text is capped at two lines.
            if (description.isNotBlank()) {
                Spacer(Modifier.height(CozeTokens.Spacing.s2))
                Text(
                    text = description,
                    color = SettingsMutedText,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                    style = CozeTokens.Typography.base16,
                )
            }
        }
    }
}

// Blank seeds share one fixed palette entry.
@Composable
private fun projectProfilePersonFallbackColor(seed: String): Color =
    cozeAvatarPaletteColor(cozeAvatarPaletteIndex(seed.ifBlank { "project-person" }))

/**
 * Small tertiary heading, indented by s1 at the start and top.
 */
@Composable
internal fun ProjectProfileSectionTitle(title: String) {
    Text(
        title,
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = CozeTokens.Spacing.s1, top = CozeTokens.Spacing.s1),
        color = SettingsTertiaryText,
        style = CozeTokens.Typography.sm14,
    )
}

@Composable
internal fun ProjectProfileSimpleCard(
    icon: androidx.compose.ui.graphics.vector.ImageVector,
    title: String,
    description: String,
    onClick: () -> Unit,
) {
    Surface(
        modifier =
            Modifier
                .fillMaxWidth()
                .cozeClickable(
                    color = SettingsPressedBackground,
                    onClick = onClick,
                ),
        shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
        color = SettingsCardBackground,
    ) {
        Row(
            modifier = Modifier.padding(CozeTokens.Spacing.s3),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
        ) {
            androidx.compose.material.Icon(icon, contentDescription = null, modifier = Modifier.size(20.dp), tint = SettingsPrimaryText)
            Column(modifier = Modifier.weight(1f)) {
                Text(title, color = SettingsPrimaryText, style = CozeTokens.Typography.base16)
                // The description is capped at one line with an ellipsis, so the card's height
                // does not change with longer text.
                Text(
                    description,
                    color = SettingsTertiaryText,
                    style = CozeTokens.Typography.sm14,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            androidx.compose.material.Icon(
                CozeIcons.chevronRight,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = SettingsTertiaryText,
            )
        }
    }
}

/**
 * Only the switch handles input; the surface has no click, so tapping the text does nothing.
 */
@Composable
internal fun ProjectProfilePinCard(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
        color = SettingsCardBackground,
    ) {
        Row(
            modifier = Modifier.padding(CozeTokens.Spacing.s3),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(modifier = Modifier.weight(1f)) {
                Text("置顶对话", color = SettingsPrimaryText, style = CozeTokens.Typography.base16)
                Spacer(modifier = Modifier.height(2.dp))
                Text("置顶到你当前的消息列表最上方", color = SettingsMutedText, style = CozeTokens.Typography.sm14)
            }
            CozeSwitch(checked = checked, onCheckedChange = onCheckedChange)
        }
    }
}

/**
 * Maps the domain profile into screen data by position, so the argument order must follow the
 * ProjectProfileData constructor; neighbouring parameters of the same type would be swapped
 * without a compile error. The creation time is formatted and the color index is derived from the
 * id at this point.
 */
internal fun ProjectProfile.toProfileData(): ProjectProfileData =
    ProjectProfileData(
        id,
        name,
        description,
        // Fall back to the first member when the creator name is blank.
        creatorName.ifBlank { memberNames.firstOrNull().orEmpty() },
        formatProjectCreatedAt(createdAtMillis),
        memberNames,
        agentNames,
        memberPreviews,
        agentPreviews,
        memberCount,
        agentCount,
        pendingMemberCount,
        creatorAvatarUrl,
        clawAvatarUrl,
        pinned,
        canEditProfile,
        video,
        isLocal,
        onlineStatus,
        projectProfileAvatarColorIndex(id),
    )

/**
 * The same id always gives the same palette index, so a project's avatar color stays stable across
 * loads.
 */
fun projectProfileAvatarColorIndex(projectId: String): Int = cozeAvatarPaletteIndex(projectId)

/**
 * Confirm dialog in which the cancel button and an outside dismiss both call onDismiss.
 */
@Composable
private fun ProjectActionDialog(
    title: String,
    body: String,
    confirm: String,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
) {
    CozeAlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title) },
        text = { Text(body) },
        confirmButton = { TextButton(onClick = onConfirm) { Text(confirm) } },
        dismissButton = { TextButton(onClick = onDismiss) { Text("取消") } },
    )
}

/**
 * The first flag is true for every cloud project; the second only when the project is cloud, the
 * viewer owns it and at least one request is pending. For example (false, true, 3) gives (true,
 * true), (false, true, 0) gives (true, false) and (true, true, 3) gives (false, false).
 */
fun projectProfileInviteEntryPresentation(
    isLocal: Boolean,
    isOwner: Boolean,
    joinRequestCount: Int,
): ProjectProfileInviteEntryPresentation = ProjectProfileInviteEntryPresentation(
    !isLocal,
    !isLocal && isOwner && joinRequestCount > 0,
)

/**
 * Missing or non-positive timestamps show "--".
 */
private fun formatProjectCreatedAt(value: Long?): String {
    if (value == null || value <= 0L) return "--"
    // Values with at most 10 digits are treated as seconds.
    val millis = if (value.toString().length <= 10) value * 1000L else value
    // For example, 1700000000 has 10 digits and is multiplied up to 1700000000000 ms, while a
    // 13-digit value passes through; the largest 10-digit value times 1000 still fits in a Long.
    return formatSettingsUtc8DateSlash(millis)
}

/**
 * Reporting is allowed only for cloud video projects: (true, false) gives true, and any local or
 * non-video project gives false.
 */
fun canReportProjectProfile(video: Boolean, isLocal: Boolean): Boolean = video && !isLocal

/**
 * Thin accessors over state holders; each one reads or writes value and does nothing else.
 */
private fun isActionRunning(state: State<Boolean>): Boolean = state.value
private fun setActionRunning(state: MutableState<Boolean>, value: Boolean) { state.value = value }
private fun isPinned(state: State<Boolean>): Boolean = state.value
private fun setPinned(state: MutableState<Boolean>, value: Boolean) { state.value = value }
private fun setLeaveDialogVisible(state: MutableState<Boolean>, value: Boolean) { state.value = value }
private fun setMenuVisible(state: MutableState<Boolean>, value: Boolean) { state.value = value }
private fun setSettingsVisible(state: MutableState<Boolean>, value: Boolean) { state.value = value }
private fun setShareVisible(state: MutableState<Boolean>, value: Boolean) { state.value = value }
private fun projectValue(state: State<ProjectProfileData?>): ProjectProfileData? = state.value
private fun setProjectValue(state: MutableState<ProjectProfileData?>, value: ProjectProfileData?) { state.value = value }
