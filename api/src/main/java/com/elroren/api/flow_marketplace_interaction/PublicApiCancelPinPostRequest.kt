/*
 * Carries the post id for a cancel-pin request and converts it to and from a BamValue object under
 * the key post_id.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

// 取消置顶帖子请求数据
data class PublicApiCancelPinPostRequest(
    // 帖子 id
    val postId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        // The id stays a String here but goes through the int64 helper, which matches readInt64 in
        // fromJson.
        return bamObject(
            "post_id" to bamInt64NumberOrNull(postId)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiCancelPinPostRequest? {
            if (json == null) return null
            return PublicApiCancelPinPostRequest(
                postId = readInt64(json.fields["post_id"]))
        }
    }
}
