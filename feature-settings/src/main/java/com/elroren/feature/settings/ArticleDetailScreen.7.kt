package com.elroren.feature.settings

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInWindow
import com.elroren.domain.article.ArticleDetail
import com.elroren.domain.article.ArticleRepository
import com.elroren.domain.article.ArticleSuggestion
import com.elroren.domain.article.RelatedArticle
import com.elroren.domain.task.TaskDetail
import com.elroren.domain.task.TaskFile
import com.elroren.ui.components.toast.CozeToastManager
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Returns the share of the slot's area that lies inside the viewport, from 0 to 1. For example, a
 * viewport of 0..100 by 0..100 and a slot of 50..150 by 0..100 overlap in 50 × 100 = 5000 of the
 * slot's 10000, giving 0.5.
 */
fun relatedArticleVisibleFraction(viewport: Rect, slot: Rect): Float {
    // Each axis is clamped to zero separately. Without that, two negative overlaps from a slot
    // lying fully outside the viewport would multiply into a positive area.
    val visible = (min(viewport.right, slot.right) - max(viewport.left, slot.left))
        .coerceAtLeast(0f) *
        (min(viewport.bottom, slot.bottom) - max(viewport.top, slot.top))
            .coerceAtLeast(0f)
    val area = slot.width * slot.height
    // A slot of zero or negative size counts as not visible, rather than dividing by zero into NaN
    // or infinity.
    return if (area <= 0f) 0f else visible / area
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
                        reportSafely(
                            reporter,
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
                    reportSafely(
                        reporter,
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
                    reportSafely(
                        articleReporter,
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
