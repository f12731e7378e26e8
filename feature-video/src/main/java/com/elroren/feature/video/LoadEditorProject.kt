/*
 * Loads a video editor project by URI from the repository and returns its Result unchanged.
 */
package com.elroren.feature.video

import com.elroren.domain.video.VideoEditorProject
import com.elroren.domain.video.VideoProjectRepository

internal suspend fun loadEditorProject(
    repository: VideoProjectRepository,
    uri: String,
): Result<VideoEditorProject> = repository.getVideoEditorProject(uri)
