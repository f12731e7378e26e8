/*
 * Carries a list of video review comment info ids and an operate type for one request, and
 * converts it to and from a BamValue object. The snake_case keys are the same in toJson and
 * fromJson, so the two directions stay paired.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class CozeClawGatewayVideoOperateVideoReviewCommentInfoRequest(
    val videoReviewCommentInfoIdList: List<String>? = null,
    val operateType: CozeClawGatewayVideoOperateType? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "video_review_comment_info_id_list" to bamValueOrNull(videoReviewCommentInfoIdList),
        "operate_type" to bamValueOrNull(operateType),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeClawGatewayVideoOperateVideoReviewCommentInfoRequest? {
            if (json == null) return null
            return CozeClawGatewayVideoOperateVideoReviewCommentInfoRequest(
                videoReviewCommentInfoIdList = readList(json.fields["video_review_comment_info_id_list"]) { readString(it) },
                operateType = CozeClawGatewayVideoOperateType.fromJson(json.fields["operate_type"]),
            )
        }
    }
}
