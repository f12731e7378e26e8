/*
 * Renders an article page that loads the article, marks it read, fetches suggested questions,
 * related articles and task messages, and lets the user ask questions, share, report or open task
 * files. ArticleDetailScreen keeps all page state in remember slots keyed by articleId, so opening
 * another article starts from empty state. A set of LaunchedEffects, each keyed on the state it
 * reads, makes the repository calls and writes the results back into that state, which recomposes
 * the layout. Window bounds captured with onGloballyPositioned feed relatedArticleVisibleFraction,
 * which gates the view-through event and the delayed related-article load. Product events go
 * through reportArticleAction, failures go to the technical reporter, and the private composables
 * below only draw their arguments and call back.
 */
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
/**
 * Once the related-article slot passes the visibility threshold, it must stay past it for this
 * long before it counts as exposed. The gating effect in ArticleDetailScreen waits this long with
 * delay().
 */
private const val RelatedArticleExposureDelayMillis = 100L
/**
 * The share of the related-article slot's area, here 10%, that must lie inside the scroll viewport
 * before the exposure wait starts.
 */
private const val RelatedArticleMinimumVisibleFraction = 0.1f

/**
 * Returns the share of the slot's area that overlaps the viewport, from 0 to 1. It intersects the
 * two rectangles one axis at a time. Example: the viewport spans top 0 to bottom 100 and the slot
 * spans 80 to 120 at the same width. The visible height is min(100,120) - max(0,80) = 20 out of a
 * slot height of 40, so the result is 0.5. The same function also measures the 1dp end-of-article
 * spacer for view-through tracking.
 */
fun relatedArticleVisibleFraction(viewport: Rect, slot: Rect): Float {
    val slotWidth = slot.right - slot.left
    val slotHeight = slot.bottom - slot.top
    val slotArea = slotWidth * slotHeight
    // An empty or inverted slot returns 0, so the division below never runs with a zero or
    // negative area.
    if (slotArea <= 0f) return 0f
    // When the rectangles do not overlap on an axis, this difference is negative and is clamped to
    // 0, which makes the whole product 0.
    val visibleWidth = (min(viewport.right, slot.right) - max(viewport.left, slot.left)).coerceAtLeast(0f)
    val visibleHeight = (min(viewport.bottom, slot.bottom) - max(viewport.top, slot.top)).coerceAtLeast(0f)
    // The clamp keeps floating-point rounding from returning a value just outside 0..1.
    return ((visibleWidth * visibleHeight) / slotArea).coerceIn(0f, 1f)
}

