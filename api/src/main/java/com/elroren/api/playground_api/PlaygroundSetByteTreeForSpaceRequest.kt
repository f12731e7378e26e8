/*
 * Holds a request naming a space, a byte-tree node and a form detail, and maps it to and from a
 * BamValue object. The six keys match between toJson and fromJson. form_detail is nested through
 * PlaygroundFormDetail's own conversion. record_id is held as a String but uses the int64 helpers.
 * The token travels in the body under the hyphenated key x-jwt-token, while every other key is
 * snake_case.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class PlaygroundSetByteTreeForSpaceRequest(
  val spaceId: String? = null,
  val byteTreeNodeId: String? = null,
  val byteTreeNodeName: String? = null,
  val formDetail: PlaygroundFormDetail? = null,
  val recordId: String? = null,
  val xJwtToken: String? = null,
) : BamJsonSerializable {

  /**
   * The hyphenated token key must be spelled the same here and in fromJson, or the two directions
   * stop matching.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "space_id" to bamValueOrNull(spaceId),
    "byte_tree_node_id" to bamValueOrNull(byteTreeNodeId),
    "byte_tree_node_name" to bamValueOrNull(byteTreeNodeName),
    "form_detail" to bamValueOrNull(formDetail),
    "record_id" to bamInt64NumberOrNull(recordId),
    "x-jwt-token" to bamValueOrNull(xJwtToken),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PlaygroundSetByteTreeForSpaceRequest? {
      // A null object gives a null request, not an empty one.
      if (json == null) return null
      return PlaygroundSetByteTreeForSpaceRequest(
        spaceId = readString(json.fields["space_id"]),
        byteTreeNodeId = readString(json.fields["byte_tree_node_id"]),
        byteTreeNodeName = readString(json.fields["byte_tree_node_name"]),
        formDetail = readObject(json.fields["form_detail"]) { PlaygroundFormDetail.fromJson(it) },
        recordId = readInt64(json.fields["record_id"]),
        xJwtToken = readString(json.fields["x-jwt-token"]),
      )
    }
  }
}
