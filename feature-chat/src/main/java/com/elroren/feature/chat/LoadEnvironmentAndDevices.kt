/*
 * Loads a chat scope's execution environment and its available devices as two concurrent tasks in
 * the caller's scope. It returns both outcomes as Results, so one failure does not hide the other.
 */
package com.elroren.feature.chat

import com.elroren.domain.device.ConversationExecutionDevice
import com.elroren.domain.device.ConversationExecutionEnvironment
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal suspend fun CoroutineScope.loadEnvironmentAndDevices(
    coordinator: ChatExecutionEnvironmentCoordinator,
    scopeKey: String,
    previous: ChatExecutionEnvironmentState?,
    mode: ChatExecutionEnvironmentMode,
    bindingSource: ChatExecutionEnvironmentBindingSource
): Pair<Result<ConversationExecutionEnvironment>, Result<List<ConversationExecutionDevice>>> {
    // Cancellation is rethrown; any other failure is wrapped into the Result.
    val environmentDeferred = async {
        try {
            // getOrThrow turns a failed source Result into an exception, which the catch below
            // wraps again.
            Result.success(coordinator.sources.loadEnvironment(scopeKey).getOrThrow())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure<ConversationExecutionEnvironment>(e)
        }
    }
    val devicesDeferred = async {
        // A previous selection wins; the environment is awaited only when none exists, and a
        // failed environment gives a null fallback.
        val selectedFallback = previous?.selectedDeviceId
            ?: environmentDeferred.await().getOrNull()?.deviceId
        try {
            Result.success(
                coordinator.loadAvailableDevices(
                    selectedFallback,
                    mode,
                    bindingSource
                ).getOrThrow()
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure<List<ConversationExecutionDevice>>(e)
        }
    }
    // Since other failures are wrapped, these awaits throw only on cancellation.
    return environmentDeferred.await() to devicesDeferred.await()
}
