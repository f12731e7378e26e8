/*
 * Converts a request to update a video production, made of an optional nested VideoVideoProduction
 * and a ratio string, to and from a BamValue object, with toJson and fromJson using the same
 * snake_case keys.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class VideoUpdateVideoProductionRequest(val videoProduction: VideoVideoProduction? = null, val ratio: String? = null) :
    BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "video_production" to bamValueOrNull(videoProduction),
        "ratio" to bamValueOrNull(ratio),
    )

    companion object {
        // A null object gives null; otherwise the nested production is decoded by passing its
        // field through readObject to VideoVideoProduction.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): VideoUpdateVideoProductionRequest? = json?.let {
            VideoUpdateVideoProductionRequest(
            videoProduction = readObject(it.fields["video_production"]) { value -> VideoVideoProduction.fromJson(value) },
            ratio = readString(it.fields["ratio"]),
        )
        }
    }
}
