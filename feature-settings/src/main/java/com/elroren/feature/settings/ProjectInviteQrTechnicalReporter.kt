/*
 * Single-method callback that receives invite-QR failures; it can be written as a lambda.
 */
package com.elroren.feature.settings

fun interface ProjectInviteQrTechnicalReporter {
    fun report(failure: ProjectInviteQrFailure)
}
