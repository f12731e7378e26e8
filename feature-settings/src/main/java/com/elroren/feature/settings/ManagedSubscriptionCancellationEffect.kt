/*
 * Runs one managed auto-renewal cancellation and applies its outcome to shared Compose state. It
 * gives executeManagedSubscriptionCancellation the request, the snapshot's record, a check against
 * the request rebuilt from current auth, enterprise, repository and snapshot state, the
 * repository's cancel call and a plan reload. Each result then updates the submitting flag, toast,
 * dialog, snapshot, managed plan or plan list, except Stale, which changes nothing. Afterwards,
 * and on any thrown error, the submitting flag is cleared only while this request still matches
 * the current one.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.elroren.domain.auth.AuthRepository
import com.elroren.domain.auth.EnterpriseAccountState
import com.elroren.domain.commerce.SubscriptionManagementRepository
import com.elroren.domain.commerce.SubscriptionPlanRecord
import com.elroren.ui.components.toast.CozeToastManager

internal class ManagedSubscriptionCancellationEffect(
    private val cancellationRequest: ManagedSubscriptionCancellationRequest,
    private val snapshot: ManagedSubscriptionCancellationSnapshot,
    private val subscriptionManagementRepository: SubscriptionManagementRepository,
    private val upgradeRefundDecisionCopy: UpgradeRefundDecisionCopy,
    private val authRepository: AuthRepository,
    private val currentEnterpriseState: State<EnterpriseAccountState>,
    private val currentSubscriptionManagementRepository: State<SubscriptionManagementRepository?>,
    private val managedCancellationSnapshot: MutableState<ManagedSubscriptionCancellationSnapshot?>,
    private val managedCancellationSubmitting: MutableState<Boolean>,
    private val managedCancellationConfirmOpen: MutableState<Boolean>,
    private val managedPlan: MutableState<SubscriptionPlanRecord?>,
    private val subscriptionPlans: MutableState<List<SubscriptionPlanRecord>>,
) {
    suspend fun run() {
        try {
            // The first lambda rebuilds the current request each time it is called, so a changed
            // account, enterprise state, repository or snapshot makes it unequal to this one.
            when (
                val result = executeManagedSubscriptionCancellation(
                    cancellationRequest,
                    snapshot.record,
                    { request ->
                        request == currentManagedCancellationRequest(
                            authRepository,
                            currentEnterpriseState,
                            currentSubscriptionManagementRepository,
                            managedCancellationSnapshot,
                        )
                    },
                    subscriptionManagementRepository::cancelSubscriptionPlan,
                    { subscriptionManagementRepository.getSubscriptionPlans(true) },
                )
            ) {
                is ManagedSubscriptionCancellationResult.Completed -> {
                    managedCancellationSubmitting.value = false
                    CozeToastManager.showSuccess(upgradeRefundDecisionCopy.closeAutoRenewalSuccess)
                    managedCancellationConfirmOpen.value = false
                    // Clearing the snapshot also changes what the later match check rebuilds from.
                    managedCancellationSnapshot.value = null
                    managedPlan.value = null
                    subscriptionPlans.value = result.plans
                }
                is ManagedSubscriptionCancellationResult.RefreshFailed -> {
                    // Cancelling succeeded but reloading plans failed, so the success path runs
                    // while the old plan list stays in place.
                    managedCancellationSubmitting.value = false
                    CozeToastManager.showSuccess(upgradeRefundDecisionCopy.closeAutoRenewalSuccess)
                    managedCancellationConfirmOpen.value = false
                    managedCancellationSnapshot.value = null
                    managedPlan.value = null
                }
                is ManagedSubscriptionCancellationResult.CancelFailed -> {
                    managedCancellationSubmitting.value = false
                    // Shows the error's own message, falling back to the copy when it is null; the
                    // dialog and snapshot are left unchanged.
                    CozeToastManager.showError(result.error.message ?: upgradeRefundDecisionCopy.cancelSubscriptionFailed)
                }
                // Stale leaves every state here untouched.
                ManagedSubscriptionCancellationResult.Stale -> Unit
            }
            // Runs after every branch, including Stale: the flag is reset only while this request
            // is still current, so a newer request's submitting flag is never cleared here.
            if (
                cancellationRequest ==
                currentManagedCancellationRequest(
                    authRepository,
                    currentEnterpriseState,
                    currentSubscriptionManagementRepository,
                    managedCancellationSnapshot,
                )
            ) {
                managedCancellationSubmitting.value = false
            }
        } catch (error: Throwable) {
            // Only reset the submitting flag if this request is still the active one.
            if (
                cancellationRequest ==
                currentManagedCancellationRequest(
                    authRepository,
                    currentEnterpriseState,
                    currentSubscriptionManagementRepository,
                    managedCancellationSnapshot,
                )
            ) {
                managedCancellationSubmitting.value = false
            }
            // Rethrows after the guarded reset, so cancellation and other failures still reach the
            // caller.
            throw error
        }
    }
}
