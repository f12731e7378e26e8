/*
 * Upgrade inputs with null or empty defaults; entries in the per-level text map may themselves be
 * null.
 */
package com.elroren.launcher

import com.elroren.domain.commerce.UpgradePlanBenefit

data class CodingScaleUpUpgradeContext(
    val currentLevel: Int? = null,
    val maxCpuMilli: Double? = null,
    val planBenefits: List<UpgradePlanBenefit> = emptyList(),
    val allowedLevels: List<Int> = emptyList(),
    val userLevelTextSimple: Map<Int, String?> = emptyMap(),
)
