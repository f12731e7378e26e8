/*
 * Fixed test tags that name each part of the subscription success dialog, so UI tests can find
 * them.
 */
package com.elroren.feature.settings

object SubscriptionSuccessDialogTestTags {
    /**
     * Every value here is distinct; reusing one for two nodes would make a lookup by tag
     * ambiguous.
     */
    const val Dialog = "subscription_success_dialog"
    const val HeaderIcon = "subscription_success_header_icon"
    const val HeaderGlyph = "subscription_success_header_glyph"
    const val Message = "subscription_success_message"
    const val Confetti = "subscription_success_confetti"
    const val Title = "subscription_success_title"
    const val ActivatedMessage = "subscription_success_activated_message"
    const val Benefits = "subscription_success_benefits"
    const val AppStoreGuide = "subscription_success_app_store_guide"
    const val Notice = "subscription_success_notice"
    const val AppleNotice = "subscription_success_apple_notice"
    const val Confirm = "subscription_success_confirm"
}
