package com.elroren.feature.settings

import com.elroren.domain.auth.AuthRepository
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.dp
import com.elroren.domain.article.ArticleDetail
import com.elroren.domain.article.ArticleRepository
import com.elroren.domain.article.ArticleSuggestion
import com.elroren.domain.article.RelatedArticle
import com.elroren.domain.task.TaskDetail
import com.elroren.domain.task.TaskDetailRepository
import com.elroren.domain.task.TaskFile
import com.elroren.ui.architecture.diagnostics.PageMeaningfulContentType
import com.elroren.ui.architecture.diagnostics.pageMeaningfulContent
import com.elroren.ui.components.error.PageErrorState
import com.elroren.ui.components.error.PageFailureCopy
import com.elroren.ui.components.markdown.CozeMarkdownRenderer
import com.elroren.ui.components.toast.CozeToastHost
import com.elroren.ui.theme.CozeTokens
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.max
import kotlin.math.min
import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceIn
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextButton
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.markdown.CozeMarkdownPresentation
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens.Spacing
import androidx.compose.foundation.BorderStroke
import androidx.compose.material.Icon
import androidx.compose.ui.graphics.vector.ImageVector
import com.elroren.ui.components.skeleton.PageLoadingSkeleton
import com.elroren.ui.components.skeleton.PageLoadingSkeletonLayout
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.MutableState
import com.elroren.domain.task.TaskDetailMessage
import com.elroren.domain.task.TaskMessageRole
import androidx.compose.ui.layout.LayoutCoordinates
import com.elroren.ui.components.toast.CozeToastManager
import kotlinx.coroutines.CoroutineScope
import androidx.compose.ui.graphics.Color
import com.elroren.ui.components.input.CozeInput
import com.elroren.ui.components.input.InputVariant
import com.elroren.ui.components.materialcompat.CozeAlertDialog
import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates

// Two further versions of ArticleDetailScreen (a view-model one and a dev-task one) and the decompiled
// handlers of ArticleDetailScreen.kt: nothing calls them (the launcher calls the repository version kept
// in the build), and they need a view model, states and repositories the tree does not hold.


/**
 * The default view model is created only the first time for this ViewModelStoreOwner. A later call
 * with a different documentId or sectionId gets the cached instance, and the factory is ignored,
 * unless the caller passes its own viewModel.
 */
@Composable
internal fun ArticleDetailScreen(
    documentId: String,
    sectionId: String?,
    onControlBack: () -> Unit,
    onOpenAppDownload: () -> Unit,
    entryContext: ArticleDetailEntryContext,
    modifier: Modifier = Modifier,
    markdownRenderer: CozeMarkdownRenderer = remember(CozeMarkdownPresentation.ArticleShare) {
        // Callers that want rendered markdown pass their own renderer. The default is remembered
        // under a constant key, so the same instance survives recomposition and ArticleContent
        // does not see a new renderer on each pass.
        CozeMarkdownRenderer.noop(presentation = CozeMarkdownPresentation.ArticleShare)
    },
    viewModel: ArticleDetailViewModel =
        viewModel(
            factory = ArticleDetailViewModelFactory(documentId = documentId, sectionId = sectionId),
        ),
) {
    // Collection pauses while the lifecycle is below STARTED, so state updates in the background
    // are picked up on return.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // When reporting cannot be launched, the view model's fallback is called. The dialog at the
    // end of ArticleDetailScreenContent shows whenever reportFallbackMessage is set.
    val reportLauncher =
        rememberSettingsReportLauncher(
            onReportUnavailable = viewModel::showReportFallback,
        )
    ArticleDetailScreenContent(
        modifier = modifier,
        state = state,
        entryContext = entryContext,
        onControlBack = onControlBack,
        onOpenAppDownload = onOpenAppDownload,
        onControlSheetVisibleChange = { visible ->
            if (visible && state.articleDetail != null) {
                // The refresh runs only when the sheet opens and an article is loaded. Closing the
                // sheet, or opening it with no detail, does nothing. `state` is the value read at
                // the last composition.
                viewModel.refreshControlDebug()
            }
        },
        onRefresh = viewModel::refresh,
        onRetryControlLoad = viewModel::retryControlLoad,
        onDisplayToggleChanged = viewModel::setDisplayToggle,
        onSaveVoiceInputFunctionShown = viewModel::saveVoiceInputFunctionShown,
        onKeepVoiceInputVisible = viewModel::keepVoiceInputVisible,
        onSelectObjectChanged = viewModel::setSelectObject,
        onReportSources = reportLauncher::launchReportSources,
        onReportResult = reportLauncher::handleReportResult,
        neighborCardRepository = viewModel.neighborCardRepository,
        markdownRenderer = markdownRenderer,
        onReportFallbackConsumed = viewModel::consumeReportFallback,
        onDismissErrorDialog = viewModel::consumeErrorDialogDismiss,
    )
}

/**
 * Stateless content. Every callback defaults to a no-op, so it can be rendered from a state value
 * alone.
 */
