/*
 * Converts a WeCom connect response between this data class and a BamValue object. toJson writes
 * the five nullable fields under snake_case keys, and fromJson reads the same keys back, so the
 * key strings in both methods must match for a round trip.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

/** 连接企微响应数据 */
data class AgentConnectOpenClawWeComResponse(
    /** 事件类型 */
    val eventType: String? = null,
    /** 状态 */
    val status: String? = null,
    /** 提示信息 */
    val message: String? = null,
    val code: String? = null,
    val msg: String? = null
) : BamJsonSerializable {
    /**
     * code is a String property, yet it is written with the int64 number helper, while the other
     * four fields go through bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "event_type" to bamValueOrNull(eventType),
        "status" to bamValueOrNull(status),
        "message" to bamValueOrNull(message),
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg)
    )

    companion object {
        // A null object yields null rather than an empty response. Otherwise each field is taken
        // from its key's lookup, with code read by readInt64 to pair with how toJson writes it.
        fun fromJson(json: BamValue.ObjectValue?): AgentConnectOpenClawWeComResponse? = json?.let {
            AgentConnectOpenClawWeComResponse(
                eventType = readString(it.fields["event_type"]),
                status = readString(it.fields["status"]),
                message = readString(it.fields["message"]),
                code = readInt64(it.fields["code"]),
                msg = readString(it.fields["msg"])
            )
        }
    }
}
