/*
 * Wraps a single optional email for a subscribe request, writing it under the "email" key and
 * reading it back from that key.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class DeprecatedLandingPageEmailSubscribeRequest(
  public val email: String? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue {
    return bamObject(
      "email" to bamValueOrNull(email),
    )
  }

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): DeprecatedLandingPageEmailSubscribeRequest? {
      // A null object returns null rather than an instance whose email is null.
      if (json == null) return null
      return DeprecatedLandingPageEmailSubscribeRequest(
        readString(json.fields["email"]),
      )
    }
  }
}
