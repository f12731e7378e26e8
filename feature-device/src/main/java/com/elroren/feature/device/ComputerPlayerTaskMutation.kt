/*
 * Names the two task changes: completing a takeover or terminating the task.
 */
package com.elroren.feature.device

enum class ComputerPlayerTaskMutation {
    CompleteTakeover,
    Terminate,
}
