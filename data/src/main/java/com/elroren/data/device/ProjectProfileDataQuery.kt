/*
 * Wraps a profile query so that its data also carries the member list from a second query, and
 * delegates every member not overridden here to the profile query. Both refresh and current read
 * the repository's account generation and pass the profile plus members to
 * repository.withProjectMembers. observe re-emits current() whenever either wrapped query emits,
 * and drops consecutive equal states.
 */
package com.elroren.data.device

import com.elroren.domain.device.ProjectMember
import com.elroren.domain.device.ProjectProfile
import com.elroren.domain.query.DataQuery
import com.elroren.domain.query.QueryState
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Project profile query whose data carries the project members from [memberQuery].
 */
internal class ProjectProfileDataQuery(
    private val profileQuery: DataQuery<ProjectProfile>,
    private val repository: CozeDeviceRepository,
    private val memberQuery: DataQuery<List<ProjectMember>>,
) : DataQuery<ProjectProfile> by profileQuery {

    override suspend fun refresh(force: Boolean): Result<ProjectProfile> {
        val result = runCatching {
            // Read first, so the same generation value is passed to the member refresh and later
            // to ensureProjectMemberAccountGeneration after the profile refresh.
            val generation = repository.accountGenerationProvider()
            // Only the member list is stale: refresh the members before the profile.
            if (!force && !profileQuery.current().isStale && memberQuery.current().isStale) {
                repository.refreshProjectProfileMembers(memberQuery, generation)
            }
            val profile = profileQuery.refresh(force).getOrThrow()
            // Throws CancellationException if the coroutine was cancelled during the profile
            // refresh, before the members are read.
            currentCoroutineContext().ensureActive()
            val members = memberQuery.current().data
            repository.ensureProjectMemberAccountGeneration(generation)
            repository.withProjectMembers(profile, members)
        }
        return repository.rethrowCancellation(result)
    }

    override fun current(): QueryState<ProjectProfile> {
        var generation: Long
        var profileState: QueryState<ProjectProfile>
        var memberState: QueryState<List<ProjectMember>>
        // Re-read until both states were taken within the same account generation.
        do {
            generation = repository.accountGenerationProvider()
            profileState = profileQuery.current()
            memberState = memberQuery.current()
        } while (generation != repository.accountGenerationProvider())
        // Null profile data stays null even when members exist. The fetching and stale flags are
        // true if either query's flag is true.
        val data = profileState.data
        return profileState.copy(
            data = if (data != null) repository.withProjectMembers(data, memberState.data) else null,
            isFetching = profileState.isFetching || memberState.isFetching,
            isStale = profileState.isStale || memberState.isStale,
        )
    }

    /**
     * combine waits until both flows have emitted once. The emitted values are ignored, and
     * current() re-reads both queries under the generation check.
     */
    override fun observe(): Flow<QueryState<ProjectProfile>> =
        combine(profileQuery.observe(), memberQuery.observe()) { _, _ -> current() }
            .distinctUntilChanged()
}
