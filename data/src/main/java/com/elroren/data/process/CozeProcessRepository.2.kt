package com.elroren.data.process

import com.elroren.api.claw.ClawApi
import com.elroren.api.claw_execution.ClawExecutionApi
import com.elroren.data.conversation.CozeConversationRepository

import java.util.concurrent.CancellationException

internal fun createCozeProcessRepository(
    clawApi: ClawApi,
    clawExecutionApi: ClawExecutionApi,
    conversationRepository: CozeConversationRepository,
    currentTimeMillisProvider: () -> Long,
): CozeProcessRepository =
    CozeProcessRepository(
        clawApi = clawApi,
        clawExecutionApi = clawExecutionApi,
        currentTimeMillisProvider = currentTimeMillisProvider,
        backgroundTaskRealtimePayloads = conversationRepository.backgroundTaskRealtimePayloads,
    )

/**
 * Null or non-numeric text yields null, as does any value the Long overload rejects.
 */
internal fun formatBackgroundProcessDuration(costTimeMs: String?): String? =
    costTimeMs
        ?.toLongOrNull()
        ?.let(::formatBackgroundProcessDuration)

/**
 * Zero or negative input returns null. The sub-second remainder is dropped, so 1 to 999 ms gives
 * "0秒", and 3_725_000 ms gives "1小时2分5秒".
 */
internal fun formatBackgroundProcessDuration(millis: Long): String? {
    if (millis <= 0L) {
        return null
    }
    val totalSeconds = millis / 1000L
    val totalMinutes = totalSeconds / 60L
    val hours = totalMinutes / 60L
    val minutes = totalMinutes % 60L
    val seconds = totalSeconds % 60L
    return buildString {
        if (hours > 0L) {
            append(hours)
            append("小时")
        }
        // Zero minutes are still shown when hours are present, so 3_605_000 ms gives "1小时0分5秒".
        if (minutes > 0L || hours > 0L) {
            append(minutes)
            append("分")
        }
        append(seconds)
        append("秒")
    }
}

// Wraps the block's outcome in a Result, but rethrows cancellation so coroutine cancellation still propagates.
private suspend fun <T> resultPreservingCancellation(block: suspend () -> T): Result<T> =
    try {
        Result.success(block())
    } catch (throwable: CancellationException) {
        throw throwable
    } catch (throwable: Throwable) {
        Result.failure(throwable)
    }
