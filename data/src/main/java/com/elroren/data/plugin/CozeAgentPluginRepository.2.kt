package com.elroren.data.plugin

import com.elroren.api.BamValue
import com.elroren.api.coze_base_agent_plugins.PluginPluginPanelSummary
import com.elroren.api.coze_base_agent_plugins.PluginPluginResourceState
import com.elroren.api.coze_base_agent_plugins.PluginPluginSummary
import com.elroren.data.common.json.arrayValue
import com.elroren.data.common.json.longValue
import com.elroren.data.common.json.objectValues
import com.elroren.data.common.json.stringValue
import com.elroren.data.common.json.DataJsonValue
import com.elroren.domain.plugin.AgentPlugin
import com.elroren.domain.plugin.AgentPluginPanel
import com.elroren.domain.plugin.AgentPluginResourceScope
import com.elroren.domain.plugin.AgentPluginResourceState
import com.elroren.domain.plugin.AgentPluginScope
import com.elroren.domain.plugin.ProjectPluginScope

internal fun String.requireInt64(fieldName: String): String =
    trim().takeIf { it.isValidInt64() }
        ?: throw IllegalArgumentException("$fieldName \u53c2\u6570\u4e0d\u5408\u6cd5")

// Only checks for a non-empty run of digits.
internal fun String.isValidInt64(): Boolean = isNotEmpty() && all { it.isDigit() }

/**
 * Returns null when the account or agent id is blank after trimming. A blank organization becomes
 * null.
 */
private fun AgentPluginScope.normalizedOrNull(): AgentPluginScope? {
    val accountId = accountId.trim()
    val agentId = agentId.trim()
    if (accountId.isBlank() || agentId.isBlank()) return null
    return AgentPluginScope(
        accountId = accountId,
        organizationId = organizationId?.trim()?.takeIf(String::isNotBlank),
        agentId = agentId,
    )
}

/**
 * Returns null when the account or project id is blank after trimming. A blank organization
 * becomes null.
 */
private fun ProjectPluginScope.normalizedOrNull(): ProjectPluginScope? {
    val accountId = accountId.trim()
    val projectId = projectId.trim()
    if (accountId.isBlank() || projectId.isBlank()) return null
    return ProjectPluginScope(
        accountId,
        organizationId?.trim()?.takeIf(String::isNotBlank),
        projectId,
    )
}

internal fun AgentPluginResourceScope.normalized(): AgentPluginResourceScope {
    val accountId = accountId.trim()
    // A non-digit plugin id throws here, before the account and state rules are checked.
    val pluginId = pluginId.requireInt64("plugin_id")
    val agentId = agentId?.trim()?.takeIf(String::isNotBlank)
    val projectId = projectId?.trim()?.takeIf(String::isNotBlank)
    require(!accountId.isBlank()) { "Plugin resource account scope is incomplete" }
    when (state) {
        // Blank agent and project ids were already turned into null above, so a blank id counts as
        // absent. A Draft needs exactly one of the two.
        AgentPluginResourceState.Draft -> require((agentId == null) != (projectId == null)) {
            "Draft plugin resources require exactly one Agent or Project scope"
        }
        AgentPluginResourceState.Release -> require(agentId == null && projectId == null) {
            "Release plugin resources must not carry a Draft scope"
        }
    }
    // The state and any fields not listed are kept as they were. The agent and project ids are
    // checked as digits only after the scope rule passes.
    return copy(
        accountId = accountId,
        organizationId = organizationId?.trim()?.takeIf(String::isNotBlank),
        pluginId = pluginId,
        agentId = agentId?.requireInt64("agent_id"),
        projectId = projectId?.requireInt64("project_id"),
    )
}

internal fun AgentPluginResourceState.toApi(): PluginPluginResourceState = when (this) {
    AgentPluginResourceState.Draft -> PluginPluginResourceState.DRAFT
    AgentPluginResourceState.Release -> PluginPluginResourceState.RELEASE
}

/**
 * A project is cached under an agent scope whose agentId is "project:<id>", so it shares
 * storageKey. For example, projectId 42 gives the key
 * "agent-plugin-cache:v1:<account>:personal:project:42".
 */
internal fun ProjectPluginScope.toCacheScope(): AgentPluginScope = AgentPluginScope(
    accountId = accountId,
    organizationId = organizationId,
    agentId = "project:$projectId",
)

/**
 * A null organizationId becomes the literal "personal". For example, account "7" with agent "9"
 * gives "agent-plugin-cache:v1:7:personal:9".
 */
