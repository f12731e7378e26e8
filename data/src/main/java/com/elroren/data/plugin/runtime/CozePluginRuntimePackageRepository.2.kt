package com.elroren.data.plugin.runtime

import com.elroren.api.BamValue
import com.elroren.api.coze_base_agent_plugins.PluginGetPluginResourcesData
import com.elroren.domain.plugin.runtime.PluginCatalogContext
import com.elroren.domain.plugin.runtime.PluginCatalogScope
import com.elroren.domain.plugin.runtime.PluginRuntimeOriginType
import com.elroren.domain.plugin.runtime.PluginRuntimeSourceType

import kotlin.enums.enumEntries

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull

/**
 * Extra keys are skipped, but isLenient = false keeps strict JSON syntax, so malformed input still
 * fails to parse.
 */
internal val CatalogJson = Json {
    ignoreUnknownKeys = true
    isLenient = false
}

private const val CacheKeyPrefix = "plugin-runtime-catalog:v1"

private const val CacheSchemaVersion = 1

private const val CatalogPageSize = 50

private const val MaxCatalogPages = 200

private const val SupersededRefreshMessage = "Plugin catalog refresh was superseded"

private const val GenerationChangedMessage = "Plugin catalog account generation changed"

/**
 * Both ids are trimmed, and a blank organization becomes null. A blank account or a negative
 * generation throws IllegalArgumentException.
 */
internal fun PluginCatalogContext.normalized(): NormalizedCatalogContext =
    NormalizedCatalogContext(
        accountId = accountId.trim().ifEmpty {
            throw IllegalArgumentException("Plugin catalog account is missing")
        },
        organizationId = organizationId?.trim()?.ifEmpty { null },
        accountGeneration = accountGeneration.also {
            require(it >= 0L) { "Plugin catalog generation is invalid" }
        },
        scope = when (val scope = this.scope) {
            PluginCatalogScope.Account -> PluginCatalogScope.Account
            is PluginCatalogScope.Project -> PluginCatalogScope.Project(
                projectId = scope.projectId.requirePositiveInt64("project_id"),
                workspaceId = scope.workspaceId?.requirePositiveInt64("workspace_id"),
            )
            is PluginCatalogScope.Agent -> PluginCatalogScope.Agent(
                agentId = scope.agentId.requirePositiveInt64("agent_id"),
            )
        },
    )

private fun reject(reason: PluginRuntimePackageRejectionReason): Nothing =
    throw PackageRejectedException(reason)

private fun nextCursorOrNull(
    hasMore: Boolean?,
    nextCursor: String?,
    visitedCursors: MutableSet<String>,
    operation: String,
): String? {
    // A page without hasMore == true ends paging. An empty or repeated cursor throws
    // IllegalStateException, so a server loop cannot page forever.
    if (hasMore != true) return null
    val cursor = nextCursor?.trim().orEmpty()
    check(cursor.isNotEmpty()) { "$operation returned an empty cursor" }
    check(visitedCursors.add(cursor)) { "$operation returned a repeated cursor" }
    return cursor
}

/**
 * Matching ignores case and surrounding whitespace. Null or unknown text maps to UNKNOWN instead
 * of failing.
 */
internal fun String?.toSourceType(): PluginRuntimeSourceType =
    when (this?.trim()?.lowercase()) {
        "self_created" -> PluginRuntimeSourceType.SELF_CREATED
        "store" -> PluginRuntimeSourceType.STORE
        else -> PluginRuntimeSourceType.UNKNOWN
    }

internal fun String?.toOriginType(): PluginRuntimeOriginType =
    when (this?.trim()?.lowercase()) {
        "first_party" -> PluginRuntimeOriginType.FIRST_PARTY
        "builtin" -> PluginRuntimeOriginType.BUILTIN
        "third_party" -> PluginRuntimeOriginType.THIRD_PARTY
        else -> PluginRuntimeOriginType.UNKNOWN
    }

private fun String.requirePositiveInt64(fieldName: String): String =
    requireNotNull(normalizedPositiveInt64OrNull()) { "$fieldName is invalid" }

