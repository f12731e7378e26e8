/*
 * Pairs a URL with a review-status flag and maps both to and from a BamValue object.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class PlaygroundUrlInfo(
  val url: String? = null,
  val reviewStatus: Boolean? = null,
) : BamJsonSerializable {
  /**
   * reviewStatus is written under the snake-case key "review_status", which fromJson reads back
   * with readBoolean.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject("url" to bamValueOrNull(url), "review_status" to bamValueOrNull(reviewStatus))

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PlaygroundUrlInfo? {
      if (json == null) return null
      return PlaygroundUrlInfo(readString(json.fields["url"]), readBoolean(json.fields["review_status"]))
    }
  }
}
