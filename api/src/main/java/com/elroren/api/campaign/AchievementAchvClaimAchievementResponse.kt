/*
 * Carries the reply to a claim-achievement call as a numeric code, a message and a nested data
 * object. toJson and fromJson use the same three keys, "code", "msg" and "data", so a response
 * written by one can be read back by the other.
 */
package com.elroren.api.campaign

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class AchievementAchvClaimAchievementResponse(
  public val code: Double? = null,
  public val msg: String? = null,
  public val `data`: AchievementAchvClaimAchievementData? = null,
) : BamJsonSerializable {
  public override fun toJson(): ObjectValue = bamObject(
      "code" to bamValueOrNull(this.code),
      "msg" to bamValueOrNull(this.msg),
      "data" to bamValueOrNull(this.`data`),
  )

  public companion object {
    public fun fromJson(json: ObjectValue?): AchievementAchvClaimAchievementResponse? {
      // A null object returns null before any field is read, so callers must handle a missing
      // response.
      if (json == null) {
        return null
      }
      return AchievementAchvClaimAchievementResponse(
        code = json.fields["code"].readDouble(),
        msg = json.fields["msg"].readString(),
        `data` = json.fields["data"].readObject { AchievementAchvClaimAchievementData.fromJson(it) },
      )
    }
  }
}
