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

private const val ARTICLE_TASK_FILE_PREVIEW_LIMIT = 3
private const val ARTICLE_TASK_MESSAGE_PREVIEW_LIMIT = 6
private const val ARTICLE_TASK_STEP_PREVIEW_LIMIT = 3
private const val ArticleEmptyImageAsset = "file:///android_asset/static/image/empty.68b1b472.png"
private const val MAX_REPORT_DESCRIPTION_LENGTH = 200
private const val RelatedArticleExposureDelayMillis = 100L
private const val RelatedArticleMinimumVisibleFraction = 0.1f

/**
 * Returns the share of the slot's area that lies inside the viewport, from 0 to 1. A slot with
 * zero or negative area counts as not visible. For example, a slot from top 0 to bottom 200 and a
 * viewport starting at top 150 overlap by 50 in height, so the fraction is 0.25.
 */
fun relatedArticleVisibleFraction(viewport: Rect, slot: Rect): Float {
    val slotWidth = slot.right - slot.left
    val slotHeight = slot.bottom - slot.top
    val slotArea = slotWidth * slotHeight
    if (slotArea <= 0f) return 0f
    // If the rectangles do not overlap, the difference is negative, so it is clamped to 0 instead
    // of producing a negative area.
    val visibleWidth = (min(viewport.right, slot.right) - max(viewport.left, slot.left)).coerceAtLeast(0f)
    val visibleHeight = (min(viewport.bottom, slot.bottom) - max(viewport.top, slot.top)).coerceAtLeast(0f)
    return ((visibleWidth * visibleHeight) / slotArea).coerceIn(0f, 1f)
}

