/*
 * Turns an execution turn's tool calls into the chat UI's tool-call groups and per-call models,
 * and formats the turn's elapsed time. The public `toChatToolCallGroup` overloads first pick the
 * group's panel media with `panelExecutionMedia`, then hand off to the private builder. That
 * builder maps each call through `toChatToolCallModel`, gives the group media only to the last
 * call, and derives the group title, phase and per-kind credit totals. The remaining helpers are
 * enum mappings and text builders. `executionFileRoute` works in the other direction: it turns a
 * read-file call's target back into an attachment route.
 */
package com.elroren.feature.chat

import com.elroren.ui.components.chat.ChatMedia
import com.elroren.ui.components.chat.ChatMediaKind
import com.elroren.ui.components.chat.ChatToolCallAction
import com.elroren.ui.components.chat.ChatToolCallField
import com.elroren.ui.components.chat.ChatToolCallGroup
import com.elroren.ui.components.chat.ChatToolCallIconKind
import com.elroren.ui.components.chat.ChatToolCallKind
import com.elroren.ui.components.chat.ChatToolCallModel
import com.elroren.ui.components.chat.ChatToolCallPhase
import com.elroren.ui.components.chat.ChatWebReference

/**
 * Builds one group for the whole turn, so the group id is the turn's `stableId` and every tool
 * call of the turn is included.
 */
fun ChatExecutionProjectionItem.Turn.toChatToolCallGroup(): ChatToolCallGroup {
    val panelMedia = panelExecutionMedia(toolCalls)
    return toChatToolCallGroup(
        id = stableId,
        groupedToolCalls = toolCalls,
        panelMedia = panelMedia
    )
}

/**
 * Builds a group for one action group of the turn. The id joins the turn id and the action group
 * id, e.g. "t1:action:a2", so several groups from the same turn get different ids.
 */
fun ChatExecutionProjectionItem.Turn.toChatToolCallGroup(
    actionGroup: ChatExecutionActionGroup
): ChatToolCallGroup {
    val panelMedia = panelExecutionMedia(actionGroup.toolCalls)
    return toChatToolCallGroup(
        id = "$stableId:action:${actionGroup.id}",
        groupedToolCalls = actionGroup.toolCalls,
        panelMedia = panelMedia
    )
}

fun ChatExecutionProjectionItem.Turn.panelExecutionMedia(
    groupedToolCalls: List<ChatExecutionToolCall>
): List<ChatExecutionMediaDescriptor> {
    // Media attached directly to the calls of this group.
    val explicitToolCallMedia = groupedToolCalls.flatMap { toolCall -> toolCall.resources.media }
    // Collected across all calls of the turn, not just this group, so that media owned by a call
    // in another group is never pulled in here.
    val allExplicitToolCallMedia = toolCalls.flatMap { toolCall -> toolCall.resources.media }
    val explicitMediaIds = allExplicitToolCallMedia.mapTo(linkedSetOf()) { media -> media.id }
    // Only image or video generation calls allow turn-level media to be added; any other call kind
    // adds nothing.
    val actionKinds = groupedToolCalls.mapNotNull { toolCall ->
        when (toolCall.kind) {
            ChatExecutionToolKind.GenerateImage -> ChatExecutionMediaDescriptor.Kind.Image
            ChatExecutionToolKind.GenerateVideo -> ChatExecutionMediaDescriptor.Kind.Video
            else -> null
        }
    }.toSet()
    // Turn-level descriptors are added when their kind matches a generation call in the group and
    // no call in the turn already claims their id.
    val projectedActionMedia = media.filter { descriptor ->
        descriptor.kind in actionKinds && descriptor.id !in explicitMediaIds
    }
    // Explicit media comes first, so `distinctBy` keeps the first copy when two calls of the group
    // carry the same descriptor id.
    return (explicitToolCallMedia + projectedActionMedia)
        .distinctBy { media -> media.id }
}

