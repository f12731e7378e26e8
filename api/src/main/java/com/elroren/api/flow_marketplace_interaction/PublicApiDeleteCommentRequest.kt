/*
 * Carries the id of the comment to delete and converts it to and from a BamValue object under the
 * key comment_id.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

// 删除评论请求数据
data class PublicApiDeleteCommentRequest(
    // 评论的ID
    val commentId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        // The String id is written with the int64 helper and read back with readInt64, so both
        // directions use one encoding.
        return bamObject(
            "comment_id" to bamInt64NumberOrNull(commentId)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiDeleteCommentRequest? {
            if (json == null) return null
            return PublicApiDeleteCommentRequest(
                commentId = readInt64(json.fields["comment_id"]))
        }
    }
}
