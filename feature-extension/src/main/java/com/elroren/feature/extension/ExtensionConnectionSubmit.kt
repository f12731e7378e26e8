/*
 * Sends connection credentials for the active extension and connector, then finalizes the
 * connection when the repository accepts them. The repository kind is read from the current screen
 * state. A rejected submission and an exception thrown while finalizing are handled the same way:
 * the submitting flag is cleared and error feedback is shown, using a fixed message when the
 * throwable has none.
 */
package com.elroren.feature.extension

import androidx.compose.runtime.State
import com.elroren.domain.extension.ExtensionConnectionRequirement
import com.elroren.domain.extension.ExtensionConnector
import com.elroren.domain.extension.ExtensionRepository
import com.elroren.domain.extension.ExtensionSummary

internal suspend fun submitConnection(
    repository: ExtensionRepository,
    activeItem: ExtensionSummary,
    activeRequirement: ExtensionConnectionRequirement,
    values: Map<String, String>,
    screenState: State<ExtensionStoreState>,
    connector: ExtensionConnector,
    connectionUi: ExtensionConnectionUiState,
    store: ExtensionStore,
    showFeedback: State<(Boolean, String) -> Unit>,
) {
    // With no repository kind, nothing is submitted, no feedback appears and
    // connectionUi.submitting keeps its current value.
    val kind = screenState.value.capability.repositoryKind ?: return
    repository.submitConnectionCredential(
        kind = kind,
        id = activeItem.id,
        connectorId = activeRequirement.connectorId,
        values = values,
    ).fold(
        onSuccess = {
            // A failure while finalizing is reported like a failed submission
            runCatching {
                finalizeConnection(
                    connectionUi = connectionUi,
                    store = store,
                    screenState = screenState,
                    showFeedback = showFeedback,
                    activeItem = activeItem,
                    connector = connector,
                )
            }.onFailure {
                connectionUi.submitting = false
                showFeedback.value.invoke(true, it.message ?: "连接失败")
            }
        },
        onFailure = {
            connectionUi.submitting = false
            showFeedback.value.invoke(true, it.message ?: "连接失败")
        },
    )
}