fun ChatToolCallGroup.executionFileRoute(target: String): ChatAttachmentRoute? {
    val toolCall = toolCalls.firstOrNull { toolCall ->
        toolCall.kind == ChatToolCallKind.ReadFile && toolCall.targetUri == target
    } ?: return null
    // An http or https target (case-insensitive) is passed as the external URL with an empty local
    // path. Any other target is passed as the local path with no URL.
    val externalUrl = target.takeIf { value ->
        value.startsWith("http://", ignoreCase = true) ||
            value.startsWith("https://", ignoreCase = true)
    }
    return ChatAttachmentRoute(
        toolCall.subject.trim().ifBlank {
            target.substringAfterLast('/').ifBlank { "文件" }
        },
        if (externalUrl != null) "" else target,
        externalUrl,
        ChatAttachmentKind.File,
        null,
        false
    )
}

/**
 * Shared builder behind both public overloads. The caller supplies the group id and the already
 * computed panel media.
 */
private fun ChatExecutionProjectionItem.Turn.toChatToolCallGroup(
    id: String,
    groupedToolCalls: List<ChatExecutionToolCall>,
    panelMedia: List<ChatExecutionMediaDescriptor>
): ChatToolCallGroup {
    val elapsedLabel = elapsedLabel()
    val action = groupedToolCalls.actionTitle()
    // Group-level media is only offered as a fallback to the last call of the group.
    val toolCalls = groupedToolCalls.mapIndexed { index, toolCall ->
        toolCall.toChatToolCallModel(
            fallbackMedia = if (index == groupedToolCalls.lastIndex) panelMedia else emptyList()
        )
    }
    // Only succeeded media counts toward credits; running or failed descriptors are ignored.
    val completedMedia = panelMedia
        .filter { descriptor -> descriptor.status == ChatExecutionResourceStatus.Succeeded }
    // Sums costs per tool kind as Long, then caps each total at `Int.MAX_VALUE`. For example, two
    // succeeded images costing 3 and 5 give GenerateImage → 8. Media without a cost is skipped.
    val costByKind = completedMedia
        .mapNotNull { descriptor ->
            descriptor.creditCost?.let { cost ->
                descriptor.kind.toChatToolCallKind() to cost.toLong()
            }
        }
        .groupingBy { (kind, _) -> kind }
        .fold(0L) { total, (_, cost) -> total + cost }
        .mapValues { (_, cost) -> cost.coerceAtMost(Int.MAX_VALUE.toLong()).toInt() }
    return ChatToolCallGroup(
        id = id,
        elapsed = elapsedLabel,
        toolCalls = toolCalls,
        title = action,
        phase = toolCallGroupPhase(groupedToolCalls),
        mediaCredits = costByKind
    )
}

/**
 * The image title wins when every call is an image generation. Otherwise a video title is used
 * only when the group has exactly one call.
 */
private fun List<ChatExecutionToolCall>.actionTitle(): String? =
    imageActionTitle() ?: singleOrNull()?.formalGenerateVideoTitle()

/**
 * Only a GenerateVideo call whose presentation source is Formal and whose trimmed summary is
 * non-empty yields a title.
 */
private fun ChatExecutionToolCall.formalGenerateVideoTitle(): String? =
    presentation.summary.trim().takeIf { value ->
        kind == ChatExecutionToolKind.GenerateVideo &&
            presentation.source == ChatExecutionToolPresentationSource.Formal &&
            value.isNotEmpty()
    }

