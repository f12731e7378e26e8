/*
 * Enriches a message list with template objects from repository.fetchTemplate. All fetches share
 * one coroutineScope, so a fetch that throws cancels the others and fails the call. Null results
 * are simply dropped from each message.
 */
package com.elroren.data.task

import com.elroren.domain.task.TaskDetailMessage
import com.elroren.domain.task.TaskMessageTemplate
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

// Loads every distinct template once, concurrently, and attaches the found ones to each message.
internal suspend fun List<TaskDetailMessage>.withTemplateInfo(
    repository: CozeTaskDetailRepository,
): List<TaskDetailMessage> = coroutineScope {
    val templateIds = flatMap { it.templateIds }.distinct()
    val templatesById: Map<String, TaskMessageTemplate?> = templateIds.associateWith { id ->
        async { repository.fetchTemplate(id) }
    }.mapValues { (_, request) -> request.await() }

    map { message ->
        message.copy(templates = message.templateIds.mapNotNull { id -> templatesById[id] })
    }
}
