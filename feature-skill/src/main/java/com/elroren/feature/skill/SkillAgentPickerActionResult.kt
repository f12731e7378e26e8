package com.elroren.feature.skill

/**
 * Tells the agent picker whether to close, report an install, or stay open.
 */
enum class SkillAgentPickerActionResult {
    Dismiss,
    Installed,
    KeepOpen,
}
