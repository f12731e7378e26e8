/*
 * Enumerates reportable interaction failures, each carrying a message, scene and operation string;
 * the two share entries differ only in operation.
 */
package com.elroren.feature.task

public enum class TaskInteractionTechnicalOperation(
    public val message: String,
    public val scene: String,
    public val operation: String,
) {
    PrepareShare(message = "Error occurred", scene = "task_share", operation = "prepare_share"),
    SystemShare(message = "Error occurred", scene = "task_share", operation = "system_share"),
    UpdateTitle(message = "UpdateTaskName error", scene = "task_detail", operation = "rename"),
}
