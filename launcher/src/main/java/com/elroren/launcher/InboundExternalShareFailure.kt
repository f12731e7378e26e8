/*
 * Pairs a failed share step with its error; each Operation carries a fixed snake_case wireValue
 * naming the step that failed.
 */
package com.elroren.launcher

internal data class InboundExternalShareFailure(
    val operation: Operation,
    val error: Throwable,
) {
    internal enum class Operation(
        val wireValue: String,
    ) {
        DefaultConversation("default_conversation"),
        TaskAttachmentUpload("task_attachment_upload"),
        FavoriteTextCreate("favorite_text_create"),
        FavoriteFileUpload("favorite_file_upload"),
        FavoriteFileCreate("favorite_file_create"),
    }
}
