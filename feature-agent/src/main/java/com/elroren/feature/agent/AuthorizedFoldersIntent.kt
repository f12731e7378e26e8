/*
 * Defines the intents the authorized-folders screen accepts: a load request, a scope change for
 * one agent, and page data delivered for a session.
 */
package com.elroren.feature.agent

import com.elroren.domain.device.AuthorizedFolderAgent
import com.elroren.domain.device.AuthorizedFolderPermissionScope
import com.elroren.domain.device.AuthorizedFoldersPageData

sealed interface AuthorizedFoldersIntent {
    data object Load : AuthorizedFoldersIntent

    /**
     * A null selectedScope is what the revoke menu entry sends.
     */
    data class UpdateScope(
        val agent: AuthorizedFolderAgent,
        val selectedScope: AuthorizedFolderPermissionScope?,
    ) : AuthorizedFoldersIntent

    data class QuerySnapshot(
        val sessionId: String,
        val pageData: AuthorizedFoldersPageData,
        val isFresh: Boolean = true,
    ) : AuthorizedFoldersIntent
}
