/*
 * Holds one page of a user's invite list: the invite count, earned credit, the invited users and
 * paging state. toJson writes each field under its snake_case key, and fromJson reads them back.
 * Each list item is parsed through ApiInviteUser.fromJson, so that class's keys decide how entries
 * look.
 */
package com.elroren.api.flow_marketplace_incentive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * @property totalCount 邀请人数
 * @property totalCredit 已获得赠费, 精度为3位小数, 以大于1小于10的值做单位
 * @property inviteUserList 邀请用户列表
 * @property hasMore 是否有更多数据
 * @property cursor 下一页游标，当has_more为true时有效
 */
data class ApiGetInviteUserListData(
    val totalCount: Double? = null,
    val totalCredit: String? = null,
    val inviteUserList: List<ApiInviteUser>? = null,
    val hasMore: Boolean? = null,
    val cursor: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "total_count" to bamValueOrNull(totalCount),
    "total_credit" to bamInt64NumberOrNull(totalCredit),
    "invite_user_list" to bamValueOrNull(inviteUserList),
    "has_more" to bamValueOrNull(hasMore),
    "cursor" to bamValueOrNull(cursor),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ApiGetInviteUserListData? {
      if (json == null) return null
      return ApiGetInviteUserListData(
        totalCount = readDouble(json.fields["total_count"]),
        totalCredit = readInt64(json.fields["total_credit"]),
        inviteUserList = readList(json.fields["invite_user_list"]) { value ->
          readObject(value) { item -> ApiInviteUser.fromJson(item) }
        },
        hasMore = readBoolean(json.fields["has_more"]),
        cursor = readString(json.fields["cursor"]),
      )
    }
  }
}
