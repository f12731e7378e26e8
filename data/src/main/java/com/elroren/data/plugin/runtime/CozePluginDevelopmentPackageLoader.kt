/*
 * Loads a locally served development plugin package and turns it into a trusted draft runtime
 * package. It fetches a manifest document and a resources document in parallel over HTTPS, and
 * each response must pass status, redirect, content type, length, size and strong sha256 ETag
 * checks before its body is used. The resources document is rewritten into the runtime resource
 * shape, with mobile content URLs built on a fixed asset root, and is then handed to the parser
 * together with the manifest. The parsed content gets that asset root on every resource and panel.
 * Every failure surfaces as a PluginDevelopmentPackageException with a specific reason.
 */
package com.elroren.data.plugin.runtime

import com.elroren.domain.plugin.runtime.PluginFrameOriginPolicy
import com.elroren.domain.plugin.runtime.PluginPackageIdentity
import com.elroren.domain.plugin.runtime.PluginPackageSelector
import com.elroren.domain.plugin.runtime.PluginRequestCredentialPolicy
import com.elroren.domain.plugin.runtime.PluginResourceState
import com.elroren.domain.plugin.runtime.PluginRuntimeOriginType
import com.elroren.domain.plugin.runtime.PluginRuntimePackage
import com.elroren.domain.plugin.runtime.PluginRuntimePackagePresentation
import com.elroren.domain.plugin.runtime.PluginRuntimePackageSource
import com.elroren.domain.plugin.runtime.PluginRuntimeSourceType
import com.elroren.domain.plugin.runtime.PluginTrustLevel
import com.elroren.domain.plugin.runtime.PluginTrustPolicy
import com.elroren.runtime.network.CozeHttpMethod
import com.elroren.runtime.network.CozeHttpRequest
import com.elroren.runtime.network.CozeNetworkService
import com.elroren.runtime.network.CozeNetworkTargetPolicy
import com.elroren.runtime.network.CozeRequestContext
import com.elroren.runtime.network.CozeRequestIdempotency
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import com.elroren.domain.plugin.runtime.PluginResourceDescriptor
import com.elroren.domain.plugin.runtime.PluginRuntimePackageContent
import com.elroren.domain.plugin.runtime.PluginRuntimePanel
import com.elroren.runtime.network.CozeHttpResponse
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.put
import java.util.Locale
import kotlin.text.Regex

/**
 * Holds no mutable state: each load call makes two fresh requests, so nothing is cached between
 * calls.
 */
