/*
 * Pairs an activity code with its lottery rewards and converts both to and from BamValue, keeping
 * the key names identical in toJson and fromJson.
 */
package com.elroren.api.flow_marketplace_incentive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class ApiLotteryInfo(
  val activityCode: String? = null,
  val rewards: List<ApiLotteryReward>? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "activity_code" to bamValueOrNull(activityCode),
    "rewards" to bamValueOrNull(rewards),
  )

  companion object {
    // Each element of rewards goes through readObject and ApiLotteryReward.fromJson, so the rules
    // for decoding a reward live in that class.
    fun fromJson(json: BamValue.ObjectValue?): ApiLotteryInfo? = if (json == null) null else ApiLotteryInfo(
      activityCode = readString(json.fields["activity_code"]),
      rewards = readList(json.fields["rewards"]) { readObject(it) { value -> ApiLotteryReward.fromJson(value) } },
    )

  }
}
