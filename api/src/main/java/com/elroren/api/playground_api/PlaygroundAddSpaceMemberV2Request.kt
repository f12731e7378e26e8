/*
 * Converts the request for adding members to a space between a BamValue object and this data
 * class, with toJson and fromJson sharing the keys "member_info_list" and "space_id". Each list
 * entry is decoded through PlaygroundMemberInfo.fromJson.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

public data class PlaygroundAddSpaceMemberV2Request(
    public val memberInfoList: List<PlaygroundMemberInfo>? = null,
    public val spaceId: String? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "member_info_list" to bamValueOrNull(memberInfoList),
    "space_id" to bamValueOrNull(spaceId),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): PlaygroundAddSpaceMemberV2Request? =
      if (json == null) null else PlaygroundAddSpaceMemberV2Request(
        memberInfoList = json.fields["member_info_list"].readList { element -> element.readObject { PlaygroundMemberInfo.fromJson(it) } },
        spaceId = json.fields["space_id"].readString(),
      )
  }
}
