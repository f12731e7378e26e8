package com.elroren.launcher

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import com.elroren.domain.conversation.SessionId
import com.elroren.feature.chat.ChatInitialLoadOperation
import com.elroren.feature.chat.ChatInitialLoadSource
import com.elroren.feature.chat.ChatInitialLoadTechnicalEvent
import com.elroren.feature.chat.ChatInitialLoadTechnicalReporter
import com.elroren.feature.chat.reportSafely
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext

// Starts the initial conversation load and only shows the content once the load has begun;
// until then an empty full-size box is rendered.
@Composable
fun CozeChatRouteInitialLoadGate(
    args: CozeChatRouteArgs,
    repositories: CozeProductionRepositories,
    content: @Composable (ChatInitialLoadOperation, ChatInitialLoadTechnicalReporter) -> Unit,
) {
    val reporter = remember(repositories) {
        createCozeProductionChatInitialLoadTechnicalReporter(
            repositories.slardarReporter,
            repositories.productTrackingRouteState::current,
        )
    }
    val sessionId = args.sessionId
    val conversationRepository = repositories.conversationRepository
    val operation = remember(
        sessionId,
        conversationRepository,
    ) {
        CozeRouteChatInitialLoadOperation()
    }
    // Keyed on the operation, so a new session or repository resets the gate to the empty box.
    var started by remember(operation) { mutableStateOf(false) }

    LaunchedEffect(operation) {
        // Hands the operation this effect's job before any reporting or loading happens.
        operation.setProducerJob(currentCoroutineContext()[Job])
        reporter.reportSafely(
            ChatInitialLoadTechnicalEvent.Refresh(
                ChatInitialLoadSource.Initial,
                args.targetMessageId.isNotBlank(),
                false,
            ),
        )
        // Set before the load is awaited, so the content appears while the load is still running
        // rather than after it finishes.
        started = true
        try {
            operation.complete(
                repositories.conversationRepository.loadInitial(
                    SessionId(args.sessionId),
                    null,
                ),
            )
        } catch (cause: CancellationException) {
            operation.completeExceptionally(cause)
            // Rethrowing keeps the effect's coroutine cancelled instead of treating cancellation
            // as an ordinary failure that gets swallowed.
            throw cause
        } catch (cause: Throwable) {
            // Other failures reach the content through the operation and are not rethrown, so a
            // load error does not escape the effect.
            operation.completeExceptionally(cause)
        }
    }

    if (started) {
        content(operation, reporter)
    } else {
        Box(
            modifier = Modifier.fillMaxSize(),
        )
    }
}
