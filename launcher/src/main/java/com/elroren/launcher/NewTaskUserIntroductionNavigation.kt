/*
 * Holds at most one pending request to show the new-task user introduction for a chat session,
 * exposed as a StateFlow and shared with Compose through a composition local. Each successful
 * queue call replaces any earlier request with a new id and timestamp. Readers accept the request
 * only for a matching session within eight seconds, and consume clears it only while its id still
 * matches.
 */
package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.remember
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.datetime.Clock

private const val NewTaskUserIntroductionTtlMillis = 8_000L

val LocalNewTaskUserIntroductionNavigation =
    compositionLocalOf<NewTaskUserIntroductionNavigation?> { null }

class NewTaskUserIntroductionNavigation(
    private val currentTimeMillis: () -> Long = {
        Clock.System.now().toEpochMilliseconds()
    },
) {
    private var nextRequestId = 0L
    private val mutablePendingTarget = MutableStateFlow<NewTaskUserIntroductionTarget?>(null)

    val pendingTarget: StateFlow<NewTaskUserIntroductionTarget?> =
        mutablePendingTarget.asStateFlow()

    // Blank session ids are rejected; accepted requests get ids 1, 2, 3 and so on.
    fun queue(sessionId: String): Boolean {
        if (sessionId.isBlank()) return false
        nextRequestId += 1
        mutablePendingTarget.value = NewTaskUserIntroductionTarget(
            requestId = nextRequestId,
            sessionId = sessionId,
            createdAtMillis = currentTimeMillis(),
        )
        return true
    }

    fun activeTarget(
        sessionId: String,
        pending: NewTaskUserIntroductionTarget? = mutablePendingTarget.value,
    ): NewTaskUserIntroductionTarget? =
        pending.takeIf {
            // Example: a request created at 1_000 ms is still active at 9_000 ms and expired at
            // 9_001 ms.
            it != null &&
                it.sessionId == sessionId &&
                currentTimeMillis() - it.createdAtMillis <= NewTaskUserIntroductionTtlMillis
        }

    fun consume(requestId: Long) {
        val pending = mutablePendingTarget.value ?: return
        // A stale request id is ignored, so consuming an old request cannot clear a newer one
        // queued after it.
        if (pending.requestId == requestId) mutablePendingTarget.compareAndSet(pending, null)
    }
}

@Composable
fun rememberOpenNewTaskUserIntroduction(
    navigate: (String) -> Unit,
    pendingSessionId: String? = "",
): (String) -> Boolean {
    val navigation = checkNotNull(LocalNewTaskUserIntroductionNavigation.current)
    return remember(navigation, navigate, pendingSessionId) {
        { mainSessionId: String ->
            navigation.queue(mainSessionId).also { queued ->
                if (queued && pendingSessionId != mainSessionId) {
                    navigate(cozeChatRoute(mainSessionId))
                }
            }
        }
    }
}
