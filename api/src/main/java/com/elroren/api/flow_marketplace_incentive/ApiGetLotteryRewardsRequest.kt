/*
 * Carries the activity code for a lottery rewards lookup. toJson serializes it under activity_code
 * and fromJson reads it back.
 */
package com.elroren.api.flow_marketplace_incentive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * @property activityCode 活动英文码
 */
data class ApiGetLotteryRewardsRequest(
    val activityCode: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "activity_code" to bamValueOrNull(activityCode),
  )

  companion object {
    // Returns null only when the input object itself is null; otherwise it always builds a
    // request.
    fun fromJson(json: BamValue.ObjectValue?): ApiGetLotteryRewardsRequest? {
      if (json == null) return null
      return ApiGetLotteryRewardsRequest(
        activityCode = readString(json.fields["activity_code"]),
      )
    }
  }
}