class CozePluginDevelopmentPackageLoader(
    private val networkService: CozeNetworkService,
    private val parser: PluginRuntimePackageParser = PluginRuntimePackageParser(),
) {
    /**
     * Both fetches are children of coroutineScope, so if either throws, the other is cancelled and
     * the exception leaves load. After that the order is ETag comparison, resource rewrite, parse,
     * manifest name check, URI check, build.
     */
    suspend fun load(): PluginRuntimePackage = coroutineScope {
        val manifest = async {
            fetchJson(MANIFEST_URL, "plugin_runtime.local_manifest", MANIFEST_BYTES)
        }
        val resources = async {
            fetchJson(RESOURCES_URL, "plugin_runtime.local_resources", RESOURCES_BYTES)
        }
        val manifestDocument = manifest.await()
        val resourcesDocument = resources.await()
        // Both documents must come from the same development build.
        if (manifestDocument.etag != resourcesDocument.etag) {
            throw PluginDevelopmentPackageException(PluginDevelopmentPackageFailureReason.ETAG_MISMATCH)
        }
        // Runs before parsing, so a malformed resources document fails with DOCUMENT_INVALID or
        // RESOURCE_INVALID rather than a parser error.
        val resourceBytes = transformResources(resourcesDocument.body)
        val content = try {
            // The asset root is applied only after a successful parse; parser failures are wrapped
            // as PACKAGE_INVALID with the original exception kept as cause.
            parser.parse(manifestDocument.body, resourceBytes).withDevelopmentAssetRoot()
        } catch (error: PluginRuntimePackageParseException) {
            throw PluginDevelopmentPackageException(
                reason = PluginDevelopmentPackageFailureReason.PACKAGE_INVALID,
                cause = error,
            )
        }
        if (content.manifestName != PACKAGE_NAME) {
            throw PluginDevelopmentPackageException(PluginDevelopmentPackageFailureReason.MANIFEST_NAME_MISMATCH)
        }
        // Every resource must live under the package's ui:// root and name something below it.
        if (content.issues.isNotEmpty() || content.resources.keys.any { uri ->
                !uri.startsWith(RESOURCE_URI_PREFIX) || uri.length == RESOURCE_URI_PREFIX.length
            }
        ) {
            // Also reached when the parser reported any issue, even if every URI passes. A key
            // equal to the bare prefix fails the length check, while the prefix followed by home
            // passes.
            throw PluginDevelopmentPackageException(PluginDevelopmentPackageFailureReason.PACKAGE_INVALID)
        }
        // Revision is the manifest ETag, which the check above guarantees equals the resources
        // ETag. The trust policy is fixed regardless of content: trusted, host same-origin frames
        // and builtin token credentials.
        PluginRuntimePackage(
            identity = PluginPackageIdentity(
                pluginId = PACKAGE_NAME,
                releaseId = null,
                installationId = "plg_builtin_plugin_demo_web",
                revision = manifestDocument.etag,
            ),
            selector = PluginPackageSelector.LocalDevelopment,
            source = PluginRuntimePackageSource.LOCAL_DEVELOPMENT,
            sourceType = PluginRuntimeSourceType.UNKNOWN,
            originType = PluginRuntimeOriginType.UNKNOWN,
            trustPolicy = PluginTrustPolicy(
                trustLevel = PluginTrustLevel.TRUSTED,
                frameOriginPolicy = PluginFrameOriginPolicy.HOST_SAME_ORIGIN,
                requestCredentialPolicy = PluginRequestCredentialPolicy.BUILTIN_X_TT_TOKEN,
            ),
            resourceState = PluginResourceState.DRAFT,
            draftPreview = null,
            presentation = PluginRuntimePackagePresentation(
                label = content.displayName ?: PACKAGE_NAME,
                description = content.shortDescription ?: content.description,
                avatarUrl = null,
            ),
            content = content,
        )
    }

    /**
     * Issues a GET that is not account scoped, is marked idempotent and sends no-store, then
     * validates before reading the body. requireNotNull cannot fail here, because validate already
     * throws unless exactly one ETag matching the strong pattern is present.
     */
    internal suspend fun fetchJson(
        url: String,
        endpointName: String,
        maxBytes: Int,
    ): DevelopmentDocument {
        val response = networkService.execute(
            CozeHttpRequest(
                url = url,
                method = CozeHttpMethod.GET,
                headers = mapOf(
                    "Accept" to "application/json",
                    "Cache-Control" to "no-store",
                ),
                context = CozeRequestContext(
                    endpointName = endpointName,
                    scene = "plugin_runtime_local_development",
                    accountScoped = false,
                    idempotency = CozeRequestIdempotency.IDEMPOTENT,
                    targetPolicy = CozeNetworkTargetPolicy.DEVELOPMENT_HTTPS_PROXY_SINGLE_HOP,
                ),
            ),
        )
        response.validate(url, maxBytes)
        return DevelopmentDocument(
            etag = requireNotNull(response.singleHeader("etag")),
            body = response.body,
        )
    }

    companion object {
        /**
         * Used as the expected manifest name, the plugin id, the fallback label and inside the
         * resource URI prefix.
         */
        private const val PACKAGE_NAME = "coze-plugin-demo-mobile"

        private const val RESOURCE_URI_PREFIX = "ui://$PACKAGE_NAME/"

        private const val MANIFEST_URL =
            "https://plugin-dev.example/__plugin_dev__/plugin.json"

        private const val RESOURCES_URL =
            "https://plugin-dev.example/__plugin_dev__/app.plugin/resources.json"

        /**
         * 65536 bytes, i.e. a 64 KiB cap on the manifest body.
         */
        private const val MANIFEST_BYTES = 65536

        /**
         * 1048576 bytes, i.e. a 1 MiB cap on the resources body.
         */
        private const val RESOURCES_BYTES = 1048576
    }
}

/**
 * With isLenient off, parsing accepts only standard JSON.
 */
private val DevelopmentJson = Json {
    ignoreUnknownKeys = false
    isLenient = false
}

/**
 * Requires literal quotes around sha256- followed by exactly 64 lowercase hex digits; a weak W/
 * prefix or uppercase hex digits fail.
 */
private val StrongSha256Etag = Regex("""^"sha256-[a-f0-9]{64}"$""")

/**
 * One to 128 characters, starting with a lowercase letter or digit and followed by lowercase
 * letters, digits, hyphen, underscore or dot. So home-page passes, while Home or .hidden fail.
 */
