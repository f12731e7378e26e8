/*
 * Answers feature-flag lookups by mapping each known string key to one field of the supplied
 * config. The set of supported keys is therefore fixed in this when expression.
 */
package com.elroren.launcher

class CozeProductionFeatureFlagProvider(
    private val config: CozeProductionFeatureFlagConfig,
) : CozeFeatureFlagProvider {
    /**
     * Keys match exactly and case-sensitively. For example, "space.mobile.commerce" yields
     * config.commerceEnabled, while "Space.mobile.commerce" yields null. Null also comes back for
     * a known key whose field was left null, so callers cannot tell the two cases apart.
     */
    override fun value(key: String): Boolean? = when (key) {
        "display_single_month_plan_app" -> config.displaySingleMonthPlan
        "coding.mobile.agent_upgrade_self",
        -> config.agentBridgeUpgradeSelfEnabled

        "space.mobile.commerce" -> config.commerceEnabled
        "coding.mobile.insite_notification_docs_preview" -> config.insiteNotificationDocsPreviewEnabled
        "space.mobile.iap.restore" -> config.iapRestoreEnabled
        "space.mobile.iap_prefetch" -> config.iapPrefetchEnabled
        "space.mobile.invite_bar" -> config.inviteBarEnabled
        "space_coding_debug" -> config.codingDebugEnabled
        "coding.studio.custom_model" -> config.codingCustomModelEnabled
        "coding.web.plan_mode" -> config.codingPlanModeEnabled
        "space.mobile.cloud_intercept_ignore" -> config.cloudInterceptIgnoreEnabled
        "space.mobile.plugin_runtime.enabled" -> config.pluginRuntimeEnabled
        "space.mobile.plugin_runtime.local_development" -> config.pluginRuntimeLocalDevelopmentEnabled
        else -> null
    }
}
