package com.elroren.feature.coding

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.elroren.domain.coding.CodingChatRepository
import com.elroren.domain.coding.CodingProjectInfo
import com.elroren.domain.coding.CodingProjectProfile
import com.elroren.domain.coding.CodingProjectRepository
import com.elroren.ui.components.toast.CozeToastManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private fun updatePinned(
  projectId: String,
  checked: Boolean,
  deleting: MutableState<Boolean>,
  pinned: MutableState<Boolean>,
  codingProjectRepository: CodingProjectRepository,
  project: MutableState<CodingProjectProfile?>,
  scope: CoroutineScope,
) {
  // The deleting flag also serves as the in-flight guard for pin updates, so a toggle while a
  // request is running is ignored.
  if (deleting.value) {
    return
  }

  // Keep the earlier value so a failed request can undo the optimistic switch below.
  val previous = pinned.value
  pinned.value = checked
  deleting.value = true
  scope.launch {
    codingProjectRepository.updateProjectPinStatus(projectId, checked)
      .onSuccess {
        // Only the pin field changes, and a null profile stays null.
        project.value = project.value?.copy(isPinned = checked)
        CozeToastManager.showText(if (checked) "置顶成功" else "取消置顶成功")
      }.onFailure { error ->
        pinned.value = previous
        CozeToastManager.showError(error.message ?: if (checked) "置顶失败" else "取消置顶失败")
      }
    // Reached after either the success or the failure branch, so the next toggle is accepted.
    deleting.value = false
  }
}

private fun loadReportEvidence(
  projectId: String,
  reportEvidenceState: MutableState<CodingReportEvidenceState>,
  codingChatRepository: CodingChatRepository,
  scope: CoroutineScope,
) {
  // The discovery request captured here is passed to every later state transition of this load.
  val (loading, discoveryRequest) = reportEvidenceState.value.beginDiscovery()
  reportEvidenceState.value = loading
  scope.launch {
    codingChatRepository.listConversations(projectId)
      .onSuccess { conversations ->
        // Prefer the default conversation outside a worktree, then any conversation outside a worktree.
        val selectedConversationId = conversations
          .firstOrNull { it.isDefault && !it.worktree }
          ?.id
          ?: conversations.firstOrNull { !it.worktree }?.id
        if (selectedConversationId == null) {
          reportEvidenceState.value = reportEvidenceState.value.failed(discoveryRequest, "暂无可选择的聊天证据")
          return@onSuccess
        }

        // A null result ends the load without fetching any messages.
        val resolved = reportEvidenceState.value.resolve(discoveryRequest, selectedConversationId) ?: return@onSuccess
        reportEvidenceState.value = resolved.first
        val resolvedRequest = resolved.second
        // A null cursor asks for the first page, with up to 50 messages per page.
        codingChatRepository.listMessagePage(projectId, selectedConversationId, null, 50)
          .onSuccess { page ->
            reportEvidenceState.value = reportEvidenceState.value.loaded(resolvedRequest, page)
          }.onFailure { error ->
            reportEvidenceState.value = reportEvidenceState.value.failed(resolvedRequest, error.message ?: "聊天证据加载失败")
          }
      }.onFailure { error ->
        reportEvidenceState.value = reportEvidenceState.value.failed(discoveryRequest, error.message ?: "会话加载失败")
      }
  }
}

private fun loadMoreReportEvidence(
  projectId: String,
  reportEvidenceState: MutableState<CodingReportEvidenceState>,
  codingChatRepository: CodingChatRepository,
  scope: CoroutineScope,
) {
  val conversationId = reportEvidenceState.value.conversationId
  val request = CodingReportEvidenceRequest(
    conversationId,
    reportEvidenceState.value.generation,
  )
  if (!reportEvidenceState.value.matches(request)) {
    return
  }

  val loadingPaging = reportEvidenceState.value.paging.beginLoadMore()
  // With no loading cursor, the state is left unchanged and no request is sent.
  val loadingCursor = loadingPaging.loadingCursor ?: return
  reportEvidenceState.value = reportEvidenceState.value.copy(paging = loadingPaging)
  scope.launch {
    codingChatRepository.listMessagePage(projectId, conversationId, loadingCursor, 50)
      .onSuccess { page ->
        if (reportEvidenceState.value.matches(request)) {
          reportEvidenceState.value = reportEvidenceState.value.copy(
            paging = reportEvidenceState.value.paging.appendOlderPage(loadingCursor, page),
          )
        }
      }.onFailure { error ->
        if (reportEvidenceState.value.matches(request)) {
          reportEvidenceState.value = reportEvidenceState.value.copy(
            paging = reportEvidenceState.value.paging.loadMoreFailed(
              loadingCursor,
              error.message ?: "聊天证据加载失败",
            ),
          )
        }
      }
  }
}

private fun dismissSheet(sheetVisible: MutableState<Boolean>) {
  sheetVisible.value = false
}

private fun openReportEvidence(
  reportEvidenceState: MutableState<CodingReportEvidenceState>,
  reportDialogVisible: MutableState<Boolean>,
  projectId: String,
  codingChatRepository: CodingChatRepository,
  scope: CoroutineScope,
) {
  reportDialogVisible.value = true
  loadReportEvidence(projectId, reportEvidenceState, codingChatRepository, scope)
}

private fun onProjectEditConfirmed(
  tracking: State<CodingProductTrackingReporter>,
  projectId: String,
  project: MutableState<CodingProjectProfile?>,
  projectInfo: State<CodingProjectInfo?>,
  deleteDialogVisible: MutableState<Boolean>,
  notOwnerDialogVisible: MutableState<Boolean>,
) {
  // Only owners get the tracking event and the delete dialog, and a missing profile counts as not
  // the owner.
  if (project.value?.isOwner == true) {
    tracking.value.safeReport(
      codingWorkSpaceActionEvent(
        actionType = "click",
        actionId = "delete_project",
        taskId = projectId,
        taskType = projectInfo.value
          ?.takeIf { it.id == projectId }
          ?.type,
        detailsText = "删除项目"
      )
    )
    deleteDialogVisible.value = true
  } else {
    notOwnerDialogVisible.value = true
  }
}

private fun dismissReportEvidence(reportDialogVisible: MutableState<Boolean>) {
  reportDialogVisible.value = false
}

private fun dismissDeleteDialog(deleteDialogVisible: MutableState<Boolean>) {
  deleteDialogVisible.value = false
}

private fun dismissNotOwnerDialog(notOwnerDialogVisible: MutableState<Boolean>) {
  notOwnerDialogVisible.value = false
}

private fun clearPendingDeleteIfCurrent(
  pendingDeleteProjectId: MutableState<String?>,
  projectId: State<String>,
) {
  // Clears only a pending delete for the current project, so another project's pending id is kept.
  if (pendingDeleteProjectId.value == projectId.value) {
    pendingDeleteProjectId.value = null
  }
}
