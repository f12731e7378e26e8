/*
 * Models an answer segment as one of two closed cases: a reply with its action, text and finished
 * flag, or a list of action groups.
 */
package com.elroren.feature.task

import com.elroren.domain.task.TaskMessageAction

sealed interface LegacyTaskAnswerSegment {
    data class Reply(
        val action: TaskMessageAction,
        val content: String,
        val finished: Boolean,
    ) : LegacyTaskAnswerSegment

    data class Actions(
        val groups: List<LegacyTaskActionGroup>,
    ) : LegacyTaskAnswerSegment
}
