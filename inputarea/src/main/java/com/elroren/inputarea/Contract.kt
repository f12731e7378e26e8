/*
 * Turns a raw session-event JSON string into interrupt cards that ask the user to choose among
 * options. parseClawInterruptCards finds the event object either in the root envelope or in a JSON
 * document stored as a string under content_v2. It normalizes that object into a ClawSessionEvent
 * and branches on final.type: the agent.card path, whose cards carry their request as another
 * embedded JSON string, or the agent.tool_use path for ask_user_question arguments. Both request
 * parsers share validOptions and the same question limits, and any malformed piece yields null or
 * an empty list.
 */
package com.elroren.inputarea

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.jsonPrimitive

/**
 * Request type given to every ask-user request, since its arguments carry no type of their own.
 */
private const val AskUserAnswerType = "user.ask_answer"
private const val MaxQuestionCount = 5
private const val MinOptionCount = 2
private const val SessionEventSource = 0.0

private val ClawInterruptJson = Json { ignoreUnknownKeys = true }

/**
 * A parse failure anywhere gives an empty list rather than a partial result; nextArrivalOrder runs
 * once per card actually built, so the counter advances only for accepted cards.
 */
fun parseClawInterruptCards(
    raw: String?,
    fallbackSessionId: String?,
    fallbackAgentId: String?,
    nextArrivalOrder: () -> Long,
): List<ClawInterruptCard> {
    val root = raw.parseClawJsonObjectOrNull() ?: return emptyList()
    // content_v2 is a JSON document encoded as a string, so it is parsed a second time; it is only
    // consulted when the root itself yields no event.
    val contentV2 = root["content_v2"].stringValue()?.parseClawJsonObjectOrNull()
    // The root wins: it is used directly when its phase is event_final, or its session object when
    // its source matches; only then does the strict composer check run on content_v2's session.
    val sessionEvent = frontierSessionEventObjectOrNull(root)
        ?: (contentV2?.let(::composerSessionEventObjectOrNull) ?: return emptyList())
    // The envelope's session_id outranks the one inside the event object.
    val event = toClawSessionEventOrNull(
        root = sessionEvent,
        fallbackSessionId = fallbackSessionId,
        preferredSessionId = root["session_id"].normalizedScalarString(),
    ) ?: return emptyList()
    return when (event.final["type"].stringValue()) {
        "agent.card" -> parseAgentCardEvent(event, nextArrivalOrder)
        "agent.tool_use" -> listOfNotNull(parseAskUserQuestionEvent(event, nextArrivalOrder))
        else -> emptyList()
    }.map { card ->
        val requestAgentId = root["claw_id"].normalizedScalarString()
            ?: contentV2?.get("claw_id").normalizedScalarString()
            ?: fallbackAgentId
        // An agentId already set in the request is kept, and a blank candidate leaves it null;
        // ask-user requests always reach the copy branch when a candidate exists.
        if (card.request.agentId != null || requestAgentId.isNullOrBlank()) {
            card
        } else {
            card.copy(request = card.request.copy(agentId = requestAgentId.trim()))
        }
    }
}

private fun parseAgentCardEvent(
    event: ClawSessionEvent,
    nextArrivalOrder: () -> Long,
): List<ClawInterruptCard> {
    val cardEvent = event.final.objectValue("agent_card_event") ?: return emptyList()
    val cards = cardEvent.arrayValue("cards") ?: return emptyList()
    // The index comes from the original array, so skipped cards leave gaps: with cards [plain,
    // custom], the custom card gets eventId "e1:1".
    return cards.mapIndexedNotNull { index, card ->
        val cardObject = card as? JsonObject
        if (cardObject == null || cardObject["render"].stringValue() != "custom") {
            return@mapIndexedNotNull null
        }
        val interruptId = cardObject["interrupt_id"].stringValue() ?: return@mapIndexedNotNull null
        val custom = cardObject.objectValue("custom")
        // custom.card is itself a JSON string, parsed separately; an unparsable card is skipped
        // without affecting its siblings.
        val request = custom?.get("card").stringValue()?.let(::parseClawInterruptRequest)
            ?: return@mapIndexedNotNull null
        ClawInterruptCard(
            sessionId = event.sessionId,
            // The position in the cards array keeps event ids unique per card.
            eventId = "${event.eventId}:$index",
            interruptId = interruptId,
            cardType = cardObject["type"].stringValue(),
            turnId = event.turnId,
            seqNum = event.seqNum,
            arrivalOrder = nextArrivalOrder(),
            request = request,
        )
    }
}

