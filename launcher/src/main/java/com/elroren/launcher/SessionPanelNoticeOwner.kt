/*
 * Builds a storage key for session panel notices per user and organization. For example, userId "
 * ab " with no organization gives "session_panel_notice:v1:2:ab:personal".
 */
package com.elroren.launcher

data class SessionPanelNoticeOwner(
    val userId: String,
    val organizationId: String?
) {
    val isValid: Boolean = userId.trim().isNotEmpty()
    val storageKey: String = run {
        val safeUserId = userId.trim()
        val safeOrganizationId = organizationId?.trim().orEmpty().ifEmpty { "personal" }
        buildString {
            append("session_panel_notice:v1:")
            // The length prefix keeps colons inside the user id from shifting field boundaries.
            append(safeUserId.length)
            append(":")
            append(safeUserId)
            append(":")
            append(safeOrganizationId)
        }
    }
}