private val ResourceName = Regex("""^[a-z0-9][a-z0-9\-_.]{0,127}$""")

/**
 * The only keys allowed on an entry: uri, name and path are required separately, and the rest are
 * optional.
 */
private val ResourceKeys = setOf("uri", "name", "title", "description", "path", "_meta")

// Checks the development resources document strictly and rewrites each entry into the runtime resource shape.
internal fun transformResources(bytes: ByteArray): ByteArray {
    // A parse error or a root that is not an object gives DOCUMENT_INVALID; any structural problem
    // after this point gives RESOURCE_INVALID.
    val root = try {
        DevelopmentJson.parseToJsonElement(bytes.decodeToString()) as? JsonObject
    } catch (e: SerializationException) {
        throw PluginDevelopmentPackageException(PluginDevelopmentPackageFailureReason.DOCUMENT_INVALID, e)
    } ?: throw PluginDevelopmentPackageException(PluginDevelopmentPackageFailureReason.DOCUMENT_INVALID)
    // The root must have exactly the one key resources. An empty array passes and yields an empty
    // list.
    if (root.keys != setOf("resources")) throw rejectResource()
    val source = root["resources"] as? JsonArray ?: throw rejectResource()
    val names = mutableSetOf<String>()
    val uris = mutableSetOf<String>()
    val resources = buildJsonArray {
        source.forEach { item ->
            val resource = item as? JsonObject ?: throw rejectResource()
            if (!ResourceKeys.containsAll(resource.keys)) throw rejectResource()
            val name = resource.requiredString("name")
            val uri = resource.requiredString("uri")
            val path = resource.requiredString("path")
            // Names and uris must be unique and the path must point at the matching built page.
            if (
                !ResourceName.matches(name) ||
                path != "./dist/$name.html" ||
                !names.add(name) ||
                !uris.add(uri)
            ) {
                // For name home, only path ./dist/home.html is accepted; a second entry named
                // home, or one repeating an earlier uri, fails here.
                throw rejectResource()
            }
            // Return values are discarded: these calls only check that title and description, when
            // present, are non-empty strings without surrounding whitespace.
            resource.optionalNonEmptyString("title")
            resource.optionalNonEmptyString("description")
            resource["_meta"]?.let { if (it !is JsonObject) throw rejectResource() }
            add(
                buildJsonObject {
                    // The name becomes the id; name and path themselves are not copied into the
                    // output entry.
                    put("id", name)
                    put("uri", uri)
                    resource["title"]?.let { put("title", it) }
                    resource["description"]?.let { put("description", it) }
                    put("contentUrls", buildJsonObject {
                        // Example: path ./dist/home.html becomes the asset root followed by
                        // home.html.
                        put("mobile", AssetRoot + path.removePrefix("./dist/"))
                    })
                    resource["_meta"]?.let { put("_meta", it) }
                },
            )
        }
    }
    // Compact JSON re-serialized as bytes, in the shape the parser reads.
    return buildJsonObject { put("resources", resources) }.toString().encodeToByteArray()
}

/**
 * Checks run in a fixed order (status, redirect, content type, content length, size, ETag), and
 * the first failure decides the reason. Only status 200 is accepted, so 204 or 206 also fail.
 */
internal fun CozeHttpResponse.validate(url: String, maxBytes: Int) {
    if (statusCode != SuccessStatusCode) {
        throw PluginDevelopmentPackageException(PluginDevelopmentPackageFailureReason.HTTP_FAILED)
    }
    val resolvedUrl = trace.resolvedUrl
    // A null resolved URL counts as not redirected; any differing URL, even on the same host, is
    // rejected.
    if (resolvedUrl != null && resolvedUrl != url) {
        throw PluginDevelopmentPackageException(PluginDevelopmentPackageFailureReason.REDIRECTED)
    }
    // Example: Application/JSON; charset=utf-8 becomes application/json and passes, whereas
    // application/problem+json or a missing header fails.
    val contentType = singleHeader("content-type")
        ?.substringBefore(';')
        ?.trim()
        ?.lowercase(Locale.ROOT)
    if (contentType != JsonContentType) {
        throw PluginDevelopmentPackageException(PluginDevelopmentPackageFailureReason.CONTENT_TYPE_INVALID)
    }
    // An absent header skips the length check; a non-numeric value, or one not exactly equal to
    // the body size, is rejected.
    val contentLength = singleHeader("content-length")?.let {
        it.toLongOrNull()
            ?: throw PluginDevelopmentPackageException(PluginDevelopmentPackageFailureReason.CONTENT_LENGTH_INVALID)
    }
    if (contentLength != null && contentLength != body.size.toLong()) {
        throw PluginDevelopmentPackageException(PluginDevelopmentPackageFailureReason.CONTENT_LENGTH_INVALID)
    }
    // Applies even when content-length is absent, because the size check uses the already buffered
    // body.
    if (body.size > maxBytes) {
        throw PluginDevelopmentPackageException(PluginDevelopmentPackageFailureReason.BODY_TOO_LARGE)
    }
    if (singleHeader("etag")?.matches(StrongSha256Etag) != true) {
        throw PluginDevelopmentPackageException(PluginDevelopmentPackageFailureReason.ETAG_INVALID)
    }
}

