/*
 * Starts one async load per dialog part in the caller's scope and waits for all of them, then
 * takes the result from the host's prepared-data holder rather than from the loaded values.
 */
package com.elroren.launcher

import com.elroren.domain.commerce.SubscriptionDetail
import com.elroren.domain.commerce.UpgradeBenefitType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

// Loads all parts in parallel; yields null if the account is no longer current.
private suspend fun CoroutineScope.prepareDialogData(
    host: CozeUpgradeDialogHost,
    benefitTypes: Set<UpgradeBenefitType>,
    account: CozeUpgradeDialogAccountSnapshot,
    subscriptionDetail: SubscriptionDetail?,
): CozeUpgradeDialogPreparedData? {
    val settings = async { host.commerceSettingsOrNull(account) }
    val detail = async { host.subscriptionDetailOrPrepared(subscriptionDetail, account) }
    val selector = async { host.planSelectorOrNull(account) }
    // One child per benefit type, so an empty set starts no benefit loads.
    val benefits = benefitTypes.map { benefitType ->
        async { host.preparedBenefitPair(account, benefitType) }
    }

    // Values are discarded; the awaits only make sure each part has finished.
    settings.await()
    detail.await()
    selector.await()
    benefits.forEach { benefit -> benefit.await() }

    // The check runs after every await, so an account switch during loading gives null.
    return host.preparedDataHolder
        .snapshot(account)
        .takeIf { host.isCurrent(account) }
}
