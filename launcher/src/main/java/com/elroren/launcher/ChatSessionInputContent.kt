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
 * Caller-owned state is passed in: composerError is written directly by onError here, and
 * composerModel is handed on to the send and model-sync actions.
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
        // The target's chat session id wins; the launch context's session id is used only when the
        // target has none.
        ChatSessionComposerInput(
            chatSessionId = request.target.chatSessionId ?: request.launchContext.sessionId,
            agentId = request.target.agentId,
            projectId = request.target.projectId,
            conversationId = request.target.conversationId,
            messageRepository = repositories.conversationRepository,
            actionExecutor = repositories.conversationRepository,
            skillRepository = repositories.skillRepository,
            deviceRepository = repositories.deviceRepository,
            currentUserId = currentUserId,
            subscriptionLevel = commerceSnapshot?.subscriptionDetail?.currentLevel,
            eventTracker = remember(runtime, repositories) {
                // Remembered per runtime and repositories pair, so recomposition reuses one
                // tracker instead of creating another.
                createCozeProductionChatEventTracker(
                    runtime = runtime,
                    reporter = repositories.slardarReporter,
                    productTrackingHandler = ProductTrackingHandler(repositories.productTrackingRouteState),
                )
            },
            actionExecution = repositories.actionExecution,
            draftStorage = remember(runtime.kv) { CozeKeyValueDraftPersistenceStorage(runtime.kv) },
            isModelSelectEnabled = isModelSelectEnabled,
            asrTokenProvider = repositories.asrTokenProvider,
            asrHotWordsProvider = repositories.asrHotWordsProvider,
            showToast = remember(CozeToastManager) { ToastManagerFunction1(CozeToastManager) },
            showConfirmToast = remember(CozeToastManager) { ToastManagerFunction2(CozeToastManager) },
            onTrackEvent = remember(scope, runtime, repositories) {
                { event, properties ->
                    scope.launch {
                        // Runs in scope, so the composer's callback returns at once, and tracking
                        // lives only as long as that scope.
                        trackPluginEvent(runtime = runtime, event = event, properties = properties, repositories = repositories)
                    }
                }
            },
            onUpgradeRequested = remember(scope, upgradeDialogHost) {
                { upgradeRequest, modelConfigKey ->
                    scope.launch {
                        // Also launched in scope. The upgrade dialog appears asynchronously and
                        // the callback never waits for it.
                        showUpgradeDialog(upgradeDialogHost, upgradeRequest, modelConfigKey)
                    }
                }
            },
            onSend = remember(host, request, composerError, composerModel) {
                // Keyed on every value it captures, so a change to any of them yields a new action
                // rather than a stale one.
                ComposerSendAction(host, request, composerError, composerModel)
            },
            onModelChanged = remember(host, request, composerModel) { ComposerModelSync(host, request, composerModel) },
            onError = remember(composerError) {
                { message ->
                    composerError.value = message
                }
            },
            modifier = Modifier.fillMaxWidth(),
        )
    }
}
