/*
 * Suspending action that calls refresh(true) on the join-request query, and does nothing when no
 * query was supplied.
 */
package com.elroren.feature.settings

import com.elroren.domain.device.ProjectJoinApplyPage
import com.elroren.domain.query.InfiniteDataQuery

private class JoinRequestsRefreshAction(
    private val joinRequestsQuery: InfiniteDataQuery<String, ProjectJoinApplyPage>?,
) {
    suspend operator fun invoke() {
        joinRequestsQuery?.refresh(true)
    }
}
