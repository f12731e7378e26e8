/*
 * Holds the reply to the comment list query: a code, a message, a total count and the comment
 * details, converted to and from a BAM JSON object. code and totalCount are 64-bit integers on the
 * wire but are kept as strings in Kotlin.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class CozeClawGatewayVideoVideoReviewCommentInfoListResponse(
    val code: String? = null,

    val msg: String? = null,

    val totalCount: String? = null,

    val videoReviewCommentDetailList: List<CozeClawGatewayVideoVideoReviewCommentDetail>? = null
) : BamJsonSerializable {
    /**
     * code and total_count go through the int64 writer and msg through the plain writer, matching
     * readInt64 and readString in fromJson.
     */
    override fun toJson() = bamObject(
        "code" to code.bamInt64NumberOrNull(),
        "msg" to msg.bamValueOrNull(),
        "total_count" to totalCount.bamInt64NumberOrNull(),
        "video_review_comment_detail_list" to videoReviewCommentDetailList.bamValueOrNull(),
    )

    companion object {
        // Each list element is read as an object and passed to the detail type's fromJson, so the
        // list's shape relies on that decoder.
        fun fromJson(json: BamValue.ObjectValue?): CozeClawGatewayVideoVideoReviewCommentInfoListResponse? = json?.let {
            CozeClawGatewayVideoVideoReviewCommentInfoListResponse(
                code = it.fields["code"].readInt64(),
                msg = it.fields["msg"].readString(),
                totalCount = it.fields["total_count"].readInt64(),
                videoReviewCommentDetailList = it.fields["video_review_comment_detail_list"].readList { value -> value.readObject { v -> CozeClawGatewayVideoVideoReviewCommentDetail.fromJson(v) } },
            )
        }
    }
}
