/*
 * Validates a plugin package's manifest and resources JSON bytes and turns them into a read-only
 * PluginRuntimePackageContent. parse decodes both documents under size caps, checks the manifest
 * schema and name, indexes resources by id and uri, then resolves each declared panel against that
 * index. Structural problems abort with a PluginRuntimePackageParseException carrying a failure
 * reason. Missing or unsafe resource and bundle URLs are instead collected as PluginPackageIssue
 * entries and returned with the content. Resources must be indexed before panels, because panel
 * parsing looks its resource candidates up in that index.
 */
package com.elroren.data.plugin.runtime

import com.elroren.domain.plugin.runtime.PluginRuntimePackageContent
import com.elroren.domain.plugin.runtime.PluginPackageIssue
import com.elroren.domain.plugin.runtime.PluginPackageIssueReason
import com.elroren.domain.plugin.runtime.PluginPanelHeader
import com.elroren.domain.plugin.runtime.PluginPanelHeaderAction
import com.elroren.domain.plugin.runtime.PluginPanelPlacement
import com.elroren.domain.plugin.runtime.PluginPanelRuntime
import com.elroren.domain.plugin.runtime.PluginResourceDescriptor
import com.elroren.domain.plugin.runtime.PluginResourcePermissions
import com.elroren.domain.plugin.runtime.PluginResourceUiCsp
import com.elroren.domain.plugin.runtime.PluginResourceUiMetadata
import com.elroren.domain.plugin.runtime.PluginRuntimePanel
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull

/*========================================================
 * 描述: Plugin Runtime 插件包只读解析器
========================================================*/

class PluginRuntimePackageParser {

    /**
     * The first hard failure throws PluginRuntimePackageParseException, so no partial content is
     * ever returned.
     */
    fun parse(
        manifest: ByteArray,
        resources: ByteArray,
    ): PluginRuntimePackageContent {
        // The manifest is capped at 65536 bytes and resources at 1048576. The size check runs
        // before decoding, so an oversized document fails as TOO_LARGE even if its JSON is also
        // broken.
        val manifestDocument = parseDocument(
            bytes = manifest,
            maxBytes = 65536,
            tooLarge = PluginRuntimePackageParseFailureReason.MANIFEST_TOO_LARGE,
            invalidJson = PluginRuntimePackageParseFailureReason.MANIFEST_INVALID_JSON,
        )
        val resourceDocument = parseDocument(
            bytes = resources,
            maxBytes = 1048576,
            tooLarge = PluginRuntimePackageParseFailureReason.RESOURCES_TOO_LARGE,
            invalidJson = PluginRuntimePackageParseFailureReason.RESOURCES_INVALID_JSON,
        )
        // Schema and name are checked before resources are indexed, so a bad manifest name is
        // reported even when the resources document has duplicate ids.
        val pluginName = requiredManifestName(manifestDocument)
        val indexedResources = indexResources(resourceDocument)
        // parsePanels resolves each panel through the byUri and byId maps built by indexResources,
        // so indexing has to happen first.
        val panelParse = parsePanels(manifestDocument, resources = indexedResources)
        // parsePanels has already required extensions and the extension object, so only the
        // optional interface block can be absent here, which leaves displayName and
        // shortDescription null.
        val pluginInterface = manifestDocument
            .requiredObject("extensions", PluginRuntimePackageParseFailureReason.MANIFEST_INVALID_EXTENSION)
            .requiredObject("cn.coze.plugin", PluginRuntimePackageParseFailureReason.MANIFEST_INVALID_EXTENSION)
            .optionalObject("interface")

        // issues puts the resource-level entries first, which can only be an unsafe bundle URL,
        // and then the per-panel entries in panel order.
        return PluginRuntimePackageContent(
            manifestName = pluginName,
            version = manifestDocument.optionalString("version"),
            description = manifestDocument.optionalString("description"),
            displayName = pluginInterface?.optionalString("displayName"),
            shortDescription = pluginInterface?.optionalString("shortDescription"),
            panels = panelParse.panels,
            resources = indexedResources.descriptors,
            issues = indexedResources.issues + panelParse.issues,
        )
    }
}

private const val CoZePluginExtension = "cn.coze.plugin"

private const val HttpsPrefix = "https://"

private const val MaxManifestBytes = 64 * 1024

private const val MaxResourcesBytes = 1024 * 1024

/**
 * A manifest that declares no panels, or more than 64, is rejected as MANIFEST_INVALID_EXTENSION.
 */
