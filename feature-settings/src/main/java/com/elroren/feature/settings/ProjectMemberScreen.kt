/*
 * Shows the members of a project or other collaboration target and lets the user remove members,
 * invite candidates and share a join link. All screen state lives in remembered MutableState
 * holders keyed by projectId and collaborationTarget, so switching either one resets it. The
 * holders are passed into the top-level helpers, which launch coroutines on the composition's
 * scope and write results back into them. Only one member load runs at a time: load cancels the
 * previous job stored in loadJob, a removal cancels it before changing the list, and a finished
 * invite batch starts a fresh load. The candidate search runs in a LaunchedEffect whose keys
 * restart it, which gives the debounce.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.AnnotatedString
import com.elroren.domain.commerce.ProjectCollaborationBenefit
import com.elroren.domain.commerce.UpgradeDialogRequest
import com.elroren.domain.device.DeviceRepository
import com.elroren.domain.device.ProjectCollaborationTarget
import com.elroren.domain.device.ProjectJoinLink
import com.elroren.domain.device.ProjectMember
import com.elroren.domain.device.ProjectStatus
import com.elroren.domain.settings.UpgradeDialogCollaborationConfig
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.components.actionsheet.ActionSheetItem
import com.elroren.ui.components.actionsheet.CozeActionSheet
import com.elroren.ui.components.toast.CozeToastHost
import com.elroren.ui.components.toast.CozeToastManager
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

/**
 * Typing a non-blank keyword changes an effect key, and that cancels the effect still in its
 * delay. A query therefore only goes out once the keyword has stayed unchanged for 300 ms.
 */
private const val ProjectMemberSearchDebounceMillis = 300L

/**
 * Composes the member list, the removal action sheet and dialog, the add-member sheet and the
 * share panel. The default collaborationTarget wraps projectId, so callers that pass only
 * projectId work on that project. Every callback reaches the repository through the helpers below
 * and never through this function's own coroutine.
 */
