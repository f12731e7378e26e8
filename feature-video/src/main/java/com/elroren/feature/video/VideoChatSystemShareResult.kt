package com.elroren.feature.video

sealed interface VideoChatSystemShareResult {
    data object Success : VideoChatSystemShareResult
    data object Cancelled : VideoChatSystemShareResult
    /**
     * source falls back to "system_share" unless the caller names another origin.
     */
    data class Failed(
        val error: Throwable,
        val source: String = "system_share"
    ) : VideoChatSystemShareResult
}