private const val MaxPanels = 64

private const val MaxPluginNameLength = 64

private const val MaxIdentifierLength = 128

/**
 * isLenient = false rejects non-standard syntax such as unquoted keys or strings, which then
 * surfaces as the matching INVALID_JSON reason.
 */
private val PluginJson = Json {
    ignoreUnknownKeys = true
    isLenient = false
}

/**
 * Lowercase alphanumeric segments joined by a single '-' or '.': "my-plugin.v2" matches, while
 * "my--plugin", "-a" and "A" do not.
 */
private val PluginName = Regex("^[a-z0-9]+(?:[-.][a-z0-9]+)*$")

/**
 * A lowercase letter or digit followed by up to 127 lowercase letters, digits, '-', '_' or '.', so
 * at most 128 characters, the same bound as MaxIdentifierLength.
 */
private val PanelId = Regex("^[a-z0-9][a-z0-9\\-_.]{0,127}$")

/**
 * The trimmed $schema must equal one of these strings exactly; any other value, or a missing one,
 * gives MANIFEST_INVALID_SCHEMA.
 */
private val SupportedManifestSchemas = setOf(
    "https://coze.cn/schemas/1.0.0/plugin.schema.json",
    "https://agent-plugins.org/schemas/1.0.0/plugin.schema.json",
)

/**
 * Decodes the bytes as UTF-8 and requires a top-level JSON object. A syntactically valid array or
 * primitive also fails with invalidJson, and so does any SerializationException, which is kept as
 * the cause.
 */
private fun parseDocument(
    bytes: ByteArray,
    maxBytes: Int,
    tooLarge: PluginRuntimePackageParseFailureReason,
    invalidJson: PluginRuntimePackageParseFailureReason,
): JsonObject {
    // The limit applies to the raw byte count, not to the decoded character count.
    if (bytes.size > maxBytes) throw PluginRuntimePackageParseException(tooLarge)

    return try {
        (PluginJson.parseToJsonElement(bytes.decodeToString()) as? JsonObject)
            ?: throw PluginRuntimePackageParseException(invalidJson)
    } catch (exception: SerializationException) {
        throw PluginRuntimePackageParseException(invalidJson, exception)
    }
}

private fun requiredManifestName(manifest: JsonObject): String {
    // optionalString trims and treats blank as absent, so a blank $schema becomes null and fails
    // the set check.
    val schema = manifest.optionalString("\$schema")

    if (schema !in SupportedManifestSchemas) {
        throw PluginRuntimePackageParseException(
            PluginRuntimePackageParseFailureReason.MANIFEST_INVALID_SCHEMA,
        )
    }

    val name = manifest.optionalString("name")

    // Length is checked separately from the pattern, so a 65-character name fails even if every
    // character is valid.
    if (name == null || name.length > MaxPluginNameLength || !PluginName.matches(name)) {
        throw PluginRuntimePackageParseException(PluginRuntimePackageParseFailureReason.MANIFEST_INVALID_NAME)
    }

    return name
}

