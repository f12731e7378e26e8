package com.elroren.feature.agent

import androidx.compose.runtime.Composable

/**
 * Only Loaded lets a listed template be selected or opened in detail.
 */
enum class NewAgentTemplateLoadState {
    Loading,
    Empty,
    Failed,
    Loaded,
}

/**
 * A loading or failure line for a list on the new-agent screen; the retry link shows only when
 * onRetry is given.
 */
@Composable
internal fun TemplateLoadStateView(text: String, onRetry: (() -> Unit)? = null) {
    InitialExtensionStateMessage(
        message = text,
        actionText = onRetry?.let { "重试" },
        onAction = onRetry ?: {},
    )
}