/**
 * Trims and keeps only non-empty digit strings other than "0". For example, " 42 " gives "42",
 * while null, "" and "-1" give null.
 */
internal fun String?.normalizedPositiveInt64OrNull(): String? =
    this?.trim().orEmpty().takeIf { it.isNotEmpty() && it != "0" && it.all(Char::isDigit) }

internal fun BamValue?.pluginResourceUpdatedAtOrNull(): String? {
    val raw = when (this) {
        is BamValue.Int64NumberValue -> value
            .toLongOrNull()
            ?.takeIf { it in 1 until (1L shl 53) }
            ?.toString()
        is BamValue.StringValue -> value.trim()
        is BamValue.NumberValue -> value
            .takeIf { it >= 1.0 && it <= 9_007_199_254_740_991.0 && it == it.toLong().toDouble() }
            ?.toLong()
            ?.toString()
        else -> null
    } ?: return null
    // Strings are only trimmed before this check, which rejects leading zeros and signs. For
    // example, "0042" gives null.
    return raw.takeIf { it.matches(Regex("[1-9][0-9]*")) }
}

internal fun BamValue?.resourceObjectOrNull(
    fallback: Map<String, BamValue>? = null,
): Map<String, BamValue>? = when (this) {
    // A missing or JSON-null value yields the fallback. Any other non-object rejects the package
    // with PACKAGE_PARSE_FAILED.
    null, BamValue.NullValue -> fallback
    is BamValue.ObjectValue -> fields
    else -> reject(PluginRuntimePackageRejectionReason.PACKAGE_PARSE_FAILED)
}

internal fun PluginGetPluginResourcesData.resourcePackage(): Map<String, BamValue> {
    // An object in resources wins over panels.
    resources.resourceObjectOrNull()?.let { return it }
    val panelValues: List<BamValue> = when (val panelValue = panels) {
        null, BamValue.NullValue -> emptyList()
        is BamValue.ArrayValue -> panelValue.values
        else -> reject(PluginRuntimePackageRejectionReason.PACKAGE_PARSE_FAILED)
    }
    // Panels that are not objects, or that lack an object "resource", are dropped. Having no
    // panels gives an empty "resources" array.
    val panelResources = panelValues.mapNotNull { panel ->
        (panel as? BamValue.ObjectValue)?.fields?.get("resource") as? BamValue.ObjectValue
    }
    return mapOf("resources" to BamValue.ArrayValue(panelResources))
}

/**
 * Returns the trimmed input unchanged, or null when the checks below fail.
 */
internal fun String?.toSafeHttpsUrlOrNull(): String? {
    val value = this?.trim()?.takeIf { it.isNotEmpty() } ?: return null
    if (!value.startsWith("https://")) return null
    if (value.any { it.isWhitespace() || it.isISOControl() }) return null
    if (value.contains('\\') || value.contains('#')) return null
    val remainder = value.removePrefix("https://")
    val authority = remainder.substringBefore('/').substringBefore('?')
    if (authority.isBlank() || '@' in authority) return null
    return value
}

// Length prefix keeps joined key parts unambiguous.
private fun String.keyPart(): String = "${length}_${this}"

/**
 * An empty string reads as null, the same as a missing or non-primitive value.
 */
private fun JsonObject.string(name: String): String? =
    (this[name] as? JsonPrimitive)?.contentOrNull?.takeIf { it.isNotEmpty() }

private fun JsonObject.int(name: String): Int? =
    (this[name] as? JsonPrimitive)?.intOrNull

/**
 * Only the input is uppercased, so the enum names must already be uppercase to match.
 */
private inline fun <reified T : Enum<T>> String?.enumValueOrNull(): T? =
    this?.uppercase()?.let { value -> enumEntries<T>().firstOrNull { it.name == value } }

private fun JsonObjectBuilder.putNullableString(name: String, value: String?) {
    // A null value is written as JsonNull, so the key is always present.
    put(name, value?.let { JsonPrimitive(it) } ?: JsonNull)
}
