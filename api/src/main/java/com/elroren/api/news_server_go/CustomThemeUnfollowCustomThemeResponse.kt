/*
 * Holds a numeric code and a message string, and converts them to and from a BamValue object,
 * writing under the same "code" and "message" keys that fromJson reads.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

public data class CustomThemeUnfollowCustomThemeResponse(
  public val code: Double? = null,
  public val message: String? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to code.bamValueOrNull(),
    "message" to message.bamValueOrNull(),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): CustomThemeUnfollowCustomThemeResponse? {
      // A null object gives null rather than an instance with every field unset, so callers must
      // check the result.
      if (json == null) return null
      return CustomThemeUnfollowCustomThemeResponse(
        code = json.fields["code"].readDouble(),
        message = json.fields["message"].readString(),
      )
    }
  }
}
