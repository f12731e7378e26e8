/*
 * Holds the code and message returned after a comment is deleted, and maps them to and from a
 * BamValue object keyed code and message.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

// 删除评论返回
data class PublicApiDeleteCommentResponse(
    // 响应码
    val code: Double? = null,
    // 响应信息
    val message: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        // code is a Double, not an integer. It passes out through bamValueOrNull and back in
        // through readDouble.
        return bamObject(
            "code" to bamValueOrNull(code),
            "message" to bamValueOrNull(message)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiDeleteCommentResponse? {
            // Null input yields null rather than an empty response.
            if (json == null) return null
            return PublicApiDeleteCommentResponse(
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]))
        }
    }
}
