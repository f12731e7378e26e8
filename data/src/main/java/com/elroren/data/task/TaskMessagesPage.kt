package com.elroren.data.task

import com.elroren.domain.task.TaskDetailMessage

// A page of task detail messages together with its paging keys.
internal data class TaskMessagesPage(
    val messages: List<TaskDetailMessage>,
    val nextKey: String,
    val previousCursor: String?,
)
