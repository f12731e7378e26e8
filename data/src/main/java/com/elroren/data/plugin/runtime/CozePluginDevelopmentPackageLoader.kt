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

class CozePluginDevelopmentPackageLoader(
    private val networkService: CozeNetworkService,
    private val parser: PluginRuntimePackageParser = PluginRuntimePackageParser(),
) {
    /**
     * Both files are fetched at once inside coroutineScope, so a failure in either fetch cancels
     * the other and propagates out of load().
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
        val resourceBytes = transformResources(resourcesDocument.body)
        val content = try {
            // Only parse errors become PACKAGE_INVALID with their cause attached; any other
            // exception from parsing or transformResources propagates unwrapped.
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
            throw PluginDevelopmentPackageException(PluginDevelopmentPackageFailureReason.PACKAGE_INVALID)
        }
        // The identity's etag can come from the manifest alone, because the earlier check made it
        // equal to the resources etag.
        PluginRuntimePackage(
            identity = PluginPackageIdentity(
                manifestName = PACKAGE_NAME,
                manifestVersion = null,
                selectorValue = "plg_builtin_plugin_demo_web",
                etag = manifestDocument.etag,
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
            catalogToken = null,
            presentation = PluginRuntimePackagePresentation(
                displayName = content.displayName ?: PACKAGE_NAME,
                shortDescription = content.shortDescription ?: content.description,
                icon = null,
            ),
            content = content,
        )
    }

    internal suspend fun fetchJson(
        url: String,
        endpointName: String,
        maxBytes: Int,
    ): DevelopmentDocument {
        // Retries are off and responses are not cached, so each load reads the build as it is
        // served now.
        val response = networkService.execute(
            CozeHttpRequest(
                url = url,
                method = CozeHttpMethod.GET,
                headers = mapOf(
                    "Accept" to "application/json",
                    "Cache-Control" to "no-store",
                ),
                requestContext = CozeRequestContext(
                    endpointName = endpointName,
                    host = "plugin_runtime_local_development",
                    requiresAuthentication = false,
                    requestIdempotency = CozeRequestIdempotency.IDEMPOTENT,
                    targetPolicy = CozeNetworkTargetPolicy.DEVELOPMENT_HTTPS_PROXY_SINGLE_HOP,
                    allowRetry = false,
                ),
            ),
        )
        // Status and size are checked before any header or body is read.
        response.validate(url, maxBytes)
        return DevelopmentDocument(
            etag = requireNotNull(response.singleHeader("etag")),
            body = response.body,
        )
    }

    companion object {
        private const val PACKAGE_NAME = "coze-plugin-demo-mobile"

        private const val RESOURCE_URI_PREFIX = "ui://$PACKAGE_NAME/"

        private const val MANIFEST_URL =
            "https://plugin-dev.example/__plugin_dev__/plugin.json"

        private const val RESOURCES_URL =
            "https://plugin-dev.example/__plugin_dev__/app.plugin/resources.json"

        /**
         * 64 KiB cap for the manifest; the resources file is allowed 1 MiB.
         */
        private const val MANIFEST_BYTES = 65536

        private const val RESOURCES_BYTES = 1048576
    }
}
