package com.elroren.feature.enterprise

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier

import com.elroren.domain.enterprise.EnterpriseRepository
import com.elroren.domain.enterprise.EnterpriseState
import com.elroren.domain.enterprise.OrganizationInfo
import com.elroren.ui.components.avatar.CozeImagePainterLoadPhase
import com.elroren.ui.components.error.PageErrorState
import com.elroren.ui.components.error.PageFailureCopy
import com.elroren.ui.components.toast.CozeToastManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private fun currentQuery(
    enterpriseIdState: MutableState<String>,
    joinedState: MutableState<Boolean>,
    searchKeywordState: MutableState<String>,
): OrganizationListQuery = OrganizationListQuery(
    enterpriseIdState.value,
    joinedState.value,
    searchKeywordState.value,
)

private fun loadMore(
    guard: OrganizationListRequestGuard,
    scope: CoroutineScope,
    enterpriseIdState: MutableState<String>,
    refreshingState: MutableState<Boolean>,
    loadingMoreState: MutableState<Boolean>,
    hasMoreState: MutableState<Boolean>,
    joinedState: MutableState<Boolean>,
    searchKeywordState: MutableState<String>,
    pageState: MutableIntState,
    errorMessageState: MutableState<String?>,
    loadErrorState: MutableState<Throwable?>,
    repository: EnterpriseRepository,
    organizations: SnapshotStateList<OrganizationInfo>,
    store: OrganizationManageSnapshotStore?,
    reporter: OrganizationTechnicalReporter,
) {
    // Nothing loads without an enterprise id, while a refresh or another load-more is running, or
    // after the last page.
    if (enterpriseIdState.value.isBlank() || refreshingState.value || loadingMoreState.value || !hasMoreState.value) {
        return
    }
    // A null from the guard means it refused this request, so nothing is started.
    val request = guard.beginLoadMore(
        currentQuery(enterpriseIdState, joinedState, searchKeywordState),
        pageState.intValue,
    ) ?: return

    // Set before launching so a second call returns at the check above instead of requesting the
    // same page again.
    loadingMoreState.value = true
    errorMessageState.value = null
    loadErrorState.value = null
    scope.launch {
        val result = repository.searchOrganizations(
            request.query.enterpriseId,
            request.query.joined,
            request.query.keyword,
            request.nextPage,
            20,
        )
        if (result.isSuccess) {
            // A response for a query or page that is no longer current is dropped.
            if (!guard.acceptSuccess(
                    request,
                    currentQuery(enterpriseIdState, joinedState, searchKeywordState),
                    pageState.intValue,
                )
            ) {
                return@launch
            }
            val page = result.getOrThrow()
            // The page advances only after the guard has compared the response against the old
            // page number.
            pageState.intValue = request.nextPage
            // Overlapping pages could repeat organizations that are already shown, so only new ids
            // are appended.
            organizations.addAll(uniqueOrganizationsForAppend(organizations, page.organizations))
            hasMoreState.value = page.hasMore
            // Built after the state updates so the snapshot holds the new page, hasMore and list.
            store?.updateSnapshot(
                organizationManageListSnapshot(
                    query = currentQuery(enterpriseIdState, joinedState, searchKeywordState),
                    page = pageState.intValue,
                    hasMore = hasMoreState.value,
                    organizations = organizations,
                ),
            )
        } else {
            if (!guard.acceptFailure(
                    request,
                    currentQuery(enterpriseIdState, joinedState, searchKeywordState),
                    pageState.intValue,
                )
            ) {
                return@launch
            }
            reportOrganizationTechnicalFailure(
                result,
                reporter,
                OrganizationTechnicalOperation.ListOrganizations,
                OrganizationTechnicalStage.LoadMore,
            )
            loadErrorState.value = result.exceptionOrNull()
            errorMessageState.value = "组织列表加载失败"
            CozeToastManager.showError("组织列表加载失败，请重试")
        }
        // Reached only for responses the guard accepted.
        loadingMoreState.value = false
    }
}

/**
 * An empty id means there is no enterprise, and loadMore treats that as nothing to load.
 */
fun EnterpriseState.organizationManageEnterpriseId(): String = enterpriseInfo?.enterpriseId ?: ""

fun retainedOrganizationManageEnterpriseId(
    currentEnterpriseId: String,
    refreshedState: EnterpriseState,
): String {
    val refreshedEnterpriseId = refreshedState.organizationManageEnterpriseId()
    // A refresh without an enterprise id keeps the current one rather than blanking it.
    return if (refreshedEnterpriseId.isNotBlank()) refreshedEnterpriseId else currentEnterpriseId
}

@Composable
private fun OrganizationErrorState(
    error: Throwable?,
    onRetry: () -> Unit,
) {
    error?.let {
        PageErrorState(
            it,
            "organization_manage",
            Modifier.fillMaxSize(),
            PageFailureCopy("组织列表加载失败"),
            onRetry = onRetry,
        )
    } ?: PageErrorState(
        "organization_manage",
        Modifier.fillMaxSize(),
        PageFailureCopy("组织列表加载失败"),
        onRetry = onRetry,
    )
}

// Keeps the incoming organizations whose ids are neither already listed nor repeated in the batch.
fun uniqueOrganizationsForAppend(
    existing: List<OrganizationInfo>,
    incoming: List<OrganizationInfo>,
): List<OrganizationInfo> {
    val seenOrganizationIds = existing.mapTo(LinkedHashSet()) { it.organizationId }
    // LinkedHashSet.add returns false for an id already seen, which also drops repeats inside the
    // batch. With existing [a, b] and incoming [b, c, c], the result is [c].
    return incoming.filter { seenOrganizationIds.add(it.organizationId) }
}

fun shouldShowOrganizationRemoteIcon(
    phase: CozeImagePainterLoadPhase,
    hasPainter: Boolean,
): Boolean = phase == CozeImagePainterLoadPhase.Success && hasPainter

/**
 * Unknown role types get an empty label.
 */
private fun organizationRoleLabel(roleType: String): String = when (roleType) {
    "SuperAdmin" -> "超级管理员"
    "Admin" -> "管理员"
    "EnterpriseMember" -> "成员"
    "EnterpriseGuest" -> "访客"
    else -> ""
}