@Composable
fun ProjectMemberScreen(
    deviceRepository: DeviceRepository,
    projectId: String,
    onBack: () -> Unit,
    collaborationTarget: ProjectCollaborationTarget = ProjectCollaborationTarget.Project(projectId),
    openAddMemberOnStart: Boolean = false,
    collaborationBenefit: ProjectCollaborationBenefit? = null,
    isPlanExpired: Boolean = false,
    hasSubscriptionBenefit: Boolean = false,
    collaborationConfig: UpgradeDialogCollaborationConfig = UpgradeDialogCollaborationConfig(),
    onOpenUpgradeDialog: (UpgradeDialogRequest) -> Unit = {},
    requestProjectInviteQr: suspend (String, ByteArray) -> Boolean = { _, _ -> false },
    qrTechnicalReporter: ProjectInviteQrTechnicalReporter = NoopProjectInviteQrTechnicalReporter,
    textShareTechnicalReporter: ProjectInviteTextShareTechnicalReporter = NoopProjectInviteTextShareTechnicalReporter,
    productTrackingReporter: SettingsProductTrackingReporter = NoopSettingsProductTrackingReporter,
    onDiagnosticLog: (String) -> Unit = {},
    actionExecutionContract: ActionExecutionContract? = null,
) {
    // Bound to the composition, so work launched from callbacks and from load is cancelled when
    // the screen leaves composition. LaunchedEffect restarts do not cancel it.
    val scope = rememberCoroutineScope()
    // Rebuilt only when the repository or the execution contract changes, so the object survives
    // recompositions.
    val removalAction = remember(deviceRepository, actionExecutionContract) {
        ProjectMemberRemovalAction(deviceRepository, actionExecutionContract)
    }
    // Long-lived coroutines and callbacks read the latest reporter through this State, so a new
    // reporter instance does not need to restart any effect.
    val currentProductTrackingReporter = rememberUpdatedState(productTrackingReporter)
    // Remembered without keys, so the running load job stays reachable after a project switch and
    // the next load can cancel it.
    val loadJob = remember { mutableStateOf<Job?>(null) }
    // Only a Project target reads the members query's current data synchronously. Any other
    // target, or a query with no data, gives null, and the screen then starts empty and in the
    // loading state.
    val initialMembers = remember(deviceRepository, collaborationTarget) {
        (collaborationTarget as? ProjectCollaborationTarget.Project)
            ?.let { deviceRepository.getProjectMembersQuery(it.projectId) }
            ?.current()
            ?.data
    }
    val clipboardManager = LocalClipboardManager.current
    val shareSettingsText = rememberShareSettingsText()

    // Starts in the loading state only when there are no initial members. With cached data the
    // list shows at once while load refreshes it.
    val loading = remember(projectId, collaborationTarget) {
        mutableStateOf(initialMembers == null)
    }
    val errorText = remember(projectId, collaborationTarget) {
        mutableStateOf<String?>(null)
    }
    val members = remember(projectId, collaborationTarget) {
        mutableStateOf(
            initialMembers.orEmpty(),
        )
    }
    // Stays false until a collaboration load finds an owner whose project is not banned. Every
    // failed or fallback load resets it to false.
    val canManageMembers = remember(projectId, collaborationTarget) {
        mutableStateOf(false)
    }
    // Holds the id of the member whose action sheet is open. The member is looked up again in the
    // current list on each composition.
    val selectedMemberId = remember(projectId, collaborationTarget) { mutableStateOf<String?>(null) }
    // Non-null while the removal confirmation dialog is shown for this member.
    val removingMember = remember(projectId, collaborationTarget) { mutableStateOf<ProjectMember?>(null) }
    // Guards against overlapping removals and turns off interactions while a removal request is in
    // flight.
    val removeRunning = remember(projectId, collaborationTarget) { mutableStateOf(false) }
    val addMemberOpen = remember(projectId, collaborationTarget) { mutableStateOf(false) }
    val addMemberEntry = remember(projectId, collaborationTarget) {
        mutableStateOf(ProjectMemberAddEntry.Header)
    }
    val inviteKeyword = remember(projectId, collaborationTarget) { mutableStateOf("") }
    val inviteCandidates = remember(projectId, collaborationTarget) { mutableStateOf(emptyList<ProjectMember>()) }
    val selectedCandidates = remember(projectId, collaborationTarget) { mutableStateOf(emptyList<ProjectMember>()) }
    val inviteLoading = remember(projectId, collaborationTarget) { mutableStateOf(false) }
    val inviteErrorText = remember(projectId, collaborationTarget) { mutableStateOf<String?>(null) }
    // Only a key for the candidate effect. Incrementing it from the sheet's retry callback reruns
    // the query even when the keyword has not changed.
    val inviteVersion = remember(projectId, collaborationTarget) { mutableStateOf(0) }
    val inviteRunning = remember(projectId, collaborationTarget) { mutableStateOf(false) }
    val sharePanelOpen = remember(projectId, collaborationTarget) { mutableStateOf(false) }
    val joinLink = remember(projectId, collaborationTarget) { mutableStateOf<ProjectJoinLink?>(null) }
    val projectName = remember(projectId, collaborationTarget) { mutableStateOf("") }
    val projectOwnerName = remember(projectId, collaborationTarget) { mutableStateOf("") }
    // Records the banner kind reported by the main content, which hides a banner of that kind
    // below.
    val collaborationBannerKind = remember(projectId, collaborationTarget) {
        mutableStateOf<ProjectCollaborationBannerKind?>(null)
    }

    // Runs on first composition and whenever the repository, projectId or target changes. load
    // launches on scope and not in this effect's coroutine, so a restart of this effect does not
    // cancel the load; the next load call does.
    LaunchedEffect(deviceRepository, projectId, collaborationTarget) {
        load(
            scope = scope,
            loadJob = loadJob,
            repository = deviceRepository,
            target = collaborationTarget,
            members = members,
            loading = loading,
            errorText = errorText,
            projectId = projectId,
            onDiagnosticLog = onDiagnosticLog,
            canManageMembers = canManageMembers,
            productTrackingReporter = currentProductTrackingReporter,
        )
    }

    // Opens the sheet with the ProjectProfile entry only while the flag is true. The sheet reopens
    // and resets if the flag, project or target changes while the flag is still true.
    LaunchedEffect(openAddMemberOnStart, projectId, collaborationTarget) {
        if (openAddMemberOnStart) {
            openAddMemberSheet(
                onDiagnosticLog = onDiagnosticLog,
                addMemberEntry = addMemberEntry,
                inviteKeyword = inviteKeyword,
                inviteCandidates = inviteCandidates,
                selectedCandidates = selectedCandidates,
                inviteErrorText = inviteErrorText,
                addMemberOpen = addMemberOpen,
                scope = scope,
                projectName = projectName,
                repository = deviceRepository,
                projectId = projectId,
                projectOwnerName = projectOwnerName,
                joinLink = joinLink,
                target = collaborationTarget,
                entry = ProjectMemberAddEntry.ProjectProfile,
            )
        }
    }

    // Any key change cancels the run in progress, including its debounce delay and pending
    // request. Because members is a key, a reload that changes the member list filters the
    // candidates again against it.
    LaunchedEffect(addMemberOpen.value, inviteKeyword.value, inviteVersion.value, members.value, collaborationTarget) {
        if (!addMemberOpen.value) return@LaunchedEffect
        // Only keyword searches are debounced; the blank keyword loads the default candidates at once.
        if (inviteKeyword.value.isNotBlank()) {
            delay(ProjectMemberSearchDebounceMillis)
        }
        // Clears the previous error before the request, so the sheet shows only the error of the
        // latest query.
        inviteLoading.value = true
        inviteErrorText.value = null
        // A blank keyword loads the default candidate list. Otherwise the keyword is trimmed
        // before the search, so "  ann " is sent as "ann".
        val result = if (inviteKeyword.value.isBlank()) {
            deviceRepository.getProjectMemberInviteCandidates(collaborationTarget)
        } else {
            deviceRepository.searchProjectMemberInviteCandidates(collaborationTarget, inviteKeyword.value.trim())
        }
        result
            .onSuccess { candidates ->
                val memberIds = members.value.mapTo(LinkedHashSet()) { it.id }
                inviteCandidates.value = candidates.distinctBy { it.id }.filterNot { it.id in memberIds }
                onDiagnosticLog(
                    "source=ProjectMemberScreen.kt:ProjectMemberScreen.inviteCandidates.LaunchedEffect " +
                        "event=add_member_candidates_loaded " +
                        "search=${inviteKeyword.value.isNotBlank()} " +
                        "candidate_count=${inviteCandidates.value.size}",
                )
            }
            .onFailure { error ->
                if (error is CancellationException) throw error
                // Stale candidates are cleared on failure so that none stay selectable beside the
                // error message. The error message is used when present, otherwise a fixed
                // fallback text.
                inviteCandidates.value = emptyList()
                inviteErrorText.value = error.message ?: "候选成员加载失败"
                onDiagnosticLog(
                    "source=ProjectMemberScreen.kt:ProjectMemberScreen.inviteCandidates.LaunchedEffect " +
                        "event=add_member_candidates_failed " +
                        "search=${inviteKeyword.value.isNotBlank()} " +
                        "error=${error::class.simpleName.orEmpty()}",
                )
            }
        // Reached after either branch. A run that is cancelled during the request never gets here.
        inviteLoading.value = false
    }

    // Derived from the current members on every composition, so it follows loads, removals and
    // reloads.
    val titlePresentation = projectMemberTitlePresentation(members.value)
    // Whether a banner appears depends on management rights, plan expiry, the member count, the
    // benefit, the subscription flag and the config, evaluated for the member-management
    // placement.
    val banner = projectCollaborationBanner(
        canManageMembers.value,
        isPlanExpired,
        members.value.size,
        collaborationBenefit,
        hasSubscriptionBenefit,
        "member_management",
        collaborationConfig,
    )
    // A banner whose kind was reported back through the banner callback is not shown again.
    val visibleBanner = banner?.takeIf { it.kind != collaborationBannerKind.value }

    // The toast host is drawn last in the Box, so toasts appear over the main content.
    Box(modifier = Modifier.fillMaxSize()) {
        // The two flags after canManageMembers are false while a removal runs; the second is also
        // false while invites are being sent.
        ProjectMemberMainContent(
            titlePresentation,
            visibleBanner,
            loading.value,
            errorText.value,
            members.value,
            canManageMembers.value,
            !removeRunning.value,
            !removeRunning.value && !inviteRunning.value,
            onBack,
            {
                // Refresh callback: it starts a new load, which cancels any load still running.
                load(
                    scope = scope,
                    loadJob = loadJob,
                    repository = deviceRepository,
                    target = collaborationTarget,
                    members = members,
                    loading = loading,
                    errorText = errorText,
                    projectId = projectId,
                    onDiagnosticLog = onDiagnosticLog,
                    canManageMembers = canManageMembers,
                    productTrackingReporter = currentProductTrackingReporter,
                )
            },
            {
                // The header button logs a click event before it opens the sheet with the Header
                // entry.
                openAddMemberEntry(
                    projectId = projectId,
                    reporter = currentProductTrackingReporter,
                    onDiagnosticLog = onDiagnosticLog,
                    addMemberEntry = addMemberEntry,
                    inviteKeyword = inviteKeyword,
                    inviteCandidates = inviteCandidates,
                    selectedCandidates = selectedCandidates,
                    inviteErrorText = inviteErrorText,
                    addMemberOpen = addMemberOpen,
                    scope = scope,
                    projectName = projectName,
                    repository = deviceRepository,
                    projectOwnerName = projectOwnerName,
                    joinLink = joinLink,
                    target = collaborationTarget,
                )
            },
            { member -> selectedMemberId.value = member.id },
            { kind -> collaborationBannerKind.value = kind },
            onOpenUpgradeDialog,
        )
        CozeToastHost()
    }

    // The sheet appears only when the selected id is still in the current list and the member may
    // be removed. A reload that drops the member, or a loss of rights, hides it.
    val selectedMember = members.value
        .firstOrNull { it.id == selectedMemberId.value }
        ?.takeIf { canRemoveProjectMember(canManageMembers.value, it) }
    CozeActionSheet(
        visible = selectedMember != null,
        onDismiss = { selectedMemberId.value = null },
        actions = listOfNotNull(
            selectedMember?.let { member ->
                ActionSheetItem("移除", true, removeRunning.value) {
                    // Clearing the selection first closes the action sheet; the confirmation
                    // dialog then opens for the captured member.
                    selectedMemberId.value = null
                    removingMember.value = member
                }
            },
        ),
        dismissOnMaskClick = false,
    )

    // The dialog gets the captured member, not the live list entry. confirmMemberRemoval checks it
    // against the list again.
    removingMember.value?.let { member ->
        val isRemoving = removeRunning.value
        ProjectMemberRemovalDialog(
            member,
            isRemoving,
            {
                // Dismissal is ignored during a running removal, so the dialog stays open until
                // the result arrives.
                if (!removeRunning.value) removingMember.value = null
            },
            {
                // Validation and the request both happen in the helper. The dialog only reports
                // that the user confirmed.
                confirmMemberRemoval(
                    scope = scope,
                    removeRunning = removeRunning,
                    removingMember = removingMember,
                    members = members,
                    canManageMembers = canManageMembers,
                    loadJob = loadJob,
                    loading = loading,
                    removalAction = removalAction,
                    target = collaborationTarget,
                )
            },
        )
    }

    // The sheet receives the member count so it can show the limit. Selection toggling and the
    // 50-member cap are enforced in the lambda below.
    ProjectMemberAddSheet(
        addMemberOpen.value,
        addMemberEntry.value,
        inviteKeyword.value,
        { inviteKeyword.value = it },
        inviteCandidates.value,
        selectedCandidates.value,
        members.value.size,
        inviteLoading.value,
        inviteErrorText.value,
        inviteRunning.value,
        { addMemberOpen.value = false },
        { inviteVersion.value += 1 },
        { member ->
            selectedCandidates.value = if (selectedCandidates.value.any { it.id == member.id }) {
                selectedCandidates.value.filterNot { it.id == member.id }
            } else if (members.value.size + selectedCandidates.value.size < 50) {
                selectedCandidates.value + member
            } else {
                CozeToastManager.showText("项目成员最多为 50 人")
                selectedCandidates.value
            }
        },
        {
            confirmInvites(
                collaborationBenefit = collaborationBenefit,
                isPlanExpired = isPlanExpired,
                collaborationConfig = collaborationConfig,
                scope = scope,
                inviteRunning = inviteRunning,
                selectedCandidates = selectedCandidates,
                members = members,
                onOpenUpgradeDialog = onOpenUpgradeDialog,
                repository = deviceRepository,
                target = collaborationTarget,
                projectId = projectId,
                productTrackingReporterState = currentProductTrackingReporter,
                addMemberOpen = addMemberOpen,
                loadJob = loadJob,
                loading = loading,
                errorText = errorText,
                onDiagnosticLog = onDiagnosticLog,
                canManageMembers = canManageMembers,
            )
        },
        {
            // The share entry logs a click, opens the panel and starts fetching any project name
            // or join link still missing.
            currentProductTrackingReporter.value.reportSafely(
                projectCollaborationTrackingEvent("click", "share_entry", "分享链接", projectId, "project_settings"),
            )
            sharePanelOpen.value = true
            prepareInviteShareData(
                scope = scope,
                projectName = projectName,
                repository = deviceRepository,
                projectId = projectId,
                projectOwnerName = projectOwnerName,
                joinLink = joinLink,
                target = collaborationTarget,
            )
        },
        {
            // Logs only a show event for the share entry; no state changes.
            currentProductTrackingReporter.value.reportSafely(
                projectCollaborationTrackingEvent("show", "share_entry", "分享链接", projectId, "project_settings"),
            )
        },
        onDiagnosticLog,
    )

    // The panel can open before the profile and link requests return, so it may first receive a
    // blank name and a null link and then update as the states fill in.
    if (sharePanelOpen.value) {
        ProjectInviteSharePanel(
            true,
            projectName.value,
            projectOwnerName.value,
            joinLink.value,
            onDismiss = { sharePanelOpen.value = false },
            onCopy = { text ->
                clipboardManager.setText(AnnotatedString(text))
                CozeToastManager.showText("已复制到剪贴板")
            },
            onShare = { title, text ->
                shareSettingsText(title, text).also { opened ->
                    if (!opened) CozeToastManager.showText("无法打开分享")
                }
            },
            onShareQrCode = requestProjectInviteQr,
            technicalReporter = qrTechnicalReporter,
            textShareTechnicalReporter = textShareTechnicalReporter,
            actionExecution = actionExecutionContract,
            operationId = projectId,
        )
    }
}

