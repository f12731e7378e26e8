/*
 * Works out what a user can do when creating a cloud agent computer from quota, enterprise and
 * subscription inputs, and supplies spec defaults, labels, names and upgrade dialog requests.
 * resolveCloudAgentCommercialState relies on isPersonalCloudComputerPlanEligible for the plan
 * check. The spec helpers and the upgrade request builder are independent pure functions.
 */
package com.elroren.feature.agent

import com.elroren.domain.commerce.UpgradeBenefitType
import com.elroren.domain.commerce.UpgradeDialogRequest
import com.elroren.domain.commerce.UpgradeDialogTracking
import com.elroren.domain.device.AgentComputerQuota
import com.elroren.domain.device.DeviceExpansionSpec
import com.elroren.domain.device.DeviceSpecAvailability

val AgentComputerSpecUpgradeBenefitType = UpgradeBenefitType(377)
val AgentComputerQuotaUpgradeBenefitType = UpgradeBenefitType(379)

// User levels whose personal plan includes cloud computers.
private val PERSONAL_CLOUD_COMPUTER_ELIGIBLE_LEVELS = setOf(114, 116, 118)

fun isPersonalCloudComputerPlanEligible(level: Int?): Boolean =
    level != null && level in PERSONAL_CLOUD_COMPUTER_ELIGIBLE_LEVELS

fun resolveCloudAgentCommercialState(
    quota: AgentComputerQuota?,
    quotaLoading: Boolean,
    quotaError: Boolean,
    isEnterprise: Boolean,
    isEnterpriseAdmin: Boolean,
    subscriptionInitialized: Boolean,
    userLevel: Int?,
): CloudAgentCommercialState {
    // Upgrade is only demanded once the subscription is initialized and the level is known, so a
    // null level never locks the version.
    val upgradeRequired = subscriptionInitialized &&
        userLevel != null &&
        !isEnterprise &&
        !isPersonalCloudComputerPlanEligible(userLevel)

    // Loading and error are checked before the upgrade case, so they take priority, but
    // versionLocked still carries the upgrade flag.
    if (quotaLoading) {
        return CloudAgentCommercialState(
            quotaState = CloudComputerQuotaState.Loading,
            primaryAction = CloudAgentPrimaryAction.None,
            versionLocked = upgradeRequired,
        )
    }
    if (quotaError) {
        return CloudAgentCommercialState(
            quotaState = CloudComputerQuotaState.Error,
            primaryAction = CloudAgentPrimaryAction.Retry,
            versionLocked = upgradeRequired,
        )
    }
    // Past this point upgradeRequired is false.
    if (upgradeRequired) {
        return CloudAgentCommercialState(
            quotaState = CloudComputerQuotaState.NoComputer,
            primaryAction = CloudAgentPrimaryAction.Upgrade,
            versionLocked = true,
        )
    }

    // A null quota counts as zero everywhere and gives NoComputer. Order matters: count 2,
    // available 3, deployable 0 yields Preparing, while count 2, available 0 yields Full.
    val quotaState = when {
        (quota?.computerCount ?: 0) == 0 -> CloudComputerQuotaState.NoComputer
        (quota?.availableCapacity ?: 0) == 0 -> CloudComputerQuotaState.Full
        (quota?.deployableAvailableCapacity ?: 0) == 0 -> CloudComputerQuotaState.Preparing
        else -> CloudComputerQuotaState.Available
    }
    val primaryAction = when {
        upgradeRequired -> CloudAgentPrimaryAction.Upgrade
        // Only NoComputer and Full reach this branch; enterprise non-admins are sent to an admin,
        // everyone else may add a computer.
        quotaState != CloudComputerQuotaState.Available &&
            quotaState != CloudComputerQuotaState.Preparing -> {
            if (isEnterprise && !isEnterpriseAdmin) {
                CloudAgentPrimaryAction.ContactAdmin
            } else {
                CloudAgentPrimaryAction.AddComputer
            }
        }
        else -> CloudAgentPrimaryAction.Create
    }
    return CloudAgentCommercialState(
        quotaState = quotaState,
        primaryAction = primaryAction,
        versionLocked = upgradeRequired,
    )
}

// Prefers an available PC4C8G, then an available default spec, then any available spec, then the first one.
fun pickDefaultAgentComputerSpec(specs: List<DeviceExpansionSpec>): DeviceExpansionSpec? =
    specs.firstOrNull { it.id == "PC4C8G" && it.availability == DeviceSpecAvailability.Available }
        ?: specs.firstOrNull { it.isDefault && it.availability == DeviceSpecAvailability.Available }
        ?: specs.firstOrNull { it.availability == DeviceSpecAvailability.Available }
        ?: specs.firstOrNull()

/**
 * An explicit agentCapacity on the spec wins; otherwise the known ids map to fixed counts and
 * unknown ids give 0.
 */
fun DeviceExpansionSpec.agentCapacity(): Int =
    agentCapacity ?: when (id) {
        "PC2C4G" -> 1
        "PC4C8G" -> 5
        "PC8C16G" -> 10
        else -> 0
    }

/**
 * Unknown ids fall back to title, then name, then a generic label when both are blank.
 */
fun DeviceExpansionSpec.agentComputerLabel(): String =
    when (id) {
        "PC2C4G" -> "基础"
        "PC4C8G" -> "中级"
        "PC8C16G" -> "高级"
        else -> title.ifBlank { name.ifBlank { "云电脑" } }
    }

fun buildAgentComputerName(agentName: String, suffix: String): String {
    val prefix = agentName.trim().ifBlank { "Agent" }
    // The 64-character cut applies to the whole string, so a long agent name can cut off the
    // suffix and the trailing label.
    return "$prefix-$suffix 云电脑".take(64)
}

/**
 * Both benefit types share the same fixed tracking source and page.
 */
fun agentComputerUpgradeRequest(benefitType: UpgradeBenefitType) = UpgradeDialogRequest(
    benefitType = benefitType,
    tracking = UpgradeDialogTracking(
        triggerSource = "cloud_agent_creation_limit",
        referPage = "new_agent",
    ),
)
