/*
 * Answers a pending interrupt card. It reads the account generation, session and card from
 * `source`, resolves an agent id, builds the response, sends it as JSON through `gateway` and then
 * marks the card resolved. Invariant violations are reported and rethrown, and cancellation is
 * rethrown unchanged. An expired interrupt only shows a toast and still marks the card resolved.
 * Any other gateway failure propagates and skips `markResolved`.
 */
package com.elroren.inputarea

import kotlin.coroutines.cancellation.CancellationException
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

suspend fun <TSnapshot, TCommand> respondToClawInterrupt(
    gateway: ClawInteractionGateway,
    buildResponse: (ClawInterruptCard, TCommand) -> ClawInterruptResponse,
    requestId: (TCommand) -> String,
    command: TCommand,
    source: ClawInterruptSource<TSnapshot>,
    reportInvariantViolation: (message: String, throwable: Throwable) -> Unit = { _, _ -> },
) {
    try {
        // The generation is captured before any lookup or network call, so `markResolved` receives
        // the value from the start of this call.
        val accountGeneration = source.currentAccountGeneration()
        val sessionId = source.currentSessionId()
        val interruptCard = source.getPendingCard(requestId(command))
        if (sessionId == null || interruptCard == null) {
            // `interruptCard` is used below without null checks, so this call must never return
            // normally.
            clawInvariantViolation(
                scene = "claw_interrupt_resume",
                message = "Interrupt card is missing",
            )
        }

        // The card's own agent id takes precedence, and the source's current agent is only a
        // fallback.
        val agentId = interruptCard.request.agentId ?: source.currentAgentId()
        if (agentId.isNullOrBlank()) {
            clawInvariantViolation(
                scene = "claw_interrupt_resume",
                message = "Agent id is missing",
            )
        }

        val response = buildResponse(interruptCard, command)
        try {
            gateway.resumeConversation(
                agentId = agentId,
                sessionId = sessionId,
                interruptId = interruptCard.interruptId,
                chatPayload = response.toJsonString(),
            )
        } catch (_: ClawInterruptExpiredException) {
            InputAreaToast.error("卡片消息已过期")
        }
        source.markResolved(interruptCard, accountGeneration)
    } catch (e: CancellationException) {
        throw e
    } catch (violation: ClawInteractionInvariantViolation) {
        // `runCatching` keeps a failing reporter from replacing the violation that is rethrown.
        runCatching { reportInvariantViolation(violation.message.orEmpty(), violation) }
        throw violation
    }
}

fun ClawInterruptResponse.toJsonString(): String =
    buildJsonObject {
        put("type", type)
        toolUseId?.let { put("tool_use_id", it) }
        // The template-selection type sends `selection` and an empty `additional_instruction` in
        // place of `answers`.
        if (type == "question.select_ppt_template") {
            pptSelection?.let { put("selection", it) }
            put("additional_instruction", "")
        } else {
            put(
                "answers",
                buildJsonObject {
                    // Each question id maps to an object holding its answer list, so q1 with a and
                    // b becomes "answers":{"q1":{"answers":["a","b"]}}.
                    answers.forEach { (questionId, answer) ->
                        put(
                            questionId,
                            buildJsonObject {
                                put(
                                    "answers",
                                    JsonArray(answer.answers.map(::JsonPrimitive)),
                                )
                            },
                        )
                    }
                },
            )
        }
        put("state", state)
    }.toString()
