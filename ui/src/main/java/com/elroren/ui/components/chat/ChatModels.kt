/*
 * Turns lists of chat tool calls into the text the chat UI shows: per-kind phrases, section and
 * group summaries, copy text and a few layout numbers. A lookup table maps each tool-call kind to
 * its running, completed and failed phrasing. The summary functions group calls by kind, work out
 * one phase per section or group, and pick phrases from that table. The remaining helpers are
 * stand-alone rules for panels, media, search results and scrolling.
 */
package com.elroren.ui.components.chat

/**
 * The three maps are joined with map plus, where a later key would replace an earlier one. No key
 * appears twice here, so each kind keeps the entry written for it.
 */
val ChatToolCallCopyByKind: Map<ChatToolCallKind, ChatToolCallCopy> = mapOf(
    ChatToolCallKind.SearchWeb to ChatToolCallCopy("正在搜索网页", { "已完成 $it 次网页搜索" }, { "网页搜索失败" }, { "已完成 $it 次搜索" }, true),
    ChatToolCallKind.ReadWeb to ChatToolCallCopy("正在读取网页", { "已读取 $it 个网页" }, { "网页读取失败" }, null, true),
    ChatToolCallKind.CallSkill to ChatToolCallCopy("正在调用技能", { "已调用 $it 个技能" }, { "技能调用失败" }, null, true),
    ChatToolCallKind.GenerateImage to ChatToolCallCopy("正在生成图片", { "已生成 $it 张图片" }, { "图片生成失败" }, null, true),
    ChatToolCallKind.GenerateVideo to ChatToolCallCopy("正在生成视频", { "已生成 $it 个视频" }, null, null, true),
    ChatToolCallKind.ReadFile to ChatToolCallCopy("正在读取文件", { "已读取 $it 个文件" }, { "文件读取失败" }, { "已执行${it}个文件指令" }, true),
    ChatToolCallKind.ExecuteCommand to ChatToolCallCopy("正在执行命令", { "已执行 $it 个命令" }, { "命令执行失败" }, null, true),
    ChatToolCallKind.BackgroundTask to ChatToolCallCopy("正在启动后台任务", { "已完成 $it 个后台任务" }, null, null, false),
    ChatToolCallKind.UpdateCalendar to ChatToolCallCopy("正在创建日程", { "已创建 $it 个日程" }, null, null, false),
    ChatToolCallKind.SendEmail to ChatToolCallCopy("正在提交邮件发送任务", { if (it == 1) "已提交邮件发送任务" else "已提交 $it 个邮件发送任务" }, null, null, false),
) + mapOf(
    ChatToolCallKind.FileOperation to staticOperationCopy("文件"),
    ChatToolCallKind.ImageOperation to staticOperationCopy("图片"),
    ChatToolCallKind.SkillOperation to staticOperationCopy("技能"),
    ChatToolCallKind.CalendarOperation to staticOperationCopy("日程"),
    ChatToolCallKind.BackgroundTaskOperation to staticOperationCopy("后台任务"),
    ChatToolCallKind.EmailOperation to staticOperationCopy("邮件"),
    ChatToolCallKind.AudioOperation to staticOperationCopy("音频"),
    ChatToolCallKind.DeviceOperation to staticOperationCopy("设备"),
    ChatToolCallKind.PermissionOperation to staticOperationCopy("授权"),
    ChatToolCallKind.ProjectOperation to staticOperationCopy("项目"),
    ChatToolCallKind.MemoryOperation to staticOperationCopy("记忆"),
) + mapOf(
    ChatToolCallKind.Fallback to ChatToolCallCopy("正在执行操作", { if (it == 1) "已执行操作" else "已执行 $it 个操作" }, { "操作执行失败" }, null, true),
)

/**
 * Builds the entry for the generic operation kinds. It has no failure phrase, so failures fall
 * back to the generic wording in the summary functions, and a count of 1 gets a phrase without a
 * number.
 */
private fun staticOperationCopy(subject: String) =
    ChatToolCallCopy("正在处理$subject", { if (it == 1) "已完成$subject 操作" else "已完成 $it 次$subject 操作" }, null, null, false)

/**
 * Groups calls by kind in the order each kind first appears. For example, kinds A, B, A give two
 * sections: A with two items, then B with one. The map keeps each kind's slot in the sections
 * list, so later calls of that kind are appended to the existing section.
 */
fun groupChatToolCalls(toolCalls: List<ChatToolCallModel>): List<ChatToolCallSection> {
    val indexes = linkedMapOf<ChatToolCallKind, Int>()
    val sections = mutableListOf<ChatToolCallSection>()
    toolCalls.forEach { toolCall ->
        val index = indexes[toolCall.kind]
        if (index == null) {
            indexes[toolCall.kind] = sections.size
            sections += ChatToolCallSection(toolCall.kind, listOf(toolCall))
        } else {
            val current = sections[index]
            sections[index] = current.copy(items = current.items + toolCall)
        }
    }
    return sections
}

