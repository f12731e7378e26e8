/*
 * Binds a display name and video URL to a share function so that run() takes no arguments.
 */
package com.elroren.feature.video

import kotlin.Result

class VideoShareAction(
    private val shareVideoUrl: suspend (String, String) -> Result<Unit>,
    private val displayName: String,
    private val videoUrl: String
) {
    /**
     * The name comes first here, while VideoAlbumSaveAction passes the URL first.
     */
    suspend fun run(): Result<Unit> = shareVideoUrl(displayName, videoUrl)
}
