/*
 * Invite-QR operations, each carrying an action identifier and a fixed failure message for
 * reporting.
 */
package com.elroren.feature.settings

enum class ProjectInviteQrOperation(
    val actionType: String,
    val failureMessage: String,
) {
    Save(actionType = "save_qr", failureMessage = "Failed to save QR code card to album"),
    Share(actionType = "share_qr", failureMessage = "Failed to share QR code card image"),
}
