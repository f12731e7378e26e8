/*
 * Uses the given subscription detail if it is non-null; otherwise it loads the prepared one, and a
 * reported failure gives null.
 */
package com.elroren.launcher

import com.elroren.domain.commerce.SubscriptionDetail
import java.util.concurrent.CancellationException

internal suspend fun CozeUpgradeDialogHost.subscriptionDetailOrPrepared(
    subscriptionDetail: SubscriptionDetail?,
    snapshot: CozeUpgradeDialogAccountSnapshot,
): SubscriptionDetail? =
    subscriptionDetail ?: try {
        preparedSubscriptionDetail(snapshot)
    } catch (cancellationException: CancellationException) {
        throw cancellationException
    } catch (failure: Throwable) {
        reportFallbackSafely(
            stage = "prepared_subscription_detail",
            error = failure,
        )
        null
    }