/**
 * Fetches only what is missing: the profile when the name is blank, and a join link when none is
 * held. Each request runs in its own coroutine, and failures are ignored, so the field stays empty
 * and the next call tries again. The profile request uses projectId, but the link request uses the
 * collaboration target.
 */
private fun prepareInviteShareData(
    scope: kotlinx.coroutines.CoroutineScope,
    projectName: MutableState<String>,
    repository: DeviceRepository,
    projectId: String,
    projectOwnerName: MutableState<String>,
    joinLink: MutableState<ProjectJoinLink?>,
    target: ProjectCollaborationTarget,
) {
    if (projectName.value.isBlank()) {
        scope.launch {
            repository.getProjectProfile(projectId)
                .onSuccess { profile ->
                    projectName.value = profile.name
                    projectOwnerName.value = profile.creatorName
                }
        }
    }
    if (joinLink.value == null) {
        scope.launch {
            repository.generateProjectJoinLink(target)
                .onSuccess { link -> joinLink.value = link }
        }
    }
}

/**
 * Resets keyword, candidates, selection and error before opening, so each opening starts from a
 * clean sheet. Opening changes addMemberOpen, which starts the candidate effect with a blank
 * keyword and loads the default candidates at once.
 */
private fun openAddMemberSheet(
    onDiagnosticLog: (String) -> Unit,
    addMemberEntry: MutableState<com.elroren.feature.settings.ProjectMemberAddEntry>,
    inviteKeyword: MutableState<String>,
    inviteCandidates: MutableState<List<ProjectMember>>,
    selectedCandidates: MutableState<List<ProjectMember>>,
    inviteErrorText: MutableState<String?>,
    addMemberOpen: MutableState<Boolean>,
    scope: kotlinx.coroutines.CoroutineScope,
    projectName: MutableState<String>,
    repository: DeviceRepository,
    projectId: String,
    projectOwnerName: MutableState<String>,
    joinLink: MutableState<ProjectJoinLink?>,
    target: ProjectCollaborationTarget,
    entry: com.elroren.feature.settings.ProjectMemberAddEntry,
) {
    addMemberEntry.value = entry
    inviteKeyword.value = ""
    inviteCandidates.value = emptyList()
    selectedCandidates.value = emptyList()
    inviteErrorText.value = null
    addMemberOpen.value = true
    onDiagnosticLog(
        "source=ProjectMemberScreen.kt:ProjectMemberScreen.openAddMemberSheet " +
            "event=add_member_sheet_requested " +
            "entry=${entry.logName} " +
            "presentation=bottom_slide " +
            "panel=CozeBasicPanel",
    )
    // Prefetches the share data when the sheet opens, so the share panel often has its name and
    // link ready.
    prepareInviteShareData(
        scope = scope,
        projectName = projectName,
        repository = repository,
        projectId = projectId,
        projectOwnerName = projectOwnerName,
        joinLink = joinLink,
        target = target,
    )
}

