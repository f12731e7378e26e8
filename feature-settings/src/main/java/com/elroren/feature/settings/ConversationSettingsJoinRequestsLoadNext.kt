/*
 * Asks the join-request query for its next page, and does nothing when there is no query.
 */
package com.elroren.feature.settings

import com.elroren.domain.device.ProjectJoinApplyPage
import com.elroren.domain.query.InfiniteDataQuery

private suspend fun loadNextJoinRequestsPage(
    query: InfiniteDataQuery<String, ProjectJoinApplyPage>?,
) {
    query?.loadNextPage()
}
