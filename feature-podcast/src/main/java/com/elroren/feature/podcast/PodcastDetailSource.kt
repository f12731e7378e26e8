package com.elroren.feature.podcast

data class PodcastDetailSource(
    val fileUri: String,
    val fileUrl: String,
) {
    // Prefers the file URI and falls back to the URL when the URI is blank.
    val loadSource: String
        get() = fileUri.ifBlank { fileUrl }

    /**
     * False when fileUri and fileUrl are both blank or whitespace-only.
     */
    val hasLoadSource: Boolean
        get() = loadSource.isNotBlank()
}
