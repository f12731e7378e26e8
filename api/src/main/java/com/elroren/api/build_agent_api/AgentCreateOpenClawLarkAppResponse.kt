/*
 * Carries the Lark app creation result as two version IDs plus code and msg. It converts to and
 * from a BamValue object using the same snake_case keys in both directions.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

/** 创建飞书应用响应数据 */
data class AgentCreateOpenClawLarkAppResponse(
    /** 线上版本 ID */
    val onlineVersionId: String? = null,
    /** 未审核版本 ID */
    val unauditVersionId: String? = null,
    val code: String? = null,
    val msg: String? = null
) : BamJsonSerializable {
    /**
     * Only code uses the int64 number helper; the two version IDs and msg are passed to
     * bamValueOrNull as strings.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "online_version_id" to bamValueOrNull(onlineVersionId),
        "unaudit_version_id" to bamValueOrNull(unauditVersionId),
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg)
    )

    companion object {
        // A null input gives a null response. code is rebuilt with readInt64 so that it mirrors
        // the number helper used in toJson.
        fun fromJson(json: BamValue.ObjectValue?): AgentCreateOpenClawLarkAppResponse? = json?.let {
            AgentCreateOpenClawLarkAppResponse(
                onlineVersionId = readString(it.fields["online_version_id"]),
                unauditVersionId = readString(it.fields["unaudit_version_id"]),
                code = readInt64(it.fields["code"]),
                msg = readString(it.fields["msg"])
            )
        }
    }
}
