package com.elroren.feature.settings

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
            articleExposureStartedAt = settingsCurrentTimeMillis()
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
            productTrackingReporter.reportStay(context, latestArticleTitle, settingsCurrentTimeMillis() - startedAt)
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
                            .padding(horizontal = CozeTokens.Spacing.S4, vertical = CozeTokens.Spacing.S3),
                        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.S5),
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