@Composable
fun ArticleDetailScreen(
    articleRepository: ArticleRepository,
    taskDetailRepository: TaskDetailRepository,
    articleId: String,
    topicId: String,
    refererScene: String,
    contentType: String,
    path: String,
    from: String,
    topicTag: String,
    sessionId: String,
    taskId: String,
    displayedArticleIds: List<String>,
    markdownRenderer: CozeMarkdownRenderer,
    articleTechnicalReporter: ArticleTechnicalReporter = NoopArticleTechnicalReporter,
    suggestionTechnicalReporter: ArticleSuggestionTechnicalReporter = NoopArticleSuggestionTechnicalReporter,
    productTrackingReporter: ArticleProductTrackingReporter = NoopArticleProductTrackingReporter,
    loadRelatedArticleEnabled: (suspend (Boolean) -> Boolean)? = null,
    onBack: () -> Unit,
    onCreateTask: () -> Unit,
    onOpenTaskFile: (TaskFile, String) -> Unit,
    onOpenArticle: (String, String, List<String>) -> Unit,
) {
    // Each state here is keyed on articleId, so opening another article starts from empty loading
    // state instead of showing the previous article's data.
    var article by remember(articleId) { mutableStateOf<ArticleDetail?>(null) }
    var loading by remember(articleId) { mutableStateOf(true) }
    var errorText by remember(articleId) { mutableStateOf<String?>(null) }
    var loadError by remember(articleId) { mutableStateOf<Throwable?>(null) }
    var reloadKey by remember(articleId) { mutableStateOf(0) }
    var inputText by remember(articleId) { mutableStateOf("") }
    // Also keyed on taskId, so a new task argument replaces a task id picked up on this screen.
    var currentTaskId by remember(articleId, taskId) { mutableStateOf(taskId) }
    var sending by remember(articleId) { mutableStateOf(false) }
    var sharing by remember(articleId) { mutableStateOf(false) }
    var showReportDialog by remember(articleId) { mutableStateOf(false) }
    var reportSubmitting by remember(articleId) { mutableStateOf(false) }
    var showFileDialog by remember(articleId) { mutableStateOf(false) }
    var suggestions by remember(articleId) { mutableStateOf<List<ArticleSuggestion>>(emptyList()) }
    var suggestionsLoading by remember(articleId) { mutableStateOf(false) }
    var suggestionsError by remember(articleId) { mutableStateOf<String?>(null) }
    var relatedArticles by remember(articleId) { mutableStateOf<List<RelatedArticle>>(emptyList()) }
    var relatedArticlesLoading by remember(articleId) { mutableStateOf(false) }
    var relatedArticlesError by remember(articleId) { mutableStateOf<String?>(null) }
    // Without a gate every article may load its related articles right away.
    var relatedArticleSlotExposureReady by remember(articleId) { mutableStateOf(loadRelatedArticleEnabled == null) }
    var scrollViewportBounds by remember(articleId) { mutableStateOf<Rect?>(null) }
    var relatedArticleSlotBounds by remember(articleId) { mutableStateOf<Rect?>(null) }
    var taskDetail by remember(articleId) { mutableStateOf<TaskDetail?>(null) }
    var taskLoading by remember(articleId) { mutableStateOf(false) }
    var taskError by remember(articleId) { mutableStateOf<String?>(null) }
    var taskRefreshKey by remember(articleId) { mutableStateOf(0) }
    var viewThroughReported by remember(articleId) { mutableStateOf(false) }
    var reportedSuggestionExposures by remember(articleId) { mutableStateOf(emptySet<String>()) }
    var reportedRelatedArticleExposures by remember(articleId) { mutableStateOf(emptySet<String>()) }
    var articleBottomBounds by remember(articleId) { mutableStateOf<Rect?>(null) }
    var articleExposureStartedAt by remember(articleId) { mutableStateOf<Long?>(null) }
    var articleExposureContext by remember(articleId) { mutableStateOf<ArticleProductTrackingContext?>(null) }
    val scope = rememberCoroutineScope()
    // These have no key, so one instance lives across article changes. Each call passes the
    // article id, which lets them tell articles apart.
    val readLifecycle = remember { ArticleReadLifecycle() }
    val relatedArticleLoadLifecycle = remember { RelatedArticleLoadLifecycle() }

    val shareText = rememberShareSettingsText({ error: Throwable ->
        articleTechnicalReporter.reportSafely(ArticleTechnicalOperation.ShareArticle, articleId, currentTaskId, error)
    })

    // This appends the current article, drops blank ids and keeps the first occurrence of each.
    // For example, ["a", "", "b", "a"] with articleId "b" gives ["a", "b"].
    val currentDisplayedArticleIds = remember(articleId, displayedArticleIds) {
        (displayedArticleIds + articleId).filter { it.isNotBlank() }.distinct()
    }

    // This is recomputed only when one of the measured bounds changes. It stays false until both
    // the viewport and the related-article slot have been laid out.
    val relatedArticleVisibilityThresholdMet = remember(scrollViewportBounds, relatedArticleSlotBounds) {
        val viewport = scrollViewportBounds
        val slot = relatedArticleSlotBounds
        viewport != null && slot != null &&
            relatedArticleVisibleFraction(viewport, slot) >= RelatedArticleMinimumVisibleFraction
    }

    fun trackingContext(currentArticle: ArticleDetail): ArticleProductTrackingContext =
        ArticleProductTrackingContext(
            articleId = currentArticle.id,
            articleTitle = currentArticle.title,
            path = path,
            from = from,
            contentType = contentType,
            topicId = topicId,
            topicTag = topicTag,
            displayedArticleIds = currentDisplayedArticleIds,
            taskId = currentTaskId,
        )

    fun reportArticleAction(
        currentArticle: ArticleDetail,
        action: String,
        module: String? = null,
        targetTitle: String? = null,
        targetId: String? = null,
    ) {
        productTrackingReporter.reportAction(trackingContext(currentArticle), action, module, targetTitle, targetId)
    }

    // Does nothing until the article has loaded or when the question is blank. The input is
    // cleared only on success, so a failed question stays editable.
    fun askQuestion(question: String) {
        val currentArticle = article ?: return
        if (question.isBlank()) return
        reportArticleAction(currentArticle, "click", "ask", question)
        scope.launch {
            sending = true
            articleRepository.askArticleQuestion(currentArticle.id, question, currentTaskId)
                .onSuccess { newTaskId ->
                    inputText = ""
                    currentTaskId = newTaskId
                    // Forces the task detail to reload even when the returned task id equals the
                    // current one.
                    taskRefreshKey += 1
                }
                .onFailure { error ->
                    articleTechnicalReporter.reportSafely(
                        ArticleTechnicalOperation.AskQuestion,
                        currentArticle.id,
                        currentTaskId,
                        error,
                    )
                }
            sending = false
        }
    }

    LaunchedEffect(articleId) {
        readLifecycle.onArticle(articleId, { id -> articleRepository.markArticleRead(id) }) { error ->
            articleTechnicalReporter.reportSafely(ArticleTechnicalOperation.MarkRead, articleId, error = error)
        }
    }

    // The article is set to null first so a retry shows the loading state, not stale content.
    // Bumping reloadKey reruns this effect.
    LaunchedEffect(articleId, reloadKey) {
        loading = true
        errorText = null
        loadError = null
        article = null
        articleRepository.getArticleDetail(articleId)
            .onSuccess {
                article = it
            }
            .onFailure { error ->
                articleTechnicalReporter.reportSafely(ArticleTechnicalOperation.GetArticleDetail, articleId, error = error)
                loadError = error
                errorText = error.message ?: "文章详情加载失败"
            }
        loading = false
    }

    // The start time is remembered per articleId, so the page "show" action fires once per
    // article. A retry that reloads the same id does not fire it again.
    LaunchedEffect(article?.id) {
        val currentArticle = article ?: return@LaunchedEffect
        if (articleExposureStartedAt == null) {
            articleExposureStartedAt = currentSettingsTimeMillis()
            articleExposureContext = trackingContext(currentArticle)
            reportArticleAction(currentArticle, "show", "page", currentArticle.title)
        }
    }

    // During a reload, article is briefly null. Falling back to the context captured at first
    // exposure keeps a context available when the stay time is reported.
    val latestTrackingContext by rememberUpdatedState(article?.let { trackingContext(it) } ?: articleExposureContext)
    val latestArticleTitle by rememberUpdatedState(article?.title ?: "")

    DisposableEffect(articleId, productTrackingReporter) {
        onDispose {
            // Stay time is reported only if an exposure actually started. The updated-state values
            // are read at dispose time, not when the effect was set up.
            val startedAt = articleExposureStartedAt ?: return@onDispose
            val context = latestTrackingContext ?: return@onDispose
            productTrackingReporter.reportStay(context, latestArticleTitle, currentSettingsTimeMillis() - startedAt)
        }
    }

    LaunchedEffect(article?.id, scrollViewportBounds, articleBottomBounds) {
        val currentArticle = article ?: return@LaunchedEffect
        val viewport = scrollViewportBounds ?: return@LaunchedEffect
        val bottom = articleBottomBounds ?: return@LaunchedEffect
        // View-through needs at least 30% of the 1dp end marker inside the viewport. It fires once
        // per article.
        if (!viewThroughReported && relatedArticleVisibleFraction(viewport, bottom) >= 0.3f) {
            viewThroughReported = true
            reportArticleAction(currentArticle, "view_through", targetTitle = currentArticle.title)
        }
    }

    // Keeps the article's interaction task in line with this screen's task.
    LaunchedEffect(articleId, article?.interactionTaskId, currentTaskId) {
        val currentArticle = article ?: return@LaunchedEffect
        // With no task of its own, the screen adopts the article's task and does not call the
        // server.
        if (currentTaskId.isBlank()) {
            currentTaskId = currentArticle.interactionTaskId
            return@LaunchedEffect
        }
        if (currentTaskId == currentArticle.interactionTaskId) return@LaunchedEffect
        val fallbackTaskId = currentTaskId
        articleTechnicalReporter.reportSafely(
            ArticleTechnicalOperation.FallbackUpdateArticleTask,
            currentArticle.id,
            fallbackTaskId,
        )
        // On success, the local copy gets the new task id. That changes this effect's key, and the
        // rerun stops at the equality check above. On failure the mismatch remains, and it is
        // retried on the next key change.
        articleRepository.updateArticleTask(currentArticle.id, fallbackTaskId)
            .onSuccess {
                article = currentArticle.copy(interactionTaskId = fallbackTaskId)
            }
            .onFailure { error ->
                articleTechnicalReporter.reportSafely(
                    ArticleTechnicalOperation.UpdateArticleTask,
                    currentArticle.id,
                    fallbackTaskId,
                    error,
                )
            }
    }

    // Keyed only on articleId, so the retry from the error state does not refetch suggestions.
    LaunchedEffect(articleId) {
        suggestionsLoading = true
        suggestionsError = null
        suggestions = emptyList()
        loadArticleSuggestionsWithTelemetry(
            articleId,
            { id -> articleRepository.getArticleSuggestions(id) },
            { result ->
                result
                    .onSuccess {
                        suggestions = it
                        suggestionsError = null
                    }
                    .onFailure { error ->
                        suggestionsError = error.message ?: "推荐追问加载失败"
                    }
                // Cleared inside the callback so the flag drops after either outcome.
                suggestionsLoading = false
            },
            suggestionTechnicalReporter,
        )
    }

    // Runs only when a gate function is given. Once the slot is at least 10% visible, it waits 100
    // ms. If visibility drops during the wait, the key changes and cancels the delay. After being
    // set, readiness stays true for this article.
    LaunchedEffect(articleId, relatedArticleVisibilityThresholdMet, loadRelatedArticleEnabled) {
        if (relatedArticleSlotExposureReady || loadRelatedArticleEnabled == null || !relatedArticleVisibilityThresholdMet) {
            return@LaunchedEffect
        }
        delay(RelatedArticleExposureDelayMillis)
        relatedArticleSlotExposureReady = true
    }

    LaunchedEffect(articleId, relatedArticleSlotExposureReady, loadRelatedArticleEnabled) {
        // relatedArticleLoadLifecycle decides whether this article still needs a load, so key
        // changes do not refetch.
        if (!relatedArticleLoadLifecycle.shouldLoad(articleId, relatedArticleSlotExposureReady)) return@LaunchedEffect
        // Without a gate function, related articles are always enabled.
        val enabled = loadRelatedArticleEnabled?.invoke(true) ?: true
        // When the gate refuses, the list is cleared and no request is made.
        if (!enabled) {
            relatedArticlesLoading = false
            relatedArticlesError = null
            relatedArticles = emptyList()
            return@LaunchedEffect
        }
        relatedArticlesLoading = true
        relatedArticlesError = null
        relatedArticles = emptyList()
        // Already displayed ids, including this article, go with the request.
        articleRepository.getRelatedArticles(articleId, currentDisplayedArticleIds)
            .onSuccess {
                relatedArticles = it
            }
            .onFailure { error ->
                articleTechnicalReporter.reportSafely(ArticleTechnicalOperation.GetRelatedArticles, articleId, error = error)
                relatedArticlesError = error.message ?: "相关文章加载失败"
            }
        relatedArticlesLoading = false
    }

    LaunchedEffect(currentTaskId, taskRefreshKey) {
        // A blank task id clears any previous task detail and skips the request.
        if (currentTaskId.isBlank()) {
            taskDetail = null
            taskError = null
            taskLoading = false
            return@LaunchedEffect
        }
        taskLoading = true
        taskError = null
        // Uses the article title at the moment the request starts. A title that arrives later does
        // not trigger a reload.
        taskDetailRepository.getTaskDetail(currentTaskId, article?.title ?: "", "15")
            .onSuccess {
                taskDetail = it
            }
            .onFailure { error ->
                articleTechnicalReporter.reportSafely(ArticleTechnicalOperation.LoadTaskInfo, articleId, currentTaskId, error)
                taskError = error.message ?: "任务消息加载失败"
            }
        taskLoading = false
    }

    Box(
        modifier = Modifier.fillMaxSize().background(SettingsCardBackground),
        contentAlignment = Alignment.TopStart,
    ) {
        val currentArticle = article
        val currentLoadError = loadError
        // Content counts as ready only with a loaded article and no load error.
        val articleReady = currentArticle != null && errorText == null
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The header shows the article title only while a task exists.
            val headerTitle = if (currentTaskId.isNotBlank()) currentArticle?.title ?: "" else ""
            ArticleHeaderBar(
                headerTitle,
                articleReady,
                currentTaskId.isNotBlank(),
                onBack,
                {
                    currentArticle?.let { reportArticleAction(it, "click", "create_task") }
                    onCreateTask()
                },
                {
                    currentArticle?.let { reportArticleAction(it, "click", "task_file") }
                    showFileDialog = true
                },
                {
                    currentArticle?.let { reportArticleAction(it, "click", "report") }
                    showReportDialog = true
                },
                {
                    val target = article
                    // The sharing flag blocks a second share request while one is still running.
                    if (target != null && !sharing) {
                        reportArticleAction(target, "click", "share")
                        scope.launch {
                            sharing = true
                            articleRepository.getArticleShareUrl(target.id)
                                .onSuccess { url -> shareText(target.title, url) }
                                .onFailure { error ->
                                    articleTechnicalReporter.reportSafely(
                                        ArticleTechnicalOperation.ShareArticle,
                                        target.id,
                                        currentTaskId,
                                        error,
                                    )
                                }
                            sharing = false
                        }
                    }
                },
                sharing,
            )
            when {
                // The error page is shown only after loading has finished, so a retry shows the
                // loading state first.
                !loading && currentLoadError != null -> {
                    PageErrorState(
                        currentLoadError,
                        "article_detail",
                        Modifier.weight(1f).pageMeaningfulContent(PageMeaningfulContentType.ERROR),
                        PageFailureCopy("文章加载失败"),
                        onRetry = { reloadKey += 1 },
                    )
                }
                // The scroll container shows both the loading state and the article. Its bounds
                // feed the visibility checks for view-through and related articles.
                loading || articleReady -> {
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .then(
                                if (currentArticle != null) {
                                    // The meaningful-content marker is applied only once an
                                    // article is present, not while the loading placeholder shows.
                                    Modifier.pageMeaningfulContent(PageMeaningfulContentType.CONTENT)
                                } else {
                                    Modifier
                                },
                            )
                            .onGloballyPositioned { coordinates ->
                                scrollViewportBounds = coordinates.boundsInWindow()
                            }
                            .verticalScroll(rememberScrollState())
                            .padding(horizontal = CozeTokens.Spacing.s4, vertical = CozeTokens.Spacing.s3),
                        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s5),
                    ) {
                        if (loading) {
                            ArticleLoadingState()
                        } else if (currentArticle != null) {
                            ArticleBody(currentArticle, topicTag, contentType, from, markdownRenderer)
                        }
                        if (currentArticle != null) {
                            // Marks the end of the article body for view-through tracking.
                            Spacer(
                                Modifier
                                    .fillMaxWidth()
                                    .height(1.dp)
                                    .onGloballyPositioned { coordinates ->
                                        articleBottomBounds = coordinates.boundsInWindow()
                                    },
                            )
                        }
                        if (currentArticle != null) {
                            ArticleMetaCard(
                                articleId,
                                topicId,
                                refererScene,
                                contentType,
                                path,
                                from,
                                topicTag,
                                sessionId,
                                currentTaskId,
                            )
                        }
                        // Once a task exists, the task card replaces suggestions and related
                        // articles.
                        if (currentTaskId.isNotBlank()) {
                            ArticleTaskContextCard(currentTaskId, sessionId, taskDetail, taskLoading, taskError)
                        } else if (currentArticle != null) {
                            ArticleSuggestCard(
                                suggestions,
                                suggestionsLoading,
                                suggestionsError,
                                relatedArticles,
                                relatedArticlesLoading,
                                relatedArticlesError,
                                sending,
                                { bounds: Rect -> relatedArticleSlotBounds = bounds },
                                { suggestion: ArticleSuggestion, _: Int ->
                                    if (suggestion.id !in reportedSuggestionExposures) {
                                        // Exposures are deduplicated by id for this article, so
                                        // recomposition or scrolling does not report them twice.
                                        reportedSuggestionExposures = reportedSuggestionExposures + suggestion.id
                                        // Prefers the latest article state over the one captured
                                        // in this composition.
                                        reportArticleAction(article ?: currentArticle, "show", "suggestion", suggestion.title)
                                    }
                                },
                                { relatedArticle: RelatedArticle, _: Int ->
                                    if (relatedArticle.id !in reportedRelatedArticleExposures) {
                                        reportedRelatedArticleExposures = reportedRelatedArticleExposures + relatedArticle.id
                                        reportArticleAction(
                                            article ?: currentArticle,
                                            "show",
                                            "related_article",
                                            relatedArticle.title,
                                            relatedArticle.id,
                                        )
                                    }
                                },
                                { suggestion: ArticleSuggestion -> askQuestion(suggestion.title) },
                                { relatedArticle: RelatedArticle, _: Int ->
                                    reportArticleAction(
                                        currentArticle,
                                        "click",
                                        "related_article",
                                        relatedArticle.title,
                                        relatedArticle.id,
                                    )
                                    // The displayed ids, which include this article, are passed on
                                    // so the next screen can exclude them.
                                    onOpenArticle(relatedArticle.id, currentTaskId, currentDisplayedArticleIds)
                                },
                            )
                        }
                    }
                }
                else -> {
                    ArticleUnavailableState(
                        onBack,
                        Modifier.weight(1f).pageMeaningfulContent(PageMeaningfulContentType.EMPTY),
                    )
                }
            }
            // The input bar shows only for a ready article, because askQuestion needs a loaded
            // article.
            if (articleReady) {
                ArticleChatInputBar(
                    inputText,
                    { inputText = it },
                    { askQuestion(inputText) },
                    sending,
                    Modifier.imePadding(),
                )
            }
        }
        CozeToastHost()
    }

    if (showFileDialog) {
        // Shows an empty list until task detail has loaded.
        ArticleFileDialog(
            taskDetail?.files ?: emptyList(),
            { showFileDialog = false },
            { file: TaskFile ->
                showFileDialog = false
                onOpenTaskFile(file, currentTaskId)
            },
        )
    }

    if (showReportDialog) {
        ArticleReportDialog(
            reportSubmitting,
            { showReportDialog = false },
            { reason: String, description: String ->
                val target = article
                scope.launch {
                    reportSubmitting = true
                    // The dialog stays open on failure so the user can resubmit. reportSubmitting
                    // is cleared after either outcome.
                    articleRepository.reportArticle(articleId, reason, description)
                        .onSuccess {
                            // The report reason is passed in the module position of the action.
                            target?.let { reportArticleAction(it, "report", reason) }
                            showReportDialog = false
                        }
                        .onFailure { error ->
                            articleTechnicalReporter.reportSafely(
                                ArticleTechnicalOperation.ReportArticle,
                                articleId,
                                currentTaskId,
                                error,
                            )
                        }
                    reportSubmitting = false
                }
            },
        )
    }
}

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
                            icon = CozeIcons.Common.Home,
                            contentDescription = "\u9996\u9875",
                            modifier =
                                Modifier
                                    .size(20.dp)
                                    .cozeClickable(onClick = onOpenAppDownload),
                            tint = appSettingsPrimaryText(),
                        )
                        Icon(
                            icon = CozeIcons.Action.Report,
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
private fun ArticleUnavailableState(
    onOpenAppDownload: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The fixed 292.dp top padding puts the empty state well down the page instead of centring it
    // vertically.
    Column(
        modifier =
            modifier
                .fillMaxWidth()
                .padding(top = 292.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // rememberCozeImagePainter can return null, and the branch below handles that case.
        val placeholderImage =
            com.elroren.ui.components.avatar.rememberCozeImagePainter(
                "file:///android_asset/static/image/empty.68b1b472.png",
            )
        // Both branches take the same 80.dp, so the texts below stay in the same place whether or
        // not the image loads.
        if (placeholderImage != null) {
            Image(
                painter = placeholderImage,
                contentDescription = null,
                modifier = Modifier.size(80.dp),
                contentScale = ContentScale.Fit,
            )
        } else {
            // Fallback when the placeholder image cannot be loaded
            Box(
                modifier =
                    Modifier
                        .size(80.dp)
                        .background(
                            color = SettingsPageBackground,
                            shape = CircleShape,
                        ),
                contentAlignment = Alignment.Center,
            ) {
                androidx.compose.material.Icon(
                    CozeIcons.packageOpen,
                    contentDescription = null,
                    modifier = Modifier.size(48.dp),
                    tint = SettingsSecondaryText,
                )
            }
        }
        Text(
            "\u6587\u7ae0\u5df2\u4e0b\u67b6",
            modifier = Modifier.padding(top = Spacing.S4),
            style = CozeTokens.Typography.lg18Medium,
            color = SettingsPrimaryText,
        )
        Text(
            "\u770b\u770b\u5176\u4ed6\u5185\u5bb9\u5427",
            modifier = Modifier.padding(top = Spacing.S2),
            style = CozeTokens.Typography.sm14,
            color = SettingsTertiaryText,
        )
        // The button is fixed at 128 by 48 dp. A 24.dp radius is half of the 48 dp height, giving
        // a pill shape. The label may wrap to two lines within that height.
        Surface(
            modifier =
                Modifier
                    .padding(top = Spacing.S8)
                    .width(128.dp)
                    .height(48.dp)
                    .cozeClickable(onClick = onOpenAppDownload),
            shape = RoundedCornerShape(24.dp),
            color = SettingsPageBackground,
            content = {
                Text(
                    text = "\u53bb App Store \u770b\u770b",
                    modifier =
                        Modifier
                            .fillMaxSize()
                            .padding(
                                horizontal = Spacing.S3_5,
                                vertical = Spacing.S3,
                            ),
                    textAlign = TextAlign.Center,
                    style = CozeTokens.Typography.sm14.copy(fontWeight = CozeTokens.Weight.medium),
                    color = SettingsPrimaryText,
                    maxLines = 2,
                )
            },
        )
    }
}

/**
 * The header group uses the tighter S2 spacing. The markdown body sits S4 below the whole header.
 */
@Composable
private fun ArticleBody(
    detail: ArticleDetail,
    topicTag: String,
    summaryTitle: String,
    summarySubtitle: String,
    markdownRenderer: CozeMarkdownRenderer,
) {
    Column(verticalArrangement = Arrangement.spacedBy(Spacing.S4)) {
        Column(verticalArrangement = Arrangement.spacedBy(Spacing.S2)) {
            // The topic chip is left out when the tag is blank, so the title becomes the first
            // line. The 999.dp radius is clamped to half the chip height, which makes a pill at
            // any text size.
            if (topicTag.isNotBlank()) {
                Surface(
                    shape = RoundedCornerShape(999.dp),
                    color = SettingsSubtleBackground,
                ) {
                    Text(
                        text = topicTag,
                        style = CozeTokens.Typography.xs12,
                        color = SettingsSecondaryText,
                        modifier = Modifier.padding(horizontal = Spacing.S3, vertical = Spacing.S1),
                    )
                }
            }
            Text(
                text = detail.title,
                style =
                    CozeTokens.Typography.xl20.copy(
                        fontWeight = FontWeight.SemiBold,
                    ),
                color = SettingsPrimaryText,
            )
            // Both parts are always present, so the separator always appears. A blank part is
            // replaced by its fallback. For example, summaryTitle "" and summarySubtitle "Guide"
            // give "article_card", then the separator, then "Guide".
            Text(
                text =
                    listOf(
                        summaryTitle.ifBlank { "article_card" },
                        summarySubtitle.ifBlank { "\u6587\u7ae0\u8be6\u60c5" },
                    ).joinToString(" \u00B7 "),
                style = CozeTokens.Typography.xs12,
                color = SettingsMutedText,
            )
            // A blank brief is omitted entirely instead of leaving an empty gap in the S2 spacing.
            if (detail.brief.isNotBlank()) {
                Text(
                    text = detail.brief,
                    style = CozeTokens.Typography.sm14,
                    color = SettingsSecondaryText,
                )
            }
            // The release time is shown as the raw string it arrives in, with no formatting. A
            // blank value drops the line.
            if (detail.releaseTime.isNotBlank()) {
                Text(
                    text = detail.releaseTime,
                    style = CozeTokens.Typography.xs12,
                    color = SettingsMutedText,
                )
            }
        }
        // The presentation matches the default renderer's ArticleShare, so a passed-in renderer is
        // asked for the same style.
        markdownRenderer.Content(
            detail.contentMarkdown,
            SettingsPrimaryText,
            false,
            presentation = CozeMarkdownPresentation.ArticleShare,
        )
    }
}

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

@Composable
internal fun ArticleHeaderAction(
    icon: ImageVector,
    contentDescription: String,
    enabled: Boolean = true,
    onClick: () -> Unit
) {
    Icon(
        imageVector = icon,
        contentDescription = contentDescription,
        modifier = Modifier
            .size(22.dp)
            .cozeClickable(enabled = enabled, onClick = onClick),
        tint = SettingsPrimaryText
    )
}

@Composable
private fun ArticleLoadingState() {
    PageLoadingSkeleton(
        layout = PageLoadingSkeletonLayout.Document,
        modifier = Modifier
            .fillMaxWidth()
            .height(460.dp),
        description = "文章加载中"
    )
}

@Composable
private fun ArticleChatInputBar(
    value: String,
    onValueChange: (String) -> Unit,
    onSend: () -> Unit,
    sending: Boolean,
    modifier: Modifier = Modifier
) {
    Surface(
        modifier = modifier.fillMaxWidth(),
        color = SettingsCardBackground,
        elevation = 8.dp
    ) {
        Row(
            modifier = Modifier.padding(CozeTokens.Spacing.s3),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2)
        ) {
            Surface(
                modifier = Modifier.weight(1f),
                shape = RoundedCornerShape(22.dp),
                color = SettingsPageBackground,
                border = BorderStroke(0.5.dp, SettingsBorderColor)
            ) {
                ArticleChatInputTextField(
                    sending = sending,
                    value = value,
                    onValueChange = onValueChange
                )
            }
            // The send button is disabled while a send is in flight, which blocks duplicate sends.
            Surface(
                modifier = Modifier
                    .size(40.dp)
                    .cozeClickable(enabled = !sending, onClick = onSend),
                shape = CircleShape,
                color = SettingsPrimaryText
            ) {
                ArticleChatInputSendContent(sending = sending)
            }
        }
    }
}

/**
 * Read-only card of article metadata, with each row labelled by its parameter name.
 */
@Composable
private fun ArticleMetaCard(
    articleId: String,
    topicId: String,
    refererScene: String,
    contentType: String,
    path: String,
    from: String,
    topicTag: String,
    sessionId: String,
    taskId: String
) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
        color = SettingsPageBackground,
        border = BorderStroke(0.5.dp, SettingsBorderColor)
    ) {
        Column(
            modifier = Modifier.padding(CozeTokens.Spacing.s4),
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
            horizontalAlignment = Alignment.Start
        ) {
            // articleId always gets a row. A blank or whitespace-only value shows a fixed
            // placeholder text instead of an empty row.
            ArticleMetaRow("articleId", articleId.ifBlank { "未提供" })
            // The other fields are optional: a blank value, including spaces only, drops its row
            // entirely, so the row count varies.
            if (topicId.isNotBlank()) {
                ArticleMetaRow("topicId", topicId)
            }
            if (refererScene.isNotBlank()) {
                ArticleMetaRow("refererScene", refererScene)
            }
            // contentType is always shown too, falling back to "article_card" when blank.
            ArticleMetaRow("contentType", contentType.ifBlank { "article_card" })
            if (path.isNotBlank()) {
                ArticleMetaRow("path", path)
            }
            if (from.isNotBlank()) {
                ArticleMetaRow("from", from)
            }
            if (topicTag.isNotBlank()) {
                ArticleMetaRow("topicTag", topicTag)
            }
            if (sessionId.isNotBlank()) {
                ArticleMetaRow("sessionId", sessionId)
            }
            if (taskId.isNotBlank()) {
                ArticleMetaRow("taskId", taskId)
            }
        }
    }
}

