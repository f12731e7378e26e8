/*
 * Holds fixed values for a set of feature flags. CozeProductionFeatureFlagProvider looks these
 * values up by string key.
 */
package com.elroren.launcher

/**
 * Only displaySingleMonthPlan must be set. Every other flag defaults to null, and the provider
 * returns that null unchanged as "no value".
 */
data class CozeProductionFeatureFlagConfig(
    val displaySingleMonthPlan: Boolean,
    val agentBridgeUpgradeSelfEnabled: Boolean? = null,
    val commerceEnabled: Boolean? = null,
    val insiteNotificationDocsPreviewEnabled: Boolean? = null,
    val iapRestoreEnabled: Boolean? = null,
    val iapPrefetchEnabled: Boolean? = null,
    val inviteBarEnabled: Boolean? = null,
    val codingDebugEnabled: Boolean? = null,
    val codingCustomModelEnabled: Boolean? = null,
    val codingPlanModeEnabled: Boolean? = null,
    val cloudInterceptIgnoreEnabled: Boolean? = null,
    val pluginRuntimeEnabled: Boolean? = null,
    val pluginRuntimeLocalDevelopmentEnabled: Boolean? = null,
)
