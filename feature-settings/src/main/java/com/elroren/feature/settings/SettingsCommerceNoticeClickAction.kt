/*
 * Says where a commerce notice button leads: a web view or an internal route, each carrying its
 * URL.
 */
package com.elroren.feature.settings

sealed interface SettingsCommerceNoticeClickAction {
    data class WebView(
        val url: String,
    ) : SettingsCommerceNoticeClickAction

    data class InternalRoute(
        val url: String,
    ) : SettingsCommerceNoticeClickAction
}
