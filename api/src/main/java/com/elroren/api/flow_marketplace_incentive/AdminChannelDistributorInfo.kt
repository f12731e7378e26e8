/*
 * Holds one channel distributor configuration record and converts it to and from the BamValue
 * object form used for JSON. toJson writes each property under a snake_case key, and the companion
 * fromJson reads those same keys back, so the two key lists must be changed together. The id and
 * the two timestamps are Kotlin strings but are written with bamInt64NumberOrNull and read with
 * readInt64, unlike the other text fields, which use bamValueOrNull and readString.
 */
package com.elroren.api.flow_marketplace_incentive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * AdminChannelDistributorInfo 渠道代理商配置信息
 */
data class AdminChannelDistributorInfo(
  /**
   * 代理商信息id
   */
  val id: String? = null,
  /**
   * 代理商ID
   */
  val distributorId: String? = null,
  /**
   * 渠道ID
   */
  val channelId: String? = null,
  /**
   * 代理商名称
   */
  val distributorName: String? = null,
  /**
   * 代理商配置描述信息
   */
  val description: String? = null,
  /**
   * 代理商配置信息状态
   */
  val status: IncentiveCommonDistributorStatus? = null,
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
   * Status goes through bamValueOrNull like the plain strings, while fromJson decodes it through
   * IncentiveCommonDistributorStatus.fromJson from the raw field value.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "id" to bamInt64NumberOrNull(id),
      "distributor_id" to bamValueOrNull(distributorId),
      "channel_id" to bamValueOrNull(channelId),
      "distributor_name" to bamValueOrNull(distributorName),
      "description" to bamValueOrNull(description),
      "status" to bamValueOrNull(status),
      "created_at" to bamInt64NumberOrNull(createdAt),
      "updated_at" to bamInt64NumberOrNull(updatedAt)
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): AdminChannelDistributorInfo? {
      // A null object returns null rather than a record whose fields all sit at their null
      // defaults.
      if (json == null) return null
      return AdminChannelDistributorInfo(
          id = json.fields["id"].readInt64(),
          distributorId = json.fields["distributor_id"].readString(),
          channelId = json.fields["channel_id"].readString(),
          distributorName = json.fields["distributor_name"].readString(),
          description = json.fields["description"].readString(),
          status = IncentiveCommonDistributorStatus.fromJson(json.fields["status"]),
          createdAt = json.fields["created_at"].readInt64(),
          updatedAt = json.fields["updated_at"].readInt64()
      )
    }
  }
}
