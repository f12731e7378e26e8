package com.elroren.plugin.runtime.service

/** Commerce authorization action request from Plugin Runtime to app host. */
data class PluginCommerceOpenUpgradeDialogRequest(
    val benefitType: Int,
    val targetLevel: Int,
    val contentScene: String? = null,
    val tracking: PluginCommerceUpgradeTracking? = null,
)
