/*
 * Opens a service info page through an optional platform opener and shows error feedback when it
 * cannot.
 */
package com.elroren.feature.extension

import androidx.compose.runtime.State
import com.elroren.web.contract.PresentedWebPageOpener
import com.elroren.web.contract.WebResult

internal suspend fun openServiceInfoFeedback(
    opener: PresentedWebPageOpener?,
    url: String,
    showFeedback: State<(Boolean, String) -> Unit>,
) {
    // A null opener shows an error right away, without trying to open the page.
    if (opener == null) {
        showFeedback.value.invoke(true, "当前平台无法打开服务信息链接")
        return
    }
    // Only Failed shows feedback, with its error code; Callback, Cancelled and Closed show
    // nothing.
    when (val result = opener.openServiceInfoPage(url)) {
        is WebResult.Failed -> {
            showFeedback.value.invoke(true, "服务信息链接打开失败：${result.error.code}")
        }

        is WebResult.Callback,
        WebResult.Cancelled,
        WebResult.Closed,
        -> Unit
    }
}
