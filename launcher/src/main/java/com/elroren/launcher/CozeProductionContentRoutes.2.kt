package com.elroren.launcher

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import com.elroren.domain.skill.SkillPurchaseChannel
import com.elroren.feature.files.ShareTaskFileActions
import com.elroren.feature.share.LocalShareTaskUiCapability
import com.elroren.feature.share.ShareTaskScreen
import com.elroren.feature.task.LocalTaskMarkdownUiCapability
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.runtime.file.CozeShareRequest
import com.elroren.ui.platform.LocalCozePlatformHostActions

/**
 * Route for a shared task. It wires repositories and runtime services into ShareTaskScreen and
 * sends all navigation through the navigate callback.
 */
@Composable
fun CozeShareTaskRoute(
  args: CozeShareTaskRouteArgs,
  repositories: CozeProductionRepositories,
  runtime: CozeRuntimeDepend,
  replayListState: LazyListState,
  skillPurchaseChannel: SkillPurchaseChannel,
  isEnterpriseAccount: Boolean,
  onOpenFiles: () -> Unit,
  navigate: (String) -> Unit,
  onBack: () -> Unit
) {
  val scope = rememberCoroutineScope()
  // The route state is passed as a function reference, so each report reads the state current at
  // that moment. The reporter is rebuilt only when the tracker, the scope or that state holder
  // changes.
  val productTrackingReporter = remember(runtime.tracker, scope, repositories.productTrackingRouteState) {
    createProductionShareTaskProductTrackingReporter(
        runtime.tracker,
        scope,
        repositories.productTrackingRouteState::current,
    )
  }
  // This route cannot run without a production platform in composition and throws if none is
  // provided.
  val production = LocalCozeProductionPlatform.current
      ?: error("Production platform is not available")
  runtime.ReportSkillCasePageInset(production, "share")
  val saveImageToAlbum = LocalCozePlatformHostActions.current.saveImageToAlbum
  // The capability and its file actions are rebuilt whenever a listed key changes, so they always
  // use the current share id, secret and callbacks.
  val shareTaskUiCapability = remember(
      args.shareId,
      args.secret,
      repositories,
      runtime,
      skillPurchaseChannel,
      isEnterpriseAccount,
      navigate,
      onBack,
      saveImageToAlbum
  ) {
    val actions = ShareTaskFileActions(
        taskId = args.taskId,
        shareId = args.shareId,
        secret = args.secret,
        fileActionsRepository = repositories.filesRepository,
        shareProductRepository = repositories.shareProductRepository,
        fileTransferRepository = repositories.fileTransferRepository,
        actionExecution = repositories.actionExecution,
        onShareAction = { filePath, sharedShareId ->
          runtime.file.share(CozeShareRequest(filePath = filePath, shareId = sharedShareId))
        },
        podcastRepository = repositories.podcastRepository,
        onSaveImageFile = saveImageToAlbum,
    )
    CozeProductionShareTaskUiCapability(
        shareId = args.shareId,
        secret = args.secret,
        navigate = navigate,
        actions = actions,
        skillDetailBlock = { request ->
          // Only render the skill detail once it has loaded without error.
          val skill = request.skill?.takeIf { !request.loading && request.error == null }
          if (skill != null) {
            // The nested skill detail is tagged with the "share" page origin.
            CozeSkillDetailRoute(
                CozeSkillDetailRouteArgs(
                    skillProductId = skill.productId,
                    pageFrom = "share",
                ),
                repositories = repositories,
                runtime = runtime,
                skillPurchaseChannel = skillPurchaseChannel,
                isEnterpriseAccount = isEnterpriseAccount,
                navigate = navigate,
                onBack = onBack,
                pageCapability = shareTaskUiCapabilityContent(request, navigate),
            )
          }
        },
    )
  }
  // ShareTaskScreen and everything below it read these capabilities from composition locals, not
  // from parameters.
  CompositionLocalProvider(
      LocalShareTaskUiCapability provides shareTaskUiCapability,
      LocalTaskMarkdownUiCapability provides cozeTaskMarkdownUiCapability,
  ) {
    // When a shared file yields no route, nothing happens, because navigate only runs on a
    // non-null result.
    ShareTaskScreen(
        repository = repositories.shareTaskRepository,
        articleRepository = repositories.articleRepository,
        skillRepository = repositories.skillRepository,
        taskId = args.taskId,
        shareId = args.shareId,
        secret = args.secret,
        skillProductId = args.skillProductId,
        articleId = args.articleId,
        topicTag = args.topicTag,
        markdownRenderer = cozeProductionMarkdownRenderer,
        onBack = onBack,
        onHome = { navigate("home") },
        onSessionStart = { sessionId, initialInput, _ -> navigate(cozeChatRoute(sessionId, initialInput)) },
        slardarReporter = createCozeProductionShareTaskDoSimilarTechnicalReporter(repositories.slardarReporter),
        productTrackingReporter = productTrackingReporter,
        onFileShared = { file ->
          cozeShareTaskFileRoute(file, args.taskId, args.shareId, args.secret)?.let(navigate)
        },
        onShareAction = shareTaskRouteSuspendAction(runtime),
        filesPage = args.filesPage,
        onOpenFiles = onOpenFiles,
        replayListState = replayListState,
    )
  }
}
