/*
 * Lists each diagnosable data load, pairing a backend api name and a scene tag with the message
 * used when its failure is reported.
 */
package com.elroren.feature.video

enum class VideoDataLoadOperation(
    val api: String,
    val scene: String,
    val failureMessage: String,
) {
    ConversationModalList(
        api = "ListSessionConversation",
        scene = "conversation_modal",
        failureMessage = "[conversation-modal] fetch conversation list failed",
    ),
    /**
     * Shares its api with ConversationModalList, so only the scene and the message tell the two
     * apart in reports.
     */
    InitialProjectConversation(
        api = "ListSessionConversation",
        scene = "video_project_initial_conversation",
        failureMessage = "[video-project] fetch conversation failed",
    ),
    EditorCvp(
        api = "GetCvpData",
        scene = "video_project_editor",
        failureMessage = "[VideoProject] load cvp data in editor failed",
    ),
    VideoConfig(
        api = "GetVideoConfig",
        scene = "video_config",
        failureMessage = "[video-config-store] fetchVideoConfig failed",
    ),
    VideoDetailDownload(
        api = "GetVideoDownloadUrl",
        scene = "video_detail",
        failureMessage = "[VideoDetail] Video download error",
    ),
}
