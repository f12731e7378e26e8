/*
 * Holds seven optional string fields and converts them to and from a BamValue object. Each
 * camelCase property maps to a snake_case key, for example accessKeyId to access_key_id. toJson
 * and fromJson spell out the same keys and must be kept in step, or a value written under one key
 * would not be read back.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SecurityImageUploadToken(
  val accessKeyId: String? = null,
  val secretAccessKey: String? = null,
  val sessionToken: String? = null,
  val expiredTime: String? = null,
  val currentTime: String? = null,
  val serviceId: String? = null,
  val uploadHost: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "access_key_id" to bamValueOrNull(accessKeyId),
    "secret_access_key" to bamValueOrNull(secretAccessKey),
    "session_token" to bamValueOrNull(sessionToken),
    "expired_time" to bamValueOrNull(expiredTime),
    "current_time" to bamValueOrNull(currentTime),
    "service_id" to bamValueOrNull(serviceId),
    "upload_host" to bamValueOrNull(uploadHost),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): SecurityImageUploadToken? {
      // Only a null input object returns null here.
      if (json == null) return null
      // expired_time and current_time are kept as raw strings, and nothing in this class parses or
      // compares them, so any time handling falls to callers.
      return SecurityImageUploadToken(
        accessKeyId = readString(json.fields["access_key_id"]),
        secretAccessKey = readString(json.fields["secret_access_key"]),
        sessionToken = readString(json.fields["session_token"]),
        expiredTime = readString(json.fields["expired_time"]),
        currentTime = readString(json.fields["current_time"]),
        serviceId = readString(json.fields["service_id"]),
        uploadHost = readString(json.fields["upload_host"]),
      )
    }
  }
}
