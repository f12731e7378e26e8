/*
 * Holds a project's identity, type, role and punishments; optional fields default to empty, false
 * or null.
 */
package com.elroren.domain.coding

data class CodingProjectInfo(
    val id: String,
    val spaceId: String = "",
    val name: String,
    val iconUrl: String,
    val type: CodingProjectType?,
    val isGeneratingInfo: Boolean = false,
    val isOnboardingProject: Boolean = false,
    val currentUserRole: CodingProjectRole? = null,
    val punishTypes: Set<CodingProjectPunishType> = emptySet()
) {
    /**
     * True only when the punishment set holds Mute; other punishments leave it false.
     */
    val isMuted: Boolean
        get() = punishTypes.contains(CodingProjectPunishType.Mute)
}
