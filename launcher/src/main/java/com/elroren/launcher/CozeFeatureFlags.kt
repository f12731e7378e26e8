/*
 * Holds the string keys used to look up feature flags through a provider, plus a provider that
 * knows no flag.
 */
package com.elroren.launcher

object CozeFeatureFlags {
    const val Commerce: String = "space.mobile.commerce"
    const val CloudInterceptIgnore: String = "space.mobile.cloud_intercept_ignore"
    const val IapRestore: String = "space.mobile.iap.restore"
    const val IapPrefetch: String = "space.mobile.iap_prefetch"
    const val PaywallAgreeCheck: String = "space.mobile.paywall_agree_check"
    const val IosPointsModal: String = "space.mobile.commerce.ios_points_modal"
    const val AndroidPointsModal: String = "space.mobile.commerce.android_points_modal"
    const val InviteBar: String = "space.mobile.invite_bar"
    const val CodingDebug: String = "space_coding_debug"
    const val PluginRuntime: String = "space.mobile.plugin_runtime.enabled"
    const val PluginRuntimeLocalDevelopment: String =
        "space.mobile.plugin_runtime.local_development"
    const val CodingPlanMode: String = "coding.web.plan_mode"
    const val InsiteNotificationDocsPreview: String =
        "coding.mobile.insite_notification_docs_preview"
    const val UpgradePaymentDialogPlanSelector: String =
        "app_upgrade_payment_dialog_plan_selector"
    const val CodingCustomModel: String = "coding.studio.custom_model"
    const val DisplaySingleMonthPlan: String = "display_single_month_plan_app"
    const val AgentBridgeUpgradeSelf: String = "coding.mobile.agent_upgrade_self"

    /**
     * Returns null for every key, so each check falls back to its own default.
     * isDisplaySingleMonthPlanEnabled still gives true, while
     * isInsiteNotificationDocsPreviewEnabled gives false.
     */
    val Disabled: CozeFeatureFlagProvider = CozeFeatureFlagProvider { null }
}
