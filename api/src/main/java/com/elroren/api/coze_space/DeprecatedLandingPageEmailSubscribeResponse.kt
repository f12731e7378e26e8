/*
 * Models a subscribe reply made of a code and a message, converting it to and from a JSON object
 * keyed "code" and "msg".
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

public data class DeprecatedLandingPageEmailSubscribeResponse(
  public val code: String? = null,
  public val msg: String? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue {
    // code is a String, yet it goes through the int64 number helper here and through readInt64 in
    // fromJson, while msg uses the generic value helper.
    return bamObject(
      "code" to bamInt64NumberOrNull(code),
      "msg" to bamValueOrNull(msg),
    )
  }

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): DeprecatedLandingPageEmailSubscribeResponse? {
      if (json == null) return null
      // Positional order matches the constructor: code first, then msg.
      return DeprecatedLandingPageEmailSubscribeResponse(
        readInt64(json.fields["code"]),
        readString(json.fields["msg"]),
      )
    }
  }
}
