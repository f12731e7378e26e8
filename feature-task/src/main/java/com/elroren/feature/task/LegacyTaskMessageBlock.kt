/*
 * Groups task detail messages into display blocks; a query or plan item wraps just its source
 * message, so its messages list always holds exactly that one message.
 */
package com.elroren.feature.task

import com.elroren.domain.task.TaskDetailMessage

sealed interface LegacyTaskMessageBlock {
    val source: TaskDetailMessage
    val messages: List<TaskDetailMessage>

    data class Query(override val source: TaskDetailMessage) : LegacyTaskMessageBlock {
        override val messages = listOf(source)
    }

    data class PlanItem(override val source: TaskDetailMessage) : LegacyTaskMessageBlock {
        override val messages = listOf(source)
    }

    /**
     * Only Answer carries several messages and its answer segments, and the caller supplies both.
     */
    data class Answer(
        override val source: TaskDetailMessage,
        override val messages: List<TaskDetailMessage>,
        val segments: List<LegacyTaskAnswerSegment>,
    ) : LegacyTaskMessageBlock
}