@Composable
@OptIn(ExperimentalMaterial3Api::class)
private fun ArticleDetailScreenContent(
    state: ArticleDetailUiState,
    entryContext: ArticleDetailEntryContext,
    onControlBack: () -> Unit,
    onOpenAppDownload: () -> Unit,
    modifier: Modifier = Modifier,
    onControlSheetVisibleChange: (Boolean) -> Unit = {},
    onRefresh: () -> Unit = {},
    onRetryControlLoad: () -> Unit = {},
    onDisplayToggleChanged: (Boolean) -> Unit = {},
    onSaveVoiceInputFunctionShown: () -> Unit = {},
    onKeepVoiceInputVisible: () -> Unit = {},
    onSelectObjectChanged: (String) -> Unit = {},
    onReportSources: () -> Unit = {},
    onReportResult: (ArticleReportResult) -> Unit = {},
    neighborCardRepository: ArticleNeighborCardRepository? = null,
    markdownRenderer: CozeMarkdownRenderer = noopMarkdownRenderer(),
    onReportFallbackConsumed: () -> Unit = {},
    onDismissErrorDialog: () -> Unit = {},
) {
    val pageContext = rememberSettingsPageContext(notice = state.control.notice)
    // The bar is transparent only while an article is shown without a paywall. Loading, failure
    // and paywall states keep an opaque surface behind the title.
    val appBarContainerColor =
        if (state.articleDetail != null && state.paywall == null) {
            cozeTransparent
        } else {
            MaterialTheme.colorScheme.surface
        }
    // This must follow the same rule as appBarContainerColor, or the bar changes colour once the
    // content scrolls.
    val appBarScrolledContainerColor =
        if (state.articleDetail != null && state.paywall == null) {
            cozeTransparent
        } else {
            MaterialTheme.colorScheme.surface
        }
    SettingsScaffold(
        title = "",
        onBack = onControlBack,
        modifier = modifier,
        pageContext = pageContext,
        topAppBarActions =
            if (state.isArticleAccessible) {
                {
                    // The home and report actions appear only while the article is accessible.
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(Spacing.S4),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Icon(
                            imageVector = CozeIcons.Common.Home,
                            contentDescription = "\u9996\u9875",
                            modifier =
                                Modifier
                                    .size(20.dp)
                                    .cozeClickable(onClick = onOpenAppDownload),
                            tint = appSettingsPrimaryText(),
                        )
                        Icon(
                            imageVector = CozeIcons.Action.Report,
                            contentDescription = "\u4e3e\u62a5",
                            modifier =
                                Modifier
                                    .size(20.dp)
                                    .cozeClickable(onClick = onReportSources),
                            tint = appSettingsPrimaryText(),
                        )
                    }
                }
            } else {
                // A null action slot leaves the top bar with no actions, rather than an empty row.
                null
            },
        appBarContainerColor = appBarContainerColor,
        appBarScrolledContainerColor = appBarScrolledContainerColor,
        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 0.dp),
        topAppBarExtraContent =
            state.articleDetail
                ?.takeIf { !it.documentTitle.isNullOrBlank() && it.detailKind != ArticleDetailKind.Section }
                ?.let { detail ->
                    {
                        // This shows only for a non-blank documentTitle on a non-Section detail,
                        // so orEmpty never produces an empty line here. Long titles are cut to one
                        // ellipsized line.
                        Text(
                            text = detail.documentTitle.orEmpty(),
                            modifier =
                                Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = 16.dp, vertical = 12.dp),
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                            style =
                                CozeTokens.Typography.sm14.copy(
                                    fontWeight = FontWeight.Medium,
                                ),
                            color = appSettingsPrimaryText(),
                        )
                    }
                },
    ) {
        val paywall = state.paywall
        // The paywall is checked before the content state, so it wins over Loading, Failure and
        // Success alike.
        if (paywall != null) {
            // Light colours are forced for the paywall whatever the app theme is.
            AppSettingsProvider(useDarkColors = false) {
                ArticlePaywallContent(
                    title = paywall.title,
                    message = paywall.message,
                    onOpenMembership = onOpenAppDownload,
                )
            }
            // Returning here skips the content `when` below, so a paywall replaces the body even
            // when the content state is Success.
            return@SettingsScaffold
        }
        when (val content = state.content) {
            ArticleDetailContentState.Loading ->
                SettingsLoadingContent(
                    modifier = Modifier.fillMaxSize(),
                )
            is ArticleDetailContentState.Failure ->
                SettingsErrorContent(
                    message = content.message,
                    onRetry = onRefresh,
                    modifier = Modifier.padding(vertical = Spacing.S5),
                )
            ArticleDetailContentState.Success -> {
                // If the state is Success but articleDetail is null, the body stays empty and no
                // error is shown.
                state.articleDetail?.let { detail ->
                    AppSettingsProvider(useDarkColors = false) {
                        ArticleContent(
                            detail = detail,
                            onRefresh = onRefresh,
                            entryContext = entryContext,
                            onControlSheetVisibleChange = onControlSheetVisibleChange,
                            neighborCardRepository = neighborCardRepository,
                            topicTag = state.topicTag,
                            summaryTitle = state.summaryTitle,
                            summarySubtitle = state.summarySubtitle,
                            displayToggleEnabled = state.control.displayToggleEnabled,
                            displayToggleAvailable = state.control.displayToggleAvailable,
                            displayToggleSaving = state.control.displayToggleSaving,
                            shareFlowHelpVisible = state.control.shareFlowHelpVisible,
                            privateActionsAvailable = state.isArticleAccessible,
                            ugcEntryAvailable = state.articleDetail?.canCreateUgc == true,
                            onDisplayToggleChanged = onDisplayToggleChanged,
                            onMarkdownBlocksHandled = onSaveVoiceInputFunctionShown,
                            selectObjectEnabled = state.control.selectObjectEnabled,
                            selectObjectPromptVisible = state.control.selectObjectPromptVisible,
                            onSelectObjectChanged = onSelectObjectChanged,
                            selectObjectResult = state.control.selectObjectResult,
                            questionObjectId = state.control.questionObjectId,
                            questionObjectName = state.control.questionObjectName,
                            ugcTaskProductObjectName = state.control.ugcTaskProductObjectName,
                            onRetryControlLoad = onRetryControlLoad,
                            onKeepVoiceInputVisible = onKeepVoiceInputVisible,
                            markdownRenderer = markdownRenderer,
                        )
                    }
                }
            }
        }
    }
    (state.control.errorDialog ?: state.control.reportFallbackMessage)?.let { message ->
        AlertDialog(
            onDismissRequest = onDismissErrorDialog,
            confirmButton = {
                TextButton(onClick = onDismissErrorDialog) {
                    // Confirming and dismissing outside the dialog both call onDismissErrorDialog.
                    // errorDialog takes precedence, so reportFallbackMessage is shown only when
                    // there is no error message.
                    Text(
                        text = "\u77e5\u9053\u4e86",
                        style = MaterialTheme.typography.labelLarge,
                    )
                }
            },
            title = {
                Text(
                    text = "\u63d0\u793a",
                    style = MaterialTheme.typography.titleMedium,
                )
            },
            text = {
                Text(
                    text = message,
                    style = MaterialTheme.typography.bodyMedium,
                )
            },
        )
    }
}

