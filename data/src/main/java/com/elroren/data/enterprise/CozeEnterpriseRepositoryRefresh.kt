/*
 * Refreshes the enterprise state by fetching the enterprise list, resolving the selected account
 * or organization, and committing a new EnterpriseState only if this refresh is still the latest
 * one started. Each request is registered under refreshCommitMutex before the network call, and
 * the same mutex guards the commit. The commit also updates legacy or missing persisted selections
 * and replaces the detail enrichment job. A failure is returned only while this request still owns
 * the refresh.
 */
package com.elroren.data.enterprise

import com.elroren.api.permission_api.ListEnterpriseRequest
import com.elroren.domain.enterprise.EnterpriseAccountSelection
import com.elroren.domain.enterprise.EnterpriseRoles
import com.elroren.domain.enterprise.EnterpriseState
import com.elroren.domain.enterprise.PersistedOrganizationSelection
import com.elroren.domain.enterprise.resolveEnterpriseAccountSelection

import java.util.concurrent.CancellationException

import kotlin.Result

import kotlinx.coroutines.Job
import kotlinx.coroutines.sync.withLock

internal suspend fun CozeEnterpriseRepository.refreshState(
    targetGeneration: Long?,
    userType: Int?,
): Result<EnterpriseState> {
    // A null targetGeneration reuses the current generation; if registerRefreshRequest returns
    // null, nothing is fetched and the current state comes back unchanged.
    val generation = targetGeneration ?: mutableState.value.generation
    val request = refreshCommitMutex.withLock {
        registerRefreshRequest(generation)
    } ?: return Result.success(mutableState.value)

    // Revision the commit and failure paths are checked against; refreshed once the selection is resolved.
    var observedSelectionRevision = request.selectionRevision
    try {
        val response = permissionApi.listEnterprise(
            ListEnterpriseRequest(true, true, false, true, true),
        ).getOrThrow()
        ensureSuccess(response.code, response.msg, "企业信息加载失败")
        // A missing payload becomes an exception so it takes the same failure path as a failed
        // call.
        val dto = response.data ?: throw EnterpriseListProtocolException("missing_data")

        // A personal account counts only when it is available and has a non-blank userId.
        val personalAccount = dto.personalAccountInfo?.toDomain()
            ?.takeIf { it.available && it.userId.isNotBlank() }
        val hasAvailablePersonal = personalAccount != null

        val roots = dto.enterpriseInfoList.orEmpty().filterNotNull().map { it.toDomain() }
        // hasRoot considers every root, guest ones included, while availableOrganizations comes
        // only from non-guest roots.
        val hasRoot = roots.firstOrNull() != null
        // Guest memberships do not contribute selectable organizations.
        val organizationRoots = roots.filterNot { it.roleTypeList.contains("Guest") }
        val availableOrganizations = organizationRoots.flatMap { it.organizationList }
        // Read after the fetch, so a selection change after this point makes the revision checks
        // at commit or failure time fail.
        observedSelectionRevision = selectionRevision.value
        val persistedSelection = persistedSelectionProvider()
        val selection = resolveEnterpriseAccountSelection(
            hasRoot,
            hasAvailablePersonal,
            persistedSelection,
            availableOrganizations,
        )
        val selectedOrganization = (selection as? EnterpriseAccountSelection.Organization)?.organization
        // An organization selection picks the root with the matching enterpriseId; any other
        // selection takes the first root, e.g. roots [A, B] give A.
        val selectedRoot = if (selection is EnterpriseAccountSelection.Organization) {
            roots.firstOrNull {
                it.enterpriseId == selectedOrganization?.enterpriseId
            }
        } else {
            roots.firstOrNull()
        }

        val isGuestOnly = selectedRoot?.roleTypeList?.isEmpty() == true
        val isSelectionMissing = selection is EnterpriseAccountSelection.Removed
        val requiresEntry = !isSelectionMissing &&
            selection !is EnterpriseAccountSelection.PendingOrganization &&
            !isGuestOnly

        // enterpriseDetail starts null and is only carried over inside the commit.
        val nextState = EnterpriseState(
            generation = generation,
            orgInitialized = userType != 1
                || selectedOrganization != null,
            hasEnterprise = hasRoot,
            isAdmin = EnterpriseRoles.isAdmin(selectedRoot?.roleTypeList.orEmpty()),
            hasPersonalAccount = hasAvailablePersonal,
            personalAccountInfo = personalAccount,
            enterpriseInfo = selectedRoot,
            enterpriseList = roots,
            organizationCount = availableOrganizations.size,
            currentOrg = selectedOrganization,
            accountSelection = selection,
            isEnterprise = selectedOrganization != null,
            enterpriseDetail = null,
        )

        var detailJobToStart: Job? = null
        val committedState = refreshCommitMutex.withLock {
            // Commits only if this request is still the latest started, no reset happened since
            // registration, and the selection mutation can begin for the observed revision;
            // otherwise committedState stays null.
            val startedToken = if (
                latestStartedRefresh == request &&
                request.resetEpoch == resetEpoch.value
            ) {
                tryBeginSelectionMutation(observedSelectionRevision)
            } else {
                null
            }
            if (startedToken == null) {
                null
            } else {
                try {
                    val current = mutableState.value
                    val commitState = nextState.copy(
                        enterpriseDetail = current.enterpriseDetail.takeIf {
                            current.generation == nextState.generation &&
                                it?.enterpriseId == selectedRoot?.enterpriseId
                        },
                    )
                    // A Missing persisted selection is filled with the resolved organization id, a
                    // legacy candidate is rewritten in scoped form, and other values stay
                    // untouched.
                    when {
                        persistedSelection == PersistedOrganizationSelection.Missing &&
                            selectedOrganization != null -> persistedSelectionUpdater(
                            PersistedOrganizationSelection.Organization(selectedOrganization.organizationId),
                        )
                        persistedSelection is PersistedOrganizationSelection.LegacyOrganizationCandidate -> {
                            persistedSelectionUpdater(
                                selection.toScopedPersistedLegacySelection(),
                            )
                        }
                    }
                    if (selectedRoot == null) latestStartedDetailRefresh = null
                    val detailEnterpriseId = selectedRoot?.enterpriseId?.takeIf(String::isNotBlank)
                    val detailRequest = detailEnterpriseId?.let {
                        registerDetailRefreshRequest(request, it)
                    }
                    val detailJob = detailEnrichmentJob
                    // The previous enrichment job is cancelled before its replacement is created;
                    // the new job is only recorded here.
                    detailJob?.cancel()
                    val newDetailJob = detailRequest?.let { createEnterpriseDetailEnrichmentJob(it) }
                    detailEnrichmentJob = newDetailJob
                    detailJobToStart = detailEnrichmentJob
                    mutableState.value = commitState
                    commitState
                } finally {
                    // The started token is released even if persisting or job creation throws.
                    finishSelectionMutation(startedToken)
                }
            }
        }
        if (committedState != null) {
            // The job is started after refreshCommitMutex is released.
            detailJobToStart?.start()
        }
        return Result.success(committedState ?: mutableState.value)
    } catch (cancellation: CancellationException) {
        // Cancellation is rethrown rather than reported as a refresh failure.
        throw cancellation
    } catch (error: Exception) {
        // Uses the same ownership checks as the commit; a stale failure is reported as
        // ignored_stale and the current state is returned as success.
        val ownsLatestStartedRequest = refreshCommitMutex.withLock {
            latestStartedRefresh == request &&
                request.resetEpoch == resetEpoch.value &&
                observedSelectionRevision == selectionRevision.value
        }
        if (ownsLatestStartedRequest) {
            reportRefreshFailure(error, request, "failed")
            return Result.failure(error)
        }
        reportRefreshFailure(error, request, "ignored_stale")
        return Result.success(mutableState.value)
    }
}
