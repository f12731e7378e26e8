/*
 * Maps the server's reply to an event update, a numeric Code and a Message, to and from a BamValue
 * JSON object.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * Keys here are capitalized, unlike the snake_case request keys, and code is held as a Double.
 */
public data class SystemUpdateEventResponse(
    public val code: Double? = null,
    public val message: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "Code" to code.bamValueOrNull(),
      "Message" to message.bamValueOrNull(),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): SystemUpdateEventResponse? {
        // A null object gives a null response.
        if (json == null) return null
        return SystemUpdateEventResponse(
        code = json.fields["Code"].readDouble(),
        message = json.fields["Message"].readString(),
        )
  }
}
}
