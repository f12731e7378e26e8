/*
 * Rollout limits by platform, account and plugin ID; ID sets default to null.
 */
package com.elroren.launcher

data class CozePluginRuntimeRolloutConfig(
    val allowedPlatforms: Set<String> = setOf("android", "ios", "ohos"),
    val allowedAccountIds: Set<String>? = null,
    val allowedPluginIds: Set<String>? = null,
)