private fun parsePanels(manifest: JsonObject, resources: IndexedResources): ParsedPanels {
    val extension = manifest.requiredObject(
        "extensions",
        PluginRuntimePackageParseFailureReason.MANIFEST_INVALID_EXTENSION,
    ).requiredObject(
        CoZePluginExtension,
        PluginRuntimePackageParseFailureReason.MANIFEST_INVALID_EXTENSION,
    )

    // panels must be a JSON array; a missing key and a non-array value both fail as
    // MANIFEST_INVALID_EXTENSION.
    val panels = (extension["panels"] as? JsonArray)
        ?: throw PluginRuntimePackageParseException(
            PluginRuntimePackageParseFailureReason.MANIFEST_INVALID_EXTENSION,
        )

    if (panels.isEmpty() || panels.size > MaxPanels) {
        throw PluginRuntimePackageParseException(PluginRuntimePackageParseFailureReason.MANIFEST_INVALID_EXTENSION)
    }

    // Panel ids seen so far; add returns false on a repeat, which is how duplicates are detected
    // and rejected.
    val ids = LinkedHashSet<String>()
    val issues = mutableListOf<PluginPackageIssue>()

    val parsedPanels = panels.map { item ->
        val panel = item as? JsonObject ?: throw PluginRuntimePackageParseException(
            PluginRuntimePackageParseFailureReason.PANEL_INVALID,
        )

        val id = panel.optionalString("id")

        if (id == null || id.length > MaxIdentifierLength || !PanelId.matches(id)) {
            throw PluginRuntimePackageParseException(PluginRuntimePackageParseFailureReason.PANEL_INVALID)
        }

        if (!ids.add(id)) {
            throw PluginRuntimePackageParseException(PluginRuntimePackageParseFailureReason.PANEL_DUPLICATE_ID)
        }

        // A missing or blank name falls back to the id, and this label is also the default header
        // title.
        val label = panel.optionalString("name") ?: id
        val runtime = resolveMobileRuntime(panel)
        val placement = resolvePlacement(panel)
        val header = resolveHeader(panel, label, placement)
        val uri = panel.optionalString("resourceUri")

        // Native panels never bind a resource. An explicit resourceUri is looked up only among
        // resource uris, with no fallback to ids. Without one, the panel id is matched against
        // resource ids, so panel "chart" binds the resource whose id is "chart".
        val candidate = when {
            runtime == PluginPanelRuntime.NATIVE -> null
            uri != null -> resources.byUri[uri]
            else -> resources.byId[id]
        }

        val candidateIssue = candidate?.issue

        // A sandbox panel with no match records RESOURCE_NOT_FOUND, keyed by its uri or else its
        // id. A matched candidate whose content URL was missing or unsafe forwards that reason
        // instead, naming the resource by id, or by uri when it has no id.
        if (runtime == PluginPanelRuntime.SANDBOX && candidate == null) {
            issues += PluginPackageIssue(
                PluginPackageIssueReason.RESOURCE_NOT_FOUND,
                id,
                uri ?: id,
            )
        } else if (candidate != null && candidateIssue != null) {
            issues += PluginPackageIssue(
                candidateIssue,
                id,
                candidate.id ?: candidate.uri,
            )
        }

        // The panel is built even when its resource is missing or unusable; the descriptor is then
        // null and the problem appears only in issues.
        PluginRuntimePanel(
            id,
            label,
            runtime,
            placement,
            header,
            uri,
            candidate?.descriptor,
            panel.optionalString("icon"),
        )
    }

    return ParsedPanels(parsedPanels, issues)
}

private fun resolveMobileRuntime(panel: JsonObject): PluginPanelRuntime {
    // runtime may be a string or an object, in which mobile wins over default, so
    // {"default":"sandbox","mobile":"native"} yields NATIVE. The string form is not trimmed,
    // unlike the object form. A missing runtime, or any value other than sandbox or native, fails
    // as PANEL_INVALID.
    val runtime = when (val element = panel["runtime"]) {
        is JsonPrimitive -> element.contentOrNull
        is JsonObject -> element.optionalString("mobile") ?: element.optionalString("default")
        else -> null
    }

    return when (runtime) {
        "sandbox" -> PluginPanelRuntime.SANDBOX
        "native" -> PluginPanelRuntime.NATIVE
        else -> throw PluginRuntimePackageParseException(PluginRuntimePackageParseFailureReason.PANEL_INVALID)
    }
}

/**
 * A missing or blank placement means DEFAULT, but an unknown value is rejected rather than
 * defaulted.
 */
private fun resolvePlacement(panel: JsonObject): PluginPanelPlacement =
    when (panel.optionalString("placement") ?: "default") {
        "dialog" -> PluginPanelPlacement.DIALOG
        "composer" -> PluginPanelPlacement.COMPOSER
        "message" -> PluginPanelPlacement.MESSAGE
        "default" -> PluginPanelPlacement.DEFAULT
        else -> throw PluginRuntimePackageParseException(PluginRuntimePackageParseFailureReason.PANEL_INVALID)
    }

