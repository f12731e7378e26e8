/*
 * Models a policy-content request whose single field, "secret", is written by toJson and read back
 * by the companion fromJson under that same key.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class PlaygroundGetPolicyContentRequest(
  public val secret: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject("secret" to secret.bamValueOrNull())

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): PlaygroundGetPolicyContentRequest? {
      // A null object yields null; any other object builds a request from its "secret" key.
      if (json == null) {
        return null
      }
      return PlaygroundGetPolicyContentRequest(secret = json.fields["secret"].readString())
    }
  }
}
