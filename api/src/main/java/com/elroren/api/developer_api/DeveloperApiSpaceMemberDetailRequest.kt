/*
 * Carries the query for a space's member detail call: a space id, a search word, a role filter and
 * the page and size numbers, all optional, written to and read from snake_case keys of a Bam
 * object.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class DeveloperApiSpaceMemberDetailRequest(
  val spaceId: String? = null,
  val searchWord: String? = null,
  val spaceRoleType: DeveloperApiSpaceRoleType? = null,
  val page: Double? = null,
  val size: Double? = null,
) : BamJsonSerializable {
  /**
   * Key names here must match the ones read in fromJson, or a value will not survive a round trip.
   */
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "space_id" to bamValueOrNull(spaceId),
      "search_word" to bamValueOrNull(searchWord),
      "space_role_type" to bamValueOrNull(spaceRoleType),
      "page" to bamValueOrNull(page),
      "size" to bamValueOrNull(size),
    )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): DeveloperApiSpaceMemberDetailRequest? {
      // A missing object gives null rather than an empty request, while a missing key inside it
      // leaves just that property null.
      if (json == null) return null
      return DeveloperApiSpaceMemberDetailRequest(
        spaceId = readString(json.fields["space_id"]),
        searchWord = readString(json.fields["search_word"]),
        spaceRoleType = DeveloperApiSpaceRoleType.fromJson(json.fields["space_role_type"]),
        page = readDouble(json.fields["page"]),
        size = readDouble(json.fields["size"]),
      )
    }
  }

}
