/*
 * Filters a WebView media request down to camera and microphone capture and runs at most one
 * suspend permission prompt at a time in the given scope. When the prompt finishes, the web
 * request is granted or denied. The pending field is shared by the launched job, the returned
 * lease and detach. Whichever of them clears it first settles the request, and the others find a
 * different or null value and do nothing.
 */
package com.elroren.web.android

import android.webkit.PermissionRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class AndroidWebMediaPermissionHandler internal constructor(
    private val scope: CoroutineScope,
    private val requestPermissions: suspend (Set<AndroidWebMediaPermission>) -> Boolean,
) {
    private data class PendingPermissionRequest(
        val resources: Array<String>,
        var webRequest: PermissionRequest?,
        var job: Job? = null,
    )

    private var pending: PendingPermissionRequest? = null

    operator fun invoke(request: PermissionRequest): AndroidWebMediaPermissionLease {
        val supported = request.resources.filter { resource ->
            resource == PermissionRequest.RESOURCE_VIDEO_CAPTURE ||
                resource == PermissionRequest.RESOURCE_AUDIO_CAPTURE
        }.toTypedArray()

        if (supported.isEmpty()) {
            request.deny()
            return CompletedPermissionLease
        }
        // A request that arrives while another prompt is still running is denied at once rather
        // than queued.
        if (pending != null) {
            request.deny()
            return CompletedPermissionLease
        }

        val pendingRequest = PendingPermissionRequest(supported, request)
        pending = pendingRequest
        pendingRequest.job = scope.launch {
            val granted = runCatching {
                // Any exception from the prompt counts as refusal, and mapNotNullTo drops
                // duplicates, so [video, audio, video] asks for {Camera, Microphone}.
                requestPermissions(supported.mapNotNullTo(LinkedHashSet(), ::webPermission))
            }.getOrDefault(false)
            // The lease or detach already settled this request if pending no longer points to it,
            // so the result is dropped.
            if (pending !== pendingRequest) return@launch
            pending = null
            val webRequest = pendingRequest.webRequest ?: return@launch
            if (granted) {
                webRequest.grant(pendingRequest.resources)
            } else {
                webRequest.deny()
            }
        }

        // Cancelling the lease abandons the prompt and denies the web request if it is still pending.
        return object : AndroidWebMediaPermissionLease {
            override fun cancel() {
                if (pending !== pendingRequest) return
                pending = null
                pendingRequest.job?.cancel()
                pendingRequest.webRequest?.deny()
                pendingRequest.webRequest = null
            }
        }
    }

    /**
     * Runs on disposal. It cancels the running prompt, denies the unsettled web request and frees
     * the handler for a new one.
     */
    internal fun detach() {
        pending?.job?.cancel()
        pending?.webRequest?.deny()
        pending = null
    }

    private companion object {
        val CompletedPermissionLease = object : AndroidWebMediaPermissionLease {
            override fun cancel() = Unit
        }

        fun webPermission(resource: String): AndroidWebMediaPermission? = when (resource) {
            PermissionRequest.RESOURCE_VIDEO_CAPTURE -> AndroidWebMediaPermission.Camera
            PermissionRequest.RESOURCE_AUDIO_CAPTURE -> AndroidWebMediaPermission.Microphone
            else -> null
        }
    }
}
