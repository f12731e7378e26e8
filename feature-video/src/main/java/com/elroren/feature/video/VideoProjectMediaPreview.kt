package com.elroren.feature.video

/** Preview target for chat media, with the session and message it belongs to. */
internal data class VideoProjectMediaPreview(
    val url: String,
    val title: String,
    val kind: VideoChatAttachmentKind,
    val sessionId: String,
    val messageId: String
)