private fun List<ChatExecutionToolCall>.imageActionTitle(): String? {
    // An empty list, or a list with any non-image call, gets no image title.
    if (isEmpty() || any { toolCall -> toolCall.kind != ChatExecutionToolKind.GenerateImage }) return null
    // Priority is Running, then Failed, then Interrupted. A single running call marks the whole
    // title as running, even if others failed.
    val phase = when {
        any { it.status == ChatExecutionToolCallStatus.Running } -> ChatExecutionToolCallStatus.Running
        any { it.status == ChatExecutionToolCallStatus.Failed } -> ChatExecutionToolCallStatus.Failed
        any { it.status == ChatExecutionToolCallStatus.Interrupted } -> ChatExecutionToolCallStatus.Interrupted
        else -> ChatExecutionToolCallStatus.Completed
    }
    val phaseLabel = when (phase) {
        ChatExecutionToolCallStatus.Running -> "正在生成图片"
        ChatExecutionToolCallStatus.Completed -> {
            // Counts succeeded images in the calls' own resources only, not the turn-level
            // fallback media. With zero it uses the label without a count.
            val imageCount = resourcesImageCount()
            if (imageCount > 0) "已生成${imageCount}张图片" else "已生成图片"
        }
        // A failed or interrupted image group gets no title at all, so `actionTitle` returns null
        // and does not try the video title.
        ChatExecutionToolCallStatus.Failed,
        ChatExecutionToolCallStatus.Interrupted -> return null
    }
    // Identical prompts from several calls appear once. Distinct prompts are joined with the
    // full-width semicolon, and a blank prompt string is dropped before the final space join.
    val prompt = mapNotNull { toolCall -> toolCall.imagePromptText() }
        .distinct()
        .joinToString("；")
    return listOf(phaseLabel, prompt)
        .filter { value -> value.isNotBlank() }
        .joinToString(" ")
}

private fun List<ChatExecutionToolCall>.resourcesImageCount(): Int = sumOf { toolCall ->
    toolCall.resources.media.count { media ->
        media.kind == ChatExecutionMediaDescriptor.Kind.Image && media.status == ChatExecutionResourceStatus.Succeeded
    }
}

/**
 * Returns null when the arguments do not parse as a JSON object. Precedence is: all non-empty
 * `items[].prompt` values joined, then a top-level `prompt`, then the first `query_list` entry. A
 * non-string first entry yields null.
 */
private fun ChatExecutionToolCall.imagePromptText(): String? {
    val arguments = parseChatSimpleJsonOrNull(arguments) as? SimpleJsonValue.ObjectValue ?: return null
    val batchPrompts = arguments.arrayValue("items").orEmpty()
        .mapNotNull { item ->
            ((item as? SimpleJsonValue.ObjectValue)?.values?.get("prompt") as? SimpleJsonValue.StringValue)
                ?.value
                ?.trim()
                ?.takeIf { it.isNotEmpty() }
        }
    if (batchPrompts.isNotEmpty()) return batchPrompts.joinToString("；")
    (arguments.values["prompt"] as? SimpleJsonValue.StringValue)
        ?.value
        ?.trim()
        ?.takeIf { it.isNotEmpty() }
        ?.let { prompt -> return prompt }
    return (arguments.arrayValue("query_list")?.firstOrNull() as? SimpleJsonValue.StringValue)
        ?.value
        ?.trim()
        ?.takeIf { it.isNotEmpty() }
}

/**
 * A running call keeps the group Running even when the turn itself failed. Otherwise the turn's
 * Failed or Interrupted status, or any call with that phase, decides. An empty group is Completed
 * unless the turn failed or was interrupted.
 */
private fun ChatExecutionProjectionItem.Turn.toolCallGroupPhase(
    groupedToolCalls: List<ChatExecutionToolCall>
): ChatToolCallPhase {
    val phases = groupedToolCalls.map { toolCall -> toolCall.status.toChatToolCallPhase() }
    return when {
        phases.any { phase -> phase == ChatToolCallPhase.Running } -> ChatToolCallPhase.Running
        status == ChatExecutionTurnStatus.Failed ||
            phases.any { phase -> phase == ChatToolCallPhase.Failed } -> ChatToolCallPhase.Failed
        status == ChatExecutionTurnStatus.Interrupted ||
            phases.any { phase -> phase == ChatToolCallPhase.Interrupted } -> ChatToolCallPhase.Interrupted
        else -> ChatToolCallPhase.Completed
    }
}

/**
 * Builds one UI model from a call's presentation. The casts leave only the matching presentation
 * non-null, and each later field reads from those.
 */
