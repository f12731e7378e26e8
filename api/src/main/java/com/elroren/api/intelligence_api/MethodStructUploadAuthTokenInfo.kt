/*
 * Holds a set of upload credentials with their expiry and current times, all as nullable strings,
 * and maps them to and from a BamValue object with snake_case keys. toJson and fromJson use the
 * same key names, so each field is written and read back under one key.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class MethodStructUploadAuthTokenInfo(
    val accessKeyId: String? = null,
    val secretAccessKey: String? = null,
    val sessionToken: String? = null,
    val expiredTime: String? = null,
    val currentTime: String? = null,
) : com.elroren.api.BamJsonSerializable {

  override fun toJson(): com.elroren.api.BamValue.ObjectValue = com.elroren.api.bamObject(

      "access_key_id"	to bamValueOrNull(accessKeyId),
      "secret_access_key"	to bamValueOrNull(secretAccessKey),
      "session_token"	to bamValueOrNull(sessionToken),
      "expired_time"	to bamValueOrNull(expiredTime),
      "current_time"	to bamValueOrNull(currentTime),
  )
  companion object {
    // A null object yields null. An absent key gives a null map lookup, which is passed to
    // readString.
    fun fromJson(json: com.elroren.api.BamValue.ObjectValue?): MethodStructUploadAuthTokenInfo? = json?.let {
      MethodStructUploadAuthTokenInfo(

          accessKeyId = readString(json.fields["access_key_id"]),
          secretAccessKey = readString(json.fields["secret_access_key"]),
          sessionToken = readString(json.fields["session_token"]),
          expiredTime = readString(json.fields["expired_time"]),
          currentTime = readString(json.fields["current_time"]),

      )
    }
  }
}
