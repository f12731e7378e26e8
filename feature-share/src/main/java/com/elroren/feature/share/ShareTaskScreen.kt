/*
 * Puts together the shared-task page from remembered Compose state and keyed effects. The task
 * load restarts whenever the share identity or a retry counter changes, and the article and skill
 * loads follow their own ids. The task result and the article state are combined into one page
 * state, which chooses between a spinner, a closed notice, an unavailable notice with optional
 * retry, or the loaded content. Loaded content is a lazy list whose items depend on whether this
 * is the files page, whether a legacy renderer is used and which parts exist. Below it sits a
 * bottom bar whose forward and do-similar actions launch jobs guarded by loading flags.
 */
package com.elroren.feature.share

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.elroren.domain.article.ArticleRepository
import com.elroren.domain.conversation.MessageAttachment
import com.elroren.domain.share.ShareTaskFile
import com.elroren.domain.share.ShareTaskRepository
import com.elroren.domain.share.ShareTaskResult
import com.elroren.domain.share.ShareTaskUnavailableReason
import com.elroren.domain.skill.SkillDetail
import com.elroren.domain.skill.SkillRepository
import com.elroren.domain.task.TaskFile
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.markdown.CozeMarkdownRenderer
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens
import kotlinx.coroutines.launch

/**
 * The shared task page, written from the launcher's route: it loads the shared task, shows its
 * article, connected skill, messages (or the legacy replay through [LocalShareTaskUiCapability]),
 * files and example, forwards the share and starts a similar task from the input at the bottom.
 * With filesPage set, the page lists only the task's files.
 */
