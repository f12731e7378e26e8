/*
 * Wraps the base info and details needed to create a video asset. It writes both under snake_case
 * keys and rebuilds them in fromJson by handing each nested object to its own type's fromJson.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class VideoCreateVideoAssetRequest (
    val baseInfo: VideoSchemaVideoMaterialBaseInfo? = null,
    val details: VideoSchemaMaterialDetails? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "base_info" to bamValueOrNull(baseInfo),
        "details" to bamValueOrNull(details),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): VideoCreateVideoAssetRequest? {
            if (json == null) return null
            // readObject receives the raw field together with a lambda that parses it, so each
            // nested type's fromJson decides how its own fields are read.
            return VideoCreateVideoAssetRequest(
                baseInfo = readObject(json.fields["base_info"]) { VideoSchemaVideoMaterialBaseInfo.fromJson(it) },
                details = readObject(json.fields["details"]) { VideoSchemaMaterialDetails.fromJson(it) },
            )
        }
    }

}
