/*
 * Fixed set of conversation mutations, each carrying the action type sent to diagnostics, the API
 * name and the message put on a reported failure.
 */
package com.elroren.feature.video

internal enum class VideoProjectConversationMutation(
    val actionType: String,
    val api: String,
    val failureMessage: String,
) {
    /**
     * Shares its API with Delete, so only the action type tells the two apart.
     */
    TogglePin(
        actionType = "toggle_pin",
        api = "OperateSessionConversation",
        failureMessage = "[conversation-modal] toggle pin failed",
    ),
    Rename(
        actionType = "rename",
        api = "UpdateSessionConversation",
        failureMessage = "[conversation-modal] rename conversation failed",
    ),
    Delete(
        actionType = "delete",
        api = "OperateSessionConversation",
        failureMessage = "[conversation-modal] delete conversation failed",
    ),
    Create(
        actionType = "create",
        api = "CreateSessionConversation",
        failureMessage = "[conversation-modal] create conversation failed",
    ),
}
