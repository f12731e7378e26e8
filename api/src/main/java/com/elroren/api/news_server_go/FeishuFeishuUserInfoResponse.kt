/*
 * Holds a Feishu user-info reply as a numeric code, a message and a nested profile under the
 * user_info key. readObject decodes the nested object, using FeishuFeishuUserInfo.fromJson as the
 * converter.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class FeishuFeishuUserInfoResponse(
    val code: Double? = null,
    val message: String? = null,
    val userInfo: FeishuFeishuUserInfo? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
        "user_info" to bamValueOrNull(userInfo)
    )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FeishuFeishuUserInfoResponse? = json?.let { source ->
            FeishuFeishuUserInfoResponse(
                code = readDouble(source.fields["code"]),
                message = readString(source.fields["message"]),
                userInfo = readObject(source.fields["user_info"], { value -> FeishuFeishuUserInfo.fromJson(value) })
            )
        }
    }
}