internal fun AgentPluginScope.storageKey(): String =
    listOf(CacheKeyPrefix, accountId, organizationId ?: "personal", agentId).joinToString(":")

/**
 * Int64NumberValue already holds text and is written unquoted, exactly as it is. Object keys
 * follow the map's iteration order.
 */
private fun BamValue.toWireJson(): String = when (this) {
    BamValue.NullValue -> "null"
    is BamValue.BooleanValue -> value.toString()
    is BamValue.NumberValue -> value.toString()
    is BamValue.Int64NumberValue -> value
    is BamValue.StringValue -> jsonQuoted(value)
    is BamValue.ArrayValue -> values.joinToString(separator = ",", prefix = "[", postfix = "]") { it.toWireJson() }
    is BamValue.ObjectValue -> fields.entries.joinToString(separator = ",", prefix = "{", postfix = "}") { (key, value) ->
        "${jsonQuoted(key)}:${value.toWireJson()}"
    }
}

private fun Map<String, BamValue>.toWireJson(): String = BamValue.ObjectValue(this).toWireJson()

/**
 * Returns null when the id, release id or manifest name is blank. A blank display name falls back
 * to the manifest name, and a missing version becomes an empty string.
 */
private fun PluginPluginSummary.toDomain(): AgentPlugin? {
    val id = pluginId?.trim().orEmpty()
    val releaseId = releaseId?.trim().orEmpty()
    val manifestName = manifestName?.trim().orEmpty()
    val displayName = displayName?.trim().orEmpty().ifBlank { manifestName }
    if (
        id.isBlank() ||
        releaseId.isBlank() ||
        manifestName.isBlank()
    ) return null

    return AgentPlugin(
        id = id,
        releaseId = releaseId,
        manifestName = manifestName,
        displayName = displayName,
        description = description?.trim().orEmpty().ifBlank { null },
        iconUrl = iconUrl?.trim().orEmpty().ifBlank { null },
        version = version?.trim().orEmpty(),
        originType = source?.originType?.trim().orEmpty().ifBlank { null },
        sourceType = source?.sourceType?.trim().orEmpty().ifBlank { null },
        resourceState = resourceState?.toDomain(),
        manifestJson = componentSummary?.manifest?.toWireJson(),
        resourcesJson = componentSummary?.resources?.toWireJson(),
        panels = normalizePanels(componentSummary?.manifest, componentSummary?.panels.orEmpty()),
    )
}

/**
 * Panels from the manifest set the order and the membership. A summary only fills in the panel
 * with the same key. Only when the manifest lists no panels are the summary keys used, in their
 * own order.
 */
private fun normalizePanels(
    manifest: Map<String, BamValue>?,
    summaries: List<PluginPluginPanelSummary>,
): List<AgentPluginPanel> {
    val detailsById = summaries.mapNotNull { panel ->
        val id = panel.panelKey?.trim().orEmpty()
        id.takeIf(String::isNotBlank)?.to(panel)
    }.toMap()
    val metadata = manifest.readManifestPanels().ifEmpty {
        detailsById.keys.map { ManifestPanelMetadata(id = it) }
    }

    return metadata.map { item ->
        val detail = detailsById[item.id]
        AgentPluginPanel(
            id = item.id,
            displayName = detail?.displayName.normalizedText() ?: item.displayName ?: item.id,
            description = detail?.description.normalizedText(),
            iconUrl = detail?.iconUrl.normalizedText(),
            resourceUri = detail?.resourceUri.normalizedText() ?: item.resourceUri.orEmpty(),
            displayOrder = detail?.displayOrder?.toInt(),
            runtime = item.runtime,
            placement = item.placement,
            directoryVisible = item.directoryVisible,
            icon = item.icon,
        )
    }
}

private fun Map<String, BamValue>?.readManifestPanels(): List<ManifestPanelMetadata> {
    val extensions = this?.get("extensions").objectFields() ?: return emptyList()
    // "cn.coze.plugin" is tried first. If it is missing or is not an object, "coze_plugin" is
    // used.
    val plugin = extensions["cn.coze.plugin"].objectFields()
        ?: extensions["coze_plugin"].objectFields()
        ?: return emptyList()
    return ((plugin["panels"] as? BamValue.ArrayValue)?.values.orEmpty()).mapNotNull { panel ->
        val item = panel.objectFields() ?: return@mapNotNull null
        // Entries that are not objects or have no non-blank id are skipped.
        val id = item.stringValue("id") ?: return@mapNotNull null
        ManifestPanelMetadata(
            id = id,
            displayName = item.stringValue("name"),
            icon = item.stringValue("icon"),
            resourceUri = item.stringValue("resourceUri") ?: item.stringValue("resource_uri"),
            runtime = item["runtime"].mobileRuntime(),
            placement = item.stringValue("placement"),
            directoryVisible = (item["directoryVisible"] as? BamValue.BooleanValue)?.value,
        )
    }
}

