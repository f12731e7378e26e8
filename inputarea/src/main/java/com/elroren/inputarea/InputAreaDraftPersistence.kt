/*
 * Converts an input draft's leading and body segments to and from a JSON string that carries a
 * version number. Saving first rebuilds the draft's segments into a persisted state, then encodes
 * each one as a JSON object. For a plugin segment, the first definition whose type matches may
 * supply the data, and any other value is converted recursively. Loading rejects text that is not
 * an object with version 1 and a draft object, and it drops malformed segments. It then passes
 * object data to the matching definition's deserializer and renames duplicate ids so that every id
 * is unique across both lists.
 */
package com.elroren.inputarea

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull

/**
 * No version is passed here, so the state's version comes from the PersistedInputAreaDraftState
 * constructor default.
 */
fun createPersistedInputAreaDraftState(draft: InputDraft): PersistedInputAreaDraftState {
    return PersistedInputAreaDraftState(
        draft = PersistedInputAreaDraft(
            leadingSegments = draft.leadingSegments.map { segment -> segment.normalizedForPersistence() },
            bodySegments = draft.bodySegments.map { segment -> segment.normalizedForPersistence() }
        )
    )
}

fun isInputDraftSegmentsEmpty(draft: PersistedInputAreaDraft): Boolean =
    draft.leadingSegments.isEmpty() && draft.bodySegments.isEmpty()

fun serializePersistedInputAreaDraftState(
    state: PersistedInputAreaDraftState,
    definitions: List<InputAreaSegmentDefinition> = emptyList()
): String {
    val json = Json.Default
    return json.encodeToString<JsonObject>(
        JsonObject.serializer(),
        JsonObject(
            mapOf(
                "version" to JsonPrimitive(state.version),
                "draft" to JsonObject(
                    mapOf(
                        "leadingSegments" to JsonArray(state.draft.leadingSegments.map { segment ->
                            segment.toPersistenceJson(definitions)
                        }),
                        "bodySegments" to JsonArray(state.draft.bodySegments.map { segment ->
                            segment.toPersistenceJson(definitions)
                        })
                    )
                )
            )
        )
    )
}

fun parsePersistedInputAreaDraftState(
    raw: String,
    definitions: List<InputAreaSegmentDefinition> = emptyList()
): PersistedInputAreaDraftState? {
    val root = runCatching {
        Json.Default.parseToJsonElement(raw).jsonObject
    }.getOrNull() ?: return null
    // A missing or non-numeric version becomes 0 and is rejected, so only a version equal to 1
    // loads.
    if ((root["version"]?.jsonPrimitive?.longOrNull ?: 0L) != 1L) return null
    // getValue throws when "draft" is absent; runCatching turns that, or a draft that is not an
    // object, into a null result.
    val draftObject = runCatching { root.getValue("draft").jsonObject }.getOrNull() ?: return null
    val leadingSegments = draftObject.normalizePersistedSegments("leadingSegments", definitions)
    val bodySegments = draftObject.normalizePersistedSegments("bodySegments", definitions)
    // Holds every id read from both lists, and each generated id is added as well. A new suffix
    // therefore never takes an id that appears later. For ids a, a, a-restored-1: the second a
    // skips a-restored-1 and becomes a-restored-2, and the later a-restored-1 is kept.
    val globalSegmentIds = (leadingSegments + bodySegments).mapTo(linkedSetOf()) { segment -> segment.id }
    // One set is shared by both lists, so a body segment that repeats a leading segment's id is
    // renamed too.
    val usedGlobalSegmentIds = mutableSetOf<String>()

    // Keeps the first segment with a given id; later duplicates get a free "-restored-N" id.
    fun normalized(output: MutableSet<String>, segment: InputSegment): InputSegment {
        if (output.add(segment.id)) return segment
        var suffix = 1
        while (true) {
            val nextId = "${segment.id}-restored-${suffix++}"
            if (globalSegmentIds.add(nextId)) {
                output += nextId
                return when (segment) {
                    is InputSegment.Text -> segment.copy(id = nextId)
                    is InputSegment.Plugin -> segment.copy(id = nextId)
                }
            }
        }
    }

    return PersistedInputAreaDraftState(
        draft = PersistedInputAreaDraft(
            leadingSegments = leadingSegments.map { segment ->
                normalized(usedGlobalSegmentIds, segment)
            },
            bodySegments = bodySegments.map { segment ->
                normalized(usedGlobalSegmentIds, segment)
            }
        )
    )
}

/**
 * Each segment is rebuilt through its constructor from only the listed fields; a Text segment
 * keeps just its id and text.
 */
private fun InputSegment.normalizedForPersistence(): InputSegment {
    return when (this) {
        is InputSegment.Text -> InputSegment.Text(id, text)
        is InputSegment.Plugin -> InputSegment.Plugin(
            id = id,
            type = type,
            pluginId = pluginId,
            data = data,
            fixed = fixed,
            text = text
        )
    }
}

