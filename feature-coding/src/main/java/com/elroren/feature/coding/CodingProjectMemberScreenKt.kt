package com.elroren.feature.coding

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.elroren.domain.coding.CodingChatRepository
import com.elroren.domain.coding.CodingProjectMember
import com.elroren.domain.coding.CodingProjectRepository
import com.elroren.domain.report.ReportRepository
import com.elroren.ui.architecture.FeatureStoreOwner
import com.elroren.ui.components.actionsheet.ActionSheetItem
import com.elroren.ui.components.actionsheet.CozeActionSheet
import com.elroren.ui.components.markdown.CozeMarkdownRenderer
import com.elroren.ui.components.materialcompat.CozeAlertDialog
import com.elroren.ui.components.toast.CozeToastHost
import kotlinx.coroutines.launch

private const val MemberInviteSheetHeightFraction = 0.93f

/**
 * Used for both the first evidence page and each later page.
 */
private const val MemberReportMessagePageSize = 50

@Composable
fun CodingProjectMemberScreen(
    projectId: String,
    onBack: () -> Unit,
    productTrackingReporter: CodingProductTrackingReporter = CodingProductTrackingReporter.None,
    codingProjectRepository: CodingProjectRepository,
    codingChatRepository: CodingChatRepository,
    reportRepository: ReportRepository,
    markdownRenderer: CozeMarkdownRenderer,
    reportUiCapability: CodingProjectReportUiCapability,
    onOpenChat: (Int, Int, () -> Unit) -> Unit = { _, _, onConfirm -> onConfirm() },
    onDiagnosticLog: (String) -> Unit = {}
) {
    val scope = rememberCoroutineScope()
    val copyCodingText = rememberCopyCodingText()
    val shareCodingText = rememberShareCodingText()
    // Keyed on projectId, so the open sheet, report target and evidence reset when the screen
    // switches project.
    var actionMember by remember(projectId) { mutableStateOf<CodingProjectMember?>(null) }
    var reportMember by remember(projectId) { mutableStateOf<CodingProjectMember?>(null) }
    var reportEvidenceState by remember(projectId) {
        mutableStateOf(CodingReportEvidenceState())
    }

    // Replaces the whole evidence state, so a retry also drops the previous error and any pages
    // already loaded; the first page starts with no paging cursor.
    fun loadReportEvidence() {
        reportEvidenceState = CodingReportEvidenceState(loading = true)
        scope.launch {
            pageReportEvidence(
                target = ReportEvidenceTarget.CodingChat(projectId, repository = codingChatRepository),
                pageSize = MemberReportMessagePageSize
            ).onSuccess { page ->
                reportEvidenceState = CodingReportEvidenceState(paging = page.paging)
            }.onFailure { error ->
                reportEvidenceState = CodingReportEvidenceState(error = error.message)
            }
        }
    }

    // Snapshots the state before marking it loading, so the request pages on from the cursor that
    // was current when the user asked for more.
    fun loadMoreReportEvidence() {
        val current = reportEvidenceState
        reportEvidenceState = current.copy(loading = true)
        scope.launch {
            pageReportEvidence(
                target = ReportEvidenceTarget.CodingChat(projectId, repository = codingChatRepository),
                pageSize = MemberReportMessagePageSize,
                state = current.paging
            ).onSuccess { page ->
                reportEvidenceState = reportEvidenceState.copy(loading = false, paging = page.paging)
            }.onFailure { error ->
                reportEvidenceState = reportEvidenceState.copy(loading = false, error = error.message)
            }
        }
    }

    // A new store is built whenever the project, repository or scope changes; the effect below
    // closes the old owner on that change and when the screen leaves composition.
    val storeOwner = remember(projectId, codingProjectRepository, scope) {
        FeatureStoreOwner(
            CodingProjectMemberStore(
                scope,
                projectId,
                DefaultCodingProjectMemberActor(codingProjectRepository)
            )
        )
    }
    DisposableEffect(storeOwner) {
        onDispose {
            storeOwner.close()
        }
    }
    val store = storeOwner.store
    val state by store.state.collectAsStateWithLifecycle()
    // Long-running effects and callbacks read the reporter through this holder, so they see a new
    // reporter without being restarted.
    val productTrackingReporterState = rememberUpdatedState(productTrackingReporter)
    val memberUiPolicy = codingProjectMemberUiPolicy(state.currentUserRole)
    // Owners are counted on their own and also in one of the other two counts. For example, an
    // owner who is confirmed plus one pending member gives 1 owner, 1 reviewed and 1 reviewing,
    // and reviewed plus reviewing always equals the member count.
    val memberOwnerCount = state.members.count { it.owner }
    val memberReviewedCount = state.members.count { !it.needConfirm }
    val memberReviewingCount = state.members.count { it.needConfirm }

    // Runs once for each store. Only InviteAccepted is tracked here, and other effects are
    // ignored.
    LaunchedEffect(store) {
        store.dispatch(CodingProjectMemberIntent.ScreenVisible)
        store.effects.collect { effect ->
            if (effect == CodingProjectMemberEffect.InviteAccepted) {
                productTrackingReporterState.value.safeReport(
                    codingCollaborationActionEvent(
                        "click",
                        "add_member_success",
                        projectId,
                        "添加成员成功",
                        "project_settings"
                    )
                )
            }
        }
    }

    // Reports the entry exposure once each time it becomes visible for a project, not on every
    // recomposition.
    LaunchedEffect(memberUiPolicy.showAddEntry, projectId) {
        if (memberUiPolicy.showAddEntry) {
            productTrackingReporterState.value.safeReport(
                codingCollaborationActionEvent(
                    "show",
                    "add_member_entry",
                    projectId,
                    "添加成员",
                    "project_settings"
                )
            )
        }
    }

    LaunchedEffect(state.members, memberUiPolicy) {
        // Uses the same menuActionsFor(member, true) call as the action sheet, so the logged rows
        // match what the sheet would offer.
        val menuRows = state.members.count { memberUiPolicy.menuActionsFor(it, true).isNotEmpty() }
        onDiagnosticLog(
            "source=CodingProjectMemberScreen.kt:CodingProjectMemberScreen.menuPolicy event=coding_member_list_menu_policy member_count=${state.members.size} can_mutate_members=${memberUiPolicy.canMutateMembers} report_enabled=true menu_rows=$menuRows"
        )
        state.members.forEach { member ->
            val mutationAction = memberUiPolicy.actionFor(member)
            val actions = memberUiPolicy.menuActionsFor(member, true)
            onDiagnosticLog(
                "source=CodingProjectMemberScreen.kt:MemberRow.previousActionGuard event=coding_member_row_menu_policy is_owner_member=${member.owner} pending=${member.needConfirm} mutation_action=${mutationAction?.logName ?: "none"} previous_trailing_control=${mutationAction != null} report_enabled=true show_more=${actions.isNotEmpty()} actions=${actions.joinToString(",") { action -> action.logName }} bug_root=MemberRow_rendered_trailing_control_only_when_action_non_null"
            )
        }
    }

    Box(modifier = Modifier.fillMaxSize()) {
        // An invalid project replaces the whole scaffold, including the top bar, with its own
        // state screen.
        if (isInvalidProjectError(state.errorText)) {
            ProjectMemberInvalidState(onBack)
        } else {
            Scaffold(
                topBar = {
                    ProjectMemberTopBar(
                        ownerCount = memberOwnerCount,
                        reviewedCount = memberReviewedCount,
                        reviewingCount = memberReviewingCount,
                        onBack = onBack,
                        policy = memberUiPolicy,
                        productTrackingReporterState = productTrackingReporterState,
                        projectId = projectId,
                        store = store
                    )
                },
                backgroundColor = SettingsPageBackground
            ) { innerPadding ->
                ProjectMemberContent(
                    innerPadding = innerPadding,
                    state = state,
                    policy = memberUiPolicy,
                    setActionMember = { actionMember = it },
                    store = store
                )
            }
        }
    }

    actionMember?.let { member ->
        val actions = memberUiPolicy.menuActionsFor(member, true)
        // Logs once for each member and action set, not on every recomposition while the sheet is
        // open.
        LaunchedEffect(member.id, actions) {
            onDiagnosticLog(
                "source=CodingProjectMemberScreen.kt:CodingProjectMemberScreen.actionSheet event=coding_member_action_sheet_rendered is_owner_member=${member.owner} actions=${actions.joinToString(",") { action -> action.logName }} cancel_source=CozeActionSheet.kt:62_default_cancelText"
            )
        }
        CozeActionSheet(
            true,
            { actionMember = null },
            items = actions.map { action ->
                when (action) {
                    // Both actions go through RemoveMember. The confirmation dialog below takes
                    // its wording from the policy's action for that member.
                    CodingProjectMemberMenuAction.CancelInvite,
                    CodingProjectMemberMenuAction.Remove -> {
                        ActionSheetItem(
                            action.label,
                            true,
                            state.removing,
                            action = {
                                actionMember = null
                                store.dispatch(CodingProjectMemberIntent.RemoveMember(member))
                            }
                        )
                    }
                    // Clears actionMember first so the sheet closes before the report dialog
                    // opens, then starts a fresh evidence load.
                    CodingProjectMemberMenuAction.Report -> {
                        ActionSheetItem(
                            action.label,
                            action = {
                                actionMember = null
                                reportMember = member
                                loadReportEvidence()
                            }
                        )
                    }
                }
            }
        )
    }

    val removeMember = state.removingMember
    val removeAction = removeMember?.let { memberUiPolicy.actionFor(it) }
    // Both values are needed. If the policy gives no action for the pending member, no dialog is
    // shown even though removingMember is set.
    if (removeMember != null && removeAction != null) {
        CozeAlertDialog(
            onDismissRequest = { store.dispatch(CodingProjectMemberIntent.DismissRemove) },
            confirmButton = {
                TextButton(onClick = { store.dispatch(CodingProjectMemberIntent.ConfirmRemove) }) {
                    Text(removeAction.confirmText)
                }
            },
            dismissButton = {
                TextButton(onClick = { store.dispatch(CodingProjectMemberIntent.DismissRemove) }) {
                    // Dismissing by button does the same as dismissing outside the dialog.
                    Text("取消")
                }
            },
            title = { Text(removeAction.dialogTitle) },
            text = { Text(removeAction.dialogMessage) }
        )
    }

    // Also gated on the policy, so the sheet is hidden if the role loses add rights while
    // showInviteSheet is still true.
    if (state.showInviteSheet && memberUiPolicy.showAddEntry) {
        // Candidates that are not members yet and match the trimmed keyword
        val filteredCandidates = state.inviteCandidates.filter { candidate ->
            state.members.none { it.id == candidate.id } &&
                (state.inviteKeyword.isBlank() || candidate.name.contains(
                    state.inviteKeyword.trim(),
                    ignoreCase = true
                ))
        }
        MemberInviteSheet(
            state.inviteKeyword,
            { keyword -> store.dispatch(CodingProjectMemberIntent.InviteKeywordChanged(keyword)) },
            filteredCandidates,
            state.selectedCandidates,
            state.members.size,
            state.inviteLoading,
            state.inviteErrorText,
            state.invitingMemberId,
            { store.dispatch(CodingProjectMemberIntent.CloseInvite) },
            { store.dispatch(CodingProjectMemberIntent.ToggleInvite) },
            { candidate -> store.dispatch(CodingProjectMemberIntent.SelectCandidate(candidate)) },
            {
                // The invite is confirmed only when the host calls the callback; the default calls
                // it at once. The counts let the host decide before that.
                onOpenChat(state.selectedCandidates.size, state.members.size) {
                    store.dispatch(CodingProjectMemberIntent.ConfirmInvite)
                }
            },
            {
                // The click is tracked before dispatching, so it is recorded whatever the store
                // then does.
                productTrackingReporterState.value.safeReport(
                    codingCollaborationActionEvent(
                        "click",
                        "invite_by_link",
                        projectId,
                        "链接邀请",
                        "project_settings"
                    )
                )
                store.dispatch(CodingProjectMemberIntent.ShareInvite)
            },
            {
                productTrackingReporterState.value.safeReport(
                    codingCollaborationActionEvent(
                        "show",
                        "invite_by_link",
                        projectId,
                        "链接邀请",
                        "project_settings"
                    )
                )
            }
        )
    }

    if (state.showInviteSharePanel && memberUiPolicy.showAddEntry) {
        CodingProjectInviteSharePanel(
            state.projectName,
            state.ownerName,
            state.inviteLink,
            state.inviteLinkLoading,
            state.inviteLinkErrorText,
            { store.dispatch(CodingProjectMemberIntent.CloseSharePanel) },
            { store.dispatch(CodingProjectMemberIntent.CopyInviteLink) },
            { link ->
                copyCodingText(link)
            },
            { link ->
                if (!shareCodingText(link, state.projectName)) {
                    // Falls back to copying the link when sharing reports that it could not run.
                    copyCodingText(link)
                }
            }
        )
    }

    reportMember?.let { member ->
        CodingProjectReportDialog(
            projectId,
            codingChatRepository,
            reportRepository,
            reportUiCapability,
            markdownRenderer,
            emptyList(),
            targetName = member.name,
            loading = reportEvidenceState.loading,
            error = reportEvidenceState.error,
            paging = reportEvidenceState.paging,
            onRetry = ::loadReportEvidence,
            onLoadMore = ::loadMoreReportEvidence,
            onDismiss = { reportMember = null }
        )
    }

    CozeToastHost()
}

