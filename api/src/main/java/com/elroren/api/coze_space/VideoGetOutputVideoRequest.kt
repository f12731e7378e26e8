/*
 * Carries the two identifiers of the output-video request and converts them to and from a BamValue
 * object, with both directions using the same pair of snake_case keys.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class VideoGetOutputVideoRequest(
    val videoProjectUri: String? = null,
    val clawShareId: String? = null,
) : BamJsonSerializable {
  /**
   * The keys here must stay in step with the ones fromJson reads, or values will not survive a
   * round trip.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "video_project_uri" to videoProjectUri.bamValueOrNull(),
      "claw_share_id" to clawShareId.bamValueOrNull(),
  )

  public companion object {
    // Returns null only when json itself is null. Otherwise a request is built even if both keys
    // are absent.
    public fun fromJson(json: BamValue.ObjectValue?): VideoGetOutputVideoRequest? = json?.let {
      VideoGetOutputVideoRequest(
          videoProjectUri = readString(json.fields["video_project_uri"]),
          clawShareId = readString(json.fields["claw_share_id"]),
      )
    }
  }
}
