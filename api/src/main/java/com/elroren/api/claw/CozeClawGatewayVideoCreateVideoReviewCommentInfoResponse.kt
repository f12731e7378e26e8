/*
 * Carries a status code and message for the review comment creation call, mapping them to the keys
 * code and msg of a BAM object and back.
 */
package com.elroren.api.claw

import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

public data class CozeClawGatewayVideoCreateVideoReviewCommentInfoResponse(
  public val code: String? = null,
  public val msg: String? = null
) : com.elroren.api.BamJsonSerializable {
  /**
   * code is written with bamInt64NumberOrNull rather than bamValueOrNull, and fromJson reads it
   * back with readInt64; msg uses the plain value helpers both ways.
   */
  public override fun toJson(): com.elroren.api.BamValue.ObjectValue = bamObject(
    "code" to bamInt64NumberOrNull(code),
    "msg" to bamValueOrNull(msg),
  )

  public companion object {
    // Returns null for a null object; otherwise the response is built positionally, so the
    // arguments must follow constructor order, code then msg.
    public fun fromJson(json: com.elroren.api.BamValue.ObjectValue?): com.elroren.api.claw.CozeClawGatewayVideoCreateVideoReviewCommentInfoResponse? {
      if (json == null) return null
      return com.elroren.api.claw.CozeClawGatewayVideoCreateVideoReviewCommentInfoResponse(
        readInt64(json.fields["code"]),
        readString(json.fields["msg"]),
      )
    }
  }
}