private fun ChatExecutionToolCall.toChatToolCallModel(
    fallbackMedia: List<ChatExecutionMediaDescriptor>
): ChatToolCallModel {
    val searchPresentation = presentation as? ChatExecutionToolPresentation.Search
    val webPresentation = presentation as? ChatExecutionToolPresentation.Web
    val bashPresentation = presentation as? ChatExecutionToolPresentation.Bash
    val filePresentation = presentation as? ChatExecutionToolPresentation.File
    val skillPresentation = presentation as? ChatExecutionToolPresentation.Skill
    val displayPresentation = presentation as? ChatExecutionToolPresentation.Display
    val summaryPresentation = presentation as? ChatExecutionToolPresentation.Summary
    val fallbackSubject = presentation.summary.trim().ifBlank { "工具调用" }
    // A command's input is shown as is, even when it is blank.
    val subject = when {
        // Bash is checked first, so a blank command input stays blank instead of using
        // `fallbackSubject`. File subjects prefer file name, then workspace path.
        bashPresentation != null -> bashPresentation.input.trim()
        webPresentation != null -> webPresentation.title.trim().ifBlank { fallbackSubject }
        filePresentation != null -> filePresentation.fileName?.trim()?.takeIf { it.isNotEmpty() }
            ?: filePresentation.workspacePath?.trim()?.takeIf { it.isNotEmpty() }
            ?: fallbackSubject
        summaryPresentation != null -> summaryPresentation.target.trim().ifBlank { fallbackSubject }
        else -> fallbackSubject
    }
    // A Display presentation's own kind overrides the kind derived from the presentation.
    val displayKind = (displayPresentation?.displayKind?.toChatToolCallKind())
        ?: presentation.kind.toChatToolCallKind()
    val preview = presentation.summary.trim().takeIf { it.isNotEmpty() }
    // The first non-empty value wins: command output, then command error, then skill name, then
    // skill detail.
    val resultText = bashPresentation?.output?.trim()?.takeIf { it.isNotEmpty() }
        ?: bashPresentation?.error?.trim()?.takeIf { it.isNotEmpty() }
        ?: skillPresentation?.skillName?.trim()?.takeIf { it.isNotEmpty() }
        ?: skillPresentation?.detail?.trim()?.takeIf { it.isNotEmpty() }
    val searchQuery = searchPresentation?.query?.trim()?.takeIf { it.isNotEmpty() }
    // Driven only by `hasError`, independently of the call's status.
    val errorSummary = if (hasError) "执行失败" else null
    // Fields are added in a fixed order: output, error, truncation note, file operation. Absent or
    // blank values add nothing.
    val details = buildList {
        bashPresentation?.output?.trim()?.takeIf { it.isNotEmpty() }?.let { output ->
            add(ChatToolCallField("输出", output))
        }
        bashPresentation?.error?.trim()?.takeIf { it.isNotEmpty() }?.let { error ->
            add(ChatToolCallField("错误", error))
        }
        if (bashPresentation?.truncated == true) {
            add(ChatToolCallField("状态", "输出已截断"))
        }
        filePresentation?.operation?.let { operation ->
            add(ChatToolCallField("操作", operation.label()))
        }
    }
    // Keeps the order of `referenceIds`. Ids with no matching web reference are dropped, and a
    // repeated id produces repeated entries.
    val sources = searchPresentation
        ?.referenceIds
        .orEmpty()
        .mapNotNull { id -> resources.webReferences.firstOrNull { reference -> reference.id == id } }
        .map { reference ->
            ChatWebReference(
                id = reference.id,
                title = reference.title,
                domain = reference.domain,
                path = reference.path
            )
        }
    val fileUriTarget = (
        webPresentation?.referenceId?.let { id ->
            resources.webReferences.firstOrNull { reference -> reference.id == id }?.path
        }
        ) ?: filePresentation?.let { file ->
        (file.fileUri?.trim()?.takeIf { value -> value.isNotEmpty() }
            ?: file.workspacePath?.trim()?.takeIf { value -> value.isNotEmpty() }?.let { path ->
                if (path.startsWith("computer://", ignoreCase = true)) path else "computer://$path"
            })
    }
    // A BackgroundTask target produces no action button; only the other targets are mapped.
    val actionTarget = displayPresentation
        ?.target
        ?.takeIf { target -> target != ChatExecutionToolTarget.BackgroundTask }
        ?.toChatToolCallAction()
    // A generation call shows its own media of the matching kind. Only when it has none does it
    // use `fallbackMedia`, which only the group's last call receives. `toPanelChatMedia` then
    // drops descriptors of the other kind or that have not succeeded.
    val media = when (kind) {
        ChatExecutionToolKind.GenerateImage -> resources.media
            .filter { descriptor -> descriptor.kind == ChatExecutionMediaDescriptor.Kind.Image }
            .ifEmpty { fallbackMedia }
            .mapNotNull { descriptor -> descriptor.toPanelChatMedia(ChatExecutionMediaDescriptor.Kind.Image) }
        ChatExecutionToolKind.GenerateVideo -> resources.media
            .filter { descriptor -> descriptor.kind == ChatExecutionMediaDescriptor.Kind.Video }
            .ifEmpty { fallbackMedia }
            .mapNotNull { descriptor -> descriptor.toPanelChatMedia(ChatExecutionMediaDescriptor.Kind.Video) }
        else -> emptyList()
    }
    // The arguments are positional, so their order must follow the `ChatToolCallModel` constructor
    // exactly.
    return ChatToolCallModel(
        id,
        displayKind,
        subject,
        preview,
        resultText,
        searchQuery,
        errorSummary,
        details,
        sources,
        fileUriTarget,
        actionTarget,
        null,
        media,
        status.toChatToolCallPhase(),
        filePresentation?.let { file ->
            when (file.operation) {
                // The file icon follows the operation. An unknown operation gets the search icon
                // only for the `parse_file` tool. Without a file presentation, only a File display
                // kind gets the generic file icon; otherwise the icon is null.
                ChatExecutionFileOperation.Create -> ChatToolCallIconKind.FilePlus
                ChatExecutionFileOperation.Modify -> ChatToolCallIconKind.FilePen
                ChatExecutionFileOperation.Unknown -> when {
                    toolId == "parse_file" -> ChatToolCallIconKind.FileSearch
                    else -> ChatToolCallIconKind.FileText
                }
            }
        } ?: displayPresentation?.displayKind?.takeIf { kind ->
            kind == ChatExecutionDisplayKind.File
        }?.let { ChatToolCallIconKind.File }
    )
}

