/*
 * Turns a task's message list into display blocks for a legacy task view.
 * mergeLegacyTaskMessageUpdates folds incoming updates into the current list by id, keeping the
 * existing order and placing new ids beside their neighbours from the update.
 * assembleLegacyTaskMessages splits messages into Query, PlanItem and Answer blocks and builds
 * each Answer's action groups and replies with toLegacyAnswerSegments. It then overrides group
 * titles with summary titles gathered from all messages. Action types are compared only after
 * normalizedLegacyActionType trims and lowercases them.
 */
package com.elroren.feature.task

import com.elroren.domain.task.TaskDetailMessage
import com.elroren.domain.task.TaskMessageRole
import com.elroren.domain.task.objectValue
import com.elroren.domain.task.stringValue

import java.util.Locale

// Action types whose consecutive actions are merged into a single group.
private val LegacyTeamActionTypes = setOf(
    "browser",
    "write_report",
    "write_markdown",
    "chat_edit_webdoc",
    "web_slide",
)

fun mergeLegacyTaskMessageUpdates(
    current: List<TaskDetailMessage>,
    updates: List<TaskDetailMessage>,
): List<TaskDetailMessage> {
    // With no current messages the updates are returned as they are, minus repeated ids; each id
    // keeps its first position and its last message.
    if (current.isEmpty()) return updates.associateBy { it.id }.values.toList()
    // With no updates the current list is returned untouched, including any repeated ids.
    if (updates.isEmpty()) return current

    // Updates come after current in the concatenation, so associateBy keeps the update for any id
    // present in both.
    val byId = (current + updates).associateBy { it.id }
    val orderedIds = current.map { it.id }.distinct().toMutableList()
    val updateIds = updates.map { it.id }.distinct()
    // New ids are inserted before the next known id from the updates, else after the previous one, else appended.
    updateIds.forEachIndexed { updateIndex, messageId ->
        if (messageId in orderedIds) return@forEachIndexed
        // Example: current [a, b], updates [x, b, y]. x has the later anchor b and goes before it,
        // giving [a, x, b]. b is already known. y has no later anchor and goes after b, giving [a,
        // x, b, y].
        val nextAnchor = updateIds.drop(updateIndex + 1).firstOrNull { it in orderedIds }
        when {
            nextAnchor != null -> orderedIds.add(orderedIds.indexOf(nextAnchor), messageId)
            else -> {
                // Every earlier update id is in orderedIds by now, so this finds the immediately
                // preceding update id. Only the first update id, when it has no later anchor,
                // reaches the append.
                val previousAnchor = updateIds.take(updateIndex).lastOrNull { it in orderedIds }
                if (previousAnchor != null) {
                    orderedIds.add(orderedIds.indexOf(previousAnchor) + 1, messageId)
                } else {
                    orderedIds.add(messageId)
                }
            }
        }
    }
    // Each ordered id comes from current or updates, so every lookup hits and the result carries
    // the newest message per id.
    return orderedIds.mapNotNull(byId::get)
}

fun assembleLegacyTaskMessages(
    messages: List<TaskDetailMessage>,
    isPlanTask: Boolean = false,
): List<LegacyTaskMessageBlock> {
    val blocks = mutableListOf<LegacyTaskMessageBlock>()
    // Collects consecutive non-user messages until a query, a plan item change or the end closes
    // them into one Answer.
    val pending = mutableListOf<TaskDetailMessage>()
    // Not reset by user messages, so a PlanItem header appears only when the item id differs from
    // the last one seen.
    var currentItemId = ""
    fun flushAnswers() {
        if (pending.isEmpty()) return
        // The Answer takes the last pending message as its source, and the list is copied before
        // pending is cleared.
        blocks += LegacyTaskMessageBlock.Answer(
            source = pending.last(),
            messages = pending.toList(),
            segments = pending.toLegacyAnswerSegments(),
        )
        pending.clear()
    }
    // Resume messages and user queries carrying slide resume data are dropped before grouping.
    messages
        .asSequence()
        .filterNot { it.isResume || it.isLegacyAutoSlideResumeQuery() }
        .forEach { message ->
            if (message.role == TaskMessageRole.User) {
                flushAnswers()
                blocks += LegacyTaskMessageBlock.Query(message)
            } else {
                if (isPlanTask && message.itemId.isNotBlank() && message.itemId != currentItemId) {
                    flushAnswers()
                    currentItemId = message.itemId
                    blocks += LegacyTaskMessageBlock.PlanItem(message)
                }
                pending += message
                // In a plan task each message with an item id is flushed on its own, forming a
                // single Answer after its header. Messages with blank item ids keep accumulating.
                if (isPlanTask && message.itemId.isNotBlank()) flushAnswers()
            }
        }
    flushAnswers()
    // Summary titles come from the unfiltered messages, so summaries inside dropped resume
    // messages still apply.
    return blocks.applyLegacySummaryTitles(messages.legacySummaryTitlesByTarget())
}

