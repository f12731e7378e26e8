/*
 * Binds a video URL and display name to an album-save function so that run() takes no arguments.
 */
package com.elroren.feature.video

import kotlin.Result

class VideoAlbumSaveAction(
    private val saveVideoToAlbum: suspend (String, String) -> Result<Unit>,
    private val videoUrl: String,
    private val displayName: String
) {
    /**
     * Passes the URL first and the name second, and returns the save function's Result unchanged.
     */
    suspend fun run(): Result<Unit> = saveVideoToAlbum(videoUrl, displayName)
}