/**
 * A kind missing from the copy table makes requireNotNull throw IllegalArgumentException. The
 * Interrupted wording, and the Failed wording when an entry has no failure phrase, are generic and
 * do not depend on the kind.
 */
fun getChatToolCallSummary(
    kind: ChatToolCallKind,
    count: Int,
    phase: ChatToolCallPhase = ChatToolCallPhase.Completed,
): String {
    val copy = requireNotNull(ChatToolCallCopyByKind[kind])
    return when (phase) {
        ChatToolCallPhase.Running -> copy.running
        ChatToolCallPhase.Completed -> copy.completed(count)
        ChatToolCallPhase.Failed -> copy.failed?.invoke(count) ?: if (count == 1) "执行失败" else "$count 个操作执行失败"
        ChatToolCallPhase.Interrupted -> if (count == 1) "已中断" else "$count 个操作已中断"
    }
}

/**
 * For ExecuteCommand, the first output or result field is used, and a blank value falls back to
 * the subject. Every other kind takes the last output, error or result field, then a non-blank
 * detail, then the subject.
 */
fun chatToolCallCopyText(item: ChatToolCallModel): String {
    if (item.kind == ChatToolCallKind.ExecuteCommand) {
        return item.fields.firstOrNull { it.label in setOf("输出", "结果") }?.value?.takeIf { it.isNotBlank() } ?: item.subject
    }
    return item.fields.lastOrNull { it.label in setOf("输出", "错误", "结果") }?.value?.takeIf { it.isNotBlank() }
        ?: item.detail?.takeIf { it.isNotBlank() } ?: item.subject
}

fun getChatToolCallSectionSummary(section: ChatToolCallSection): String {
    val phase = aggregateChatToolCallPhase(section.items)
    // A section with exactly one item and a non-blank title shows that trimmed title in any phase.
    // The aggregated phase is only used when the table wording is needed.
    section.items.singleOrNull()?.title?.trim()?.takeIf { it.isNotEmpty() }?.let { return it }
    return getChatToolCallSummary(section.kind, section.items.size, phase)
}

/**
 * This matches getChatToolCallSummary except in the Completed phase. There it prefers the entry's
 * action-completed phrase when one exists, for example for the web-search and file-read kinds.
 */
private fun getChatActionFragment(kind: ChatToolCallKind, count: Int, phase: ChatToolCallPhase): String {
    val copy = requireNotNull(ChatToolCallCopyByKind[kind])
    return when (phase) {
        ChatToolCallPhase.Running -> copy.running
        ChatToolCallPhase.Completed -> copy.actionCompleted?.invoke(count) ?: copy.completed(count)
        ChatToolCallPhase.Failed -> copy.failed?.invoke(count) ?: if (count == 1) "执行失败" else "$count 个操作执行失败"
        ChatToolCallPhase.Interrupted -> if (count == 1) "已中断" else "$count 个操作已中断"
    }
}

/**
 * A group title is shown only when the group is not Failed or Interrupted. Otherwise the summary
 * is rebuilt from its calls so that the failure stays visible.
 */
fun getChatActionSummary(group: ChatToolCallGroup): String {
    if (group.phase !in setOf(ChatToolCallPhase.Failed, ChatToolCallPhase.Interrupted)) {
        group.title?.let { return it }
    }
    val sections = groupChatToolCalls(group.toolCalls)
    // A group with no tool calls still gets a phrase chosen from its phase alone.
    if (sections.isEmpty()) {
        return when (group.phase) {
            ChatToolCallPhase.Running -> "处理中"
            ChatToolCallPhase.Completed -> "已完成处理"
            ChatToolCallPhase.Failed -> "处理失败"
            ChatToolCallPhase.Interrupted -> "已中断"
        }
    }
    return sections.joinToString("、") { section ->
        // A single section follows the group's phase; with several sections
        // each one is summarized by the aggregated phase of its own items.
        val phase = if (sections.size == 1) group.phase
            else aggregateChatToolCallPhase(section.items)
        // A Fallback section that has not failed or been interrupted lists its items' distinct
        // non-blank titles, joined with the same separator. If there are no titles, it uses the
        // table phrase.
        if (section.kind == ChatToolCallKind.Fallback && phase !in setOf(ChatToolCallPhase.Failed, ChatToolCallPhase.Interrupted))
            section.items.mapNotNull { it.title?.trim()?.takeIf(String::isNotBlank) }.distinct().joinToString("、")
                .ifBlank { getChatActionFragment(section.kind, section.items.size, phase) }
        else getChatActionFragment(section.kind, section.items.size, phase)
    }
}

