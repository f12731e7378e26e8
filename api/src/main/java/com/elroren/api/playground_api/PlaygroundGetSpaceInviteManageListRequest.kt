/*
 * Models a paged, filterable query for a space's invite management list, and maps it to and from a
 * Bam JSON object whose keys are the snake_case forms of the properties.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class PlaygroundGetSpaceInviteManageListRequest(
  val spaceId: String? = null,
  val spaceInviteStatus: PlaygroundSpaceInviteStatus? = null,
  val searchWord: String? = null,
  val page: Double? = null,
  val size: Double? = null
) : BamJsonSerializable {

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PlaygroundGetSpaceInviteManageListRequest? {
      // A null object gives a null request, not an empty one.
      if (json == null) return null
      return PlaygroundGetSpaceInviteManageListRequest(
        readString(json.fields["space_id"]),
        PlaygroundSpaceInviteStatus.fromJson(json.fields["space_invite_status"]),
        readString(json.fields["search_word"]),
        readDouble(json.fields["page"]),
        readDouble(json.fields["size"])
      )
    }
  }

  /**
   * page and size are Doubles both when read and when written, so page 2 is held and sent as 2.0.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "space_id" to bamValueOrNull(spaceId),
    "space_invite_status" to bamValueOrNull(spaceInviteStatus),
    "search_word" to bamValueOrNull(searchWord),
    "page" to bamValueOrNull(page),
    "size" to bamValueOrNull(size)
  )
}
