package com.elroren.feature.chat

import com.elroren.domain.process.BackgroundProcessKind
import com.elroren.domain.process.BackgroundProcessStatus
import com.elroren.domain.process.BackgroundProcessTask
import com.elroren.domain.process.BackgroundTaskMessage
import com.elroren.ui.architecture.diagnostics.ActionDescriptor

/**
 * Whether tasks of this kind have a base-Agent message history.
 *
 * Mobile, Browser, Computer and Video tasks have none; a missing kind is
 * treated as having one.
 */
internal fun BackgroundProcessKind?.hasBaseAgentMessageHistory(): Boolean =
    when (this) {
        // A null kind falls in the same branch as Subagent, Cron and Unknown, so it counts as
        // having a message history.
        null,
        BackgroundProcessKind.Subagent,
        BackgroundProcessKind.Cron,
        BackgroundProcessKind.Unknown -> true
        BackgroundProcessKind.Mobile,
        BackgroundProcessKind.Browser,
        BackgroundProcessKind.Computer,
        BackgroundProcessKind.Video -> false
    }

/**
 * Replaces the message that has the same eventId as [incoming], or appends
 * [incoming] when no such message exists.
 */
fun mergeBackgroundTaskMessageSnapshots(
    existing: List<BackgroundTaskMessage>,
    incoming: BackgroundTaskMessage
): List<BackgroundTaskMessage> {
    // Only the first message with a matching eventId is replaced, and it keeps its position. For
    // example, [a, b] merged with b' gives [a, b']. A new eventId is appended at the end.
    val index = existing.indexOfFirst { it.eventId == incoming.eventId }
    if (index < 0) return existing + incoming
    return existing.toMutableList().also { it[index] = incoming }
}

/**
 * Incoming messages are merged one at a time, in order. If two share an eventId, the later one
 * wins, and new ids keep their incoming order after the existing messages.
 */
fun mergeBackgroundTaskMessageSnapshotLists(
    existing: List<BackgroundTaskMessage>,
    incoming: List<BackgroundTaskMessage>
): List<BackgroundTaskMessage> =
    incoming.fold(existing) { acc, message ->
        mergeBackgroundTaskMessageSnapshots(acc, message)
    }

fun mergeBackgroundTaskSnapshots(
    current: BackgroundProcessTask?,
    incoming: BackgroundProcessTask?
): BackgroundProcessTask? {
    // A null snapshot never clears a task that is already known.
    if (incoming == null) return current
    // A terminal task never becomes active again: keep its terminal status
    // and operation flags while taking the rest from the incoming snapshot.
    return if (current?.status?.isTerminal() == true && !incoming.status.isTerminal()) {
        incoming.copy(
            status = current.status,
            statusText = current.statusText,
            canOperate = current.canOperate,
            canTerminate = current.canTerminate,
            finishedAtMillis = current.finishedAtMillis
        )
    } else {
        incoming
    }
}

/**
 * Running and Waiting are not terminal, so they never replace a terminal status.
 */
private fun BackgroundProcessStatus.isTerminal(): Boolean =
    this in setOf(
        BackgroundProcessStatus.Completed,
        BackgroundProcessStatus.Failed,
        BackgroundProcessStatus.Canceled,
        BackgroundProcessStatus.Terminated
    )

/** Stop is offered only when the task allows termination and is still running or waiting. */
fun BackgroundProcessTask.canStopBackgroundTask(): Boolean =
    canTerminate && status in setOf(BackgroundProcessStatus.Running, BackgroundProcessStatus.Waiting)

/**
 * A null or blank message, such as "  ", yields the fallback.
 */
internal fun Throwable.userMessage(fallback: String): String =
    message?.takeIf { it.isNotBlank() } ?: fallback

/** Next request generation, wrapping back to 1 after [Long.MAX_VALUE]. */
internal fun nextBackgroundTaskGeneration(current: Long): Long =
    if (current == Long.MAX_VALUE) 1L else current + 1L

/**
 * This differs from BackgroundTaskDetailStopAction only in its intent.
 */
internal val BackgroundTaskDetailLoadAction = ActionDescriptor(
    screen = "chat",
    component = "background_task_detail",
    intent = "load",
    operation = "background_task_detail"
)

internal val BackgroundTaskDetailStopAction = ActionDescriptor(
    screen = "chat",
    component = "background_task_detail",
    intent = "stop",
    operation = "background_task_detail"
)