private fun List<LegacyTaskMessageBlock>.applyLegacySummaryTitles(
    summaryTitles: Map<String, String>,
): List<LegacyTaskMessageBlock> {
    if (summaryTitles.isEmpty()) return this
    // In each action group, the summary title of the last action that has one wins. Each action is
    // looked up by id before sortId, and a group with no match keeps its title.
    return map { block ->
        when (block) {
            is LegacyTaskMessageBlock.Answer -> block.copy(
                segments = block.segments.map { segment ->
                    when (segment) {
                        is LegacyTaskAnswerSegment.Actions -> segment.copy(
                            groups = segment.groups.map { group ->
                                val title = group.actions
                                    .mapNotNull { (action, _) ->
                                        summaryTitles[action.id] ?: summaryTitles[action.sortId]
                                    }
                                    .lastOrNull()
                                if (title == null) group else group.copy(title = title)
                            },
                        )

                        is LegacyTaskAnswerSegment.Reply -> segment
                    }
                },
            )

            is LegacyTaskMessageBlock.PlanItem,
            is LegacyTaskMessageBlock.Query -> block
        }
    }
}

/**
 * True only for a user message whose resumeData holds a slide_resume_data object with at least one
 * field.
 */
private fun TaskDetailMessage.isLegacyAutoSlideResumeQuery(): Boolean {
    if (role != TaskMessageRole.User) return false
    val slideData = resumeData
        ?.objectValue("slide_resume_data")
        ?.fields
    return !slideData.isNullOrEmpty()
}

/**
 * Walks every action of every step in message order. Action groups are buffered and emitted as one
 * Actions segment whenever a reply or the end is reached.
 */