private const val ARTICLE_CONTROL_LIST_CONTENT_TYPE = "article-control-card-collection"

private const val ARTICLE_CONTROL_SHARE_FLOW_HELP_ROW_KEY = "article-control-share-flow-help"

@Composable
fun ArticleDetailScreen(
    articleId: String,
    articleRepository: ArticleRepository,
    authRepository: AuthRepository,
    settingsStorage: SettingsStorage,
    skillToolQueryRepository: SkillToolQueryRepository,
    taskRepository: TaskRepository,
    onBack: () -> Unit,
    onOpenDevTask: (String, String, String, String?) -> Unit,
    onDevelopTask: (String, String, String, String) -> Unit,
    showBackButton: Boolean = true,
    initialSelectedSessionId: String? = null,
    onLoginRequired: () -> Unit = {}
) {
    var article by remember { mutableStateOf<ArticleDetail?>(null) }
    var showVersionMenu by remember { mutableStateOf(false) }
    var selectedVersion by remember { mutableStateOf("") }
    var error by remember { mutableStateOf<Throwable?>(null) }
    var articleRetry by remember { mutableStateOf(0) }
    var chatInput by remember { mutableStateOf("") }
    var chatErrorMessage by remember { mutableStateOf<String?>(null) }
    var chatExpanded by remember { mutableStateOf(false) }
    var chatLoading by remember { mutableStateOf(false) }
    var rankingDialogVisible by remember { mutableStateOf(false) }
    var rankingListLoading by remember { mutableStateOf(false) }
    var questionExpanded by remember { mutableStateOf(false) }
    var questionOptions by remember { mutableStateOf<List<ArticleSuggestion>>(emptyList()) }
    var showSendLoginDialog by remember { mutableStateOf(false) }
    var versionSignature by remember { mutableStateOf("") }
    var relatedArticles by remember { mutableStateOf<List<RelatedArticle>>(emptyList()) }
    var relatedLoading by remember { mutableStateOf(false) }
    var relatedErrorMessage by remember { mutableStateOf<String?>(null) }
    var showInlineDevelopPanel by remember { mutableStateOf(false) }
    var headerViewport by remember { mutableStateOf(Rect.Zero) }
    var headerPlusViewport by remember { mutableStateOf(Rect.Zero) }
    var inlineTask by remember { mutableStateOf<TaskDetail?>(null) }
    var inlineTaskLoading by remember { mutableStateOf(false) }
    var inlineDevelopErrorMessage by remember { mutableStateOf<String?>(null) }
    var highlightRecalculateTick by remember { mutableStateOf(0) }
    var showLoginDialog by remember { mutableStateOf(false) }
    var colorToggles by remember { mutableStateOf<Set<String>>(emptySet()) }
    var annotationToggles by remember { mutableStateOf<Set<String>>(emptySet()) }
    var colorPopoverViewport by remember { mutableStateOf(Rect.Zero) }
    // Null means no start time has been recorded yet.
    var startTime by remember { mutableStateOf<Long?>(null) }
    var trackingContext by remember { mutableStateOf(ArticleProductTrackingContext()) }

    // Chat session precedence is hint, then the target's session, then the current article's
    // session, then articleId. Values are trimmed, and blank counts as absent. For example, hint "
    // " with target session "s2" gives ("s2", target.articleDetailId, or articleId if that is
    // blank).
    fun resolveFreshArticleSessionIds(
        current: ArticleDetail?,
        target: ArticleDetail?,
        hint: String?
    ): Pair<String, String> {
        val latestVersionId = target?.articleDetailId?.takeIf { it.isNotBlank() } ?: articleId
        val chatSessionId = hint?.trim().orEmpty().takeIf { it.isNotBlank() }
            ?: target?.chatSession?.id?.trim().orEmpty().takeIf { it.isNotBlank() }
            ?: current?.chatSession?.id?.trim().orEmpty().takeIf { it.isNotBlank() }
            ?: articleId
        return chatSessionId to latestVersionId
    }

    fun pulseHighlightRecalculate() {
        // The counter value carries no meaning. Each increment only makes readers of
        // highlightRecalculateTick run again.
        highlightRecalculateTick += 1
    }

    suspend fun persistCurrentUserToggles(toggles: Map<String, Boolean>) {
        // Without a signed-in user the toggles are silently not saved.
        val userId = authRepository.getCurrentUser()?.id ?: return
        articleRepository.saveArticleUserToggles(userId, toggles)
    }

    suspend fun persistCurrentUserAnnotationToggles(
        articleDetailId: String,
        annotationId: String,
        dimension: ArticleRecommendation.Color,
        enabled: Boolean
    ) {
        // Without a signed-in user the annotation toggle is silently not saved.
        val userId = authRepository.getCurrentUser()?.id ?: return
        articleRepository.saveArticleAnnotationToggle(
            userId = userId,
            articleDetailId = articleDetailId,
            annotationId = annotationId,
            dimension = dimension,
            enabled = enabled
        )
    }

    fun reloadArticleHost() {
        // Incrementing is the only way to request a reload. Readers keyed on articleRetry run
        // again even when the id is unchanged.
        articleRetry += 1
    }

    suspend fun openDevSessionFromArticle(
        taskId: String,
        title: String,
        targetSessionId: String? = null
    ) {
        if (android.os.Build.VERSION.SDK_INT >= 35) {
            val normalizedTaskId = taskId.trim()
            val normalizedTitle = title.trim()
            // Inputs are restored only when both the trimmed task id and the trimmed title are
            // non-blank.
            if (normalizedTaskId.isNotBlank() && normalizedTitle.isNotBlank()) {
                val inputs = DevSessionInputPreferences.getSessionSelectInputs(normalizedTaskId)
                // Saved inputs for the task mean the last choice is stored as Continue. No saved
                // inputs means New.
                val confirm = if (inputs.isEmpty()) DevSessionConfirmResult.New else DevSessionConfirmResult.Continue
                DevSessionInputPreferences.saveLastPlatform(confirm)
                inputs.forEachIndexed { index, input ->
                    DevSessionInputValueStore.saveSessionInputValue(
                        taskId = normalizedTaskId,
                        inputName = input.name,
                        inputValues = input.inputValues,
                        optionId = if (index == inputs.lastIndex) input.selectedOptionId else input.selectedOptionId
                    )
                }
            }
        }
        // A null target becomes "", so the callbacks always receive a non-null target session id.
        val targetSessionId = targetSessionId
            .orEmpty()
            .trim()
        // An explicit target session, or a blank task id or title, means no history session is
        // looked up. Otherwise API 35+ asks the per-task operator and older versions use the
        // global session.
        val historySessionId = when {
            taskId.isBlank() || title.isBlank() -> null
            targetSessionId.isNotBlank() -> null
            android.os.Build.VERSION.SDK_INT >= 35 -> {
                GlobalAgentManager.getSessionOperator(taskId)?.getSessionId()
            }

            else -> {
                GlobalAgentManager.getSessionId()
            }
        }
        if (android.os.Build.VERSION.SDK_INT >= 35) {
            // From API 35 on, only onDevelopTask is used, and its failure is shown in the inline
            // panel instead of propagating. A null history id is passed as "".
            runCatching { onDevelopTask(taskId, title, historySessionId.orEmpty(), targetSessionId) }
                .onFailure { throwable ->
                    val fallbackMessage = throwable.message?.takeIf { it.isNotBlank() } ?: "请求失败，请稍后重试"
                    // A repository message is tried only when the article has a non-blank
                    // sourceArticleId. A failure or a null from that call falls back to the thrown
                    // message, then to the generic text.
                    val panelFailureMessage = article?.sourceArticleId?.takeIf { it.isNotBlank() }?.let { sourceArticleId ->
                        runCatching {
                            articleRepository.initSessionPostFailureFallback(
                                articleId = sourceArticleId,
                                reason = ArticleSessionInitPostFailureReason.EXTERNAL_OPEN_SESSION,
                                failedTargetSessionId = targetSessionId
                            )?.message
                        }.getOrNull()
                    }
                    inlineDevelopErrorMessage = panelFailureMessage ?: fallbackMessage
                }
            // Returning here keeps the onOpenDevTask path below for pre-35 devices only.
            return
        }
        // Below API 35, onOpenDevTask is tried first and onDevelopTask is the fallback. A failure
        // in the fallback is not caught.
        runCatching {
            onOpenDevTask(taskId, title, historySessionId.orEmpty(), targetSessionId)
        }.onFailure {
            onDevelopTask(taskId, title, historySessionId.orEmpty(), targetSessionId)
        }
    }

    // "text" is checked before "pattern", so a version containing both gets the Text label. The
    // pattern label is appended only when it is non-blank and not the generic "模式". For example,
    // ("Text v2", " 列表 ") gives "相关 Text（列表）".
    fun relatedLabelForSelectedVersion(selectedVersion: String, patternLabel: String?): String {
        val cleanPatternLabel = patternLabel?.trim().orEmpty()
        return when {
            selectedVersion.contains("text", ignoreCase = true) -> {
                if (cleanPatternLabel.isNotBlank() && cleanPatternLabel != "模式") {
                    "相关 Text（$cleanPatternLabel）"
                } else {
                    "相关 Text"
                }
            }

            selectedVersion.contains("pattern", ignoreCase = true) -> "相关 Pattern"
            else -> "相关 Pattern"
        }
    }

}

