/*
 * Validates a plugin's manifest and resources JSON against the selected plugin and turns them into
 * a mobile runtime package. Panels come from an extension object in the manifest. The resources
 * array is indexed by id and uri so that each panel can find its resource. Sandbox panels take an
 * HTTPS entry URL from that resource. One optional bundle URL is resolved once and copied into
 * every panel, and JSON objects kept for the UI are turned back into strings by a small local
 * encoder.
 */
package com.elroren.data.plugin

import com.elroren.data.common.json.DataJsonValue
import com.elroren.data.common.json.arrayValue
import com.elroren.data.common.json.objectValue
import com.elroren.data.common.json.objectValues
import com.elroren.data.common.json.parseDataJsonObjectOrNull
import com.elroren.data.common.json.stringValue
import com.elroren.domain.plugin.AgentPlugin
import com.elroren.domain.plugin.AgentPluginPanelRuntime
import com.elroren.domain.plugin.AgentPluginResourcePackage
import com.elroren.domain.plugin.AgentPluginResourceState
import com.elroren.domain.plugin.AgentPluginRuntimePackage
import com.elroren.domain.plugin.AgentPluginRuntimePanel
import java.util.Locale

/**
 * Builds a mobile runtime package from the plugin's manifest and resources JSON.
 */
internal fun resolveAgentPluginRuntimePackage(
  plugin: AgentPlugin,
  resources: AgentPluginResourcePackage,
): AgentPluginRuntimePackage {
  // require throws IllegalArgumentException here, while the later check calls throw
  // IllegalStateException.
  require(resources.pluginId == plugin.id) {
    "Plugin resources do not match the selected plugin"
  }
  val manifest = checkNotNull(parseDataJsonObjectOrNull(resources.manifestJson)) {
    "Plugin Manifest is not a JSON object"
  }
  val resourcesRoot = checkNotNull(parseDataJsonObjectOrNull(resources.resourcesJson)) {
    "Plugin Resources is not a JSON object"
  }
  // A missing name becomes an empty string, so it passes only when plugin.manifestName is also
  // empty.
  val manifestName = manifest.stringValue("name")?.trim().orEmpty()
  check(manifestName == plugin.manifestName) {
    "Plugin Manifest name does not match the selected plugin"
  }
  // The first extension key wins, and the second is read only when the first is absent.
  val coze = checkNotNull(
    manifest.objectValue("extensions")
      ?.let { extensions ->
        extensions.objectValue("cn.coze.plugin")
          ?: extensions.objectValue("coze_plugin")
      },
  ) {
    "Plugin Manifest is missing cn.coze.plugin"
  }
  val panels = checkNotNull(coze.arrayValue("panels")?.objectValues()) {
    "Plugin Manifest is missing panels"
  }
  check(panels.isNotEmpty()) { "Plugin Manifest panels are empty" }
  // Indexing fails on duplicate ids or uris even when no panel refers to them.
  val indexedResources = resourcesRoot.indexRuntimeResources()
  // The bundle URL is optional, but when present it must pass the HTTPS checks or the whole
  // package fails.
  val bundleUrl = resourcesRoot.objectValue("bundles")
    ?.mobileOrDefaultString()
    ?.requireSafeHttpsUrl()
  val runtimePanels = panels.map { panel ->
    panel.toRuntimePanel(indexedResources, bundleUrl)
  }
  // The resources' release id wins over the plugin's, and a blank value falls through to the next
  // source.
  val releaseId = resources.releaseId?.trim()?.takeIf(String::isNotBlank)
    ?: plugin.releaseId.trim().takeIf(String::isNotBlank)
    ?: error("Plugin runtime package is missing release_id")
  // A draft's revision follows updatedAt. For example, with release id "r1" and no updatedAt the
  // revision is "draft:r1".
  val packageId = when (resources.state) {
    AgentPluginResourceState.Release -> releaseId
    AgentPluginResourceState.Draft ->
      "draft:${resources.updatedAt?.trim()?.takeIf(String::isNotBlank) ?: releaseId}"
  }
  return AgentPluginRuntimePackage(
    pluginId = plugin.id,
    manifestName = manifestName,
    releaseId = releaseId,
    revision = packageId,
    resourceState = resources.state,
    originType = plugin.originType,
    sourceType = plugin.sourceType,
    panels = runtimePanels,
  )
}

/**
 * Builds lookup maps keyed by the trimmed, non-blank id and uri. A resource with neither is not
 * indexed, and the linked maps keep the array order.
 */
private fun DataJsonValue.ObjectValue.indexRuntimeResources(): IndexedRuntimeResources {
  val values = checkNotNull(arrayValue("resources")?.objectValues()) {
    "Plugin Resources is missing resources"
  }
  val byId = linkedMapOf<String, DataJsonValue.ObjectValue>()
  val byUri = linkedMapOf<String, DataJsonValue.ObjectValue>()
  values.forEach { resource ->
    val id = resource.stringValue("id")?.trim()?.takeIf(String::isNotBlank)
    if (id != null) {
      // put returns the previous value, so a non-null result means the key was already taken.
      check(byId.put(id, resource) == null) { "Plugin Resources contains duplicate id: $id" }
    }
    val uri = resource.stringValue("uri")?.trim()?.takeIf(String::isNotBlank)
    if (uri != null) {
      check(byUri.put(uri, resource) == null) { "Plugin Resources contains duplicate uri: $uri" }
    }
  }
  return IndexedRuntimeResources(byId, byUri)
}