private fun List<TaskDetailMessage>.toLegacyAnswerSegments(): List<LegacyTaskAnswerSegment> {
    val segments = mutableListOf<LegacyTaskAnswerSegment>()
    val groups = mutableListOf<LegacyTaskActionGroup>()
    fun flushActions() {
        if (groups.isEmpty()) return
        segments += LegacyTaskAnswerSegment.Actions(groups.toList())
        groups.clear()
    }
    forEach { message ->
        message.actionSteps.forEach { step ->
            step.actions.forEach { action ->
                when (action.type.normalizedLegacyActionType()) {
                    "pause" -> {
                        // A pause joins the last open group. With no open group it is dropped,
                        // since the labeled return skips only this action.
                        val last = groups.lastOrNull() ?: return@forEach
                        groups[groups.lastIndex] = last.copy(
                            actions = last.actions + Pair(action, step.finished),
                        )
                    }

                    "step_start" -> Unit
                    "sum_think", "sum_action" -> {
                        // Renames the group containing the target, searching open groups first and
                        // then emitted segments. The found flag is ignored here.
                        if (action.rawContent.isNotBlank()) {
                            groups.replaceTargetTitle(
                                segments = segments,
                                targetId = action.targetActionId,
                                newTitle = action.rawContent,
                            )
                        }
                    }

                    "reply" -> {
                        // Open groups are flushed first so the reply follows the actions that came
                        // before it.
                        flushActions()
                        segments += LegacyTaskAnswerSegment.Reply(
                            action = action,
                            content = action.content.ifBlank {
                                // Blank content falls back to the content string in toolUse, or to
                                // empty.
                                action.toolUse.stringValue("content").orEmpty()
                            },
                            finished = step.finished,
                        )
                    }

                    else -> {
                        val type = action.type.normalizedLegacyActionType()
                        // By operator precedence this skips unsupported types and any action whose
                        // showStrategy is set to something other than new_chat.
                        if (type !in legacyTaskSupportedActionTypes || action.showStrategy.isNotBlank() && action.showStrategy != "new_chat") {
                            return@forEach
                        }
                        val last = groups.lastOrNull()
                        // Only team types merge, and only into the immediately preceding open
                        // group of the same type. For example, browser, browser, write_report
                        // yields two groups, while two consecutive actions of a non-team type stay
                        // separate.
                        val canMerge = type in LegacyTeamActionTypes &&
                            last != null &&
                            last.type == type
                        if (canMerge) {
                            // The merged group takes a nonblank new title and the latest message
                            // id.
                            val target = groups.removeAt(groups.lastIndex)
                            groups += target.copy(
                                title = action.title.ifBlank { target.title },
                                actions = target.actions + Pair(action, step.finished),
                                messageId = message.id,
                            )
                        } else {
                            groups += LegacyTaskActionGroup(
                                type = type,
                                title = action.title,
                                actions = listOf(Pair(action, step.finished)),
                                messageId = message.id,
                            )
                        }
                    }
                }
            }
        }
    }
    flushActions()
    // Without any reply action, fall back to the message contents anchored on their last action.
    if (segments.none { it is LegacyTaskAnswerSegment.Reply }) {
        // Each message with content and at least one action gets a finished Reply, appended after
        // all action segments. Messages without actions are skipped.
        filter { it.content.isNotBlank() }.forEach { message ->
            val anchor = message.actionSteps.flatMap { it.actions }.lastOrNull() ?: return@forEach
            segments += LegacyTaskAnswerSegment.Reply(
                action = anchor,
                content = message.content,
                finished = true,
            )
        }
    }
    return segments
}

/**
 * Maps each summary target id to its summary text. A later summary for the same target overwrites
 * an earlier one.
 */
private fun List<TaskDetailMessage>.legacySummaryTitlesByTarget(): Map<String, String> {
    val titles = mutableMapOf<String, String>()
    forEach { message ->
        message.actionSteps.forEach { step ->
            step.actions.forEach { action ->
                if (
                    action.type.normalizedLegacyActionType() in setOf("sum_think", "sum_action") &&
                    action.targetActionId.isNotBlank() &&
                    action.rawContent.isNotBlank()
                ) {
                    titles[action.targetActionId] = action.rawContent
                }
            }
        }
    }
    return titles
}

private fun MutableList<LegacyTaskActionGroup>.replaceTargetTitle(
    segments: MutableList<LegacyTaskAnswerSegment>,
    targetId: String,
    newTitle: String,
): Boolean {
    // Open groups are searched from the newest, matching the target by action id or sortId.
    val pendingIndex = indexOfLast { group ->
        group.actions.any { (action, _) -> action.id == targetId || action.sortId == targetId }
    }
    if (pendingIndex >= 0) {
        this[pendingIndex] = this[pendingIndex].copy(title = newTitle)
        return true
    }
    for (segmentIndex in segments.indices.reversed()) {
        // Emitted segments are searched from the newest and Reply segments are skipped. A matching
        // Actions segment is replaced by a rebuilt one holding the renamed group.
        val actionSegment = segments[segmentIndex] as? LegacyTaskAnswerSegment.Actions ?: continue
        val groupIndex = actionSegment.groups.indexOfLast { group ->
            group.actions.any { (action, _) -> action.id == targetId || action.sortId == targetId }
        }
        if (groupIndex >= 0) {
            val replacedGroups = actionSegment.groups.toMutableList()
            replacedGroups[groupIndex] = replacedGroups[groupIndex].copy(title = newTitle)
            segments[segmentIndex] = LegacyTaskAnswerSegment.Actions(replacedGroups)
            return true
        }
    }
    return false
}

/**
 * Locale.ROOT keeps lowercasing independent of the device locale.
 */
private fun String.normalizedLegacyActionType(): String = trim().lowercase(Locale.ROOT)
