/*
 * Renders the expanded detail body for one legacy task action group, picking a layout by
 * LegacyTaskDetailKind inside a single padded Column. The constructor captures everything the body
 * reads: the first and final actions, the whole action list, the resume payload, the callbacks and
 * two browser flags owned by the caller. Content comes from firstAction's toolUse and toolResult,
 * or from the action list, and becomes markdown, code blocks, search rows, image grids or a
 * delegated detail composable. Taps leave through onOpenTaskFile, onOpenTaskImages, onResume, the
 * UriHandler or the browser flags. Keyword filters and loading flags are remembered per
 * firstAction.id, so they reset when another action is shown.
 */
package com.elroren.feature.task

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.elroren.domain.task.TaskActionValue
import com.elroren.domain.task.TaskDetailRepository
import com.elroren.domain.task.TaskFile
import com.elroren.domain.task.TaskMessageAction
import com.elroren.domain.task.TaskResumeRequest
import com.elroren.domain.task.stringValue
import com.elroren.ui.components.avatar.CozeImage
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.theme.CozeTokens

/**
 * Has no state of its own beyond its constructor values and is called like a composable through
 * invoke(). browserProcessOpen and browserPanelOpen belong to the caller and are written here, so
 * the caller's browser panel reacts to taps in this body. repository is nullable: SkillSpace draws
 * nothing without it, while Card passes it on unchanged.
 */
