/*
 * Maps a video-schema material file between Kotlin properties and a BamValue object keyed by
 * snake_case names. toJson wraps each property with bamValueOrNull, and fromJson reads the same
 * keys back with typed readers, so the two key lists must be changed together or a value is lost
 * on a round trip.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * All ten properties are nullable and default to null, so a record can be built with only the
 * fields at hand.
 */
data class VideoSchemaMaterialFile(
    val volcVid: String? = null,
    val url: String? = null,
    val name: String? = null,
    val aigcPrompt: String? = null,
    val size: Double? = null,
    val volcAssetStatus: VideoSchemaVolcAssetStatus? = null,
    val volcAssetGroupId: String? = null,
    val volcAssetId: String? = null,
    val uri: String? = null,
    val volcAssetErrorInfo: VideoSchemaVolcAssetErrorInfo? = null,
) : BamJsonSerializable {
    /**
     * Nested status and error-info objects are passed to bamValueOrNull as they are, in the same
     * way as the scalar fields.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "volc_vid" to bamValueOrNull(volcVid),
        "url" to bamValueOrNull(url),
        "name" to bamValueOrNull(name),
        "aigc_prompt" to bamValueOrNull(aigcPrompt),
        "size" to bamValueOrNull(size),
        "volc_asset_status" to bamValueOrNull(volcAssetStatus),
        "volc_asset_group_id" to bamValueOrNull(volcAssetGroupId),
        "volc_asset_id" to bamValueOrNull(volcAssetId),
        "uri" to bamValueOrNull(uri),
        "volc_asset_error_info" to bamValueOrNull(volcAssetErrorInfo),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): VideoSchemaMaterialFile? {
            // A null object yields null, not a record with every property null.
            if (json == null) return null
            // Status is decoded by handing the raw field to VideoSchemaVolcAssetStatus.fromJson,
            // while error info goes through readObject with its own type's fromJson.
            return VideoSchemaMaterialFile(
                volcVid = readString(json.fields["volc_vid"]),
                url = readString(json.fields["url"]),
                name = readString(json.fields["name"]),
                aigcPrompt = readString(json.fields["aigc_prompt"]),
                size = readDouble(json.fields["size"]),
                volcAssetStatus = VideoSchemaVolcAssetStatus.fromJson(json.fields["volc_asset_status"]),
                volcAssetGroupId = readString(json.fields["volc_asset_group_id"]),
                volcAssetId = readString(json.fields["volc_asset_id"]),
                uri = readString(json.fields["uri"]),
                volcAssetErrorInfo = readObject(json.fields["volc_asset_error_info"], VideoSchemaVolcAssetErrorInfo::fromJson),
            )
        }
    }
}
