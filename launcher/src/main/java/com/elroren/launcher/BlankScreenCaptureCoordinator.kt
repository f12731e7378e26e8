/*
 * Captures a graphics layer as a bitmap and analyzes it, but only after a frame has been recorded
 * for this capture request. `capture` publishes a request in `pendingCapture`, waits up to a
 * second for `markFrameRecorded`, then analyzes and clears the request.
 */
package com.elroren.launcher

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.layer.GraphicsLayer
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.withTimeoutOrNull

internal class BlankScreenCaptureCoordinator {
    /**
     * Compose state, so readers recompose when a request starts or ends. Only this class writes
     * it.
     */
    var pendingCapture by mutableStateOf<BlankScreenCapture?>(null)
        private set

    suspend fun capture(layer: GraphicsLayer): BlankScreenVisualSample? {
        val capture = BlankScreenCapture()
        // Publishing the request lets the drawing side pass this same object to
        // `markFrameRecorded`.
        pendingCapture = capture

        try {
            // Give up when no frame is recorded for this capture within a second.
            if (withTimeoutOrNull(1_000) {
                    capture.frameRecorded.await()
                } == null) {
                return null
            }
            return try {
                layer.toImageBitmap().analyzeBlankScreenImage()
            } catch (e: CancellationException) {
                // Rethrown so the generic catch below does not swallow coroutine cancellation.
                throw e
            } catch (e: Exception) {
                null
            }
        } finally {
            // The identity check keeps an older capture that is finishing from clearing a newer
            // pending one.
            if (pendingCapture === capture) {
                pendingCapture = null
            }
        }
    }

    fun markFrameRecorded(capture: BlankScreenCapture) {
        // A stale capture is ignored, so only the current request can be released.
        if (pendingCapture === capture) {
            capture.frameRecorded.complete(Unit)
        }
    }
}
