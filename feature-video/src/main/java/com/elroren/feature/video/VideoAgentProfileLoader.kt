/*
 * Exposes the repository's video agent profile fetch as a feature-internal suspending call.
 */
package com.elroren.feature.video

import com.elroren.domain.video.VideoAgentProfile
import com.elroren.domain.video.VideoProjectRepository

internal suspend fun VideoProjectRepository.loadVideoAgentProfile(): Result<VideoAgentProfile> =
    getVideoAgentProfile()