/**
 * The state is read when the report is made, so the latest task id is sent rather than one
 * captured earlier.
 */
private fun reportShareError(
    reporter: ArticleTechnicalReporter,
    spaceId: String,
    interactionTaskId: MutableState<String>,
    error: Throwable
) {
    reportSafely(
        reporter = reporter,
        operation = ArticleTechnicalOperation.Share,
        spaceId = spaceId,
        interactionTaskId = interactionTaskId.value,
        error = error
    )
}

private fun trackingContext(
    spaceId: String,
    workspaceId: String,
    entrySource: String,
    viewMode: String,
    chapterId: String,
    chapterIds: List<String>,
    interactionTaskId: MutableState<String>,
    article: ArticleDetail
): ArticleProductTrackingContext {
    // An empty chapter list still reports a count of 1, e.g. 0 chapters gives 1 and 4 gives 4.
    val chapterCount = chapterIds.size.coerceAtLeast(1)
    // Arguments are positional, so their order must match the constructor. The live task id from
    // state wins, and the article's own id is used only while the state value is blank.
    return ArticleProductTrackingContext(
        spaceId,
        workspaceId,
        article.id,
        entrySource,
        viewMode,
        chapterId,
        article.articleType,
        article.title,
        interactionTaskId.value.ifBlank { article.interactionTaskId },
        chapterCount
    )
}

