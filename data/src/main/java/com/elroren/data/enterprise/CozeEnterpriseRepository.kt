/*
 * Keeps the enterprise and organization state for the signed-in account in a state flow, loads
 * lists, details and spaces through two API clients, and maps their wire objects into domain
 * types. Refreshes and detail loads are tagged with request tokens. Their results are committed
 * under refreshCommitMutex only while the token is still the latest and the reset epoch has not
 * moved, so late answers are dropped. Each selection change is bracketed by an odd/even revision
 * counter. An optional selection transaction, keyed by generation, lets reset keep the chosen
 * account and lets a snapshot be rolled back.
 */
package com.elroren.data.enterprise

import com.elroren.domain.enterprise.EnterpriseAccountSelection
import com.elroren.domain.enterprise.EnterpriseState
import com.elroren.api.getWireText
import com.elroren.api.permission_api.CreateJoinOrganizationApplicationRequest2
import com.elroren.api.permission_api.GetEnterpriseRequest
import com.elroren.api.permission_api.ListEnterpriseRequest
import com.elroren.api.permission_api.OpenapiEnterpriseInfo
import com.elroren.api.permission_api.OpenapiGetEnterpriseResponseData
import com.elroren.api.permission_api.OpenapiOrganizationBasicInfo
import com.elroren.api.permission_api.OpenapiOrganizationInfo
import com.elroren.api.permission_api.OpenapiPersonalAccountInfo
import com.elroren.api.permission_api.PermissionApiApi
import com.elroren.api.permission_api.SearchOrganizationRequest2
import com.elroren.api.playground_api.PlaygroundApiApi
import com.elroren.api.playground_api.PlaygroundBotSpaceV2
import com.elroren.api.playground_api.PlaygroundGetSpaceListV2Request
import com.elroren.api.playground_api.PlaygroundSetDefaultSpaceRequest
import com.elroren.api.playground_api.PlaygroundSpaceRoleType
import com.elroren.api.playground_api.PlaygroundSpaceType
import com.elroren.data.auth.authBackgroundDispatcher
import com.elroren.domain.enterprise.CodingDefaultSpace
import com.elroren.domain.enterprise.CodingDefaultSpaceRecord
import com.elroren.domain.enterprise.CodingDefaultSpaceType
import com.elroren.domain.enterprise.EnterpriseAccountSelectionSnapshot
import com.elroren.domain.enterprise.EnterpriseDetail
import com.elroren.domain.enterprise.EnterpriseInfo
import com.elroren.domain.enterprise.EnterpriseRepository
import com.elroren.domain.enterprise.EnterpriseRoles
import com.elroren.domain.enterprise.OrganizationInfo
import com.elroren.domain.enterprise.OrganizationSearchPage
import com.elroren.domain.enterprise.PersistedOrganizationSelection
import com.elroren.domain.enterprise.PersonalAccountInfo
import com.elroren.domain.enterprise.markOrganizationRemoved
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Picks the enterprise ID to send with API calls: the selected organization's enterprise, or the
 * personal account's enterprise when personal is selected. A removed or pending selection, or a
 * personal selection without account info, yields an empty string.
 */
fun EnterpriseState.currentApiEnterpriseId(): String = when (val selection = accountSelection) {
    is EnterpriseAccountSelection.Organization -> selection.organization.enterpriseId
    EnterpriseAccountSelection.Personal -> personalAccountInfo?.enterpriseId.orEmpty()
    is EnterpriseAccountSelection.Removed,
    EnterpriseAccountSelection.PendingOrganization,
    -> ""
}

/**
 * 基于 OpenAPI 的企业/组织仓库实现。
 */