@Composable
fun ShareTaskScreen(
    repository: ShareTaskRepository,
    articleRepository: ArticleRepository,
    skillRepository: SkillRepository,
    taskId: String,
    shareId: String,
    secret: String,
    skillProductId: String,
    articleId: String,
    topicTag: String,
    markdownRenderer: CozeMarkdownRenderer,
    onBack: () -> Unit,
    onHome: () -> Unit,
    onSessionStart: (String, String, List<MessageAttachment>) -> Unit,
    slardarReporter: ShareTaskDoSimilarTechnicalReporter = NoopShareTaskDoSimilarTechnicalReporter,
    productTrackingReporter: ShareTaskProductTrackingReporter = NoopShareTaskProductTrackingReporter,
    onFileShared: (ShareTaskFile) -> Unit = {},
    onShareAction: suspend (String, String) -> Unit = { _, _ -> },
    filesPage: Boolean = false,
    onOpenFiles: () -> Unit = {},
    replayListState: LazyListState = rememberLazyListState(),
) {
    // Jobs launched from the bottom bar run in the composition's scope and are cancelled when the
    // screen leaves composition.
    val scope = rememberCoroutineScope()
    // May be null. Every use checks for it, so legacy replay, the replay files panel and the skill
    // card simply drop out without a provider.
    val capability = LocalShareTaskUiCapability.current
    // Handlers and the example item read the newest reporter through this holder without anything
    // being remembered again.
    val currentProductTrackingReporter = rememberUpdatedState(productTrackingReporter)
    // Keyed by the share identity, so opening a different share starts again from Loading instead
    // of showing the previous task.
    val state = remember(taskId, shareId, secret) { mutableStateOf<ShareTaskUiState>(ShareTaskUiState.Loading) }
    // Retry counter. It is part of the load effect's keys and resets to 0 whenever the share
    // identity changes.
    val reloadKey = remember(taskId, shareId, secret) { mutableIntStateOf(0) }
    val shareLoading = remember { mutableStateOf(false) }
    val doSimilarLoading = remember { mutableStateOf(false) }
    // Keyed only by task and share id, so typed text survives a change of secret alone.
    val input = remember(taskId, shareId) { mutableStateOf("") }
    val isPlayBack = remember { mutableStateOf(false) }
    // Set to false when the example is dismissed. The example card then disappears and its
    // attachment files are no longer sent with do-similar.
    val taskExampleActive = remember(taskId, shareId) { mutableStateOf(true) }
    // The holder is remembered once. Its coordinator is fetched on each recomposition with the
    // current article repository.
    val articleStateHolder = remember { ShareTaskArticleStateHolder() }
    val articleCoordinator = articleStateHolder.coordinatorFor(articleRepository)
    // Starts in the loading state only when there is a skill id to load. A blank id starts and
    // stays not loading.
    val skillState = remember(skillProductId) { mutableStateOf(ShareTaskSkillRenderRequest(skill = null, loading = skillProductId.isNotBlank(), error = null)) }

    // Any key change cancels the running load and starts a new one. For example, tapping retry
    // moves the counter from 0 to 1 and the effect runs again.
    LaunchedEffect(taskId, shareId, secret, reloadKey.intValue) {
        // Setting Loading first makes a retry show the spinner instead of the old unavailable
        // notice while the request runs.
        state.value = ShareTaskUiState.Loading
        state.value = repository.getShareTask(taskId, shareId, secret).toShareTaskUiState()
    }
    LaunchedEffect(articleId) { articleCoordinator.load(articleId) }
    LaunchedEffect(skillProductId) {
        // A blank id keeps the initial request, which is already not loading and has no skill.
        if (skillProductId.isBlank()) return@LaunchedEffect
        // Both outcomes end loading. A failure without a message uses a fixed skill-load-failed
        // text.
        skillState.value = skillRepository.getSkillDetail(skillProductId).fold(
            onSuccess = { skill: SkillDetail -> ShareTaskSkillRenderRequest(skill = skill, loading = false, error = null) },
            onFailure = { error -> ShareTaskSkillRenderRequest(skill = null, loading = false, error = error.message ?: "技能加载失败") },
        )
    }

    // Recomputed on every recomposition from the current task state and the article state for this
    // id.
    val pageState = shareTaskPageState(state.value, articleCoordinator.stateFor(articleId))
    // A non-blank loaded title wins. Otherwise the files page and the share page each use their
    // own fixed title, for example "任务产物" while the task is still loading on the files page.
    val title = ((state.value as? ShareTaskUiState.Loaded)?.task?.title)?.takeIf { it.isNotBlank() } ?: if (filesPage) "任务产物" else "任务分享"

    Box(modifier = Modifier.fillMaxSize()) {
        ShareScaffold(title = title, onBack = onBack) {
            when (val current = pageState) {
                ShareTaskPageState.Loading -> ShareSessionLoading()
                ShareTaskPageState.Closed -> ShareSessionClosed(shareId, onHome)
                is ShareTaskPageState.Unavailable -> ShareTaskUnavailable(current.reason.presentation(current.detail)) {
                    // Retry only bumps the counter. The keyed effect above does the actual reload.
                    reloadKey.intValue += 1
                }
                is ShareTaskPageState.Loaded -> Column(modifier = Modifier.fillMaxSize()) {
                    val task = current.task
                    val messages = task.messages
                    // The list state comes from the caller, so the caller keeps and can control
                    // the scroll position.
                    LazyColumn(modifier = Modifier.weight(1f).fillMaxWidth(), state = replayListState) {
                        if (filesPage) {
                            // The files page shows the files item first, then the legacy replay
                            // files under their own heading when present.
                            item { ShareFilesItem(current, onFileShared) }
                            if (task.hasLegacyReplayFiles()) {
                                item {
                                    capability?.ReplayFilesPanel(
                                        ShareTaskReplayFilesRenderRequest(task.taskId, task.resolvedLegacyReplayFiles(), "任务产物"),
                                        isPlayBack = isPlayBack.value,
                                        onOpenFile = onOpenFiles,
                                    )
                                }
                            }
                            // Ends the files page here, so article, skill, messages and example
                            // are never added. The bottom bar below the list is still shown.
                            return@LazyColumn
                        }
                        // Present only once the article has content, as decided by
                        // shareTaskPageState.
                        current.article?.let { article ->
                            item { ShareArticleItem(topicTag, article, markdownRenderer) }
                        }
                        // Needs both a skill id and a provider. With either missing, the card is
                        // left out.
                        if (skillProductId.isNotBlank() && capability != null) {
                            item { capability.ConnectedSkillCard(skillState.value) }
                        }
                        // Whether a provider exists is part of the decision, so without one the
                        // task goes through the message path.
                        if (task.shouldUseLegacyTaskRenderer(capability != null)) {
                            item { ShareReplayItem(capability, current) }
                            if (task.hasLegacyReplayFiles()) {
                                item {
                                    capability?.ReplayFilesPanel(
                                        ShareTaskReplayFilesRenderRequest(task.taskId, task.resolvedLegacyReplayFiles()),
                                        isPlayBack = isPlayBack.value,
                                        onOpenFile = onOpenFiles,
                                    )
                                }
                            }
                        } else if (messages.isEmpty()) {
                            // Non-legacy tasks with no messages show a single placeholder item
                            // instead of an empty list.
                            item { ComposableSingletonsShareTaskScreenKt.noTaskMessagesText() }
                        } else {
                            // Turns the opened TaskFile back into a ShareTaskFile with the same
                            // four fields for the caller's share handler.
                            val onOpenFile: (TaskFile) -> Unit = { file ->
                                onFileShared(ShareTaskFile(id = file.id, name = file.name, url = file.url, uri = file.uri))
                            }
                            val messageItem = ShareMessageItem(messages, onOpenFile, isPlayBack)
                            items(
                                count = messages.size,
                                contentType = ShareTaskItemContentType({ "message" }, messages),
                            ) { index -> messageItem(this, index) }
                            // The files card follows the messages only when the task has files.
                            // The legacy branch shows them through the replay panel instead.
                            if (task.files.isNotEmpty()) item { ShareFilesItem(current, onFileShared) }
                        }
                        val example = task.taskExample
                        if (example != null && taskExampleActive.value) {
                            // The example item receives the active flag so it can switch itself
                            // off.
                            item { ShareExampleItem(example, currentProductTrackingReporter, taskExampleActive) }
                        }
                    }
                    ShareTaskBottomBar(
                        input = input.value,
                        onInputChange = { input.value = it },
                        forwarding = shareLoading.value,
                        doSimilarLoading = doSimilarLoading.value,
                        onForward = {
                            if (!shareLoading.value) {
                                // The flag is set before launching, so a second tap before the job
                                // starts is ignored. The job receives the flag.
                                shareLoading.value = true
                                scope.launch { ShareTaskForwardJob(repository, onShareAction, state, shareLoading).run() }
                            }
                        },
                        onDoSimilar = {
                            if (!doSimilarLoading.value) {
                                doSimilarLoading.value = true
                                // The click is tracked through the current reporter before the job
                                // starts, once per accepted tap.
                                currentProductTrackingReporter.value.reportSafely(
                                    shareTaskDoSimilarTrackingEvent(action = "click", taskId = task.taskId, shareId = task.shareId),
                                )
                                // Example attachments go along only while the example is active.
                                // Otherwise the list is empty.
                                val files = (if (taskExampleActive.value) task.taskExample?.attachmentFiles else null).orEmpty()
                                scope.launch {
                                    // The job receives the input state and the loading flag as
                                    // holders, not copies of their values.
                                    ShareTaskDoSimilarJob(repository, slardarReporter, onSessionStart, files, input, doSimilarLoading).run()
                                }
                            }
                        },
                    )
                }
            }
        }
        // Placed after the scaffold in the same box, so toasts draw above the page content.
        ShareToastHost()
    }
}

