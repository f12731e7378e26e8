/*
 * Converts an onboarding query string into an input draft by splitting plain text from chip slots
 * wrapped in open and close markers. Each slot's data attribute is form-URL decoded, parsed as
 * JSON, checked for schema version and required fields, then mapped by kind to an agent mention,
 * plugin or skill segment. Text between slots becomes numbered text segments in their original
 * order. A malformed or unmatched marker fails the whole query with invalid-chip-slot, and an
 * unknown kind fails it with unsupported-chip-kind.
 */
package com.elroren.launcher

import com.elroren.inputarea.AtMember
import com.elroren.inputarea.AtMentionType
import com.elroren.inputarea.CozeClawPluginSegmentData
import com.elroren.inputarea.CozeClawSkillSegmentData
import com.elroren.inputarea.InputDraft
import com.elroren.inputarea.InputSegment
import com.elroren.inputarea.createAtMentionSegment
import com.elroren.inputarea.createCozeClawPluginSegment
import com.elroren.inputarea.createCozeClawSkillSegment
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.intOrNull

private const val ChipSlotClose = "{#/ChipSlot#}"
private const val ChipSlotDataAttribute = "data=\""
private const val ChipSlotOpen = "{#ChipSlot"
private const val ChipSlotOpenEnd = "#}"
private const val ChipSlotSchemaVersion = 1

private val OnboardingQueryJson = Json {
    ignoreUnknownKeys = true
}

fun parseCozeAgentOnboardingQuery(query: String): CozeAgentOnboardingQueryResult {
    // Fast path: with no markers the whole query is one text segment with index 0, and an empty
    // query gives a draft with no segments.
    if (!query.hasChipSlotMarkup()) {
        return CozeAgentOnboardingQueryResult.Success(
            draft = InputDraft(
                bodySegments = query.toOnboardingTextSegments(index = 0),
            ),
        )
    }

    val segments = mutableListOf<InputSegment>()
    var cursor = 0
    var textSegmentIndex = 0

    while (cursor < query.length) {
        val slotOpen = query.indexOf(ChipSlotOpen, startIndex = cursor)
        if (slotOpen < 0) break

        val slotOpenEnd = query.indexOf(ChipSlotOpenEnd, startIndex = slotOpen)
        // The close marker is searched only after the end of the opening tag, so a close marker
        // that appears inside the opening tag does not count as the match.
        val slotClose = if (slotOpenEnd < 0) -1 else query.indexOf(ChipSlotClose, startIndex = slotOpenEnd + ChipSlotOpenEnd.length)
        if (slotOpenEnd < 0 || slotClose < 0) return invalidChipSlot()

        val before = query.substring(cursor, slotOpen)
        // The before text cannot contain an open marker because slotOpen is the first one after
        // cursor, so this rejects a stray close marker with no matching opening.
        if (before.hasChipSlotMarkup()) return invalidChipSlot()
        segments += before.toOnboardingTextSegments(index = textSegmentIndex)
        // The index advances only for non-empty text, so ids stay consecutive: "Hi {slot}{slot}
        // there" gives text ids 0 and 1, even though the second slot has no text before it.
        if (before.isNotEmpty()) textSegmentIndex++

        val rawSlot = query.substring(slotOpen, slotClose + ChipSlotClose.length)
        val descriptor = rawSlot.decodeChipSlot() ?: return invalidChipSlot()
        segments += descriptor.toInputSegment()
            ?: return CozeAgentOnboardingQueryResult.Failure(code = "unsupported-chip-kind")
        cursor = slotClose + ChipSlotClose.length
    }

    val trailing = query.substring(cursor)
    // The loop exits only when no open marker remains, so this catches a leftover close marker in
    // the tail.
    if (trailing.hasChipSlotMarkup()) return invalidChipSlot()
    segments += trailing.toOnboardingTextSegments(index = textSegmentIndex)
    return CozeAgentOnboardingQueryResult.Success(InputDraft(bodySegments = segments))
}

/**
 * Returns null on any problem, which the caller turns into invalid-chip-slot. The first data=" in
 * the raw slot text is used, and its value runs up to the next double quote.
 */