/**
 * Loads members for the target in a new job stored in loadJob. The collaboration endpoint comes
 * first, since it also gives ownership and status. If it fails, the plain member list is fetched
 * without management rights. Each ensureActive after a suspension keeps a superseded or cancelled
 * job from writing into the shared states.
 */
internal fun load(
    scope: kotlinx.coroutines.CoroutineScope,
    loadJob: MutableState<Job?>,
    repository: DeviceRepository,
    target: ProjectCollaborationTarget,
    members: MutableState<List<ProjectMember>>,
    loading: MutableState<Boolean>,
    errorText: MutableState<String?>,
    projectId: String,
    onDiagnosticLog: (String) -> Unit,
    canManageMembers: MutableState<Boolean>,
    productTrackingReporter: State<SettingsProductTrackingReporter>,
) {
    // Cancelling before launching leaves at most one load job writing into the member states.
    loadJob.value?.cancel()
    loadJob.value = scope.launch {
        // A refresh over a non-empty list keeps it visible without a loading indicator; only an
        // empty list shows one.
        loading.value = members.value.isEmpty()
        errorText.value = null
        repository.getProjectCollaboration(target)
            .onSuccess { collaboration ->
                ensureActive()
                // Members can be managed only by the owner and only when the project status is not
                // Banned.
                canManageMembers.value = collaboration.isOwner &&
                    collaboration.status != ProjectStatus.Banned
                // Joined members come first, then pending invitations, in the order each list
                // returns.
                members.value = collaboration.joined + collaboration.pending
                if (canManageMembers.value) {
                    productTrackingReporter.value.reportSafely(
                        projectCollaborationTrackingEvent(
                            "show",
                            "add_member_entry",
                            "添加成员",
                            projectId,
                            "project_settings",
                        ),
                    )
                }
                onDiagnosticLog(
                    "source=ProjectMemberScreen.kt:ProjectMemberScreen.load.getProjectCollaboration.onSuccess " +
                        "event=collaboration_load_success " +
                        "project_id_present=${projectId.isNotBlank()} " +
                        "is_owner=${collaboration.isOwner} " +
                        "can_manage_members=${canManageMembers.value} " +
                        "mutations_enabled=${collaboration.status != ProjectStatus.Banned} " +
                        "member_count=${members.value.size}",
                )
            }
            .onFailure { error ->
                if (error is CancellationException) throw error
                ensureActive()
                onDiagnosticLog(
                    "source=ProjectMemberScreen.kt:ProjectMemberScreen.load.getProjectCollaboration.onFailure " +
                        "event=collaboration_load_failed " +
                        "project_id_present=${projectId.isNotBlank()} " +
                        "error=${error::class.simpleName.orEmpty()} " +
                        "fallback=getProjectMembers",
                )
                // The fallback list carries no ownership data, so management stays off even if an
                // earlier load turned it on.
                canManageMembers.value = false
                repository.getProjectMembers(target)
                    .onSuccess {
                        ensureActive()
                        members.value = it
                        onDiagnosticLog(
                            "source=ProjectMemberScreen.kt:ProjectMemberScreen.load.getProjectMembers.onSuccess " +
                                "event=member_fallback_load_success " +
                                "member_count=${members.value.size}",
                        )
                    }
                    .onFailure {
                        if (it is CancellationException) throw it
                        ensureActive()
                        // Only the fallback failure is shown. The message falls back to fixed
                        // text, and the list is cleared so no stale members sit beside the error.
                        errorText.value = it.message ?: "成员加载失败"
                        members.value = emptyList()
                    }
            }
        // Skipped when ensureActive throws. The load or removal that cancelled this job resets
        // loading instead.
        loading.value = false
    }
}

