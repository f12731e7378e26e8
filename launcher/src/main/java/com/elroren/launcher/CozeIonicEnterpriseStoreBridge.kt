/*
 * Reads and rewrites the persisted JSON of an enterprise store that keeps the chosen organization
 * per user id. The bridge only moves the raw string in and out. parseIonicOrganizationSelection
 * turns that string into one user's selection, and mergeIonicOrganizationSelection writes one
 * user's selection back while keeping all other keys. Both accept either a {state, version}
 * envelope or a bare state object, and both prefer the per-user currentOrgMap over the
 * single-organization keys currentOrg and hydratedCurrentOrgCandidate.
 */
package com.elroren.launcher

import com.elroren.domain.enterprise.PersistedOrganizationSelection
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

/**
 * Carries the stored JSON as an opaque string. The functions below treat a null read as nothing
 * stored.
 */
public interface CozeIonicEnterpriseStoreBridge {
    public suspend fun readRaw(): String?

    public suspend fun writeRaw(json: String?)
}

public const val IONIC_ENTERPRISE_STORE_PREFERENCES_NAME: String = "CapacitorStorage"

public const val IONIC_ENTERPRISE_STORE_PREFERENCES_KEY: String = "enterprise-store"

public const val IONIC_ENTERPRISE_STORE_IOS_PREFERENCES_KEY: String =
    "$IONIC_ENTERPRISE_STORE_PREFERENCES_NAME.$IONIC_ENTERPRISE_STORE_PREFERENCES_KEY"

private val IONIC_JSON: Json = Json {
    isLenient = true
    ignoreUnknownKeys = true
    prettyPrint = false
    encodeDefaults = false
}

/**
 * Written only when a new envelope is built from a null read; an existing envelope keeps its own
 * version.
 */
private const val IONIC_ENTERPRISE_STORE_PERSIST_VERSION: Int = 0

public fun parseIonicOrganizationSelection(rawJson: String?, userId: String): IonicOrganizationSelection {
    // Null means nothing stored (Missing), while blank JSON or a blank user id counts as corrupt
    // (Invalid).
    if (rawJson == null) return IonicOrganizationSelection.Missing
    if (rawJson.isBlank()) return IonicOrganizationSelection.Invalid
    if (userId.isBlank()) return IonicOrganizationSelection.Invalid

    val root = runCatching {
        IONIC_JSON.parseToJsonElement(rawJson)
    }.getOrNull() ?: return IonicOrganizationSelection.Invalid

    val state = extractState(root) ?: return IonicOrganizationSelection.Invalid
    val map = state["currentOrgMap"]
    // A currentOrgMap that is present but not an object makes the store Invalid, with no fallback
    // to legacy keys.
    if (map != null && map !is JsonObject) return IonicOrganizationSelection.Invalid
    val perUserEntry = (map as JsonObject?)?.get(userId)
    if (perUserEntry != null) return parseOrganizationEntry(perUserEntry, legacy = false)

    // Legacy entries are only consulted when there is no user-scoped selection.
    val hydrated = state["hydratedCurrentOrgCandidate"] ?: state["currentOrg"]?.takeIf { map == null }
    // Example: with currentOrgMap {} and a currentOrg object, currentOrg is ignored and the result
    // is Missing; a hydratedCurrentOrgCandidate is used even when the map exists.
    if (hydrated != null) return parseOrganizationEntry(hydrated, legacy = true)

    // An existing map without this user means no choice yet; a state with neither a map nor a
    // legacy key is Invalid.
    return if (map != null) IonicOrganizationSelection.Missing else IonicOrganizationSelection.Invalid
}

/**
 * JSON null under the user's key means Personal, but a null legacy value means Missing. Otherwise
 * the entry must be an object with a non-blank primitive organization_id.
 */
private fun parseOrganizationEntry(
    entry: JsonElement,
    legacy: Boolean,
): IonicOrganizationSelection {
    if (entry == JsonNull) {
        return if (legacy) IonicOrganizationSelection.Missing else IonicOrganizationSelection.Personal
    }
    if (entry !is JsonObject) return IonicOrganizationSelection.Invalid
    val organizationId = (entry["organization_id"] as? JsonPrimitive)
        ?.contentOrNull
        ?.takeIf { it.isNotBlank() }
        ?: return IonicOrganizationSelection.Invalid
    return if (legacy) {
        IonicOrganizationSelection.LegacyCandidate(organizationId)
    } else {
        IonicOrganizationSelection.Selected(organizationId)
    }
}

