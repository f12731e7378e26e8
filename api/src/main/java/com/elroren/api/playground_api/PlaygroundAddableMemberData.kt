/*
 * Converts a page of addable members between a BamValue object and this data class, with toJson
 * and fromJson sharing the same five snake_case keys. Each list entry is decoded through
 * PlaygroundMemberInfo.fromJson.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

public data class PlaygroundAddableMemberData(
    public val memberInfoList: List<PlaygroundMemberInfo>? = null,
    public val nextCursorId: String? = null,
    public val hasMore: Boolean? = null,
    public val total: String? = null,
    public val maxPublishMemberNum: String? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "member_info_list" to bamValueOrNull(memberInfoList),
    "next_cursor_id" to bamValueOrNull(nextCursorId),
    "has_more" to bamValueOrNull(hasMore),
    "total" to bamInt64NumberOrNull(total),
    "max_publish_member_num" to bamInt64NumberOrNull(maxPublishMemberNum),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): PlaygroundAddableMemberData? =
      if (json == null) null else PlaygroundAddableMemberData(
        memberInfoList = json.fields["member_info_list"].readList { element -> element.readObject { PlaygroundMemberInfo.fromJson(it) } },
        nextCursorId = json.fields["next_cursor_id"].readString(),
        hasMore = json.fields["has_more"].readBoolean(),
        total = json.fields["total"].readInt64(),
        maxPublishMemberNum = json.fields["max_publish_member_num"].readInt64(),
      )
  }
}