/**
 * Runs when the user confirms in the dialog. The member is checked again against the live list
 * first, because a reload may have changed the list since the dialog opened. A failed request
 * leaves the dialog open for another try.
 */
private fun confirmMemberRemoval(
    scope: kotlinx.coroutines.CoroutineScope,
    removeRunning: MutableState<Boolean>,
    removingMember: MutableState<ProjectMember?>,
    members: MutableState<List<ProjectMember>>,
    canManageMembers: MutableState<Boolean>,
    loadJob: MutableState<Job?>,
    loading: MutableState<Boolean>,
    removalAction: ProjectMemberRemovalAction,
    target: ProjectCollaborationTarget,
) {
    // Double taps are ignored while a removal request is in flight.
    if (removeRunning.value) return

    val member = removingMember.value ?: return
    // The member is gone from the current list, so the dialog closes without a request.
    val currentMember = members.value.firstOrNull { it.id == member.id } ?: run {
        removingMember.value = null
        return
    }
    if (!canRemoveProjectMember(canManageMembers.value, currentMember)) {
        removingMember.value = null
        return
    }
    // If the member has moved between pending and joined, the request would be a different
    // operation, so the dialog closes and the user is asked to act again.
    if (currentMember.pending != member.pending) {
        removingMember.value = null
        CozeToastManager.showText("成员状态已更新，请重新操作")
        return
    }
    removeRunning.value = true
    // A load still running could write back a list that includes the member, so it is cancelled.
    // loading is reset here because the cancelled job will not reset it.
    loadJob.value?.cancel()
    loading.value = false
    scope.launch {
        try {
            removalAction.execute(target, currentMember)
                .onSuccess {
                    ensureActive()
                    // The member is removed from the local list instead of reloading, so the rest
                    // of the list keeps its order.
                    members.value = members.value.filterNot { it.id == currentMember.id }
                    removingMember.value = null
                    CozeToastManager.showSuccess(
                        if (currentMember.pending) "已撤销邀请" else "移除成功",
                    )
                }.onFailure { error ->
                    if (error is CancellationException) throw error
                    ensureActive()
                    CozeToastManager.showError(
                        if (currentMember.pending) {
                            "撤销邀请失败，请重试"
                        } else {
                            "移除成员失败，请重试"
                        },
                    )
                }
        } finally {
            // The finally block clears the running flag after success, failure or cancellation, so
            // the dialog and actions become usable again.
            removeRunning.value = false
        }
    }
}

