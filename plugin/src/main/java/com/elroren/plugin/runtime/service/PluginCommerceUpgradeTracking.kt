package com.elroren.plugin.runtime.service

/** Producer-provided tracking facts; runtime compatibility layer does not synthesize business defaults. */
data class PluginCommerceUpgradeTracking(
    val entrance: String? = null,
    val position: String? = null,
    val targetType: String? = null,
    val targetName: String? = null,
)
