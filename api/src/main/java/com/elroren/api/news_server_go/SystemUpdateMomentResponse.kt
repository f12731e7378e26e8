/*
 * Maps the reply to a moment update, a numeric Code and a Message string, to and from a BamValue
 * JSON object, in the same shape as the event-update response.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * Keys are capitalized and code is held as a Double.
 */
public data class SystemUpdateMomentResponse(
    public val code: Double? = null,
    public val message: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "Code" to code.bamValueOrNull(),
      "Message" to message.bamValueOrNull(),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): SystemUpdateMomentResponse? {
        // A null object gives a null response.
        if (json == null) return null
        return SystemUpdateMomentResponse(
        code = json.fields["Code"].readDouble(),
        message = json.fields["Message"].readString(),
        )
  }
}
}
