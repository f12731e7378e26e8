/*
 * Converts an AI-generated video payload between this data class and a BamValue object keyed by
 * snake_case names. toJson writes each of the eight properties under its wire key through
 * bamValueOrNull, and fromJson reads them back with the matching read helpers. Nested subtitle and
 * ref items are handed to their own types' fromJson. Both methods must use the same key strings,
 * or a round trip loses that field.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property is nullable and defaults to null, so a payload can be built with only the fields
 * a caller has.
 */
data class VideoSchemaAIGCVideoPayload(
    val imageVid: String? = null,
    val lastImageVid: String? = null,
    val videoModel: String? = null,
    val subtitleList: List<VideoSchemaSubtitle>? = null,
    val videoGenFrom: Double? = null,
    val refs: List<VideoSchemaVideoRef>? = null,
    val imageUrl: String? = null,
    val lastImageUrl: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "image_vid" to bamValueOrNull(this.imageVid),
        "last_image_vid" to bamValueOrNull(this.lastImageVid),
        "video_model" to bamValueOrNull(this.videoModel),
        "subtitle_list" to bamValueOrNull(this.subtitleList),
        "video_gen_from" to bamValueOrNull(this.videoGenFrom),
        "refs" to bamValueOrNull(this.refs),
        "image_url" to bamValueOrNull(this.imageUrl),
        "last_image_url" to bamValueOrNull(this.lastImageUrl)
    )

    companion object {
        // Returns null for a null object; otherwise each field is looked up by key, and
        // subtitle_list and refs go through readList, which passes each item through readObject to
        // the element type's fromJson.
        fun fromJson(json: BamValue.ObjectValue?): VideoSchemaAIGCVideoPayload? = json?.let {
            VideoSchemaAIGCVideoPayload(
                imageVid = readString(it.fields["image_vid"]),
                lastImageVid = readString(it.fields["last_image_vid"]),
                videoModel = readString(it.fields["video_model"]),
                subtitleList = readList(it.fields["subtitle_list"]) { item ->
                    readObject(item) { VideoSchemaSubtitle.fromJson(it) }
                },
                videoGenFrom = readDouble(it.fields["video_gen_from"]),
                refs = readList(it.fields["refs"]) { item ->
                    readObject(item) { VideoSchemaVideoRef.fromJson(it) }
                },
                imageUrl = readString(it.fields["image_url"]),
                lastImageUrl = readString(it.fields["last_image_url"]),
            )
        }
    }
}
