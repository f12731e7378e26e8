/*
 * Models the reply to an invite-link creation call as a code, a message and a nested data object;
 * toJson serializes it and fromJson rebuilds it from a BamValue object.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

// 创建邀请团队链接响应
data class CreateEnterpriseInviteLinkResponse2 (
    // 请求返回的code
    val code: Double? = null,
    // 响应消息
    val msg: String? = null,
    val data: OpenapiCreateEnterpriseInviteLinkResponseData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CreateEnterpriseInviteLinkResponse2? {
            if (json == null) return null
            return CreateEnterpriseInviteLinkResponse2(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { OpenapiCreateEnterpriseInviteLinkResponseData.fromJson(it) },
            )
        }
    }
}
