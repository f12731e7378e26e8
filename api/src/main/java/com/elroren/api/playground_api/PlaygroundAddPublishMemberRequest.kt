/*
 * Holds a space ID and a list of member strings, and converts them to and from a BamValue object
 * under the keys "space_id" and "member_list".
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

public data class PlaygroundAddPublishMemberRequest(
  val spaceId: String? = null,
  val memberList: List<String>? = null,
) : BamJsonSerializable {
  override fun toJson(): ObjectValue {
    return bamObject(
      "space_id" to bamValueOrNull(spaceId),
      "member_list" to bamValueOrNull(memberList)
    )
  }

  public companion object {
    public fun fromJson(json: ObjectValue?): PlaygroundAddPublishMemberRequest? {
      if (json == null) {
        return null
      }
      // readList reads the member list and hands each element to readString through the lambda,
      // while space_id is read directly as a string.
      return PlaygroundAddPublishMemberRequest(
        readString(json.fields["space_id"]),
        readList(json.fields["member_list"]) { readString(it) }
      )
    }
  }
}