private fun BamValue?.objectFields(): Map<String, BamValue>? = (this as? BamValue.ObjectValue)?.fields

private fun Map<String, BamValue>.stringValue(name: String): String? =
    (this[name] as? BamValue.StringValue)?.value.normalizedText()

/**
 * A plain string is used as is. An object gives its "mobile" entry, falling back to "default".
 * Anything else gives null.
 */
private fun BamValue?.mobileRuntime(): String? = when (this) {
    is BamValue.StringValue -> value.normalizedText()
    is BamValue.ObjectValue -> fields.stringValue("mobile") ?: fields.stringValue("default")
    else -> null
}

/**
 * Null, empty and whitespace-only text all become null. Any other text is trimmed.
 */
private fun String?.normalizedText(): String? = this?.trim().orEmpty().ifBlank { null }

private data class ManifestPanelMetadata(
    val id: String,
    val displayName: String? = null,
    val icon: String? = null,
    val resourceUri: String? = null,
    val runtime: String? = null,
    val placement: String? = null,
    val directoryVisible: Boolean? = null,
)

internal fun DataJsonValue.ObjectValue.toAgentPluginCache(): AgentPluginCache? {
    val version = longValue("version")
    /**
     * A cache written under any other CacheVersion is ignored as a whole. Changing the layout that
     * toJson writes therefore needs a new CacheVersion.
     */
    if (version != CacheVersion) return null
    val accountId = stringValue("accountId") ?: return null
    val agentId = stringValue("agentId") ?: return null
    val organizationId = (fields["organizationId"] as? DataJsonValue.StringValue)?.value
    val items = arrayValue("items")?.objectValues()?.mapNotNull { item ->
        item.toAgentPlugin()
    }
    return AgentPluginCache(
        scope = AgentPluginScope(
            accountId = accountId,
            organizationId = organizationId,
            agentId = agentId,
        ),
        items = items.orEmpty(),
    )
}

/**
 * A cached plugin is dropped when any of the four required strings is absent. The rest of the
 * cache is still used.
 */
private fun DataJsonValue.ObjectValue.toAgentPlugin(): AgentPlugin? {
    val id = stringValue("id") ?: return null
    val releaseId = stringValue("releaseId") ?: return null
    val manifestName = stringValue("manifestName") ?: return null
    val displayName = stringValue("displayName") ?: return null
    val description = nullableString("description")
    val iconUrl = nullableString("iconUrl")
    val version = nullableString("pluginVersion").orEmpty()
    val originType = nullableString("originType")
    val sourceType = nullableString("sourceType")
    // This must match the enum names that toJson writes. An unknown name gives null rather than
    // failing.
    val resourceState = nullableString("resourceState")?.toResourceState()
    val manifestJson = nullableString("manifestJson")
    val resourcesJson = nullableString("resourcesJson")
    val panels = arrayValue("panels")?.objectValues()?.mapNotNull { item ->
        item.toAgentPluginPanel()
    }

    return AgentPlugin(
        id = id,
        releaseId = releaseId,
        manifestName = manifestName,
        displayName = displayName,
        description = description,
        iconUrl = iconUrl,
        version = version,
        originType = originType,
        sourceType = sourceType,
        resourceState = resourceState,
        manifestJson = manifestJson,
        resourcesJson = resourcesJson,
        panels = panels.orEmpty(),
    )
}

private fun DataJsonValue.ObjectValue.toAgentPluginPanel(): AgentPluginPanel? {
    val id = stringValue("id") ?: return null
    val displayName = stringValue("displayName") ?: return null
    // A cached panel without a resourceUri is dropped.
    val resourceUri = nullableString("resourceUri") ?: return null
    return AgentPluginPanel(
        id = id,
        displayName = displayName,
        description = nullableString("description"),
        iconUrl = nullableString("iconUrl"),
        resourceUri = resourceUri,
        displayOrder = longValue("displayOrder")?.toInt(),
        runtime = nullableString("runtime"),
        placement = nullableString("placement"),
        directoryVisible = (fields["directoryVisible"] as? DataJsonValue.BooleanValue)?.value,
        icon = nullableString("icon"),
    )
}

