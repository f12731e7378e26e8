/*
 * Converts a snapshot description (store URIs, grid cell sizes, interval, offsets and
 * large-snapshot details) between a data class with camelCase properties and a BamValue object
 * with PascalCase keys, such as StoreUris for storeUris. toJson writes each property under its
 * PascalCase key, and fromJson reads those same keys back. Because of this, both methods must
 * change together when a field is added or renamed.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readString

public data class VideoVolcProxyVSamplePosterSnapshotItem(
    val storeUris: List<String>? = null,
    val imgNum: Double? = null,
    val cellWidth: Double? = null,
    val cellHeight: Double? = null,
    val interval: Double? = null,
    val format: String? = null,
    val duration: Double? = null,
    val urls: List<String>? = null,
    val largeSnapshotUri: String? = null,
    val largeSnapshotDownloadUrl: String? = null,
    val largeSnapshotFillType: String? = null,
    val offsets: List<Double>? = null,
) : BamJsonSerializable {
  /**
   * The list properties are handed to bamValueOrNull as whole lists, in the same way as the scalar
   * fields.
   */
  override fun toJson(): BamValue.ObjectValue =
      bamObject(
          "StoreUris" to bamValueOrNull(storeUris),
          "ImgNum" to bamValueOrNull(imgNum),
          "CellWidth" to bamValueOrNull(cellWidth),
          "CellHeight" to bamValueOrNull(cellHeight),
          "Interval" to bamValueOrNull(interval),
          "Format" to bamValueOrNull(format),
          "Duration" to bamValueOrNull(duration),
          "Urls" to bamValueOrNull(urls),
          "LargeSnapshotUri" to bamValueOrNull(largeSnapshotUri),
          "LargeSnapshotDownloadUrl" to bamValueOrNull(largeSnapshotDownloadUrl),
          "LargeSnapshotFillType" to bamValueOrNull(largeSnapshotFillType),
          "Offsets" to bamValueOrNull(offsets),
      )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): VideoVolcProxyVSamplePosterSnapshotItem? {
      // A null argument yields null. Otherwise the object's fields are read into a new instance.
      val source = json ?: return null
      return VideoVolcProxyVSamplePosterSnapshotItem(
          storeUris = readList(source.fields["StoreUris"]) { readString(it) },
          imgNum = readDouble(source.fields["ImgNum"]),
          cellWidth = readDouble(source.fields["CellWidth"]),
          cellHeight = readDouble(source.fields["CellHeight"]),
          interval = readDouble(source.fields["Interval"]),
          format = readString(source.fields["Format"]),
          duration = readDouble(source.fields["Duration"]),
          urls = readList(source.fields["Urls"]) { readString(it) },
          largeSnapshotUri = readString(source.fields["LargeSnapshotUri"]),
          largeSnapshotDownloadUrl = readString(source.fields["LargeSnapshotDownloadUrl"]),
          largeSnapshotFillType = readString(source.fields["LargeSnapshotFillType"]),
          offsets = readList(source.fields["Offsets"]) { readDouble(it) },
      )
    }
  }
}