public fun mergeIonicOrganizationSelection(
    rawJson: String?,
    userId: String,
    selection: PersistedOrganizationSelection,
): Result<String> {
    if (userId.isBlank()) {
        return Result.failure(IllegalStateException("Refuse to merge: Ionic enterprise-store user id is blank"))
    }

    val perUserValue: JsonElement? = when (selection) {
        is PersistedOrganizationSelection.Missing -> null
        is PersistedOrganizationSelection.Personal -> JsonNull
        is PersistedOrganizationSelection.Organization ->
            JsonObject(mapOf("organization_id" to JsonPrimitive(selection.organizationId)))
        is PersistedOrganizationSelection.LegacyOrganizationCandidate ->
            return Result.failure(
                IllegalStateException("Refuse to merge: legacy Ionic organization candidate is not user-scoped"),
            )
    }

    // With nothing stored, a fresh envelope is built. For example, user u1 with Organization o1
    // gives {state:{currentOrgMap:{u1:{organization_id:o1}}},version:0}, and Missing gives an
    // empty map.
    if (rawJson == null) {
        val mergedState = buildMap<String, JsonElement> {
            put(
                "currentOrgMap",
                JsonObject(if (perUserValue != null) mapOf(userId to perUserValue) else emptyMap()),
            )
        }
        val envelope = JsonObject(
            mapOf(
                "state" to JsonObject(mergedState),
                "version" to JsonPrimitive(IONIC_ENTERPRISE_STORE_PERSIST_VERSION),
            ),
        )
        return Result.success(IONIC_JSON.encodeToString(JsonObject.serializer(), envelope))
    }

    if (rawJson.isBlank()) {
        return Result.failure(IllegalStateException("Refuse to merge: Ionic enterprise-store JSON is blank"))
    }

    val root = runCatching {
        IONIC_JSON.parseToJsonElement(rawJson)
    }.getOrNull() ?: return Result.failure(
        IllegalStateException("Refuse to merge: Ionic enterprise-store JSON is not parseable"),
    )

    val rootObject = root as? JsonObject
        ?: return Result.failure(
            IllegalStateException("Refuse to merge: Ionic enterprise-store root is not a JSON object"),
        )

    // The envelope is detected the same way as in extractState, so reads and writes agree on where
    // the state lives.
    val useZustandPersistEnvelope = "state" in rootObject || "version" in rootObject
    val stateObject: MutableMap<String, JsonElement> = if (useZustandPersistEnvelope) {
        val state = rootObject["state"] as? JsonObject
            ?: return Result.failure(
                IllegalStateException("Refuse to merge: Ionic enterprise-store state is not a JSON object"),
            )
        state.toMutableMap()
    } else {
        rootObject.toMutableMap()
    }

    val rawMap = stateObject["currentOrgMap"]
    val mergedMap: MutableMap<String, JsonElement> = if (rawMap == null) {
        mutableMapOf()
    } else if (rawMap is JsonObject) {
        rawMap.toMutableMap()
    } else {
        return Result.failure(
            IllegalStateException("Refuse to merge: Ionic currentOrgMap is not a JSON object"),
        )
    }

    if (perUserValue == null) {
        mergedMap.remove(userId)
    } else {
        mergedMap[userId] = perUserValue
    }
    stateObject["currentOrgMap"] = JsonObject(mergedMap)
    // After the merge the map always exists. Dropping the legacy keys therefore makes a later
    // parse return Missing, not a legacy candidate, for any user without an entry.
    stateObject.remove("currentOrg")
    stateObject.remove("hydratedCurrentOrgCandidate")

    // The envelope keeps its version and any other fields, and only state is replaced; a bare
    // state stays bare.
    val updatedRoot = if (useZustandPersistEnvelope) {
        val envelope = rootObject.toMutableMap()
        envelope["state"] = JsonObject(stateObject)
        JsonObject(envelope)
    } else {
        JsonObject(stateObject)
    }

    return Result.success(IONIC_JSON.encodeToString(JsonObject.serializer(), updatedRoot))
}

/**
 * Returns null for a non-object root, an envelope whose state is not an object, or a bare object
 * with none of the three known keys.
 */
private fun extractState(root: JsonElement): JsonObject? {
    val rootObject = root as? JsonObject ?: return null
    if ("state" in rootObject || "version" in rootObject) {
        return rootObject["state"] as? JsonObject
    }
    return if (
        "currentOrgMap" in rootObject ||
        "currentOrg" in rootObject ||
        "hydratedCurrentOrgCandidate" in rootObject
    ) {
        rootObject
    } else {
        null
    }
}
