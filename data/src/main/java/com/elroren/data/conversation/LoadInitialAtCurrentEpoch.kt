/*
 * Checks the account epoch, then forces a refresh of the session's project risk query.
 */
package com.elroren.data.conversation

internal suspend fun CozeConversationRepository.loadInitialAtCurrentEpoch(
    epoch: Long,
    sessionId: String,
) {
    ensureCurrentAccountEpoch(epoch)
    // Does nothing when projectRiskQueries or the session's query is null.
    projectRiskQueries?.query(sessionId)?.refresh(true)
}
