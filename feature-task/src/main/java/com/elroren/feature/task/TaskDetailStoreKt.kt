/*
 * Holds the shared helpers for the task detail reducer and store. These are a diagnostics
 * descriptor for loads, two timing constants, and predicates over task type and status strings
 * that decide deletion, periodic refresh and message reloads. All string comparisons here are
 * exact and case-sensitive, except the article type check.
 */
@file:JvmName("TaskDetailStoreKt")

package com.elroren.feature.task

import com.elroren.domain.task.TaskDetail
import com.elroren.domain.task.TaskStatusSnapshot
import com.elroren.ui.architecture.diagnostics.ActionDescriptor

internal val TaskDetailLoadAction = ActionDescriptor(
    "task",
    "task_detail",
    "load",
    "task_detail_load",
)

private const val TaskRealtimeRefreshDebounceMillis: Long = 100L

private const val TaskRefreshIntervalMillis: Long = 10_000L

/**
 * True when the type equals "article" in any letter case, or is exactly the string "15".
 */
internal fun TaskDetail.isArticleTask(): Boolean =
    type.lowercase() == "article" || type == "15"

/**
 * A task counts as deleted when statusCode is 0 or the status is exactly "Delete". The snapshot
 * overload below keeps the same rule, so both sides agree.
 */
internal fun TaskDetail.isDeletedTask(): Boolean =
    statusCode == 0 || status == "Delete"

internal fun TaskStatusSnapshot.isDeletedTask(): Boolean =
    statusCode == 0 || status == "Delete"

/**
 * Only these two statuses make the reducer keep reloading while the status is unchanged.
 */
internal fun String.isRefreshableTaskStatus(): Boolean =
    this == "Running" || this == "Init"

/**
 * When the current nextKey is "pause" or blank, this is true for any next status. Otherwise it is
 * true only for the listed status names.
 */
internal fun TaskDetail.requiresMessageRefreshForStatus(nextStatus: String): Boolean =
    nextKey == "pause" ||
        nextKey.isBlank() ||
        nextStatus == "Running" ||
        nextStatus == "Init" ||
        nextStatus == "Pause" ||
        nextStatus == "Interrupt" ||
        nextStatus == "AbnormalInterrupt" ||
        nextStatus == "Sleep" ||
        nextStatus == "Stop" ||
        nextStatus == "TaskFinish" ||
        nextStatus == "IllegalContent"

// Wraps back to 1 instead of overflowing.
internal fun nextGeneration(current: Long): Long = if (current == Long.MAX_VALUE) 1L else current + 1L
