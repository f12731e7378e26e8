/*
 * Filters state-machine transition records down to the chat execution environment machine and
 * writes each one as a single Info log line of key=value pairs. Each value is cut to 64
 * characters. Only allowlisted flag keys are included, sorted by key. A missing request generation
 * prints as -1. An Exception thrown while logging is swallowed, except cancellation, which is
 * rethrown.
 */
package com.elroren.launcher

import com.elroren.runtime.logger.CozeLogLevel
import com.elroren.runtime.logger.CozeLogger
import com.elroren.ui.architecture.diagnostics.TransitionDescriptor
import com.elroren.ui.architecture.diagnostics.TransitionObserver
import java.util.concurrent.CancellationException

internal class CozeChatExecutionEnvironmentTransitionLogger(
    private val logger: CozeLogger?,
) : TransitionObserver {
    override fun record(descriptor: TransitionDescriptor) {
        // Other machine ids return at once. With a null logger the safe call skips the log call,
        // so the message is never built.
        if (descriptor.machineId != CHAT_EXECUTION_ENVIRONMENT_MACHINE_ID) return
        try {
            logger?.log(
                level = CozeLogLevel.Info,
                tag = CHAT_EXECUTION_ENVIRONMENT_LOG_TAG,
                message =
                    buildString {
                        append("machine=").append(CHAT_EXECUTION_ENVIRONMENT_MACHINE_ID)
                        append(" machine_version=").append(descriptor.machineVersion.toString().take(MAX_VALUE_LENGTH))
                        append(" source=").append(CHAT_EXECUTION_ENVIRONMENT_SOURCE.take(MAX_VALUE_LENGTH))
                        append(" event=").append(descriptor.event.take(MAX_VALUE_LENGTH))
                        append(" from=").append(descriptor.fromState.take(MAX_VALUE_LENGTH))
                        append(" to=").append(descriptor.toState.take(MAX_VALUE_LENGTH))
                        append(" outcome=").append(descriptor.outcome.name.lowercase().take(MAX_VALUE_LENGTH))
                        // A null requestGeneration is written as -1, so the line shows
                        // request_generation=-1 rather than null.
                        append(" request_generation=")
                            .append((descriptor.requestGeneration ?: -1L).toString().take(MAX_VALUE_LENGTH))
                        append(" state_revision=").append(descriptor.stateRevision.toString().take(MAX_VALUE_LENGTH))
                        // Flags outside ALLOWED_FLAG_KEYS are dropped, and sorting by key keeps
                        // the order fixed whatever the map order is. For example, {target=x,
                        // mode=y} prints flag_mode=y then flag_target=x. Only values are
                        // truncated, not keys.
                        descriptor.flags
                            .filterKeys { key -> key in ALLOWED_FLAG_KEYS }
                            .entries
                            .sortedBy { entry -> entry.key }
                            .forEach { (key, value) ->
                                append(" flag_").append(key).append('=').append(value.take(MAX_VALUE_LENGTH))
                            }
                    },
            )
        } catch (exception: CancellationException) {
            // Cancellation is rethrown so a cancelled caller is not hidden. This clause must come
            // before the generic Exception clause, which would otherwise swallow it.
            throw exception
        } catch (_: Exception) {
            // Any other Exception from logging is ignored so it does not reach the code recording
            // the transition.
            Unit
        }
    }

    private companion object {
        const val CHAT_EXECUTION_ENVIRONMENT_LOG_TAG = "chat_execution_environment"
        const val CHAT_EXECUTION_ENVIRONMENT_MACHINE_ID = "chat_execution_environment"
        const val CHAT_EXECUTION_ENVIRONMENT_SOURCE = "ChatExecutionEnvironment.kt#executionEnvironmentModeDecision"
        /**
         * Character cap applied to each logged value: a 100-character event prints only its first
         * 64 characters.
         */
        const val MAX_VALUE_LENGTH = 64
        val ALLOWED_FLAG_KEYS =
            setOf("agent_deploy_type", "device_count_bucket", "mode", "mode_reason", "target")
    }
}