@Composable
private fun ProjectMemberTopBar(
    ownerCount: Int,
    reviewedCount: Int,
    reviewingCount: Int,
    onBack: () -> Unit,
    policy: CodingProjectMemberUiPolicy,
    productTrackingReporterState: State<CodingProductTrackingReporter>,
    projectId: String,
    store: CodingProjectMemberStore
) {
    CozeScaffoldTopBar(
        navigationIcon = "",
        title = "成员",
        actionLabel = "",
        actionContentDescription = "添加成员",
        onNavigationClick = onBack,
        onActionClick = {
            store.dispatch(CodingProjectMemberIntent.InviteClicked)
            productTrackingReporterState.value.safeReport(
                codingCollaborationActionEvent(
                    "click",
                    "add_member",
                    projectId,
                    "添加成员",
                    "project_settings"
                )
            )
        },
        actionVisible = policy.showAddEntry,
        actionColor = Color.Transparent,
        showDivider = false
    )
}

@Composable
private fun ProjectMemberContent(
    innerPadding: PaddingValues,
    state: CodingProjectMemberUiState,
    policy: CodingProjectMemberUiPolicy,
    setActionMember: (CodingProjectMember?) -> Unit,
    store: CodingProjectMemberStore
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(innerPadding),
        contentAlignment = Alignment.TopCenter
    ) {
        // Order matters: loading takes priority over a failed load, and the empty state is shown
        // only after both are ruled out.
        when {
            state.loading -> CozeLoadingSpinner()
            state.loadFailed -> ProjectMembersErrorState(store)
            state.members.isEmpty() -> ProjectMembersEmptyState()
            else -> LazyColumn(modifier = Modifier.fillMaxSize()) {
                // Member ids are used as item keys, so they must be unique within the list, or
                // LazyColumn fails.
                items(state.members, key = { member -> member.id }) { member ->
                    MemberRow(
                        member = member,
                        policy = policy,
                        onMenuClick = { setActionMember(member) }
                    )
                }
            }
        }
    }
}
