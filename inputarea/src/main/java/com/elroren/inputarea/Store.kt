/*
 * Converts authorization-mode state to and from a JSON string holding two objects, "modes" and
 * "dangerousConfirmSkipped", and builds composite keys from a family, project id and agent id.
 */
package com.elroren.inputarea

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

const val LOCAL_AGENT_AUTHORIZATION_MODE_STORAGE_KEY = "local-agent-authorization-mode"

/**
 * Each mode is stored as its string value, which decoding reads back into a mode.
 */
internal fun encodeAuthorizationModeState(state: AuthorizationModeState): String =
    buildJsonObject {
        put(
            "modes",
            buildJsonObject {
                state.modes.forEach { (key, value) -> put(key, JsonPrimitive(value.value)) }
            },
        )
        put(
            "dangerousConfirmSkipped",
            buildJsonObject {
                state.dangerousConfirmSkipped.forEach { (key, value) ->
                    put(key, JsonPrimitive(value))
                }
            },
        )
    }.toString()

/**
 * Returns null only when both ids are blank after trimming; a missing or blank id becomes "_",
 * e.g. projectId " p1 " with no agentId gives "family:<family value>|project:p1|agent:_".
 */
fun createLocalAgentAuthorizationKey(
    family: LocalAgentAuthorizationFamily = LocalAgentAuthorizationFamily.Codex,
    projectId: String? = null,
    agentId: String? = null,
): String? {
    val normalizedProjectId = projectId?.trim().orEmpty()
    val normalizedAgentId = agentId?.trim().orEmpty()
    if (normalizedProjectId.isEmpty() && normalizedAgentId.isEmpty()) return null
    return listOf(
        "family:${family.value}",
        "project:${normalizedProjectId.ifEmpty { "_" }}",
        "agent:${normalizedAgentId.ifEmpty { "_" }}",
    ).joinToString("|")
}

/**
 * Unparseable JSON, or a section or entry with the wrong JSON shape, makes the whole result null;
 * a missing section just becomes an empty map.
 */
internal fun decodeAuthorizationModeState(raw: String): AuthorizationModeState? {
    return runCatching {
        val obj = Json.parseToJsonElement(raw).jsonObject
        // Modes whose stored string is empty are dropped, so they do not survive a round trip.
        val modes =
            obj["modes"]?.jsonObject?.entries
                ?.mapNotNull { (key, value) ->
                    value.jsonPrimitive.content
                        .takeIf { it.isNotEmpty() }
                        ?.let { key to LocalAgentAuthorizationMode(it) }
                }?.toMap().orEmpty()
        // Primitive entries that are not JSON booleans, such as "yes", are skipped rather than
        // failing the decode.
        val skipped =
            obj["dangerousConfirmSkipped"]?.jsonObject?.entries
                ?.mapNotNull { (key, value) ->
                    value.jsonPrimitive.booleanOrNull?.let { key to it }
                }?.toMap().orEmpty()
        AuthorizationModeState(modes = modes, dangerousConfirmSkipped = skipped)
    }.getOrNull()
}
