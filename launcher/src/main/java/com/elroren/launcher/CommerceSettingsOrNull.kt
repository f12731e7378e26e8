/*
 * Loads prepared commerce settings for a snapshot; any failure other than cancellation is reported
 * under its stage name and becomes null.
 */
package com.elroren.launcher

import com.elroren.domain.commerce.CommerceSettings
import java.util.concurrent.CancellationException

internal suspend fun CozeUpgradeDialogHost.commerceSettingsOrNull(
    snapshot: CozeUpgradeDialogAccountSnapshot,
): CommerceSettings? =
    try {
        preparedCommerceSettings(snapshot)
    } catch (cancellationException: CancellationException) {
        // Rethrown so that coroutine cancellation is neither reported nor swallowed.
        throw cancellationException
    } catch (failure: Throwable) {
        reportFallbackSafely(stage = "prepared_commerce_settings", error = failure)
        null
    }
