/*
 * Converts a main-poster URI and URL pair to and from a BamValue object under the keys PosterUri
 * and PosterUrl. fromJson returns null for a null object and otherwise reads both keys with
 * readString, in constructor order.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class VideoVolcProxyMainPosterInfo(
    val posterUri: String? = null,
    val posterUrl: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "PosterUri" to bamValueOrNull(posterUri),
    "PosterUrl" to bamValueOrNull(posterUrl),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): VideoVolcProxyMainPosterInfo? = json?.let {
      VideoVolcProxyMainPosterInfo(
        readString(it.fields["PosterUri"]),
        readString(it.fields["PosterUrl"]),
      )
    }
  }
}
