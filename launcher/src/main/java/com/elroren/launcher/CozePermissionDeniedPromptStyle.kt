package com.elroren.launcher

/**
 * Visual style for the permission-denied prompt.
 */
enum class CozePermissionDeniedPromptStyle {
    Standard,
    VoiceprintCompact
}
