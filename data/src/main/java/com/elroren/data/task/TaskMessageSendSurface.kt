/*
 * Lists the two surfaces a send failure is attributed to, each with a wire string.
 */
package com.elroren.data.task

enum class TaskMessageSendSurface(val wireValue: String) {
    TaskDetail("task_detail"),
    TaskSubmit("task_submit"),
}
