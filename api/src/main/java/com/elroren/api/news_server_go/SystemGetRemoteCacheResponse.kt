/*
 * Holds a remote cache reply (a string value, a numeric code and a message) and converts it to and
 * from a BamValue object. Unlike the other responses here, its keys are all lowercase, so "code"
 * and "message" must not take the "Code" and "Message" spelling used elsewhere.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

public data class SystemGetRemoteCacheResponse(
  public val value: String? = null,
  public val code: Double? = null,
  public val message: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
        "value" to bamValueOrNull(value),
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
      )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): SystemGetRemoteCacheResponse? = json?.let {
      SystemGetRemoteCacheResponse(
        value = readString(json.fields["value"]),
        code = readDouble(json.fields["code"]),
        message = readString(json.fields["message"]),
        )
    }
  }
}