/**
 * Sends invitations for the selected candidates unless a check stops it first. A missing benefit
 * shows an error, and an upgrade request computed from the current and selected counts opens the
 * upgrade dialog instead of inviting.
 */
private fun confirmInvites(
    collaborationBenefit: ProjectCollaborationBenefit?,
    isPlanExpired: Boolean,
    collaborationConfig: UpgradeDialogCollaborationConfig,
    scope: kotlinx.coroutines.CoroutineScope,
    inviteRunning: MutableState<Boolean>,
    selectedCandidates: MutableState<List<ProjectMember>>,
    members: MutableState<List<ProjectMember>>,
    onOpenUpgradeDialog: (com.elroren.domain.commerce.UpgradeDialogRequest) -> Unit,
    repository: DeviceRepository,
    target: ProjectCollaborationTarget,
    projectId: String,
    productTrackingReporterState: State<SettingsProductTrackingReporter>,
    addMemberOpen: MutableState<Boolean>,
    loadJob: MutableState<Job?>,
    loading: MutableState<Boolean>,
    errorText: MutableState<String?>,
    onDiagnosticLog: (String) -> Unit,
    canManageMembers: MutableState<Boolean>,
) {
    // Nothing happens while a batch is running or when nothing is selected.
    if (inviteRunning.value || selectedCandidates.value.isEmpty()) return
    val benefit = collaborationBenefit ?: run {
        CozeToastManager.showError("协作权益加载失败，请稍后重试")
        return
    }
    val upgradeRequest = resolveProjectMemberAddUpgradeRequest(
        benefit,
        members.value.size,
        selectedCandidates.value.size,
        isPlanExpired,
        collaborationConfig,
    )
    if (upgradeRequest != null) {
        onOpenUpgradeDialog(upgradeRequest)
        return
    }
    // The selection is captured before launching, so taps made during the batch do not change what
    // is sent.
    val selected = selectedCandidates.value
    scope.launch {
        inviteRunning.value = true
        var failedError: Throwable? = null
        val invited = mutableListOf<ProjectMember>()
        // Invites one by one and stops at the first failure.
        for (member in selected) {
            // exceptionOrNull turns each Result into an error to check; a successful invite gives
            // null.
            val error = repository.inviteProjectMember(target, member).exceptionOrNull()
            if (error is CancellationException) throw error
            if (error != null) {
                failedError = error
                break
            }
            invited += member
        }

        // All invites succeeded: the sheet closes, the selection is cleared and a load refreshes
        // the list with the new pending entries.
        if (failedError == null) {
            productTrackingReporterState.value.reportSafely(
                projectCollaborationTrackingEvent(
                    "add_member_success",
                    "add_member_popup",
                    "已经发送邀请, 待确认",
                    projectId,
                    "project_settings",
                ),
            )
            CozeToastManager.showText("邀请成功")
            addMemberOpen.value = false
            selectedCandidates.value = emptyList()
            // load launches its own job on scope; this coroutine does not wait for that job to
            // finish.
            load(
                scope = scope,
                loadJob = loadJob,
                repository = repository,
                target = target,
                members = members,
                loading = loading,
                errorText = errorText,
                projectId = projectId,
                onDiagnosticLog = onDiagnosticLog,
                canManageMembers = canManageMembers,
                productTrackingReporter = productTrackingReporterState,
            )
        } else {
            // With a, b, c selected and b failing, a is invited and the loop stops, so the
            // selection becomes b, c. If the first invite fails, the selection stays unchanged and
            // no reload starts.
            CozeToastManager.showText(failedError.message ?: "邀请成员失败")
            if (invited.isNotEmpty()) {
                // Members already invited leave the selection, and the list is reloaded so they
                // count toward the limits and drop out of the candidates.
                selectedCandidates.value = selectedCandidates.value.filterNot { candidate ->
                    invited.any { it.id == candidate.id }
                }
                load(
                    scope = scope,
                    loadJob = loadJob,
                    repository = repository,
                    target = target,
                    members = members,
                    loading = loading,
                    errorText = errorText,
                    projectId = projectId,
                    onDiagnosticLog = onDiagnosticLog,
                    canManageMembers = canManageMembers,
                    productTrackingReporter = productTrackingReporterState,
                )
            }
        }
        // Cleared on both outcomes once the loop and any reload launch are done.
        inviteRunning.value = false
    }
}

