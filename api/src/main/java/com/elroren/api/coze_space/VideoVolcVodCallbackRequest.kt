/*
 * Converts a callback request with four optional string fields to and from a BamValue object.
 * toJson and fromJson use the same PascalCase keys, so a serialized instance reads back under
 * matching names.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class VideoVolcVodCallbackRequest(
  public val requestId: String? = null,
  public val version: String? = null,
  public val eventType: String? = null,
  public val eventTime: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
      "RequestId" to bamValueOrNull(this.requestId),
      "Version" to bamValueOrNull(this.version),
      "EventType" to bamValueOrNull(this.eventType),
      "EventTime" to bamValueOrNull(this.eventTime),
    )
  }

public companion object {
  public fun fromJson(json: BamValue.ObjectValue?): VideoVolcVodCallbackRequest? {
    // A null object yields null instead of an empty request; otherwise each property is read by
    // its own key through readString.
    if (json == null) return null
    return VideoVolcVodCallbackRequest(
      requestId = readString(json.fields["RequestId"]),
      version = readString(json.fields["Version"]),
      eventType = readString(json.fields["EventType"]),
      eventTime = readString(json.fields["EventTime"]),
    )
  }
}
}
