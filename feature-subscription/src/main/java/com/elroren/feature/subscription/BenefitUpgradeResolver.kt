/*
 * Picks the first plan level, in the order given, whose capacity for one benefit type covers the
 * current level's capacity plus a requested addition, or null when none can.
 */
package com.elroren.feature.subscription

import com.elroren.domain.commerce.UpgradeBenefitType
import com.elroren.domain.commerce.UpgradePlanBenefit

object BenefitUpgradeResolver {
    fun resolveTargetLevel(
        benefitType: UpgradeBenefitType,
        currentLevel: Int?,
        availablePlanLevels: List<Int>,
        planBenefits: List<UpgradePlanBenefit>,
        requestedAddCount: Double
    ): Int? {
        if (currentLevel == null || requestedAddCount <= 0.0 || requestedAddCount.isInfinite() || requestedAddCount.isNaN()) {
            return null
        }

        // If a level appears in several matching benefits, the last one wins.
        val benefitsByLevel = planBenefits
            .asSequence()
            .filter { it.benefitType == benefitType }
            .associate { it.level to it }

        val currentCapacity = benefitsByLevel[currentLevel]?.capacity.usableCapacity()
        if (currentCapacity == Double.POSITIVE_INFINITY) return null

        // A current level with no matching benefit counts as zero; for example, capacity 5 plus 3
        // needs a level with at least 8.
        val targetTotal = (currentCapacity ?: 0.0) + requestedAddCount

        // Levels are not sorted, so the list order decides which match wins.
        return availablePlanLevels
            .asSequence()
            .distinct()
            .firstOrNull { level ->
                benefitsByLevel[level]?.capacity.usableCapacity()?.let { capacity ->
                    capacity >= targetTotal
                } ?: false
            }
    }
}
