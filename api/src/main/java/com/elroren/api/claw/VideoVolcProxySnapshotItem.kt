/*
 * Describes one snapshot image entry (format, dimensions, storage URI and URL) and converts it to
 * and from a JSON object keyed Format, Height, Width, StoreUri and Url.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * height and width are Double, not integer types, and toJson writes them through the same
 * bamValueOrNull used for the strings.
 */
data class VideoVolcProxySnapshotItem(
    val format: String? = null,
    val height: Double? = null,
    val width: Double? = null,
    val storeUri: String? = null,
    val url: String? = null,
) : BamJsonSerializable {
  companion object {
    fun fromJson(json: BamValue.ObjectValue?): VideoVolcProxySnapshotItem? {
      // Each key is looked up by its exact capitalised name in fields, so a key with different
      // casing does not match.
      json ?: return null
      return VideoVolcProxySnapshotItem(
          format = readString(json.fields["Format"]),
          height = readDouble(json.fields["Height"]),
          width = readDouble(json.fields["Width"]),
          storeUri = readString(json.fields["StoreUri"]),
          url = readString(json.fields["Url"]),
      )
    }
  }

  override fun toJson(): BamValue.ObjectValue =
      bamObject(
          "Format" to bamValueOrNull(format),
          "Height" to bamValueOrNull(height),
          "Width" to bamValueOrNull(width),
          "StoreUri" to bamValueOrNull(storeUri),
          "Url" to bamValueOrNull(url),
      )
}