/**
 * Used by the header's add-member button: it logs the click event and then opens the sheet with
 * the Header entry, unlike the start-up path, which opens it with ProjectProfile and logs no
 * click.
 */
private fun openAddMemberEntry(
    projectId: String,
    reporter: State<SettingsProductTrackingReporter>,
    onDiagnosticLog: (String) -> Unit,
    addMemberEntry: MutableState<ProjectMemberAddEntry>,
    inviteKeyword: MutableState<String>,
    inviteCandidates: MutableState<List<ProjectMember>>,
    selectedCandidates: MutableState<List<ProjectMember>>,
    inviteErrorText: MutableState<String?>,
    addMemberOpen: MutableState<Boolean>,
    scope: CoroutineScope,
    projectName: MutableState<String>,
    repository: DeviceRepository,
    projectOwnerName: MutableState<String>,
    joinLink: MutableState<ProjectJoinLink?>,
    target: ProjectCollaborationTarget,
) {
    reporter.value.reportSafely(
        projectCollaborationTrackingEvent(
            "click",
            "add_member_entry",
            "添加成员",
            projectId,
            "project_settings",
        ),
    )
    openAddMemberSheet(
        onDiagnosticLog = onDiagnosticLog,
        addMemberEntry = addMemberEntry,
        inviteKeyword = inviteKeyword,
        inviteCandidates = inviteCandidates,
        selectedCandidates = selectedCandidates,
        inviteErrorText = inviteErrorText,
        addMemberOpen = addMemberOpen,
        scope = scope,
        projectName = projectName,
        repository = repository,
        projectId = projectId,
        projectOwnerName = projectOwnerName,
        joinLink = joinLink,
        target = target,
        entry = ProjectMemberAddEntry.Header,
    )
}
