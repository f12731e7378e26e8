/*
 * Lists the states one item of a task's progress can be in.
 */
package com.elroren.inputarea

enum class TaskProgressItemStatus {
    Pending,
    Running,
    Completed,
    Failed,
    Skipped,
}
