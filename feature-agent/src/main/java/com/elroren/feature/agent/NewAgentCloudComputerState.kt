/*
 * Holds the state of the screen that creates a cloud-computer agent, and derives on every read the
 * values the screen shows: the commercial state, the chosen spec, purchase and credit gates, and
 * the primary button's label and enabled flag. The raw quota, subscription and enterprise fields
 * go to resolveCloudAgentCommercialState through commercial, and most other getters build on that
 * result. Nothing is cached, so each access recomputes the whole chain.
 */
package com.elroren.feature.agent

import com.elroren.domain.commerce.CreditBalanceCheckResult
import com.elroren.domain.commerce.CreditBalanceCheckStatus
import com.elroren.domain.device.AgentComputerQuota
import com.elroren.domain.device.DeviceCreatePreflight
import com.elroren.domain.device.DeviceExpansionSpec

/**
 * isEnterprise and isEnterpriseAdmin have no defaults, so every construction must supply them.
 */
data class NewAgentCloudComputerState(
    val quota: AgentComputerQuota? = null,
    val quotaLoading: Boolean = true,
    val quotaError: String? = null,
    val subscriptionInitialized: Boolean = false,
    val userLevel: Int? = null,
    val preflight: DeviceCreatePreflight? = null,
    val specsLoading: Boolean = false,
    val specsError: String? = null,
    val selectedSpecId: String? = null,
    val addonExpanded: Boolean = false,
    val deviceCreationPending: Boolean = false,
    val creationPreparing: Boolean = false,
    val creditCheck: CreditBalanceCheckResult? = null,
    val isEnterprise: Boolean,
    val isEnterpriseAdmin: Boolean,
) {
    /**
     * Only the presence of quotaError is passed on, not its text.
     */
    val commercial: CloudAgentCommercialState
        get() = resolveCloudAgentCommercialState(
            quota,
            quotaLoading,
            quotaError != null,
            isEnterprise,
            isEnterpriseAdmin,
            subscriptionInitialized,
            userLevel,
        )

    val specs: List<DeviceExpansionSpec>
        get() = preflight?.specs.orEmpty()

    /**
     * Null when no id is selected or when the id is not among the current preflight specs.
     */
    val selectedSpec: DeviceExpansionSpec?
        get() = specs.firstOrNull { it.id == selectedSpecId }

    val canPurchaseComputer: Boolean
        get() = preflight?.let {
            // A maxCreatable of -1 means no cap. For example, a count of 2 with a cap of 3 allows
            // a purchase, and 3 with 3 does not. A null preflight yields false.
            it.allowed && (it.maxCreatable == -1 || it.currentCount < it.maxCreatable)
        } == true

    val creditInsufficient: Boolean
        get() = creditCheck?.status == CreditBalanceCheckStatus.Reject

    /**
     * A credit Reject only blocks when the quota state is not NoComputer and the action would
     * create or add a computer.
     */
    val creditBlocked: Boolean
        get() = creditInsufficient &&
            commercial.quotaState != CloudComputerQuotaState.NoComputer &&
            commercial.primaryAction in setOf(CloudAgentPrimaryAction.Create, CloudAgentPrimaryAction.AddComputer)

    val purchaseRequired: Boolean
        get() = commercial.quotaState == CloudComputerQuotaState.NoComputer ||
            commercial.quotaState == CloudComputerQuotaState.Full

    val primaryLabel: String
        get() = when {
            // The branches are checked in order, so pending and preparing labels win over credit
            // and action cases.
            deviceCreationPending -> "\u6b63\u5728\u6dfb\u52a0\u4e91\u7535\u8111..."
            creationPreparing -> "\u6b63\u5728\u51c6\u5907\u521b\u5efa..."
            creditBlocked -> "\u589e\u8d2d\u79ef\u5206"
            commercial.primaryAction == CloudAgentPrimaryAction.None -> {
                if (quotaLoading) "\u52a0\u8f7d\u4e91\u7535\u8111\u4e2d..." else "\u521b\u5efa Agent"
            }
            commercial.primaryAction == CloudAgentPrimaryAction.Retry -> "\u91cd\u8bd5\u52a0\u8f7d"
            commercial.primaryAction == CloudAgentPrimaryAction.Upgrade -> "\u5347\u7ea7\u5957\u9910"
            commercial.primaryAction == CloudAgentPrimaryAction.ContactAdmin -> "\u8054\u7cfb\u7ba1\u7406\u5458"
            commercial.primaryAction == CloudAgentPrimaryAction.AddComputer -> when {
                deviceCreationPending -> "\u6b63\u5728\u6253\u5f00\u4e91\u7535\u8111..."
                specsLoading -> "\u52a0\u8f7d\u89c4\u683c\u4e2d..."
                specsError != null -> "\u91cd\u8bd5\u52a0\u8f7d\u89c4\u683c"
                selectedSpec == null -> "\u9009\u62e9\u4e91\u7535\u8111\u89c4\u683c"
                else -> "\u6dfb\u52a0\u4e91\u7535\u8111\u5e76\u521b\u5efa Agent"
            }
            // Reached only by actions not matched above, such as Create.
            isEnterprise && !isEnterpriseAdmin -> "\u786e\u8ba4\u521b\u5efa"
            else -> "\u521b\u5efa Agent"
        }

    val actionEnabled: Boolean
        get() = when {
            creationPreparing -> false
            commercial.primaryAction == CloudAgentPrimaryAction.None -> false
            // Disabled while a creation is pending, or when a purchase is required and specs are
            // loading or none is selected. A spec error keeps the button enabled so the tap can
            // retry.
            commercial.primaryAction == CloudAgentPrimaryAction.AddComputer ->
                !deviceCreationPending && !(purchaseRequired && (specsLoading || (specsError == null && selectedSpec == null)))
            else -> true
        }

    /**
     * A credit block swaps the action for a credit purchase, so no agent name is asked for.
     */
    val primaryActionNeedsAgentName: Boolean
        get() = !creditBlocked && commercial.primaryAction in setOf(
            CloudAgentPrimaryAction.AddComputer,
            CloudAgentPrimaryAction.Create,
        )

    /**
     * Addons are offered only to non-enterprise users or admins, after the quota has loaded
     * without error, when the version is not locked and the quota is Full.
     */
    val canSelectAddon: Boolean
        get() = (!isEnterprise || isEnterpriseAdmin) &&
            !quotaLoading &&
            quotaError == null &&
            !commercial.versionLocked &&
            commercial.quotaState == CloudComputerQuotaState.Full
}
