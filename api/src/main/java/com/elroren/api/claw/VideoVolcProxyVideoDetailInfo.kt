/*
 * Models one video's detail record as a data class in which every property is nullable and
 * defaults to null, and maps it to and from a BAM object value keyed by PascalCase names. toJson
 * writes each property under its key, and the companion fromJson reads the same keys back, so the
 * two must be edited together whenever a field is added or renamed. Nested play and poster data
 * are handed to VideoVolcProxyPlayInfo and VideoVolcProxyPosterInfo. Size, Bitrate and
 * HlsMediaSize stay strings in Kotlin and go through the int64 helpers only at the object
 * boundary.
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
 * Every parameter has a default, so callers can build a partial record with named arguments.
 * Data-class equality compares all properties, including the nested play and poster info and both
 * tag lists.
 */
data class VideoVolcProxyVideoDetailInfo(
    val title: String? = null,
    val vid: String? = null,
    val filename: String? = null,
    val publishStatus: String? = null,
    val duration: Double? = null,
    val codec: String? = null,
    val height: Double? = null,
    val width: Double? = null,
    val format: String? = null,
    val size: String? = null,
    val bitrate: String? = null,
    val tags: List<String>? = null,
    val description: String? = null,
    val posterUrl: String? = null,
    val playInfo: VideoVolcProxyPlayInfo? = null,
    val posterInfo: VideoVolcProxyPosterInfo? = null,
    val createdTime: String? = null,
    val updatedTime: String? = null,
    val categoryTags: List<String>? = null,
    val classification: String? = null,
    val tosStorageClass: String? = null,
    val dynamicRange: String? = null,
    val outerPosterUrl: String? = null,
    val fileType: String? = null,
    val storeUri: String? = null,
    val md5: String? = null,
    val vodUploadSource: String? = null,
    val blockStatus: String? = null,
    val hlsMediaSize: String? = null,
) : BamJsonSerializable {
    /**
     * Key spelling here must match fromJson exactly. For example, size = "1024" is written through
     * bamInt64NumberOrNull rather than bamValueOrNull, while duration, height and width go through
     * bamValueOrNull as Double values.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "Title" to bamValueOrNull(title),
        "Vid" to bamValueOrNull(vid),
        "Filename" to bamValueOrNull(filename),
        "PublishStatus" to bamValueOrNull(publishStatus),
        "Duration" to bamValueOrNull(duration),
        "Codec" to bamValueOrNull(codec),
        "Height" to bamValueOrNull(height),
        "Width" to bamValueOrNull(width),
        "Format" to bamValueOrNull(format),
        "Size" to bamInt64NumberOrNull(size),
        "Bitrate" to bamInt64NumberOrNull(bitrate),
        "Tags" to bamValueOrNull(tags),
        "Description" to bamValueOrNull(description),
        "PosterUrl" to bamValueOrNull(posterUrl),
        "PlayInfo" to bamValueOrNull(playInfo),
        "PosterInfo" to bamValueOrNull(posterInfo),
        "CreatedTime" to bamValueOrNull(createdTime),
        "UpdatedTime" to bamValueOrNull(updatedTime),
        "CategoryTags" to bamValueOrNull(categoryTags),
        "Classification" to bamValueOrNull(classification),
        "TosStorageClass" to bamValueOrNull(tosStorageClass),
        "DynamicRange" to bamValueOrNull(dynamicRange),
        "OuterPosterUrl" to bamValueOrNull(outerPosterUrl),
        "FileType" to bamValueOrNull(fileType),
        "StoreUri" to bamValueOrNull(storeUri),
        "Md5" to bamValueOrNull(md5),
        "VodUploadSource" to bamValueOrNull(vodUploadSource),
        "BlockStatus" to bamValueOrNull(blockStatus),
        "HlsMediaSize" to bamInt64NumberOrNull(hlsMediaSize),
    )
    companion object {
        // Reads each property on its own from json.fields, so this method does not check for
        // missing or extra keys; what an absent key yields is left to the read helpers.
        fun fromJson(json: BamValue.ObjectValue?): VideoVolcProxyVideoDetailInfo? {
            if (json == null) {
                // A null object maps to a null record rather than an empty one, so callers can
                // tell absent detail from a record whose fields are all null.
                return null
            }
            // The three int64 reads produce String? to match their property types. Lists are built
            // by applying readString to each element, and the two nested objects go through
            // readObject and their own fromJson.
            return VideoVolcProxyVideoDetailInfo(
                title = readString(json.fields["Title"]),
                vid = readString(json.fields["Vid"]),
                filename = readString(json.fields["Filename"]),
                publishStatus = readString(json.fields["PublishStatus"]),
                duration = readDouble(json.fields["Duration"]),
                codec = readString(json.fields["Codec"]),
                height = readDouble(json.fields["Height"]),
                width = readDouble(json.fields["Width"]),
                format = readString(json.fields["Format"]),
                size = readInt64(json.fields["Size"]),
                bitrate = readInt64(json.fields["Bitrate"]),
                tags = readList(json.fields["Tags"]) { readString(it) },
                description = readString(json.fields["Description"]),
                posterUrl = readString(json.fields["PosterUrl"]),
                playInfo = readObject(json.fields["PlayInfo"]) { VideoVolcProxyPlayInfo.fromJson(it) },
                posterInfo = readObject(json.fields["PosterInfo"]) { VideoVolcProxyPosterInfo.fromJson(it) },
                createdTime = readString(json.fields["CreatedTime"]),
                updatedTime = readString(json.fields["UpdatedTime"]),
                categoryTags = readList(json.fields["CategoryTags"]) { readString(it) },
                classification = readString(json.fields["Classification"]),
                tosStorageClass = readString(json.fields["TosStorageClass"]),
                dynamicRange = readString(json.fields["DynamicRange"]),
                outerPosterUrl = readString(json.fields["OuterPosterUrl"]),
                fileType = readString(json.fields["FileType"]),
                storeUri = readString(json.fields["StoreUri"]),
                md5 = readString(json.fields["Md5"]),
                vodUploadSource = readString(json.fields["VodUploadSource"]),
                blockStatus = readString(json.fields["BlockStatus"]),
                hlsMediaSize = readInt64(json.fields["HlsMediaSize"]),
            )
        }
    }
}
