/*
 * Adapts screen image items for intent recognition by converting them to edit files.
 */
package com.elroren.feature.settings

import com.elroren.domain.image.ClawImageEditIntent
import com.elroren.domain.image.ImageEditFile
import com.elroren.domain.image.ImageEditRepository

/**
 * Calls the repository overload that takes edit files.
 */
internal suspend fun ImageEditRepository.recognizeClawImageIntent(
    sessionId: String,
    prompt: String,
    files: List<ClawImageItem>
): Result<ClawImageEditIntent> =
    recognizeClawImageIntent(
        sessionId = sessionId,
        prompt = prompt,
        files = files.map { image -> image.toEditFile() }
    )
