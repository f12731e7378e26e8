/*
 * Converts team-plan extra info between a Kotlin data class and a BamValue object with one int64
 * field, bind_seats_count, which the class holds as a String. toJson writes it with
 * bamInt64NumberOrNull, and fromJson reads the same key with readInt64.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

// ------------------------------- SubscriptionTeamPlanExtraInfo -------------------------------

/** 团队版套餐扩展信息 */
data class SubscriptionTeamPlanExtraInfo(
  val bindSeatsCount: String? = null,
) : BamJsonSerializable {

  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "bind_seats_count" to bamInt64NumberOrNull(bindSeatsCount),
    )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): SubscriptionTeamPlanExtraInfo? {
      // A null object returns null instead of an instance whose only field is empty.
      if (json == null) return null
      val modelInstance = SubscriptionTeamPlanExtraInfo(
        bindSeatsCount = readInt64(json.fields["bind_seats_count"]),
      )
      return modelInstance
    }
  }
}