/**
 * Every required field must be a non-blank string; an unknown optionType or one bad option
 * discards the whole question.
 */
private fun parseClawInterruptQuestion(value: JsonElement): ClawInterruptQuestion? {
    val obj = value as? JsonObject ?: return null
    val questionId = obj["id"].stringValue() ?: return null
    val header = obj["header"].stringValue() ?: return null
    val prompt = obj["question"].stringValue() ?: return null
    val optionType = obj["optionType"].stringValue()
        ?.let { optionType -> ClawInterruptOptionType.entries.firstOrNull { it.wireValue == optionType } }
        ?: return null
    val options = obj.arrayValue("options")
        ?.map(::parseClawInterruptOption)
        ?: return null
    if (!validOptions(options)) return null

    // An unknown kind becomes null, which is allowed for every option type except
    // PermissionRequest.
    val permissionKind = obj["kind"].stringValue()?.let { kind ->
        ClawInterruptPermissionKind.entries.firstOrNull { it.wireValue == kind }
    }
    // Permission requests need a known kind.
    if (optionType == ClawInterruptOptionType.PermissionRequest && permissionKind == null) return null

    return ClawInterruptQuestion(
        id = questionId,
        header = header,
        question = prompt,
        questionHint = obj["questionHint"].stringValue(),
        optionType = optionType,
        options = options.filterNotNull(),
        kind = permissionKind,
        command = obj["command"].stringValue(),
        extendDisplay = obj.objectValue("extendDisplay")
            ?.mapNotNull { (key, value) ->
                rawStringValue(value)?.takeIf { key.trim().isNotEmpty() }?.let { key to it }
            }
            ?.toMap()
            .orEmpty(),
        withOtherInput = obj["withOtherInput"]?.jsonPrimitive?.booleanOrNull ?: false,
        withOtherDescText = obj["withOtherDescText"].stringValue(),
    )
}

/**
 * Only ask_user_question tool calls produce a card; the tool_use_id doubles as interruptId, and
 * eventId is kept unchanged since one event yields at most one card.
 */
private fun parseAskUserQuestionEvent(
    event: ClawSessionEvent,
    nextArrivalOrder: () -> Long,
): ClawInterruptCard? {
    val toolUse = event.final.objectValue("agent_tool_use_event") ?: return null
    if (toolUse["name"].stringValue() != "ask_user_question") return null
    val toolUseId = toolUse["tool_use_id"].stringValue() ?: return null
    val arguments = toolUse["arguments"].stringValue() ?: return null
    val request = parseAskUserQuestionRequest(arguments, toolUseId) ?: return null
    return ClawInterruptCard(
        sessionId = event.sessionId,
        eventId = event.eventId,
        interruptId = toolUseId,
        cardType = null,
        turnId = event.turnId,
        seqNum = event.seqNum,
        arrivalOrder = nextArrivalOrder(),
        request = request,
    )
}

private fun parseClawInterruptRequest(raw: String): ClawInterruptRequest? {
    val root = raw.parseClawJsonObjectOrNull() ?: return null
    val cardType = root["type"].stringValue() ?: return null
    // Template-selection cards skip question parsing and need a title and a page count, each read
    // from its camelCase key first, then snake_case.
    if (cardType == "question.select_ppt_template") {
        return ClawInterruptRequest(
            agentId = root["agentId"].stringValue() ?: root["agent_id"].stringValue(),
            toolUseId = null,
            type = cardType,
            questions = emptyList(),
            ppt = ClawPptRequestPayload(
                title = root["pptTitle"].stringValue() ?: root["ppt_title"].stringValue() ?: return null,
                pageCount = pptPageCountOrNull(root["pageCount"]) ?: pptPageCountOrNull(root["page_count"]) ?: return null,
            ),
        )
    }
    val questions = root.arrayValue("questions") ?: return null
    val parsedQuestions = questions.map(::parseClawInterruptQuestion)
    // Between 1 and MaxQuestionCount questions are allowed; a list of six rejects the request
    // outright instead of being truncated.
    if (parsedQuestions.isEmpty() || parsedQuestions.size > MaxQuestionCount) return null
    if (parsedQuestions.any { it == null }) return null
    val question = parsedQuestions.filterNotNull()
    // Duplicate question ids reject the request: two questions both with id "q1" give null.
    if (question.map { it.id }.toSet().size != question.size) return null
    return ClawInterruptRequest(
        agentId = root["agentId"].stringValue(),
        toolUseId = null,
        type = cardType,
        questions = question,
    )
}

