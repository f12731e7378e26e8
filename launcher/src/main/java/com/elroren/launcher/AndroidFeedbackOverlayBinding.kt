/*
 * Carries what the feedback overlay needs from the host: data repositories, the runtime, a
 * coroutine scope with its main dispatcher, and optional gallery and screenshot-preview hooks.
 */
package com.elroren.launcher

import androidx.compose.runtime.Composable
import com.elroren.runtime.CozeRuntimeDepend
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

/**
 * The route comes from a function, so each call returns the current route instead of one fixed at
 * creation.
 */
internal data class AndroidFeedbackOverlayBinding(
    internal val repositories: CozeProductionRepositories,
    val runtime: CozeRuntimeDepend,
    val scope: CoroutineScope,
    val mainDispatcher: CoroutineDispatcher,
    val currentRouteProvider: () -> String,
    val onOpenGallery: (() -> Unit)?,
    val screenshotPreview: (@Composable (ByteArray) -> Unit)?,
)
