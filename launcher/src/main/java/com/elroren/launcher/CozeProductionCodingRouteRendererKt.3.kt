package com.elroren.launcher

import com.elroren.domain.commerce.SubscriptionDetail
import com.elroren.domain.commerce.SubscriptionPlanRecord
import com.elroren.domain.commerce.SubscriptionRecordStatus
import com.elroren.domain.commerce.SubscriptionVersionTab
import com.elroren.domain.commerce.UpgradePlanBenefit
import com.elroren.domain.commerce.sortedSubscriptionPlanRecords
import com.elroren.domain.enterprise.EnterpriseAccountSelection
import com.elroren.feature.coding.CodingScaleUpDialogContent

fun CodingScaleUpUpgradeContext.dialogContentForRequestedCpuMilli(
    requestedCpuMilli: Double,
): CodingScaleUpDialogContent? {
    val currentLevel = currentLevel ?: return null
    val allowedLevels = allowedLevels.takeIf { it.isNotEmpty() } ?: return null

    val benefitByLevel = planBenefits.associateBy { it.level }
    val currentCapacityCpuMilli = benefitByLevel[currentLevel]?.capacity.toCpuMilliOrNull()
        ?.takeIf { it.isFinite() }

    // First higher allowed level whose CPU capacity covers the requested amount.
    val recommendedLevel = if (currentCapacityCpuMilli == null) {
        null
    } else {
        allowedLevels
            .asSequence()
            .filter { it > currentLevel }
            .firstOrNull { level ->
                val capacityCpuMilli = benefitByLevel[level]?.capacity.toCpuMilliOrNull()
                // A NaN or infinite request never matches a tier, so no level is recommended and
                // the button text gets a null target.
                capacityCpuMilli != null &&
                    requestedCpuMilli.isFinite() &&
                    capacityCpuMilli >= requestedCpuMilli
            }
    }

    val tierLines = buildSandboxTierLines(
        currentLevel = currentLevel,
        allowedLevels = allowedLevels,
        benefitByLevel = benefitByLevel,
        userLevelTextSimple = userLevelTextSimple,
    )

    return CodingScaleUpDialogContent(
        recommendedLevel,
        tierLines + "升级后项目运行更流畅，响应速度更快",
        formatScaleUpUpgradeButtonText(
            targetLevel = recommendedLevel,
            userLevelTextSimple = userLevelTextSimple,
        ),
    )
}

fun SubscriptionDetail.isCurrentProjectCollaborationPlanExpired(
    accountSelection: EnterpriseAccountSelection,
): Boolean {
    val tab = when (accountSelection) {
        EnterpriseAccountSelection.Personal -> SubscriptionVersionTab.Personal
        is EnterpriseAccountSelection.Organization -> SubscriptionVersionTab.Team
        // Pending or removed organizations never report expiry.
        EnterpriseAccountSelection.PendingOrganization,
        is EnterpriseAccountSelection.Removed,
        -> return false
    }
    val currentLevel = currentByTab[tab]?.level
        ?: currentLevel?.takeIf { tab == SubscriptionVersionTab.Personal }
        ?: return false
    // Levels of zero or below never count as expired.
    if (currentLevel <= 0) return false
    // If several records share the level, the first in sorted order decides.
    val currentPlan = userPlansByTab[tab]
        .orEmpty()
        .sortedSubscriptionPlanRecords()
        .firstOrNull { it.level == currentLevel }
        ?: return false
    return currentPlan.status == SubscriptionRecordStatus.Expired
}

fun buildSandboxTierLines(
    currentLevel: Int,
    allowedLevels: List<Int>,
    benefitByLevel: Map<Int, UpgradePlanBenefit>,
    userLevelTextSimple: Map<Int, String>,
): List<String> {
    val currentCapacityCpuMilli = benefitByLevel[currentLevel]
        ?.capacity
        .toCpuMilliOrNull()
        ?: return emptyList()
    return allowedLevels.asSequence()
        .filter { it > currentLevel }
        .mapNotNull { level ->
            val capacityCpuMilli = benefitByLevel[level]?.capacity.toCpuMilliOrNull()
                ?.takeIf { it.isFinite() }
                ?: return@mapNotNull null
            // Only tiers strictly larger than the current capacity are listed.
            if (capacityCpuMilli > currentCapacityCpuMilli) level to capacityCpuMilli else null
        }
        .groupBy({ it.second }, { it.first })
        .map { (capacityCpuMilli, levels) ->
            val names = levels.sorted()
                .mapNotNull { level -> userLevelTextSimple[level]?.takeIf { it.isNotBlank() } }
            // A capacity is dropped when none of its levels has a non-blank name.
            if (names.isEmpty()) {
                null
            } else {
                val prefix = names.joinToString("、")
                "$prefix最高可选 ${formatSandboxCapacity(capacityCpuMilli)}"
            }
        }
        .filterNotNull()
}
