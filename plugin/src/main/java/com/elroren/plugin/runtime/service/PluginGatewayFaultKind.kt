package com.elroren.plugin.runtime.service

/** Failure categories for Gateway requests. */
enum class PluginGatewayFaultKind {
    /**
     * Retryability and the upstream code are carried separately on PluginGatewayFault.
     */
    INVALID_ARGUMENT,
    PERMISSION_DENIED,
    NOT_FOUND,
    TEMPORARILY_UNAVAILABLE,
    UPSTREAM_ERROR,
}
