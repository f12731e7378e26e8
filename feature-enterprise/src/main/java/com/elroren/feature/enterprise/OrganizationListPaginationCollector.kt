/*
 * Collects viewport snapshots of the organization list and starts loading the next page when the
 * pagination trigger approves one. It holds all state a page load reads and writes: enterprise id,
 * refresh and load-more flags, hasMore, joined, keyword, page counter, and error state. It also
 * holds the repository, the visible list, the snapshot store and the reporter. It hands all of
 * these unchanged to loadMore, along with the request guard. The trigger judges each viewport by
 * query, cursor, bottom reached, request permission and scrolling.
 */
package com.elroren.feature.enterprise

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.elroren.domain.enterprise.EnterpriseRepository
import com.elroren.domain.enterprise.OrganizationInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

internal class OrganizationListPaginationCollector(
    private val paginationTrigger: OrganizationListPaginationTrigger,
    private val requestGuard: OrganizationListRequestGuard,
    private val scope: CoroutineScope,
    private val enterpriseId: MutableState<String>,
    private val loading: MutableState<Boolean>,
    private val loadingMore: MutableState<Boolean>,
    private val hasMore: MutableState<Boolean>,
    private val joined: MutableState<Boolean>,
    private val searchKeyword: MutableState<String>,
    private val page: MutableIntState,
    private val errorMessage: MutableState<String?>,
    private val loadError: MutableState<Throwable?>,
    private val enterpriseRepository: EnterpriseRepository,
    private val organizations: SnapshotStateList<OrganizationInfo>,
    private val snapshotStore: OrganizationManageSnapshotStore,
    private val technicalReporter: OrganizationTechnicalReporter,
) : FlowCollector<OrganizationListPaginationViewport> {
    override suspend fun emit(viewport: OrganizationListPaginationViewport) {
        // When the trigger returns false the viewport is dropped and nothing loads; there is no
        // retry here.
        if (
            paginationTrigger.onViewport(
                viewport.query,
                viewport.cursor,
                viewport.atBottom,
                viewport.canRequest,
                viewport.isScrollInProgress,
            )
        ) {
            // The loading flag is passed as refreshingState, so loadMore works against the refresh
            // flag as well as its own loadingMore flag. emit returns only after loadMore returns,
            // so upstream collection waits for it.
            loadMore(
                guard = requestGuard,
                scope = scope,
                enterpriseIdState = enterpriseId,
                refreshingState = loading,
                loadingMoreState = loadingMore,
                hasMoreState = hasMore,
                joinedState = joined,
                searchKeywordState = searchKeyword,
                pageState = page,
                errorMessageState = errorMessage,
                loadErrorState = loadError,
                repository = enterpriseRepository,
                organizations = organizations,
                store = snapshotStore,
                reporter = technicalReporter,
            )
        }
    }
}
