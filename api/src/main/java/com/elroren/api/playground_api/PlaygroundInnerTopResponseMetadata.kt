/*
 * Holds response metadata: request id, action, version, service and region strings, plus an
 * optional nested error. toJson writes each field under its PascalCase key, and fromJson reads the
 * same keys back. The nested Error object is handed to PlaygroundInnerTopError.fromJson, so both
 * sides must use identical key names.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

public data class PlaygroundInnerTopResponseMetadata(
  public val requestId: String? = null,
  public val action: String? = null,
  public val version: String? = null,
  public val service: String? = null,
  public val region: String? = null,
  public val error: PlaygroundInnerTopError? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "RequestId" to bamValueOrNull(requestId),
    "Action" to bamValueOrNull(action),
    "Version" to bamValueOrNull(version),
    "Service" to bamValueOrNull(service),
    "Region" to bamValueOrNull(region),
    "Error" to bamValueOrNull(error),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): PlaygroundInnerTopResponseMetadata? {
      if (json == null) return null
      // The readObject lambda receives the nested Error value and parses it with
      // PlaygroundInnerTopError.fromJson. That parser returns null for a null input.
      return PlaygroundInnerTopResponseMetadata(
        requestId = readString(json.fields["RequestId"]),
        action = readString(json.fields["Action"]),
        version = readString(json.fields["Version"]),
        service = readString(json.fields["Service"]),
        region = readString(json.fields["Region"]),
        error = readObject(json.fields["Error"]) { nestedJson ->
          PlaygroundInnerTopError.fromJson(nestedJson)
        },
      )
    }
  }
}
