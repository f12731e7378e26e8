package com.elroren.feature.settings

import androidx.compose.runtime.State
import com.elroren.domain.auth.AuthRepository
import com.elroren.domain.auth.EnterpriseAccountState
import com.elroren.domain.commerce.SubscriptionManagementRepository

/**
 * Data class, so two requests with the same fields compare equal.
 */
internal data class ManagedSubscriptionCancellationRequest(
    val repositoryIdentity: Any,
    val accountGeneration: Long,
    val userId: String,
    val enterpriseId: String,
    val organizationId: String,
    val subscribeId: String,
)

/**
 * The request the page would send now for the plan awaiting cancellation, or null with no plan or
 * no repository: the signed-in account, its organization and the plan name it.
 */
internal fun currentManagedCancellationRequest(
    authRepository: AuthRepository,
    currentEnterpriseState: State<EnterpriseAccountState>,
    currentSubscriptionManagementRepository: State<SubscriptionManagementRepository?>,
    managedCancellationSnapshot: State<ManagedSubscriptionCancellationSnapshot?>,
): ManagedSubscriptionCancellationRequest? {
    val repository = currentSubscriptionManagementRepository.value ?: return null
    val record = managedCancellationSnapshot.value?.record ?: return null
    val session = authRepository.accountSessionState.value
    return ManagedSubscriptionCancellationRequest(
        repositoryIdentity = repository,
        accountGeneration = session.generation,
        userId = session.identity?.userId.orEmpty(),
        enterpriseId = currentEnterpriseState.value.enterpriseId,
        organizationId = currentEnterpriseState.value.organizationId,
        subscribeId = record.subscribeId,
    )
}
