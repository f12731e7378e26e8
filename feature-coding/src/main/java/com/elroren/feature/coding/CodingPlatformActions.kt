/*
 * Wraps the shared embedded web content as a composable for the coding preview. It keys the
 * content so it can be recreated, forwards readiness and URL changes, and turns each load error
 * into a fixed Chinese message passed to onError.
 */
package com.elroren.feature.coding

import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.Modifier
import com.elroren.web.presentation.EmbeddedWebContent
import com.elroren.web.presentation.EmbeddedWebContentError

@Composable
internal fun CodingPreviewWebView(
    url: String,
    reopenKey: Int,
    modifier: Modifier,
    onUrlChange: (String) -> Unit,
    onError: (String) -> Unit,
    onReady: (() -> Unit)? = {},
) {
    // Changing url or reopenKey discards and recreates the embedded content, so bumping reopenKey
    // reloads the same url.
    key(url, reopenKey) {
        val config = codingPreviewEmbeddedPageConfig(url)
        // When the page is ready, the optional onReady runs first and then onUrlChange reports the
        // requested url; passing null for onReady skips only the first step.
        EmbeddedWebContent(
            config = config,
            modifier = modifier,
            onReady = {
                onReady?.invoke()
                onUrlChange(url)
            },
            onUrlChanged = onUrlChange,
            onError = { error -> onError(error.userMessage()) },
        )
    }
}

/**
 * Only LoadFailed puts its category into the message, and any unlisted error subtype falls back to
 * the generic load-failure text.
 */
private fun EmbeddedWebContentError.userMessage(): String = when (this) {
    is EmbeddedWebContentError.LoadFailed -> "预览页面加载失败：$category"
    EmbeddedWebContentError.InvalidEntry -> "预览地址不可用"
    is EmbeddedWebContentError.PolicyDenied -> "预览地址不在允许范围"
    EmbeddedWebContentError.Unsupported -> "当前平台不支持内嵌预览"
    else -> "预览页面加载失败"
}
