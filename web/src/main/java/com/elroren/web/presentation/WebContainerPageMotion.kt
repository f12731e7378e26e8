/*
 * Describes how a web container page is placed and shown: offsets, scale, alpha, visibility and
 * window bounds are lambdas read when needed, so values can change without a new instance, and
 * callbacks report content readiness, back requests and each stage of a back gesture.
 */
package com.elroren.web.presentation

import androidx.compose.ui.geometry.Rect
import com.elroren.web.host.WebDocumentId

/**
 * Defaults leave the page unmoved, unscaled, opaque and visible, with null bounds and back
 * gestures off.
 */
data class WebContainerPageMotion(
    val translationX: () -> Float = { 0f },
    val translationY: () -> Float = { 0f },
    val externalTranslationX: () -> Float = { 0f },
    val externalTranslationY: () -> Float = { 0f },
    val scaleX: () -> Float = { 1f },
    val scaleY: () -> Float = { 1f },
    val alpha: () -> Float = { 1f },
    val visible: () -> Boolean = { true },
    val contentVisible: () -> Boolean = { true },
    val clipBoundsInWindow: () -> Rect? = { null },
    val logicalBoundsInWindow: () -> Rect? = { null },
    val backGestureEnabled: Boolean = false,
    val onContentReady: (WebDocumentId) -> Unit = {},
    val onBackRequested: () -> Unit = {},
    val onBackGestureStarted: () -> Unit = {},
    val onBackGestureProgressed: (Float) -> Unit = {},
    val onBackGestureFinished: (Float) -> Unit = {},
    val onBackGestureCancelled: () -> Unit = {},
)
