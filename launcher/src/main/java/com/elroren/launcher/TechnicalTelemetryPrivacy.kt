package com.elroren.launcher

/**
 * Telemetry must not report the throwable itself, since its message or cause may carry paths or
 * account data. Only the simple type name is forwarded.
 */
internal fun Throwable.privacySafeTelemetryErrorType(): String = this::class
    .simpleName
    .orEmpty()
    .ifBlank { "Throwable" }
    .take(64)

/**
 * The replacement's message is only the type name, and the original is not attached as its cause.
 */
internal fun Throwable.toPrivacySafeTelemetryError(): Throwable =
    IllegalStateException(privacySafeTelemetryErrorType())
