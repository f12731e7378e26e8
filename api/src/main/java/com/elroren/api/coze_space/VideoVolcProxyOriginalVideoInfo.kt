/*
 * Holds the metadata of one source video file as a flat set of optional values and converts it to
 * and from the Bam JSON object model. toJson writes each property under a PascalCase key, and the
 * companion fromJson reads the same keys back, so both key lists must change together when a
 * property is added or renamed. The play-info and audio-stream values are nested objects handled
 * by their own types' fromJson, while Bitrate and Size are 64-bit numbers in JSON but strings
 * here.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property is nullable and defaults to null, so a caller can build an instance with only the
 * fields it knows and leave the rest unset.
 */
data class VideoVolcProxyOriginalVideoInfo(
    val fileID: String? = null,
    val fileName: String? = null,
    val definition: String? = null,
    val format: String? = null,
    val codec: String? = null,
    val encodedType: String? = null,
    val duration: Double? = null,
    val quality: String? = null,
    val logoType: String? = null,
    val height: Double? = null,
    val width: Double? = null,
    val bitrate: String? = null,
    val size: String? = null,
    val fps: Double? = null,
    val playInfo: VideoVolcProxyPlayInfo? = null,
    val subtitleDetails: List<String>? = null,
    val createdTime: String? = null,
    val updatedTime: String? = null,
    val playScene: String? = null,
    val tosStorageClass: String? = null,
    val fileType: String? = null,
    val dynamicRange: String? = null,
    val audioStreamMeta: VideoVolcProxyAudioStreamMeta? = null,
    val shadowLogoType: String? = null,
    val replaceInfo: String? = null,
    val drmType: String? = null,
) : BamJsonSerializable {
    /**
     * Each key is paired with the property of the same name, mostly through bamValueOrNull.
     * Bitrate and Size instead go through bamInt64NumberOrNull, the 64-bit number helper, even
     * though their Kotlin values are strings. For example, a bitrate of "2500000" is written under
     * Bitrate by that helper rather than as a plain string value.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "FileID" to bamValueOrNull(fileID),
        "FileName" to bamValueOrNull(fileName),
        "Definition" to bamValueOrNull(definition),
        "Format" to bamValueOrNull(format),
        "Codec" to bamValueOrNull(codec),
        "EncodedType" to bamValueOrNull(encodedType),
        "Duration" to bamValueOrNull(duration),
        "Quality" to bamValueOrNull(quality),
        "LogoType" to bamValueOrNull(logoType),
        "Height" to bamValueOrNull(height),
        "Width" to bamValueOrNull(width),
        "Bitrate" to bamInt64NumberOrNull(bitrate),
        "Size" to bamInt64NumberOrNull(size),
        "Fps" to bamValueOrNull(fps),
        "PlayInfo" to bamValueOrNull(playInfo),
        "SubtitleDetails" to bamValueOrNull(subtitleDetails),
        "CreatedTime" to bamValueOrNull(createdTime),
        "UpdatedTime" to bamValueOrNull(updatedTime),
        "PlayScene" to bamValueOrNull(playScene),
        "TosStorageClass" to bamValueOrNull(tosStorageClass),
        "FileType" to bamValueOrNull(fileType),
        "DynamicRange" to bamValueOrNull(dynamicRange),
        "AudioStreamMeta" to bamValueOrNull(audioStreamMeta),
        "ShadowLogoType" to bamValueOrNull(shadowLogoType),
        "ReplaceInfo" to bamValueOrNull(replaceInfo),
        "DrmType" to bamValueOrNull(drmType)
    )

    companion object {
        // Returns null at once for a null input. Otherwise it looks up each key in json.fields and
        // converts the entry with the read helper that matches the property's type.
        fun fromJson(json: BamValue.ObjectValue?): VideoVolcProxyOriginalVideoInfo? {
            if (json == null) return null
            // Bitrate and Size are read with readInt64 into String properties, mirroring the write
            // side, so a round trip through toJson and fromJson keeps them as strings.
            // SubtitleDetails is read element by element with readString, and PlayInfo and
            // AudioStreamMeta are passed to readObject with their own types' fromJson.
            return VideoVolcProxyOriginalVideoInfo(
                fileID = json.fields["FileID"].readString(),
                fileName = json.fields["FileName"].readString(),
                definition = json.fields["Definition"].readString(),
                format = json.fields["Format"].readString(),
                codec = json.fields["Codec"].readString(),
                encodedType = json.fields["EncodedType"].readString(),
                duration = json.fields["Duration"].readDouble(),
                quality = json.fields["Quality"].readString(),
                logoType = json.fields["LogoType"].readString(),
                height = json.fields["Height"].readDouble(),
                width = json.fields["Width"].readDouble(),
                bitrate = json.fields["Bitrate"].readInt64(),
                size = json.fields["Size"].readInt64(),
                fps = json.fields["Fps"].readDouble(),
                playInfo = json.fields["PlayInfo"].readObject(VideoVolcProxyPlayInfo::fromJson),
                subtitleDetails = json.fields["SubtitleDetails"].readList { it.readString() },
                createdTime = json.fields["CreatedTime"].readString(),
                updatedTime = json.fields["UpdatedTime"].readString(),
                playScene = json.fields["PlayScene"].readString(),
                tosStorageClass = json.fields["TosStorageClass"].readString(),
                fileType = json.fields["FileType"].readString(),
                dynamicRange = json.fields["DynamicRange"].readString(),
                audioStreamMeta = json.fields["AudioStreamMeta"].readObject(VideoVolcProxyAudioStreamMeta::fromJson),
                shadowLogoType = json.fields["ShadowLogoType"].readString(),
                replaceInfo = json.fields["ReplaceInfo"].readString(),
                drmType = json.fields["DrmType"].readString()
            )
        }
    }
}
