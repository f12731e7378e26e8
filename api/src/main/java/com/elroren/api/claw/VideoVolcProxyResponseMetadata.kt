/*
 * Converts response metadata (request id, action, version, service, region and an optional nested
 * error) to and from a JSON object. fromJson reads the flat strings directly and passes the Error
 * key through readObject to VideoVolcProxyResponseError.fromJson, so the nested error is built by
 * its own class.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class VideoVolcProxyResponseMetadata(
    val requestId: String? = null,
    val action: String? = null,
    val version: String? = null,
    val service: String? = null,
    val region: String? = null,
    val error: VideoVolcProxyResponseError? = null,
) : BamJsonSerializable {
  companion object {
    fun fromJson(json: BamValue.ObjectValue?): VideoVolcProxyResponseMetadata? {
      // A null object gives null before any key is read.
      json ?: return null
      return VideoVolcProxyResponseMetadata(
          requestId = readString(json.fields["RequestId"]),
          action = readString(json.fields["Action"]),
          version = readString(json.fields["Version"]),
          service = readString(json.fields["Service"]),
          region = readString(json.fields["Region"]),
          error = readObject(json.fields["Error"]) { VideoVolcProxyResponseError.fromJson(it) },
      )
    }
  }

  /**
   * Error is passed as the error object itself, not as a JSON object built beforehand, so its
   * conversion is left to bamValueOrNull.
   */
  override fun toJson(): BamValue.ObjectValue =
      bamObject(
          "RequestId" to bamValueOrNull(requestId),
          "Action" to bamValueOrNull(action),
          "Version" to bamValueOrNull(version),
          "Service" to bamValueOrNull(service),
          "Region" to bamValueOrNull(region),
          "Error" to bamValueOrNull(error),
      )
}
