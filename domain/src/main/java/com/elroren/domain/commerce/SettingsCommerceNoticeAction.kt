package com.elroren.domain.commerce

/** Where a settings commerce notice's button leads: nowhere, an in-app route or a web page. */
sealed interface SettingsCommerceNoticeAction {
    data object None : SettingsCommerceNoticeAction

    data class InternalRoute(val url: String) : SettingsCommerceNoticeAction

    data class WebView(val url: String) : SettingsCommerceNoticeAction
}
