/*
 * Lists what the task input's action button can do: nothing, stop or send.
 */
package com.elroren.feature.task

public enum class TaskInputAction {
    None,
    Stop,
    Send,
}