private fun InputSegment.toPersistenceJson(
    segmentDefinitions: List<InputAreaSegmentDefinition>
): JsonObject {
    return when (this) {
        is InputSegment.Text -> JsonObject(
            mapOf(
                "type" to JsonPrimitive("text"),
                "id" to JsonPrimitive(id),
                "text" to JsonPrimitive(text)
            )
        )

        is InputSegment.Plugin -> {
            // The first definition with a matching type wins. When no definition matches or
            // serializeData returns null, the segment's own data is written.
            val definition = segmentDefinitions.firstOrNull { definition ->
                definition.type == type
            }
            val dataValue: Any? = definition?.serializeData?.invoke(this) ?: data
            JsonObject(
                mapOf(
                    "type" to JsonPrimitive(type),
                    "id" to JsonPrimitive(id),
                    "pluginId" to JsonPrimitive(pluginId),
                    "data" to dataValue.toPersistenceJsonElement(),
                    "fixed" to JsonPrimitive(fixed),
                    "text" to (this.text?.let(::JsonPrimitive) ?: JsonNull)
                )
            )
        }
    }
}

private fun JsonObject.normalizePersistedSegments(
    key: String,
    segmentDefinitions: List<InputAreaSegmentDefinition>
): List<InputSegment> {
    // A missing key, or a value that is not an array (including JSON null), gives an empty list
    // instead of failing the load.
    val array = runCatching { this[key]?.jsonArray }.getOrNull() ?: return emptyList()
    // Elements that are not objects, or that lack required fields, are skipped one by one.
    return array.mapNotNull { element ->
        runCatching { element.jsonObject }.getOrNull()?.toPersistedSegment(segmentDefinitions)
    }
}

private fun JsonObject.toPersistedSegment(
    segmentDefinitions: List<InputAreaSegmentDefinition>
): InputSegment? {
    val id = this["id"]?.jsonPrimitive?.contentOrNull ?: return null
    // Any type other than "text" is read as a plugin segment, which also needs a pluginId.
    val type = this["type"]?.jsonPrimitive?.contentOrNull ?: return null
    if (type == "text") {
        val text = this["text"]?.jsonPrimitive?.contentOrNull ?: return null
        return InputSegment.Text(id = id, text = text)
    }
    val pluginId = this["pluginId"]?.jsonPrimitive?.contentOrNull ?: return null
    // The data is first turned into plain Kotlin values, so JSON objects become maps and arrays
    // become lists.
    val rawData = this["data"]?.toPersistenceAny()
    // The deserializer runs only on map data. When the data is not a map, no definition matches,
    // or the deserializer returns null, the plain converted value is kept.
    val data = rawData
        ?.let { value -> value as? Map<*, *> }
        ?.let { value ->
            @Suppress("UNCHECKED_CAST")
            (value as Map<String, Any?>)
        }
        ?.let { value ->
            segmentDefinitions.firstOrNull { definition -> definition.type == type }
                ?.deserializeData
                ?.invoke(value)
        } ?: rawData
    // A missing or non-boolean "fixed" defaults to false.
    val fixed = this["fixed"]?.jsonPrimitive?.booleanOrNull ?: false
    return InputSegment.Plugin(
        id = id,
        type = type,
        pluginId = pluginId,
        data = data,
        fixed = fixed,
        text = this["text"]?.let { element ->
            if (element is JsonNull) null else element.jsonPrimitive.contentOrNull
        }
    )
}

/**
 * Values of any type not listed below are stored as their toString text, so they load back as
 * strings.
 */
private fun Any?.toPersistenceJsonElement(): JsonElement {
    return when (val value = this) {
        null -> JsonNull
        is JsonElement -> value
        is Boolean -> JsonPrimitive(value)
        is Number -> JsonPrimitive(value)
        is String -> JsonPrimitive(value)
        is Map<*, *> -> JsonObject(
            value.entries.associate { (key, nested) ->
                key.toString() to nested.toPersistenceJsonElement()
            }
        )

        is Iterable<*> -> JsonArray(value.map { element -> element.toPersistenceJsonElement() })
        is Array<*> -> JsonArray(value.map { element -> element.toPersistenceJsonElement() })
        else -> JsonPrimitive(value.toString())
    }
}

/**
 * Numbers come back as Long when they fit and as Double otherwise, so an Int 3 saved earlier loads
 * as Long 3 and 3.5 loads as Double.
 */
private fun JsonElement.toPersistenceAny(): Any? {
    return when (this) {
        JsonNull -> null
        is JsonObject -> mapValues { (_, value) -> value.toPersistenceAny() }
        is JsonArray -> map { element -> element.toPersistenceAny() }
        is JsonPrimitive -> when {
            // Quoted values stay strings, so "true" in quotes is not read as a boolean; the checks
            // below apply only to unquoted literals, in the order boolean, long, double.
            isString -> content
            booleanOrNull != null -> booleanOrNull
            longOrNull != null -> longOrNull
            doubleOrNull != null -> doubleOrNull
            else -> content
        }
    }
}