class CozeEnterpriseRepository(
    internal val permissionApi: PermissionApiApi,
    private val playgroundApi: PlaygroundApiApi,
    internal val persistedSelectionProvider: () -> PersistedOrganizationSelection = { PersistedOrganizationSelection.Missing },
    internal val persistedSelectionUpdater: (PersistedOrganizationSelection) -> Unit = {},
    private val backgroundDispatcher: CoroutineDispatcher = authBackgroundDispatcher,
    private val repositoryScope: CoroutineScope,
    internal val detailFailureReporter: (Throwable) -> Unit = {},
    private val refreshDiagnosticReporter: (EnterpriseRefreshDiagnostic) -> Unit = {},
) : EnterpriseRepository {
    private companion object {
        /**
         * User type value that currentOrganizationId treats as a root user.
         */
        const val USER_TYPE_ROOT = 1
    }

    // Background job that fills in enterprise details. It is cancelled on reset, when selectOrg
    // switches enterprise, and when refreshEnterpriseDetailState issues a new detail token.
    internal var detailEnrichmentJob: Job? = null

    // Token of the detail load whose result may still be committed; a fetched detail is applied
    // only while its token equals this value. It is cleared when a refresh is registered, on
    // reset, on an enterprise switch and by some commit paths.
    internal var latestStartedDetailRefresh: EnterpriseDetailRefreshRequest? = null

    // Sequence for detail tokens, so two loads with the same generation and enterprise still
    // compare unequal; it restarts at 0 on reset.
    private var nextDetailRefreshRequestSequence: Long = 0

    // Sequence for refresh tokens; it is incremented before use, so the first token after a reset
    // has sequence 1.
    private var nextRefreshRequestSequence: Long = 0

    // Generation of the open selection transaction, or null when none is open; while it is set,
    // reset keeps the account selection.
    private var selectionTransactionGeneration: Long? = null

    // Backing flow that is exposed read-only as state.
    internal val mutableState = MutableStateFlow(EnterpriseState())

    // Incremented by each reset; tokens record the epoch they were made in, and an epoch mismatch
    // marks them stale.
    internal val resetEpoch = MutableStateFlow(0L)

    // Even while no selection change runs, odd while one does; each change moves it by two, e.g. 4
    // to 5 on begin and 5 to 6 on finish, so holders of an earlier value can tell that a change
    // happened.
    internal val selectionRevision = MutableStateFlow(0L)

    // Token of the newest accepted refresh; it starts at generation 0 in epoch 0 and is rebuilt
    // with the new epoch by reset.
    internal var latestStartedRefresh = EnterpriseRefreshRequest(
        generation = 0,
        sequence = 0,
        resetEpoch = 0,
        selectionRevision = 0,
    )

    // Held while tokens are registered and while fetched results are committed, so the
    // latest-token check and the write that follows it happen as one step.
    internal val refreshCommitMutex = Mutex()

    // Read-only view of mutableState.
    override val state: StateFlow<EnterpriseState> = mutableState.asStateFlow()

    // Switches to the background dispatcher before delegating to refreshState.
    override suspend fun refresh(userType: Int?, targetGeneration: Long?): Result<EnterpriseState> = withContext(backgroundDispatcher) {
        refreshState(targetGeneration, userType)
    }

    // Holds both the commit mutex and a selection mutation, so neither a commit nor another
    // selection change can run in the middle of a reset.
    override suspend fun reset() {
        refreshCommitMutex.withLock {
            val selectionMutationRevision = beginSelectionMutation()
            try {
                // Stops the increment from wrapping the epoch to a negative value.
                check(resetEpoch.value < Long.MAX_VALUE) { "Enterprise reset epoch exhausted" }
                resetEpoch.value++
                detailEnrichmentJob?.cancel()
                detailEnrichmentJob = null
                latestStartedRefresh = EnterpriseRefreshRequest(
                    generation = 0,
                    sequence = 0,
                    resetEpoch = resetEpoch.value,
                    selectionRevision = selectionRevision.value,
                )
                nextRefreshRequestSequence = 0
                latestStartedDetailRefresh = null
                nextDetailRefreshRequestSequence = 0
                val snapshotState = mutableState.value
                // The selection fields are carried over only while a selection transaction is
                // open; all other fields go back to their defaults.
                val resetState = snapshotState.takeIf { selectionTransactionGeneration != null }
                mutableState.value = EnterpriseState()
                resetState?.let {
                    mutableState.value = EnterpriseState(
                        isEnterprise = it.isEnterprise,
                        currentOrg = it.currentOrg,
                        accountSelection = it.accountSelection,
                    )
                }
            } finally {
                finishSelectionMutation(selectionMutationRevision)
            }
        }
    }

    // Registers a detail token under the mutex, calls the API outside it so the lock is not held
    // during the call, and commits only if the token is still the latest. A null token returns the
    // current state unchanged. A missing enterprise ID or a fetch error becomes a failed Result.
    override suspend fun refreshEnterpriseDetail(targetGeneration: Long?): Result<EnterpriseState> = withContext(backgroundDispatcher) {
        runCatching {
            val detailRequest = refreshCommitMutex.withLock {
                // Without a target, the generation of the published state is used.
                registerCurrentDetailRefreshRequest(targetGeneration ?: mutableState.value.generation)
            }
            detailRequest?.let { request ->
                val detail = fetchEnterpriseDetail(request.enterpriseId)
                refreshCommitMutex.withLock {
                    if (latestStartedDetailRefresh == request) {
                        mutableState.update { current ->
                            if (current.enterpriseInfo?.enterpriseId == request.enterpriseId) {
                                current.copy(enterpriseDetail = detail)
                            } else {
                                current
                            }
                        }
                        latestStartedDetailRefresh = null
                    }
                    mutableState.value
                }
            } ?: mutableState.value
        }
    }

    // Builds, but does not start, a detail load in repositoryScope, so the caller has to start it.
    // On success it commits the same way refreshEnterpriseDetail does. On failure it clears the
    // token and reports the error only if that token was still current, so superseded loads fail
    // silently. Cancellation is rethrown so the job ends as cancelled.
    internal fun createEnterpriseDetailEnrichmentJob(request: EnterpriseDetailRefreshRequest): Job {
        return repositoryScope.launch(backgroundDispatcher, start = CoroutineStart.LAZY) {
            runCatching { fetchEnterpriseDetail(request.enterpriseId) }
                .onSuccess { detail ->
                    refreshCommitMutex.withLock {
                        if (latestStartedDetailRefresh == request) {
                            mutableState.update { current ->
                                if (current.enterpriseInfo?.enterpriseId == request.enterpriseId) {
                                    current.copy(enterpriseDetail = detail)
                                } else {
                                    current
                                }
                            }
                            latestStartedDetailRefresh = null
                        }
                    }
                }
                .onFailure { error ->
                    if (error is CancellationException) throw error
                    val shouldReportFailure = refreshCommitMutex.withLock {
                        (latestStartedDetailRefresh == request).also { isCurrent ->
                            if (isCurrent) {
                                latestStartedDetailRefresh = null
                            }
                        }
                    }
                    if (shouldReportFailure) {
                        detailFailureReporter(error)
                    }
                }
        }
    }

    // Throws on a failed call, on a non-zero response code and when the response has no data; the
    // returned detail carries the requested ID.
    internal suspend fun fetchEnterpriseDetail(enterpriseId: String): EnterpriseDetail {
        val response = permissionApi.getEnterprise(
            req = GetEnterpriseRequest(enterpriseId = enterpriseId),
        ).getOrThrow()
        ensureSuccess(response.code, response.msg, "企业详情加载失败")
        return checkNotNull(response.data?.toDomain(enterpriseId)) { "企业详情加载失败" }
    }

    // A blank keyword is sent as null. Entries take their enterprise fields from the published
    // enterpriseInfo, not from the enterpriseId argument, and entries without an organization ID
    // are dropped.
    override suspend fun searchOrganizations(
        enterpriseId: String,
        joined: Boolean,
        keyword: String,
        page: Int,
        pageSize: Int,
    ): Result<OrganizationSearchPage> = withContext(backgroundDispatcher) {
        try {
            val response = permissionApi.searchOrganization(
                SearchOrganizationRequest2(
                    enterpriseId = enterpriseId,
                    searchKey = keyword.trim().ifBlank { null },
                    joined = joined,
                    page = page.toDouble(),
                    pageSize = pageSize.toDouble(),
                ),
            ).getOrThrow()
            ensureSuccess(response.code, response.msg, "组织列表加载失败")
            val currentEnterpriseInfo = mutableState.value.enterpriseInfo
            val organizations = response.data?.organizationList.toDomainSearchOrganizationList(
                enterprise = currentEnterpriseInfo,
                includeEnterpriseOrgList = false,
            )
            // Missing paging fields fall back to the arguments; a missing or unparsable total
            // falls back to this page's count, e.g. 7 entries give a total of 7.
            Result.success(
                OrganizationSearchPage(
                    organizations = organizations,
                    page = response.data?.page?.toInt() ?: page,
                    pageSize = response.data?.pageSize?.toInt() ?: pageSize,
                    total = response.data?.total?.toLongOrNull() ?: organizations.size.toLong(),
                ),
            )
        } catch (error: Exception) {
            Result.failure(error)
        }
    }

    // Lists the user's organizations across all enterprises as one flat list. Null enterprise
    // entries are skipped, and, unlike search, organizations with a blank ID are kept. Each entry
    // copies its enterprise's name, icon, roles and edition.
    override suspend fun listCodingDefaultSpaceOrganizations(): Result<List<OrganizationInfo>> = withContext(backgroundDispatcher) {
        try {
            val response = permissionApi.listEnterprise(
                ListEnterpriseRequest(
                    containEnterpriseOfUser = true,
                    containOrganizationOfUser = true,
                ),
            ).getOrThrow()
            ensureSuccess(response.code, response.msg, "获取组织列表失败，请稍后重试")
            Result.success(
                response.data?.enterpriseInfoList.orEmpty().filterNotNull().flatMap { enterpriseInfo ->
                    enterpriseInfo.organizationInfoList.toDomainOrganizationList(
                        enterprise = enterpriseInfo.toBasicDomain(),
                        includeEnterpriseOrgList = true,
                    )
                },
            )
        } catch (error: Exception) {
            Result.failure(error)
        }
    }

    override suspend fun getCodingDefaultSpaceRecord(
        organization: OrganizationInfo,
    ): Result<CodingDefaultSpaceRecord> = withContext(backgroundDispatcher) {
        try {
            val response = playgroundApi.getSpaceListV2(
                req = PlaygroundGetSpaceListV2Request(
                    enterpriseId = organization.enterpriseId,
                    organizationId = organization.organizationId,
                ),
            ).getOrThrow()
            ensureSuccess(response.code, response.msg, "获取空间列表失败，请稍后重试")
            // Spaces in which the user's role is Guest are left out, and an absent default ID
            // becomes an empty string.
            Result.success(
                CodingDefaultSpaceRecord(
                    spaces = response.data?.botSpaceList.orEmpty()
                        .filterNot { it.spaceRoleType == PlaygroundSpaceRoleType.Guest }
                        .map { it.toCodingDefaultSpace() },
                    defaultSpaceId = response.data?.defaultSpaceId.orEmpty(),
                ),
            )
        } catch (error: Exception) {
            Result.failure(error)
        }
    }

    // Sets the default space for an organization; a failed call or a non-zero code becomes a
    // failed Result.
    override suspend fun setCodingDefaultSpace(
        organization: OrganizationInfo,
        spaceId: String,
    ): Result<Unit> = withContext(backgroundDispatcher) {
        try {
            val response = playgroundApi.setDefaultSpace(
                req = PlaygroundSetDefaultSpaceRequest(
                    spaceId = spaceId,
                    enterpriseId = organization.enterpriseId,
                    organizationId = organization.organizationId,
                ),
            ).getOrThrow()
            ensureSuccess(response.code, response.msg, "设置失败，请稍后再试")
            Result.success(Unit)
        } catch (error: Exception) {
            Result.failure(error)
        }
    }

    // Errors come back as a failed Result rather than being thrown.
    override suspend fun applyJoinOrganization(organizationId: String): Result<Unit> = withContext(backgroundDispatcher) {
        try {
            val response = permissionApi.createJoinOrganizationApplication(
                req = CreateJoinOrganizationApplicationRequest2(organizationId = organizationId),
            ).getOrThrow()
            ensureSuccess(response.code, response.msg, "申请加入组织失败")
            Result.success(Unit)
        } catch (error: Exception) {
            Result.failure(error)
        }
    }

    // Returns the state unchanged when no personal account exists. Otherwise it persists the
    // personal choice first and then publishes a state with no current organization.
    override fun selectPersonalAccount(userType: Int?): EnterpriseState {
        if (!mutableState.value.hasPersonalAccount) {
            return mutableState.value
        }
        val selectionMutationRevision = beginSelectionMutation()
        try {
            persistedSelectionUpdater(PersistedOrganizationSelection.Personal)
            val updatedState = mutableState.value.copy(
                accountSelection = EnterpriseAccountSelection.Personal,
                isEnterprise = false,
                currentOrg = null,
                orgInitialized = true,
            )
            mutableState.value = updatedState
            return updatedState
        } finally {
            finishSelectionMutation(selectionMutationRevision)
        }
    }

    // Persists the organization, then publishes it together with the enterprise found in
    // enterpriseList by ID; if no enterprise matches, enterpriseInfo becomes null.
    override fun selectOrg(org: OrganizationInfo): EnterpriseState {
        val selectionMutationRevision = beginSelectionMutation()
        try {
            persistedSelectionUpdater(PersistedOrganizationSelection.Organization(org.organizationId))
            val currentState = mutableState.value
            val matchedEnterpriseInfo = currentState.enterpriseList.find { it.enterpriseId == org.enterpriseId }
            // An enterprise switch cancels the detail job and drops its token so a detail for the
            // old enterprise is not committed afterwards. The old detail below is kept only when
            // its enterprise ID still matches.
            if (currentState.enterpriseInfo?.enterpriseId != matchedEnterpriseInfo?.enterpriseId) {
                detailEnrichmentJob?.cancel()
                detailEnrichmentJob = null
                latestStartedDetailRefresh = null
            }
            val updatedState = currentState.copy(
                enterpriseInfo = matchedEnterpriseInfo,
                currentOrg = org,
                isAdmin = EnterpriseRoles.isAdmin(matchedEnterpriseInfo?.roleTypeList.orEmpty()),
                enterpriseDetail = currentState.enterpriseDetail?.takeIf {
                    it.enterpriseId == matchedEnterpriseInfo?.enterpriseId
                },
                accountSelection = EnterpriseAccountSelection.Organization(org),
                isEnterprise = true,
                orgInitialized = true,
            )
            mutableState.value = updatedState
            return updatedState
        } finally {
            finishSelectionMutation(selectionMutationRevision)
        }
    }

    // The domain helper decides the new state; this method only wraps it in a selection mutation.
    override fun markOrganizationRemoved(requestOrganizationId: String): EnterpriseState {
        val selectionMutationRevision = beginSelectionMutation()
        try {
            val updatedState = mutableState.value.markOrganizationRemoved(requestOrganizationId)
            mutableState.value = updatedState
            return updatedState
        } finally {
            finishSelectionMutation(selectionMutationRevision)
        }
    }

    // Pairs the in-memory state with what the persistence provider reports, so restoreSelection
    // can put both back.
    override fun currentSelectionSnapshot(): EnterpriseAccountSelectionSnapshot {
        return EnterpriseAccountSelectionSnapshot(
            state = mutableState.value,
            persistedSelection = persistedSelectionProvider(),
        )
    }

    // Writes persistence and state back exactly as captured, without comparing them with anything
    // refreshed since.
    override fun restoreSelection(snapshot: EnterpriseAccountSelectionSnapshot): EnterpriseState {
        val selectionMutationRevision = beginSelectionMutation()
        try {
            persistedSelectionUpdater(snapshot.persistedSelection)
            mutableState.value = snapshot.state
            return snapshot.state
        } finally {
            finishSelectionMutation(selectionMutationRevision)
        }
    }

    // Opens a transaction for a generation and returns the snapshot to roll back to. Calling again
    // with the same generation is allowed; a different generation while one is open throws
    // IllegalStateException.
    override fun prepareSelectionTransaction(generation: Long): EnterpriseAccountSelectionSnapshot {
        check(selectionTransactionGeneration == null || selectionTransactionGeneration == generation) {
            "Enterprise account selection transaction is already active"
        }
        selectionTransactionGeneration = generation
        return currentSelectionSnapshot()
    }

    // A generation other than the open one is ignored.
    override fun commitSelectionTransaction(generation: Long) {
        if (selectionTransactionGeneration == generation) {
            selectionTransactionGeneration = null
        }
    }

    // Restores the snapshot only for the open transaction's generation; any other generation
    // leaves the state as it is and returns it.
    override fun rollbackSelectionTransaction(
        generation: Long,
        snapshot: EnterpriseAccountSelectionSnapshot,
    ): EnterpriseState {
        if (selectionTransactionGeneration != generation) {
            return mutableState.value
        }
        selectionTransactionGeneration = null
        return restoreSelection(snapshot)
    }

    override fun currentState(): EnterpriseState = mutableState.value

    // With emptyIfRootUser set and userType 1 the result is empty; otherwise it is the published
    // organizationId.
    override fun currentOrganizationId(emptyIfRootUser: Boolean, userType: Int?): String {
        if (emptyIfRootUser && userType == USER_TYPE_ROOT) {
            return ""
        }
        return mutableState.value.organizationId
    }

    override fun currentEnterpriseId(): String = mutableState.value.currentApiEnterpriseId()

    // Rejects a generation older than the latest accepted one in the same epoch: if the latest is
    // generation 5 in epoch 2, generation 4 returns null while 5 or 6 is accepted. Each accepted
    // token gets the next sequence plus the current epoch and selection revision, and it drops any
    // pending detail token.
    internal fun registerRefreshRequest(generation: Long): EnterpriseRefreshRequest? {
        if (latestStartedRefresh.resetEpoch == resetEpoch.value &&
            generation < latestStartedRefresh.generation
        ) {
            return null
        }
        nextRefreshRequestSequence++
        return EnterpriseRefreshRequest(
            generation = generation,
            sequence = nextRefreshRequestSequence,
            resetEpoch = resetEpoch.value,
            selectionRevision = selectionRevision.value,
        ).also {
            latestStartedRefresh = it
            latestStartedDetailRefresh = null
        }
    }

    // Spins until the revision is even, then claims it by moving it to the next odd value with
    // compare-and-set. The returned odd value must be passed to finishSelectionMutation.
    private fun beginSelectionMutation(): Long {
        while (true) {
            val current = selectionRevision.value
            // Ensures that adding two still fits in a Long.
            check(current <= Long.MAX_VALUE - 2) { "Enterprise selection revision exhausted" }
            if (current % 2L != 0L) continue
            val next = current + 1
            if (selectionRevision.compareAndSet(expect = current, update = next)) {
                return next
            }
        }
    }

    // Variant that does not spin: it succeeds only if the revision is still the even value the
    // caller saw, e.g. 6 to 7, and returns null if that value is odd or has moved.
    internal fun tryBeginSelectionMutation(expectedRevision: Long): Long? {
        check(expectedRevision <= Long.MAX_VALUE - 2) { "Enterprise selection revision exhausted" }
        if (expectedRevision % 2L != 0L) return null
        val next = expectedRevision + 1
        return next.takeIf {
            selectionRevision.compareAndSet(expect = expectedRevision, update = it)
        }
    }

    // Moves the odd revision on to the next even value, and throws if something else changed it in
    // the meantime.
    internal fun finishSelectionMutation(mutationRevision: Long) {
        check(
            selectionRevision.compareAndSet(
                expect = mutationRevision,
                update = mutationRevision + 1,
            ),
        ) { "Enterprise selection mutation lost ownership" }
    }

    // Issues a detail token with the next sequence and makes it the latest, replacing any earlier
    // token.
    private fun newDetailRefreshRequest(
        generation: Long,
        enterpriseId: String,
        requestResetEpoch: Long,
    ): EnterpriseDetailRefreshRequest {
        nextDetailRefreshRequestSequence++
        return EnterpriseDetailRefreshRequest(
            generation = generation,
            enterpriseId = enterpriseId,
            sequence = nextDetailRefreshRequestSequence,
            resetEpoch = requestResetEpoch,
        ).also { latestStartedDetailRefresh = it }
    }

    // Only the latest accepted refresh may start a detail load; a superseded refresh gets null.
    // The detail token inherits that refresh's generation and epoch.
    internal fun registerDetailRefreshRequest(
        refreshRequest: EnterpriseRefreshRequest,
        enterpriseId: String,
    ): EnterpriseDetailRefreshRequest? {
        if (latestStartedRefresh != refreshRequest) return null
        return newDetailRefreshRequest(
            generation = refreshRequest.generation,
            enterpriseId = enterpriseId,
            requestResetEpoch = refreshRequest.resetEpoch,
        )
    }

    // Throws when the published state has no non-blank enterprise ID. Returns null when the
    // generation is not the published one, or when a newer refresh has been accepted, e.g.
    // published generation 3 with latest refresh 4 gives null for 3.
    internal fun registerCurrentDetailRefreshRequest(generation: Long): EnterpriseDetailRefreshRequest? {
        val currentState = mutableState.value
        val enterpriseId = checkNotNull(currentState.enterpriseInfo?.enterpriseId?.takeIf(String::isNotBlank)) {
            "企业 ID 缺失"
        }
        if (currentState.generation != generation || latestStartedRefresh.generation > generation) {
            return null
        }
        return newDetailRefreshRequest(
            generation = generation,
            enterpriseId = enterpriseId,
            requestResetEpoch = resetEpoch.value,
        )
    }

    // A null code counts as success, and a Double code is truncated, so 0.5 also passes. A failing
    // code throws IllegalStateException with the server message or the fallback text.
    internal fun ensureSuccess(code: Double?, message: String?, fallbackMessage: String) {
        val resolvedCode = code?.toInt() ?: 0
        check(resolvedCode == 0) {
            message ?: fallbackMessage
        }
    }

    // A null or non-numeric code counts as 0, so only a parsable non-zero number fails.
    internal fun ensureSuccess(code: String?, message: String?, fallbackMessage: String) {
        val resolvedCode = code?.toLongOrNull() ?: 0L
        check(resolvedCode == 0L) {
            message ?: fallbackMessage
        }
    }

    internal fun reportRefreshFailure(
        error: Exception,
        request: EnterpriseRefreshRequest,
        outcome: String,
    ) {
        // Only protocol validation errors produce a diagnostic. Errors thrown by the reporter are
        // swallowed, except cancellation.
        val protocolError = error as? EnterpriseListProtocolException ?: return
        runCatching {
            refreshDiagnosticReporter(
                EnterpriseRefreshDiagnostic(
                    outcome = outcome,
                    errorKind = "response_validation",
                    requestGeneration = request.generation,
                    phase = "protocol",
                    protocolReason = protocolError.reason,
                    cause = protocolError,
                ),
            )
        }.onFailure { diagnosticError ->
            if (diagnosticError is CancellationException) throw diagnosticError
        }
    }

    // Pending maps to Personal, and a removed selection still maps to its organization ID.
    private fun EnterpriseAccountSelection.toScopedPersistedSelection(): PersistedOrganizationSelection = when (this) {
        EnterpriseAccountSelection.PendingOrganization,
        EnterpriseAccountSelection.Personal,
        -> PersistedOrganizationSelection.Personal
        is EnterpriseAccountSelection.Organization -> PersistedOrganizationSelection.Organization(
            organizationId = organization.organizationId,
        )
        is EnterpriseAccountSelection.Removed -> PersistedOrganizationSelection.Organization(organizationId)
    }

    // Pending and removed selections map to Missing here.
    internal fun EnterpriseAccountSelection.toScopedPersistedLegacySelection(): PersistedOrganizationSelection = when (this) {
        is EnterpriseAccountSelection.Organization -> PersistedOrganizationSelection.Organization(
            organizationId = organization.organizationId,
        )
        EnterpriseAccountSelection.Personal -> PersistedOrganizationSelection.Personal
        EnterpriseAccountSelection.PendingOrganization,
        is EnterpriseAccountSelection.Removed,
        -> PersistedOrganizationSelection.Missing
    }

    // Absent fields become empty strings, and availability defaults to false.
    internal fun OpenapiPersonalAccountInfo.toDomain(): PersonalAccountInfo = PersonalAccountInfo(
        userId = userId.orEmpty(),
        userName = userName.orEmpty(),
        nickName = nickName.orEmpty(),
        avatarUrl = avatarUrl.orEmpty(),
        enterpriseId = enterpriseId.orEmpty(),
        available = available ?: false,
    )

    // The enterprise is built first so each organization can copy its fields; organizations with
    // blank IDs are kept.
    internal fun OpenapiEnterpriseInfo.toDomain(): EnterpriseInfo {
        val basicInfo = toBasicDomain()
        return basicInfo.copy(
            organizationList = organizationInfoList.toDomainOrganizationList(
                enterprise = basicInfo,
                includeEnterpriseOrgList = true,
            ),
        )
    }

    // Copies the enterprise fields onto each organization. When includeEnterpriseOrgList is false,
    // entries with a blank organization ID are dropped; isApplying is set to false here.
    private fun List<OpenapiOrganizationInfo>?.toDomainOrganizationList(
        enterprise: EnterpriseInfo?,
        includeEnterpriseOrgList: Boolean,
    ): List<OrganizationInfo> {
        return orEmpty().map { organization ->
            OrganizationInfo(
                enterpriseId = enterprise?.enterpriseId.orEmpty(),
                enterpriseName = enterprise?.name.orEmpty(),
                enterpriseIconUri = enterprise?.iconUri.orEmpty(),
                enterpriseRoleTypeList = enterprise?.roleTypeList.orEmpty(),
                organizationId = organization.organizationId.orEmpty(),
                organizationName = organization.organizationName.orEmpty(),
                organizationIconUrl = organization.organizationIconUrl.orEmpty(),
                organizationRoleType = organization.organizationRoleType?.wireValue?.getWireText().orEmpty(),
                edition = enterprise?.edition.orEmpty(),
                isApplying = false,
            )
        }.filter {
            includeEnterpriseOrgList || it.organizationId.isNotBlank()
        }
    }

    // Same mapping as the organization list, except that search results carry their own isApplying
    // flag, which defaults to false.
    private fun List<OpenapiOrganizationBasicInfo>?.toDomainSearchOrganizationList(
        enterprise: EnterpriseInfo?,
        includeEnterpriseOrgList: Boolean,
    ): List<OrganizationInfo> {
        return orEmpty().map { organization ->
            OrganizationInfo(
                enterpriseId = enterprise?.enterpriseId.orEmpty(),
                enterpriseName = enterprise?.name.orEmpty(),
                enterpriseIconUri = enterprise?.iconUri.orEmpty(),
                enterpriseRoleTypeList = enterprise?.roleTypeList.orEmpty(),
                organizationId = organization.organizationId.orEmpty(),
                organizationName = organization.organizationName.orEmpty(),
                organizationIconUrl = organization.organizationIconUrl.orEmpty(),
                organizationRoleType = organization.organizationRoleType?.wireValue?.getWireText().orEmpty(),
                edition = enterprise?.edition.orEmpty(),
                isApplying = organization.isApplying ?: false,
            )
        }.filter {
            includeEnterpriseOrgList || it.organizationId.isNotBlank()
        }
    }

    // Role types and edition are stored as wire text; organizationList is not filled here.
    private fun OpenapiEnterpriseInfo.toBasicDomain(): EnterpriseInfo = EnterpriseInfo(
        enterpriseId = enterpriseId.orEmpty(),
        name = name.orEmpty(),
        iconUri = iconUri.orEmpty(),
        roleTypeList = enterpriseRoleTypeList.orEmpty().map { it.wireValue.getWireText() },
        defaultOrganizationId = defaultOrganizationId.orEmpty(),
        edition = edition?.wireValue?.getWireText().orEmpty(),
    )

    // Counts that are missing, non-numeric or negative become null: "12" gives 12 and "-1" gives
    // null. A detail is always built, so the null check in fetchEnterpriseDetail only catches
    // absent data.
    internal fun OpenapiGetEnterpriseResponseData.toDomain(enterpriseId: String): EnterpriseDetail? {
        return EnterpriseDetail(
            enterpriseId = enterpriseId,
            peopleTotalNumber = peopleTotalNumber?.toLongOrNull()?.takeIf { it >= 0 },
            seatTotalNumber = seatTotalNumber?.toLongOrNull()?.takeIf { it >= 0 },
            hasSeat = hasSeat,
        )
    }

    private fun PlaygroundBotSpaceV2.toCodingDefaultSpace(): CodingDefaultSpace = CodingDefaultSpace(
        id = id.orEmpty(),
        name = name.orEmpty(),
        iconUrl = iconUrl.orEmpty(),
        spaceType = spaceType.toDomain(),
    )

    // An absent space type maps to Unknown.
    internal fun PlaygroundSpaceType?.toDomain(): CodingDefaultSpaceType = when (this) {
        PlaygroundSpaceType.Personal -> CodingDefaultSpaceType.Personal
        PlaygroundSpaceType.Team -> CodingDefaultSpaceType.Team
        null -> CodingDefaultSpaceType.Unknown
    }
}
