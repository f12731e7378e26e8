/*
 * Sends the account-changed intent to the refund decision store; a null store skips the dispatch
 * without error.
 */
package com.elroren.launcher

import com.elroren.feature.subscription.UpgradeRefundDecisionIntent
import com.elroren.feature.subscription.UpgradeRefundDecisionStore

private suspend fun dispatchUpgradeRefundAccountChanged(
    upgradeRefundDecisionStore: UpgradeRefundDecisionStore?,
) {
    upgradeRefundDecisionStore?.dispatch(UpgradeRefundDecisionIntent.AccountChanged)
}
