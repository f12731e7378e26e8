/*
 * Wraps caller-supplied content with local-project connection state and draws a reconnect panel
 * over it. A store, built only when enabled, supplies UI state and one-off effects. The host
 * forwards feedback effects to the caller, maps state into a presentation for the content, and
 * sends panel actions back to the store as intents.
 */
package com.elroren.feature.localproject

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.AnnotatedString
import com.elroren.domain.device.DeviceRepository
import com.elroren.domain.device.LocalProjectOnlineStatus
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The reconnect panel's download action copies this value to the clipboard.
 */
const val LOCAL_PROJECT_DESKTOP_DOWNLOAD_URL = "https://www.desktop-app.example/space-intro/brand"

@Composable
public fun LocalProjectConnectionHost(
    projectId: String,
    repository: DeviceRepository,
    status: LocalProjectOnlineStatus? = null,
    enabled: Boolean = true,
    technicalReporter: LocalProjectTechnicalReporter = LocalProjectTechnicalReporter.None,
    onFeedback: (LocalProjectFeedbackKind, String) -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable (LocalProjectConnectionPresentation) -> Unit
) {
    val scope = rememberCoroutineScope()
    // The store is rebuilt only when projectId, repository or enabled change; a new status or
    // technicalReporter alone keeps the existing store with its original values.
    val store = remember(projectId, repository, enabled) {
        if (enabled) {
            LocalProjectStore(scope, projectId, repository, status, technicalReporter = technicalReporter)
        } else {
            null
        }
    }
    // Keyed on the store so the old store is closed when a new one replaces it or the host leaves
    // composition.
    DisposableEffect(store) {
        onDispose { store?.close() }
    }
    // Lets the long-running collector below call the latest onFeedback without restarting
    // collection.
    val currentOnFeedback = rememberUpdatedState(onFeedback)
    // Collection restarts for each new store and does nothing when the store is null.
    LaunchedEffect(store) {
        store?.effects?.collect { effect ->
            when (effect) {
                is LocalProjectEffect.ShowFeedback -> currentOnFeedback.value(effect.kind, effect.message)
            }
        }
    }
    // Without a store, fall back to a fixed default state
    val stateFlow = remember(store) {
        store?.state ?: MutableStateFlow(LocalProjectUiState(initialRefreshing = false))
    }
    val uiState by stateFlow.collectAsState()
    val clipboard = LocalClipboardManager.current
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // When disabled, onReconnect is a no-op because the store is null.
        content(
            LocalProjectConnectionPresentation(
                status = uiState.status,
                initialRefreshing = uiState.initialRefreshing,
                offline = uiState.offline,
                onReconnect = { store?.dispatch(LocalProjectIntent.OpenReconnect) }
            )
        )
        // Declared after content in the Box, so the panel draws on top of it.
        LocalProjectReconnectPanel(
            state = uiState,
            onDismiss = { store?.dispatch(LocalProjectIntent.CloseReconnect) },
            onCopyDownloadUrl = {
                copyLocalProjectDesktopDownloadUrlWithDiagnostics(technicalReporter) {
                    clipboard.setText(AnnotatedString(LOCAL_PROJECT_DESKTOP_DOWNLOAD_URL))
                }
                onFeedback(LocalProjectFeedbackKind.Success, "复制成功")
            },
            onCopyCommand = {
                uiState.reconnectCommand?.let { command ->
                    clipboard.setText(AnnotatedString(command))
                    // This runs only when reconnectCommand is non-null; otherwise the copy tap
                    // does nothing and shows no feedback.
                    store?.dispatch(LocalProjectIntent.CommandCopied)
                    onFeedback(LocalProjectFeedbackKind.Success, "复制成功")
                }
            },
            onExecuted = { store?.dispatch(LocalProjectIntent.ReconnectExecuted) },
            modifier = Modifier.fillMaxSize()
        )
    }
}
