/*
 * Constant tag strings for the commerce dialog's card and actions, and for the pending-upload
 * failure card.
 */
package com.elroren.feature.listening

internal object ListeningCommerceDialogTestTags {
    const val Card = "listening_commerce_dialog_card"
    const val Actions = "listening_commerce_dialog_actions"
    const val PendingUploadCard = "listening_pending_upload_failure_card"
}
