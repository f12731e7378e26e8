/*
 * Wraps the single timestamp a client heartbeat sends, as a JSON object with the key now.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

/**
 * 客户端心跳。
 */
data class ClientHeartBeatDetail(
    /** 可选。当前时间。Int64 序列化为 JSON 数字。 */
    val now: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "now" to bamInt64NumberOrNull(now),
    )

    companion object {
        // A null object gives null. now stays text in Kotlin, and readInt64 and
        // bamInt64NumberOrNull convert it from and to the JSON number.
        fun fromJson(json: BamValue.ObjectValue?): ClientHeartBeatDetail? {
            if (json == null) return null
            return ClientHeartBeatDetail(
                now = readInt64(json.fields["now"]),
            )
        }
    }
}