private fun resolveHeader(
    panel: JsonObject,
    panelLabel: String,
    placement: PluginPanelPlacement,
): PluginPanelHeader {
    var title = panelLabel
    val header = panel.optionalObject("header")

    // A header block is accepted only on DEFAULT placement; dialog, composer and message panels
    // that declare one fail.
    if (header != null && placement != PluginPanelPlacement.DEFAULT) {
        throw PluginRuntimePackageParseException(PluginRuntimePackageParseFailureReason.PANEL_INVALID)
    }

    // An actions key that is present but not an array fails, while an absent one yields an empty
    // action list.
    val rawActions = header?.let { objectHeader ->
        objectHeader["actions"]?.let { element ->
            (element as? JsonArray)
                ?: throw PluginRuntimePackageParseException(PluginRuntimePackageParseFailureReason.PANEL_INVALID)
        }
    }
    val actionIds = LinkedHashSet<String>()

    val actions = rawActions?.map { element ->
        val action = element as? JsonObject ?: throw PluginRuntimePackageParseException(
            PluginRuntimePackageParseFailureReason.PANEL_INVALID,
        )

        val id = action.optionalString("id")
        val label = action.optionalString("label")

        // Each action needs a non-blank id and label, and action ids must be unique within one
        // header.
        if (id == null || label == null || !actionIds.add(id)) {
            throw PluginRuntimePackageParseException(PluginRuntimePackageParseFailureReason.PANEL_INVALID)
        }

        PluginPanelHeaderAction(
            id,
            label,
            action.optionalString("icon"),
        )
    }.orEmpty()

    if (header != null) {
        header.optionalString("title")?.let { title = it }
    }

    // Without a boolean visible, the header shows unless the placement is MESSAGE. A header block
    // forces DEFAULT, so an explicit value can only apply to DEFAULT panels.
    val visible = header?.optionalBoolean("visible") ?: (placement != PluginPanelPlacement.MESSAGE)

    return PluginPanelHeader(visible, title, actions)
}

/**
 * Each resource entry needs an id or a uri, and ids and uris must each be unique, otherwise
 * parsing aborts. An entry whose content URL is missing or unsafe is still indexed with a null
 * descriptor and an issue reason. A panel that points at it then reports that reason rather than
 * RESOURCE_NOT_FOUND.
 */
private fun indexResources(resourcesDocument: JsonObject): IndexedResources {
    val permission = (resourcesDocument["resources"] as? JsonArray)
        ?: throw PluginRuntimePackageParseException(
            PluginRuntimePackageParseFailureReason.RESOURCES_INVALID_DOCUMENT,
        )

    val issues = mutableListOf<PluginPackageIssue>()
    // The bundle URL is resolved once and shared by every descriptor. An unsafe one is recorded
    // with no panel or resource key.
    val (bundleUrl, bundleIssue) = resolveBundleUrl(resourcesDocument)

    if (bundleIssue != null) {
        issues += PluginPackageIssue(bundleIssue, null, null)
    }

    val ids = mutableMapOf<String, ResourceCandidate>()
    val uris = mutableMapOf<String, ResourceCandidate>()
    val namespaces = mutableMapOf<String, PluginResourceDescriptor>()

    permission.forEach { element ->
        val resource = element as? JsonObject
            ?: throw PluginRuntimePackageParseException(
                PluginRuntimePackageParseFailureReason.RESOURCES_INVALID_DOCUMENT,
            )

        val id = resource.optionalString("id")
        val uri = resource.optionalString("uri")

        if (id == null && uri == null) {
            throw PluginRuntimePackageParseException(PluginRuntimePackageParseFailureReason.RESOURCES_INVALID_DOCUMENT)
        }

        // Duplicates are checked before the maps are written, so the first occurrence never gets
        // overwritten.
        if (id != null && id in ids) {
            throw PluginRuntimePackageParseException(PluginRuntimePackageParseFailureReason.RESOURCE_DUPLICATE_ID)
        }

        if (uri != null && uri in uris) {
            throw PluginRuntimePackageParseException(PluginRuntimePackageParseFailureReason.RESOURCE_DUPLICATE_URI)
        }

        val contentUrls = resource.optionalObject("contentUrls")
        // mobile wins over default, and a blank mobile falls through to default because
        // optionalString maps blank to null.
        val contentUrl = contentUrls?.optionalString("mobile") ?: contentUrls?.optionalString("default")
        val safeContentUrl = contentUrl?.toSafeHttpsUrl()

        // The reason is MISSING when neither key gives a non-blank string, and UNSAFE when one
        // does but toSafeHttpsUrl rejects it.
        val contentUrlIssue = when {
            contentUrl == null -> PluginPackageIssueReason.RESOURCE_URL_MISSING
            safeContentUrl == null -> PluginPackageIssueReason.RESOURCE_URL_UNSAFE
            else -> null
        }

        val descriptor = safeContentUrl?.let { contentUrl ->
            PluginResourceDescriptor(
                id,
                uri,
                contentUrl,
                contentUrl.assetRootUrl(),
                bundleUrl,
                resource.optionalObject("_meta")?.optionalObject("ui")?.toUiMetadata(),
            )
        }

        val candidate = ResourceCandidate(id, uri, descriptor, contentUrlIssue)

        if (id != null) ids[id] = candidate
        if (uri != null) uris[uri] = candidate

        // The namespaces map is keyed by uri when one is present, otherwise by id, and it holds
        // only entries that have a descriptor.
        descriptor?.let { namespaces[uri ?: requireNotNull(id)] = it }
    }

    return IndexedResources(ids, uris, namespaces, issues)
}

