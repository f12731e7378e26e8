/*
 * Holds one page of open space members with a total count and converts it to and from a BamValue
 * object. fromJson hands each list element to OpenApiPlaygroundOpenSpaceMember.fromJson, while
 * toJson passes the whole list to bamValueOrNull.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject

data class OpenApiPlaygroundOpenSpaceMemberListData(
  val items: List<OpenApiPlaygroundOpenSpaceMember>? = null,
  val totalCount: String? = null,
) : BamJsonSerializable {
  /**
   * totalCount is a String but uses the int64 helpers, like page_num and code in the other files.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "items" to items.bamValueOrNull(),
    "total_count" to totalCount.bamInt64NumberOrNull(),
  )
  companion object {
    fun fromJson(json: BamValue.ObjectValue?): OpenApiPlaygroundOpenSpaceMemberListData? {
      if (json == null) return null
      // Each list element is read as an object and decoded as a member
      return OpenApiPlaygroundOpenSpaceMemberListData(items = json.fields["items"].readList { it.readObject { value -> OpenApiPlaygroundOpenSpaceMember.fromJson(value) } }, totalCount = json.fields["total_count"].readInt64())
    }
  }
}
