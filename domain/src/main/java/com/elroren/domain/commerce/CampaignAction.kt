package com.elroren.domain.commerce

/** What tapping a campaign button or point bar does. */
sealed interface CampaignAction {
    data object Close : CampaignAction

    data object Upgrade : CampaignAction

    data class CopyText(val text: String) : CampaignAction

    data class OpenLink(val url: String) : CampaignAction

    data class OpenWebView(val url: String) : CampaignAction

    data class OpenBrowser(val url: String) : CampaignAction
}
