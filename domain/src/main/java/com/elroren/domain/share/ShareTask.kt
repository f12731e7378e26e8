package com.elroren.domain.share

import com.elroren.domain.task.TaskDetailMessage
import com.elroren.domain.task.TaskFile

/**
 * 任务分享领域模型
 */
data class ShareTask(
    val taskId: String,
    val shareId: String,
    val secret: String,
    val title: String,
    val messages: List<ShareTaskMessage>,
    val files: List<ShareTaskFile>,
    val subTasks: List<ShareTaskSubTask>,
    val taskExample: ShareTaskExample?,
    val associatedSkillId: String = "",
    val replayMessages: List<TaskDetailMessage> = emptyList(),
    val replayFiles: List<TaskFile> = emptyList()
)
