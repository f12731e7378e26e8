/*
 * Holds one distribution activity record, with its channel, distributor, tags, target user type,
 * status and validity window, and converts it to and from the BamValue object form used for JSON.
 * toJson maps each property to a snake_case key and the companion fromJson reads the same keys, so
 * a key renamed in one place must be renamed in the other. The id, start_time, end_time,
 * created_at and updated_at values are Kotlin strings but use the int64 helpers on both sides,
 * while tags is a nested list of AdminTagInfo objects.
 */
package com.elroren.api.flow_marketplace_incentive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * AdminDistributionActivityInfo 分销活动
 */
data class AdminDistributionActivityInfo(
  /**
   * 分销活动id
   */
  val id: String? = null,
  /**
   * 分销code
   */
  val distCode: String? = null,
  /**
   * 渠道ID
   */
  val channelId: String? = null,
  /**
   * 代理商
   */
  val distributorId: String? = null,
  /**
   * 标签
   */
  val tags: List<AdminTagInfo>? = null,
  /**
   * 分销活动可生效的用户身份
   */
  val userType: IncentiveCommonDistActivityUserType? = null,
  /**
   * 分销活动描述
   */
  val description: String? = null,
  /**
   * 活动状态
   */
  val status: IncentiveCommonDistActivityStatus? = null,
  /**
   * 活动有效期开始时间
   */
  val startTime: String? = null,
  /**
   * 活动有效期结束时间
   */
  val endTime: String? = null,
  /**
   * 创建时间
   */
  val createdAt: String? = null,
  /**
   * 更新时间
   */
  val updatedAt: String? = null
) : BamJsonSerializable {
  /**
   * startTime and endTime use the same int64 helper as createdAt and updatedAt, so all four time
   * fields share one form in the JSON.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "id" to bamInt64NumberOrNull(id),
      "dist_code" to bamValueOrNull(distCode),
      "channel_id" to bamValueOrNull(channelId),
      "distributor_id" to bamValueOrNull(distributorId),
      "tags" to bamValueOrNull(tags),
      "user_type" to bamValueOrNull(userType),
      "description" to bamValueOrNull(description),
      "status" to bamValueOrNull(status),
      "start_time" to bamInt64NumberOrNull(startTime),
      "end_time" to bamInt64NumberOrNull(endTime),
      "created_at" to bamInt64NumberOrNull(createdAt),
      "updated_at" to bamInt64NumberOrNull(updatedAt)
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): AdminDistributionActivityInfo? {
      // A null object returns null, so callers get no record at all rather than one with every
      // field empty.
      if (json == null) return null
      return AdminDistributionActivityInfo(
          id = json.fields["id"].readInt64(),
          distCode = json.fields["dist_code"].readString(),
          channelId = json.fields["channel_id"].readString(),
          distributorId = json.fields["distributor_id"].readString(),
          tags = json.fields["tags"].readList {
            // readList runs this block on each element of the tags array, reading it as an object
            // and decoding it with AdminTagInfo.fromJson; user_type and status below are decoded
            // by their own types' fromJson from the raw field value.
            it.readObject {
              AdminTagInfo.fromJson(it)
            }
          },
          userType = IncentiveCommonDistActivityUserType.fromJson(json.fields["user_type"]),
          description = json.fields["description"].readString(),
          status = IncentiveCommonDistActivityStatus.fromJson(json.fields["status"]),
          startTime = json.fields["start_time"].readInt64(),
          endTime = json.fields["end_time"].readInt64(),
          createdAt = json.fields["created_at"].readInt64(),
          updatedAt = json.fields["updated_at"].readInt64()
      )
    }
  }
}
