/*
 * Holds the context attached to a JSON-RPC message and converts it to and from a BamValue object.
 * toJson writes the four properties under user_id, user_name, conversation_id and extra, and
 * fromJson reads those same keys back, so a renamed key must change in both places.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readJsonObject
import com.elroren.api.readString

/**
 * 上下文信息
 */
data class JsonrpcJsonRpcBaseCtx(
    /**
     * 用户id
     */
    val userId: String? = null,
    /**
     * 用户名称
     */
    val userName: String? = null,
    /**
     * conversation id
     */
    val conversationId: String? = null,
    /**
     * 自定义字段
     */
    val extra: Map<String, BamValue>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "user_id" to bamValueOrNull(userId),
        "user_name" to bamValueOrNull(userName),
        "conversation_id" to bamValueOrNull(conversationId),
        "extra" to bamValueOrNull(extra),
    )

    companion object {
        // A null object gives null. Otherwise the constructor takes its arguments by position, so
        // they must stay in the order userId, userName, conversationId, extra.
        fun fromJson(json: BamValue.ObjectValue?): JsonrpcJsonRpcBaseCtx? {
            if (json == null) return null
            return JsonrpcJsonRpcBaseCtx(
                readString(json.fields["user_id"]),
                readString(json.fields["user_name"]),
                readString(json.fields["conversation_id"]),
                readJsonObject(json.fields["extra"]),
            )
        }
    }
}
