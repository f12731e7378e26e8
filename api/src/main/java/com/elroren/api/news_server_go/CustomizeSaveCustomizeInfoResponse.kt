/*
 * Code-and-message response record laid out like CustomThemeUnfollowCustomThemeResponse. toJson
 * writes "code" and "message", and the companion fromJson reads them back from the same keys.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

public data class CustomizeSaveCustomizeInfoResponse(
  public val code: Double? = null,
  public val message: String? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to code.bamValueOrNull(),
    "message" to message.bamValueOrNull(),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): CustomizeSaveCustomizeInfoResponse? {
      if (json == null) return null
      // code is held as a Double rather than an integer type, so comparing it with an integer
      // literal needs a conversion first.
      return CustomizeSaveCustomizeInfoResponse(
        code = json.fields["code"].readDouble(),
        message = json.fields["message"].readString(),
      )
    }
  }
}