/**
 * Returns null unless the descriptor has the expected kind and has succeeded. The credit cost is
 * capped at `Int.MAX_VALUE` before conversion.
 */
private fun ChatExecutionMediaDescriptor.toPanelChatMedia(
    expectedKind: ChatExecutionMediaDescriptor.Kind
): ChatMedia? {
    if (kind != expectedKind || status != ChatExecutionResourceStatus.Succeeded) return null
    return ChatMedia(
        id = id,
        kind = when (kind) {
            ChatExecutionMediaDescriptor.Kind.Image -> ChatMediaKind.Image
            ChatExecutionMediaDescriptor.Kind.Video -> ChatMediaKind.Video
        },
        title = title,
        alt = alt,
        description = description,
        creditCost = creditCost?.coerceAtMost(Int.MAX_VALUE.toLong())?.toInt(),
        duration = durationMillis?.executionDurationLabel(),
        width = width,
        height = height
    )
}

private fun ChatExecutionFileOperation.label(): String = when (this) {
    ChatExecutionFileOperation.Create -> "创建"
    ChatExecutionFileOperation.Modify -> "修改"
    ChatExecutionFileOperation.Unknown -> "文件操作"
}

private fun ChatExecutionToolCallStatus.toChatToolCallPhase(): ChatToolCallPhase = when (this) {
    ChatExecutionToolCallStatus.Running -> ChatToolCallPhase.Running
    ChatExecutionToolCallStatus.Completed -> ChatToolCallPhase.Completed
    ChatExecutionToolCallStatus.Failed -> ChatToolCallPhase.Failed
    ChatExecutionToolCallStatus.Interrupted -> ChatToolCallPhase.Interrupted
}

fun ChatExecutionProjectionItem.Turn.intermediateMessageTexts(): List<String> =
    intermediateMessages(this).map { message -> message.text }