private fun DataJsonValue.ObjectValue.toRuntimePanel(
  resources: IndexedRuntimeResources,
  bundleUrl: String?,
): AgentPluginRuntimePanel {
  val id = checkNotNull(stringValue("id")?.trim()?.takeIf(String::isNotBlank)) {
    "Plugin Manifest panel is missing id"
  }
  val name = stringValue("name")?.trim()?.takeIf(String::isNotBlank) ?: id
  val runtimeField = fields["runtime"]
  // runtime may be a plain string or an object with per-platform values. Any other JSON type
  // yields null, which is rejected below.
  val runtimeValue = when (runtimeField) {
    is DataJsonValue.StringValue -> runtimeField.value
    is DataJsonValue.ObjectValue -> runtimeField.mobileOrDefaultString()
    else -> null
  }
  // Matching ignores case and surrounding whitespace, so " Sandbox " selects Sandbox.
  val runtime = when (runtimeValue?.trim()?.lowercase(Locale.ROOT)) {
    "native" -> AgentPluginPanelRuntime.Native
    "sandbox" -> AgentPluginPanelRuntime.Sandbox
    else -> error("Plugin Manifest panel $id has an unsupported mobile runtime")
  }
  val resourceUri = (stringValue("resourceUri") ?: stringValue("resource_uri"))?.trim()
    ?.takeIf(String::isNotBlank)
  // An explicit resource uri is tried first. The panel id is used when no uri is given or the uri
  // matches no resource.
  val resource = (resourceUri?.let(resources.byUri::get)) ?: resources.byId[id]
  // Only sandbox panels need a resource. Native panels get a null entry URL and asset root even
  // when a resource is found.
  val resourceUrl = if (runtime == AgentPluginPanelRuntime.Sandbox) {
    val contentUrls = resource?.objectValue("contentUrls")
      ?: error("Plugin sandbox panel $id is missing contentUrls")
    val url = contentUrls.mobileOrDefaultString()
      ?: error("Plugin sandbox panel $id is missing a mobile resource URL")
    url.requireSafeHttpsUrl()
  } else {
    null
  }
  return AgentPluginRuntimePanel(
    id = id,
    displayName = name,
    runtime = runtime,
    placement = stringValue("placement")?.trim()?.takeIf(String::isNotBlank) ?: "default",
    resourceUri = resourceUri,
    entryUrl = resourceUrl,
    assetRootUrl = resourceUrl?.toAssetRootUrl(),
    bundleUrl = bundleUrl,
    directoryVisible = (fields["directoryVisible"] as? DataJsonValue.BooleanValue)?.value,
    headerJson = objectValue("header")?.toJsonString(),
    uiMetadataJson = resource?.objectValue("_meta")?.objectValue("ui")?.toJsonString(),
    icon = stringValue("icon")?.trim()?.takeIf(String::isNotBlank),
  )
}

/**
 * The mobile value wins over default, and a non-string value counts as absent.
 */
private fun DataJsonValue.ObjectValue.mobileOrDefaultString(): String? =
  stringValue("mobile") ?: stringValue("default")

private fun String.requireSafeHttpsUrl(): String {
  val url = trim()
  require(url.startsWith("https://")) { "Plugin resource URL must use HTTPS" }
  require(!url.contains('#')) { "Plugin resource URL must not contain a fragment" }
  val authority = url.removePrefix("https://").substringBefore('/').substringBefore('?')
  require(authority.isNotBlank() && !authority.contains('@')) {
    "Plugin resource URL is invalid"
  }
  return url
}

private fun String.toAssetRootUrl(): String {
  val url = substringBefore('?')
  val pathStart = url.indexOf('/', url.indexOf("//") + 2)
  if (pathStart < 0) return "$url/"
  return url.substring(0, url.lastIndexOf('/') + 1)
}

/**
 * Writes compact JSON with no spaces. Object keys follow the iteration order of fields, and
 * numbers are written as their stored text.
 */
internal fun DataJsonValue.toJsonString(): String =
  when (this) {
    DataJsonValue.NullValue -> "null"
    is DataJsonValue.BooleanValue -> value.toString()
    is DataJsonValue.NumberValue -> value
    is DataJsonValue.StringValue -> value.jsonQuoted()
    is DataJsonValue.ArrayValue -> values.joinToString(",", prefix = "[", postfix = "]") {
      it.toJsonString()
    }
    is DataJsonValue.ObjectValue -> fields.entries.joinToString(",", prefix = "{", postfix = "}") {
      "${it.key.jsonQuoted()}:${it.value.toJsonString()}"
    }
  }

private fun String.jsonQuoted(): String {
  val builder = StringBuilder(length + 2)
  builder.append('"')
  forEach { char ->
    when (char) {
      '\\' -> builder.append("\\\\")
      '"' -> builder.append("\\\"")
      '\b' -> builder.append("\\b")
      '\u000C' -> builder.append("\\f")
      '\n' -> builder.append("\\n")
      '\r' -> builder.append("\\r")
      '\t' -> builder.append("\\t")
      else -> {
        if (char.code < 0x20) {
          builder.append("\\u")
          builder.append(char.code.toString(16).padStart(4, '0'))
        } else {
          builder.append(char)
        }
      }
    }
  }
  builder.append('"')
  return builder.toString()
}
