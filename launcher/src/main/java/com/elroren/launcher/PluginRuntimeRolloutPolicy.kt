/*
 * Decides whether a plugin package may run on the current platform and account. Checks run in
 * order (platform, then account, then plugin), and the first failing check gives the denial
 * reason. Configured lists are normalized once, at construction. A null account or plugin list
 * means no restriction.
 */
package com.elroren.launcher

import com.elroren.domain.plugin.runtime.PluginRuntimePackage

class PluginRuntimeRolloutPolicy(
    platform: String,
    private val currentAccountId: () -> String?,
    config: CozePluginRuntimeRolloutConfig,
) {
    private val platform = normalizedPlatformValue(platform)
    private val allowedPlatforms = config.allowedPlatforms
        .mapNotNull(::normalizedPlatformValue)
        .toSet()
    private val allowedAccountIds = config.allowedAccountIds?.let(::normalizedIdentifierValues)
    private val allowedPluginIds = config.allowedPluginIds?.let(::normalizedIdentifierValues)

    fun evaluate(
        packageValue: PluginRuntimePackage,
        accountId: String? = null,
    ): PluginRuntimeRolloutDecision {
        // An invalid platform or an empty allowed-platform list denies every package.
        if (platform == null || allowedPlatforms.none { it == platform }) {
            return PluginRuntimeRolloutDecision.PLATFORM_DENIED
        }
        // An explicit accountId overrides the supplier. A missing or invalid id becomes null,
        // which is denied whenever an account list is configured.
        val normalizedAccountId = normalizedIdentifierValue(accountId ?: currentAccountId())
        if (allowedAccountIds?.contains(normalizedAccountId) == false) {
            return PluginRuntimeRolloutDecision.ACCOUNT_DENIED
        }
        val packageIdentities = setOfNotNull(
            normalizedIdentifierValue(packageValue.identity.pluginId),
            normalizedIdentifierValue(packageValue.identity.installationId),
        )
        // A match on either the pluginId or the installationId is enough to pass.
        if (allowedPluginIds != null && packageIdentities.none { it in allowedPluginIds }) {
            return PluginRuntimeRolloutDecision.PLUGIN_DENIED
        }
        return PluginRuntimeRolloutDecision.ALLOWED
    }
}
