/*
 * Builds the request body for a suggest-query call from optional query text and a list of image
 * URLs, and parses the same shape back. image_urls is the key for imageUrls.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class ResourceSuggestQueryRequest(
  val query: String? = null,
  val imageUrls: List<String>? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject("query" to bamValueOrNull(query), "image_urls" to bamValueOrNull(imageUrls))
  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ResourceSuggestQueryRequest? {
      if (json == null) return null
      // readList applies readString to each image_urls entry. A null json returns null before
      // either field is read.
      return ResourceSuggestQueryRequest(readString(json.fields["query"]), readList(json.fields["image_urls"]) { item -> readString(item) })
    }
  }
}
