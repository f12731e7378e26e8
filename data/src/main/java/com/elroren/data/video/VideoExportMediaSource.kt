package com.elroren.data.video

/**
 * Where the media of a post export came from: the video detail saves the file at its file URL.
 */
enum class VideoExportMediaSource {
    FILE_URL,
}
