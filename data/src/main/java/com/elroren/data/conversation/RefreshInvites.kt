/*
 * Asks the repository's project invite state to reload its invites.
 */
package com.elroren.data.conversation

internal suspend fun CozeConversationRepository.refreshInvites() {
    projectInviteState.refresh()
}
