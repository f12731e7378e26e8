/*
 * Closed set of message payload kinds, each a data class compared by its field values.
 */
package com.elroren.feature.video

/**
 * Because it is sealed, a when over it can list all seven cases without an else branch.
 */
sealed interface DemoMessage {
    data class Text(val content: String) : DemoMessage
    data class Action(val title: String) : DemoMessage
    data class Images(val images: List<String>) : DemoMessage
    data class AudioFile(val title: String, val url: String) : DemoMessage
    data class ScriptFile(val title: String) : DemoMessage
    data class VideoGrid(val covers: List<String>) : DemoMessage
    data class VideoResult(val title: String, val duration: String, val cover: String) : DemoMessage
}
