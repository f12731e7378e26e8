/*
 * Pairs the invite-QR operation that failed with the error it threw.
 */
package com.elroren.feature.settings

data class ProjectInviteQrFailure(
    val operation: ProjectInviteQrOperation,
    val error: Throwable,
)
