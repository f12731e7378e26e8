package com.elroren.feature.video

data class VideoDetailContext(
    val fileUri: String,
    val fileUrl: String,
    val fileName: String,
    val shareId: String,
) {
    /**
     * Uses fileUri, or fileUrl when the URI is blank.
     */
    val identity: String = fileUri.ifBlank { fileUrl }

    // Without a file name, use the last path segment of the identity, query string removed.
    val displayName: String = fileName.ifBlank {
        if (identity.isBlank()) {
            ""
        } else {
            // For example, "a/b/clip.mp4?t=1" gives "clip.mp4", and a trailing '/' gives
            // "video.mp4".
            identity.substringAfterLast('/').substringBefore('?').ifBlank { "video.mp4" }
        }
    }
}
