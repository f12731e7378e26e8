/*
 * A composable callable that holds the invite link tab's loading flag, error text, share text and
 * retry callback, and passes them to CodingProjectInviteLoadState.
 */
package com.elroren.feature.coding

import androidx.compose.runtime.Composable

private class CodingProjectInviteLinkContentLambda(
    private val loading: Boolean,
    private val errorText: String?,
    private val shareText: String,
    private val onRetry: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        CodingProjectInviteLoadState(
            loading = loading,
            errorText = errorText,
            text = shareText,
            onRetry = onRetry,
        )
    }
}
