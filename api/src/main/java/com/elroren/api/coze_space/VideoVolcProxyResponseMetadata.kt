/*
 * Holds the metadata of a proxied response (request id, action, version, service and region) plus
 * an optional nested error, and converts it to and from a BAM JSON object with PascalCase keys.
 * toJson passes the error to bamValueOrNull, while fromJson reads Error with readObject and hands
 * it to VideoVolcProxyResponseError.fromJson.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

public data class VideoVolcProxyResponseMetadata(
  val requestId: String? = null,
  val action: String? = null,
  val version: String? = null,
  val service: String? = null,
  val region: String? = null,
  val error: VideoVolcProxyResponseError? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "RequestId" to bamValueOrNull(requestId),
      "Action" to bamValueOrNull(action),
      "Version" to bamValueOrNull(version),
      "Service" to bamValueOrNull(service),
      "Region" to bamValueOrNull(region),
      "Error" to bamValueOrNull(error),
    )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): VideoVolcProxyResponseMetadata? {
      // Null input returns null, and a key missing from fields reaches its read helper as null.
      if (json == null) return null
      return VideoVolcProxyResponseMetadata(
        requestId = json.fields["RequestId"].readString(),
        action = json.fields["Action"].readString(),
        version = json.fields["Version"].readString(),
        service = json.fields["Service"].readString(),
        region = json.fields["Region"].readString(),
        error = json.fields["Error"].readObject { VideoVolcProxyResponseError.fromJson(it) },
      )
    }
  }
}
