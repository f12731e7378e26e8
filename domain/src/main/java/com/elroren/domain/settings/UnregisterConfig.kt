/*
 * Pairs account-cancellation notices with a web view config, by default no notices and a fixed
 * page address.
 */
package com.elroren.domain.settings

data class UnregisterConfig(
    val notices: List<UnregisterNoticeItem> = emptyList(),
    val cancelWebViewConfig: CancelAccountWebViewConfig = CancelAccountWebViewConfig(
        url = "https://app.example/h5/cancel-account?fe_env=app_cancel_account"
    )
)
