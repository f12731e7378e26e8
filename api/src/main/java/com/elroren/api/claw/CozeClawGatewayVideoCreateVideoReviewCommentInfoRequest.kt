/*
 * Wraps one optional review comment info object as a request body, converting it to and from a BAM
 * object under the key video_review_comment_info. The nested value is handed to bamValueOrNull
 * when written and parsed by CozeClawGatewayVideoVideoReviewCommentInfo.fromJson when read.
 */
package com.elroren.api.claw

import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class CozeClawGatewayVideoCreateVideoReviewCommentInfoRequest(
  public val videoReviewCommentInfo: com.elroren.api.claw.CozeClawGatewayVideoVideoReviewCommentInfo? = null
) : com.elroren.api.BamJsonSerializable {
  public override fun toJson(): com.elroren.api.BamValue.ObjectValue = bamObject(
    "video_review_comment_info" to bamValueOrNull(videoReviewCommentInfo),
  )

  public companion object {
    // A null object yields a null request, not an empty one, so callers must check for null. The
    // nested field goes through readObject with the nested type's parser as its lambda.
    public fun fromJson(json: com.elroren.api.BamValue.ObjectValue?): com.elroren.api.claw.CozeClawGatewayVideoCreateVideoReviewCommentInfoRequest? {
      if (json == null) return null
      return com.elroren.api.claw.CozeClawGatewayVideoCreateVideoReviewCommentInfoRequest(
        readObject(json.fields["video_review_comment_info"]) { com.elroren.api.claw.CozeClawGatewayVideoVideoReviewCommentInfo.fromJson(it) },
      )
    }
  }
}
