/*
 * A suspend function object that captures the invite poster by delegating to
 * captureProjectInvitePoster with the held graphics layer and size state.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.layer.GraphicsLayer
import androidx.compose.ui.unit.IntSize

class ProjectInviteShareQrCodeCaptureOne(
    private val posterLayer: GraphicsLayer,
    private val posterSize: MutableState<IntSize>,
) : suspend () -> ByteArray {
    override suspend fun invoke(): ByteArray = captureProjectInvitePoster(posterLayer, posterSize)
}
