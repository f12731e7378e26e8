/*
 * Holds the territory list sent to preview a customized bot, and converts it to and from a Bam
 * object under the followed_territory key.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class PostsPreviewCustomizeBotRequest(
  val followedTerritory: List<String>? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
      "followed_territory" to bamValueOrNull(followedTerritory)
    )
  }

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PostsPreviewCustomizeBotRequest? {
      if (json == null) {
        return null
      }
      // Each list element is read with readString, and a missing key leaves followedTerritory null
      // rather than empty.
      return PostsPreviewCustomizeBotRequest(
        followedTerritory = readList(json.fields["followed_territory"]) { readString(it) }
      )
    }
  }
}
