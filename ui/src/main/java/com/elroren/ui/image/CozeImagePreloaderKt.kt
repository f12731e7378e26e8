/*
 * Composable factories that tie a preloader to the composition's lifetime, plus a helper that
 * turns a callback-style image request into a suspending call.
 */
package com.elroren.ui.image

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine

@Composable
fun rememberCozeImagePreloader(): CozeImagePreloader = rememberCozeImagePreloader(
    cacheScope = LocalCozeImageCacheScope.current
)

@Composable
fun rememberCozeImagePreloader(
    cacheScope: CozeImageCacheScope
): CozeImagePreloader = rememberCozeImagePreloader(
    backend = rememberCozePlatformImagePreloadBackend(cacheScope)
)

@Composable
internal fun rememberCozeImagePreloader(
    backend: CozeImagePreloadBackend
): CozeImagePreloader {
    // Cancelled when this call leaves the composition, which also cancels the preloader's jobs.
    val scope = rememberCoroutineScope()
    val telemetryObserver = LocalCozeImageTelemetryObserver.current
    // Rebuilt when the scope, backend or telemetry observer changes; the effect below, keyed on
    // the same instance, closes the previous one.
    val preloader = remember(scope, backend, telemetryObserver) {
        CozeImagePreloader(scope, backend, telemetryObserver)
    }
    DisposableEffect(preloader) {
        onDispose {
            preloader.close()
        }
    }
    return preloader
}

// Suspends until the registered callback delivers a result; cancelling the coroutine cancels the request.
suspend fun <T : Any> awaitCancellableImageRequest(
    register: ((Result<T>) -> Unit) -> CozeImageRequestCancellation
): T = suspendCancellableCoroutine { continuation ->
    val cancellation = register { result ->
        if (continuation.isActive) continuation.resumeWith(result)
    }
    // If the coroutine is already cancelled when this is registered, the handler runs at once, so
    // the request is still cancelled.
    continuation.invokeOnCancellation { cancellation.cancel() }
}
