/*
 * Holds the reply to a version-two member search and converts it to and from a BamValue object.
 * toJson and fromJson use the same five snake_case keys in the same order, so each mirrors the
 * other. code is kept as a String but goes through the int64 helpers in both directions, total is
 * read as a double, and the member list is rebuilt one element at a time through
 * PlaygroundMemberInfo.fromJson.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class PlaygroundSearchMemberV2Response(
  val code: String? = null,
  val msg: String? = null,
  val memberInfoList: List<PlaygroundMemberInfo>? = null,
  val failedSearchList: List<String>? = null,
  val total: Double? = null,
) : BamJsonSerializable {

  /**
   * Every property is passed to bamObject even when it is null, so nothing is filtered out at this
   * level.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamInt64NumberOrNull(code),
    "msg" to bamValueOrNull(msg),
    "member_info_list" to bamValueOrNull(memberInfoList),
    "failed_search_list" to bamValueOrNull(failedSearchList),
    "total" to bamValueOrNull(total),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PlaygroundSearchMemberV2Response? {
      // A null input gives a null result rather than an instance with all fields null.
      if (json == null) return null
      return PlaygroundSearchMemberV2Response(
        code = readInt64(json.fields["code"]),
        msg = readString(json.fields["msg"]),
        memberInfoList = readList(json.fields["member_info_list"]) { v -> readObject(v) { PlaygroundMemberInfo.fromJson(it) } },
        failedSearchList = readList(json.fields["failed_search_list"]) { v -> readString(v) },
        total = readDouble(json.fields["total"]),
      )
    }
  }
}
