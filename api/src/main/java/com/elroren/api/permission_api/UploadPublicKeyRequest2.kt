/*
 * Carries an app id and public key text for upload. It converts them to and from a JSON object
 * whose keys are appid and public_key_pem.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class UploadPublicKeyRequest2(
  public val appid: String? = null,
  public val publicKeyPem: String? = null,
) : BamJsonSerializable  {
  override fun toJson(): ObjectValue = bamObject(
    "appid" to bamValueOrNull(appid),
    "public_key_pem" to bamValueOrNull(publicKeyPem),
  )

  public companion object {
    // A null object yields null rather than an empty request, so callers must handle a null
    // result.
    public fun fromJson(json: ObjectValue?): UploadPublicKeyRequest2? = if(json == null) null else
      UploadPublicKeyRequest2(
        appid = readString(value = json.fields["appid"]),
        publicKeyPem = readString(value = json.fields["public_key_pem"]),
      )
  }
}