private fun String.decodeChipSlot(): ChipSlotDescriptor? {
    val dataStart = indexOf(ChipSlotDataAttribute)
    if (dataStart < 0) return null
    val valueStart = dataStart + ChipSlotDataAttribute.length
    val valueEnd = indexOf('"', startIndex = valueStart)
    if (valueEnd < 0) return null
    val encodedJson = decodeFormComponentOrNull(substring(valueStart, valueEnd)) ?: return null
    val payload = runCatching { OnboardingQueryJson.parseToJsonElement(encodedJson) as? JsonObject }.getOrNull() ?: return null
    if ((payload["schemaVersion"] as? JsonPrimitive)?.intOrNull != ChipSlotSchemaVersion) return null
    // slotId must be present and non-empty, but it is not carried into the descriptor.
    payload.nonEmptyString("slotId") ?: return null
    val entityId = payload.nonEmptyString("entityId") ?: return null
    val kind = payload.nonEmptyString("kind") ?: return null
    val label = payload.nonEmptyString("label") ?: return null
    return ChipSlotDescriptor(
        entityId = entityId,
        kind = kind,
        label = label,
        iconUrl = payload.stringOrNull("iconUrl"),
        metadata = payload["metadata"] as? JsonObject,
    )
}

/**
 * Agent chips use entityId directly; plugin and skill chips prefer a non-empty id from metadata
 * and otherwise fall back to entityId, so metadata {"pluginId":""} uses entityId.
 */
private fun ChipSlotDescriptor.toInputSegment(): InputSegment? = when (kind) {
    "agent" -> createAtMentionSegment(
        member = AtMember(
            id = entityId,
            type = AtMentionType.Agents,
            name = label,
            avatar = iconUrl,
        ),
    )
    "plugin" -> createCozeClawPluginSegment(
        data = CozeClawPluginSegmentData(
            iconUrl = iconUrl,
            id = metadata.nonEmptyString("pluginId") ?: entityId,
            name = label,
        ),
    )
    "skill" -> createCozeClawSkillSegment(
        data = CozeClawSkillSegmentData(
            iconUrl = iconUrl,
            id = metadata.nonEmptyString("skillId") ?: entityId,
            name = label,
        ),
    )
    else -> null
}

/**
 * An empty string produces an empty list, so callers can append the result without checking.
 */
private fun String.toOnboardingTextSegments(index: Int): List<InputSegment.Text> = listOfNotNull(
    takeIf { isNotEmpty() }?.let {
        InputSegment.Text(
            id = "agent-onboarding-text-$index",
            text = it,
        )
    },
)

/**
 * Numbers, booleans and JSON null are primitives whose isString is false, so they yield null, as
 * do a missing key and a null object.
 */
private fun JsonObject?.stringOrNull(key: String): String? = (this?.get(key) as? JsonPrimitive)
    ?.takeIf { it.isString }
    ?.content

private fun JsonObject?.nonEmptyString(key: String): String? = stringOrNull(key)?.takeIf { it.isNotEmpty() }

// Form-URL decoding; null on a malformed escape or invalid UTF-8.
private fun decodeFormComponentOrNull(value: String): String? {
    val bytes = mutableListOf<Byte>()
    var index = 0
    while (index < value.length) {
        when (value[index]) {
            '%' -> {
                if (index + 2 >= value.length) return null
                val byte = value.substring(index + 1, index + 3).toIntOrNull(radix = 16) ?: return null
                // toByte keeps the low eight bits, so "%E4" becomes the byte -28, ready for UTF-8
                // decoding.
                bytes += byte.toByte()
                index += 3
            }

            '+' -> {
                // Form encoding uses '+' for a space, so a literal plus has to arrive as "%2B".
                bytes += ' '.code.toByte()
                index += 1
            }

            else -> {
                // A surrogate pair is encoded together so that a character outside the BMP becomes
                // a single four-byte UTF-8 sequence.
                val end = if (value[index].isHighSurrogate() && index + 1 < value.length && value[index + 1].isLowSurrogate()) index + 2 else index + 1
                bytes += value.substring(index, end).encodeToByteArray().asList()
                index = end
            }
        }
    }
    // Decoded bytes must form valid UTF-8, so a lone "%FF" throws and yields null.
    return runCatching { bytes.toByteArray().decodeToString(throwOnInvalidSequence = true) }.getOrNull()
}

private fun String.hasChipSlotMarkup(): Boolean =
    contains(ChipSlotOpen) || contains(ChipSlotClose)

private fun invalidChipSlot(): CozeAgentOnboardingQueryResult.Failure =
    CozeAgentOnboardingQueryResult.Failure(code = "invalid-chip-slot")