internal fun reportArticleAction(
    reporter: ArticleProductTrackingReporter,
    spaceId: String,
    workspaceId: String,
    entrySource: String,
    viewMode: String,
    chapterId: String,
    chapterIds: List<String>,
    interactionTaskId: MutableState<String>,
    article: ArticleDetail,
    action: String,
    targetId: String? = null,
    filterValue: String? = null,
    extra: Map<String, String> = emptyMap()
) {
    // The tracking context is rebuilt on each call, so it reflects the current chapter, view mode
    // and task id.
    reporter.reportSafely(
        "space_content_page_action",
        articleContentActionProperties(
            trackingContext(spaceId, workspaceId, entrySource, viewMode, chapterId, chapterIds, interactionTaskId, article),
            action,
            targetId,
            filterValue,
            extra
        )
    )
}

/**
 * The question is trimmed before sending. A blank question or an unloaded article only shows a
 * toast and sends nothing.
 */
private fun sendQuestion(
    scope: CoroutineScope,
    detailState: MutableState<ArticleDetail?>,
    reporter: ArticleProductTrackingReporter,
    command: String?,
    from: String,
    sessionId: String,
    sessionExtraJson: String?,
    sessionMessageBoxScene: String?,
    articleIdTrail: List<String>,
    taskIdState: MutableState<String>,
    articleRepository: ArticleRepository,
    sendingState: MutableState<Boolean>,
    questionState: MutableState<String>,
    refreshKeyState: MutableState<Int>,
    articleReporter: ArticleTechnicalReporter,
    question: String,
    reportFrom: String? = null,
    suggestionType: String = "",
) {
    val trimmedQuestion = question.trim()
    val currentDetail = detailState.value
    when {
        trimmedQuestion.isBlank() -> CozeToastManager.showText("请输入追问内容")
        currentDetail == null -> CozeToastManager.showError("文章详情未加载完成")
        else -> {
            // The suggestion click is reported before the request and regardless of its outcome.
            // It is reported only when the question is non-blank and the detail is loaded.
            if (reportFrom == "content_page_sug") {
                reportArticleAction(
                    reporter,
                    command.orEmpty(),
                    from,
                    sessionId,
                    sessionExtraJson.orEmpty(),
                    sessionMessageBoxScene.orEmpty(),
                    articleIdTrail,
                    taskIdState,
                    currentDetail,
                    "click",
                    "sug",
                    trimmedQuestion,
                )
            }
            // Without a bound task, sending the question creates one.
            val createsTask = taskIdState.value.isBlank()
            // Whether this send creates a task is decided before the launch. On success the task
            // id is overwritten, so checking it afterwards would never see it as blank.
            scope.launch {
                sendingState.value = true
                articleRepository.sendArticleQuestion(
                    currentDetail.id,
                    currentDetail.title,
                    taskIdState.value,
                    trimmedQuestion,
                ).onSuccess { result ->
                    if (createsTask) {
                        // The task event is reported before the query event, and only for the send
                        // that created the task.
                        reporter.reportSafely(
                            "task_submit",
                            articleTaskSubmitProperties(
                                result.taskId,
                                trimmedQuestion,
                                reportFrom,
                                suggestionType,
                                currentDetail.articleType,
                            ),
                        )
                    }
                    reporter.reportSafely(
                        "query_submit",
                        articleQuerySubmitProperties(
                            result.queryId,
                            trimmedQuestion,
                            reportFrom,
                            suggestionType,
                            currentDetail.articleType,
                        ),
                    )
                    // The task id returned by the send becomes the bound task, so later questions
                    // go to it.
                    taskIdState.value = result.taskId
                    // The input is cleared only on success, so a failed send keeps what was typed.
                    // A suggestion send clears the input too, even though its question did not
                    // come from it.
                    questionState.value = ""
                    // Bumping the key makes observers of it reload task data.
                    refreshKeyState.value += 1
                    CozeToastManager.showText("已发送")
                }.onFailure { error ->
                    articleReporter.reportSafely(
                        ArticleTechnicalOperation.SendTaskChat,
                        currentDetail.id,
                        taskIdState.value,
                        error,
                    )
                    // Falls back to a fixed message when the error carries none.
                    CozeToastManager.showError(error.message ?: "追问发送失败")
                }
                // The flag is reset after either outcome, so the sending state ends on success and
                // failure alike.
                sendingState.value = false
            }
        }
    }
}

