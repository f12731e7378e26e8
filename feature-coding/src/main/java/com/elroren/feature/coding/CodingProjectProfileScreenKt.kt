package com.elroren.feature.coding

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.elroren.domain.coding.CodingChatRepository
import com.elroren.domain.coding.CodingProjectJoinApply
import com.elroren.domain.coding.CodingProjectJoinApplyScope
import com.elroren.domain.coding.CodingProjectProfile
import com.elroren.domain.coding.CodingProjectRepository
import com.elroren.domain.commerce.UpgradeDialogRequest
import com.elroren.domain.report.ReportRepository
import com.elroren.ui.components.actionsheet.ActionSheetItem
import com.elroren.ui.components.actionsheet.CozeActionSheet
import com.elroren.ui.components.markdown.CozeMarkdownRenderer
import com.elroren.ui.components.materialcompat.CozeAlertDialog
import com.elroren.ui.components.toast.CozeToastHost
import com.elroren.ui.components.toast.ToastStore
import com.elroren.ui.theme.CozeTokens
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The first page and every following page of report evidence use this size.
 */
private const val ProfileReportMessagePageSize = 50

@Composable
fun CodingProjectProfileScreen(
  codingProjectRepository: CodingProjectRepository,
  codingChatRepository: CodingChatRepository,
  reportRepository: ReportRepository,
  markdownRenderer: CozeMarkdownRenderer,
  reportUiCapability: CodingProjectReportUiCapability,
  projectId: String,
  onBack: () -> Unit,
  onEditName: (String) -> Unit,
  onEditDescription: (String) -> Unit,
  onManageMembers: (String) -> Unit,
  upgradeEnabled: Boolean,
  collaborationUpgradeRequest: UpgradeDialogRequest,
  onOpenUpgradeDialog: (UpgradeDialogRequest) -> Unit,
  onDismissCollaborationUpgrade: () -> Unit,
  inviteLink: String? = "",
  productTrackingReporter: CodingProductTrackingReporter? = CodingProductTrackingReporter.None,
) {
  val scope = rememberCoroutineScope()
  val copyCodingText = rememberCopyCodingText()
  val shareCodingText = rememberShareCodingText()
  // Long-running coroutines read this to compare against the latest projectId instead of the one
  // they captured.
  val currentProjectId by rememberUpdatedState(projectId)
  val pageRequestController = remember { CodingPageRequestController() }
  val joinApplyEffectController = remember { CodingJoinApplyEffectController(pageRequestController) }
  // This runs on every composition, so the controller tracks the shown project before any effect
  // or load starts.
  pageRequestController.enterProject(projectId)
  val joinApplyStates by
    codingProjectRepository.projectJoinApplyStates.collectAsStateWithLifecycle()
  val currentProjectProfile by
    codingProjectRepository.currentProjectProfile.collectAsStateWithLifecycle()
  val currentProjectInfo by codingProjectRepository.currentProjectInfo.collectAsStateWithLifecycle()
  val productTrackingReporterState = rememberUpdatedState(productTrackingReporter)
  var joinApplyScope by remember { mutableStateOf<CodingProjectJoinApplyScope?>(null) }
  val joinApplyState = codingProjectJoinApplyState(joinApplyStates, projectId, joinApplyScope)
  var loading by remember(projectId) { mutableStateOf(true) }
  var deleting by remember(projectId) { mutableStateOf(false) }
  var errorText by remember(projectId) { mutableStateOf<String?>(null) }
  var project by remember(projectId) { mutableStateOf<CodingProjectProfile?>(null) }
  var pinned by remember(projectId) { mutableStateOf(false) }
  var showMenu by remember { mutableStateOf(false) }
  var showDeleteDialog by remember { mutableStateOf(false) }
  var showExitDialog by remember { mutableStateOf(false) }
  var showReport by remember { mutableStateOf(false) }
  var showInviteSharePanel by remember(projectId) { mutableStateOf(false) }
  var inviteLinkValue by remember(projectId) { mutableStateOf<String?>(null) }
  var generatingInviteLink by remember(projectId) { mutableStateOf(false) }
  var inviteError by remember(projectId) { mutableStateOf<String?>(null) }
  var joinAppliesDialogProjectId by remember(projectId) { mutableStateOf<String?>(null) }
  var reportEvidenceState by remember(projectId) { mutableStateOf(CodingReportEvidenceState()) }

  fun load() {
    scope.launch {
      loading = true
      errorText = null
      // The old project is cleared so the screen shows loading or an error, never a project with a
      // different id.
      project = null
      // Later writes are checked against this token, so a load that has been superseded by a newer
      // one, or that belongs to another project, cannot overwrite the current state.
      val page = pageRequestController.pageRequestToken(projectId)
      try {
        val featured =
          codingProjectRepository.loadFeaturedProjects { currentProjectId == page.projectId }
        // This is true only if the screen still shows the same project, the token is still
        // current, and the id appears in the featured list. A stale load leaves pinned false.
        pinned = currentProjectId == page.projectId && featured.any { page.token.isCurrent() && it.id == projectId }
        pageRequestController.loadProjectIntoCurrentProjectState(
          projectId = projectId,
          ensureActive = page.ensureActive,
        ) {
          codingProjectRepository.loadProject(projectId)
        }?.let { nextProject ->
          pageRequestController.ensureCurrentProjectRequest()
          project = nextProject
        }
      } catch (_: Throwable) {
        // A failure from a superseded load is dropped, so it cannot show an error over a newer
        // successful load.
        if (page.token.isCurrent()) {
          errorText = "项目获取失败，请稍后重试"
        }
      } finally {
        // The controller decides through the token whether this load may clear the spinner. An
        // older load finishing late must not hide a newer load that is still running.
        pageRequestController.finishCurrentProjectLoading(page.token) { loading = false }
      }
    }
  }

  fun loadJoinApplies() {
    loadCodingProjectJoinApplies(
      state = joinApplyState,
      effectController = joinApplyEffectController,
      scope = scope,
      joinApplyScope = joinApplyScope,
      codingProjectRepository = codingProjectRepository,
      currentProjectId = { currentProjectId },
      joinAppliesDialogProjectIdState = { joinAppliesDialogProjectId },
      setJoinAppliesDialogProjectId = { joinAppliesDialogProjectId = it },
      projectId = projectId,
      currentProject = { project },
    )
  }

  fun reviewJoinApply(apply: CodingProjectJoinApply, approved: Boolean) {
    // One callback is taken when the tap happens and one inside the coroutine. If either is no
    // longer current by the time the coroutine starts, the review is skipped.
    val firstCallback = joinApplyState.beginCallback(projectId)
    scope.launch {
      val secondCallback = joinApplyState.beginCallback(projectId)
      if (!firstCallback.isCurrent() || !secondCallback.isCurrent()) return@launch
      joinApplyState.setAutoRefreshAfterReload(projectId, false)
      // This marks the apply as in progress. It returns true when the list must be reloaded to
      // show that mark.
      val shouldLoad = joinApplyState.setHandlingApplyId(projectId, apply.id)
      if (shouldLoad) {
        loadJoinApplies()
      }
      val request =
        pageRequestController.mutation(RequestName.ProjectJoinApplies) {
          codingProjectRepository.reviewJoinApply(projectId, apply.id, approved)
        }
      val response =
        withContext(NonCancellable) {
          request.await()
        }
      response.onSuccess { message ->
        ensureActive()
        reportCodingJoinApplyReviewed(
          reporter = productTrackingReporterState.value,
          apply = apply,
          approved = approved,
          result = "success",
          projectId = projectId,
        )
        ToastStore.showSuccess(message)
      }.onFailure {
        ensureActive()
        reportCodingJoinApplyReviewed(
          reporter = productTrackingReporterState.value,
          apply = apply,
          approved = approved,
          result = "failure",
          projectId = projectId,
        )
        ToastStore.showError("加入申请审核失败")
      }
      // Handling is cleared and a follow-up reload runs only when the request yields no reload
      // token.
      val reloadToken = request.reloadToken()
      if (reloadToken == null) {
        if (firstCallback.shouldClearHandling()) {
          joinApplyState.clearHandlingApplyId(projectId, apply.id)
        }
        if (joinApplyState.shouldReloadAfterCallback(projectId)) {
          loadJoinApplies()
        }
      }
    }
  }

  fun deleteProject() {
    // The deleting flag is shared with exitProject, so delete and exit cannot run together or be
    // submitted twice.
    if (deleting || project == null) return
    deleting = true
    scope.launch {
      try {
        codingProjectRepository.deleteProject(projectId)
        ToastStore.showSuccess("项目已删除")
        // This leaves the screen only after the call succeeds. On failure the user stays here with
        // an error toast.
        onBack()
      } catch (_: Throwable) {
        ToastStore.showError("删除项目失败")
      } finally {
        deleting = false
      }
    }
  }

  fun exitProject() {
    if (deleting || project == null) return
    deleting = true
    scope.launch {
      try {
        codingProjectRepository.exitProject(projectId)
        ToastStore.showSuccess("已退出项目")
        onBack()
      } catch (_: Throwable) {
        ToastStore.showError("退出项目失败")
      } finally {
        deleting = false
      }
    }
  }

  fun loadReportEvidence() {
    val loadingState = CodingReportEvidenceState(loading = true)
    reportEvidenceState = loadingState
    scope.launch {
      val nextState =
        runCatching {
          codingChatRepository.loadProjectReportMessages(
            projectId = projectId,
            cursor = null,
            pageSize = ProfileReportMessagePageSize,
          )
        }.fold(
          onSuccess = { page -> loadingState.copy(loading = false, records = page.records, paging = page.paging) },
          onFailure = { loadingState.copy(loading = false, error = it.message ?: "当前项目暂无可展示的消息举报内容") },
        )
      // A newer load replaces the state; only the latest request writes its result.
      if (reportEvidenceState === loadingState) {
        reportEvidenceState = nextState
      }
    }
  }

  fun loadMoreReportEvidence() {
    val currentEvidenceState = reportEvidenceState
    val nextPaging = currentEvidenceState.paging ?: return
    // Paging stays null until a first page loads. Loading more also stops at the end or while
    // another load is running.
    if (nextPaging.end || currentEvidenceState.loading) return
    val loadingState = currentEvidenceState.copy(loading = true, error = null)
    reportEvidenceState = loadingState
    scope.launch {
      val nextState =
        runCatching {
          codingChatRepository.loadProjectReportMessages(
            projectId = projectId,
            cursor = nextPaging.cursor,
            pageSize = ProfileReportMessagePageSize,
          )
        }.fold(
          onSuccess = { page ->
            loadingState.copy(
              loading = false,
              records = currentEvidenceState.records + page.records,
              paging = page.paging,
            )
          },
          onFailure = { loadingState.copy(loading = false, error = it.message ?: "当前项目暂无可展示的消息举报内容") },
        )
      // The result is written only if this request's loading state is still the current one.
      // Records are appended to the snapshot taken before the request.
      if (reportEvidenceState === loadingState) {
        reportEvidenceState = nextState
      }
    }
  }

  LaunchedEffect(codingProjectRepository, projectId) {
    load()
  }
  // Name and description edits are copied in from the repository profile only for this project and
  // only once a project is loaded. Returning early when nothing changed avoids a needless state
  // write.
  LaunchedEffect(currentProjectProfile, projectId) {
    val nextProject =
      currentProjectProfile
        ?.takeIf { profile -> profile.id == projectId }
        ?: return@LaunchedEffect
    val current = project ?: return@LaunchedEffect
    if (current.name == nextProject.name && current.description == nextProject.description) return@LaunchedEffect
    project =
      current.copy(
        name = nextProject.name,
        description = nextProject.description,
      )
  }
  LaunchedEffect(project?.isOwner, projectId) {
    if (project?.isOwner == true) {
      productTrackingReporterState.value.safeReport(
        codingCollaborationActionEvent(
          "show",
          "add_member_entry",
          projectId,
          "添加成员",
          "project_settings",
        ),
      )
    }
  }
  LaunchedEffect(project?.id, projectId) {
    if (project?.id == projectId) {
      productTrackingReporterState.value.safeReport(
        codingCollaborationActionEvent(
          "show",
          "share_entry",
          projectId,
          "分享链接",
          "project_settings",
        ),
      )
    }
  }
  // A join-apply scope is leased for as long as this effect runs. A blank id gets no lease.
  LaunchedEffect(codingProjectRepository, projectId) {
    var acquired: CodingProjectJoinApplyScope? = null
    if (projectId.isBlank()) {
      joinApplyScope = null
      return@LaunchedEffect
    }
    try {
      acquired = codingProjectRepository.acquireProjectJoinApplyScope(projectId)
      joinApplyScope = acquired
      // This suspends until projectId or the repository changes, or the screen leaves composition.
      // The lease is held until then.
      awaitCancellation()
    } finally {
      // This clears the state only if it still holds this lease, so a lease already set by a newer
      // effect is kept.
      if (joinApplyScope?.leaseId == acquired?.leaseId) {
        joinApplyScope = null
      }
      acquired?.let { acquiredScope ->
        withContext(NonCancellable) {
          codingProjectRepository.releaseProjectJoinApplyScope(acquiredScope)
        }
      }
    }
  }
  // Join applies reload when the lease changes or when ownership of the loaded project becomes
  // known.
  LaunchedEffect(joinApplyScope?.leaseId, project?.isOwner) {
    if (shouldLoadCodingProjectJoinApplies(project?.isOwner == true)) {
      loadJoinApplies()
    }
  }
  Box(modifier = Modifier.fillMaxSize()) {
    SettingsScaffold(
      "项目详情",
      onBack,
      {
        if (project != null) {
          IconButton(onClick = { showMenu = true }) {
            Icon(
              painter = painterResource(id = R.drawable.icon__more_outlined),
              contentDescription = "更多",
            )
          }
        }
      },
    ) {
      val currentProject = project
      when {
        // Loading takes priority, so no error flashes while a retry is in flight.
        loading -> CodingLoadingState()

        errorText != null || currentProject == null ->
          ErrorState(
            message = errorText ?: "项目获取失败，请稍后重试",
            modifier = Modifier.fillMaxSize(),
            onRetry = { load() },
          )

        else -> {
          ProfileContent(
            project = currentProject,
            pinnedProjects = pinned,
            deleting = deleting,
            upgradeEnabled = upgradeEnabled,
            collaborationUpgradeRequest = collaborationUpgradeRequest,
            onEditName = onEditName,
            onEditDescription = onEditDescription,
            onManageMembers = onManageMembers,
            onOpenUpgradeDialog = onOpenUpgradeDialog,
            onDismissCollaborationUpgrade = onDismissCollaborationUpgrade,
            onOpenJoinApplies = {
              joinAppliesDialogProjectId = projectId
              loadJoinApplies()
            },
            onShareInvite = {
              productTrackingReporterState.value.safeReport(
                codingCollaborationActionEvent(
                  "click",
                  "share_entry",
                  projectId,
                  "分享链接",
                  "project_settings",
                ),
              )
              inviteError = null
              showInviteSharePanel = true
            },
          )
        }
      }
    }
    CozeToastHost()
  }
  if (showMenu) {
    val deleteOrExit =
      if (project?.isOwner == true) {
        "删除项目"
      } else {
        "退出项目"
      }
    CozeActionSheet(
      show = true,
      onDismissRequest = { showMenu = false },
      actions =
        buildList {
          add(
            ActionSheetItem(
              "举报",
              onClick = {
                showReport = true
                loadReportEvidence()
              },
            ),
          )
          add(
            ActionSheetItem(
              deleteOrExit,
              true,
              deleting,
              onClick = {
                if (project?.isOwner == true) {
                  // The confirm-click event is reported when the menu item is tapped, before the
                  // user confirms in the dialog.
                  productTrackingReporterState.value.safeReport(
                    codingCollaborationActionEvent(
                      "confirm_click",
                      "delete_project_confirm",
                      projectId,
                      "删除项目",
                      "delete_project_confirm",
                    ),
                  )
                  showDeleteDialog = true
                } else {
                  showExitDialog = true
                }
              },
            ),
          )
        },
      showCancel = false,
      contentBottomPadding = CozeTokens.Spacing.s6,
    )
  }
  if (showReport) {
    // A blank or missing name falls back to the default label.
    val projectName =
      project
        ?.name
        ?.takeIf { it.isNotBlank() }
        ?: "扣子编程"
    CodingProjectReportDialog(
      projectId,
      codingChatRepository,
      reportRepository,
      reportUiCapability,
      markdownRenderer,
      emptyList(),
      projectName,
      evidenceLoading = reportEvidenceState.loading,
      evidenceError = reportEvidenceState.error,
      evidencePaging = reportEvidenceState.paging,
      onLoadEvidence = ::loadReportEvidence,
      onLoadMoreEvidence = ::loadMoreReportEvidence,
      onDismiss = { showReport = false },
    )
  }
  if (showDeleteDialog) {
    CozeAlertDialog(
      onDismissRequest = { showDeleteDialog = false },
      confirmButton = {
        TextButton(
          onClick = {
            showDeleteDialog = false
            deleteProject()
          },
        ) {
          Text("确认")
        }
      },
      dismissButton = {
        TextButton(onClick = { showDeleteDialog = false }) {
          Text("取消")
        }
      },
      title = { Text("确认删除这个项目吗？") },
      text = { Text("删除后无法恢复，该项目关联的数据将被删除。") },
    )
  }
  if (showExitDialog) {
    CozeAlertDialog(
      onDismissRequest = { showExitDialog = false },
      confirmButton = {
        TextButton(
          onClick = {
            showExitDialog = false
            exitProject()
          },
        ) {
          Text("确认")
        }
      },
      dismissButton = {
        TextButton(onClick = { showExitDialog = false }) {
          Text("取消")
        }
      },
      title = { Text("确定退出这个项目吗？") },
      text = { Text("退出后你将无法编辑该项目。") },
    )
  }
  // The dialog is bound to the project it was opened for, and it disappears when the screen
  // switches projects.
  if (joinAppliesDialogProjectId == projectId) {
    CodingProjectJoinAppliesDialog(
      joinApplyState.applies,
      joinApplyState.loading,
      joinApplyState.errorText,
      joinApplyState.handlingApplyId,
      {
        // A dismiss that arrives after a project switch must not clear the dialog state of the new
        // project.
        if (joinAppliesDialogProjectId == currentProjectId) {
          joinAppliesDialogProjectId = null
        }
      },
      ::loadJoinApplies,
      ::reviewJoinApply,
      { _, approved ->
        productTrackingReporterState.value.safeReport(
          codingCollaborationActionEvent(
            "click",
            if (approved) "join_apply_approve" else "join_apply_reject",
            projectId,
            if (approved) "同意" else "拒绝",
            "join_apply_dialog",
          ),
        )
      },
    )
  }
  if (showInviteSharePanel) {
    CodingProjectInviteSharePanel(
      project?.name ?: "",
      inviteLink,
      inviteLinkValue,
      generatingInviteLink,
      inviteError,
      { showInviteSharePanel = false },
      {
        // This ignores taps while a link is being generated, so only one request runs at a time.
        if (!generatingInviteLink) {
          generatingInviteLink = true
          inviteError = null
          scope.launch {
            try {
              val link = codingProjectRepository.generateProjectLink(projectId)
              // A link or error that arrives after the screen moved to another project is dropped.
              if (currentProjectId == projectId) {
                inviteLinkValue = link
              }
            } catch (error: Throwable) {
              if (currentProjectId == projectId) {
                inviteError = error.message
              }
            } finally {
              generatingInviteLink = false
            }
          }
        }
      },
      { link -> copyCodingText(link) },
      { link ->
        // Falls back to copying when the system share sheet is unavailable.
        if (!shareCodingText(project?.name ?: "", link)) {
          copyCodingText(link)
        }
      },
    )
  }
}
