/*
 * Wraps a single URL for a video file download request, written to and read from the BAM key url.
 */
package com.elroren.api.claw

import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CozeClawGatewayVideoDownloadVideoFileRequest(
  public val url: String? = null
) : com.elroren.api.BamJsonSerializable {
  public override fun toJson(): com.elroren.api.BamValue.ObjectValue = bamObject(
    "url" to bamValueOrNull(url),
  )

  public companion object {
    // Returns null when the object itself is null; otherwise the url field is read with readString
    // and passed as the only constructor argument.
    public fun fromJson(json: com.elroren.api.BamValue.ObjectValue?): com.elroren.api.claw.CozeClawGatewayVideoDownloadVideoFileRequest? {
      if (json == null) return null
      return com.elroren.api.claw.CozeClawGatewayVideoDownloadVideoFileRequest(
        readString(json.fields["url"]),
      )
    }
  }
}