/**
 * A single call is shown as its title followed by its subject. The subject is left out when it is
 * blank or equal to the title, so title "X" with subject "X" gives "X". Groups with any other
 * number of calls use the full action summary.
 */
fun getChatInlineActionSummary(group: ChatToolCallGroup): String {
    val item = group.toolCalls.singleOrNull() ?: return getChatActionSummary(group)
    val title = item.title?.trim()?.takeIf { it.isNotEmpty() } ?: getChatToolCallSummary(item.kind, 1, item.phase)
    val subject = item.subject.trim()
    return listOfNotNull(title, subject.takeIf { it.isNotEmpty() && it != title }).joinToString(" ")
}

/**
 * Any group with more than one call is interactive. A group with no calls is not, because the any
 * check finds nothing.
 */
fun isChatToolCallGroupInteractive(group: ChatToolCallGroup): Boolean =
    if (group.toolCalls.size > 1) true else group.toolCalls.any { it.hasPanelDetail() }

fun chatToolPanelItems(items: List<ChatToolCallModel>): List<ChatToolCallModel> =
    items.filter { it.kind != ChatToolCallKind.CallSkill }

/**
 * An ExecuteCommand call with a non-blank subject always counts as having detail. With a blank
 * subject, it needs at least one non-blank field value.
 */
fun ChatToolCallModel.hasPanelDetail(): Boolean = when (kind) {
    ChatToolCallKind.SearchWeb -> references.isNotEmpty()
    ChatToolCallKind.ExecuteCommand -> if (subject.isBlank()) fields.any { it.value.isNotBlank() } else true
    ChatToolCallKind.GenerateImage, ChatToolCallKind.GenerateVideo -> media != null || mediaItems.isNotEmpty()
    else -> false
}

/**
 * Phases are ranked Running, then Failed, then Interrupted, so a single running item makes the
 * whole list Running. An empty list counts as Completed.
 */
fun aggregateChatToolCallPhase(items: List<ChatToolCallModel>): ChatToolCallPhase = when {
    items.any { it.phase == ChatToolCallPhase.Running } -> ChatToolCallPhase.Running
    items.any { it.phase == ChatToolCallPhase.Failed } -> ChatToolCallPhase.Failed
    items.any { it.phase == ChatToolCallPhase.Interrupted } -> ChatToolCallPhase.Interrupted
    else -> ChatToolCallPhase.Completed
}

fun chatToolStatusLabel(phase: ChatToolCallPhase): String = when (phase) {
    ChatToolCallPhase.Running -> "进行中"
    ChatToolCallPhase.Completed -> "已完成"
    ChatToolCallPhase.Failed -> "执行失败"
    ChatToolCallPhase.Interrupted -> "已中断"
}

/**
 * A non-blank status string takes precedence over the count of references.
 */
fun chatSearchResultCount(item: ChatToolCallModel): String =
    item.status?.takeIf { it.isNotBlank() } ?: "${item.references.size} 个结果"

fun chatMediaProcessLabel(item: ChatToolCallModel): String = when (item.phase) {
    ChatToolCallPhase.Running -> getChatToolCallSummary(item.kind, 1, item.phase)
    ChatToolCallPhase.Completed -> item.subject
    ChatToolCallPhase.Failed -> "${item.subject} · 执行失败"
    ChatToolCallPhase.Interrupted -> "${item.subject} · 已中断"
}

fun isChatWebReferenceInteractive(reference: ChatWebReference): Boolean =
    !reference.path.isNullOrBlank()

/**
 * With the default limit of 3, five items split into three shown and two remaining. A negative
 * limit makes require throw.
 */
fun <T> partitionChatArtifacts(items: List<T>, limit: Int = 3): ChatArtifactPartition<T> {
    require(limit >= 0)
    return ChatArtifactPartition(items.take(limit), items.drop(limit))
}

fun resolveChatControlledExpanded(controlled: Boolean?, internal: Boolean): Boolean =
    controlled ?: internal

fun chatSearchDetailItems(items: List<ChatToolCallModel>): List<ChatToolCallModel> =
    items.filter { it.query != null || it.status != null || it.references.isNotEmpty() }

/**
 * With anchor 500, inset 120 and max 300, the raw target of 380 is clamped to 300. A negative max
 * is first raised to 0 so that coerceIn never gets a range whose bottom is above its top, which
 * would throw.
 */
fun chatScrollTarget(anchorOffsetPx: Int, viewportInsetPx: Int, maxScrollPx: Int): Int =
    (anchorOffsetPx - viewportInsetPx).coerceIn(0, maxScrollPx.coerceAtLeast(0))

fun chatMediaColumnCount(layout: ChatMediaLayout): Int = if (layout == ChatMediaLayout.Grid) 2 else 1

/**
 * Int.MAX_VALUE puts no practical cap on the number of lines.
 */
fun chatTerminalBodyMaxLines(): Int = Int.MAX_VALUE