private fun DataJsonValue.ObjectValue.nullableString(name: String): String? =
    (fields[name] as? DataJsonValue.StringValue)?.value

private fun String.toResourceState(): AgentPluginResourceState? =
    AgentPluginResourceState.entries.firstOrNull { it.name == this }

private fun AgentPluginCache.toJson(): String = buildString {
    append('{')
    appendJsonValue("version", CacheVersion.toString())
    appendJsonValue("accountId", jsonQuoted(scope.accountId))
    appendJsonValue("organizationId", scope.organizationId?.let(::jsonQuoted) ?: "null")
    appendJsonValue("agentId", jsonQuoted(scope.agentId))
    // Items go in unquoted, as already-built JSON objects. The comma here follows the last scalar
    // field written above.
    append(",\"items\":[")
    // Draft resources are not written to the cache.
    items
        .filterNot { it.resourceState == AgentPluginResourceState.Draft }
        .joinTo(this, separator = ",") { item -> item.toJson() }
    append("]}")
}

private fun AgentPlugin.toJson(): String = buildString {
    append('{')
    appendJsonValue("id", jsonQuoted(id))
    appendJsonValue("releaseId", jsonQuoted(releaseId))
    appendJsonValue("manifestName", jsonQuoted(manifestName))
    appendJsonValue("displayName", jsonQuoted(displayName))
    appendJsonValue("description", description?.let(::jsonQuoted) ?: "null")
    appendJsonValue("iconUrl", iconUrl?.let(::jsonQuoted) ?: "null")
    appendJsonValue("pluginVersion", jsonQuoted(version))
    appendJsonValue("originType", originType?.let(::jsonQuoted) ?: "null")
    appendJsonValue("sourceType", sourceType?.let(::jsonQuoted) ?: "null")
    appendJsonValue("resourceState", resourceState?.name?.let(::jsonQuoted) ?: "null")
    appendJsonValue("manifestJson", manifestJson?.let(::jsonQuoted) ?: "null")
    appendJsonValue("resourcesJson", resourcesJson?.let(::jsonQuoted) ?: "null")
    append(",\"panels\":[")
    panels.joinTo(this, separator = ",") { panel -> panel.toJson() }
    append("]}")
}

private fun AgentPluginPanel.toJson(): String = buildString {
    append('{')
    appendJsonValue("id", jsonQuoted(id))
    appendJsonValue("displayName", jsonQuoted(displayName))
    appendJsonValue("description", description?.let(::jsonQuoted) ?: "null")
    appendJsonValue("iconUrl", iconUrl?.let(::jsonQuoted) ?: "null")
    appendJsonValue("resourceUri", jsonQuoted(resourceUri))
    appendJsonValue("displayOrder", displayOrder?.toString() ?: "null")
    appendJsonValue("runtime", runtime?.let(::jsonQuoted) ?: "null")
    appendJsonValue("placement", placement?.let(::jsonQuoted) ?: "null")
    appendJsonValue("directoryVisible", directoryVisible?.toString() ?: "null")
    appendJsonValue("icon", icon?.let(::jsonQuoted) ?: "null")
    append('}')
}

private fun StringBuilder.appendJsonValue(name: String, value: String) {
    // The first field after the opening brace gets no comma and every later one does. This relies
    // on each builder starting with a single '{', which every caller here does.
    if (length > 1 && last() != '[') append(',')
    append(jsonQuoted(name)).append(':').append(value)
}

private fun jsonQuoted(value: String): String = buildString {
    append('"')
    value.forEach { character ->
        when (character) {
            '\\' -> append("\\\\")
            '"' -> append("\\\"")
            '\b' -> append("\\b")
            '\u000C' -> append("\\f")
            '\n' -> append("\\n")
            '\r' -> append("\\r")
            '\t' -> append("\\t")
            else -> if (character.code < 0x20) {
                append("\\u")
                append(character.code.toString(16).padStart(4, '0'))
            } else {
                append(character)
            }
        }
    }
    append('"')
}

private fun PluginPluginResourceState.toDomain(): AgentPluginResourceState = when (this) {
    PluginPluginResourceState.DRAFT -> AgentPluginResourceState.Draft
    PluginPluginResourceState.RELEASE -> AgentPluginResourceState.Release
}

private const val CacheKeyPrefix = "agent-plugin-cache:v1"
private const val CacheVersion = 3L
private const val AgentPluginPageSize = 100
private const val MaxAgentPluginPages = 20
private const val PluginAddSource = "my_plugins"
