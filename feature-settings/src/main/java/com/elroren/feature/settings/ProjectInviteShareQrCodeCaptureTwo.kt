/*
 * Callable poster capture that passes its graphics layer and size state to
 * captureProjectInvitePoster and returns the resulting bytes.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.layer.GraphicsLayer
import androidx.compose.ui.unit.IntSize

class ProjectInviteShareQrCodeCaptureTwo(
    private val posterLayer: GraphicsLayer,
    private val posterSize: MutableState<IntSize>,
) : suspend () -> ByteArray {
    override suspend fun invoke(): ByteArray = captureProjectInvitePoster(posterLayer, posterSize)
}
