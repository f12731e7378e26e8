/*
 * Resolves boolean feature flags from string config, preferring the Libra value for registered
 * experiment keys and falling back to remote AB config, then converting it with a per-key rule.
 */
package com.elroren.app

import com.elroren.core.platform.account.AppLogHelper
import com.elroren.launcher.CozeFeatureFlagProvider
import com.elroren.plugin.LibraExperimentRegistry

class AppLogFeatureFlagProvider(
    private val remoteAbConfig: (String) -> String? = AppLogHelper::getRemoteAbConfig,
    private val libraValue: (String) -> String? = { key -> androidLibraStringValue(key, false) },
) : CozeFeatureFlagProvider {
    override fun value(key: String): Boolean? {
        // Any exception from either lookup yields null instead of propagating.
        val value = runCatching {
            if (LibraExperimentRegistry.contains(key)) {
                libraValue(key) ?: remoteAbConfig(key)
            } else remoteAbConfig(key)
        }.getOrNull()
        // Unlisted keys compare case-insensitively, so "TRUE" gives true, "yes" gives false, and
        // null stays null.
        return when (key) {
            "display_single_month_plan_app" -> value.toDisplaySingleMonthPlan()
            "space.mobile.iap.restore" -> value.toIapRestoreEnabled()
            "coding.mobile.agent_upgrade_self" -> value.toAgentBridgeUpgradeSelfEnabled()
            else -> value?.equals("true", ignoreCase = true)
        }
    }
}
