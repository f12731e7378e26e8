/*
 * Holds a project's optional publish time, kept as a raw string and not parsed, and a published
 * flag. Both are converted to and from an object keyed publish_time and has_published.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class SearchOceanProjectPublishInfo(
  val publishTime: String? = null,
  val hasPublished: Boolean? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "publish_time" to bamValueOrNull(publishTime),
      "has_published" to bamValueOrNull(hasPublished),
    )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): SearchOceanProjectPublishInfo? {
      // A missing object yields null, not an empty info instance.
      json ?: return null
      return SearchOceanProjectPublishInfo(
        publishTime = json.fields["publish_time"].readString(),
        hasPublished = json.fields["has_published"].readBoolean(),
      )
    }
  }
}
