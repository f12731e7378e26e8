/*
 * Turns a callback-driven file picker into a suspend call: pick() saves its continuation and runs
 * request, then deliver resumes it with the files or fail throws IllegalStateException into it.
 */
package com.elroren.feature.video

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

class VideoAssetLibraryFilePickerBroker {
    /**
     * Must be set before pick() runs, because reading an unset lateinit property throws.
     */
    lateinit var request: () -> Unit
    private var continuation: CancellableContinuation<List<VideoPersonalAssetPickedFile>>? = null

    suspend fun pick(): List<VideoPersonalAssetPickedFile> {
        return suspendCancellableCoroutine { cancellableContinuation ->
            continuation?.cancel()
            continuation = cancellableContinuation
            cancellableContinuation.invokeOnCancellation {
                // The identity check keeps this call's cancellation from clearing a different
                // pick's continuation.
                if (continuation === cancellableContinuation) {
                    continuation = null
                }
            }
            request()
        }
    }

    fun deliver(files: List<VideoPersonalAssetPickedFile>) {
        val pending = continuation ?: return
        // Clearing the field first makes any later deliver or fail a no-op.
        continuation = null
        pending.resume(files)
    }

    fun fail(message: String) {
        val pending = continuation ?: return
        continuation = null
        pending.resumeWithException(IllegalStateException(message))
    }
}
