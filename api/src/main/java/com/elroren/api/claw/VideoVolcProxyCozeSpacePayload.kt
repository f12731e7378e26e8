/*
 * Holds one payload record and converts it to and from a JSON object whose keys are the snake_case
 * forms of the property names. Nested records (AIGC parameters, image frames, error info) are
 * written by passing them to bamValueOrNull, and are read back by delegating to each nested type's
 * own fromJson. fe_extra is not given a type: it is kept as a raw map of BamValue entries. Every
 * property is nullable and defaults to null, so an instance can be built with only the fields a
 * caller has.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readJsonObject
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class VideoVolcProxyCozeSpacePayload(
    val bondElement: String? = null,
    val subType: String? = null,
    val videoAigc: VideoCommonVideoAIGCParams? = null,
    val invisible: Boolean? = null,
    val imageFrames: List<VideoVolcProxyImageFrame?>? = null,
    val genResourceTaskId: String? = null,
    val textFontUrl: String? = null,
    val textLokiUrl: String? = null,
    val feExtra: Map<String, BamValue>? = null,
    val lastFrame: VideoVolcProxyImageFrame? = null,
    val errorInfo: VideoCommonErrorInfo? = null,
    val shotId: String? = null,
) : BamJsonSerializable {
    /**
     * Each key here must match the key that fromJson reads below. A renamed key would be written
     * under one name and then not found under the other.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "bond_element" to bamValueOrNull(bondElement),
        "sub_type" to bamValueOrNull(subType),
        "video_aigc" to bamValueOrNull(videoAigc),
        "invisible" to bamValueOrNull(invisible),
        "image_frames" to bamValueOrNull(imageFrames),
        "gen_resource_task_id" to bamValueOrNull(genResourceTaskId),
        "text_font_url" to bamValueOrNull(textFontUrl),
        "text_loki_url" to bamValueOrNull(textLokiUrl),
        "fe_extra" to bamValueOrNull(feExtra),
        "last_frame" to bamValueOrNull(lastFrame),
        "error_info" to bamValueOrNull(errorInfo),
        "shot_id" to bamValueOrNull(shotId),
    )

    companion object {
        // Returns null when the object itself is null. Otherwise it always builds an instance,
        // filling each field from whatever the shared read helpers return for that key.
        fun fromJson(json: BamValue.ObjectValue?): VideoVolcProxyCozeSpacePayload? {
            if (json == null) {
                return null
            }
            // image_frames is read element by element: each list entry goes through readObject and
            // then VideoVolcProxyImageFrame.fromJson. last_frame uses the same frame parser for a
            // single object. fe_extra is passed to readJsonObject and stays a generic map.
            return VideoVolcProxyCozeSpacePayload(
                bondElement = readString(json.fields["bond_element"]),
                subType = readString(json.fields["sub_type"]),
                videoAigc = readObject(json.fields["video_aigc"]) { VideoCommonVideoAIGCParams.fromJson(it) },
                invisible = readBoolean(json.fields["invisible"]),
                imageFrames = readList(json.fields["image_frames"]) { readObject(it) { VideoVolcProxyImageFrame.fromJson(it) } },
                genResourceTaskId = readString(json.fields["gen_resource_task_id"]),
                textFontUrl = readString(json.fields["text_font_url"]),
                textLokiUrl = readString(json.fields["text_loki_url"]),
                feExtra = readJsonObject(json.fields["fe_extra"]),
                lastFrame = readObject(json.fields["last_frame"]) { VideoVolcProxyImageFrame.fromJson(it) },
                errorInfo = readObject(json.fields["error_info"]) { VideoCommonErrorInfo.fromJson(it) },
                shotId = readString(json.fields["shot_id"]),
            )
        }
    }
}
