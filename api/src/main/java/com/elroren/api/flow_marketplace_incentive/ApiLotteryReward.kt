/*
 * Describes one lottery reward, with id, name, icon and two counts, converted to and from BamValue
 * under the same keys both ways.
 */
package com.elroren.api.flow_marketplace_incentive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class ApiLotteryReward(
  val rewardId: String? = null,
  val rewardName: String? = null,
  val rewardIcon: String? = null,
  val totalCount: Double? = null,
  val usedCount: Double? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "reward_id" to bamValueOrNull(rewardId),
    "reward_name" to bamValueOrNull(rewardName),
    "reward_icon" to bamValueOrNull(rewardIcon),
    "total_count" to bamValueOrNull(totalCount),
    "used_count" to bamValueOrNull(usedCount),
  )

  companion object {
    // Only a null input returns null; each missing key gives a null lookup for its reader.
    fun fromJson(json: BamValue.ObjectValue?): ApiLotteryReward? = if (json == null) null else ApiLotteryReward(
      rewardId = readString(json.fields["reward_id"]),
      rewardName = readString(json.fields["reward_name"]),
      rewardIcon = readString(json.fields["reward_icon"]),
      totalCount = readDouble(json.fields["total_count"]),
      usedCount = readDouble(json.fields["used_count"]),
    )

  }
}
