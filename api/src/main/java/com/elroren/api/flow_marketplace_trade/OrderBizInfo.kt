/*
 * Groups the business details of an order: four nested records, a notify string and a drive-expand
 * record, all optional. toJson writes each one under a snake_case key, and fromJson reads the same
 * keys back. fromJson hands each nested object to readObject with that type's own fromJson, so
 * decoding recurses into the nested types.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * 业务信息
 */
data class OrderBizInfo(
  val subscriptionInfo: OrderSubscriptionInfo? = null,
  val resourcePointInfo: OrderResourcePointInfo? = null,
  val skillInfo: OrderSkillInfo? = null,
  val teamSeatInfo: OrderTeamSeatInfo? = null,
  val notify: String? = null,
  val driveExpand: OrderDriveExpand? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "subscription_info" to bamValueOrNull(subscriptionInfo),
    "resource_point_info" to bamValueOrNull(resourcePointInfo),
    "skill_info" to bamValueOrNull(skillInfo),
    "team_seat_info" to bamValueOrNull(teamSeatInfo),
    "notify" to bamValueOrNull(notify),
    "drive_expand" to bamValueOrNull(driveExpand),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): OrderBizInfo? {
      // A null input gives null, not an instance with every field left at its null default.
      if (json == null) return null
      return OrderBizInfo(
        subscriptionInfo = readObject(json.fields["subscription_info"]) { OrderSubscriptionInfo.fromJson(it) },
        resourcePointInfo = readObject(json.fields["resource_point_info"]) { OrderResourcePointInfo.fromJson(it) },
        skillInfo = readObject(json.fields["skill_info"]) { OrderSkillInfo.fromJson(it) },
        teamSeatInfo = readObject(json.fields["team_seat_info"]) { OrderTeamSeatInfo.fromJson(it) },
        notify = readString(json.fields["notify"]),
        driveExpand = readObject(json.fields["drive_expand"]) { OrderDriveExpand.fromJson(it) },
      )
    }
  }
}