private fun ChatExecutionToolKind.toChatToolCallKind(): ChatToolCallKind = when (this) {
    ChatExecutionToolKind.GenerateImage -> ChatToolCallKind.GenerateImage
    ChatExecutionToolKind.GenerateVideo -> ChatToolCallKind.GenerateVideo
    ChatExecutionToolKind.SearchWeb -> ChatToolCallKind.SearchWeb
    ChatExecutionToolKind.ReadWeb -> ChatToolCallKind.ReadWeb
    ChatExecutionToolKind.CallSkill -> ChatToolCallKind.CallSkill
    ChatExecutionToolKind.ReadFile -> ChatToolCallKind.ReadFile
    ChatExecutionToolKind.ExecuteCommand -> ChatToolCallKind.ExecuteCommand
    ChatExecutionToolKind.BackgroundTask -> ChatToolCallKind.BackgroundTask
    ChatExecutionToolKind.UpdateCalendar -> ChatToolCallKind.UpdateCalendar
    ChatExecutionToolKind.SendEmail -> ChatToolCallKind.SendEmail
    // Display calls map to the fallback kind here; their specific kind comes from the Display
    // presentation in `toChatToolCallModel`.
    ChatExecutionToolKind.Display -> ChatToolCallKind.Fallback
    ChatExecutionToolKind.Fallback -> ChatToolCallKind.Fallback
}

private fun ChatExecutionDisplayKind.toChatToolCallKind(): ChatToolCallKind = when (this) {
    ChatExecutionDisplayKind.File -> ChatToolCallKind.FileOperation
    ChatExecutionDisplayKind.Image -> ChatToolCallKind.ImageOperation
    ChatExecutionDisplayKind.Skill -> ChatToolCallKind.SkillOperation
    ChatExecutionDisplayKind.Calendar -> ChatToolCallKind.CalendarOperation
    ChatExecutionDisplayKind.BackgroundTask -> ChatToolCallKind.BackgroundTaskOperation
    ChatExecutionDisplayKind.Email -> ChatToolCallKind.EmailOperation
    ChatExecutionDisplayKind.Audio -> ChatToolCallKind.AudioOperation
    ChatExecutionDisplayKind.Device -> ChatToolCallKind.DeviceOperation
    ChatExecutionDisplayKind.Permission -> ChatToolCallKind.PermissionOperation
    ChatExecutionDisplayKind.Project -> ChatToolCallKind.ProjectOperation
    ChatExecutionDisplayKind.Memory -> ChatToolCallKind.MemoryOperation
}

private fun ChatExecutionToolTarget.toChatToolCallAction(): ChatToolCallAction = when (this) {
    ChatExecutionToolTarget.Calendar -> ChatToolCallAction.Calendar
    ChatExecutionToolTarget.BackgroundTask -> ChatToolCallAction.BackgroundTask
    ChatExecutionToolTarget.Email -> ChatToolCallAction.Email
}

private fun ChatExecutionMediaDescriptor.Kind.toChatToolCallKind(): ChatToolCallKind = when (this) {
    ChatExecutionMediaDescriptor.Kind.Image -> ChatToolCallKind.GenerateImage
    ChatExecutionMediaDescriptor.Kind.Video -> ChatToolCallKind.GenerateVideo
}

/**
 * Returns an empty string below one second, including negative values. Each non-zero unit is
 * appended from days down to seconds, so 3_600_000 ms gives only the hour part. 90_061_000 ms is
 * 90_061 s, which gives 1 day, 1 hour, 1 minute and 1 second.
 */
fun ChatExecutionProjectionItem.Turn.elapsedLabel(
    elapsedMillis: Long = this.elapsedMillis
): String {
    if (elapsedMillis < 1_000L) return ""
    val totalSeconds = elapsedMillis / 1_000L
    val days = totalSeconds / 86_400L
    val hours = (totalSeconds % 86_400L) / 3_600L
    // Taking the remainder by 3_600 before dividing keeps minutes within 0 to 59, regardless of
    // how many days or hours there are.
    val minutes = (totalSeconds % 3_600L) / 60L
    val seconds = totalSeconds % 60L
    return buildString {
        if (days > 0) {
            append(days)
            append("天")
        }
        if (hours > 0) {
            append(hours)
            append("小时")
        }
        if (minutes > 0) {
            append(minutes)
            append("分")
        }
        if (seconds > 0 || isEmpty()) {
            append(seconds)
            append("秒")
        }
    }
}
