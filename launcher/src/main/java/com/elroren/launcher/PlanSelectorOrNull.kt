/*
 * Loads the prepared plan-selector flag with the same guard as commerce settings: failures are
 * reported and give null.
 */
package com.elroren.launcher

import java.util.concurrent.CancellationException

internal suspend fun CozeUpgradeDialogHost.planSelectorOrNull(
    snapshot: CozeUpgradeDialogAccountSnapshot,
): Boolean? =
    try {
        preparedPlanSelector(snapshot)
    } catch (cancellationException: CancellationException) {
        // Cancellation must escape, or a cancelled caller would get a normal null return.
        throw cancellationException
    } catch (failure: Throwable) {
        reportFallbackSafely(stage = "prepared_plan_selector", error = failure)
        null
    }
