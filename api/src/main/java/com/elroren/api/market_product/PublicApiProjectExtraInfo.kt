/*
 * Maps a project's extra market info to and from a BamValue object keyed by snake_case names.
 * toJson wraps each property with a bam helper, and the companion fromJson reads the same keys
 * back. A key renamed in one method must be renamed in the other, or that field stops
 * round-tripping. Nested lists and the config object hand off to their own types' fromJson.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject

data class PublicApiProjectExtraInfo(
    val templateProjectId: String? = null,
    val templateProjectVersion: String? = null,
    val previewTypes: List<ProductCommonUIPreviewType>? = null,
    val userCount: Double? = null,
    val executeCount: Double? = null,
    val publishPlatforms: List<PublicApiBotPublishPlatform>? = null,
    val duplicateCount: Double? = null,
    val config: PublicApiProjectConfig? = null,
) : BamJsonSerializable {
    /**
     * The two ids are Strings in Kotlin but are written through bamInt64NumberOrNull, while the
     * counts, lists and config pass through bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "template_project_id" to bamInt64NumberOrNull(templateProjectId),
            "template_project_version" to bamInt64NumberOrNull(templateProjectVersion),
            "preview_types" to bamValueOrNull(previewTypes),
            "user_count" to bamValueOrNull(userCount),
            "execute_count" to bamValueOrNull(executeCount),
            "publish_platforms" to bamValueOrNull(publishPlatforms),
            "duplicate_count" to bamValueOrNull(duplicateCount),
            "config" to bamValueOrNull(config),
        )
    }

    companion object {
        /**
         * A null object yields null; otherwise the ids are read back with readInt64 and the three
         * counts with readDouble.
         */
        fun fromJson(json: BamValue.ObjectValue?): PublicApiProjectExtraInfo? {
            if (json == null) return null
            // Preview-type elements go straight to ProductCommonUIPreviewType.fromJson, whereas
            // platform elements and config are first unwrapped with readObject before their
            // fromJson runs.
            return PublicApiProjectExtraInfo(
                templateProjectId = readInt64(json.fields["template_project_id"]),
                templateProjectVersion = readInt64(json.fields["template_project_version"]),
                previewTypes = json.fields["preview_types"].readList { ProductCommonUIPreviewType.fromJson(it) },
                userCount = readDouble(json.fields["user_count"]),
                executeCount = readDouble(json.fields["execute_count"]),
                publishPlatforms = json.fields["publish_platforms"].readList { it.readObject(PublicApiBotPublishPlatform::fromJson) },
                duplicateCount = readDouble(json.fields["duplicate_count"]),
                config = json.fields["config"].readObject(PublicApiProjectConfig::fromJson),
            )
        }
    }
}
