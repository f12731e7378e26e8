/*
 * Entry settings whose defaults come from the companion constants, so a no-argument instance is
 * enabled, not compliance-blocked, and uses the default campaign, badge and message.
 */
package com.elroren.domain.listening

data class ListeningEntryConfig(
    val enabled: Boolean = true,
    val campaignId: String = DefaultCampaignId,
    val promoBadge: String = DefaultPromoBadge,
    val complianceBlocked: Boolean = false,
    val complianceMessage: String = DefaultComplianceMessage,
) {
    companion object {
        const val DefaultCampaignId: String = "default"
        const val DefaultPromoBadge: String = "限免"
        const val DefaultComplianceMessage: String = "当前账号暂不可使用 AI 录音"
    }
}
