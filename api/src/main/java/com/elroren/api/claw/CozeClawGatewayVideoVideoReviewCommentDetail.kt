/*
 * Pairs a video review comment's info with its user info, and converts the pair to and from a
 * BamValue object under two snake_case keys.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class CozeClawGatewayVideoVideoReviewCommentDetail(
    val videoReviewCommentInfo: CozeClawGatewayVideoVideoReviewCommentInfo? = null,
    val userInfo: CozeClawGatewayVideoUserInfo? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "video_review_comment_info" to bamValueOrNull(videoReviewCommentInfo),
        "user_info" to bamValueOrNull(userInfo),
    )

    companion object {
        // A null json gives null. Each present field is unwrapped by readObject and handed to its
        // own type's fromJson, so these key strings must stay in step with toJson.
        fun fromJson(json: BamValue.ObjectValue?): CozeClawGatewayVideoVideoReviewCommentDetail? = json?.let {
            CozeClawGatewayVideoVideoReviewCommentDetail(
                videoReviewCommentInfo = readObject(it.fields["video_review_comment_info"]) { value -> CozeClawGatewayVideoVideoReviewCommentInfo.fromJson(value) },
                userInfo = readObject(it.fields["user_info"]) { value -> CozeClawGatewayVideoUserInfo.fromJson(value) },
            )
        }
    }
}
