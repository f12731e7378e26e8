/*
 * Holds the result of a set-self-view call as an optional numeric code and message. It converts to
 * and from a BAM object that uses the keys code and message.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

public data class PublicApiSetSelfViewResponse(
  public val code: Double? = null,
  public val message: String? = null,
) : BamJsonSerializable {
  public override fun toJson(): ObjectValue = bamObject(
    "code" to code.bamValueOrNull(),
    "message" to message.bamValueOrNull(),
  )

  public companion object {
    // A null object returns null, not a response with every field null, so callers must check for
    // a missing response before reading its fields.
    public fun fromJson(json: ObjectValue?): PublicApiSetSelfViewResponse? {
      if (json == null) return null
      return PublicApiSetSelfViewResponse(
        code = json.fields["code"].readDouble(),
        message = json.fields["message"].readString(),
      )
    }
  }
}
