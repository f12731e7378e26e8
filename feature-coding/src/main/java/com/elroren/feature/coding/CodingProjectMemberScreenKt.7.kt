package com.elroren.feature.coding

import androidx.compose.runtime.MutableState
import com.elroren.domain.coding.CodingChatRepository
import com.elroren.domain.coding.CodingProjectMember
import com.elroren.domain.coding.CodingProjectMemberCandidate
import com.elroren.domain.coding.CodingProjectRole
import com.elroren.ui.components.toast.CozeToastManager
import kotlinx.coroutines.CoroutineScope

private fun reportMemberAction(
    member: CodingProjectMember,
    trackEvent: (String) -> Unit,
    actionMember: MutableState<CodingProjectMember?>,
    reportMember: MutableState<CodingProjectMember?>,
    scope: CoroutineScope,
    reportEvidence: MutableState<CodingReportEvidenceState?>,
    repository: CodingChatRepository,
    projectId: String,
) {
    // The action sheet member is cleared before the report member is set, and evidence loading
    // starts before the click is tracked.
    setActionMember(actionMember, null)
    setReportMember(reportMember, member)
    loadReportEvidence(scope, reportEvidence, repository, projectId)
    trackEvent(
        "source=CodingProjectMemberScreen.kt:CodingProjectMemberScreen.actionSheet " +
            "event=coding_member_report_clicked " +
            "target_title_present=${member.name.isNotBlank()} " +
            "action=open_coding_member_report_form",
    )
}

private fun dismissRemoveAction(store: CodingProjectMemberStore) {
    store.dispatch(CodingProjectMemberIntent.DismissRemove)
}

private fun inviteKeywordChangedAction(
    store: CodingProjectMemberStore,
    it: String,
) {
    store.dispatch(CodingProjectMemberIntent.InviteKeywordChanged(it))
}

private fun retryInviteCandidatesAction(store: CodingProjectMemberStore) {
    store.dispatch(CodingProjectMemberIntent.RetryInviteCandidates)
}

private fun dismissInviteAction(store: CodingProjectMemberStore) {
    store.dispatch(CodingProjectMemberIntent.DismissInvite)
}

private fun toggleCandidateAction(
    store: CodingProjectMemberStore,
    candidate: CodingProjectMemberCandidate,
) {
    store.dispatch(CodingProjectMemberIntent.ToggleCandidate(candidate))
}

private fun inviteSummaryAction(
    onConfirm: (Int, Int, () -> Unit) -> Unit,
    state: androidx.compose.runtime.State<CodingProjectMemberUiState>,
    store: CodingProjectMemberStore,
) {
    // Both counts are read when the summary opens, and the invite is dispatched only if the caller
    // runs the callback.
    onConfirm(
        uiStateOf(state).members.size,
        uiStateOf(state).selectedCandidates.size,
    ) { confirmInviteAction(store) }
}

private fun confirmInviteAction(store: CodingProjectMemberStore) {
    store.dispatch(CodingProjectMemberIntent.ConfirmInvite)
}

private fun openInviteShareAction(
    reporter: androidx.compose.runtime.State<CodingProductTrackingReporter>,
    projectId: String,
    store: CodingProjectMemberStore,
) {
    // The click is reported before the share intent is dispatched, using the same fields as the
    // show event.
    reporter.value.safeReport(
        codingCollaborationActionEvent(
            "click",
            "share_entry",
            projectId,
            "分享链接",
            "project_settings",
        ),
    )
    store.dispatch(CodingProjectMemberIntent.OpenInviteShare)
}

private fun showInviteShareEntryAction(
    reporter: androidx.compose.runtime.State<CodingProductTrackingReporter>,
    projectId: String,
) {
    reporter.value.safeReport(
        codingCollaborationActionEvent(
            "show",
            "share_entry",
            projectId,
            "分享链接",
            "project_settings",
        ),
    )
}

private fun dismissInviteShareAction(store: CodingProjectMemberStore) {
    store.dispatch(CodingProjectMemberIntent.DismissInviteShare)
}

private fun retryInviteShareLinkAction(store: CodingProjectMemberStore) {
    store.dispatch(CodingProjectMemberIntent.RetryInviteShareLink)
}

private fun copyLinkResultAction(
    copyToClipboard: (String) -> Boolean,
    text: String,
) {
    if (!copyToClipboard(text)) {
        CozeToastManager.showError("无法访问剪贴板")
    } else {
        CozeToastManager.showText("已复制到剪贴板")
    }
}

private fun shareInviteLinkAction(
    copyToClipboard: (String) -> Boolean,
    shareText: (String, String) -> Boolean,
    state: androidx.compose.runtime.State<CodingProjectMemberUiState>,
    text: String,
) {
    // A failed copy shows no toast here, and the share sheet is still tried whatever the copy
    // result was, so the user may see two toasts or none before any share error.
    if (copyToClipboard(text)) {
        CozeToastManager.showText("已复制到剪贴板")
    }
    if (!shareText(
            "邀请你加入项目「${uiStateOf(state).projectName}」- 扣子",
            text,
        )
    ) {
        CozeToastManager.showError("无法打开分享")
    }
}

private fun clearReportMemberAction(reportMember: MutableState<CodingProjectMember?>) {
    setReportMember(reportMember, null)
}

// Error texts that mean the project itself can no longer be used.
private fun isInvalidProjectError(errorText: String): Boolean {
    // These are exact matches, so extra whitespace or other wording is not treated as an invalid
    // project.
    return errorText == "项目无效" ||
        errorText == "参数错误"
}

private fun noOpAction() = Unit

fun codingProjectMemberTitleSegments(
    ownerCount: Int,
    joinedCount: Int,
    pendingCount: Int,
): List<String> {
    return buildList {
        add("$ownerCount 管理者")
        // The separator before the joined count is its own segment.
        if (joinedCount > 0) {
            add("｜")
            add("$joinedCount 成员")
        }
        // Unlike the joined count, the pending separator is joined into the same segment, e.g. (1,
        // 3, 2) gives ["1 管理者", "｜", "3 成员", "｜2 待确认"]. The owner segment is added even when the
        // count is zero.
        if (pendingCount > 0) add("｜$pendingCount 待确认")
    }
}

fun codingProjectMemberUiPolicy(
    currentUserRole: CodingProjectRole?,
): CodingProjectMemberUiPolicy {
    // Any non-null role gets the first flag. The other three need Owner, and a null role gets
    // none.
    return CodingProjectMemberUiPolicy(
        currentUserRole != null,
        currentUserRole == CodingProjectRole.Owner,
        currentUserRole == CodingProjectRole.Owner,
        currentUserRole == CodingProjectRole.Owner,
    )
}
