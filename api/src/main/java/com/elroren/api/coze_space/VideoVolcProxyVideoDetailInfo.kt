/*
 * Converts a video detail record between Kotlin values and a BamValue JSON object with PascalCase
 * keys. toJson writes every property under its key through the bam helper extensions. The
 * companion fromJson reads the same keys back and passes PlayInfo and PosterInfo to their own
 * types' fromJson. The two methods share only the key strings, so a key renamed in one must be
 * renamed in the other, or that field is dropped on a round trip. Size, Bitrate and HlsMediaSize
 * are held as strings in Kotlin but are written and read with the int64 helpers.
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
 * Every property is nullable and defaults to null, so a record can be built with any subset of
 * fields. Duration, Height and Width are Double, while the three int64-mapped fields stay String,
 * so their text is kept as it is rather than parsed into a Kotlin number here.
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
   * Builds the object with one entry per property, 29 in all, in declaration order. Size, Bitrate
   * and HlsMediaSize go through bamInt64NumberOrNull instead of bamValueOrNull, so their string
   * values take the int64 number path. The other strings, the Doubles, the two string lists and
   * the two nested objects all use bamValueOrNull.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "Title" to this.title.bamValueOrNull(),
    "Vid" to this.vid.bamValueOrNull(),
    "Filename" to this.filename.bamValueOrNull(),
    "PublishStatus" to this.publishStatus.bamValueOrNull(),
    "Duration" to this.duration.bamValueOrNull(),
    "Codec" to this.codec.bamValueOrNull(),
    "Height" to this.height.bamValueOrNull(),
    "Width" to this.width.bamValueOrNull(),
    "Format" to this.format.bamValueOrNull(),
    "Size" to this.size.bamInt64NumberOrNull(),
    "Bitrate" to this.bitrate.bamInt64NumberOrNull(),
    "Tags" to this.tags.bamValueOrNull(),
    "Description" to this.description.bamValueOrNull(),
    "PosterUrl" to this.posterUrl.bamValueOrNull(),
    "PlayInfo" to this.playInfo.bamValueOrNull(),
    "PosterInfo" to this.posterInfo.bamValueOrNull(),
    "CreatedTime" to this.createdTime.bamValueOrNull(),
    "UpdatedTime" to this.updatedTime.bamValueOrNull(),
    "CategoryTags" to this.categoryTags.bamValueOrNull(),
    "Classification" to this.classification.bamValueOrNull(),
    "TosStorageClass" to this.tosStorageClass.bamValueOrNull(),
    "DynamicRange" to this.dynamicRange.bamValueOrNull(),
    "OuterPosterUrl" to this.outerPosterUrl.bamValueOrNull(),
    "FileType" to this.fileType.bamValueOrNull(),
    "StoreUri" to this.storeUri.bamValueOrNull(),
    "Md5" to this.md5.bamValueOrNull(),
    "VodUploadSource" to this.vodUploadSource.bamValueOrNull(),
    "BlockStatus" to this.blockStatus.bamValueOrNull(),
    "HlsMediaSize" to this.hlsMediaSize.bamInt64NumberOrNull(),
  )

  /**
   * Holds the decoder so it can be called without an instance, the same way this type calls the
   * fromJson of its nested PlayInfo and PosterInfo types.
   */
  companion object {
    // A null json returns null without reading any field. Otherwise each key is looked up in
    // item.fields and passed to the reader that matches the property's type. Tags and CategoryTags
    // are converted element by element with readString. Size, Bitrate and HlsMediaSize use
    // readInt64 to mirror the int64 writing in toJson.
    fun fromJson(json: BamValue.ObjectValue?): VideoVolcProxyVideoDetailInfo? = json?.let { item ->
      VideoVolcProxyVideoDetailInfo(
        title = item.fields["Title"].readString(),
        vid = item.fields["Vid"].readString(),
        filename = item.fields["Filename"].readString(),
        publishStatus = item.fields["PublishStatus"].readString(),
        duration = item.fields["Duration"].readDouble(),
        codec = item.fields["Codec"].readString(),
        height = item.fields["Height"].readDouble(),
        width = item.fields["Width"].readDouble(),
        format = item.fields["Format"].readString(),
        size = item.fields["Size"].readInt64(),
        bitrate = item.fields["Bitrate"].readInt64(),
        tags = item.fields["Tags"].readList { it.readString() },
        description = item.fields["Description"].readString(),
        posterUrl = item.fields["PosterUrl"].readString(),
        playInfo = item.fields["PlayInfo"].readObject { VideoVolcProxyPlayInfo.fromJson(it) },
        posterInfo = item.fields["PosterInfo"].readObject { VideoVolcProxyPosterInfo.fromJson(it) },
        createdTime = item.fields["CreatedTime"].readString(),
        updatedTime = item.fields["UpdatedTime"].readString(),
        categoryTags = item.fields["CategoryTags"].readList { it.readString() },
        classification = item.fields["Classification"].readString(),
        tosStorageClass = item.fields["TosStorageClass"].readString(),
        dynamicRange = item.fields["DynamicRange"].readString(),
        outerPosterUrl = item.fields["OuterPosterUrl"].readString(),
        fileType = item.fields["FileType"].readString(),
        storeUri = item.fields["StoreUri"].readString(),
        md5 = item.fields["Md5"].readString(),
        vodUploadSource = item.fields["VodUploadSource"].readString(),
        blockStatus = item.fields["BlockStatus"].readString(),
        hlsMediaSize = item.fields["HlsMediaSize"].readInt64(),
      )
    }
  }
}