private fun onCreateTaskClick(
    detail: ArticleDetail?,
    onCreate: () -> Unit,
    reporter: ArticleProductTrackingReporter,
    command: String?,
    from: String,
    sessionId: String,
    sessionExtraJson: String?,
    sessionMessageBoxScene: String?,
    articleIdTrail: List<String>,
    taskIdState: MutableState<String>,
) {
    // The tracking event is skipped when the detail is null, but the create callback still runs.
    detail?.let {
        reportArticleAction(
            reporter,
            command.orEmpty(),
            from,
            sessionId,
            sessionExtraJson.orEmpty(),
            sessionMessageBoxScene.orEmpty(),
            articleIdTrail,
            taskIdState,
            it,
            "click",
            "create_task",
        )
    }
    onCreate()
}

private fun onFolderClick(
    detail: ArticleDetail?,
    currentTaskState: MutableState<TaskDetail?>,
    reporter: ArticleProductTrackingReporter,
    command: String?,
    from: String,
    sessionId: String,
    sessionExtraJson: String?,
    sessionMessageBoxScene: String?,
    articleIdTrail: List<String>,
    taskIdState: MutableState<String>,
    fileSheetState: MutableState<Boolean>,
) {
    // Neither a missing task nor a task without files reports the click or opens the sheet. Only a
    // toast is shown.
    val hasFiles = currentTaskState.value?.files?.isNotEmpty() == true
    if (!hasFiles) {
        CozeToastManager.showText("当前任务暂无文件")
        return
    }
    detail?.let {
        reportArticleAction(
            reporter,
            command.orEmpty(),
            from,
            sessionId,
            sessionExtraJson.orEmpty(),
            sessionMessageBoxScene.orEmpty(),
            articleIdTrail,
            taskIdState,
            it,
            "click",
            "folder",
        )
    }
    fileSheetState.value = true
}

private fun onReportClick(
    detail: ArticleDetail?,
    reporter: ArticleProductTrackingReporter,
    command: String?,
    from: String,
    sessionId: String,
    sessionExtraJson: String?,
    sessionMessageBoxScene: String?,
    articleIdTrail: List<String>,
    taskIdState: MutableState<String>,
    reportDialogState: MutableState<Boolean>,
) {
    detail?.let {
        // This event carries a third value, "report", unlike the folder and create-task clicks.
        reportArticleAction(
            reporter,
            command.orEmpty(),
            from,
            sessionId,
            sessionExtraJson.orEmpty(),
            sessionMessageBoxScene.orEmpty(),
            articleIdTrail,
            taskIdState,
            it,
            "click",
            "button",
            "report",
        )
    }
    reportDialogState.value = true
}

