/*
 * Maps each video-project chat message kind to the string it carries on the wire, and back again.
 */
package com.elroren.feature.chat

enum class ChatVideoProjectMessageType(
    val wireName: String
) {
    Action("video_project_action"),
    Image("video_project_image"),
    Video("video_project_video"),
    Audio("video_project_audio");

    companion object {
        /**
         * Returns null for a null or unknown string, and matching is exact and case-sensitive.
         */
        fun fromWireName(value: String?): ChatVideoProjectMessageType? {
            return entries.firstOrNull { it.wireName == value }
        }
    }
}
