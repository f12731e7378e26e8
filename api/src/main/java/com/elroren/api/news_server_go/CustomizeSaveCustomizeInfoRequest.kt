/*
 * Request body with one optional flag. It has the same shape and "NeedCustomizeRec" key as
 * CustomizeCustomizeInfo but is a separate type, so a change to one is not carried over to the
 * other.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

public data class CustomizeSaveCustomizeInfoRequest(
  public val needCustomizeRec: Boolean? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "NeedCustomizeRec" to needCustomizeRec.bamValueOrNull(),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): CustomizeSaveCustomizeInfoRequest? {
      // Returns null only for null input. Otherwise it reads the flag from the same capitalized
      // key that toJson writes.
      if (json == null) return null
      return CustomizeSaveCustomizeInfoRequest(
        needCustomizeRec = json.fields["NeedCustomizeRec"].readBoolean(),
      )
    }
  }
}
