/*
 * Maps an error detail of three optional strings, a local message ID, a code and a message, to and
 * from a BamValue object. Both directions use the keys "local_msg_id", "code" and "error_msg".
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * 错误详情。
 *
 * @property localMsgId 关联的本地消息 ID
 * @property code 错误码
 * @property errorMsg 错误信息
 */
data class ServerErrorDetail(
    val localMsgId: String? = null,
    val code: String? = null,
    val errorMsg: String? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ServerErrorDetail? {
            // Null input gives null. Otherwise an instance is always built, so a missing "code" is
            // passed on to readString and not rejected here.
            if (json == null) return null
            return ServerErrorDetail(
                localMsgId = readString(json.fields["local_msg_id"]),
                code = readString(json.fields["code"]),
                errorMsg = readString(json.fields["error_msg"]),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "local_msg_id" to bamValueOrNull(localMsgId),
            "code" to bamValueOrNull(code),
            "error_msg" to bamValueOrNull(errorMsg),
        )
    }
}
