package com.elroren.plugin.runtime.service

/** Failure categories for external-content requests. */
enum class PluginExternalContentFaultKind {
    /**
     * Whether a retry may help is carried by the fault's retryable flag.
     */
    INVALID_ARGUMENT,
    PERMISSION_DENIED,
    TOO_LARGE,
    TEMPORARILY_UNAVAILABLE,
    UPSTREAM_ERROR,
    USER_CANCELLED,
}