@Composable
private fun ArticleTaskContextCard(
    taskId: String,
    sessionId: String,
    detail: TaskDetail?,
    loading: Boolean,
    errorText: String?
) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        color = SettingsPageBackground,
        shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
        border = BorderStroke(0.5.dp, SettingsBorderColor)
    ) {
        Column(
            modifier = Modifier.padding(CozeTokens.Spacing.s4),
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3)
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2)
            ) {
                // The icon has no content description because the title beside it carries the
                // meaning.
                Icon(CozeIcons.messageCircle, contentDescription = null, tint = SettingsPrimaryText, modifier = Modifier.size(18.dp))
                Text("任务对话", color = SettingsPrimaryText, style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium))
            }
            ArticleMetaRow("taskId", taskId)
            // A blank sessionId drops its row, but taskId is always shown, even when blank.
            if (sessionId.isNotBlank()) {
                ArticleMetaRow("sessionId", sessionId)
            }
            when {
                // Branch order sets precedence: loading hides any error text, and an error hides
                // whatever detail is already present.
                loading -> {
                    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2)) {
                        CircularProgressIndicator(color = SettingsPrimaryText, modifier = Modifier.size(16.dp), strokeWidth = 2.dp)
                        Text("任务消息加载中...", color = SettingsSecondaryText, style = CozeTokens.Typography.sm14)
                    }
                }
                errorText != null -> Text(errorText, color = SettingsMutedText, style = CozeTokens.Typography.sm14)
                // A null detail and an empty message list share this placeholder, so files are
                // never shown unless there is at least one message.
                detail == null || detail.messages.isEmpty() -> {
                    Text("当前任务还没有可展示的消息。", color = SettingsMutedText, style = CozeTokens.Typography.sm14)
                }
                else -> {
                    // Only the last six messages are kept, in their original order; with ten
                    // messages, the seventh is the first one shown, at index 4. A shorter list is
                    // shown whole.
                    detail.messages.takeLast(6).forEach { message ->
                        ArticleTaskMessagePreview(message = message)
                    }
                    if (detail.files.isNotEmpty()) {
                        Text("文件", color = SettingsPrimaryText, style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium), modifier = Modifier.padding(top = CozeTokens.Spacing.s1))
                        // At most the first three files are listed, and any further files are not
                        // mentioned.
                        detail.files.take(3).forEach { file ->
                            ArticleSuggestRow(
                                icon = CozeIcons.fileText,
                                text = file.name,
                                enabled = false,
                                onClick = {}
                            )
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun ArticleTaskMessagePreview(message: TaskDetailMessage) {
    // Role drives every colour below: a user bubble swaps text and card colours and drops the
    // border.
    val isFromUser = message.role == TaskMessageRole.User
    Surface(
        modifier = Modifier.fillMaxWidth(),
        color = if (isFromUser) SettingsPrimaryText else SettingsCardBackground,
        shape = RoundedCornerShape(CozeTokens.Radius.roundedMd),
        border = if (!isFromUser) BorderStroke(0.5.dp, SettingsBorderColor) else null,
        elevation = 0.dp
    ) {
        Column(
            modifier = Modifier.padding(CozeTokens.Spacing.s3),
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2)
        ) {
            Text(
                text = if (isFromUser) "我" else "扣子",
                style = CozeTokens.Typography.xs12,
                color = if (isFromUser) SettingsCardBackground.copy(alpha = 0.72f) else SettingsMutedText
            )
            // Blank content is replaced by a single space so the bubble still lays out one line of
            // text instead of collapsing to the label alone.
            Text(
                text = message.content.ifBlank { " " },
                style = CozeTokens.Typography.sm14,
                color = if (isFromUser) SettingsCardBackground else SettingsPrimaryText,
                maxLines = 5,
                overflow = TextOverflow.Ellipsis
            )
            // Steps appear only on non-user messages and are capped at three, so one long run
            // cannot stretch the preview.
            if (!isFromUser && message.steps.isNotEmpty()) {
                message.steps.take(3).forEach { step ->
                    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2)) {
                        Icon(
                            imageVector = CozeIcons.circleCheck,
                            contentDescription = null,
                            tint = CozeTokens.Palette.Chromatic.Green.green3,
                            modifier = Modifier.size(14.dp)
                        )
                        Text(
                            text = step,
                            style = CozeTokens.Typography.xs12,
                            color = SettingsMutedText,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                }
            }
            // Files are capped at three for both roles.
            message.files.take(3).forEach { file ->
                Text(
                    text = file.name,
                    style = CozeTokens.Typography.xs12,
                    color = if (isFromUser) SettingsCardBackground.copy(alpha = 0.72f) else SettingsMutedText,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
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
                    command,
                    from,
                    sessionId,
                    sessionExtraJson,
                    sessionMessageBoxScene,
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
            command,
            from,
            sessionId,
            sessionExtraJson,
            sessionMessageBoxScene,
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
            command,
            from,
            sessionId,
            sessionExtraJson,
            sessionMessageBoxScene,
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
            command,
            from,
            sessionId,
            sessionExtraJson,
            sessionMessageBoxScene,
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
        command,
        from,
        sessionId,
        sessionExtraJson,
        sessionMessageBoxScene,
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
            command,
            from,
            sessionId,
            sessionExtraJson,
            sessionMessageBoxScene,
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
            command,
            from,
            sessionId,
            sessionExtraJson,
            sessionMessageBoxScene,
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
        command,
        from,
        sessionId,
        sessionExtraJson,
        sessionMessageBoxScene,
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

/**
 * Report dialog. onSubmit gets the reason code and the trimmed description. While submitting is
 * true, the dialog is locked and cannot be dismissed.
 */
@Composable
private fun ArticleReportDialog(
    submitting: Boolean,
    onDismiss: () -> Unit,
    onSubmit: (Double, String) -> Unit,
) {
    // The dialog's state lives only while it is composed, so each new showing starts with no
    // reason and empty text.
    var selectedReason by remember { mutableStateOf<ArticleReportReason?>(null) }
    var description by remember { mutableStateOf("") }
    // Submit needs a reason or some non-whitespace text. Whitespace-only input with no reason
    // keeps it disabled.
    val canSubmit = selectedReason != null || description.trim().isNotBlank()

    // Back presses and outside taps are ignored while a submission is in flight.
    CozeAlertDialog(
        onDismissRequest = { if (!submitting) onDismiss() },
        confirmButton = {
            androidx.compose.material.TextButton(
                enabled = canSubmit && !submitting,
                // Without a picked reason the report is filed as "Others".
                onClick = { onSubmit((selectedReason ?: ArticleReportReason.Others).code, description.trim()) },
            ) { Text(text = if (submitting) "提交中" else "提交") }
        },
        dismissButton = {
            androidx.compose.material.TextButton(enabled = !submitting, onClick = onDismiss) {
                Text(text = "取消")
            }
        },
        title = { Text(text = "举报", color = Color.Black) },
        text = {
            Column(
                modifier = Modifier.verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
            ) {
                // One card per enum entry, in declaration order. Tapping the chosen card again
                // keeps it selected; there is no way to clear the choice.
                ArticleReportReason.entries.forEach { reason ->
                    Surface(
                        modifier = Modifier
                            .fillMaxWidth()
                            .cozeClickable(
                                color = SettingsPressedBackground,
                                onClick = { selectedReason = reason },
                            ),
                        shape = RoundedCornerShape(CozeTokens.Radius.roundedMd),
                        color = if (selectedReason == reason) SettingsSubtleBackground else SettingsCardBackground,
                        border = BorderStroke(0.5.dp, if (selectedReason == reason) SettingsPrimaryText else SettingsBorderColor),
                    ) {
                        Text(
                            text = reason.label,
                            modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s3, vertical = CozeTokens.Spacing.s4),
                            color = Color.Black,
                        )
                    }
                }
                // Input is capped at 200 characters and 3 to 5 lines. Surrounding whitespace is
                // dropped only at submit time.
                CozeInput(
                    value = description,
                    onValueChange = { description = it },
                    placeholder = "请输入举报理由",
                    variant = InputVariant.Filled,
                    enabled = !submitting,
                    multiline = true,
                    maxLines = 5,
                    minLines = 3,
                    showCount = true,
                    maxLength = 200,
                    countFormatter = null,
                )
            }
        },
    )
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


