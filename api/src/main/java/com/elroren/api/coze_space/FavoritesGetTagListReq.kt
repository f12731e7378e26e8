/*
 * Builds the request for fetching favorite tags, filtered by tag ids or a tag name, and converts
 * it to and from a BamValue object.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class FavoritesGetTagListReq(
  val tagIds: List<String>? = null,
  val tagName: String? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "tag_ids" to bamValueOrNull(tagIds),
    "tag_name" to bamValueOrNull(tagName)
  )
  companion object {
    // Each element of tag_ids is read through readString, and a null json returns null.
    fun fromJson(json: BamValue.ObjectValue?): FavoritesGetTagListReq? = json?.let { FavoritesGetTagListReq(tagIds = readList(it.fields["tag_ids"]) { v -> readString(v) }, tagName = readString(it.fields["tag_name"])) }
  }
}
