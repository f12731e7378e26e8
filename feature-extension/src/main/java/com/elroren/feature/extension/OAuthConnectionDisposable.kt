/*
 * Compose disposal result for the OAuth connection effect. When the effect leaves composition or
 * restarts, dispose passes connectionUi and the item and connector ids captured at construction to
 * cancelOAuthConnectionIfSurfaceMatches.
 */
package com.elroren.feature.extension

import androidx.compose.runtime.DisposableEffectResult
import com.elroren.domain.extension.ExtensionConnector
import com.elroren.domain.extension.ExtensionSummary

internal class OAuthConnectionDisposable(
    private val activeOAuthItem: ExtensionSummary,
    private val activeOAuthConnector: ExtensionConnector,
    private val connectionUi: ExtensionConnectionUiState,
) : DisposableEffectResult {
    override fun dispose() {
        cancelOAuthConnectionIfSurfaceMatches(
            connectionUi = connectionUi,
            itemId = activeOAuthItem.id,
            connectorId = activeOAuthConnector.id,
        )
    }
}
