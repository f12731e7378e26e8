/*
 * Wraps an optional ClawUserClawInfo under the key user_claw_info. toJson writes it, and fromJson
 * rebuilds it by passing the nested object to ClawUserClawInfo.fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class ClawGetUserClawInfoData(
  val userClawInfo: ClawUserClawInfo? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "user_claw_info" to bamValueOrNull(userClawInfo)
  )

  companion object {
    // A null input gives null, not an instance with an empty field.
    fun fromJson(json: BamValue.ObjectValue?): ClawGetUserClawInfoData? = json?.let {
      ClawGetUserClawInfoData(
        userClawInfo = readObject(it.fields["user_claw_info"]) { value -> ClawUserClawInfo.fromJson(value) }
      )
    }
  }
}
