package com.elroren.feature.video

/**
 * Defaults give an empty query and no handler, so sharing is off.
 */
data class VideoChatShareContract(
    val shareQuery: String = "",
    val onShareMessage: (suspend (String) -> VideoChatSystemShareResult)? = null
)
