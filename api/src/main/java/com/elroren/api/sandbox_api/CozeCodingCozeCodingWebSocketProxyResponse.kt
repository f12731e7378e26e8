/*
 * Represents a WebSocket proxy reply with no fields: toJson always writes an empty object.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class CozeCodingCozeCodingWebSocketProxyResponse(
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): CozeCodingCozeCodingWebSocketProxyResponse? {
      // Only null input gives null; any other object, whatever it holds, yields an empty response.
      if (json == null) return null
      return CozeCodingCozeCodingWebSocketProxyResponse(
      )
    }
  }
}
