/*
 * Carries one optional flag that is written under the capitalized key "NeedCustomizeRec". It is
 * decoded as the "data" field of CustomizeGetCustomizeInfoResponse.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

public data class CustomizeCustomizeInfo(
  public val needCustomizeRec: Boolean? = null,
) : BamJsonSerializable {
  /**
   * The key's spelling differs from the property name. fromJson reads the same spelling, so
   * changing only one side breaks the pairing.
   */
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "NeedCustomizeRec" to needCustomizeRec.bamValueOrNull(),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): CustomizeCustomizeInfo? {
      if (json == null) return null
      return CustomizeCustomizeInfo(
        needCustomizeRec = json.fields["NeedCustomizeRec"].readBoolean(),
      )
    }
  }
}
