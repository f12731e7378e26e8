/*
 * Shared session snapshot: title, participant names and messages; avatar URLs default to empty.
 */
package com.elroren.domain.share

data class ShareSession(
    val shareId: String,
    val title: String,
    val userName: String,
    val agentName: String,
    val messages: List<ShareSessionMessage>,
    val userAvatarUrl: String = "",
    val agentAvatarUrl: String = "",
) {
    /**
     * Always false, whatever the constructor received.
     */
    val supportsSenderInteraction: Boolean
        get() = false
}
