/*
 * Wraps cancelOAuthConnection for this connection state as a parameterless callback to run later.
 */
package com.elroren.feature.extension

internal fun cancelOAuthConnectionAction(
    connectionUi: ExtensionConnectionUiState,
): () -> Unit =
    {
        cancelOAuthConnection(connectionUi)
    }
