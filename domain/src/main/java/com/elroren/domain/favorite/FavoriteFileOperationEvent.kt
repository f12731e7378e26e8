/*
 * Describes the lifecycle of an operation on a favorite file as a closed set of event types, so a
 * `when` over FavoriteFileOperationEvent can cover every case without an else branch. Each event
 * repeats the file URI, title and operation id, letting consumers pair start and outcome events by
 * operationId.
 */
package com.elroren.domain.favorite

sealed interface FavoriteFileOperationEvent {
    val operationId: String
    val fileUri: String
    val title: String

    data class Started(
        override val fileUri: String,
        override val title: String,
        val source: String = "task_result_file",
        val taskId: String = "",
        override val operationId: String = fileUri
    ) : FavoriteFileOperationEvent

    data class Completed(
        override val fileUri: String,
        override val title: String,
        val status: FavoriteFileStatus,
        val source: String = "task_result_file",
        val taskId: String = "",
        val durationMillis: Long = 0L,
        override val operationId: String = fileUri
    ) : FavoriteFileOperationEvent

    data class Failed(
        override val fileUri: String,
        override val title: String,
        val message: String,
        val source: String = "task_result_file",
        val taskId: String = "",
        val durationMillis: Long = 0L,
        override val operationId: String = fileUri
    ) : FavoriteFileOperationEvent

    data class Removed(
        override val fileUri: String,
        override val title: String,
        val source: String = "task_result_file",
        val taskId: String = "",
        val durationMillis: Long = 0L,
        override val operationId: String = fileUri
    ) : FavoriteFileOperationEvent

    /**
     * Unlike the other outcomes, carries no source, taskId or duration.
     */
    data class Cancelled(
        override val fileUri: String,
        override val title: String,
        override val operationId: String = fileUri
    ) : FavoriteFileOperationEvent
}