private fun onShareClick(
    scope: CoroutineScope,
    detail: MutableState<ArticleDetail?>,
    reporter: ArticleProductTrackingReporter,
    command: String?,
    from: String,
    sessionId: String,
    sessionExtraJson: String?,
    sessionMessageBoxScene: String?,
    articleIdTrail: List<String>,
    taskIdState: MutableState<String>,
    articleRepository: ArticleRepository,
    sharingState: MutableState<Boolean>,
    shareArticleQuestion: (ArticleDetail, String) -> Unit,
    articleReporter: ArticleTechnicalReporter,
) {
    val currentDetail = detail.value
    if (currentDetail == null) {
        CozeToastManager.showError("文章详情未加载完成")
        return
    }
    // The share is reported as soon as the detail is present, before the asynchronous share runs.
    reportArticleAction(
        reporter,
        command.orEmpty(),
        from,
        sessionId,
        sessionExtraJson.orEmpty(),
        sessionMessageBoxScene.orEmpty(),
        articleIdTrail,
        taskIdState,
        currentDetail,
        "share",
    )
    scope.launch {
        shareArticle(
            articleRepository,
            currentDetail,
            sessionMessageBoxScene,
            sharingState,
            taskIdState,
            shareArticleQuestion,
            articleReporter,
        )
    }
}

private fun onIncrementRefreshKey(state: MutableState<Int>) {
    state.value += 1
}

private fun onAnchorBoundsChanged(
    state: MutableState<Rect?>,
    coordinates: LayoutCoordinates,
) {
    // Window coordinates let these bounds be compared directly with slot bounds in the visibility
    // fraction.
    state.value = coordinates.boundsInWindow()
}

private fun onBoundsChanged(
    state: MutableState<Rect?>,
    coordinates: LayoutCoordinates,
) {
    state.value = coordinates.boundsInWindow()
}

private fun onSlotBoundsChanged(
    state: MutableState<Rect?>,
    slotBounds: Rect,
) {
    // The slot bounds are stored as given. They need to be in window coordinates to be comparable
    // with the anchor bounds.
    state.value = slotBounds
}

private fun onSuggestionVisible(
    detail: ArticleDetail,
    readAnchorBounds: MutableState<Rect?>,
    visibleSuggestionKeys: MutableState<Set<String>>,
    reporter: ArticleProductTrackingReporter,
    command: String?,
    from: String,
    sessionId: String,
    sessionExtraJson: String?,
    sessionMessageBoxScene: String?,
    articleIdTrail: List<String>,
    taskIdState: MutableState<String>,
    suggestion: ArticleSuggestion,
    bounds: Rect,
) {
    // Without anchor bounds nothing is recorded, so the suggestion can still be reported once the
    // bounds arrive.
    val clip = readAnchorBounds.value ?: return
    // Suggestions are deduplicated by type and question together, so each pair is reported as
    // shown only once.
    val suggestionKey = "${suggestion.type}:${suggestion.question}"
    if (suggestionKey in visibleSuggestionKeys.value) return
    // At least 10% of the suggestion's area must be inside the anchor bounds to count as shown.
    if (relatedArticleVisibleFraction(clip, bounds) >= 0.1f) {
        // A new set is assigned instead of changing the old one, so the state holder sees a new
        // value.
        visibleSuggestionKeys.value = visibleSuggestionKeys.value + suggestionKey
        reportArticleAction(
            reporter,
            command.orEmpty(),
            from,
            sessionId,
            sessionExtraJson.orEmpty(),
            sessionMessageBoxScene.orEmpty(),
            articleIdTrail,
            taskIdState,
            detail,
            "show",
            "sug",
            suggestion.question,
        )
    }
}

private fun onRelatedVisible(
    detail: ArticleDetail,
    readAnchorBounds: MutableState<Rect?>,
    visibleRelatedIds: MutableState<Set<String>>,
    reporter: ArticleProductTrackingReporter,
    command: String?,
    from: String,
    sessionId: String,
    sessionExtraJson: String?,
    sessionMessageBoxScene: String?,
    articleIdTrail: List<String>,
    taskIdState: MutableState<String>,
    related: RelatedArticle,
    bounds: Rect,
) {
    val clip = readAnchorBounds.value ?: return
    // Related articles are deduplicated by id, so each is reported as shown only once.
    if (related.id in visibleRelatedIds.value) return
    if (relatedArticleVisibleFraction(clip, bounds) >= 0.1f) {
        visibleRelatedIds.value = visibleRelatedIds.value + related.id
        reportArticleAction(
            reporter,
            command.orEmpty(),
            from,
            sessionId,
            sessionExtraJson.orEmpty(),
            sessionMessageBoxScene.orEmpty(),
            articleIdTrail,
            taskIdState,
            detail,
            "show",
            "related_article",
        )
    }
}

