package com.elroren.feature.settings

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import com.elroren.domain.article.ArticleDetail
import com.elroren.domain.article.ArticleSuggestion
import com.elroren.domain.article.RelatedArticle
import com.elroren.domain.task.TaskDetail
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.skeleton.PageLoadingSkeleton
import com.elroren.ui.components.skeleton.PageLoadingSkeletonLayout
import com.elroren.ui.theme.CozeTokens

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
private fun ArticleHeaderAction(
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