@Composable
private fun ShareTaskUnavailable(presentation: ShareTaskUnavailablePresentation, onRetry: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(start = CozeTokens.Spacing.s6, top = shareSessionClosedStateTopPadding, end = CozeTokens.Spacing.s6),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(text = presentation.title, color = sharePrimaryText, style = CozeTokens.Typography.lg18Medium, textAlign = TextAlign.Center)
        Spacer(Modifier.height(CozeTokens.Spacing.s2))
        Text(text = presentation.message, color = shareTertiaryText, style = CozeTokens.Typography.sm14, textAlign = TextAlign.Center)
        // The retry button appears only for presentations marked retryable.
        if (presentation.canRetry) {
            Spacer(Modifier.height(CozeTokens.Spacing.s5))
            Surface(modifier = Modifier.cozeClickable(onClick = onRetry), shape = RoundedCornerShape(CozeTokens.Radius.roundedLg), color = sharePrimaryText) {
                Text(
                    text = "重试",
                    color = shareCardBackground,
                    style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
                    modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s5, vertical = CozeTokens.Spacing.s2),
                )
            }
        }
    }
}

@Composable
private fun ShareTaskBottomBar(
    input: String,
    onInputChange: (String) -> Unit,
    forwarding: Boolean,
    doSimilarLoading: Boolean,
    onForward: () -> Unit,
    onDoSimilar: () -> Unit,
) {
    Surface(color = shareCardBackground, elevation = 1.dp) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(CozeTokens.Spacing.s3),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
        ) {
            // Disabled while a forward is running. The grey colour from the round button shows the
            // disabled state.
            ShareTaskRoundButton(enabled = !forwarding, onClick = onForward) {
                Icon(CozeIcons.share2, contentDescription = "转发", modifier = Modifier.size(18.dp), tint = shareCardBackground)
            }
            ShareInput(
                value = input,
                onValueChange = onInputChange,
                variant = ShareInputVariant.Filled,
                placeholder = "做同款",
                modifier = Modifier.weight(1f),
            )
            ShareTaskRoundButton(enabled = !doSimilarLoading, onClick = onDoSimilar) {
                // The icon switches with the input: one icon while the input is blank, a send icon
                // once there is text.
                if (input.isBlank()) ComposableSingletonsShareTaskScreenKt.sparklesIcon() else ComposableSingletonsShareTaskScreenKt.sendIcon()
            }
        }
    }
}

