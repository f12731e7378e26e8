/*
 * Connects the local-connection step of agent creation to the store by rendering LocalConnectView
 * and turning each of its callbacks into store intents. Most clicks first send a product tracking
 * event tagged with createPath "local" and agentType "local_agent", then dispatch. Pair code,
 * pairing state, runtimes and profile come in as parameters and are read inside the lambdas;
 * nothing is remembered here. Name refresh, back navigation and product tracking are passed
 * straight through.
 */
package com.elroren.feature.agent

import androidx.compose.runtime.Composable

/**
 * pairCodeLoading feeds the view's generatingCommand and localCommandCopied feeds commandReady.
 * onTrackingEvent defaults to a no-op, so callers that skip tracking still get every dispatch.
 */
@Composable
fun NewAgentLocalConnectionRoute(
    store: NewAgentStore,
    icons: NewAgentIcons,
    pairCode: String,
    command: String,
    pairCodeLoading: Boolean,
    localCommandCopied: Boolean,
    pairingState: LocalPairingState,
    detectedRuntimes: List<LocalRuntimeOption>,
    profileState: NewAgentLocalRuntimeProfileState,
    onRuntimeNameRefresh: (String) -> Unit,
    onBackToEntry: () -> Unit,
    onTrackingEvent: (NewAgentProductTrackingEvent) -> Unit = {},
) {
    // A runtime toggle is tracked only when its id matches an entry in detectedRuntimes, but the
    // toggle intent is dispatched either way. Edited names are cut to 40 characters, so a
    // 45-character name is stored as its first 40.
    LocalConnectView(
        icons = icons,
        command = command,
        generatingCommand = pairCodeLoading,
        commandReady = localCommandCopied,
        pairingState = pairingState,
        detectedRuntimes = detectedRuntimes,
        profileState = profileState,
        onRuntimeToggle = { runtimeId ->
            detectedRuntimes.firstOrNull { it.id == runtimeId }?.let { option ->
                onTrackingEvent(
                    newAgentProductTrackingEvent(
                        action = "click",
                        component = "local_agent_card",
                        componentTitle = option.name,
                        createPath = "local",
                        agentType = "local_agent",
                        framework = option.framework.trackingFramework(),
                    ),
                )
            }
            store.dispatch(NewAgentStoreIntent.ToggleLocalRuntime(runtimeId))
        },
        onRuntimeNameChange = { runtimeId, name ->
            store.dispatch(
                NewAgentStoreIntent.EditLocalRuntimeName(
                    runtimeId = runtimeId,
                    name = name.take(40),
                ),
            )
        },
        onRuntimeNameRefresh = onRuntimeNameRefresh,
        onCopyCommand = {
            onTrackingEvent(
                newAgentProductTrackingEvent(
                    action = "click",
                    component = "copy_command_button",
                    componentTitle = "复制代码命令",
                    createPath = "local",
                    agentType = "local_agent",
                ),
            )
            store.dispatch(NewAgentStoreIntent.CopyLocalCommand)
        },
        onCopyDesktopLink = {
            onTrackingEvent(
                newAgentProductTrackingEvent(
                    action = "click",
                    component = "copy_desktop_download_link_button",
                    componentTitle = "复制下载链接",
                    createPath = "local",
                    agentType = "local_agent",
                ),
            )
            store.dispatch(NewAgentStoreIntent.CopyDesktopDownloadLink)
        },
        onDetect = {
            val code = pairCode
            if (!code.isBlank() &&
                pairingState !is LocalPairingState.Connecting &&
                pairingState !is LocalPairingState.Recognizing
            ) {
                // A blank pair code, or a pairing state of Connecting or Recognizing, makes the
                // detect click do nothing: no event and no dispatch.
                onTrackingEvent(
                    newAgentProductTrackingEvent(
                        action = "click",
                        component = "manual_detect_button",
                        componentTitle = "已粘贴执行",
                        createPath = "local",
                        agentType = "local_agent",
                    ),
                )
                // Reconnect below dispatches GeneratePairCode with no tracking event.
                store.dispatch(NewAgentStoreIntent.StartPairPolling)
            }
        },
        onBackToEntry = onBackToEntry,
        onReconnect = {
            store.dispatch(NewAgentStoreIntent.GeneratePairCode)
        },
        onTrackProductEvent = onTrackingEvent,
    )
}
