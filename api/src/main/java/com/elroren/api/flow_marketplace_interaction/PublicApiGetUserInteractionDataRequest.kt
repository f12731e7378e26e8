/*
 * Models the request for a user's interaction data: which user it is for, and whether the
 * received-like count is wanted. It is serialized to and parsed from a BamValue object.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64

/**
 * 获取用户互动数据的请求
 */
data class PublicApiGetUserInteractionDataRequest(
    val userId: String? = null,
    val needGainLikeCount: Boolean? = null
) : BamJsonSerializable {
    /**
     * userId is a String but is written through bamInt64NumberOrNull and read back with readInt64.
     * The user_id key therefore pairs those two helpers rather than the plain string ones.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "user_id" to bamInt64NumberOrNull(userId),
        "need_gain_like_count" to bamValueOrNull(needGainLikeCount)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiGetUserInteractionDataRequest? {
            if (json == null) return null
            return PublicApiGetUserInteractionDataRequest(
                userId = readInt64(json.fields["user_id"]),
                needGainLikeCount = readBoolean(json.fields["need_gain_like_count"])
            )
        }
    }
}
