package com.elroren.feature.settings

/**
 * Pairs the error with the operation that failed, so one report shows which action broke.
 */
internal data class ProjectInviteQrFailure(
    val operation: ProjectInviteQrOperation,
    val error: Throwable,
)