@Composable
private fun ShareTaskRoundButton(enabled: Boolean, onClick: () -> Unit, content: @Composable () -> Unit) {
    // A disabled button keeps its place but takes no clicks and uses the tertiary colour.
    Surface(
        modifier = Modifier.size(40.dp).cozeClickable(enabled = enabled, onClick = onClick),
        shape = CircleShape,
        color = if (enabled) sharePrimaryText else shareTertiaryText,
    ) {
        Box(contentAlignment = Alignment.Center) { content() }
    }
}

/**
 * Maps each repository result to a UI state. The unavailable case keeps both reason and detail for
 * the notice.
 */
internal fun ShareTaskResult.toShareTaskUiState(): ShareTaskUiState = when (this) {
    ShareTaskResult.Closed -> ShareTaskUiState.Closed
    is ShareTaskResult.Available -> ShareTaskUiState.Loaded(task)
    is ShareTaskResult.Unavailable -> ShareTaskUiState.Unavailable(reason, detail)
}

/**
 * The page shows a loaded task with its article once the article has content; an article still
 * loading, failed or absent leaves the card out.
 */
internal fun shareTaskPageState(state: ShareTaskUiState, article: ShareTaskArticleState): ShareTaskPageState = when (state) {
    ShareTaskUiState.Closed -> ShareTaskPageState.Closed
    ShareTaskUiState.Loading -> ShareTaskPageState.Loading
    is ShareTaskUiState.Unavailable -> ShareTaskPageState.Unavailable(state.reason, state.detail)
    is ShareTaskUiState.Loaded -> ShareTaskPageState.Loaded(state.task, (article as? ShareTaskArticleState.Content)?.article)
}

/**
 * A temporary reason (network, malformed or invalid replay) can be retried; the others cannot.
 */
internal fun ShareTaskUnavailableReason.presentation(detail: String?): ShareTaskUnavailablePresentation {
    // Each reason maps to fixed text, and some reasons share one: both replay-file reasons give
    // the same message, as do invalid replay content and a malformed response.
    val message = when (this) {
        ShareTaskUnavailableReason.MissingReplayFile,
        ShareTaskUnavailableReason.ReplayFileUnavailable -> "任务回放文件不可用"
        ShareTaskUnavailableReason.InvalidReplayContent,
        ShareTaskUnavailableReason.MalformedResponse -> "任务内容解析失败"
        ShareTaskUnavailableReason.ServiceRejected -> "分享内容不可访问"
        ShareTaskUnavailableReason.NetworkFailure -> "网络异常，请稍后重试"
    }
    // A non-blank detail replaces the reason's text, while the title stays fixed and retry follows
    // the reason's isTemporary flag.
    return ShareTaskUnavailablePresentation(
        title = "分享内容暂不可用",
        message = detail?.takeIf { it.isNotBlank() } ?: message,
        canRetry = isTemporary,
    )
}
