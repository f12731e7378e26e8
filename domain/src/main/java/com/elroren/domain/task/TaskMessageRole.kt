/*
 * Tells who authored a task message: the user or the assistant.
 */
package com.elroren.domain.task

enum class TaskMessageRole {
    User,
    Assistant,
}