private fun onSuggestionClick(
    scope: CoroutineScope,
    detail: MutableState<ArticleDetail?>,
    reporter: ArticleProductTrackingReporter,
    command: String?,
    from: String,
    sessionId: String,
    sessionExtraJson: String?,
    sessionMessageBoxScene: String?,
    articleIdTrail: List<String>,
    taskIdState: MutableState<String>,
    articleRepository: ArticleRepository,
    sending: MutableState<Boolean>,
    inputText: MutableState<String>,
    taskRefreshKey: MutableState<Int>,
    reportArticle: ArticleTechnicalReporter,
    suggestion: ArticleSuggestion,
) {
    val question = suggestion.question
    val type = suggestion.type
    // The "content_page_sug" source makes sendQuestion report the suggestion click.
    sendQuestion(
        scope = scope,
        detailState = detail,
        reporter = reporter,
        command = command,
        from = from,
        sessionId = sessionId,
        sessionExtraJson = sessionExtraJson,
        sessionMessageBoxScene = sessionMessageBoxScene,
        articleIdTrail = articleIdTrail,
        taskIdState = taskIdState,
        articleRepository = articleRepository,
        sendingState = sending,
        questionState = inputText,
        refreshKeyState = taskRefreshKey,
        articleReporter = reportArticle,
        question = question,
        reportFrom = "content_page_sug",
        suggestionType = type.ifBlank { "chat" },
    )
}

private fun onRelatedClick(
    detail: ArticleDetail,
    onRelatedClick: (String, String, List<String>) -> Unit,
    articleIdTrail: List<String>,
    reporter: ArticleProductTrackingReporter,
    command: String?,
    from: String,
    sessionId: String,
    sessionExtraJson: String?,
    sessionMessageBoxScene: String?,
    taskIdState: MutableState<String>,
    relatedArticleId: String,
    relatedSessionId: String,
) {
    reportArticleAction(
        reporter,
        command.orEmpty(),
        from,
        sessionId,
        sessionExtraJson.orEmpty(),
        sessionMessageBoxScene.orEmpty(),
        articleIdTrail,
        taskIdState,
        detail,
        "click",
        "related_article",
    )
    // The trail passed on ends with the related article's id. The list held by this screen is not
    // changed.
    onRelatedClick(relatedArticleId, relatedSessionId, articleIdTrail + relatedArticleId)
}

private fun onInputChanged(
    inputText: MutableState<String>,
    value: String,
) {
    inputText.value = value
}

private fun onSendClick(
    inputText: MutableState<String>,
    scope: CoroutineScope,
    detail: MutableState<ArticleDetail?>,
    reporter: ArticleProductTrackingReporter,
    command: String?,
    from: String,
    sessionId: String,
    sessionExtraJson: String?,
    sessionMessageBoxScene: String?,
    articleIdTrail: List<String>,
    taskIdState: MutableState<String>,
    articleRepository: ArticleRepository,
    sending: MutableState<Boolean>,
    taskRefreshKey: MutableState<Int>,
    reportArticle: ArticleTechnicalReporter,
) {
    // A typed question has no source tag and an empty suggestion type in its submit events.
    sendQuestion(
        scope = scope,
        detailState = detail,
        reporter = reporter,
        command = command,
        from = from,
        sessionId = sessionId,
        sessionExtraJson = sessionExtraJson,
        sessionMessageBoxScene = sessionMessageBoxScene,
        articleIdTrail = articleIdTrail,
        taskIdState = taskIdState,
        articleRepository = articleRepository,
        sendingState = sending,
        questionState = inputText,
        refreshKeyState = taskRefreshKey,
        articleReporter = reportArticle,
        question = inputText.value,
    )
}

private fun onFolderDismiss(state: MutableState<Boolean>) {
    state.value = false
}

private fun onFileSelected(
    openFile: (TaskFile, String) -> Unit,
    fileSheet: MutableState<Boolean>,
    taskIdState: MutableState<String>,
    file: TaskFile,
) {
    // The sheet is closed before the file opens. The task id is read at the moment of selection.
    fileSheet.value = false
    openFile(file, taskIdState.value)
}

private fun onReportDismiss(state: MutableState<Boolean>) {
    state.value = false
}

private fun onRatingSubmitted(
    scope: CoroutineScope,
    articleRepository: ArticleRepository,
    articleId: String,
    submittingState: MutableState<Boolean>,
    detailState: MutableState<ArticleDetail?>,
    reporter: ArticleProductTrackingReporter,
    command: String?,
    from: String,
    sessionId: String,
    sessionExtraJson: String?,
    sessionMessageBoxScene: String?,
    articleIdTrail: List<String>,
    taskIdState: MutableState<String>,
    submittedState: MutableState<Boolean>,
    articleReporter: ArticleTechnicalReporter,
    score: Double,
    description: String,
) {
    scope.launch {
        submitArticleDescription(
            articleRepository,
            articleId,
            score,
            description,
            submittingState,
            detailState,
            reporter,
            command,
            from,
            sessionId,
            sessionExtraJson,
            sessionMessageBoxScene,
            articleIdTrail,
            taskIdState,
            submittedState,
            articleReporter,
        )
    }
}

private fun onSuggestRowBoundsChanged(rect: Rect) = Unit

/**
 * Bounds are in window coordinates, so they stay comparable across different parent layouts.
 */
private fun onSuggestCardPositioned(onPositioned: (Rect) -> Unit, coordinates: LayoutCoordinates) {
    onPositioned(coordinates.boundsInWindow())
}

private fun onSuggestRowPositioned(onPositioned: (Rect) -> Unit, coordinates: LayoutCoordinates) {
    onPositioned(coordinates.boundsInWindow())
}