private fun resolveBundleUrl(document: JsonObject): Pair<String?, PluginPackageIssueReason?> {
    // With no bundles object, or no non-blank mobile or default entry, there is neither a bundle
    // URL nor an issue.
    val bundles = document.optionalObject("bundles") ?: return null to null
    val raw = bundles.optionalString("mobile") ?: bundles.optionalString("default") ?: return null to null
    val url = raw.toSafeHttpsUrl()

    return if (url == null) {
        null to PluginPackageIssueReason.BUNDLE_URL_UNSAFE
    } else {
        url to null
    }
}

/**
 * Each CSP list is empty when csp or its key is absent. A permission is granted only when its
 * value is a JSON object, so true or a string leaves it false.
 */
private fun JsonObject.toUiMetadata(): PluginResourceUiMetadata {
    val csp = optionalObject("csp")
    val permissions = optionalObject("permissions")

    return PluginResourceUiMetadata(
        PluginResourceUiCsp(
            connectDomains = csp.optionalStringList("connectDomains"),
            resourceDomains = csp.optionalStringList("resourceDomains"),
            frameDomains = csp.optionalStringList("frameDomains"),
            baseUriDomains = csp.optionalStringList("baseUriDomains"),
        ),
        PluginResourcePermissions(
            camera = permissions?.get("camera") is JsonObject,
            microphone = permissions?.get("microphone") is JsonObject,
            geolocation = permissions?.get("geolocation") is JsonObject,
            clipboardWrite = permissions?.get("clipboardWrite") is JsonObject,
        ),
        optionalString("domain"),
        optionalBoolean("prefersBorder"),
    )
}

private fun JsonObject?.optionalStringList(name: String): List<String> =
    (this?.get(name) as? JsonArray)?.mapNotNull { element ->
        val value = element as? JsonPrimitive

        // Non-string elements and blank strings are dropped and the rest are trimmed, so [" a.com
        // ", 3, ""] gives ["a.com"].
        if (value?.isString != true) {
            null
        } else {
            value.contentOrNull?.trim()?.takeIf(String::isNotEmpty)
        }
    }.orEmpty()

private fun JsonObject.requiredObject(
    name: String,
    reason: PluginRuntimePackageParseFailureReason,
): JsonObject = optionalObject(name) ?: throw PluginRuntimePackageParseException(reason)

private fun JsonObject.optionalObject(name: String): JsonObject? = this[name] as? JsonObject

/**
 * Only JSON strings count here: numbers, booleans and null give null, and a string is trimmed,
 * with blank mapped to null.
 */
private fun JsonObject.optionalString(name: String): String? =
    (this[name] as? JsonPrimitive)
        ?.takeIf { it.isString }
        ?.contentOrNull
        ?.trim()
        ?.takeIf(String::isNotEmpty)

private fun JsonObject.optionalBoolean(name: String): Boolean? =
    (this[name] as? JsonPrimitive)?.booleanOrNull

// Accepts only https URLs without whitespace, control characters, backslashes, fragments
// or user info, and with a non-blank host (bracketed IPv6 hosts included).
private fun String.toSafeHttpsUrl(): String? {
    val url = trim()

    if (
        !url.startsWith(HttpsPrefix) ||
        url.any { it.isWhitespace() || it.isISOControl() } ||
        '\\' in url ||
        '#' in url
    ) {
        return null
    }

    val authority = url.removePrefix(HttpsPrefix).substringBefore('/').substringBefore('?')

    if (authority.isBlank() || '@' in authority) return null

    // For [::1]:8443 the host is ::1. Otherwise the port is cut at the first ':', so h:443 gives
    // h, while :443 gives a blank host and is rejected.
    val host = if (authority.startsWith('[')) {
        authority.substringBefore(']').removePrefix("[")
    } else {
        authority.substringBefore(':')
    }

    return url.takeIf { host.isNotBlank() }
}

// Directory part of the URL (query dropped), always ending with '/'.
private fun String.assetRootUrl(): String {
    val path = substringBefore('?')

    return if (path.indexOf('/', HttpsPrefix.length) < 0) {
        "$path/"
    } else {
        path.substring(0, path.lastIndexOf('/') + 1)
    }
}
