/*
 * Decides whether a plugin may use a capability by requiring that capability in three separately
 * supplied sets.
 */
package com.elroren.plugin.runtime.capability

data class PluginCapabilityPolicy(
    val trustAllowed: Set<PluginCapability>,
    val surfaceAllowed: Set<PluginCapability>,
    val featureEnabled: Set<PluginCapability>,
) {
    /**
     * All three sets must contain the capability: for example, TOAST_SHOW present in trustAllowed
     * and surfaceAllowed but absent from featureEnabled returns false.
     */
    fun allows(capability: PluginCapability): Boolean {
        return capability in trustAllowed &&
            capability in surfaceAllowed &&
            capability in featureEnabled
    }

    companion object {
        /**
         * With empty sets, allows returns false for every capability.
         */
        fun denyAll(): PluginCapabilityPolicy = PluginCapabilityPolicy(
            trustAllowed = emptySet(),
            surfaceAllowed = emptySet(),
            featureEnabled = emptySet(),
        )

        /**
         * Fills all three sets from PluginCapability.entries, so allows returns true for every
         * capability.
         */
        fun minimalRuntime(): PluginCapabilityPolicy = PluginCapabilityPolicy(
            trustAllowed = PluginCapability.entries.toSet(),
            surfaceAllowed = PluginCapability.entries.toSet(),
            featureEnabled = PluginCapability.entries.toSet(),
        )
    }
}