internal class TaskActionDetailContent(
    private val useIonicSharePresentation: Boolean,
    private val ionicShareLayout: LegacyTaskIonicShareActionLayoutSpec,
    private val kind: LegacyTaskDetailKind,
    private val firstAction: TaskMessageAction,
    private val taskId: String,
    private val onOpenTaskFile: (TaskFile, String, String) -> Unit,
    private val icons: TaskDetailIcons,
    private val actions: List<TaskMessageAction>,
    private val onOpenTaskImages: (List<TaskFile>, Int, String, String) -> Unit,
    private val canResume: Boolean,
    private val messageId: String,
    private val productTrackingReporter: PlanMatterProductTrackingReporter,
    private val onResume: (TaskResumeRequest, (Boolean) -> Unit) -> Unit,
    private val repository: TaskDetailRepository?,
    private val resumeData: TaskActionValue.ObjectValue,
    private val finalAction: TaskMessageAction,
    private val uriHandler: UriHandler,
    private val browserProcessOpen: MutableState<Boolean>,
    private val browserPanelOpen: MutableState<Boolean>,
) {
    /**
     * Must run inside composition, because it uses remember, LaunchedEffect and
     * LocalClipboardManager; the operator lets a holder of this object call it as instance().
     */
    @Composable
    operator fun invoke() {
    // With the ionic share spec, start, end and gap come from the spec, with no top padding and
    // 8.dp at the bottom; otherwise every side gets s3 padding and the gap is s2.
    Column(
        modifier = if (useIonicSharePresentation) {
            Modifier.padding(
                start = ionicShareLayout.detailStartPadding,
                top = 0.dp,
                end = ionicShareLayout.detailEndPadding,
                bottom = 8.dp,
            )
        } else {
            Modifier.padding(CozeTokens.Spacing.s3)
        },
        verticalArrangement = Arrangement.spacedBy(
            if (useIonicSharePresentation) ionicShareLayout.detailGap else CozeTokens.Spacing.s2,
        ),
        horizontalAlignment = Alignment.Start,
    ) {
    // Each kind draws its own children into the same Column, so the spacing above applies between
    // every block a branch emits.
    when (kind) {
        // None leaves the padded Column empty.
        LegacyTaskDetailKind.None -> Unit
        // The "content" string of the tool input is shown as markdown; a missing value becomes an
        // empty string.
        LegacyTaskDetailKind.Thinking -> TaskMarkdownContent(
            content = firstAction.toolUse.stringValue("content").orEmpty(),
            taskId = taskId,
            onOpenTaskFile = onOpenTaskFile,
        )
        LegacyTaskDetailKind.Terminal -> {
            // The command is shown with a "$ " prefix in a Bash block and the output in a separate
            // block; each block is skipped when blank, so a command with no output shows only the
            // first block.
            val arguments = firstAction.toolUse.stringValue("arguments").orEmpty()
            val output = firstAction.toolResult.terminalOutput()
            if (arguments.isNotBlank()) TaskCodeDetail("Bash", "$ $arguments", icons, ionicShareLayout = useIonicSharePresentation)
            if (output.isNotBlank()) TaskCodeDetail("Output", output, icons, ionicShareLayout = useIonicSharePresentation)
        }
        LegacyTaskDetailKind.Search -> {
            val results = firstAction.toolResult.searchResults()
            // Keywords come from object rows only, with blanks dropped and duplicates removed in
            // first-seen order; rows tagged a, b, a give chips [a, b].
            val keywords = results.filterIsInstance<TaskActionValue.ObjectValue>().mapNotNull { it.stringValue("keyword") }.filter { it.isNotBlank() }.distinct()
            // An empty string means no filter is set; keying on firstAction.id clears the
            // selection when a different action is shown.
            val keywordState = remember(firstAction.id) { mutableStateOf("") }
            // Chips appear only for two or more distinct keywords, since a single keyword could
            // not narrow the list.
            if (keywords.size > 1) {
                Row(horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2), verticalAlignment = Alignment.Top) {
                    // Tapping the selected chip clears the filter and tapping any other chip
                    // selects it; the selected chip gets a taskPrimaryText fill while its label
                    // stays taskMutedText.
                    keywords.forEach { keyword ->
                        Surface(
                            modifier = Modifier.clickable { keywordState.value = if (keywordState.value == keyword) "" else keyword },
                            shape = RoundedCornerShape(CozeTokens.Radius.roundedSm),
                            color = if (keywordState.value == keyword) taskPrimaryText else Color.White,
                            border = androidx.compose.foundation.BorderStroke(1.dp, taskBorderColor),
                        ) { Text(keyword, color = taskMutedText, modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s3, vertical = 5.dp), style = CozeTokens.Typography.xs12) }
                    }
                }
            }
            // A row passes when no keyword is selected or its keyword equals the selection
            // exactly; entries that are not objects are never listed.
            results.filterIsInstance<TaskActionValue.ObjectValue>().filter { keywordState.value.isBlank() || it.stringValue("keyword") == keywordState.value }.forEach { row ->
                val url = row.stringValue("url")
                val openable = url?.startsWith("http://") == true || url?.startsWith("https://") == true
                // openUri runs inside runCatching, so a URI the handler cannot open is dropped
                // instead of throwing out of the click.
                Row(modifier = Modifier.fillMaxWidth().clickable(enabled = openable) { if (url != null) runCatching { uriHandler.openUri(url) } }, horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2), verticalAlignment = Alignment.Top) {
                    // A thumbnail is drawn only when non-blank, as a 44.dp cropped square in front
                    // of the text column.
                    row.stringValue("thumbnail_url")?.takeIf { it.isNotBlank() }?.let {
                        CozeImage(it, contentDescription = null, modifier = Modifier.size(44.dp).clip(RoundedCornerShape(CozeTokens.Radius.roundedSm)), scale = ContentScale.Crop)
                    }
                    Column(modifier = Modifier.weight(1f)) {
                        // The title falls back to the url and then to an empty string.
                        Text(row.stringValue("title") ?: row.stringValue("url").orEmpty(), color = TaskLegacyLinkText, style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium))
                        row.stringValue("snippet")?.let { Text(it, color = taskTertiaryText, style = CozeTokens.Typography.xs12) }
                    }
                }
            }
        }
        // Content that starts with "#" after leading whitespace is rendered as markdown; anything
        // else goes into a code block with an empty label.
        LegacyTaskDetailKind.File -> actions.legacyFirstActionDetailContent()?.takeIf { it.isNotBlank() }?.let { content ->
            if (content.trimStart().startsWith("#")) TaskMarkdownContent(content, taskId = taskId, onOpenTaskFile = onOpenTaskFile) else TaskCodeDetail("", content)
        }
        LegacyTaskDetailKind.Image -> {
            // Image kind shows a placeholder grid while there are no images, then optional keyword
            // chips and a four-column grid of the images.
            val images = firstAction.legacyImages()
            if (images.isEmpty()) {
                // Placeholder grid while the images are not available yet
                val count = firstAction.toolUse.stringValue("image_nums")?.toIntOrNull()?.coerceIn(1, 12) ?: 1
                // The row count is count / 4 rounded up; count 6 gives 2 rows, with 4 boxes in row
                // 0 and 2 boxes plus 2 spacers in row 1.
                repeat((count + 3) / 4) { row ->
                    Row(horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2), verticalAlignment = Alignment.Top) {
                        repeat(minOf(count - row * 4, 4)) { Box(modifier = Modifier.weight(1f).aspectRatio(1f).clip(RoundedCornerShape(CozeTokens.Radius.roundedSm)).background(taskBorderColor)) }
                        // Spacers fill the rest of a short row so every box keeps a quarter of the
                        // width.
                        repeat(maxOf(0, 4 - (count - row * 4).coerceAtMost(4))) { Spacer(modifier = Modifier.weight(1f)) }
                    }
                }
            }
            // Unlike the search chips, blank keywords are not dropped here, only null ones.
            val keywords = images.mapNotNull { it.keyword }.distinct()
            // Reset per firstAction.id in the same way as the search filter.
            val keywordState = remember(firstAction.id) { mutableStateOf("") }
            if (keywords.size > 1) Row(horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2), verticalAlignment = Alignment.Top) {
                keywords.forEach { keyword ->
                    Surface(modifier = Modifier.clickable { keywordState.value = if (keywordState.value == keyword) "" else keyword }, shape = RoundedCornerShape(CozeTokens.Radius.roundedSm), color = if (keywordState.value == keyword) taskPrimaryText else Color.White, border = androidx.compose.foundation.BorderStroke(1.dp, taskBorderColor)) {
                        Text(keyword, color = taskMutedText, modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s3, vertical = 5.dp), style = CozeTokens.Typography.xs12)
                    }
                }
            }
            // The grid and the files handed to the viewer are both built from the filtered list,
            // so a grid position always matches an index in taskFiles.
            val filteredImages = images.filter { keywordState.value.isBlank() || it.keyword == keywordState.value }
            // Each TaskFile prefers uri over url for its first field and defaults a blank name to
            // "image.png".
            val taskFiles = filteredImages.map { TaskFile(it.uri.ifBlank { it.url }, it.name.ifBlank { "image.png" }, it.url, it.uri, it.thumbnailUrl, "Image") }
            // Images are laid out four per row, matching the placeholder grid.
            filteredImages.chunked(4).forEachIndexed { rowIndex, row ->
                Row(horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2), verticalAlignment = Alignment.Top) {
                    // The cell shows the thumbnail when present, else the full url.
                    row.forEachIndexed { imageIndex, image ->
                        CozeImage(
                            model = image.thumbnailUrl.ifBlank { image.url },
                            contentDescription = image.name,
                            modifier = Modifier.weight(1f).aspectRatio(1f).clip(RoundedCornerShape(CozeTokens.Radius.roundedSm)).clickable(enabled = image.url.isNotBlank()) {
                                // The viewer index is rowIndex * 4 + imageIndex; row 1, column 2
                                // opens taskFiles[6]. Cells with a blank url are not tappable.
                                onOpenTaskImages(taskFiles, rowIndex * 4 + imageIndex, taskId, "chat_file")
                            },
                            scale = ContentScale.Crop,
                        )
                    }
                    // Pads the last row so a partial row keeps quarter-width cells.
                    repeat(4 - row.size) { Spacer(modifier = Modifier.weight(1f)) }
                }
            }
        }
        LegacyTaskDetailKind.ImagePpt -> {
            // ImagePpt is drawn entirely by TaskImagePptDetail from the first action.
            TaskImagePptDetail(
                firstAction = firstAction,
                taskId = taskId,
                onOpenTaskImages = onOpenTaskImages,
            )
        }
        LegacyTaskDetailKind.WebSlide -> {
            // WebSlide is drawn from the full action list.
            TaskWebSlideDetail(actions = actions)
        }
        LegacyTaskDetailKind.Browser -> {
            // Resuming is offered only when canResume is set and the last action's type is
            // "pause", ignoring case; an empty list gives false.
            val browserCanResume = canResume && actions.lastOrNull()?.type.equals("pause", ignoreCase = true)
            // The screenshot show event is sent once per task, message and first action, not on
            // each recomposition.
            LaunchedEffect(taskId, messageId, firstAction.id) {
                productTrackingReporter.reportSafely(
                    taskBrowserStepTrackingEvent(
                        taskId = taskId,
                        messageId = messageId,
                        eventType = "show",
                        component = TaskBrowserTrackingComponent.Screenshot,
                    ),
                )
            }
            // browserCanResume is part of the key, so the CopyLink and Skip show events are sent
            // when it turns true and are not sent while it is false.
            LaunchedEffect(taskId, messageId, firstAction.id, browserCanResume) {
                if (browserCanResume) {
                    productTrackingReporter.reportSafely(
                        taskBrowserStepTrackingEvent(
                            taskId = taskId,
                            messageId = messageId,
                            eventType = "show",
                            component = TaskBrowserTrackingComponent.CopyLink,
                        ),
                    )
                    productTrackingReporter.reportSafely(
                        taskBrowserStepTrackingEvent(
                            taskId = taskId,
                            messageId = messageId,
                            eventType = "show",
                            component = TaskBrowserTrackingComponent.Skip,
                        ),
                    )
                }
            }
            // Walks the actions from newest to oldest and takes the first browser action whose
            // first file has a non-blank url; for [browser a.png, browser without files, other]
            // the result is a.png.
            val imageUrl = actions.asReversed()
                .asSequence()
                .filter { it.operationType.equals("browser", ignoreCase = true) }
                .mapNotNull { it.files.firstOrNull()?.url?.takeIf(String::isNotBlank) }
                .firstOrNull()
            // Without any screenshot url, no image is drawn and no click is reported.
            if (imageUrl != null) {
                CozeImage(
                    model = imageUrl,
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(180.dp)
                        .clickable {
                            // Closes the process view and opens the browser panel through the
                            // caller's flags before reporting the click.
                            browserProcessOpen.value = false
                            browserPanelOpen.value = true
                            productTrackingReporter.reportSafely(
                                taskBrowserStepTrackingEvent(
                                    taskId = taskId,
                                    messageId = messageId,
                                    eventType = "click",
                                    component = TaskBrowserTrackingComponent.Screenshot,
                                ),
                            )
                        },
                    scale = ContentScale.Crop,
                )
            }
            if (browserCanResume) {
                // Notice shown only while resuming is possible, above the two action buttons.
                Text("移动端不支持浏览器接管，请复制链接后到网页端接管。AI 自主操作浏览器存在风险，请谨慎登录。", color = taskTertiaryText, style = CozeTokens.Typography.xs12)
                // Read during composition, because a composition local cannot be read inside
                // onClick.
                val clipboard = LocalClipboardManager.current
                // Set true on tap and cleared when onResume calls its completion, whatever Boolean
                // it reports; the button is disabled meanwhile, so repeated taps cannot send a
                // second resume.
                val loadingState = remember(firstAction.id) { mutableStateOf(false) }
                Row(horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2), verticalAlignment = Alignment.Top) {
                    // Copies a task link built from taskId, shows a toast and reports the CopyLink
                    // click; it does not resume the task.
                    CozeButton(modifier = Modifier.weight(1f), variant = ButtonVariant.Secondary, onClick = {
                        clipboard.setText(AnnotatedString("https://app.example/task/$taskId"))
                        TaskToastManager.showText("链接已复制")
                        productTrackingReporter.reportSafely(
                            taskBrowserStepTrackingEvent(
                                taskId = taskId,
                                messageId = messageId,
                                eventType = "click",
                                component = TaskBrowserTrackingComponent.CopyLink,
                            ),
                        )
                    }) { Text("复制链接") }
                    // Sends a BrowserSkip resume and reports the Skip click right after the
                    // request is started, not after it completes.
                    CozeButton(modifier = Modifier.weight(1f), isLoading = loadingState.value, enabled = !loadingState.value, onClick = {
                        loadingState.value = true
                        onResume(TaskResumeRequest.BrowserSkip) { loadingState.value = false }
                        productTrackingReporter.reportSafely(
                            taskBrowserStepTrackingEvent(
                                taskId = taskId,
                                messageId = messageId,
                                eventType = "click",
                                component = TaskBrowserTrackingComponent.Skip,
                            ),
                        )
                    }) { Text("跳过") }
                }
            }
        }
        // Plan items are drawn from the first action's tool result.
        LegacyTaskDetailKind.PlanItems -> TaskPlanItemsDetail(
            toolResult = firstAction.toolResult,
            taskId = taskId,
            onOpenTaskFile = onOpenTaskFile,
        )
        LegacyTaskDetailKind.VideoPlanning -> {
            // Uses the "text" of the decoded "result" string when present; if "result" is not a
            // string, cannot be decoded or has no text, the first legacy content is used instead.
            val result = (firstAction.toolResult.fields["result"] as? TaskActionValue.StringValue)
                ?.decodedObject
                ?.let { it.stringValue("text") }
                ?: firstAction.toolResult.firstLegacyContent()
            if (result.isNotBlank()) TaskMarkdownContent(result, taskId = taskId, onOpenTaskFile = onOpenTaskFile)
            // Reset per firstAction.id and cleared by onResume's completion, as in the browser
            // Skip button.
            val loadingState = remember(firstAction.id) { mutableStateOf(false) }
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text("请你确认以上方案和计划", color = taskTertiaryText, modifier = Modifier.weight(1f), style = CozeTokens.Typography.xs12)
                // Enabled only when canResume is set and no request is pending; the caller's
                // resumeData is sent as the VideoPlanning payload.
                CozeButton(variant = ButtonVariant.Secondary, size = ButtonSize.Small, isLoading = loadingState.value, enabled = canResume && !loadingState.value, onClick = {
                    loadingState.value = true
                    onResume(TaskResumeRequest.VideoPlanning(resumeData)) { loadingState.value = false }
                }) { Text("确认") }
            }
        }
        // The skill variable detail gets the whole action list together with the resume rights and
        // callback.
        LegacyTaskDetailKind.SkillVariables -> TaskSkillVariablesDetail(
            actions = actions,
            canResume = canResume,
            onResume = onResume,
        )
        // The card detail gets the repository even when it is null, together with the resume
        // payload.
        LegacyTaskDetailKind.Card -> TaskLegacyCardDetail(
            action = firstAction,
            taskId = taskId,
            repository = repository,
            onOpenTaskFile = onOpenTaskFile,
            canResume = canResume,
            resumeData = resumeData,
            onResume = onResume,
        )
        LegacyTaskDetailKind.SkillSpace -> {
            // Without a repository this kind shows nothing.
            if (repository != null) {
                TaskSkillSpaceDetail(
                    repository = repository,
                    icons = icons,
                    canResume = canResume,
                    resumeData = resumeData,
                    onResume = onResume,
                )
            }
        }
        // Unlike File, this content is always rendered as markdown, whether or not it starts with
        // "#".
        LegacyTaskDetailKind.Markdown -> actions.legacyFirstActionDetailContent()?.takeIf { it.isNotBlank() }?.let {
            TaskMarkdownContent(it, taskId = taskId, onOpenTaskFile = onOpenTaskFile)
        }
        // Reads the final action rather than the first; blank content falls back to the first
        // action's title, is converted to document markdown, and nothing is shown if the result is
        // blank.
        LegacyTaskDetailKind.WriteReport -> (finalAction.toolResult.firstLegacyContent().ifBlank { firstAction.title }).toLegacyDocumentMarkdown().takeIf { it.isNotBlank() }?.let {
            TaskMarkdownContent(it, taskId = taskId, onOpenTaskFile = onOpenTaskFile)
        }
    }
    }
    }

}
