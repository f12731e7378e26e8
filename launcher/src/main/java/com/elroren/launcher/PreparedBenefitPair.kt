/*
 * Loads plan benefits for one benefit type and pairs them with that type; a null list or a
 * reported failure gives null.
 */
package com.elroren.launcher

import com.elroren.domain.commerce.UpgradeBenefitType
import com.elroren.domain.commerce.UpgradePlanBenefit
import java.util.concurrent.CancellationException

internal suspend fun CozeUpgradeDialogHost.preparedBenefitPair(
    snapshot: CozeUpgradeDialogAccountSnapshot,
    benefitType: UpgradeBenefitType,
): Pair<UpgradeBenefitType, List<UpgradePlanBenefit>>? =
    try {
        // Example: benefits [b1, b2] for type T give T to [b1, b2].
        preparedPlanBenefits(snapshot, benefitType)?.let { benefits -> benefitType to benefits }
    } catch (cancellationException: CancellationException) {
        throw cancellationException
    } catch (failure: Throwable) {
        reportFallbackSafely(stage = "prepared_plan_benefits", error = failure)
        null
    }
