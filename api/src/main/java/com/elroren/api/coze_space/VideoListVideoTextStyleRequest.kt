/*
 * Holds the optional size and cursor of a request for listing video text styles, and maps them to
 * and from a wire object keyed "size" and "cursor".
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class VideoListVideoTextStyleRequest(
  val size: Double? = null,
  val cursor: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "size" to size.bamValueOrNull(),
      "cursor" to cursor.bamValueOrNull(),
    )

  companion object {
    // A null object gives a null request, not a request whose fields are all empty.
    fun fromJson(json: BamValue.ObjectValue?): VideoListVideoTextStyleRequest? =
      json?.let {
        VideoListVideoTextStyleRequest(
          size = it.fields["size"].readDouble(),
          cursor = it.fields["cursor"].readString(),
        )
      }
  }
}
