/*
 * Defines the closed set of events for a schedule detail screen: loading the detail, loading
 * executions, mutating the schedule, triggering a run and ending a poll. Every event exposes a
 * generation and an optional actionId. Events built from a request object copy their generation
 * from that request, so the two cannot disagree, while load and polling events take it directly.
 * Because the interface is sealed, a when over it can be exhaustive.
 */
package com.elroren.feature.schedule

import com.elroren.domain.schedule.ScheduleCommandTarget
import com.elroren.domain.schedule.ScheduleDetailData
import com.elroren.domain.schedule.ScheduleExecutionPage

sealed interface ScheduleDetailAction {
    val generation: Long
    /**
     * Null is the default for load, execution and polling events; mutation and trigger events have
     * no default, so each call site must pass it, even as null.
     */
    val actionId: String?

    data class LoadStarted(
        val requestId: Long,
        override val generation: Long,
        override val actionId: String? = null
    ) : ScheduleDetailAction

    /**
     * commandTarget is nullable, so a successful load may carry no target alongside the detail.
     */
    data class LoadSucceeded(
        val requestId: Long,
        override val generation: Long,
        val detail: ScheduleDetailData,
        val commandTarget: ScheduleCommandTarget?,
        override val actionId: String? = null
    ) : ScheduleDetailAction

    data class LoadFailed(
        val requestId: Long,
        override val generation: Long,
        val message: String,
        override val actionId: String? = null
    ) : ScheduleDetailAction

    data class ExecutionsStarted(
        val request: ScheduleExecutionRequest,
        override val actionId: String? = null
    ) : ScheduleDetailAction {
        /**
         * Declared in the body, so it is excluded from equals, hashCode and toString, yet copy()
         * with a new request recomputes it from that request.
         */
        override val generation: Long = request.generation
    }

    data class ExecutionsSucceeded(
        val request: ScheduleExecutionRequest,
        val page: ScheduleExecutionPage,
        val triggeredSessionId: String? = null,
        override val actionId: String? = null
    ) : ScheduleDetailAction {
        override val generation: Long = request.generation
    }

    /**
     * Among the failure events, only this one also carries a terminal flag.
     */
    data class ExecutionsFailed(
        val request: ScheduleExecutionRequest,
        val message: String,
        val terminal: Boolean,
        override val actionId: String? = null
    ) : ScheduleDetailAction {
        override val generation: Long = request.generation
    }

    /**
     * The Started, Succeeded and Failed forms all hold the same request type, so they can be
     * matched to one another by request.
     */
    data class MutationStarted(
        val request: ScheduleMutationRequest,
        override val actionId: String?
    ) : ScheduleDetailAction {
        override val generation: Long = request.generation
    }

    data class MutationSucceeded(
        val request: ScheduleMutationRequest,
        override val actionId: String?
    ) : ScheduleDetailAction {
        override val generation: Long = request.generation
    }

    data class MutationFailed(
        val request: ScheduleMutationRequest,
        val message: String,
        override val actionId: String?
    ) : ScheduleDetailAction {
        override val generation: Long = request.generation
    }

    data class TriggerStarted(
        val request: ScheduleTriggerRequest,
        override val actionId: String?
    ) : ScheduleDetailAction {
        override val generation: Long = request.generation
    }

    data class TriggerSucceeded(
        val request: ScheduleTriggerRequest,
        override val actionId: String?
    ) : ScheduleDetailAction {
        override val generation: Long = request.generation
    }

    data class TriggerFailed(
        val request: ScheduleTriggerRequest,
        val message: String,
        override val actionId: String?
    ) : ScheduleDetailAction {
        override val generation: Long = request.generation
    }

    /**
     * Beyond TriggerStarted, a trigger has four outcome events; this one and TriggerOutcomeUnknown
     * carry no message.
     */
    data class TriggerSuppressed(
        val request: ScheduleTriggerRequest,
        override val actionId: String?
    ) : ScheduleDetailAction {
        override val generation: Long = request.generation
    }

    data class TriggerOutcomeUnknown(
        val request: ScheduleTriggerRequest,
        override val actionId: String?
    ) : ScheduleDetailAction {
        override val generation: Long = request.generation
    }

    /**
     * Names the trigger by its numeric request id instead of by the request object.
     */
    data class PollingFinished(
        override val generation: Long,
        val triggerRequestId: Long,
        override val actionId: String? = null
    ) : ScheduleDetailAction
}