/**
 * Ask-user arguments use a simpler shape: options have only a label and description, and every
 * question allows free-text other input.
 */
private fun parseAskUserQuestionRequest(raw: String, toolUseId: String): ClawInterruptRequest? {
    val root = raw.parseClawJsonObjectOrNull() ?: return null
    val questions = root.arrayValue("questions") ?: return null
    val parsedQuestions = questions.map { element ->
        val obj = element as? JsonObject ?: return@map null
        obj.let {
            // return@let null turns only this question into null, which the checks after the map
            // then turn into a rejected request.
            val questionId = it["id"].stringValue() ?: return@let null
            val header = it["header"].stringValue() ?: return@let null
            val prompt = it["question"].stringValue() ?: return@let null
            val options = it.arrayValue("options")
                ?.map { option ->
                    val optionObj = option as? JsonObject
                    val label = optionObj?.let { obj -> obj["label"].stringValue() }
                    if (optionObj == null || label == null) {
                        null
                    } else {
                        // Ask-user options have no separate id; the label serves as one.
                        ClawInterruptOption(
                            optionId = label,
                            label = label,
                            description = optionObj["description"].stringValue(),
                        )
                    }
                }
                ?: return@let null
            // Because optionId equals label, two options with the same label fail the uniqueness
            // check.
            if (!validOptions(options)) return@let null
            // Only a true value selects MultiSelect; missing, false or unparsable values give
            // Select.
            val multiSelect = it["multiSelect"]?.jsonPrimitive?.booleanOrNull
            ClawInterruptQuestion(
                id = questionId,
                header = header,
                question = prompt,
                questionHint = null,
                optionType = if (multiSelect == true) {
                    ClawInterruptOptionType.MultiSelect
                } else {
                    ClawInterruptOptionType.Select
                },
                options = options.filterNotNull(),
                kind = null,
                command = null,
                extendDisplay = emptyMap(),
                withOtherInput = true,
                withOtherDescText = null,
            )
        }
    }
    if (parsedQuestions.isEmpty() || parsedQuestions.size > MaxQuestionCount) return null
    if (parsedQuestions.any { it == null }) return null
    val request = parsedQuestions.filterNotNull()
    if (request.map { it.id }.toSet().size != request.size) return null
    // agentId stays null here; parseClawInterruptCards fills it from claw_id or the fallback.
    return ClawInterruptRequest(
        agentId = null,
        toolUseId = toolUseId,
        type = AskUserAnswerType,
        questions = request,
    )
}

private fun parseClawInterruptOption(value: JsonElement): ClawInterruptOption? {
    val obj = value as? JsonObject ?: return null
    val optionId = obj["optionId"].stringValue() ?: return null
    val label = obj["label"].stringValue() ?: return null
    return ClawInterruptOption(
        optionId = optionId,
        label = label,
        description = obj["description"].stringValue(),
    )
}

/**
 * Needs at least MinOptionCount entries, none unparsable, and distinct optionIds; there is no
 * upper bound on options.
 */
private fun validOptions(options: List<ClawInterruptOption?>): Boolean {
    if (options.size < MinOptionCount) return false
    if (options.any { it == null }) return false
    val ids = options.filterNotNull().map { it.optionId }
    return ids.toSet().size == ids.size
}

/**
 * Phase is checked before source, so an envelope that is itself the final event is used whole; the
 * source path returns its session object without the strict checks the composer path applies.
 */
private fun frontierSessionEventObjectOrNull(root: JsonObject): JsonObject? {
    return root.takeIf { it["phase"].stringValue() == "event_final" }
        ?: root.takeIf(::hasSessionEventSource)?.let { it.objectValue("session") }
}

/**
 * Used only for content_v2, which must pass both the source check and every strict field check.
 */
