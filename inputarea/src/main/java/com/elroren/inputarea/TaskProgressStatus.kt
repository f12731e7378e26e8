/*
 * Lists the states of a whole task; unlike item states, it has Cancelled instead of Skipped.
 */
package com.elroren.inputarea

enum class TaskProgressStatus {
    Pending,
    Running,
    Completed,
    Failed,
    Cancelled,
}
