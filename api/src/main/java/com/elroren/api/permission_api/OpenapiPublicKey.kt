/*
 * Wraps a public key's fingerprint string and converts it to and from a wire object under the key
 * fingerprint.
 */
package com.elroren.api.permission_api

public data class OpenapiPublicKey(
  public val fingerprint: String? = null,
) : com.elroren.api.BamJsonSerializable {
  public override fun toJson(): com.elroren.api.BamValue.ObjectValue = com.elroren.api.bamObject(
    "fingerprint" to com.elroren.api.bamValueOrNull(fingerprint),
  )

  public companion object {
    // A null object returns null rather than a key with no fingerprint.
    public fun fromJson(json: com.elroren.api.BamValue.ObjectValue?): OpenapiPublicKey? = json?.let {
      OpenapiPublicKey(
        fingerprint = com.elroren.api.readString(json.fields["fingerprint"]),
      )
    }
  }
}