private fun composerSessionEventObjectOrNull(root: JsonObject): JsonObject? {
    if (!hasSessionEventSource(root)) return null
    val eventView = root.objectValue("session") ?: return null
    return eventView.takeIf(::isStrictComposerSessionEvent)
}

// A session event envelope carries a numeric (non-string) source equal to SessionEventSource.
private fun hasSessionEventSource(root: JsonObject): Boolean {
    val source = root["source"] as? JsonPrimitive ?: return false
    if (source.isString) return false
    return source.doubleOrNull == SessionEventSource
}

/**
 * processed_at_ms must exist as a string or number, though its value is not read anywhere in this
 * file.
 */
private fun isStrictComposerSessionEvent(eventView: JsonObject): Boolean {
    val finalEvent = eventView.objectValue("final") ?: return false
    return strictStringValue(eventView["phase"]) == "event_final" &&
        strictScalarValue(eventView["session_id"]) != null &&
        strictStringValue(eventView["event_id"]) != null &&
        strictStringValue(finalEvent["type"]) != null &&
        strictScalarValue(finalEvent["processed_at_ms"]) != null
}

/**
 * Unlike stringValue's callers, this helper rejects JSON null and other non-string primitives
 * before trimming.
 */
private fun strictStringValue(value: JsonElement?): String? {
    val primitive = value as? JsonPrimitive ?: return null
    if (!primitive.isString) return null
    return primitive.content.trim().takeIf { it.isNotEmpty() }
}

/**
 * Accepts strings and numbers only: 42 gives "42", " s1 " gives "s1", and true or null give null.
 */
private fun strictScalarValue(value: JsonElement?): String? {
    val primitive = value as? JsonPrimitive ?: return null
    if (!primitive.isString && primitive.doubleOrNull == null) return null
    return primitive.content.trim().takeIf { it.isNotEmpty() }
}

/**
 * Session id precedence is envelope, event, then trimmed fallback; with none, the event is
 * dropped. turnId and seqNum are optional and normalized to strings.
 */
private fun toClawSessionEventOrNull(
    root: JsonObject,
    fallbackSessionId: String?,
    preferredSessionId: String?,
): ClawSessionEvent? {
    if (root["phase"].stringValue() != "event_final") return null
    val sessionId = preferredSessionId
        ?: root["session_id"].normalizedScalarString()
        ?: fallbackSessionId?.trim()?.takeIf { it.isNotEmpty() }
        ?: return null
    val eventId = root["event_id"].stringValue() ?: return null
    val finalEvent = root.objectValue("final") ?: return null
    return ClawSessionEvent(
        sessionId = sessionId,
        eventId = eventId,
        turnId = root["turn_id"].normalizedScalarString(),
        seqNum = root["seq_num"].normalizedScalarString(),
        final = finalEvent,
    )
}

/**
 * Null input, malformed JSON, or a top-level array or primitive all yield null.
 */
fun String?.parseClawJsonObjectOrNull(): JsonObject? {
    val value = this ?: return null
    return runCatching { ClawInterruptJson.parseToJsonElement(value) as? JsonObject }.getOrNull()
}

fun JsonObject.objectValue(key: String): JsonObject? = this[key] as? JsonObject

fun JsonObject.arrayValue(key: String): JsonArray? = this[key] as? JsonArray

/**
 * Only JSON strings qualify: numbers return null, and blank text is treated as missing.
 */
fun JsonElement?.stringValue(): String? = rawStringValue(this)?.trim()?.takeIf { it.isNotEmpty() }

/**
 * Returns the untrimmed text, which may be empty; used where the exact value must be preserved.
 */
private fun rawStringValue(value: JsonElement?): String? {
    val primitive = value as? JsonPrimitive ?: return null
    if (!primitive.isString) return null
    return primitive.contentOrNull
}

fun JsonElement?.normalizedScalarString(): String? = strictScalarValue(this)

/**
 * A quoted number such as "12" also parses, since doubleOrNull reads the primitive's content; the
 * integer conversion is toPositiveIntegerOrNull's, and results above 100 are rejected.
 */
private fun pptPageCountOrNull(value: JsonElement?): Int? =
    (value as? JsonPrimitive)
        ?.doubleOrNull
        ?.let { parsed ->
            parsed.toPositiveIntegerOrNull()?.takeIf { it <= 100 }
        }