// Returns the only non-blank value of a header, or null when absent; several values are rejected.
internal fun CozeHttpResponse.singleHeader(name: String): String? {
    // Values from every key matching case-insensitively are pooled. So ETag and etag entries with
    // one value each count as two and throw.
    val values = headers.entries
        .filter { (key) -> key.equals(name, ignoreCase = true) }
        .flatMap { (_, values) -> values }
        .map { it.trim() }
        .filter { it.isNotEmpty() }
    return when (values.size) {
        0 -> null
        1 -> values.single()
        else -> throw PluginDevelopmentPackageException(
            if (name.equals("etag", ignoreCase = true)) {
                PluginDevelopmentPackageFailureReason.ETAG_INVALID
            } else if (name.equals("content-length", ignoreCase = true)) {
                PluginDevelopmentPackageFailureReason.CONTENT_LENGTH_INVALID
            } else {
                PluginDevelopmentPackageFailureReason.CONTENT_TYPE_INVALID
            },
        )
    }
}

private fun JsonObject.requiredString(name: String): String {
    // Accepts only JSON string primitives, so a number or boolean fails because isString is false;
    // a padded value such as " home" is also rejected.
    val value = (this[name] as? JsonPrimitive)
        ?.takeIf { it.isString }
        ?.contentOrNull
    if (value.isNullOrEmpty() || value != value.trim()) throw rejectResource()
    return value
}

private fun JsonObject.optionalNonEmptyString(name: String): String? {
    // Only an absent key returns null; JSON null, a non-primitive value, an empty string or a
    // padded string throws.
    val value = (this[name] ?: return null) as? JsonPrimitive
    val string = value?.takeIf { it.isString }?.contentOrNull
    if (string.isNullOrEmpty() || string != string.trim()) throw rejectResource()
    return string
}

/**
 * The Nothing return type lets callers use it in throw expressions and after elvis.
 */
private fun rejectResource(): Nothing = throw PluginDevelopmentPackageException(
    PluginDevelopmentPackageFailureReason.RESOURCE_INVALID,
)

/**
 * Sets the asset root on every resource. Each panel takes the normalized resource its resourceUri
 * names, otherwise its own embedded resource with the root set, or null when neither exists.
 */
internal fun PluginRuntimePackageContent.withDevelopmentAssetRoot(): PluginRuntimePackageContent {
    val normalizedResources = resources.mapValues { (_, resource) ->
        resource.copy(assetRootUrl = AssetRoot)
    }
    return copy(
        resources = normalizedResources,
        panels = panels.map { panel ->
            val resource = panel.resourceUri?.let(normalizedResources::get)
                ?: panel.resource?.copy(assetRootUrl = AssetRoot)
            panel.copy(resource = resource)
        },
    )
}

/**
 * Exactly 200; other 2xx codes are rejected by validate.
 */
private const val SuccessStatusCode = 200

private const val JsonContentType = "application/json"

/**
 * Ends in a slash, so file names taken from dist paths append directly.
 */
private const val AssetRoot = "https://www.plugin-host.example/plg_builtin_plugin_demo_web/"

private const val DevelopmentDistPathPrefix = "./dist/"

/**
 * 64 * 1024 = 65536 bytes.
 */
private const val MaxManifestBytes = 64 * 1024

/**
 * 1024 * 1024 = 1048576 bytes.
 */
private const val MaxResourcesBytes = 1024 * 1024

private const val Origin = "https://www.plugin-host.example"

private const val ManifestUrl = "$Origin/__plugin_dev__/plugin.json"

private const val ResourcesUrl = "$Origin/__plugin_dev__/example.plugin/resources.json"

private const val InstallationId = "plg_builtin_plugin_demo_web"

private const val RequiredManifestName = "coze-plugin-demo-mobile"
