package com.elroren.plugin.runtime.service

/** Reason why an operation declared by the Plugin Meta-IR cannot be entered. */
enum class PluginBusinessFaultKind {
    METHOD_NOT_FOUND,

    INVALID_ARGUMENT,

    CANCELLED,

    INTERNAL_ERROR,
}
