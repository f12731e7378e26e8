/*
 * Maps video file metadata to and from a keyed BamValue object, with every property optional.
 * toJson writes each property under a capitalised key, and the companion's fromJson reads the same
 * keys back, so a value written and then read keeps its fields as far as the read helpers allow.
 * Nested play and audio data go through their own types' toJson and fromJson, and subtitle entries
 * are read one by one as strings.
 */
package com.elroren.api.claw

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
 * Every property defaults to null, so an instance can be built from any subset of keys; bitrate
 * and size are declared as strings but go through the Int64 helpers on both write and read.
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
     * Each entry pairs a key with its value, passed through bamValueOrNull, or through
     * bamInt64NumberOrNull for Bitrate and Size. A renamed key here must be renamed in fromJson
     * too, or that field will not survive a write followed by a read.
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
        "DrmType" to bamValueOrNull(drmType),
    )

    companion object {
        // The key spellings match toJson one for one, for example "TosStorageClass" for
        // tosStorageClass, so this is its inverse.
        fun fromJson(json: BamValue.ObjectValue?): VideoVolcProxyOriginalVideoInfo? {
            // A null input gives a null result rather than an instance with all fields null, so
            // callers can tell an absent object from an empty one.
            if (json == null) return null
            // The reader used for each key follows the declared property type: readDouble for
            // duration, height, width and fps; readInt64 for bitrate and size; readObject with the
            // nested fromJson for PlayInfo and AudioStreamMeta; readList with readString on each
            // element for SubtitleDetails; and readString for the rest.
            return VideoVolcProxyOriginalVideoInfo(
                fileID = readString(json.fields["FileID"]),
                fileName = readString(json.fields["FileName"]),
                definition = readString(json.fields["Definition"]),
                format = readString(json.fields["Format"]),
                codec = readString(json.fields["Codec"]),
                encodedType = readString(json.fields["EncodedType"]),
                duration = readDouble(json.fields["Duration"]),
                quality = readString(json.fields["Quality"]),
                logoType = readString(json.fields["LogoType"]),
                height = readDouble(json.fields["Height"]),
                width = readDouble(json.fields["Width"]),
                bitrate = readInt64(json.fields["Bitrate"]),
                size = readInt64(json.fields["Size"]),
                fps = readDouble(json.fields["Fps"]),
                playInfo = readObject(json.fields["PlayInfo"]) { o -> VideoVolcProxyPlayInfo.fromJson(o) },
                subtitleDetails = readList(json.fields["SubtitleDetails"]) { v -> readString(v) },
                createdTime = readString(json.fields["CreatedTime"]),
                updatedTime = readString(json.fields["UpdatedTime"]),
                playScene = readString(json.fields["PlayScene"]),
                tosStorageClass = readString(json.fields["TosStorageClass"]),
                fileType = readString(json.fields["FileType"]),
                dynamicRange = readString(json.fields["DynamicRange"]),
                audioStreamMeta = readObject(json.fields["AudioStreamMeta"]) { o -> VideoVolcProxyAudioStreamMeta.fromJson(o) },
                shadowLogoType = readString(json.fields["ShadowLogoType"]),
                replaceInfo = readString(json.fields["ReplaceInfo"]),
                drmType = readString(json.fields["DrmType"]),
            )
        }
    }
}
