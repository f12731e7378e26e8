package com.elroren.ui.components.toast

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Global imperative Toast APIs for root-hosted Toast rendering.
 */
object CozeToastManager {
    /**
     * There is no replay. A toast emitted while nothing collects is lost, and once 16 are buffered
     * for a slow collector, tryEmit drops the new one.
     */
    private val _toastFlow = MutableSharedFlow<ToastData>(extraBufferCapacity = 16)
    val toastFlow: SharedFlow<ToastData> = _toastFlow.asSharedFlow()

    /**
     * Flow of dismiss requests emitted by [dismiss]. Carries the `key` of the
     * toast to dismiss.
     */
    private val _dismissFlow = MutableSharedFlow<String>(extraBufferCapacity = 16)
    val dismissFlow: SharedFlow<String> = _dismissFlow.asSharedFlow()

    /* -------------------------------------------------------------------------
     * dismiss(key) — Dismiss a specific toast by its [key].
     *
     * Useful when a long-running or manually-closable toast needs to be
     * programmatically closed without relying on its own dismiss button.
     *
     * @param key Identifier of the toast to dismiss (must match the `key`
     *   passed to [show]). Must not be empty.
     */

    fun dismiss(key: String) {
        // An empty key throws IllegalArgumentException instead of being emitted.
        require(key.isNotEmpty()) { "Toast key must not be empty" }
        // The result of tryEmit is ignored, so a request made with no collector or a full buffer
        // is silently lost.
        _dismissFlow.tryEmit(key)
    }

    /** Show a plain text toast (convenience). */
    fun showText(message: String) {
        showText(message, 2000)
    }

    /** Show a plain text toast with a custom duration. */
    fun showText(message: String, duration: Long) {
        show(message, ToastVariant.Text, duration = duration)
    }

    /** Show a plain text toast with a custom max message width. */
    fun showText(message: String, messageMaxWidth: Dp) {
        // Keeps the default 2000 ms duration.
        show(message, ToastVariant.Text, messageMaxWidth = messageMaxWidth)
    }

    /** Show a loading toast. */
    fun showLoading(message: String) {
        // No key is set, so dismiss(key) cannot close this toast.
        show(message, ToastVariant.Loading, duration = 0)
    }

    /** Show a success toast. */
    fun showSuccess(message: String) {
        showSuccess(message, 2000)
    }

    /** Show a success toast with a custom duration. */
    fun showSuccess(message: String, duration: Long) {
        show(message, ToastVariant.Success, duration = duration)
    }

    /** Show an error toast. */
    fun showError(message: String) {
        showError(message, 2000)
    }

    /** Show an error toast with a custom duration. */
    fun showError(message: String, duration: Long) {
        show(message, ToastVariant.Error, duration = duration)
    }

    /**
     * Update (or show) a progress toast.
     *
     * @param message Progress message text.
     * @param progress Progress value 0f…1f (0–100%).
     * @param closable If true, shows a close button.
     */
    fun showProgress(message: String, progress: Float, closable: Boolean = false) {
        // Every call emits a new ToastData without a key, and the host replaces the current toast
        // with it. Progress is passed through without clamping to 0f..1f.
        show(
            message = message,
            variant = ToastVariant.Progress,
            progress = progress,
            closable = closable,
            duration = 0,
        )
    }

    /**
     * Core show method. Sends a [ToastData] to [toastFlow].
     *
     * @param message Text to display.
     * @param variant Visual variant.
     * @param position Vertical position.
     * @param duration Auto-dismiss duration in ms.
     * @param closable Whether to show a close button.
     * @param progress Progress value 0f..1f for [ToastVariant.Progress].
     * @param action Optional action button.
     * @param radius Custom border radius.
     * @param messageMaxWidth Maximum width for the message text area.
     *   Defaults to 200.dp.
     * @param blur Show a blur entrance.
     * @param showMask Show a mask for the toast lifetime.
     * @param key Toast identity. Use [dismiss] to close a keyed toast
     *   programmatically.
     */
    fun show(
        message: String,
        variant: ToastVariant = ToastVariant.Text,
        position: ToastPosition = ToastPosition.Top,
        duration: Long = 2000,
        closable: Boolean = false,
        progress: Float = 0f,
        action: ToastAction? = null,
        radius: Dp? = null,
        messageMaxWidth: Dp = 200.dp,
        blur: Boolean = false,
        showMask: Boolean = false,
        key: String? = null,
    ) {
        // This returns at once without waiting for delivery. Nothing here dedupes toasts with the
        // same key.
        _toastFlow.tryEmit(
            ToastData(
                message = message,
                variant = variant,
                position = position,
                duration = duration,
                closable = closable,
                progress = progress,
                action = action,
                radius = radius,
                messageMaxWidth = messageMaxWidth,
                blur = blur,
                showMask = showMask,
                key = key,
            ),
        )
    }
}