/**
 * Hosts the whole article page. It takes the repositories, the ids and tracking fields for this
 * visit, and displayedArticleIds, the trail of articles already opened. loadRelatedArticleEnabled
 * is optional: when it is given, related articles load only after their slot has been visible, and
 * its result can turn the load off. When it is null, they load right away. The callbacks hand
 * navigation back to the caller: back, create task, open a task file with the current task id, and
 * open a related article with the extended trail.
 */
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
    // Each slot below is remembered with articleId as a key, so switching to another article drops
    // the previous article, errors, dialogs and tracking flags rather than showing stale data.
    var article by remember(articleId) { mutableStateOf<ArticleDetail?>(null) }
    var loading by remember(articleId) { mutableStateOf(true) }
    var errorText by remember(articleId) { mutableStateOf<String?>(null) }
    var loadError by remember(articleId) { mutableStateOf<Throwable?>(null) }
    // The retry button increments this value, which restarts the detail-loading effect for the
    // same article.
    var reloadKey by remember(articleId) { mutableStateOf(0) }
    var inputText by remember(articleId) { mutableStateOf("") }
    // This is also keyed on the taskId parameter and starts from it. It is later replaced by the
    // task id returned from a question, or by the article's interactionTaskId when it is blank.
    // Several effects and the layout switch on whether it is blank.
    var currentTaskId by remember(articleId, taskId) { mutableStateOf(taskId) }
    // This is true while a question is in flight. The input bar disables its send button while it
    // holds.
    var sending by remember(articleId) { mutableStateOf(false) }
    // This is true while a share URL is being fetched. The share handler ignores clicks while it
    // holds, and the header also receives it.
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
    // Window-space bounds of the scroll viewport and of the related-article slot. They are filled
    // by onGloballyPositioned callbacks and compared to decide whether the slot is visible.
    var scrollViewportBounds by remember(articleId) { mutableStateOf<Rect?>(null) }
    var relatedArticleSlotBounds by remember(articleId) { mutableStateOf<Rect?>(null) }
    var taskDetail by remember(articleId) { mutableStateOf<TaskDetail?>(null) }
    var taskLoading by remember(articleId) { mutableStateOf(false) }
    var taskError by remember(articleId) { mutableStateOf<String?>(null) }
    // Incrementing this forces the task-detail effect to fetch again even when the task id did not
    // change, for example after a question is sent to the same task.
    var taskRefreshKey by remember(articleId) { mutableStateOf(0) }
    // This keeps the view_through event to at most once per article.
    var viewThroughReported by remember(articleId) { mutableStateOf(false) }
    // These sets hold what was already reported, so each suggestion (keyed by question text) and
    // each related article (keyed by id) sends its show event once per article.
    var reportedSuggestionExposures by remember(articleId) { mutableStateOf(emptySet<String>()) }
    var reportedRelatedArticleExposures by remember(articleId) { mutableStateOf(emptySet<String>()) }
    // The window bounds of the 1dp spacer placed right after the article body.
    var articleBottomBounds by remember(articleId) { mutableStateOf<Rect?>(null) }
    // Set once, when the article first appears, together with its tracking context. The dispose
    // handler reads both to compute stay_duration for the exit event.
    var articleExposureStartedAt by remember(articleId) { mutableStateOf<Long?>(null) }
    var articleExposureContext by remember(articleId) { mutableStateOf<ArticleProductTrackingContext?>(null) }
    val scope = rememberCoroutineScope()
    // Neither lifecycle helper is keyed on articleId, so the same instance lives through article
    // changes and receives each new articleId through its calls.
    val readLifecycle = remember { ArticleReadLifecycle() }
    val relatedArticleLoadLifecycle = remember { RelatedArticleLoadLifecycle() }

    // shareText is later called with the article title and share URL. Errors it raises are
    // reported under the Share operation with the current task id.
    val shareText = rememberShareSettingsText({ error: Throwable ->
        articleTechnicalReporter.reportSafely(ArticleTechnicalOperation.Share, articleId, currentTaskId, error)
    })

    // Builds the trail for this page: the incoming ids plus this article, with blanks dropped and
    // duplicates removed, keeping first positions. Example: ["a", "", "b"] with articleId "a"
    // gives ["a", "b"]. It is sent with the related-article request and passed on when a related
    // article is opened.
    val currentDisplayedArticleIds = remember(articleId, displayedArticleIds) {
        (displayedArticleIds + articleId).filter { it.isNotBlank() }.distinct()
    }

    // This is recomputed only when either set of bounds changes. It stays false until both the
    // viewport and the slot have been measured.
    val relatedArticleVisibilityThresholdMet = remember(scrollViewportBounds, relatedArticleSlotBounds) {
        val viewport = scrollViewportBounds
        val slot = relatedArticleSlotBounds
        viewport != null && slot != null &&
            relatedArticleVisibleFraction(viewport, slot) >= RelatedArticleMinimumVisibleFraction
    }

    // Builds the tracking fields from the article and the current route values. Because it reads
    // currentTaskId at call time, events sent after a question carry the new task id.
    fun trackingContext(currentArticle: ArticleDetail): ArticleProductTrackingContext =
        ArticleProductTrackingContext(
            contentId = currentArticle.id,
            articleType = currentArticle.articleType,
            articleTitle = currentArticle.title,
            path = path,
            from = from,
            contentType = contentType,
            topicId = topicId,
            topicTag = topicTag,
            // The page level is the article's depth in the trail of displayed articles.
            pageLevel = currentDisplayedArticleIds.size,
            relatedTaskId = currentTaskId,
        )

    // Every product event on this page uses the same event name. Only action, module, target title
    // and an optional target_id differ. The target_id entry is added only when targetId is
    // non-null.
    fun reportArticleAction(
        currentArticle: ArticleDetail,
        action: String,
        module: String? = null,
        targetTitle: String? = null,
        targetId: String? = null,
    ) {
        productTrackingReporter.reportSafely(
            "space_content_page_action",
            articleContentActionProperties(
                trackingContext(currentArticle),
                action,
                module,
                targetTitle,
                targetId?.let { mapOf("target_id" to it) }.orEmpty(),
            ),
        )
    }

    // This does nothing until an article is loaded or when the question is blank. On success it
    // clears the input, adopts the task id returned by the repository and increments
    // taskRefreshKey so the task card fetches again. On failure the input text is kept, so the
    // user can send it again.
    fun askQuestion(question: String) {
        val currentArticle = article ?: return
        if (question.isBlank()) return
        reportArticleAction(currentArticle, "click", "ask", question)
        scope.launch {
            sending = true
            articleRepository.sendArticleQuestion(currentArticle.id, currentArticle.title, currentTaskId, question)
                .onSuccess { result ->
                    inputText = ""
                    // Changing the task id also switches the page from the suggestion card to the
                    // task card, shows the header title, and lets the task-sync effect store the
                    // id on the article.
                    currentTaskId = result.taskId
                    taskRefreshKey += 1
                }
                .onFailure { error ->
                    articleTechnicalReporter.reportSafely(
                        ArticleTechnicalOperation.SendTaskChat,
                        currentArticle.id,
                        currentTaskId,
                        error,
                    )
                }
            // This runs after either outcome, so a failed send also enables the send button again.
            sending = false
        }
    }

    // Marking the article read runs once per articleId and does not wait for the detail load. Its
    // errors go to the MarkRead technical report.
    LaunchedEffect(articleId) {
        readLifecycle.onArticle(articleId, { id -> articleRepository.markArticleRead(id) }) { error ->
            articleTechnicalReporter.reportSafely(ArticleTechnicalOperation.MarkRead, articleId, error = error)
        }
    }

    // This loads the detail for each articleId and each retry. It clears the old article and both
    // error fields first, so the layout falls back to the skeleton while the request runs.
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
                // This falls back to a fixed message when the exception has none. A non-null
                // errorText keeps articleReady false, which hides the content and the input bar.
                errorText = error.message ?: "文章详情加载失败"
            }
        // Loading ends on both paths, so the layout can settle on the content, error or
        // unavailable branch.
        loading = false
    }

    // This is keyed on the article id, not the article object, so a copy made by the task-sync
    // effect does not restart it. The null check on the start time sends the page show event only
    // once per article, even when a retry reloads the same id.
    LaunchedEffect(article?.id) {
        val currentArticle = article ?: return@LaunchedEffect
        if (articleExposureStartedAt == null) {
            articleExposureStartedAt = currentSettingsTimeMillis()
            articleExposureContext = trackingContext(currentArticle)
            reportArticleAction(currentArticle, "show", "page", currentArticle.title)
        }
    }

    // rememberUpdatedState lets the dispose handler read the newest context and title without
    // restarting its effect. When the article is null, for example during a reload, it falls back
    // to the context stored at first exposure.
    val latestTrackingContext by rememberUpdatedState(article?.let { trackingContext(it) } ?: articleExposureContext)
    val latestArticleTitle by rememberUpdatedState(article?.title ?: "")

    // When the article changes or the screen leaves composition, this sends an exit event whose
    // stay_duration is now minus the first-exposure time. The value is clamped at 0 if the clock
    // moved backwards. Example: a start of 10000 and a now of 25500 give "15500". Nothing is sent
    // if the article never appeared.
    DisposableEffect(articleId, productTrackingReporter) {
        onDispose {
            val startedAt = articleExposureStartedAt ?: return@onDispose
            val context = latestTrackingContext ?: return@onDispose
            productTrackingReporter.reportSafely(
                "space_content_page_action",
                articleContentActionProperties(
                    context,
                    "exit",
                    "page",
                    latestArticleTitle,
                    mapOf("stay_duration" to (currentSettingsTimeMillis() - startedAt).coerceAtLeast(0L).toString()),
                ),
            )
        }
    }

    // This restarts whenever the viewport or the end-of-body spacer moves, which includes
    // scrolling. The event fires once, after at least 30% of that 1dp spacer lies inside the
    // viewport, which means the reader has reached the end of the body.
    LaunchedEffect(article?.id, scrollViewportBounds, articleBottomBounds) {
        val currentArticle = article ?: return@LaunchedEffect
        val viewport = scrollViewportBounds ?: return@LaunchedEffect
        val bottom = articleBottomBounds ?: return@LaunchedEffect
        if (!viewThroughReported && relatedArticleVisibleFraction(viewport, bottom) >= 0.3f) {
            viewThroughReported = true
            reportArticleAction(currentArticle, "view_through", targetTitle = currentArticle.title)
        }
    }

    // Keeps the article's stored task in line with the page's task id. With no task id, it adopts
    // the article's interactionTaskId. The state change restarts this effect, which then finds the
    // two equal and stops. When the ids differ, it stores the page's id on the article.
    LaunchedEffect(articleId, article?.interactionTaskId, currentTaskId) {
        val currentArticle = article ?: return@LaunchedEffect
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
        // On success the local copy takes the new id, so this effect's keys then match and it does
        // not call again. On failure nothing changes locally, and it retries only when one of its
        // keys changes.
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

    // Suggestions load once per article through loadArticleSuggestionsWithTelemetry, with the
    // suggestion reporter. The result callback writes the list or an error message, and it clears
    // the loading flag on both paths.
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
                // This clears the flag whether the result succeeded or failed, so the suggestion
                // card leaves its loading state either way.
                suggestionsLoading = false
            },
            suggestionTechnicalReporter,
        )
    }

    // This effect applies only when a gate function is given. After the slot passes the 10%
    // threshold, it waits RelatedArticleExposureDelayMillis and then marks the slot ready. If the
    // slot falls below the threshold first, the key change cancels the delay, so a quick scroll
    // past does not count. Once it is true, it stays true for the article.
    LaunchedEffect(articleId, relatedArticleVisibilityThresholdMet, loadRelatedArticleEnabled) {
        if (relatedArticleSlotExposureReady || loadRelatedArticleEnabled == null || !relatedArticleVisibilityThresholdMet) {
            return@LaunchedEffect
        }
        delay(RelatedArticleExposureDelayMillis)
        relatedArticleSlotExposureReady = true
    }

    LaunchedEffect(articleId, relatedArticleSlotExposureReady, loadRelatedArticleEnabled) {
        // relatedArticleLoadLifecycle decides from the article id and the ready flag whether to
        // load. When it declines, the current list and flags stay as they are.
        if (!relatedArticleLoadLifecycle.shouldLoad(articleId, relatedArticleSlotExposureReady)) return@LaunchedEffect
        // The gate is called with true and decides whether to load. With no gate, loading is
        // always enabled. A false result leaves an empty list and no error or spinner.
        val enabled = loadRelatedArticleEnabled?.invoke(true) ?: true
        if (!enabled) {
            relatedArticlesLoading = false
            relatedArticlesError = null
            relatedArticles = emptyList()
            return@LaunchedEffect
        }
        relatedArticlesLoading = true
        relatedArticlesError = null
        relatedArticles = emptyList()
        // The trail of displayed ids is sent along with this article's id.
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

    // Fetches the task messages for the current task id, and again after each increment of
    // taskRefreshKey. A blank id clears the detail and its error instead. The article title is
    // passed along, or an empty string while it is not loaded.
    LaunchedEffect(currentTaskId, taskRefreshKey) {
        if (currentTaskId.isBlank()) {
            taskDetail = null
            taskError = null
            taskLoading = false
            return@LaunchedEffect
        }
        taskLoading = true
        taskError = null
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
        // The page counts as ready only with a loaded article and no error. This flag enables the
        // header actions and shows the input bar.
        val articleReady = currentArticle != null && errorText == null
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The header shows the article title only while a task is attached. Otherwise it shows
            // an empty title.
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
                    // This reads the article at click time and ignores clicks while a share URL is
                    // already being fetched. On success the title and URL are passed to shareText.
                    val target = article
                    if (target != null && !sharing) {
                        reportArticleAction(target, "click", "share")
                        scope.launch {
                            sharing = true
                            articleRepository.getArticleShareUrl(target.id, topicTag)
                                .onSuccess { url -> shareText(target.title, url) }
                                .onFailure { error ->
                                    articleTechnicalReporter.reportSafely(
                                        ArticleTechnicalOperation.Share,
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
            // An error shows only after loading finished with a load error. The skeleton or
            // content shows while loading or when ready. The unavailable page covers the remaining
            // case, where loading ended with neither an article nor a load error.
            when {
                !loading && currentLoadError != null -> {
                    PageErrorState(
                        currentLoadError,
                        "article_detail",
                        Modifier.weight(1f).pageMeaningfulContent(PageMeaningfulContentType.ERROR),
                        PageFailureCopy("文章加载失败"),
                        onRetry = { reloadKey += 1 },
                    )
                }
                loading || articleReady -> {
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .then(
                                if (currentArticle != null) {
                                    // The content is marked as meaningful only once an article is
                                    // present, so the skeleton is not counted as page content.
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
                        // The meta card lists the route values this page was opened with.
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
                        // Once a task is attached, the task card replaces the suggestion card, so
                        // suggestions and related articles are no longer shown.
                        if (currentTaskId.isNotBlank()) {
                            ArticleTaskContextCard(currentTaskId, sessionId, taskDetail, taskLoading, taskError)
                        } else if (currentArticle != null) {
                            // Arguments in order: the three lists with their loading and error
                            // states, the sending flag, a slot-bounds callback that feeds the
                            // visibility check, two exposure callbacks, a suggestion-click
                            // callback that asks that question, and a related-article-click
                            // callback that opens it.
                            ArticleSuggestCard(
                                suggestions,
                                suggestionsLoading,
                                suggestionsError,
                                relatedArticles,
                                relatedArticlesLoading,
                                relatedArticlesError,
                                sending,
                                { bounds: Rect -> relatedArticleSlotBounds = bounds },
                                { suggestion: ArticleSuggestion, _: Rect ->
                                    if (suggestion.question !in reportedSuggestionExposures) {
                                        reportedSuggestionExposures = reportedSuggestionExposures + suggestion.question
                                        // This prefers the latest article state over the one
                                        // captured at composition, so the event carries current
                                        // tracking fields.
                                        reportArticleAction(article ?: currentArticle, "show", "suggestion", suggestion.question)
                                    }
                                },
                                { relatedArticle: RelatedArticle, _: Rect ->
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
                                { suggestion: ArticleSuggestion -> askQuestion(suggestion.question) },
                                { relatedArticleId: String, relatedSessionId: String ->
                                    reportArticleAction(
                                        currentArticle,
                                        "click",
                                        "related_article",
                                        relatedArticles.firstOrNull { it.id == relatedArticleId }?.title,
                                        relatedArticleId,
                                    )
                                    // The extended trail is passed on, so the next page's depth
                                    // and related-article request include this article.
                                    onOpenArticle(relatedArticleId, relatedSessionId, currentDisplayedArticleIds)
                                },
                            )
                        }
                    }
                }
                else -> {
                    // ArticleDetailScreen passes onBack as this page's only action.
                    ArticleUnavailableState(
                        onBack,
                        Modifier.weight(1f).pageMeaningfulContent(PageMeaningfulContentType.EMPTY),
                    )
                }
            }
            // The input bar appears only when the page is ready. imePadding keeps it above the
            // on-screen keyboard.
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
        // The toast host is the last child of the Box, so it is drawn above the column.
        CozeToastHost()
    }

    // The dialog lists the files of the loaded task detail, or an empty list when there is none.
    // Picking a file closes the dialog before handing the file and current task id to the caller.
    if (showFileDialog) {
        ArticleFileDialog(
            taskDetail?.files ?: emptyList(),
            { showFileDialog = false },
            { file: TaskFile ->
                showFileDialog = false
                onOpenTaskFile(file, currentTaskId)
            },
        )
    }

    // The reason code and trimmed description go to reportArticle. On success a report event is
    // sent with the reason code's text as its module, and the dialog closes. On failure it stays
    // open. The submitting flag is cleared after both outcomes.
    if (showReportDialog) {
        ArticleReportDialog(
            reportSubmitting,
            { showReportDialog = false },
            { reason: Double, description: String ->
                val target = article
                // The article is captured before the launch, so the event refers to the article
                // shown when Submit was pressed.
                scope.launch {
                    reportSubmitting = true
                    articleRepository.reportArticle(articleId, reason, description)
                        .onSuccess {
                            target?.let { reportArticleAction(it, "report", reason.toString()) }
                            showReportDialog = false
                        }
                        .onFailure { error ->
                            articleTechnicalReporter.reportSafely(
                                ArticleTechnicalOperation.Report,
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
 * Draws the page shown when no article is available: a placeholder image pushed down by 292dp of
 * top padding, two lines of text, and a rounded button that calls the supplied callback.
 */
@Composable
private fun ArticleUnavailableState(
    onOpenAppDownload: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier =
            modifier
                .fillMaxWidth()
                .padding(top = 292.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        val placeholderImage =
            com.elroren.ui.components.avatar.rememberCozeImagePainter(
                "file:///android_asset/static/image/empty.68b1b472.png",
            )
        // The painter can be null. Then an 80dp circle with a package icon takes the image's
        // place, keeping the same size.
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
            modifier = Modifier.padding(top = Spacing.s4),
            style = CozeTokens.Typography.lg18Medium,
            color = SettingsPrimaryText,
        )
        Text(
            "\u770b\u770b\u5176\u4ed6\u5185\u5bb9\u5427",
            modifier = Modifier.padding(top = Spacing.s2),
            style = CozeTokens.Typography.sm14,
            color = SettingsTertiaryText,
        )
        // The button is a rounded Surface made clickable through cozeClickable. Its text may wrap
        // to two lines inside the fixed 128 by 48dp box.
        Surface(
            modifier =
                Modifier
                    .padding(top = Spacing.s8)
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
                                horizontal = 14.dp,
                                vertical = Spacing.s3,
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
 * Draws the article header and body. It shows an optional topic chip, the title, a subtitle line,
 * an optional brief and release time, and then the markdown content in the ArticleShare
 * presentation. ArticleDetailScreen passes contentType and from as the two subtitle parts.
 */
@Composable
private fun ArticleBody(
    detail: ArticleDetail,
    topicTag: String,
    summaryTitle: String,
    summarySubtitle: String,
    markdownRenderer: CozeMarkdownRenderer,
) {
    Column(verticalArrangement = Arrangement.spacedBy(Spacing.s4)) {
        Column(verticalArrangement = Arrangement.spacedBy(Spacing.s2)) {
            if (topicTag.isNotBlank()) {
                // The 999dp corner radius is larger than the chip's height, so the chip is drawn
                // as a pill.
                Surface(
                    shape = RoundedCornerShape(999.dp),
                    color = SettingsSubtleBackground,
                ) {
                    Text(
                        text = topicTag,
                        style = CozeTokens.Typography.xs12,
                        color = SettingsSecondaryText,
                        modifier = Modifier.padding(horizontal = Spacing.s3, vertical = Spacing.s1),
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
            // The two parts are joined with a middle dot, and each blank part is replaced by its
            // default. Example: a blank summaryTitle and "feed" give "article_card · feed".
            Text(
                text =
                    listOf(
                        summaryTitle.ifBlank { "article_card" },
                        summarySubtitle.ifBlank { "\u6587\u7ae0\u8be6\u60c5" },
                    ).joinToString(" \u00B7 "),
                style = CozeTokens.Typography.xs12,
                color = SettingsMutedText,
            )
            if (detail.brief.isNotBlank()) {
                Text(
                    text = detail.brief,
                    style = CozeTokens.Typography.sm14,
                    color = SettingsSecondaryText,
                )
            }
            if (detail.releaseTime.isNotBlank()) {
                Text(
                    text = detail.releaseTime,
                    style = CozeTokens.Typography.xs12,
                    color = SettingsMutedText,
                )
            }
        }
        markdownRenderer.Content(
            detail.contentMarkdown,
            SettingsPrimaryText,
            false,
            presentation = CozeMarkdownPresentation.ArticleShare,
        )
    }
}

/**
 * Draws a 22dp header icon that is clickable through cozeClickable. A false enabled blocks clicks,
 * but the icon keeps the same tint.
 */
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

/**
 * Draws a fixed-height document skeleton, so the scroll column has a stable height while the
 * detail loads.
 */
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

/**
 * Draws an elevated bar with a rounded text field and a circular send button. The button is
 * disabled while sending. It does not check for blank text, because askQuestion ignores blank
 * questions.
 */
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
                ArticleChatInputField(
                    sending = sending,
                    value = value,
                    onValueChange = onValueChange
                )
            }
            Surface(
                modifier = Modifier
                    .size(40.dp)
                    .cozeClickable(enabled = !sending, onClick = onSend),
                shape = CircleShape,
                color = SettingsPrimaryText
            ) {
                ArticleChatInputSendIcon(sending = sending)
            }
        }
    }
}

/**
 * Lists the route values as key/value rows. articleId and contentType always appear, with a
 * default when blank. Every other value appears only when non-blank.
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
            ArticleMetaRow("articleId", articleId.ifBlank { "未提供" })
            if (topicId.isNotBlank()) {
                ArticleMetaRow("topicId", topicId)
            }
            if (refererScene.isNotBlank()) {
                ArticleMetaRow("refererScene", refererScene)
            }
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

/**
 * Draws the task card: a header, the task id, an optional session id, and then one state. Loading
 * takes priority over an error, an error takes priority over an empty or missing detail, and
 * otherwise it shows the newest messages and the first files. Example: with 10 messages, the last
 * 6 are shown in their original order.
 */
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
                Icon(CozeIcons.messageCircle, contentDescription = null, tint = SettingsPrimaryText, modifier = Modifier.size(18.dp))
                Text("任务对话", color = SettingsPrimaryText, style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium))
            }
            ArticleMetaRow("taskId", taskId)
            if (sessionId.isNotBlank()) {
                ArticleMetaRow("sessionId", sessionId)
            }
            when {
                loading -> {
                    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2)) {
                        CircularProgressIndicator(color = SettingsPrimaryText, modifier = Modifier.size(16.dp), strokeWidth = 2.dp)
                        Text("任务消息加载中...", color = SettingsSecondaryText, style = CozeTokens.Typography.sm14)
                    }
                }
                errorText != null -> Text(errorText, color = SettingsMutedText, style = CozeTokens.Typography.sm14)
                detail == null || detail.messages.isEmpty() -> {
                    Text("当前任务还没有可展示的消息。", color = SettingsMutedText, style = CozeTokens.Typography.sm14)
                }
                else -> {
                    detail.messages.takeLast(6).forEach { message ->
                        ArticleTaskMessagePreview(message = message)
                    }
                    // These file rows are built with enabled set to false and an empty click
                    // handler, so they only list names. Files are opened from the header's file
                    // dialog.
                    if (detail.files.isNotEmpty()) {
                        Text("文件", color = SettingsPrimaryText, style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium), modifier = Modifier.padding(top = CozeTokens.Spacing.s1))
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

/**
 * Draws one task message. User messages use inverted colors and no border. Content is cut to five
 * lines and a blank content becomes a single space. Other roles also list up to three steps with a
 * check icon, and any message lists up to three file names.
 */
@Composable
private fun ArticleTaskMessagePreview(message: TaskDetailMessage) {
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
            Text(
                text = message.content.ifBlank { " " },
                style = CozeTokens.Typography.sm14,
                color = if (isFromUser) SettingsCardBackground else SettingsPrimaryText,
                maxLines = 5,
                overflow = TextOverflow.Ellipsis
            )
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
 * The dialog keeps its own reason and description. It leaves composition when closed, so both
 * start empty each time it opens again. Submit is allowed with a reason, a non-blank description
 * or both.
 */
@Composable
private fun ArticleReportDialog(
    submitting: Boolean,
    onDismiss: () -> Unit,
    onSubmit: (Double, String) -> Unit,
) {
    var selectedReason by remember { mutableStateOf<ArticleReportReason?>(null) }
    var description by remember { mutableStateOf("") }
    val canSubmit = selectedReason != null || description.trim().isNotBlank()

    // Dismissing by the back gesture or an outside tap is ignored while a submission is running,
    // so the request result still has a dialog to close.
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
                // One row is drawn per reason entry, in declaration order, and the selected row is
                // highlighted. Tapping the selected row again keeps it selected, because there is
                // no way to clear the choice.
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
                // The description field is disabled while submitting. It gets a 200-character
                // maximum with a visible counter, and grows from three to five lines.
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
                )
            }
        },
    )
}

