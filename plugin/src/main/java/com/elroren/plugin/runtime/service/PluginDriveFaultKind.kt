/*
 * Categories of drive failure, held in PluginDriveFault's kind.
 */
package com.elroren.plugin.runtime.service

enum class PluginDriveFaultKind {
    INVALID_ARGUMENT,
    PERMISSION_DENIED,
    NOT_FOUND,
    TOO_LARGE,
    TEMPORARILY_UNAVAILABLE,
    UPSTREAM_ERROR,
    USER_CANCELLED,
}
