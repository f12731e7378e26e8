/*
 * Holds the query for listing favorites (tag filter, name, untagged flag, page size, cursor and
 * excluded content types) and converts it to and from a BamValue object. toJson writes each
 * property under a snake_case key, and fromJson reads the same keys back, so a key renamed on one
 * side must be renamed on the other.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readString

data class FavoritesFavoriteListReq(
  val tagIds: List<String>? = null,
  val name: String? = null,
  val needUntagged: Boolean? = null,
  val size: Double? = null,
  val cursor: String? = null,
  val excludeContentTypes: List<FavoritesContentType>? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "tag_ids" to bamValueOrNull(tagIds),
    "name" to bamValueOrNull(name),
    "need_untagged" to bamValueOrNull(needUntagged),
    "size" to bamValueOrNull(size),
    "cursor" to bamValueOrNull(cursor),
    "exclude_content_types" to bamValueOrNull(excludeContentTypes)
  )
  companion object {
    // A null json returns null. List elements go through readString or
    // FavoritesContentType.fromJson, and size is read as a Double.
    fun fromJson(json: BamValue.ObjectValue?): FavoritesFavoriteListReq? = json?.let { FavoritesFavoriteListReq(tagIds = readList(it.fields["tag_ids"]) { v -> readString(v) }, name = readString(it.fields["name"]), needUntagged = readBoolean(it.fields["need_untagged"]), size = readDouble(it.fields["size"]), cursor = readString(it.fields["cursor"]), excludeContentTypes = readList(it.fields["exclude_content_types"]) { v -> FavoritesContentType.fromJson(v) }) }
  }
}
