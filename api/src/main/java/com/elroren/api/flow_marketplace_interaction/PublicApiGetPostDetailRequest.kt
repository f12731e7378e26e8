/*
 * Models the request for one post's detail and maps it to and from a BamValue object. toJson
 * writes each property under a fixed key and the companion fromJson reads the same keys back, so a
 * renamed key must change in both places.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readString

data class PublicApiGetPostDetailRequest(
    /** 帖子 ID */
    val postId: String? = null,
    /** 是否返回最新数据 */
    val isNeedLatestData: Boolean? = null,
    val cookie: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "post_id" to bamInt64NumberOrNull(postId),
        "is_need_latest_data" to bamValueOrNull(isNeedLatestData),
        "Cookie" to bamValueOrNull(cookie),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiGetPostDetailRequest? {
            if (json == null) return null
            return com.elroren.api.flow_marketplace_interaction.PublicApiGetPostDetailRequest(
                postId = readInt64(json.fields["post_id"]),
                isNeedLatestData = readBoolean(json.fields["is_need_latest_data"]),
                cookie = readString(json.fields["Cookie"]),
            )
        }
    }
}
