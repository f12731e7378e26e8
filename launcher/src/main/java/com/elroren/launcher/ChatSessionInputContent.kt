/*
 * Renders the chat composer for a plugin open request, wiring it to the production repositories,
 * runtime and session host. Suspending work triggered from composer callbacks, such as event
 * tracking and the upgrade dialog, is launched on the supplied scope rather than run inline. The
 * composer model's ready and released events reach the session host through bind and unbind
 * actions. Composer errors land in the shared composerError state.
 */
package com.elroren.launcher

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.elroren.domain.commerce.CommerceSubscriptionSnapshot
import com.elroren.feature.chat.ChatSessionComposerInput
import com.elroren.inputarea.CozeKeyValueDraftPersistenceStorage
import com.elroren.inputarea.InputAreaModel
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.ui.components.toast.CozeToastManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * composerError and composerModel are state cells shared with the caller; onModelError writes
 * composerError directly, and the bind and unbind actions also receive them.
 */
internal class ChatSessionInputContent(
    private val request: CozeProductionPluginOpenRequest,
    private val repositories: CozeProductionRepositories,
    private val currentUserId: String,
    private val commerceSnapshot: CommerceSubscriptionSnapshot?,
    private val runtime: CozeRuntimeDepend,
    private val isModelSelectEnabled: suspend (String) -> Boolean,
    private val scope: CoroutineScope,
    private val upgradeDialogHost: CozeUpgradeDialogHost,
    private val host: CozeProductionPluginSessionHost,
    private val composerError: MutableState<String?>,
    private val composerModel: MutableState<InputAreaModel?>,
) {
    @Composable
    fun Content() {
        // The session id prefers the target's chat session id and falls back to the launch
        // context's id only when that is null; the conversation repository is passed as both
        // repository and conversationRepository.
        ChatSessionComposerInput(
            sessionId = request.target.chatSessionId ?: request.launchContext.sessionId,
            agentId = request.target.agentId,
            projectId = request.target.projectId,
            conversationId = request.target.conversationId,
            repository = repositories.conversationRepository,
            conversationRepository = repositories.conversationRepository,
            skillRepository = repositories.skillRepository,
            deviceRepository = repositories.deviceRepository,
            currentUserId = currentUserId,
            tracker = remember(runtime, repositories) {
                // Remembered on runtime and repositories, so the tracker is built once per pair
                // rather than on each recomposition; the route provider is a function reference,
                // so the route is read at each call.
                createCozeProductionChatEventTracker(
                    runtime = runtime,
                    slardar = repositories.slardarReporter,
                    routeContextProvider = repositories.productTrackingRouteState::current,
                )
            },
            actionContractRecorder = repositories.actionExecution,
            draftPersistenceStorage = remember(runtime.kv) { CozeKeyValueDraftPersistenceStorage(runtime.kv) },
            onShowMessage = { message -> CozeToastManager.showText(message) },
            onTrackEvent = remember(scope, runtime, repositories) {
                { event, properties ->
                    scope.launch {
                        // Each event gets its own coroutine, so tracking calls can finish out of
                        // order, and nothing is tracked once the scope is cancelled.
                        trackPluginEvent(runtime = runtime, event = event, properties = properties, repositories = repositories)
                    }
                }
            },
            onAgentAccessRestrictedUpgradeRequested = remember(scope, upgradeDialogHost) {
                { upgradeRequest, _ ->
                    scope.launch {
                        // Only the upgrade request is used; the callback's second argument is
                        // ignored.
                        showUpgradeDialog(upgradeDialogHost, upgradeRequest)
                    }
                }
            },
            // Keyed on every value they capture, so a change to any of them yields a new action
            // rather than a stale one.
            onModelReady = remember(host, request, composerError, composerModel) {
                // The bound run reference is rebuilt only when a key changes; composerError is a
                // key here but not for release, since only the bind action captures it.
                BindComposerAction(host, request, composerError, composerModel)::run
            },
            onModelReleased = remember(host, request, composerModel) {
                UnbindComposerAction(host, request, composerModel)::run
            },
            onModelError = remember(composerError) {
                { message ->
                    composerError.value = message
                }
            },
            modifier = Modifier.fillMaxWidth(),
        )
    }
}

/** Tracks a composer event with the current route's product tracking properties. */
private suspend fun trackPluginEvent(
    runtime: CozeRuntimeDepend,
    event: String,
    properties: Map<String, String>,
    repositories: CozeProductionRepositories,
) {
    // The route properties are read at call time and merged with the event's own properties, and
    // on a key clash the event wins, e.g. route {page=a} plus event {page=b} sends page=b.
    runtime.tracker.track(
        event,
        repositories.productTrackingRouteState.current().productTrackingProperties() + properties,
    )
}
