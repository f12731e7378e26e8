/*
 * Lists the four states that a task history item's status can take.
 */
package com.elroren.domain.task

enum class TaskHistoryStatus {
    Running,
    Pending,
    Interrupted,
    Finished,
}
