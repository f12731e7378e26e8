/*
 * Distinguishes the two terminal task statuses that replace the input area.
 */
package com.elroren.feature.task

enum class TaskTerminalInputKind {
    Stop,
    IllegalContent
}
