/*
 * Refreshes the join-request query, passing true to refresh, and skips silently when the query is
 * null.
 */
package com.elroren.feature.settings

import com.elroren.domain.device.ProjectJoinApplyPage
import com.elroren.domain.query.InfiniteDataQuery

private suspend fun refreshJoinRequests(
    joinRequestsQuery: InfiniteDataQuery<String, ProjectJoinApplyPage>?,
) {
    joinRequestsQuery?.refresh(true)
}
