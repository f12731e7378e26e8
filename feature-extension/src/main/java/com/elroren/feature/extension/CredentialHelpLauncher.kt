/*
 * Opens the credential help page through an optional opener and reports trouble through the
 * current feedback callback. A missing opener or a failed open shows an error, while the other
 * results pass silently.
 */
package com.elroren.feature.extension

import androidx.compose.runtime.State

import com.elroren.web.contract.PresentedWebPageOpener
import com.elroren.web.contract.WebResult

internal class CredentialHelpLauncher(
    private val oauthPageOpener: PresentedWebPageOpener?,
    private val url: String,
    private val currentShowFeedback: State<(Boolean, String) -> Unit>,
) {
    suspend fun invoke() {
        val opener = oauthPageOpener
            ?: run {
                currentShowFeedback.value(true, "当前平台无法打开凭证帮助链接")
                // Returns from invoke itself, so nothing is opened when there is no opener.
                return
            }
        when (val result = opener.openCredentialHelpPage(url)) {
            is WebResult.Failed -> currentShowFeedback.value(
                true,
                "凭证帮助链接打开失败：${result.error.code}",
            )
            is WebResult.Callback, WebResult.Cancelled, WebResult.Closed -> Unit
        }
    }
}
