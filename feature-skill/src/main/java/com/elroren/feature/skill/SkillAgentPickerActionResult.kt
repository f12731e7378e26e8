package com.elroren.feature.skill

/**
 * Tells the agent picker whether to close, report an install, or stay open.
 */
enum class SkillAgentPickerActionResult {
    Dismiss,
    Installed,
    KeepOpen,
}

/** Only Dismiss closes the picker; Installed and KeepOpen leave it open. */
val SkillAgentPickerActionResult.dismissPicker: Boolean
    get() = this == SkillAgentPickerActionResult.Dismiss

/** An install adds the agent to the installed set; other results leave it as it is. */
internal fun skillAgentInstalledIdsAfterResult(
    installedAgentIds: Set<String>,
    agentId: String?,
    result: SkillAgentPickerActionResult,
): Set<String> =
    if (result == SkillAgentPickerActionResult.Installed && !agentId.isNullOrBlank()) {
        installedAgentIds + agentId
    } else {
        installedAgentIds
    }
