/*
 * Describes upload credentials, mapping a service id, path prefix, host and a nested
 * MethodStructUploadAuthTokenInfo to and from a BamValue object. toJson and fromJson use the same
 * four snake_case keys, so renaming a key on one side alone breaks round trips.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

public data class MethodStructGetUploadAuthTokenData(
  public val serviceId: String? = null,
  public val uploadPathPrefix: String? = null,
  public val auth: MethodStructUploadAuthTokenInfo? = null,
  public val uploadHost: String? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "service_id" to bamValueOrNull(serviceId),
    "upload_path_prefix" to bamValueOrNull(uploadPathPrefix),
    "auth" to bamValueOrNull(auth),
    "upload_host" to bamValueOrNull(uploadHost),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): MethodStructGetUploadAuthTokenData? {
      if (json == null) {
        return null
      }
      return MethodStructGetUploadAuthTokenData(
        serviceId = json.fields["service_id"].readString(),
        uploadPathPrefix = json.fields["upload_path_prefix"].readString(),
        auth = json.fields["auth"].readObject { MethodStructUploadAuthTokenInfo.fromJson(it) },
        uploadHost = json.fields["upload_host"].readString(),
      )
    }
  }
}
