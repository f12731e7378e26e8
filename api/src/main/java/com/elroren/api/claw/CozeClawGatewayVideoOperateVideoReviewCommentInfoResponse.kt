/*
 * Carries the code and msg that answer a review comment info operation, and maps them to and from
 * a BamValue object. This side holds code as a String, but it crosses the wire through the int64
 * helpers in both directions.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class CozeClawGatewayVideoOperateVideoReviewCommentInfoResponse(
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeClawGatewayVideoOperateVideoReviewCommentInfoResponse? {
            if (json == null) return null
            return CozeClawGatewayVideoOperateVideoReviewCommentInfoResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
