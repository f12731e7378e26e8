/*
 * Turns claw interrupt cards of the PPT template-selection type into plugin requests, builds the
 * matching interrupt responses, and wires both into a PPT interaction input-area plugin. The
 * interrupt source filters cards with mapPptInteractionRequest. The transport hands
 * buildPptInteractionResponse to respondToClawInterrupt, so responses pass the same card check.
 * Template lists are fetched directly from the gateway.
 */
package com.elroren.inputarea

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

fun mapPptInteractionRequest(card: ClawInterruptCard): PptInteractionRequest? {
	if (card.request.type != "question.select_ppt_template") {
		return null
	}
	// Cards of the right type that carry no ppt payload also map to null.
	val ppt = card.request.ppt ?: return null
	return PptInteractionRequest(
		card.interruptId,
		ppt.title,
		ppt.pageCount,
	)
}

fun buildPptInteractionResponse(
	card: ClawInterruptCard,
	command: SubmitPptInteractionCommand,
): ClawInterruptResponse {
	// Throws IllegalStateException for any card that mapPptInteractionRequest would reject.
	check(mapPptInteractionRequest(card) != null) { "Check failed." }
	// Skipping sends a null answer with status "skip"; otherwise the status is "answered".
	val answer = if (command.skip) {
		null
	} else {
		JsonObject(
			buildMap {
				val template = command.template
				// With no template the answer is just {"mode":"auto"}; with a template it is
				// "manual" plus the three template fields below.
				put("mode", JsonPrimitive(if (template == null) "auto" else "manual"))
				if (template != null) {
					put("template_name", JsonPrimitive(template.name))
					put("template_style_description", JsonPrimitive(template.styleDescription))
					put("ppt_type", JsonPrimitive(template.pptType))
				}
			},
		)
	}
	return ClawInterruptResponse(
		"question.select_ppt_template",
		null,
		emptyMap(),
		if (command.skip) "skip" else "answered",
		answer,
	)
}

fun createClawPptInteractionPlugin(
	gateway: ClawInteractionGateway,
	options: CozeClawInputAreaOptions,
): PptInteractionInputAreaPlugin {
	val source = ClawInterruptSource(
		gateway,
		options.agentId,
		options.sessionId,
		::mapPptInteractionRequest,
		"恢复 PPT 模板选择失败",
		options.dependencies.accountGenerationProvider,
		options.dependencies.reportError,
	)
	val transport = object : PptInteractionTransport {
		override suspend fun respond(command: SubmitPptInteractionCommand) {
			respondToClawInterrupt(
				gateway,
				::buildPptInteractionResponse,
				SubmitPptInteractionCommand::requestId,
				command,
				source,
			)
		}
	}
	return PptInteractionInputAreaPlugin(
		source,
		transport,
		gateway::getPptTemplates,
		options.dependencies.actionExecution,
		options.dependencies.transitionObserver,
		options.dependencies.accountGenerationProvider,
		options.dependencies.reportError,
	)
}
