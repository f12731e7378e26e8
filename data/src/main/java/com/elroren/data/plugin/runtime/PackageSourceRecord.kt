package com.elroren.data.plugin.runtime

import com.elroren.domain.plugin.runtime.PluginDraftPreview
import com.elroren.domain.plugin.runtime.PluginPackageIdentity
import com.elroren.domain.plugin.runtime.PluginPackageSelector
import com.elroren.domain.plugin.runtime.PluginResourceState
import com.elroren.domain.plugin.runtime.PluginRuntimeOriginType
import com.elroren.domain.plugin.runtime.PluginRuntimePackage
import com.elroren.domain.plugin.runtime.PluginRuntimePackagePresentation
import com.elroren.domain.plugin.runtime.PluginRuntimePackageSource
import com.elroren.domain.plugin.runtime.PluginRuntimeSourceType
import com.elroren.domain.plugin.runtime.toTrustPolicy

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

internal data class PackageSourceRecord(
    val pluginId: String,
    val releaseId: String?,
    val manifestName: String,
    val displayName: String?,
    val description: String?,
    val iconUrl: String?,
    val sourceType: PluginRuntimeSourceType,
    val originType: PluginRuntimeOriginType,
    val resourceState: PluginResourceState,
    val updatedAt: String?,
    val manifest: String,
    val resources: String,
) {
    /**
     * Enums are written by name so that parse can match them back with firstOrNull, and nullable
     * fields go through putNullableString.
     */
    fun toJson(): JsonObject = buildJsonObject {
        put("pluginId", pluginId)
        putNullableString("releaseId", releaseId)
        put("manifestName", manifestName)
        putNullableString("displayName", displayName)
        putNullableString("description", description)
        putNullableString("iconUrl", iconUrl)
        put("sourceType", sourceType.name)
        put("originType", originType.name)
        put("resourceState", resourceState.name)
        putNullableString("updatedAt", updatedAt)
        put("manifest", manifest)
        put("resources", resources)
    }

    /**
     * The caller supplies the source. The parser result supplies the panel count and the fallback
     * label and description.
     */
    fun toDomain(
        source: PluginRuntimePackageSource,
        parser: PluginRuntimePackageParser,
    ): PluginRuntimePackage {
        val content =
            parser.parse(
                manifest = manifest.encodeToByteArray(),
                resources = resources.encodeToByteArray(),
            )
        // A stored manifestName that differs from the name inside the parsed manifest is rejected
        // with MANIFEST_NAME_MISMATCH.
        if (content.manifestName != manifestName) {
            reject(PluginRuntimePackageRejectionReason.MANIFEST_NAME_MISMATCH)
        }
        // Drafts always select the latest draft. Releases need a releaseId to build a Release
        // selector, otherwise RELEASE_ID_MISSING.
        val selector =
            when (resourceState) {
                PluginResourceState.DRAFT -> PluginPackageSelector.LatestDraft
                PluginResourceState.RELEASE -> {
                    val recordReleaseId = releaseId ?: reject(PluginRuntimePackageRejectionReason.RELEASE_ID_MISSING)
                    PluginPackageSelector.Release(recordReleaseId)
                }
            }
        // Trust policy comes from originType. The label falls back from displayName to the parsed
        // display name, then to the parsed manifest name. The description falls back from
        // description to the parsed short description, then to the full one.
        return PluginRuntimePackage(
            identity =
                PluginPackageIdentity(
                    pluginId = pluginId,
                    releaseId = releaseId,
                    null,
                    revision =
                        when (resourceState) {
                            // A draft revision prefers updatedAt, then releaseId, then "0". For
                            // example, updatedAt null and releaseId "42" gives "draft:42", and
                            // both null gives "draft:0".
                            PluginResourceState.DRAFT -> "draft:${updatedAt ?: releaseId ?: "0"}"
                            // A release revision is its releaseId; requireNotNull throws
                            // IllegalArgumentException if it is null.
                            PluginResourceState.RELEASE -> requireNotNull(releaseId)
                        },
                ),
            selector = selector,
            source = source,
            sourceType = sourceType,
            originType = originType,
            trustPolicy = originType.toTrustPolicy(),
            resourceState = resourceState,
            draftPreview =
                if (resourceState == PluginResourceState.DRAFT && sourceType == PluginRuntimeSourceType.SELF_CREATED) {
                    // Only self-created drafts get a preview, counting the panels the parser
                    // produced.
                    PluginDraftPreview(
                        baseAgentPluginId = pluginId,
                        updatedAt = updatedAt,
                        panelCount = content.panels.size,
                    )
                } else {
                    null
                },
            presentation =
                PluginRuntimePackagePresentation(
                    label = displayName ?: content.displayName ?: content.manifestName,
                    description = description ?: content.shortDescription ?: content.description,
                    avatarUrl = iconUrl,
                ),
            content = content,
        )
    }

    companion object {
        /**
         * Returns null for a missing required field, an unknown or non-RELEASE resourceState, or
         * ids that normalizedPositiveInt64OrNull refuses. Unknown sourceType or originType names
         * become UNKNOWN instead.
         */
        fun parse(value: JsonObject): PackageSourceRecord? {
            val resourceState =
                value.string("resourceState")
                    ?.let { name -> PluginResourceState.values().firstOrNull { it.name == name } }
                    ?: return null
            if (resourceState != PluginResourceState.RELEASE) {
                return null
            }
            // updatedAt is never read from the JSON and is always null. iconUrl is kept only as
            // toSafeHttpsUrlOrNull returns it.
            return PackageSourceRecord(
                pluginId = value.string("pluginId")?.normalizedPositiveInt64OrNull() ?: return null,
                releaseId = value.string("releaseId")?.normalizedPositiveInt64OrNull() ?: return null,
                manifestName = value.string("manifestName") ?: return null,
                displayName = value.string("displayName"),
                description = value.string("description"),
                iconUrl = value.string("iconUrl").toSafeHttpsUrlOrNull(),
                sourceType =
                    value.string("sourceType")
                        ?.let { name -> PluginRuntimeSourceType.values().firstOrNull { it.name == name } }
                        ?: PluginRuntimeSourceType.UNKNOWN,
                originType =
                    value.string("originType")
                        ?.let { name -> PluginRuntimeOriginType.values().firstOrNull { it.name == name } }
                        ?: PluginRuntimeOriginType.UNKNOWN,
                resourceState = PluginResourceState.RELEASE,
                updatedAt = null,
                manifest = value.string("manifest") ?: return null,
                resources = value.string("resources") ?: return null,
            )
        }
    }
}
