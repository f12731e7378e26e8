/*
 * Models the get-achievement reply as a numeric code, a message and a nested data object. toJson
 * writes each of the three fields through bamValueOrNull, and fromJson rebuilds them from the same
 * keys.
 */
package com.elroren.api.campaign

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class AchievementAchvGetAchievementResponse(
  public val code: Double? = null,
  public val msg: String? = null,
  public val `data`: AchievementAchvGetAchievementData? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamValueOrNull(code),
    "msg" to bamValueOrNull(msg),
    "data" to bamValueOrNull(`data`),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): AchievementAchvGetAchievementResponse? =
      json?.let {
        AchievementAchvGetAchievementResponse(
          code = it.fields["code"].readDouble(),
          msg = it.fields["msg"].readString(),
          `data` = it.fields["data"].readObject { value ->
            AchievementAchvGetAchievementData.fromJson(value)
          },
        )
      }
  }
}
