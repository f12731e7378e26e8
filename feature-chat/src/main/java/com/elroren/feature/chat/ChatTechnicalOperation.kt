/*
 * Lists the chat operations whose problems get reported, each with a fixed message, a scene and an
 * operation name, plus an optional api label. The api label is set only on the entries that
 * involve a remote call name (reaction config load, mention locate, message share). The
 * copy-related entries leave it null. Those entries share scenes such as "message_copy" and differ
 * only by their operation name. Any code that reads these values gets the same constants for each
 * use of an entry.
 */
package com.elroren.feature.chat

/**
 * The api parameter defaults to null, so entries without a named call omit it instead of passing
 * an empty value.
 */
enum class ChatTechnicalOperation(
    val message: String,
    val scene: String,
    val operation: String,
    val api: String? = null,
) {
    ReactionConfigLoad(
        message = "message-reaction-config-load-error",
        scene = "message_reaction_config",
        operation = "load",
        api = "GetMessageReactionConfig",
    ),
    LocateMention(
        message = "Failed to go to at message",
        scene = "go_at_message",
        operation = "locate",
        api = "ListMessage",
    ),
    ShareMessages(
        message = "Failed to share messages",
        scene = "message_share",
        operation = "share_messages",
        api = "CreateMessageShare",
    ),
    /**
     * This entry and CopyA2uiText carry non-English messages, while the other entries use English
     * ones.
     */
    DesktopDownloadUrlCopy(
        message = "复制桌面端下载地址失败",
        scene = "execution_environment",
        operation = "copy_desktop_download_url",
    ),
    CopyAgentMessage(
        message = "Failed to copy agent message",
        scene = "message_copy",
        operation = "copy_agent_message",
    ),
    CopySelectedAgentText(
        message = "Failed to copy selected agent message text",
        scene = "message_copy",
        operation = "copy_selected_agent_text",
    ),
    CopyQueryMessage(
        message = "Failed to copy query message",
        scene = "message_copy",
        operation = "copy_query_message",
    ),
    CopySelectedQueryText(
        message = "Failed to copy selected query message text",
        scene = "message_copy",
        operation = "copy_selected_query_text",
    ),
    CopyA2uiText(
        message = "复制失败",
        scene = "a2ui_action",
        operation = "copy_text",
    ),
}
